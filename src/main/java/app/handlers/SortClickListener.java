/*
 * Handles clicks on the header and filter controls of the formulas screen; sortColumn, fixed at
 * construction, chooses the action. Five of its values sort activity.filteredFormulas in place by
 * one column, toggling that column's direction and underlining its label. Value 1 toggles the
 * filter panel and 2 resets every filter. Each column keeps its own saved state on the activity,
 * so coming back to a column continues from the direction it had. toggleState and lastClickedLabel
 * record the most recent sort on the activity.
 */
package app.handlers;

import android.view.View;

import com.rendanix.apps.android.nlw.FormulasActivity;
import com.rendanix.apps.android.nlw.R;

import java.util.ArrayList;
import java.util.Collections;

import sorting.SortComparator;

public final class SortClickListener implements View.OnClickListener {
    /**
     * 0 is help, 1 the filter panel, 2 the filter reset, 3 range, 4 lines, 5 sums, and any other
     * value is percent.
     */
    public final int sortColumn;
    public final FormulasActivity activity;

    public SortClickListener(FormulasActivity activity, int sortColumn)
    { this.sortColumn = sortColumn; this.activity = activity; }

    @Override
    public void onClick(View v) {
        switch (sortColumn) {
            case 0: {
                ArrayList filteredFormulas = activity.filteredFormulas;
                // The clicked column's label gets the underline color and the other four get
                // headertext, so exactly one header is marked after each sort.
                activity.linesLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.helpLabel.setTextColor(activity.getResources().getColor(R.color.underline));
                activity.rangeLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.percentLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.sumsLabel.setTextColor(activity.getResources().getColor(R.color.headertext));

                // Flips savedHelpState between 0 and 1: from 1 the list is sorted with comparator
                // mode 5 and the state becomes 0, otherwise mode 6 and the state becomes 1; any
                // value other than 1 behaves like 0.
                if (activity.savedHelpState == 1) {
                    activity.savedHelpState = 0;
                    Collections.sort(filteredFormulas, new SortComparator(5));
                } else {
                    activity.savedHelpState = 1;
                    Collections.sort(filteredFormulas, new SortComparator(6));
                }
                // The list is reordered in place, so the adapter must be notified before the rows
                // show the new order; scrolling to the top then brings the first item into view.
                activity.formulaAdapter.notifyDataSetChanged();
                activity.formulaList.smoothScrollToPosition(0);
                activity.lastClickedLabel = activity.helpLabel;
                // toggleState copies the clicked column's new state, so it gives the direction of
                // the latest sort whichever column that was.
                activity.toggleState = activity.savedHelpState;
                break;
            }
            case 1: {
                activity.toggleFilterPanel();
                break;
            }
            case 2: {
                // Each of the three "all" checkboxes has its attached click listener run, then the
                // size group is set to its first radio button and the range bar is reset.
                activity.allLinesCheck.callOnClick();
                activity.allPercentsCheck.callOnClick();
                activity.allSumsCheck.callOnClick();
                activity.sizeRadioGroup.check(R.id.sizeRadioButton1);
                activity.rangeSeekBar.reset();
                // The summary and the filtered list are refreshed only after every control has
                // been reset, so both read the final settings rather than a partial mix.
                activity.updateFilterSummary();
                activity.refreshFilteredList();
                break;
            }
            case 3: {
                ArrayList filteredFormulas = activity.filteredFormulas;
                activity.rangeLabel.setTextColor(activity.getResources().getColor(R.color.underline));
                activity.linesLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.sumsLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.percentLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.helpLabel.setTextColor(activity.getResources().getColor(R.color.headertext));

                // The range label flips savedRangeState. Each case
                // must keep its own state field.
                if (activity.savedRangeState == 1) {
                    activity.savedRangeState = 0;
                    Collections.sort(filteredFormulas, new SortComparator(11));
                } else {
                    activity.savedRangeState = 1;
                    Collections.sort(filteredFormulas, new SortComparator(12));
                }
                activity.formulaAdapter.notifyDataSetChanged();
                activity.formulaList.smoothScrollToPosition(0);
                activity.lastClickedLabel = activity.rangeLabel;
                activity.toggleState = activity.savedRangeState;
                break;
            }
            case 4: {
                ArrayList filteredFormulas = activity.filteredFormulas;
                activity.rangeLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.linesLabel.setTextColor(activity.getResources().getColor(R.color.underline));
                activity.sumsLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.percentLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.helpLabel.setTextColor(activity.getResources().getColor(R.color.headertext));

                // The lines label flips savedLinesState.
                if (activity.savedLinesState == 1) {
                    activity.savedLinesState = 0;
                    // Example: with savedLinesState at 1, a click sorts with mode 7 and stores 0,
                    // and the next click sorts with mode 8 and stores 1.
                    Collections.sort(filteredFormulas, new SortComparator(7));
                } else {
                    activity.savedLinesState = 1;
                    Collections.sort(filteredFormulas, new SortComparator(8));
                }
                activity.formulaAdapter.notifyDataSetChanged();
                activity.formulaList.smoothScrollToPosition(0);
                activity.lastClickedLabel = activity.linesLabel;
                activity.toggleState = activity.savedLinesState;
                break;
            }
            case 5: {
                ArrayList filteredFormulas = activity.filteredFormulas;
                activity.sumsLabel.setTextColor(activity.getResources().getColor(R.color.underline));
                activity.linesLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.rangeLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.percentLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.helpLabel.setTextColor(activity.getResources().getColor(R.color.headertext));

                // The sums label flips savedSumsState.
                if (activity.savedSumsState == 1) {
                    activity.savedSumsState = 0;
                    // Same toggle as the other columns, using comparator modes 9 and 10.
                    Collections.sort(filteredFormulas, new SortComparator(9));
                } else {
                    activity.savedSumsState = 1;
                    Collections.sort(filteredFormulas, new SortComparator(10));
                }
                activity.formulaAdapter.notifyDataSetChanged();
                activity.formulaList.smoothScrollToPosition(0);
                activity.lastClickedLabel = activity.sumsLabel;
                activity.toggleState = activity.savedSumsState;
                break;
            }
            // Reached by any sortColumn other than 0 to 5, so an unexpected value sorts by percent
            // rather than doing nothing.
            default: {
                ArrayList filteredFormulas = activity.filteredFormulas;
                activity.percentLabel.setTextColor(activity.getResources().getColor(R.color.underline));
                activity.linesLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.rangeLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.sumsLabel.setTextColor(activity.getResources().getColor(R.color.headertext));
                activity.helpLabel.setTextColor(activity.getResources().getColor(R.color.headertext));

                // Same toggle as the other columns, using comparator modes 13 and 14 and the
                // column's own savedPercentState.
                if (activity.savedPercentState == 1) {
                    activity.savedPercentState = 0;
                    Collections.sort(filteredFormulas, new SortComparator(13));
                } else {
                    activity.savedPercentState = 1;
                    Collections.sort(filteredFormulas, new SortComparator(14));
                }
                activity.formulaAdapter.notifyDataSetChanged();
                activity.formulaList.smoothScrollToPosition(0);
                activity.lastClickedLabel = activity.percentLabel;
                activity.toggleState = activity.savedPercentState;
                break;
            }
        }
    }
}
