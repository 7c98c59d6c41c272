// Stand-in of MPAndroidChart's PieChart (the library is not served by any registry): a plain View
// that draws one coloured slice per entry, sized by its value. No animation, legend or labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * With no data this draws nothing, where MPAndroidChart's chart writes its no-data text.
     * Slices are solid wedges with no centre hole, unlike the library's default hole.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getYValueSum() <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = -90;
        int i = 0;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            float sweep = 360 * entry.getValue() / data.getDataSet().getYValueSum();
            paint.setColor(data.getDataSet().getColor(i++));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
