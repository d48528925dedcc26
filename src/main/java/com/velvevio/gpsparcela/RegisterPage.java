/*
 * Runs the account-registration screen. A Register click validates the four inputs (email,
 * password, company name, company address) in a fixed order, stamps creation, end and offer-number
 * strings from the clock, and copies everything into shared statics brought in by the static
 * import. It then starts a request chain. A GET checks whether the email already has an account,
 * and only a "no" answer starts the account-creation POST. A successful POST calls SBfile.Write,
 * sets shared flags, creates an internal folder and opens the subscription page. Each request is
 * started by a one-shot Timer that posts to the main looper; an AsyncTask runs the HTTP call off
 * the UI thread and reports back through response fields read in onPostExecute.
 */
package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.*;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose listeners, timers and AsyncTasks all share the instance fields below. The tx
 * fields are overwritten on each Register click and read later from worker threads.
 */
public class
RegisterPage extends Fragment {
    /**
     * Navigation icons. Each one except the second replaces this fragment in content_frame with
     * another page; the second has an empty listener.
     */
    private ImageButton myButton1;
    private ImageButton myButton2;
    private ImageButton myButton3;
    private ImageButton myButton4;
    private ImageButton myButton5;
    private ImageButton myButton6;
    private ImageButton myButton7;

    /**
     * myTextBlockData shows either the wait-for-GPS message or the coordinate line, and shows
     * "Button1" when the login icon is pressed.
     */
    private TextView myTextBlockParcelDistance;
    private TextView myTextBlockRouteDistance;
    private TextView myTextBlockData;
    /**
     * Register starts validation and the request chain, and Guide opens a localized URI. In this
     * code, Continue and SubscribeNow are made visible only after the offer request answers "ok".
     */
    private Button myButtonRegister;
    private Button myButtonRegisterContinue;
    private Button myButtonRegisterSubscribeNow;
    private Button myButtonRegisterGuide;

    /**
     * Labels and inputs in the order email, password, company name, company address.
     * SetLanguageText gives the labels their localized text.
     */
    private TextView myTextBlockRegister1;
    private TextView myTextBlockRegister2;
    private TextView myTextBlockRegister3;
    private TextView myTextBlockRegister4;
    private EditText myTextBoxRegister1;
    private EditText myTextBoxRegister2;
    private EditText myTextBoxRegister3;
    private EditText myTextBoxRegister4;

    /**
     * MsgRegister holds progress and final results and is not cleared by a timer. ErrorMsgRegister
     * holds validation and request messages, which StartMsgClearRegister hides again after about
     * five seconds.
     */
    private TextView myTextBlockMsgRegister;
    private TextView myTextErrorMsgRegister;

    /**
     * Working copies of the registration data, refreshed from the inputs and the clock on each
     * Register click and read by CheckEmail and CreateAccount on a worker thread. Dates are
     * yyyyMMdd, except txsenddate, which is dd/MM/yyyy.
     */
    String txcompanyname;
    String txcompanyaddress;
    String txaddress;
    String txname;
    String txemail;
    String txaccounttable;
    String txaccountpassword;
    String txcreatedate;
    String txstartdate;
    String txenddate;
    String txsenddate;
    String txoffernumber;

    /**
     * Outcomes of the three requests. They are written on the AsyncTask worker thread and read in
     * onPostExecute on the main thread. Responses are "ok" or "no", and only the email check can
     * also give "error".
     */
    String myCheckEmailResponse;
    Boolean myCheckEmailDone;
    String myCreateAccountResponse;
    Boolean myCreateAccountDone;
    String mySendOfferResponse;
    Boolean mySendOfferDone;
    /**
     * Seconds counted by the message-clear timer. It is one field shared by every timer that
     * StartMsgClearRegister starts, and each start resets it to 0.
     */
    int myMsgElapsed;
    /**
     * Held in a field so onDestroyView can cancel it; the one-shot timers below cancel themselves
     * instead.
     */
    private Timer myLocationServiceTimer;

    public RegisterPage() {
        // Required empty public constructor
    }

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds every view, attaches all listeners, then fills localized text,
     * shows the current GPS state and starts the periodic GPS refresh. The view must be fully
     * bound before those last three calls, because each of them writes into the bound views.
     */
    @Override
    public View
    onCreateView(LayoutInflater inflater,
                 ViewGroup container,
                 Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_page, container, false);

        myButton1=rootView.findViewById(R.id.button1);
        myButton2=rootView.findViewById(R.id.button2);
        myButton3=rootView.findViewById(R.id.button3);
        myButton4=rootView.findViewById(R.id.button4);
        myButton5=rootView.findViewById(R.id.button5);
        myButton6=rootView.findViewById(R.id.button6);
        myButton7=rootView.findViewById(R.id.button7);
        myTextBlockParcelDistance=rootView.findViewById(R.id.TextBlockParcelDistance);
        myTextBlockRouteDistance=rootView.findViewById(R.id.TextBlockRouteDistance);
        myTextBlockData=rootView.findViewById(R.id.TextBlockData);
        myButtonRegister=rootView.findViewById(R.id.buttonRegister);
        myButtonRegisterContinue=rootView.findViewById(R.id.buttonRegisterContinue);
        myButtonRegisterSubscribeNow=rootView.findViewById(R.id.buttonRegisterSubscribeNow);
        myButtonRegisterGuide=rootView.findViewById(R.id.buttonRegisterGuide);
        myTextBlockRegister1=rootView.findViewById(R.id.TextBlockRegister1);
        myTextBlockRegister2=rootView.findViewById(R.id.TextBlockRegister2);
        myTextBlockRegister3=rootView.findViewById(R.id.TextBlockRegister3);
        myTextBlockRegister4=rootView.findViewById(R.id.TextBlockRegister4);
        myTextBoxRegister1=rootView.findViewById(R.id.TextBoxRegister1);
        myTextBoxRegister2=rootView.findViewById(R.id.TextBoxRegister2);
        myTextBoxRegister3=rootView.findViewById(R.id.TextBoxRegister3);
        myTextBoxRegister4=rootView.findViewById(R.id.TextBoxRegister4);
        myTextBlockMsgRegister=rootView.findViewById(R.id.TextBlockMsgRegister);
        myTextErrorMsgRegister=rootView.findViewById(R.id.TextErrorMsgRegister);

        // Opens the login page. The back-stack entry lets the Back key return to this registration
        // page.
        myButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTextBlockData.setText("Button1");

                LoginPage newFragment = new LoginPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Turns on map-centre mode and requests a parcel draw only when at least one parcel point
        // exists. With zero points the map opens with centre mode off, the same as the next icon.
        myButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pcNumberOfPoints > 0) {
                    myMapCenterMode = true;
                    myParcelDrawCommand = true;
                    myMapCenterStatus = 0;
                } else {
                    myMapCenterMode = false;
                }

                MapsFragment newFragment = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        // Always clears centre mode before opening the map, whatever the number of parcel points.
        myButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myMapCenterMode = false;

                MapsFragment newFragment = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        // Icons five to seven open the receiver, settings and menu pages in the same way, each
        // leaving this page on the back stack.
        myButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GnssreceiverPage newFragment = new GnssreceiverPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsPage newFragment = new SettingsPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MenuPage newFragment = new MenuPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        // Runs the checks in order and stops at the first failure. checkdone carries the result
        // from step to step, so every later block is skipped once it is false. Each failure shows
        // a localized message, and the timed clear of that message is what enables the button
        // again.
        myButtonRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean checkdone = true;
                int currentlength = 0;

                // The button stays disabled while this click is handled and while any request
                // runs. It is enabled again by displayMsgClearRegister or by a failed request.
                myButtonRegister.setEnabled(false);
                myTextBlockMsgRegister.setText("");

                txemail = "";
                txemail = myTextBoxRegister1.getText().toString();
                currentlength = txemail.length();
                if ((currentlength < 6) || (currentlength > 50)) {
                    myTextErrorMsgRegister.setText(MainActivity.trEmailAddressMustContain[myLanguageIndex]);
                    myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                    StartMsgClearRegister();
                    checkdone = false;
                }
                if (checkdone) {
                    checkdone = CheckLettersInEmail(txemail);
                    if (!checkdone) {
                        myTextErrorMsgRegister.setText(MainActivity.trWrongEmailAddress[myLanguageIndex] + txemail);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                    }
                }

                // The password must be 6 to 10 characters inclusive.
                if (checkdone) {
                    txaccountpassword = myTextBoxRegister2.getText().toString();
                    currentlength = txaccountpassword.length();
                    if ((currentlength < 6) || (currentlength > 10)) {
                        myTextErrorMsgRegister.setText(MainActivity.trAccountPasswordMustContain[myLanguageIndex]);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                        checkdone = false;
                    }
                }

                // The length check above guarantees at least six characters, so
                // CheckLetterInPassword can read the first character without a substring failure.
                // This order must be kept.
                if (checkdone) {
                    checkdone = CheckLetterInPassword(txaccountpassword);
                    if (!checkdone) {
                        myTextErrorMsgRegister.setText(MainActivity.trAccountPasswordMustStart[myLanguageIndex]);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                    }
                }

                // Only ASCII letters and digits are allowed in the password, so "Abc_12" fails on
                // the underscore.
                if (checkdone) {
                    checkdone = CheckLetters2(txaccountpassword);
                    if (!checkdone) {
                        myTextErrorMsgRegister.setText(MainActivity.trAccountPasswordCanContain[myLanguageIndex]);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                    }
                }

                // The company name must be 3 to 50 characters inclusive.
                if (checkdone) {
                    txcompanyname = myTextBoxRegister3.getText().toString();
                    currentlength = txcompanyname.length();
                    if ((currentlength < 3) || (currentlength > 50)) {
                        myTextErrorMsgRegister.setText(MainActivity.trCompanyNameMustContain[myLanguageIndex]);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                        checkdone = false;
                    }
                }

                // Rejects a name that contains any of &, #, % ? or $.
                if (checkdone) {
                    checkdone = CheckLetters3(txcompanyname);
                    if (!checkdone) {
                        myTextErrorMsgRegister.setText(MainActivity.trCompanyNameMustNotContain[myLanguageIndex]);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                    }
                }

                // Line breaks become "!" and one trailing "!" is dropped. The cleaned name also
                // becomes txname, which is copied to myname below and is the name SendOffer sends.
                if (checkdone) {
                    txcompanyname = ReplaceCrLf2(txcompanyname);
                    txname = txcompanyname;
                }

                // The company address must be 3 to 100 characters inclusive.
                if (checkdone) {
                    txcompanyaddress = myTextBoxRegister4.getText().toString();
                    currentlength = txcompanyaddress.length();
                    if ((currentlength < 3) || (currentlength > 100)) {
                        myTextErrorMsgRegister.setText(MainActivity.trCompanyAddressMustContain[myLanguageIndex]);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                        checkdone = false;
                    }
                }

                if (checkdone) {
                    checkdone = CheckLetters3(txcompanyaddress);
                    if (!checkdone) {
                        myTextErrorMsgRegister.setText(MainActivity.trCompanyAddressMustNotContain[myLanguageIndex]);
                        myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                        StartMsgClearRegister();
                    }
                }

                // Same line-break cleaning as for the name. txaddress is copied to myaddress
                // below.
                if (checkdone) {
                    txcompanyaddress = ReplaceCrLf2(txcompanyaddress);
                    txaddress = txcompanyaddress;
                }

                // Copies the values into the shared statics before the chain starts. SendOffer
                // reads myemail, myname, myaddress, mysenddate and myoffernumber, not the tx
                // fields.
                if (checkdone) {
                    myemail = txemail;
                    myaccountpassword = txaccountpassword;
                    mycompanyname = txcompanyname;
                    mycompanyaddress = txcompanyaddress;
                    myname = txname;
                    myaddress = txaddress;
                    myDateTime = Calendar.getInstance();

                    int year = myDateTime.get(Calendar.YEAR);
                    int month = myDateTime.get(Calendar.MONTH);
                    int day = myDateTime.get(Calendar.DAY_OF_MONTH);
                    int hour = myDateTime.get(Calendar.HOUR_OF_DAY);
                    int minute = myDateTime.get(Calendar.MINUTE);
                    int second = myDateTime.get(Calendar.SECOND);
                    String strtxyear = String.format("%04d", year);
                    // Calendar.MONTH is zero-based, hence the +1: month 0 is formatted as "01".
                    String strtxmonth = String.format("%02d", +month + 1);
                    String strtxday = String.format("%02d", day);
                    // Two-digit year used only in the offer number. year - 2000 is zero-padded to
                    // two places.
                    String strtxyear2 = String.format("%02d", year - 2000);
                    String strtxhour = String.format("%02d", hour);
                    String strtxminute = String.format("%02d", minute);
                    String strtxsecond = String.format("%02d", second);
                    // Built from the padded parts, so it has the same yyyyMMdd layout that sdf2
                    // produces below.
                    txcreatedate = strtxyear + strtxmonth + strtxday;
                    txstartdate = txcreatedate;
                    // All three names refer to the single Calendar read above. The set calls that
                    // follow therefore change its time of day for each of them, but not its day.
                    dtcreatedate = myDateTime;
                    dtstartdate = myDateTime;
                    dtenddate = myDateTime;
                    // Moves the time to 23:59:00 and writes back the same year, month and day, so
                    // the end date is the day of registration. txenddate therefore equals
                    // txcreatedate, and myFormatEnddate shows that day as dd/MM/yyyy.
                    dtenddate.set(Calendar.SECOND, 00);
                    dtenddate.set(Calendar.MINUTE, 59);
                    dtenddate.set(Calendar.HOUR_OF_DAY, 23);
                    dtenddate.set(Calendar.MONTH, +month);
                    dtenddate.set(Calendar.DAY_OF_MONTH, day);
                    dtenddate.set(Calendar.YEAR, year);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                    txenddate = sdf2.format(dtenddate.getTime());
                    SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy");
                    myFormatEnddate = sdf3.format(dtenddate.getTime());
                    SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy");
                    // Formats only the day, so the 23:59:00 time set above does not change the
                    // result.
                    txsenddate = sdf4.format(dtcreatedate.getTime());
                    // Offer number layout is yyMMdd-HHmmss. For example, hour 9, minute 5 and
                    // second 7 give "090507" after the dash.
                    txoffernumber = strtxyear2 + strtxmonth + strtxday + "-" + strtxhour + strtxminute + strtxsecond;

                    myoffernumber = txoffernumber;

                    mycreatedate = txcreatedate;
                    mystartdate = txstartdate;
                    myenddate = txenddate;
                    mysenddate = txsenddate;
                    myoffernumber = txoffernumber;

                    // Shows a wait message. The remaining work runs asynchronously through
                    // StartCheckEmailTimer, handleCheckEmail and BackTask3.
                    myTextBlockMsgRegister.setText(MainActivity.trPleaseWait[myLanguageIndex]);

                    StartCheckEmailTimer();
                }
            }
        });

        // Opens the map page and keeps this page on the back stack.
        myButtonRegisterContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MapsFragment newFragment = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        myButtonRegisterSubscribeNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SubscribePage newFragment = new SubscribePage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);  // this is important
                transaction.commit();
            }
        });

        // Any exception from starting the viewer, such as no app that handles the URI, is
        // swallowed, so the page keeps running.
        myButtonRegisterGuide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mytext = MainActivity.trGuideNavigateUri[myLanguageIndex];
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(mytext));
                    startActivity(i);
                } catch (Exception e) {
                    //do nothing
                }
            }
        });

        // These calls write into views bound above, so they must stay after the findViewById
        // calls.
        SetLanguageText();
        InitRegisterPage();

        // Starts the repeating GPS refresh, which onDestroyView cancels.
        StartLocationServiceTimer();

        return rootView;
    }

    /**
     * Cancels the GPS refresh so that its main-thread posts stop writing into views of a destroyed
     * layout.
     */
    @Override
    public void
    onDestroyView() {
        super.onDestroyView();
        myLocationServiceTimer.cancel();
    }

    /**
     * Shows the wait message until the first fix has arrived; after that it shows
     * "(longitude;latitude)[accuracym]{satellites}speedm/s source". For example, accuracy 5, 9
     * satellites and speed 0.0 give "[5m]{9}0.0m/s" in the middle.
     */
    private void
    InitRegisterPage() {
        if (myFirstGpsCoordinatesArrived == false) {
            myTextBlockData.setText(MainActivity.trWaitForGps[myLanguageIndex]);
        } else {
            String txcoordinates = "";
            txcoordinates = "(" + myShowTxLongitude + ";" + myShowTxLatitude + ")[" + myShowTxAccuracy + "m]{" + txNumberOfSatellites + "}" + myShowTxSpeedms + "m/s " + myShowTxSource;
            myTextBlockData.setText(txcoordinates);
        }
    }

    /**
     * Ticks once a second, starting one second after the call. On the fifth tick myMsgElapsed
     * passes 4, the timer cancels itself and the clear is posted, so a message stays visible for
     * about five seconds. The counter is an instance field, so each new call resets it to 0.
     */
    private void
    StartMsgClearRegister() {
        myMsgElapsed = 0;

        final Timer countingTimer = new Timer();
        TimerTask countingTimerTask = new TimerTask() {
            @Override
            public void run() {
                myMsgElapsed++;
                if (myMsgElapsed > 4) {
                    countingTimer.cancel();
                    displayMsgClearRegister();
                }
            }
        };
        countingTimer.schedule(countingTimerTask, 1000, 1000);
    }

    /**
     * The Timer thread is not the UI thread, so the view changes are posted to the main looper.
     * Besides hiding the message, this also enables Register again.
     */
    private void
    displayMsgClearRegister() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void
            run() {
                myTextErrorMsgRegister.setVisibility(View.INVISIBLE);
                myTextErrorMsgRegister.setText("");
                myButtonRegister.setEnabled(true);
            }
        });
    }

    /**
     * Builds the result one character at a time, so "a!b" becomes "a", a line feed, then "b". An
     * empty input returns an empty string.
     */
    private String // replaces "!" by line feed
    ReplaceExm(String strtext) {
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txchar = "";
        String txby = "";
        String strreturn = "";

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txchar = strtext.substring(i, ii);
            txby = txchar;
            if (txchar.equals("!")) {
                txby = "\n";
            }
            strreturn = strreturn + txby;
        }

        return strreturn;
    }

    /**
     * Each CR is first turned into "!". Each LF becomes "!" unless the previous output character
     * was CR, and since CR is already replaced, "a\r\nb" traces to "a!!b" and "a\nb" to "a!b". A
     * "!" is then appended when the result does not already end in one. An empty input makes the
     * final substring use index -1 and throw.
     */
    private String
    ReplaceCrLf(String strtext) {
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txchar = "";
        String txprevchar = "";
        String txby = "";
        String strreturn = "";

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txchar = strtext.substring(i, ii);
            if (txchar.equals("\r")) {
                txchar = "!";
            }
            if (txchar.equals("\n")) {
                if (txprevchar.equals("\r")) {
                    txby = " ";
                } else {
                    txby = "!";
                }
            } else {
                txby = txchar;
            }
            txprevchar = txby;
            strreturn = strreturn + txby;
        }
        strlength = strreturn.length();
        if (!((strreturn.substring((strlength - 1), strlength)).equals("!"))) {
            strreturn = strreturn + "!";
        }

        return strreturn;
    }

    /**
     * Same line-break conversion as ReplaceCrLf, but it removes one trailing "!" instead of adding
     * one. "Main 1\n" gives "Main 1", "Main 1\r\n" gives "Main 1!", and a typed trailing "!" is
     * also dropped: "Hi!" gives "Hi". The input must be non-empty; the register checks guarantee
     * at least three characters.
     */
    private String
    ReplaceCrLf2(String strtext) {
        int strlength = 0;
        int i = 0;
        int ii = 0;
        int iii = 0;
        String txchar = "";
        String txprevchar = "";
        String txby = "";
        String strlasttext = "";
        String strreturn = "";

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txchar = strtext.substring(i, ii);
            if (txchar.equals("\r")) {
                txchar = "!";
            }
            if (txchar.equals("\n")) {
                if (txprevchar.equals("\r")) {
                    txby = " ";
                } else {
                    txby = "!";
                }
            } else {
                txby = txchar;
            }
            txprevchar = txby;
            strreturn = strreturn + txby;
        }

        strlength = strreturn.length();
        strlasttext = strreturn.substring((strlength - 1), strlength);
        if (strlasttext.equals("!")) {
            iii = strlength - 1;
            strreturn = strreturn.substring(0, iii);
        }

        return strreturn;
    }

    /**
     * Copies the string character by character with every comma turned into a dot, so "45,8"
     * becomes "45.8".
     */
    private String
    ReplaceComma(String strtext) {
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txchar = "";
        String txby = "";
        String strreturn = "";

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txchar = strtext.substring(i, ii);
            txby = txchar;
            if (txchar.equals(",")) {
                txby = ".";
            }
            strreturn = strreturn + txby;
        }

        return strreturn;
    }

    /**
     * checkdone is recomputed for each character, and the first character outside A-Z, a-z, 0-9
     * and underscore returns false at once. An empty string also returns false, because the loop
     * never runs and checkdone keeps its initial false.
     */
    private Boolean
    CheckLetters1(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            checkdone = ((ch_input >= 65) & (ch_input <= 90)); // Capital character
            if ((ch_input >= 97) & (ch_input <= 122)) {
                checkdone = true;
            } // Small character
            if ((ch_input >= 48) & (ch_input <= 57)) {
                checkdone = true;
            } // Numeric character
            if (ch_input == 95) {
                checkdone = true;
            } // Underscore

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * Same as CheckLetters1 but without the underscore. "Ab12" passes, "Ab-12" fails at the minus
     * sign, and an empty string returns false.
     */
    private Boolean
    CheckLetters2(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            checkdone = ((ch_input >= 65) & (ch_input <= 90)); // Capital character
            if ((ch_input >= 97) & (ch_input <= 122)) {
                checkdone = true;
            } // Small character
            if ((ch_input <= 57) & (ch_input >= 48)) {
                checkdone = true;
            } // Numeric character

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * Works the other way round: it starts true and fails on the first &, #, %, ? or $. Any other
     * character passes, including spaces and non-ASCII letters, and an empty string returns true.
     */
    private Boolean
    CheckLetters3(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = true;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            if (ch_input == 38) {
                checkdone = false;
            } // character &
            if (ch_input == 35) {
                checkdone = false;
            } // character #
            if (ch_input == 37) {
                checkdone = false;
            } // character %
            if (ch_input == 63) {
                checkdone = false;
            } // character ?
            if (ch_input == 36) {
                checkdone = false;
            } // character $

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * Allows digits plus ! ; , - . : and space. "12.5; 3" passes, "12a" fails at the letter, and
     * an empty string returns false.
     */
    private Boolean
    CheckLetters4(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            checkdone = ((ch_input >= 48) & (ch_input <= 57)); // Numeric character
            if (ch_input == 33) {
                checkdone = true;
            } // Exclamation mark !
            if (ch_input == 59) {
                checkdone = true;
            } // Semicolon ;
            if (ch_input == 44) {
                checkdone = true;
            } // Comma ,
            if (ch_input == 45) {
                checkdone = true;
            } // Minus sign -
            if (ch_input == 46) {
                checkdone = true;
            } // Dot .
            if (ch_input == 58) {
                checkdone = true;
            } // Colon :
            if (ch_input == 32) {
                checkdone = true;
            } // Space character

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * Like CheckLetters4 but without ! and ;. The allowed set is digits , - . space and :, so
     * "-45,8" passes and "4;5" fails.
     */
    private Boolean
    CheckLetters5(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            checkdone = ((ch_input >= 48) & (ch_input <= 57)); // Numeric character
            if (ch_input == 44) {
                checkdone = true;
            } // Comma ,
            if (ch_input == 45) {
                checkdone = true;
            } // Minus sign -
            if (ch_input == 46) {
                checkdone = true;
            } // Dot .
            if (ch_input == 32) {
                checkdone = true;
            } // Space character
            if (ch_input == 58) {
                checkdone = true;
            } // Colon :

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * The whole-email precheck: only ASCII letters, digits, minus, dot and @ are allowed. A plus
     * sign or a space anywhere rejects the email, and an empty string returns false.
     */
    private Boolean
    CheckLetters6(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            checkdone = ((ch_input >= 65) & (ch_input <= 90)); // Capital character
            if ((ch_input >= 97) & (ch_input <= 122)) {
                checkdone = true;
            } // Small character
            if ((ch_input >= 48) & (ch_input <= 57)) {
                checkdone = true;
            } // Numeric character
            if (ch_input == 45) {
                checkdone = true;
            } // Minus sign -
            if (ch_input == 46) {
                checkdone = true;
            } // Dot .
            if (ch_input == 64) {
                checkdone = true;
            } // Character @

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * Letters, digits, minus and dot, used for the user and domain parts. A second @ in the domain
     * fails here because @ is not in this set. An empty part returns false.
     */
    private Boolean
    CheckLetters7(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            checkdone = ((ch_input >= 65) & (ch_input <= 90)); // Capital character
            if ((ch_input >= 97) & (ch_input <= 122)) {
                checkdone = true;
            } // Small character
            if ((ch_input >= 48) & (ch_input <= 57)) {
                checkdone = true;
            } // Numeric character
            if (ch_input == 45) {
                checkdone = true;
            } // Minus sign -
            if (ch_input == 46) {
                checkdone = true;
            } // Dot .

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * ASCII letters only, used for the part after the last dot. "org" passes, "o1" fails, and an
     * empty string returns false.
     */
    private Boolean
    CheckLetters8(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            checkdone = ((ch_input >= 65) & (ch_input <= 90)); // Capital character
            if ((ch_input >= 97) & (ch_input <= 122)) {
                checkdone = true;
            } // Small character

            if (checkdone == false) {
                return checkdone;
            }
        }

        return checkdone;
    }

    /**
     * Returns true as soon as a colon is found and false when there is none, including for an
     * empty string. "12:30" gives true and "1230" gives false.
     */
    private Boolean
    CheckLetters9(String strtext) { // check ASCII codes of characters of "strtext" input string
        int strlength = 0;
        int i = 0;
        int ii = 0;
        String txcharbuf = "";
        char charArray[];
        char ch_input;
        Boolean checkdone = false;

        strlength = strtext.length();
        for (i = 0; i < strlength; i++) {
            ii = i + 1;
            txcharbuf = strtext.substring(i, ii);
            charArray = txcharbuf.toCharArray();
            ch_input = charArray[0]; // ch_input is present character

            if (ch_input == 58) {
                checkdone = true;
            } // character :

            if (checkdone == true) {
                return checkdone;
            }
        }

        return checkdone;
    }

    private Boolean
    CheckLettersInEmail(String txtext) { // checks "username@domain.ccc" names written in "txtext" string
        Boolean checkdone1 = false;
        Boolean checkdone2 = false;
        Boolean checkdone3 = false;
        Boolean checkok = false;
        int strlength = 0;
        int i = 0;
        int ii = 0;
        int iiii = 0;
        int found = 0;
        String txchar = "";
        String txfield1 = "";
        String txfield2 = "";
        String txfield3 = "";
        String txfield4 = "";

        // The character-set test runs on the whole email first; any other character leaves checkok
        // false.
        checkdone1 = CheckLetters6(txtext);
        if (checkdone1 == true) {
            strlength = txtext.length();
            for (i = 0; i < strlength; i++) {
                ii = i + 1;
                txchar = txtext.substring(i, ii);
                if (txchar.equals("@")) {
                    found = i;
                    break;
                }
            }
            // found stays 0 both when there is no @ and when @ is the first character, so both
            // cases are rejected.
            if (found > 0) {
                txfield1 = txtext.substring(0, (found)); //username
                // The end index simplifies to strlength, so txfield2 is everything after the first
                // @.
                txfield2 = txtext.substring((found + 1), (found + 1 + strlength - (found + 1))); //domain.ccc
                iiii = txfield2.length();
                found = 0;
                // Scans from the end down to index 1, so it finds the last dot of the domain. A
                // dot at index 0 is ignored.
                for (i = iiii - 1; i > 0; i--) {
                    ii = i + 1;
                    txchar = txfield2.substring(i, ii);
                    if (txchar.equals(".")) {
                        found = i;
                        break;
                    }
                }
                if (found > 0) {
                    txfield3 = txfield2.substring(0, (found)); //domain
                    txfield4 = txfield2.substring((found + 1), (found + 1 + iiii - (found + 1))); //ccc
                    checkdone1 = CheckLetters7(txfield1);
                    checkdone2 = CheckLetters7(txfield3);
                    checkdone3 = CheckLetters8(txfield4);
                    checkok = checkdone1 & checkdone2;
                    checkdone1 = checkok;
                    checkok = (checkdone1) & checkdone3;
                } else {
                    checkok = false;
                }
            }
        }

        return checkok;
    }

    /**
     * Only the first character is tested. "a7bcde" passes and "7abcde" fails. substring(0, 1)
     * throws on an empty string, so callers must check the length first.
     */
    private Boolean
    CheckLetterInPassword(String strtext) { // check ASCII codes of first character of "strtext" input string
        Boolean checkdone = false;
        String txcharbuf = "";
        char charArray[];
        char ch_input;

        txcharbuf = strtext.substring(0, 1);
        charArray = txcharbuf.toCharArray();
        ch_input = charArray[0]; // ch_input is first character

        checkdone = false;
        checkdone = ((ch_input >= 65) & (ch_input <= 90)); // Capital character
        if ((ch_input <= 122) & (ch_input >= 97)) {
            checkdone = true;
        } // Small character

        return checkdone;
    }

    /**
     * Works as a one-shot timer: the task cancels its Timer on its first run, 10 ms after the
     * start, so handleCheckEmail runs once even though a 10 ms period is given.
     */
    private void
    StartCheckEmailTimer() {
        final Timer mainTimer = new Timer();
        TimerTask mainTimerTask = new TimerTask() {
            @Override
            public void run() {
                mainTimer.cancel();
                handleCheckEmail();
            }
        };
        mainTimer.schedule(mainTimerTask, 10, 10);
    }

    /**
     * AsyncTask.execute must be called on the UI thread, so the call is posted from the Timer
     * thread to the main looper.
     */
    private void
    handleCheckEmail() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void
            run() {
                new BackTask3().execute();
            }
        });
    }

    /**
     * Runs CheckEmail on a worker thread. onPostExecute then acts on myCheckEmailResponse on the
     * main thread.
     */
    private class BackTask3 extends AsyncTask<String, Integer, Void> {
        String myText = "";
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void
        doInBackground(String... params) {
            CheckEmail();
            return null;
        }
        protected void
        onPostExecute(Void nothing) {
            // "ok" means the email already has an account; the button stays disabled until the
            // message clears. "no" continues to account creation. Any other value, in practice
            // "error", reports a connection problem and enables the button again at once.
            if (myCheckEmailResponse.equals("ok")) {
                myTextBlockMsgRegister.setText("");
                myTextErrorMsgRegister.setText(txemail+ MainActivity.trUserAccountAlreadyExists[myLanguageIndex]);
                myTextErrorMsgRegister.setVisibility(View.VISIBLE);
                StartMsgClearRegister();
            } else if (myCheckEmailResponse.equals("no")) {
                StartCreateAccountTimer();
            } else {
                myTextBlockMsgRegister.setText(MainActivity.trCreationNot[myLanguageIndex]+MainActivity.trCheckInternet[myLanguageIndex]);
                myButtonRegister.setEnabled(true);
            }
        }
    }

    /**
     * Sends a GET to pccheckaccountemail.php under myWebFolder, with the account table and the
     * email as query parameters, then reduces the body to "ok", "no" or "error".
     */
    public void
    CheckEmail() {
        String field1 = "";

        // The table name comes from the shared pcaccounttable value.
        txaccounttable = pcaccounttable;
        myCheckEmailDone = false;
        myCheckEmailResponse = "";

        BufferedReader inReader = null;
        HttpURLConnection myobHttpUrlConnection = null;
        URL obUrl = null;
        int responseCode;
        String responseMsg = "";
        String trData = "";
        String StrReturn = "";
        StringBuilder strTrData = new StringBuilder();

        String strUrl = myWebFolder +  "/pccheckaccountemail.php";
        if (1 == 1) {
            try {
                strUrl = strUrl + "?pcaccounttable=" + txaccounttable;
                strUrl = strUrl + "&pcemail=" + txemail;

                obUrl = new URL(strUrl);
                myobHttpUrlConnection = (HttpURLConnection) obUrl.openConnection();
                myobHttpUrlConnection.setRequestMethod("GET");
                myobHttpUrlConnection.setDoOutput(true);
                myobHttpUrlConnection.connect();
                responseCode = myobHttpUrlConnection.getResponseCode();
                responseMsg = myobHttpUrlConnection.getResponseMessage();
                inReader = new BufferedReader(new InputStreamReader(myobHttpUrlConnection.getInputStream()));
                while ((trData = inReader.readLine()) != null) {
                    strTrData.append(trData);
                }

                StrReturn = strTrData.toString(); //php data as string
                // A body shorter than two characters is treated as "no". An empty reply therefore
                // counts as no existing account, and registration continues.
                if (StrReturn.length() < 2) {
                    StrReturn = "no";
                }
                // Only the first two characters matter: a body starting with "no" means absent,
                // and any other body of two or more characters means the account exists.
                field1 = StrReturn.substring(0, 2);
                if (field1.equals("no")) {
                    myCheckEmailDone = true;
                    myCheckEmailResponse = "no";
                    strTrData.append(txemail+" account does not exist");
                } else {
                    myCheckEmailDone = true;
                    myCheckEmailResponse = "ok";
                    strTrData.append(txemail+" account exists");
                }
            } catch (Exception e) {
                myCheckEmailDone = true;
                myCheckEmailResponse = "error";
            } finally {
                try {
                    if (inReader != null) {
                        inReader.close();
                    }
                    if (myobHttpUrlConnection != null) {
                        myobHttpUrlConnection.disconnect();
                    }
                } catch (Exception ee) {
                    // A failure while closing the reader or the connection replaces any earlier
                    // result with "no".
                    myCheckEmailDone = true;
                    myCheckEmailResponse = "no";
                }
            }
        }
    }

    /**
     * One-shot timer with the same pattern as StartCheckEmailTimer, leading to
     * handleCreateAccount.
     */
    private void
    StartCreateAccountTimer() {
        final Timer mainTimer = new Timer();
        TimerTask mainTimerTask = new TimerTask() {
            @Override
            public void run() {
                mainTimer.cancel();
                handleCreateAccount();
            }
        };
        mainTimer.schedule(mainTimerTask, 10, 10);
    }

    /**
     * Posts to the main looper so that BackTask2 is executed on the UI thread.
     */
    private void
    handleCreateAccount() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void
            run() {
                new BackTask2().execute();
            }
        });
    }

    /**
     * Runs CreateAccount on a worker thread. onPostExecute then either completes the registration
     * or reports a failure.
     */
    private class BackTask2 extends AsyncTask<String, Integer, Void> {
        String myText = "";
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void
        doInBackground(String... params) {
            CreateAccount();
            return null;
        }
        protected void
        onPostExecute(Void nothing) {
            if (myCreateAccountResponse.equals("ok")) {
                // Everything in this branch runs only when the server answered with something
                // other than a "no" prefix.
                SBfile mySBfile = new SBfile();

                mySBfile.Write();

                // These shared statics are set to true only on this success path.
                bufSBfileReadCurrentTableInMemory=true;

                myRegistrationDone=true;
                myPaymentDone=true;

                // The message includes the end date in dd/MM/yyyy form, which is the registration
                // day.
                String strmsg = MainActivity.trUserAccountWasCreated[myLanguageIndex]+"\n"+MainActivity.trAccountIsValidTill[myLanguageIndex]+myFormatEnddate;
                myTextBlockMsgRegister.setText(strmsg);

                CreateInternalFolder();

                // This page is replaced, so Register is not enabled again after a successful
                // creation.
                GotoSubscribePageNow();

            } else {
                // Any result other than "ok" shows the connection message and enables Register
                // again.
                myTextBlockMsgRegister.setText(MainActivity.trCreationNot[myLanguageIndex]+MainActivity.trCheckInternet[myLanguageIndex]);
                myButtonRegister.setEnabled(true);
            }
        }
    }

    /**
     * POSTs a form-encoded body to pcinsertaccount.php and sets myCreateAccountResponse to "ok" or
     * "no".
     */
    private void
    CreateAccount() {
        String field1 = "";
        String txcompanyname_encoded = "";
        String txcompanyaddress_encoded = "";

        txaccounttable = pcaccounttable;
        myCreateAccountDone = false;
        myCreateAccountResponse = "";

        BufferedReader inReader = null;
        HttpURLConnection myobHttpUrlConnection = null;
        URL obUrl = null;
        int responseCode;
        String responseMsg = "";
        String trData = "";
        String StrReturn = "";
        StringBuilder strTrData = new StringBuilder();

        String strUrl = myWebFolder +  "/pcinsertaccount.php";
        txcompanyname_encoded = txcompanyname;
        // Changes the field itself by appending "-" and the language tag. Each Register click
        // reads the address from the input again, so the suffix does not pile up across clicks.
        // myaddress keeps the value without the tag.
        txcompanyaddress = txcompanyaddress+"-"+trLanguageTag[myLanguageIndex];
        txcompanyaddress_encoded = txcompanyaddress;
        // If encoding throws, the raw value set just above is sent instead.
        try {
            txcompanyname_encoded = URLEncoder.encode(txcompanyname, "UTF-8");
        } catch (Exception e1) {
        }
        try {
            txcompanyaddress_encoded = URLEncoder.encode(txcompanyaddress, "UTF-8");
        } catch (Exception e1) {
        }
        if (1 == 1) {
            try {
                // Every value is URL-encoded with UTF-8, so a space becomes "+" and, for example,
                // "Main 1" is sent as "Main+1".
                String strData = "pcaccounttable=" + URLEncoder.encode(txaccounttable, "UTF-8");
                strData = strData + "&pcaccountpassword=" + URLEncoder.encode(txaccountpassword, "UTF-8");
                strData = strData + "&pccompanyname=" + txcompanyname_encoded;
                strData = strData + "&pccompanyaddress=" + txcompanyaddress_encoded;
                strData = strData + "&pcemail=" + URLEncoder.encode(txemail, "UTF-8");
                strData = strData + "&pccreatedate=" + URLEncoder.encode(txcreatedate, "UTF-8");
                strData = strData + "&pcstartdate=" + URLEncoder.encode(txstartdate, "UTF-8");
                strData = strData + "&pcenddate=" + URLEncoder.encode(txenddate, "UTF-8");
                strData = strData + "&pcoffernumber=" + URLEncoder.encode(txoffernumber, "UTF-8");

                obUrl = new URL(strUrl);
                myobHttpUrlConnection = (HttpURLConnection) obUrl.openConnection();
                myobHttpUrlConnection.setRequestMethod("POST");
                myobHttpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                myobHttpUrlConnection.setDoOutput(true);
                myobHttpUrlConnection.connect();
                // The body is written and the stream is closed before the response code is read.
                OutputStream outWriter = myobHttpUrlConnection.getOutputStream();
                outWriter.write(strData.getBytes("UTF-8"));
                outWriter.close();
                responseCode = myobHttpUrlConnection.getResponseCode();
                responseMsg = myobHttpUrlConnection.getResponseMessage();
                inReader = new BufferedReader(new InputStreamReader(myobHttpUrlConnection.getInputStream()));
                while ((trData = inReader.readLine()) != null) {
                    strTrData.append(trData);
                }

                StrReturn = strTrData.toString(); //php data as string
                // Here a short reply means failure, because "no" is the error answer for creation,
                // unlike the email check where "no" lets registration continue.
                if (StrReturn.length() < 2) {
                    StrReturn = "no";
                }
                field1 = StrReturn.substring(0, 2);
                if (field1.equals("no")) {
                    myCreateAccountDone = true;
                    myCreateAccountResponse = "no";
                    strTrData.append(txemail+" account does not exist");
                } else {
                    myCreateAccountDone = true;
                    myCreateAccountResponse = "ok";
                }
            } catch (Exception e) {
                // Any exception counts as a failed creation.
                myCreateAccountDone = true;
                myCreateAccountResponse = "no";
            } finally {
                try {
                    if (inReader != null) {
                        inReader.close();
                    }
                    if (myobHttpUrlConnection != null) {
                        myobHttpUrlConnection.disconnect();
                    }
                } catch (Exception ee) {
                    myCreateAccountDone = true;
                    myCreateAccountResponse = "no";
                }
            }
        }

    }

    /**
     * cancel() is called on the task, which stops its repeats, so handleSendOffer runs once 10 ms
     * after the start.
     */
    private void
    StartSendOfferTimer() {
        TimerTask mainTimerTask = new TimerTask() {
            @Override
            public void run() {
                cancel();
                handleSendOffer();
            }
        };
        Timer mainTimer = new Timer();
        mainTimer.schedule(mainTimerTask, 10, 10);
    }

    /**
     * Posts to the main looper so that BackTask4 is executed on the UI thread.
     */
    private void
    handleSendOffer() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void
            run() {
                new BackTask4().execute();
            }
        });
    }

    /**
     * Runs SendOffer on a worker thread and reports the outcome in the error view.
     */
    private class BackTask4 extends AsyncTask<String, Integer, Void> {
        String myText = "";
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void
        doInBackground(String... params) {
            SendOffer();
            return null;
        }
        protected void
        onPostExecute(Void nothing) {
            String txmsg = "";
            if (mySendOfferResponse.equals("ok")) {
                txmsg = MainActivity.trEmailMessageWasSent[myLanguageIndex]+txemail;
                // On success the form switches to its finished state: Register is hidden, Continue
                // and SubscribeNow are shown, and the four inputs get a light grey background.
                myButtonRegister.setVisibility(View.INVISIBLE);
                myButtonRegisterContinue.setVisibility(View.VISIBLE);
                myButtonRegisterSubscribeNow.setVisibility(View.VISIBLE);
                myTextBoxRegister1.setBackgroundColor(Color.parseColor("#D3D3D3"));
                myTextBoxRegister2.setBackgroundColor(Color.parseColor("#D3D3D3"));
                myTextBoxRegister3.setBackgroundColor(Color.parseColor("#D3D3D3"));
                myTextBoxRegister4.setBackgroundColor(Color.parseColor("#D3D3D3"));
            } else {
                txmsg = MainActivity.trEmailMessageWasNotSent[myLanguageIndex] + txemail;
            }
            // Both outcomes use the timed error view. Its clear also enables Register, even when
            // the button is hidden.
            myTextErrorMsgRegister.setText(txmsg);
            myTextErrorMsgRegister.setVisibility(View.VISIBLE);
            StartMsgClearRegister();
        }
    }

    /**
     * Sends a GET to a language-specific PHP script with the email, send date, name, address,
     * offer number and a fixed price parameter, then sets mySendOfferResponse to "ok" or "no".
     */
    public void
    SendOffer() {
        String field1 = "";
        String txname_encoded = "";
        String txaddress_encoded = "";
        Boolean checkdone = false;

        String emailphpfile = "pcemailwelcomehr.php";
        // Picks the script by language index. Index 3, and any index not listed, keeps the default
        // file name set above.
        switch(myLanguageIndex) {
            case 0: {emailphpfile="pcemailwelcomeen.php";break;}
            case 1: {emailphpfile="pcemailwelcomede.php";break;}
            case 2: {emailphpfile="pcemailwelcomeit.php";break;}
            case 4: {emailphpfile="pcemailwelcomesi.php";break;}
            case 6: {emailphpfile="pcemailwelcomecz.php";break;}
            case 7: {emailphpfile="pcemailwelcomesk.php";break;}
            case 8: {emailphpfile="pcemailwelcomepl.php";break;}
            case 10: {emailphpfile="pcemailwelcomept.php";break;}
            case 11: {emailphpfile="pcemailwelcomefr.php";break;}
            case 5: {emailphpfile="pcemailwelcomers.php";break;}
            case 9: {emailphpfile="pcemailwelcomees.php";break;}
        }

        mySendOfferDone = false;
        mySendOfferResponse = "";

        // Reads the shared statics that the Register click copied, rather than the tx fields.
        txemail = myemail;
        txname = myname;
        txaddress = myaddress;
        txsenddate = mysenddate;
        txoffernumber = myoffernumber;

        txname_encoded = txname;
        txaddress_encoded = txaddress;

        BufferedReader inReader = null;
        HttpURLConnection myobHttpUrlConnection = null;
        URL obUrl = null;
        int responseCode;
        String responseMsg = "";
        String trData = "";
        String StrReturn = "";
        StringBuilder strTrData = new StringBuilder();

        checkdone = true;
        String strUrl = myWebFolder +  "/"+emailphpfile;
        if (checkdone == true) {
            try {
                // Only the name and the address are URL-encoded; if encoding throws, the raw value
                // is kept. The other values are appended as they are.
                try {
                    txname_encoded = URLEncoder.encode(txname, "UTF-8");
                } catch (Exception e1) {
                }
                try {
                    txaddress_encoded = URLEncoder.encode(txaddress, "UTF-8");
                } catch (Exception e1) {
                }

                strUrl = strUrl + "?pcemail=" + txemail;
                strUrl = strUrl + "&pcsenddate=" + txsenddate;
                strUrl = strUrl + "&pcname=" + txname_encoded;
                strUrl = strUrl + "&pcaddress=" + txaddress_encoded;
                strUrl = strUrl + "&pcoffernumber=" + txoffernumber;
                strUrl = strUrl + "&pcpackageprice=" + "79EUR";

                obUrl = new URL(strUrl);
                myobHttpUrlConnection = (HttpURLConnection) obUrl.openConnection();
                myobHttpUrlConnection.setRequestMethod("GET");
                myobHttpUrlConnection.setDoOutput(true);
                myobHttpUrlConnection.connect();
                responseCode = myobHttpUrlConnection.getResponseCode();
                responseMsg = myobHttpUrlConnection.getResponseMessage();
                inReader = new BufferedReader(new InputStreamReader(myobHttpUrlConnection.getInputStream()));
                while ((trData = inReader.readLine()) != null) {
                    strTrData.append(trData);
                }

                StrReturn = strTrData.toString(); //php data as string
                // Same reply rule as CreateAccount: a body shorter than two characters, or one
                // starting with "no", means failure.
                if (StrReturn.length() < 2) {
                    StrReturn = "no";
                }
                field1 = StrReturn.substring(0, 2);
                if (field1.equals("no")) {
                    mySendOfferDone = true;
                    mySendOfferResponse = "no";
                } else {
                    mySendOfferDone = true;
                    mySendOfferResponse = "ok";
                }
            } catch (Exception e) {
                // Any exception, including one raised while closing, counts as not sent.
                mySendOfferDone = true;
                mySendOfferResponse = "no";
            } finally {
                try {
                    if (inReader != null) {
                        inReader.close();
                    }
                    if (myobHttpUrlConnection != null) {
                        myobHttpUrlConnection.disconnect();
                    }
                } catch (Exception ee) {
                    mySendOfferDone = true;
                    mySendOfferResponse = "no";
                }
            }
        }

    }

    /**
     * Creates the folder named by myInternalFolder, with any missing parents, under the app's
     * private files directory, and sets it readable, writable and executable for the owner. A
     * folder that already exists is left unchanged.
     */
    private void
    CreateInternalFolder() {
        String CurrentFolderName = myInternalFolder;
        final File dir = new File(myContext.getFilesDir(), CurrentFolderName);
        dir.getName();
        if ((dir.exists() == false)) {
            dir.mkdirs();
            dir.setExecutable(true);
            dir.setReadable(true);
            dir.setWritable(true);
        }
    }

    /**
     * Every text comes from a translation array indexed by myLanguageIndex. The icons get
     * tooltips, and the labels and buttons get their captions.
     */
    private void
    SetLanguageText() {
        myButton1.setTooltipText(trLogin[myLanguageIndex]);
        myButton2.setTooltipText(trLandParcelData[myLanguageIndex]);
        myButton3.setTooltipText(trMyParcel[myLanguageIndex]);
        myButton4.setTooltipText(trMyLocation[myLanguageIndex]);
        myButton5.setTooltipText(trMapType[myLanguageIndex]);
        myButton6.setTooltipText(trSettings[myLanguageIndex]);
        myButton7.setTooltipText(trMenu[myLanguageIndex]);

        myTextBlockRegister1.setText(trEmail[myLanguageIndex]);
        myTextBlockRegister2.setText(trPassword[myLanguageIndex]);
        myTextBlockRegister3.setText(trName[myLanguageIndex]);
        myTextBlockRegister4.setText(trAddress[myLanguageIndex]);
        myButtonRegister.setText(trCreateAccount[myLanguageIndex]);
        myButtonRegisterContinue.setText(trOrContinue[myLanguageIndex]);
        myButtonRegisterSubscribeNow.setText(trLookAtSubscriptionPrices[myLanguageIndex]);
        myButtonRegisterGuide.setText(MainActivity.trUserInstructions[myLanguageIndex]);
        myTextBlockMsgRegister.setText("");
    }

    /**
     * First run after 2 seconds, then every second. Ticks are skipped until
     * myFirstGpsCoordinatesArrived is true.
     */
    private void
    StartLocationServiceTimer() {
        TimerTask countingTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (myFirstGpsCoordinatesArrived) {
                    displayServiceTimer();
                }
            }
        };

        myLocationServiceTimer = new Timer();
        myLocationServiceTimer.schedule(countingTimerTask, 2000, 1000);
    }

    /**
     * Posts the refresh to the main looper, because views may only be changed on the UI thread.
     */
    private void
    displayServiceTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void
            run() {
                CheckNewCoordinates();
            }
        });
    }

    /**
     * Rebuilds the coordinate line in the same format as InitRegisterPage from the shared position
     * values.
     */
    private void
    CheckNewCoordinates() {
        String txdata = "";
        txdata = "(" + myShowTxLongitude + ";" + myShowTxLatitude + ")[" + myShowTxAccuracy + "m]{" + txNumberOfSatellites + "}" + myShowTxSpeedms + "m/s " + myShowTxSource;
        myTextBlockData.setText(txdata);
    }

    /**
     * Called from onPostExecute, when the fragment may already be detached. With no activity there
     * is no fragment manager, so the method returns without navigating.
     */
    private void
    GotoSubscribePageNow() {
        if (getActivity() == null) {
            return;
        }
        SubscribePage newFragment1 = new SubscribePage();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, newFragment1);
        transaction.addToBackStack(null);  // this is important
        transaction.commit();
    }

}
