/*
 * Draws a 270-degree arc inside the largest centred square that fits the padded area and turns it
 * by the clock, asking for another frame after each draw while visible. All three constructors set
 * up the paint the same way.
 */
package com.android.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

// Loading indicator shown over an image while it loads: a spinning arc
public class AVLoadingIndicatorView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF arcBounds = new RectF();

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#424242"));
        setIndicatorStroke(3);
    }

    // stroke width of the arc, in dp
    public void setIndicatorStroke(int stroke) {
        // Converts dp to pixels: 3 dp at density 2 gives a 6 px stroke.
        paint.setStrokeWidth(stroke * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // When the square is no wider than the stroke nothing fits, so drawing is skipped and no
        // next frame is asked for.
        if (size <= paint.getStrokeWidth()) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Inset by half the stroke so the line stays inside the square; a 100×60 view with no
        // padding and a 6 px stroke gives size 60, left 20 and bounds 23,3,77,57.
        arcBounds.set(left + half, top + half, left + size - half, top + size - half);
        // one turn a second
        float startAngle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        // From that angle the arc spans three quarters of a circle; 250 ms past a whole second
        // starts it at 90 degrees.
        canvas.drawArc(arcBounds, startAngle, 270, false, paint);
        // Keeps redrawing every frame only while visible; once hidden the loop stops.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
