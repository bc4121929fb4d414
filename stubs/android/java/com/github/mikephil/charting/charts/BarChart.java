/*
 * Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart 3.0.x). Not served.
 * The app only places the chart in its layout (fragment_history) and never hands it data, so the
 * chart draws its empty plot: the axis lines of the area where bars would stand.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 8 * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + inset;
        float bottom = getHeight() - getPaddingBottom() - inset;
        canvas.drawLine(left, getPaddingTop() + inset, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, getWidth() - getPaddingRight() - inset, bottom, axisPaint);
    }
}
