/*
 * Exercises the Bluetooth printer picker with Robolectric's shadow adapter. The first test bonds
 * two devices and expects each as a row of name, newline and bracketed address. It then checks
 * that a pick is saved to preferences, returned in the result, and finishes the activity. The
 * second test ends discovery with nothing found and expects a single notice row whose click does
 * not finish the activity. It also expects a closed dialog and no discovery receiver left once the
 * activity is destroyed.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import lanrenix.com.od.moneylender.Activities.SelectPrinterActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SelectPrinterActivityTest extends AppTest {

    @Test
    public void listsPairedDevicesAndReturnsThePickedOne() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled before the activity starts, so the picker sees it on.
        shadowOf(bt).setEnabled(true);
        Set<BluetoothDevice> paired = new HashSet<>();
        for (String mac : new String[]{"00:11:22:33:44:01", "00:11:22:33:44:02"}) {
            BluetoothDevice d = bt.getRemoteDevice(mac);
            // Each name comes from the last character of the address, giving rows P1 and P2.
            shadowOf(d).setName("P" + mac.charAt(16));
            paired.add(d);
        }
        shadowOf(bt).setBondedDevices(paired);

        SelectPrinterActivity a = start(SelectPrinterActivity.class);
        ListView list = a.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Rows are read by position because the bonded devices come from a HashSet, which has no
        // fixed order.
        for (int i = 0; i < list.getCount(); i++) rows.add((String) list.getItemAtPosition(i));
        assertEquals(2, rows.size());
        assertTrue(rows.contains("P1\n[ 00:11:22:33:44:01 ]"));
        // For the same reason, P2's index is looked up instead of assumed.
        int p2 = rows.indexOf("P2\n[ 00:11:22:33:44:02 ]");

        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(p2);
        // The picked device is saved under PrinterName and Printer, and also returned as
        // printerName and result.
        assertEquals("P2", prefSetting().getString("PrinterName", ""));
        assertEquals("00:11:22:33:44:02", prefSetting().getString("Printer", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("P2", result.getStringExtra("printerName"));
        assertEquals("00:11:22:33:44:02", result.getStringExtra("result"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noDeviceFoundShowsANoticeThatPicksNothing() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // setup takes the activity to resumed, and the controller is kept so destroy can be called
        // at the end.
        ActivityController<SelectPrinterActivity> c = Robolectric.buildActivity(SelectPrinterActivity.class).setup();
        SelectPrinterActivity a = c.get();
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // The broadcast is handled on the main looper, which must be idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals(a.getString(R.string.select_printer_device_not_found), list.getItemAtPosition(0));
        // The latest dialog must be closed once discovery has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // Clicking the notice row must not finish the activity.
        assertFalse(a.isFinishing());
        c.destroy();
        // After destroy, no receiver for the discovery-finished action may remain registered with
        // the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)).isEmpty());
    }
}
