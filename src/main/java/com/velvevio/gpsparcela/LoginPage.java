/*
 * Runs the login screen of the app as a fragment: it checks the typed email and password, asks the
 * server whether the account exists, and copies the account fields from the reply into static
 * state on MainActivity. From there it can also store a new offer number on the server or send a
 * land-parcel inquiry. Each network action follows the same chain: a click handler fills the tx*
 * fields, a one-shot Timer fires, a Handler on the main looper starts an AsyncTask, and
 * doInBackground runs the HTTP method. That method leaves its outcome in a response field, which
 * onPostExecute reads to update the views. Alongside this, a repeating Timer refreshes the GPS
 * line and the parcel and route distances once a second, and seven image buttons swap in other
 * fragments.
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
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps all of its state either in its own fields or in MainActivity statics, so a recreated
 * fragment rebuilds its views from MainActivity in InitLoginPage and SetLanguageText rather than
 * from a saved Bundle.
 */
public class LoginPage extends Fragment {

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
    private Button myButtonLogin;
    private Button myButtonLoginContinue;
    private Button myButtonLoginCreate;
    private Button myButtonLoginGuide;
    private TextView myTextBlockLogin1;
    private TextView myTextBlockLogin2;
    private EditText myTextBoxLogin1;
    private EditText myTextBoxLogin2;
    private TextView myTextBlockLogin101;
    private TextView myTextBlockInfoLogin;
    private TextView myTextBlockMsgLogin;
    private TextView myTextErrorMsgLogin;
    private ImageButton myButtonLoginPasswordShow;
    private ImageButton myButtonLoginPasswordHide;
    private ImageButton myButtonLogin101;

    private Button myButtonLoginOrderCoordinates;
    private EditText myTextBoxLogin101;
    private EditText myTextBoxLogin102;
    /**
     * Counts the one-second ticks of the error-message timer; StartMsgClearLogin resets it and the
     * message is cleared after the fifth tick.
     */
    int myMsgElapsed;
    /**
     * The repeating location timer created in StartLocationServiceTimer; onDestroyView cancels it,
     * so it must exist before the view is torn down.
     */
    private Timer timer;

    /**
     * The host activity captured in onCreateView and used as the dialog context in
     * AlertDialogWelcomeMessage.
     */
    Context thiscontext;

    /**
     * Text shown by AlertDialogWelcomeMessage; it must be assigned by SetLanguageText or
     * WelcomeMsg before the dialog is built.
     */
    String welcometext;

    /**
     * Inquiry date as dd/MM/yyyy, set when an inquiry is sent and posted as pccreatedate.
     */
    String txsenddate;

    /**
     * Request parameters shared between the UI thread and the background HTTP methods; the click
     * handlers set them before a timer is started, and CheckAccount, UpdateOfferNumber and
     * SendInquiry read them off the main thread.
     */
    String txemail;
    String txaccountpassword;
    String txcompanyname;
    String txcompanyaddress;
    String txaddress;
    String txcreatedate;
    String txstartdate;
    String txenddate;
    String txoffernumber;
    String txlanguageindex;
    String txcrscountry;
    String txcrsname;
    String txcoordinates;
    String txlandregistry;
    String txparcelnumber;
    String txparcelfilename;
    String txparcelinquirytable;
    String txparcelcoordinatestable;
    String txaccounttable;

    String myStringResponse;
    byte[] myByteResponse;
    String myCheckAccountResponse;
    String myUpdateOfferNumberResponse;
    String myCheckEmailResponse;
    String mySendInquiryResponse;
    String myCreateAccountResponse;
    String mySendOfferResponse;

    Boolean myCheckAccountDone;
    Boolean myUpdateOfferNumberDone;
    Boolean myCheckEmailDone;
    Boolean mySendInquiryDone;
    Boolean myCreateAccountDone;
    Boolean mySendOfferDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_page, container, false);

        // getActivity() is non-null while onCreateView runs, so the context stored here is valid
        // for dialogs opened from this view.
        thiscontext = this.getActivity();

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

        myButtonLogin = rootView.findViewById(R.id.buttonLogin);
        myButtonLoginContinue = rootView.findViewById(R.id.buttonLoginContinue);
        myButtonLoginGuide = rootView.findViewById(R.id.buttonLoginGuide);
        myButtonLoginCreate = rootView.findViewById(R.id.buttonLoginCreate);
        myButtonLoginOrderCoordinates = rootView.findViewById(R.id.buttonLoginOrderCoordinates);

        myButtonLoginPasswordShow = rootView.findViewById(R.id.buttonLoginPasswordShow);
        myButtonLoginPasswordHide = rootView.findViewById(R.id.buttonLoginPasswordHide);
        myButtonLogin101 = rootView.findViewById(R.id.buttonLogin101);

        myTextBlockLogin1 = rootView.findViewById(R.id.TextBlockLogin1);
        myTextBlockLogin2 = rootView.findViewById(R.id.TextBlockLogin2);
        myTextBlockLogin101 = rootView.findViewById(R.id.TextBlockLogin101);

        myTextBoxLogin1 = rootView.findViewById(R.id.TextBoxLogin1);
        myTextBoxLogin2 = rootView.findViewById(R.id.TextBoxLogin2);
        myTextBoxLogin101 = rootView.findViewById(R.id.TextBoxLogin101);
        myTextBoxLogin102 = rootView.findViewById(R.id.TextBoxLogin102);

        myTextBlockMsgLogin = rootView.findViewById(R.id.TextBlockMsgLogin);
        myTextErrorMsgLogin = rootView.findViewById(R.id.TextErrorMsgLogin);
        myTextBlockInfoLogin = rootView.findViewById(R.id.TextBlockInfoLogin);

        myButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TablePage nextFrag = new TablePage();
                // Each navigation button replaces the content_frame fragment and adds the change
                // to the back stack, so Back returns to this login page.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });

        myButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map opens centred on the parcel only when parcel points exist;
                // myMapCenterStatus is reset to 0 so MapsFragment starts its centring from the
                // beginning.
                if (MainActivity.pcNumberOfPoints > 0) {
                    MainActivity.myMapCenterMode = true;
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0;
                }
                else {
                    MainActivity.myMapCenterMode = false;
                }

                MapsFragment nextFrag = new MapsFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });
        
        myButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turns off parcel centring so the map opens without centring on the parcel.
                MainActivity.myMapCenterMode = false;

                MapsFragment nextFrag = new MapsFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });

        myButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GnssreceiverPage nextFrag = new GnssreceiverPage();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsPage nextFrag = new SettingsPage();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPage nextFrag = new MenuPage();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Validates the input in order and stops at the first failure, showing one message that
        // StartMsgClearLogin hides after about five seconds. On success it stores the credentials
        // in MainActivity and starts the account check.
        myButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both buttons stay disabled until displayMsgClearLogin re-enables them after a
                // message, or until BackTask1.onPostExecute re-enables Login; this stops a second
                // request while one is running.
                myButtonLogin.setEnabled(false);
                myButtonLoginCreate.setEnabled(false);

                myTextBlockMsgLogin.setText("");

                txemail = myTextBoxLogin1.getText().toString();
                txaccountpassword = myTextBoxLogin2.getText().toString();

                // Email must be 6 to 50 characters, counted in UTF-16 chars; for example a
                // 5-character entry fails here before the format check runs.
                int pckk = txemail.length();
                if (pckk < 6 || pckk > 50) {
                    myTextErrorMsgLogin.setText(MainActivity.trEmailAddressMustContain[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                Boolean b1 = CheckLettersInEmail(txemail);
                if (!b1) {
                    myTextErrorMsgLogin.setText(MainActivity.trWrongEmailAddress[MainActivity.myLanguageIndex] + txemail);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                // Password must be 6 to 10 characters; this check comes before
                // CheckLetterInPassword, which reads the first character and would throw on an
                // empty string.
                pckk = txaccountpassword.length();
                if (pckk < 6 || pckk > 10) {
                    myTextErrorMsgLogin.setText(MainActivity.trAccountPasswordMustContain[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                // The first password character must be an ASCII letter A-Z or a-z, so "1abcdef"
                // fails here.
                b1 = CheckLetterInPassword(txaccountpassword);
                if (!b1) {
                    myTextErrorMsgLogin.setText(MainActivity.trAccountPasswordMustStart[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                // Every password character must be an ASCII letter or digit; "abc_12" fails
                // because the underscore is not accepted.
                b1 = CheckLetters2(txaccountpassword);
                if (!b1) {
                    myTextErrorMsgLogin.setText(MainActivity.trAccountPasswordCanContain[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                // The credentials are stored in MainActivity before the check starts, so they are
                // already there when onPostExecute reloads or saves them.
                MainActivity.myaccountpassword = txaccountpassword;
                MainActivity.myemail = txemail;

                // Hiding Create here means only the failure branches of BackTask1 bring it back,
                // and only for a device with no completed registration.
                myButtonLoginCreate.setVisibility(View.INVISIBLE);
                myTextBlockMsgLogin.setText(MainActivity.trPleaseWait[MainActivity.myLanguageIndex]);
                // The response is cleared first so a reply left over from an earlier login cannot
                // be read as this one's result.
                myCheckAccountDone = false;
                myCheckAccountResponse = "";
                // The network call cannot run on the main thread, so it is started through
                // StartLoginTimer, which leads to BackTask1.
                StartLoginTimer();
            }
        });

        myButtonLoginCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The typed credentials are copied to the tx* fields before RegisterPage replaces
                // this fragment.
                txemail = myTextBoxLogin1.getText().toString();
                txaccountpassword = myTextBoxLogin2.getText().toString();

                RegisterPage nextFrag = new RegisterPage();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });

        myButtonLoginContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the Login/Continue pair to its pre-login state before leaving, so the
                // page looks normal if the user comes back with Back.
                myTextBlockMsgLogin.setText("");
                myButtonLogin.setVisibility(View.VISIBLE);
                myButtonLoginContinue.setVisibility(View.INVISIBLE);

                TablePage nextFrag = new TablePage();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag)
                        .addToBackStack(null)
                        .commit();
            }
        });
        
        // The hide and show buttons sit in the same place, and exactly one is visible. Hide puts
        // the password mask back on; Show removes it by setting the transformation method to null.
        myButtonLoginPasswordHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myButtonLoginPasswordHide.setVisibility(View.INVISIBLE);
                myButtonLoginPasswordShow.setVisibility(View.VISIBLE);
                myTextBoxLogin2.setTransformationMethod(new PasswordTransformationMethod());
            }
        });

        myButtonLoginPasswordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myButtonLoginPasswordShow.setVisibility(View.INVISIBLE);
                myButtonLoginPasswordHide.setVisibility(View.VISIBLE);
                myTextBoxLogin2.setTransformationMethod(null);
            }
        });

        myButtonLoginGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide address is picked per language from MainActivity.trGuideNavigateUri.
                String s2 = MainActivity.trGuideNavigateUri[MainActivity.myLanguageIndex];

                // Any failure is caught and ignored, including the case where no installed app can
                // open the URI, so the click simply does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(s2));
                    startActivity(i);
                } catch (Exception e) {  }
            }
        });

        myButtonLogin101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The welcome text is rebuilt for the current language each time, then shown in a
                // dialog.
                welcometext = WelcomeMsg();
                AlertDialogWelcomeMessage();
            }
        });

        myButtonLoginOrderCoordinates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An expired account is refused before any other check; after expiry the page
                // shows the please-login message.
                MainActivity.myDateTime = Calendar.getInstance();
                if (MainActivity.myDateTime.after(MainActivity.dtenddate) == true) {
                    myTextErrorMsgLogin.setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                // For a registered account the per-language welcome text is put in the message
                // line before validation. If the language index is outside 0 to 11, the English
                // text chosen first is kept.
                if (MainActivity.myRegistrationDone == true) {
                    String s1 = getString(R.string.welcomeEN2);
                    int i = MainActivity.myLanguageIndex;
                    switch (i) {
                        case 0:
                            s1 = getString(R.string.welcomeEN2);
                            break;
                        case 1:
                            s1 = getString(R.string.welcomeDE2);
                            break;
                        case 2:
                            s1 = getString(R.string.welcomeIT2);
                            break;
                        case 3:
                            s1 = getString(R.string.welcomeHR2);
                            break;
                        case 4:
                            s1 = getString(R.string.welcomeSI2);
                            break;
                        case 5:
                            s1 = getString(R.string.welcomeRS2);
                            break;
                        case 6:
                            s1 = getString(R.string.welcomeCZ2);
                            break;
                        case 7:
                            s1 = getString(R.string.welcomeSK2);
                            break;
                        case 8:
                            s1 = getString(R.string.welcomePL2);
                            break;
                        case 9:
                            s1 = getString(R.string.welcomeES2);
                            break;
                        case 10:
                            s1 = getString(R.string.welcomePT2);
                            break;
                        case 11:
                            s1 = getString(R.string.welcomeFR2);
                            break;
                    }
                    myTextBlockMsgLogin.setText(s1);
                }

                // Disabled until displayMsgClearLogin runs. Every return below calls
                // StartMsgClearLogin, and so does BackTask5.onPostExecute, so the button is always
                // re-enabled after a message.
                myButtonLoginOrderCoordinates.setEnabled(false);

                // myenddate is yyyyMMdd, as parsed in CheckAccount, so characters 2 to 8 give
                // yyMMdd. This matches the first six characters of an offer number built with the
                // yyMMdd-HHmmss pattern in BackTask1. Both strings must be at least 6 and 8
                // characters long, or substring throws.
                String s1 = MainActivity.myoffernumber.substring(0,6);
                String s2 = MainActivity.myenddate.substring(2,8);
                if (s1.equals(s2) == true) {
                    myTextBoxLogin101.setText("");
                    myTextBoxLogin102.setText("");
                    myTextErrorMsgLogin.setText(MainActivity.trTopUpAccount3[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                // Both inquiry fields need at least 3 characters; this also guarantees
                // ReplaceCrLf2 below never gets an empty string, which it cannot handle.
                txlandregistry = myTextBoxLogin101.getText().toString();

                int pckk = txlandregistry.length();
                if (pckk < 3) {
                    myTextErrorMsgLogin.setText(MainActivity.trEnterLandRegistryData[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                txparcelnumber = myTextBoxLogin102.getText().toString();

                pckk = txparcelnumber.length();
                if (pckk < 3) {
                    myTextErrorMsgLogin.setText(MainActivity.trEnterLandParcelNumber[MainActivity.myLanguageIndex]);
                    myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                    StartMsgClearLogin();
                    return;
                }

                // Line breaks typed in the multi-line boxes become '!' characters, and one
                // trailing '!' is removed, so "A\nB\n" is sent as "A!B".
                txlandregistry = ReplaceCrLf2(txlandregistry);
                txparcelnumber = ReplaceCrLf2(txparcelnumber);

                // The language tag, the country label of the selected coordinate system and its id
                // are all looked up by the current indices; crsCountry is indexed by language
                // first, then by system.
                txlanguageindex = MainActivity.trLanguageTag[MainActivity.myLanguageIndex];
                txcrscountry = MainActivity.crsCountry[MainActivity.myLanguageIndex][MainActivity.crsIndex];
                txcrsname = MainActivity.crsId[MainActivity.crsIndex];

                // The inquiry uses the stored logged-in account, not the text boxes, which may
                // have been edited since login.
                txemail = MainActivity.myemail;
                txaccountpassword = MainActivity.myaccountpassword;

                txoffernumber = MainActivity.myoffernumber;

                // The inquiry time is kept in MainActivity and sent as a day-level dd/MM/yyyy
                // string.
                MainActivity.dtinquirydate = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                txsenddate = sdf1.format(MainActivity.dtinquirydate.getTime());

                txparcelinquirytable = MainActivity.pcparcelinquirytable;

                // Every tx* field that SendInquiry reads has to be assigned before this call,
                // because the background thread reads them as they are when it runs.
                StartSendInquiryTimer();

            }
        });

        // SetLanguageText clears the message line and may open the welcome dialog. InitLoginPage
        // then writes the real status message, so this order keeps that message from being wiped.
        SetLanguageText();

        InitLoginPage();

        // Started last so that every view the timer updates is already bound.
        StartLocationServiceTimer();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the once-a-second refresh so it no longer posts updates to views of a destroyed
        // view hierarchy.
        timer.cancel();
    }

    /**
     * Sets up the page in one of two layouts depending on MainActivity.myRegistrationDone. A
     * registered device gets the inquiry fields and its saved credentials; otherwise the signup
     * info and the Create button are shown and the boxes are cleared.
     */
    private void InitLoginPage() {

        // Until the first fix arrives the data line shows a wait message. After that it shows
        // "(lon;lat)[accuracy m]{satellites}speed m/s source", the same format CheckNewCoordinates
        // uses.
        if (MainActivity.myFirstGpsCoordinatesArrived == false) {
            myTextBlockData.setText(MainActivity.trWaitForGps[MainActivity.myLanguageIndex]);
        }
        else {
            String sout = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")["
                    + MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s "
                    + MainActivity.myShowTxSource;
            myTextBlockData.setText(sout);
        }

        // Login always starts enabled and visible with Continue hidden, so returning to the page
        // resets a finished login.
        myButtonLogin.setEnabled(true);
        myButtonLogin.setVisibility(View.VISIBLE);
        myButtonLoginContinue.setVisibility(View.INVISIBLE);

        // The password starts masked, and the visible toggle is the one that shows it.
        myButtonLoginPasswordHide.setVisibility(View.INVISIBLE);
        myButtonLoginPasswordShow.setVisibility(View.VISIBLE);
        myTextBoxLogin2.setTransformationMethod(new PasswordTransformationMethod());
        
        if (MainActivity.myRegistrationDone == true) {

            myButtonLoginCreate.setVisibility(View.INVISIBLE);
            myTextBlockInfoLogin.setVisibility(View.INVISIBLE);

            myTextBlockLogin101.setVisibility(View.VISIBLE);
            myTextBoxLogin101.setVisibility(View.VISIBLE);
            myTextBoxLogin102.setVisibility(View.VISIBLE);
            
            myButtonLoginOrderCoordinates.setVisibility(View.VISIBLE);
            myButtonLogin101.setVisibility(View.VISIBLE);
            
            myTextBoxLogin1.setText(MainActivity.myemail);
            myTextBoxLogin2.setText(MainActivity.myaccountpassword);
            
            // The current time is taken fresh, because the account status below depends on
            // comparing it with dtenddate.
            MainActivity.myDateTime = Calendar.getInstance();

            myTextBlockInfoLogin.setText("");

            // When the stored offer number equals 888888-888888, the delete-request message is
            // shown instead of the validity status.
            if (MainActivity.myoffernumber.equals("888888-888888") == true) {
                String sout = MainActivity.trRequestToDeleteWasSent[MainActivity.myLanguageIndex];
                myTextBlockMsgLogin.setText(sout);
            }
            else if (MainActivity.myDateTime.after(MainActivity.dtenddate) == true) {
                String sout = MainActivity.trAccountWasValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate + "\n";
                sout += MainActivity.trPleaseLogin[MainActivity.myLanguageIndex];
                myTextBlockMsgLogin.setText(sout);
            }
            else {
                String sout = MainActivity.trAlreadyLoggedIn[MainActivity.myLanguageIndex] + "\n";
                sout += MainActivity.trAccountIsValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;
                myTextBlockMsgLogin.setText(sout);
            }

        }
        else {

            myButtonLoginCreate.setVisibility(View.VISIBLE);
            myTextBlockInfoLogin.setVisibility(View.VISIBLE);

            myTextBlockLogin101.setVisibility(View.INVISIBLE);
            myTextBoxLogin101.setVisibility(View.INVISIBLE);
            myTextBoxLogin102.setVisibility(View.INVISIBLE);

            myButtonLoginOrderCoordinates.setVisibility(View.INVISIBLE);
            myButtonLogin101.setVisibility(View.INVISIBLE);

            // The text boxes are emptied so no leftover credentials show for an unregistered
            // device.
            myTextBoxLogin1.setText("");
            myTextBoxLogin2.setText("");

            String sout = MainActivity.trSignupInfoNew[MainActivity.myLanguageIndex];
            myTextBlockInfoLogin.setText(sout);

            myTextBlockMsgLogin.setText("");
        }
    }

    /**
     * Each call starts its own timer and resets the shared counter. The first tick comes after 1 s
     * and the clear happens on the tick where the counter passes 4, about 5 s after the call.
     */
    private void StartMsgClearLogin() {
        myMsgElapsed = 0;
        final Timer timer2 = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                myMsgElapsed++;
                if (myMsgElapsed > 4) {
                    timer2.cancel();
                    displayMsgClearLogin();
                }
            }
        };
        // A fixed-rate style repeat of 1000 ms after an initial 1000 ms delay; the task cancels
        // its own timer once it has fired the clear.
        timer2.schedule(task, 1000, 1000);
    }

    /**
     * TimerTask runs on a timer thread, and views may only be changed on the main thread, so the
     * work is posted to the main looper.
     */
    private void displayMsgClearLogin() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                myTextErrorMsgLogin.setVisibility(View.INVISIBLE);
                myTextErrorMsgLogin.setText("");

                // Re-enables every action button that was disabled before a message was shown,
                // which ends the lockout started in the click handlers.
                myButtonLogin.setEnabled(true);

                myButtonLoginCreate.setEnabled(true);

                myButtonLoginOrderCoordinates.setEnabled(true);
            }
        });
    }

    /**
     * The task checks the GPS flag on every tick, so nothing is drawn until MainActivity reports
     * the first coordinates.
     */
    private void StartLocationServiceTimer() {
        TimerTask task = new TimerTask() {
            public void run() {
                if (MainActivity.myFirstGpsCoordinatesArrived == true) {
                    displayServiceTimer();
                }
            }
        };
        timer = new Timer();
        // The first run comes after 2 s, then one every 1 s, until onDestroyView cancels the
        // timer.
        timer.schedule(task, 2000, 1000);
    }

    /**
     * Moves the refresh from the timer thread onto the main thread before any view is touched.
     */
    private void displayServiceTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                CheckNewCoordinates();
            }
        });
    }

    /**
     * Updates the two distance lines and then the GPS status line in a single main-thread pass.
     */
    private void CheckNewCoordinates() {

        DisplayParcelDistance();
        DisplayRouteDistance();

        String sout = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")["
                + MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s "
                + MainActivity.myShowTxSource;
        myTextBlockData.setText(sout);

    }

    /**
     * Shows the great-circle distance from the current position to parcel point pcPointIndex-1,
     * switching to km at 1000 m. Shows nothing when there are no parcel points.
     */
    private void DisplayParcelDistance() {

        double lat2,lon2;
        double lat1,lon1;

        DecimalFormat df = new DecimalFormat("#.0");

        // When pcNumberOfPoints is positive, pcPointIndex must be at least 1, because the arrays
        // are read at pcPointIndex-1.
        if (MainActivity.pcNumberOfPoints > 0) {

            lat1 = MainActivity.pcLatitude[MainActivity.pcPointIndex-1];
            lon1 = MainActivity.pcLongitude[MainActivity.pcPointIndex-1];
            lat2 = MainActivity.myShowLatitude;
            lon2 = MainActivity.myShowLongitude;

            // The text is red when quNumberOfPoints is above 1 and cyan otherwise.
            if (MainActivity.quNumberOfPoints > 1) {
                myTextBlockParcelDistance.setTextColor(Color.RED);
            }
            else {
                myTextBlockParcelDistance.setTextColor(Color.CYAN);
            }

            double d3 = HaversineInMeter(lat1, lon1, lat2, lon2);

            // With the "#.0" pattern, 532.46 m shows as "532.5m" and 1234 m as "1.2km". Values
            // under 1 m show with no leading zero, for example ".4m".
            if (d3 < 1000) {
                String sout = df.format(d3);
                myTextBlockParcelDistance.setText(sout + "m");
            } else {
                d3 = d3 / 1000;
                String sout = df.format(d3);
                myTextBlockParcelDistance.setText(sout + "km");
            }
        }
        else {
            myTextBlockParcelDistance.setText("");
        }
    }

    /**
     * Shows the tracked route length only while myTrackingStatus is 1; in any other state the text
     * is cleared.
     */
    private void DisplayRouteDistance() {

        double d3;

        String sout = "";
        DecimalFormat df1 = new DecimalFormat("#.0");
        DecimalFormat df2 = new DecimalFormat("#.00");

        if (MainActivity.myTrackingStatus == 1) {

            // Under 1000 m it uses one decimal, for example " 845.3m". From 1000 to under 10000 m
            // it uses two decimals, for example 2346 m gives " 2.35km". From 10000 m it drops back
            // to one, for example 12346 m gives " 12.3km".
            if (MainActivity.myRouteDistance < 1000) {
                sout = " " + df1.format(MainActivity.myRouteDistance) + "m";
            }
            else {

                d3 = MainActivity.myRouteDistance / 1000;
                if (MainActivity.myRouteDistance < 10000) {
                    sout = " " + df2.format(d3) + "km";
                } else {
                    sout = " " + df1.format(d3) + "km";
                }

            }
        }

        myTextBlockRouteDistance.setText(sout);
    }

    /**
     * Uses the haversine formula on a sphere of radius 6378137 m, with inputs in decimal degrees.
     * For example, a latitude change of 0.001 degrees at the same longitude gives
     * 0.001*pi/180*6378137, about 111.3 m.
     */
    private double HaversineInMeter(double lat1, double lon1, double lat2, double lon2) {
        double pi    = Math.PI;
        double rad   = pi/180.0;
        double r     = 6378137; //m
        double dlat  = 0;
        double dlon  = 0;
        double a     = 0;
        double c     = 0;
        double d     = 0;

        // The differences are converted to radians first, and only then are the absolute latitudes
        // converted. This order matters because the differences are built from the degree values.
        dlat = (lat2 - lat1)*rad;
        dlon = (lon2 - lon1)*rad;
        lat1 = lat1 * rad;
        lat2 = lat2 * rad;

        // a is the squared half-chord; atan2 of sqrt(a) and sqrt(1-a) gives the central angle in
        // radians and stays stable when a is near 0 or 1.
        a = Math.sin( dlat/2 )*Math.sin( dlat/2 ) + Math.cos(lat1)*Math.cos(lat2)*Math.sin( dlon/2 )*Math.sin( dlon/2 );
        c = 2 * Math.atan2(Math.sqrt(a),Math.sqrt(1-a) );
        d = r * c;

        return d;
    }

    /**
     * Turns every '!' into a newline, one character at a time; for example "Main St!Town" becomes
     * two lines. An empty string returns empty.
     */
    private String ReplaceExm(String s2) {
        int k1 = 0;
        int k2 = 0;

        String s1 = s2;
        String s3 = "";

        k2 = s1.length();

        k1 = 0;
        while (k1 < k2) {
            String s4 = s1.substring(k1,k1+1);
            if (s4.equals("!")) {
                s4 = "\n";
            }
            s3 += s4;
            k1 += 1;
        }

        return s3;
    }

    private String ReplaceCrLf(String s2) {
        int k1 = 0;
        int k2 = 0;

        String s1 = s2;
        String s4 = "";
        String s5 = "";
        String s6 = "";

        k2 = s1.length();

        k1 = 0;
        while (k1 < k2) {
            s4 = s1.substring(k1,k1+1);
            if (s4.equals("\r")) {
                s4 = "!";
            }
            if (s4.equals("\n")) {
                if (s5.equals("\r")) {
                    s4 = " ";
                }
                else {
                    s4 = "!";
                }
            }
            s6 += s4;
            s5 = s4;
            k1 += 1;
        }
        s2 = s6;
        k2 = s2.length();
        s4 = s2.substring(k2-1,k2);
        if (!s4.equals("!")) {
            s2 += "!";
        }

        return s2;
    }

    /**
     * Replaces each '\r' with '!'. A '\n' becomes '!' unless the previous output character is a
     * literal '\r'. Because s5 holds the character after replacement, "\r\n" becomes "!!".
     */
    private String ReplaceCrLf2(String s2) {
        int k1 = 0;
        int k2 = 0;

        String s1 = s2;
        String s4 = "";
        String s5 = "";
        String s6 = "";

        k2 = s1.length();

        k1 = 0;
        while (k1 < k2) {
            s4 = s1.substring(k1,k1+1);
            if (s4.equals("\r")) {
                s4 = "!";
            }
            if (s4.equals("\n")) {
                if (s5.equals("\r")) {
                    s4 = " ";
                }
                else {
                    s4 = "!";
                }
            }
            s6 += s4;
            s5 = s4;
            k1 += 1;
        }
        // At most one trailing '!' is removed, so "AB!!" becomes "AB!". The input must hold at
        // least one character, because k2-1 is used as an index.
        s2 = s6;
        k2 = s2.length();
        s4 = s2.substring(k2-1,k2);
        if (s4.equals("!")) {
            s2 = s2.substring(0,k2-1);
        }

        return s2;
    }

    private String ReplaceComma(String s2) {
        int k1 = 0;
        int k2 = 0;

        String s1 = s2;
        String s4 = "";
        String s6 = "";

        k2 = s1.length();

        k1 = 0;
        while (k1 < k2) {
            s4 = s1.substring(k1,k1+1);
            if (s4.equals(",")) {
                s4 = ".";
            }
            s6 += s4;
            k1 += 1;
        }

        return s6;
    }

    private Boolean CheckLetters1(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            b1 = false;
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if ((s4[0] >= 65) & (s4[0] <= 90)) { b1 = true; }
            if ((s4[0] >= 97) & (s4[0] <= 122)) { b1 = true; }
            if ((s4[0] >= 48) & (s4[0] <= 57)) { b1 = true; }
            if (s4[0] == '_') { b1 = true; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    /**
     * Returns true only if every character is an ASCII letter or digit. It stops at the first
     * other character, so "ab1" gives true and "ab-1" gives false. An empty string gives false,
     * because b1 starts false and the loop never runs.
     */
    private Boolean CheckLetters2(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            b1 = false;
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if ((s4[0] >= 65) & (s4[0] <= 90)) { b1 = true; }
            if ((s4[0] >= 97) & (s4[0] <= 122)) { b1 = true; }
            if ((s4[0] >= 48) & (s4[0] <= 57)) { b1 = true; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    private Boolean CheckLetters3(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = true;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if (s4[0] == '&') { b1 = false; }
            if (s4[0] == '#') { b1 = false; }
            if (s4[0] == '%') { b1 = false; }
            if (s4[0] == '?') { b1 = false; }
            if (s4[0] == '$') { b1 = false; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    private Boolean CheckLetters4(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            b1 = false;
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if ((s4[0] >= 48) & (s4[0] <= 57)) { b1 = true; }
            if (s4[0] == '!') { b1 = true; }
            if (s4[0] == ';') { b1 = true; }
            if (s4[0] == ',') { b1 = true; }
            if (s4[0] == '-') { b1 = true; }
            if (s4[0] == '.') { b1 = true; }
            if (s4[0] == ':') { b1 = true; }
            if (s4[0] == ' ') { b1 = true; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    private Boolean CheckLetters5(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            b1 = false;
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if ((s4[0] >= 48) & (s4[0] <= 57)) { b1 = true; }
            if (s4[0] == ',') { b1 = true; }
            if (s4[0] == '-') { b1 = true; }
            if (s4[0] == '.') { b1 = true; }
            if (s4[0] == ' ') { b1 = true; }
            if (s4[0] == ':') { b1 = true; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    /**
     * Accepts only ASCII letters, digits, '-', '.' and '@', and is used as the first gate for
     * email addresses. An empty string gives false.
     */
    private Boolean CheckLetters6(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            b1 = false;
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if ((s4[0] >= 65) & (s4[0] <= 90)) { b1 = true; }
            if ((s4[0] >= 97) & (s4[0] <= 122)) { b1 = true; }
            if ((s4[0] >= 48) & (s4[0] <= 57)) { b1 = true; }
            if (s4[0] == '-') { b1 = true; }
            if (s4[0] == '.') { b1 = true; }
            if (s4[0] == '@') { b1 = true; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    /**
     * Accepts only ASCII letters, digits, '-' and '.'. It checks the local part and the domain
     * name; a second '@' inside either one makes it return false. An empty string gives false.
     */
    private Boolean CheckLetters7(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            b1 = false;
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if ((s4[0] >= 65) & (s4[0] <= 90)) { b1 = true; }
            if ((s4[0] >= 97) & (s4[0] <= 122)) { b1 = true; }
            if ((s4[0] >= 48) & (s4[0] <= 57)) { b1 = true; }
            if (s4[0] == '-') { b1 = true; }
            if (s4[0] == '.') { b1 = true; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    /**
     * Accepts only ASCII letters, so a top-level domain such as "de" passes and "d2" fails. An
     * empty string gives false.
     */
    private Boolean CheckLetters8(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            b1 = false;
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if ((s4[0] >= 65) & (s4[0] <= 90)) { b1 = true; }
            if ((s4[0] >= 97) & (s4[0] <= 122)) { b1 = true; }
            if (b1 == false) { break; }
            kk++;
        }

        return b1;
    }

    private Boolean CheckLetters9(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s4 = {0};
        int kk = 0;
        int pckk = 0;

        b1 = false;
        pckk = s1.length();
        kk = 0;
        while (kk < pckk) {
            s4 = s1.substring(kk, kk + 1).toCharArray();
            if (s4[0] == ':') { b1 = true; }
            if (b1 == true) { break; }
            kk++;
        }

        return b1;
    }

    private Boolean CheckLettersInEmail(String s2) {
        Boolean b1 = false;
        Boolean b2 = false;
        Boolean b3 = false;

        String s1 = s2;
        String sem1 = "";
        String sem4 = "";
        String sem5 = "";
        String sr3 = "";
        int pckk = 0;
        int krr1 = 0;
        int krr2 = 0;
        int krr3 = 0;

        // Rejecting any character outside letters, digits, '-', '.' and '@' first means the
        // splitting below only ever sees those characters.
        b1 = CheckLetters6(s2);
        if (b1 == false) {
            return b1;
        }
        krr2 = -1;
        pckk = s1.length();
        krr1 = 0;
        // find the first '@'
        while (krr1 < pckk) {
            sr3 = s1.substring(krr1, krr1 + 1);
            if (sr3.equals("@")) {
                krr2 = krr1;
                break;
            }
            krr1++;
        }
        // krr2 stays -1 when there is no '@' and is 0 when the address starts with '@'; both cases
        // are rejected, so the local part is never empty.
        if (krr2 > 0) {
            sem1 = s1.substring(0,krr2);
            krr3 = pckk - krr2 - 1;
            krr1 = krr2 + 1;
            sem4 = s1.substring(krr1,krr1+krr3);
            krr2 = 0;
            krr1 = krr3 - 1;
            // find the last '.' of the domain part
            while (krr1 > 0) {
                sr3 = sem4.substring(krr1,krr1 + 1);
                if (sr3.equals(".")) {
                    krr2 = krr1;
                    break;
                }
                krr1 -= 1;
            }
            // krr3 is now the length after the dot. With sem4 = "c.de", krr2 = 1 gives krr3 =
            // 4-1-1 = 2 and sem5 = "de", and sem4 is cut to "c". A trailing dot leaves sem5 empty,
            // and CheckLetters8 then fails.
            if (krr2 > 0) {
                krr3 = krr3 - krr2 - 1;
                krr1 = krr2 + 1;
                sem5 = sem4.substring(krr1,krr1+krr3);
                sem4 = sem4.substring(0,krr2);
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }

        b1 = CheckLetters7(sem1);
        b2 = CheckLetters7(sem4);
        b3 = CheckLetters8(sem5);

        // All three parts must pass. '&' on Boolean unboxes and evaluates both sides without
        // short-circuiting, which makes no difference here because b2 and b3 are already computed.
        b1 = b1 & b2;
        b1 = b1 & b3;

        return b1;
    }

    /**
     * Checks only the first character for an ASCII letter. The caller must ensure a non-empty
     * string, which the 6-to-10 length check in the login handler does.
     */
    private Boolean CheckLetterInPassword(String s2) {
        Boolean b1 = false;

        String s1 = s2;
        char[] s3 = {0};
        String s5 = "";

        b1 = false;
        s5 = s1.substring(0,1);
        s3 = s5.toCharArray();
        if ((s3[0] >= 65) & (s3[0] <= 90)) { b1 = true; }
        if ((s3[0] >= 97) & (s3[0] <= 122)) { b1 = true; }

        return b1;
    }

    /**
     * A one-shot hand-off: the task cancels its own timer on the first run after about 10 ms, so
     * the repeat period never fires again.
     */
    private void StartLoginTimer() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                handleLogin();
            }
        };
        timer.schedule(task, 10, 10);
    }

    /**
     * AsyncTask.execute has to be called on the main thread, where onPostExecute will also run, so
     * the timer thread posts the start to the main looper.
     */
    private void handleLogin() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new BackTask1().execute();
            }
        });
    }

    /**
     * Runs CheckAccount off the main thread, then acts on myCheckAccountResponse and the
     * MainActivity fields filled from the server reply.
     */
    private class BackTask1 extends AsyncTask<String, Integer, Void> {
        String myText = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Network I/O happens here on the AsyncTask worker thread; CheckAccount leaves its outcome
         * in fields rather than returning it.
         */
        protected Void doInBackground(final String... args) {

            CheckAccount();

            return null;
        }

        protected void onPostExecute(Void result) {

            // Login is re-enabled on every outcome. Create is only made visible again in the
            // failure branches for an unregistered device.
            myButtonLogin.setEnabled(true);

            // A successful check whose server offer number matches the local one counts as a
            // completed login. Any other server offer number leads to one of the cases below.
            if (myCheckAccountResponse.equals("ok") == true) {
                if (MainActivity.myserveroffernumber.equals(MainActivity.myoffernumber) == true) {

                    // Calls Write on a new SBfile after the server data has been copied into
                    // MainActivity.
                    SBfile myScoordinatesbin = new SBfile();
                    myScoordinatesbin.Write();
                    myTextBlockMsgLogin.setText("");
                    MainActivity.myDateTime = Calendar.getInstance();
                    String s1;
                    // An expired account goes to SubscribePage with myPaymentDone false. Otherwise
                    // myPaymentDone is set true and the valid-till date is shown for about five
                    // seconds.
                    if (MainActivity.myDateTime.after(MainActivity.dtenddate) == true) {
                        MainActivity.myPaymentDone = false;
                        SubscribePage nextFrag = new SubscribePage();
                        // The activity may already be gone when the background task finishes, so
                        // the fragment is only replaced while one is attached.
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, nextFrag)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    }
                    else {
                        MainActivity.myPaymentDone = true;
                        s1 = MainActivity.trAccountIsValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;
                        myTextBlockMsgLogin.setText(s1);
                        myTextErrorMsgLogin.setText(s1);
                        myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                        StartMsgClearLogin();
                    }

                    // Continue takes Login's place and both boxes turn light grey to show the
                    // session is established.
                    myButtonLogin.setVisibility(View.INVISIBLE);
                    myButtonLoginContinue.setVisibility(View.VISIBLE);

                    myTextBoxLogin1.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    myTextBoxLogin2.setBackgroundColor(Color.parseColor("#D3D3D3"));
                }
                else {

                    // When the server returns 111111-111111, a new offer number is built from the
                    // current time as yyMMdd-HHmmss, stored locally and then sent to the server by
                    // StartUpdateOfferNumberTimer.
                    if (MainActivity.myserveroffernumber.equals("111111-111111") == true) {
                        MainActivity.myDateTime = Calendar.getInstance();
                        SimpleDateFormat sdf4 = new SimpleDateFormat("yyMMdd-HHmmss");
                        txoffernumber = sdf4.format(MainActivity.myDateTime.getTime());
                        MainActivity.myoffernumber = txoffernumber;
                        StartUpdateOfferNumberTimer();
                    }
                    else {

                        // A registered device reloads its saved state through SBfile.OpenRead and
                        // puts back the stored credentials. An unregistered one gets the Create
                        // button back.
                        if (MainActivity.myRegistrationDone == true) {

                            SBfile myScoordinatesbin = new SBfile();
                            myScoordinatesbin.OpenRead();
                            myTextBoxLogin1.setText(MainActivity.myemail);
                            myTextBoxLogin2.setText(MainActivity.myaccountpassword);
                        }
                        else {
                            myButtonLoginCreate.setVisibility(View.VISIBLE);
                        }

                        // 999999-999999 from the server shows the delete-request message. Any
                        // other mismatch shows the login-email-in-use message.
                        if (MainActivity.myserveroffernumber.equals("999999-999999") == true) {
                            myTextBlockMsgLogin.setText("");
                            myTextErrorMsgLogin.setText(MainActivity.trRequestToDeleteWasSent[MainActivity.myLanguageIndex]);
                            myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                            StartMsgClearLogin();
                        }
                        else {
                            myTextBlockMsgLogin.setText("");
                            myTextErrorMsgLogin.setText(MainActivity.trLoginEmailUsed[MainActivity.myLanguageIndex]);
                            myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                            StartMsgClearLogin();
                        }
                    }
                }
            }
            else {
                // A "no" reply, a parse error and a network failure all end up here, and all show
                // the same not-logged-in and check-internet message.
                myTextBlockMsgLogin.setText("");
                myTextErrorMsgLogin.setText(MainActivity.trLoginNot[MainActivity.myLanguageIndex] + MainActivity.trCheckInternet[MainActivity.myLanguageIndex]);
                myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                StartMsgClearLogin();

                if (MainActivity.myRegistrationDone == true) {

                    SBfile myScoordinatesbin = new SBfile();
                    myScoordinatesbin.OpenRead();
                    myTextBoxLogin1.setText(MainActivity.myemail);
                    myTextBoxLogin2.setText(MainActivity.myaccountpassword);
                }
                else {
                    myButtonLoginCreate.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * POSTs the account table name, email and password as url-encoded form data, and reads the
     * whole reply into one string. An "ok" prefix makes the response "ok", and the '$'-separated
     * fields are copied into MainActivity. Anything else, including any exception, sets the
     * response to "no".
     */
    public void CheckAccount() {
        String page = MainActivity.myWebFolder + "/pccheckaccountall.php";

        // The table name comes from MainActivity, while txemail and txaccountpassword must already
        // hold the values the login handler set.
        txaccounttable = MainActivity.pcaccounttable;

        myCheckAccountDone = false;
        myCheckAccountResponse = "";

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            // Each value is passed through URLEncoder, so characters such as '@' and '&' in the
            // email or password cannot break the form body.
            String data2 = "pcaccounttable=" + URLEncoder.encode(txaccounttable, "UTF-8") + "&pcemail=" + URLEncoder.encode(txemail, "UTF-8")
                    + "&pcaccountpassword=" + URLEncoder.encode(txaccountpassword, "UTF-8");
            URL url = new URL(page);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            OutputStream out = urlConnection.getOutputStream();
            out.write(data2.getBytes("UTF-8"));
            out.close();

            // Asking for the response code makes sure the request has completed before the body
            // stream is opened; the returned values themselves are not used.
            urlConnection.getResponseCode();
            urlConnection.getResponseMessage();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            try {

                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {

                    sb.append(line);
                }
                // readLine drops line breaks, so a multi-line reply arrives joined into one
                // string. Replies shorter than 2 characters are treated as "no", which also keeps
                // substring(0, 2) below from throwing.
                String s1 = sb.toString();
                int ss1 = s1.length();
                if (ss1 < 2) {
                    s1 = "no";
                }

                int k1 = 0;
                int k2 = 0;
                int k3 = 0;
                int k5 = 0;
                String s2 = "";
                String s4 = "";

                // Only the first two characters decide success. The whole reply, s1, is then split
                // on '$'.
                if (s1.substring(0, 2).equals("ok")) {
                    myCheckAccountDone = true;
                    myCheckAccountResponse = "ok";
                    String sout = txemail + " account exists";

                    k1 = 0;
                    k2 = 0;
                    k3 = 0;
                    k5 = ss1;
                    // the response fields are separated by '$'
                    try {
                        // k1 walks the reply and k3 marks the start of the current field. On each
                        // '$', k2 counts the delimiters and the text between k3 and that '$'
                        // becomes field number k2. For "ok$N$A$" field 1 is "ok" and is skipped,
                        // field 2 is "N" and field 3 is "A". Text after the last '$' is never
                        // stored.
                        while (k1 < k5) {

                            s4 = s1.substring(k1, k1 + 1);
                            k1++;
                            if (s4.equals("$")) {
                                k2++;
                                s2 = s1.substring(k3, k1 - 1);
                                k3 = k1;

                                // Field 2 is stored twice: as a display copy with '!' turned into
                                // line breaks, and as the raw string. Field 3 is handled the same
                                // way.
                                if (k2 == 2) {
                                    MainActivity.mycompanyname = ReplaceExm(s2);
                                    MainActivity.myname = s2;
                                }
                                else if (k2 == 3) {
                                    MainActivity.mycompanyaddress = ReplaceExm(s2);
                                    MainActivity.myaddress = s2;
                                }
                                else if (k2 == 4) {
                                    MainActivity.mycreatedate = s2;
                                    // Fields 4 to 6 are dates as yyyyMMdd. Characters 0-4 are the
                                    // year, 4-6 the month and 6-8 the day. A non-numeric or short
                                    // field throws and turns the response into "no".
                                    int i = Integer.parseInt(s2.substring(0, 4));
                                    int j = Integer.parseInt(s2.substring(4, 6));
                                    int k = Integer.parseInt(s2.substring(6, 8));
                                    MainActivity.dtcreatedate = Calendar.getInstance();
                                    MainActivity.dtcreatedate.set(Calendar.SECOND, 0);
                                    MainActivity.dtcreatedate.set(Calendar.MINUTE, 0);
                                    MainActivity.dtcreatedate.set(Calendar.HOUR_OF_DAY, 0);
                                    // Calendar months are zero-based, so the month is stored as j
                                    // - 1. All fields are set before anything reads them, so the
                                    // order of these set calls has no effect.
                                    MainActivity.dtcreatedate.set(Calendar.MONTH, j - 1);
                                    MainActivity.dtcreatedate.set(Calendar.DATE, k);
                                    MainActivity.dtcreatedate.set(Calendar.YEAR, i);
                                }
                                else if (k2 == 5) {
                                    MainActivity.mystartdate = s2;
                                    int i = Integer.parseInt(s2.substring(0, 4));
                                    int j = Integer.parseInt(s2.substring(4, 6));
                                    int k = Integer.parseInt(s2.substring(6, 8));
                                    MainActivity.dtstartdate = Calendar.getInstance();
                                    MainActivity.dtstartdate.set(Calendar.SECOND, 0);
                                    MainActivity.dtstartdate.set(Calendar.MINUTE, 0);
                                    MainActivity.dtstartdate.set(Calendar.HOUR_OF_DAY, 0);
                                    MainActivity.dtstartdate.set(Calendar.MONTH, j - 1);
                                    MainActivity.dtstartdate.set(Calendar.DATE, k);
                                    MainActivity.dtstartdate.set(Calendar.YEAR, i);
                                }
                                else if (k2 == 6) {
                                    MainActivity.myenddate = s2;
                                    int i = Integer.parseInt(s2.substring(0, 4));
                                    int j = Integer.parseInt(s2.substring(4, 6));
                                    int k = Integer.parseInt(s2.substring(6, 8));
                                    // The end date is set to 23:59:00, so the account stays valid
                                    // through its last day; the myDateTime.after(dtenddate) checks
                                    // only succeed after that minute. myFormatEnddate keeps a
                                    // dd/MM/yyyy copy for messages.
                                    MainActivity.dtenddate = Calendar.getInstance();
                                    MainActivity.dtenddate.set(Calendar.SECOND, 0);
                                    MainActivity.dtenddate.set(Calendar.MINUTE, 59);
                                    MainActivity.dtenddate.set(Calendar.HOUR_OF_DAY, 23);
                                    MainActivity.dtenddate.set(Calendar.MONTH, j - 1);
                                    MainActivity.dtenddate.set(Calendar.DATE, k);
                                    MainActivity.dtenddate.set(Calendar.YEAR, i);
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                    MainActivity.myFormatEnddate = sdf.format(MainActivity.dtenddate.getTime());
                                }
                                else if (k2 == 7) {
                                    // Field 7 is the server's offer number, which BackTask1
                                    // compares with the local one or with the special values.
                                    MainActivity.myserveroffernumber = s2;
                                }
                            }
                        }

                    } catch (Exception ex) {
                        // A parse failure partway through can leave earlier fields already written
                        // to MainActivity while the response is "no".
                        myCheckAccountDone = true;
                        myCheckAccountResponse = "no";
                    }

                } else {

                    myCheckAccountDone = true;
                    myCheckAccountResponse = "no";
                    String sout = txemail + " account does not exist";
                }

                try {
                    reader.close();
                } catch (final Exception e) {
                    myCheckAccountDone = true;
                    myCheckAccountResponse = "no";
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            } catch (Exception e) {

                myCheckAccountDone = true;
                myCheckAccountResponse = "no";

            }
        } catch (Exception ex) {

            myCheckAccountDone = true;
            myCheckAccountResponse = "no";
        }

        finally {
            // This cleanup runs on every path. When the connection failed before the reader was
            // made, reader is null and the resulting exception is caught here.
            try {
                reader.close();
            } catch (final Exception e) {
                myCheckAccountDone = true;
                myCheckAccountResponse = "no";
            }
            try {
                urlConnection.disconnect();
            } catch (final Exception e) {

            }
        }

    }

    /**
     * The same one-shot timer and main-looper hand-off as StartLoginTimer, leading to BackTask96
     * and UpdateOfferNumber.
     */
    private void StartUpdateOfferNumberTimer() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                handleUpdateOfferNumber();
            }
        };
        timer.schedule(task, 10, 10);
    }

    private void handleUpdateOfferNumber() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new BackTask96().execute();
            }
        });
    }

    /**
     * Sends the new offer number through UpdateOfferNumber. On success it saves state and switches
     * the page to the logged-in layout, the same one InitLoginPage builds for a registered device.
     */
    private class BackTask96 extends AsyncTask<String, Integer, Void> {
        String myText = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(final String... args) {

            UpdateOfferNumber();

            return null;
        }

        protected void onPostExecute(Void result) {

            if (myUpdateOfferNumberResponse.equals("ok") == true) {

                // The response is cleared after it has been read, so a later check starts from an
                // empty value.
                myUpdateOfferNumberDone = false;
                myUpdateOfferNumberResponse = "";

                // Calls Write on a new SBfile so the new offer number stored in MainActivity is
                // handled together with the rest of the account data.
                SBfile myScoordinatesbin = new SBfile();
                myScoordinatesbin.Write();

                MainActivity.myDateTime = Calendar.getInstance();
                String s1;
                // The licence-activated line is shown either way; the second line depends on
                // whether the end date has passed, and so does myPaymentDone.
                if (MainActivity.myDateTime.after(MainActivity.dtenddate) == true) {
                    MainActivity.myPaymentDone = false;
                    s1 = MainActivity.trLicenseActivated[MainActivity.myLanguageIndex] + "\n";
                    s1 += MainActivity.trAccountWasValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;
                }
                else {
                    MainActivity.myPaymentDone = true;
                    s1 = MainActivity.trLicenseActivated[MainActivity.myLanguageIndex] + "\n";
                    s1 += MainActivity.trAccountIsValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;
                }

                myTextBlockMsgLogin.setText(s1);

                myTextBlockInfoLogin.setText("");

                // Same view setup as the registered branch of InitLoginPage, plus swapping Login
                // for Continue.
                myButtonLoginCreate.setVisibility(View.INVISIBLE);
                myTextBlockInfoLogin.setVisibility(View.INVISIBLE);

                myTextBlockLogin101.setVisibility(View.VISIBLE);
                myTextBoxLogin101.setVisibility(View.VISIBLE);
                myTextBoxLogin102.setVisibility(View.VISIBLE);

                myButtonLoginOrderCoordinates.setVisibility(View.VISIBLE);
                myButtonLogin101.setVisibility(View.VISIBLE);

                myTextBoxLogin1.setText(MainActivity.myemail);
                myTextBoxLogin2.setText(MainActivity.myaccountpassword);

                myButtonLogin.setVisibility(View.INVISIBLE);
                myButtonLoginContinue.setVisibility(View.VISIBLE);

                // The app's internal folder is created once the offer number has been stored.
                CreateInternalFolder();
            }
            else {
                // Unlike BackTask1's failure path, this one does not reload state, so the new
                // offer number built in BackTask1 stays in MainActivity.
                myTextBlockMsgLogin.setText("");
                myTextErrorMsgLogin.setText(MainActivity.trLoginNot[MainActivity.myLanguageIndex] + MainActivity.trCheckInternet[MainActivity.myLanguageIndex]);
                myTextErrorMsgLogin.setVisibility(View.VISIBLE);
                StartMsgClearLogin();
            }
        }

    }

    /**
     * Sends the table, email and offer number as a GET query to pcupdate4.php. Any reply whose
     * first two characters are not "no" counts as "ok", including replies shorter than 2
     * characters, which are turned into "no" first.
     */
    public void UpdateOfferNumber() {
        String page = MainActivity.myWebFolder + "/pcupdate4.php";

        txaccounttable = MainActivity.pcaccounttable;
        txemail = MainActivity.myemail;
        txoffernumber = MainActivity.myoffernumber;

        myUpdateOfferNumberDone = false;
        myUpdateOfferNumberResponse = "";

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            // The parameters are added to the query string as they are, without URLEncoder.
            String data2 = "?pcaccounttable=" + txaccounttable;
            data2 += "&pcemail=" + txemail;
            data2 += "&pcoffernumber=" + txoffernumber;
            String data = page + data2;
            URL url = new URL(data);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            urlConnection.getResponseCode();
            urlConnection.getResponseMessage();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            try {
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String s1 = sb.toString();
                int ss1 = s1.length();
                // A reply of 0 or 1 characters becomes "no"; otherwise only its first two
                // characters are kept for the comparison.
                if (ss1 < 2) {
                    s1 = "no";
                }
                s1 = s1.substring(0, 2);

                if (s1.equals("no")) {
                    myUpdateOfferNumberDone = true;
                    myUpdateOfferNumberResponse = "no";
                    String sout = "Member OfferNumber was not updated  " + txemail;
                }
                else {
                    myUpdateOfferNumberDone = true;
                    myUpdateOfferNumberResponse = "ok";
                    String sout = "Member OfferNumber was updated " + txemail;
                }

                try {
                    reader.close();
                } catch (final Exception e) {
                    myUpdateOfferNumberDone = true;
                    myUpdateOfferNumberResponse = "no";
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            } catch (Exception e) {

                myUpdateOfferNumberDone = true;
                myUpdateOfferNumberResponse = "no";

            }
        } catch (Exception ex) {

            myUpdateOfferNumberDone = true;
            myUpdateOfferNumberResponse = "no";
        }

        finally {
            try {
                reader.close();
            } catch (final Exception e) {
                myUpdateOfferNumberDone = true;
                myUpdateOfferNumberResponse = "no";
            }
            try {
                urlConnection.disconnect();
            } catch (final Exception e) {

            }
        }

    }

    /**
     * The same one-shot timer and main-looper hand-off as StartLoginTimer, leading to BackTask5
     * and SendInquiry.
     */
    private void StartSendInquiryTimer() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                handleSendInquiry();
            }
        };
        timer.schedule(task, 10, 10);
    }

    private void handleSendInquiry() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new BackTask5().execute();
            }
        });
    }

    /**
     * Runs SendInquiry off the main thread and reports the result in the error line, which
     * StartMsgClearLogin hides again after about five seconds.
     */
    private class BackTask5 extends AsyncTask<String, Integer, Void> {
        String myText = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(final String... args) {

            SendInquiry();

            return null;
        }

        protected void onPostExecute(Void result) {

            String s1;

            // On success the inquiry button is hidden and both fields are cleared, so the same
            // inquiry cannot be sent twice from this view; the button comes back when
            // InitLoginPage runs again.
            if (mySendInquiryResponse.equals("ok") == true) {

                s1 = MainActivity.trEmailInquiryWasSent[MainActivity.myLanguageIndex];
                myButtonLoginOrderCoordinates.setVisibility(View.INVISIBLE);
                myTextBoxLogin101.setText("");
                myTextBoxLogin102.setText("");
            }
            else {
                // On failure the fields are kept so the user can try again once the button is
                // re-enabled.
                s1 = MainActivity.trEmailInquiryWasNotSent[MainActivity.myLanguageIndex] + "\n" + MainActivity.trCheckInternet[MainActivity.myLanguageIndex];

            }

            myTextErrorMsgLogin.setText(s1);
            myTextErrorMsgLogin.setVisibility(View.VISIBLE);
            StartMsgClearLogin();

        }

    }

    /**
     * POSTs the inquiry as a url-encoded form to pcinsertparcelinquiry.php. As in
     * UpdateOfferNumber, any reply not starting with "no" is "ok", and every exception makes the
     * response "no".
     */
    public void SendInquiry() {

        String page = MainActivity.myWebFolder + "/pcinsertparcelinquiry.php";

        mySendInquiryDone = false;
        mySendInquiryResponse = "";

        // The land-registry and parcel values are encoded separately; if encoding throws, the raw
        // value is sent instead.
        String lr = txlandregistry;
        String pn = txparcelnumber;
        try {
            lr = URLEncoder.encode(lr, "UTF-8");
        } catch (Exception ex) { }
        try {
            pn = URLEncoder.encode(txparcelnumber, "UTF-8");
        } catch (Exception ex) { }

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            // The remaining values are encoded inline; a failure on any of them skips the request
            // and leads to the outer catch with response "no".
            String data2 = "pcparcelinquirytable=" + URLEncoder.encode(txparcelinquirytable, "UTF-8");

            data2 += "&pcemail=" + URLEncoder.encode(txemail, "UTF-8");
            data2 += "&pcaccountpassword=" + URLEncoder.encode(txaccountpassword, "UTF-8");
            data2 += "&pccreatedate=" + URLEncoder.encode(txsenddate, "UTF-8");
            data2 += "&pcoffernumber=" + URLEncoder.encode(txoffernumber, "UTF-8");

            data2 += "&pclanguageindex=" + URLEncoder.encode(txlanguageindex, "UTF-8");
            data2 += "&pccrscountry=" + URLEncoder.encode(txcrscountry, "UTF-8");
            data2 += "&pccrsname=" + URLEncoder.encode(txcrsname, "UTF-8");

            // lr and pn were already encoded above, so they are added without encoding again.
            data2 += "&pclandregistry=" + lr;
            data2 += "&pcparcelnumber=" + pn;

            URL url = new URL(page);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            OutputStream out = urlConnection.getOutputStream();
            out.write(data2.getBytes("UTF-8"));
            out.close();

            urlConnection.getResponseCode();
            urlConnection.getResponseMessage();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            try {
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String s1 = sb.toString();
                int ss1 = s1.length();
                // A reply under 2 characters becomes "no" so that substring(0, 2) is always in
                // range.
                if (ss1 < 2) {
                    s1 = "no";
                }
                s1 = s1.substring(0, 2);

                if (s1.equals("no")) {
                    mySendInquiryDone = true;
                    mySendInquiryResponse = "no";
                }
                else {
                    mySendInquiryDone = true;
                    mySendInquiryResponse = "ok";
                }

                try {
                    reader.close();
                } catch (final Exception e) {
                    mySendInquiryDone = true;
                    mySendInquiryResponse = "no";
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            } catch (Exception e) {

                mySendInquiryDone = true;
                mySendInquiryResponse = "no";

            }
        } catch (Exception ex) {

            mySendInquiryDone = true;
            mySendInquiryResponse = "no";
        }

        finally {
            try {
                reader.close();
            } catch (final Exception e) {
                mySendInquiryDone = true;
                mySendInquiryResponse = "no";
            }
            try {
                urlConnection.disconnect();
            } catch (final Exception e) {
                mySendInquiryDone = true;
                mySendInquiryResponse = "no";
            }

        }

    }

    /**
     * Makes the folder named by MainActivity.myInternalFolder under the app's private files
     * directory. It only acts when the folder is missing, so repeated calls are harmless.
     */
    private void CreateInternalFolder() {
        File myInternalFolder = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
        String ss1 = myInternalFolder.getName();
        // mkdirs also creates any missing parent folders; the permission flags are set only on the
        // new folder itself.
        if (!myInternalFolder.exists()) {
            myInternalFolder.mkdirs();
            myInternalFolder.setExecutable(true);
            myInternalFolder.setReadable(true);
            myInternalFolder.setWritable(true);
        }
    }

    /**
     * Fills every label, hint and tooltip from the MainActivity translation arrays for the current
     * language. For a registered device whose account ends today or has already ended, it also
     * shows the matching welcome dialog.
     */
    private void SetLanguageText() {

        myButton1.setTooltipText(MainActivity.trLogin[MainActivity.myLanguageIndex]);
        myButton2.setTooltipText(MainActivity.trLandParcelData[MainActivity.myLanguageIndex]);
        myButton3.setTooltipText(MainActivity.trMyParcel[MainActivity.myLanguageIndex]);
        myButton4.setTooltipText(MainActivity.trMyLocation[MainActivity.myLanguageIndex]);
        myButton5.setTooltipText(MainActivity.trMapType[MainActivity.myLanguageIndex]);
        myButton6.setTooltipText(MainActivity.trSettings[MainActivity.myLanguageIndex]);
        myButton7.setTooltipText(MainActivity.trMenu[MainActivity.myLanguageIndex]);

        myTextBlockLogin1.setText(MainActivity.trEmail[MainActivity.myLanguageIndex]);
        myTextBlockLogin2.setText(MainActivity.trPassword[MainActivity.myLanguageIndex]);
        myButtonLogin.setText(MainActivity.trLogin[MainActivity.myLanguageIndex]);
        myButtonLoginCreate.setText(MainActivity.trOrCreateAccount[MainActivity.myLanguageIndex]);
        myButtonLoginContinue.setText(MainActivity.trContinue[MainActivity.myLanguageIndex]);
        myButtonLoginGuide.setText(MainActivity.trUserInstructions[MainActivity.myLanguageIndex]);
        myTextBlockLogin101.setText(MainActivity.trYouCanOrderCoordinates[MainActivity.myLanguageIndex]);
        myTextBoxLogin101.setHint(MainActivity.trEnterLandRegistryData[MainActivity.myLanguageIndex]);
        myTextBoxLogin102.setHint(MainActivity.trEnterLandParcelNumber[MainActivity.myLanguageIndex]);
        myButtonLoginOrderCoordinates.setText(MainActivity.trSendInquiry[MainActivity.myLanguageIndex]);

        // Cleared here and then set by InitLoginPage, which onCreateView calls right after this
        // method.
        myTextBlockMsgLogin.setText("");

        // The dates are compared as ddMMyyyy strings, so any time on the end day counts as today.
        // Past days are caught by the after() check.
        if (MainActivity.myRegistrationDone == true) {
            MainActivity.myDateTime = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyy");
            String s2 = sdf1.format(MainActivity.dtenddate.getTime());
            String s4 = sdf1.format(MainActivity.myDateTime.getTime());
            Boolean b2 = false;
            if (s2.equals(s4) == true) {
                b2 = true;
            }
            else if (MainActivity.myDateTime.after(MainActivity.dtenddate) == true) {
                b2 = true;
            }
            // The message is only set when b2 is true. A language index outside 0 to 11 leaves
            // welcometext as it was.
            switch (MainActivity.myLanguageIndex) {
                case 0: if (b2 == true) { welcometext = this.getString(R.string.welcomeEN3); } break;
                case 1: if (b2 == true) { welcometext = this.getString(R.string.welcomeDE3); } break;
                case 2: if (b2 == true) { welcometext = this.getString(R.string.welcomeIT3); } break;
                case 3: if (b2 == true) { welcometext = this.getString(R.string.welcomeHR3); } break;
                case 4: if (b2 == true) { welcometext = this.getString(R.string.welcomeSI3); } break;
                case 5: if (b2 == true) { welcometext = this.getString(R.string.welcomeRS3); } break;
                case 6: if (b2 == true) { welcometext = this.getString(R.string.welcomeCZ3); } break;
                case 7: if (b2 == true) { welcometext = this.getString(R.string.welcomeSK3); } break;
                case 8: if (b2 == true) { welcometext = this.getString(R.string.welcomePL3); } break;
                case 9: if (b2 == true) { welcometext = this.getString(R.string.welcomeES3); } break;
                case 10: if (b2 == true) { welcometext = this.getString(R.string.welcomePT3); } break;
                case 11: if (b2 == true) { welcometext = this.getString(R.string.welcomeFR3); } break;
            }

            // The dialog opens while the view is being created, using the context captured in
            // onCreateView.
            if (b2 == true) { AlertDialogWelcomeMessage(); }
        }
    }

    /**
     * A modal dialog with a fixed title and a single OK button that only closes it; the text comes
     * from welcometext.
     */
    private void AlertDialogWelcomeMessage() {

        AlertDialog alertDialog = new AlertDialog.Builder(thiscontext).setTitle("Gps Parcela").setMessage(welcometext)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int k) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Picks the welcome text for the current language index. The English string read first is what
     * is returned for any index outside 0 to 11.
     */
    private String WelcomeMsg() {
        String s1 = this.getString(R.string.welcomeEN2);
        int i = MainActivity.myLanguageIndex;
        switch (i) {
            case 0:
                s1 = this.getString(R.string.welcomeEN2);
                break;
            case 1:
                s1 = this.getString(R.string.welcomeDE2);
                break;
            case 2:
                s1 = this.getString(R.string.welcomeIT2);
                break;
            case 3:
                s1 = this.getString(R.string.welcomeHR2);
                break;
            case 4:
                s1 = this.getString(R.string.welcomeSI2);
                break;
            case 5:
                s1 = this.getString(R.string.welcomeRS2);
                break;
            case 6:
                s1 = this.getString(R.string.welcomeCZ2);
                break;
            case 7:
                s1 = this.getString(R.string.welcomeSK2);
                break;
            case 8:
                s1 = this.getString(R.string.welcomePL2);
                break;
            case 9:
                s1 = this.getString(R.string.welcomeES2);
                break;
            case 10:
                s1 = this.getString(R.string.welcomePT2);
                break;
            case 11:
                s1 = this.getString(R.string.welcomeFR2);
                break;
        }
        return s1;
    }

}
