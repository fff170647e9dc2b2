/*
 * Maps values to x positions linearly across the width less one thumb radius at each end, and maps
 * touches back the same way with rounding and clamping. ACTION_DOWN picks the thumb to move and
 * then falls through to ACTION_MOVE, so the thumb jumps to the finger at once. Drawing reads only
 * the two selected values, so each change calls invalidate.
 */
package com.rendanix.apps.android.nlw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A bar with two thumbs over the numbers played, 7 to 49. A thumb is dragged to a new end of the
 * range; the listener hears of it when the finger lifts.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue);
    }

    public static final int MIN = 7, MAX = 49;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, textSize;
    /**
     * MIN <= selectedMin <= selectedMax <= MAX always holds: valueAt clamps to the ends, and
     * onTouchEvent stops each thumb at the other.
     */
    private int selectedMin = MIN, selectedMax = MAX;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    public Integer getSelectedMinValue() {
        return selectedMin;
    }

    public Integer getSelectedMaxValue() {
        return selectedMax;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Resets the range to the whole bar, without telling the listener. */
    public void reset() {
        selectedMin = MIN;
        selectedMax = MAX;
        invalidate();
    }

    private float xOf(int value) {
        // With width 442 and radius 12 the track spans 418 px over 42 steps, so value 28 sits at
        // 12 + 21 * 418 / 42 = 221.
        return radius + (value - MIN) * (getWidth() - 2 * radius) / (MAX - MIN);
    }

    private int valueAt(float x) {
        // The inverse of xOf, rounded to the nearest value: x 221 gives 28, and a touch left of
        // the track's start is clamped to 7.
        int value = MIN + Math.round((x - radius) * (MAX - MIN) / (getWidth() - 2 * radius));
        return Math.max(MIN, Math.min(MAX, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the thumb's diameter plus one and a half text sizes for the labels above
        // it; resolveSize lets an exact height from the parent win.
        int height = (int) (2 * radius + textSize * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - radius;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int value : new int[] {selectedMin, selectedMax}) {
            canvas.drawCircle(xOf(value), y, radius, paint);
            canvas.drawText(String.valueOf(value), xOf(value), y - radius - textSize / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; on a tie, the one on the side of the touch.
                float toMin = Math.abs(event.getX() - xOf(selectedMin)), toMax = Math.abs(event.getX() - xOf(selectedMax));
                // Equal distances occur when both thumbs share a value: a touch left of them takes
                // the min thumb and any other touch takes the max thumb, so the two can be pulled
                // apart in either direction.
                draggingMin = toMin < toMax || (toMin == toMax && value < selectedMin);
                // Stops a scrolling parent from taking over the gesture in the middle of a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    selectedMin = Math.min(value, selectedMax);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                return true;
            // A cancel reports too, so the listener gets the values reached so far.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
                }
                return true;
            default:
                return true;
        }
    }
}
