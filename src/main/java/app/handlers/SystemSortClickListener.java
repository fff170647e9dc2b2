/*
 * Click listener for the SystemX screen. Action 0 toggles the filter panel, and action 1 resets
 * the filters. Actions 2, 3, 4 and the default are four sort headers that behave alike. Each
 * header highlights its own label in white, greys the other three, flips its own order flag, and
 * sorts filteredEntries in place with one of two SortComparator modes. It then refreshes the
 * adapter, scrolls to the top, and records itself as the active label and order. Each header keeps
 * its own order flag, so switching headers doesn't reset the direction of the others.
 */
package app.handlers;

import android.view.View;

import com.rendanix.apps.android.nlw.R;
import com.rendanix.apps.android.nlw.SystemX;

import java.util.ArrayList;
import java.util.Collections;

import sorting.SortComparator;
import util.StringUtils;

public final class SystemSortClickListener implements View.OnClickListener {
    public final int action;
    public final SystemX system;

    public SystemSortClickListener(SystemX systemX, int action) {
        this.action = action;
        this.system = systemX;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.system.toggleFilterPanel();
                return;
            case 1:
                // callOnClick runs each box's click listener as a tap would, and does nothing if
                // no listener is set. Whatever those listeners do takes effect before the radio
                // group is checked.
                this.system.allLevelsBox.callOnClick();
                this.system.allPointsBox.callOnClick();
                this.system.sizeRadioGroup.check(R.id.nameCombination);
                return;
            case 2:
                // This is the same list object SystemX holds, so the new order stays in SystemX
                // and is what the adapter shows.
                ArrayList arrayList = this.system.filteredEntries;
                StringUtils.applyColor(this.system, R.color.white, this.system.firstSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.secondSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.thirdSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.fourthSortLabel);
                // Order flip: a value of 1 becomes 0 and sorts with mode 11; any other value
                // becomes 1 and sorts with mode 12. Example: starting from 0, the first tap sorts
                // with 12 and stores 1, and the next tap sorts with 11 and stores 0.
                if (this.system.firstSortOrder == 1) {
                    this.system.firstSortOrder = 0;
                    Collections.sort(arrayList, new SortComparator(11));
                } else {
                    this.system.firstSortOrder = 1;
                    Collections.sort(arrayList, new SortComparator(12));
                }
                // The list was reordered in place, so the adapter is told to redraw, and the
                // scroll to position 0 brings the new first entry into view.
                this.system.adapter.notifyDataSetChanged();
                this.system.listView.smoothScrollToPosition(0);
                // The active label and order are stored after the flip, so they reflect the
                // direction just applied.
                this.system.activeSortLabel = this.system.firstSortLabel;
                this.system.activeSortOrder = this.system.firstSortOrder;
                return;
            case 3:
                ArrayList arrayList2 = this.system.filteredEntries;
                StringUtils.applyColor(this.system, R.color.white, this.system.secondSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.firstSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.thirdSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.fourthSortLabel);
                // The second header uses modes 9 and 10, following the same flip rule as the
                // first.
                if (this.system.secondSortOrder == 1) {
                    this.system.secondSortOrder = 0;
                    Collections.sort(arrayList2, new SortComparator(9));
                } else {
                    this.system.secondSortOrder = 1;
                    Collections.sort(arrayList2, new SortComparator(10));
                }
                this.system.adapter.notifyDataSetChanged();
                this.system.listView.smoothScrollToPosition(0);
                this.system.activeSortLabel = this.system.secondSortLabel;
                this.system.activeSortOrder = this.system.secondSortOrder;
                return;
            case 4:
                ArrayList arrayList3 = this.system.filteredEntries;
                StringUtils.applyColor(this.system, R.color.white, this.system.thirdSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.firstSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.secondSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.fourthSortLabel);
                // The third header uses modes 13 and 14 with the same flip rule.
                if (this.system.thirdSortOrder == 1) {
                    this.system.thirdSortOrder = 0;
                    Collections.sort(arrayList3, new SortComparator(13));
                } else {
                    this.system.thirdSortOrder = 1;
                    Collections.sort(arrayList3, new SortComparator(14));
                }
                this.system.adapter.notifyDataSetChanged();
                this.system.listView.smoothScrollToPosition(0);
                this.system.activeSortLabel = this.system.thirdSortLabel;
                this.system.activeSortOrder = this.system.thirdSortOrder;
                return;
            default:
                ArrayList arrayList4 = this.system.filteredEntries;
                // Default covers action 5 and any other value. The other three labels are greyed
                // in a different order, but the result is the same.
                StringUtils.applyColor(this.system, R.color.white, this.system.fourthSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.firstSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.thirdSortLabel);
                StringUtils.applyColor(this.system, R.color.lighter_gray, this.system.secondSortLabel);
                // The fourth header uses modes 5 and 6 with the same flip rule.
                if (this.system.fourthSortOrder == 1) {
                    this.system.fourthSortOrder = 0;
                    Collections.sort(arrayList4, new SortComparator(5));
                } else {
                    this.system.fourthSortOrder = 1;
                    Collections.sort(arrayList4, new SortComparator(6));
                }
                this.system.adapter.notifyDataSetChanged();
                this.system.listView.smoothScrollToPosition(0);
                this.system.activeSortLabel = this.system.fourthSortLabel;
                this.system.activeSortOrder = this.system.fourthSortOrder;
                return;
        }
    }
}
