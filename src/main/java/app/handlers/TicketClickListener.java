/*
 * Handles a tap on one ticket row, using the position and views captured when TicketAdapter bound
 * that row. The action depends on adapter.mode. Mode 0 opens the ticket in ShowPlayActivity; mode
 * 1 flips the ticket's selected flag and has the adapter redraw. Any other mode does nothing.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendanix.apps.android.nlw.R;
import com.rendanix.apps.android.nlw.ShowPlayActivity;

import java.util.ArrayList;

public final class TicketClickListener implements View.OnClickListener {
    public final TicketAdapter adapter;
    /**
     * Fixed when the row is bound; it stays correct because the adapter attaches a new listener on
     * each bind.
     */
    public final int position;
    public final ConstraintLayout layout;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView labelView;
    public final TextView drawView;
    public final TextView percentView;
    public final TextView extraView;

    public TicketClickListener(TicketAdapter adapter, int position, ConstraintLayout layout, TextView titleView, TextView dateView, TextView labelView, TextView drawView, TextView percentView, TextView extraView) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
        this.titleView = titleView;
        this.dateView = dateView;
        this.labelView = labelView;
        this.drawView = drawView;
        this.percentView = percentView;
        this.extraView = extraView;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.context;
        ArrayList<Ticket> tickets = adapter.tickets;
        switch (adapter.mode) {
            case 0: {
                Intent intent = new Intent(context, ShowPlayActivity.class);
                Bundle bundle = new Bundle();
                // ShowPlayActivity receives the file path under "FileName" and the ticket's
                // display title under "FileNameAlias".
                bundle.putString("FileName", tickets.get(position).fileName);
                bundle.putString("FileNameAlias", String.valueOf(tickets.get(position).getTitle()));
                intent.putExtras(bundle);
                // NEW_TASK lets startActivity run when adapter.context is not an Activity, a case
                // Android may otherwise reject.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case 1: {
                if (tickets.get(position).selected) {
                    layout.setBackgroundColor(context.getResources().getColor(R.color.midphone));
                    titleView.setTextColor(Color.WHITE);
                    dateView.setTextColor(Color.WHITE);
                    labelView.setTextColor(Color.WHITE);
                    drawView.setTextColor(Color.WHITE);
                    percentView.setTextColor(Color.WHITE);
                    extraView.setTextColor(Color.WHITE);
                } else {
                    layout.setBackgroundColor(context.getResources().getColor(R.color.lightest));
                    titleView.setTextColor(context.getResources().getColor(R.color.maintext));
                    dateView.setTextColor(context.getResources().getColor(R.color.maintext));
                    labelView.setTextColor(context.getResources().getColor(R.color.maintext));
                    drawView.setTextColor(context.getResources().getColor(R.color.maintext));
                    percentView.setTextColor(context.getResources().getColor(R.color.maintext));
                    extraView.setTextColor(context.getResources().getColor(R.color.maintext));
                }
                // getView reads this flag for every row, so notifyDataSetChanged repaints each
                // visible row from the updated selection.
                tickets.get(position).selected = !tickets.get(position).selected;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
