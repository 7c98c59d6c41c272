package lanrenix.com.od.moneylender.Helpers.Printer;

/**
 * Formatting contract for one paper width; templates hold this type so the same receipt layout
 * serves 32- or 40-column printers.
 */
public abstract class PrinterHelper {
    public abstract String getTextExtreme(String left, String right);

    public abstract String getTextLeft(String text);

    public abstract String getTextRight(String text);

    public abstract String getTextCenter(String text);

    public abstract String getDivisor();
}
