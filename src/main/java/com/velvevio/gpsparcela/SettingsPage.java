/*
 * Runs the settings screen. A bottom row of buttons swaps the content frame to other fragments, a
 * CRS picker changes MainActivity.crsIndex, and account buttons open the subscription page,
 * deactivate the license or send a request to delete the account. Most state lives in static
 * MainActivity fields that this fragment reads and writes. A one-second Timer refreshes the GPS
 * line and the distances. Each server call follows the same chain: a one-shot Timer posts to the
 * main looper, an AsyncTask runs the network method on a worker thread, that method sets a
 * Response/Done field pair, and onPostExecute shows the outcome. Error messages disable the
 * settings buttons, and StartMsgClearSettings hides the message and enables the buttons again
 * about five seconds later.
 */
package com.velvevio.gpsparcela;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every view field below is looked up in onCreateView, so it is null until then. The listeners,
 * timers and tasks all assume onCreateView has already run.
 */
public class SettingsPage extends Fragment {

    private ImageButton myButton1;
    private ImageButton myButton2;
    private ImageButton myButton3;
    private ImageButton myButton4;
    private ImageButton myButton5;
    private ImageButton myButton6;
    private ImageButton myButton7;
    private TextView myTextBlockParcelDistance;
    private TextView myTextBlockRouteDistance;
    private TextView myTextBlockData;

    private ImageButton myButtonSettings111;
    private ImageButton myButtonSettings112;
    private Button myButtonSettings113;
    private TextView myTextBlockSettings110;
    private EditText myTextBoxSettings111;
    private Spinner mySpinnerCrs111;
    private TextView myTextBlockMsgSettings;
    /**
     * Seconds counted by the message-clear timer. StartMsgClearSettings resets it to 0, and the
     * timer task clears the message once the count passes 4.
     */
    int myMsgElapsed;
    private TextView myTextErrorMsgSettings;
    private TextView myTextBlockSettings1;
    private TextView myTextBlockSettings2;
    private TextView myTextBlockSettings5;
    private Button myButtonSettings1;
    private Button myButtonSettings2;
    private Button myButtonSettings3;
    private Button myButtonSettings5;

    /**
     * Copies of MainActivity account values, taken at the start of each server call and used to
     * build that request.
     */
    String txaccounttable;
    String txemail;
    String txaccountpassword;
    /**
     * Each Response/Done pair is written by a network method on an AsyncTask worker thread and
     * read in that task's onPostExecute. The response is "ok" on success, "no" on any failure, and
     * empty while the call is running.
     */
    String myCheckAccountResponse;
    Boolean myCheckAccountDone;
    String myDeactivateLicenseResponse;
    Boolean myDeactivateLicenseDone;
    String myRequestToDeleteResponse;
    Boolean myRequestToDeleteDone;
    String txoffernumber;

    String txname;
    String txcompanyname;
    String txaddress;
    String txcompanyaddress;
    String txcreatedate;
    String txsenddate;
    String txstartdate;
    String txenddate;

    Context thiscontext;

    /**
     * Repeating refresh timer, created in StartLocationServiceTimer each time the view is created
     * and cancelled in onDestroyView.
     */
    private Timer timerlocationservicetimer;

    public SettingsPage() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate (R.layout.fragment_settings_page, container, false);

        // The container's Context is kept for the spinner adapter and the confirmation dialog, so
        // this needs a non-null container.
        thiscontext = container.getContext();

        myButton1 = view.findViewById(R.id.button1);
        myButton2 = view.findViewById(R.id.button2);
        myButton3 = view.findViewById(R.id.button3);
        myButton4 = view.findViewById(R.id.button4);
        myButton5 = view.findViewById(R.id.button5);
        myButton6 = view.findViewById(R.id.button6);
        myButton7 = view.findViewById(R.id.button7);
        myTextBlockParcelDistance = view.findViewById(R.id.TextBlockParcelDistance);
        myTextBlockRouteDistance = view.findViewById(R.id.TextBlockRouteDistance);
        myTextBlockData = view.findViewById(R.id.TextBlockData);

        myButtonSettings111 = view.findViewById(R.id.buttonSettings111);
        myButtonSettings112 = view.findViewById(R.id.buttonSettings112);
        myButtonSettings113 = view.findViewById(R.id.buttonSettings113);
        myTextBlockSettings110 = view.findViewById(R.id.TextBlockSettings110);
        myTextBoxSettings111 = view.findViewById(R.id.TextBoxSettings111);
        myTextBlockMsgSettings = view.findViewById(R.id.TextBlockMsgSettings);
        myTextErrorMsgSettings = view.findViewById(R.id.TextErrorMsgSettings);
        myTextBlockSettings1 = view.findViewById(R.id.TextBlockSettings1);
        myTextBlockSettings2 = view.findViewById(R.id.TextBlockSettings2);
        myTextBlockSettings5 = view.findViewById(R.id.TextBlockSettings5);
        myButtonSettings1 = view.findViewById(R.id.buttonSettings1);
        myButtonSettings2 = view.findViewById(R.id.buttonSettings2);
        mySpinnerCrs111 = view.findViewById(R.id.SpinnerCrs111);
        myButtonSettings3 = view.findViewById(R.id.buttonSettings3);
        myButtonSettings5 = view.findViewById(R.id.buttonSettings5);

        // Every navigation button replaces R.id.content_frame with a new fragment and adds the
        // transaction to the back stack, so Back returns to this settings page.
        myButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myTextBlockData.setText("Button1");

                LoginPage loginpage = new LoginPage();
                FragmentManager manager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                transaction1.replace(R.id.content_frame, loginpage);
                transaction1.addToBackStack(null);
                transaction1.commit();

            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TablePage tablepage = new TablePage();
                FragmentManager manager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                transaction1.replace(R.id.content_frame, tablepage);
                transaction1.addToBackStack(null);
                transaction1.commit();

            }
        });

        myButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With at least one parcel point, the map opens centred on the parcel, is told to
                // draw it, and has its centering status reset to 0. With no points there is
                // nothing to centre on, so center mode is turned off.
                if (MainActivity.pcNumberOfPoints > 0) {
                    MainActivity.myMapCenterMode = true;
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0;
                }
                else {
                    MainActivity.myMapCenterMode = false;
                }

                MapsFragment mapspage = new MapsFragment();
                FragmentManager manager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                transaction1.replace(R.id.content_frame, mapspage);
                transaction1.addToBackStack(null);
                transaction1.commit();

            }
        });

        myButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike myButton3, this always turns center mode off before opening the map,
                // however many parcel points exist.
                MainActivity.myMapCenterMode = false;

                MapsFragment mapspage = new MapsFragment();
                FragmentManager manager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                transaction1.replace(R.id.content_frame, mapspage);
                transaction1.addToBackStack(null);
                transaction1.commit();

            }
        });

        myButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GnssreceiverPage gnssreceiverpage = new GnssreceiverPage();
                FragmentManager manager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                transaction1.replace(R.id.content_frame, gnssreceiverpage);
                transaction1.addToBackStack(null);
                transaction1.commit();

            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuPage menupage = new MenuPage();
                FragmentManager manager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                transaction1.replace(R.id.content_frame, menupage);
                transaction1.addToBackStack(null);
                transaction1.commit();

            }
        });

        myButtonSettings1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A false registration flag or an email of a single space counts as no account.
                // The buttons disabled here stay disabled until StartMsgClearSettings enables them
                // again about five seconds later.
                if (MainActivity.myRegistrationDone == false || MainActivity.myemail.equals(" ")) {

                    myButtonSettings2.setEnabled(false);
                    myButtonSettings1.setEnabled(false);
                    myButtonSettings3.setEnabled(false);
                    myButtonSettings5.setEnabled(false);
                    myTextBlockSettings2.setText("");

                    String inf = MainActivity.trNoAccount[MainActivity.myLanguageIndex]
                            + ". " + MainActivity.trPleaseLogin[MainActivity.myLanguageIndex];
                    myTextErrorMsgSettings.setText(inf);
                    myTextErrorMsgSettings.setVisibility(View.VISIBLE);
                    StartMsgClearSettings();

                    return;
                }

                // MainActivity.myoffernumber takes this value after a delete request succeeds (see
                // BackTask95), so a later subscription tap only repeats the request-sent message.
                // This branch leaves myButtonSettings5 enabled.
                if (MainActivity.myoffernumber.equals("888888-888888")) {

                    myButtonSettings2.setEnabled(false);
                    myButtonSettings1.setEnabled(false);
                    myButtonSettings3.setEnabled(false);
                    myTextBlockSettings2.setText("");

                    String inf = MainActivity.trRequestToDeleteWasSent[MainActivity.myLanguageIndex];
                    myTextErrorMsgSettings.setText(inf);
                    myTextErrorMsgSettings.setVisibility(View.VISIBLE);
                    StartMsgClearSettings();

                    return;
                }

                SubscribePage subscribepage = new SubscribePage();
                FragmentManager manager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = manager1.beginTransaction();
                transaction1.replace(R.id.content_frame, subscribepage);
                transaction1.addToBackStack(null);
                transaction1.commit();

            }
        });

        myButtonSettings2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four account buttons are disabled before any check, so a second tap cannot
                // start another request. They come back only through StartMsgClearSettings, called
                // either from an error branch below or from BackTask94 after the server answers.
                myButtonSettings2.setEnabled(false);
                myButtonSettings1.setEnabled(false);
                myButtonSettings3.setEnabled(false);
                myButtonSettings5.setEnabled(false);
                myTextBlockSettings2.setText("");

                if (MainActivity.myRegistrationDone == false) {

                    String inf = MainActivity.trNoAccount[MainActivity.myLanguageIndex] + ". "
                            + MainActivity.trPleaseLogin[MainActivity.myLanguageIndex];
                    myTextErrorMsgSettings.setText(inf);
                    myTextErrorMsgSettings.setVisibility(View.VISIBLE);
                    StartMsgClearSettings();
                    return;
                }

                // A registered account that has not paid gets only the login prompt, and no server
                // call is made.
                if (!MainActivity.myPaymentDone) {

                    myTextErrorMsgSettings.setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgSettings.setVisibility(View.VISIBLE);
                    StartMsgClearSettings();
                    return;
                }

                // The wait text stays in myTextBlockSettings2 until BackTask94's onPostExecute
                // replaces it with the result.
                myTextBlockSettings2.setText(MainActivity.trPleaseWait[MainActivity.myLanguageIndex]);

                StartDeactivateLicenseTimer();

            }
        });

        myButtonSettings3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current time is stored back into MainActivity.myDateTime. Both it and the
                // end date are reduced to ddMMyyyy strings, so that "same day" can be tested
                // regardless of the time of day.
                MainActivity.myDateTime = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                String datet0 = sdf.format(MainActivity.dtenddate.getTime());
                String datet1 = sdf.format(MainActivity.myDateTime.getTime());

                Boolean mustbuy = false;

                if (MainActivity.myRegistrationDone == false || MainActivity.myemail.equals(" ")) {

                    myButtonSettings2.setEnabled(false);
                    myButtonSettings1.setEnabled(false);
                    myButtonSettings3.setEnabled(false);
                    myButtonSettings5.setEnabled(false);
                    myTextBlockSettings2.setText("");

                    String inf = MainActivity.trNoAccount[MainActivity.myLanguageIndex];
                    myTextErrorMsgSettings.setText(inf);
                    myTextErrorMsgSettings.setVisibility(View.VISIBLE);
                    StartMsgClearSettings();

                    return;
                }

                // Deletion goes ahead only when the subscription has ended or ends today.
                // CheckinAccount sets dtenddate to 23:59 of its day, so after() is true only once
                // that day has passed, and the string comparison covers the end day itself. On any
                // earlier day the already-subscribed message with the formatted end date is shown
                // instead.
                if (MainActivity.myDateTime.after(MainActivity.dtenddate)==true || datet0.equals(datet1)) {

                    mustbuy = true;
                }

                if (mustbuy == false) {

                    myButtonSettings2.setEnabled(false);
                    myButtonSettings1.setEnabled(false);
                    myButtonSettings3.setEnabled(false);
                    myButtonSettings5.setEnabled(false);
                    myTextBlockSettings2.setText("");

                    String inf = MainActivity.trAlreadySubscribed[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;
                    myTextErrorMsgSettings.setText(inf);
                    myTextErrorMsgSettings.setVisibility(View.VISIBLE);
                    StartMsgClearSettings();

                    return;
                }

                // This test comes after the date test, so an account whose delete request was
                // already sent gets the request-sent message instead of a second dialog.
                if (MainActivity.myoffernumber.equals("888888-888888")) {

                    myButtonSettings2.setEnabled(false);
                    myButtonSettings1.setEnabled(false);
                    myButtonSettings3.setEnabled(false);
                    myTextBlockSettings2.setText("");

                    String inf = MainActivity.trRequestToDeleteWasSent[MainActivity.myLanguageIndex];
                    myTextErrorMsgSettings.setText(inf);
                    myTextErrorMsgSettings.setVisibility(View.VISIBLE);
                    StartMsgClearSettings();

                    return;
                }

                // The request itself is sent only if the user confirms in this dialog.
                AlertDialogRequestToDelete();

            }
        });

        myButtonSettings5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // The link is a localized prefix joined with MainActivity.trHashGeoportal. Any
                // failure to parse or open it, such as no app able to handle ACTION_VIEW, is
                // swallowed and nothing is shown.
                String message = MainActivity.trGuideNavigateUri[MainActivity.myLanguageIndex] + MainActivity.trHashGeoportal;
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(message));
                    startActivity(i);
                }
                catch (Exception e) {
                }

            }
        });


        myButtonSettings111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Grey marks that crsIndex has changed since myButtonSettings113 last restored the
                // light background.
                myTextBoxSettings111.setBackgroundColor(Color.parseColor("#D3D3D3"));

                // Steps back through the language's CRS order and wraps around: with
                // crsCurrentNumber 5, index 0 becomes 4. crsIndex is then read from the sequence.
                // The forbidden flag makes the spinner listener ignore the event that setSelection
                // triggers, so the listener does not apply the index a second time.
                --MainActivity.crsSequenceIndex;
                if (MainActivity.crsSequenceIndex < 0) {
                    MainActivity.crsSequenceIndex = MainActivity.crsCurrentNumber - 1;
                }
                MainActivity.crsIndex = MainActivity.crsSequence[MainActivity.myLanguageIndex][MainActivity.crsSequenceIndex];
                MainActivity.isSpinnerCrs111SelectionForbidden = true;
                mySpinnerCrs111.setSelection(MainActivity.crsSequenceIndex);
            }
        });

        myButtonSettings112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                myTextBoxSettings111.setBackgroundColor(Color.parseColor("#D3D3D3"));

                // Steps forward and wraps the other way: with crsCurrentNumber 5, index 4 becomes
                // 0.
                ++MainActivity.crsSequenceIndex;
                if (MainActivity.crsSequenceIndex > MainActivity.crsCurrentNumber-1) {
                    MainActivity.crsSequenceIndex = 0;
                }
                MainActivity.crsIndex = MainActivity.crsSequence[MainActivity.myLanguageIndex][MainActivity.crsSequenceIndex];
                MainActivity.isSpinnerCrs111SelectionForbidden = true;
                mySpinnerCrs111.setSelection(MainActivity.crsSequenceIndex);
            }
        });

        myButtonSettings113.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Restores the light background to confirm the choice. crsIndex was already
                // changed by the arrows or the spinner, and SBfile.Write runs only for a
                // registered account.
                myTextBoxSettings111.setBackgroundColor(Color.parseColor("#FAFAFA"));

                if (MainActivity.myRegistrationDone) {

                    SBfile sbfileob = new SBfile();
                    sbfileob.Write();
                }
            }
        });

        mySpinnerCrs111.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Consumes the flag set before a programmatic setSelection, so only selections the
                // user makes reach the code below.
                if (MainActivity.isSpinnerCrs111SelectionForbidden==true) {

                    MainActivity.isSpinnerCrs111SelectionForbidden = false;
                    return;
                }

                myTextBoxSettings111.setBackgroundColor(Color.parseColor("#D3D3D3"));

                // Spinner positions match crsSequenceIndex because addItemsOnMySpinnerCrs111 lists
                // the items in crsSequence order.
                MainActivity.crsSequenceIndex = position;
                MainActivity.crsIndex = MainActivity.crsSequence[MainActivity.myLanguageIndex][MainActivity.crsSequenceIndex];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // InitSettingsPage fills the spinner and may start the account check. Language texts are
        // set next, and the refresh timer starts last, with its first tick two seconds later.
        InitSettingsPage();

        SetLanguageText();

        StartLocationServiceTimer();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh ticks once the views are gone; onCreateView creates a new timer when
        // it runs again.
        timerlocationservicetimer.cancel();
    }

    private void InitSettingsPage() {

        // Until the first fix arrives, the data line shows a wait message, and the repeating timer
        // also leaves it untouched until then.
        if (!MainActivity.myFirstGpsCoordinatesArrived) {

            myTextBlockData.setText(MainActivity.trWaitForGps[MainActivity.myLanguageIndex]);
        }
        else {

            String msg = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")["
                    + MainActivity.myShowTxAccuracy  + "m]{" + MainActivity.txNumberOfSatellites
                    + "}" + MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;

            myTextBlockData.setText(msg);
        }

        // Finds the spinner position whose sequence entry equals the current crsIndex. If none
        // matches, the position stays 0 and crsIndex is left unchanged.
        MainActivity.crsSequenceIndex = 0;
        for (int i=0; i<MainActivity.crsCurrentNumber; i++) {

            if (MainActivity.crsSequence[MainActivity.myLanguageIndex][i] == MainActivity.crsIndex) {

                MainActivity.crsSequenceIndex = i;
                break;
            }
        }
        // The adapter must be set before setSelection. The flag stops the listener from treating
        // this initial selection as a user change.
        addItemsOnMySpinnerCrs111();
        MainActivity.isSpinnerCrs111SelectionForbidden = true;
        mySpinnerCrs111.setSelection(MainActivity.crsSequenceIndex);

        String inf = MainActivity.trHereYouCanDeactivate[MainActivity.myLanguageIndex] + "\n" +
                MainActivity.trLicenseConsistsOf[MainActivity.myLanguageIndex];
        myTextBlockSettings2.setText(inf);

        myTextBlockMsgSettings.setText("");

        // A registered account is checked against the server each time this page opens. The check
        // refreshes the subscription dates that myButtonSettings3 relies on.
        if (MainActivity.myRegistrationDone) {

            StartCheckinTimer();
        }
    }
    
    private void SetLanguageText() {

        // Every text comes from a MainActivity array indexed by myLanguageIndex, so each array
        // needs an entry for every language index.
        myButton1.setTooltipText(MainActivity.trLogin[MainActivity.myLanguageIndex]);
        myButton2.setTooltipText(MainActivity.trLandParcelData[MainActivity.myLanguageIndex]);
        myButton3.setTooltipText(MainActivity.trMyParcel[MainActivity.myLanguageIndex]);
        myButton4.setTooltipText(MainActivity.trMyLocation[MainActivity.myLanguageIndex]);
        myButton5.setTooltipText(MainActivity.trMapType[MainActivity.myLanguageIndex]);
        myButton6.setTooltipText(MainActivity.trSettings[MainActivity.myLanguageIndex]);
        myButton7.setTooltipText(MainActivity.trMenu[MainActivity.myLanguageIndex]);

        myTextBlockSettings110.setText(MainActivity.trListOfCRS[MainActivity.myLanguageIndex]);
        myButtonSettings113.setText(MainActivity.trSelectCRS[MainActivity.myLanguageIndex]);

        myButtonSettings1.setText(MainActivity.trSubscription[MainActivity.myLanguageIndex]);
        myButtonSettings2.setText(MainActivity.trLicenseTransfer[MainActivity.myLanguageIndex]);
        myButtonSettings3.setText(MainActivity.trRequestToDeleteAccount[MainActivity.myLanguageIndex]);
        myButtonSettings5.setText(MainActivity.trListOfGeoportals[MainActivity.myLanguageIndex]);

        myTextBlockSettings1.setText(MainActivity.trYouCanPurchaseSubscription[MainActivity.myLanguageIndex]);
        myTextBlockSettings5.setText(MainActivity.trYouCanReadCoordinates[MainActivity.myLanguageIndex]);
    }

    private void StartLocationServiceTimer() {

        // The task runs on the Timer's own thread. It only checks the flag and hands the view work
        // to the main thread through displayServiceTimer.
        TimerTask tasklocationservicetimer = new TimerTask() {
            public void run() {

                if (MainActivity.myFirstGpsCoordinatesArrived) {

                    displayServiceTimer();
                }
            }
        };

        timerlocationservicetimer = new Timer();
        // The first run comes after 2000 ms, then one every 1000 ms.
        timerlocationservicetimer.schedule(tasklocationservicetimer, 2000, 1000);
    }

    private void displayServiceTimer() {

        // Views may only be touched on the main thread, so the update is posted to the main
        // looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            public void run() {

                CheckNewCoordinates();
            }
        });
    }

    private void StartMsgClearSettings() {

        // Resetting the counter restarts the countdown. The task first runs after one second and
        // then every second, so the fifth tick, about five seconds after the call, is the first
        // with a count above 4.
        myMsgElapsed = 0;

        final Timer timerEraseMsgSettings = new Timer();
        TimerTask taskEraseMsgSettings = new TimerTask() {
            @Override
            public void run() {
                myMsgElapsed++;
                if (myMsgElapsed > 4) {
                    // The timer cancels itself before posting the clear, so each call leads to
                    // exactly one clear.
                    timerEraseMsgSettings.cancel();
                    displayMsgClearSettings();
                }
            }
        };

        timerEraseMsgSettings.schedule(taskEraseMsgSettings, 1000, 1000);
    }

    private void displayMsgClearSettings() {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            public void run() {

                // Hides the message and enables all settings buttons, including any that an error
                // branch left enabled.
                myTextErrorMsgSettings.setVisibility(View.INVISIBLE);
                myTextErrorMsgSettings.setText("");

                myButtonSettings111.setEnabled(true);
                myButtonSettings1.setEnabled(true);
                myButtonSettings2.setEnabled(true);
                myButtonSettings3.setEnabled(true);
                myButtonSettings5.setEnabled(true);
            }
        });
    }

    private void CheckNewCoordinates() {

        // Called once a second on the main thread after the first fix. It refreshes both distances
        // and rebuilds the data line as (longitude;latitude)[accuracy m]{satellites}speed m/s
        // source.
        DisplayParcelDistance();
        DisplayRouteDistance();

        String msg = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")["
                + MainActivity.myShowTxAccuracy  + "m]{" + MainActivity.txNumberOfSatellites
                + "}" + MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;

        myTextBlockData.setText(msg);
    }

    private void DisplayParcelDistance() {

        // The distance runs from the last recorded parcel point to the current shown position.
        double formerlat = 0.0;
        double formerlon = 0.0;
        double currentlat = 0.0;
        double currentlon = 0.0;
        String fdistance = "";

        // '#.0' keeps one decimal and drops a zero integer digit: 532.46 shows as 532.5 and 0.4 as
        // .4.
        DecimalFormat dformatDist = new DecimalFormat("#.0");

        if (MainActivity.pcNumberOfPoints > 0) {

            // pcPointIndex is used as one past the last stored point, so it must be at least 1
            // whenever pcNumberOfPoints is positive.
            formerlat = MainActivity.pcLatitude[MainActivity.pcPointIndex-1];
            formerlon = MainActivity.pcLongitude[MainActivity.pcPointIndex-1];
            currentlat = MainActivity.myShowLatitude;
            currentlon = MainActivity.myShowLongitude;

            if (MainActivity.quNumberOfPoints > 1) {

                myTextBlockParcelDistance.setTextColor(Color.RED);
            }
            else {

                myTextBlockParcelDistance.setTextColor(Color.CYAN);
            }

            Double distanceinmeter = HaversineInMeter(formerlat, formerlon, currentlat, currentlon);
            // Below 1000 m the value is shown in metres, otherwise in kilometres with one decimal:
            // 1234.5 m becomes 1.2km.
            if (distanceinmeter < 1000.0) {

                fdistance = dformatDist.format(distanceinmeter);
                myTextBlockParcelDistance.setText(fdistance + "m");
            }
            else {

                Double distanceinkm = distanceinmeter/1000.0;
                fdistance = dformatDist.format(distanceinkm);
                myTextBlockParcelDistance.setText(fdistance + "km");
            }
        }
        else {

            // With no parcel points the text is cleared rather than left showing an old distance.
            myTextBlockParcelDistance.setText("");

            return;
        }
    }

    private void DisplayRouteDistance() {

        String fdistance = "";

        DecimalFormat dformatDist = new DecimalFormat("#.0");
        DecimalFormat dformatDist1 = new DecimalFormat("#.00");

        // A distance is shown only while myTrackingStatus is 1. Any other status clears the text,
        // because fdistance stays empty.
        if (MainActivity.myTrackingStatus == 1) {

            if (MainActivity.myRouteDistance < 1000.0) {

                fdistance = " " + dformatDist.format(MainActivity.myRouteDistance) + "m";
            }
            else {

                double distanceinkm = MainActivity.myRouteDistance/1000.0;
                // Between 1 and 10 km two decimals are shown, and above that one: 2346 m shows as
                // 2.35km and 12345 m as 12.3km. Each value starts with a space.
                if (MainActivity.myRouteDistance < 10000.0) {

                    fdistance = dformatDist1.format(distanceinkm);
                }
                else {

                    fdistance = dformatDist.format(distanceinkm);
                }

                fdistance = " " + fdistance + "km";
            }
        }

        myTextBlockRouteDistance.setText(fdistance);
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6378.137 km. Degrees
     * become radians by multiplying by PI/180. For two points 0.001 degrees of latitude apart,
     * dLat is about 1.745e-5 rad, c is about the same, and the result is about 6378137 × 1.745e-5
     * ≈ 111.3 m.
     */
    private double HaversineInMeter(double formerlat, double formerlon, double currentlat, double currentlon) {

        final double EarthRadiusKm = 6378.137;

        double dLat = ((currentlat - formerlat) * Math.PI) / 180.0;
        double dLon = ((currentlon - formerlon) * Math.PI) / 180.0;

        formerlat = (formerlat * Math.PI) / 180.0;
        currentlat = (currentlat * Math.PI) / 180.0;

        double a = Math.pow(Math.sin(dLat/2),2.0) + Math.cos(formerlat) *
                Math.cos(currentlat) * Math.pow(Math.sin(dLon/2),2);

        // atan2 of sqrt(a) and sqrt(1-a) gives the central angle; for identical points a is 0 and
        // so is the distance.
        double c = 2.0*Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return EarthRadiusKm * c*1000.0;
    }

    /**
     * Builds one entry per CRS for the current language, in crsSequence order, as country, id and
     * EPSG code. Only the country name depends on the language.
     */
    public void addItemsOnMySpinnerCrs111() {

        List<String> list = new ArrayList<String>();
        int limit = MainActivity.crsCurrentNumber;

        for (int i=0; i<limit; i++) {

            int crsIdx = MainActivity.crsSequence[MainActivity.myLanguageIndex][i];

            String item = MainActivity.crsCountry[MainActivity.myLanguageIndex][crsIdx] + ", " +
                    MainActivity.crsId[crsIdx] + ", " + MainActivity.crsEPSGcode[crsIdx];

            list.add(item);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(thiscontext, android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mySpinnerCrs111.setAdapter(dataAdapter);
    }

    private void StartDeactivateLicenseTimer() {

        // Fires once: on its first run at 10 ms the task cancels its own timer and then calls
        // handleDeactivateLicense.
        final Timer timerDeactivateLicense = new Timer();
        TimerTask taskDeactivateLicense = new TimerTask() {
            public void run() {

                timerDeactivateLicense.cancel();
                handleDeactivateLicense();
            }
        };

        timerDeactivateLicense.schedule(taskDeactivateLicense, 10, 10);
    }

    private void handleDeactivateLicense() {

        // AsyncTask.execute must be called on the main thread, so the task is started from a
        // runnable posted to the main looper rather than from the Timer thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            public void run() {

                BackTask94 backtask94 = new BackTask94();
                backtask94.execute();
            }
        });
    }

    private class BackTask94 extends AsyncTask<String, Integer, Void> {

        String myText = "";

        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected Void doInBackground(final String... args) {

            DeactivateLicense();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            String message = "";
            String message1 = "";

            // Any response other than "ok" counts as a failure and adds the check-internet hint.
            // On success the pair is reset; myTextBlockSettings2 gets the deactivated line
            // followed by the reactivation notes, while the short error line gets only the first
            // line.
            if (myDeactivateLicenseResponse.equals("ok")) {

                myDeactivateLicenseDone = false;
                myDeactivateLicenseResponse = "";

                message = MainActivity.trLicenseDeactivated[MainActivity.myLanguageIndex];
                message1 = MainActivity.trLicenseCanBeReactivated[MainActivity.myLanguageIndex] + "\n" +
                        MainActivity.trLicenseIsBound[MainActivity.myLanguageIndex];
                message1 = message + "\n" + message1;

            }
            else {

                message = MainActivity.trLicenseNotDeactivated[MainActivity.myLanguageIndex] + "\n" +
                        MainActivity.trCheckInternet[MainActivity.myLanguageIndex];
                message1 = message;
            }

            myTextErrorMsgSettings.setText(message);
            myTextErrorMsgSettings.setVisibility(View.VISIBLE);
            // Shows the short text for about five seconds, then enables the buttons that
            // myButtonSettings2 disabled.
            StartMsgClearSettings();

            myTextBlockSettings2.setText(message1);
        }
    }

    /**
     * Sends a GET to pcupdate4.php with the account table, email and offer number 111111-111111 as
     * query parameters, built by plain string concatenation. The response is "no" on any exception
     * or on a body starting with "no", and "ok" otherwise.
     */
    public void DeactivateLicense() {

        txaccounttable = MainActivity.pcaccounttable;
        txemail = MainActivity.myemail;
        txoffernumber = "111111-111111";

        // Reset before the call, so a result from an earlier run is not reused.
        myDeactivateLicenseDone = false;
        myDeactivateLicenseResponse = "";

        HttpURLConnection urlConnection = null;
        String webAddress = MainActivity.myWebFolder + "/pcupdate4.php";
        BufferedReader reader = null;

        String resultdata = "";

        try {
            webAddress = webAddress + "?pcaccounttable=" + txaccounttable ;
            webAddress = webAddress + "&pcemail=" + txemail;
            webAddress = webAddress + "&pcoffernumber=" + txoffernumber;

            URL url = new URL(webAddress);
            urlConnection = (HttpURLConnection) url.openConnection();
        }

        catch(Exception e) {

            // A malformed URL or a failure to open the connection ends the call with "no".
            myDeactivateLicenseDone = true;
            myDeactivateLicenseResponse = "no";

            try {
                reader.close();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myDeactivateLicenseDone = true;
                myDeactivateLicenseResponse = "no";
            }

            return;
        }

        try {

            urlConnection.setRequestMethod("GET");

            urlConnection.setDoOutput(true);

            urlConnection.connect();

            // An error status makes getInputStream throw, and the catch below turns that into
            // "no".
            int responseCode = urlConnection.getResponseCode();
            String responseMsg = urlConnection.getResponseMessage();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        }

        catch(Exception e) {

            myDeactivateLicenseDone = true;
            myDeactivateLicenseResponse = "no";

            try {
                if (reader != null) {
                    reader.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myDeactivateLicenseDone = true;
                myDeactivateLicenseResponse = "no";
            }

            return;
        }

        try {

            StringBuilder sb = new StringBuilder();

            String line = null;

            // Lines are joined without separators, so the check below sees the whole body as one
            // string.
            while ((line = reader.readLine()) != null) {

                sb.append(line);
            }

            resultdata = sb.toString();

            int datalenght = resultdata.length();
            // A body shorter than two characters is treated as "no", which also keeps the
            // substring below in range. Only the first two characters decide: "ok", or anything
            // else not starting with "no", counts as success, while "nothing" counts as failure.
            if (datalenght < 2) resultdata = "no";

            int mypos = 0;

            String strthreeletter = resultdata.substring(mypos, mypos + 2);

            if (strthreeletter.equals("no")) {

                myDeactivateLicenseDone = true;
                myDeactivateLicenseResponse = "no";
                String message = "Member was not deactivated  " + txemail;

            } else {

                myDeactivateLicenseDone = true;
                myDeactivateLicenseResponse = "ok";
                String message = "License was deactivated  " + txemail;
            }
        }

        catch(Exception e) {

            myDeactivateLicenseDone = true;
            myDeactivateLicenseResponse = "no";
        }

        finally {

            // Runs whether or not parsing succeeded; a failure while closing also sets the
            // response to "no".
            try {
                reader.close();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myDeactivateLicenseDone = true;
                myDeactivateLicenseResponse = "no";
            }
        }
    }

    /**
     * Same one-shot timer pattern as StartDeactivateLicenseTimer, leading through handleCheckin to
     * BackTask11.
     */
    private void StartCheckinTimer() {

        final Timer timerCheckIn = new Timer();
        TimerTask taskCheckIn = new TimerTask() {
            public void run() {

                timerCheckIn.cancel();
                handleCheckin();
            }
        };

        timerCheckIn.schedule(taskCheckIn, 10, 10);
    }

    private void handleCheckin() {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            public void run() {

                BackTask11 backtask11 = new BackTask11();
                backtask11.execute();
            }
        });
    }

    /**
     * Runs CheckinAccount on a worker thread. On the main thread only a "no" result shows the
     * check-internet text; success shows nothing, because CheckinAccount has already written the
     * account fields into MainActivity.
     */
    private class BackTask11 extends AsyncTask<String, Integer, Void> {

        String myText = "";

        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected Void doInBackground(final String... args) {

            CheckinAccount();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (myCheckAccountResponse.equals("no")) {

                myTextBlockMsgSettings.setText(MainActivity.trCheckInternet[MainActivity.myLanguageIndex]);
            }
        }
    }

    /**
     * Posts the account table, email and password, each URL-encoded as UTF-8, to
     * pccheckaccountall.php as a form body. A body starting with "no", or shorter than two
     * characters, gives "no". Otherwise the response is "ok" and the '$'-separated fields are
     * copied into MainActivity.
     */
    public void CheckinAccount() {

        txaccounttable = MainActivity.pcaccounttable;
        txemail = MainActivity.myemail;
        txaccountpassword = MainActivity.myaccountpassword;

        myCheckAccountDone = false;
        myCheckAccountResponse = "";

        HttpURLConnection urlConnection = null;
        String webAddress = MainActivity.myWebFolder + "/pccheckaccountall.php";
        String webData = "";
        BufferedReader reader = null;

        String resultdata = "";

        try {
            webData = webData + "pcaccounttable=" + URLEncoder.encode(txaccounttable, "UTF-8");
            webData = webData + "&pcemail=" + URLEncoder.encode(txemail, "UTF-8");
            webData = webData + "&pcaccountpassword=" + URLEncoder.encode(txaccountpassword, "UTF-8");

            URL url = new URL(webAddress);
            urlConnection = (HttpURLConnection) url.openConnection();
        }

        catch(Exception e) {

            // A failure before the request is sent ends with "no", and no account fields are
            // changed.
            myCheckAccountDone = true;
            myCheckAccountResponse = "no";

            try {
                reader.close();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myCheckAccountDone = true;
                myCheckAccountResponse = "no";
            }

            return;
        }

        try {

            urlConnection.setRequestMethod("POST");

            // The form content type and setDoOutput are needed for the body written below to be
            // sent as POST data.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            urlConnection.setDoOutput(true);

            urlConnection.connect();

            // The body must be written and closed before getResponseCode, which completes the
            // request.
            OutputStream webOutput = urlConnection.getOutputStream();
            webOutput.write(webData.getBytes("UTF-8"));
            webOutput.close();

            int responseCode = urlConnection.getResponseCode();
            String responseMsg = urlConnection.getResponseMessage();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        }

        catch(Exception e) {

            myCheckAccountDone = true;
            myCheckAccountResponse = "no";

            try {
                if (reader != null) {
                    reader.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myCheckAccountDone = true;
                myCheckAccountResponse = "no";
            }

            return;
        }

        try {

            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {

                sb.append(line);
            }

            resultdata = sb.toString();

            int datalenght = resultdata.length();
            if (datalenght < 2) resultdata = "no";

            int mypos = 0;

            String strthreeletter = resultdata.substring(mypos, mypos + 2);

            if (strthreeletter.equals("no")) {

                myCheckAccountDone = true;
                myCheckAccountResponse = "no";
                String message = txemail + " account does not exist";

            } else {

                myCheckAccountDone = true;
                myCheckAccountResponse = "ok";
                String message = txemail + " account exists";

                // Fields of the response are separated by '$'
                int localLimit = resultdata.length();
                // hittheeol is the start of the current field and poscounter the number of '$'
                // seen so far; the text before the n-th '$' is handled as field n. For
                // "ok$X$Y!Z$", field 1 "ok" is ignored, field 2 "X" becomes the name, and field 3
                // becomes the address "Y!Z" and the company address "Y", newline, "Z". Text after
                // the last '$' is never handled.
                int hittheeol = 0;
                int localindex = 0;
                int poscounter = 0;

                while (localindex < localLimit) {

                    // Scans one character at a time, comparing one-character substrings.
                    String characterIndex = resultdata.substring(localindex, localindex + 1);

                    if (characterIndex.equals("$")) {

                        ++poscounter;

                        // Equal to substring(hittheeol, localindex); two '$' in a row give an
                        // empty field.
                        String returnValue = resultdata.substring(hittheeol, hittheeol + (localindex - hittheeol));

                        switch (poscounter) {

                            case 2:

                                // The company fields have '!' turned into line breaks by
                                // ReplaceExm, while myname and myaddress keep the raw text.
                                MainActivity.mycompanyname = ReplaceExm(returnValue);
                                MainActivity.myname = returnValue;

                                break;

                            case 3:

                                MainActivity.mycompanyaddress = ReplaceExm(returnValue);
                                MainActivity.myaddress = returnValue;

                                break;

                            case 4:

                                MainActivity.mycreatedate = returnValue;

                                // Date fields start with eight digits: the year in the first four,
                                // the month in the next two and the day in the next two. The month
                                // is made zero-based for Calendar. A shorter or non-numeric value
                                // throws, and the outer catch turns the whole check into "no",
                                // after earlier fields have already been stored.
                                int iyear = Integer.parseInt(returnValue.substring(0, 4));
                                int imonth = Integer.parseInt(returnValue.substring(4, 6));
                                int iday = Integer.parseInt(returnValue.substring(6, 8));

                                // The time of day is zeroed, so the date stands for midnight at
                                // the start of that day.
                                MainActivity.dtcreatedate = Calendar.getInstance();
                                MainActivity.dtcreatedate.set(Calendar.SECOND,0);
                                MainActivity.dtcreatedate.set(Calendar.MINUTE,0);
                                MainActivity.dtcreatedate.set(Calendar.HOUR_OF_DAY,0);
                                MainActivity.dtcreatedate.set(Calendar.MONTH,imonth-1);
                                MainActivity.dtcreatedate.set(Calendar.DATE,iday);
                                MainActivity.dtcreatedate.set(Calendar.YEAR,iyear);

                                break;

                            case 5:

                                MainActivity.mystartdate = returnValue;
                                iyear = Integer.parseInt(returnValue.substring(0, 4));
                                imonth = Integer.parseInt(returnValue.substring(4, 6));
                                iday = Integer.parseInt(returnValue.substring(6, 8));

                                MainActivity.dtstartdate = Calendar.getInstance();
                                MainActivity.dtstartdate.set(Calendar.SECOND,0);
                                MainActivity.dtstartdate.set(Calendar.MINUTE,0);
                                MainActivity.dtstartdate.set(Calendar.HOUR_OF_DAY,0);
                                MainActivity.dtstartdate.set(Calendar.MONTH,imonth-1);
                                MainActivity.dtstartdate.set(Calendar.DATE,iday);
                                MainActivity.dtstartdate.set(Calendar.YEAR,iyear);

                                break;

                            case 6:

                                MainActivity.myenddate = returnValue;
                                iyear = Integer.parseInt(returnValue.substring(0, 4));
                                imonth = Integer.parseInt(returnValue.substring(4, 6));
                                iday = Integer.parseInt(returnValue.substring(6, 8));

                                MainActivity.dtenddate = Calendar.getInstance();
                                // Unlike the other dates, the end date is set to 23:59:00, so
                                // Calendar.after() in myButtonSettings3 becomes true only after
                                // the end day is over. myFormatEnddate holds it as dd/MM/yyyy for
                                // the already-subscribed message.
                                MainActivity.dtenddate.set(Calendar.SECOND,0);
                                MainActivity.dtenddate.set(Calendar.MINUTE,59);
                                MainActivity.dtenddate.set(Calendar.HOUR_OF_DAY,23);
                                MainActivity.dtenddate.set(Calendar.MONTH,imonth-1);
                                MainActivity.dtenddate.set(Calendar.DATE,iday);
                                MainActivity.dtenddate.set(Calendar.YEAR,iyear);
                                MainActivity.myFormatEnddate = new SimpleDateFormat("dd/MM/yyyy").format(MainActivity.dtenddate.getTime());

                                break;

                            case 7:

                                // Stored apart from MainActivity.myoffernumber, which this method
                                // does not change.
                                MainActivity.myserveroffernumber = returnValue;

                                break;

                            default:

                                break;
                        }

                        hittheeol = localindex + 1;
                    }

                    localindex++;
                }
            }
        }

        catch(Exception e) {

            myCheckAccountDone = true;
            myCheckAccountResponse = "no";
        }

        finally {

            try {
                reader.close();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myCheckAccountDone = true;
                myCheckAccountResponse = "no";
            }
        }
    }

    /**
     * Returns a copy of value with each '!' replaced by a newline, built one character at a time:
     * "A!B" becomes "A", newline, "B", and an empty string returns empty. A null value throws.
     */
    private String ReplaceExm(String value) {

        String testnewline = "";
        String savestring = "";

        int vallenght = value.length();
        int index = 0;

        while (index < vallenght) {

            testnewline = value.substring(index, index+1);

            if (testnewline.equals("!")) {

                testnewline = "\n";
            }

            savestring = savestring + testnewline;

            ++index;
        }

        return savestring;
    }

    /**
     * Same one-shot timer pattern, leading through handleRequestToDelete to BackTask95.
     */
    private void StartRequestToDeleteTimer() {

        final Timer timerRequestToDelete = new Timer();
        TimerTask taskRequestToDelete = new TimerTask() {
            public void run() {

                timerRequestToDelete.cancel();
                handleRequestToDelete();
            }
        };

        timerRequestToDelete.schedule(taskRequestToDelete, 10, 10);
    }

    private void handleRequestToDelete() {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            public void run() {

                BackTask95 backtask95 = new BackTask95();
                backtask95.execute();
            }
        });
    }

    private class BackTask95 extends AsyncTask<String, Integer, Void> {

        String myText = "";

        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected Void doInBackground(final String... args) {

            RequestToDelete();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            String message;

            // On "ok", the local offer number is set to the value that myButtonSettings1 and
            // myButtonSettings3 test for, so later taps there show the request-sent message, and
            // SBfile.Write is called. The same message goes to the short line, which clears after
            // about five seconds, and to myTextBlockSettings2.
            if (myRequestToDeleteResponse.equals("ok")) {

                myRequestToDeleteDone = false;
                myRequestToDeleteResponse = "";

                MainActivity.myoffernumber = "888888-888888";
                SBfile sbfileob = new SBfile();
                sbfileob.Write();

                message = MainActivity.trRequestToDeleteWasSent[MainActivity.myLanguageIndex];
            }
            else {

                message = MainActivity.trRequestToDeleteWasNotSent[MainActivity.myLanguageIndex] + "\n" +
                        MainActivity.trCheckInternet[MainActivity.myLanguageIndex];
            }

            myTextErrorMsgSettings.setText(message);
            myTextErrorMsgSettings.setVisibility(View.VISIBLE);
            StartMsgClearSettings();

            myTextBlockSettings2.setText(message);
        }
    }

    /**
     * Same GET to pcupdate4.php as DeactivateLicense; it differs only in the offer number
     * 999999-999999 and in writing the myRequestToDelete pair. A body starting with "no", or
     * shorter than two characters, gives "no"; anything else gives "ok".
     */
    public void RequestToDelete() {

        txaccounttable = MainActivity.pcaccounttable;
        txemail = MainActivity.myemail;
        txoffernumber = "999999-999999";

        myRequestToDeleteDone = false;
        myRequestToDeleteResponse = "";

        HttpURLConnection urlConnection = null;
        String webAddress = MainActivity.myWebFolder + "/pcupdate4.php";
        BufferedReader reader = null;

        String resultdata = "";

        try {
            webAddress = webAddress + "?pcaccounttable=" + txaccounttable ;
            webAddress = webAddress + "&pcemail=" + txemail;
            webAddress = webAddress + "&pcoffernumber=" + txoffernumber;

            URL url = new URL(webAddress);
            urlConnection = (HttpURLConnection) url.openConnection();
        }

        catch(Exception e) {

            myRequestToDeleteDone = true;
            myRequestToDeleteResponse = "no";

            try {
                reader.close();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myRequestToDeleteDone = true;
                myRequestToDeleteResponse = "no";
            }

            return;
        }

        try {

            urlConnection.setRequestMethod("GET");

            urlConnection.setDoOutput(true);

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            String responseMsg = urlConnection.getResponseMessage();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        }

        catch(Exception e) {

            myRequestToDeleteDone = true;
            myRequestToDeleteResponse = "no";

            try {
                if (reader != null) {
                    reader.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myRequestToDeleteDone = true;
                myRequestToDeleteResponse = "no";
            }

            return;
        }

        try {

            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {

                sb.append(line);
            }

            resultdata = sb.toString();

            int datalenght = resultdata.length();
            if (datalenght < 2) resultdata = "no";

            int mypos = 0;

            String strthreeletter = resultdata.substring(mypos, mypos + 2);

            if (strthreeletter.equals("no")) {

                myRequestToDeleteDone = true;
                myRequestToDeleteResponse = "no";
                String message = "Not sent  " + txemail;

            } else {

                myRequestToDeleteDone = true;
                myRequestToDeleteResponse = "ok";
                String message = "Sent  " + txemail;
            }
        }

        catch(Exception e) {

            myRequestToDeleteDone = true;
            myRequestToDeleteResponse = "no";
        }

        finally {

            try {
                reader.close();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ec) {

                myRequestToDeleteDone = true;
                myRequestToDeleteResponse = "no";
            }
        }
    }

    /**
     * Confirmation dialog built on thiscontext. Yes starts the delete request through
     * StartRequestToDeleteTimer and closes the dialog; No only closes it. The title is a fixed
     * string and the other texts are localized.
     */
    private void AlertDialogRequestToDelete () {

        new AlertDialog.Builder(thiscontext)
                .setTitle("Gps Parcela")
                .setMessage(MainActivity.trDoYouRealyWantToDeleteAccount[MainActivity.myLanguageIndex])
                .setPositiveButton(MainActivity.trYes[MainActivity.myLanguageIndex],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                StartRequestToDeleteTimer();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(MainActivity.trNo[MainActivity.myLanguageIndex],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        })
                .show();

    }

}
