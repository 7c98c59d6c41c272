/*
 * Declares an empty public class with no fields or methods.
 */
package lanrenix.com.od.moneylender.Data.Layers;

public class LoanLayer {
}
