/*
 * Shows the phone's bonded Bluetooth devices in a plain list and hands the chosen device's address
 * back to the activity that started it. The address list and the label list are filled in the same
 * loop, so a row's position is also the index of its address. The click listener reads that index,
 * sets RESULT_OK with the extras and closes the screen.
 */
package com.taltevo.android.modual.printer.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; picking one returns its address as "bluetooth.addr" with
 * "port.type" 4 (Bluetooth).
 */
public class BluetoothDeviceList extends Activity {

    /**
     * Starts the picker for a result. The caller's onActivityResult receives requestCode, and
     * backing out without a pick leaves RESULT_CANCELED with no data.
     */
    public static void actionActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BluetoothDeviceList.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> addresses = new ArrayList<>();
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, and the list then shows empty rather
        // than failing.
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addresses.add(device.getAddress());
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("bluetooth.addr", addresses.get(position));
                data.putExtra("port.type", 4);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
