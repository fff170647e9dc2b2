/*
 * Callback a dialog's host activity implements to receive button clicks.
 */
package app.handlers;

public interface DialogCallback {

    public abstract void onPositive(MessageDialogFragment dialog);

    public abstract void onNegative(MessageDialogFragment dialog);

}
