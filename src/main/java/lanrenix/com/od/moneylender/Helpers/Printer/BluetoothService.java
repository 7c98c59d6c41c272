package lanrenix.com.od.moneylender.Helpers.Printer;

/**
 * The connection to a Bluetooth printer that PaymentAdapter stops when its dialog closes. Tickets
 * are sent through Printooth, which keeps its own connection, so there is nothing open here to end.
 */
public class BluetoothService {

    public synchronized void stop() {
    }
}
