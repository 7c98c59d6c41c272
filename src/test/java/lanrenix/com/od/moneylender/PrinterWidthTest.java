package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;

import java.util.Arrays;

import lanrenix.com.od.moneylender.Helpers.Printer.*;

import org.junit.Test;

public class PrinterWidthTest {
    private Class<?> c;
    private Object o;

    private String x(String m, String... a) throws Exception {
        Class<?>[] t = new Class<?>[a.length];
        Arrays.fill(t, String.class);
        return (String) c.getMethod(m, t).invoke(o, (Object[]) a);
    }

    private static String r(char ch, int n) {
        return String.valueOf(ch).repeat(Math.max(0, n));
    }

    /** w: width, h: extreme side limit, cut: left/center limit, rw: right pad width. */
    private void check(Class<?> cl, int w, int h, int cut, int rw, String div) throws Exception {
        c = cl;
        o = PrinterHelper.class.isAssignableFrom(cl) ? cl.getDeclaredConstructor().newInstance() : null;
        assertEquals("A" + r(' ', w - 2) + "b", x("getTextExtreme", "Á", "b"));
        assertEquals(r('a', h - 2) + r(' ', w - 2 * h + 4) + r('b', h - 2),
                x("getTextExtreme", r('a', h + 2), r('b', h + 2)));
        assertEquals("N", x("getTextLeft", "Ñ"));
        assertEquals(r('a', cut - 8), x("getTextLeft", r('a', cut + 8)));
        assertEquals(r(' ', rw - 2) + "AE\n", x("getTextRight", "ÁÉ"));
        assertEquals(r(' ', (cut - 7) / 2) + "1234567", x("getTextCenter", "1234567"));
        assertEquals("    " + r('a', cut - 8), x("getTextCenter", r('a', cut + 8)));
        assertEquals(div, o == null ? cl.getField("divisor").get(null) : x("getDivisor"));
    }

    @Test
    public void printer32() throws Exception {
        check(Printer32.class, 32, 18, 32, 32, r('-', 32));
        check(PrinterHelper32.class, 32, 18, 32, 32, r('-', 32));
    }

    @Test
    public void printer40() throws Exception {
        check(Printer40.class, 40, 20, 40, 40, r('-', 40));
        check(PrinterHelper40.class, 40, 20, 40, 40, r('-', 40));
    }

    @Test
    public void printer40Pdf() throws Exception {
        check(Printer40Pdf.class, 42, 25, 48, 52, "     ");
    }
}
