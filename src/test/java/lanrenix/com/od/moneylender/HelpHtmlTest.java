/*
 * Checks that the interest help page is a complete HTML document with the monthly-to-yearly
 * example, and that a second call returns the same text, so building it must not accumulate.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;

import lanrenix.com.od.moneylender.Helpers.HelpHtml;

import org.junit.Test;

public class HelpHtmlTest extends AppTest {

    @Test
    public void interestPageIsWholeOnEveryCall() {
        String page = HelpHtml.getPageInterest();
        assertTrue(page.startsWith("<html>") && page.endsWith("</body></html>"));
        assertTrue(page.contains("5 x 12 = 60"));
        assertEquals(page, HelpHtml.getPageInterest());
    }
}
