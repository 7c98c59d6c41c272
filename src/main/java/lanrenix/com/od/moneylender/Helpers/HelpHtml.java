/*
 * Builds the HTML help page shown for the interest-rate field, along with the MIME type and
 * encoding to load it with. The private helpers each append one piece of markup to a single static
 * string. getPageInterest clears that string, wraps its title and paragraphs in the page and body
 * tags, and returns the result. The helpers must run between setHtmlBegin and setHtmlEnd, or the
 * text falls outside the body.
 */
package lanrenix.com.od.moneylender.Helpers;

public class HelpHtml {

    public static final String mimeType = "text/html";
    public static final String encoding = "UTF-8";
    /**
     * Shared buffer that every helper appends to; its contents are only valid right after
     * getPageInterest returns.
     */
    private static String html = "";

    private final static String pageInit = "<html><head><style>* {margin: 0px 2px 0px 2px;} h3 {padding-top:8px;padding-bottom:8px;} p {padding-bottom:8px;}</style></head>";
    private final static String pageEnd = "</html>";
    private final static String bodyInit = "<body>";
    private final static String bodyEnd = "</body>";

    private static void setHtmlBegin() {
        html += pageInit;
        html += bodyInit;
    }

    private static void setHtmlEnd() {
        html += bodyEnd;
        html += pageEnd;
    }

    private static void setTitle(String title) {
        html += "<h3>" + title + "</h3>";
    }

    private static void setParagraph(String text) {
        html += "<p>" + text + "</p>";
    }

    private static void setNewLine() {
        html += "<br/>";
    }

    public static String getPageInterest() {

        // Without this reset, each call would return the earlier page followed by a new copy.
        html = "";

        setHtmlBegin();
        setTitle("¿Como indicar la <b>Tasa de Interés</b>?");
        setParagraph("La Tasa de Interés se maneja Anual en <b>Moneylender</b>. ahora <b>¿Como llevar la Tasa a Anual?</b>");
        setParagraph("Sencillo solo se debe <b>Multiplicar</b> por 12 la Tasa.");
        setParagraph("<b>Ejemplo:</b>");
        setParagraph("5 x 12 = 60");
        setParagraph("<i>En el ejemplo anterior si usted presta a un <b>5</b>, la tasa a usar seria un <b>60</b>.</i>");
        setHtmlEnd();

        return html;
    }
}
