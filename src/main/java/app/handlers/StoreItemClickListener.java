/*
 * Click listener for the item at index in StoreActivity.packageNames. Action 0 launches that
 * package and closes the store. Any other action shows a cancelable confirmation dialog tagged
 * with the package name.
 */
package app.handlers;

import android.view.View;

import com.rendanix.apps.android.nlw.R;
import com.rendanix.apps.android.nlw.StoreActivity;

public final class StoreItemClickListener implements View.OnClickListener {
    public final int action;
    public final StoreActivity activity;
    public final int index;

    public StoreItemClickListener(StoreActivity activity2, int index2, int action) {
        this.action = action;
        this.activity = activity2;
        this.index = index2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                StoreActivity activity2 = this.activity;
                // getLaunchIntentForPackage returns null when the package isn't installed or has
                // no launcher activity.
                activity2.startActivity(activity2.getPackageManager().getLaunchIntentForPackage(this.activity.packageNames[this.index]));
                this.activity.finish();
                return;
            default:
                StoreActivity activity3 = this.activity;
                String packageName = activity3.packageNames[this.index];
                // The first entry of packageNames gets its own message, and all other entries
                // share another. The comparison is by string equality, so a later duplicate of the
                // first name also gets the first message.
                String message = packageName.equals(activity3.packageNames[0]) ? this.activity.getString(R.string.protection_from_fake_hacks) : this.activity.getString(R.string.are_you_sure_you_want_to_hide_item);
                // The package name is passed as the fragment tag of the shown dialog.
                MessageDialogFragment.newCancelableInstance(message, this.activity.getString(R.string.keep)).show(this.activity.getSupportFragmentManager(), packageName);
                return;
        }
    }
}
