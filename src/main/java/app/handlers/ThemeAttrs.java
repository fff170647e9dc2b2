/*
 * Abstract holder for a single shared array of 21 theme attribute resource ids. The class has no
 * other members.
 */
package app.handlers;

import com.rendanix.apps.android.nlw.R;

public abstract class ThemeAttrs {
    /**
     * After the first two ids, Dark and Light variants sit in adjacent pairs, followed by
     * mainButton. If the array is passed to obtainStyledAttributes, each id's position is its
     * index in the TypedArray, so reordering entries changes which index reads which attribute.
     */
    public static final int[] attrs = {R.attr.buttonColor, R.attr.buttonTextColor, R.attr.ixtCheckBoxSelectorDark, R.attr.ixtCheckBoxSelectorLight, R.attr.ixtAccordionBackgroundResDark, R.attr.ixtAccordionBackgroundResLight, R.attr.logoResDark, R.attr.logoResLight, R.attr.ixtMaterialDesignButtonDrawableResDark, R.attr.ixtMaterialDesignButtonDrawableResLight, R.attr.ixtMaterialDesignButtonPressedDrawableResDark, R.attr.ixtMaterialDesignButtonPressedDrawableResLight, R.attr.ixtMaterialDesignCheckboxDrawableResDark, R.attr.ixtMaterialDesignCheckboxDrawableResLight, R.attr.ixtMaterialDesignCheckboxUnselectedDrawableResDark, R.attr.ixtMaterialDesignCheckboxUnselectedDrawableResLight, R.attr.ixtMaterialDesignRadioButtonDrawableResDark, R.attr.ixtMaterialDesignRadioButtonDrawableResLight, R.attr.ixtMaterialDesignRadioButtonUnselectedDrawableResDark, R.attr.ixtMaterialDesignRadioButtonUnselectedDrawableResLight, R.attr.mainButton};
}
