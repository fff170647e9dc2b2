/*
 * Dialog click listener whose constructor-chosen action decides the result: action 0 dismisses the
 * dialog, and action 1 or any other value cancels it.
 */
package app.handlers;

import android.content.DialogInterface;

import com.rendanix.apps.android.nlw.RandomFromGroupKt;
import com.rendanix.apps.android.nlw.ResultActivityKt;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
    public final int buttonAction;

    public DialogButtonListener2(int buttonAction) {
        this.buttonAction = buttonAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index i is ignored; only buttonAction picks the branch. Unlike
        // dismiss, cancel also runs the dialog's cancel listener if one is set.
        switch (this.buttonAction) {
            case 0:
                int i2 = RandomFromGroupKt.defaultValue;
                dialogInterface.dismiss();
                return;
            case 1:
                int i3 = RandomFromGroupKt.defaultValue;
                dialogInterface.cancel();
                return;
            default:
                int[] iArr = ResultActivityKt.buttonIds;
                dialogInterface.cancel();
                return;
        }
    }
}
