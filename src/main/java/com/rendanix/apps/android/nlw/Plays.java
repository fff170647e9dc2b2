/*
 * Shows the ticket files stored under the app's internal "tickets" folder as Ticket items in a
 * TicketAdapter, sorted with SortComparator(16). The edit menu item switches between view mode (0)
 * and manage mode (1). Each switch rebuilds the adapter and shows or hides the action layout.
 * Dialog callbacks either delete the file named by the dialog's value and reload the list, or
 * start ticket generation through NumbersFromFormula. reloadTickets replaces ticketList with a new
 * list each time, so any adapter built on the old list must be rebuilt afterwards.
 */
package com.rendanix.apps.android.nlw;

import sorting.SortComparator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.handlers.DialogCallback;
import app.handlers.MessageDialogFragment;
import app.handlers.PlaysClickListener;
import app.handlers.PlaysLongClickListener;
import app.handlers.Ticket;
import app.handlers.TicketAdapter;

public class Plays extends AppCompatActivity implements DialogCallback {

    /**
     * Mode 0 is plain viewing. The edit item switches viewMode to 1 for managing tickets.
     */
    public static final int VIEW_MODE = 0;

    public LinearLayout actionBar;
    public File[] ticketFiles;
    public ArrayList<Ticket> ticketList;
    public ProgressBar loadingBar;
    public TicketAdapter ticketAdapter;
    public ListView ticketListView;
    public Button generateButton, firstButton, secondButton;
    public String deletePath;
    public TextView emptyLabel;
    public int viewMode = VIEW_MODE;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_plays);

        String title = getString(R.string.Plays);
        ActionBar sh = getSupportActionBar();
        if (sh != null) {
            sh.setDisplayUseLogoEnabled(false);
            sh.setDisplayShowHomeEnabled(false);
            sh.setDisplayShowTitleEnabled(false);
            sh.setDisplayShowCustomEnabled(false);
            sh.setDisplayHomeAsUpEnabled(true);
            sh.setHomeButtonEnabled(false);
            View compView = sh.getCustomView();
            if (compView != null) {
                TextView tv = compView.findViewById(R.id.title);
                if (tv != null) {
                    tv.setText(title);
                }
            }
        }

        loadingBar = findViewById(R.id.loadingBar);
        generateButton = findViewById(R.id.generate_ticket_btn);
        generateButton.setOnClickListener(new PlaysClickListener(this, 0));
        emptyLabel = findViewById(R.id.list_empty_label);

        ticketListView = findViewById(android.R.id.list);
        // Tickets are loaded before the adapter is built, because the adapter is given ticketList.
        reloadTickets();

        ticketAdapter = new TicketAdapter(VIEW_MODE, this, ticketList);
        ticketListView.setAdapter(ticketAdapter);
        ticketListView.setEmptyView(findViewById(R.id.emptyMessage));
        ticketListView.setOnItemLongClickListener(new PlaysLongClickListener(this));

        actionBar = findViewById(R.id.actionLayout);

        firstButton = findViewById(R.id.actionButton1);
        secondButton = findViewById(R.id.actionButton2);

        firstButton.setOnClickListener(new PlaysClickListener(this, 1));
        secondButton.setOnClickListener(new PlaysClickListener(this, 2));

        // getCount runs after setAdapter. With no tickets, the generate button is shown.
        if (ticketListView.getCount() == 0) {
            generateButton.setVisibility(View.VISIBLE);
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_plays, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // this is the up button
        switch(item.getItemId()) {
            case android.R.id.home:
                // Opens MainActivity with CLEAR_TOP. No return follows, so the item is then
                // checked against help and edit and finally passed to the superclass.
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
        }

        if (item.getItemId() == R.id.action_help) {
            // A non-empty list gets a dialog with an empty title. An empty list instead gets a
            // cancelable dialog whose negative button leads to startGenerating.
            if (ticketListView.getCount() > 0) {
                MessageDialogFragment dlg = MessageDialogFragment.newInstance("", getString(R.string.confirm_empty_play_list));
                // fragment interface callback is onPositive below.
                dlg.show(getSupportFragmentManager(), "dialog");
            } else {
                MessageDialogFragment dlg = MessageDialogFragment.newCancelableInstance(getString(R.string.empty_list), getString(R.string.create_new_ticket));
                // fragment interface callback is onNegative below.
                dlg.show(getSupportFragmentManager(), "create");
            }
        }

        // this is the edit menu item handled by this method...
        if (item.getItemId() == R.id.action_edit) {
            // Mode switching needs at least one ticket. An empty list shows the create dialog
            // instead.
            if (ticketListView.getCount() > 0) {
                // switch mode from view to manage:
                if (viewMode == VIEW_MODE) {
                    viewMode = 1;
                    emptyLabel.setVisibility(View.VISIBLE);
                    actionBar.setVisibility(View.VISIBLE);
                    //below is the ticket adapter call.
                    ticketAdapter = new TicketAdapter(1, this, ticketList);
                    ticketListView.setAdapter(ticketAdapter);
                    ticketAdapter.notifyDataSetChanged();

                    // switch mode from manage to view:
                } else if (viewMode == 1) {
                    viewMode = VIEW_MODE;
                    emptyLabel.setVisibility(View.GONE);
                    actionBar.setVisibility(View.GONE);
                    // Tickets are reloaded when leaving manage mode, so the adapter built below
                    // shows the current files.
                    reloadTickets();

                    ticketAdapter = new TicketAdapter(VIEW_MODE, this, ticketList);
                    ticketListView.setAdapter(ticketAdapter);
                    ticketAdapter.notifyDataSetChanged();
                }

            } else {
                MessageDialogFragment dlg = MessageDialogFragment.newCancelableInstance(getString(R.string.empty_list_edit), getString(R.string.create_new_ticket));
                //fragment interface callback is onNegative below.
                dlg.show(getSupportFragmentManager(), "create");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onCreate runs before onStart, so on a first launch reloadTickets finds no folder. In
        // that case listFiles returns null and the list stays empty.
        File dir = new File(getFilesDir(), "tickets");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public final void reloadTickets() {

        ticketList = new ArrayList<>();

        File ticketDir = new File(getFilesDir() + "/tickets");
        ticketFiles = ticketDir.listFiles();

        if (ticketFiles != null) {
            // Sorting is skipped for zero or one file.
            if (ticketFiles.length > 1) {
                SortComparator comparator = new SortComparator(16);
                Arrays.sort(ticketFiles, comparator);
            }
        }

        if (ticketFiles != null) {
            for (File ticket : ticketFiles) {
                String path = getFilesDir() + "/tickets/" + ticket.getName();
                // Each name must contain an underscore, or indexing [1] throws. A file whose text
                // between the first and second underscore is shorter than 7 characters is deleted
                // instead of listed; "a_123456" has 6 and is removed.
                if (ticket.getName().split("_")[1].length() < 7) {
                    File dFile = new File(path);
                    dFile.delete();
                } else {

                    Ticket filledTicket = new Ticket(this, path);
                    ticketList.add(filledTicket);
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public final void onPositive(MessageDialogFragment dlg) {
        // A value of "dialog" does nothing. Any other value is taken as a file path, which is
        // deleted before the list and adapter are rebuilt in the current mode.
        if (dlg.value.equals("dialog")) {
        } else {
            File file = new File(dlg.value);
            file.delete();
            reloadTickets();
            // update ticket adapter with changes, keeping the current mode
            ticketAdapter = new TicketAdapter(viewMode, this, ticketList);
            ticketListView.setAdapter(ticketAdapter);
            ticketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onNegative(MessageDialogFragment dlg) {
        // Only dialogs whose value is "create" start generation on their negative button.
        if (dlg.value.equals("create")) {
            startGenerating();
        }
    }

    /**
     * Hides the generate button and shows the loading bar. It then starts NumbersFromFormula with
     * fixed file and line extras and finishes this activity, removing it from the back stack.
     */
    public final void startGenerating() {
        generateButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        Intent intent = new Intent(this, NumbersFromFormula.class);
        intent.putExtra("file", "030410b");
        intent.putExtra("lines", 3);
        startActivity(intent);
        finish();
    }
}
