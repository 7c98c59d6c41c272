/*
 * Types eleven digits one at a time into an EditText watched by the CPF mask, and expects dots
 * after the third and sixth digits and a dash before the last two.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import lanrenix.com.od.moneylender.Helpers.MaskWatcher;

import org.junit.Test;

public class MaskWatcherTest extends AppTest {

    @Test
    public void cpfMaskFormatsDigitsTypedOneByOne() {
        EditText e = new EditText(context());
        e.addTextChangedListener(MaskWatcher.buildCpf());
        for (char c : "12345678901".toCharArray()) e.append(String.valueOf(c));
        assertEquals("123.456.789-01", e.getText().toString());
    }
}
