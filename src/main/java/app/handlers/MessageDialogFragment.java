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

    /**
     * Only a positive button is shown, because "cancel" is unset and getBoolean then reads false.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.N(args);
        return frag;
    }
    
    /**
     * "gravity" only has to be non-null to left-align the message, and its value is never read.
     */
    public static MessageDialogFragment newLeftAlignedInstance(String title, String message) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("cancel", false);
        args.putString("gravity", "left");
        frag.N(args);
        return frag;
    }

    /**
     * The empty title hides the separator. The negative button is labelled with button.
     */
    public static MessageDialogFragment newCancelableInstance(String message, String button) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "");
        args.putString("message", message);
        args.putBoolean("cancel", true);
        args.putString("canceltext", button);
        frag.N(args);
        return frag;
    }

    @Override
    public final void B() {
        super.B();
        // Drops the activity reference stored by v.
        activity = null;
    }

    @Override
    public final Dialog O() {
        AlertDialog.Builder builder = new AlertDialog.Builder(A == null ? null : A.c);

        LayoutInflater inflater = J().getLayoutInflater();
        View view = inflater.inflate(R.layout.message_dialog, null);

        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);

        View separator = view.findViewById(R.id.separator);

        // Every factory puts a title, so getString here is non-null. An empty title leaves the
        // title view unset and hides the separator.
        if (!f_2.getString("title").isEmpty())
        {
            title.setText(f_2.getString("title"));
        }
        else
        {
            separator.setVisibility(View.GONE);
        }

        // The message is HTML. Image sources are resolved as drawable resource names by
        // DrawableImageGetter.
        message.setText(Html.fromHtml(f_2.getString("message"), new DrawableImageGetter(m()), null));

        if (f_2.getString("gravity") != null)
        {
            message.setGravity(Gravity.LEFT);
        }

        builder.setView(view)
               .setPositiveButton(f_2.getString("oktext") == null ? K().getResources().getString(R.string.ok) : f_2.getString("oktext"), new DialogClickListener(this, 0));

        if (f_2.getBoolean("cancel"))
        {
            builder.setView(view).setNegativeButton(f_2.getString("canceltext"), new DialogClickListener(this, 1));
        }

        return builder.create();
    }

    @Override
    public final void v(Activity activity) {
        this.activity = activity;
        K = true;
    }
}
