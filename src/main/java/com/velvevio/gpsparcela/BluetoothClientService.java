package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.*;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The Bluetooth GNSS receiver below API 34, where GnssreceiverPage calls these methods directly
 * instead of raising the command flags that pcConnectedDeviceService serves. They do what the
 * service's methods of the same names do. The state is static, because the page makes a new
 * instance each time its view is created while the connection outlives it. A 200 ms poller serves
 * the two flags that nothing else serves below API 34: closing the receiver and forwarding RTCM.
 */
@SuppressLint("MissingPermission")
public class BluetoothClientService {

    /** Serial Port Profile UUID, for a plain serial link over RFCOMM. */
    private static final UUID MY_UUID_INSECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static ConnectThread mConnectThread;
    private static Timer mPollTimer;
    private static boolean mReceiverRegistered;

    private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public BluetoothClientService() {
        // From API 34 pcConnectedDeviceService serves these flags; a second poller would take them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            StartPollTimer();
        }
    }

    /** Connects to the selected receiver; NMEA from it goes to ParseNmea. */
    public void startBTconnection() {
        if (btDeviceSelectedIndex < 0 || btDeviceSelectedIndex >= mBTDevices.size()) {
            return;
        }
        mBTDevice = mBTDevices.get(btDeviceSelectedIndex);
        mConnectThread = new ConnectThread(mBTDevice);
        mConnectThread.start();
    }

    /** Starts a discovery; found receivers are added to the device lists. */
    public void startBtDiscovery() {
        btDiscoveredDevicesDone = false;
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            myContext.registerReceiver(mDiscoveryReceiver, filter);
            mReceiverRegistered = true;
        }
        mBluetoothAdapter.startDiscovery();
    }

    public void StopDiscovery() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /** Adds the bonded devices to the device lists and preselects the last used receiver. */
    public void populateBTDevicesWithPairedDevices() {
        btPairedDevicesDone = false;
        btPairedDevicesFound = false;
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            String name = device.getName();
            if (name == null) {
                continue;
            }
            btPairedDevicesFound = true;
            if (!mBTDeviceNames.contains(name)) {
                mBTDevices.add(device);
                mBTDeviceNames.add(name);
            }
        }
        if (btDeviceSelectedIndex < 0 && !mBTDeviceNames.isEmpty()) {
            btDeviceSelectedIndex = Math.max(0, mBTDeviceNames.indexOf(btDeviceName));
        }
        btPairedDevicesDone = true;
    }

    /** Bonds the selected receiver and makes it the one to connect to. */
    public void BondSelectedDevice() {
        mBluetoothAdapter.cancelDiscovery();
        if (btDeviceSelectedIndex >= 0) {
            BluetoothDevice device = mBTDevices.get(btDeviceSelectedIndex);
            btDeviceName = device.getName();
            btDeviceAddress = device.getAddress();
            device.createBond();
            mBTDevice = device;
        }
    }

    private final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                btDiscoveredDevicesDone = true;
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String name = device == null ? null : device.getName();
            if (name != null) {
                if (!mBTDeviceNames.contains(name)) {
                    mBTDevices.add(device);
                    mBTDeviceNames.add(name);
                }
                btDiscoveredDevicesFound = true;
            }
        }
    };

    /** Every 200 ms: closes the receiver on request, and forwards new RTCM bytes to it. */
    private static synchronized void StartPollTimer() {
        if (mPollTimer != null) {
            return;
        }
        mPollTimer = new Timer(true);
        mPollTimer.schedule(new TimerTask() {
            public void run() {
                ConnectThread thread = mConnectThread;
                if (btCloseGnssReceiverCmd) {
                    btCloseGnssReceiverCmd = false;
                    if (thread != null) {
                        btDeviceConnected = false;
                        thread.cancel();
                    }
                    return;
                }
                if (btDeviceConnected && gnNtripClientConnected && gnNewRTCMmsgArrived && thread != null) {
                    gnNewRTCMmsgArrived = false;
                    thread.write(gnNtripMsgReceivedBytes);
                }
            }
        }, 1000, 200);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private BluetoothSocket mmSocket;
        private OutputStream mmOutStream;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        public void run() {
            btDeviceStatus = 2;
            mBluetoothAdapter.cancelDiscovery();
            try {
                mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID_INSECURE);
                mmSocket.connect();
                btDeviceStatus = 1;
                prevbtDeviceConnected = btDeviceConnected;
                btDeviceConnected = true;
                InputStream inStream = mmSocket.getInputStream();
                mmOutStream = mmSocket.getOutputStream();
                byte[] buffer = new byte[1024];
                int numBytes;
                while ((numBytes = inStream.read(buffer)) != -1) {
                    gnNmeaIncomingMessage = gnNmeaRestMessage + new String(buffer, 0, numBytes);
                    new ParseNmea().ParseNmeaString();
                }
                throw new IOException("end of stream");
            } catch (IOException e) {
                btDeviceStatus = btDeviceStatus == 2 ? 4 : 3;
            } finally {
                cancel();
                if (mConnectThread == this) {
                    mConnectThread = null;
                }
            }
        }

        void write(byte[] bytes) {
            try {
                mmOutStream.write(bytes);
            } catch (IOException | NullPointerException e) {
                // The link is gone; the reading side reports it.
            }
        }

        void cancel() {
            prevbtDeviceConnected = btDeviceConnected;
            btDeviceConnected = false;
            gnFirstGnssCoordinatesArrived = false;
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException e) {
                // Already closed.
            }
        }
    }
}
