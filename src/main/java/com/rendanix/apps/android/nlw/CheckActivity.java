/*
 * Reads a map of ticket files and an array of winning numbers from the launching Intent's extras,
 * looks up the results container and progress bar, and then starts a CheckTask with this activity.
 * The public fields hold those inputs and views, alongside slots for played lines, match counts
 * and a result.
 */
package com.rendanix.apps.android.nlw;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.handlers.CheckResult;
import app.handlers.CheckTask;

/**
 * This activity checks winning numbers against the selected ticket files.
 */
public class CheckActivity extends AppCompatActivity {

    public HashMap<String, String> filesToCheck = new HashMap<>();
    public LinearLayout resultsContainer;
    public String[] winningNumbers;
    public String ticketText;
    public int[] matchCounts;

    public ArrayList<String> playedLines;
    public CheckResult checkResult;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_check);

        // get winning numbers and ticket file names passed via Intent.
        Bundle bundle = getIntent().getExtras();
        // The Intent must carry extras holding both keys. The unchecked cast expects a HashMap of
        // strings to be stored under FilesToCheck.
        filesToCheck = (HashMap<String, String>) bundle.getSerializable("FilesToCheck");
        winningNumbers = bundle.getStringArray("WinningNumbers");

        resultsContainer = findViewById(R.id.results);
        progressBar = findViewById(R.id.progress);

        // check winning numbers.
        new CheckTask(this).execute();
    }
}
