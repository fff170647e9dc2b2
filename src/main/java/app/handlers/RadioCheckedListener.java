/*
 * Reacts to a change in a size radio group on a FormulasActivity (kind 0) or a SystemX (any other
 * kind). It reads the checked button's position among the group's children, stores it as
 * sizeOption and maps it to maxCost. It then asks the host to update its filter summary and
 * refresh its filtered list. Both branches run the same steps on the two host types.
 */
package app.handlers;

import android.view.View;
import android.widget.RadioGroup;

import com.rendanix.apps.android.nlw.FormulasActivity;
import com.rendanix.apps.android.nlw.SystemX;

import androidx.appcompat.app.AppCompatActivity;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final AppCompatActivity host;

    public RadioCheckedListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0: {
                // For kind 0 the host must be a FormulasActivity, or the cast throws
                // ClassCastException.
                FormulasActivity activity1 = (FormulasActivity) host;

                // The checked id is read back from the group rather than taken from checkedId.
                // With nothing checked it is -1, findViewById gives null and indexOfChild returns
                // -1.
                int radioCheckedId1 = activity1.sizeRadioGroup.getCheckedRadioButtonId();
                View radioButton1 = activity1.sizeRadioGroup.findViewById(radioCheckedId1);

                activity1.sizeOption = activity1.sizeRadioGroup.indexOfChild(radioButton1);

                // the selected position sets the maximum cost
                switch (activity1.sizeOption) {
                    case 0:
                        activity1.maxCost = 10;
                        break;
                    case 1:
                        activity1.maxCost = 50;
                        break;
                    case 2:
                        activity1.maxCost = 100;
                        break;
                    // Position 3 gives 50000, and a position outside 0 to 3 leaves maxCost at its
                    // previous value.
                    case 3:
                        activity1.maxCost = 50000;
                        break;
                }

                // Both calls run after sizeOption and maxCost hold the new selection, the summary
                // first and then the list.
                activity1.updateFilterSummary();
                activity1.refreshFilteredList();
                break;
            }
            default: {
                // Same steps for a SystemX host, cast again on each access.
                int radioCheckedId = ((SystemX) host).sizeRadioGroup.getCheckedRadioButtonId();
                View radio_button = ((SystemX) host).sizeRadioGroup.findViewById(radioCheckedId);

                ((SystemX) host).sizeOption = ((SystemX) host).sizeRadioGroup.indexOfChild(radio_button);

                // Same mapping: 0 to 10, 1 to 50, 2 to 100, 3 to 50000.
                switch (((SystemX) host).sizeOption) {
                    case 0:
                        ((SystemX) host).maxCost = 10;
                        break;
                    case 1:
                        ((SystemX) host).maxCost = 50;
                        break;
                    case 2:
                        ((SystemX) host).maxCost = 100;
                        break;
                    case 3:
                        ((SystemX) host).maxCost = 50000;
                        break;
                }

                ((SystemX) host).updateFilterSummary();
                ((SystemX) host).refreshFilteredList();
                break;
            }
        }
    }
}
