/*
 * Checks the text layout helpers of each printer width class through reflection, so classes with
 * static methods and PrinterHelper instances share one set of assertions. check stores the class
 * and, for PrinterHelper subtypes, an instance. call then looks up a method that takes only String
 * parameters and invokes it on that instance, or statically when the instance is null. The
 * expectations cover accent stripping, cutting, padding and the divisor line.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;

import java.util.Arrays;

import lanrenix.com.od.moneylender.Helpers.Printer.*;

import org.junit.Test;

public class PrinterWidthTest {
    /**
     * Set by check before any call. printer stays null for classes outside PrinterHelper, and
     * Method.invoke then treats the methods as static.
     */
    private Class<?> printerClass;
    private Object printer;

    private String call(String method, String... arguments) throws Exception {
        Class<?>[] types = new Class<?>[arguments.length];
        Arrays.fill(types, String.class);
        return (String) printerClass.getMethod(method, types).invoke(printer, (Object[]) arguments);
    }

    private static String repeat(char character, int count) {
        return String.valueOf(character).repeat(Math.max(0, count));
    }

    /**
     * width: the extreme line, sideLimit: each extreme part, cutLimit: left, right and center
     * texts, rightWidth: the right-aligned padding.
     */
    private void check(Class<?> printerClass, int width, int sideLimit, int cutLimit, int rightWidth,
                       String divisor) throws Exception {
        this.printerClass = printerClass;
        printer = PrinterHelper.class.isAssignableFrom(printerClass)
                ? printerClass.getDeclaredConstructor().newInstance() : null;
        // Accents are stripped, and two one-character texts are split by width - 2 spaces; for
        // width 32 that is 30 spaces.
        assertEquals("A" + repeat(' ', width - 2) + "b", call("getTextExtreme", "Á", "b"));
        // Each side is cut to sideLimit whatever its length. With width 40 and sideLimit 20, this
        // leaves no padding in the middle.
        assertEquals(repeat('a', sideLimit) + repeat(' ', width - 2 * sideLimit) + repeat('b', sideLimit),
                call("getTextExtreme", repeat('a', sideLimit + 1), repeat('b', 2 * sideLimit + 1)));
        assertEquals("N", call("getTextLeft", "Ñ"));
        // Left text longer than cutLimit is cut to exactly cutLimit characters, whether it is one
        // character over or more than twice as long.
        assertEquals(repeat('a', cutLimit), call("getTextLeft", repeat('a', cutLimit + 1)));
        assertEquals(repeat('a', cutLimit), call("getTextLeft", repeat('a', 2 * cutLimit + 1)));
        // Right text is padded on the left up to rightWidth and ends with a newline. For the PDF
        // class, 52 - 48 leaves 4 spaces before 48 cut characters.
        assertEquals(repeat(' ', rightWidth - 2) + "AE\n", call("getTextRight", "ÁÉ"));
        assertEquals(repeat(' ', rightWidth - cutLimit) + repeat('a', cutLimit) + "\n",
                call("getTextRight", repeat('a', 2 * cutLimit + 1)));
        // Centering puts (cutLimit - 7) / 2 spaces before a 7-character text and adds no trailing
        // padding; for 32 that is 12 spaces.
        assertEquals(repeat(' ', (cutLimit - 7) / 2) + "1234567", call("getTextCenter", "1234567"));
        assertEquals(repeat('a', cutLimit), call("getTextCenter", repeat('a', 2 * cutLimit + 1)));
        // Static classes expose the divisor as a public static field, and instances return it from
        // getDivisor.
        assertEquals(divisor, printer == null ? printerClass.getField("divisor").get(null) : call("getDivisor"));
    }

    @Test
    public void printer32() throws Exception {
        check(Printer32.class, 32, 18, 32, 32, repeat('-', 32));
        check(PrinterHelper32.class, 32, 18, 32, 32, repeat('-', 32));
    }

    @Test
    public void printer40() throws Exception {
        check(Printer40.class, 40, 20, 40, 40, repeat('-', 40));
        check(PrinterHelper40.class, 40, 20, 40, 40, repeat('-', 40));
    }

    @Test
    public void printer40Pdf() throws Exception {
        // The PDF class uses a different limit for each method and a divisor of five spaces
        // instead of dashes.
        check(Printer40Pdf.class, 42, 25, 48, 52, "     ");
    }
}
