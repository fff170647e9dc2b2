/*
 * Fills list rows from MatchCounts entries, one results_item layout each, showing all five counts
 * as text on alternating background colors. The mode value is passed to ArrayAdapter as its
 * resource argument; when it equals 1, getView hides the numbersPlayed column.
 */
package app.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rendanix.apps.android.nlw.R;

import java.util.ArrayList;

public final class MatchAdapter extends ArrayAdapter<MatchCounts> {
    public final Context context;
    public final int mode;

    public MatchAdapter(int mode, Context context, ArrayList<MatchCounts> objects) {
        super(context, mode, objects);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.results_item, parent, false);
        // Even positions get the twitter color and odd ones lighter; this is set on every call, so
        // a recycled row takes the stripe of its new position.
        if (position % 2 == 0)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.twitter));
        else
            convertView.setBackgroundColor(context.getResources().getColor(R.color.lighter));
        MatchCounts matchCounts = getItem(position);
        // The view ids do not follow field names: matches5text holds numbersPlayed, matches3text
        // ifCount, matches2text guaranteedMatch, matches4text percent and matches6text lineCount.
        TextView matches5text = convertView.findViewById(R.id.matches5text);
        matches5text.setText(String.valueOf(matchCounts.numbersPlayed));
        TextView matches3text = convertView.findViewById(R.id.matches3text);
        matches3text.setText(String.valueOf(matchCounts.ifCount));
        TextView matches2text = convertView.findViewById(R.id.matches2text);
        matches2text.setText(String.valueOf(matchCounts.guaranteedMatch));
        TextView matches4text = convertView.findViewById(R.id.matches4text);
        matches4text.setText(String.valueOf(matchCounts.percent));
        TextView matches6text = convertView.findViewById(R.id.matches6text);
        matches6text.setText(String.valueOf(matchCounts.lineCount));
        // mode is final, so within one adapter every row hides this column or none does, and a
        // recycled row never needs it made visible again.
        if (mode == 1) matches5text.setVisibility(View.GONE);

        return convertView;
    }
}
