/*
 * Shows a saved play file as numbered rows grouped into pages, under a header built from a Ticket
 * for the same file. onCreate reads the file into whitespace-separated tokens and packs them six
 * to a row. It inserts a page heading before each block of "lines"-preference rows (default 8) and
 * stores the result in lines, which backs the list. The save action writes those lines, headings
 * included, to a private file named by exportFileName and offers it through a share chooser. Both
 * fields are set only when the file yields at least one row.
 */
package com.rendanix.apps.android.nlw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.handlers.Ticket;

import listeners.ItemClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ShowPlayActivity extends AppCompatActivity {

    /**
     * Page headings interleaved with rows, as built in onCreate; stays null when the file yields
     * no rows, which the save action checks.
     */
    public ArrayList<String> lines;

    public SharedPreferences preferences;
    /**
     * Content URI of the last exported file, set just before the share intent is sent.
     */
    public Uri sharedFileUri = null;
    /**
     * Built in onCreate from the text prefix, the selected system name, the page count and the row
     * count; empty until then.
     */
    public String exportFileName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        int numberOfLines;
        String fileName;

        // Tokens per displayed row.
        int numbersPerRow = 6;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_display);

        String title = getString(R.string.m_display_play);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(false);

            View customTitleView = actionBar.getCustomView();
            if (customTitleView != null) {
                TextView titleTextView = customTitleView.findViewById(R.id.actionbar_textview);
                if (titleTextView != null) {
                    titleTextView.setText(title);
                }
            }
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Bundle extras = getIntent().getExtras();
        // Without the extras or their "FileName" entry there is nothing to show, so both cases log
        // and close the activity before any view is filled.
        if (extras != null)
        {
            fileName = extras.getString("FileName");
        }
        else
        {
            Log.e("ShowPlayActivity", "Intent bundle is null, finishing activity.");
            finish();
            return;
        }
        if (fileName == null) {
            Log.e("ShowPlayActivity", "Filename is null, finishing activity.");
            finish();
            return;
        }

        Ticket ticket = new Ticket(this, fileName);
        String group = "";
        // When the ticket's code contains "r", the header shows only the system number in the draw
        // format; otherwise it joins system, columns, cost and percent with bullet separators.
        if (ticket.code.contains("r"))
            group = String.format(ticket.activity.getResources().getString(R.string.s_draw_format), ticket.systemNumber);
        else
            group = (ticket.activity.getResources().getString(R.string.m_system) + ": " + ticket.systemNumber + " • " + ticket.activity.getResources().getString(R.string.m_columns) +
                    ": " + ticket.numberOfColumns + " • " + ticket.activity.getResources().getString(R.string.m_cost) + ": " + ticket.cost + " • " +
                    String.format(ticket.activity.getResources().getString(R.string.m_percent), ticket.getPercent()));

        String date = ticket.formatDate();
        String[] fArray;

        // Rows per page; also the divisor for the page count below.
        numberOfLines = preferences.getInt("lines", 8);

        // Back just closes this screen; the callback is tied to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        TextView numbersView = findViewById(R.id.numbers);
        TextView groupView = findViewById(R.id.group);
        TextView numberOfLinesParameter = (TextView) findViewById(R.id.lines);
        TextView numberOfSetsInfo = (TextView) findViewById(R.id.NumberOfSetsInfo);
        // The numbers view receives the group text and the group view the date, as assigned here.
        numbersView.setText(group);
        groupView.setText(date);
        File file = new File(fileName);
        // Lines are joined with single spaces before splitting, so line breaks act only as
        // separators and no token spans two lines. A read error is logged and leaves no tokens,
        // which ends in the zero-count branch below.
        StringBuilder resultBuilder = new StringBuilder();

        // Try-with-resources to ensure BufferedReader is closed
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                resultBuilder.append(line).append(" ");
            }
            fArray = resultBuilder.toString().trim().split("\\s+");
        } catch (IOException e) {
            Log.e("ShowPlayActivity", "Error reading file: " + fileName, e);
            fArray = new String[0];
        }

        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> rowElements = new ArrayList<String>();
        for (int i = 0; i < fArray.length; i++) {
            // The text is trimmed before the split, so only a blank file yields an empty entry,
            // and it is skipped.
            if (!fArray[i].trim().equals("")) {
                stringBuilder.append(fArray[i]).append(" ");
                // Row breaks follow positions in fArray. Example: 14 tokens give rows of 6, 6
                // and 2.
                if ((i + 1) % numbersPerRow == 0) {
                    rowElements.add(stringBuilder.toString().trim());
                    stringBuilder.setLength(0);
                }
            }
        }
        // Flushes the last partial row, such as the 2 trailing tokens of 14.
        if (stringBuilder.length() > 0) {
            rowElements.add(stringBuilder.toString().trim());
        }
        // With no rows, both counters read 0 and the method stops, so lines stays null, no adapter
        // is set and exportFileName stays empty.
        if (rowElements.isEmpty()) {
            numberOfLinesParameter.setText(getResources().getString(R.string.m_pages) + ": 0");
            numberOfSetsInfo.setText(getResources().getString(R.string.lines) + ": 0");
            return;
        }
        ArrayList<String> newRowElements = new ArrayList<String>();
        int s = 1;
        for (int i = 0; i < rowElements.size(); i++) {
            // A heading goes before rows 0, numberOfLines, twice numberOfLines and so on. Example:
            // 14 rows at 8 per page give "page 1", rows 0 to 7, "page 2", rows 8 to 13.
            if (i % numberOfLines == 0) {
                newRowElements.add(getResources().getString(R.string.page) + " " + s);
                s++;
            }
            newRowElements.add(rowElements.get(i));
        }
        lines = newRowElements;
        // Rounds up so a partial last page counts: 14 rows at 8 per page give ceil(1.75) = 2.
        int numberOfPages = (int) Math.ceil(rowElements.size() * 1.0 / numberOfLines);
        String pagesInfo = String.valueOf(numberOfPages);
        numberOfLinesParameter.setText(getResources().getString(R.string.m_pages) + ": " + pagesInfo);
        numberOfSetsInfo.setText(getResources().getString(R.string.lines) + ": " + rowElements.size());

        // The system name comes from the "System" preference index into the systems array, not
        // from the ticket.
        String nlwSystemName = getResources().getStringArray(R.array.m_systems_array)[preferences.getInt("System", 0)];
        // Example: 2 pages and 14 rows give the text prefix, the system name, then "-2-14.txt".
        exportFileName = getResources().getString(R.string.text) + nlwSystemName + "-" + pagesInfo + "-" + rowElements.size() + ".txt";

        ListView list = findViewById(R.id.list);
        // Each entry of lines, heading or row, becomes one list item.
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, R.id.item_textview, lines));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_play_display, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /*
    This hook is called whenever an item is selected
    */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // handle item selection
        if (item.getItemId() == android.R.id.home)
        {
            // Returns to MainActivity; CLEAR_TOP closes any activities above an existing instance
            // of it in the task instead of stacking a new copy on top.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return true;
        }

        if (item.getItemId() == R.id.action_save){
            // A file with no rows has nothing to save or share.
            if (lines == null) return true;
            // Writes into the app's private files directory, replacing any earlier file of the
            // same name. A write failure is logged, and nothing is shared.
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplication().openFileOutput(exportFileName, Context.MODE_PRIVATE))) {
                for (String line : lines) {
                    // Each entry, heading or row, becomes one line ended by the platform line
                    // separator.
                    outputStreamWriter.write(line + System.lineSeparator());
                }
            }
            catch (IOException e) {
                Log.e("ShowPlayActivity", "File write failed: " + e.toString());
                return true;
            }

            // Points at the same file openFileOutput wrote, since both resolve the name inside
            // getFilesDir().
            File exportFile = new File(getFilesDir(), exportFileName);
            // FileProvider.getUriForFile needs this authority to match a provider declared for the
            // app and the file to lie under one of its configured paths, or it throws.
            Uri contentUri = FileProvider.getUriForFile(this, "com.rendanix.apps.android.nlw.fileprovider", exportFile);
            sharedFileUri = contentUri;

            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            mailIntent.setType("text/plain");
            // The read grant lets the receiving app open the content URI without any file
            // permission of its own.
            mailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mailIntent.putExtra(Intent.EXTRA_STREAM, sharedFileUri);
            // The chooser lets the user pick which app receives the file.
            startActivity(Intent.createChooser(mailIntent, getString(R.string.MAIL_BEGINNER)));

            return true;
        }
        else if (item.getItemId() == R.id.action_font) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.dialog_listview, null, false);
            // A tap outside leaves the picker open.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            // Choices shown in the picker, 1 to 20, as text.
            String[] fArray = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };
            ListView listView = dialog.findViewById(R.id.listView);
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_center, fArray));
            dialog.show();

            // Selection handling lives in ItemClickListener, built with mode 1, this activity and
            // the open dialog.
            listView.setOnItemClickListener(new ItemClickListener(1, this, dialog));
            return true;
        }else {
            // invoke the superclass to handle it
            return super.onOptionsItemSelected(item);
        }
    }
}
