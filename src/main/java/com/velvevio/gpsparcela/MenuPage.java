/*
 * Shows the app's main menu as a Fragment that binds the layout's views and sends each button to
 * another page by replacing the fragment in content_frame and adding a back-stack entry. Twelve
 * checkboxes act as a single-choice group that sets the shared MainActivity.myLanguageIndex, and
 * every label and tooltip is read through that index. Position text comes from static MainActivity
 * fields, while the parcel distance is computed here with the haversine formula. A java.util.Timer
 * wakes every second on a background thread and posts the screen update to the main thread through
 * a Handler. Two gated menu entries check MainActivity.myPaymentDone; when it is false they
 * disable the menu buttons, show a translated prompt and start a second timer that restores the
 * buttons after about five seconds. onCreateView must run before onDestroyView, because the update
 * timer it starts is cancelled there.
 */
package com.velvevio.gpsparcela;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps a reference to every menu view in a field so that click listeners and timer callbacks can
 * still reach them after onCreateView returns. The page's own state is in these fields, and the
 * shared state is in static MainActivity fields.
 */
public class MenuPage extends Fragment {

    /**
     * The seven image buttons of the button row. The first six replace this page with another
     * fragment, and the seventh does nothing. SetLanguageText rewrites their tooltips on every
     * language change.
     */
    private ImageButton myButton1;
    private ImageButton myButton2;
    private ImageButton myButton3;
    private ImageButton myButton4;
    private ImageButton myButton5;
    private ImageButton myButton6;
    private ImageButton myButton7;
    /**
     * Single line of position data. InitMenuPage writes it once at creation, and
     * CheckNewCoordinates rewrites it every second once the first GPS coordinates have arrived.
     */
    private TextView myTextBlockData;
    /**
     * Distance from the current position to a stored parcel point. It is empty while
     * MainActivity.pcNumberOfPoints is 0 or less.
     */
    private TextView myTextBlockParcelDistance;
    /**
     * Route length, shown only while MainActivity.myTrackingStatus equals 1 and emptied otherwise.
     */
    private TextView myTextBlockRouteDistance;
    /**
     * The four menu entries. A failed payment gate disables all four together, and
     * displayMsgClearMenu enables them again.
     */
    private ImageButton myButtonMenu1;
    private ImageButton myButtonMenu2;
    private ImageButton myButtonMenu6;
    private ImageButton myButtonMenu9;
    private TextView myTextBlockMsgMenu;
    /**
     * Holds the login prompt. A failed gate sets it VISIBLE with text, and displayMsgClearMenu
     * sets it INVISIBLE and empty.
     */
    private TextView myTextErrorMsgMenu;
    /**
     * Menu labels. Menu0 gets a fixed title, and SetLanguageText translates the other four on
     * every language change.
     */
    private TextView myTextBlockMenu0;
    private TextView myTextBlockMenu1;
    private TextView myTextBlockMenu2;
    private TextView myTextBlockMenu6;
    private TextView myTextBlockMenu9;
    /**
     * Twelve language checkboxes. Box n maps to language index n - 1, and the listeners together
     * with SetLanguageCheck keep at most one of them checked and coloured blue.
     */
    private CheckBox myCheckBoxMenu1;
    private CheckBox myCheckBoxMenu2;
    private CheckBox myCheckBoxMenu3;
    private CheckBox myCheckBoxMenu4;
    private CheckBox myCheckBoxMenu5;
    private CheckBox myCheckBoxMenu6;
    private CheckBox myCheckBoxMenu7;
    private CheckBox myCheckBoxMenu8;
    private CheckBox myCheckBoxMenu9;
    private CheckBox myCheckBoxMenu10;
    private CheckBox myCheckBoxMenu11;
    private CheckBox myCheckBoxMenu12;
    /**
     * Seconds counted by the message-clear timer. StartMsgClearMenu resets it to 0, and it is
     * incremented on the Timer's own background thread, not on the main thread.
     */
    int myMsgElapsed;
    /**
     * Timer behind the once-a-second screen update. StartLocationServiceTimer creates it and
     * onDestroyView cancels it, so its thread does not outlive the view it updates.
     */
    private Timer service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view, wires all listeners, then sets the labels, checkbox state and first data
     * line, and only then starts the update timer. Binding must come first, because every later
     * step and every listener dereferences these fields.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot set to false because the FragmentManager adds
        // the returned view to the container itself. Attaching it here as well would give the view
        // a parent twice.
        View view = inflater.inflate(R.layout.fragment_menu_page, container, false);

        //Button in menu
        myButton1 = view.findViewById(R.id.button1);
        // findViewById looks each id up in this layout only. An id that the layout lacks yields
        // null, and the first listener or setter call on that field would then throw.
        myButton2 = view.findViewById(R.id.button2);
        myButton3 = view.findViewById(R.id.button3);
        myButton4 = view.findViewById(R.id.button4);
        myButton5 = view.findViewById(R.id.button5);
        myButton6 = view.findViewById(R.id.button6);
        myButton7 = view.findViewById(R.id.button7);
        //Text of data in menu
        myTextBlockParcelDistance = view.findViewById(R.id.TextBlockParcelDistance);
        myTextBlockRouteDistance = view.findViewById(R.id.TextBlockRouteDistance);
        myTextBlockData = view.findViewById(R.id.TextBlockData);
        //Buttons in menu
        myButtonMenu1 = view.findViewById(R.id.buttonMenu1);
        myButtonMenu2 = view.findViewById(R.id.buttonMenu2);
        myButtonMenu6 = view.findViewById(R.id.buttonMenu6);
        myButtonMenu9 = view.findViewById(R.id.buttonMenu9);
        //Errors
        myTextBlockMsgMenu = view.findViewById(R.id.TextBlockMsgMenu);
        myTextErrorMsgMenu = view.findViewById(R.id.TextErrorMsgMenu);
        //Texts
        myTextBlockMenu0 = view.findViewById(R.id.TextBlockMenu0);
        myTextBlockMenu1 = view.findViewById(R.id.TextBlockMenu1);
        myTextBlockMenu2 = view.findViewById(R.id.TextBlockMenu2);
        myTextBlockMenu6 = view.findViewById(R.id.TextBlockMenu6);
        myTextBlockMenu9 = view.findViewById(R.id.TextBlockMenu9);
        //Checkboxes
        myCheckBoxMenu1 = view.findViewById(R.id.CheckBoxMenu1);
        // Checkbox n is bound to CheckBoxMenu n. The listeners below and the switch in
        // SetLanguageCheck depend on that numbering to map box n to language index n - 1.
        myCheckBoxMenu2 = view.findViewById(R.id.CheckBoxMenu2);
        myCheckBoxMenu3 = view.findViewById(R.id.CheckBoxMenu3);
        myCheckBoxMenu4 = view.findViewById(R.id.CheckBoxMenu4);
        myCheckBoxMenu5 = view.findViewById(R.id.CheckBoxMenu5);
        myCheckBoxMenu6 = view.findViewById(R.id.CheckBoxMenu6);
        myCheckBoxMenu7 = view.findViewById(R.id.CheckBoxMenu7);
        myCheckBoxMenu8 = view.findViewById(R.id.CheckBoxMenu8);
        myCheckBoxMenu9 = view.findViewById(R.id.CheckBoxMenu9);
        myCheckBoxMenu10 = view.findViewById(R.id.CheckBoxMenu10);
        myCheckBoxMenu11 = view.findViewById(R.id.CheckBoxMenu11);
        myCheckBoxMenu12 = view.findViewById(R.id.CheckBoxMenu12);

        //OPERATIONS ON BUTTONS IN BUTTON-ARRAY
        myButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //START PAGE LOGIN FROM MENU
                LoginPage loginPage = new LoginPage();
                // getActivity() is the host activity, and its support FragmentManager owns
                // content_frame, the container that every page shares with this menu.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // replace removes the fragment in content_frame (this menu) and adds the new login
                // page. addToBackStack(null) records the swap so that Back pops it and brings this
                // menu back. commit schedules the transaction to run later on the main thread.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, loginPage).addToBackStack(null).commit();
            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //START PAGE TABLE (Table of points)
                TablePage tablePage = new TablePage();
                // Same navigation pattern as the first button, here to the table page. The first
                // menu entry opens this same page.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, tablePage).addToBackStack(null).commit();
            }
        });

        myButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //START PAGE MAPS (Parcel) FROM MENU FOR PARCEL
                if (MainActivity.pcNumberOfPoints > 0) {
                    //Parcel exist
                    MainActivity.myMapCenterMode = true;
                    // With at least one parcel point, the map is told to center on the parcel and
                    // draw it, and its center status is reset to 0. These static flags are set
                    // before the transaction is committed, so they are already in place when the
                    // new map page is built.
                    MainActivity.myParcelDrawCommand = true;
                    MainActivity.myMapCenterStatus = 0;
                }
                else {
                    //Parcel not exist
                    MainActivity.myMapCenterMode = false;
                }

                //Switch to MAP page(Fragment)
                MapsFragment mapsPage = new MapsFragment();
                // Both branches open the map page in the same way. With pcNumberOfPoints at 0 or
                // below, only myMapCenterMode is cleared, and myParcelDrawCommand and
                // myMapCenterStatus keep whatever values they last had.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mapsPage).addToBackStack(null).commit();
            }
        });

        myButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //START PAGE MAPS (for my position)
                MainActivity.myMapCenterMode = false;
                // Opens the same map page as the third button, but always with myMapCenterMode
                // false. It never changes the draw flag or the center status.
                MapsFragment mapsPage = new MapsFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mapsPage).addToBackStack(null).commit();
            }
        });

        myButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //START PAGE GNSSRECEIVER FROM MENU
                GnssreceiverPage receiverPage = new GnssreceiverPage();
                // Opens the same page as the fourth menu entry, but without the myPaymentDone gate
                // that the entry applies.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, receiverPage).addToBackStack(null).commit();
            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //START PAGE SETTINGS
                SettingsPage settingsPage = new SettingsPage();
                // Opens the settings page with the usual replace-and-back-stack transaction, so
                // Back returns to this menu.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, settingsPage).addToBackStack(null).commit();
            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //No operation on this page, menu is already selected
            }
        });

        //OPERATIONS ON BUTTONS IN MENU

        myButtonMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //MENU 1: LAND PARCEL DATA
                TablePage tablePage = new TablePage();
                // The first menu entry is not gated by myPaymentDone and opens the same table page
                // as the second button.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                .replace(R.id.content_frame, tablePage).addToBackStack(null).commit();
            }
        });

        myButtonMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //MENU 2: PRECISE LOCATING
                CorrectionPage correctionPage = new CorrectionPage();
                // Also not gated. The transaction is written over several lines but has the same
                // replace, back stack and commit as the others.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager
                        .beginTransaction()
                        .replace(
                                R.id.content_frame,
                                correctionPage).addToBackStack(null).commit();
            }
        });

        myButtonMenu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //MENU 6: BACKUP AND RESTORE
                if (!MainActivity.myPaymentDone ) {
                    //ERROR - not login (payment done)
                    myButtonMenu1.setEnabled(false);
                    myButtonMenu2.setEnabled(false);
                    myButtonMenu6.setEnabled(false);
                    myButtonMenu9.setEnabled(false);
                    // The prompt is taken from trPleaseLogin at the current language index. The
                    // array therefore needs an entry for every index the checkboxes can set, from
                    // 0 through 11.
                    myTextErrorMsgMenu.setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgMenu.setVisibility(View.VISIBLE);
                    StartMsgClearMenu();
                    // Returning here skips the transaction below, so the menu stays on screen with
                    // the prompt and disabled buttons.
                    return;
                }
                //Start PAGE Backup
                BackupPage backupPage = new BackupPage();
                // Reached only when myPaymentDone is true. It then opens the backup page with the
                // same replace-and-back-stack pattern.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, backupPage).addToBackStack(null).commit();
            }
        });

        myButtonMenu9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //MENU 9: GNSS RECEIVER
                if (!MainActivity.myPaymentDone) {
                    //ERROR - not login (payment done)
                    myButtonMenu1.setEnabled(false);
                    myButtonMenu2.setEnabled(false);
                    myButtonMenu6.setEnabled(false);
                    myButtonMenu9.setEnabled(false);
                    myTextErrorMsgMenu.setText(MainActivity.trPleaseLogin[MainActivity.myLanguageIndex]);
                    myTextErrorMsgMenu.setVisibility(View.VISIBLE);
                    StartMsgClearMenu();
                    return;
                }
                //START PAGE Gnssreceiver
                GnssreceiverPage receiverPage = new GnssreceiverPage();
                // Once the gate passes, this opens the same page as the fifth button.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, receiverPage).addToBackStack(null).commit();
            }
        });

        // A CheckBox toggles its own state before its OnClickListener runs, so isChecked() reports
        // the state that the click produced. Clicking the box that is already checked unchecks it
        // and does nothing else: the language index stays, and no box is left checked. setChecked
        // on the other boxes does not fire their click listeners, so the handlers never call each
        // other.
        myCheckBoxMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[1]: language index 0
                if (myCheckBoxMenu1.isChecked()) {
                    // Unchecking the other eleven boxes keeps the group single-choice. Checking
                    // one box must always clear all the others.
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    // The selected box is drawn blue and the rest dark gray, the same colouring
                    // that SetLanguageCheck applies when the page is created.
                    myCheckBoxMenu1.setTextColor(Color.BLUE);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // The index is stored before SetLanguageText runs, because every label and
                    // tooltip is read through MainActivity.myLanguageIndex at the moment it is
                    // set.
                    MainActivity.myLanguageIndex = 0;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        // An SBfile is created and written only once
                        // MainActivity.myRegistrationDone is true. Before that, the new index
                        // lives only in the static field.
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        // Same block as the first checkbox, with index 1. The twelve handlers differ only in which
        // box stays checked and blue and which index is stored.
        myCheckBoxMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[2]: language index 1
                if (myCheckBoxMenu2.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.BLUE);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Example: clicking the second box stores 1, so the next SetLanguageText reads
                    // element [1] of each translation array, such as trLogin[1] for the first
                    // tooltip.
                    MainActivity.myLanguageIndex = 1;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        // Handlers three to twelve repeat this block. Adding a language needs a new checkbox, a
        // handler like this one, a case in SetLanguageCheck and an entry in every translation
        // array read here.
        myCheckBoxMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[3]: language index 2
                if (myCheckBoxMenu3.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.BLUE);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Example: with the third box checked, SetLanguageText reads element [2] of
                    // every array, and SBfile is written only if registration is done.
                    MainActivity.myLanguageIndex = 2;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[4]: language index 3
                if (myCheckBoxMenu4.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.BLUE);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // As in the other handlers, the box colours are updated before the index is
                    // stored, and the labels are refreshed only after the index has changed.
                    MainActivity.myLanguageIndex = 3;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[5]: language index 4
                if (myCheckBoxMenu5.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.BLUE);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // The fifth box maps to index 4, which is also the case that SetLanguageCheck
                    // selects when it restores this choice on a later visit.
                    MainActivity.myLanguageIndex = 4;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[6]: language index 5
                if (myCheckBoxMenu6.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.BLUE);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Index 5 is stored here. Unchecking this box again later would leave the
                    // index at 5 with no box ticked until the page is recreated.
                    MainActivity.myLanguageIndex = 5;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[7]: language index 6
                if (myCheckBoxMenu7.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.BLUE);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Index 6. All twelve handlers keep the same order of uncheck, recolour,
                    // store, relabel and persist, so the labels never read an index that is about
                    // to change.
                    MainActivity.myLanguageIndex = 6;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[8]: language index 7
                if (myCheckBoxMenu8.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.BLUE);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Index 7. SetLanguageText then needs element [7] in every translation array
                    // it reads.
                    MainActivity.myLanguageIndex = 7;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[9]: language index 8
                if (myCheckBoxMenu9.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.BLUE);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Index 8. The write to SBfile depends only on myRegistrationDone, not on
                    // whether the index actually changed.
                    MainActivity.myLanguageIndex = 8;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[10]: language index 9
                if (myCheckBoxMenu10.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.BLUE);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Index 9. Clicking this box while it is already checked unchecks it, and this
                    // branch is skipped.
                    MainActivity.myLanguageIndex = 9;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        myCheckBoxMenu11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checkbox[11]: language index 10
                if (myCheckBoxMenu11.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu12.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.BLUE);
                    myCheckBoxMenu12.setTextColor(Color.DKGRAY);

                    // Index 10. Its case in SetLanguageCheck checks the eleventh box and colours
                    // it blue.
                    MainActivity.myLanguageIndex = 10;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }
                }
            }
        });

        // Highest language, index 11. Every translation array read in this class must hold at
        // least twelve entries for this choice to display without an index error.
        myCheckBoxMenu12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Checkbox[12]: language index 11
                if (myCheckBoxMenu12.isChecked()) {
                    myCheckBoxMenu1.setChecked(false);
                    myCheckBoxMenu2.setChecked(false);
                    myCheckBoxMenu3.setChecked(false);
                    myCheckBoxMenu4.setChecked(false);
                    myCheckBoxMenu5.setChecked(false);
                    myCheckBoxMenu6.setChecked(false);
                    myCheckBoxMenu7.setChecked(false);
                    myCheckBoxMenu8.setChecked(false);
                    myCheckBoxMenu9.setChecked(false);
                    myCheckBoxMenu10.setChecked(false);
                    myCheckBoxMenu11.setChecked(false);

                    myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                    myCheckBoxMenu12.setTextColor(Color.BLUE);

                    // Storing 11 is the largest value any shown handler puts into myLanguageIndex,
                    // so it bounds the array indices used by SetLanguageText and the login prompt.
                    MainActivity.myLanguageIndex = 11;

                    SetLanguageText();

                    //Write Language at sbFile for this user (if it is already registered)
                    if(MainActivity.myRegistrationDone) {
                        SBfile sbFile = new SBfile();
                        sbFile.Write();
                    }

                }
            }
        });

        //Set language for menu
        SetLanguageText();

        //SetOfCheckBox
        SetLanguageCheck();

        //Set menu values and status
        InitMenuPage();

        //Start service timer (every second check coordinates and set values)
        StartLocationServiceTimer();

        // When the view is returned, the labels, the checkbox state and the first data line are
        // already set, and the update timer's first run is scheduled 2 s later.
        return view;
    }

    /**
     * Cancelling the timer here stops further scheduled runs and ends its thread. Without it, the
     * task would keep posting updates that refer to views of a layout already torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        service.cancel();
    }

    // Init position data text in menu
    private void InitMenuPage() {

        // MainActivity.myFirstGpsCoordinatesArrived chooses between the translated wait text and
        // the data line. The timer task checks the same flag, so the wait text stays until the
        // first coordinates arrive.
        if(!MainActivity.myFirstGpsCoordinatesArrived) {
            //No information for GPS data
            myTextBlockData.setText(MainActivity.trWaitForGps[MainActivity.myLanguageIndex]);
        }
        else {
            //Have GPS data. Display Longitude, Latitude, Accuracy, NumberOfSatellites, Speed
            String mS = "(" + MainActivity.myShowTxLongitude + ";" +
                    MainActivity.myShowTxLatitude + ")" +
                    "[" + MainActivity.myShowTxAccuracy + "m]" +
                    "{" + MainActivity.txNumberOfSatellites + "}" +
                    MainActivity.myShowTxSpeedms + "m/s" + " " +
                    MainActivity.myShowTxSource;
           // Example format: with longitude text 19.12, latitude 47.56, accuracy 5, satellites 8,
           // speed 0.0 and source src, the line reads "(19.12;47.56)[5m]{8}0.0m/s src".
           myTextBlockData.setText(mS);
        }
    }

    //SetLanguage for Menu
    private void SetLanguageText() {
        // Each tooltip is the element of a MainActivity translation array at myLanguageIndex. An
        // index beyond an array's length would throw ArrayIndexOutOfBoundsException on this
        // main-thread call.
        myButton1.setTooltipText(MainActivity.trLogin[MainActivity.myLanguageIndex]);
        myButton2.setTooltipText(MainActivity.trLandParcelData[MainActivity.myLanguageIndex]);
        myButton3.setTooltipText(MainActivity.trMyParcel[MainActivity.myLanguageIndex]);
        myButton4.setTooltipText(MainActivity.trMyLocation[MainActivity.myLanguageIndex]);
        myButton5.setTooltipText(MainActivity.trMapType[MainActivity.myLanguageIndex]);
        myButton6.setTooltipText(MainActivity.trSettings[MainActivity.myLanguageIndex]);
        myButton7.setTooltipText(MainActivity.trMenu[MainActivity.myLanguageIndex]);

        //TextBlocks
        myTextBlockMenu0.setText("Gps Parcela");
        // Menu0 is given a fixed title just above and is the only label that is not translated.
        // Menus 1, 2, 6 and 9 follow the current index.
        myTextBlockMenu1.setText(MainActivity.trLandParcelData[MainActivity.myLanguageIndex]);
        myTextBlockMenu2.setText(MainActivity.trPreciseLocating[MainActivity.myLanguageIndex]);
        myTextBlockMenu6.setText(MainActivity.trBackupAndRestore[MainActivity.myLanguageIndex]);
        myTextBlockMenu9.setText(MainActivity.trGnssReceiver[MainActivity.myLanguageIndex]);
    }

    //Set CheckBox for language
        private void SetLanguageCheck() {
        // All twelve boxes are made visible first. The switch then checks the box at
        // myLanguageIndex + 1 and colours it blue. An index outside 0 to 11 matches no case, so
        // the boxes stay visible with whatever checked state and colour they already had.
        myCheckBoxMenu1.setVisibility(View.VISIBLE);
        myCheckBoxMenu2.setVisibility(View.VISIBLE);
        myCheckBoxMenu3.setVisibility(View.VISIBLE);
        myCheckBoxMenu4.setVisibility(View.VISIBLE);
        myCheckBoxMenu5.setVisibility(View.VISIBLE);
        myCheckBoxMenu6.setVisibility(View.VISIBLE);
        myCheckBoxMenu7.setVisibility(View.VISIBLE);
        myCheckBoxMenu8.setVisibility(View.VISIBLE);
        myCheckBoxMenu9.setVisibility(View.VISIBLE);
        myCheckBoxMenu10.setVisibility(View.VISIBLE);
        myCheckBoxMenu11.setVisibility(View.VISIBLE);
        myCheckBoxMenu12.setVisibility(View.VISIBLE);

        // Example: myLanguageIndex 4 selects case 4, which checks the fifth box, clears the others
        // and colours only the fifth blue.
        switch (MainActivity.myLanguageIndex) {
            case 0:
                myCheckBoxMenu1.setChecked(true);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.BLUE);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 1:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(true);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.BLUE);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 2:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(true);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.BLUE);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 3:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(true);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.BLUE);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 4:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(true);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.BLUE);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 5:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(true);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.BLUE);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 6:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(true);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.BLUE);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 7:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(true);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.BLUE);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 8:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(true);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.BLUE);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 9:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(true);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.BLUE);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            case 10:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(true);
                myCheckBoxMenu12.setChecked(false);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.BLUE);
                myCheckBoxMenu12.setTextColor(Color.DKGRAY);
                break;
            // Case 11 is the last one, matching the twelfth box. A new language needs a case here
            // with the same uncheck and recolour pattern.
            case 11:
                myCheckBoxMenu1.setChecked(false);
                myCheckBoxMenu2.setChecked(false);
                myCheckBoxMenu3.setChecked(false);
                myCheckBoxMenu4.setChecked(false);
                myCheckBoxMenu5.setChecked(false);
                myCheckBoxMenu6.setChecked(false);
                myCheckBoxMenu7.setChecked(false);
                myCheckBoxMenu8.setChecked(false);
                myCheckBoxMenu9.setChecked(false);
                myCheckBoxMenu10.setChecked(false);
                myCheckBoxMenu11.setChecked(false);
                myCheckBoxMenu12.setChecked(true);

                myCheckBoxMenu1.setTextColor(Color.DKGRAY);
                myCheckBoxMenu2.setTextColor(Color.DKGRAY);
                myCheckBoxMenu3.setTextColor(Color.DKGRAY);
                myCheckBoxMenu4.setTextColor(Color.DKGRAY);
                myCheckBoxMenu5.setTextColor(Color.DKGRAY);
                myCheckBoxMenu6.setTextColor(Color.DKGRAY);
                myCheckBoxMenu7.setTextColor(Color.DKGRAY);
                myCheckBoxMenu8.setTextColor(Color.DKGRAY);
                myCheckBoxMenu9.setTextColor(Color.DKGRAY);
                myCheckBoxMenu10.setTextColor(Color.DKGRAY);
                myCheckBoxMenu11.setTextColor(Color.DKGRAY);
                myCheckBoxMenu12.setTextColor(Color.BLUE);
                break;
        }
    }

    //Start timer that clears the error message of Menu-page after about five seconds
    private void StartMsgClearMenu() {
        // The counter is reset first, so each call starts a fresh five-second count. The field is
        // shared with the timer thread that increments it.
        myMsgElapsed = 0;
        //Start the timer 1 sec. stop
        final Timer stop = new Timer();
        // The task only counts seconds and never touches views directly. Clearing is passed to
        // displayMsgClearMenu, which moves the work onto the main thread.
        TimerTask stoproutine = new TimerTask() {
            public void run() {
                myMsgElapsed++;
                // The first tick comes after 1 s and later ticks every 1 s. The fifth tick
                // (myMsgElapsed = 5) comes at about 5 s, and that is when the message is cleared.
                // The Timer is cancelled with this task, so its thread ends.
                if (myMsgElapsed > 4) {
                    //Cancel this stop routine and its timer
                    stop.cancel();
                    //Run clear routine
                    displayMsgClearMenu();
                }
            }
        };
        // Each prompt gets its own Timer and therefore its own thread. Because the gated entries
        // disable the menu buttons first, these two entries can start only one such timer at a
        // time.
        stop.schedule(stoproutine, 1000, 1000);
    }

    //Clear error message for Menu and enable menu buttons again
    private void displayMsgClearMenu() {
        //Display routine

        final Runnable displayMsgClearMenu = new Runnable() {
            // Runs on the main thread, because Android views may only be changed there. It hides
            // and empties the prompt, then re-enables the four menu buttons that the gate
            // disabled.
            public void run() {
                //Run display routine
                myTextErrorMsgMenu.setVisibility(View.INVISIBLE);
                myTextErrorMsgMenu.setText("");
                myButtonMenu1.setEnabled(true);
                myButtonMenu2.setEnabled(true);
                myButtonMenu6.setEnabled(true);
                myButtonMenu9.setEnabled(true);
            }
        };

        //Call display routine on main thread
        new Handler(Looper.getMainLooper()).post(displayMsgClearMenu);
    }

    //Start service timer (time-driven routine)
    // Every second updates the displayed data once the first GPS coordinates arrived
    private void StartLocationServiceTimer() {
        // Runs on the Timer's background thread and does nothing until
        // MainActivity.myFirstGpsCoordinatesArrived is true. From then on, each run posts exactly
        // one screen update.
        TimerTask serviceroutine = new TimerTask() {
            public void run() {
                if(MainActivity.myFirstGpsCoordinatesArrived) {
                    //Run service routine (and display data for GPS/Position)
                    displayServiceTimer();
                }
            }
        };
        // The Timer is stored in the field before it is scheduled, so that onDestroyView can
        // cancel it.
        service = new Timer();
        // The first run comes after 2 s and later runs every 1 s. The Timer is held in a field
        // and cancelled in onDestroyView.
        service.schedule(serviceroutine, 2000, 1000);
    }

    //Display service-located data (for Position/GPS)
    private void displayServiceTimer() {
        //Display routine
        final Runnable displayServiceTimer = new Runnable() {
            // CheckNewCoordinates changes TextViews, so it is called from this Runnable posted to
            // the main looper rather than directly from the Timer thread.
            public void run() {
                CheckNewCoordinates();
            }
        };

        //Call display routine on main thread
        new Handler(Looper.getMainLooper()).post(displayServiceTimer);
    }

    /**
     * Refreshes both distance texts and then the data line once per timer tick. It does not check
     * the GPS flag itself and relies on the timer task having done so before posting.
     */
    private void CheckNewCoordinates() {
        //Check new arrived/updated coordinates
        //if have servicing data (time driven) set screen/buttons data

        //Distance between parcel (land/farm) and current position(GPS)
        DisplayParcelDistance();

        //Distance of route (tracking)
        DisplayRouteDistance();

        //Have GPS data. Display Longitude, Latitude, Accuracy, NumberOfSatellites, Speed
        String mS =
                        "(" + MainActivity.myShowTxLongitude + ";" +
                        MainActivity.myShowTxLatitude + ")" +
                        "[" + MainActivity.myShowTxAccuracy + "m]" +
                        "{" + MainActivity.txNumberOfSatellites + "}" +
                        MainActivity.myShowTxSpeedms + "m/s" + " " +
                        MainActivity.myShowTxSource;
        // Builds the same string as InitMenuPage, so the two formats stay identical only if both
        // are edited together.
        myTextBlockData.setText(mS);
    }

    // Display parcel distance (our location to last point of parcel)
    private void DisplayParcelDistance() {
        String dS, mS;
        DecimalFormat mDF;
        // The pattern #.0 keeps one decimal and no forced leading zero: 523.47 prints as 523.5,
        // and 0.3 prints as .3.
        mDF = new DecimalFormat("#.0");

        // With no parcel points, the text is cleared. With points, the reference point is the
        // array element at pcPointIndex - 1, so this branch needs pcPointIndex to be at least 1.
        if(MainActivity.pcNumberOfPoints > 0) {
            //have parcel
            double pLat = MainActivity.pcLatitude[MainActivity.pcPointIndex - 1];
            double pLon = MainActivity.pcLongitude[MainActivity.pcPointIndex - 1];
            // HaversineInMeter converts from degrees, so both the parcel point and the current
            // position must be given in degrees.
            double cLat = MainActivity.myShowLatitude;
            double cLon = MainActivity.myShowLongitude;
            //Set colors for fontes
            if(MainActivity.quNumberOfPoints > 1) {
                // The colour depends only on MainActivity.quNumberOfPoints: red when it is above
                // 1, cyan when it is 1 or less.
                myTextBlockParcelDistance.setTextColor(Color.RED);
            }
            else {
                myTextBlockParcelDistance.setTextColor(Color.CYAN);
            }
            //Find Distance in meters from static point to current point (our position)
            double mLatLongDistInMeter = HaversineInMeter(pLat, pLon, cLat, cLon);
            // Below 1000 m the distance is shown in metres with one decimal. From 1000 m on it is
            // shown in kilometres: 1534.0 m becomes 1.534, which prints as 1.5km.
            if (mLatLongDistInMeter < 1000) {
                dS = mDF.format(mLatLongDistInMeter);
                mS = dS + "m";
            } else {
                mS = mDF.format(mLatLongDistInMeter / 1000) + "km";
            }
            myTextBlockParcelDistance.setText(mS);
        }
        else {
            //no parcel
            myTextBlockParcelDistance.setText("");
        }
    }

    // Display route distance (while tracking)
    private void DisplayRouteDistance() {
        // Only a myTrackingStatus of exactly 1 shows a value. Any other status empties the text.
        String dS, mS="";
        DecimalFormat mDF, mDFV;
        mDF = new DecimalFormat("#.0");
        // The pattern #.00 gives two decimals and is used only between 1 km and 10 km, where the
        // extra digit stands for 10 m.
        mDFV = new DecimalFormat("#.00");

        if(MainActivity.myTrackingStatus == 1) {
            //Have tracking
            if (MainActivity.myRouteDistance < 1000) {
                // Under 1000 m, 345.67 prints as " 345.7m". The leading space separates the value
                // from whatever precedes it on screen.
                dS = mDF.format(MainActivity.myRouteDistance);
                mS = " " + dS + "m";
            } else {
                // From 1 km to under 10 km the value gets two decimals, so 2346 m becomes "
                // 2.35km". From 10 km on it gets one decimal, so 12345 m becomes " 12.3km".
                if (MainActivity.myRouteDistance / 1000 < 10) {
                    mS = mDFV.format(MainActivity.myRouteDistance / 1000) + "km";
                } else {
                    mS = mDF.format(MainActivity.myRouteDistance / 1000) + "km";
                }
                mS = " " + mS;
            }
        }
        else {
            //no tracking route
            mS = "";
        }
        myTextBlockRouteDistance.setText(mS);
    }

    // Get Latitude and Longitude and return distance from this points in meters
    private double HaversineInMeter (double latPoint1, double longPoint1,
                                     double latPoint2, double longPoint2) {

        // The coordinate differences are converted from degrees to radians before they are halved
        // inside the sine terms.
        double dLat = (latPoint2 - latPoint1) * (Math.PI / 180.0);
        double dLon = (longPoint2 - longPoint1) * (Math.PI / 180.0);

        // Only the latitudes are needed in radians, for the cosine terms, and the parameters are
        // reused to hold them.
        latPoint1 = (latPoint1) * (Math.PI / 180.0);
        latPoint2 = (latPoint2) * (Math.PI / 180.0);

        // a is the haversine of the central angle, sin²(dLat/2) +
        // cos(lat1)·cos(lat2)·sin²(dLon/2), and lies between 0 and 1 for valid coordinates.
        // Identical points give a = 0 and a distance of 0 m.
        double a = Math.pow(Math.sin(dLat / 2),2) +
                Math.cos(latPoint1) *
                        Math.cos(latPoint2) *
                        Math.pow(Math.sin(dLon / 2),2);
        // The radius is in kilometres, so c times the radius is a distance in km, and the final
        // multiplication by 1000 turns it into metres.
        double EarthRadiusKm = 6378.137;
        // c is the central angle in radians, and this atan2 form equals 2·asin(√a). Example: two
        // points 0.001° apart in latitude only give dLat ≈ 1.7453e-5 rad and c ≈ 1.7453e-5, so
        // 6378.137 × c × 1000 ≈ 111.3 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return EarthRadiusKm * c * 1000;
    }

}
