/*
 * Only the constructor that layout inflation calls is declared, so cells come from XML; checking
 * and drawing are AppCompatCheckedTextView's own.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * A number in a picking grid: a checked text cell whose checked state marks the number as picked.
 */
public class NumberCell extends AppCompatCheckedTextView {
    public NumberCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
