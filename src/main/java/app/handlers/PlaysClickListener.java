/*
 * Click listener for the Plays screen whose constructor-chosen action picks the behavior. Action 0
 * starts generation. Action 1 returns to view mode and rebuilds the ticket list. Any other value
 * collects the selected tickets and opens the winning-numbers check with them.
 */
package app.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.rendanix.apps.android.nlw.Plays;
import com.rendanix.apps.android.nlw.WinningNumbersActivityKt;

import java.util.HashMap;
import java.util.Iterator;

public final class PlaysClickListener implements View.OnClickListener {
    public final int action;
    public final Plays plays;

    public PlaysClickListener(Plays plays, int action) {
        this.action = action;
        this.plays = plays;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.plays.startGenerating();
                return;
            case 1:
                // Goes back to viewMode 0 and hides the label and the action bar.
                // It then rebuilds the adapter over the reloaded tickets.
                this.plays.viewMode = Plays.VIEW_MODE;
                this.plays.emptyLabel.setVisibility(View.GONE);
                this.plays.actionBar.setVisibility(View.GONE);
                this.plays.reloadTickets();
                // The adapter is created after reloadTickets so it wraps the refreshed ticketList;
                // it is built in VIEW_MODE to match the viewMode just set.
                this.plays.ticketAdapter = new TicketAdapter(Plays.VIEW_MODE, this.plays.getApplicationContext(), this.plays.ticketList);
                // After the new adapter is set, notifyDataSetChanged makes the list view redraw
                // its rows.
                this.plays.ticketListView.setAdapter(this.plays.ticketAdapter);
                this.plays.ticketAdapter.notifyDataSetChanged();
                return;
            default:
                // With FLAG_NOT_TOUCHABLE the window ignores touches while the next activity
                // starts.
                this.plays.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Keyed by ticket file name, so tickets that share a file name leave only the last
                // title. If nothing is selected, an empty map is still sent.
                HashMap hashMap = new HashMap<>();
                hashMap.clear();
                Iterator it = this.plays.ticketList.iterator();
                while (it.hasNext()) {
                    Ticket ticket = (Ticket) it.next();
                    if (ticket.selected) {
                        hashMap.put(ticket.fileName, ticket.getTitle());
                    }
                }
                Intent intent = new Intent(this.plays, WinningNumbersActivityKt.class);
                Bundle bundle = new Bundle();
                // HashMap is Serializable, which putSerializable requires; the receiving activity
                // finds the map under the key FilesToCheck.
                bundle.putSerializable("FilesToCheck", hashMap);
                intent.putExtras(bundle);
                this.plays.startActivity(intent);
                return;
        }
    }
}
