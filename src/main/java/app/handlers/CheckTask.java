/*
 * Counts, for each ticket file the activity lists, how many of its six-number lines match the
 * draw's winning numbers, and adds one result row per file to the screen. doInBackground reads
 * each file into activity.ticketText, splits it into playedLines, tallies activity.matchCounts and
 * publishes a CheckResult. onProgressUpdate runs on the UI thread and turns each published result
 * into an inflated row. The working state lives in activity fields that are overwritten for every
 * file, so only one task should run per activity at a time. The progress bar is shown in
 * onPreExecute and hidden in onPostExecute once every file has been checked.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.rendanix.apps.android.nlw.CheckActivity;
import com.rendanix.apps.android.nlw.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public final class CheckTask extends AsyncTask<Void, CheckResult, Void>
{
    /**
     * Supplies the files to check and the winning numbers, receives the per-file working state,
     * and owns the views this task fills.
     */
    public final CheckActivity activity;

    public CheckTask(CheckActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressUpdate(CheckResult... values) {
        // One row is inflated per published result; attachToRoot is false because the row is added
        // to resultsContainer explicitly at the end, once all its fields are filled.
        View rowView = activity.getLayoutInflater().inflate(R.layout.result_item, activity.resultsContainer, false);
        TextView title = rowView.findViewById(R.id.drawNumberLabel4);
        title.setTextColor(activity.getResources().getColor(R.color.normaltext));
        title.setTypeface(null, Typeface.BOLD);
        title.setText(values[0].title);
        TextView text1 = rowView.findViewById(R.id.resultText1);
        TextView text2 = rowView.findViewById(R.id.resultText2);
        // Each prize tier puts its count in text1, and when the count is above zero both the count
        // and its text2 label turn winnumber; counts published by doInBackground come from
        // String.valueOf on ints, so parseInt succeeds.
        text1.setText(values[0].matches6);
        if (Integer.parseInt(values[0].matches6) > 0) {
            text1.setTextColor(activity.getResources().getColor(R.color.winnumber));
            text2.setTextColor(activity.getResources().getColor(R.color.winnumber));
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // The five-plus-bonus row is made visible here only when the bonusball preference is above
        // zero; tiers are filled in the order six, five plus bonus, five, four, three, two.
        if (preferences.getInt("bonusball", 0) > 0) {
            text1 = rowView.findViewById(R.id.resultText1d);
            text2 = rowView.findViewById(R.id.resultText2d);
            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            text1.setText(values[0].bonusSix);
            if (Integer.parseInt(values[0].bonusSix) > 0) {
                text1.setTextColor(activity.getResources().getColor(R.color.winnumber));
                text2.setTextColor(activity.getResources().getColor(R.color.winnumber));
            }
        }
        // text1 and text2 are reassigned for each tier, so each color test acts on the pair looked
        // up just before it.
        text1 = rowView.findViewById(R.id.resultText1c);
        text2 = rowView.findViewById(R.id.resultText2c);
        text1.setText(values[0].matches5);
        if (Integer.parseInt(values[0].matches5) > 0) {
            text1.setTextColor(activity.getResources().getColor(R.color.winnumber));
            text2.setTextColor(activity.getResources().getColor(R.color.winnumber));
        }
        text1 = rowView.findViewById(R.id.resultText1b);
        text2 = rowView.findViewById(R.id.resultText2b);
        text1.setText(values[0].matches4);
        if (Integer.parseInt(values[0].matches4) > 0) {
            text1.setTextColor(activity.getResources().getColor(R.color.winnumber));
            text2.setTextColor(activity.getResources().getColor(R.color.winnumber));
        }
        text1 = rowView.findViewById(R.id.resultText1a);
        text2 = rowView.findViewById(R.id.resultText2a);
        text1.setText(values[0].matches3);
        if (Integer.parseInt(values[0].matches3) > 0) {
            text1.setTextColor(activity.getResources().getColor(R.color.winnumber));
            text2.setTextColor(activity.getResources().getColor(R.color.winnumber));
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // The two-match row is likewise shown only when the bonusball preference is above zero.
        if (preferences.getInt("bonusball", 0) > 0) {
            text1 = rowView.findViewById(R.id.resultText1a_);
            text2 = rowView.findViewById(R.id.resultText2a_);
            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            text1.setText(values[0].matches2);
            if (Integer.parseInt(values[0].matches2) > 0) {
                text1.setTextColor(activity.getResources().getColor(R.color.winnumber));
                text2.setTextColor(activity.getResources().getColor(R.color.winnumber));
            }
        }

        activity.resultsContainer.addView(rowView);
    }

    @Override
    public Void doInBackground(Void... params) {
        // Each key is opened as a file path and each value becomes the row title; files are
        // processed one after another, and each yields exactly one published row.
        for (Map.Entry<String, String> entry : activity.filesToCheck.entrySet()) {
            File file = new File (entry.getKey());
            BufferedReader fileReader;
            try {
                fileReader = new BufferedReader(new FileReader(file));
                String temp;
                // Every text line is kept: a random-lines ticket holds one played line per text
                // line, each ending in a space, and a result ticket holds all of them on one.
                activity.ticketText = "";
                while ((temp = fileReader.readLine()) != null) activity.ticketText += temp;
                fileReader.close();
            } catch (IOException ignored) {
            }

            // A fresh list per file keeps lines from the previous ticket out of this count.
            activity.playedLines = new ArrayList<>();
            // Splitting on single spaces turns "5 12 19 23 31 40 " into six tokens, because split
            // drops trailing empty strings.
            String[] chunks = activity.ticketText.split(" ");
            // every six numbers form one played line
            for (int i = 1; i <= (int) (chunks.length / 6); i++) {
                // Example: 14 tokens give 14 / 6 = 2 lines, built from tokens 0–5 and 6–11, and
                // the last two tokens are dropped; each built line ends in a space, which the
                // match test relies on.
                String templine = "";
                for (int j = 0; j < 6; j++) {
                    templine = templine + chunks[((i - 1) * 6) + j] + " ";
                }
                activity.playedLines.add(templine);
            }
            // Indexes 0–6 count lines by how many of the six normal numbers they hit; index 7
            // counts lines with five hits plus winningNumbers[6] or [7], and such a line is not
            // also counted at index 5.
            activity.matchCounts = new int[8];
            for (String line : activity.playedLines) {
                // Padding with spaces makes the test match whole numbers only: for the line "3 14
                // 22 ", " 14 " is found in " 3 14 22 " but " 4 " is not, and the leading space
                // lets the first number match.
                int matchedNormalNumbers = 0;
                // counting stops at the first winning number that is still unknown
                for (int j = 0; j < 6 && !activity.winningNumbers[j].equals("?"); j++)
                    if ((" " + line).contains(" " + activity.winningNumbers[j] + " "))
                        matchedNormalNumbers++;

                if ((matchedNormalNumbers == 5) && ((" " + line).contains(" " + activity.winningNumbers[6] + " ") || (" " + line).contains(" " + activity.winningNumbers[7] + " ")))
                    activity.matchCounts[7]++;
                else
                    activity.matchCounts[matchedNormalNumbers]++;
            }
            // A new CheckResult per file is needed because publishProgress hands the object to the
            // UI thread, which reads it later; the counts at indexes 0 and 1 are not reported.
            activity.checkResult = new CheckResult();
            activity.checkResult.title = entry.getValue();
            activity.checkResult.matches6 = String.valueOf(activity.matchCounts[6]);
            activity.checkResult.bonusSix = String.valueOf(activity.matchCounts[7]);
            activity.checkResult.matches5 = String.valueOf(activity.matchCounts[5]);
            activity.checkResult.matches4 = String.valueOf(activity.matchCounts[4]);
            activity.checkResult.matches3 = String.valueOf(activity.matchCounts[3]);
            activity.checkResult.matches2 = String.valueOf(activity.matchCounts[2]);
            // Posts the result to onProgressUpdate on the UI thread while this loop moves on to
            // the next file.
            publishProgress(activity.checkResult);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground has processed every entry.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
