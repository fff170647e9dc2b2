/*
 * Describes one saved ticket by parsing its file name, and builds the date, title and percent text
 * that the ticket list shows. The name is split on underscores into a timestamp in milliseconds, a
 * code and a draw number. The code is then cut into fixed pieces, and its last character selects
 * the percent.
 */
package app.handlers;

import com.rendanix.apps.android.nlw.R;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

import androidx.appcompat.app.AppCompatActivity;

public final class Ticket implements Serializable {
    public final AppCompatActivity activity;

    public final String fileName;
    public final String code;
    public final String drawNumber;
    public final String timestamp;
    public final String firstPair;
    public final String secondPair;
    public final String middlePart;
    public final Integer lastIndex;
    /** The numbers played (the code's middle part), the lines, and the credits the save took. */
    public final String systemNumber;
    public final String numberOfColumns;
    public final int cost;
    public boolean selected;

    public Ticket(AppCompatActivity activity, String fileName) {
        // Only the name after the last path separator is parsed, so underscores in folder names
        // are not split; the name needs at least three parts, and any later parts are ignored.
        String[] fileProperties = new File(fileName).getName().split("_");
        this.timestamp = fileProperties[0];
        this.code = fileProperties[1];
        this.drawNumber = fileProperties[2];
        // Code "0207123c" gives firstPair "02", secondPair "07", lastIndex 7, middlePart "123" and
        // flag 'c'; a code shorter than five characters makes substring throw.
        this.firstPair = this.code.substring(0, 2);
        this.secondPair = this.code.substring(2, 4);
        this.lastIndex = this.code.length() - 1;
        this.middlePart = this.code.substring(4, lastIndex);
        this.systemNumber = this.middlePart;
        this.numberOfColumns = this.drawNumber;
        // Saves of fewer than 4 lines are free, larger ones take one credit (ResultClickListener).
        this.cost = Integer.parseInt(this.drawNumber) < 4 ? 0 : 1;
        this.fileName = fileName;
        this.selected = false;
        this.activity = activity;
    }

    public String formatDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can
        // print differently on another device.
        calendar.setTimeInMillis(Long.parseLong(timestamp));
        // Produces dd.MM.yyyy HH:mm; Calendar.MONTH is zero-based, hence the +1.
        return String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "." + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "." + calendar.get(Calendar.YEAR) + " " + String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
    }

    public String getTitle() {
        return this.formatDate() + " • " + middlePart + " " + activity.getResources().getString(R.string.raffle) + " " + drawNumber + " " + activity.getResources().getString(R.string.played);
    }

    /**
     * The empty string for 'r' tells TicketAdapter to show no percent; any flag other than c, b
     * and r gives "100".
     */
    public String getPercent() {
        if (code.charAt(lastIndex) == 'c') return "50";
        if (code.charAt(lastIndex) == 'b') return "90";
        if (code.charAt(lastIndex) == 'r') return "";
        else return "100";
    }
}
