/*
 * Turns off long-press on a text field, blocking its copy-paste menu.
 */
package lanrenix.com.od.moneylender.Helpers;

import android.widget.TextView;

public class Widget {

    public static void disableCopyPaste(TextView editText) {
        editText.setLongClickable(false);
    }
}
