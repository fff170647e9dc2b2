/*
 * Adapts a list of MatchCounts to results_item_dup rows, showing four of the five counts;
 * guaranteedMatch is not displayed. Rows alternate between two background colors according to
 * position.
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

public final class ResultAdapter extends ArrayAdapter<MatchCounts> {
    public final Context context;

    public ResultAdapter(Context context, ArrayList<MatchCounts> objects) {
        // getView inflates its own layout, so the resource passed here is not used to build rows.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, but its background and all four texts are set on
        // every call, so nothing from its previous position remains.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.results_item_dup, parent, false);
        if (position % 2 == 0)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.twitter));
        else
            convertView.setBackgroundColor(context.getResources().getColor(R.color.lighter));
        MatchCounts matchCounts = getItem(position);
        // The view ids do not follow field names: matches3text shows numbersPlayed, matches2text
        // shows ifCount, matches4text shows lineCount and matches5text shows percent. Keep this
        // mapping in step with the layout.
        TextView matchesText = convertView.findViewById(R.id.matches3text);
        matchesText.setText(String.valueOf(matchCounts.numbersPlayed));
        matchesText = convertView.findViewById(R.id.matches2text);
        matchesText.setText(String.valueOf(matchCounts.ifCount));
        matchesText = convertView.findViewById(R.id.matches4text);
        matchesText.setText(String.valueOf(matchCounts.lineCount));
        matchesText = convertView.findViewById(R.id.matches5text);
        matchesText.setText(String.valueOf(matchCounts.percent));

        return convertView;
    }
}
