/*
 * Loads formula records from the bundled asset list.txt into a full list and a filtered copy that
 * a ListView shows, then lets the user narrow the copy by a number range, line count, sum, percent
 * and a cost cap. The whichFormulas extra decides which asset rows are loaded and which title,
 * menu and help text appear. Checkbox clicks go to onCheckboxClicked, which settles each group
 * into either "all" or a set of single options and copies the result into boolean flags.
 * updateFilterSummary then turns those flags into a coloured HTML summary, and refreshFilteredList
 * applies them to the list. The filter panel opens and closes from the filter menu item, and the
 * back button closes it before it closes the screen.
 */
package com.rendanix.apps.android.nlw;

import sorting.SortComparator;

import listeners.ItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import anim.CollapseRunnable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import animation.PanelAnimator;

import util.StringUtils;

import seekbar.RangeChangeListener;

import app.handlers.DialogCallback;
import app.handlers.MatchAdapter;
import app.handlers.MatchCounts;
import app.handlers.MessageDialogFragment;
import app.handlers.RadioCheckedListener;
import app.handlers.SortClickListener;

/**
 * Both DialogCallback methods are left empty, so dialog buttons take no action on this screen.
 */
public class FormulasActivity extends AppCompatActivity implements DialogCallback {

    public static final int DEFAULT_MODE = 0;

    /**
     * updateFilterSummary shows a size of 10, 50 or 100 for values 0, 1 and 2. Any other value,
     * such as the starting 3, adds no size part.
     */
    public int sizeOption = 3;
    public String formulaType;
    public RadioGroup sizeRadioGroup;
    public TextView rangeLabel, linesLabel, sumsLabel, percentLabel, helpLabel, summaryText;
    public CheckBox line3Check, line4Check, line5Check, line6Check, allLinesCheck;
    public CheckBox sum3Check, sum4Check, sum5Check, allSumsCheck;
    public CheckBox percent50Check, percent90Check, percent100Check, allPercentsCheck;
    /**
     * Formulas whose lineCount is above this cap are always left out by refreshFilteredList,
     * whatever the checkboxes say.
     */
    public int maxCost = 50000;
    /**
     * Each xOnly flag copies its checkbox only while that group's all flag is false.
     * onCheckboxClicked resets them to false whenever "all" is ticked.
     */
    public boolean line3Only = false, line4Only = false, line5Only = false, line6Only = false, allLines = true;
    public boolean percent50Only = false, percent90Only = false, percent100Only = false, allPercents = true;
    public boolean sum3Only = false, sum4Only = false, sum5Only = false, allSums = true;
    public String whichFormulas;

    /**
     * A selection of 7 to 49 counts as "no range filter" in the summary, but refreshFilteredList
     * still tests every formula against whatever range is selected.
     */
    public RangeSeekBar rangeSeekBar;
    public RelativeLayout filterPanel;
    public FrameLayout helpContainer;
    /**
     * Holds the label whose click refreshFilteredList replays. It is null until the first refresh,
     * which sets it to helpLabel.
     */
    public TextView lastClickedLabel;
    public MatchAdapter formulaAdapter;
    public ListView formulaList;
    /**
     * The adapter is built on this list. refreshFilteredList clears and refills this same object
     * and then notifies that adapter.
     */
    public final ArrayList<MatchCounts> filteredFormulas = new ArrayList<>();
    public final ArrayList<MatchCounts> allFormulas = new ArrayList<>();

    /**
     * Each field keeps the toggleState value that refreshFilteredList recorded for one label.
     */
    public int savedHelpState, savedSumsState, savedRangeState, savedPercentState, savedLinesState, savedLastState;
    /**
     * Alternates between 0 and 1 on every call to refreshFilteredList.
     */
    public int toggleState;

    /**
     * Builds one HTML fragment per active filter, with the group name in the first font colour and
     * the values in the second. It shows filterPanel with their joined text, or hides the panel
     * when every fragment is empty.
     */
    public final void updateFilterSummary() {
        summaryText.setText("");
        String rangeSummary = "";
        String linesSummary = "";
        String sumsSummary = "";
        String percentSummary = "";
        String sizeSummary = "";
        
        // The range part appears only when the selection differs from the full 7 to 49 span, for
        // example "Range: 10 - 30".
        if(!(rangeSeekBar.getSelectedMinValue().equals(7) && rangeSeekBar.getSelectedMaxValue().equals(49))) {
            rangeSummary += "<font color=\"#3f7dc6\">" + getString(R.string.Range) + ": </font><font color=\"#fd8709\">" + rangeSeekBar.getSelectedMinValue() + " - " + rangeSeekBar.getSelectedMaxValue() + "</font>";
        }
        
        if (!allLines) {
            // Each ticked option adds its value followed by a space. The trailing space is removed
            // below.
            linesSummary +=  (line3Only ? "3 " : "");
            linesSummary += (line4Only ? "4 " : "");
            linesSummary += (line5Only ? "5 " : "");
            linesSummary += (line6Only ? "6 " : "");
        }
        
        if(!linesSummary.equals("")) {
            // With 3 and 5 ticked, "3 5 " loses its last character to become "3 5", and replaceAll
            // turns it into "3,5".
            linesSummary = " <font color=\"#3f7dc6\">" + getString(R.string.Lines) + " : </font><font color=\"#fd8709\">" + linesSummary.substring(0, linesSummary.length() - 1).replaceAll(" ", ",") + "</font>";
        }
        
        if (!allSums) {
            // Same pattern as the lines group, using the 3, 4 and 5 options.
            sumsSummary +=  !sum3Only ? "" : "3 ";
            sumsSummary += !sum4Only ? "" : "4 ";
            sumsSummary += !sum5Only ? "" : "5 ";
        }
        
        if(!sumsSummary.equals("")) {
            sumsSummary = " <font color=\"#3f7dc6\">" + getString(R.string.sums_label) + " : </font><font color=\"#fd8709\">" + sumsSummary.substring(0, sumsSummary.length() - 1).replaceAll(" ", ",") + "</font>";
        }
        
        if(!allPercents) {
            percentSummary +=  percent50Only ? "50 " : "";
            percentSummary += percent90Only ? "90 " : "";
            percentSummary += percent100Only ? "100 " : "";
        }
        
        if(!percentSummary.equals("")) {
            // With 50 and 100 ticked, "50 100 " becomes "50,100".
            percentSummary = " <font color=\"#3f7dc6\">" + getString(R.string.percent_label) + " : </font><font color=\"#fd8709\">" + percentSummary.substring(0, percentSummary.length() - 1).replaceAll(" ", ",") + "</font>";
        }
        
        // Only one of these three branches can match, so at most one size part is produced.
        if (sizeOption == 0) {
            sizeSummary = " <font color=\"#3f7dc6\">" + getString(R.string.Size) + "</font><font color=\"#fd8709\"> : 10</font>";
        }
        
        if (sizeOption == 1) {
            sizeSummary = " <font color=\"#3f7dc6\">" + getString(R.string.Size) + "</font><font color=\"#fd8709\"> : 50</font>";
        }
        
        if(sizeOption == 2) {
            sizeSummary = " <font color=\"#3f7dc6\">" + getString(R.string.Size) + "</font><font color=\"#fd8709\"> : 100</font>";
        }
        
        // The emptiness test runs on the bare fragments, before the separating spaces are added.
        // If only the range is set, the panel is still shown.
        if(!(linesSummary + sumsSummary + percentSummary + sizeSummary + rangeSummary).equals("")) {
            filterPanel.setVisibility(View.VISIBLE);
            summaryText.setText(Html.fromHtml(rangeSummary + " " + linesSummary + " " + sumsSummary + " " + percentSummary + " " + sizeSummary));
        } else {
            filterPanel.setVisibility(View.GONE);
        }
        
    }

    /**
     * Rebuilds filteredFormulas from allFormulas, keeping their order. A formula stays only if it
     * passes every group test and the cost cap. After notifying the adapter, it flips toggleState,
     * stores the new value under the last clicked label, and replays that label's click.
     */
    public final void refreshFilteredList() {
        filteredFormulas.clear();

        for (MatchCounts currentFormula : allFormulas) {
            // numbersPlayed must lie within the seek bar's selected range, with both ends included.
            if (!(currentFormula.numbersPlayed >= (Integer) rangeSeekBar.getSelectedMinValue() && currentFormula.numbersPlayed <= (Integer) rangeSeekBar.getSelectedMaxValue())) {
                continue;
            }
            
            // A formula passes a group when the group's "all" flag is set or its value matches a
            // ticked option. A value with no checkbox, such as an ifCount of 7, passes only under
            // "all".
            if (!(((currentFormula.ifCount == 3 && line3Only) || (currentFormula.ifCount == 4 && line4Only) || (currentFormula.ifCount == 5 && line5Only) || (currentFormula.ifCount == 6 && line6Only) || allLines))) {
                continue;
            }
            
            // The sums group tests guaranteedMatch against the 3, 4 and 5 options.
            if (!(((currentFormula.guaranteedMatch == 3 && sum3Only) || (currentFormula.guaranteedMatch == 4 && sum4Only) || (currentFormula.guaranteedMatch == 5 && sum5Only) || allSums))) {
                continue;
            }
            
            // The percent group tests percent against 50, 90 and 100.
            if (!(((currentFormula.percent == 50 && percent50Only) || (currentFormula.percent == 90 && percent90Only) || (currentFormula.percent == 100 && percent100Only) || allPercents))) {
                continue;
            }
            
            if (currentFormula.lineCount > maxCost) {
                continue;
            }

            filteredFormulas.add(currentFormula);

        }

        // Called once, after the list has been fully rebuilt, so the ListView redraws from the
        // final contents.
        formulaAdapter.notifyDataSetChanged();
        
        // For example, a toggleState of 0 becomes 1 on this refresh and 0 again on the next.
        if (toggleState == 1) {
            toggleState = 0;
        } else {
            toggleState = 1;
        }
        
        // On the first refresh no label has been clicked yet, so helpLabel is used and its saved
        // state is recorded.
        if (lastClickedLabel == null) {
            lastClickedLabel = helpLabel;
            savedHelpState = toggleState;
        } else {
            if (lastClickedLabel == helpLabel) {
                savedHelpState = toggleState;
            } else if (lastClickedLabel == rangeLabel) {
                savedRangeState = toggleState;
            } else if (lastClickedLabel == linesLabel) {
                savedLinesState = toggleState;
            } else if (lastClickedLabel == sumsLabel) {
                savedSumsState = toggleState;
            } else if (lastClickedLabel == percentLabel) {
                savedPercentState = toggleState;
            }
        }
        // callOnClick runs the SortClickListener attached to this label in onCreate, so that
        // listener runs again after every refresh.
        lastClickedLabel.callOnClick();
    }


    // show or hide the filter pane and refresh the summary
    public final void toggleFilterPanel() {

        // up -> dn
        if (helpContainer.getVisibility() == View.GONE) {
            // A GONE container means the panel is closed, so it is opened here. Any other
            // visibility takes the collapse branch.
            PanelAnimator.show(helpContainer);

            // dn -> up
        } else {
            // Posting queues the collapse on the view's message queue rather than running it
            // inside this call.
            helpContainer.post(new CollapseRunnable(helpContainer, 20));

        }
        // The summary is rebuilt on both opening and closing.
        updateFilterSummary();
    }


    /**
     * Requires extras containing whichFormulas. It may be "ALL", "FREE", or a number in text form
     * that is matched against a column of list.txt.
     */
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_formulas);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        whichFormulas = extras.getString("whichFormulas");

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflator = this.getLayoutInflater();
        // A custom title layout is inflated and set as the action bar's custom view, so the title
        // can be written into its title TextView below.
        View v = inflator.inflate(R.layout.actionbar_title, null);

        ActionBar sh = getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        sh.setCustomView(v);

        TextView titleTxtView = (TextView) v.findViewById(R.id.title);

        // "ALL" gets the Results title. "FREE" and numeric values get the free_formulas title.
        String title = getString(whichFormulas.equals("ALL") ? R.string.Results : R.string.free_formulas) ;
        sh = getSupportActionBar();
        if (sh != null) {
            sh.setDisplayUseLogoEnabled(false);
            sh.setDisplayShowHomeEnabled(false);
            sh.setDisplayShowTitleEnabled(false);
            sh.setDisplayShowCustomEnabled(false);
            sh.setDisplayHomeAsUpEnabled(true);
            sh.setHomeButtonEnabled(false);
            // The title is written only when the custom view and its title TextView are both
            // present.
            View compView = sh.getCustomView();
            if (compView != null) {
                TextView tv = (TextView) compView.findViewById(R.id.title);
                if (tv != null) {
                    tv.setText(title);
                }
            }
        }

        summaryText       = (TextView) findViewById(R.id.summary);
        helpContainer = (FrameLayout) findViewById(R.id.help_container);
        filterPanel = (RelativeLayout) findViewById(R.id.filterPanel);

        // Both panels start GONE. toggleFilterPanel relies on that state to choose its first
        // action, which is to open.
        helpContainer.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);

        rangeSeekBar = (RangeSeekBar) findViewById(R.id.seekBar);
        rangeLabel        = (TextView)findViewById(R.id.rangeLabel);
        linesLabel        = (TextView)findViewById(R.id.linesLabel);
        sumsLabel         = (TextView)findViewById(R.id.sumsLabel);
        percentLabel      = (TextView)findViewById(R.id.percentLabel);
        helpLabel         = (TextView)findViewById(R.id.HelpLabel);

        line3Check        = (CheckBox)findViewById(R.id.Line3Checkbox);
        line4Check        = (CheckBox)findViewById(R.id.Line4Checkbox);
        line5Check        = (CheckBox)findViewById(R.id.Line5Checkbox);
        line6Check        = (CheckBox)findViewById(R.id.Line6Checkbox);
        allLinesCheck     = (CheckBox)findViewById(R.id.allLinesCheckbox);

        sum3Check         = (CheckBox)findViewById(R.id.Sum3Checkbox);
        sum4Check         = (CheckBox)findViewById(R.id.Sum4Checkbox);
        sum5Check         = (CheckBox)findViewById(R.id.Sum5Checkbox);
        allSumsCheck      = (CheckBox)findViewById(R.id.allSumsCheckbox);

        percent50Check    = (CheckBox)findViewById(R.id.Percent50Checkbox);
        percent90Check    = (CheckBox)findViewById(R.id.Percent90Checkbox);
        percent100Check   = (CheckBox)findViewById(R.id.Percent100Checkbox);
        allPercentsCheck  = (CheckBox)findViewById(R.id.allPercentsCheckbox);

        formulaList = (ListView)findViewById(R.id.formulaList);

        // The try-with-resources block closes the reader and stream. Every line must hold at least
        // five single-space-separated integers, because only IOException is caught here.
        try (InputStream is = getAssets().open("list.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            allFormulas.clear();
            filteredFormulas.clear();
            String nextLine;

            while ((nextLine = reader.readLine()) != null) {
                String lines[] = nextLine.split(" ");
                // "ALL" keeps every row. "FREE" keeps rows whose fifth field is below 4, so a row
                // ending in 3 stays and one ending in 4 is dropped. Any other value is parsed as
                // an integer on each row and compared with the third field, so "6" keeps rows
                // whose third field is 6.
                if (whichFormulas.equals("ALL")) {
                    allFormulas.add(new MatchCounts(Integer.parseInt(lines[0]), Integer.parseInt(lines[1]), Integer.parseInt(lines[2]), Integer.parseInt(lines[3]), Integer.parseInt(lines[4])));
                    // Each list receives its own newly built MatchCounts. Before the first
                    // refresh, the two lists hold distinct objects with equal values.
                    filteredFormulas.add(new MatchCounts(Integer.parseInt(lines[0]), Integer.parseInt(lines[1]), Integer.parseInt(lines[2]), Integer.parseInt(lines[3]), Integer.parseInt(lines[4])));
                } else if (whichFormulas.equals("FREE")) {
                    if (Integer.parseInt(lines[4]) < 4) {
                        allFormulas.add(new MatchCounts(Integer.parseInt(lines[0]), Integer.parseInt(lines[1]), Integer.parseInt(lines[2]), Integer.parseInt(lines[3]), Integer.parseInt(lines[4])));
                        filteredFormulas.add(new MatchCounts(Integer.parseInt(lines[0]), Integer.parseInt(lines[1]), Integer.parseInt(lines[2]), Integer.parseInt(lines[3]), Integer.parseInt(lines[4])));
                    }
                } else {
                    if (Integer.parseInt(lines[2]) == Integer.parseInt(whichFormulas)) {
                        allFormulas.add(new MatchCounts(Integer.parseInt(lines[0]), Integer.parseInt(lines[1]), Integer.parseInt(lines[2]), Integer.parseInt(lines[3]), Integer.parseInt(lines[4])));
                        filteredFormulas.add(new MatchCounts(Integer.parseInt(lines[0]), Integer.parseInt(lines[1]), Integer.parseInt(lines[2]), Integer.parseInt(lines[3]), Integer.parseInt(lines[4])));
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both lists are sorted with the same comparator, so the filtered copy starts in the same
        // order as the full list.
        SortComparator comparator = new SortComparator(5);

        Collections.sort(allFormulas, comparator);

        Collections.sort(filteredFormulas, comparator);

        Button buttonLeft = (Button)findViewById(R.id.LeftSortButton);
        // The integer passed to each SortClickListener tells apart the control it is attached to.
        buttonLeft.setOnClickListener(new SortClickListener(this, 1));

        Button buttonRight = (Button)findViewById(R.id.RightSortButton);
        buttonRight.setOnClickListener(new SortClickListener(this, 2));

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this, 3));

        sizeRadioGroup = (RadioGroup)findViewById(R.id.sizeRadiogroup);
        sizeRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 0));

        // The adapter is bound to filteredFormulas, which refreshFilteredList refills in place.
        formulaAdapter = new MatchAdapter(0, getBaseContext(), filteredFormulas);
        formulaList.setAdapter(formulaAdapter);
        // The empty view appears whenever no formula passes the filters.
        formulaList.setEmptyView(findViewById(R.id.emptyMessage));
        formulaList.setOnItemClickListener(new ItemClickListener(2, this, null));

        StringUtils.applyColor(this, R.color.label_text, rangeLabel);
        StringUtils.applyColor(this, R.color.label_text, sumsLabel);
        StringUtils.applyColor(this, R.color.label_text, percentLabel);
        StringUtils.applyColor(this, R.color.help_label_text, helpLabel);
        StringUtils.applyColor(this, R.color.label_text, linesLabel);

        // These label listeners are also the ones refreshFilteredList replays through callOnClick.
        rangeLabel.setOnClickListener(new SortClickListener(this, 3));
        linesLabel.setOnClickListener(new SortClickListener(this, 4));
        sumsLabel.setOnClickListener(new SortClickListener(this, 5));
        percentLabel.setOnClickListener(new SortClickListener(this, 6));
        helpLabel.setOnClickListener(new SortClickListener(this, 0));

        // Back first collapses an open filter panel, and only closes the activity when the panel
        // is already hidden.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // check to see if the help panel is up and close if it is...
                if(helpContainer.getVisibility() == View.VISIBLE) {
                    helpContainer.post(new CollapseRunnable(helpContainer, 20));
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

    }


    @Override
    public final void onStop(){
        super.onStop();
        // Clears FLAG_NOT_TOUCHABLE so the window is not left ignoring touches. Clearing has no
        // effect when the flag is not set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public final void onPositive(MessageDialogFragment dlg) {
    }

    @Override
    public final void onNegative(MessageDialogFragment dlg) {
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_formulas, menu);
        super.onCreateOptionsMenu(menu);

        // In "FREE" mode the first menu item is hidden.
        if (whichFormulas.equals("FREE")) {
            menu.getItem(0).setVisible(false);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Only "ALL" and "FREE" have help text. Any other mode is logged and the event is marked
        // as handled without showing a dialog.
        if(item.getItemId() == R.id.action_help) {
            String message = null;
            if (whichFormulas.equals("ALL")) {
                message = getString(R.string.help_all_formulas);
            } else if (whichFormulas.equals("FREE")) {
                message = getString(R.string.help_free_formulas);
            } else {
                Log.e("FormulasActivity", "Unknown whichFormulas value: " + whichFormulas);
                return true;
            }
            if (message != null && !message.isEmpty()) {
                MessageDialogFragment dialog = MessageDialogFragment.newInstance("", message);
                dialog.show(getSupportFragmentManager(), "dialog");
            } else {
                Log.e("FormulasActivity", "Help message is null or empty. whichFormulas: " + whichFormulas);
            }
        }

        // this is the up button
        switch(item.getItemId()) {
            // The parent comes from the manifest declaration. Without one, this throws instead of
            // navigating.
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (upIntent == null) {
                    throw new IllegalArgumentException("Activity " + this.getClass().getSimpleName() + " does not have a parent activity name specified." + " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)");
                }

                navigateUpTo(upIntent);
                return true;
        }

        // this is the filter menu item
        if (item.getItemId() == R.id.action_filter) {

            toggleFilterPanel();
            invalidateOptionsMenu();

            return true;
        }

        // Unhandled items, including the help item after its dialog is shown, are passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Keeps each checkbox group in one of two states: "all" ticked with every single option
     * cleared, or "all" cleared with some but not all options ticked. It then copies the groups
     * into the flags, rebuilds the summary, and refreshes the list in that order.
     */
    public void onCheckboxClicked(View view) {

        switch(view.getId()) {

            // Ticking "all" always clears the single options and keeps "all" ticked, even when the
            // click would have unticked it.
            case R.id.allSumsCheckbox:
                sum3Check.setChecked(false);
                sum4Check.setChecked(false);
                sum5Check.setChecked(false);
                allSumsCheck.setChecked(true);
                break;
            case R.id.Sum3Checkbox:
            case R.id.Sum4Checkbox:
            case R.id.Sum5Checkbox:
                // Ticking every option or unticking the last one falls back to "all". For example,
                // ticking 5 while 3 and 4 are already ticked clears all three and ticks "all".
                if (((sum3Check.isChecked()) && (sum4Check.isChecked()) && (sum5Check.isChecked())) || (!(sum3Check.isChecked()) && !(sum4Check.isChecked()) && !(sum5Check.isChecked())))
                {
                    allSumsCheck.setChecked(true);
                    sum3Check.setChecked(false);
                    sum4Check.setChecked(false);
                    sum5Check.setChecked(false);
                }
                else
                {
                    allSumsCheck.setChecked(false);
                }
                break;

            case R.id.Percent50Checkbox:
            case R.id.Percent90Checkbox:
            case R.id.Percent100Checkbox:
                if (((percent50Check.isChecked()) && (percent90Check.isChecked()) && (percent100Check.isChecked())) || (!(percent50Check.isChecked()) && !(percent90Check.isChecked()) && !(percent100Check.isChecked())))
                {
                    allPercentsCheck.setChecked(true);
                    percent50Check.setChecked(false);
                    percent90Check.setChecked(false);
                    percent100Check.setChecked(false);
                }
                else
                {
                    allPercentsCheck.setChecked(false);
                }
                break;

            case R.id.allPercentsCheckbox:
                percent100Check.setChecked(false);
                percent90Check.setChecked(false);
                percent50Check.setChecked(false);
                allPercentsCheck.setChecked(true);
                break;

            case R.id.allLinesCheckbox:
                allLinesCheck.setChecked(true);
                line3Check.setChecked(false);
                line4Check.setChecked(false);
                line5Check.setChecked(false);
                line6Check.setChecked(false);
                break;

            case R.id.Line3Checkbox:
            case R.id.Line4Checkbox:
            case R.id.Line5Checkbox:
            case R.id.Line6Checkbox:
                // With all four line options ticked, or none, the group reverts to "all" and
                // clears the four options.
                if (((line3Check.isChecked()) && (line4Check.isChecked()) && (line5Check.isChecked()) && (line6Check.isChecked())) || (!(line3Check.isChecked()) && !(line4Check.isChecked()) && !(line5Check.isChecked()) && !(line6Check.isChecked())))
                {
                    allLinesCheck.setChecked(true);
                    line3Check.setChecked(false);
                    line4Check.setChecked(false);
                    line5Check.setChecked(false);
                    line6Check.setChecked(false);
                }
                else
                {
                    allLinesCheck.setChecked(false);
                }
                break;

            default:
                break;
        }

        // The all flags are read only after the switch has settled the checkboxes.
        allLines = allLinesCheck.isChecked();
        allPercents = allPercentsCheck.isChecked();
        allSums = allSumsCheck.isChecked();

        // While "all" is ticked the xOnly flags stay false, so the summary adds no values for that
        // group.
        if (allLines)
        {
            line3Only = false;
            line4Only = false;
            line5Only = false;
            line6Only = false;
        }
        else
        {
            line3Only = line3Check.isChecked();
            line4Only = line4Check.isChecked();
            line5Only = line5Check.isChecked();
            line6Only = line6Check.isChecked();
        }

        if (allSums)
        {
            sum3Only = false;
            sum4Only = false;
            sum5Only = false;
        }
        else
        {
            sum3Only = sum3Check.isChecked();
            sum4Only = sum4Check.isChecked();
            sum5Only = sum5Check.isChecked();
        }

        if (allPercents)
        {
            percent50Only = false;
            percent90Only = false;
            percent100Only = false;
        }
        else
        {
            percent50Only = percent50Check.isChecked();
            percent90Only = percent90Check.isChecked();
            percent100Only = percent100Check.isChecked();
        }
        // The summary is built from the flags just set, and then the list is filtered with the
        // same flags.
        updateFilterSummary();

        // refresh the list to show changes
        refreshFilteredList();
    }

}
