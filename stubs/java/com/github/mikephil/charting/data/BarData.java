/*
 * Stand-in for MPAndroidChart (PhilJay), JitPack only: only the members the statistics screens call.
 * A bar chart's x labels and series.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * Draws the bars of the x indexes in view (visibleRange of them, the last at lastX), each
     * scaled to the largest value in view, its value above it and its x label under it.
     */
    public void draw(Canvas canvas, float width, float height, float visibleRange, float lastX, boolean valueAboveBar, boolean drawBarShadow) {
        int count = Math.max(1, Math.round(Math.min(visibleRange, xVals.size())));
        int last = Math.min(xVals.size() - 1, Math.max(count - 1, Math.round(lastX)));
        int first = last - count + 1;
        float slot = width / count;
        float labelSpace = valueTextSize * 1.5f;
        float max = 0;
        for (BarDataSet set : dataSets) {
            for (BarEntry entry : set.entries) {
                if (entry.xIndex >= first && entry.xIndex <= last) {
                    max = Math.max(max, entry.value);
                }
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(valueTextSize);
        text.setColor(valueTextColor);
        float bottom = height - labelSpace;
        float top = labelSpace;
        for (BarDataSet set : dataSets) {
            float space = slot * set.barSpacePercent / 100f / 2f;
            for (int i = 0; i < set.entries.size(); i++) {
                BarEntry entry = set.entries.get(i);
                if (entry.xIndex < first || entry.xIndex > last) {
                    continue;
                }
                float left = (entry.xIndex - first) * slot;
                if (drawBarShadow) {
                    paint.setColor(0xFFEEEEEE);
                    canvas.drawRect(left + space, top, left + slot - space, bottom, paint);
                }
                float barTop = max > 0 ? bottom - (bottom - top) * entry.value / max : bottom;
                paint.setColor(set.colorAt(i));
                canvas.drawRect(left + space, barTop, left + slot - space, bottom, paint);
                if (set.drawValues) {
                    float y = valueAboveBar ? barTop - valueTextSize / 3f : barTop + valueTextSize;
                    canvas.drawText(format(entry), left + slot / 2f, y, text);
                }
            }
        }
        for (int x = first; x <= last; x++) {
            canvas.drawText(xVals.get(x), (x - first) * slot + slot / 2f, height - valueTextSize / 3f, text);
        }
    }
}
