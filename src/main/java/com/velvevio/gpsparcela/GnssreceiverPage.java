/*
 * Runs the GNSS receiver screen. The user picks a Bluetooth receiver from a spinner, connects to
 * it or disconnects from it, enters, checks and saves CORS connection settings, and starts or
 * stops an NtripClientService session. It also shows the current position, the distance to the
 * parcel and the route distance. Nearly all lasting state sits in static fields of MainActivity.
 * Click handlers write status values or request flags there; on platforms before UPSIDE_DOWN_CAKE
 * they call BluetoothClientService directly instead. Three repeating timers, started at the end of
 * onCreateView and cancelled in onDestroyView, poll those fields and repaint the views on the main
 * thread, so handlers and painters must agree on the status codes.
 */
package com.velvevio.gpsparcela;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose view is rebuilt from MainActivity statics in InitPage each time it is created, so
 * a new instance shows the connection state left by an earlier one.
 */
public class GnssreceiverPage extends Fragment {

    /**
     * Image buttons 1 to 7 all get their tooltips in SetLanguageText; buttons 1, 2, 3, 4, 6 and 7
     * each replace this page with another fragment.
     */
    private ImageButton myButton1, myButton2, myButton3, myButton4, myButton5, myButton6, myButton7;
    private TextView myTextBlockParcelDistance,myTextBlockRouteDistance,myTextBlockData;
    private TextView myTextBlockGnssReceiver0, myTextBlockGnssReceiver10, myTextBlockGnssReceiver11;
    private TextView myTextBlockGnssReceiver12, myTextBlockGnssReceiver13, myTextBlockGnssReceiver15;
    /**
     * Shows the receiver position line or the waiting text; displayGnssStatus sets its text colour
     * from the fix indicator.
     */
    private EditText myTextBoxGnssReceiver12;
    private TextView myTextBlockGnssReceiver1,myTextBlockGnssReceiver2,myTextBlockGnssReceiver3,myTextBlockGnssReceiver4,myTextBlockGnssReceiver5;
    /**
     * Form fields in order: caster IP address, port, mount point, user name and password, as read
     * by the save and connect handlers and cleared by the Clear button.
     */
    private EditText myTextBoxGnssReceiver1,myTextBoxGnssReceiver2,myTextBoxGnssReceiver3,myTextBoxGnssReceiver4,myTextBoxGnssReceiver5;
    private TextView myTextBlockMsgGnssReceiver;
    private TextView myTextBlockMsgGnssReceiver2;
    private Button myButtonGnssReceiver1,myButtonGnssReceiver3;
    private Button myButtonGnssReceiver13,myButtonGnssReceiver14;
    private Button myButtonGnssReceiver21,myButtonGnssReceiver22;
    private CheckBox myCheckBoxGnssReceiver1;
    private TextView myTextBlockGnssReceiver21;
    private ImageView myImageGnssReceiver21,myImageGnssReceiver22;
    private ImageButton myButtonGnssReceiver2;
    private TextView myTextErrorMsgGnssReceiver;
    /**
     * Box 23 shows how long the caster session has run as hh:mm:ss, and box 24 shows
     * gnNewRTCMtextTime; displayNtripStatus fills both and empties them on disconnect or failure.
     */
    private EditText myTextBoxGnssReceiver23,myTextBoxGnssReceiver24;
    /**
     * MsgText is shared scratch text: callers set it and then call DisplayMsg, and the
     * timer-driven painters also reuse it. MsgData keeps the last position line built by InitPage.
     */
    private String MsgData, MsgText;

    private static final String TAG = "GnssReceiver";
    /**
     * Wraps MainActivity.mBTDeviceNames itself, not a copy, so names that other code adds to that
     * list appear in the spinner after notifyDataSetChanged.
     */
    private ArrayAdapter<String> mArrayAdapter;
    private Spinner mySpinnerGnssReceiver1;
    private ArrayList<String> mDeviceNames;
    /**
     * Created in onCreateView and used only for direct Bluetooth calls on platforms before
     * UPSIDE_DOWN_CAKE.
     */
    BluetoothClientService mBluetoothConnection;
    /**
     * Replaced by each successful connect click; stopping the session goes through
     * MainActivity.gnCloseNtripClientCmd, not through this reference.
     */
    NtripClientService mNtripClientService;

    BluetoothAdapter mBluetoothAdapter;
    /**
     * Seconds elapsed in the current discovery run. The discovery timer thread writes it and
     * displayDiscoveryGnssReceiver reads it on the main thread.
     */
    int myDiscoveryElapsed;
    /**
     * A single counter shared by every timer that StartMsgClearGnssReceiver starts, so each new
     * call resets it for all of them.
     */
    int myMsgElapsed;
    /**
     * Repeating polling timers, created in onCreateView and cancelled in onDestroyView; their
     * tasks only post UI work to the main looper.
     */
    private Timer locationTimer, statusTimer, pairingTimer;

    /**
     * Context of the container view, kept for toasts, the spinner adapter and permission checks.
     */
    Context thiscontext;

    int iiSendGGAReceiverPosition;


    /**
     * Requested together on the older-platform path; hasPermissions counts the set as held only
     * when every entry is granted.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    private ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract;
    private ActivityResultLauncher<String[]> multiplePermissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the polling tasks, which touch this fragment's views. The one-shot
        // message and discovery timers are not kept here; each cancels itself after its count.
        locationTimer.cancel();
        statusTimer.cancel();
        pairingTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gnssreceiver_page, container, false);

        // The context is taken from the container, so this needs a non-null container at inflation
        // time.
        thiscontext = container.getContext();

        // A fresh client object for each view creation; connection state itself is read back from
        // MainActivity fields, not from this object.
        mBluetoothConnection = new BluetoothClientService();

        myButton1 = rootView.findViewById(R.id.button1);
        myButton2 = rootView.findViewById(R.id.button2);
        myButton3 = rootView.findViewById(R.id.button3);
        myButton4 = rootView.findViewById(R.id.button4);
        myButton5 = rootView.findViewById(R.id.button5);
        myButton6 = rootView.findViewById(R.id.button6);
        myButton7 = rootView.findViewById(R.id.button7);
        myTextBlockParcelDistance = rootView.findViewById(R.id.TextBlockParcelDistance);
        myTextBlockRouteDistance = rootView.findViewById(R.id.TextBlockRouteDistance);
        myTextBlockData = rootView.findViewById(R.id.TextBlockData);
        myTextBlockGnssReceiver0 = rootView.findViewById(R.id.TextBlockGnssReceiver0);
        myTextBlockGnssReceiver10 = rootView.findViewById(R.id.TextBlockGnssReceiver10);
        myTextBlockGnssReceiver11 = rootView.findViewById(R.id.TextBlockGnssReceiver11);
        myTextBlockGnssReceiver12 = rootView.findViewById(R.id.TextBlockGnssReceiver12);
        myTextBlockGnssReceiver13 = rootView.findViewById(R.id.TextBlockGnssReceiver13);
        myTextBlockGnssReceiver15 = rootView.findViewById(R.id.TextBlockGnssReceiver15);
        myTextBoxGnssReceiver12 = rootView.findViewById(R.id.TextBoxGnssReceiver12);
        myTextErrorMsgGnssReceiver = rootView.findViewById(R.id.TextErrorMsgGnssReceiver);
        myTextBlockGnssReceiver1 = rootView.findViewById(R.id.TextBlockGnssReceiver1);
        myTextBlockGnssReceiver2 = rootView.findViewById(R.id.TextBlockGnssReceiver2);
        myTextBlockGnssReceiver3 = rootView.findViewById(R.id.TextBlockGnssReceiver3);
        myTextBlockGnssReceiver4 = rootView.findViewById(R.id.TextBlockGnssReceiver4);
        myTextBlockGnssReceiver5 = rootView.findViewById(R.id.TextBlockGnssReceiver5);
        myTextBoxGnssReceiver1 = rootView.findViewById(R.id.TextBoxGnssReceiver1);
        myTextBoxGnssReceiver2 = rootView.findViewById(R.id.TextBoxGnssReceiver2);
        myTextBoxGnssReceiver3 = rootView.findViewById(R.id.TextBoxGnssReceiver3);
        myTextBoxGnssReceiver4 = rootView.findViewById(R.id.TextBoxGnssReceiver4);
        myTextBoxGnssReceiver5 = rootView.findViewById(R.id.TextBoxGnssReceiver5);
        myTextBlockMsgGnssReceiver = rootView.findViewById(R.id.TextBlockMsgGnssReceiver);
        myTextBlockMsgGnssReceiver2 = rootView.findViewById(R.id.TextBlockMsgGnssReceiver2);
        myButtonGnssReceiver1 = rootView.findViewById(R.id.buttonGnssReceiver1);
        myButtonGnssReceiver3 = rootView.findViewById(R.id.buttonGnssReceiver3);
        myButtonGnssReceiver2 = rootView.findViewById(R.id.buttonGnssReceiver2);
        myButtonGnssReceiver13 = rootView.findViewById(R.id.buttonGnssReceiver13);
        myButtonGnssReceiver14 = rootView.findViewById(R.id.buttonGnssReceiver14);
        myButtonGnssReceiver21 = rootView.findViewById(R.id.buttonGnssReceiver21);
        myButtonGnssReceiver22 = rootView.findViewById(R.id.buttonGnssReceiver22);
        myTextBoxGnssReceiver23 = rootView.findViewById(R.id.TextBoxGnssReceiver23);
        myTextBoxGnssReceiver24 = rootView.findViewById(R.id.TextBoxGnssReceiver24);
        myCheckBoxGnssReceiver1 = rootView.findViewById(R.id.CheckBoxGnssReceiver1);
        myTextBlockGnssReceiver21 = rootView.findViewById(R.id.TextBlockGnssReceiver21);
        myImageGnssReceiver21 = rootView.findViewById(R.id.ImageGnssReceiver21);
        myImageGnssReceiver22 = rootView.findViewById(R.id.ImageGnssReceiver22);

        mySpinnerGnssReceiver1 = rootView.findViewById(R.id.SpinnerGnssReceiver1);

        // Uses the standard platform item and dropdown layouts; the list it shows is the shared
        // device-name list in MainActivity.
        mArrayAdapter = new ArrayAdapter<String>(thiscontext, android.R.layout.simple_spinner_item, MainActivity.mBTDeviceNames);
        mArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinnerGnssReceiver1.setAdapter(mArrayAdapter);

        // Used only by EnableBT to check whether Bluetooth is switched on.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Each navigation button replaces whatever is in content_frame with a new page and adds
        // the transaction to the back stack, so Back returns to this page.
        myButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPage mLoginPage = new LoginPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mLoginPage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TablePage mTablePage = new TablePage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mTablePage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the parcel has points, the centring and parcel-draw flags are set before
                // the transaction commits; with no points, centring is turned off.
                if (MainActivity.pcNumberOfPoints > 0) {
                    MainActivity.myMapCenterMode = true;
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0;
                }
                else {
                    MainActivity.myMapCenterMode = false;
                }
                MapsFragment mMapsFragment = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mMapsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the map with centring mode off, whatever the parcel holds.
                MainActivity.myMapCenterMode = false;
                MapsFragment mMapsFragment = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mMapsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsPage mSettingsPage = new SettingsPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mSettingsPage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPage mMenuPage = new MenuPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mMenuPage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButtonGnssReceiver1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When already connected, the click only reports the connected device name and
                // changes no state.
                if (MainActivity.btDeviceConnected) {
                    MsgText = MainActivity.trConnected[MainActivity.myLanguageIndex] + MainActivity.btDeviceName;
                    DisplayMsg();
                    Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
                    return;
                }
                // An index of -1 means no receiver has been chosen. With a choice made, the login
                // check decides whether the connection starts.
                if (MainActivity.btDeviceSelectedIndex > -1) {
                if (!MainActivity.myPaymentDone)
                {
                    MsgText = MainActivity.trPleaseLogin[MainActivity.myLanguageIndex];
                    DisplayMsg();
                    Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
                }
                else {
                    MsgText = "";
                    DisplayMsg();
                    // The previous status is stored before the new one is set, and the buttons
                    // swap so only the stop button shows while connecting.
                    MainActivity.btPrevConnectionStatus = MainActivity.btConnectionStatus;
                    MainActivity.btConnectionStatus = 1;
                    myButtonGnssReceiver1.setVisibility(View.INVISIBLE);
                    myButtonGnssReceiver3.setVisibility(View.VISIBLE);
                    // On UPSIDE_DOWN_CAKE and later the request is left as a MainActivity flag for
                    // other code to act on; earlier platforms call the service here. The same
                    // split is used for discovery, bonding and the paired-device lookup.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        MainActivity.btConnectDeviceCmd = true;
                    }
                    else {
                        mBluetoothConnection.startBTconnection();
                    }
                }
                return;
                }
                // With no receiver chosen, the user is asked to start discovery, both in the
                // message line and in the error line, which StartMsgClearGnssReceiver hides about
                // five seconds later.
                MsgText = MainActivity.trStartBluetoothDeviceDiscovery[MainActivity.myLanguageIndex];
                DisplayMsg();
                myTextErrorMsgGnssReceiver.setText(MainActivity.trStartBluetoothDeviceDiscovery[MainActivity.myLanguageIndex]);
                myTextErrorMsgGnssReceiver.setVisibility(View.VISIBLE);
                StartMsgClearGnssReceiver();
            }
        });

        myButtonGnssReceiver3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Stopping sets status 0 and swaps the buttons back at once, without waiting
                    // for the link to close.
                    MainActivity.btPrevConnectionStatus = MainActivity.btConnectionStatus;
                    MainActivity.btConnectionStatus = 0;
                    myButtonGnssReceiver3.setVisibility(View.INVISIBLE);
                    myButtonGnssReceiver1.setVisibility(View.VISIBLE);
                    // Both branches set the same close flag, so closing the receiver never depends
                    // on the platform version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        MainActivity.btCloseGnssReceiverCmd = true;
                    }
                    else {
                        MainActivity.btCloseGnssReceiverCmd = true;
                    }
                    // Stopping the receiver also ends a running caster session, resets the caster
                    // buttons and empties the position box.
                    if (MainActivity.gnNtripClientConnected) {
                        MainActivity.gnPrevCorsConnectionStatus = MainActivity.gnCorsConnectionStatus;
                        MainActivity.gnCorsConnectionStatus = 0;
                        myButtonGnssReceiver22.setVisibility(View.INVISIBLE);
                        myImageGnssReceiver22.setVisibility(View.INVISIBLE);
                        myButtonGnssReceiver21.setVisibility(View.VISIBLE);
                        myImageGnssReceiver21.setVisibility(View.VISIBLE);
                        myTextBoxGnssReceiver12.setText("");
                        MainActivity.gnCloseNtripClientCmd = true;
                    }
                }
        });

        myButtonGnssReceiver2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discovery is refused while a receiver is connected; only the connected device
                // name is shown.
                if (MainActivity.btDeviceConnected) {
                    MsgText = MainActivity.trConnected[MainActivity.myLanguageIndex] + MainActivity.btDeviceName;
                    myTextErrorMsgGnssReceiver.setText(MsgText);
                    myTextErrorMsgGnssReceiver.setVisibility(View.VISIBLE);
                    StartMsgClearGnssReceiver();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    MainActivity.btDiscoverDevicesStartCmd = true;
                }
                else {
                    mBluetoothConnection.startBtDiscovery();
                }
                MsgText = MainActivity.trPleaseWait[MainActivity.myLanguageIndex];
                DisplayMsg();
                myTextErrorMsgGnssReceiver.setText(MsgText);
                myTextErrorMsgGnssReceiver.setVisibility(View.VISIBLE);
                StartMsgClearGnssReceiver();
                // Opening the spinner dropdown lets names appear as they are found.
                // StartDiscoveryGnssReceiver then refreshes the adapter each second and stops
                // discovery after about ten seconds.
                mySpinnerGnssReceiver1.performClick();
                StartDiscoveryGnssReceiver();
            }
        });

        myButtonGnssReceiver13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving requires login; the form is not read or checked until then.
                if (!MainActivity.myPaymentDone)
                {
                    MsgText = MainActivity.trPleaseLogin[MainActivity.myLanguageIndex];
                    DisplayMsg();
                    Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
                    return;
                }

                String MyPassword = myTextBoxGnssReceiver5.getText().toString();
                String MyUserName = myTextBoxGnssReceiver4.getText().toString();
                String MyMountPoint = myTextBoxGnssReceiver3.getText().toString();
                String MyPort = myTextBoxGnssReceiver2.getText().toString(); // PORT NUMBER INT
                String MyCorsDomain = myTextBoxGnssReceiver1.getText().toString(); // IPAddress

                // CheckCorsSettings shows its own error message and toast, so on failure this
                // handler just returns and nothing is saved.
                Boolean InputTestPassed = CheckCorsSettings(MyCorsDomain, MyPort, MyMountPoint, MyUserName,MyPassword);

                if (!InputTestPassed){
                    return;
                }
                // SAVE VALID SETTINGS
                MainActivity.gnIPaddress = MyCorsDomain;
                MainActivity.gnPort = MyPort;
                MainActivity.gnMountPoint = MyMountPoint;
                MainActivity.gnUserName = MyUserName;
                MainActivity.gnPassword = MyPassword;
                // The checkbox is stored as 1 or 0; displayNtripStatus only reports sent GGA
                // positions while this value is above 0.
                MainActivity.gnSendGGAReceiverPosition = myCheckBoxGnssReceiver1.isChecked() ? 1 : 0;

                // The MainActivity fields are all updated before Write is called.
                GNfile mGNfile = new GNfile();
                mGNfile.Write();

                MsgText = MainActivity.trSettingsAreSaved[MainActivity.myLanguageIndex];
                DisplayMsg();
                Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
            }
        });

        myButtonGnssReceiver14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear only empties the form and unticks the checkbox. The stored MainActivity
                // settings stay as they were, so a connect click right after Clear fails the match
                // check until the settings are saved again.
                myTextBoxGnssReceiver1.setText(""); // CorsDomain
                myTextBoxGnssReceiver2.setText(""); // Port Number
                myTextBoxGnssReceiver3.setText(""); // Mount Point
                myTextBoxGnssReceiver4.setText(""); // UserName
                myTextBoxGnssReceiver5.setText(""); // Password
                myCheckBoxGnssReceiver1.setChecked(false);
            }
        });

        myCheckBoxGnssReceiver1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCheckBoxGnssReceiver1.isChecked()) {
                    iiSendGGAReceiverPosition = 1;
                }
                else{
                    iiSendGGAReceiverPosition = 0;
                }
            }
        });

        myButtonGnssReceiver21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connecting to the caster passes three gates in order: login, a connected
                // receiver, and the first GNSS coordinates having arrived. Each failure shows a
                // message and a toast.
                Boolean InputTestPassed = false;

                if (!MainActivity.myPaymentDone)
                {
                    MsgText = MainActivity.trPleaseLogin[MainActivity.myLanguageIndex];
                    DisplayMsg();
                    Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
                    return;
                }

                if (!MainActivity.btDeviceConnected) {
                    MsgText = MainActivity.trFirstConnectToGnssReceiver[MainActivity.myLanguageIndex];
                    DisplayMsg();
                    Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
                    return;
                }

                if (!MainActivity.gnFirstGnssCoordinatesArrived) {
                    MsgText = MainActivity.trWaitForGnss[MainActivity.myLanguageIndex];
                    DisplayMsg();
                    Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
                    return;
                }

                String MyPassword = myTextBoxGnssReceiver5.getText().toString();
                String MyUserName = myTextBoxGnssReceiver4.getText().toString();
                String MyMountPoint = myTextBoxGnssReceiver3.getText().toString();
                String MyPort = myTextBoxGnssReceiver2.getText().toString(); // PORT NUMBER INT
                String MyCorsDomain = myTextBoxGnssReceiver1.getText().toString(); // IPAddress

                // Every form field must equal the last saved value, so unsaved edits force a save
                // first. For example, changing the port from 2101 to 2102 without saving is
                // rejected with the save-settings message.
                String MyIPaddress = MainActivity.gnIPaddress;
                String MyPortNumber = MainActivity.gnPort;
                String MyCorsMountPoint = MainActivity.gnMountPoint;
                String MyCorsUserName = MainActivity.gnUserName;
                String MyCorsPassword = MainActivity.gnPassword;

                InputTestPassed = false;
                if (MyIPaddress.equals(MyCorsDomain)) {
                    if(MyPortNumber.equals(MyPort)){
                        if(MyCorsMountPoint.equals(MyMountPoint)){
                            if (MyCorsUserName.equals(MyUserName)){
                                if (MyCorsPassword.equals(MyPassword)){
                                    InputTestPassed = true;}}}}
                }

                if (!InputTestPassed) {
                    MsgText = MainActivity.trSaveSettings[MainActivity.myLanguageIndex];
                    DisplayMsg();
                    Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
                    return;
                }

                // The form is checked again even though it matches the saved settings, so a bad
                // stored value still stops the connection here.
                InputTestPassed = CheckCorsSettings(MyCorsDomain, MyPort, MyMountPoint, MyUserName,MyPassword);

                if (!InputTestPassed){
                    return;
                }

                MainActivity.gnPrevCorsConnectionStatus = MainActivity.gnCorsConnectionStatus;
                MainActivity.gnCorsConnectionStatus = 1;
                myButtonGnssReceiver21.setVisibility(View.INVISIBLE);
                myImageGnssReceiver21.setVisibility(View.INVISIBLE);
                myButtonGnssReceiver22.setVisibility(View.VISIBLE);
                myImageGnssReceiver22.setVisibility(View.VISIBLE);

                // This parse cannot throw at this point, because CheckCorsSettings has already
                // parsed the same port string without error.
                int portNumberInt = Integer.parseInt(MyPort);

                // A new service is built from the form values, which equal the saved ones here,
                // and started at once.
                mNtripClientService = new NtripClientService(MyCorsDomain, portNumberInt, MyMountPoint, MyUserName, MyPassword);
                mNtripClientService.startClient();
            }
        });

        myButtonGnssReceiver22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping records the previous caster status, sets it to 0, swaps the buttons and
                // leaves the actual close to the flag.
                MainActivity.gnPrevCorsConnectionStatus = MainActivity.gnCorsConnectionStatus;
                MainActivity.gnCorsConnectionStatus = 0;
                myButtonGnssReceiver22.setVisibility(View.INVISIBLE);
                myImageGnssReceiver22.setVisibility(View.INVISIBLE);
                myButtonGnssReceiver21.setVisibility(View.VISIBLE);
                myImageGnssReceiver21.setVisibility(View.VISIBLE);
                MainActivity.gnCloseNtripClientCmd = true;
            }
        });

        mySpinnerGnssReceiver1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selection changes are ignored while connected, so the recorded device cannot
                // change during a connection.
                String item = adapterView.getItemAtPosition(position).toString();
                // The flag swallows exactly one callback, the one caused by a programmatic
                // selection in the pairing painter, and is cleared so the next real pick goes
                // through.
                if (MainActivity.isSpinnerGnssReceiver1SelectionForbidden) {
                    MainActivity.isSpinnerGnssReceiver1SelectionForbidden = false;
                    return;
                }
                if (MainActivity.btDeviceConnected) {
                    return;
                }
                // The index recorded here is what the connect button checks and what InitPage
                // restores to the spinner later.
                MainActivity.btSelectedDeviceName = item;
                MainActivity.btDeviceSelectedIndex = position;
                MsgText = MainActivity.trSelectedBluetoothReceiver[MainActivity.myLanguageIndex] + ": " + MainActivity.btSelectedDeviceName;
                DisplayMsg();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    MainActivity.btBondSelectedDeviceCmd = true;
                }
                else {
                    mBluetoothConnection.BondSelectedDevice();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Labels are set before InitPage, which then sets visibility and content; EnableBT only
        // adds a warning if Bluetooth is off.
        SetLanguageText();
        InitPage();
        EnableBT();

        // Paired devices are looked up only when no receiver is connected, so reopening the page
        // during a connection leaves the list alone.
        if(!MainActivity.btDeviceConnected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                MainActivity.btFindPairedDevicesCmd = true;
            } else {
                // The launcher is registered, and missing permissions are requested. The paired
                // list is filled straight away as well, and filled again from the callback once
                // every requested permission is granted.
                multiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
                multiplePermissionLauncher = registerForActivityResult(multiplePermissionsContract, isGranted -> {
                    // The result map holds one boolean per permission; any false entry skips
                    // filling the list.
                    if (!isGranted.containsValue(false)) {
                        mBluetoothConnection.populateBTDevicesWithPairedDevices();
                    }
                });
                askPermissions(multiplePermissionLauncher);
                mBluetoothConnection.populateBTDevicesWithPairedDevices();
            }
        }

        // These timers keep the page in step with state that other code writes into MainActivity,
        // while its view lasts: onDestroyView cancels them.
        StartLocationServiceTimer();
        StartStatusServiceTimer();
        StartPairingServiceTimer();

        return rootView;
    }

    /**
     * The system request is launched only when at least one permission in the set is missing.
     */
    private void askPermissions(ActivityResultLauncher<String[]> multiplePermissionLauncher) {
        if (!hasPermissions(PERMISSIONS)) {
            multiplePermissionLauncher.launch(PERMISSIONS);
        }
    }
    /**
     * Returns false for a null array, true for an empty one, and false as soon as any permission
     * is not granted.
     */
    private boolean hasPermissions(String[] PERMISSIONS) {
        if (PERMISSIONS != null) {
            for (String permission : PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(thiscontext, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the page from MainActivity statics: receiver button pair and device status, the
     * position line, the spinner selection, the saved caster form and the caster button pair.
     */
    private void InitPage() {

        if (MainActivity.btDeviceConnected) {
            myButtonGnssReceiver1.setVisibility(View.INVISIBLE);
            myButtonGnssReceiver3.setVisibility(View.VISIBLE);
            // displayGnssStatus reads btDeviceStatus, so it starts at 1 or 0 here to match the
            // connection flag.
            MainActivity.btDeviceStatus = 1;
        }
        else {
            myButtonGnssReceiver1.setVisibility(View.VISIBLE);
            myButtonGnssReceiver3.setVisibility(View.INVISIBLE);
            MainActivity.btDeviceStatus = 0;
        }

        // Shows whatever MsgData this instance already holds before it is rebuilt below.
        myTextBoxGnssReceiver12.setText(MsgData);

        if (MainActivity.btDeviceConnected) {
            if (MainActivity.gnFirstGnssCoordinatesArrived) {
                // The fix indicator is shown raw here, for example "[4]", while displayGnssStatus
                // later replaces it with a letter.
                MsgData = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + MainActivity.gnNewPositionFixIndicator + "]{" + MainActivity.gnNewNumberOfSatellites + "}";
            }
            else {
                // SHOW UTC TIME OR AN MESSAGE "WAITING FOR GNSS RECEIVER"
                int Lentxt = MainActivity.myNewTextTime.length();
                // Only the last eight characters of myNewTextTime are kept, and only when the text
                // is longer than eight; otherwise tm stays empty and the line starts with a space.
                String tm = "";
                if (Lentxt > 8) {
                    tm = MainActivity.myNewTextTime.substring(Lentxt - 8, Lentxt);
                }
                MsgData = tm + " " + MainActivity.trWaitForGnss[MainActivity.myLanguageIndex];
                myTextBoxGnssReceiver12.setTextColor(Color.parseColor("#000000"));
            }
            myTextBoxGnssReceiver12.setText(MsgData);
        }
        else {
            myTextBoxGnssReceiver12.setText("");
        }
        // When no receiver is connected, GNfile's OpenRead runs before the form is filled from
        // gnConfigurationDone below.
        if (!MainActivity.btDeviceConnected) {
            GNfile mGNfile = new GNfile();
            mGNfile.OpenRead();
        }

        // A recorded selection of 0 or more is shown again in the spinner.
        if (MainActivity.btDeviceSelectedIndex>=0) {
            mySpinnerGnssReceiver1.setSelection(MainActivity.btDeviceSelectedIndex,true);
        }

        // The form is filled only when gnConfigurationDone is set; otherwise it keeps its layout
        // defaults.
        if (MainActivity.gnConfigurationDone) {
            myTextBoxGnssReceiver1.setText(MainActivity.gnIPaddress);
            myTextBoxGnssReceiver2.setText(MainActivity.gnPort);
            myTextBoxGnssReceiver3.setText(MainActivity.gnMountPoint);
            myTextBoxGnssReceiver4.setText(MainActivity.gnUserName);
            myTextBoxGnssReceiver5.setText(MainActivity.gnPassword);
            // A stored 0 leaves the checkbox unticked, and any other value ticks it.
            if (MainActivity.gnSendGGAReceiverPosition==0){
                myCheckBoxGnssReceiver1.setChecked(false);
            }
            else {
                myCheckBoxGnssReceiver1.setChecked(true);
            }
        }

        // Only status 1 shows the caster stop pair; every other status shows the connect pair.
        if (MainActivity.gnCorsConnectionStatus==1) {
            myButtonGnssReceiver21.setVisibility(View.INVISIBLE);
            myImageGnssReceiver21.setVisibility(View.INVISIBLE);
            myButtonGnssReceiver22.setVisibility(View.VISIBLE);
            myImageGnssReceiver22.setVisibility(View.VISIBLE);
        }
        else {
            myButtonGnssReceiver22.setVisibility(View.INVISIBLE);
            myImageGnssReceiver22.setVisibility(View.INVISIBLE);
            myButtonGnssReceiver21.setVisibility(View.VISIBLE);
            myImageGnssReceiver21.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each label is looked up in its tr array by myLanguageIndex, so every array used here needs
     * an entry at that index.
     */
    private void SetLanguageText() {
        myButton1.setTooltipText(MainActivity.trLogin[MainActivity.myLanguageIndex]);
        myButton2.setTooltipText(MainActivity.trLandParcelData[MainActivity.myLanguageIndex]);
        myButton3.setTooltipText(MainActivity.trMyParcel[MainActivity.myLanguageIndex]);
        myButton4.setTooltipText(MainActivity.trMyLocation[MainActivity.myLanguageIndex]);
        myButton5.setTooltipText(MainActivity.trMapType[MainActivity.myLanguageIndex]);
        myButton6.setTooltipText(MainActivity.trSettings[MainActivity.myLanguageIndex]);
        myButton7.setTooltipText(MainActivity.trMenu[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver10.setText(MainActivity.trCentimeterAccuracy[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver11.setText(MainActivity.trSelectBluetoothReceiver[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver13.setText(MainActivity.trDiscoverBluetoothDevice[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver15.setText(MainActivity.trCorsReferenceStations[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver1.setText(MainActivity.trIPaddress[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver2.setText(MainActivity.trPortNumber[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver3.setText(MainActivity.trMountPoint[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver4.setText(MainActivity.trUserName[MainActivity.myLanguageIndex]);
        myTextBlockGnssReceiver5.setText(MainActivity.trPassword[MainActivity.myLanguageIndex]);
        myCheckBoxGnssReceiver1.setText(MainActivity.trSendGGA[MainActivity.myLanguageIndex]);
        myButtonGnssReceiver1.setText(MainActivity.trConnectToGnssReceiver[MainActivity.myLanguageIndex]);
        myButtonGnssReceiver3.setText(MainActivity.trStopConnection[MainActivity.myLanguageIndex]);
        myButtonGnssReceiver21.setText(MainActivity.trConnectToNetwork[MainActivity.myLanguageIndex]);
        myButtonGnssReceiver22.setText(MainActivity.trStopConnection[MainActivity.myLanguageIndex]);
        myButtonGnssReceiver13.setText(MainActivity.trSave[MainActivity.myLanguageIndex]);
        myButtonGnssReceiver14.setText(MainActivity.trClear[MainActivity.myLanguageIndex]);
    }

    /**
     * Only warns in the error line, which clears after about five seconds; it does not switch
     * Bluetooth on.
     */
    public void EnableBT(){
        if (!mBluetoothAdapter.isEnabled()){
            myTextErrorMsgGnssReceiver.setText(MainActivity.trTurnOnBluetooth[MainActivity.myLanguageIndex]);
            myTextErrorMsgGnssReceiver.setVisibility(View.VISIBLE);
            StartMsgClearGnssReceiver();
        }
    }

    /**
     * Callers set MsgText first. This must run on the main thread, which is why timer paths reach
     * it through a posted Runnable.
     */
    private void DisplayMsg() {
        myTextBlockMsgGnssReceiver.setText(MsgText);
    }

    /**
     * The task first runs after one second and then every second. On its fifth run the counter
     * exceeds 4, so the timer cancels itself and the error line is cleared, about five seconds
     * after the call.
     */
    private void StartMsgClearGnssReceiver() {
        myMsgElapsed = 0;
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                myMsgElapsed++;
                if (myMsgElapsed > 4) {
                    timer.cancel(); // stop timer
                    displayMsgClearGnssReceiver();
                }
            }
        };
        // public void schedule (TimerTask task, long delay, long period) //Schedule a task for repeated fixed-delay execution after a specific delay has passed.
        // delay - delay in milliseconds before task is to be executed.
        // period - time in milliseconds between successive task executions.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Timer tasks run on a background thread, so the view changes are posted to the main looper.
     */
    private void displayMsgClearGnssReceiver() { // The Handler class allow us to communicate back with the View in the main thread:
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                myTextErrorMsgGnssReceiver.setVisibility(View.INVISIBLE);
                myTextErrorMsgGnssReceiver.setText("");
            }
        });
    }

    /**
     * Runs one to nine refresh the adapter and the countdown text. On the tenth run, about ten
     * seconds in, discovery is stopped and the timer cancels itself.
     */
    private void StartDiscoveryGnssReceiver() {
        myDiscoveryElapsed = 0;
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                myDiscoveryElapsed++;
                if (myDiscoveryElapsed > 9) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        MainActivity.btDiscoverDevicesStopCmd = true;
                    }
                    else {
                        mBluetoothConnection.StopDiscovery();
                    }
                    timer.cancel(); // stop timer
                }
                else {
                    //Show elapsed time to screen
                    displayDiscoveryGnssReceiver();
                }
            }
        };
        // public void schedule (TimerTask task, long delay, long period) //Schedule a task for repeated fixed-delay execution after a specific delay has passed.
        // delay - delay in milliseconds before task is to be executed.
        // period - time in milliseconds between successive task executions.
        timer.schedule(task, 1000, 1000);
    }
    private void displayDiscoveryGnssReceiver() { // The Handler class allow us to communicate back with the View in the main thread:
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                mArrayAdapter.notifyDataSetChanged();
                //Show elapsed time to screen
                if (myDiscoveryElapsed < 9) {
                    MsgText = " " + myDiscoveryElapsed + "/10 sec";
                }
                else {
                    MsgText = " ";
                }
                DisplayMsg();
            }
        });
    }

    /**
     * Starts after two seconds and repeats every second. Each run is skipped until either the
     * first phone GPS coordinates or the first GNSS coordinates have arrived.
     */
    private void StartLocationServiceTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if ((!MainActivity.myFirstGpsCoordinatesArrived) && (!MainActivity.gnFirstGnssCoordinatesArrived)) {
                    return;
                }
                displayLocationServiceTimer();
            }
        };
        locationTimer = new Timer();
        // public void schedule (TimerTask task, long delay, long period) //Schedule a task for repeated fixed-delay execution after a specific delay has passed.
        // delay - delay in milliseconds before task is to be executed.
        // period - time in milliseconds between successive task executions.
        locationTimer.schedule(task, 2000, 1000);
    }

    private void displayLocationServiceTimer() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                CheckNewCoordinates();
            }});
    }

    /**
     * Starts after two seconds and repeats every 200 ms, always posting the check, so Bluetooth
     * results from other code show up within about a fifth of a second.
     */
    private void StartPairingServiceTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                displayPairingServiceTimer();
            }
        };
        pairingTimer = new Timer();
        // public void schedule (TimerTask task, long delay, long period) //Schedule a task for repeated fixed-delay execution after a specific delay has passed.
        // delay - delay in milliseconds before task is to be executed.
        // period - time in milliseconds between successive task executions.
        pairingTimer.schedule(task, 2000, 200);
    }

    private void displayPairingServiceTimer() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Each result flag is set back to false as soon as it is read, so each result is
                // handled only once.
                if(MainActivity.btPairedDevicesDone) {
                    MainActivity.btPairedDevicesDone = false;
                    if(MainActivity.btPairedDevicesFound) {
                        MainActivity.btPairedDevicesFound = false;
                        // This flag is set before each programmatic setSelection that changes the
                        // selection, so onItemSelected skips that callback. As a result the bond
                        // below runs once and is not repeated from the listener. A setSelection to
                        // the position already shown calls no listener, so the flag is then cleared.
                        MainActivity.isSpinnerGnssReceiver1SelectionForbidden = true;
                            mArrayAdapter.notifyDataSetChanged();
                            // With nothing chosen yet, the first paired device is picked
                            // automatically.
                            if (MainActivity.btDeviceSelectedIndex < 0) {
                                MainActivity.isSpinnerGnssReceiver1SelectionForbidden = mySpinnerGnssReceiver1.getSelectedItemPosition() != 0;
                                MainActivity.btDeviceSelectedIndex = 0;
                                mySpinnerGnssReceiver1.setSelection(MainActivity.btDeviceSelectedIndex,true);
                            }
                            else{
                                MainActivity.isSpinnerGnssReceiver1SelectionForbidden = mySpinnerGnssReceiver1.getSelectedItemPosition() != MainActivity.btDeviceSelectedIndex;
                                mySpinnerGnssReceiver1.setSelection(MainActivity.btDeviceSelectedIndex,true);
                            }
                            // The name is read from the shared list at the chosen index, reported
                            // like a manual pick, and bonding is requested once from here.
                            MainActivity.btSelectedDeviceName = MainActivity.mBTDeviceNames.get(MainActivity.btDeviceSelectedIndex);
                            MsgText = MainActivity.trSelectedBluetoothReceiver[MainActivity.myLanguageIndex] + ": " + MainActivity.btSelectedDeviceName;
                            DisplayMsg();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                MainActivity.btBondSelectedDeviceCmd = true;
                            }
                            else {
                                mBluetoothConnection.BondSelectedDevice();
                            }
                    }
                    else {
                        // No paired receiver was found, so the user is sent to discovery with the
                        // same prompt the connect button gives.
                        MsgText = MainActivity.trStartBluetoothDeviceDiscovery[MainActivity.myLanguageIndex];
                        DisplayMsg();
                        myTextErrorMsgGnssReceiver.setText(MainActivity.trStartBluetoothDeviceDiscovery[MainActivity.myLanguageIndex]);
                        myTextErrorMsgGnssReceiver.setVisibility(View.VISIBLE);
                        StartMsgClearGnssReceiver();
                    }
                }
                // Both discovery flags only refresh the spinner, since the names are already in
                // the shared list.
                if (MainActivity.btDiscoveredDevicesDone) {
                    MainActivity.btDiscoveredDevicesDone = false;
                    mArrayAdapter.notifyDataSetChanged();
                }
                if (MainActivity.btDiscoveredDevicesFound) {
                    MainActivity.btDiscoveredDevicesFound = false;
                    mArrayAdapter.notifyDataSetChanged();
                }
                }
        });
    }

    /**
     * Uses the same two-second delay, one-second period and coordinate gate as the location timer.
     */
    private void StartStatusServiceTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if ((!MainActivity.myFirstGpsCoordinatesArrived) && (!MainActivity.gnFirstGnssCoordinatesArrived) ){
                    return;
                }
                displayStatusServiceTimer();
            }
        };
        statusTimer = new Timer();
        // public void schedule (TimerTask task, long delay, long period) //Schedule a task for repeated fixed-delay execution after a specific delay has passed.
        // delay - delay in milliseconds before task is to be executed.
        // period - time in milliseconds between successive task executions.
        statusTimer.schedule(task, 2000, 1000);
    }

    private void displayStatusServiceTimer() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Both painters run in each tick, so receiver and caster status refresh together
                // once a second.
                displayGnssStatus();
                displayNtripStatus();
            }});
    }

    /**
     * Paints the receiver status from btDeviceStatus. Values other than 0 to 4 leave the page as
     * it is.
     */
    private void displayGnssStatus() {
        String StatusText, PositionText, Dnvalue;

        switch (MainActivity.btDeviceStatus) {
            case 0: // Not Connected
                StatusText = MainActivity.trNotConnected[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver12.setText(StatusText);
                break;
            case 1: // Connected
                // The stop button is enabled on each connected tick, so a button disabled
                // elsewhere comes back while connected.
                myButtonGnssReceiver3.setEnabled(true);
                StatusText = MainActivity.trConnected[MainActivity.myLanguageIndex] + MainActivity.btDeviceName;
                myTextBlockGnssReceiver12.setText(StatusText);
                Dnvalue = MainActivity.gnNewPositionFixIndicator;
                // Known fix indicators map to a letter and a colour, for example "4" becomes "F"
                // in blue; any other value is shown unchanged in black.
                if (MainActivity.gnNewPositionFixIndicator.equals("4")) {
                    Dnvalue = "F"; // RTK Fixed
                    myTextBoxGnssReceiver12.setTextColor(Color.parseColor("#0000FF")); // blue
                }
                else if (MainActivity.gnNewPositionFixIndicator.equals("5")) {
                    Dnvalue = "E"; // RTK Float
                    myTextBoxGnssReceiver12.setTextColor(Color.parseColor("#007FFF")); // azure
                }
                else if (MainActivity.gnNewPositionFixIndicator.equals("2")) {
                    Dnvalue = "D"; // DGNSS
                    myTextBoxGnssReceiver12.setTextColor(Color.parseColor("#000000")); // black
                }
                else if (MainActivity.gnNewPositionFixIndicator.equals("1")) {
                    Dnvalue = "N"; // No Dif
                    myTextBoxGnssReceiver12.setTextColor(Color.parseColor("#000000")); // black
                }
                else {
                    Dnvalue = MainActivity.gnNewPositionFixIndicator;
                    myTextBoxGnssReceiver12.setTextColor(Color.parseColor("#000000")); // black
                }
                // Once coordinates have arrived, the line reads (longitude;latitude)[fix
                // letter]{satellites}; before that it shows the time tail and the waiting text.
                if (MainActivity.gnFirstGnssCoordinatesArrived) {
                    PositionText = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + Dnvalue + "]{" + MainActivity.gnNewNumberOfSatellites + "}";
                }
                else {
                    // SHOW UTC TIME OR AN MESSAGE "WAITING FOR GNSS RECEIVER"
                    int Lentxt = MainActivity.myNewTextTime.length();
                    String tm = "";
                    if (Lentxt > 8) {
                        tm = MainActivity.myNewTextTime.substring(Lentxt - 8, Lentxt);
                    }
                    PositionText = tm + " " + MainActivity.trWaitForGnss[MainActivity.myLanguageIndex];
                    myTextBoxGnssReceiver12.setTextColor(Color.parseColor("#000000")); // black
                }
                // SHOW LATITUDE AND LONGITUDE OR AN MESSAGE "WAITING FOR GNSS RECEIVER"
                myTextBoxGnssReceiver12.setText(PositionText);
                break;
            // While connecting, the position box is emptied so no stale position shows.
            case 2:
                StatusText = MainActivity.trConnecting[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver12.setText(StatusText);
                myTextBoxGnssReceiver12.setText("");
                break;
            // A dropped link returns the page to idle: status 0, connect button shown, and any
            // caster session closed, since corrections need the receiver.
            case 3:
                StatusText = MainActivity.trDisconnected[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver12.setText(StatusText);
                myTextBoxGnssReceiver12.setText("");
                MainActivity.btPrevConnectionStatus = MainActivity.btConnectionStatus;
                MainActivity.btConnectionStatus = 0;
                myButtonGnssReceiver3.setVisibility(View.INVISIBLE);
                myButtonGnssReceiver1.setVisibility(View.VISIBLE);
                myButtonGnssReceiver3.setEnabled(true);
                if (MainActivity.gnNtripClientConnected) {
                    MainActivity.gnPrevCorsConnectionStatus = MainActivity.gnCorsConnectionStatus;
                    MainActivity.gnCorsConnectionStatus = 0;
                    myButtonGnssReceiver22.setVisibility(View.INVISIBLE);
                    myImageGnssReceiver22.setVisibility(View.INVISIBLE);
                    myButtonGnssReceiver21.setVisibility(View.VISIBLE);
                    myImageGnssReceiver21.setVisibility(View.VISIBLE);
                    myTextBoxGnssReceiver12.setText("");
                    MainActivity.gnCloseNtripClientCmd = true;
                }
                break;
            // A failed connection also returns to idle, but unlike the case above it neither
            // empties the position box nor closes a caster session.
            case 4:
                StatusText = MainActivity.trCanNotConnect[MainActivity.myLanguageIndex] + MainActivity.btDeviceName;
                myTextBlockGnssReceiver12.setText(StatusText);
                MainActivity.btPrevConnectionStatus = MainActivity.btConnectionStatus;
                MainActivity.btConnectionStatus = 0;
                myButtonGnssReceiver3.setVisibility(View.INVISIBLE);
                myButtonGnssReceiver1.setVisibility(View.VISIBLE);
                myButtonGnssReceiver3.setEnabled(true);
                break;
        }

    }

    /**
     * Paints the caster status from gnNtripClientStatus. Values other than 0 to 5 leave the page
     * as it is.
     */
    private void displayNtripStatus() {
        String StatusText;
        String MsgData2;
        switch (MainActivity.gnNtripClientStatus) {
            case 0:
                StatusText = MainActivity.trNotConnected[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver21.setText(StatusText);
                break;
            case 1:
                StatusText = MainActivity.trConnected[MainActivity.myLanguageIndex] + MainActivity.gnIPaddress;
                myTextBlockGnssReceiver21.setText(StatusText);

                // Elapsed time since gnNtripClientConnectionStartDateTime. For example, 3,725,000
                // ms gives 1 h, 2 min and 5 s, shown as "01:02:05".
                MainActivity.myDateTime = Calendar.getInstance();
                long milliseconds = MainActivity.myDateTime.getTime().getTime() - MainActivity.gnNtripClientConnectionStartDateTime.getTime().getTime();
                int seconds = (int) (milliseconds / 1000) % 60;
                int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
                // Hours wrap at 24, so a session of 25 hours shows "01" in the hour field.
                int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
                MsgData2 = "";
                MsgData2 = MsgData2 + String.format("%02d", hours) + ":";
                MsgData2 = MsgData2 + String.format("%02d", minutes) + ":";
                MsgData2 = MsgData2 + String.format("%02d", seconds);
                myTextBoxGnssReceiver23.setText(MsgData2);

                myTextBoxGnssReceiver24.setText(MainActivity.gnNewRTCMtextTime);

                // The sent-position line appears only when GGA sending is on and the most recent
                // GGA message has been sent.
                if (MainActivity.gnSendGGAReceiverPosition > 0 && MainActivity.gnMostRecentGGAmessageHasBeenSent)
                {
                    MsgText = MainActivity.trReceiverPositionSent[MainActivity.myLanguageIndex] + MainActivity.gnSentGGAmessageTime + " " + MainActivity.gnSentGGAmessageLatitude + "; " + MainActivity.gnSentGGAmessageLongitude;
                    myTextBlockMsgGnssReceiver2.setText(MsgText);
                }

                break;
            case 2:
                StatusText = MainActivity.trConnecting[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver21.setText(StatusText);
                break;
            // Clears the session texts and shows the connect pair. It copies the status into the
            // previous value but, unlike case 5, leaves gnCorsConnectionStatus as it was.
            case 3:
                StatusText = MainActivity.trDisconnected[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver21.setText(StatusText);
                myTextBoxGnssReceiver23.setText("");
                myTextBoxGnssReceiver24.setText("");
                myTextBlockMsgGnssReceiver2.setText("");
                MainActivity.gnPrevCorsConnectionStatus = MainActivity.gnCorsConnectionStatus;
                myButtonGnssReceiver22.setVisibility(View.INVISIBLE);
                myImageGnssReceiver22.setVisibility(View.INVISIBLE);
                myButtonGnssReceiver21.setVisibility(View.VISIBLE);
                myImageGnssReceiver21.setVisibility(View.VISIBLE);
                break;
            // Handled the same way as a disconnect, with the can-not-connect text instead.
            case 4:
                StatusText = MainActivity.trCanNotConnect[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver21.setText(StatusText);
                myTextBoxGnssReceiver23.setText("");
                myTextBoxGnssReceiver24.setText("");
                myTextBlockMsgGnssReceiver2.setText("");
                MainActivity.gnPrevCorsConnectionStatus = MainActivity.gnCorsConnectionStatus;
                myButtonGnssReceiver22.setVisibility(View.INVISIBLE);
                myImageGnssReceiver22.setVisibility(View.INVISIBLE);
                myButtonGnssReceiver21.setVisibility(View.VISIBLE);
                myImageGnssReceiver21.setVisibility(View.VISIBLE);
                break;
            // A rejected login is shown both in the status line and in the error line, which
            // clears after about five seconds, and the caster status is set back to 0.
            case 5:
                StatusText = "CORS - " + MainActivity.trDisconnected[MainActivity.myLanguageIndex] + ". " + MainActivity.trInvalidUsernameOrPassword[MainActivity.myLanguageIndex];
                myTextBlockGnssReceiver21.setText(StatusText);
                myTextBoxGnssReceiver23.setText("");
                myTextBoxGnssReceiver24.setText("");
                myTextBlockMsgGnssReceiver2.setText("");
                MsgText = StatusText;
                myTextErrorMsgGnssReceiver.setText(MsgText);
                myTextErrorMsgGnssReceiver.setVisibility(View.VISIBLE);
                StartMsgClearGnssReceiver();
                MainActivity.gnPrevCorsConnectionStatus = MainActivity.gnCorsConnectionStatus;
                MainActivity.gnCorsConnectionStatus = 0;
                myButtonGnssReceiver22.setVisibility(View.INVISIBLE);
                myImageGnssReceiver22.setVisibility(View.INVISIBLE);
                myButtonGnssReceiver21.setVisibility(View.VISIBLE);
                myImageGnssReceiver21.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Runs on the main thread once a second after the first coordinates arrive, refreshing both
     * distances and the position line.
     */
    private void CheckNewCoordinates() {

            DisplayParcelDistance();
            DisplayRouteDistance();

            // SHOW USER TX LAT AND LON
            String PositionText = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;
            // The line reads (longitude;latitude)[accuracy m]{satellites}, then the speed in m/s
            // and the source text, all taken as already-formatted MainActivity values.
            myTextBlockData.setText(PositionText);

    }

    /**
     * Shows the straight-line distance from the current position to a parcel point, or an empty
     * text when the parcel has no points.
     */
    private void DisplayParcelDistance() {
        String MyDistanceTxt;
        double meterToPointFromUserStartingPointValue;
        double MyUserStartingLatitude;
        double MyUserStartingLongitude;
        double MyCurrentLatitude;
        double MyCurrentLongitude;
        DecimalFormat df = new DecimalFormat("#.0");

        if (MainActivity.pcNumberOfPoints > 0) {
            // Reads the entry just before pcPointIndex, so pcPointIndex must be at least 1
            // whenever pcNumberOfPoints is positive.
            MyUserStartingLatitude = MainActivity.pcLatitude[MainActivity.pcPointIndex-1];
            MyUserStartingLongitude = MainActivity.pcLongitude[MainActivity.pcPointIndex-1];
            MyCurrentLatitude = MainActivity.myShowLatitude;
            MyCurrentLongitude = MainActivity.myShowLongitude;
            // More than one point in the qu set turns the distance red; otherwise it is aqua.
            if (MainActivity.quNumberOfPoints > 1) {
                myTextBlockParcelDistance.setTextColor(Color.parseColor("#FF0000")); // red
            }
            else {
                myTextBlockParcelDistance.setTextColor(Color.parseColor("#00FFFF")); // aqua (water green)
            }
            meterToPointFromUserStartingPointValue = HaversineInMeter(MyUserStartingLatitude, MyUserStartingLongitude, MyCurrentLatitude, MyCurrentLongitude);
            // Under 1000 m the value is shown in metres with one decimal, for example 42.37 gives
            // "42.4m". The "#.0" pattern drops a leading zero, so 0.5 gives ".5m". From 1000 m it
            // shows kilometres, for example 1234.5 gives "1.2km".
            if (meterToPointFromUserStartingPointValue < 1000) {
                MyDistanceTxt = df.format(meterToPointFromUserStartingPointValue);
                myTextBlockParcelDistance.setText(MyDistanceTxt + "m");
            } else {
                meterToPointFromUserStartingPointValue = meterToPointFromUserStartingPointValue / 1000.0;
                MyDistanceTxt = df.format(meterToPointFromUserStartingPointValue);
                myTextBlockParcelDistance.setText(MyDistanceTxt + "km");
            }
        }
        else {
            myTextBlockParcelDistance.setText("");
        }
    }

    /**
     * Shows MainActivity.myRouteDistance only while myTrackingStatus is 1; otherwise the text is
     * emptied.
     */
    private void DisplayRouteDistance() {
        String MyDistanceTxt;
        double meterToRouteFromUserStartingPointValue;
        DecimalFormat df = new DecimalFormat("#.0");
        DecimalFormat df2 = new DecimalFormat("#.00");

        if (MainActivity.myTrackingStatus == 1) {
            meterToRouteFromUserStartingPointValue = MainActivity.myRouteDistance;

            // Under 1000 m one decimal in metres is shown, for example " 512.3m". From 1000 m to
            // just under 10000 m it shows two decimals in km, for example 2340 gives " 2.34km".
            // From 10000 m it shows one decimal, for example 12345 gives " 12.3km".
            if (meterToRouteFromUserStartingPointValue < 1000) {
                MyDistanceTxt = df.format(meterToRouteFromUserStartingPointValue);
                MyDistanceTxt = " " + MyDistanceTxt + "m";
            } else {
                meterToRouteFromUserStartingPointValue = meterToRouteFromUserStartingPointValue / 1000.0;
                if (MainActivity.myRouteDistance < 10000) {
                    MyDistanceTxt = df2.format(meterToRouteFromUserStartingPointValue);
                }
                else {
                    MyDistanceTxt = df.format(meterToRouteFromUserStartingPointValue);
                }
                MyDistanceTxt = " " + MyDistanceTxt + "km";
            }
        }
        else {
            MyDistanceTxt = "";
        }
        myTextBlockRouteDistance.setText(MyDistanceTxt);
    }

    /**
     * Haversine distance on a sphere of radius 6378.137 km. For example, one degree of latitude at
     * the same longitude gives dLat of about 0.017453 rad, a of about 7.615e-5 and c of about
     * 0.017453, so d is about 111.32 km, returned as about 111319 m.
     */
    private double HaversineInMeter(double lat1, double lon1, double lat2, double lon2) {
        // returns in meter
        // a = sin²(Δlat/2) + cos(lat1) * cos(lat2) * sin²(Δlon/2)
        // c = 2 ✕ atan2( SQRT(a), SQRT(1-a) )
        // d = R * c;
        double R = 6378.137; // Radius of earth in KM
        double dLat;
        double dLon;
        double a, c, d;
        // Inputs are in degrees, so the differences and the latitudes in the cosine terms are
        // converted to radians.
        dLat = (lat2 - lat1) * (Math.PI / 180);
        dLon = (lon2 - lon1) * (Math.PI / 180);
        a = Math.pow((Math.sin(dLat/2)),2) + (Math.cos(lat1 * (Math.PI / 180)) * Math.cos(lat2 * (Math.PI / 180)) * Math.pow((Math.sin(dLon/2)),2));
        c = 2 * Math.atan2(Math.sqrt(a),Math.sqrt(1-a));
        d = R * c;
        return d * 1000; // meters
    }

    /**
     * Accepts exactly four dot-separated parts, each made only of digits with a value of at most
     * 255. Host names containing letters fail the digit check.
     */
    private Boolean ParseIpAddress(String IpAddress) {
        // string IPADDRESS format XXX.XXX.XXX.XXX
        String MainStr15, Tstr;
        String[] arrOfStr = new String[4];
        int MaxLen15, start, ei;
        boolean LettersCheckOK, MyIfResult;
        String cx;
        MainStr15 = IpAddress + ".";
        MaxLen15 = MainStr15.length();
        ei = -1;
        MyIfResult = false;
        // The padded string must be at least seven characters long, so input shorter than six
        // characters is rejected without splitting.
        if (MaxLen15 >= 7) {
            start = 0;
            for(int i = 0; i < MaxLen15; i++) {
                cx = MainStr15.substring(i, i + 1);
                if (cx.equals(".")) {
                    Tstr = MainStr15.substring(start, i);
                    start = i + 1;
                    // Parts after the fourth are counted but not stored, so the count ends above 3
                    // and the address fails; "1.2.3.4.5" ends with a count of 4.
                    if (ei < 3) {
                        ei = ei + 1;
                        arrOfStr[ei] = Tstr;
                    }
                    else {
                        ei = ei + 1;
                    }
                }
            }
            if (ei == 3) {
                LettersCheckOK = true;
                for(int i = 0; i < 4; i++) {
                    // The digit check runs before parseInt, so parseInt never sees an empty or
                    // non-numeric part. "1..2.3" fails here on its empty second part. A part of
                    // more digits than an int holds fails in parseInt.
                    if (!CheckLetters15(arrOfStr[i])) {
                        LettersCheckOK = false;
                        break;
                    }
                    try {
                        if (Integer.parseInt(arrOfStr[i]) > 255) {
                            LettersCheckOK = false;
                        }
                    } catch (NumberFormatException e) {
                        LettersCheckOK = false;
                    }
                }
                if (LettersCheckOK) MyIfResult  = true;
            }
        }
        return MyIfResult;
    }

    /**
     * Returns true only for a non-empty string of ASCII digits 0 to 9. An empty string returns
     * false because the loop never runs, and "12a" returns false at the 'a'.
     */
    private Boolean CheckLetters15(String MainStr) {
        String cx;
        char cr;
        int li;
        Boolean CharIsNumber, MyIfResult;
        li = MainStr.length();
        CharIsNumber = false;
        MyIfResult = false;
        for(int i = 0; i < li; i++) {
            cx = MainStr.substring(i, i + 1);
            cr = cx.toCharArray()[0];
            // Both comparisons are always evaluated; the result is the same as with a
            // short-circuit and.
            CharIsNumber = (cr <= '9') & (cr >= '0');
            if (!CharIsNumber) {
                MyIfResult = false;
                break;
            }
            else {
                MyIfResult = true;
            }
        }
        return MyIfResult;
    }

    /**
     * Runs the checks in the order password, user name, mount point, port, IP address, and each
     * failure overwrites errfield. The message therefore names the failing field nearest the top
     * of the form: with a two-character password and port "80", it names the port.
     */
    private Boolean CheckCorsSettings(String MyCorsDomain, String MyPort, String MyMountPoint, String MyUserName, String MyPassword) {
        int edt;
        String errfield;
        Boolean Result;

        errfield = "";
        edt = 0;

        int MyPasswordLen = MyPassword.length();
        if (MyPasswordLen < 3)
        {
            errfield = MainActivity.trPassword[MainActivity.myLanguageIndex];
            edt = 5;
        }

        int UserNameLen = MyUserName.length();
        if (UserNameLen < 3)
        {
            errfield = MainActivity.trUserName[MainActivity.myLanguageIndex];
            edt = 4;
        }

        int MountPointLen = MyMountPoint.length();
        if (MountPointLen < 3)
        {
            errfield = MainActivity.trMountPoint[MainActivity.myLanguageIndex];
            edt = 3;
        }

        int PortNumberLen = MyPort.length();
        // A port shorter than four characters fails, for example "80", while "2101" passes if it
        // parses; "21x1" is long enough but fails in parseInt.
        if (PortNumberLen< 4)
        {
            errfield = MainActivity.trPortNumber[MainActivity.myLanguageIndex];
            edt = 2;
        }
        else {
            try {
                Integer.parseInt(MyPort);
            } catch (NumberFormatException e) {
                errfield = MainActivity.trPortNumber[MainActivity.myLanguageIndex];
                edt = 2;
            }
        }

        Boolean ParseResult = ParseIpAddress(MyCorsDomain);
        if (!ParseResult)
        {
            errfield = MainActivity.trIPaddress[MainActivity.myLanguageIndex];
            edt = 1;
        }

        Result = true;
        // Any failure gives a single message in the message line plus a toast, and false is
        // returned; with no failure nothing is shown.
        if (edt>0) {
            MsgText = MainActivity.trErrorInField[MainActivity.myLanguageIndex] + errfield;
            DisplayMsg();
            Toast.makeText(thiscontext, MsgText, Toast.LENGTH_LONG).show();
            Result = false;
        }
        return Result;
    }
}
