/*
 * Lists Bluetooth devices so the user can choose a printer, stores the choice in preferences and
 * returns it as an activity result. bindUI either scans at once, asks the system to enable
 * Bluetooth so that onActivityResult starts the scan, or alerts when there is no adapter.
 * findDivicesBluetooth adds paired devices first, then starts discovery and registers mReceiver,
 * which appends unpaired named devices until discovery finishes. mListDevices, mListPrintNames and
 * mListMacs are filled in step, so one index gives a device's display row, name and MAC.
 */
package lanrenix.com.od.moneylender.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lanrenix.com.od.moneylender.Helpers.AlertHelper;
import lanrenix.com.od.moneylender.R;

import java.util.ArrayList;
import java.util.Set;

public class SelectPrinterActivity extends AppCompatActivity {
    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult.
     */
    private final int HABILITAR = 1;
    ListView listView;
    private SharedPreferences prefSetting;
    /**
     * Display text per row; the adapter is backed by this list.
     */
    private ArrayList<String> mListDevices;
    private ArrayList<String> mListMacs;
    private ArrayList<String> mListPrintNames;
    private ArrayAdapter<String> mAdapterBluetooth;
    private BluetoothAdapter mBluetoothAdapter;
    ProgressDialog progress;
    /**
     * Set only after registration, so onDestroy unregisters only then; unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    // Collects unpaired named devices found during discovery
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Paired devices were already listed by findDivicesBluetooth, so skipping bonded
                // ones avoids duplicate rows; devices that report no name are skipped too.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    if (device.getName() != null) {
                        mListDevices.add(device.getName() + "\n" + device.getAddress());
                        mListPrintNames.add(device.getName());
                        mListMacs.add(device.getAddress());
                        mAdapterBluetooth.notifyDataSetChanged();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // True only when no device was paired and none was found. The notice goes only
                // into mListDevices, so its row has no name or MAC behind it.
                if (mListDevices.size() == 0) {
                    mListDevices.add(getResources().getString(R.string.select_printer_device_not_found));
                    mAdapterBluetooth.notifyDataSetChanged();
                }
                progress.dismiss();
                mBluetoothAdapter.cancelDiscovery();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_printer);
        setToolbar();
        bindUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Discovery belongs to the adapter and would keep running after this activity is gone, and
        // so would the receiver and the dialog that findDivicesBluetooth started.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (receiverRegistered) {
            unregisterReceiver(mReceiver);
        }
        if (progress != null) {
            progress.dismiss();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_printer_toolbar_title);
        toolbar.setSubtitle(R.string.select_printer_toolbar_subtitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void eventUI() {
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The "not found" notice row has no device behind it.
            if (position >= mListMacs.size()) {
                return;
            }
            // Every position below mListMacs.size() lines up across all three lists; with no
            // devices, the notice sits at position 0 while mListMacs is empty, so 0 >= 0 returns
            // above.
            String item = mListPrintNames.get(position);
            String mac = mListMacs.get(position);

            // Stored under "PrinterName" and "Printer" so the choice persists after this screen
            // closes.
            SharedPreferences.Editor editor = prefSetting.edit();
            editor.putString("PrinterName", item);
            editor.putString("Printer", mac);
            editor.apply();

            Intent returnIntent = new Intent();
            // The MAC goes back under "result" and the name under "printerName".
            returnIntent.putExtra("printerName", item);
            returnIntent.putExtra("result", mac);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
    }

    private void bindUI() {
        mListDevices = new ArrayList<>();
        mListMacs = new ArrayList<>();
        mListPrintNames = new ArrayList<>();
        prefSetting = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        mAdapterBluetooth = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_single_choice, mListDevices);
        listView = findViewById(R.id.list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mAdapterBluetooth);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                findDivicesBluetooth();
            } else {
                Intent habilitar = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives in onActivityResult with HABILITAR as the request
                // code.
                startActivityForResult(habilitar, HABILITAR);
            }
        } else {
            AlertHelper.Alert(SelectPrinterActivity.this, getResources().getString(R.string.select_printer_device_not_has_bluetooth));
        }

        eventUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == HABILITAR) {
            if (resultCode == Activity.RESULT_OK) {
                findDivicesBluetooth();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AlertHelper.Alert(SelectPrinterActivity.this, getResources().getString(R.string.select_printer_bluetooth_not_enable));
            }
        }
    }

    public void findDivicesBluetooth() {
        // A new dialog each call; the field keeps the latest, which the receiver and onDestroy
        // dismiss.
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage(getResources().getString(R.string.select_printer_find_devices));
        progress.show();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // Paired rows show the MAC in brackets and discovered rows do not, so the two
                // kinds can be told apart in the list.
                mListDevices.add(device.getName() + "\n[ " + device.getAddress() + " ]");
                mListPrintNames.add(device.getName());
                mListMacs.add(device.getAddress());
                mAdapterBluetooth.notifyDataSetChanged();
            }
        }

        // startDiscovery returns false when discovery cannot start; then the dialog closes, the
        // receiver is not registered and only paired devices are listed, without the "not found"
        // notice.
        if (!mBluetoothAdapter.startDiscovery()) {
            progress.dismiss();
        } else {
            IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            IntentFilter finishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // Both filters are registered for the same receiver, which tells the two broadcasts
            // apart by their action.
            registerReceiver(mReceiver, foundFilter);
            registerReceiver(mReceiver, finishedFilter);
            receiverRegistered = true;
        }
    }
}
