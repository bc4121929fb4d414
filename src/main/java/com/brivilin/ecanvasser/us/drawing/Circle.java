/*
 * Renders small marker bitmaps: a pie chart whose slices are sized by how often each color string
 * appears in the input, and a filled diamond with a white outline. The drawCircle overloads all
 * lead to the four-argument version. It counts the colors, orders them by ascending count through
 * sortByValue, and draws each slice filled and then stroked in light gray. It can also print a
 * centered count, and finally scales the result to a 50dp square. Any exception in that version is
 * recorded to Crashlytics and turns into a null return.
 */
package com.brivilin.ecanvasser.us.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.R;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Circle {
    /**
     * Pixel size of the unscaled canvas and of the pie's bounding oval; drawDiamond also uses it
     * for its canvas.
     */
    public static int WIDTH = 170;
    public static int HEIGHT = 170;

    public static Bitmap drawCircle(final Context context, String[] colors){
        return drawCircle(context, colors, true);
    }

    public static Bitmap drawCircle(final Context context, String[] colors, boolean showText) {
        // The label defaults to the number of color entries, duplicates included.
        return drawCircle(context, colors, showText, colors.length);
    }

    public static Bitmap drawCircle(final Context context, String[] colors, boolean showText, int totalCount) {
        try {
            // Null or empty input is thrown on purpose so the catch below records it and the
            // method returns null.
            if(colors == null) throw new NullPointerException();
            if(colors.length < 1) throw new InvalidParameterException();

            // Occurrences per color string, e.g. {"#FF0000","#FF0000","#00FF00"} gives #FF0000=2
            // and #00FF00=1.
            Map<String, Integer> colorsCount = new HashMap<>();
            for (String color: colors) {
                if(colorsCount.containsKey(color)) {
                    colorsCount.put(color, colorsCount.get(color) + 1);
                } else {
                    colorsCount.put(color, 1);
                }
            }

            // Sort by colors counted asc, assign start angle and draw drawing.
            colorsCount = sortByValue(colorsCount);

            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            RectF oval = new RectF(0, 0, WIDTH, HEIGHT);
            // Android measures arc angles clockwise from three o'clock, so 270 starts the first
            // slice at the top.
            float startAngle = 270;
            for (Map.Entry<String, Integer> entry : colorsCount.entrySet()) {

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor(entry.getKey()));
                // colors.length/count is how many slices of this size would fill the circle; with
                // three entries, count 2 gives 1.5 and a 238-degree sweep, and count 1 gives 3 and
                // a 118-degree sweep; a single color gives 1 and a full 360 with no gap.
                float sweepAngle = calculateSweepAngle((float) colors.length/entry.getValue());
                canvas.drawArc(oval, startAngle, sweepAngle, true, paint);

                // Draw border, circle separators
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(Color.parseColor("#E8E8E8"));
                // Stroking the same wedge with useCenter true outlines both the rim and the two
                // radial edges, which form the separators.
                canvas.drawArc(oval, startAngle, sweepAngle, true, paint);

                // Adding 2 restores the gap removed in calculateSweepAngle, e.g. 270 becomes 510
                // after a 238 sweep; the modulo applies only to the increment, and drawArc accepts
                // running angles beyond 360.
                startAngle += (sweepAngle + 2) % 360;
            }

            // Write text of drawing
            if (showText) {
                Paint mPaint = new Paint();
                mPaint.setTypeface(ResourcesCompat.getFont(context, R.font.inter_reg));
                mPaint.setTextSize(65);
                mPaint.setLetterSpacing(0.05f);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setShadowLayer(1f, 4f, 4f, Color.BLACK);
                mPaint.setStrokeWidth(3);
                mPaint.setColor(Color.WHITE);

                // Totals of 100 or more print as "99+"; subtracting half of descent plus ascent,
                // where ascent is negative, lowers the baseline so the glyphs are vertically
                // centered.
                if(totalCount < 100)
                    canvas.drawText(Integer.toString(totalCount), WIDTH / 2f, HEIGHT / 2f - ((mPaint.descent() + mPaint.ascent()) / 2), mPaint);
                else
                    canvas.drawText("99+", WIDTH / 2f, HEIGHT / 2f - ((mPaint.descent() + mPaint.ascent()) / 2), mPaint);
            }

            // Scale the final bitmap according to screen density
            float scale = context.getResources().getDisplayMetrics().density;
            // 50 density-independent pixels converted to pixels and rounded, e.g. density 2.0
            // gives 100.
            int size = (int) (50 * scale + 0.5f);
            return Bitmap.createScaledBitmap(bitmap, size, size, true);
        } catch(Exception exception) {
            // This includes an unparsable color string from Color.parseColor, so callers must
            // handle a null bitmap.
            FirebaseCrashlytics.getInstance().recordException(exception);
            return null;
        }
    }

    public static Bitmap drawDiamond(String color) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A null color falls back to gray; a string that cannot be parsed throws here because this
        // method has no catch.
        if(color != null) paint.setColor(Color.parseColor(color));
        else paint.setColor(Color.parseColor("#707173"));
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // The vertices span 100 by 140 pixels in the upper-left part of the 170-pixel bitmap; the
        // rest stays transparent.
        path.moveTo(70, 0);  // Top
        path.lineTo(120, 70); // Right
        path.lineTo(70, 140);  // Bottom
        path.lineTo(20, 70); // Left
        path.close();  // Back to Top

        canvas.drawPath(path, paint);

        // Draw a border
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The border is drawn after the fill so that it sits on top, and the stroke straddles the
        // path edge.
        paint.setStrokeWidth(5);

        Path borderPath = new Path();
        borderPath.moveTo(70, 0);  // Top
        borderPath.lineTo(120, 70); // Right
        borderPath.lineTo(70, 140);  // Bottom
        borderPath.lineTo(20, 70); // Left
        borderPath.close();  // Back to Top

        canvas.drawPath(borderPath, paint);

        return bitmap;
    }

    /**
     * Start of the index-th equal slice, shifted 1 degree when there are several slices so each
     * gap is split around it, e.g. index 2 of 4 gives 2*90+271=451.
     */
    public static float calculateStartAngle(int index, int colorsQuantity) {
        float start = 270;
        float sweep = (360f/colorsQuantity);

        if(colorsQuantity > 1)
            start += 1;

        return (index * sweep) + start;
    }

    /**
     * The argument is a divisor, not a slice count in degrees: 360/colorsQuantity, minus a
     * 2-degree gap only when the value exceeds 1.
     */
    public static float calculateSweepAngle(float colorsQuantity) {
        float sweep = (360f/colorsQuantity);

        if(colorsQuantity > 1)
            sweep -= 2;

        return sweep;
    }

    /**
     * Copies the entries, sorts them ascending by value with the stable Collections.sort, and
     * rebuilds them into a LinkedHashMap so that iteration follows that order; ties keep the
     * source map's iteration order.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, (a, b) -> a.getValue().compareTo(b.getValue())); //Ascending order

        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }
}
