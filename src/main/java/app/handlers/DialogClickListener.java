/*
 * Routes an alert dialog button click to the host activity of the fragment, cast to
 * DialogCallback.
 */
package app.handlers;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MessageDialogFragment dialog;

    public DialogClickListener(MessageDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Kind 0 calls onPositive and any other kind calls onNegative; the cast throws
        // ClassCastException if the activity does not implement DialogCallback.
        switch (kind) {
            case 0:
                ((DialogCallback) this.dialog.activity).onPositive(this.dialog);
                break;
            default:
                ((DialogCallback) this.dialog.activity).onNegative(this.dialog);
                break;
        }
    }
}
