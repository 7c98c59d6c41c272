/*
 * Formats text as the user types by inserting the separator characters of a mask, where '#' marks
 * a spot for input. beforeTextChanged records whether the edit removes characters.
 * afterTextChanged then adds at most one separator per edit, and only when the user is not
 * deleting. isRunning blocks the nested callback fired by its own append or insert.
 */
package lanrenix.com.od.moneylender.Helpers;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskWatcher implements TextWatcher {

    private final String mask;
    private boolean isRunning = false;
    private boolean isDeleting = false;

    public MaskWatcher(String mask) {
        this.mask = mask;
    }

    public static MaskWatcher buildCpf() {
        return new MaskWatcher("###.###.###-##");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // More characters replaced than added means a deletion, and separators are left alone so
        // the user can erase them.
        if (count > after) {
            isDeleting = true;
        } else isDeleting = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isRunning || isDeleting) {
            return;
        }
        isRunning = true;
        int length = s.length();

        // Adds the next separator of the mask, or puts back a separator skipped by the input
        if (length < mask.length()) {
            if (mask.charAt(length) != '#') {
                // With mask "###.###.###-##", typing the third digit gives length 3, and mask
                // position 3 is '.', so "123" becomes "123.".
                s.append(mask.charAt(length));
            } else if (length > 0 && mask.charAt(length - 1) != '#') {
                // When a digit lands where a separator belongs, for example "1234", the separator
                // is put in before it, giving "123.4".
                s.insert(length - 1, mask, length - 1, length);
            }
        }
        isRunning = false;
    }
}
