/*
 * Runs the correction screen of a parcel-point navigation app. It shows the live position reading
 * and lists the parcel text files in the app's internal folder. It opens one of those files into
 * point arrays, lets the user step through the points as navigation targets and switches
 * correction on or off. Nearly all state is static and imported from MainActivity, so point
 * arrays, indices and flags outlive each instance of this fragment. onCreateView binds the views,
 * attaches listeners and then runs InitCorrection, SetLanguageText and StartLocationServiceTimer,
 * whose background Timer posts CheckNewCoordinates to the main thread each second once a first fix
 * exists. Opening a parcel runs ReadParcelFile and then ParseFileText, which calls
 * ParseCoordinateText and ConvertCrsToGps for each line to fill pcLatitude and pcLongitude, while
 * error texts go to one message view that StartMsgClearCorrection hides about five seconds later.
 */
package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields are view handles bound in onCreateView; the data they show lives in MainActivity
 * statics, so a newly created instance of this fragment picks up the parcel, point and correction
 * state left by the previous one.
 */
public class CorrectionPage extends Fragment
{
    /**
     * Seconds counted by the message-clear timer; StartMsgClearCorrection resets it to 0 and its
     * timer task raises it once per second until it passes 4.
     */
    int myMsgElapsed;
    private ImageButton myButton1;
    private ImageButton myButton2;
    private ImageButton myButton3;
    private ImageButton myButton4;
    private ImageButton myButton5;
    private ImageButton myButton6;
    private ImageButton myButton7;
    private ImageButton myButton11;
    private ImageButton myButton12;
    private Button myButton13;
    private Button myButton14;
    private ImageButton myButton21;
    private ImageButton myButton22;
    private ImageButton myButton23;
    private Button myButtonCorrection1, myButtonCorrection2, myButtonCorrection33;
    private ImageView myImageCorrection11, myImageCorrection12;
    private TextView myTextBlockParcelDistance;
    private TextView myTextBlockRouteDistance;
    private TextView myTextBlockData;
    private TextView myTextBlockCorrection1;
    private TextView myTextBlockCorrection11, myTextBlockCorrection12;
    private TextView myTextBlockMsgCorrection;
    private TextView myTextErrorMsgCorrection;
    private TextView myTextBlock10, myTextBlock20, myTextBlock21, myTextBlock22, myTextBlock23;
    private EditText myTextBox11, myTextBox20, myTextBox21, myTextBox22, myTextBoxx20, myTextBoxx21, myTextBoxx22;
    private Spinner mySpinnerParcel11;
    /**
     * Repeating refresh timer, created in StartLocationServiceTimer and cancelled in
     * onDestroyView, so onCreateView must have set it before the view is destroyed.
     */
    private Timer timer;
    /**
     * Context of the container view, taken in onCreateView; the spinner adapter and the alert
     * dialog are built with it, while file access goes through myContext instead.
     */
    Context thiscontext;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    /**
     * Inflates the layout and binds every view before any listener or InitCorrection touches them;
     * the three calls at the end then fill the screen from shared state, set the translated labels
     * and start the once-a-second refresh.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_correction_page, container, false);
        thiscontext = container.getContext();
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
        myButtonCorrection1 = rootView.findViewById(R.id.buttonCorrection1);
        myButtonCorrection2 = rootView.findViewById(R.id.buttonCorrection2);
        myButtonCorrection33 = rootView.findViewById(R.id.buttonCorrection33);
        myTextBlockCorrection1 = rootView.findViewById(R.id.TextBlockCorrection1);
        myTextBlockMsgCorrection = rootView.findViewById(R.id.TextBlockMsgCorrection);
        myTextErrorMsgCorrection = rootView.findViewById(R.id.TextErrorMsgCorrection);
        myTextBlockCorrection11 = rootView.findViewById(R.id.TextBlockCorrection11);
        myTextBlockCorrection12 = rootView.findViewById(R.id.TextBlockCorrection12);
        myImageCorrection11 = rootView.findViewById(R.id.ImageCorrection11);
        myImageCorrection12 = rootView.findViewById(R.id.ImageCorrection12);
        myButton11 = rootView.findViewById(R.id.button11);
        myButton12 = rootView.findViewById(R.id.button12);
        myButton13 = rootView.findViewById(R.id.button13);
        myButton14 = rootView.findViewById(R.id.button14);
        myTextBlock10 = rootView.findViewById(R.id.TextBlock10);
        myTextBlock20 = rootView.findViewById(R.id.TextBlock20);
        myTextBlock21 = rootView.findViewById(R.id.TextBlock21);
        myTextBlock22 = rootView.findViewById(R.id.TextBlock22);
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

        // Each navigation button swaps content_frame for a new page and adds the swap to the back
        // stack, so Back returns to this screen, which is then rebuilt from the shared fields.
        myButton1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoginPage bFragment = new LoginPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                TablePage bFragment = new TablePage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButton3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                // With a loaded parcel the map is asked to draw it and to center on it, with the
                // center status reset to 0; with no points the map opens without centering.
                if (pcNumberOfPoints > 0) {
                    myMapCenterMode = true;
                    myParcelDrawCommand = true;
                    myMapCenterStatus = 0;
                } else {
                    myMapCenterMode = false;
                }
                MapsFragment bFragment = new MapsFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButton4.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Opens the map without parcel centering, whatever parcel is loaded.
                myMapCenterMode = false;
                MapsFragment bFragment = new MapsFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButton5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GnssreceiverPage bFragment = new GnssreceiverPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButton6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SettingsPage bFragment = new SettingsPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButton7.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MenuPage bFragment = new MenuPage();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButtonCorrection1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // When myPaymentDone is false the error text is shown and five action buttons are
                // disabled; displayMsgClearCorrection enables them again when the message clears
                // about five seconds later.
                if (myPaymentDone == false)
                {
                    myTextErrorMsgCorrection.setText(trPleaseLogin[myLanguageIndex]);
                    myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
                    myButton13.setEnabled(false);
                    myButton14.setEnabled(false);
                    myButtonCorrection33.setEnabled(false);
                    myButtonCorrection1.setEnabled(false);
                    myButtonCorrection2.setEnabled(false);
                    StartMsgClearCorrection();
                }
                else
                {
                    if (pcNumberOfPoints > 0)
                    {
                        // If gnNtripClientConnected or btDeviceConnected is false the user must
                        // confirm through a dialog first; with both true, correction starts at
                        // once.
                        if (gnNtripClientConnected == false | btDeviceConnected == false)
                        {
                            AlertDialogCorrection();
                        }
                        else
                        {
                            SetCorrectionOn();
                        }
                    }
                    else
                    {
                        // No points are loaded, so there is nothing to aim at: the target
                        // indicator is cleared and the no-parcel message shown.
                        myTargetCoordinateInd = false;
                        myTextErrorMsgCorrection.setText(trNoOpenLandParcel[myLanguageIndex]);
                        myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
                        StartMsgClearCorrection();
                    }
                }
            }
        });
        myButtonCorrection2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Turns correction off by clearing the status, the just-activated flag and the
                // target indicator, restoring the plain location icon on myButton4 and swapping
                // back to the off group of button, image and text. SetCorrectionOn and
                // InitCorrection make the opposite swap, so only one group is visible at a time.
                myCorrectionStatus = false;
                myCorrectionJustBeenActivated = false;
                myTargetCoordinateInd = false;
                myButton4.setBackgroundResource(R.drawable.icmylocation);
                myButtonCorrection2.setVisibility(View.INVISIBLE);
                myImageCorrection12.setVisibility(View.INVISIBLE);
                myTextBlockCorrection12.setVisibility(View.INVISIBLE);
                myButtonCorrection1.setVisibility(View.VISIBLE);
                myImageCorrection11.setVisibility(View.VISIBLE);
                myTextBlockCorrection11.setVisibility(View.VISIBLE);
                myTextBlockMsgCorrection.setText("");
            }
        });
        myButtonCorrection33.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Unlike myButton3, this asks the map to draw and center the parcel even when no
                // points are loaded.
                myParcelDrawCommand = true;
                myMapCenterMode = true;
                myMapCenterStatus = 0;
                MapsFragment bFragment = new MapsFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        myButton11.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                int indx;
                myTextBlockMsgCorrection.setText("");
                // pcParcelIndex is 1-based and wraps backwards: with 3 parcels, index 1 becomes 0
                // and then 3. With no parcels it stays 0 and the guarded block is skipped.
                pcParcelIndex--;
                if (pcParcelIndex < 1)
                {
                    pcParcelIndex = pcNumberOfParcels;
                }
                if (pcParcelIndex > 0)
                {
                    indx = pcParcelIndex - 1;
                    pcFileName = pcParcelNames[indx];
                    // This background is set on every selection change or clear, and myButton13
                    // replaces it with "#FAFAFA" when it opens the file.
                    myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    // Set before setSelection so the spinner listener skips the callback caused by
                    // this programmatic selection instead of repeating the work done here.
                    isSpinner11SelectionForbidden = true;
                    mySpinnerParcel11.setSelection(indx);
                }
            }
        });
        myButton12.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                int indx;
                myTextBlockMsgCorrection.setText("");
                // Wraps forwards: with 3 parcels, index 3 becomes 4 and then 1.
                pcParcelIndex++;
                if (pcParcelIndex > pcNumberOfParcels)
                {
                    pcParcelIndex = 1;
                }
                if (pcParcelIndex > 0)
                {
                    indx = pcParcelIndex - 1;
                    pcFileName = pcParcelNames[indx];
                    myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    isSpinner11SelectionForbidden = true;
                    mySpinnerParcel11.setSelection(indx);
                }
            }
        });
        mySpinnerParcel11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A pending programmatic selection is consumed once and ignored; clearing the flag
                // lets the next selection made by the user be handled.
                if (isSpinner11SelectionForbidden == true)
                {
                    isSpinner11SelectionForbidden = false;
                    return;
                }
                myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
                // Spinner positions are 0-based while pcParcelIndex is 1-based, so position 2
                // gives index 3 and the name pcParcelNames[2]. The file is only chosen here; it is
                // read when myButton13 is pressed.
                pcParcelIndex = position + 1;
                pcFileName = pcParcelNames[pcParcelIndex - 1];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        myButton13.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                int indx;
                // Opening needs myPaymentDone; on refusal the message clears itself after about
                // five seconds, but no buttons are disabled on this path.
                if (myPaymentDone == false)
                {
                    myTextErrorMsgCorrection.setText(trPleaseLogin[myLanguageIndex]);
                    myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
                    StartMsgClearCorrection();
                    return;
                }
                myTextBlockMsgCorrection.setText("");
                // The file name is taken from the selected index; with index 0 whatever pcFileName
                // already holds is read.
                if (pcParcelIndex > 0)
                {
                    indx = pcParcelIndex - 1;
                    pcFileName = pcParcelNames[indx];
                    myInternalFileName = pcFileName;
                }
                myTextBox11.setBackgroundColor(Color.parseColor("#FAFAFA"));
                ReadParcelFile();
            }
        });
        myButton14.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Resets the loaded parcel to no points at point 1, with empty point rows and
                // names, zero counters for the qu and dc point and parcel sets, and no parcel
                // drawing. The parcel name list and the spinner are left as they are.
                pcNumberOfPoints = 0;
                pcPointIndex = 1;
                myTextBox20.setText("1");
                myTextBox21.setText("");
                myTextBox22.setText("");
                myTextBoxx20.setText("");
                myTextBoxx21.setText("");
                myTextBoxx22.setText("");
                pcNewFileName = "";
                myInternalFileName = "";
                myTextBlock21.setText(crsCoordinateName1[crsIndex]);
                myTextBlock22.setText(crsCoordinateName2[crsIndex]);
                myTextBlockMsgCorrection.setText("");
                myTextBlockParcelDistance.setText("");
                quNumberOfPoints = 0;
                pcFileName = "";
                dcNumberOfParcels = 0;
                dcParcelIndex = 0;
                myParcelDrawCommand = false;
                myTextBox11.setBackgroundColor(Color.parseColor("#D3D3D3"));
            }
        });
        myButton21.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                String mystr1;
                DecimalFormat df2 = new DecimalFormat("#.000000");
                // The labels go back to the current CRS names because myButton23 may have replaced
                // them with those of entry 0.
                myTextBlock21.setText(crsCoordinateName1[crsIndex]);
                myTextBlock22.setText(crsCoordinateName2[crsIndex]);
                myTextBlockMsgCorrection.setText("");
                if (pcNumberOfPoints > 0) {
                    // Steps back one point and stops at 1 rather than wrapping; point 1 has no
                    // predecessor, so the previous-point row is emptied.
                    pcPointIndex--;
                    if (pcPointIndex <= 0)
                    {
                        pcPointIndex = 1;
                    }
                    mystr1 = String.format("%1d", pcPointIndex);
                    myTextBox20.setText(mystr1);
                    // The top row shows the current point's stored coordinate texts and the Boxx
                    // row the point before it, so pcCoordinateTx1[pcPointIndex - 2] is read only
                    // when the index is above 1.
                    mystr1 = pcCoordinateTx1[pcPointIndex - 1];
                    myTextBox21.setText(mystr1);
                    mystr1 = pcCoordinateTx2[pcPointIndex - 1];
                    myTextBox22.setText(mystr1);
                    if (pcPointIndex > 1) {
                        mystr1 = String.format("%1d", pcPointIndex - 1);
                        myTextBoxx20.setText(mystr1);
                        mystr1 = pcCoordinateTx1[pcPointIndex - 2];
                        myTextBoxx21.setText(mystr1);
                        mystr1 = pcCoordinateTx2[pcPointIndex - 2];
                        myTextBoxx22.setText(mystr1);
                    } else {
                        myTextBoxx20.setText("");
                        myTextBoxx21.setText("");
                        myTextBoxx22.setText("");
                    }
                    // Makes the newly shown point the navigation target.
                    SetNewTargetPoint();
                }
            }
        });
        myButton22.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String mystr1;
                DecimalFormat df2 = new DecimalFormat("#.000000");
                myTextBlockMsgCorrection.setText("");
                myTextBlock21.setText(crsCoordinateName1[crsIndex]);
                myTextBlock22.setText(crsCoordinateName2[crsIndex]);
                if (pcNumberOfPoints > 0) {
                    // Steps forward and stops at the last point: with 5 points, index 5 stays 5.
                    pcPointIndex++;
                    if (pcPointIndex > pcNumberOfPoints) {
                        pcPointIndex = pcNumberOfPoints;
                    }
                    mystr1 = String.format("%1d", pcPointIndex);
                    myTextBox20.setText(mystr1);
                    mystr1 = pcCoordinateTx1[pcPointIndex - 1];
                    myTextBox21.setText(mystr1);
                    mystr1 = pcCoordinateTx2[pcPointIndex - 1];
                    myTextBox22.setText(mystr1);
                    if (pcPointIndex > 1) {
                        mystr1 = String.format("%1d", pcPointIndex - 1);
                        myTextBoxx20.setText(mystr1);
                        mystr1 = pcCoordinateTx1[pcPointIndex - 2];
                        myTextBoxx21.setText(mystr1);
                        mystr1 = pcCoordinateTx2[pcPointIndex - 2];
                        myTextBoxx22.setText(mystr1);
                    } else {
                        myTextBoxx20.setText("");
                        myTextBoxx21.setText("");
                        myTextBoxx22.setText("");
                    }
                    SetNewTargetPoint();
                }
            }
        });
        myButton23.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                String myst1, myst2;
                DecimalFormat df2 = new DecimalFormat("#.000000");
                // The format toggle is refused, with the login message, once the current time is
                // past dtenddate.
                myDateTime = Calendar.getInstance();
                Boolean isAfter = myDateTime.after(dtenddate);
                if (isAfter == true)
                {
                    myTextErrorMsgCorrection.setText(trPleaseLogin[myLanguageIndex]);
                    myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
                    StartMsgClearCorrection();
                    return;
                }
                // Guards against an index beyond the loaded points; with no points (count 0, index
                // 1) nothing is shown.
                if (pcPointIndex <= pcNumberOfPoints)
                {
                    myTextBlock21.setText(crsCoordinateName1[0]);
                    myTextBlock22.setText(crsCoordinateName2[0]);
                    // isGpsDecFormat flips on each press. True leads to decimal degrees with six
                    // decimals and leaves the flag false; false leads to deg:min:sec and leaves it
                    // true. For latitude 45.51 the two views are "45.510000" and "45:30:36.00".
                    // Box21 receives the longitude and Box22 the latitude, under the labels of
                    // entry 0.
                    if (isGpsDecFormat == true)
                    {
                        isGpsDecFormat = false;
                        myst1 = df2.format(pcLatitude[pcPointIndex - 1]);
                        myst2 = df2.format(pcLongitude[pcPointIndex - 1]);
                        myTextBox21.setText(myst2);
                        myTextBox22.setText(myst1);
                    } else
                    {
                        isGpsDecFormat = true;
                        myst1 = ConvertGpsDecToGpsClockFormat(pcLatitude[pcPointIndex - 1]);
                        myst2 = ConvertGpsDecToGpsClockFormat(pcLongitude[pcPointIndex - 1]);
                        myTextBox21.setText(myst2);
                        myTextBox22.setText(myst1);
                    }
                }
            }
        });
        InitCorrection();
        SetLanguageText();
        StartLocationServiceTimer();
        return rootView;
    }
    /**
     * Stops the refresh timer so its task no longer posts updates for views that have been
     * destroyed.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        timer.cancel();
    }
    /**
     * Restores the screen from shared state each time the view is created: position line, CRS
     * labels, folder and file lists, parcel spinner, point rows and the visible correction group.
     */
    private void InitCorrection()
    {
        String mystr1, mystr2;
        // Until a first fix arrives, the data line shows a wait message. Afterwards it uses the
        // same layout as CheckNewCoordinates: "(longitude;latitude)[accuracy m]{satellites}speed
        // m/s source".
        if (myFirstGpsCoordinatesArrived == false)
        {
            myTextBlockData.setText(trWaitForGps[myLanguageIndex]);
        }
        else
        {
            mystr1 = "(" + myShowTxLongitude + ";" + myShowTxLatitude + ")[" + myShowTxAccuracy + "m]{" + txNumberOfSatellites + "}" + myShowTxSpeedms + "m/s" + " " + myShowTxSource;
            myTextBlockData.setText(mystr1);
        }
        mystr1 = crsCountry[myLanguageIndex][crsIndex] + ", " + crsId[crsIndex];
        myTextBlock23.setText(mystr1);
        myTextBlock21.setText(crsCoordinateName1[crsIndex]);
        myTextBlock22.setText(crsCoordinateName2[crsIndex]);
        // The folder is created before the scans so they list an existing directory on a first
        // run.
        CreateInternalFolder();
        PopulateIntFileArray();
        PopulateParcelArray();
        // PopulateParcelList rescans the folder itself and also selects the last parsed file, or
        // the first name, setting pcParcelIndex before it is used below.
        PopulateParcelList();
        mystr1 = trNumberOfParcels[myLanguageIndex];
        mystr1 += "=" + Integer.toString(pcNumberOfParcels);
        myTextBlockMsgCorrection.setText(mystr1);
        mystr1 = "#.00";
        DecimalFormat df2 = new DecimalFormat(mystr1);
        mystr2 = "#.0";
        DecimalFormat df1 = new DecimalFormat(mystr2);
        mystr1 = "#";
        DecimalFormat df0 = new DecimalFormat(mystr1);
        // The point rows read pcCoordinateTx1[pcPointIndex - 1], so the index is kept at 1 or
        // above.
        if (pcPointIndex < 1) {
            pcPointIndex = 1;
        }
        if (pcNumberOfParcels > 0)
        {
            if (pcParcelIndex > 0)
            {
                // Restores the spinner position without the listener acting on it, and derives the
                // file name again from the index.
                isSpinner11SelectionForbidden = true;
                mySpinnerParcel11.setSelection(pcParcelIndex - 1);
                pcFileName = pcParcelNames[pcParcelIndex - 1];
            }
            if (pcNumberOfPoints > 0)
            {
                // An index past the last point, such as 6 with 5 points, shows the number with
                // empty coordinates and point 5 in the previous row, so no entry beyond the loaded
                // points is read.
                if (pcPointIndex > pcNumberOfPoints)
                {
                    mystr1 = String.format("%1d", pcPointIndex);
                    myTextBox20.setText(mystr1);
                    myTextBox22.setText("");
                    myTextBox21.setText("");
                    if (pcPointIndex > 1)
                    {
                        mystr1 = String.format("%1d", pcPointIndex - 1);
                        myTextBoxx20.setText(mystr1);
                        mystr1 = pcCoordinateTx1[pcPointIndex - 2];
                        myTextBoxx21.setText(mystr1);
                        mystr1 = pcCoordinateTx2[pcPointIndex - 2];
                        myTextBoxx22.setText(mystr1);
                    } else {
                        myTextBoxx20.setText("");
                        myTextBoxx21.setText("");
                        myTextBoxx22.setText("");
                    }
                } else
                {
                    mystr1 = String.format("%1d", pcPointIndex);
                    myTextBox20.setText(mystr1);
                    mystr1 = pcCoordinateTx1[pcPointIndex - 1];
                    myTextBox21.setText(mystr1);
                    mystr1 = pcCoordinateTx2[pcPointIndex - 1];
                    myTextBox22.setText(mystr1);
                    if (pcPointIndex > 1)
                    {
                        mystr1 = String.format("%1d", pcPointIndex - 1);
                        myTextBoxx20.setText(mystr1);
                        mystr1 = pcCoordinateTx1[pcPointIndex - 2];
                        myTextBoxx21.setText(mystr1);
                        mystr1 = pcCoordinateTx2[pcPointIndex - 2];
                        myTextBoxx22.setText(mystr1);
                    } else {
                        myTextBoxx20.setText("");
                        myTextBoxx21.setText("");
                        myTextBoxx22.setText("");
                    }
                }
            } else
            {
                // Parcels exist but none is loaded, so the rows are emptied and point 1 is shown.
                pcPointIndex = 1;
                mystr1 = String.format("%1d", pcPointIndex);
                myTextBox20.setText(mystr1);
                myTextBox21.setText("");
                myTextBox22.setText("");
                myTextBoxx20.setText("");
                myTextBoxx21.setText("");
                myTextBoxx22.setText("");
            }
        } else
        {
            // With no parcel files only the point number is set, and building the list again
            // leaves the count at 0.
            pcPointIndex = 1;
            mystr1 = String.format("%1d", pcPointIndex);
            myTextBox20.setText(mystr1);
            PopulateParcelList();
        }
        // Shows the on or off group according to the stored status, so correction started on an
        // earlier visit is still shown as on.
        if(myCorrectionStatus == true)
        {
            myButtonCorrection1.setVisibility(View.INVISIBLE);
            myImageCorrection11.setVisibility(View.INVISIBLE);
            myTextBlockCorrection11.setVisibility(View.INVISIBLE);
            myButtonCorrection2.setVisibility(View.VISIBLE);
            myImageCorrection12.setVisibility(View.VISIBLE);
            myTextBlockCorrection12.setVisibility(View.VISIBLE);
        }
        else
        {
            myButtonCorrection2.setVisibility(View.INVISIBLE);
            myImageCorrection12.setVisibility(View.INVISIBLE);
            myTextBlockCorrection12.setVisibility(View.INVISIBLE);
            myButtonCorrection1.setVisibility(View.VISIBLE);
            myImageCorrection11.setVisibility(View.VISIBLE);
            myTextBlockCorrection11.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Each translated text array is indexed by myLanguageIndex, and the coordinate labels and CRS
     * line by crsIndex; this runs after InitCorrection and sets those labels again.
     */
    private void SetLanguageText()
    {
        String mystr1;
        myButton1.setTooltipText(trLogin[myLanguageIndex]);
        myButton2.setTooltipText(trLandParcelData[myLanguageIndex]);
        myButton3.setTooltipText(trMyParcel[myLanguageIndex]);
        myButton4.setTooltipText(trMyLocation[myLanguageIndex]);
        myButton5.setTooltipText(trMapType[myLanguageIndex]);
        myButton6.setTooltipText(trSettings[myLanguageIndex]);
        myButton7.setTooltipText(trMenu[myLanguageIndex]);
        myTextBlockCorrection1.setText(trCorrectionInfo[myLanguageIndex]);
        myTextBlockCorrection11.setText(trCorrectionOFF[myLanguageIndex]);
        myTextBlockCorrection12.setText(trCorrectionON[myLanguageIndex]);
        myButtonCorrection1.setText(trStartCorrection[myLanguageIndex]);
        myButtonCorrection2.setText(trStopCorrection[myLanguageIndex]);
        myButtonCorrection33.setText(trContinueToMaps[myLanguageIndex]);
        myTextBlock10.setText(trParcelList[myLanguageIndex]);
        myTextBlock20.setText(trPoint[myLanguageIndex]);
        myTextBlock21.setText(crsCoordinateName1[crsIndex]);
        myTextBlock22.setText(crsCoordinateName2[crsIndex]);
        mystr1 = crsCountry[myLanguageIndex][crsIndex] + ", " + crsId[crsIndex];
        myTextBlock23.setText(mystr1);
        myButton13.setText(trOpen[myLanguageIndex]);
        myButton14.setText(trClear[myLanguageIndex]);
    }
    /**
     * The TimerTask runs on the Timer's own thread, first after 2000 ms and then every 1000 ms,
     * and does nothing until the first-fix flag is set. View updates are handed to the main thread
     * through displayServiceTimer, because Android views may only be changed there.
     */
    private void StartLocationServiceTimer()
    {
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                if (myFirstGpsCoordinatesArrived == true)
                {
                    displayServiceTimer();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 2000, 1000);
    }
    private void displayServiceTimer()
    {
        // A Handler on the main looper queues CheckNewCoordinates on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                CheckNewCoordinates();
            }
        });
    }
    /**
     * Refreshes the distance to the target point, the tracked route length and the position line
     * on every timer tick.
     */
    private void CheckNewCoordinates()
    {
        String mystr1;
        DisplayParcelDistance();
        DisplayRouteDistance();
        mystr1 = "(" + myShowTxLongitude + ";" + myShowTxLatitude + ")[" + myShowTxAccuracy + "m]{" + txNumberOfSatellites + "}" + myShowTxSpeedms + "m/s" + " " + myShowTxSource;
        myTextBlockData.setText(mystr1);
    }
    /**
     * Shows the great-circle distance from the current parcel point to the shown position, in red
     * when quNumberOfPoints is above 1 and in cyan otherwise. Below 1000 it is written in metres,
     * and otherwise in km, both with "#.0": 850.27 m gives "850.3m", 1234.5 m gives "1.2km" and
     * 0.4 m gives ".4m", since the pattern has no leading zero.
     */
    private void DisplayParcelDistance()
    {
        String mystr1;
        double d1;
        DecimalFormat df0 = new DecimalFormat("#.0");
        if (pcNumberOfPoints > 0)
        {
            d1 = HaversineInMeter(pcLatitude[pcPointIndex - 1], pcLongitude[pcPointIndex - 1], myShowLatitude, myShowLongitude);
            if (quNumberOfPoints > 1)
            {
                myTextBlockParcelDistance.setTextColor(Color.RED);
            } else
            {
                myTextBlockParcelDistance.setTextColor(Color.CYAN);
            }
            if (d1 < 1000) {
                mystr1 = df0.format(d1);
                mystr1 += "m";
                myTextBlockParcelDistance.setText(mystr1);
            } else {
                d1 /= 1000;
                mystr1 = df0.format(d1);
                mystr1 += "km";
                myTextBlockParcelDistance.setText(mystr1);
            }
        } else {
            myTextBlockParcelDistance.setText("");
        }
    }
    private void DisplayRouteDistance()
    {
        String mystr1, mystr2;
        double d1;
        mystr2 = "";
        DecimalFormat df0 = new DecimalFormat("#.0");
        // The route length is shown only while myTrackingStatus is 1; otherwise the text is
        // emptied.
        if (myTrackingStatus == 1)
        {
            // Below 1000 m the length is written with one decimal in metres, below 10000 m with
            // two decimals in km and above that with one decimal in km: 2346 m gives " 2.35km" and
            // 12345 m gives " 12.3km".
            if (myRouteDistance < 1000)
            {
                mystr2 = " " + df0.format(myRouteDistance) + "m";
            } else
            {
                d1 = myRouteDistance / 1000;
                mystr1 = "#.00";
                DecimalFormat df1 = new DecimalFormat(mystr1);
                if (myRouteDistance < 10000)
                {
                    mystr2 = " " + df1.format(d1) + "km";
                } else {
                    mystr2 = " " + df0.format(d1) + "km";
                }
            }
        }
        myTextBlockRouteDistance.setText(mystr2);
    }
    /**
     * Haversine distance: degree values are multiplied by π/180, a = sin²(Δlat/2) +
     * cos(lat1)·cos(lat2)·sin²(Δlon/2) and the central angle is 2·atan2(√a, √(1−a)), which is then
     * scaled by the radius. One degree of latitude along a meridian gives 0.0174533 × 6378137 ≈
     * 111319 m.
     */
    private double HaversineInMeter(double lat1, double lon1, double lat2, double lon2)
    {
        double d1, d2, r1, r2, r3, r4, r5, r6, r7;
        d1 = (lat2 - lat1) * 0.017453292519943295;
        d2 = (lon2 - lon1) * 0.017453292519943295;
        r1 = lat1 * 0.017453292519943295;
        r2 = lat2 * 0.017453292519943295;
        r3 = Math.sin(d1 / 2);
        r3 = r3 * r3;
        r4 = Math.sin(d2 / 2);
        r4 = r4 * r4;
        r5 = Math.cos(r1);
        r6 = Math.cos(r2);
        r7 = r3 + r5 * r6 * r4;
        r3 = Math.sqrt(r7);
        r4 = Math.sqrt(1 - r7);
        r5 = 2 * Math.atan2(r3, r4);
        // earth radius 6378.137 km, result in meters
        r6 = r5 * 6378.137 * 1000;
        return r6;
    }
    /**
     * Each call starts its own Timer and resets the shared counter. The task ticks at 1 s, 2 s and
     * so on; at the fifth tick the counter exceeds 4, so the timer stops itself and the message is
     * cleared about five seconds after the call.
     */
    private void StartMsgClearCorrection()
    {
        myMsgElapsed = 0;
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                myMsgElapsed++;
                if (myMsgElapsed > 4)
                {
                    timer.cancel();
                    displayMsgClearCorrection();
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }
    /**
     * Runs on the main thread because the timer thread may not touch views. It hides and empties
     * the error text and re-enables the five buttons that the myPaymentDone check in
     * myButtonCorrection1 disables.
     */
    private void displayMsgClearCorrection()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run()
            {
                myTextErrorMsgCorrection.setVisibility(View.INVISIBLE);
                myTextErrorMsgCorrection.setText("");
                myButton13.setEnabled(true);
                myButton14.setEnabled(true);
                myButtonCorrection33.setEnabled(true);
                myButtonCorrection1.setEnabled(true);
                myButtonCorrection2.setEnabled(true);
            }
        });
    }
    /**
     * Runs Convert on a new ConvertCrsToLatLon and returns crsIndok; ParseFileText sets the line's
     * coordinate fields before calling this and reads pcLineLatitude and pcLineLongitude after it.
     */
    private Boolean ConvertCrsToGps()
    {
        Boolean isOk = true;
        new ConvertCrsToLatLon().Convert();
        isOk = crsIndok;
        return isOk;
    }
    /**
     * Parses a line's two coordinate texts into pcLineFieldCoordinate1 and pcLineFieldCoordinate2.
     * Both must be non-empty, and after commas become dots each may contain only digits, ',', '-',
     * '.', space or ':'. For example, "45,5" and "19,25" give 45.5 and 19.25 and return true.
     */
    private Boolean ParseCoordinateText(String myst1, String myst2)
    {
        Boolean inok = false;
        Boolean inok1, inok2, inok3;
        String mystr5, mystr6, mystr7;
        int p, q, s, pst;
        p = myst1.length();
        q = myst2.length();
        if (p > 0 & q > 0) {
            mystr5 = "";
            mystr6 = "";
            for (s = 0; s < p; s++)
            {
                pst = s + 1;
                mystr7 = myst1.substring(s, pst);
                if (mystr7.equals(",")) {
                    mystr7 = ".";
                }
                mystr5 += mystr7;
            }
            for (s = 0; s < q; s++)
            {
                pst = s + 1;
                mystr7 = myst2.substring(s, pst);
                if (mystr7.equals(",")) {
                    mystr7 = ".";
                }
                mystr6 += mystr7;
            }
            inok = CheckLetters5(mystr5);
            inok1 = CheckLetters5(mystr6);
            inok2 = CheckLetters9(mystr5);
            inok3 = CheckLetters9(mystr6);
            // both values in deg:min:sec notation
            if (inok2 & inok3)
            {
                // In this branch the result rests on the character checks alone, because
                // ConvertGpsTimeToDecFormat returns 1000 instead of failing on a bad field.
                if (inok2 & inok)
                {
                    pcLineFieldCoordinate1 = ConvertGpsTimeToDecFormat(mystr5);
                }
                if (inok1 & inok3)
                {
                    pcLineFieldCoordinate2 = ConvertGpsTimeToDecFormat(mystr6);
                }
            } else
            {
                // If only one text contains ':', both go through parseDouble, so "45:30" throws
                // there and that side fails.
                if (inok == true) {
                    try {
                        pcLineFieldCoordinate1 = Double.parseDouble(mystr5);
                    } catch (Exception exp1) {
                        inok = false;
                    }
                }
                if (inok1 == true) {
                    try {
                        pcLineFieldCoordinate2 = Double.parseDouble(mystr6);
                    } catch (Exception exp1) {
                        inok1 = false;
                    }
                }
            }
            // True only when both sides passed; a side that failed keeps the value its field held
            // from an earlier line.
            inok = inok & inok1;
        }
        return inok;
    }
    /**
     * Turns each '!' line marker back into a newline, the reverse of the markers that
     * ReadParcelFile and ReplaceCrLf insert.
     */
    private String ReplaceExm(String myst)
    {
        String result;
        String mystr12, mystr13;
        int r, s, j;
        r = myst.length();
        mystr13 = "";
        for (s = 0; s < r; s++)
        {
            j = s + 1;
            mystr12 = myst.substring(s, j);
            if (mystr12.equals("!")) {
                mystr12 = "\n";
            }
            mystr13 += mystr12;
        }
        result = mystr13;
        return result;
    }
    /**
     * Turns line ends into '!' markers and makes sure the text ends with one. As the loop runs,
     * each '\r' and each '\n' becomes a '!', so "a;b\r\nc;d" gives "a;b!!c;d!". The input must not
     * be empty, because the last character is read at length − 1; ParseFileText calls this only
     * for non-empty text.
     */
    private String ReplaceCrLf(String myst)
    {
        String result;
        String myst2;
        String mystr2, mystr3, mystr12, mystr13;
        int r, s, s1, j, textlen;
        textlen = myst.length();
        r = textlen;
        s1 = 0;
        mystr13 = "";
        for (s = 0; s < r; s++)
        {
            j = s + 1;
            mystr12 = myst.substring(s, j);
            if (mystr12.equals("\r"))
            {
                mystr12 = "!";
            }
            if (mystr12.equals("\n"))
            {
                if (s1 == 1)
                {
                    myst2 = " ";
                } else
                {
                    myst2 = "!";
                }
                mystr12 = myst2;
            }
            mystr13 += mystr12;
            s1 = 0;
            if (mystr12.equals("\r"))
            {
                s1 = 1;
            }
        }
        myst = mystr13;
        textlen = myst.length();
        r = textlen - 1;
        mystr2 = myst.substring(r, textlen);
        if (mystr2.equals("!"))
        {
            mystr3 = "";
        } else
        {
            mystr3 = "!";
        }
        result = myst + mystr3;
        return result;
    }
    /**
     * Makes the same '!' replacement as ReplaceCrLf. If the text then ends in '!', the last two
     * characters are cut instead of a marker being added: "a\r\n" becomes "a!!" and then "a". Text
     * without a final '!' is returned whole.
     */
    private String ReplaceCrLf2(String myst)
    {
        String result;
        String myst2;
        String mystr2, mystr12, mystr13;
        int r, s, s1, j, textlen;
        textlen = myst.length();
        r = textlen;
        s1 = 0;
        mystr13 = "";
        for (s = 0; s < r; s++)
        {
            j = s + 1;
            mystr12 = myst.substring(s, j);
            if (mystr12.equals("\r"))
            {
                mystr12 = "!";
            }
            if (mystr12.equals("\n"))
            {
                if (s1 == 1)
                {
                    myst2 = " ";
                } else
                {
                    myst2 = "!";
                }
                mystr12 = myst2;
            }
            mystr13 += mystr12;
            s1 = 0;
            if (mystr12.equals("\r"))
            {
                s1 = 1;
            }
        }
        myst = mystr13;
        textlen = myst.length();
        r = textlen - 1;
        mystr2 = myst.substring(r, textlen);
        if (mystr2.equals("!"))
        {
            textlen -= 2;
        }
        myst = myst.substring(0, textlen);
        result = myst;
        return result;
    }
    /**
     * Turns decimal commas into dots so Double.parseDouble accepts them: "45,51" becomes "45.51".
     */
    private String ReplaceComma(String myst)
    {
        String result;
        String mystr12, mystr13;
        int r, s, j;
        r = myst.length();
        mystr13 = "";
        for (s = 0; s < r; s++)
        {
            j = s + 1;
            mystr12 = myst.substring(s, j);
            if (mystr12.equals(","))
            {
                mystr12 = ".";
            }
            mystr13 += mystr12;
        }
        result = mystr13;
        return result;
    }
    /**
     * True only for non-empty text made of ASCII letters, digits and '_' (codes 65–90, 97–122,
     * 48–57 and 95). The scan stops at the first other character, so "Plot_1" passes and "Plot 1"
     * fails at the space.
     */
    private Boolean CheckLetters1(String myst)
    {
        boolean isOk;
        boolean isLetterAZ, isLetteraz, isLetter09, isLetterp;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isOk = false;
            isLetterAZ = aux1[0] >= 65 & aux1[0] <= 90;
            isLetteraz = aux1[0] >= 97 & aux1[0] <= 122;
            isLetter09 = aux1[0] >= 48 & aux1[0] <= 57;
            isLetterp = aux1[0] == 95;
            if (isLetterAZ == true) {
                isOk = true;
            }
            if (isLetteraz == true) {
                isOk = true;
            }
            if (isLetter09 == true) {
                isOk = true;
            }
            if (isLetterp == true) {
                isOk = true;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * Like CheckLetters1 but without '_': non-empty text of ASCII letters and digits only.
     */
    private Boolean CheckLetters2(String myst)
    {
        boolean isOk;
        boolean isLetterAZ, isLetteraz, isLetter09;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isOk = false;
            isLetterAZ = aux1[0] >= 65 & aux1[0] <= 90;
            isLetteraz = aux1[0] >= 97 & aux1[0] <= 122;
            isLetter09 = aux1[0] <= 57 & aux1[0] >= 48;
            if (isLetterAZ == true) {
                isOk = true;
            }
            if (isLetteraz == true) {
                isOk = true;
            }
            if (isLetter09 == true) {
                isOk = true;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * The reverse kind of check: true unless the text contains '&', '#', '%', '?' or '$' (codes
     * 38, 35, 37, 63 and 36); empty text passes.
     */
    private Boolean CheckLetters3(String myst)
    {
        boolean isOk;
        boolean isLetter2;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = true;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isLetter2 = aux1[0] == 38;
            if (isLetter2 == true) {
                isOk = false;
            }
            isLetter2 = aux1[0] == 35;
            if (isLetter2 == true) {
                isOk = false;
            }
            isLetter2 = aux1[0] == 37;
            if (isLetter2 == true) {
                isOk = false;
            }
            isLetter2 = aux1[0] == 63;
            if (isLetter2 == true) {
                isOk = false;
            }
            isLetter2 = aux1[0] == 36;
            if (isLetter2 == true) {
                isOk = false;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * Whole-body check used by ParseFileText: non-empty text of digits plus '!', ';', ',', '-',
     * '.', ':' and space (codes 33, 59, 44, 45, 46, 58 and 32). These are the characters of point
     * lines and their '!' markers.
     */
    private Boolean CheckLetters4(String myst)
    {
        boolean isOk;
        boolean isLetter2;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isOk = false;
            isLetter2 = aux1[0] >= 48 & aux1[0] <= 57;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 33;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 59;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 44;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 45;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 46;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 58;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 32;
            if (isLetter2 == true) {
                isOk = true;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * Per-coordinate check used by ParseCoordinateText: only digits, ',', '-', '.', space and ':'
     * are allowed, so decimal and deg:min:sec forms pass and "45.5N" fails.
     */
    private Boolean CheckLetters5(String myst)
    {
        boolean isOk;
        boolean isLetter2;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isOk = false;
            isLetter2 = aux1[0] >= 48 & aux1[0] <= 57;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 44;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 45;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 46;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 32;
            if (isLetter2 == true) {
                isOk = true;
            }
            isLetter2 = aux1[0] == 58;
            if (isLetter2 == true) {
                isOk = true;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * True for non-empty text of ASCII letters, digits, '-', '.' and '@' (codes 45, 46 and 64).
     */
    private Boolean CheckLetters6(String myst)
    {
        boolean isOk;
        boolean isLetterAZ, isLetteraz, isLetter09, isLetter;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isOk = false;
            isLetterAZ = aux1[0] >= 65 & aux1[0] <= 90;
            isLetteraz = aux1[0] >= 97 & aux1[0] <= 122;
            isLetter09 = aux1[0] >= 48 & aux1[0] <= 57;
            isLetter = aux1[0] == 45;
            if (isLetterAZ == true) {
                isOk = true;
            }
            if (isLetteraz == true) {
                isOk = true;
            }
            if (isLetter09 == true) {
                isOk = true;
            }
            if (isLetter == true) {
                isOk = true;
            }
            isLetter = aux1[0] == 46;
            if (isLetter == true) {
                isOk = true;
            }
            isLetter = aux1[0] == 64;
            if (isLetter == true) {
                isOk = true;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * As CheckLetters6 but without '@'.
     */
    private Boolean CheckLetters7(String myst)
    {
        boolean isOk;
        boolean isLetterAZ, isLetteraz, isLetter09, isLetter;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isOk = false;
            isLetterAZ = aux1[0] >= 65 & aux1[0] <= 90;
            isLetteraz = aux1[0] >= 97 & aux1[0] <= 122;
            isLetter09 = aux1[0] >= 48 & aux1[0] <= 57;
            isLetter = aux1[0] == 45;
            if (isLetterAZ == true) {
                isOk = true;
            }
            if (isLetteraz == true) {
                isOk = true;
            }
            if (isLetter09 == true) {
                isOk = true;
            }
            if (isLetter == true) {
                isOk = true;
            }
            isLetter = aux1[0] == 46;
            if (isLetter == true) {
                isOk = true;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * True for non-empty text of ASCII letters only.
     */
    private Boolean CheckLetters8(String myst)
    {
        boolean isOk;
        boolean isLetterAZ, isLetteraz;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isOk = false;
            isLetterAZ = aux1[0] >= 65 & aux1[0] <= 90;
            isLetteraz = aux1[0] <= 122 & aux1[0] >= 97;
            if (isLetterAZ == true) {
                isOk = true;
            }
            if (isLetteraz == true) {
                isOk = true;
            }
            if (isOk == false) {
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * Unlike the others, this looks for one character: it returns true as soon as a ':' (code 58)
     * is found, which tells deg:min:sec text from decimal text; empty text gives false.
     */
    private Boolean CheckLetters9(String myst)
    {
        boolean isOk;
        boolean isLetter2;
        int i, j, k;
        String myst1, myst2;
        myst2 = myst;
        isOk = false;
        j = 0;
        k = myst2.length();
        if (j > k - 1) {
            return isOk;
        }
        while (j < k) {
            i = j + 1;
            myst1 = myst2.substring(j, i);
            char[] aux1 = myst1.toCharArray();
            isLetter2 = aux1[0] == 58;
            if (isLetter2 == true) {
                isOk = true;
                break;
            }
            j++;
        }
        return isOk;
    }
    /**
     * Turns "deg:min:sec" into decimal degrees. Example: "45:30:36" gives 45 + 30/60 + 36/3600 =
     * 45.51; with negative degrees the minutes and seconds are subtracted, so "-8:30:00" gives
     * -8.5. A ":" is appended so the last field is closed too, and fields after the third are
     * ignored. A missing or non-numeric field, or minutes or seconds of 60 or more, gives 1000,
     * which lies outside every latitude and longitude.
     */
    private double ConvertGpsTimeToDecFormat(String myst)
    {
        double result;
        int n, i, j, k;
        double d1, d2, d3;
        boolean inok;
        String mydat1, mydat2, mydat3, mystmp, myst1, myst2;
        int tmpTime;
        mydat1 = "";
        mydat2 = "";
        mydat3 = "";
        inok = true;
        mystmp = myst + ":";
        j = 0;
        tmpTime = 0;
        k = mystmp.length();
        // split "deg:min:sec" into its parts
        for (i = 0; i < k; i++) {
            n = i + 1;
            myst1 = mystmp.substring(i, n);
            if (myst1.equals(":"))
            {
                tmpTime += 1;
                // Each field is the text between the previous ':', or the start, and this one,
                // after which j moves past the colon. For example, "45:30:36:" yields "45", "30"
                // and "36".
                myst2 = mystmp.substring(j, i);
                if (tmpTime == 1) {
                    mydat1 = myst2;
                }
                if (tmpTime == 2) {
                    mydat2 = myst2;
                }
                if (tmpTime == 3) {
                    mydat3 = myst2;
                }
                j = n;
            }
        }
        d1 = 0;
        // Double.parseDouble ignores surrounding whitespace, so " 45 :30: 36" still parses.
        try {
            d1 = Double.parseDouble(mydat1);
        } catch (Exception exp1) {
            inok = false;
        }
        d2 = 0;
        try {
            d2 = Double.parseDouble(mydat2);
        } catch (Exception exp1) {
            inok = false;
        }
        d3 = 0;
        try {
            d3 = Double.parseDouble(mydat3);
        } catch (Exception exp1) {
            inok = false;
        }
        if (inok == true & d3 < 60 & d2 < 60) {
            // The sign is read from the text, not from d1, so "-0:30:00" gives -0.5 even though
            // its degrees parse as zero.
            result = mydat1.trim().startsWith("-") ? (d1 - d2 / 60 - d3 / 3600) : (d1 + d2 / 60 + d3 / 3600);
        } else {
            result = 1000;
        }
        return result;
    }
    /**
     * The inverse of ConvertGpsTimeToDecFormat. It works on the absolute value, takes whole
     * degrees and whole minutes by flooring, writes the remaining seconds with two decimals and
     * puts the sign back on the degrees. For example, 45.51 gives "45:30:36.00" and -8.5 gives
     * "-8:30:0.00".
     */
    private String ConvertGpsDecToGpsClockFormat(double dd1)
    {
        String result;
        double d1, d2, d3;
        String myst, myst1, myst2, myst3;
        d1 = Math.abs(dd1);
        d2 = Math.floor(d1);
        d1 = 60 * (d1 - d2);
        d3 = Math.floor(d1);
        DecimalFormat df2 = new DecimalFormat("0");
        DecimalFormat df1 = new DecimalFormat("0.00");
        if (dd1 < 0)
        {
            d2 *= -1;
        }
        myst1 = df2.format(d2);
        myst2 = df2.format(d3);
        d1 = 60 * (d1 - d3);
        myst3 = df1.format(d1);
        myst = myst1 + ":" + myst2 + ":" + myst3;
        result = myst;
        return result;
    }
    /**
     * Reads pcFileName + ".txt" from the internal folder and appends '!' to each line, so the line
     * ends that readLine drops are kept as markers. A missing folder or file, a read error or an
     * empty file all end in the does-not-exist message; otherwise the text goes to pcFileText and
     * then to ParseFileText.
     */
    private void ReadParcelFile()
    {
        Boolean myDone1 = false;
        BufferedReader reader;
        String myfname, mybuff1;
        myfname = pcFileName + ".txt";
        StringBuilder brecord = new StringBuilder();
        try {
            File tmpDr = new File(myContext.getFilesDir(), myInternalFolder);
            if (tmpDr.exists()) {
                File parcelFile = new File(tmpDr, myfname);
                try {
                    reader = new BufferedReader(new FileReader(parcelFile));
                    while ((mybuff1 = reader.readLine()) != null) {
                        mybuff1 += "!";
                        brecord.append(mybuff1);
                    }
                    reader.close();
                    myDone1 = true;
                } catch (IOException err) {
                }
            }
        } catch (Exception exp) {
        }
        long myfilelen = 0;
        if (myDone1 == true) {
            bufSBrecord = brecord.toString();
            myfilelen = bufSBrecord.length();
        }
        if (myDone1 & myfilelen > 0)
        {
            pcFileText = bufSBrecord;
            ParseFileText();
        } else
        {
            myTextErrorMsgCorrection.setText(trFileDoesNotExist[myLanguageIndex] + pcFileName);
            myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
            StartMsgClearCorrection();
        }
    }
    /**
     * Parses pcFileText. The first line must equal one of the first crsCurrentNumber CRS ids, and
     * each further line holds "coordinate1;coordinate2". For example, "X!1;2!3;4!" with X a known
     * id sets crsIndex, strips the header and yields "1","2" for point 1 and "3","4" for point 2,
     * each converted to latitude and longitude. A bad line rejects the whole file and resets the
     * point count to 0.
     */
    private void ParseFileText()
    {
        int q, r, s, j, k;
        DecimalFormat df6 = new DecimalFormat("#.000000");
        Boolean lineError = false;
        Boolean hasError = true;
        Boolean isCrsOk;
        Boolean isConvertOk;
        String mystr1, mystr2, mystr3, mystr7;
        q = pcFileText.length();
        pcNumberOfPoints = 0;
        pcPointIndex = 1;
        if (q > 0)
        {
            // ReplaceCrLf makes sure the text ends in '!', and ReplaceComma turns decimal commas
            // into dots before the character checks.
            mystr1 = ReplaceComma(ReplaceCrLf(pcFileText));
            r = mystr1.length();
            if (r > 2)
            {
                mystr2 = mystr1.substring(r - 1, r);
                mystr3 = mystr1.substring(r - 2, r - 1);
                // drop one of two trailing line ends
                if (mystr2.equals("!") & mystr3.equals("!"))
                {
                    mystr1 = mystr1.substring(0, r - 1);
                    r = mystr1.length();
                }
            } else
            {
                mystr3 = "";
            }
            // the first line holds the CRS id
            s = 0;
            // s stops at the first '!', so it equals the length of the header line.
            while (s < r && !mystr1.substring(s, s + 1).equals("!"))
            {
                s++;
            }
            // Text without any '!' has no header, so s becomes 0 and the file is reported as an
            // illegal format.
            if (s >= r)
            {
                s = 0;
            }
            isCrsOk = false;
            if (s > 0)
            {
                mystr2 = mystr1.substring(0, s);
                k = -1;
                for (j = 0; j < crsCurrentNumber; j++)
                {
                    if (crsId[j].equals(mystr2))
                    {
                        k = j;
                        break;
                    }
                }
                // An unknown id leaves crsIndex unchanged and isCrsOk false, which also leads to
                // the illegal-format message.
                if (k >= 0)
                {
                    crsIndex = k;
                    mystr2 = crsCountry[myLanguageIndex][crsIndex] + ", " + crsId[crsIndex];
                    myTextBlock23.setText(mystr2);
                    myTextBlock21.setText(crsCoordinateName1[crsIndex]);
                    myTextBlock22.setText(crsCoordinateName2[crsIndex]);
                    mystr1 = mystr1.substring(s + 1, r);
                    isCrsOk = true;
                }
                // crsSequenceIndex becomes the position of crsIndex in the current language's CRS
                // ordering, or 0 if it is not found. This also runs when the id was unknown, using
                // the old crsIndex.
                crsSequenceIndex = 0;
                for (j = 0; j < crsCurrentNumber; j++)
                {
                    if (crsSequence[myLanguageIndex][j] == crsIndex)
                    {
                        crsSequenceIndex = j;
                        break;
                    }
                }
            }
            if (isCrsOk == true)
            {
                // A body containing any other character is not parsed; hasError stays true and
                // isConvertOk is set true, which gives the generic parcel-file error.
                if (CheckLetters4(mystr1))
                {
                    // each point line: coordinate1;coordinate2!
                    q = mystr1.length();
                    // k marks the start of the field being read and moves past each ';' and '!'.
                    k = 0;
                    isConvertOk = true;
                    for (s = 0; s < q; s++)
                    {
                        j = s + 1;
                        mystr7 = mystr1.substring(s, j);
                        if (mystr7.equals(";"))
                        {
                            mystr3 = mystr1.substring(k, s);
                            pcNumberOfPoints++;
                            // Points beyond pcMaxNumberOfPoints are counted back out and reported,
                            // and their first coordinate text is not stored.
                            if (pcNumberOfPoints > pcMaxNumberOfPoints)
                            {
                                pcNumberOfPoints--;
                                mystr2 = String.format("%1d", pcMaxNumberOfPoints);
                                myTextBlockMsgCorrection.setText(" Error - max number of points " + mystr2);
                            } else
                            {
                                pcCoordinateTx1[pcNumberOfPoints - 1] = mystr3;
                            }
                            k = j;
                        }
                        if (mystr7.equals("!"))
                        {
                            // a line without ";" holds no point
                            if (mystr1.lastIndexOf(";", s) <= mystr1.lastIndexOf("!", s - 1))
                            {
                                lineError = true;
                                k = j;
                                continue;
                            }
                            // The text after the ';' is coordinate 2 of the point just counted.
                            // Both texts are kept for display and are also placed in
                            // pcLineFieldTx1 and pcLineFieldTx2 before parsing.
                            mystr2 = mystr1.substring(k, s);
                            pcCoordinateTx2[pcNumberOfPoints - 1] = mystr2;
                            pcLineFieldTx1 = mystr3;
                            pcLineFieldTx2 = mystr2;
                            if (ParseCoordinateText(mystr3, mystr2))
                            {
                                // A point counts only if both texts parse and the CRS conversion
                                // succeeds; its latitude and longitude then come from
                                // pcLineLatitude and pcLineLongitude.
                                isConvertOk = ConvertCrsToGps();
                                if (isConvertOk)
                                {
                                    pcLatitude[pcNumberOfPoints - 1] = pcLineLatitude;
                                    pcLongitude[pcNumberOfPoints - 1] = pcLineLongitude;
                                    k = j;
                                    continue;
                                }
                            }
                            // Either failure marks the file as bad, but parsing goes on, so
                            // isConvertOk ends as the result of the last conversion attempted.
                            lineError = true;
                            k = j;
                        }
                    }
                    // The first point is shown, and the file name is kept in pcNewFileName, which
                    // PopulateParcelList uses to select this file again later.
                    if (pcNumberOfPoints > 0)
                    {
                        pcPointIndex = 1;
                        mystr2 = String.format("%1d", pcPointIndex);
                        myTextBox20.setText(mystr2);
                        mystr2 = pcCoordinateTx1[pcPointIndex - 1];
                        myTextBox21.setText(mystr2);
                        mystr2 = pcCoordinateTx2[pcPointIndex - 1];
                        myTextBox22.setText(mystr2);
                        pcNewFileName = pcFileName;
                        myTextBlockMsgCorrection.setText("");
                    }
                    // pcPointIndex is 1 at this point, so the previous-point row is emptied.
                    if (pcPointIndex > 1) {
                        mystr2 = String.format("%1d", pcPointIndex - 1);
                        myTextBoxx20.setText(mystr2);
                        mystr2 = pcCoordinateTx1[pcPointIndex - 2];
                        myTextBoxx21.setText(mystr2);
                        mystr2 = pcCoordinateTx2[pcPointIndex - 2];
                        myTextBoxx22.setText(mystr2);
                    } else {
                        myTextBoxx20.setText("");
                        myTextBoxx21.setText("");
                        myTextBoxx22.setText("");
                    }
                    hasError = lineError;
                } else
                {
                    isConvertOk = true;
                }
                // A bad line discards all points. If the last conversion succeeded, the generic
                // error is shown; otherwise the point boxes are emptied and the out-of-range
                // message shows the last parsed coordinate values.
                if (hasError == true)
                {
                    pcNumberOfPoints = 0;
                    pcPointIndex = 1;
                    if (isConvertOk == true)
                    {
                        myTextErrorMsgCorrection.setText(trErrorParcelFile[myLanguageIndex]);
                        myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
                        StartMsgClearCorrection();
                    }
                    else
                    {
                        myTextBox20.setText("");
                        myTextBox21.setText("");
                        myTextBox22.setText("");
                        myTextErrorMsgCorrection.setText(trErrorGpsOutOfRange[myLanguageIndex] + " " + Double.toString(pcLineFieldCoordinate1) + ";" + Double.toString(pcLineFieldCoordinate2));
                        myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
                        StartMsgClearCorrection();
                    }
                }
            } else
            {
                myTextErrorMsgCorrection.setText(trIllegalFileFormat[myLanguageIndex] + pcFileName);
                myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
                StartMsgClearCorrection();
            }
        } else
        {
            myTextErrorMsgCorrection.setText(trFileIsEmpty[myLanguageIndex] + pcFileName);
            myTextErrorMsgCorrection.setVisibility(View.VISIBLE);
            StartMsgClearCorrection();
        }
    }
    /**
     * Rebuilds the parcel name list from a fresh folder scan, copying at most pcMaxNumberOfParcels
     * names. k is the 1-based position of pcNewFileName, or 1 if that name is not found, and
     * becomes the selected parcel. InitCorrection runs this before restoring the spinner, so
     * returning to this screen selects that file or the first name.
     */
    private void PopulateParcelList()
    {
        int i, k;
        String mystr1, mystr2, myst1;
        pcNumberOfParcels = 0;
        PopulateParcelArray();
        k = 1;
        if (myNumberOfParcelFiles > 0)
        {
            for (i = 0; i < myNumberOfParcelFiles; i++)
            {
                mystr1 = myFnParcelArray.get(i);
                if (pcNumberOfParcels < pcMaxNumberOfParcels)
                {
                    pcParcelNames[pcNumberOfParcels] = mystr1;
                    pcNumberOfParcels++;
                    if (mystr1.equals(pcNewFileName))
                    {
                        k = pcNumberOfParcels;
                    }
                }
            }
        }
        // With no parcels the spinner adapter is not replaced and the selection below is skipped.
        addItemsOnMySpinnerParcel11();
        mystr1 = String.format("%1d", pcNumberOfParcels);
        mystr2 = trNumberOfParcels[myLanguageIndex];
        mystr2 += "=";
        mystr2 += mystr1;
        myTextBlockMsgCorrection.setText(mystr2);
        if (pcNumberOfParcels > 0)
        {
            isSpinner11SelectionForbidden = true;
            mySpinnerParcel11.setSelection(k - 1);
            myst1 = pcParcelNames[k - 1];
            pcFileName = myst1;
            pcParcelIndex = k;
        }
    }
    /**
     * Lists the internal folder and keeps, without ".txt", the names longer than 4 characters that
     * end in ".txt", so "Field7.txt" gives "Field7". The list is re-sorted and recounted after
     * each file, so it is sorted when the loop ends. A folder that cannot be listed leaves the
     * count at 0 and the old list untouched.
     */
    private void PopulateParcelArray()
    {
        boolean isParcelFile;
        int myi, k;
        String myfname, mystr2, mystr6, mystr9;
        myNumberOfParcelFiles = 0;
        myFolderPath = myContext.getFilesDir().getAbsolutePath() + "/" + myInternalFolder;
        File internalFolder = new File(myFolderPath);
        File[] files = internalFolder.listFiles();
        if (files == null)
        {
            return;
        }

        myFnParcelArray.clear();
        for (File file : files)
        {
            myfname = file.getName();
            myi = myfname.length();
            if (myi > 4)
            {
                // "AB-" and "XY-" files are not parcels
                mystr9 = myfname.substring(0, 3);
                if (mystr9.equals("AB-") == true | mystr9.equals("XY-") == true)
                {
                    isParcelFile = false;
                }
                else
                {
                    isParcelFile = true;
                }
                k = myi - 4;
                mystr6 = myfname.substring(k, myi);
                if (mystr6.equals(".txt") & isParcelFile == true)
                {
                    mystr2 = myfname.substring(0, k);
                    myFnParcelArray.add(mystr2);
                }
            }
            Collections.sort(myFnParcelArray);
            myNumberOfParcelFiles = myFnParcelArray.size();
        }
    }
    /**
     * Collects, sorted and without extension, every ".txt" file whose name is longer than 6
     * characters, including the "AB-" and "XY-" files that the parcel list skips, and stores the
     * count in myNumberOfInternalFiles. If the folder cannot be listed it returns before clearing,
     * keeping the earlier list and count.
     */
    private void PopulateIntFileArray() {
        int myi, k;
        String myfname, mystr2, mystr6, mystr9;
        myFolderPath = myContext.getFilesDir().getAbsolutePath() + "/" + myInternalFolder;
        File internalFolder = new File(myFolderPath);
        File[] files = internalFolder.listFiles();
        if (files == null)
        {
            return;
        }
        myFnInternalFileArray.clear();
        for (File file : files) {
            myfname = file.getName();
            myi = myfname.length();
            if (myi > 6)
            {
                k = myi - 4;
                mystr6 = myfname.substring(k, myi);
                mystr2 = myfname.substring(0, k);
                k = 2;
                mystr9 = mystr2.substring(0, k);
                if (mystr6.equals(".txt"))
                {
                    myFnInternalFileArray.add(mystr2);
                }
            }
        }
        Collections.sort(myFnInternalFileArray);
        myNumberOfInternalFiles = myFnInternalFileArray.size();
    }
    /**
     * Fills the spinner with the first pcNumberOfParcels names through a new ArrayAdapter using
     * the standard Android item layouts; thiscontext must already have been set by onCreateView.
     */
    public void addItemsOnMySpinnerParcel11()
    {
        if (pcNumberOfParcels > 0) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < pcNumberOfParcels; i++) {
                list.add(pcParcelNames[i]);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(thiscontext, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mySpinnerParcel11.setAdapter(dataAdapter);
        }
    }
    /**
     * Creates the parcel folder under the app's files directory when it is missing and sets its
     * permission flags; an existing folder is left alone.
     */
    private void CreateInternalFolder() {
        File myroot = new File(myContext.getFilesDir(), myInternalFolder);
        String myRecordDir = myroot.getName();
        if (!myroot.exists()) {
            myroot.mkdirs();
            myroot.setExecutable(true);
            myroot.setReadable(true);
            myroot.setWritable(true);
        }
    }
    /**
     * Plain Euclidean distance between two coordinate pairs in their own units: points 3 and 4
     * apart on the two axes give 5.
     */
    private double EtrsDistance(double[] myPoint1, double[] myPoint2)
    {
        double dEtrsDistance,myd1,myd2;
        myd1 = myPoint1[0] - myPoint2[0];
        myd2 = myPoint1[1] - myPoint2[1];
        dEtrsDistance = Math.sqrt(Math.pow(myd1,2) +  Math.pow(myd2,2));
        return dEtrsDistance;
    }
    /**
     * With points loaded, makes the current point the target and sets the indicator; myLatLonF1
     * receives the fix stored by SetCorrectionOn and myLatLonT1 the target. With no points nothing
     * changes.
     */
    private void SetNewTargetPoint()
    {
        if (pcNumberOfPoints > 0) {
            myTargetLatitude = pcLatitude[pcPointIndex - 1];
            myTargetLongitude = pcLongitude[pcPointIndex - 1];
            myTargetCoordinateInd = true;
            myLatLonF1[0] = myFixLatitude;
            myLatLonF1[1] = myFixLongitude;
            myLatLonT1[0] = myTargetLatitude;
            myLatLonT1[1] = myTargetLongitude;
        }
    }
    /**
     * Asks for confirmation before starting correction while a connection flag is false; Yes runs
     * SetCorrectionOn and No only closes the dialog.
     */
    private void AlertDialogCorrection()
    {
            new AlertDialog.Builder(thiscontext)
                    .setTitle("Gps Parcela")
                    .setMessage(trCorrectionQuestion[myLanguageIndex])
                    .setPositiveButton(trYes[myLanguageIndex], new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SetCorrectionOn();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(trNo[myLanguageIndex], new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    /**
     * Acts only while correction is off, so a second call keeps the first fix. It records the
     * currently shown position as the fix, makes the current point the target and shows the on
     * group.
     */
    private void SetCorrectionOn()
    {
        if (myCorrectionStatus == false)
        {
            myCorrectionStatus = true;
            myCorrectionJustBeenActivated = true;
            myFixLatitude = myShowLatitude;
            myFixLongitude = myShowLongitude;
            SetNewTargetPoint();
            myButtonCorrection1.setVisibility(View.INVISIBLE);
            myImageCorrection11.setVisibility(View.INVISIBLE);
            myTextBlockCorrection11.setVisibility(View.INVISIBLE);
            myButtonCorrection2.setVisibility(View.VISIBLE);
            myImageCorrection12.setVisibility(View.VISIBLE);
            myTextBlockCorrection12.setVisibility(View.VISIBLE);
        }

    }

}
