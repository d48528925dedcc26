/*
 * Runs as a foreground service that links the phone to a Bluetooth GNSS receiver over an RFCOMM
 * serial socket, driven by static command flags and lists it shares with MainActivity through the
 * static import. A Timer started in onCreate polls those flags every 200 ms and dispatches to
 * paired-device listing, discovery, bonding, connecting, closing, or forwarding NTRIP correction
 * bytes to the receiver. Connecting spawns a ConnectThread that owns the socket, reads incoming
 * bytes, hands each chunk to ParseNmea via shared static fields, and reports progress through
 * btDeviceStatus and btDeviceConnected. A BroadcastReceiver registered on MainActivity's context
 * fills the shared device lists during discovery. Bonding has to come before connecting, since
 * startBTconnection connects to mBTDevice, which BondSelectedDevice sets.
 */
package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.*;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class pcConnectedDeviceService extends Service {


    /**
     * Set by startClient and set back to null by the thread itself when its run ends; BTwrite and
     * closeClient reach the live connection through it, and null means no connection attempt is
     * running.
     */
    private ConnectThread mConnectThread;
    /**
     * Device the ConnectThread connects to; written by the ConnectThread constructor and read in
     * its run.
     */
    private BluetoothDevice mmDevice;
    /**
     * startClient stores the UUID here before constructing the thread, because the thread's
     * constructor does not keep its uuid argument and run reads this field instead.
     */
    private UUID deviceUUID;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Standard Serial Port Profile UUID, used for the RFCOMM socket to the receiver.
     */
    private static final UUID MY_UUID_INSECURE =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private NotificationManager notificationManager;



    private ArrayList<String> mDeviceNames;
    private TimerTask myCdServiceTimerTask;
    private Timer myCdServiceTimer;
    /**
     * Becomes true once mBroadcastReceiver3 is registered, so discovery registers it only once and
     * onDestroy unregisters only what was registered.
     */
    private boolean mReceiverRegistered;
    private final ConnectedDeviceServiceBinder binder = new ConnectedDeviceServiceBinder();

    private ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract;
    private ActivityResultLauncher<String[]> multiplePermissionLauncher;




    private final String TAG = pcConnectedDeviceService.this.getClass().getSimpleName();

    // Permissions requested at runtime
    final String[] PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };



    public pcConnectedDeviceService() {
    }

    /**
     * Returns the same binder on every bind; its getService gives the caller this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it, so the
     * timer and connection come back only when it is started or bound again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
          // The timer's first tick comes 1000 ms later, so the lists created below already exist
          // when polling starts.
          StartCdServiceTimer();
          // Replaces MainActivity's shared lists, so each service creation starts with empty
          // device lists.
          mBTDevices = new ArrayList<>();
          mBTDeviceNames = new ArrayList<>();
          mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

          // From API 34 a foreground service must pass its type, here connectedDevice for the
          // Bluetooth link; both branches use the same notification id.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
              startForeground(22345678, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
          } else {
              startForeground(22345678, getNotification());
          }

        askPermissions(multiplePermissionLauncher);


    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further polling, so no later tick can start discovery or a
        // connection during teardown.
        myCdServiceTimer.cancel();
        closeClient();
        if (mReceiverRegistered) {
            // Unregisters on myContext because that is the context the receiver was registered on.
            myContext.unregisterReceiver(mBroadcastReceiver3);
        }
        super.onDestroy();
    }

    // Method to get the foreground service notification
    private Notification getNotification() {
        // Creating a channel that already exists with this id changes nothing, so repeating it on
        // each onCreate is allowed.
        String CHANNEL_ID = "channel_02";
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "My Channel",
                NotificationManager.IMPORTANCE_DEFAULT);

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);

        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setAutoCancel(true);
        return builder.build();
    }


    /** Method to ask permissions at runtime */
    private void askPermissions(ActivityResultLauncher<String[]> multiplePermissionResultLauncher) {

        // Requests only when some permission is missing and a launcher exists; with a null
        // launcher nothing is requested.
        if (!hasPermissions(PERMISSIONS) && multiplePermissionResultLauncher != null) {
            multiplePermissionResultLauncher.launch(PERMISSIONS);
        }
    }


    /** Method to check if permissions are granted */
    private boolean hasPermissions(String[] permissions) {
        // Null yields false; an empty array yields true because the loop finds nothing denied;
        // otherwise the first denied permission ends the check with false.
        if (permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(MainActivity.myContext, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
            return true;
        }
        return false;
    }



    // Polls the command flags set by MainActivity
    private void StartCdServiceTimer() {
        // Runs on the Timer's own background thread, not the main thread; each tick clears a flag
        // before acting on it, so a command runs once for each time MainActivity sets it.
        TimerTask cdServiceTimerTask = new TimerTask() {
            public void run() {


                    // Closing takes priority: the tick returns right after, so no other command is
                    // handled until the next tick.
                    if (btCloseGnssReceiverCmd) {
                        btCloseGnssReceiverCmd = false;
                        closeClient();
                        displayCdServiceTimer();
                        return;
                    }

                    // While connected only RTCM forwarding is handled; discovery, connect and bond
                    // flags stay set and run on the first tick after the link drops. Likewise
                    // gnNewRTCMmsgArrived stays set while disconnected, so the latest correction
                    // is sent on the first tick after connecting.
                    if (btDeviceConnected) {
                        if (gnNtripClientConnected && gnNewRTCMmsgArrived && btDeviceConnected) {
                            gnNewRTCMmsgArrived = false;
                            ForwardNewRTCMmessage();
                            return;
                        }
                    } else {
                        // The remaining commands run in this order within one tick, so if connect
                        // and bond are set together, the connection uses the mBTDevice left by an
                        // earlier bond.
                        if (btFindPairedDevicesCmd) {
                            btFindPairedDevicesCmd = false;
                            populateBTDevicesWithPairedDevices();
                        }
                        if (btDiscoverDevicesStartCmd) {
                            btDiscoverDevicesStartCmd = false;
                            startBtDiscovery();
                        }
                        if (btDiscoverDevicesStopCmd) {
                            btDiscoverDevicesStopCmd = false;

                            ActivityCompat.checkSelfPermission(myContext, Manifest.permission.BLUETOOTH_SCAN);
                            if (mBluetoothAdapter.isDiscovering()) {
                                mBluetoothAdapter.cancelDiscovery();
                            }
                        }


                        if (btConnectDeviceCmd) {
                            btConnectDeviceCmd = false;
                            startBTconnection();
                        }
                        if (btBondSelectedDeviceCmd) {
                            btBondSelectedDeviceCmd = false;
                            BondSelectedDevice();
                        }
                    }

            }
        };

      myCdServiceTimer = new Timer();
        // First run after 1000 ms, then every 200 ms with fixed delay; the Timer's single thread
        // means a slow tick delays the next one instead of overlapping it.
        myCdServiceTimer.schedule(cdServiceTimerTask, 1000, 200);
    }


    /**
     * Posts to the main looper; when no connection thread exists it cancels the task held in
     * myCdServiceTimerTask, if any, while myCdServiceTimer keeps running.
     */
    private void displayCdServiceTimer() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {


                if (mConnectThread == null) {
                    if (myCdServiceTimerTask != null) {
                        myCdServiceTimerTask.cancel();
                    }
                }

            }
        });


    }

    /**
     * Reading mBTDevices at btDeviceSelectedIndex needs that index to lie within the list; the
     * socket itself is opened to mBTDevice.
     */
    private void startBTconnection() {

        int btDeviceSelectedIndex = MainActivity.btDeviceSelectedIndex;

        ActivityCompat.checkSelfPermission(myContext, Manifest.permission.BLUETOOTH_SCAN);
        String deviceName = mBTDevices.get(btDeviceSelectedIndex).getName();
        String deviceAddress = mBTDevices.get(btDeviceSelectedIndex).getAddress();

        startClient(mBTDevice ,MY_UUID_INSECURE);
    }


    /**
     * The field is set before the thread is created because run reads deviceUUID; the thread
     * starts at once, so the blocking connect happens off the timer thread.
     */
    private void startClient(BluetoothDevice device, UUID uuid) {


        deviceUUID = uuid;
        mConnectThread = new ConnectThread(device, uuid);
        mConnectThread.start();
    }

    /**
     * Holds one socket for one connection attempt and its read loop; it ends when connecting fails
     * or the stream ends or breaks, and then clears mConnectThread.
     */
    private class ConnectThread extends Thread {
        private BluetoothSocket mmSocket;

        OutputStream mmOutStream;

        InputStream mmInStream;

        public ConnectThread(BluetoothDevice device, UUID uuid) {
            mmDevice = device;
        }

        public void run() {
            // Stays null if socket creation throws; the null check before connect turns that into
            // a connection failure.
            BluetoothSocket tmp = null;

            try {

                ActivityCompat.checkSelfPermission(myContext, Manifest.permission.BLUETOOTH_CONNECT);
                tmp = mmDevice.createInsecureRfcommSocketToServiceRecord(deviceUUID);

            } catch (IOException ignored) {
            }

            this.mmSocket = tmp;
            // Marks the attempt as in progress before connecting; connectionFailed maps 2 to 4, so
            // a failed connect and a dropped link end with different codes.
            btDeviceStatus = 2;

            // Discovery running during connect slows it down, so it is stopped first.
            mBluetoothAdapter.cancelDiscovery();



            try {
                // connect to the remote device through the socket. This call blocks until it
                // succeeds or throws an exception. A socket that could not be created fails here.
                if (mmSocket == null) throw new IOException("no socket");
                mmSocket.connect();
                String connectedDeviceName = btDeviceName;
                btDeviceStatus = 1;
                // prevbtDeviceConnected keeps the former value so a reader can compare old and new
                // state to spot the change.
                prevbtDeviceConnected = btDeviceConnected;
                btDeviceConnected = true;

                byte[] buffer = new byte[1024];  // buffer store for the stream
                int numBytes = 0; // bytes returned from read(...)

                try {
                    mmInStream = mmSocket.getInputStream();
                    mmOutStream = mmSocket.getOutputStream();
                } catch (IOException e) { }

                //Keep listening to the InputStream while connected
                gnFirstDebugInd = false;
                // read blocks until bytes arrive and returns -1 at end of stream; closing the
                // socket from cancel makes it throw instead, reaching connectionFailed with status
                // 1, which becomes 3.
                while ((numBytes = mmInStream.read(buffer)) != -1) {
                    // A 1024-byte chunk can end mid-sentence, so the decoded text is appended to
                    // gnNmeaRestMessage before parsing.
                    String readString = new String(buffer, 0, numBytes);
                    gnNmeaIncomingMessage = gnNmeaRestMessage + readString;
                    // ParseNmeaString takes no arguments; its input is gnNmeaIncomingMessage, so
                    // that field must be written before the call.
                    ParseNmea myParseNmea = new ParseNmea();
                    myParseNmea.ParseNmeaString();
                }

            } catch (IOException connectException) {
                // Connecting or reading failed
                connectionFailed();

            } finally {

                // Runs after success, end of stream or failure alike, clearing the connected flags
                // whenever a socket exists and closes without error.
                if (mmSocket != null) {
                    try {
                        mmSocket.close();
                        prevbtDeviceConnected = btDeviceConnected;
                        btDeviceConnected = false;
                        gnFirstGnssCoordinatesArrived = false;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // BTwrite copies this reference into a local first, so nulling it here cannot make
            // BTwrite call write on null between its check and its call.
            synchronized (pcConnectedDeviceService.this) {
                mConnectThread = null;
            }
        }



        // Sends data to the remote device
        public void write(byte[] bytes)
        {
            String text = new String(bytes, Charset.defaultCharset());
            try {
                // A failed write is dropped without notice; connection state changes only on the
                // reading side or through cancel.
                mmOutStream.write(bytes);
            } catch (IOException e) { }
        }


        /* Shuts down the connection */
        public void cancel() {
            // Closing the socket makes the blocking read in run throw, so run goes through its
            // failure and cleanup path and clears mConnectThread.
            try {
                mmSocket.close();
                prevbtDeviceConnected = btDeviceConnected;
                btDeviceConnected = false;
                gnFirstGnssCoordinatesArrived = false;
            } catch (IOException e) { }
        }

    }

    public void BTwrite(byte[] out) {
        // Take a copy of the current connection thread
        ConnectThread r;

        r = mConnectThread;

        // Perform the write unsynchronized
        if (r != null) {r.write(out);}

        }

    private void closeClient() {
        btCloseGnssReceiverCmd = false;


        if (mConnectThread != null) {
            // Marks disconnected at once, before the thread's own cleanup finishes.
            btDeviceConnected = false;
            mConnectThread.cancel();
        }
    }



    private void connectionFailed() {

        // Example: failing during connect (status 2) gives 4; losing an established link (status
        // 1) gives 3; any other status gives 0.
        if ( btDeviceStatus == 2) {
            btDeviceStatus = 4; }
        else {
            if (btDeviceStatus == 1) {
                btDeviceStatus = 3; }
            else {
                btDeviceStatus = 0;}}
        prevbtDeviceConnected = btDeviceConnected;
        btDeviceConnected = false;
        gnFirstGnssCoordinatesArrived = false;

    }


    /**
     * Unlike connectionFailed, sets status 3 whatever the previous value was.
     */
    private void connectionLost() {

            btDeviceStatus = 3;

        prevbtDeviceConnected = btDeviceConnected;
        btDeviceConnected = false;
        gnFirstGnssCoordinatesArrived = false;

    }


    private void ForwardNewRTCMmessage() {
        // Forwards the last received NTRIP correction bytes to the connected receiver
        BTwrite(gnNtripMsgReceivedBytes);

    }

    /**
     * Lets a bound client call this service's public methods, such as BTwrite, on the running
     * instance.
     */
    public class ConnectedDeviceServiceBinder extends Binder {
        public pcConnectedDeviceService getService() {
            return pcConnectedDeviceService.this;
        }
    }

    private void startBtDiscovery() {

        ActivityCompat.checkSelfPermission(myContext, Manifest.permission.BLUETOOTH_SCAN);



        // Cleared here and set again by the receiver when discovery finishes.
        btDiscoveredDevicesDone = false;

        // Cancelling a running scan first makes each request begin a fresh discovery.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }


        if (!mBluetoothAdapter.isDiscovering()) {
           // Start Bt discovery
            mBluetoothAdapter.startDiscovery();
            // Binding the intent filter to the discovery receiver
            IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            discoverDevicesIntent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // Registered once, on MainActivity's context, not the service's; onDestroy unregisters it.
            if (!mReceiverRegistered) {
                myContext.registerReceiver(mBroadcastReceiver3, discoverDevicesIntent);
                mReceiverRegistered = true;
            }
        }


    }




    /**
     * Resets both flags on every broadcast, so they describe only the latest one. Example: a found
     * named device sets found true; the later finished broadcast sets found false and done true.
     */
    private final BroadcastReceiver mBroadcastReceiver3 = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            btDiscoveredDevicesFound = false;
            btDiscoveredDevicesDone = false;
            final String action = intent.getAction();

            ActivityCompat.checkSelfPermission(myContext, Manifest.permission.BLUETOOTH_CONNECT);

            if (action.equals(BluetoothDevice.ACTION_FOUND)) {


                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();



                // Unnamed devices are skipped and duplicates are matched by name, not address, so
                // a second device with an already listed name is not added.
                if (name != null) {
                    boolean found = false;
                    if (mBTDevices.size()>0) {
                        for (BluetoothDevice iterator_device : mBTDevices) {
                            String iterator_name = iterator_device.getName();
                            // Found is set for an already listed name too, so it means a named
                            // device was seen, not that the list grew.
                            if (name.equals(iterator_name)) {found = true; btDiscoveredDevicesFound = true;}
                        }
                    }
                    if (!found) {
                        // add the name and the MAC to the list
                        mBTDevices.add(device);
                        mBTDeviceNames.add(name);
                        btDiscoveredDevicesFound = true;

                      } }

            }
            else {
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    btDiscoveredDevicesDone = true;
                }
            }
        }
    };

    /**
     * btPairedDevicesDone becomes true at the end even when nothing is bonded, while
     * btPairedDevicesFound then stays false.
     */
    private void populateBTDevicesWithPairedDevices() {

        btPairedDevicesDone = false;
        btPairedDevicesFound = false;

        ActivityCompat.checkSelfPermission(myContext, Manifest.permission.BLUETOOTH_CONNECT);
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // Counts on from the devices already listed, so each one added gets its index in mBTDevices.
        int indexDevice = mBTDevices.size() - 1;

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice iterator_device : pairedDevices) {
                boolean found = false;
                if (mBTDevices.size()>0) {

                        String name = iterator_device.getName();
                        for (BluetoothDevice existing_device : mBTDevices) {

                            String iterator_name = existing_device.getName();

                            if (name.equals(iterator_name)) {btPairedDevicesFound = true; found = true; break;}
                        }
                }
                    if (!found) {
                        // add the name and the MAC to the list
                        mBTDevices.add(iterator_device);
                        String name = iterator_device.getName();
                        String address = iterator_device.getAddress();
                        mBTDeviceNames.add(name);
                        // Example: with 2 devices listed, indexDevice starts at 1 and becomes 2 as
                        // the first new device lands at index 2.
                        indexDevice = indexDevice + 1;
                        btPairedDevicesFound = true;

                        // If by any chance it is the last selected device
                        // make it the current one, even after the first one added was taken
                        if (btDeviceSelectedIndex < 0 || name.equals(btDeviceName)) {
                            // Example: empty list, selection -1, bonded X then Y, btDeviceName is
                            // Y: adding X at index 0 sets the selection to 0, then Y at index 1
                            // matches and sets it to 1.
                            if (name.equals(btDeviceName)) {
                                btDeviceSelectedIndex = indexDevice;
                            } else { btDeviceSelectedIndex = 0;}
                        }

                        }

            }
        }
        btPairedDevicesDone = true;

    }

    /**
     * Stores the selected device's name and address in MainActivity, starts bonding and keeps it
     * as mBTDevice for startBTconnection; a negative index does nothing.
     */
    private void BondSelectedDevice() {

        ActivityCompat.checkSelfPermission(myContext, Manifest.permission.BLUETOOTH_CONNECT);



        String myDeviceName = "";
        String myDeviceAddress = "";
        int btDeviceIndex = btDeviceSelectedIndex;

        mBluetoothAdapter.cancelDiscovery();


        if (btDeviceIndex >= 0) {
            myDeviceName = mBTDevices.get(btDeviceIndex).getName();
            myDeviceAddress = mBTDevices.get(btDeviceIndex).getAddress();

            btDeviceName = myDeviceName;
            btDeviceAddress = myDeviceAddress;

            // createBond returns at once and pairing continues asynchronously; the bond state is
            // not awaited here.
            mBTDevices.get(btDeviceIndex).createBond();
            mBTDevice = mBTDevices.get(btDeviceIndex);
        }

    }


}
