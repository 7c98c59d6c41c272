// Stand-in of MPAndroidChart's PieData (the library is not served by any registry).
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** No-op: this stand-in draws no value texts. */
    public void setValueTextSize(float size) {
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
