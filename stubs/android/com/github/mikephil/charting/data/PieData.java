// Stand-in of MPAndroidChart's PieData (the library is not served by any registry).
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;
    private float valueTextSize;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
