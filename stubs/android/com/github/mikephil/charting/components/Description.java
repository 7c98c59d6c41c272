// Stand-in of MPAndroidChart's chart description (the library is not served by any registry):
// the chart draws none, so there is nothing to switch.
package com.github.mikephil.charting.components;

public class Description {

    /** No-op: this stand-in draws no description. */
    public void setEnabled(boolean enabled) {
    }
}
