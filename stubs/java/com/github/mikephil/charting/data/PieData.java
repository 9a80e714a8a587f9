/*
 * Stand-in for MPAndroidChart (PhilJay), JitPack only: only the members the statistics screens call.
 * A pie's slice labels and slices.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.Legend;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    /**
     * Draws the slices (each its share of the total, from the rotation angle), their values, the
     * hole and, right of the pie, the legend of slice labels.
     */
    public void draw(Canvas canvas, float width, float height, float rotationAngle, boolean drawHole, float holeRadiusPercent, Legend legend) {
        // The library's PieData only holds data and leaves drawing to its chart's renderer. Here
        // the data draws itself from its single set, and the legend sits at a fixed spot to the
        // right of a pie no wider than half the width.
        PieDataSet set = dataSets.get(0);
        float total = 0;
        for (Entry entry : set.entries) {
            total += entry.value;
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(width / 2f, height);
        RectF oval = new RectF(0, (height - size) / 2f, size, (height + size) / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(valueTextSize);
        text.setColor(valueTextColor);
        float angle = rotationAngle;
        for (int i = 0; i < set.entries.size(); i++) {
            Entry entry = set.entries.get(i);
            float sweep = entry.value / total * 360f;
            paint.setColor(set.colorAt(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2f);
            float r = size * 0.36f;
            canvas.drawText(format(entry), oval.centerX() + (float) (r * Math.cos(middle)), oval.centerY() + (float) (r * Math.sin(middle)), text);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2f * holeRadiusPercent / 100f, paint);
        }
        if (legend.enabled) {
            text.setTextAlign(Paint.Align.LEFT);
            text.setTextSize(legend.textSize);
            text.setColor(0xFF000000);
            float y = oval.top + legend.textSize;
            for (int i = 0; i < xVals.size(); i++) {
                paint.setColor(set.colorAt(i));
                canvas.drawCircle(size + legend.xEntrySpace + legend.textSize / 2f, y - legend.textSize / 3f, legend.textSize / 2f, paint);
                canvas.drawText(xVals.get(i), size + 2 * legend.xEntrySpace + legend.textSize, y, text);
                y += legend.textSize + legend.yEntrySpace;
            }
        }
    }
}
