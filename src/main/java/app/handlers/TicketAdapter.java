/*
 * Shows saved tickets as ticket_item rows and, through a TicketClickListener attached to each row,
 * either opens a ticket or toggles its selection, depending on mode. The adapter keeps its own
 * reference to the tickets list and reads count, items and selected flags from it, so changes to
 * that list appear once notifyDataSetChanged is called. Each row's look comes from its Ticket
 * alone: title, date, percent, draw number, bet number, and a highlighted or plain style taken
 * from the selected flag.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendanix.apps.android.nlw.R;

import java.util.ArrayList;

public final class TicketAdapter extends ArrayAdapter<Ticket> {
    public final Context context;
    public final ArrayList<Ticket> tickets;
    public final int mode;
    public final ArrayList<Boolean> selectedStates;

    public TicketAdapter(int mode, Context context, ArrayList<Ticket> tickets) {
        super(context, R.layout.ticket_item, tickets);
        this.context = context;
        this.tickets = tickets;
        this.mode = mode;
        this.selectedStates = new ArrayList<>();

        for (int i = 0; i < tickets.size(); i++)
            selectedStates.add(false);
    }

    @Override
    public int getCount() { return tickets.size(); }

    @Override
    public Ticket getItem(int position) { return tickets.get(position); }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.ticket_item, parent, false);
        TextView title = view.findViewById(R.id.titleLabel2);
        TextView date = view.findViewById(R.id.labelDate);
        TextView label = view.findViewById(R.id.betTypeLabel);
        TextView number = view.findViewById(R.id.betNumberLabel);
        TextView percent = view.findViewById(R.id.betPercentLabel);
        TextView dr = view.findViewById(R.id.labelDraw);
        TextView note = view.findViewById(R.id.noteLabel);
        ConstraintLayout constraintLayout = view.findViewById(R.id.layoutTicket);
        // A code containing 'r' anywhere gives raffle_play, middlePart and no_number in brackets;
        // otherwise the title ends with num_label and secondPair, which is "07" for code
        // "0207123c".
        String snd = tickets.get(position).code.contains("r") ? tickets.get(position).activity.getResources().getString(R.string.raffle_play) + ": " +
                tickets.get(position).middlePart + " (" + tickets.get(position).activity.getResources().getString(R.string.no_number) + ")" :
                tickets.get(position).activity.getResources().getString(R.string.raffle_play) + ": " + tickets.get(position).middlePart + " • " + tickets.get(position).activity.getResources().getString(R.string.num_label) + ": " + tickets.get(position).secondPair;
        title.setText(snd);
        date.setText(tickets.get(position).formatDate());
        // Tickets with a percent show it through the ticket_percent format with a percent sign in
        // the note; without one, both texts are cleared and the note is set to 4 ems wide.
        if (!tickets.get(position).getPercent().equals("")) {
            note.setText(context.getString(R.string.percent_sign));
            percent.setText(String.format(context.getString(R.string.ticket_percent), tickets.get(position).getPercent()));
        } else {
            percent.setText("");
            note.setText("");
            note.setEms(4);
        }
        dr.setText(tickets.get(position).drawNumber);
        label.setText(context.getString(R.string.betno));
        // The bet number is firstPair read as an integer, so "02" shows as "2"; a code ending in
        // 'r' shows "R" instead, and firstPair is not parsed.
        number.setText(tickets.get(position).code.charAt(tickets.get(position).lastIndex) == 'r' ? "R" : String.valueOf(Integer.valueOf(tickets.get(position).firstPair)));

        // A new listener is attached on every bind, so a recycled row acts on the position it now
        // shows rather than the one it was first inflated for.
        constraintLayout.setOnClickListener(new TicketClickListener(this, position, constraintLayout, title, date, label, dr, percent, note));

        // Both branches set the background and all six text colors, so a recycled row keeps no
        // highlight from another ticket.
        if (tickets.get(position).selected) {
            constraintLayout.setBackgroundColor(context.getResources().getColor(R.color.midphone));
            title.setTextColor(Color.WHITE);
            date.setTextColor(Color.WHITE);
            label.setTextColor(Color.WHITE);
            dr.setTextColor(Color.WHITE);
            percent.setTextColor(Color.WHITE);
            note.setTextColor(Color.WHITE);
        } else {
            TypedValue outValue = new TypedValue();
            // Resolves the theme's selectableItemBackground so that unselected rows give touch
            // feedback.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            constraintLayout.setBackgroundColor(context.getResources().getColor(R.color.lightest));
            constraintLayout.setBackgroundResource(outValue.resourceId);
            title.setTextColor(context.getResources().getColor(R.color.maintext));
            date.setTextColor(context.getResources().getColor(R.color.maintext));
            label.setTextColor(context.getResources().getColor(R.color.maintext));
            dr.setTextColor(context.getResources().getColor(R.color.maintext));
            percent.setTextColor(context.getResources().getColor(R.color.maintext));
            note.setTextColor(context.getResources().getColor(R.color.maintext));
        }
        return view;
    }
}
