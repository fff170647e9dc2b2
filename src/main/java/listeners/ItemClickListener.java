/*
 * Dispatches on kind. Kind 1 expects string items that hold a number. Every other kind expects
 * MatchCounts items and opens NumbersFromFormula. Kind 1 stores the choice, closes dialog and
 * recreates host so the screen is rebuilt with the new count, and only kind 1 touches dialog.
 */
package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.rendanix.apps.android.nlw.NumbersFromFormula;
import com.rendanix.apps.android.nlw.SystemX;

import app.handlers.MatchCounts;

/**
 * Item clicks by kind. 1: a lines-per-page choice in ShowPlayActivity's dialog is saved as the
 * "lines" preference and the play is shown again with it. 2 (FormulasActivity) and 3 (SystemX):
 * the tapped formula opens NumbersFromFormula with its wheel's file name and its line count.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Activity host;
    public final Dialog dialog;

    public ItemClickListener(int kind, Activity host, Dialog dialog) {
        this.kind = kind;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 1) {
            // Integer.parseInt throws NumberFormatException for an item that is not a plain
            // number, and it does so before anything is saved.
            int lines = Integer.parseInt((String) parent.getItemAtPosition(position));
            // apply updates the in-memory preferences at once and writes them to disk later, so
            // the recreated activity already reads the new count.
            PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("lines", lines).apply();
            dialog.dismiss();
            host.recreate();
            return;
        }
        MatchCounts formula = (MatchCounts) parent.getItemAtPosition(position);
        // The wheel's name: guaranteed match, "if" count and numbers played as two digits each,
        // then a for 100%, b for 90% and c for 50%, as in "030410b".
        String file = String.format("%02d%02d%02d", formula.guaranteedMatch, formula.ifCount, formula.numbersPlayed)
                + (formula.percent == 100 ? "a" : formula.percent == 90 ? "b" : "c");
        // Taps are blocked until the screen stops; onStop clears the flag (and SystemX's progress).
        host.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Only kind 3 hosts are cast to SystemX; a kind 3 listener on any other activity fails
        // here with ClassCastException.
        if (kind == 3) {
            ((SystemX) host).progressBar.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent(host, NumbersFromFormula.class);
        intent.putExtra("file", file);
        intent.putExtra("lines", formula.lineCount);
        host.startActivity(intent);
    }
}
