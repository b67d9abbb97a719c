/*
 * Draws a grey 270-degree track with a blue arc over it whose sweep is the value's share of 270
 * degrees. setCurrentValues clamps the value, stores it and asks for a redraw.
 */
package com.obdaro.wifimaster.speedmeter.app.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed-test gauge: a grey arc with a coloured arc over it whose sweep follows the current
 * value, 0 to 100.
 */
public class ColorArcProgressBar extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the arc runs from lower left to lower
     * right and leaves the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float currentValues;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = Math.max(0, Math.min(100, currentValues));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 240 px square gives a 20 px stroke and an oval from 20 to 220; a value of 50 sweeps
        // 135 degrees.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * currentValues / 100, false, paint);
    }
}
