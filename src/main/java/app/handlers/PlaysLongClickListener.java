package app.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.rendanix.apps.android.nlw.Plays;
import com.rendanix.apps.android.nlw.R;

public final class PlaysLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Plays plays;

    public PlaysLongClickListener(Plays plays) {
        this.plays = plays;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In viewMode 1 the long press is consumed and nothing happens.
        if (this.plays.viewMode == 1) {
            return true;
        }
        this.plays.deletePath = this.plays.ticketList.get(position).fileName;
        // The ticket's file name is kept in deletePath and is also used as the dialog's fragment
        // tag. Returning true consumes the press.
        MessageDialogFragment.newCancelableInstance(this.plays.getString(R.string.are_you_sure_delete_ticket), this.plays.getString(R.string.keep)).show(this.plays.getSupportFragmentManager(), this.plays.deletePath);
        return true;
    }
}
