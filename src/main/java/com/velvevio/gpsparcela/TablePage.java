/*
 * Drives the parcel table screen: a fragment whose controls edit a list of polygon corner points,
 * save and load them as text files in an internal folder, and download parcel names and
 * coordinates from a web folder over HTTP GET. The point, line and parcel data live in static
 * fields of MainActivity, so the table outlives the fragment and is shown again whenever
 * onCreateView rebuilds the page. Entered coordinate texts go through ParseCoordinateText and then
 * ConvertCrsToGps into pcLatitude/pcLongitude; ProcessNewPoint or DisplayParArea then projects
 * every point to east/north metres to fill line lengths, bearings, perimeter and area. Point, line
 * and parcel indices are 1-based, so each array read uses index - 1, and the point arrays need one
 * slot past the last point for the closing copy of point 1. Timer tasks hand UI work to the main
 * thread through a main-looper Handler, and the shared flag isSpinner11SelectionForbidden tells
 * the spinner listener to skip one selection that code made.
 */
package com.velvevio.gpsparcela;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds only view references and scratch state for the downloads; every edit reads and writes
 * MainActivity statics, so another page can change what this page shows the next time it is
 * created.
 */
public class TablePage extends Fragment {

    /**
     * Context of the container view, set in onCreateView; used later to build the spinner adapter
     * and the delete confirmation dialog.
     */
    Context thiscontext;
    /**
     * Download results. FetchParcelNames and FetchParcelCoordinates write them on the AsyncTask
     * worker thread and onPostExecute reads them on the main thread; a response of "ok" means data
     * arrived, "no" means failure. The table name, e-mail and file name are copied from
     * MainActivity at the start of each request.
     */
    String myFetchParcelCoordinates, myFetchParcelNamesResponse, myFetchParcelCoordinatesResponse, txemail;
    String txparcelcoordinatestable, txparcelfilename;
    /**
     * Set true when a request ends and reset after an "ok" result; the outcome itself is decided
     * by the response strings.
     */
    Boolean myFetchParcelNamesDone, myFetchParcelCoordinatesDone;
    /**
     * Seconds counted by the message-clear timers; StartMsgClearTable sets it back to 0 each time
     * a message is shown.
     */
    int myMsgElapsed;
    private TextView myTextBlock10,myTextBlock20, myTextBlock21, myTextBlock22, myTextBlock23, myTextBlockData;
    private TextView myTextBlock31, myTextBlock41, myTextBlock51;
    private TextView myTextBlockMsgTable;
    private TextView myTextErrorMsgTable;
    private TextView myTextBlock52, myTextBlock53, myTextBlock61;
    private TextView myTextBlockParcelDistance, myTextBlockRouteDistance;
    /**
     * TextBox20-22 show the current point number and its two coordinate texts, TextBoxx20-22 the
     * point before it; TextBox31 holds the parcel name for Save and Delete, TextBox51-53 the line
     * label, its length and bearing, TextBox61 the area and TextBox71 the chosen downloaded name.
     */
    private EditText myTextBox11, myTextBox20, myTextBox21, myTextBox22;
    private EditText myTextBox31, myTextBox71;
    private EditText myTextBox51, myTextBox52, myTextBox53;
    private EditText myTextBoxx20, myTextBoxx21, myTextBoxx22;
    private EditText myTextBox61;
    /**
     * ImageButtons 1 and 3-7 replace this page with another one; 11/12, 21/22, 51/52 and 71/72 are
     * back and forward arrows for parcels, points, lines and downloaded names, and 23 toggles the
     * coordinate display format.
     */
    private ImageButton myButton1,myButton2, myButton3, myButton4, myButton5;
    private ImageButton myButton6, myButton7;
    private ImageButton myButton11, myButton12;
    private ImageButton myButton21, myButton22, myButton23;
    private ImageButton myButton51, myButton52;
    private ImageButton myButton71, myButton72;
    /**
     * Text buttons: 13 Open, 14 Clear, 24-26 Add, Update and Remove, 31-33 Save, Delete and
     * Display, 41 downloads the name list and 73 downloads the chosen parcel.
     */
    private Button myButton13, myButton14;
    private Button myButton24, myButton25, myButton26;
    private Button myButton31, myButton32, myButton33, myButton41, myButton73;
    private Spinner mySpinnerParcel11;
    /**
     * Location refresh timer, started at the end of onCreateView and cancelled in onDestroyView;
     * the message and download timers are separate local Timers that stop themselves.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_table_page, container, false);

        // The context is taken from the container, so the fragment must be shown inside a
        // container view for this call to work.
        thiscontext = container.getContext();

        // ....................................................................
        // page items - page layout: "fragment_table_page.xml" in res/layout
        // ....................................................................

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

        // Views of the table part of the page, looked up once here and kept in fields for all
        // handlers and helper methods below.
        myButton11 = rootView.findViewById(R.id.button11);
        myButton12 = rootView.findViewById(R.id.button12);
        myButton13 = rootView.findViewById(R.id.button13);
        myButton14 = rootView.findViewById(R.id.button14);
        myTextBlock10 = rootView.findViewById(R.id.TextBlock10);
        myTextBlock20 = rootView.findViewById(R.id.TextBlock20);
        myTextBlock21 = rootView.findViewById(R.id.TextBlock21);
        myTextBlock22  = rootView.findViewById(R.id.TextBlock22);
        myTextBlock23 = rootView.findViewById(R.id.TextBlock23);
        myTextBox11 = rootView.findViewById(R.id.TextBox11);
        myTextBox20 = rootView.findViewById(R.id.TextBox20);
        myTextBox21 = rootView.findViewById(R.id.TextBox21);
        myTextBox22 = rootView.findViewById(R.id.TextBox22);
        myTextBoxx20 = rootView.findViewById(R.id.TextBoxx20);
        myTextBoxx21 = rootView.findViewById(R.id.TextBoxx21);
        myTextBoxx22 = rootView.findViewById(R.id.TextBoxx22);
        mySpinnerParcel11 = rootView.findViewById(R.id.SpinnerParcel11);
        myButton21 = rootView.findViewById(R.id.button21);
        myButton22 = rootView.findViewById(R.id.button22);
        myButton23 = rootView.findViewById(R.id.button23);
        myButton24 = rootView.findViewById(R.id.button24);
        myButton25 = rootView.findViewById(R.id.button25);
        myButton26 = rootView.findViewById(R.id.button26);
        myTextBlock51 = rootView.findViewById(R.id.TextBlock51);
        myTextBlock52  = rootView.findViewById(R.id.TextBlock52);
        myTextBlock53 = rootView.findViewById(R.id.TextBlock53);
        myTextBox51 = rootView.findViewById(R.id.TextBox51);
        myTextBox52 = rootView.findViewById(R.id.TextBox52);
        myTextBox53  = rootView.findViewById(R.id.TextBox53);
        myButton51 = rootView.findViewById(R.id.button51);
        myButton52 = rootView.findViewById(R.id.button52);
        myTextBlock61  = rootView.findViewById(R.id.TextBlock61);
        myTextBox61 = rootView.findViewById(R.id.TextBox61);
        myTextBlock31  = rootView.findViewById(R.id.TextBlock31);
        myTextBox31 = rootView.findViewById(R.id.TextBox31);
        myButton31 = rootView.findViewById(R.id.button31);
        myButton32 = rootView.findViewById(R.id.button32);
        myButton33 = rootView.findViewById(R.id.button33);
        myTextBlock41 = rootView.findViewById(R.id.TextBlock41);
        myButton41  = rootView.findViewById(R.id.button41);
        myTextBox71 = rootView.findViewById(R.id.TextBox71);
        myButton71 = rootView.findViewById(R.id.button71);
        myButton72 = rootView.findViewById(R.id.button72);
        myButton73  = rootView.findViewById(R.id.button73);
        myTextBlockMsgTable = rootView.findViewById(R.id.TextBlockMsgTable);
        myTextErrorMsgTable  = rootView.findViewById(R.id.TextErrorMsgTable);


        // ----------------
        // Login
        // ----------------

        myButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before leaving, an index past the last point is pulled back onto the last stored
                // point, so the page that opens sees an existing point; e.g. with 4 points and
                // index 5 the index becomes 4. The same clamp precedes every page change below.
                if(MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints)
                    MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                // open LoginPage
                Fragment loginpage = new LoginPage();
                // addToBackStack(null) lets the back button return to this page, which
                // onCreateView then rebuilds from the MainActivity state.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, loginpage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // ----------------
        // Land Parcel Data
        // ----------------

        myButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // ----------------
        // My Parcel Data
        // ----------------

        myButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a table with points switches map centring and the parcel draw command on;
                // with no points centring is switched off and the map page still opens.
                if (MainActivity.pcNumberOfPoints > 0) {
                    if (MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints)
                        MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                    MainActivity.myMapCenterMode = true;
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0; // map centering
                    // check parcel name
                    if (MainActivity.pcFileName.equals(""))  {
                        myTextErrorMsgTable .setText(MainActivity.trEnterParcelName[MainActivity.myLanguageIndex]);
                        myTextErrorMsgTable.setVisibility(View.VISIBLE);
                        StartMsgClearTable();
                        return;
                    }
                } else { MainActivity.myMapCenterMode = false; }
                // open MapsFragment
                Fragment mapspage = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mapspage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // ----------------
        // My Location Data
        // ----------------

        myButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // My Location switches centring off before opening the map, whatever the table
                // holds.
                MainActivity.myMapCenterMode = false;
                if (MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints)
                    MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                // open MapsFragment
                Fragment mapspage = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mapspage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // ----------------
        // Map Type Data
        // ----------------

        myButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints)
                    MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                // open GnssreceiverPage
                Fragment gnssreceiverpage = new GnssreceiverPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, gnssreceiverpage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // ----------------
        // Settings
        // ----------------

        myButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints)
                    MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                // open SettingsPage
                Fragment settingspage = new SettingsPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, settingspage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // ----
        // Menu
        // ----

        myButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints)
                    MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                // open MenuPage
                Fragment firstpage = new MenuPage();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, firstpage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // -------------------------
        // Parcel Select with Arrows
        // -------------------------

        myButton11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTextBlockMsgTable.setText("");
                // Steps back through the saved parcel names with wrap-around: from index 1 it
                // jumps to pcNumberOfParcels, e.g. 1 becomes 5 with five parcels. With no parcels
                // the index ends at 0 and nothing else changes.
                MainActivity.pcParcelIndex--;
                if (MainActivity.pcParcelIndex < 1)
                    MainActivity.pcParcelIndex = MainActivity.pcNumberOfParcels;
                if (MainActivity.pcParcelIndex > 0) {
                    // Only the selected name changes; the file is read when Open is pressed, and
                    // the name box keeps the background colour used for a selection that is not
                    // yet opened, which Open replaces with the other colour.
                    MainActivity.pcFileName = MainActivity.pcParcelNames[MainActivity.pcParcelIndex - 1];
                    myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    // Set before setSelection so the spinner listener, which receives this change
                    // made by code, skips it instead of handling it as a user choice.
                    MainActivity.isSpinner11SelectionForbidden = true;
                    mySpinnerParcel11.setSelection(MainActivity.pcParcelIndex - 1);
                }
            }
        });

        myButton12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTextBlockMsgTable.setText("");
                // Forward step with wrap-around, e.g. with five parcels 5 becomes 1; the rest
                // works as the back arrow.
                MainActivity.pcParcelIndex++;
                if (MainActivity.pcParcelIndex > MainActivity.pcNumberOfParcels)
                    MainActivity.pcParcelIndex = 1;
                if (MainActivity.pcParcelIndex > 0)  {
                    MainActivity.pcFileName = MainActivity.pcParcelNames[MainActivity.pcParcelIndex - 1];
                    myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    MainActivity.isSpinner11SelectionForbidden = true;
                    mySpinnerParcel11.setSelection(MainActivity.pcParcelIndex - 1);
                }
            }
        });

        // Handles parcel choices made by the user in the spinner; like the arrows, choosing only
        // sets the selected name and Open must still be pressed.
        mySpinnerParcel11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A selection made by code arrives while the flag is set; it is consumed and
                // cleared here, so the next selection by the user is handled again.
                if (MainActivity.isSpinner11SelectionForbidden)  {
                    MainActivity.isSpinner11SelectionForbidden = false;
                    return;   // selection was set by code
                }
                myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
                // Spinner positions are 0-based while pcParcelIndex is 1-based, hence + 1 here and
                // - 1 when reading pcParcelNames.
                MainActivity.pcParcelIndex = position + 1;
                MainActivity.pcFileName = MainActivity.pcParcelNames[MainActivity.pcParcelIndex - 1];
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // ----
        // Open
        // ----

        myButton13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening a file requires myPaymentDone; without it a login message shows and
                // clears itself after about five seconds.
                if (! MainActivity.myPaymentDone) {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                myTextBlockMsgTable.setText("");
                // With no parcel selected (index 0) pcFileName keeps its value, and ReadParcelFile
                // reports when no file of that name exists.
                if (MainActivity.pcParcelIndex > 0) {
                    MainActivity.pcFileName = MainActivity.pcParcelNames[MainActivity.pcParcelIndex - 1];
                    MainActivity.myInternalFileName = MainActivity.pcFileName;
                }
                myTextBox11.setBackgroundColor(Color.parseColor("#FAFAFA"));
                ReadParcelFile();
            }
        });

        // -----
        // Clear
        // -----

        myButton14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clear empties the table, the name state and the boxes in memory but deletes no
                // file; the saved parcel list and the spinner stay as they are.
                MainActivity.pcNumberOfPoints = 0;
                // Zero points with index 1 is the empty entry row that Add fills first.
                MainActivity.pcPointIndex = 1;
                myTextBox20.setText("1");
                myTextBox21.setText(""); myTextBox22.setText("");
                myTextBoxx20.setText(""); myTextBoxx21.setText(""); myTextBoxx22.setText("");
                myTextBox31.setText(""); myTextBox51.setText("");  myTextBox52.setText(""); myTextBox53.setText("");
                myTextBox61 .setText("0");
                MainActivity.pcNewFileName = "";
                MainActivity.myInternalFileName = MainActivity.pcNewFileName;
                myTextBlock21.setText(MainActivity.crsCoordinateName1[MainActivity.crsIndex]);
                myTextBlock22.setText(MainActivity.crsCoordinateName2[MainActivity.crsIndex]);
                myTextBlockMsgTable.setText("");
                myTextBlockParcelDistance.setText("");
                // Counters of other MainActivity point and parcel lists are zeroed here as well,
                // together with the parcel draw command.
                MainActivity.quNumberOfPoints = 0;
                MainActivity.pcFileName = "";
                MainActivity.dcNumberOfParcels = 0;
                MainActivity.dcParcelIndex = 0;
                MainActivity.myParcelDrawCommand = false;
                myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
            }
        });

        // --------
        // Point --
        // --------

        myButton21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DecimalFormat df6 = new DecimalFormat("#.000000");
                String tx123;
                myTextBlock21.setText(MainActivity.crsCoordinateName1[MainActivity.crsIndex]);
                myTextBlock22.setText(MainActivity.crsCoordinateName2[MainActivity.crsIndex]);
                myTextBlockMsgTable.setText("");
                // Moves one point back, never below 1, and shows that point in the main row and
                // the point before it in the second row; at index 1 the second row is blank. E.g.
                // from index 4 the page shows point 3 in TextBox20-22 and point 2 in
                // TextBoxx20-22.
                if (MainActivity.pcNumberOfPoints > 0)  {
                    MainActivity.pcPointIndex--;
                    if (MainActivity.pcPointIndex <= 0)
                        MainActivity.pcPointIndex = 1;
                    // The format prints the plain decimal number; width 1 adds no padding.
                    tx123 = String.format("%1d", MainActivity.pcPointIndex);
                    myTextBox20.setText(tx123);
                    // The stored texts are shown rather than the converted latitude and longitude,
                    // so the boxes keep the user's own notation in the selected coordinate system.
                    String tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 1];
                    myTextBox21.setText(tx1);
                    String tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 1];
                    myTextBox22.setText(tx2);
                    if (MainActivity.pcPointIndex > 1) {
                        tx123 = String.format("%1d", MainActivity.pcPointIndex - 1);
                        myTextBoxx20.setText(tx123);
                        tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                        myTextBoxx21.setText(tx1);
                        tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 2];
                        myTextBoxx22.setText(tx2);
                    } else {
                        myTextBoxx20.setText("");
                        myTextBoxx21.setText("");
                        myTextBoxx22.setText("");
                    }
                }
            }
        });

        // --------
        // Point ++
        // --------

        myButton22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DecimalFormat df6 = new DecimalFormat("#.000000");
                String tx123;
                myTextBlockMsgTable.setText("");
                myTextBlock21.setText(MainActivity.crsCoordinateName1[MainActivity.crsIndex]);
                myTextBlock22.setText(MainActivity.crsCoordinateName2[MainActivity.crsIndex]);
                // Stepping past the last point stops at pcNumberOfPoints + 1, the blank entry row
                // where Add appends; e.g. with 3 points, index 3 becomes 4, the main boxes are
                // emptied and point 3 appears in the second row.
                if (MainActivity.pcNumberOfPoints > 0) {
                    MainActivity.pcPointIndex++;
                    if (MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints) {
                        MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints + 1;
                        tx123 = String.format("%1d", MainActivity.pcPointIndex);
                        myTextBox20.setText(tx123);
                        myTextBox21.setText("");
                        myTextBox22.setText("");
                        tx123 = String.format("%1d", MainActivity.pcPointIndex - 1);
                        myTextBoxx20.setText(tx123);
                        // pcPointIndex - 2 is the last stored point here, because the index was
                        // just set one past it.
                        String tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                        myTextBoxx21.setText(tx1);
                        String tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 2];
                        myTextBoxx22.setText(tx2);
                    } else {
                        tx123 = String.format("%1d", MainActivity.pcPointIndex);
                        myTextBox20.setText(tx123);
                        String tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 1];
                        myTextBox21.setText(tx1);
                        String tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 1];
                        myTextBox22.setText(tx2);
                        if (MainActivity.pcPointIndex > 1) {
                            tx123 = String.format("%1d", MainActivity.pcPointIndex - 1);
                            myTextBoxx20.setText(tx123);
                            tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                            myTextBoxx21.setText(tx1);
                            tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 2];
                            myTextBoxx22.setText(tx2);
                        } else {
                            myTextBoxx20.setText("");
                            myTextBoxx21.setText("");
                            myTextBoxx22.setText("");
                        }
                    }
                }
            }
        });

        // -------------
        // Point DEG/DMS
        // -------------

        myButton23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DecimalFormat df6 = new DecimalFormat("#.000000");
                String tx1, tx2;
                // The format toggle needs a session that is still running: when the clock is past
                // dtenddate the login message shows instead.
                MainActivity.myDateTime = Calendar.getInstance();
                if (MainActivity.myDateTime.after(MainActivity.dtenddate))  {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                // Only a stored point can be shown; on the blank entry row, with the index above
                // the count, the click does nothing.
                if (MainActivity.pcPointIndex <= MainActivity.pcNumberOfPoints) {
                    // The labels switch to those of entry 0 of the coordinate-system tables while
                    // the boxes hold the stored latitude and longitude instead of the entered
                    // texts.
                    myTextBlock21.setText(MainActivity.crsCoordinateName1[0]);
                    myTextBlock22.setText(MainActivity.crsCoordinateName2[0]);
                    // isGpsDecFormat flips on each click, so presses alternate between six-decimal
                    // degrees and degree:minute:second; longitude goes to the first box and
                    // latitude to the second, the same order as the position line.
                    if (MainActivity.isGpsDecFormat) {
                        MainActivity.isGpsDecFormat = false;
                        // e.g. 48.000157 shows as 48.000157; values between -1 and 1 lose the
                        // leading zero, as in .500000, because the pattern starts with #.
                        tx1 = df6.format(MainActivity.pcLatitude[MainActivity.pcPointIndex - 1]);
                        tx2 = df6.format(MainActivity.pcLongitude[MainActivity.pcPointIndex - 1]);
                        myTextBox21.setText(tx2);
                        myTextBox22.setText(tx1);
                    } else {
                        MainActivity.isGpsDecFormat = true;
                        // e.g. 48.5 becomes 48:30:0.00 and -16.2525 becomes -16:15:9.00.
                        tx1 = ConvertGpsDecToGpsClockFormat (MainActivity.pcLatitude[MainActivity.pcPointIndex - 1]);
                        tx2 = ConvertGpsDecToGpsClockFormat(MainActivity.pcLongitude[MainActivity.pcPointIndex - 1]);
                        myTextBox21.setText(tx2);
                        myTextBox22.setText(tx1);
                    }
                }
            }
        });

        // ----
        // Add
        // ----

        myButton24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.myDateTime = Calendar.getInstance();
                if (MainActivity.myDateTime.after(MainActivity.dtenddate))  {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                Boolean OK = false;
                myTextBlockMsgTable.setText("");
                // get text
                myTextBox21.setSelection(0);
                String tx1 = myTextBox21 .getText().toString();
                String tx2 = myTextBox22 .getText().toString();
                // The raw texts are kept in pcLineFieldTx1/2 because they are what the table
                // stores and saves; ParseCoordinateText fills pcLineFieldCoordinate1/2 with
                // numbers, and after ConvertCrsToGps the converted degrees are read from
                // pcLineLatitude/Longitude.
                MainActivity.pcLineFieldTx1 = tx1;
                MainActivity.pcLineFieldTx2 = tx2;
                // check correctness of data
                OK = ParseCoordinateText(tx1,tx2);
                // Parsing checks only characters and number syntax, while ConvertCrsToGps decides
                // the range; each failure shows its own message below.
                if (OK) {
                    OK = ConvertCrsToGps();
                    if (OK) {
                        // number of points
                        if (MainActivity.pcMaxNumberOfPoints > MainActivity.pcNumberOfPoints) {
                            // Inside the table the new point goes after the current one: the
                            // entries from pcPointIndex to the end move up one slot, walking down
                            // from the top so nothing is overwritten before it is copied. E.g.
                            // with 4 points and index 2, slots 3 and 2 (0-based) move to 4 and 3,
                            // and the new point lands in slot 2, becoming point 3.
                            if (MainActivity.pcPointIndex < MainActivity.pcNumberOfPoints) {
                                // add point to array
                                for(int i=MainActivity.pcNumberOfPoints -1; i >= MainActivity.pcPointIndex;i--) {
                                    MainActivity.pcLatitude[i + 1] = MainActivity.pcLatitude[i];
                                    MainActivity.pcLongitude[i + 1] = MainActivity.pcLongitude[i];
                                    MainActivity.pcCoordinateTx1[i + 1] = MainActivity.pcCoordinateTx1[i];
                                    MainActivity.pcCoordinateTx2[i + 1] = MainActivity.pcCoordinateTx2[i];
                                }
                                MainActivity.pcNumberOfPoints++;
                                MainActivity.pcPointIndex++;
                                MainActivity.pcLatitude[MainActivity.pcPointIndex - 1] = MainActivity.pcLineLatitude;
                                MainActivity.pcLongitude[MainActivity.pcPointIndex - 1] = MainActivity.pcLineLongitude;
                                MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 1] = MainActivity.pcLineFieldTx1;
                                MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 1] = MainActivity.pcLineFieldTx2;
                                ProcessNewPoint();
                            } else {
                                // On the last point or on the blank entry row the point is
                                // appended and the index set to it; ProcessNewPoint then moves the
                                // index on to the next blank row, ready for another Add.
                                MainActivity.pcNumberOfPoints++;
                                MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                                MainActivity.pcLatitude[MainActivity.pcPointIndex - 1] = MainActivity.pcLineLatitude;
                                MainActivity.pcLongitude[MainActivity.pcPointIndex - 1] = MainActivity.pcLineLongitude;
                                MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 1] = MainActivity.pcLineFieldTx1;
                                MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 1] = MainActivity.pcLineFieldTx2;
                                ProcessNewPoint();
                            }
                        } else {
                            String tx12 = String.format("%1d", MainActivity.pcMaxNumberOfPoints);
                            myTextBlockMsgTable.setText("Error - max number of points " + tx12);
                            return;
                        }
                    } else {
                        // error message
                        tx1 = MainActivity.trErrorGpsOutOfRange[MainActivity.myLanguageIndex]+ " " +
                                MainActivity.pcLineFieldTx1 + " " + MainActivity.pcLineFieldTx2 + " " +
                                MainActivity.crsCountry[MainActivity.myLanguageIndex][MainActivity.crsIndex] + "," +
                                MainActivity.crsId[MainActivity.crsIndex];
                        // The out-of-range message names both entered texts and the active
                        // coordinate system's country and id, so the user sees which system the
                        // values were checked against.
                        myTextErrorMsgTable .setText(tx1);
                        myTextErrorMsgTable.setVisibility(View.VISIBLE);
                        StartMsgClearTable();
                        return;
                    }
                } else {
                    // error message
                    tx1 = MainActivity.trErrorGpsCoordinates[MainActivity.myLanguageIndex] + " " + tx1 + " " + tx2;
                    myTextErrorMsgTable .setText(tx1);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
            }
       });

        // ------
        // Update
        // ------

        myButton25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Update replaces the current point in place, so unlike Add the point count and
                // order stay the same; it needs the same running session as Add.
                MainActivity.myDateTime = Calendar.getInstance();
                if (MainActivity.myDateTime.after(MainActivity.dtenddate))  {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                String tx1, tx2;
                Boolean OK;
                myTextBlockMsgTable.setText("");
                // Index 0 or the blank entry row above the count leaves the table as it is.
                if (MainActivity.pcPointIndex <= 0) return;
                if (MainActivity.pcPointIndex <= MainActivity.pcNumberOfPoints)
                {
                    // get text
                    tx1 = myTextBox21.getText().toString();
                    tx2 = myTextBox22.getText().toString();
                    MainActivity.pcLineFieldTx1 = tx1;
                    MainActivity.pcLineFieldTx2 = tx2;
                    // check correctness of data
                    OK = ParseCoordinateText(tx1,tx2);
                    if (OK) {
                        // replace point in array
                        OK = ConvertCrsToGps();
                        if (OK) {
                            MainActivity.pcLatitude[MainActivity.pcPointIndex - 1] = MainActivity.pcLineLatitude;
                            MainActivity.pcLongitude[MainActivity.pcPointIndex - 1] = MainActivity.pcLineLongitude;
                            MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 1] = MainActivity.pcLineFieldTx1;
                            MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 1] = MainActivity.pcLineFieldTx2;
                            ProcessNewPoint();
                        } else {
                            // error message
                            tx1 = MainActivity.trErrorGpsOutOfRange[MainActivity.myLanguageIndex]+ " " +
                                    MainActivity.pcLineFieldTx1 + " " + MainActivity.pcLineFieldTx2 + " " +
                                    MainActivity.crsCountry[MainActivity.myLanguageIndex][MainActivity.crsIndex] + "," +
                                    MainActivity.crsId[MainActivity.crsIndex];
                            myTextErrorMsgTable .setText(tx1);
                            myTextErrorMsgTable.setVisibility(View.VISIBLE);
                            StartMsgClearTable();
                            return;
                        }
                    }
                }
            }
       });

        // -------
        // Remove
        // -------

        myButton26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Remove also needs a running session before it changes the table.
                MainActivity.myDateTime = Calendar.getInstance();
                if (MainActivity.myDateTime.after(MainActivity.dtenddate))  {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                int i;
                myTextBlockMsgTable.setText("");
                // With more than one point, every later slot is copied down one and the index
                // steps back unless it is already 1; e.g. removing point 2 of 4 copies slots 2, 3
                // and 4 into 1, 2 and 3 and leaves index 1. Copying slot pcNumberOfPoints moves
                // the closing copy of point 1 down as well.
                if (MainActivity.pcNumberOfPoints > 1) {
                    if (MainActivity.pcPointIndex <= 0) return;
                    if (MainActivity.pcPointIndex <= MainActivity.pcNumberOfPoints) {
                        for (i = MainActivity.pcPointIndex - 1; i < MainActivity.pcNumberOfPoints; i++) {
                            MainActivity.pcLatitude[i] = MainActivity.pcLatitude[i + 1];
                            MainActivity.pcLongitude[i] = MainActivity.pcLongitude[i + 1];
                            MainActivity.pcCoordinateTx1[i] = MainActivity.pcCoordinateTx1[i + 1];
                            MainActivity.pcCoordinateTx2[i] = MainActivity.pcCoordinateTx2[i + 1];
                        }
                        MainActivity.pcNumberOfPoints--;
                        if (MainActivity.pcPointIndex > 1)
                            MainActivity.pcPointIndex--;
                        ProcessNewPoint();
                    }
                } else {
                    // With one point or none the table becomes empty and ProcessNewPoint blanks
                    // the point, line and area boxes.
                    MainActivity.pcNumberOfPoints = 0;
                    MainActivity.pcPointIndex = 1;
                    ProcessNewPoint();
                }
            }
        });

        // -----------
        // Line --
        // ------------

        myButton51.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int pnp;
                DecimalFormat df6 = new DecimalFormat("#.00");
                DecimalFormat df7 = new DecimalFormat("#.0");
                myTextBlockMsgTable.setText("");
                if (MainActivity.pcNumberOfLines > 0)  {
                    MainActivity.pcLineIndex--;
                    if (MainActivity.pcLineIndex <= 0)
                        MainActivity.pcLineIndex = 1;
                    pnp = MainActivity.pcLineIndex + 1;
                    if (pnp > MainActivity.pcNumberOfLines)
                        pnp = 1;
                    String tx123 = String.format("%1d", MainActivity.pcLineIndex);
                    String tx234 = String.format("%1d", pnp);
                    myTextBox51.setText(tx123 + "-" + tx234);
                    // e.g. a length of 12.3456 shows as "12.35 m" and a bearing of 45.67 as "45.7
                    // °"; values below 1 lose the leading zero because the patterns start with #.
                    String tx1 = df6.format(MainActivity.pcLineDistance[MainActivity.pcLineIndex - 1]) + " m";
                    myTextBox52.setText(tx1);
                    String tx2 = df7.format(MainActivity.pcLineCompassDegree[MainActivity.pcLineIndex - 1]) + " \u00B0";
                    myTextBox53.setText(tx2);
                }
            }
        });

        // -----------
        // Line ++
        // ------------

        myButton52.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int pnp;
                DecimalFormat df6 = new DecimalFormat("#.00");
                DecimalFormat df7 = new DecimalFormat("#.0");
                myTextBlockMsgTable.setText("");
                // Stepping forward stops at the last line instead of wrapping, otherwise it works
                // as the back arrow.
                if (MainActivity.pcNumberOfLines > 0)  {
                    MainActivity.pcLineIndex++;
                    if (MainActivity.pcLineIndex > MainActivity.pcNumberOfLines)
                        MainActivity.pcLineIndex = MainActivity.pcNumberOfLines;
                    pnp = MainActivity.pcLineIndex + 1;
                    if (pnp > MainActivity.pcNumberOfLines)
                        pnp = 1;
                    String tx123 = String.format("%1d", MainActivity.pcLineIndex);
                    String tx234 = String.format("%1d", pnp);
                    myTextBox51.setText(tx123 + "-" + tx234);
                    String tx1 = df6.format(MainActivity.pcLineDistance[MainActivity.pcLineIndex - 1]) + " m";
                    myTextBox52.setText(tx1);
                    String tx2 = df7.format(MainActivity.pcLineCompassDegree[MainActivity.pcLineIndex - 1]) + " \u00B0";
                    myTextBox53.setText(tx2);
                }
            }
        });

        // -----------
        // Save
        // -----------

        myButton31.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (! MainActivity.myPaymentDone) {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                myTextBlockMsgTable.setText("");
                // The name typed in TextBox31 becomes the file name with ".txt" added;
                // myInternalFileName follows it even when the checks below reject it.
                MainActivity.pcNewFileName = myTextBox31.getText().toString();
                int fcharacters = MainActivity.pcNewFileName.length();
                MainActivity.myInternalFileName = MainActivity.pcNewFileName;
                if (fcharacters > 0) {
                    // CheckLetters7 lets through only letters, digits, '-' and '.', so no '/' can
                    // reach the file name.
                    if (CheckLetters7(MainActivity.pcNewFileName)) {
                        // After a write that succeeded the file is read back, so the table shows
                        // what was saved; ReadParcelFile uses pcFileName, which PopulateParcelList
                        // has just set to the saved name when it is in the list.
                        if (WriteParcelFile() && MainActivity.pcNumberOfPoints > 0) ReadParcelFile();
                    } else {
                        myTextErrorMsgTable .setText(MainActivity.trInvalidParcelName[MainActivity.myLanguageIndex]);
                        myTextErrorMsgTable.setVisibility(View.VISIBLE);
                        StartMsgClearTable();
                        return;
                    }
                } else {
                    myTextErrorMsgTable .setText(MainActivity.trEnterParcelName[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
            }
       });

        // -----------
        // Delete
        // -----------

        myButton32.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (! MainActivity.myPaymentDone) {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                myTextBlockMsgTable.setText("");
                // Delete acts on the name typed in TextBox31, not on the spinner selection, and
                // only after the confirmation dialog.
                MainActivity.pcNewFileName = myTextBox31.getText().toString();
                int fcharacters = MainActivity.pcNewFileName.length();
                if (fcharacters > 0) {
                    AlertDialogDeleteParcel();
                } else {
                    myTextErrorMsgTable .setText(MainActivity.trEnterParcelName[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
            }
        });

        // -----------
        // Display
        // -----------

        myButton33.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Display works as the My Parcel Data button above, and also clears the message
                // line before opening the map.
                if (MainActivity.pcNumberOfPoints > 0)  {
                    if (MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints)
                        MainActivity.pcPointIndex = MainActivity.pcNumberOfPoints;
                    MainActivity.myMapCenterMode = true;
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0; // map centering
                    // check parcel name
                    if (MainActivity.pcFileName.equals(""))  {
                        myTextErrorMsgTable .setText(MainActivity.trEnterParcelName[MainActivity.myLanguageIndex]);
                        myTextErrorMsgTable.setVisibility(View.VISIBLE);
                        StartMsgClearTable();
                        return;
                    }
                } else { MainActivity.myMapCenterMode = false; }
                myTextBlockMsgTable.setText("");
                // open MapsFragment
                Fragment mapspage = new MapsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mapspage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // -----------
        // Fetch Parcel Data
        // -----------

        myButton41.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (! MainActivity.myPaymentDone) {
                    myTextErrorMsgTable .setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
                // The download button is hidden and disabled while the name list is requested;
                // onPostExecute re-enables it and shows it again only when no names came back, and
                // BackTask7 shows it after a parcel download succeeded.
                myButton41.setEnabled(false);
                myButton41.setVisibility(View.INVISIBLE);
                StartFetchParcelNamesTimer();
            }
        });

        // ---------------
        // Fetch file arrows
        // ---------------

        myButton71.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTextBlockMsgTable.setText("");
                // Steps back through the downloaded names with wrap-around to the last one, e.g.
                // from 1 to 3 with three names; with none the index stays 0 and the box keeps its
                // text.
                MainActivity.pcFetchedFileIndex--;
                if (MainActivity.pcFetchedFileIndex < 1)
                    MainActivity.pcFetchedFileIndex = MainActivity.pcNumberOfFetchedFiles;
                if (MainActivity.pcFetchedFileIndex > 0)  {
                    MainActivity.pcFetchedFileName = MainActivity.pcFetchedFileNames[MainActivity.pcFetchedFileIndex - 1];
                    myTextBox71.setText(MainActivity.pcFetchedFileName);
                }
            }
        });

        // Forward step with wrap-around from the last name to 1; this arrow also copies the shown
        // name into pcFileName.
        myButton72.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTextBlockMsgTable.setText("");
                MainActivity.pcFetchedFileIndex++;
                if (MainActivity.pcFetchedFileIndex > MainActivity.pcNumberOfFetchedFiles)
                    MainActivity.pcFetchedFileIndex = 1;
                if (MainActivity.pcFetchedFileIndex > 0)  {
                    MainActivity.pcFetchedFileName = MainActivity.pcFetchedFileNames[MainActivity.pcFetchedFileIndex - 1];
                    MainActivity.pcFileName = MainActivity.pcFetchedFileName;
                    myTextBox71.setText(MainActivity.pcFetchedFileName);
                }
            }
        });

        // -----------
        // Select Parcel
        // -----------

        myButton73.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTextBlockMsgTable.setText("");
                // The text box is read rather than the index, so the name is requested exactly as
                // shown; the button stays disabled until BackTask7 finishes.
                MainActivity.pcFetchedFileName = myTextBox71.getText().toString();
                int pnametr = MainActivity.pcFetchedFileName.length();
                if (pnametr > 0) {
                    myButton73.setEnabled(false);
                    StartFetchParcelCoordinatesTimer();
                } else {
                    myTextErrorMsgTable .setText(MainActivity.trSelectParcel[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                    return;
                }
            }
        });

        // --------------
        // initialization
        // --------------

        InitTablePage();
        // Runs after InitTablePage and sets the fixed tooltips, labels and button texts in the
        // current language.
        SetLanguageText();

        // -----------------------
        // start Location Service Timer
        // -----------------------

        StartLocationServiceTimer();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the location refresh timer so its task no longer posts view updates after the
        // view is gone.
        timer.cancel();
    }

    // ===============================
    // Start Location Service Timer
    // ===============================

    private void StartLocationServiceTimer()
    {
        // The first refresh comes after 2 s and then one every second; ticks before the first GPS
        // fix do nothing.
        int delay = 2000;   // delay for 2 sec before service
        int period = 1000;  // repeat in every second
        timer = new Timer();
        TimerTask doAsynchronousTask;
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts work to the main
                // thread and never touches views itself.
                if (MainActivity.myFirstGpsCoordinatesArrived) {
                    displayServiceTimer();
                }

            }
        };
        timer.schedule(doAsynchronousTask, delay, period);
    }

    private void displayServiceTimer () {
        // A Handler on the main looper runs CheckNewCoordinates on the UI thread, where TextView
        // updates are allowed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                CheckNewCoordinates();
            }
        });

    }

    // =================================================
    // Display distances and the current position data
    // =================================================

    private void CheckNewCoordinates () {
        // Check Parcel Distance
        DisplayParcelDistance();
        // Check Route Distance
        DisplayRouteDistance();
        // display position data
        String tx = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" +
                MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites  + "}" +
                 MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;
        // The position line reads (longitude;latitude)[accuracy m]{satellites}speed m/s source,
        // built from display strings kept on MainActivity.
        myTextBlockData.setText(tx);
    }

    // =====================
    // Display Parcel Distance
    // =====================

    private void DisplayParcelDistance () {
        // Shows the distance from the current table point to the shown position. On the blank
        // entry row, index count + 1, slot pcNumberOfPoints is read, which ProcessNewPoint and
        // DisplayParArea fill with a copy of point 1.
        DecimalFormat myf3 = new DecimalFormat("#.0");
        double myLatitude, myLongitude, distanceInMeter, distanceInKm;
        String mytx123;
        if (MainActivity.pcNumberOfPoints > 0) {
            myLatitude = MainActivity.pcLatitude[MainActivity.pcPointIndex - 1];
            myLongitude = MainActivity.pcLongitude[MainActivity.pcPointIndex - 1];
            double myLatitudeB = MainActivity.myShowLatitude;
            double myLongitudeB = MainActivity.myShowLongitude;
            // The text colour depends on whether quNumberOfPoints is above 1.
            if (MainActivity.quNumberOfPoints > 1) myTextBlockParcelDistance.setTextColor(Color.RED);
            else myTextBlockParcelDistance.setTextColor(Color.CYAN);
            // calculate distance
            distanceInMeter = HaversineInMeter(myLatitude, myLongitude, myLatitudeB, myLongitudeB);
            // Below 1000 m the distance shows in metres with one decimal, e.g. 523.46 as 523.5m;
            // from 1000 m on it shows in kilometres, e.g. 2345.0 as 2.3km.
            if (distanceInMeter < 1000) {  // meter
                mytx123 = myf3.format(distanceInMeter);
                myTextBlockParcelDistance.setText(mytx123 + "m");
            } else {
                distanceInKm = distanceInMeter / 1000;  // km
                mytx123 = myf3.format(distanceInKm);
                myTextBlockParcelDistance.setText(mytx123 + "km");
            }
        } else {
            myTextBlockParcelDistance.setText("");
        }
    }

    // =====================
    // Display Route Distance
    // =====================

    private void DisplayRouteDistance () {
        // Route distance is shown only while myTrackingStatus is 1, otherwise the text is emptied.
        DecimalFormat mydf75 = new DecimalFormat("#.0");
        DecimalFormat mydf12 = new DecimalFormat("#.00");
        String mytx;
        double Strecke;
        mytx = "";
        // e.g. 850 m shows " 850.0m", 4321 m shows " 4.32km" with two decimals below 10 km, and
        // 15600 m shows " 15.6km".
        if (MainActivity.myTrackingStatus == 1) {
            if (MainActivity.myRouteDistance < 1000.0)
                mytx = " " + mydf75.format(MainActivity.myRouteDistance) + "m";
            else  {
                Strecke = MainActivity.myRouteDistance / 1000.0; // distance [km]
                if (MainActivity.myRouteDistance < 10000.0) {
                    mytx = " " + mydf12.format(Strecke) + "km";
                } else {
                    mytx = " " + mydf75.format(Strecke) + "km";
                }
            }
        }
        myTextBlockRouteDistance.setText(mytx);
    }

    // =====================
    // Haversine function
    // Altitude of the target point is neglected
    // =====================

    private double HaversineInMeter(double lat1, double lon1, double lat2, double lon2) {
        // Great-circle distance on a sphere with the equatorial radius: k is the haversine of the
        // central angle and ab = 2·atan2(√k, √(1−k)) the angle itself, turned into metres by r ·
        // 1000. e.g. two points 0.001° of latitude apart on one meridian give about 111.3 m.
        double j, k, ab;
        // factor for converting degrees to radians
        final double degrees_to_radians = Math.PI / 180.0;
        // equatorial radius of earth [km]
        final double r = 6378.137;
        j = (lat1 - lat2) * degrees_to_radians;
        double sinj = Math.sin(j / 2.0);
        k = sinj * sinj;
        k = k + Math.cos(lat1 * degrees_to_radians) * Math.cos(lat2 * degrees_to_radians) * (Math.sin(((lon1 - lon2) * degrees_to_radians) / 2.0)) *
                (Math.sin(((lon1 - lon2) * degrees_to_radians) / 2.0));
        ab = 2.0 * Math.atan2(Math.sqrt(k), Math.sqrt(1.0 - k));
        return (ab * r * 1000);  // in meters
    }

    // ==========================
    // Start Msg Clear Timer
    // ==========================

    private void StartMsgClearTable() {
        // Each call starts a new timer; the first tick comes after 1 s and on the fifth tick,
        // about five seconds in, the timer stops itself and hides the error line. myMsgElapsed is
        // shared by every timer started here, and each call sets it back to 0.
        myMsgElapsed = 0;
        int delay = 1000;   // delay for 1 sec before refresh
        int period = 1000;  // repeat in every second
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask;
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the view change is posted to the main thread by
                // displayMsgClear.
                myMsgElapsed++;
                if (myMsgElapsed > 4) {
                    timer.cancel();
                    displayMsgClear();
                }
            }
        };
        timer.schedule(doAsynchronousTask, delay, period);
    }

    /**
     * Hides and empties the error line on the main thread, so the next message starts from an
     * empty, invisible line.
     */
    private void displayMsgClear() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                myTextErrorMsgTable.setVisibility(View.INVISIBLE);
                myTextErrorMsgTable.setText("");
            }
        });
    }

    // ===========================================
    // Fetch Parcel File Names
    // ===========================================

    private void StartFetchParcelNamesTimer()  {
        // Waits 10 ms; the task cancels its own timer on the first run, so it runs once, and then
        // hands off to the main thread, where the AsyncTask is started.
        int delay = 10;
        int period = 10;  // repeat in every 0.01 sec
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask;
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run only prevents later runs; the current one still completes.
                timer.cancel();
                handleFetchParcelNames();
            }
        };
        timer.schedule(doAsynchronousTask, delay, period);
    }

    private void handleFetchParcelNames() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // execute runs doInBackground on a worker thread and onPostExecute back on the
                // main thread, so the HTTP request stays off the UI thread.
                BackTask6 myBackTask6 = new BackTask6();
                myBackTask6.execute();
            }
        });
    }

    /**
     * Runs FetchParcelNames in the background; the results come back through
     * myFetchParcelNamesResponse and MainActivity.pcFetchedFileNames rather than through the
     * task's result type.
     */
    private class BackTask6 extends AsyncTask<String, Integer, Void> {
        String myText = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            FetchParcelNames();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // With "ok" and at least one name the fetched-name controls appear, showing the first
            // name with index 1; with "ok" and no names, or any failure, the download button
            // returns with a message that nothing is on the server.
            myButton41.setEnabled(true);
            if (myFetchParcelNamesResponse.equals("ok")) {
                myFetchParcelNamesDone = false;
                myFetchParcelNamesResponse = "";
                if (MainActivity.pcNumberOfFetchedFiles > 0) {
                    myTextBox71.setVisibility(View.VISIBLE);
                    myButton71.setVisibility(View.VISIBLE);
                    myButton72.setVisibility(View.VISIBLE);
                    myButton73.setVisibility(View.VISIBLE);
                    myTextBox71.setText(MainActivity.pcFetchedFileNames[0]);
                    MainActivity.pcFetchedFileIndex = 1;
                } else {
                    myButton41.setVisibility(View.VISIBLE);
                    myTextErrorMsgTable .setText(MainActivity.trNoParcelCoordinatesOnWebServer[MainActivity.myLanguageIndex]);
                    myTextErrorMsgTable.setVisibility(View.VISIBLE);
                    StartMsgClearTable();
                }
            } else {
                myButton41.setVisibility(View.VISIBLE);
                myTextErrorMsgTable .setText(MainActivity.trNoParcelCoordinatesOnWebServer[MainActivity.myLanguageIndex]);
                myTextErrorMsgTable.setVisibility(View.VISIBLE);
                StartMsgClearTable();
            }
        }
    }

    /**
     * Runs on the worker thread and touches no views: it sends the table name and e-mail as
     * URL-encoded query parameters and reads the whole body into one string, dropping line breaks.
     */
    private void FetchParcelNames() {
        myFetchParcelNamesDone = false;
        myFetchParcelNamesResponse = "";
        txparcelcoordinatestable = MainActivity.pcparcelcoordinatestable;
        txemail = MainActivity.myemail;
        // URL
        String url = MainActivity.myWebFolder + "/pcfetchparcelfilenames.php";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            // create a URL and open a connection
            URL mUrl = new URL(url + "?pcparcelcoordinatestable=" + URLEncoder.encode(txparcelcoordinatestable, "UTF-8") +
                    "&pcemail=" + URLEncoder.encode(txemail, "UTF-8"));
            // The request is a GET; setDoOutput(true) is set as well, but no request body is
            // written.
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.connect();
            // getInputStream below throws for an HTTP error status, and the catch turns that into
            // "no".
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // define input buffer
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            int resultlen = result.length();
            // A body shorter than two characters counts as "no", which also keeps substring(0, 2)
            // in range.
            if (resultlen < 2) result = "no";
            // Only the first two characters decide: a body starting with "no" is a refusal,
            // anything else is parsed as a name list.
            String myresponse = result.substring(0, 2);
            if (myresponse.equals("no")) {
                myFetchParcelNamesDone = true;
                myFetchParcelNamesResponse = "no";
            } else {
                myFetchParcelNamesDone = true;
                myFetchParcelNamesResponse = "ok";
                // the result is separated by '$' signs; every field
                // after the second '$' is a parcel file name
                String smsg = result;
                // Walks the body one character at a time; i2 holds the start of the current field,
                // so each '$' cuts the text from i2 up to that '$'. The first two fields are
                // skipped and each later one is stored as a name, e.g. "ok$x$A$B$" yields A and B;
                // text after the last '$' is not stored.
                int msglen = smsg.length();
                int i2 = 0;
                String mystrg = "";
                MainActivity.pcNumberOfFetchedFiles = 0;
                int mysign = 0;
                for (int i = 0; i < msglen; i++) {
                    String mys = smsg.substring(i, i + 1);
                    if (mys.equals("$")) {
                        i2 = i - i2;
                        mystrg = smsg.substring(i - i2, i2 + (i - i2));
                        i2 = i + 1;
                        mysign++;
                        if (mysign > 2) {
                            MainActivity.pcFetchedFileNames[MainActivity.pcNumberOfFetchedFiles] = mystrg;
                            MainActivity.pcNumberOfFetchedFiles++;
                        }
                    }
                }
            }
        }
        catch (Exception e)  {
            // Any failure, such as a malformed URL, a missing e-mail or table value, or a network
            // error, ends as "no".
            myFetchParcelNamesDone = true;
            myFetchParcelNamesResponse = "no";
        } finally {
            // An error while closing also sets "no", even when the body was already read and
            // parsed.
            try {
                if (reader != null)
                    reader.close();
                if (connection != null)
                    connection.disconnect();
            }
            catch (Exception ex)  {
                myFetchParcelNamesDone = true;
                myFetchParcelNamesResponse = "no";
            }
        }
    }

    // ===========================================
    // Fetch Parcel Coordinates
    // ===========================================

    private void StartFetchParcelCoordinatesTimer()  {
        // Same one-shot 10 ms start as the name download, leading to BackTask7.
        int delay = 10;
        int period = 10;  // repeat in every 0.01 sec
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask;
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handleFetchParcelCoordinates();
            }
        };
        timer.schedule(doAsynchronousTask, delay, period);
    }

    private void handleFetchParcelCoordinates() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                BackTask7 myBackTask7 = new BackTask7();
                myBackTask7.execute();
            }
        });
    }

    /**
     * Runs FetchParcelCoordinates in the background and hands the downloaded text to
     * ReadFetchedFile on the main thread.
     */
    private class BackTask7 extends AsyncTask<String, Integer, Void> {
        String myText = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            FetchParcelCoordinates();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            myButton73.setEnabled(true);
            // On "ok" the text is parsed and saved by ReadFetchedFile and the download button
            // reappears; on failure a check-internet message shows and the name controls stay
            // visible for another try.
            if (myFetchParcelCoordinatesResponse.equals("ok")) {
                myFetchParcelCoordinatesDone = false;
                myFetchParcelCoordinatesResponse = "";
                ReadFetchedFile();
                myButton41.setVisibility(View.VISIBLE);
            } else {
                myTextErrorMsgTable .setText("Error, " + MainActivity.trCheckInternet[MainActivity.myLanguageIndex]);
                myTextErrorMsgTable.setVisibility(View.VISIBLE);
                StartMsgClearTable();
            }
        }
    }

    /**
     * Same request pattern as FetchParcelNames, with the chosen file name as a third parameter.
     */
    private void FetchParcelCoordinates() {
        myFetchParcelCoordinatesDone = false;
        myFetchParcelCoordinatesResponse = "";
        txparcelcoordinatestable = MainActivity.pcparcelcoordinatestable;
        txemail = MainActivity.myemail;
        txparcelfilename = MainActivity.pcFetchedFileName;
        // URL
        String url = MainActivity.myWebFolder + "/pcfetchparcelcoordinates.php";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            // create a URL and open a connection
            URL mUrl = new URL(url + "?pcparcelcoordinatestable=" + URLEncoder.encode(txparcelcoordinatestable, "UTF-8") +
                    "&pcemail=" + URLEncoder.encode(txemail, "UTF-8") + "&pcparcelfilename=" + URLEncoder.encode(txparcelfilename, "UTF-8"));
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            int resultlen = result.length();
            if (resultlen < 2) result = "no";
            String myresponse = result.substring(0, 2);
            if (myresponse.equals("no")) {
                myFetchParcelCoordinatesDone = true;
                myFetchParcelCoordinatesResponse = "no";
            } else {
                // coordinates follow the first 3 characters
                myFetchParcelCoordinatesDone = true;
                myFetchParcelCoordinatesResponse = "ok";
                // Everything after the first three characters is kept, e.g. a body "okXABC" keeps
                // "ABC"; a body of exactly two characters makes substring(3, 2) throw, and the
                // catch records "no".
                myFetchParcelCoordinates = result.substring(3, resultlen);
            }
        }
        catch (Exception e)  {
            myFetchParcelCoordinatesDone = true;
            myFetchParcelCoordinatesResponse = "no";
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (connection != null)
                    connection.disconnect();
            }
            catch (Exception ex)  {
                myFetchParcelCoordinatesDone = true;
                myFetchParcelCoordinatesResponse = "no";
            }
        }
    }

    // ==============================================
    // Process new point stored by Add or Update button
    // ==============================================

    private void ProcessNewPoint() {
        // Recomputes every line and the area from all points after Add, Update or Remove, then
        // shows the line starting at the current point and moves the point rows to the next entry
        // position.
        int i, pnp;
        double xF1, yH1, xF2, yH2;
        DecimalFormat df6 = new DecimalFormat("#.00");
        DecimalFormat df7 = new DecimalFormat("#.0");
        DecimalFormat df8 = new DecimalFormat("#");
        double[] llarray = new double[2];
        Boolean EtrsCoordinates=false;
        // For the five listed crsIndex values points are projected with myConvertGeodeticToEtrs,
        // using point 1's longitude as central meridian; any other system goes through GpsToEtrs
        // with its own projection parameters. Both give east/north metres for the planar lengths
        // and bearings.
        if (MainActivity.pcNumberOfPoints > 0)  {
            // Index=0,21,25,26,7 use the projection with the first point's longitude as central meridian
            boolean BG1 = (MainActivity.crsIndex == 0) | (MainActivity.crsIndex == 21) |
                    (MainActivity.crsIndex == 25) | (MainActivity.crsIndex == 26) |
                    (MainActivity.crsIndex == 7);
            if ((!BG1)) {
                EtrsCoordinates = false;
            }
            else {
                EtrsCoordinates = true; }
            MainActivity.pcPerimeter = 0.0;
            // Slot pcNumberOfPoints gets a copy of point 1, so the loop's i + 1 closes the
            // polygon: with 4 points the last line runs from slot 3 to slot 4, which equals slot
            // 0.
            MainActivity.pcLongitude[MainActivity.pcNumberOfPoints] = MainActivity.pcLongitude[0];
            MainActivity.pcLatitude[MainActivity.pcNumberOfPoints] = MainActivity.pcLatitude[0];
            for (i = 0; i < MainActivity.pcNumberOfPoints; i++) {
                // GpsToEtrs reads htLatitude/htLongitude and writes htE/htN on MainActivity, so
                // each result is copied out before the next call overwrites it.
                if (!EtrsCoordinates) {
                    // --- projection of the selected coordinate system ---
                    MainActivity.htLatitude = MainActivity.pcLatitude[i];
                    MainActivity.htLongitude = MainActivity.pcLongitude[i];
                    GpsToEtrs();
                    xF1 = MainActivity.htE;
                    yH1 = MainActivity.htN;
                    MainActivity.htLatitude = MainActivity.pcLatitude[i + 1];
                    MainActivity.htLongitude = MainActivity.pcLongitude[i + 1];
                    GpsToEtrs();
                    xF2 = MainActivity.htE;
                    yH2 = MainActivity.htN;
                } else {
                    llarray[0] = MainActivity.pcLatitude[i];
                    llarray[1] = MainActivity.pcLongitude[i];
                    // convert to etrs (east,north) coordinates
                    llarray = myConvertGeodeticToEtrs(llarray, MainActivity.pcLongitude[0]);
                    xF1 = llarray[0];
                    yH1 = llarray[1];
                    llarray[0] = MainActivity.pcLatitude[i + 1];
                    llarray[1] = MainActivity.pcLongitude[i + 1];
                    // convert to etrs (east,north) coordinates
                    llarray = myConvertGeodeticToEtrs(llarray, MainActivity.pcLongitude[0]);
                    xF2 = llarray[0];
                    yH2 = llarray[1];
                }
                // Compass Degrees
                MainActivity.pcLineCompassDegree[i] = CalculateBeta(xF1, yH1, xF2, yH2);
                // Distance
                MainActivity.pcLineDistance[i] = myEtrsDistance(xF1, yH1, xF2, yH2);
                // Each line gets its bearing, clockwise from north, and its planar length; the
                // lengths summed give pcPerimeter.
                MainActivity.pcPerimeter = MainActivity.pcPerimeter + MainActivity.pcLineDistance[i];
            }
            // line distance j+1-j
            MainActivity.pcLineIndex = MainActivity.pcPointIndex;
            MainActivity.pcNumberOfLines = MainActivity.pcNumberOfPoints;
            pnp = MainActivity.pcLineIndex + 1;
            if (pnp > MainActivity.pcNumberOfLines)
                pnp = 1;
            String tx123 = String.format("%1d", MainActivity.pcLineIndex);
            String tx234 = String.format("%1d", pnp);
            myTextBox51.setText(tx123 + "-" + tx234);
            String tx1 = df6.format(MainActivity.pcLineDistance[MainActivity.pcLineIndex - 1]) + " m";
            myTextBox52.setText(tx1);
            String tx2 = df7.format(MainActivity.pcLineCompassDegree[MainActivity.pcLineIndex - 1]) + " \u00B0";
            myTextBox53.setText(tx2);

            // polygon area
            MainActivity.pcArea = CalculatePolygonArea(MainActivity.pcLatitude, MainActivity.pcLongitude, MainActivity.pcNumberOfPoints);
            // e.g. an area of 12392.1 shows as "12392 m2"; the pattern "#" rounds to whole square
            // metres.
            tx1 = df8.format(MainActivity.pcArea) + " m2";
            myTextBox61.setText(tx1);
            // point ++
            if (MainActivity.pcPointIndex == MainActivity.pcNumberOfPoints) {
                // When the current point was the last one, the index moves on to the blank entry
                // row so the next Add appends, and the second row shows the point just stored;
                // otherwise the current point and the one before it are shown again.
                MainActivity.pcPointIndex++;
                if (MainActivity.pcPointIndex > 1) {
                    tx123 = String.format("%1d", MainActivity.pcPointIndex - 1);
                    myTextBoxx20.setText(tx123);
                    tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                    myTextBoxx21.setText(tx1);
                    tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 2];
                    myTextBoxx22.setText(tx2);
                } else {
                    myTextBoxx20.setText("");
                    myTextBoxx21.setText("");
                    myTextBoxx22.setText("");
                }
                tx123 = String.format("%1d", MainActivity.pcPointIndex);
                myTextBox20.setText(tx123);
                myTextBox21.setText("");
                myTextBox22.setText("");
            } else {
                tx123 = String.format("%1d", MainActivity.pcPointIndex);
                myTextBox20.setText(tx123);
                tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 1];
                myTextBox21.setText(tx1);
                tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 1];
                myTextBox22.setText(tx2);
                if (MainActivity.pcPointIndex > 1) {
                    tx123 = String.format("%1d", MainActivity.pcPointIndex - 1);
                    myTextBoxx20.setText(tx123);
                    tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                    myTextBoxx21.setText(tx1);
                    tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 2];
                    myTextBoxx22.setText(tx2);
                } else {
                    myTextBoxx20.setText("");
                    myTextBoxx21.setText("");
                    myTextBoxx22.setText("");
                }
            }
        } else {  // no points
            // With no points the line index follows the point index, the boxes are emptied and the
            // line box shows 0.
            MainActivity.pcLineIndex = MainActivity.pcPointIndex;
            MainActivity.pcNumberOfLines = MainActivity.pcNumberOfPoints;
            myTextBox20.setText("1");
            myTextBox21.setText(""); myTextBox22.setText("");
            myTextBoxx20.setText(""); myTextBoxx21.setText(""); myTextBoxx22.setText("");
            myTextBox31.setText(""); myTextBox51.setText("0");
            myTextBox52.setText(""); myTextBox53.setText(""); myTextBox61.setText("");
        }
    }

    // =================
    // Read Fetched File
    // =================

    private void ReadFetchedFile() {
        // Parses the downloaded text as a parcel file and, when it yields points, saves it locally
        // under the downloaded name and shows that name; the fetched-name controls are hidden in
        // every case.
        MainActivity.pcNewFileName = "";
        int numofpchar = myFetchParcelCoordinates.length();
        if (numofpchar > 0) {
            MainActivity.pcFileText = myFetchParcelCoordinates;
            ParseFileText();
            if (MainActivity.pcNumberOfPoints > 0) {
                DisplayParArea();
                MainActivity.pcNewFileName = MainActivity.pcFetchedFileName;
                // WriteParcelFile stores the parsed point texts under the crsId that ParseFileText
                // found, not the downloaded text itself, and rebuilds the parcel list so the new
                // name is selected.
                WriteParcelFile();
                myTextBox31.setText(MainActivity.pcNewFileName);
                SBfile mySBfile = new SBfile();
                mySBfile.Write();
            }
        } else {
            myTextErrorMsgTable .setText(MainActivity.trFileIsEmpty[MainActivity.myLanguageIndex]  + MainActivity.pcFetchedFileName);
            myTextErrorMsgTable.setVisibility(View.VISIBLE);
            StartMsgClearTable();
        }
        // hide fetched file controls
        myTextBox71.setVisibility(View.INVISIBLE);
        myButton71.setVisibility(View.INVISIBLE);
        myButton72.setVisibility(View.INVISIBLE);
        myButton73.setVisibility(View.INVISIBLE);
    }

    // ======================================
    // Calculate Polygon Area [m2]
    // extend polygon area string by first and last point
    // ======================================

    private double CalculatePolygonArea(double[] Latitude,  double[] Longitude, int Number_Of_Points)
    {
        // Projects each point to local metres relative to point 1, east as longitude arc scaled by
        // cos of that point's latitude and north as latitude arc, and sums the shoelace cross
        // products. The loop starts at i = 1 because point 1 maps to the origin, whose terms are
        // zero. E.g. a square of 0.001° per side at the equator gives about 111.32 m × 111.32 m ≈
        // 12392 m².
        double radiusOfEarth = 6378137.0;
        double rLatitude, rLongitude,rLatitudeV,rLongitudeV;
        double sectionarea = 0;
        int i;

        // extend polygon area string by first and last point
        Longitude[Number_Of_Points] = Longitude[0];
        Latitude[Number_Of_Points] = Latitude[0];

        for (i = 1; i < Number_Of_Points; i++)
        {
            // Longitude in improved spherical
            rLongitude = (Longitude[i] - Longitude[0]) * (Math.PI / 180) * radiusOfEarth * Math.cos(Latitude[i] * (Math.PI / 180));
            // Latitude in Improved spherical
            rLatitude = (Latitude[i] - Latitude[0]) * (Math.PI / 180) * radiusOfEarth;
            rLongitudeV = (Longitude[i + 1] - Longitude[0]) * (Math.PI / 180) * radiusOfEarth * Math.cos(Latitude[i + 1] * (Math.PI / 180));
            rLatitudeV = (Latitude[i + 1] - Latitude[0]) * (Math.PI / 180) * radiusOfEarth;
            // Each term is twice the signed area of the triangle (origin, point i, point i + 1);
            // the sign follows the walking direction, so only the absolute value halved is
            // returned.
            sectionarea = sectionarea + rLongitude * rLatitudeV - rLatitude * rLongitudeV; //Shoelace formula.
        }
        sectionarea = Math.abs(sectionarea) / 2;
        return sectionarea;
    }

    // ====================
    // Read Parcel File
    // ====================

    private void ReadParcelFile() {
        // Reads pcFileName plus ".txt" from the internal folder, putting a '!' after every line so
        // the text uses the record separator ParseFileText expects; e.g. lines "A" and "1;2"
        // become "A!1;2!".
        Boolean fileerror = false;
        String filestr;
        StringBuilder sb = new StringBuilder();
        filestr = MainActivity.pcFileName + ".txt";
        try {
            File mainfolder = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
            if (mainfolder.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(new File(mainfolder, filestr)));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // put in one line
                        String mystr = line + "!";
                        sb.append(mystr);
                    }
                    reader.close();
                } catch (IOException e) {
                    fileerror = true;
                }
            } else  { fileerror = true; }
        } catch (Exception e) { fileerror = true; }
        if (! fileerror)  {
            // bufSBrecord is a shared MainActivity buffer; an empty file counts as an error just
            // like a missing folder or file.
            MainActivity.bufSBrecord =  sb.toString();
            int strl = MainActivity.bufSBrecord.length();
            if (strl <= 0) fileerror = true;
        }

        if (fileerror) {
            myTextErrorMsgTable .setText(MainActivity.trFileDoesNotExist[MainActivity.myLanguageIndex]  + MainActivity.pcFileName);
            myTextErrorMsgTable.setVisibility(View.VISIBLE);
            StartMsgClearTable();
            return;
        }

        // file text has arrived
        MainActivity.pcFileText = MainActivity.bufSBrecord;
        // ParseFileText replaces the point table and crsIndex, then DisplayParArea recomputes
        // lines and area; it does nothing when no points were parsed.
        ParseFileText();
        DisplayParArea();
    }

    // ====================
    // Write Parcel File
    // ====================

    private Boolean WriteParcelFile() {
        // Writes the active crsId followed by one 'text1;text2' record per point, each ended by
        // '!', replacing any file of the same name; e.g. two points give "ID!x1;y1!x2;y2!".
        // Returns true only after the write succeeded.
        int i;
        String mytx;
        String filestr = MainActivity.pcNewFileName + ".txt";
        if (MainActivity.pcNumberOfPoints < 1)  {
            mytx = MainActivity.trFileIsEmpty[MainActivity.myLanguageIndex] + filestr;
            myTextErrorMsgTable .setText(mytx);
            myTextErrorMsgTable.setVisibility(View.VISIBLE);
            StartMsgClearTable();
            // set back spinner
            if (MainActivity.pcParcelIndex > 0) {
                // With nothing to save, the spinner and pcFileName go back to the parcel at
                // pcParcelIndex.
                MainActivity.isSpinner11SelectionForbidden = true;
                mySpinnerParcel11.setSelection(MainActivity.pcParcelIndex - 1);
                MainActivity.pcFileName = MainActivity.pcParcelNames[MainActivity.pcParcelIndex - 1];
            }
            return false;
        }
        // coordinate system id, then one point per record
        mytx = MainActivity.crsId[MainActivity.crsIndex] + "!";
        for (i = 0; i < MainActivity.pcNumberOfPoints; i++) {
            mytx = mytx + MainActivity.pcCoordinateTx1[i] + ";" + MainActivity.pcCoordinateTx2[i];
            mytx = mytx + "!";
        }
        File mainfolder = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
        // overwrite the file
        try {
            File myfile = new File(mainfolder, filestr);
            FileWriter writer = new FileWriter(myfile, false);
            try {
                writer.write(mytx);
            } finally {
                // The finally closes the writer even when write throws; an error from either call
                // is reported by the catch below.
                writer.close();
            }
        } catch (IOException ex) {
            myTextErrorMsgTable .setText(MainActivity.trErrorParcelFile[MainActivity.myLanguageIndex]);
            myTextErrorMsgTable.setVisibility(View.VISIBLE);
            StartMsgClearTable();
            return false;
        }
        // re-generate the parcel file name array
        PopulateParcelList();
        // The list was rebuilt just above, so a new file appears in the spinner and becomes the
        // selection.
        return true;
    }

    // ====================
    // Delete Parcel File
    // ====================

    private void DeleteParcelFile() {
        // Deletes pcNewFileName plus ".txt", the name the Delete button took from TextBox31; an
        // empty name does nothing.
        if (!MainActivity.pcNewFileName.equals("")) {
            String filestr = MainActivity.pcNewFileName + ".txt";
            File mainfolder = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
            // if file exists
            File parcelfile = new File(mainfolder, filestr);
            if (parcelfile.exists()) {
                parcelfile.delete();
                // message on screen
                myTextBox31 .setText("");
                // The message is built before pcNewFileName is cleared, since it contains that
                // name.
                String tx = MainActivity.pcNewFileName + MainActivity.trFileWasDeleted[MainActivity.myLanguageIndex];
                MainActivity.pcNewFileName = "";
                // re-generate the parcel file name array
                PopulateParcelList();
                // After the rebuild the cleared pcNewFileName matches no entry, so the first
                // parcel, if any, is selected.
                myTextBlockMsgTable.setText(tx);
            } else {
                myTextErrorMsgTable .setText(MainActivity.trFileDoesNotExist[MainActivity.myLanguageIndex]  + MainActivity.pcNewFileName);
                myTextErrorMsgTable.setVisibility(View.VISIBLE);
                StartMsgClearTable();
            }
        }
    }

    // ==============================================
    // Parse File Text in Standard Text File Format
    // ==============================================

    private void ParseFileText() {
        // Parses pcFileText: a coordinate-system id up to the first '!', then records
        // 'text1;text2' each ended by '!'. The table is reset first, the id is looked up to set
        // crsIndex, each record is converted to latitude and longitude as it is read, and any bad
        // record empties the table again and shows one error.
        DecimalFormat df10 = new DecimalFormat("#.000000");
        Boolean status;
        String tx10;
        status = true;
        String tx1;
        String mysbstr = MainActivity.pcFileText;
        String tx6 = mysbstr;
        int mysblen = mysbstr.length();
        MainActivity.pcNumberOfPoints = 0;
        MainActivity.pcPointIndex = 1;
        int urave, lpos, isignaltemp, isignaltemp7;
        Boolean fatalerror = false;
        Boolean pcGpsParseStatus = true;

        if (mysblen > 0)  {
            //replace CrLf by ! and decimal comma by point
            mysbstr = ReplaceComma(ReplaceCrLf(mysbstr));
            // Line-break characters have become '!' and every comma a point, so "48,5" and "48.5"
            // parse alike; ReplaceCrLf also ends the text with '!'.
            mysblen = mysbstr.length();
            // delete last '!' if the text ends with '!','!'
            if (mysblen > 2)
            {
                // A text ending in "!!" loses one '!', so the separator appended above does not
                // create an empty trailing record.
                tx10 = mysbstr.substring(mysblen - 1, mysblen);
                tx1 = mysbstr.substring(mysblen - 2, mysblen - 1);
                if (tx1.equals("!") && tx10.equals("!"))
                { mysbstr = mysbstr.substring(0, mysblen - 1);  mysblen = mysbstr.length(); }
            } else tx1="";
            // find location of '!' - first appearance
            lpos = 0;
            // lpos stays 0 when there is no '!' or the text starts with one, and both cases count
            // as a missing coordinate-system id.
            for (urave = 0; urave < mysblen; urave++)
            {
                tx6 = mysbstr.substring(urave, urave + 1);
                if (tx6.equals("!"))
                { lpos = urave;
                    break; }
            }
            // if a land abbreviation exists, extract it
            if (lpos > 0)   {
                // The id is everything before the first '!'.
                tx6 = mysbstr.substring(0, lpos);
                if (tx6.equals("ES_WGS84")) {  // this is the old abbreviation
                    tx6 = "EU_WGS84";
                }
                // separate land nomenclature and identify land
                status = false;
                // Only the first crsCurrentNumber ids are searched; on a match crsIndex, a
                // MainActivity static, changes for the whole app, the labels follow it, and the
                // header is cut off the text.
                for (urave = 0; urave < MainActivity.crsCurrentNumber; urave++)
                   if (MainActivity.crsId[urave].equals(tx6)) {
                        status = true;
                        MainActivity.crsIndex = urave;
                        break;
                   }

                if (status) {
                    MainActivity.crsIndex = urave;
                    myTextBlock23.setText(MainActivity.crsCountry[MainActivity.myLanguageIndex][MainActivity.crsIndex] + ", " + MainActivity.crsId[MainActivity.crsIndex]);
                    // coordinate texts
                    myTextBlock21.setText(MainActivity.crsCoordinateName1[MainActivity.crsIndex] );
                    myTextBlock22.setText(MainActivity.crsCoordinateName2[MainActivity.crsIndex] );
                    mysbstr= mysbstr.substring(lpos + 1,mysblen);
                }
                // set sequence index
                MainActivity.crsSequenceIndex = 0;
                // crsSequenceIndex becomes the position of crsIndex in the current language's
                // ordering of systems, or 0 when it is not found.
                for (urave = 0; urave <MainActivity.crsCurrentNumber; urave++)  {
                    if (MainActivity.crsSequence[MainActivity.myLanguageIndex][urave] == MainActivity.crsIndex) {
                         MainActivity.crsSequenceIndex = urave;
                        break; }
                }
            } else status = false;
            // no known coordinate system at the start of the text
            if (! status)   {
                myTextErrorMsgTable .setText(MainActivity.trIllegalFileFormat[MainActivity.myLanguageIndex]  + MainActivity.pcFileName);
                myTextErrorMsgTable.setVisibility(View.VISIBLE);
                StartMsgClearTable();
                return;
            }
            mysblen = mysbstr.length();
            isignaltemp = 0;
            tx6 = "";
            // test characters in abstr string
            if (CheckLetters4(mysbstr))  {
                // The body may hold only digits, '!', ';', ',', '-', '.', ':' and spaces; any
                // other character rejects the whole file.
                pcGpsParseStatus = true;
                for (urave = 0; urave < mysblen; urave++)  {
                    isignaltemp7 = urave + 1;
                    tx6 = mysbstr.substring(urave, isignaltemp7);
                    // compare coded characters
                    if (tx6.equals(";")) {
                        // isignaltemp marks the start of the current field, just after the
                        // previous ';' or '!', so the field runs from there up to the separator. A
                        // ';' ends the first text of a record and counts a new point.
                        tx1 = mysbstr.substring(isignaltemp, urave - isignaltemp + isignaltemp);
                        MainActivity.pcNumberOfPoints++;
                        // Past pcMaxNumberOfPoints the count is held at the maximum and a message
                        // shown.
                        if (MainActivity.pcNumberOfPoints > MainActivity.pcMaxNumberOfPoints)   {
                            MainActivity.pcNumberOfPoints--;
                            String tx12 = String.format("%1d", MainActivity.pcMaxNumberOfPoints);
                            myTextBlockMsgTable.setText(" Error - max number of points " + tx12);
                        } else MainActivity.pcCoordinateTx1[MainActivity.pcNumberOfPoints-1] = tx1;
                        isignaltemp = isignaltemp7;
                    }

                    if (tx6.equals("!")) {
                        // a line without ';' holds no point
                        if (mysbstr.lastIndexOf(";", urave) <= mysbstr.lastIndexOf("!", urave - 1)) {
                            // A record without ';', such as an empty one between two '!', is a
                            // fatal error rather than a point. The test compares the last ';' with
                            // the '!' before this one: e.g. in "1;2!!" the second '!' finds its
                            // last ';' before the first '!'.
                            fatalerror = true;
                            isignaltemp = isignaltemp7;
                            continue;
                        }
                        String tx2 = mysbstr.substring(isignaltemp, urave - isignaltemp + isignaltemp);
                        // set position in the coordinate array
                        MainActivity.pcCoordinateTx2[MainActivity.pcNumberOfPoints-1] = tx2;
                        MainActivity.pcLineFieldTx1 = tx1;
                        MainActivity.pcLineFieldTx2 = tx2;
                        // Each record is converted at once, filling the latitude/longitude slot of
                        // the point just counted.
                        if (ParseCoordinateText(tx1, tx2)) {
                            pcGpsParseStatus = ConvertCrsToGps();
                            if (pcGpsParseStatus) {
                                MainActivity.pcLatitude[MainActivity.pcNumberOfPoints - 1] = MainActivity.pcLineLatitude;
                                MainActivity.pcLongitude[MainActivity.pcNumberOfPoints - 1] = MainActivity.pcLineLongitude;
                            } else {
                                fatalerror = true;
                            }
                        } else { fatalerror = true; }
                        isignaltemp = isignaltemp7;
                    }

                }
                // On success point 1 is shown and the file name also becomes the save name, so
                // Save writes back to the same file unless the name box is changed.
                if (MainActivity.pcNumberOfPoints > 0) {
                    MainActivity.pcPointIndex=1;
                    tx1 = String.format("%1d", MainActivity.pcPointIndex);
                    myTextBox20.setText(tx1);
                    tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex -1];
                    myTextBox21.setText(tx1);
                    tx1 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex -1];
                    myTextBox22.setText(tx1);
                    myTextBox31.setText(MainActivity.pcFileName);
                    MainActivity.pcNewFileName = MainActivity.pcFileName;
                    myTextBlockMsgTable.setText("");
                }
                // point ++
                if (MainActivity.pcPointIndex > 1)    {
                    tx1 = String.format("%1d", MainActivity.pcPointIndex - 1);
                    myTextBoxx20.setText(tx1);
                    tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                    myTextBoxx21.setText(tx1);
                    tx1 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex -2];
                    myTextBoxx22.setText(tx1);
                } else {
                    myTextBoxx20.setText("");
                    myTextBoxx21.setText("");
                    myTextBoxx22.setText("");
                 }
            } else status = false;

            // Any bad record or character discards all parsed points. The message depends on
            // pcGpsParseStatus, the result of the last record that reached conversion: true shows
            // the file error, false shows the two numbers of that record with the out-of-range
            // message.
            if (fatalerror || ! status) {
               MainActivity.pcNumberOfPoints = 0;
               MainActivity.pcPointIndex = 1;
               if (pcGpsParseStatus) {
                   myTextErrorMsgTable .setText(MainActivity.trErrorParcelFile[MainActivity.myLanguageIndex]);
                   myTextErrorMsgTable.setVisibility(View.VISIBLE);
                   StartMsgClearTable();
               } else {
                   myTextBox20 .setText("");
                   myTextBox21 .setText("");
                   myTextBox22   .setText("");
                   myTextErrorMsgTable .setText(MainActivity.trErrorGpsOutOfRange[MainActivity.myLanguageIndex] + " " +
                            Double.toString(MainActivity.pcLineFieldCoordinate1) + ";" + Double.toString(MainActivity.pcLineFieldCoordinate2));
                   myTextErrorMsgTable.setVisibility(View.VISIBLE);
                   StartMsgClearTable();
               }
            }
        }
        else    {
            // An empty text only reports the empty file; the table was already reset to zero
            // points above.
            myTextErrorMsgTable .setText(MainActivity.trFileIsEmpty[MainActivity.myLanguageIndex] + MainActivity.pcFileName);
            myTextErrorMsgTable.setVisibility(View.VISIBLE);
            StartMsgClearTable();
        }
    }

    // ==========================================
    // Populate Parcel List using parcel files
    // ==========================================

    private void PopulateParcelList ( ) {
        // Rebuilds pcParcelNames from the sorted folder list, up to pcMaxNumberOfParcels, refills
        // the spinner and selects the entry named pcNewFileName, or the first one when no name
        // matches.
        int i;
        int pnumber = 1;
        MainActivity.pcNumberOfParcels = 0;
        PopulateParcelArray ();
        if (MainActivity.myNumberOfParcelFiles > 0)  {
            for(i = 0; i < MainActivity.myNumberOfParcelFiles; i++)  {
                String mystr = MainActivity.myFnParcelArray.get(i);
                if (MainActivity.pcNumberOfParcels < MainActivity.pcMaxNumberOfParcels)   {
                    MainActivity.pcParcelNames[MainActivity.pcNumberOfParcels] = mystr;
                    MainActivity.pcNumberOfParcels++;
                    // check for previous parcel Name
                    if (mystr.equals(MainActivity.pcNewFileName))
                        pnumber = MainActivity.pcNumberOfParcels;
                }
            } }
        addItemsOnMySpinnerParcel11 ();
        // With no parcels addItemsOnMySpinnerParcel11 leaves the old adapter in place, so it is
        // removed here to empty the spinner.
        if (MainActivity.pcNumberOfParcels == 0) mySpinnerParcel11.setAdapter(null);  // the last parcel was deleted
        String mytx  = String.format("%1d", MainActivity.pcNumberOfParcels);
        myTextBlockMsgTable.setText(MainActivity.trNumberOfParcels[MainActivity.myLanguageIndex] + "=" + mytx);
        if (MainActivity.pcNumberOfParcels > 0)
        {
            // The flag keeps the spinner listener from handling this selection as a user choice.
            MainActivity.isSpinner11SelectionForbidden = true;
            mySpinnerParcel11.setSelection(pnumber - 1);
            MainActivity.pcFileName = MainActivity.pcParcelNames[pnumber-1];
            MainActivity.pcParcelIndex = pnumber;
        }
    }

    // ==========================================
    // Populate Parcel array using files in folder
    // ==========================================

    private void PopulateParcelArray ( ){
        // Lists the internal folder and keeps names ending in ".txt", without the extension,
        // skipping those beginning "AB-" or "XY-". A name must be longer than four characters, so
        // a file called only ".txt" is ignored; e.g. "home.txt" is listed as "home".
        Boolean status = true;
        MainActivity.myNumberOfParcelFiles = 0;   // files in the folder
        MainActivity.myFolderPath =  MainActivity.myContext.getFilesDir().getAbsolutePath() + "/" + MainActivity.myInternalFolder;
        File directory = new File(MainActivity.myFolderPath);
        // get files in a directory and populate to the ArrayList
        File[] files = directory.listFiles();
        // check files array
        if (files != null) {
            // The list is cleared only when the folder could be read; when listFiles returns null
            // the count stays 0 from the reset above.
            MainActivity.myFnParcelArray.clear();
            for (File file : files) {
                status = true;
                String flname = file.getName();
                int flleng = flname.length();
                String flname3 = "";
                if (flleng > 4)  {
                    flname3 = flname.substring(flleng-4,flleng);
                    // files starting with "AB-" or "XY-" are no parcel files
                    String myidentifier = flname.substring(0,3);
                    // The extension check uses flname3, cut before the name is shortened here.
                    flname = flname.substring(0,flleng-4);
                    if (myidentifier.equals("AB-")  || myidentifier.equals("XY-")) status = false;
                    if (status && flname3.equals(".txt")) MainActivity.myFnParcelArray.add(flname);
                }
                // Sorting inside the loop still leaves the list ordered once the loop ends; String
                // order goes by character code, so upper-case names come before lower-case ones.
                Collections.sort(MainActivity.myFnParcelArray);
                MainActivity.myNumberOfParcelFiles = MainActivity.myFnParcelArray.size();
            } }
    }

    // ==========================================
    // Populate Internal File array using files in internal folder
    // ==========================================

    private void PopulateIntFileArray ( ){
        // Same folder scan without the prefix filter: every ".txt" name longer than six characters
        // goes into myFnInternalFileArray, sorted.
        String flname3;
        MainActivity.myFolderPath =  MainActivity.myContext.getFilesDir().getAbsolutePath() + "/" + MainActivity.myInternalFolder;
        File directory = new File(MainActivity.myFolderPath);
        // get files in a directory and populate to the ArrayList
        File[] files = directory.listFiles();
        // check files array
        if (files == null) return;
        MainActivity.myFnInternalFileArray.clear();
        for (File file : files) {
            String flname = file.getName();
            int flleng = flname.length();
            flname3 = "";

            // e.g. "abc.txt" (7 characters) is listed as "abc", while "ab.txt" is not listed.
            if (flleng > 6)  {
                flname3 = flname.substring(flleng-4,flleng);
                flname = flname.substring(0,flleng-4);
                String mysubmsg6 = flname.substring(0, 2);
                if (flname3.equals(".txt")) MainActivity.myFnInternalFileArray.add(flname);
            }
        }
        Collections.sort(MainActivity.myFnInternalFileArray);
        MainActivity.myNumberOfInternalFiles = MainActivity.myFnInternalFileArray.size();
    }

    // ===================
    // Populate Parcel Spinner 11
    // ===================

    public void addItemsOnMySpinnerParcel11() {
        // Builds a new ArrayAdapter from the first pcNumberOfParcels names on each call; with no
        // parcels it changes nothing.
        if (MainActivity.pcNumberOfParcels > 0) {
            List<String> categories = new ArrayList<>();
            for (int i = 0; i < MainActivity.pcNumberOfParcels; i++) {
                categories.add(MainActivity.pcParcelNames[i]);
            }
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(thiscontext, android.R.layout.simple_spinner_item, categories);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            mySpinnerParcel11.setAdapter(dataAdapter);
        }
    }


    // =================
    // Replace ! by line feed
    // =================

    private String ReplaceExm(String mytx) {
        // Turns each '!' separator back into a line feed, e.g. "a!b!" becomes "a", line feed, "b",
        // line feed.
        String mylf  = mytx;
        int mytxlen3 = mylf.length();
        StringBuilder sb = new StringBuilder();
         for(int i =0; i<mytxlen3; i++) {
            String mystr8 = mylf.substring(i, i + 1);
            if (mystr8.equals("!")) mystr8="\n";
        sb.append(mystr8);
        }
        return sb.toString(); }

    // =================
    // Replace CrLf by !
    // =================

    private String ReplaceCrLf(String mytx) {
        // Every CR becomes '!'. mylf2 holds the character appended last, so an LF after a CR,
        // which is already '!' by then, becomes '!' too; e.g. "a\r\nb" gives "a!!b!".
        String mylf  = mytx;
        String mylf2 = "";
        String buf   = "";
        int mytxlen3 = mylf.length();
        int lml;
        StringBuilder sb = new StringBuilder();

        for(int i =0; i<mytxlen3; i++)
        { buf = mylf.substring(i,i+1);
            if (buf.equals("\r"))
                buf = "!";
            if (buf.equals("\n"))
                if (mylf2.equals("\r"))  buf=" "; else  buf = "!";
            sb.append(buf); mylf2 =buf; }
        lml = sb.length();
        // A '!' is appended when the result does not already end with one, so the last record is
        // always closed.
        if (!sb.substring(lml-1,lml).equals("!"))
            sb.append("!");
        return sb.toString();  }

    // =================
    // Replace CrLf by !, trailing characters removed
    // =================

    private String ReplaceCrLf2 (String mytx) {
        // Same character replacement as ReplaceCrLf; a result ending in '!' is then cut to all but
        // its last two characters.
        String mylf = mytx;
        String mylf2 = "";
        String buf = "";
        int mytxlen3 = mylf.length();
        int lml;
        StringBuilder sb = new StringBuilder();

        for(int i =0; i<mytxlen3; i++)
        { buf = mylf.substring(i,i+1);
            if (buf.equals("\r"))
                buf = "!";
            if (buf.equals("\n"))
                if (mylf2.equals("\r")) buf = " ";
                    else  buf = "!";
            sb.append(buf);
            mylf2 = buf;
        }
        lml = sb.length();
        if (sb.substring(lml-1,lml).equals("!")) {
            mylf2 = sb.substring(0,lml-2);
            sb.setLength(0);
            sb.append(mylf2); }
        return sb.toString(); }

    // =================
    // Replace , by .
    // =================

    private String ReplaceComma(String mytx) {
        // e.g. "48,5;16,2" becomes "48.5;16.2".
        String mylf = mytx;
        String buf = "";
        int mytxlen3 = mylf.length();
        StringBuilder sb = new StringBuilder();

        for(int i =0; i<mytxlen3; i++)
        { buf = mylf.substring(i,i+1);
            if (buf.equals(","))
                buf = ".";
            sb.append(buf); }
        return sb.toString(); }

    // ====================================
    // check if ( a-z A-Z 0-9 _ )
    // ====================================

    private Boolean CheckLetters1(String mytx) {
        // Checks each character and stops at the first one outside A-Z, a-z, 0-9 and '_'. OK is
        // reset for every character, so it holds the verdict for the last one checked; an empty
        // string returns false.
        int mytxlen3 = mytx.length();
        Boolean OK = false, status;
        char txt3;
        //---------
        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 >= 65) & (txt3 <= 90); // A-Z
            OK = status;
            status = (txt3 >= 97) & (txt3 <= 122); // a-z
            if (status) OK = true;
            status = (txt3 >= 48) & (txt3 <= 57); // 0-9
            if (status) OK = true;
            if (txt3 == 95) OK = true;            // _
            if (! OK) break; }
        return OK; }

    // =========================================
    // check if only ( 0-9 A-Z a-z ) are there
    // =========================================

    private Boolean CheckLetters2 (String mytx) {
        // Same scan as CheckLetters1 without '_': letters and digits only, and an empty string
        // returns false.
        int mytxlen3 = mytx.length();
        Boolean OK = false, status;
        char txt3;

        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 >= 65) & (txt3 <= 90); // A-Z
            OK = status;
            status = (txt3 >= 97) & (txt3 <= 122); // a-z
            if (status)  OK = true;
            status = (txt3 <= 57) & (txt3 >= 48); // 0-9
            if (status) OK = true;
            if (!OK) break; }
        return OK; }

    // =======================================
    // check that none of ( & $ # % ? ) is there
    // =======================================

    private Boolean CheckLetters3 (String mytx) {
        // Starts true and turns false at the first '&', '#', '%', '?' or '$'; an empty string
        // passes.
        int mytxlen3 = mytx.length();
        Boolean OK = true, status;
        char txt3;
        for(int i = 0; i<mytxlen3; i++) { String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 == 38); // &
            if (status)   OK = false;  // wrong
            status = (txt3 == 35); // #
            if (status)   OK = false;  // wrong
            status = (txt3 == 37); // %
            if (status)   OK = false;  // wrong
            status = (txt3 == 63); // ?
            if (status) OK = false;  // wrong
            status = (txt3 == 36); // $
            if (status) OK = false;  // wrong
            if (! OK) break; }
        return OK; }

    // ======================================
    // check if only ( ; 0-9 ! - . , : space ) are there
    // ======================================

    private Boolean CheckLetters4 (String mytx) {
        // Accepts digits, '!', ';', ',', '-', '.', ':' and spaces, stopping at the first other
        // character; an empty string returns false.
        int mytxlen3 = mytx.length();
        Boolean OK = false, status;
        char txt3;
        //---------
        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 >=48 ) & (txt3 <= 57); // 0-9
            OK = status;
            if (txt3 ==33)    OK = true;  // ! character
            if (txt3 ==59)    OK = true;  // ; character
            if (txt3 ==44)    OK = true;  // , character
            if (txt3 ==45)    OK = true;  // - character
            if (txt3 ==46)    OK = true;  // . character
            if (txt3 ==58)    OK = true;  // :
            if (txt3 ==32)    OK = true;  // Sp
            if (! OK) break; }
        return OK; }

    // ======================================
    // check if only ( 0-9 , . - : space ) are there
    // ======================================

    private Boolean CheckLetters5 (String mytx) {
        // Accepts the characters of a single coordinate: digits, ',', '-', '.', ':' and spaces;
        // e.g. "48:00:00.90" and "-16.2" pass, "48;16" does not.
        int mytxlen3 = mytx.length();
        Boolean OK = false, status;
        char txt3;
        //---------
        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 >= 48 ) & (txt3 <= 57); // 0-9
            OK = status;
            if (txt3 ==44) OK = true; // , character
            if (txt3 ==45) OK = true; // - character
            if (txt3 ==46) OK = true; // . character
            if (txt3 ==32) OK = true; // Sp
            if (txt3 ==58) OK = true; // :
            if (! OK) break; }
        return OK; }

    // ======================================
    // check if only ( 0-9 . @ a-z A-Z - ) are there
    // ======================================

    private Boolean CheckLetters6 (String mytx) {
        // Accepts letters, digits, '-', '.' and '@'; an empty string returns false.
        int mytxlen3 = mytx.length();
        Boolean OK = false, status;
        char txt3;
        //---------
        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 >= 65) & (txt3 <= 90); // A-Z
            OK = status;
            status = (txt3 >= 97) & (txt3 <= 122); // a-z
            if (status) OK = true;
            status = (txt3 <= 57) & (txt3 >= 48); // 0-9
            if (status) OK = true;
            if (txt3 ==45)    OK = true;  // - character
            if (txt3 ==46)    OK = true;  // . character
            if (txt3 ==64)    OK = true;  // @
            if (! OK) break; }
        return OK; }

    // ======================================
    // check if only ( 0-9 . - a-z A-Z ) are there (file name)
    // ======================================

    private Boolean CheckLetters7 (String mytx) {
        // Accepts letters, digits, '-' and '.', the characters allowed in a saved parcel name;
        // e.g. "Field-2.a" passes and "Field 2" fails on the space.
        int mytxlen3 = mytx.length();
        Boolean OK = false, status;
        char txt3;
        //---------
        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 >= 65) & (txt3 <= 90); // A-Z
            OK = status;
            status = (txt3 >= 97) & (txt3 <= 122); // a-z
            if (status) OK = true;
            status = (txt3 <= 57) & (txt3 >= 48); // 0-9
            if (status) OK = true;
            if (txt3 == 45) OK = true;  // -
            if (txt3 == 46) OK = true;  // .
            if (! OK) break; }
        return OK; }

    // ======================================
    // check if only ( a-z A-Z ) are there
    // ======================================

    private Boolean CheckLetters8 (String mytx) {
        // Accepts letters only; an empty string returns false.
        int mytxlen3 = mytx.length();
        Boolean OK = false, status;
        char txt3;
        //---------
        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            status = (txt3 >= 65) & (txt3 <= 90); // A-Z
            OK = status;
            status = (txt3 <= 122) & (txt3 >= 97); // a-z
            if (status) OK = true;
            if (! OK) break; }
        return OK; }

    // ==========================================
    // check if ( : ) is in the text (degree:minute:second)
    // ==========================================

    private Boolean CheckLetters9 (String mytx) {
        // Returns true as soon as a ':' appears; ParseCoordinateText uses it to choose
        // degree:minute:second parsing.
        int mytxlen3 = mytx.length();
        Boolean OK = false;
        char txt3;

        for(int i = 0; i<mytxlen3; i++) {
            String buf = mytx.substring(i,i+1);
            txt3 = buf.toCharArray()[0];
            if (txt3 == 58) return OK = true;    // :
        }
        return false; }

    // ====================
    //  Delete Parcel file dialog
    // ===================

    private void AlertDialogDeleteParcel() {
        // The file is deleted only from the positive button; both buttons dismiss the dialog, and
        // all texts come from the language tables at myLanguageIndex.
        new AlertDialog.Builder(thiscontext)
                .setTitle("Gps Parcela")
                .setMessage(MainActivity.trDoYouReallyWantToDeleteTheParcel[MainActivity.myLanguageIndex])
                // yes button
                .setPositiveButton(MainActivity.trYes[MainActivity.myLanguageIndex], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteParcelFile();
                        dialog.dismiss();
                    } })
                // no button
                .setNegativeButton(MainActivity.trNo[MainActivity.myLanguageIndex], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    } })
                .show();  // after declarations call the show()
    }

    // =========================
    // Convert decimal degree to degree:minute:second
    // =========================

    private String ConvertGpsDecToGpsClockFormat (double mydegree) {
        // Splits the absolute value into whole degrees, whole minutes and seconds with two
        // decimals, then puts the sign back on the degrees. E.g. -16.2525 gives 16, 15 and 9.00
        // and shows as -16:15:9.00.
        double mydegreeb = Math.abs(mydegree);
        double mygd = Math.floor(mydegreeb);
        double ty = (mydegreeb - mygd) * 60.0;
        double mygm = Math.floor(ty);
        double mygss = (ty - mygm) * 60.0;
        if (mydegree < 0.0) mygd = -mygd;
        DecimalFormat myf1 = new DecimalFormat("0");
        DecimalFormat myf5 = new DecimalFormat("0.00");
        String tx = myf1.format(mygd) + ":" + myf1.format(mygm) + ":" + myf5.format(mygss);
        return tx; }

    // ============================
    //  Convert Gps Time To Dec Format
    // ============================

    private double ConvertGpsTimeToDecFormat (String mytx) {
        // Appends a ':' so the last part is cut too, then takes the first three ':'-separated
        // parts as degrees, minutes and seconds. A part that does not parse, or minutes or seconds
        // of 60 or more, gives 1000.0, which ParseCoordinateText stores as the coordinate value.
        Boolean OKif = true;
        double ld=0.0, lm=0.0, ls=0.0;
        String bufGpsTimeToDec = mytx + ":";
        int kml = bufGpsTimeToDec.length();
        String buf;
        String gg = "";
        String mm = "";
        String ss = "";
        int descr=0;
        int ipos=0;
        for(int i = 0;i<kml;i++) {
            buf = bufGpsTimeToDec.substring(i,i+1);
            if (buf.equals(":")) {
                descr++;
                String Temp = bufGpsTimeToDec.substring(ipos,i-ipos+ipos);
                switch (descr) {
                    case 1: gg = Temp; break;
                    case 2: mm = Temp; break;
                    case 3: ss = Temp; break;
                }
                ipos=i+1; }
        }
        try { ld= Double.parseDouble(gg); }
        catch (Exception e) { OKif = false; }
        try { lm= Double.parseDouble(mm); }
        catch (Exception e) { OKif = false; }
        try { ls = Double.parseDouble(ss); }
        catch (Exception e) { OKif = false;  }
        if (OKif)  {
            // A leading '-' on the degrees subtracts minutes and seconds as well: "-16:15:9" gives
            // -16 - 0.25 - 0.0025 = -16.2525, and "48:30:0" gives 48.5.
            if ((ls < 60.0) & (lm < 60.0))
                return gg.trim().startsWith("-") ? (ld - (lm / 60.0) - (ls / 3600.0)) : (ld + (lm / 60.0) + (ls / 3600.0)); } else return 1000.0;
        return 1000.0; }

    // ====================
    // Parse Coordinate Text
    // ====================

    private Boolean ParseCoordinateText(String tx1, String tx2) {
        // example of Dec format
        //  48,000157    16,000105
        // example of Clock format
        //  48:00:00.90   16:00:00.60
        Boolean SchemeNo1, SchemeNo2, fl1, fl2;
        // Turns commas into points in both texts, then parses them as degree:minute:second when
        // both contain ':' and as plain numbers otherwise, writing pcLineFieldCoordinate1/2. It
        // returns true only when both texts pass CheckLetters5 and, for plain numbers,
        // Double.parseDouble; an empty text returns false at once.
        String BufLineE1 = "";
        String BufLineE2 = "";
        String bufs;
        int bufEnteredTx1len = tx1.length();
        int bufEnteredTx2len = tx2.length();
        if (((bufEnteredTx1len > 0) & (bufEnteredTx2len > 0)) ) {
            //--------------------------------------------------
            // ex. 47,123 -> 47.123
            //--------------------------------------------------
            for (int i = 0; i < bufEnteredTx1len; i++) {
                String buf = tx1.substring(i, i + 1);
                if (buf.equals(","))  bufs = "."; else  bufs = buf;
                BufLineE1 = BufLineE1 + bufs;
            }
            for (int i = 0; i < bufEnteredTx2len; i++) {
                String buf = tx2.substring(i, i + 1);
                if (buf.equals(","))   bufs = "."; else bufs = buf;
                BufLineE2 = BufLineE2 + bufs;
            }
            fl1 = CheckLetters5(BufLineE1);
            fl2 = CheckLetters5(BufLineE2);
            // clock format if ':' is found
            SchemeNo1 = CheckLetters9(BufLineE1);
            SchemeNo2 = CheckLetters9(BufLineE2);
            // Clock parsing needs ':' in both texts; e.g. "48:00:00.90" with "16,000105" takes the
            // plain-number path, where the first text fails to parse and the result is false.
            if (SchemeNo1 & SchemeNo2) {
                if (SchemeNo1 & fl1)
                    MainActivity.pcLineFieldCoordinate1 = ConvertGpsTimeToDecFormat(BufLineE1);
                if (fl2 & SchemeNo2)
                    MainActivity.pcLineFieldCoordinate2 = ConvertGpsTimeToDecFormat(BufLineE2);
            } else {
                // e.g. "48,000157" becomes "48.000157" and parses to 48.000157.
                if (fl1) {
                    try { MainActivity.pcLineFieldCoordinate1 = Double.parseDouble(BufLineE1); }
                    catch (Exception e) { fl1 = false; }
                }
                if (fl2) {
                    try { MainActivity.pcLineFieldCoordinate2 = Double.parseDouble(BufLineE2); }
                    catch (Exception e) { fl2 = false; }
                }
            }
        } else {return false; }
        return (fl1 & fl2); }

    // =====================
    // Display ParcelArea
    // =====================

    private void DisplayParArea() {
        int i;
        double xF1, yH1, xF2, yH2;
        DecimalFormat df6 = new DecimalFormat("#.00");
        DecimalFormat df7 = new DecimalFormat("#.0");
        DecimalFormat df8 = new DecimalFormat("#");
        double[] llarray = new double[2];
        Boolean EtrsCoordinates;
        String tx1;
        // With zero points nothing is computed and the line and area boxes keep their text.
        if (MainActivity.pcNumberOfPoints > 0)  {
            // Index=0,21,25,26,7
            boolean BG1 = (MainActivity.crsIndex == 0) | (MainActivity.crsIndex == 21) |
                    (MainActivity.crsIndex == 25) | (MainActivity.crsIndex == 26) |
                    (MainActivity.crsIndex == 7);
            if (!BG1)  EtrsCoordinates = false; else EtrsCoordinates = true;
            MainActivity.pcPerimeter = 0.0;
            MainActivity.pcLongitude[MainActivity.pcNumberOfPoints] = MainActivity.pcLongitude[0];
            MainActivity.pcLatitude[MainActivity.pcNumberOfPoints] = MainActivity.pcLatitude[0];
            for (i = 0; i < MainActivity.pcNumberOfPoints; i++) {
                if (!EtrsCoordinates) {
                    MainActivity.htLatitude = MainActivity.pcLatitude[i];
                    MainActivity.htLongitude = MainActivity.pcLongitude[i];
                    // convert to etrs (east,north) coordinates
                    GpsToEtrs();
                    xF1 = MainActivity.htE;
                    yH1 = MainActivity.htN;


                    MainActivity.htLatitude = MainActivity.pcLatitude[i + 1];
                    MainActivity.htLongitude = MainActivity.pcLongitude[i + 1];
                    // convert to etrs (east,north) coordinates
                    GpsToEtrs();
                    xF2 = MainActivity.htE;
                    yH2 = MainActivity.htN;
                } else {
                    llarray[0] = MainActivity.pcLatitude[i];
                    llarray[1] = MainActivity.pcLongitude[i];
                    // convert to etrs (east,north) coordinates
                    llarray = myConvertGeodeticToEtrs(llarray, MainActivity.pcLongitude[0]);
                    xF1 = llarray[0];
                    yH1 = llarray[1];


                    llarray[0] = MainActivity.pcLatitude[i + 1];
                    llarray[1] = MainActivity.pcLongitude[i + 1];
                    // convert to etrs (east,north) coordinates
                    llarray = myConvertGeodeticToEtrs(llarray, MainActivity.pcLongitude[0]);
                    xF2 = llarray[0];
                    yH2 = llarray[1];
                }
                // Compass Degrees
                MainActivity.pcLineCompassDegree[i] = CalculateBeta(xF1, yH1, xF2, yH2);
                // Distance
                MainActivity.pcLineDistance[i] = myEtrsDistance(xF1, yH1, xF2, yH2);
                MainActivity.pcPerimeter = MainActivity.pcPerimeter + MainActivity.pcLineDistance[i];
            }
            // first line
            myTextBox51.setText("1-2");
            tx1 = df6.format(MainActivity.pcLineDistance[0]) + " m";
            myTextBox52.setText(tx1);
            tx1 = df7.format(MainActivity.pcLineCompassDegree[0]) + " \u00B0";
            myTextBox53.setText(tx1);
            MainActivity.pcLineIndex = 1;
            MainActivity.pcNumberOfLines = MainActivity.pcNumberOfPoints;
            // polygon area
            MainActivity.pcArea = CalculatePolygonArea(MainActivity.pcLatitude, MainActivity.pcLongitude, MainActivity.pcNumberOfPoints);
            tx1 = df8.format(MainActivity.pcArea) + " m2";
            myTextBox61.setText(tx1);
        }
    }


    // ==============================================================================
    // Input:  Lat + Lon (Array of 2 Elements) in deg.
    //         Centre meridian in deg.
    // Output: east, north coordinates [m]
    // ==============================================================================

    private double[] myConvertGeodeticToEtrs (double[] LatLon, double CentreMeridian)
    {
        // Ellipsoid: GRS80, Transverse Mercator, scale factor 0.9999,
        // false easting 500000 m, latitude of origin 0
        double a = 6378137.0;
        // The semi-major axis and e2 define the ellipsoid; every point is projected about the
        // central meridian passed in.
        double e2 = 0.006694380022900787;       // first eccentricity squared
        double oneme2 = 0.9933056199770992;     // 1 - e2
        double k0 = 0.9999;
        double E0 = 500000.0;
        double N0 = 0.0;
        double deg2rad = 0.017453292519943295;
        double lat = LatLon[0] * deg2rad;
        double lon = LatLon[1] * deg2rad;
        double lon0 = deg2rad * CentreMeridian;
        double sinlat = Math.sin(lat);
        double sqrse = sinlat * sinlat;
        double coslat = Math.cos(lat);
        double tanlat = Math.tan(lat);
        double t2 = tanlat * tanlat;
        double t4 = t2 * t2;
        // Z is the second eccentricity squared times cos² of the latitude, and l the longitude
        // difference from the central meridian times cos of the latitude, the series variable of
        // both coordinates.
        double Z = coslat * coslat * e2 / oneme2;
        double l = (lon - lon0) * coslat;
        double l2 = l * l;
        double l3 = l2 * l;
        // N is the radius of curvature in the prime vertical at this latitude.
        double N = a / Math.sqrt(1.0 - e2 * sqrse);
        double[] xy = new double[2];
        // 0.3908908129777795 = 58 * second eccentricity squared
        xy[0] = N * k0 * (l + (1.0 - t2 + Z) * l3 / 6.0
                + (5.0 - 18.0 * t2 + t4 + 72.0 * Z - 0.3908908129777795) * (l2 * l3) / 120.0) + E0;
        // meridian arc minus arc at the latitude of origin;
        // 2.224033935908056 = 330 * second eccentricity squared
        xy[1] = (a * (0.9983242984445848 * lat - 0.0025146070728448195 * Math.sin(lat * 2.0)
                + 2.6390466202308984e-06 * Math.sin(lat * 4.0) - 3.418046136775213e-09 * Math.sin(lat * 6.0))
                - (0.0 - Math.sin(0.0) * 0.0025146070728448195 + Math.sin(0.0) * 2.6390466202308984e-06
                - Math.sin(0.0) * 3.418046136775213e-09) * a
                + N * tanlat * (l2 / 2.0 + (5.0 - t2 + 9.0 * Z + Z * Z * 4.0) * (l2 * l2) / 24.0
                + (61.0 - t2 * 58.0 + t4 + Z * 600.0 - 2.224033935908056) * (l3 * l3) / 720.0)) * k0 + N0;
        // Returns a new array {east, north} and leaves the input array unchanged; e.g. a point on
        // the central meridian has l = 0 and gets east exactly 500000 m.
        return xy; }

    // ==============================================================================
    // Input:  east, north coordinates [m], centre meridian in deg.
    // Output: Lat + Lon in degrees.
    // ==============================================================================

    private double[] myConvertEtrsToGeodetic (double[] xy, double CentreMeridian) {
        // inverse Transverse Mercator, GRS80, scale factor 0.9999, false easting 500000 m
        double E = xy[0];
        // Inverse of the forward series: northing divided by the scale factor gives the meridian
        // arc, mu the rectifying latitude, phi1 the footpoint latitude, and series in D correct
        // the latitude and add the longitude offset. Returns {latitude, longitude} in degrees.
        double Nn = xy[1];
        double lon0 = 0.017453292519943295 * CentreMeridian;
        double sqrt1me2 = Math.sqrt(0.9933056199770992);
        double e1 = (1.0 - sqrt1me2) / (sqrt1me2 + 1.0);
        double e1p2 = e1 * e1;
        double e1p3 = e1p2 * e1;
        double e1p4 = e1p3 * e1;
        // rectifying latitude
        double mu = (0.0 + (Nn - 0.0) / 0.9999) / 6.367449145908449E06;
        // footpoint latitude
        double phi1 = mu + (e1 * 3.0 / 2.0 - 27.0 * e1p3 / 32.0) * Math.sin(mu * 2.0)
                + (e1p2 * 21.0 / 16.0 - 55.0 * e1p4 / 32.0) * Math.sin(mu * 4.0) + e1p3 * 151.0 / 96.0 * Math.sin(mu * 6.0)
                + e1p4 * 1097.0 / 512.0 * Math.sin(8.0 * mu);
        // Trig values of the footpoint latitude feed the radii N1 and R1 and the terms T1 and C1
        // below.
        double sinphi1 = Math.sin(phi1);
        double cosphi1 = Math.cos(phi1);
        double tanphi1 = Math.tan(phi1);
        double w = 1.0 - 0.006694380022900787 * (sinphi1 * sinphi1);
        double N1 = 6.378137E06 / Math.sqrt(w);
        double R1 = 6.335439327083875E06 / Math.pow(w, 1.5);
        double T1 = tanphi1 * tanphi1;
        double T1p2 = T1 * T1;
        double C1 = 0.006739496775478957 * (cosphi1 * cosphi1);
        double C1p2 = C1 * C1;
        // D is the easting offset from the central meridian in units of k0·N1; e.g. E = 500000
        // gives D = 0, so longitude equals the central meridian and latitude equals the footpoint
        // latitude.
        double D = (E - 500000.0) / (0.9999 * N1);
        double D2 = D * D;
        double D3 = D2 * D;
        double D4 = D3 * D;
        double D5 = D4 * D;
        double C1p2x3 = C1p2 * 3.0;
        return new double[]{(phi1 - N1 * tanphi1 / R1 * (D2 / 2.0
                - (T1 * 3.0 + 5.0 + 10.0 * C1 - 4.0 * C1p2 - 0.060655470979310615) * D4 / 24.0
                + (90.0 * T1 + 61.0 + 298.0 * C1 + 45.0 * T1p2 - 1.6983531874206972 - C1p2x3) * (D5 * D) / 720.0))
                * 57.29577951308232,
                (lon0 + (D - (T1 * 2.0 + 1.0 + C1) * D3 / 6.0
                + (5.0 - C1 * 2.0 + T1 * 28.0 - C1p2x3 + 0.05391597420383166 + T1p2 * 24.0) * D5 / 120.0) / cosphi1)
                * 57.29577951308232};
    }

        // =====================================
        // Calculate Euclidean Distance
        // =====================================

        private double myEtrsDistance (double a1, double b1, double a2, double b2) {
        // Planar distance between two projected points, e.g. from (0, 0) to (3, 4) it is 5.
        return Math.sqrt(Math.pow(a2 - a1, 2) + Math.pow(b2 - b1, 2)); }

    // ============================
    // Calculate Angle in the Lattice Network
    // ============================

    private double CalculateBeta (double a1, double b1, double a2, double b2) {
        // compass bearing in degrees, clockwise from north
        double bbets, betw, bettx, betbia;
        // Turns the east/north step into a bearing from 0 to 360 degrees clockwise from north; a
        // zero east difference becomes 0.000001 so the division works.
        bbets = b2 - b1;
        betw = a2 - a1;
        if (betw==0.0) betw = 0.000001;
        bettx = bbets / betw;
        betbia = 180.0 * Math.atan(bettx) / Math.PI;
        // e.g. a step due north gives 90 - 90 = 0, due east 90 - 0 = 90, due south 90 - (-90) =
        // 180 and due west 270 - 0 = 270.
        if (bettx >= 0.0)
            if ((betw > 0.0) & (bbets >= 0.0)) return (90.0 - betbia);
            else  return (270.0 - betbia);
        else if ((betw < 0.0) & (bbets > 0.0)) return (270.0 - betbia);
        else return (90.0 - betbia);
    }

    // ===========================
    // Convert Crs To Gps
    // ===========================

    private Boolean ConvertCrsToGps ( ) {
        Boolean isOk;
        // Runs ConvertCrsToLatLon and returns MainActivity.crsIndok afterwards; when it is true,
        // callers read pcLineLatitude and pcLineLongitude.
        new ConvertCrsToLatLon().Convert();
        isOk = MainActivity.crsIndok;
        return isOk; }

    // ===========================
    // Gps to Etrs
    // ===========================

    private void GpsToEtrs ( ) {
        // Transverse Mercator projection of the selected coordinate system
        double a = 6378137.0;
        // Transverse Mercator with the active system's central meridian, latitude of origin, scale
        // factor, false easting and northing and inverse flattening from the crs tables, while the
        // semi-major axis a stays fixed. Input is htLatitude/htLongitude and output htE/htN.
        double deg2rad = 0.017453292519943295;
        double lat = MainActivity.htLatitude * deg2rad;
        double lon = MainActivity.htLongitude * deg2rad;
        double lon0 = MainActivity.crsCentralMeridian[MainActivity.crsIndex] * deg2rad;
        double lat0 = MainActivity.crsLatitudeOfOrigin[MainActivity.crsIndex] * deg2rad;
        double k0 = MainActivity.crsScaleFactor[MainActivity.crsIndex];
        double E0 = MainActivity.crsFalseEasting[MainActivity.crsIndex];
        double N0 = MainActivity.crsFalseNorthing[MainActivity.crsIndex];
        // crsFlattening holds the inverse flattening
        double f = 1.0 / MainActivity.crsFlattening[MainActivity.crsIndex];
        // e2 = 2f - f² is the first eccentricity squared and et2 the second.
        double e2 = f * 2.0 - f * f;
        double oneme2 = 1.0 - e2;
        double et2 = e2 / oneme2;
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        double sinlat = Math.sin(lat);
        double sqrse = sinlat * sinlat;
        double coslat = Math.cos(lat);
        double tanlat = Math.tan(lat);
        double t2 = tanlat * tanlat;
        double t4 = t2 * t2;
        double Z = coslat * coslat * e2 / oneme2;
        double l = (lon - lon0) * coslat;    // geodetic arc
        double l2 = l * l;
        double l3 = l2 * l;
        // main vertical radius of curvature
        double N = a / Math.sqrt(1.0 - sqrse * e2);
        // meridian arc coefficients
        double e4x3 = e4 * 3.0;
        // M0-M6 are the meridian-arc series coefficients; the arc at lat0 is subtracted below so
        // northing counts from the latitude of origin.
        double M0 = 1.0 - e2 / 4.0 - e4x3 / 64.0 - e6 * 5.0 / 256.0;
        double e6x45 = 45.0 * e6 / 1024.0;
        double M2 = e2 * 3.0 / 8.0 + e4x3 / 32.0 + e6x45;
        double M4 = e4 * 15.0 / 256.0 + e6x45;
        double M6 = e6 * 35.0 / 3072.0;
        // e.g. a point on the central meridian has l = 0 and gets htE = E0 exactly.
        MainActivity.htE = E0 + k0 * N * (l + (1.0 - t2 + Z) * l3 / 6.0
                + (5.0 - 18.0 * t2 + t4 + 72.0 * Z - et2 * 58.0) * (l2 * l3) / 120.0);
        // On the central meridian at lat0, l = 0 and both arcs cancel, so htN = N0.
        MainActivity.htN = N0 + k0 * (a * (M0 * lat - M2 * Math.sin(lat * 2.0) + M4 * Math.sin(lat * 4.0) - M6 * Math.sin(lat * 6.0))
                - (lat0 * M0 - Math.sin(lat0 * 2.0) * M2 + Math.sin(lat0 * 4.0) * M4 - Math.sin(lat0 * 6.0) * M6) * a
                + N * tanlat * (l2 / 2.0 + (5.0 - t2 + 9.0 * Z + Z * Z * 4.0) * (l2 * l2) / 24.0
                + (61.0 - t2 * 58.0 + t4 + Z * 600.0 - et2 * 330.0) * (l3 * l3) / 720.0));
        }


        /**
         * Brings the new views in line with the static state: position line, hidden download
         * controls, coordinate-system labels, the internal folder and file lists, the parcel
         * spinner, and the point, line and area boxes for the table already in memory, which is
         * shown from the MainActivity arrays without reading any file.
         */
        private void InitTablePage() {
            String tx1, tx2, tx123, tx234;
            int pnp;
            DecimalFormat df6 = new DecimalFormat("#.00");
            DecimalFormat df7 = new DecimalFormat("#.0");
            DecimalFormat df8 = new DecimalFormat("#");

            // Without a first GPS fix the data line shows the waiting text; the location timer
            // fills it later.
            myTextBlockMsgTable.setText("");

            // check GPS power on
            if (! MainActivity.myFirstGpsCoordinatesArrived)
                myTextBlockData.setText(MainActivity.trWaitForGps[MainActivity.myLanguageIndex]);
            else {
                tx1 = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" +
                        MainActivity.myShowTxAccuracy + "m]{" + MainActivity.txNumberOfSatellites  + "}" +
                        MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;
                myTextBlockData.setText(tx1);
            }

            // -- File Fetch Functions --
            myTextBlock41.setVisibility(View.VISIBLE);
            // The fetched-name controls stay hidden until a name download returns names.
            myButton41.setVisibility(View.VISIBLE);
            myTextBox71.setVisibility(View.INVISIBLE);
            myButton71.setVisibility(View.INVISIBLE);
            myButton72.setVisibility(View.INVISIBLE);
            myButton73.setVisibility(View.INVISIBLE);

            // -----------------
            // initialize labels
            // ------------------
            tx1 = MainActivity.crsCountry[MainActivity.myLanguageIndex][MainActivity.crsIndex] + ", " + MainActivity.crsId[MainActivity.crsIndex];
            myTextBlock23.setText(tx1);
            myTextBlock21.setText(MainActivity.crsCoordinateName1[MainActivity.crsIndex]);
            myTextBlock22.setText(MainActivity.crsCoordinateName2[MainActivity.crsIndex]);

            // The folder must exist before the scans below list it.
            CreateInternalFolder();
            PopulateIntFileArray();
            // initialize arrays
            PopulateParcelArray();
            PopulateParcelList();
            tx1 = MainActivity.trNumberOfParcels[MainActivity.myLanguageIndex] + "=" + Integer.toString(MainActivity.pcNumberOfParcels);
            myTextBlockMsgTable.setText(tx1);

            // display point, line and area boxes
            if (MainActivity.pcPointIndex < 1) MainActivity.pcPointIndex = 1;
            // pcPointIndex has been raised to at least 1 above, because the boxes below read slot
            // index - 1.
            if (MainActivity.pcNumberOfParcels > 0) {
                // Reselects the parcel chosen before the page was left; the flag keeps the
                // listener from treating it as a user choice.
                if (MainActivity.pcParcelIndex > 0) {
                    MainActivity.isSpinner11SelectionForbidden = true;
                    mySpinnerParcel11.setSelection(MainActivity.pcParcelIndex - 1);
                    MainActivity.pcFileName = MainActivity.pcParcelNames[MainActivity.pcParcelIndex - 1];
                }
                // A positive point count means a table is already in memory from an earlier Open,
                // Add or download.
                if (MainActivity.pcNumberOfPoints > 0) {  // file has been read
                    // if pcPointIndex greater than number of points in table
                    // it is then a new point,display pcPointIndex=first empty point
                    if (MainActivity.pcPointIndex > MainActivity.pcNumberOfPoints) {
                        // An index above the count is the blank entry row left by Add, so the main
                        // boxes stay empty and only the previous point is shown.
                        tx1 = String.format("%1d", MainActivity.pcPointIndex);
                        myTextBox20.setText(tx1);
                        myTextBox22.setText("");  myTextBox21 .setText("");
                        // point ++
                        if (MainActivity.pcPointIndex > 1) {
                            tx1 = String.format("%1d", MainActivity.pcPointIndex - 1);
                            myTextBoxx20.setText(tx1);
                            tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                            myTextBoxx21.setText(tx1);
                            tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 2];
                            myTextBoxx22.setText(tx2);
                        } else {
                            myTextBoxx20.setText("");
                            myTextBoxx21.setText("");
                            myTextBoxx22.setText("");
                        }
                    } else {  // pcPointIndex=1-pcNumberOfPoints
                        tx1 = String.format("%1d", MainActivity.pcPointIndex);
                        myTextBox20.setText(tx1);
                        tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 1];
                        myTextBox21.setText(tx1);
                        tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 1];
                        myTextBox22.setText(tx2);
                        // point ++
                        if (MainActivity.pcPointIndex > 1) {
                            tx1 = String.format("%1d", MainActivity.pcPointIndex - 1);
                            myTextBoxx20.setText(tx1);
                            tx1 = MainActivity.pcCoordinateTx1[MainActivity.pcPointIndex - 2];
                            myTextBoxx21.setText(tx1);
                            tx2 = MainActivity.pcCoordinateTx2[MainActivity.pcPointIndex - 2];
                            myTextBoxx22.setText(tx2);
                        } else {
                            myTextBoxx20.setText("");
                            myTextBoxx21.setText("");
                            myTextBoxx22.setText("");
                        }
                    }
                    // The name box shows the last save name, so Save writes to the same file by
                    // default.
                    myTextBox31.setText(MainActivity.pcNewFileName);
                    // The line boxes use the stored line arrays, filled by the last
                    // ProcessNewPoint or DisplayParArea.
                    if (MainActivity.pcLineIndex <=0) MainActivity.pcLineIndex = 1;
                    pnp = MainActivity.pcLineIndex + 1;
                    if (pnp > MainActivity.pcNumberOfLines)
                        pnp = 1;
                    tx123 = String.format("%1d", MainActivity.pcLineIndex);
                    tx234 = String.format("%1d", pnp);
                    myTextBox51.setText(tx123 + "-" + tx234);
                    tx1 = df6.format (MainActivity.pcLineDistance[MainActivity.pcLineIndex - 1]) + " m";
                    myTextBox52.setText(tx1);
                    tx2 = df7.format (MainActivity.pcLineCompassDegree [MainActivity.pcLineIndex - 1]) + " \u00B0";
                    myTextBox53.setText(tx2);
                    tx1 = df8.format(MainActivity.pcArea) + " m2";
                    myTextBox61.setText(tx1);
                } else {  // pcNumberOfPoints=0
                    MainActivity.pcPointIndex = 1;
                    tx1 = String.format("%1d", MainActivity.pcPointIndex);
                    myTextBox20.setText(tx1);
                    myTextBox21.setText("");  myTextBox22.setText("");
                    myTextBoxx20.setText("");  myTextBoxx21.setText("");  myTextBoxx22.setText("");
                    myTextBox51.setText(""); myTextBox52.setText("");
                    myTextBox61 .setText("");
                }  }  else {  // pcNumberOfParcels=0
                    // With no parcels PopulateParcelList runs again, which removes the spinner
                    // adapter and shows a count of 0.
                    MainActivity.pcPointIndex = 1;
                    tx1 = String.format("%1d", MainActivity.pcPointIndex);
                    myTextBox20.setText(tx1);
                    PopulateParcelList();
                }
        }

        // =================================
        // Create Internal Folder File
        // ==================================

        private void CreateInternalFolder( ){
            // Creates the folder under the app's private files directory when it is missing and
            // sets its permission bits; an existing folder is left as it is.
            File mainfolder = new File(MainActivity.myContext.getFilesDir(), MainActivity.myInternalFolder);
            String fname = mainfolder.getName();
            if (! mainfolder.exists()) {
                mainfolder.mkdirs();
                mainfolder.setExecutable(true);
                mainfolder.setReadable(true);
                mainfolder.setWritable(true);
            }
        }

        /**
         * Sets tooltips, labels and button texts from the translation arrays at myLanguageIndex,
         * so each array needs an entry for every language index; setTooltipText needs API level 26
         * or higher.
         */
        private void SetLanguageText() {
            // -- button tool tips
            myButton1.setTooltipText (MainActivity.trLogin[MainActivity.myLanguageIndex]);
            myButton2.setTooltipText (MainActivity.trLandParcelData[MainActivity.myLanguageIndex]);
            myButton3.setTooltipText (MainActivity.trMyParcel[MainActivity.myLanguageIndex]);
            myButton4.setTooltipText (MainActivity.trMyLocation[MainActivity.myLanguageIndex]);
            myButton5.setTooltipText (MainActivity.trMapType[MainActivity.myLanguageIndex]);
            myButton6.setTooltipText(MainActivity.trSettings[MainActivity.myLanguageIndex]);
            myButton7.setTooltipText(MainActivity.trMenu[MainActivity.myLanguageIndex]);
            // -- setText fields
            myTextBlock10.setText(MainActivity.trParcelList[MainActivity.myLanguageIndex]);
            myTextBlock20.setText(MainActivity.trPoint[MainActivity.myLanguageIndex]);
            myTextBlock21.setText(MainActivity.crsCoordinateName1[MainActivity.crsIndex]);
            myTextBlock22.setText(MainActivity.crsCoordinateName2[MainActivity.crsIndex]);
            String tx1 = MainActivity.crsCountry[MainActivity.myLanguageIndex][MainActivity.crsIndex] + ", " +
                    MainActivity.crsId[MainActivity.crsIndex];
            myTextBlock23.setText(tx1);
            myButton13.setText(MainActivity.trOpen[MainActivity.myLanguageIndex]);
            myButton14.setText(MainActivity.trClear[MainActivity.myLanguageIndex]);
            myButton24.setText(MainActivity.trAdd[MainActivity.myLanguageIndex]);
            myButton25.setText(MainActivity.trUpdate[MainActivity.myLanguageIndex]);
            myButton26.setText(MainActivity.trRemove[MainActivity.myLanguageIndex]);
            myTextBlock51.setText(MainActivity.trLine[MainActivity.myLanguageIndex]);
            myTextBlock52.setText(MainActivity.trDistance[MainActivity.myLanguageIndex]);
            myTextBlock53.setText(MainActivity.trDisplayCompass[MainActivity.myLanguageIndex]);
            myTextBlock61.setText(MainActivity.trArea[MainActivity.myLanguageIndex]);
            myTextBlock31.setText(MainActivity.trParcelName[MainActivity.myLanguageIndex]);
            myButton31.setText(MainActivity.trSave[MainActivity.myLanguageIndex]);
            myButton32.setText(MainActivity.trDelete[MainActivity.myLanguageIndex]);
            myButton33.setText(MainActivity.trDisplay[MainActivity.myLanguageIndex]);
            myTextBlock41.setText(MainActivity.trDownloadParcelFile[MainActivity.myLanguageIndex]);
            myButton41.setText(MainActivity.trDownload[MainActivity.myLanguageIndex]);
            myButton73.setText(MainActivity.trSelectParcel[MainActivity.myLanguageIndex]);
        }

}
