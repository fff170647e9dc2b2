/*
 * Builds a message dialog from a custom layout whose title, HTML message, alignment and buttons
 * come from an argument bundle filled by one of three factory methods. onAttach stores the host
 * activity and the fragment's tag, DialogClickListener later casts that activity to DialogCallback
 * to report clicks, and onDetach clears it. The positive button is always added, and a negative
 * button only when the "cancel" argument is true.
 */
package app.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rendanix.apps.android.nlw.R;

public class MessageDialogFragment extends DialogFragment {
    public Activity activity;
    /** The tag the dialog was shown with, read by callers under both names. */
    public String value;
    /**
     * Holds the same tag as value, copied in onAttach.
     */
    public String packageName;

    /**
     * Sets neither "cancel" nor "gravity", so the dialog has only the positive button and the
     * layout's own message alignment.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }
    
    public static MessageDialogFragment newLeftAlignedInstance(String title, String message) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("cancel", false);
        // Only the presence of "gravity" is checked, so any non-null value left-aligns the
        // message.
        args.putString("gravity", "left");
        frag.setArguments(args);
        return frag;
    }

    public static MessageDialogFragment newCancelableInstance(String message, String button) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        // The empty title makes onCreateDialog hide the separator and leave the title view unset.
        args.putString("title", "");
        args.putString("message", message);
        args.putBoolean("cancel", true);
        args.putString("canceltext", button);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the activity reference stored by onAttach.
        activity = null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle args = requireArguments();

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.message_dialog, null);

        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);

        View separator = view.findViewById(R.id.separator);

        // Every factory supplies a non-null title, which this call needs.
        if (!args.getString("title").isEmpty())
        {
            title.setText(args.getString("title"));
        }
        else
        {
            separator.setVisibility(View.GONE);
        }

        // Image tags in the HTML resolve to drawables of the app package by name.
        message.setText(Html.fromHtml(args.getString("message"), new DrawableImageGetter(getActivity()), null));

        if (args.getString("gravity") != null)
        {
            message.setGravity(Gravity.LEFT);
        }

        // No factory sets "oktext", so the label falls back to R.string.ok.
        builder.setView(view)
               .setPositiveButton(args.getString("oktext") == null ? requireContext().getResources().getString(R.string.ok) : args.getString("oktext"), new DialogClickListener(this, 0));

        if (args.getBoolean("cancel"))
        {
            // Kind 1 makes the listener call onNegative, and the label comes from "canceltext".
            builder.setView(view).setNegativeButton(args.getString("canceltext"), new DialogClickListener(this, 1));
        }

        return builder.create();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The tag the fragment was shown with is copied into both fields.
        value = packageName = getTag();
    }
}
