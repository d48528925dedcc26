/*
 * Runs the subscription screen of the app. It also gives navigation buttons to the other pages and
 * a GPS status line that a one-second Timer refreshes once the first fix has arrived. On view
 * creation it connects a Play Billing client, fetches the price of product index 1 and queries
 * existing subscriptions. Purchases from either path go through an expiry-date calculation that
 * writes shared static fields of MainActivity and per-product booleans in the "MyPref"
 * preferences. A successful purchase or changed renewal then starts a chain of background HTTP GET
 * requests: an account end-date update, followed by a tagged address update. Timer callbacks run
 * off the UI thread, so each one posts to the main looper before touching views or starting an
 * AsyncTask.
 */
package com.velvevio.gpsparcela;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment holding the view references, a BillingClient that is rebuilt when not ready, and
 * request/result fields that the background tasks fill and their onPostExecute methods read.
 */
public class SubscribePage extends Fragment {
    /**
     * All seven image buttons replace the content frame with another page. Buttons 3 and 4 both
     * open the map but set different centering flags first.
     */
    private ImageButton myButton1;
    private ImageButton myButton2;
    private ImageButton myButton3;
    private ImageButton myButton4;
    private ImageButton myButton5;
    private ImageButton myButton6;
    private ImageButton myButton7;
    /**
     * Disabled while a refusal message is shown; displayMsgClearSubscribe turns it back on about
     * five seconds later.
     */
    private Button myButtonSubscribe2;

    /**
     * These three labels are rewritten on every timer tick by CheckNewCoordinates, on the UI
     * thread.
     */
    private TextView myTextBlockParcelDistance;
    private TextView myTextBlockRouteDistance;
    private TextView myTextBlockData;

    /**
     * Block 10 first gets a header from SetLanguageText and is then replaced by the full summary
     * from DisplaySubscriptionInfo. Blocks 21 and 22 are made visible only when a registered
     * user's end date is today or already past.
     */
    private TextView myTextBlockSubscribe10;
    private TextView myTextBlockSubscribe11;
    private TextView myTextBlockSubscribe12;
    private TextView myTextBlockSubscribe21;
    private TextView myTextBlockSubscribe22;

    /**
     * The plain message keeps its text. The error message is hidden and emptied again by the timed
     * clear after StartMsgClearSubscribe.
     */
    private TextView myTextBlockMsgSubscribe;
    private TextView myTextErrorMsgSubscribe;

    /**
     * Built once in onCreateView and built again by the subscribe click whenever isReady() reports
     * false. Every query and acknowledgement in this class goes through the current instance.
     */
    private BillingClient billingClient;
    /**
     * thiscontext is the hosting activity and is used to build the BillingClient. thiscontext2 is
     * the container's context and is used for every Toast.
     */
    Context thiscontext;
    Context thiscontext2;

    /**
     * A product's position in this list is its product index. handlePurchases maps
     * "gpsparcela.ms1" to 0 and "gpsparcela.as1" to 1, and preference keys are looked up here by
     * that same index.
     */
    private static ArrayList<String> subcribeItemIDs = new ArrayList<String>() {{
        add("gpsparcela.ms1");
        add("gpsparcela.as1");
    }};
    private static ArrayList<String> subscribeItemDisplay = new ArrayList<>();
    ArrayAdapter<String> arrayAdapter;

    /**
     * Request parameters copied from MainActivity just before each HTTP call. txemail is read
     * again afterwards when the result message is shown.
     */
    String txcompanyname;
    String txcompanyaddress;
    String txname;
    String txaddress;
    String txaccountpassword;
    String txemail;
    String txstartdate;
    String txenddate;
    String txcreatedate;
    String txaccounttable;
    String txoffernumber;
    String txsenddate;
    /**
     * Set in BackTask21.onPostExecute just before StartSubscriptionTagTimer, because
     * SubscriptionTag appends it to the address it sends.
     */
    String txsubscriptiontag;

    /**
     * Counts one-second ticks of the message-clear timer. It is a field, so a new
     * StartMsgClearSubscribe call resets it for any clear timer still running.
     */
    int myMsgElapsed;
    /**
     * Kept so that onDestroyView can cancel the refresh timer.
     */
    private Timer myLocationServiceTimer;

    /**
     * Each request has a Done flag and a response of "", "ok" or "no". Both are reset when the
     * request starts, and onPostExecute reads only the response string.
     */
    Boolean mySubscriptionTagDone;
    String mySubscriptionTagResponse;
    public static Boolean myUpdateSubscriptionDone;
    public static String myUpdateSubscriptionResponse;
    public static Boolean mySendAcknowledgementDone;
    public static String mySendAcknowledgementResponse;
    Boolean myRenewSendInfoDone;
    String myRenewSendInfoResponse;

    /**
     * Receives the outcome of launchBillingFlow. Only an OK result with a non-null list reaches
     * handlePurchases; cancel and error results just show a Toast.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An OK code with a null purchase list falls through to the generic error branch
            // below.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                handlePurchases(purchases);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(thiscontext2, MainActivity.trCanceledPurchaseDialog[MainActivity.myLanguageIndex], Toast.LENGTH_SHORT).show();
            } else {
                // Handle any other error code
                String errorMsg = billingResult.getDebugMessage();
                // The debug message from the billing library is shown as is and is not translated.
                Toast.makeText(thiscontext2, "Error " + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SubscribePage() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. Views are looked up first, then listeners are attached, then the refresh
     * timer starts, then billing connects asynchronously, and finally the texts are filled. The
     * billing callbacks may therefore finish after this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_subscribe_page,
                container,
                false);

        // Reads the context from container, so this needs a non-null container when the view is
        // created.
        thiscontext2 = container.getContext();
        thiscontext =getActivity();



        // These IDs must exist in fragment_subscribe_page, otherwise the setOnClickListener calls
        // below would fail on null.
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

        myButtonSubscribe2 = rootView.findViewById(R.id.buttonSubscribe2);

        myTextBlockSubscribe10 = rootView.findViewById(R.id.TextBlockSubscribe10);
        myTextBlockSubscribe11 = rootView.findViewById(R.id.TextBlockSubscribe11);
        myTextBlockSubscribe12 = rootView.findViewById(R.id.TextBlockSubscribe12);
        myTextBlockSubscribe21 = rootView.findViewById(R.id.TextBlockSubscribe21);
        myTextBlockSubscribe22 = rootView.findViewById(R.id.TextBlockSubscribe22);

        myTextBlockMsgSubscribe = rootView.findViewById(R.id.TextBlockMsgSubscribe);
        myTextErrorMsgSubscribe = rootView.findViewById(R.id.TextErrorMsgSubscribe);

        // Each navigation button replaces R.id.content_frame and adds the transaction to the back
        // stack, so Back returns to this page.
        myButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment myFragment = new LoginPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); // use getSupportFragmentManager for fragment
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment myFragment = new TablePage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); // use getSupportFragmentManager for fragment
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Centering on the parcel is turned on only when parcel points exist. Status 0
                // together with the draw command asks the map to redraw and re-center. With no
                // points the map opens uncentered.
                if (MainActivity.pcNumberOfPoints > 0) {
                    MainActivity.myMapCenterMode = true;
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0;
                } else {
                    MainActivity.myMapCenterMode = false;
                }
                Fragment myFragment = new MapsFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); // use getSupportFragmentManager for fragment
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        myButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Always opens the map with parcel centering off, whatever the parcel state.
                MainActivity.myMapCenterMode = false;
                Fragment myFragment = new MapsFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); // use getSupportFragmentManager for fragment
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment myFragment = new GnssreceiverPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); // use getSupportFragmentManager for fragment
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment myFragment = new SettingsPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); // use getSupportFragmentManager for fragment
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment myFragment = new MenuPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); // use getSupportFragmentManager for fragment
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Decides between refusing and starting a purchase. It refuses when the user is not
        // registered, when a purchase is already listed, or when the stored end date is still
        // ahead and is not today.
        myButtonSubscribe2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String myFormatDate1;
                String myFormatDate2;
                Boolean myExtendSubscriptionInd;
                final String PRODUCT_ID;
                int mySkuIndex;
                // Refreshes the shared "now" so the comparisons below, and later readers of
                // MainActivity.myDateTime, use the click time.
                MainActivity.myDateTime = Calendar.getInstance();
                // The day-month-year text compares whole calendar days and ignores the time of
                // day.
                SimpleDateFormat mySimpleDate = new SimpleDateFormat("ddMMyyyy");
                myFormatDate1 = mySimpleDate.format(MainActivity.dtenddate.getTime());
                myFormatDate2 = mySimpleDate.format(MainActivity.myDateTime.getTime());
                myExtendSubscriptionInd = false;
                // The refusal shows the message, disables the button and starts the timed clear
                // that re-enables it.
                if (MainActivity.myRegistrationDone == false) {
                    myTextErrorMsgSubscribe.setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgSubscribe.setVisibility(View.VISIBLE);
                    myButtonSubscribe2.setEnabled(false);
                    StartMsgClearSubscribe();
                    return;
                }
                // For example, an end date three days ahead gives different day strings and
                // after() true, so this is an extension. An end date later today gives equal
                // strings, so no extension, and a new purchase is allowed on the last day.
                if ((!myFormatDate1.equals(myFormatDate2)) && (MainActivity.dtenddate.after(MainActivity.myDateTime)))
                        {myExtendSubscriptionInd = true;}

                // myPurchaseListSize comes from CheckPurchasedProducts or is set to 1 after a
                // handled purchase. Either condition alone blocks a new purchase.
                if (MainActivity.myPurchaseListSize>0 || myExtendSubscriptionInd == true) {
                    myTextBlockMsgSubscribe.setText(MainActivity.trAlreadySubscribed[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate);
                    myTextErrorMsgSubscribe.setText(MainActivity.trAlreadySubscribed[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate);
                    myTextErrorMsgSubscribe.setVisibility(View.VISIBLE);
                    myButtonSubscribe2.setEnabled(false);
                    StartMsgClearSubscribe();
                }
                else {
                    // The button always buys the product at index 1 of MainActivity.myProductID.
                    mySkuIndex = 1;
                    PRODUCT_ID = MainActivity.myProductID[mySkuIndex];
                    // A ready client is reused. Otherwise a fresh client is built and connected,
                    // and the purchase starts only in its setup callback.
                    if (billingClient.isReady()) {
                        initiatePurchase(PRODUCT_ID);
                    } else {
                        // Rebuilt with the same pending-purchase setting and listener as in
                        // onCreateView, so purchase results still reach purchasesUpdatedListener.
                        billingClient = BillingClient.newBuilder(thiscontext)
                                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                                .setListener(purchasesUpdatedListener).build();
                        // The purchase is launched only when setup returns OK; any other code ends
                        // with a Toast.
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    initiatePurchase(PRODUCT_ID);
                                } else {
                                    // Handle any other error codes.
                                    String errorMsg = billingResult.getDebugMessage();
                                    Toast.makeText(thiscontext2, "Error " + errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            // A disconnect is not retried here. The next click sees isReady()
                            // false and reconnects.
                            @Override
                            public void onBillingServiceDisconnected() {
                            }
                        });
                    }
                }
            }
        });
        // Started before billing so the GPS line refreshes even if billing never connects.
        StartLocationServiceTimer();
        // Pending purchases are enabled for one-time products. Purchase updates go to
        // purchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(thiscontext)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(purchasesUpdatedListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int mySkuIndex;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    mySkuIndex = 1;
                    // Both calls are asynchronous, so the price label and the purchase state can
                    // arrive in either order after this view is shown.
                    fetchSkuDetailsList(mySkuIndex);
                    CheckPurchasedProducts();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Runs before the price fetch returns, so the button shows the cached mySkuPrice[1] until
        // fetchSkuDetailsList replaces it. DisplaySubscriptionInfo then overwrites block 10.
        SetLanguageText();
        InitSubscribePage();
        DisplaySubscriptionInfo();
        return rootView;
    }

    /**
     * Cancelling the refresh timer stops it posting updates to views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myLocationServiceTimer.cancel();
    }

    /**
     * Clears the message and fills the GPS line at once, without waiting for the first timer tick
     * two seconds later.
     */
    private void InitSubscribePage() {
        String myText1;
        myTextBlockMsgSubscribe.setText("");
        if (MainActivity.myFirstGpsCoordinatesArrived == false) {
            myTextBlockData.setText(MainActivity.trWaitForGps[MainActivity.myLanguageIndex]);
        } else {
            // Format is "(lon;lat)[accuracy m]{satellites}speed m/s source", the same as
            // CheckNewCoordinates builds each tick.
            myText1 = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;
            myTextBlockData.setText(myText1);
        }
    }

    /**
     * Picks the localized welcome text by language index, sets tooltips and labels, and reveals
     * the welcome blocks when the subscription has run out.
     */
    private void SetLanguageText() {
        String myText1;
        String myText2;

        // Indices 0 to 11 each pick their own string; any other index keeps this English default.
        String myText4 = getString(R.string.welcomeEN2);
        switch (MainActivity.myLanguageIndex) {
            case 0:
                myText4 = getString(R.string.welcomeEN2);
                break;
            case 1:
                myText4 = getString(R.string.welcomeDE2);
                break;
            case 2:
                myText4 = getString(R.string.welcomeIT2);
                break;
            case 3:
                myText4 = getString(R.string.welcomeHR2);
                break;
            case 4:
                myText4 = getString(R.string.welcomeSI2);
                break;
            case 5:
                myText4 = getString(R.string.welcomeRS2);
                break;
            case 6:
                myText4 = getString(R.string.welcomeCZ2);
                break;
            case 7:
                myText4 = getString(R.string.welcomeSK2);
                break;
            case 8:
                myText4 = getString(R.string.welcomePL2);
                break;
            case 9:
                myText4 = getString(R.string.welcomeES2);
                break;
            case 10:
                myText4 = getString(R.string.welcomePT2);
                break;
            case 11:
                myText4 = getString(R.string.welcomeFR2);
                break;
        }

        // Each tr array is indexed by myLanguageIndex, so every array must have an entry at the
        // current index.
        myButton1.setTooltipText(MainActivity.trLogin[MainActivity.myLanguageIndex]);
        myButton2.setTooltipText(MainActivity.trLandParcelData[MainActivity.myLanguageIndex]);
        myButton3.setTooltipText(MainActivity.trMyParcel[MainActivity.myLanguageIndex]);
        myButton4.setTooltipText(MainActivity.trMyLocation[MainActivity.myLanguageIndex]);
        myButton5.setTooltipText(MainActivity.trMapType[MainActivity.myLanguageIndex]);
        myButton6.setTooltipText(MainActivity.trSettings[MainActivity.myLanguageIndex]);
        myButton7.setTooltipText(MainActivity.trMenu[MainActivity.myLanguageIndex]);

        // The label has two lines: the annual-subscription text, then the price in slot 1, which
        // may still be the cached value.
        myText1 = MainActivity.trAnnualSubscription[MainActivity.myLanguageIndex] + " \n" + MainActivity.mySkuPrice[1];
        myButtonSubscribe2.setText(myText1);
        myText1 = MainActivity.trYourSubscription[MainActivity.myLanguageIndex];
        myTextBlockSubscribe10.setText(myText1);
        myText1 = MainActivity.trSubscriptionInfo[MainActivity.myLanguageIndex];
        myTextBlockSubscribe11.setText(myText1);
        myText1 = MainActivity.trSelectPlan[MainActivity.myLanguageIndex];
        myTextBlockSubscribe12.setText(myText1);

        // Unregistered users never see the welcome blocks.
        if (MainActivity.myRegistrationDone == true) {
            MainActivity.myDateTime = Calendar.getInstance();
            SimpleDateFormat myDateFormat = new SimpleDateFormat("ddMMyyyy");
            String myFormatDate1 = myDateFormat.format(MainActivity.dtenddate.getTime());
            String myFormatDate2 = myDateFormat.format(MainActivity.myDateTime.getTime());
            // Show the welcome text when the subscription ends today or has already ended
            Boolean myShowAcceptEULAInd = myFormatDate1.equals(myFormatDate2) || MainActivity.myDateTime.after(MainActivity.dtenddate);
            // Block 21 is made visible with empty text; block 22 carries the welcome text.
            if (myShowAcceptEULAInd == true) {
                myTextBlockSubscribe21.setVisibility(View.VISIBLE);
                myTextBlockSubscribe22.setVisibility(View.VISIBLE);
                myText1 = "";
                myText2 = myText4;
                myTextBlockSubscribe21.setText(myText1);
                myTextBlockSubscribe22.setText(myText2);
            }
        }
    }

    private void StartLocationServiceTimer() {
        // Runs on the Timer's own thread, so it only checks the flag and hands the view work to
        // displayServiceTimer.
        TimerTask myLocationServiceTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks before the first GPS fix do nothing, so the "wait for GPS" text from
                // InitSubscribePage stays.
                if (MainActivity.myFirstGpsCoordinatesArrived) {
                    displayServiceTimer();
                }
            }
        };

        //Delay 2000msec, repeat in 1000msec
        myLocationServiceTimer = new Timer();
        myLocationServiceTimer.schedule(myLocationServiceTimerTask, 2000, 1000);
    }

    /**
     * View updates must run on the UI thread, so each tick posts CheckNewCoordinates to the main
     * looper.
     */
    private void displayServiceTimer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CheckNewCoordinates();
            }
        });
    }

    /**
     * Refreshes both distances and the GPS line from the latest shared values in MainActivity.
     */
    private void CheckNewCoordinates() {
        String myText1;
        DisplayParcelDistance();
        DisplayRouteDistance();
        myText1 = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;
        myTextBlockData.setText(myText1);

    }

    /**
     * Shows the distance from the current position to the most recently added parcel point, in
     * metres below 1000 and in kilometres above.
     */
    private void DisplayParcelDistance() {
        DecimalFormat myFormatMeter = new DecimalFormat("#.0");
        double Lat1;
        double Lng1;
        double Lat2;
        double Lng2;
        double myDistance;
        String myDistanceText;
        if (MainActivity.pcNumberOfPoints > 0) {
            // The most recent point is at pcPointIndex - 1, so pcPointIndex must be at least 1
            // whenever pcNumberOfPoints is positive.
            Lat1 = MainActivity.pcLatitude[MainActivity.pcPointIndex - 1];
            Lng1 = MainActivity.pcLongitude[MainActivity.pcPointIndex - 1];
            Lat2 = MainActivity.myShowLatitude;
            Lng2 = MainActivity.myShowLongitude;
            // Red when more than one queued point exists, cyan otherwise.
            if (MainActivity.quNumberOfPoints > 1) {
                myTextBlockParcelDistance.setTextColor(Color.RED);
            } else {
                myTextBlockParcelDistance.setTextColor(Color.CYAN);
            }
            myDistance = HaversineInMeter(Lat1, Lng1, Lat2, Lng2);
            // "#.0" keeps one decimal with no forced leading zero. For example 523.46 gives
            // "523.5m", 0.47 gives ".5m", and 2340 gives "2.3km".
            if (myDistance < 1000d) {
                myDistanceText = myFormatMeter.format(myDistance);
                myDistanceText = myDistanceText + "m";
                myTextBlockParcelDistance.setText(myDistanceText);
            } else {
                myDistanceText = myFormatMeter.format(myDistance / 1000d);
                myDistanceText = myDistanceText + "km";
                myTextBlockParcelDistance.setText(myDistanceText);
            }
        } else {
            myTextBlockParcelDistance.setText("");
        }
    }

    /**
     * Shows the tracked route length only while myTrackingStatus is 1; otherwise the label is
     * emptied.
     */
    private void DisplayRouteDistance() {
        DecimalFormat myFormatMeter = new DecimalFormat("#.0");
        DecimalFormat myFormatKm = new DecimalFormat("#.00");
        String myDistanceText;
        double myDistance;
        if (MainActivity.myTrackingStatus == 1) {
            if (MainActivity.myRouteDistance < 1000d) {
                myDistanceText = " " + myFormatMeter.format(MainActivity.myRouteDistance);
                myDistanceText = myDistanceText + "m";
            } else {
                myDistance = MainActivity.myRouteDistance / 1000d;
                // Kilometres get two decimals below 10 km and one above. For example 5432 m gives
                // " 5.43km" and 12340 m gives " 12.3km"; below 1000 m, 850 gives " 850.0m".
                if (MainActivity.myRouteDistance < 10000d) {
                    myDistanceText = " " + myFormatKm.format(myDistance);
                } else {
                    myDistanceText = " " + myFormatMeter.format(myDistance);
                }
                myDistanceText = myDistanceText + "km";
            }
        } else {
            myDistanceText = "";
        }
        myTextBlockRouteDistance.setText(myDistanceText);
    }

    /**
     * Great-circle distance in metres between two latitude/longitude points in degrees, using the
     * haversine formula.
     */
    private double HaversineInMeter(double Lat1, double Lng1, double Lat2, double Lng2) {
        double Lat1Rad;
        double Lat2Rad;
        double Val1;
        double Val2;
        double myDistance;
        // Earth radius in metres; the result scales linearly with it.
        int EarthRadius = 6378137;
        double myPi = Math.PI;
        Lat1Rad = myPi * Lat1 / 180d;
        Lat2Rad = myPi * Lat2 / 180d;
        // Val1 starts as sin²(Δlat/2) and Val2 adds cos(lat1)·cos(lat2)·sin²(Δlng/2). Their sum is
        // the haversine term a.
        Val1 = Math.pow(Math.sin(myPi * (Lat2 - Lat1) / 180d / 2), 2);
        Val2 = Math.cos(Lat1Rad);
        Val2 = Val2 * Math.cos(Lat2Rad);
        Val2 = Val2 * Math.pow(Math.sin(myPi * (Lng2 - Lng1) / 180d / 2), 2);
        // Val1 becomes √a and Val2 becomes √(1−a), so atan2 gives half the central angle. For
        // example, a latitude step of 0.001° on the same meridian gives about 1.745e-5 rad, or
        // about 111.3 m.
        Val1 = Math.sqrt(Val1 + Val2);
        Val2 = Math.sqrt(1 - (Val1 * Val1));
        myDistance = (2 * Math.atan2(Val1, Val2) * EarthRadius);
        return myDistance;
    }

    // ------------------------- (ms) Message
    private void StartMsgClearSubscribe() {
        // Each call creates its own Timer. With ticks at 1, 2, 3, 4 and 5 seconds, the fifth tick
        // pushes the count above 4, cancels the timer and posts the clear, so messages stay about
        // five seconds.
        final Timer myMsgClearTimer = new Timer();
        TimerTask myMsgClearTask = new TimerTask() {
            public void run() {
                myMsgElapsed = myMsgElapsed + 1;
                if (myMsgElapsed > 4) {
                    myMsgClearTimer.cancel();
                    displayMsgClearSubscribe();
                }
            }
        };
        // delay 1000ms, repeat in 1000ms
        myMsgElapsed = 0;
        myMsgClearTimer.schedule(myMsgClearTask, 1000, 1000);
    }

    private void displayMsgClearSubscribe() {
        // Hides and empties the error text and re-enables the subscribe button. This is posted to
        // the UI thread because it is called from a Timer thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                myTextErrorMsgSubscribe.setVisibility(View.INVISIBLE);
                myTextErrorMsgSubscribe.setText("");
                myButtonSubscribe2.setEnabled(true);
            }
        });
    }


    // Shared Preference Object
    private SharedPreferences getPreferenceObject() {
        // The "MyPref" file in private mode. This needs the fragment to be attached, because
        // getActivity() is used.
        return getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }
    // Shared Preference Editor on prefers file
    private SharedPreferences.Editor getPreferenceEditObject() {
        // Returns a new editor each time, so each put must be committed on the editor it came
        // from.
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return pref.edit();
    }


    /**
     * Reads the per-product flag keyed by product ID, or false when the key has never been
     * written.
     */
    private boolean getSubscribeItemValueFromPref(String key) {
        return getPreferenceObject().getBoolean(key, false);
    }


    /**
     * commit() writes synchronously and returns only after the value is stored.
     */
    private void saveSubscribeItemValueToPref(String key, boolean value) {
        getPreferenceEditObject().putBoolean(key, value).commit();
    }


    /**
     * Queries the subscription details for PRODUCT_ID and launches the billing flow with its first
     * offer. The result arrives later in purchasesUpdatedListener.
     */
    private void initiatePurchase(final String PRODUCT_ID) {
        ImmutableList productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.SUBS).build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        // Devices whose Play Store does not report subscription support get a Toast and no query.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.queryProductDetailsAsync(
                    params,
                    new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                                // An empty or null list means the product ID is unknown to the
                                // store, which is reported with the ID in a Toast.
                                if (productDetailsList != null && productDetailsList.size() > 0) {
                                    ProductDetails productDetails = productDetailsList.get(0);
                                    // The first offer of the first product is used, so the flow
                                    // buys whichever offer the store lists first.
                                    String offerToken =  productDetailsList.get(0).getSubscriptionOfferDetails().get(0).getOfferToken();
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                            ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails) .setOfferToken(offerToken).build()
                                            );
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList).build();
                                    // launchBillingFlow needs the hosting activity, so the
                                    // fragment must still be attached when this callback runs.
                                    billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                                } else {
                                    Toast.makeText(thiscontext2, "Subscribe Item " + PRODUCT_ID + " not Found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                String debugMessage = billingResult.getDebugMessage().toString();
                                // Handle any other error codes.
                                Toast.makeText(thiscontext2, " Error " + debugMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(thiscontext2, "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * For each purchase it maps the first product ID to an index and handles it by state.
     * Purchased entries are checked, acknowledged if needed and turned into a new end date.
     * Pending entries get a Toast, and unspecified entries have their flag cleared.
     */
    void handlePurchases(List<Purchase> purchases) {
        int purchasedIndex;
        String purchasedItemId = "";
        Boolean AutoRenewing;
        List<String> prodIds = new ArrayList<>();
        for (Purchase purchase : purchases) {
            Date myPurchaseDate;
            // The purchase time is stored in the shared MainActivity.dtpurchasedate, which
            // CalculateExpiryDate reads. The acknowledgement callback below runs later and reads
            // this field as it is at that moment.
            myPurchaseDate = new Date(purchase.getPurchaseTime());
            MainActivity.dtpurchasedate.setTime(myPurchaseDate);

            // Products other than the two known IDs keep -1 and are skipped, but their purchase
            // time has already been stored above.
            purchasedIndex = -1;
            List<String> products = purchase.getProducts();
            if (products.size() > 0) {
                purchasedItemId = products.get(0);
                if (purchasedItemId.equals("gpsparcela.as1")) {purchasedIndex = 1;}
                if (purchasedItemId.equals("gpsparcela.ms1")) {purchasedIndex = 0;}
            }
            if (purchasedIndex > -1) {
                MainActivity.mySubscriptionIdex = purchasedIndex;
                AutoRenewing = purchase.isAutoRenewing();
                // Only the PURCHASED state leads to an end-date change.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Date dtPurchaseTime = new Date(purchase.getPurchaseTime());
                    // A purchase that fails the signature check is skipped with a Toast and is
                    // neither acknowledged nor recorded.
                    if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                        // Invalid purchase
                        // show error to user
                        Toast.makeText(thiscontext2, "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                        continue;
                    }
                    // Unacknowledged purchases are acknowledged first, and the end date is updated
                    // only after the acknowledgement returns OK.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();
                        // The anonymous listener needs a final copy because purchasedIndex changes
                        // on each loop pass.
                        final int index = purchasedIndex;
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Marks the product as owned, which also stops the
                                    // acknowledged branch below from repeating this work for the
                                    // same product.
                                    saveSubscribeItemValueToPref(subcribeItemIDs.get(index), true);

                                    // CalculateExpiryDate sets dtexpirydate. Its yyyyMMdd form is
                                    // used for the server request, and its dd/MM/yyyy form for
                                    // display.
                                    CalculateExpiryDate();
                                    Date dtExpiryDate = MainActivity.dtexpirydate.getTime();
                                    SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd");
                                    MainActivity.myexpirydate = myDateFormat.format(MainActivity.dtexpirydate.getTime());
                                    MainActivity.mypurchasedate = myDateFormat.format(MainActivity.dtpurchasedate.getTime());
                                    // dtenddate now refers to the same Calendar object as
                                    // dtexpirydate, so a later change to one is seen through the
                                    // other.
                                    MainActivity.dtenddate = MainActivity.dtexpirydate;
                                    MainActivity.myenddate = MainActivity.myexpirydate;
                                    SimpleDateFormat myDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                                    MainActivity.myFormatEnddate = myDateFormat2.format(MainActivity.dtenddate.getTime());
                                    MainActivity.myPackageIndex = MainActivity.mySubscriptionIdex;

                                    // SBfile's Write is called after all MainActivity date fields
                                    // have been updated.
                                    SBfile mySBfile = new SBfile();
                                    mySBfile.Write();

                                    // Setting the count to 1 makes DisplaySubscriptionInfo show
                                    // the product line, and makes the subscribe button refuse a
                                    // second purchase.
                                    MainActivity.myPurchaseListSize = 1;
                                    DisplaySubscriptionInfo();

                                    // True marks a new purchase, so BackTask21 later tags the
                                    // account with "ACK" instead of "RENEW".
                                    MainActivity.mySubscriptionUpdateInd = true;
                                    StartUpdateAndAckSubscriptionTimer();
                                }
                            }
                        }); // billingClient.acknowledgePurchase
                    } else {
                        // An already acknowledged purchase is processed only once, while its
                        // preference flag is still false.
                        if (!getSubscribeItemValueFromPref(subcribeItemIDs.get(purchasedIndex))) {
                            saveSubscribeItemValueToPref(subcribeItemIDs.get(purchasedIndex), true);

                            CalculateExpiryDate();
                            Date dtExpiryDate = MainActivity.dtexpirydate.getTime();
                            SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd");
                            MainActivity.myexpirydate = myDateFormat.format(MainActivity.dtexpirydate.getTime());
                            MainActivity.mypurchasedate = myDateFormat.format(MainActivity.dtpurchasedate.getTime());
                            MainActivity.dtenddate = MainActivity.dtexpirydate;
                            MainActivity.myenddate = MainActivity.myexpirydate;
                            SimpleDateFormat myDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                            MainActivity.myFormatEnddate = myDateFormat2.format(MainActivity.dtenddate.getTime());
                            MainActivity.myPackageIndex = MainActivity.mySubscriptionIdex;

                            SBfile mySBfile = new SBfile();
                            mySBfile.Write();
                            MainActivity.myPurchaseListSize = 1;
                            DisplaySubscriptionInfo();

                            MainActivity.mySubscriptionUpdateInd = true;
                            StartUpdateAndAckSubscriptionTimer();
                        }
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // Pending purchases change no state; only the localized notice is shown.
                    Toast.makeText(thiscontext2, MainActivity.trPurchaseIsPending[MainActivity.myLanguageIndex], Toast.LENGTH_SHORT).show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    // An unknown state clears the owned flag for that product.
                    saveSubscribeItemValueToPref(subcribeItemIDs.get(purchasedIndex), false);
                    Toast.makeText(thiscontext2, subcribeItemIDs.get(purchasedIndex) + " Purchase Status Unknown", Toast.LENGTH_SHORT).show();
                }
            }//if (purchasedIndex>-1)
        }//for (Purchase purchase : purchases))
    }


    /**
     * Returns whether the signed purchase JSON matches the signature under the key, using
     * pcSecurity.verifyPurchase. An IOException counts as invalid.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // Base64-encoded public key used to verify the purchase signature
        String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        try {
            return pcSecurity.verifyPurchase(key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Loads the title and formatted price of product SkuIndex into MainActivity's arrays at that
     * index, and refreshes the button label.
     */
    private void fetchSkuDetailsList(final int SkuIndex) {
        final String PRODUCT_ID;
        PRODUCT_ID = MainActivity.myProductID[SkuIndex];
        ImmutableList productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.SUBS).build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                            // The price is taken from the first pricing phase of the first offer
                            // of the first product.
                            if (productDetailsList.size() > 0) {
                                String productTitle = productDetailsList.get(0).getTitle().toString();
                                // The price string is stored as the store formats it, in the
                                // store's currency, and shown unchanged.
                                String productPrice = productDetailsList.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                MainActivity.mySkuPrice[SkuIndex] = productPrice;
                                MainActivity.mySkuTitle[SkuIndex] = productTitle;
                                String myText = MainActivity.trAnnualSubscription[MainActivity.myLanguageIndex] + " \n" + MainActivity.mySkuPrice[SkuIndex];
                                myButtonSubscribe2.setText(myText);
                            } else {
                                Toast.makeText(thiscontext2, "productDetailsList = null ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String debugMessage = billingResult.getDebugMessage();
                            // Handle any other error codes.
                            Toast.makeText(thiscontext2, " Error " + debugMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Asks the store for the current subscription purchases and syncs the owned flags and end date
     * with them. A renewal whose new expiry differs from the stored end date starts the server
     * update chain.
     */
    private void CheckPurchasedProducts() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            String myProductID;
                            int myPurchasedProductIndex;
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // The size is recorded before the loop. An empty list sends every
                                // flag to false.
                                MainActivity.myPurchaseListSize = list.size();
                                // Collects the index of each listed purchase, so that indices not
                                // seen can be cleared after the loop.
                                ArrayList<Integer> subscribeItems = new ArrayList<>();
                                if (list != null && list.size() > 0) {
                                    List<String> prodIds = new ArrayList<>();
                                    for (Purchase purchase : list) {
                                        // The first product ID is mapped the same way as in
                                        // handlePurchases.
                                        myPurchasedProductIndex = -1;
                                        List<String> products = purchase.getProducts();
                                        if (products.size() > 0) {
                                            myProductID = products.get(0);
                                            if (myProductID.equals("gpsparcela.as1")) {
                                                myPurchasedProductIndex = 1;
                                            }
                                            if (myProductID.equals("gpsparcela.ms1")) {
                                                myPurchasedProductIndex = 0;
                                            }
                                        }
                                        // Whatever the mapping above found, the index used from
                                        // here on is 1, so every listed purchase updates slot 1
                                        // and the "gpsparcela.as1" flag.
                                        myPurchasedProductIndex = 1;
                                        MainActivity.mySubscriptionIdex = myPurchasedProductIndex;
                                        subscribeItems.add(myPurchasedProductIndex);
                                        // Records in MainActivity that a purchase exists at this
                                        // index, whatever its state.
                                        MainActivity.myPurchaseState[myPurchasedProductIndex] = 1;
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            saveSubscribeItemValueToPref(subcribeItemIDs.get(myPurchasedProductIndex), true);
                                            Date dtPurchaseTime = new Date(purchase.getPurchaseTime());
                                            MainActivity.dtpurchasedate.setTime(dtPurchaseTime);
                                            String orderId = purchase.getOrderId();
                                            String transactionDetails = purchase.getPurchaseToken();
                                            int ppurchaseState = purchase.getPurchaseState();
                                            Boolean AutoRenewing = purchase.isAutoRenewing();
                                            // Only auto-renewing purchases get a newly computed
                                            // expiry. Other purchases keep the existing
                                            // dtexpirydate.
                                            if (AutoRenewing) {
                                                CalculateExpiryDate();
                                                Date dtExpiryDate = MainActivity.dtexpirydate.getTime();
                                                SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd");
                                                MainActivity.myexpirydate = myDateFormat.format(MainActivity.dtexpirydate.getTime());
                                                MainActivity.mypurchasedate = myDateFormat.format(MainActivity.dtpurchasedate.getTime());
                                                // The yyyyMMdd strings are compared, so a renewal
                                                // within the same expiry day causes no write,
                                                // display or server call.
                                                if (!MainActivity.myexpirydate.equals(MainActivity.myenddate)) {
                                                    MainActivity.dtenddate = MainActivity.dtexpirydate;
                                                    MainActivity.myenddate = MainActivity.myexpirydate;
                                                    SimpleDateFormat myDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                                                    MainActivity.myFormatEnddate = myDateFormat2.format(MainActivity.dtenddate.getTime());
                                                    MainActivity.myPackageIndex = MainActivity.mySubscriptionIdex;

                                                    SBfile mySBfile = new SBfile();
                                                    mySBfile.Write();

                                                    MainActivity.myPurchaseListSize = 1;
                                                    DisplaySubscriptionInfo();

                                                    // False marks a renewal, so BackTask21 tags the
                                                    // account with "RENEW".
                                                    MainActivity.mySubscriptionUpdateInd = false;
                                                    StartUpdateAndAckSubscriptionTimer();

                                                }
                                            } else {
                                                Date dtExpiryDate = MainActivity.dtexpirydate.getTime();
                                            }
                                            Boolean acknowledged = purchase.isAcknowledged();
                                            DisplaySubscriptionInfo();
                                        } else {
                                            saveSubscribeItemValueToPref(subcribeItemIDs.get(myPurchasedProductIndex), false);
                                        }
                                    }
                                    // For example, if only index 1 was seen, index 0
                                    // ("gpsparcela.ms1") is set to false here.
                                    for (int i = 0; i < subcribeItemIDs.size(); ++i) {
                                        if (subscribeItems.indexOf(i) == -1) {
                                            saveSubscribeItemValueToPref(subcribeItemIDs.get(i), false);
                                        }
                                    }
                                } else {//if (list != null && list.size()>0)
                                    // No purchases: the count is zero and every product flag is
                                    // cleared.
                                    MainActivity.myPurchaseListSize = 0;
                                    for (String prodId : subcribeItemIDs) {
                                        saveSubscribeItemValueToPref(prodId, false);
                                    }
                                }
                            } else {//if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                String debugMessage = billingResult.getDebugMessage();
                                Toast.makeText(thiscontext2, " Error " + debugMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });//billingClient.queryPurchasesAsync
        }
    }//CheckPurchasedProducts


    /**
     * Computes the next expiry after now from the purchase date. Monthly plans (index 0) step one
     * calendar month at a time; yearly plans (index 1) add whole years. Any other index leaves
     * dtexpirydate unchanged.
     */
    private void CalculateExpiryDate() {
        //Calculate Monthly and Yearly subscription expire date
        int j;
        int myMYCounterMonth;
        int myMYCounterYear;

        Calendar myDateTime;
        Calendar dtPurchaseCalendar;

        long myDayDiff;

        // "Now" is read once here, so the day count and the monthly comparison use the same
        // instant.
        myDateTime = Calendar.getInstance();

        Date dtPurchaseDate = MainActivity.dtpurchasedate.getTime();
        Date dtToday = myDateTime.getTime();

        // get a calendar instance,
        dtPurchaseCalendar = Calendar.getInstance();
        // and set your desired date/time
        dtPurchaseCalendar.setTime(dtPurchaseDate);

        // Calculate number of days
        long myDurationInMilliSeconds = dtToday.getTime() - MainActivity.dtpurchasedate.getTimeInMillis(); // In milli second
        // A purchase time in the future counts as zero elapsed time.
        if (myDurationInMilliSeconds < 0) {
            myDurationInMilliSeconds = 0;
        }
        // Whole days, rounded down: 47 hours gives 1 day.
        long myDurationInDays = myDurationInMilliSeconds / 86400000; // 1000*60*60*24 (day)

        myDayDiff = myDurationInDays;
        // Zero days is raised to 1, so both counters below are at least 1.
        if (myDayDiff < 1) {
            myDayDiff = 1;
        }
        // For example, 45 days gives 45/30+1 = 2 month steps and 2 month counter, and 400 days
        // gives 400/365+1 = 2 years.
        myMYCounterMonth = (int) ((myDayDiff / 30) + 1); //+1 is to have expiry after today
        myMYCounterYear = (int) ((myDayDiff / 365) + 1);

        if (MainActivity.mySubscriptionIdex == 0) {
            Date dtPurchaseDate2 = MainActivity.dtpurchasedate.getTime();
            // get a calendar instance,
            dtPurchaseCalendar = Calendar.getInstance();
            // and set your desired date/time
            dtPurchaseCalendar.setTime(dtPurchaseDate2);

            // Adds one month at a time from the purchase date and stops at the first date after
            // now, or after myMYCounterMonth steps. With 45 days elapsed, purchase + 1 month is
            // still past, and purchase + 2 months is ahead and ends the loop.
            for (j = 0; j < myMYCounterMonth; j++) {
                dtPurchaseCalendar.add(Calendar.MONTH, 1);
                if (dtPurchaseCalendar.after(myDateTime)) {
                    break;
                }
            }
            // The expiry is this loop's own Calendar, so nothing else shares it.
            MainActivity.dtexpirydate = dtPurchaseCalendar;
        } else { // yearly subscription
            if (MainActivity.mySubscriptionIdex == 1) {
                Date dtPurchaseDate2 = MainActivity.dtpurchasedate.getTime();
                Calendar myDateTime2 = Calendar.getInstance();
                myDateTime2.setTime(dtPurchaseDate2);
                // The Calendar is stored before the years are added. Both names refer to the same
                // object, so the add below is what the stored expiry holds.
                MainActivity.dtexpirydate = myDateTime2;
                // For example, 400 days elapsed adds 2 years, giving an expiry about 330 days
                // ahead.
                myDateTime2.add(Calendar.YEAR, myMYCounterYear);
            }
        }
    }

    /**
     * A variant of CalculateExpiryDate in which the monthly plan lasts 5 minutes per period, so
     * expiry comes after purchase plus the next multiple of 5 minutes.
     */
    private void CalculateExpiryDate5minute() {
        // Test variant: the monthly subscription is counted in 5 minute intervals
        int j;
        int my5MinCounter;
        int myMYCounterMonth;
        int myMYCounterYear;

        Calendar myDateTime;
        Calendar dtPurchaseCalendar;
        Calendar dtExpiryCalendar;
        Calendar dtMonthCalendar;

        long myDayDiff;

        myDateTime = Calendar.getInstance();
        Date dtPurchaseTime = MainActivity.dtpurchasedate.getTime();

        // get a calendar instance,
        dtPurchaseCalendar = Calendar.getInstance();
        // and set your desired date/time
        dtPurchaseCalendar.setTime(dtPurchaseTime);

        // Starts at now, and is moved forward below by the interval count taken as months.
        dtExpiryCalendar = Calendar.getInstance();

        // Calculate number of 5min intervals
        long myDurationInMilliSeconds = myDateTime.getTimeInMillis() - MainActivity.dtpurchasedate.getTimeInMillis(); // In milli second
        if (myDurationInMilliSeconds < 0) {
            myDurationInMilliSeconds = 0;
        }
        // Whole minutes, rounded down and raised to at least 1.
        long myDurationInMinutes = myDurationInMilliSeconds / 60000; // 1000*60 (minute)
        if (myDurationInMinutes < 1) {
            myDurationInMinutes = 1;
        }
        // For example, 12 minutes elapsed gives 12/5+1 = 3, so the monthly expiry becomes purchase
        // + 15 minutes.
        my5MinCounter = (int) ((myDurationInMinutes / 5) + 1);
        // The year count for the yearly branch is derived from this shifted date, through
        // myDayDiff below.
        dtExpiryCalendar.add(Calendar.MONTH, my5MinCounter);

        dtPurchaseCalendar = Calendar.getInstance();
        dtPurchaseCalendar.setTime(MainActivity.dtpurchasedate.getTime());
        dtPurchaseCalendar.add(Calendar.MONTH, my5MinCounter);

        // Calculate number of days
        long myMilliSecondDifference = dtExpiryCalendar.getTimeInMillis() - MainActivity.dtpurchasedate.getTimeInMillis();
        // Negative differences are clamped to zero before the day count, as in
        // CalculateExpiryDate.
        if (myMilliSecondDifference < 0) {
            myMilliSecondDifference = 0;
        }
        myDayDiff = myMilliSecondDifference / 86400000; // 1000*60*60*24 (day)
        if (myDayDiff < 1) {
            myDayDiff = 1;
        }
        // The same counter formulas as CalculateExpiryDate, but measured against the shifted
        // dtExpiryCalendar instead of now.
        myMYCounterMonth = (int) ((myDayDiff / 30) + 1); //+1 is to have expiry after today
        myMYCounterYear = (int) ((myDayDiff / 365) + 1);

        // Steps whole months from the purchase date until after dtExpiryCalendar, or until
        // myMYCounterMonth steps. The result stays local to this method.
        dtMonthCalendar = Calendar.getInstance();
        dtMonthCalendar.setTime(MainActivity.dtpurchasedate.getTime());
        for (j = 0; j < myMYCounterMonth; j++) {
            dtMonthCalendar.add(Calendar.MONTH, 1);
            if (dtMonthCalendar.after(dtExpiryCalendar)) {
                break;
            }
        }

        // get a calendar instance,
        dtPurchaseCalendar = Calendar.getInstance();
        // and set your desired date/time
        dtPurchaseCalendar.setTime(MainActivity.dtpurchasedate.getTime());

        // Index 0 adds counter × 5 minutes. Index 1 adds whole years. Any other index leaves the
        // purchase date itself as the expiry.
        if (MainActivity.mySubscriptionIdex == 0) {
            dtPurchaseCalendar.add(Calendar.MINUTE, my5MinCounter * 5); // 5min intervals
        } else { // yearly subscription
            if (MainActivity.mySubscriptionIdex == 1) {
                dtPurchaseCalendar.add(Calendar.YEAR, myMYCounterYear);
            }
        }
        // The expiry is a fresh Calendar that holds the purchase date plus the added time.
        MainActivity.dtexpirydate = dtPurchaseCalendar;
    }


    /**
     * Schedules a one-shot task 10 ms later. The task cancels itself on its first run, so the 10
     * ms repeat never fires again.
     */
    private void StartUpdateAndAckSubscriptionTimer() { // Update Subscription and Acknowledge
        TimerTask myTaskUpdateSubscription = new TimerTask() {
            public void run() {
                // Cancelling before the work means a slow start cannot cause a second run.
                this.cancel();
                handleUpdateSubscription21();
            }
        };
        // delay 10ms, repeat in 10ms
        new Timer().schedule(myTaskUpdateSubscription, 10, 10);
    }

    private void handleUpdateSubscription21() {
        // AsyncTask.execute must be called from the main thread, so the Timer thread posts it
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new SubscribePage.BackTask21().execute();
            }
        });
    }

    /**
     * Runs UpdateSubscription21 off the UI thread and then reports the result on it. Success
     * continues the chain with the subscription tag request.
     */
    private class BackTask21 extends AsyncTask<String, Integer, Void> {
        String myText = "";
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... params) {
            UpdateSubscription21();
            return null;
        }

        /**
         * Reads the static response field that the background call set. "" is treated like "no"
         * because it does not equal "ok".
         */
        protected void onPostExecute(Void result) {
            String myText1;
            if (myUpdateSubscriptionResponse.equals("ok")) {
                myText1 = MainActivity.trAccountIsValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;
                myTextBlockMsgSubscribe.setText(myText1);
                myTextBlockSubscribe21.setVisibility(View.INVISIBLE);

                // The suffix has the form "-<language tag>-ACK-" for a new purchase or "-<language
                // tag>-RENEW-" for a renewal, and is appended to the address by SubscriptionTag.
                if (MainActivity.mySubscriptionUpdateInd == true) {
                    txsubscriptiontag = "-" + MainActivity.trLanguageTag[MainActivity.myLanguageIndex] + "-" + "ACK" + "-";
                } else {
                    txsubscriptiontag = "-" + MainActivity.trLanguageTag[MainActivity.myLanguageIndex] + "-" + "RENEW" + "-";
                }
                StartSubscriptionTagTimer();

            } else {
                // Any failure, including a non-"ok" reply from the server, is shown as the
                // check-internet message, and the chain stops here.
                myText1 = "" + MainActivity.trCheckInternet[MainActivity.myLanguageIndex];
                myTextBlockMsgSubscribe.setText(myText1);
            }
        }
    }

    /**
     * Sends the purchase start date and end date, both yyyyMMdd, for the account email to
     * pcupdateaccount8.php. The first two characters of the reply decide the result.
     */
    private void UpdateSubscription21() {
        String myDataString;
        String myUrl;
        URL url;
        HttpURLConnection myUrlConnection = null;
        BufferedReader in = null;

        // Expected response
        // no          -> Error
        // ok          -> Sent successfully
        try {
            // Reset at the start so a stale "ok" from an earlier call cannot be read.
            myUpdateSubscriptionDone = false;
            myUpdateSubscriptionResponse = "";

            myUrl = MainActivity.myWebFolder;
            myUrl = myUrl + "/" + "pcupdateaccount8.php";

            txaccounttable = MainActivity.pcaccounttable;
            txemail = MainActivity.myemail;
            txstartdate = MainActivity.mypurchasedate;
            txenddate = MainActivity.myenddate;

            // These values are added to the query as they are, without URL encoding.
            myDataString = "?" + "pcaccounttable=" + txaccounttable;
            myDataString = myDataString + "&" + "pcemail=" + txemail;
            myDataString = myDataString + "&" + "pcstartdate=" + txstartdate;
            myDataString = myDataString + "&" + "pcenddate=" + txenddate;

            myUrl = myUrl + myDataString;

            // The inner try/finally closes the reader and disconnects on every path. Exceptions
            // from opening the connection fall through to the outer catch and give "no".
            try {
                url = new URL(myUrl);

                // HttpURLConnection
                myUrlConnection = (HttpURLConnection) url.openConnection();
                myUrlConnection.setRequestMethod("GET");
                myUrlConnection.setDoOutput(true);
                myUrlConnection.connect();

                // getResponseCode sends the request. A status of 400 or more makes getInputStream
                // throw, which ends in the outer catch with "no".
                int myResponseCode = myUrlConnection.getResponseCode();
                String myResponseMessage = myUrlConnection.getResponseMessage();

                in = new BufferedReader(new InputStreamReader(
                        myUrlConnection.getInputStream()));

                try {
                    String inputLine;
                    StringBuilder myResponse = new StringBuilder();
                    // All lines are joined without separators, so only the first two characters of
                    // the body matter.
                    while ((inputLine = in.readLine()) != null) {
                        myResponse.append(inputLine);
                    }
                    String mystr = myResponse.toString();
                    // A body shorter than two characters is treated as "no"; this also keeps
                    // substring(0, 2) from failing.
                    if (mystr.length() < 2) {
                        mystr = "no";
                    }
                    // Any reply not starting with "no" counts as success: "ok", "okay" and "xy"
                    // all give "ok".
                    String myResult = mystr.substring(0, 2);
                    if (myResult.equals("no")) {
                        myUpdateSubscriptionDone = true;
                        myUpdateSubscriptionResponse = "no";
                        String mystr2 = txemail + " account does not exist";

                    } else {
                        myUpdateSubscriptionDone = true;
                        myUpdateSubscriptionResponse = "ok";
                    }
                    in.close();
                } catch (Exception e) {
                    myUpdateSubscriptionDone = true;
                    myUpdateSubscriptionResponse = "no";
                }

            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (myUrlConnection != null) {
                        myUrlConnection.disconnect();
                    }

                } catch (Exception e) {
                    myUpdateSubscriptionDone = true;
                    myUpdateSubscriptionResponse = "no";
                }
            }
        } catch (Exception e) {
            myUpdateSubscriptionDone = true;
            myUpdateSubscriptionResponse = "no";
        }
    }


    /**
     * The same one-shot pattern as StartUpdateAndAckSubscriptionTimer, leading to
     * SendAcknowledgement through BackTask41.
     */
    private void StartSendAcknowledgementTimer() {
        TimerTask myTaskSendAcknowledgement = new TimerTask() {
            public void run() {
                this.cancel();
                handleSendAcknowledgement();
            }
        };
        // delay 10ms, repeat in 10ms
        new Timer().schedule(myTaskSendAcknowledgement, 10, 10);
    }

    /**
     * Posted to the main looper so the AsyncTask is started from the UI thread.
     */
    private void handleSendAcknowledgement() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new SubscribePage.BackTask41().execute();
            }
        });
    }

    /**
     * Runs SendAcknowledgement in the background. Either way, it shows a sent or not-sent message
     * with the email for about five seconds.
     */
    private class BackTask41 extends AsyncTask<String, Integer, Void> {
        String myText = "";
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... params) {
            SendAcknowledgement();
            return null;
        }

        /**
         * Anything other than "ok", including "" if the call never set a value, shows the not-sent
         * message.
         */
        protected void onPostExecute(Void result) {
            String myText1;
            if (mySendAcknowledgementResponse.equals("ok")) {
                myText1 = MainActivity.trEmailMessageWasSent[MainActivity.myLanguageIndex] + txemail;
                myTextErrorMsgSubscribe.setText(myText1);
                myTextErrorMsgSubscribe.setVisibility(View.VISIBLE);
                StartMsgClearSubscribe();

            } else {
                myText1 = MainActivity.trEmailMessageWasNotSent[MainActivity.myLanguageIndex] + txemail;
                myTextErrorMsgSubscribe.setText(myText1);
                myTextErrorMsgSubscribe.setVisibility(View.VISIBLE);
                StartMsgClearSubscribe();
            }
        }
    }

    /**
     * Picks a per-language script and sends the customer's email, send date, encoded name and
     * address, display end date, package index and price as a GET query. The reply is judged by
     * its first two characters.
     */
    public void SendAcknowledgement() {
        int myLanguageIndex;
        String myDataString;
        String myUrl;
        URL url;
        HttpURLConnection myUrlConnection = null;
        BufferedReader in = null;
        String myFileName;

        // Expected response
        // no          -> Error
        // ok          -> Sent successfully
        myLanguageIndex = MainActivity.myLanguageIndex;
        // Indices 0 to 11 each have a script, and any other index uses the same script as index 3.
        switch (myLanguageIndex) {
            case 0:
                myFileName = "pcemailacken.php";
                break;
            case 1:
                myFileName = "pcemailackde.php";
                break;
            case 2:
                myFileName = "pcemailackit.php";
                break;
            case 3:
                myFileName = "pcemailackhr.php";
                break;
            case 4:
                myFileName = "pcemailacksi.php";
                break;
            case 5:
                myFileName = "pcemailackrs.php";
                break;
            case 6:
                myFileName = "pcemailackcz.php";
                break;
            case 7:
                myFileName = "pcemailacksk.php";
                break;
            case 8:
                myFileName = "pcemailackpl.php";
                break;
            case 9:
                myFileName = "pcemailackes.php";
                break;
            case 10:
                myFileName = "pcemailackpt.php";
                break;
            case 11:
                myFileName = "pcemailackfr.php";
                break;
            default:
                myFileName = "pcemailackhr.php";
                break;
        }

        mySendAcknowledgementDone = false;
        mySendAcknowledgementResponse = "";

        MainActivity.myDateTime = MainActivity.myDateTime;
        SimpleDateFormat myDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Uses the time last stored in MainActivity.myDateTime rather than reading the clock
        // again, unlike RenewSendInfo.
        txsenddate = myDateFormat.format(MainActivity.myDateTime.getTime());
        txemail = MainActivity.myemail;
        txname = MainActivity.myname;
        txaddress = MainActivity.myaddress;
        txenddate = MainActivity.myFormatEnddate;
        // For example, index 1 becomes "01" and index 12 stays "12".
        String myPackageIndex = String.format("%02d", MainActivity.myPackageIndex); // two-digit package index
        // The price is the cached store string for the package index and is added to the query
        // without encoding.
        String myPackagePrice = MainActivity.mySkuPrice[MainActivity.myPackageIndex];

        String myEncodedName = txname;
        String myEncodedAddress = txaddress;
        try {
            // UTF-8 URL encoding turns spaces into "+" and escapes reserved characters. Any
            // exception, including a null name, leaves the raw value in place.
            myEncodedName = URLEncoder.encode(txname, "UTF-8");
        } catch (Exception e) {
            myEncodedName = txname;
        }
        try {
            myEncodedAddress = URLEncoder.encode(txaddress, "UTF-8");
        } catch (Exception e) {
            myEncodedAddress = txaddress;
        }
        // The script path is the shared web folder plus the chosen file name.
        myUrl = MainActivity.myWebFolder;
        myUrl = myUrl + "/" + myFileName;

        myDataString = "?" + "pcemail=" + txemail;
        myDataString = myDataString + "&" + "pcsenddate=" + txsenddate;
        myDataString = myDataString + "&" + "pcname=" + myEncodedName;
        myDataString = myDataString + "&" + "pcaddress=" + myEncodedAddress;
        myDataString = myDataString + "&" + "pcenddate=" + txenddate;
        myDataString = myDataString + "&" + "pcpackageindex=" + myPackageIndex;
        myDataString = myDataString + "&" + "pcpackageprice=" + myPackagePrice;

        myUrl = myUrl + myDataString;

        // Unlike UpdateSubscription21, the connection errors here are caught directly by this try
        // and still give "no".
        try {
            url = new URL(myUrl);

            // HttpURLConnection
            myUrlConnection = (HttpURLConnection) url.openConnection();
            myUrlConnection.setRequestMethod("GET");
            myUrlConnection.setDoOutput(true);
            myUrlConnection.connect();

            int myResponseCode = myUrlConnection.getResponseCode();
            String myResponseMessage = myUrlConnection.getResponseMessage();

            in = new BufferedReader(new InputStreamReader(
                    myUrlConnection.getInputStream()));

            try {
                String inputLine;
                StringBuilder myResponse = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    myResponse.append(inputLine);
                }
                String mystr = myResponse.toString();
                // A body shorter than two characters becomes "no" before the prefix test.
                if (mystr.length() < 2) {
                    mystr = "no";
                }
                String myResult = mystr.substring(0, 2);
                if (myResult.equals("no")) {
                    mySendAcknowledgementDone = true;
                    mySendAcknowledgementResponse = "no";
                } else {
                    mySendAcknowledgementDone = true;
                    mySendAcknowledgementResponse = "ok";
                }
                in.close();

            } catch (Exception e) {
                mySendAcknowledgementDone = true;
                mySendAcknowledgementResponse = "no";
            }

        } catch (Exception e) {
            // A failed connect, a bad URL or an error status ends here as "no".
            mySendAcknowledgementDone = true;
            mySendAcknowledgementResponse = "no";
        } finally {
            // Cleanup failures also set "no", which can turn an earlier "ok" into "no".
            try {
                if (in != null) {
                    in.close();
                }
                if (myUrlConnection != null) {
                    myUrlConnection.disconnect();
                }

            } catch (Exception e) {
                mySendAcknowledgementDone = true;
                mySendAcknowledgementResponse = "no";
            }
        }
    }



    /**
     * The same one-shot timer pattern, leading to RenewSendInfo through BackTask42.
     */
    private void StartRenewSendInfoTimer() {
        TimerTask myTaskRenewSendInfo = new TimerTask() {
            public void run() {
                this.cancel();
                handleRenewSendInfo();
            }
        };
        // delay 10ms, repeat in 10ms
        new Timer().schedule(myTaskRenewSendInfo, 10, 10);
    }

    /**
     * Posts to the main looper so BackTask42 starts on the UI thread.
     */
    private void handleRenewSendInfo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new SubscribePage.BackTask42().execute();
            }
        });
    }

    /**
     * Runs RenewSendInfo in the background and shows its outcome with the same sent or not-sent
     * messages as BackTask41.
     */
    private class BackTask42 extends AsyncTask<String, Integer, Void> {
        String myText = "";
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... params) {
            RenewSendInfo();
            return null;
        }

        protected void onPostExecute(Void result) {
            String myText1;
            if (myRenewSendInfoResponse.equals("ok")) {
                myText1 = MainActivity.trEmailMessageWasSent[MainActivity.myLanguageIndex] + txemail;
                myTextErrorMsgSubscribe.setText(myText1);
                myTextErrorMsgSubscribe.setVisibility(View.VISIBLE);
                StartMsgClearSubscribe();

            } else {
                myText1 = MainActivity.trEmailMessageWasNotSent[MainActivity.myLanguageIndex] + txemail;
                myTextErrorMsgSubscribe.setText(myText1);
                myTextErrorMsgSubscribe.setVisibility(View.VISIBLE);
                StartMsgClearSubscribe();
            }
        }
    }

    /**
     * Sends the same fields as SendAcknowledgement, but to the per-language "pcemailcon" scripts,
     * and with a send date from the current clock.
     */
    public void RenewSendInfo() {
        int myLanguageIndex;
        String myDataString;
        String myUrl;
        URL url;
        HttpURLConnection myUrlConnection = null;
        BufferedReader in = null;
        String myFileName;

        // Expected response
        // no          -> Error
        // ok          -> Sent successfully
        myLanguageIndex = MainActivity.myLanguageIndex;
        // Indices 0 to 11 map to their own script, and any other index falls back to the index 3
        // script.
        switch (myLanguageIndex) {
            case 0:
                myFileName = "pcemailconen.php";
                break;
            case 1:
                myFileName = "pcemailconde.php";
                break;
            case 2:
                myFileName = "pcemailconit.php";
                break;
            case 3:
                myFileName = "pcemailconhr.php";
                break;
            case 4:
                myFileName = "pcemailconsi.php";
                break;
            case 5:
                myFileName = "pcemailconrs.php";
                break;
            case 6:
                myFileName = "pcemailconcz.php";
                break;
            case 7:
                myFileName = "pcemailconsk.php";
                break;
            case 8:
                myFileName = "pcemailconpl.php";
                break;
            case 9:
                myFileName = "pcemailcones.php";
                break;
            case 10:
                myFileName = "pcemailconpt.php";
                break;
            case 11:
                myFileName = "pcemailconfr.php";
                break;
            default:
                myFileName = "pcemailconhr.php";
                break;
        }

        myRenewSendInfoDone = false;
        myRenewSendInfoResponse = "";

        // Reads the clock and stores the result in the shared MainActivity.myDateTime, which other
        // methods later read.
        MainActivity.myDateTime = Calendar.getInstance();
        SimpleDateFormat myDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        txsenddate = myDateFormat.format(MainActivity.myDateTime.getTime());
        txemail = MainActivity.myemail;
        txname = MainActivity.myname;
        txaddress = MainActivity.myaddress;
        txenddate = MainActivity.myFormatEnddate;
        // Zero-padded to two digits, for example 0 becomes "00".
        String myPackageIndex = String.format("%02d", MainActivity.myPackageIndex); // two-digit package index
        String myPackagePrice = MainActivity.mySkuPrice[MainActivity.myPackageIndex];

        String myEncodedName = txname;
        String myEncodedAddress = txaddress;
        // The name and address are encoded separately, and each falls back to its raw value if
        // encoding throws.
        try {
            myEncodedName = URLEncoder.encode(txname, "UTF-8");
        } catch (Exception e) {
            myEncodedName = txname;
        }
        try {
            myEncodedAddress = URLEncoder.encode(txaddress, "UTF-8");
        } catch (Exception e) {
            myEncodedAddress = txaddress;
        }
        myUrl = MainActivity.myWebFolder;
        myUrl = myUrl + "/" + myFileName;

        // The email, send date, end date, package index and price go into the query without
        // encoding.
        myDataString = "?" + "pcemail=" + txemail;
        myDataString = myDataString + "&" + "pcsenddate=" + txsenddate;
        myDataString = myDataString + "&" + "pcname=" + myEncodedName;
        myDataString = myDataString + "&" + "pcaddress=" + myEncodedAddress;
        myDataString = myDataString + "&" + "pcenddate=" + txenddate;
        myDataString = myDataString + "&" + "pcpackageindex=" + myPackageIndex;
        myDataString = myDataString + "&" + "pcpackageprice=" + myPackagePrice;

        myUrl = myUrl + myDataString;

        // Any failure while connecting or reading makes the result "no".
        try {
            url = new URL(myUrl);

            // HttpURLConnection
            myUrlConnection = (HttpURLConnection) url.openConnection();
            myUrlConnection.setRequestMethod("GET");
            myUrlConnection.setDoOutput(true);
            myUrlConnection.connect();

            int myResponseCode = myUrlConnection.getResponseCode();
            String myResponseMessage = myUrlConnection.getResponseMessage();

            in = new BufferedReader(new InputStreamReader(
                    myUrlConnection.getInputStream()));

            try {
                String inputLine;
                StringBuilder myResponse = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    myResponse.append(inputLine);
                }
                String mystr = myResponse.toString();
                // An empty or one-character body counts as "no".
                if (mystr.length() < 2) {
                    mystr = "no";
                }
                String myResult = mystr.substring(0, 2);
                if (myResult.equals("no")) {
                    myRenewSendInfoDone = true;
                    myRenewSendInfoResponse = "no";
                } else {
                    myRenewSendInfoDone = true;
                    myRenewSendInfoResponse = "ok";
                }
                in.close();

            } catch (Exception e) {
                myRenewSendInfoDone = true;
                myRenewSendInfoResponse = "no";
            }

        } catch (Exception e) {
            myRenewSendInfoDone = true;
            myRenewSendInfoResponse = "no";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (myUrlConnection != null) {
                    myUrlConnection.disconnect();
                }

            } catch (Exception e) {
                myRenewSendInfoDone = true;
                myRenewSendInfoResponse = "no";
            }
        }
    }




    /**
     * Builds the multi-line summary for block 10. It has a header, then either a no-subscription
     * line or the product name with its price, then a "was valid till" or "is valid till" line.
     */
    private void DisplaySubscriptionInfo() {
        String mySubscriptionInfoText;
        mySubscriptionInfoText = MainActivity.trYourSubscription[MainActivity.myLanguageIndex];
        // For example, a count of 0 with an end date already past gives three lines: header, no
        // subscription, and "was valid till" with the date.
        if (MainActivity.myPurchaseListSize == 0) {
            mySubscriptionInfoText = mySubscriptionInfoText + "\n" + MainActivity.trNoSubscriptionSelected[MainActivity.myLanguageIndex];

        } else { //packages
            // The index is set to 1 before the test below, so the annual name and price slot 1 are
            // the ones shown.
            MainActivity.mySubscriptionIdex = 1;
            String myProductName;
            if (MainActivity.mySubscriptionIdex == 0) {
                myProductName = MainActivity.trMonthlySubscription[MainActivity.myLanguageIndex];
            } else {//if (MainActivity.mySubscriptionIdex == 0){
                myProductName = MainActivity.trAnnualSubscription[MainActivity.myLanguageIndex];
            }//if (MainActivity.mySubscriptionIdex == 0){

            // The product name and price are joined without a separator, so any spacing must
            // already be part of the translated text.
            mySubscriptionInfoText = mySubscriptionInfoText + "\n" + myProductName + MainActivity.mySkuPrice[MainActivity.mySubscriptionIdex];
            // myPackageIndex follows the displayed index and is later used by the email requests
            // to pick the price.
            MainActivity.myPackageIndex = MainActivity.mySubscriptionIdex;
        }

        MainActivity.myDateTime = Calendar.getInstance();
        // Compares the exact instant. An end time earlier today already counts as "was valid".
        if (MainActivity.myDateTime.after(MainActivity.dtenddate)) {
            mySubscriptionInfoText = mySubscriptionInfoText + "\n" + MainActivity.trAccountWasValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;

        } else
            mySubscriptionInfoText = mySubscriptionInfoText + "\n" + MainActivity.trAccountIsValidTill[MainActivity.myLanguageIndex] + MainActivity.myFormatEnddate;

        // This replaces the header that SetLanguageText put into block 10.
        myTextBlockSubscribe10.setText(mySubscriptionInfoText);
    }


    /**
     * The same one-shot timer pattern, leading to SubscriptionTag through BackTask31.
     */
    private void StartSubscriptionTagTimer() {
        TimerTask myTaskSubscriptionTag = new TimerTask() {
            public void run() {
                this.cancel();
                handleSubscriptionTag();
            }
        };
        // delay 10ms, repeat in 10ms
        new Timer().schedule(myTaskSubscriptionTag, 10, 10);
    }

    /**
     * Starts BackTask31 from the main looper, as AsyncTask requires.
     */
    private void handleSubscriptionTag() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new SubscribePage.BackTask31().execute();
            }
        });
    }

    /**
     * Runs SubscriptionTag in the background and refreshes the summary when it succeeds.
     */
    private class BackTask31 extends AsyncTask<String, Integer, Void> {
        String myText = "";
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... params) {
            SubscriptionTag();
            return null;
        }

        protected void onPostExecute(Void result) {
            // On "ok" the result fields are reset and the summary is redrawn. On "no" nothing is
            // shown to the user.
            if (mySubscriptionTagResponse.equals("ok")) {
                mySubscriptionTagDone = false;
                mySubscriptionTagResponse = "";
                DisplaySubscriptionInfo();
            }
        }
    }

    /**
     * Sends the stored address with the ACK or RENEW suffix, URL-encoded, for the account email to
     * pcupdate5.php. The first two characters of the reply set the result.
     */
    public void SubscriptionTag() {
        String myDataString;
        String myUrl;
        URL url;
        HttpURLConnection myUrlConnection = null;
        BufferedReader in = null;

        // Expected response
        // no          -> Error
        // ok          -> Sent successfully
        try {
            txaccounttable = MainActivity.pcaccounttable;
            txemail = MainActivity.myemail;
            // txsubscriptiontag must already be set, which BackTask21.onPostExecute does just
            // before starting this chain.
            txcompanyaddress = MainActivity.myaddress + txsubscriptiontag;
            mySubscriptionTagDone = false;
            mySubscriptionTagResponse = "";

            String myEncodedCompanyAddress = txcompanyaddress;
            try {
                // Encoding the whole combined string also escapes the suffix dashes when needed. A
                // failure keeps the raw string.
                myEncodedCompanyAddress = URLEncoder.encode(txcompanyaddress, "UTF-8");
            } catch (Exception e) {
                myEncodedCompanyAddress = txcompanyaddress;
            }

            myUrl = MainActivity.myWebFolder;
            // The account table and email are added below without encoding; only the address is
            // encoded.
            myUrl = myUrl + "/" + "pcupdate5.php";

            myDataString = "?" + "pcaccounttable=" + txaccounttable;
            myDataString = myDataString + "&" + "pcemail=" + txemail;
            myDataString = myDataString + "&" + "pccompanyaddress=" + myEncodedCompanyAddress;

            myUrl = myUrl + myDataString;

            // The inner try/finally releases the reader and connection, and the outer catch turns
            // any error into "no".
            try {
                url = new URL(myUrl);

                // HttpURLConnection
                myUrlConnection = (HttpURLConnection) url.openConnection();
                myUrlConnection.setRequestMethod("GET");
                myUrlConnection.setDoOutput(true);
                myUrlConnection.connect();

                int myResponseCode = myUrlConnection.getResponseCode();
                String myResponseMessage = myUrlConnection.getResponseMessage();

                in = new BufferedReader(new InputStreamReader(
                        myUrlConnection.getInputStream()));

                try {
                    String inputLine;
                    StringBuilder myResponse = new StringBuilder();
                    while ((inputLine = in.readLine()) != null) {
                        myResponse.append(inputLine);
                    }
                    String mystr = myResponse.toString();
                    // An empty or one-character body is treated as "no".
                    if (mystr.length() < 2) {
                        mystr = "no";
                    }
                    String myResult = mystr.substring(0, 2);
                    if (myResult.equals("no")) {
                        mySubscriptionTagDone = true;
                        mySubscriptionTagResponse = "no";
                        String mystr2 = "Not sent  " + txemail;

                    } else {
                        mySubscriptionTagDone = true;
                        mySubscriptionTagResponse = "ok";
                        String mystr2 = "Sent  " + txemail;
                    }
                    in.close();
                } catch (Exception e) {
                    mySubscriptionTagDone = true;
                    mySubscriptionTagResponse = "no";
                }

            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (myUrlConnection != null) {
                        myUrlConnection.disconnect();
                    }

                } catch (Exception e) {
                    mySubscriptionTagDone = true;
                    mySubscriptionTagResponse = "no";
                }
            }
        } catch (Exception e) {
            // Errors before or during the request, such as a malformed URL, end here as "no".
            mySubscriptionTagDone = true;
            mySubscriptionTagResponse = "no";
        }
    }

}
