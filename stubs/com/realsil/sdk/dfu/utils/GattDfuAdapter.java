package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Realtek DFU SDK's GATT adapter and for the Bluetooth device that it updates,
 * neither of which can be had here: it connects to a valid address and sends the firmware file to
 * the device in sections, off the calling thread.
 */
public class GattDfuAdapter extends DfuAdapter {

    private static GattDfuAdapter instance;
    private DfuHelperCallback callback;
    private String address;
    /** What the device has received. */
    private final ByteArrayOutputStream device = new ByteArrayOutputStream();

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter();
        }
        return instance;
    }

    public void initialize(DfuHelperCallback callback) {
        this.callback = callback;
        callback.onStateChanged(258);
    }

    public boolean connectDevice(ConnectParams params) {
        if (!BluetoothAdapter.checkBluetoothAddress(params.address)) {
            callback.onStateChanged(4097);
            return false;
        }
        address = params.address;
        return true;
    }

    public OtaModeInfo getPriorityWorkMode(int mode) {
        return new OtaModeInfo(mode);
    }

    public void startOtaProcedure(DfuConfig config) {
        new Thread(() -> {
            try (InputStream in = new FileInputStream(config.getFilePath())) {
                long total = in.available(), sent = 0;
                byte[] section = new byte[(int) Math.max(1024, total / 100)];
                device.reset();
                for (int n; (n = in.read(section)) > 0; sent += n) {
                    device.write(section, 0, n);
                    callback.onProgressChanged(new DfuProgressInfo((int) ((sent + n) * 100 / total)));
                }
                callback.onProcessStateChanged(sent > 0 ? 258 : 260, new Throughput());
            } catch (IOException e) {
                callback.onProcessStateChanged(260, new Throughput());
            }
        }).start();
    }
}
