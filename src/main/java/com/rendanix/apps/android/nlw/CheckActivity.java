package com.rendanix.apps.android.nlw;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import base.TicketActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.handlers.CheckTask;
import handlers.TaskHandle;

/**
 * This activity checks winning numbers against the selected ticket files.
 */
public class CheckActivity extends TicketActivity {

    public HashMap<String, Boolean> filesToCheck = new HashMap<>();
    public LinearLayout resultsContainer;
    public String[] winningNumbers;
    public String title;
    public int[] matchCounts;

    public ArrayList checkResults;
    public TaskHandle checkTask;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_check);

        // get winning numbers and ticket file names passed via Intent.
        Bundle bundle = getIntent().getExtras();
        filesToCheck = (HashMap<String, Boolean>) bundle.getSerializable("FilesToCheck");
        winningNumbers = bundle.getStringArray("WinningNumbers");

        // Every field is set before the task starts, because the task receives this activity.
        resultsContainer = findViewById(R.id.results);
        progressBar = findViewById(R.id.progress);

        // check winning numbers.
        new CheckTask(this).execute();
    }
}
