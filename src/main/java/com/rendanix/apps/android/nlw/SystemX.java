/*
 * Lists the entries of one system, read from the asset list.txt, and lets the user narrow them
 * with level and point filters. onCreate keeps lines whose first number equals the "systemX"
 * extra, fills allEntries and filteredEntries, and binds the adapter to filteredEntries.
 * onCheckboxClicked normalizes the boxes, copies them into the boolean flags, redraws the summary
 * and calls refreshFilteredList. That rebuilds filteredEntries from allEntries in place and
 * re-clicks the active sort label. Buttons, radio group and sort labels use listeners built with
 * numeric modes.
 */
package com.rendanix.apps.android.nlw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import animation.PanelAnimator;

import app.handlers.DialogCallback;
import app.handlers.MatchCounts;
import app.handlers.MessageDialogFragment;
import app.handlers.RadioCheckedListener;
import app.handlers.ResultAdapter;
import app.handlers.SystemSortClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import listeners.ItemClickListener;

import sorting.SortComparator;

import anim.CollapseRunnable;

import util.StringUtils;

public class SystemX extends AppCompatActivity implements DialogCallback {

	public static final int DEFAULT_MODE = 0;

	/**
	 * The adapter's backing list; it is cleared and refilled in place, never replaced, so the
	 * adapter keeps seeing it.
	 */
	public final ArrayList<MatchCounts> filteredEntries = new ArrayList<>();
	/**
	 * Every entry for the current system, in the order set in onCreate; filtering only reads it.
	 */
	public final ArrayList<MatchCounts> allEntries = new ArrayList<>();
	public String label;
	public String titleText;
	/**
	 * The "systemX" extra, 0 when absent; it picks the lines read from list.txt, the hidden level
	 * boxes and the numbers in the info dialog.
	 */
	public int systemXType;
	/**
	 * Either 0 or 1; refreshFilteredList flips it before each simulated label click.
	 */
	public int activeSortOrder;

	public ListView listView;

	/**
	 * Per-label order values, written by refreshFilteredList for whichever label is active.
	 */
	public int fourthSortOrder;
	public int firstSortOrder;
	public int secondSortOrder;
	public int thirdSortOrder;
	public int unusedCounter;
	/**
	 * The sort label whose click refreshFilteredList replays after filtering.
	 */
	public TextView activeSortLabel;

	public ResultAdapter adapter;
	public TextView fourthSortLabel;
	public TextView firstSortLabel;
	public TextView secondSortLabel;
	public TextView thirdSortLabel;
	public FrameLayout filterPanel;
	public RadioGroup sizeRadioGroup;
	public RelativeLayout summaryPanel;
	public TextView statusText;
	public ProgressBar progressBar;

	public int sizeOption = 3;
	/**
	 * Inclusive upper bound on an entry's value in refreshFilteredList.
	 */
	public int maxCost = 50000;

	public CheckBox firstOptionBox;
	public CheckBox secondOptionBox;
	public CheckBox thirdOptionBox;
	public CheckBox fourthOptionBox;
	public CheckBox allLevelsBox;
	public CheckBox fiftyBox;
	public CheckBox ninetyBox;
	public CheckBox hundredBox;
	public CheckBox allPointsBox;

	/**
	 * Level flags for ifCount 3, 4, 5 and 6; they stay false while allLevels is true.
	 */
	public boolean firstFilter = false;
	public boolean secondFilter = false;
	public boolean thirdFilter = false;
	public boolean fourthFilter = false;
	public boolean allLevels = true;
	/**
	 * Point flags for percent 50, 90 and 100; they stay false while allPoints is true.
	 */
	public boolean fiftyFilter = false;
	public boolean ninetyFilter = false;
	public boolean hundredFilter = false;
	public boolean allPoints = true;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		BufferedReader reader;

		// Defaults to 0 when missing, so only lines whose first number is 0 would be kept.
		systemXType = intent.getIntExtra("systemX", 0);

		titleText = String.format(getString(R.string.systemx), systemXType);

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
					titleTextView.setText(titleText);
				}
			}
		}

		setContentView(R.layout.system_x);

		statusText = (TextView) findViewById(R.id.statusText);
		listView = (ListView) findViewById(R.id.systemList);
		filterPanel = (FrameLayout) findViewById(R.id.FilterPanel);
		summaryPanel = (RelativeLayout) findViewById(R.id.description_panel);
		// Both panels start hidden; toggleFilterPanel and updateFilterSummary show them.
		filterPanel.setVisibility(View.GONE);
		summaryPanel.setVisibility(View.GONE);

		progressBar = findViewById(R.id.loadingSystemPickProgress);

		// As onCheckboxClicked reads them, the first to fourth option boxes drive the level flags
		// for ifCount 3, 4, 5 and 6, and CBControllTwo is the all-levels box.
		firstOptionBox = findViewById(R.id.CBControll);
		secondOptionBox = findViewById(R.id.CBControllFour);
		thirdOptionBox = findViewById(R.id.CBControllOne);
		fourthOptionBox = findViewById(R.id.CBControllThree);
		allLevelsBox = findViewById(R.id.CBControllTwo);
		fiftyBox = findViewById(R.id.CBControll50);
		ninetyBox = findViewById(R.id.CBControll90);
		hundredBox = findViewById(R.id.CBControll100);
		allPointsBox = findViewById(R.id.CBAllLevels);

		// Type 4 hides the level 3 box and type 5 hides the level 3 and 4 boxes; onCheckboxClicked
		// treats a hidden box as checked when testing for all levels.
		if (systemXType == 4)
			firstOptionBox.setVisibility(View.GONE);
		else if (systemXType == 5){
			firstOptionBox.setVisibility(View.GONE);
			secondOptionBox.setVisibility(View.GONE);
		}

		Button filterButton = (Button) findViewById(R.id.FilterButton);
		filterButton.setOnClickListener(new SystemSortClickListener(this, 0));

		Button closeButton = (Button) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new SystemSortClickListener(this, 1));

		sizeRadioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
		sizeRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));

		// Only IOException is caught, so every line needs at least five integers separated by
		// single spaces; a failed open leaves both lists empty and the empty view shows.
		try (InputStream list = this.getAssets().open("list.txt")) {
			//Open Assets; closing list when the try ends closes what the reader reads
			reader = new BufferedReader(new InputStreamReader(list));

			// Reading File
			String line;

			allEntries.clear();
			filteredEntries.clear();

			while ((line = reader.readLine()) != null) {
				final String[] parts = line.split(" ");
				if (systemXType == Integer.parseInt(parts[0])) {
					// The two lists start with separate copies of each entry. After refreshFilteredList,
					// the filtered list holds the objects from allEntries.
					allEntries.add(new MatchCounts(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), Integer.parseInt(parts[4])));
					filteredEntries.add(new MatchCounts(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), Integer.parseInt(parts[4])));
				}
			}

		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Both lists start in the order SortComparator(5) gives.
		Collections.sort(allEntries, new SortComparator(5)); // Main order
		Collections.sort(filteredEntries, new SortComparator(5)); // Main order

		// fourthSortLabel is only looked up further down, so activeSortLabel is null at this
		// point. refreshFilteredList substitutes fourthSortLabel when it finds null.
		activeSortLabel = fourthSortLabel;
		activeSortOrder = 0;

		// Binds the adapter to filteredEntries itself, so later in-place changes plus
		// notifyDataSetChanged update the list.
		adapter = new ResultAdapter(getBaseContext(), filteredEntries);
		listView.setAdapter(adapter);
		// The EmptyList view shows whenever the filter leaves no entries.
		listView.setEmptyView(findViewById(R.id.EmptyList));

		// Row clicks go to ItemClickListener in mode 3 with no dialog.
		listView.setOnItemClickListener(new ItemClickListener(3, this, null));

		firstSortLabel = (TextView) findViewById(R.id.s_1);
		secondSortLabel = (TextView) findViewById(R.id.s_2);
		thirdSortLabel = (TextView) findViewById(R.id.s_3);
		fourthSortLabel = (TextView) findViewById(R.id.s_4);

		// The fourth label starts in a different color from the other three, matching its use as
		// the default active label in refreshFilteredList.
		StringUtils.applyColor(this, R.color.orange, firstSortLabel);
		StringUtils.applyColor(this, R.color.orange, secondSortLabel);
		StringUtils.applyColor(this, R.color.orange, thirdSortLabel);
		StringUtils.applyColor(this, R.color.steel_grey, fourthSortLabel);

		// Each label gets its own mode, 2 to 5, and refreshFilteredList replays the active one's
		// click.
		firstSortLabel.setOnClickListener(new SystemSortClickListener(this, 2));
		secondSortLabel.setOnClickListener(new SystemSortClickListener(this, 3));
		thirdSortLabel.setOnClickListener(new SystemSortClickListener(this, 4));
		fourthSortLabel.setOnClickListener(new SystemSortClickListener(this, 5));

		// Back first collapses an open filter panel; only with the panel closed does it finish.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (filterPanel.getVisibility() == View.VISIBLE)
					filterPanel.post(new CollapseRunnable(filterPanel, 20));
				else
					finish();
			}
		});
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_systems, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// handle item selection
		if (item.getItemId() == android.R.id.home)
		{
			// Returns to MainActivity; CLEAR_TOP closes any activities above an existing instance
			// of it in the task.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			return true;
		}

		if (item.getItemId() == R.id.action_info)
		{
			// The three values stay 0 for any type other than 3, 4 or 5.
			int totalPrice = 0;
			int totalPoints5 = 0;
			int totalPoints6 = 0;

			switch (systemXType)
			{
				case 5:
					totalPrice = 10;
					totalPoints6 = 6;
					totalPoints5 = 14;
					break;

				case 4:
					totalPrice = 9;
					totalPoints6 = 5;
					totalPoints5 = 3;
					break;

				case 3:
					totalPrice = 13;
					totalPoints6 = 6;
					totalPoints5 = 2;
					break;
			}

			// Example: type 4 fills the description with 4, 9, 5 and 3 in that order.
			MessageDialogFragment.newInstance(
					titleText,
					String.format(getString(R.string.m_description), systemXType, totalPrice, totalPoints6, totalPoints5))
					.show(getSupportFragmentManager(), "dialog");

			return true;
		}

		if (item.getItemId() == R.id.action_sort)
		{
			// Animation
			toggleFilterPanel();
			// Asks for the options menu to be rebuilt after the panel toggles.
			invalidateOptionsMenu();

			return true;
		}

		// invoke the superclass to handle it
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Hides the progress bar and clears FLAG_NOT_TOUCHABLE, so the window takes touches again
		// if it was left blocked when the activity stopped.
		progressBar.setVisibility(View.GONE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * The info dialog's buttons need no action here.
	 */
	@Override
	public final void onPositive(MessageDialogFragment dialog) {

	}

	@Override
	public final void onNegative(MessageDialogFragment dialog) {

	}

	/**
	 * An entry is kept when its level passes (or all levels is on), its points pass (or all points
	 * is on), and its value is at most maxCost. Example: with only 90 checked, an entry with
	 * 50 points is dropped.
	 */
	public final void refreshFilteredList() {
		// Cleared in place because the adapter holds this list.
		filteredEntries.clear();
		for (MatchCounts entry : allEntries) {
			// Each test is an OR: an entry passes the level test if its ifCount has a set flag or
			// allLevels is on. Example: with only thirdFilter set, only entries with ifCount 5
			// pass.
			if ((entry.ifCount == 3 && firstFilter) ||
					(entry.ifCount == 4 && secondFilter) ||
					(entry.ifCount == 5 && thirdFilter) ||
					(entry.ifCount == 6 && fourthFilter) || allLevels)
				if ((entry.percent == 50 && fiftyFilter) ||
						(entry.percent == 90 && ninetyFilter) ||
						(entry.percent == 100 && hundredFilter) || allPoints)
						if (entry.lineCount <= maxCost) {
							// The same objects as in allEntries are added, not copies.
							filteredEntries.add(entry);
						}
		}

		// Tells the list to redraw from the rebuilt contents before the active label's click runs.
		adapter.notifyDataSetChanged();
		// activeSortOrder is flipped and saved into the active label's state before the simulated click
		// on that label.
		if (activeSortOrder == 1)
			activeSortOrder = 0;
		else
			activeSortOrder = 1;
		// Example: on a refresh before any label click has set activeSortLabel, activeSortOrder
		// goes from 0 to 1, the fourth label becomes active and fourthSortOrder becomes 1.
		if(activeSortLabel == null){
			activeSortLabel = fourthSortLabel;
			fourthSortOrder =  activeSortOrder;
		}else{
			if (activeSortLabel == fourthSortLabel)
				fourthSortOrder = activeSortOrder;
			else if (activeSortLabel == firstSortLabel)
				firstSortOrder = activeSortOrder;
			else if (activeSortLabel == secondSortLabel)
				secondSortOrder = activeSortOrder;
			else if (activeSortLabel == thirdSortLabel)
				thirdSortOrder = activeSortOrder;
		}

		// Runs the active label's own click listener, so what that listener does with the saved
		// order applies to the rebuilt list; the labels must already be looked up, as onCreate
		// does.
		activeSortLabel.callOnClick();
	}

	public final void toggleFilterPanel() {
		// Only GONE counts as closed; any other visibility collapses the panel.
		if (filterPanel.getVisibility() == View.GONE) {
			PanelAnimator.show(filterPanel);
		} else {
			// The collapse is posted to the panel's message queue and runs after the current pass,
			// with 20 passed to CollapseRunnable.
			filterPanel.post(new CollapseRunnable(filterPanel, 20));
		}

		// The summary is refreshed on both opening and closing.
		updateFilterSummary();
	}

	public final void updateFilterSummary() {
		String summary;
		String summaryLevel = "";
		String summaryPoint = "";
		String summaryResults = "";

		// Cleared first so no text carries over from an earlier call when every part ends up
		// empty.
		statusText.setText("");

		if (!allLevels) {
			String s = "";
			if (firstFilter)
				s += "3 ";

			if (secondFilter)
				s += "4 ";

			if (thirdFilter)
				s += "5 ";

			if (fourthFilter)
				s += "6 ";

			summaryLevel = s;
		}

		// Drops the trailing space and turns the rest into a comma list: levels "3 5 " become
		// "3,5" inside two colored font tags.
		if (!summaryLevel.equals(""))
			summaryLevel = " <font color=\"#3f7dc6\">" + getString(R.string.m_columns) + " : </font><font color=\"#fd8709\">" + summaryLevel.substring(0, summaryLevel.length()-1).replaceAll(" ", ",") + "</font>";

		if (!allPoints) {
			String s = "";
			if (fiftyFilter)
				s += "50 ";

			if (ninetyFilter)
				s += "90 ";

			if (hundredFilter)
				s += "100 ";

			summaryPoint = s;
		}

		// Same for points: "50 100 " becomes "50,100".
		if (!summaryPoint.equals(""))
			summaryPoint = " <font color=\"#3f7dc6\">" + getString(R.string.m_match_format) + " : </font><font color=\"#fd8709\">" + summaryPoint.substring(0, summaryPoint.length()-1).replaceAll(" ", ",") + "</font>";

		// sizeOption affects only this text. The default 3 adds nothing, while 0, 1 and 2 show
		// 10, 50 and 100.
		if (sizeOption == 0)
			summaryResults = " <font color=\"#3f7dc6\">" + getString(R.string.lines) + "</font><font color=\"#fd8709\"> : 10</font>";
		if (sizeOption == 1)
			summaryResults = " <font color=\"#3f7dc6\">" + getString(R.string.lines) + "</font><font color=\"#fd8709\"> : 50</font>";
		if (sizeOption == 2)
			summaryResults = " <font color=\"#3f7dc6\">" + getString(R.string.lines) + "</font><font color=\"#fd8709\"> : 100</font>";

		summary = summaryLevel + summaryPoint + summaryResults;

		// When any part is present, the panel shows the parts joined by spaces, parsed as HTML so
		// the font colors apply; with none, the panel hides.
		if (!summary.equals("")) {
			summaryPanel.setVisibility(View.VISIBLE);
			summary = summaryLevel + " " + summaryPoint + " " + summaryResults;
			statusText.setText(Html.fromHtml(summary));
		} else
			summaryPanel.setVisibility(View.GONE);
	}

	/**
	 * Dispatches on the clicked view's id and leaves each group either on its all box alone or on
	 * a partial set of single boxes, then updates flags, summary and list.
	 */
	public void onCheckboxClicked(View view) {

		// Check which checkbox was clicked
		int id = view.getId();
		// Each all box is forced back on when clicked, so clicking an already checked one cannot
		// leave its group with nothing selected.
		if (id == R.id.CBControllTwo) {
			// Selecting all levels clears the single level boxes
			allLevelsBox.setChecked(true);
			firstOptionBox.setChecked(false);
			secondOptionBox.setChecked(false);
			thirdOptionBox.setChecked(false);
			fourthOptionBox.setChecked(false);
		} else if (id == R.id.CBControll || id == R.id.CBControllFour || id == R.id.CBControllOne || id == R.id.CBControllThree) {
			// When every visible level or no level is checked, fall back to all levels
			if (((firstOptionBox.isChecked() || firstOptionBox.getVisibility() == View.GONE) && (secondOptionBox.isChecked() || secondOptionBox.getVisibility() == View.GONE) &&
					(thirdOptionBox.isChecked() || thirdOptionBox.getVisibility() == View.GONE) && (fourthOptionBox.isChecked() || fourthOptionBox.getVisibility() == View.GONE))
					|| !(firstOptionBox.isChecked() || secondOptionBox.isChecked() || thirdOptionBox.isChecked() || fourthOptionBox.isChecked()))
			{
				// Example: for type 5 the first two boxes are hidden, so checking the third and
				// fourth counts as every visible level and resets to all levels.
				allLevelsBox.setChecked(true);
				firstOptionBox.setChecked(false);
				secondOptionBox.setChecked(false);
				thirdOptionBox.setChecked(false);
				fourthOptionBox.setChecked(false);
			}
			else if (firstOptionBox.isChecked() || secondOptionBox.isChecked() || thirdOptionBox.isChecked() || fourthOptionBox.isChecked())
				allLevelsBox.setChecked(false);
		} else if (id == R.id.CBAllLevels) {
			// Selecting all points clears the single point boxes
			hundredBox.setChecked(false);
			ninetyBox.setChecked(false);
			fiftyBox.setChecked(false);
			allPointsBox.setChecked(true);
		} else if (id == R.id.CBControll50 || id == R.id.CBControll90 || id == R.id.CBControll100) {
			// When all or none of 50, 90 and 100 are checked, fall back to all points
			if (!(fiftyBox.isChecked() && ninetyBox.isChecked() && hundredBox.isChecked()) && (fiftyBox.isChecked() || ninetyBox.isChecked() || hundredBox.isChecked()))
				allPointsBox.setChecked(false);
			else
			{
				// Example: checking 50, 90 and 100 together, or unchecking the last checked one,
				// resets to the all-points box alone.
				fiftyBox.setChecked(false);
				ninetyBox.setChecked(false);
				hundredBox.setChecked(false);
				allPointsBox.setChecked(true);
			}
		}

		// The flags are read only after the boxes have been normalized above. refreshFilteredList uses
		// the flags, not the boxes.
		allLevels = allLevelsBox.isChecked();
		allPoints = allPointsBox.isChecked();

		// With allLevels on, every level flag is cleared so only allLevels decides the level test.
		if (allLevels) {
			firstFilter = false;
			secondFilter = false;
			thirdFilter = false;
			fourthFilter = false;
		} else {
			firstFilter = firstOptionBox.isChecked();
			secondFilter = secondOptionBox.isChecked();
			thirdFilter = thirdOptionBox.isChecked();
			fourthFilter = fourthOptionBox.isChecked();
		}

		if (allPoints) {
			fiftyFilter = false;
			ninetyFilter = false;
			hundredFilter = false;
		} else {
			fiftyFilter = fiftyBox.isChecked();
			ninetyFilter = ninetyBox.isChecked();
			hundredFilter = hundredBox.isChecked();
		}

		// The summary is drawn before the list is rebuilt; both read the flags set just above.
		updateFilterSummary();
		refreshFilteredList();
	}
}
