/*
 * Shows the user's position, cached parcels, guidance lines, a recorded route, landmark points and
 * a target line on a Google map. All lasting state lives in static fields of MainActivity; this
 * fragment keeps only views and map objects. onCreateView wires the buttons and starts a
 * one-second refresh timer. onViewCreated asks for the map, and the ready callback creates hidden
 * marker pools, draws every layer that has data and places the camera. After that, each timer tick
 * posts to the UI thread, which moves the markers and rewrites the distance and data texts.
 */
package com.velvevio.gpsparcela;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Apart from views and map objects, every value this fragment reads or writes is a static field of
 * MainActivity. The marker and overlay fields below exist only after onMapReady has run.
 */
public class MapsFragment extends Fragment  {

    /**
     * Stays null until onMapReady assigns it. The refresh tick checks for null before use, but the
     * drawing methods and the button 3 and map-type handlers dereference it directly.
     */
    private GoogleMap myMap;
    /**
     * Buttons 1, 2, 5, 6 and 7 open other pages. Button 3 centres the camera on a drawn layer,
     * button 4 recentres on the user or stores a landmark, and buttonmap5 switches between terrain
     * and satellite.
     */
    private ImageButton myButton1, myButton2, myButton3, myButton4, myButton5, myButton6, myButton7, myButtonMap5;
    /**
     * myMarker1 shows the displayed position. myMarker3 shows the phone's own fix, and only while
     * an external receiver supplies the displayed one. myMarker2 is created hidden.
     */
    private Marker myMarker1, myMarker2, myMarker3;
    /**
     * One marker per parcel cache slot: D1 is slot 0 and D10 is slot 9, matching the switch in
     * DrawParcel.
     */
    private Marker myMarkerD1, myMarkerD2, myMarkerD3, myMarkerD4, myMarkerD5, myMarkerD6, myMarkerD7, myMarkerD8, myMarkerD9, myMarkerD10;
    /**
     * myPolygonD1 to D10 are the outlines for the same ten parcel slots; each is removed before
     * its slot is redrawn.
     */
    private Polygon myPolygon, myPolygonD1, myPolygonD2, myPolygonD3, myPolygonD4, myPolygonD5, myPolygonD6, myPolygonD7, myPolygonD8, myPolygonD9, myPolygonD10;
    /**
     * Start-point markers for the ten guidance cache slots used by DrawGuidance, D1 being slot 0.
     */
    private Marker pgMarkerD1, pgMarkerD2, pgMarkerD3, pgMarkerD4, pgMarkerD5, pgMarkerD6, pgMarkerD7, pgMarkerD8, pgMarkerD9, pgMarkerD10;
    /**
     * pgPolylineD1 to D10 hold the guidance lines per slot. ftPolyline is the fix-to-target line
     * and psPolyline the landmark track.
     */
    private Polyline pgPolylineD1, pgPolylineD2, pgPolylineD3, pgPolylineD4, pgPolylineD5, pgPolylineD6, pgPolylineD7, pgPolylineD8, pgPolylineD9, pgPolylineD10, ftPolyline, psPolyline;
    /**
     * Placed on the route point selected by prPointIndex and titled with the route date and that
     * point's time.
     */
    private Marker myMarkerR;
    /**
     * Route segments 0 to 9 as split by DrawRoute, one colour per segment index.
     */
    private Polyline prPolyline,prPolyline1,prPolyline2,prPolyline3,prPolyline4,prPolyline5,prPolyline6,prPolyline7,prPolyline8,prPolyline9;
    private Polyline dvPolyline;
    private TextView myTextBlockParcelDistance, myTextBlockRouteDistance, myTextBlockData;
    private EditText myTextBoxMap1;

    /**
     * Markers added by the last DrawCornerMarkers call.
     */
    private ArrayList<Marker> dvMarkerArray;

    /**
     * Refresh timer of the current view. Each onCreateView replaces it, and onDestroyView cancels
     * it.
     */
    private Timer timer;

    /**
     * Set in onMapReady when at least one layer was drawn. It decides whether the camera falls
     * back to the user's own position.
     */
    Boolean MapCenterModeInd;

    /**
     * Tick counter for the landmark button delay. It is reset on the UI thread and incremented on
     * the delay timer's thread.
     */
    int myMsgElapsed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_maps, container, false);

        myButton1 = view.findViewById(R.id.button1);
        myButton2 = view.findViewById(R.id.button2);
        myButton3 = view.findViewById(R.id.button3);
        myButton4 = view.findViewById(R.id.button4);
        myButton5 = view.findViewById(R.id.button5);
        myButton6 = view.findViewById(R.id.button6);
        myButton7 = view.findViewById(R.id.button7);
        myButtonMap5 = view.findViewById(R.id.buttonmap5);

        myTextBlockParcelDistance = view.findViewById(R.id.TextBlockParcelDistance);
        myTextBlockRouteDistance = view.findViewById(R.id.TextBlockRouteDistance);
        myTextBlockData = view.findViewById(R.id.TextBlockData);
        myTextBoxMap1 = view.findViewById(R.id.TextBoxMap1);

        dvMarkerArray = new ArrayList<>();

        myButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the page in content_frame and pushes the change on the back stack, so
                // Back returns to the map. Returning rebuilds this view, so onCreateView runs
                // again and starts a new refresh timer.
                Fragment fragment = new LoginPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame,fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation pattern as button 1, opening the table page.
                Fragment fragment = new TablePage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame,fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning centre mode on also stops DisplayMyLocation from moving the camera on
                // later ticks, so the view stays on the chosen layer.
                MainActivity.myMapCenterMode = true;
                // myMapCenterStatus picks the layer: 0 is the parcel point, 1 the guidance line, 2
                // the route point, all at zoom 18.
                switch (MainActivity.myMapCenterStatus) {
                    case 0:
                        if (MainActivity.pcNumberOfPoints > 0) {
                            // pcPointIndex is 1-based. An index of 0 is raised to 1 and written
                            // back, so the camera goes to pcLatitude[0].
                            if (MainActivity.pcPointIndex < 1) {
                                MainActivity.pcPointIndex = 1;
                            }
                            double myLat = MainActivity.pcLatitude[MainActivity.pcPointIndex - 1];
                            double myLong = MainActivity.pcLongitude[MainActivity.pcPointIndex - 1];
                            LatLng myCenter = new LatLng(myLat, myLong);
                            myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myCenter, 18));
                        }
                        break;
                    case 1:
                        // Guidance centring always uses the first recorded coordinate, not a
                        // selected one.
                        if (MainActivity.pgNumberOfCoordinates > 0) {
                            double myLat = MainActivity.pgLatitude[0];
                            double myLong = MainActivity.pgLongitude[0];
                            LatLng myCenter = new LatLng(myLat, myLong);
                            myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myCenter, 18));
                        }
                        break;
                    case 2:
                        if (MainActivity.prNumberOfPoints > 0) {
                            // prPointIndex is 0-based, so only negative values are clamped, to 0.
                            if (MainActivity.prPointIndex < 0) {
                                MainActivity.prPointIndex = 0;
                            }
                            double myLat = MainActivity.prLatitude[MainActivity.prPointIndex];
                            double myLong = MainActivity.prLongitude[MainActivity.prPointIndex];
                            LatLng myCenter = new LatLng(myLat, myLong);
                            myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myCenter, 18));
                        }
                        break;
                    // Any other status leaves the camera where it is.
                    default:
                        break;
                }
            }
        });

        myButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning centre mode off lets DisplayMyLocation, called at the end, recentre on
                // the user.
                MainActivity.myMapCenterMode = false;
                MainActivity.myParcelDrawCommand = true;
                // In landmarking mode the button turns cyan and is disabled, so taps are ignored
                // until StartIconClearLandmark restores it about two seconds later. The point is
                // stored and the track redrawn at once.
                if (MainActivity.myLandmarkingStatus == 1) {
                    myButton4.setImageResource(R.drawable.icmycyanlocation);
                    myButton4.setEnabled(false);
                    StartIconClearLandmark();
                    AddLandmarkPoint();
                    DrawLandmarkRoute();
                } else {
                    myButton4.setImageResource(R.drawable.icmylocation);
                }
                // Zeroing these counts makes the location marker green and the parcel distance
                // text cyan until quNumberOfPoints rises above 1 again.
                MainActivity.quNumberOfPoints = 0;
                MainActivity.quNumberOfSpeedPoints = 0;
                DisplayMyLocation();
            }
        });

        myButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation pattern, opening the GNSS receiver page.
                Fragment fragment = new GnssreceiverPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame,fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation pattern, opening the settings page.
                Fragment fragment = new SettingsPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame,fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation pattern, opening the menu page.
                Fragment fragment = new MenuPage();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame,fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        myButtonMap5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isTerrainView and myMapviewIndex are kept in step. onMapReady reads only
                // myMapviewIndex: 1 means satellite, anything else terrain.
                if (MainActivity.isTerrainView){
                    //Switch to satellite
                    MainActivity.isTerrainView = false;
                    MainActivity.myMapviewIndex = 1;
                    myMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    //Switch to terrain
                    MainActivity.isTerrainView = true;
                    MainActivity.myMapviewIndex = 0;
                    myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
            }
        });

        // The initial icon shows whether landmarking mode is on (yellow) or off.
        if (MainActivity.myLandmarkingStatus == 1) {
            myButton4.setImageResource(R.drawable.icmyyellowlocation);
        } else {
            myButton4.setImageResource(R.drawable.icmylocation);
        }

        // Started before the map exists. Each tick skips the work while the first GPS fix is
        // missing or myMap is still null.
        StartLocationServiceTimer();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a child fragment of this layout. Without it, getMapAsync never runs and myMap
        // stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh ticks for this view, since the next onCreateView starts its own timer.
        timer.cancel();
    }

    private OnMapReadyCallback callback = new OnMapReadyCallback() {

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // This callback runs on the main thread, so views and map objects can be touched
            // directly here.
            myMap = googleMap;
            // Every marker starts at the phone's fix. Hidden ones are moved when their layer is
            // drawn.
            LatLng myLocation = new LatLng(MainActivity.myNewLatitude, MainActivity.myNewLongitude);

            //Marker1=my location colored
            myMarker1 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyLocation[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).visible(true));

            //Marker2=my parcel
            myMarker2 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)).visible(false));

            //Marker3=my cellphone location
            myMarker3 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyCellphoneLocation[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).visible(false));

            //MarkerD=my parcels
            myMarkerD1 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            // The parcel slot markers start hidden and cyan; DrawParcel shows one per cached
            // parcel and turns the current one yellow.
            myMarkerD2 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD3 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD4 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD5 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD6 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD7 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD8 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD9 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));
            myMarkerD10 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyParcel[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)).visible(false));

            //pgMarkerD my guidancelines
            pgMarkerD1 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            // The guidance slot markers start hidden; DrawGuidance shows the slot it draws and
            // colours the current one azure and the rest blue.
            pgMarkerD2 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD3 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD4 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD5 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD6 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD7 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD8 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD9 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));
            pgMarkerD10 = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).visible(false));

            //MarkerR=my route
            myMarkerR = myMap.addMarker(new MarkerOptions().position(myLocation).title(MainActivity.trMyRoute[MainActivity.myLanguageIndex]).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)).visible(false));

            //Data textblock
            if (!MainActivity.myFirstGpsCoordinatesArrived) {
                // Until the first fix arrives, the data line shows only a waiting message.
                myTextBlockData.setText(MainActivity.trWaitForGps[MainActivity.myLanguageIndex]);  // wait for GPS signal
            } else {
                // Longitude comes first, for example "(LON;LAT)[ACCm]{N}SPEEDm/s SRC".
                // CheckNewCoordinates rebuilds the same text on every tick.
                String strData = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + MainActivity.myShowTxAccuracy + "m]" +
                        "{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;
                myTextBlockData.setText(strData);
            }

            // Restores the map type chosen earlier with buttonmap5.
            if (MainActivity.myMapviewIndex == 1) {
                myMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else {
                myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            }

            // Reset here, then set by any branch that draws a layer.
            MapCenterModeInd = false;

            //Draw Map
            if (MainActivity.myFirstGpsCoordinatesArrived) {
                // Layers are drawn only once the first GPS coordinates exist. When centre mode is
                // on, each drawing method may move the camera to its own layer.
                if (MainActivity.pcNumberOfPoints > 0) {
                    MapCenterModeInd = true;
                    DrawParcel();
                }
                // DrawGuidance is called for any point count but draws only when pgNumberOfPoints
                // exceeds 2.
                if (MainActivity.pgNumberOfPoints > 0) {
                    MapCenterModeInd = true;
                    DrawGuidance();
                }
                // A one-shot command: it is cleared right after the check, whether or not markers
                // were drawn.
                if (MainActivity.myDrawDivisionMarkersCommand) {
                    MapCenterModeInd = true;
                    DrawCornerMarkers();
                }
                MainActivity.myDrawDivisionMarkersCommand = false;
                if (MainActivity.prNumberOfPoints > 0) {
                    MapCenterModeInd = true;
                    DrawRoute();
                }
                // The route command is cleared here whether or not a route was drawn.
                MainActivity.myRouteDrawCommand = false;
                if (MainActivity.myCorrectionStatus) {
                    if (MainActivity.myFirstGpsCoordinatesArrived) {
                        MapCenterModeInd = true;
                        DrawTargetLine();
                        // Uses the distance text computed on the last tick. The next tick adds the
                        // east and north parts.
                        myTextBoxMap1.setText(MainActivity.trDistanceToTargetPoint[MainActivity.myLanguageIndex] + MainActivity.myDistanceToTargetPointTx); // distance to target
                        myTextBoxMap1.setVisibility(View.VISIBLE);
                    }
                }
                // Falls back to the user's position when centre mode is off or nothing was drawn.
                // With centre mode on, DisplayMyLocation updates the markers but leaves the
                // camera.
                if (!MainActivity.myMapCenterMode || !MapCenterModeInd) {
                    DisplayMyLocation();
                }
            }
        }
    };

    /**
     * Places the position markers and, when centre mode is off, the camera. The refresh tick calls
     * it after storing the current zoom, so the camera keeps the user's zoom.
     */
    private void DisplayMyLocation() {
        LatLng myLocation = new LatLng(MainActivity.myNewLatitude, MainActivity.myNewLongitude);
        LatLng myMapLocation;
        // With an external receiver connected and its first fix in: marker 3 shows the phone's fix
        // (myNew*), marker 1 the displayed position (myShow*), coloured by the receiver's fix
        // indicator.
        if (MainActivity.gnFirstGnssCoordinatesArrived && MainActivity.btDeviceConnected) {
            myMarker3.setPosition(myLocation);
            myMarker3.setVisible(true);
            myMapLocation = new LatLng(MainActivity.myShowLatitude, MainActivity.myShowLongitude);
            // The indicator is compared as a string, so only the exact values "4", "5" and "2"
            // pick the corrected titles.
            if (MainActivity.gnNewPositionFixIndicator.equals("4")) {
                myMarker1.setTitle(MainActivity.trMyCorrectedLocation[MainActivity.myLanguageIndex]+" F"); //blue Fixed solution
                myMarker1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            } else if (MainActivity.gnNewPositionFixIndicator.equals("5")) {
                myMarker1.setTitle(MainActivity.trMyCorrectedLocation[MainActivity.myLanguageIndex]+" E"); //azure Float solution
                myMarker1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            } else if (MainActivity.gnNewPositionFixIndicator.equals("2")) {
                myMarker1.setTitle(MainActivity.trMyCorrectedLocation[MainActivity.myLanguageIndex]+" D"); //magenta Differential
                myMarker1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            } else {
                // Any other indicator value shows the position as uncorrected.
                myMarker1.setTitle(MainActivity.trMyUncorrectedLocation[MainActivity.myLanguageIndex]); //orange uncorrected GPS position
                myMarker1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            }
        } else {
            // Phone-only mode: marker 3 is hidden, and marker 1 is red while quNumberOfPoints
            // exceeds 1, otherwise green.
            myMarker3.setVisible(false);
            myMapLocation = new LatLng(MainActivity.myShowLatitude, MainActivity.myShowLongitude);
            if (MainActivity.quNumberOfPoints > 1) {
                myMarker1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            } else {
                myMarker1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            }
            myMarker1.setTitle(MainActivity.trMyLocation[MainActivity.myLanguageIndex]); //green or red location
        }
        myMarker1.setPosition(myMapLocation);
        myMarker1.setVisible(true);

        if (!MainActivity.myMapCenterMode) {
            // A zoom of 3 or less is replaced by 15 and stored. On the next tick the camera
            // reports 15, so that zoom is kept until the user changes it.
            if (MainActivity.myNewZoomLevel <= 3) {
                myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myMapLocation, 15));
                MainActivity.myNewZoomLevel = 15;
            } else {
                myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myMapLocation, MainActivity.myNewZoomLevel));
            }
        }

        // A flag set outside this method asks for a landmark. It is cleared first, so each request
        // stores exactly one point at the displayed position.
        if (MainActivity.myLandmarkingInd) {
            MainActivity.myLandmarkingInd = false;
            AddLandmarkPoint();
            DrawLandmarkRoute();
        }
    }

    /**
     * Measures from the current parcel's selected point to the displayed position and publishes
     * the texts in MainActivity, where CheckNewCoordinates combines them.
     */
    private void DisplayParcelDistance() {
        DecimalFormat df0= new DecimalFormat("#.0");
        DecimalFormat df1= new DecimalFormat("#.00");
        String strDistance = "";
        String strSignNord = "";
        String strSignEast = "";
        if (MainActivity.pcNumberOfPoints > 0) {
            // Same 1-based clamp as button 3, written back to the shared index.
            if (MainActivity.pcPointIndex < 1) {
                MainActivity.pcPointIndex = 1;
            }
            double lat1 = MainActivity.pcLatitude[MainActivity.pcPointIndex - 1];
            double lon1 = MainActivity.pcLongitude[MainActivity.pcPointIndex - 1];
            double lat2 = MainActivity.myShowLatitude;
            double lon2 = MainActivity.myShowLongitude;
            // Red while quNumberOfPoints exceeds 1, otherwise cyan, matching the marker colour in
            // DisplayMyLocation.
            if (MainActivity.quNumberOfPoints > 1) {
                myTextBlockParcelDistance.setTextColor(Color.RED);
            } else {
                myTextBlockParcelDistance.setTextColor(Color.CYAN);
            }
            // The great-circle distance is also stored as a number in myDistanceToTargetPoint.
            double Distance = HaversineInMeter(lat1, lon1, lat2, lon2);
            MainActivity.myDistanceToTargetPoint = Distance;
            // East runs along the parcel point's latitude between the two longitudes, and north
            // along the user's longitude between the two latitudes. Both come from
            // HaversineInMeter, so they are never negative and the E and N labels carry no
            // direction.
            double DistanceEast = HaversineInMeter(lat1, lon1, lat1, lon2);
            double DistanceNord = HaversineInMeter(lat1, lon2, lat2, lon2);
            // Below 10 m two decimals are shown, up to 1000 m one decimal, and beyond that km with
            // one decimal and empty east/north texts. "#" makes the integer digit optional, so
            // 0.456 m shows as ".46m"; 1234 m shows as "1.2km".
            if (Distance < 1000) {
                if (Distance < 10) {
                    strDistance = df1.format(Distance) + "m";
                    strSignEast = "[ E" + df1.format(DistanceEast) + "m ; ";
                    strSignNord = "N " + df1.format(DistanceNord) + "m ]";
                } else {
                    strDistance = df0.format(Distance) + "m";
                    strSignEast = "[ E" + df0.format(DistanceEast) + "m ; ";
                    strSignNord = "N " + df0.format(DistanceNord) + "m ]";
                }
            } else {
                strDistance = df0.format(Distance / 1000) + "km";
            }
            MainActivity.myDistanceToTargetPointTx = strDistance;
            myTextBlockParcelDistance.setText(strDistance);
            MainActivity.myDistanceToTargetPointNordTx = strSignNord;
            MainActivity.myDistanceToTargetPointEastTx = strSignEast;
        } else {
            // With no parcel, all texts are cleared so CheckNewCoordinates shows only the label.
            MainActivity.myDistanceToTargetPointTx = "";
            myTextBlockParcelDistance.setText("");
            MainActivity.myDistanceToTargetPointNordTx = "";
            MainActivity.myDistanceToTargetPointEastTx = "";
        }
    }

    /**
     * Returns the great-circle distance in metres on a sphere of radius 6378.137 km. It is never
     * negative and 0 for identical points. A latitude step of 0.00001 degrees gives about 6378137
     * × 0.00001 × π/180 ≈ 1.113 m.
     */
    private double HaversineInMeter(double lat1, double lon1, double lat2, double lon2) {
        //formula = haversine
        double result;

        double Deg2Rad = (Math.PI / 180);
        double EqRadius = 6378.137;
        double dLat = (lat2 - lat1) * Deg2Rad;
        double dLon = (lon2 - lon1) * Deg2Rad;

        // a is the haversine of the central angle; rounding can only push it slightly outside 0..1
        // for nearly opposite points.
        double a = Math.pow(Math.sin(dLat/2),2) + Math.cos(lat1 * Deg2Rad) * Math.cos(lat2 * Deg2Rad) * Math.pow(Math.sin(dLon/2),2);
        // The atan2 form gives the central angle in radians, which the radius turns into km.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double DistanceInKm = EqRadius * c;

        result = DistanceInKm * 1000;

        return result;
    }

    /**
     * Stores the displayed position as the next landmark point, with its coordinates formatted for
     * display. Called from button 4 and from DisplayMyLocation when a landmark is requested.
     */
    public void AddLandmarkPoint() {
        DecimalFormat df001= new DecimalFormat("#.00");  //CRS coordinates
        DecimalFormat df000000= new DecimalFormat("#.000000");  //WGS coordinates

        Boolean IndWgs = false;

        // The position goes into both the pcLine and ht field pairs before ConvertGpsToCrs. Right
        // after that call, its result and the pcLineFieldCoordinate values are read.
        MainActivity.pcLineLatitude = MainActivity.myShowLatitude;
        MainActivity.pcLineLongitude = MainActivity.myShowLongitude;
        MainActivity.htLatitude = MainActivity.pcLineLatitude;
        MainActivity.htLongitude = MainActivity.pcLineLongitude;
        IndWgs = ConvertGpsToCrs();
        // A false result gives two decimals and a true one six. For example, 1234.5678 becomes
        // "1234.57" and 7.1234567 becomes "7.123457".
        if (!IndWgs) {
            MainActivity.pcLineFieldTx1 = df001.format(MainActivity.pcLineFieldCoordinate1);
            MainActivity.pcLineFieldTx2 = df001.format(MainActivity.pcLineFieldCoordinate2);
        } else {
            MainActivity.pcLineFieldTx1 = df000000.format(MainActivity.pcLineFieldCoordinate1);
            MainActivity.pcLineFieldTx2 = df000000.format(MainActivity.pcLineFieldCoordinate2);
        }
        // A point is stored only while the count is below pcMaxNumberOfPoints, so the count never
        // passes that limit here and a full list stays as it is. psPointIndex is 1-based and ends
        // on the new point.
        if (MainActivity.pcMaxNumberOfPoints > MainActivity.psNumberOfPoints) {
            MainActivity.psNumberOfPoints ++;
            MainActivity.psPointIndex = MainActivity.psNumberOfPoints;
            MainActivity.psLatitude[MainActivity.psPointIndex-1] = MainActivity.pcLineLatitude;
            MainActivity.psLongitude[MainActivity.psPointIndex-1] = MainActivity.pcLineLongitude;
            MainActivity.psCoordinateTx1[MainActivity.psPointIndex-1] = MainActivity.pcLineFieldTx1;
            MainActivity.psCoordinateTx2[MainActivity.psPointIndex-1] = MainActivity.pcLineFieldTx2;
        }
    }

    /**
     * Redraws the landmark track as one magenta line through every stored point, in order. With
     * fewer than two points, nothing is drawn and the old line stays.
     */
    private void DrawLandmarkRoute(){
        if (MainActivity.psNumberOfPoints > 1 ) {
            // The previous track is removed first, so the map holds one track line, not one per
            // call.
            if (psPolyline != null) {
                psPolyline.remove();
            }
            ArrayList<LatLng> points = new ArrayList<>();
            for (int i = 0; i < MainActivity.psNumberOfPoints; i++) {
                points.add(new LatLng(MainActivity.psLatitude[i], MainActivity.psLongitude[i]));
            }
            PolylineOptions myRoutePolygon = new PolylineOptions();
            myRoutePolygon.addAll(points);
            myRoutePolygon.color(Color.MAGENTA);
            myRoutePolygon.width(5);
            psPolyline = myMap.addPolyline(myRoutePolygon);
        }
    }

    /**
     * Runs the converter and returns MainActivity.IndWgs as read after Convert. The initial true
     * is always overwritten.
     */
    private Boolean ConvertGpsToCrs() {
        Boolean funcStatus = true;
        ConvertLatLonToCrs someConverted = new ConvertLatLonToCrs();
        someConverted.Convert();
        funcStatus = MainActivity.IndWgs;
        return funcStatus;
    }

    /**
     * Re-enables button 4 about two seconds after a landmark tap. The task first runs after 1 s
     * and then every second. myMsgElapsed passes 1 on the second run, so the timer cancels itself
     * and hands off to the UI thread. Resetting the counter here restarts the count on every tap.
     */
    private void StartIconClearLandmark() {
        myMsgElapsed = 0;
        // A local Timer, separate from the refresh timer field. onDestroyView does not cancel it;
        // it stops only through its own cancel call.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                myMsgElapsed++;
                if (myMsgElapsed > 1) {
                    timer.cancel();
                    displayIconClearLandmark();
                }
            }
        };
        timer.schedule(task,1000, 1000 );
    }

    /**
     * TimerTask code runs on the timer's own thread, and Android views may only be changed on the
     * UI thread, so the icon change is posted to the main looper.
     */
    private void displayIconClearLandmark() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                myButton4.setImageResource(R.drawable.icmyyellowlocation);
                myButton4.setEnabled(true);
            }
        });
    }

    /**
     * Stores the current parcel (the pc fields) in a slot of the dc parcel cache, then redraws
     * every cached parcel as a red outline with a marker on its selected point. The cache is a
     * ring. A file name already cached reuses its slot. A new name takes the first free slot while
     * the cache is not full; once it is full, it takes the slot after the last used one, wraps to
     * 0 and overwrites that slot, and the count is capped at dcMaxNumberOfParcels. Example with a
     * maximum of 10: at index 9 with count 10, a new name gets index 0 and the count stays 10.
     */
    private void DrawParcel() {
        // Every outline uses this colour; only the markers tell the current parcel apart.
        int ParcelDrawColor = Color.RED;
        String strFileName = MainActivity.trMyParcel[MainActivity.myLanguageIndex];
        // With no points in the current parcel, nothing changes, including the cache.
        if (MainActivity.pcNumberOfPoints > 0) {
            if (MainActivity.dcNumberOfParcels > 0) {
                boolean isDrawn = false;
                int parcelnr = 0;
                // Linear search of the used slots for the current file name, so the same file
                // never takes two slots.
                while (!isDrawn && parcelnr < MainActivity.dcNumberOfParcels) {
                    if (MainActivity.pcFileName.equals(MainActivity.dcFileName[parcelnr])) {
                        isDrawn = true;
                        break;
                    } else {
                        parcelnr++;
                    }
                }
                if (!isDrawn) {
                    if (MainActivity.dcNumberOfParcels < MainActivity.dcMaxNumberOfParcels) {
                        MainActivity.dcParcelIndex = MainActivity.dcNumberOfParcels;
                    } else {
                        MainActivity.dcParcelIndex++;
                    }
                    MainActivity.dcNumberOfParcels++;
                    if (MainActivity.dcParcelIndex >= MainActivity.dcMaxNumberOfParcels) {
                        MainActivity.dcParcelIndex = 0;
                    }
                    if (MainActivity.dcNumberOfParcels > MainActivity.dcMaxNumberOfParcels) {
                        MainActivity.dcNumberOfParcels = MainActivity.dcMaxNumberOfParcels;
                    }
                } else {
                    MainActivity.dcParcelIndex = parcelnr;
                }
            } else {
                //First parcel on map
                MainActivity.dcParcelIndex = 0;
                MainActivity.dcNumberOfParcels = 1;
            }
            // The slot is overwritten. Old points beyond the new count stay in the array but are
            // never read, because dcNumberOfPoints limits the loops.
            MainActivity.dcFileName[MainActivity.dcParcelIndex] = MainActivity.pcFileName;
            MainActivity.dcNumberOfPoints[MainActivity.dcParcelIndex] = MainActivity.pcNumberOfPoints;
            // Same 1-based clamp as elsewhere, written back before it is copied into the slot.
            if (MainActivity.pcPointIndex < 1) {
                MainActivity.pcPointIndex = 1;
            }
            MainActivity.dcPointIndex[MainActivity.dcParcelIndex] = MainActivity.pcPointIndex;
            for (int i = 0; i < MainActivity.pcNumberOfPoints; i++) {
                MainActivity.dcLatitude[MainActivity.dcParcelIndex][i] = MainActivity.pcLatitude[i];
                MainActivity.dcLongitude[MainActivity.dcParcelIndex][i] = MainActivity.pcLongitude[i];
            }

            // All ten markers are reset to cyan first, so after the loop only the current slot's
            // marker is yellow.
            myMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
            myMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));

            // Every cached parcel is redrawn on each call, not only the current one.
            for (int i = 0; i < MainActivity.dcNumberOfParcels; i++) {
                int PointIndex = MainActivity.dcPointIndex[i];
                // This clamp changes only the local copy, not the stored slot index.
                if (PointIndex < 1) {
                    PointIndex = 1;
                }
                double lat = MainActivity.dcLatitude[i][PointIndex - 1];
                double lon = MainActivity.dcLongitude[i][PointIndex - 1];
                LatLng myLocation = new LatLng(lat, lon);

                // The outline joins the slot's points in stored order with a transparent fill, so
                // the map under it stays visible.
                PolygonOptions myPolygon = new PolygonOptions();
                ArrayList <LatLng> myTargets = new ArrayList<LatLng>();
                for (int j = 0; j < MainActivity.dcNumberOfPoints[i]; j++) {
                    myTargets.add(new LatLng(MainActivity.dcLatitude[i][j],MainActivity.dcLongitude[i][j]));
                }
                myPolygon.addAll(myTargets);
                myPolygon.strokeColor(ParcelDrawColor);
                myPolygon.strokeWidth(3);
                myPolygon.fillColor(Color.TRANSPARENT);
                strFileName = MainActivity.dcFileName[i];
                // Slot i maps to marker and polygon D(i+1). The old outline is removed before the
                // new one is added so outlines do not stack. Slots from 10 up match no case and
                // are not drawn.
                switch (i) {
                    case 0: {
                        if (myPolygonD1 != null) {
                            myPolygonD1.remove();
                        }
                        myMarkerD1.setPosition(myLocation);
                        myMarkerD1.setVisible(true);
                        myMarkerD1.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD1.setVisible(true);
                        myPolygonD1 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 1: {
                        if (myPolygonD2 != null) {
                            myPolygonD2.remove();
                        }
                        myMarkerD2.setPosition(myLocation);
                        myMarkerD2.setVisible(true);
                        myMarkerD2.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD2.setVisible(true);
                        myPolygonD2 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 2: {
                        if (myPolygonD3 != null) {
                            myPolygonD3.remove();
                        }
                        myMarkerD3.setPosition(myLocation);
                        myMarkerD3.setVisible(true);
                        myMarkerD3.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD3.setVisible(true);
                        myPolygonD3 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 3: {
                        if (myPolygonD4 != null) {
                            myPolygonD4.remove();
                        }
                        myMarkerD4.setPosition(myLocation);
                        myMarkerD4.setVisible(true);
                        myMarkerD4.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD4.setVisible(true);
                        myPolygonD4 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 4: {
                        if (myPolygonD5 != null) {
                            myPolygonD5.remove();
                        }
                        myMarkerD5.setPosition(myLocation);
                        myMarkerD5.setVisible(true);
                        myMarkerD5.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD5.setVisible(true);
                        myPolygonD5 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 5: {
                        if (myPolygonD6 != null) {
                            myPolygonD6.remove();
                        }
                        myMarkerD6.setPosition(myLocation);
                        myMarkerD6.setVisible(true);
                        myMarkerD6.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD6.setVisible(true);
                        myPolygonD6 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 6: {
                        if (myPolygonD7 != null) {
                            myPolygonD7.remove();
                        }
                        myMarkerD7.setPosition(myLocation);
                        myMarkerD7.setVisible(true);
                        myMarkerD7.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD7.setVisible(true);
                        myPolygonD7 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 7: {
                        if (myPolygonD8 != null) {
                            myPolygonD8.remove();
                        }
                        myMarkerD8.setPosition(myLocation);
                        myMarkerD8.setVisible(true);
                        myMarkerD8.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD8.setVisible(true);
                        myPolygonD8 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 8: {
                        if (myPolygonD9 != null) {
                            myPolygonD9.remove();
                        }
                        myMarkerD9.setPosition(myLocation);
                        myMarkerD9.setVisible(true);
                        myMarkerD9.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD9.setVisible(true);
                        myPolygonD9 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    case 9: {
                        if (myPolygonD10 != null) {
                            myPolygonD10.remove();
                        }
                        myMarkerD10.setPosition(myLocation);
                        myMarkerD10.setVisible(true);
                        myMarkerD10.setTitle(strFileName);
                        if (i == MainActivity.dcParcelIndex) {
                            myMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }
                        myMarkerD10.setVisible(true);
                        myPolygonD10 = myMap.addPolygon(myPolygon);
                        break;
                    }
                    default:
                        break;
                }
                // With centre mode on and status 0, the camera moves to the current parcel's
                // marker at zoom 18.
                if (i == MainActivity.dcParcelIndex) {
                    if (MainActivity.myMapCenterMode) {
                        if (MainActivity.myMapCenterStatus == 0) {
                            myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18));
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one numbered marker per corner of the current parcel, labelled from 1 in point order.
     * For example, a parcel of 4 points gets markers "1" to "4".
     */
    private void DrawCornerMarkers() {
        String strCornerNr = "";
        // A new list is created on each call; it holds only this call's markers.
        dvMarkerArray = new ArrayList<>();
        for (int i = 0; i < MainActivity.pcNumberOfPoints; i++) {
            double lat = MainActivity.pcLatitude[i];
            double lon = MainActivity.pcLongitude[i];
            strCornerNr = Integer.toString(i+1);
            // MakeMarkerBitmap hands its result over through MainActivity.dvBitmap, so it must run
            // just before the marker is created from that field.
            MakeMarkerBitmap(strCornerNr);
            Marker myMarkerDV = myMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(strCornerNr).icon(BitmapDescriptorFactory.fromBitmap(MainActivity.dvBitmap)));
            dvMarkerArray.add(myMarkerDV);
        }
    }

    /**
     * Draws the corner number onto a fresh copy of the dvmarker drawable and stores the result in
     * MainActivity.dvBitmap.
     */
    private void MakeMarkerBitmap(String cornerNr) {
        BitmapFactory.Options myOptions = new BitmapFactory.Options();
        // A Canvas can draw only on a mutable bitmap, so the drawable is decoded mutable. Decoding
        // anew on each call keeps numbers from piling onto one image.
        myOptions.inMutable = true;
        Bitmap myBitmap = BitmapFactory.decodeResource(MainActivity.myContext.getResources(), R.drawable.dvmarker, myOptions);
        int bmpWidth = myBitmap.getWidth();
        int bmpHeight = myBitmap.getHeight();
        float bmpWidthFloat = bmpWidth;
        float bmpHeightFloat = bmpHeight;
        Canvas myCanvas = new Canvas(myBitmap);
        Paint myPaint = new Paint();
        myPaint.setColor(Color.RED);
        // STROKE style draws the digits as red outlines 3 px wide, not filled.
        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setStrokeWidth(3);
        myPaint.setTypeface(Typeface.DEFAULT);
        // The text size is a third of the image height, so the label scales with the drawable's
        // resolution.
        myPaint.setTextSize(bmpHeightFloat/3);
        Rect Ruler = new Rect();
        myPaint.getTextBounds(cornerNr,0,cornerNr.length(),Ruler);
        float textWidth = Ruler.width();
        float textHeight = Ruler.height();
        // Centres the text horizontally. For example, a 90 px wide image with 20 px of text starts
        // at x = 35.
        float xStartText = (bmpWidthFloat - textWidth) / 2;
        // drawText takes a baseline, placed at 42.5 % of the height; a 120 px image gives y = 51.
        float yStartText = bmpHeightFloat * 0.425F;
        myCanvas.drawText(cornerNr,xStartText,yStartText,myPaint);
        MainActivity.dvBitmap = myBitmap;
    }

    /**
     * Draws one straight line from the fix position to the target position, replacing the previous
     * line. It uses the same amber as route segment 0.
     */
    private void DrawTargetLine(){

        int myToTargetColor = Color.rgb(255,188,0);

        if(ftPolyline != null){
            ftPolyline.remove();
        }

        ArrayList<LatLng> targetPoints = new ArrayList<LatLng>();
        targetPoints.add(new LatLng(MainActivity.myFixLatitude,MainActivity.myFixLongitude));
        targetPoints.add(new LatLng(MainActivity.myTargetLatitude,MainActivity.myTargetLongitude));

        PolylineOptions myToTargetPolyline = new PolylineOptions();
        myToTargetPolyline.addAll(targetPoints);
        myToTargetPolyline.color(myToTargetColor);
        myToTargetPolyline.width(5);
        ftPolyline = myMap.addPolyline(myToTargetPolyline);
    }

    /**
     * Drives the periodic refresh: the first run is after 2 s, then one run every second. Nothing
     * is refreshed until the first GPS coordinates have arrived. Each call starts a new Timer, and
     * onCreateView makes this call every time the view is created; onDestroyView cancels it.
     */
    private void StartLocationServiceTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread. Before the first fix arrives it does nothing
                // and posts no work.
                if (MainActivity.myFirstGpsCoordinatesArrived) {
                    displayServiceTimer();
                }
            }
        };
        // The field now holds this timer, which is the one onDestroyView cancels.
        timer = new Timer();
        timer.schedule(task,2000, 1000 );
    }

    /**
     * Moves each tick onto the UI thread, where views and map objects may be changed.
     */
    private void displayServiceTimer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Until getMapAsync has answered there is no map or marker to refresh.
                if (myMap == null) {
                    return;
                }
                CameraPosition camera = myMap.getCameraPosition();
                // Stores the camera's current zoom, so DisplayMyLocation recentres without undoing
                // the user's zoom.
                MainActivity.myNewZoomLevel = camera.zoom;
                CheckNewCoordinates();
            }
        });
    }

    /**
     * One refresh. DisplayParcelDistance must run before the correction text below, because it
     * fills the distance, east and north strings read there.
     */
    private void CheckNewCoordinates () {
        DisplayMyLocation();
        DisplayParcelDistance();
        DisplayRouteDistance();
        // The same data-line format as in onMapReady, rebuilt from the latest shared values.
        String strData = "(" + MainActivity.myShowTxLongitude + ";" + MainActivity.myShowTxLatitude + ")[" + MainActivity.myShowTxAccuracy + "m]" +
                "{" + MainActivity.txNumberOfSatellites + "}" + MainActivity.myShowTxSpeedms + "m/s " + MainActivity.myShowTxSource;
        myTextBlockData.setText(strData);

        if (MainActivity.myCorrectionStatus) {
            // The pieces are joined with no extra separators, for example "<label>12.3m[ E5.0m ; N
            // 11.2m ]". Beyond 1000 m only the km text follows the label.
            String strCorrectionDistance = MainActivity.trDistanceToTargetPoint[MainActivity.myLanguageIndex] + MainActivity.myDistanceToTargetPointTx + MainActivity.myDistanceToTargetPointEastTx + MainActivity.myDistanceToTargetPointNordTx; // distance to target
            myTextBoxMap1.setText(strCorrectionDistance);
            myTextBoxMap1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the box but keeps its layout space, so the other views do not shift.
            myTextBoxMap1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the tracked route length only while myTrackingStatus is 1; otherwise the text is
     * cleared. Below 1000 m it shows metres with one decimal, up to 10 km km with two decimals,
     * beyond that km with one. For example, 2346 gives " 2.35km" and 12360 gives " 12.4km".
     */
    private void DisplayRouteDistance() {
        DecimalFormat df0 = new DecimalFormat("#.0");
        DecimalFormat df1 = new DecimalFormat("#.00");
        String strDistance = "";
        if (MainActivity.myTrackingStatus == 1) {
            if (MainActivity.myRouteDistance < 1000) {
                strDistance = " " + df0.format(MainActivity.myRouteDistance) + "m";

            } else {
                double kmDistance = MainActivity.myRouteDistance / 1000;
                if (MainActivity.myRouteDistance < 10000) {
                    strDistance = " " + df1.format(kmDistance) + "km";
                } else {
                    strDistance = " " + df0.format(kmDistance) + "km";
                }
            }
        }
        myTextBlockRouteDistance.setText(strDistance);
    }

    /**
     * Stores the current guidance file in a ten-slot cache and draws its line. The slot is found
     * the same way as in DrawParcel: by name, else the next free slot, else the next slot in turn,
     * wrapping to 0. Nothing happens unless pgNumberOfPoints exceeds 2.
     */
    private void DrawGuidance() {
        String strFileName = MainActivity.trMyGuidanceLine[MainActivity.myLanguageIndex];
        if (MainActivity.pgNumberOfPoints > 2) {
            if (MainActivity.dgNumberOfGuidanceFiles > 0) {
                boolean isDrawn = false;
                int guidnr = 0;
                while (!isDrawn && guidnr < MainActivity.dgNumberOfGuidanceFiles) {
                    if (MainActivity.pgGuidanceFileName.equals(MainActivity.dgFileName[guidnr])) {
                        isDrawn = true;
                        break;
                    } else {
                        guidnr++;
                    }
                }
                if (!isDrawn) {
                    if (MainActivity.dgNumberOfGuidanceFiles < MainActivity.dgMaxNumberOfGuidanceFiles) {
                        MainActivity.dgGuidanceFileIndex = MainActivity.dgNumberOfGuidanceFiles;
                    } else {
                        MainActivity.dgGuidanceFileIndex++;
                    }
                    MainActivity.dgNumberOfGuidanceFiles++;
                    if (MainActivity.dgGuidanceFileIndex >= MainActivity.dgMaxNumberOfGuidanceFiles) {
                        MainActivity.dgGuidanceFileIndex = 0;
                    }
                    if (MainActivity.dgNumberOfGuidanceFiles > MainActivity.dgMaxNumberOfGuidanceFiles) {
                        MainActivity.dgNumberOfGuidanceFiles = MainActivity.dgMaxNumberOfGuidanceFiles;
                    }
                } else {
                    MainActivity.dgGuidanceFileIndex = guidnr;
                }
            } else {
                MainActivity.dgGuidanceFileIndex = 0;
                MainActivity.dgNumberOfGuidanceFiles = 1;
            }

            // An empty name is replaced by the translated default and written back, so later calls
            // search the cache with that default.
            if (MainActivity.pgGuidanceFileName.equals("")) {
                MainActivity.pgGuidanceFileName = strFileName;
            }
            MainActivity.dgFileName[MainActivity.dgGuidanceFileIndex] = MainActivity.pgGuidanceFileName;

            // The slot marker sits on the line's first coordinate, the same point that button 3
            // centres on.
            double lat = MainActivity.pgLatitude[0];
            double lon = MainActivity.pgLongitude[0];
            LatLng myLocation = new LatLng(lat, lon);
            //drawing of guidance line
            PolylineOptions myGuidanceLine = new PolylineOptions();
            ArrayList<LatLng> myTargets = new ArrayList<LatLng>();

            // The line takes pgNumberOfCoordinates points, a separate count from the
            // pgNumberOfPoints tested above.
            for (int i = 0; i < MainActivity.pgNumberOfCoordinates; i++) {
                myTargets.add(new LatLng(MainActivity.pgLatitude[i], MainActivity.pgLongitude[i]));  //list with recorded coordinates
            }
            myGuidanceLine.addAll(myTargets);
            myGuidanceLine.color(Color.BLUE);
            myGuidanceLine.width(10);

            strFileName = MainActivity.pgGuidanceFileName;
            // Only the current slot's line is replaced; lines of other slots stay on the map from
            // earlier calls. The current slot's marker turns azure and every other one blue,
            // visible or not. Slots from 10 up are not drawn.
            switch (MainActivity.dgGuidanceFileIndex) {
                case 0: {
                    if (pgPolylineD1 != null) {
                        pgPolylineD1.remove();
                    }
                    pgMarkerD1.setPosition(myLocation);
                    pgMarkerD1.setVisible(true);
                    pgMarkerD1.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD1.setVisible(true);
                    pgPolylineD1 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 1: {
                    if (pgPolylineD2 != null) {
                        pgPolylineD2.remove();
                    }
                    pgMarkerD2.setPosition(myLocation);
                    pgMarkerD2.setVisible(true);
                    pgMarkerD2.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setVisible(true);
                    pgPolylineD2 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 2: {
                    if (pgPolylineD3 != null) {
                        pgPolylineD3.remove();
                    }
                    pgMarkerD3.setPosition(myLocation);
                    pgMarkerD3.setVisible(true);
                    pgMarkerD3.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setVisible(true);
                    pgPolylineD3 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 3: {
                    if (pgPolylineD4 != null) {
                        pgPolylineD4.remove();
                    }
                    pgMarkerD4.setPosition(myLocation);
                    pgMarkerD4.setVisible(true);
                    pgMarkerD4.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setVisible(true);
                    pgPolylineD4 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 4: {
                    if (pgPolylineD5 != null) {
                        pgPolylineD5.remove();
                    }
                    pgMarkerD5.setPosition(myLocation);
                    pgMarkerD5.setVisible(true);
                    pgMarkerD5.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setVisible(true);
                    pgPolylineD5 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 5: {
                    if (pgPolylineD6 != null) {
                        pgPolylineD6.remove();
                    }
                    pgMarkerD6.setPosition(myLocation);
                    pgMarkerD6.setVisible(true);
                    pgMarkerD6.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setVisible(true);
                    pgPolylineD6 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 6: {
                    if (pgPolylineD7 != null) {
                        pgPolylineD7.remove();
                    }
                    pgMarkerD7.setPosition(myLocation);
                    pgMarkerD7.setVisible(true);
                    pgMarkerD7.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setVisible(true);
                    pgPolylineD7 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 7: {
                    if (pgPolylineD8 != null) {
                        pgPolylineD8.remove();
                    }
                    pgMarkerD8.setPosition(myLocation);
                    pgMarkerD8.setVisible(true);
                    pgMarkerD8.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setVisible(true);
                    pgPolylineD8 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 8: {
                    if (pgPolylineD9 != null) {
                        pgPolylineD9.remove();
                    }
                    pgMarkerD9.setPosition(myLocation);
                    pgMarkerD9.setVisible(true);
                    pgMarkerD9.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setVisible(true);
                    pgPolylineD9 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                case 9: {
                    if (pgPolylineD10 != null) {
                        pgPolylineD10.remove();
                    }
                    pgMarkerD10.setPosition(myLocation);
                    pgMarkerD10.setVisible(true);
                    pgMarkerD10.setTitle(strFileName);
                    pgMarkerD1.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD2.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD3.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD4.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD5.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD6.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD7.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD8.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD9.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    pgMarkerD10.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    pgMarkerD10.setVisible(true);
                    pgPolylineD10 = myMap.addPolyline(myGuidanceLine);
                    break;
                }
                default:
                    break;
            }
            // With centre mode on and status 1, the camera moves to the line's start at zoom 18.
            if (MainActivity.myMapCenterMode) {
                if (MainActivity.myMapCenterStatus == 1) {
                    myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18));
                }
            }
        }
    }

    /**
     * Draws the selected route as up to ten coloured segments, split where the recorded times
     * jump, and places the route marker on the selected point. With fewer than two points, nothing
     * is drawn or removed.
     */
    private void DrawRoute(){

        if(MainActivity.prNumberOfPoints > 1) {

            // All ten segment lines are removed first, so a route with fewer segments than the
            // last one leaves no old lines behind.
            if (prPolyline != null) { prPolyline.remove(); }
            if (prPolyline1 != null) { prPolyline1.remove(); }
            if (prPolyline2 != null) { prPolyline2.remove(); }
            if (prPolyline3 != null) { prPolyline3.remove(); }
            if (prPolyline4 != null) { prPolyline4.remove(); }
            if (prPolyline5 != null) { prPolyline5.remove(); }
            if (prPolyline6 != null) { prPolyline6.remove(); }
            if (prPolyline7 != null) { prPolyline7.remove(); }
            if (prPolyline8 != null) { prPolyline8.remove(); }
            if (prPolyline9 != null) { prPolyline9.remove(); }

            // The marker moves only when prPointIndex is below the point count; a negative index
            // is clamped to 0 and written back.
            if(MainActivity.prPointIndex < MainActivity.prNumberOfPoints){
                if(MainActivity.prPointIndex < 0){MainActivity.prPointIndex = 0;}
                double lat = MainActivity.prLatitude[MainActivity.prPointIndex];
                double lon = MainActivity.prLongitude[MainActivity.prPointIndex];
                LatLng myLocation = new LatLng(lat,lon);

                myMarkerR.setPosition(myLocation);
                myMarkerR.setVisible(true);
                // The route name is taken from prRouteNames at prRouteIndex and stored as the
                // current file name.
                MainActivity.prRouteFileName = MainActivity.prRouteNames[MainActivity.prRouteIndex];
                int StringSize = MainActivity.prRouteFileName.length();
                int SignStart = 0;
                MainActivity.prFileShortName = "";
                MainActivity.prRouteFileNameDate = "";
                // A name longer than eight characters is split into a short name and its last
                // eight characters. Those eight are reordered as characters 7–8, 5–6 and 1–4,
                // joined by slashes: "walk12345678" gives short name "walk" and "78/56/1234". A
                // name of exactly eight gives an empty short name.
                if (StringSize > 8) {
                    SignStart = StringSize - 8;
                    MainActivity.prFileShortName = MainActivity.prRouteFileName.substring(0,SignStart);
                }
                String FileNameLast8 = MainActivity.prRouteFileName.substring(SignStart,SignStart + 8);
                MainActivity.prRouteFileNameDate = FileNameLast8.substring(6,8) + "/" + FileNameLast8.substring(4,6) + "/" + FileNameLast8.substring(0,4);

                // The marker title joins the translated route label, that date text and the
                // selected point's time text.
                String strFileName = MainActivity.trRoute[MainActivity.myLanguageIndex]+" "+MainActivity.prRouteFileNameDate+" "+MainActivity.prPointTimeTx[MainActivity.prPointIndex];
                myMarkerR.setTitle(strFileName);
                if(MainActivity.myMapCenterMode){
                    if(MainActivity.myMapCenterStatus == 2) {
                        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18));
                    }
                }
            }

            //Track route breaks
            MainActivity.prNumberOfRouteBreaks = 0;
            int BreakNr = 0;
            int i = 2;
            // Each point is compared with the one before it, for i from 2 up to count minus 3.
            // With 10 points, i runs 2..7, so the first pair and the last pairs are not checked.
            while (i < MainActivity.prNumberOfPoints-2) {
                // When consecutive time values differ by more than 1800, a new segment starts at
                // point i.
                if (MainActivity.prPointTimeInt[i] - MainActivity.prPointTimeInt[i-1] > 1800) {
                    BreakNr++;
                    // The loop stops when BreakNr reaches the maximum, before that break is
                    // stored, so at most maximum−1 breaks are kept. With a maximum of 10, that
                    // gives nine breaks and ten segments, one per case below.
                    if (BreakNr >= MainActivity.prMaxNumberOfRouteBreaks) { break; }
                    MainActivity.prNumberOfRouteBreaks = BreakNr;
                    MainActivity.prRouteBreaks[BreakNr-1] = i;
                }
                i++;
            }
            // With no gap found, a single break at the end of the route is set so that segment 0
            // runs to the last point in the loop below.
            if (MainActivity.prNumberOfRouteBreaks == 0) {
                MainActivity.prRouteBreaks[0] = MainActivity.prNumberOfPoints;
                MainActivity.prNumberOfRouteBreaks = 1;
            }
            int myEndPoint;
            // There is one segment more than there are breaks. The bounds of each segment come
            // from prRouteBreaks: a segment ends just before its break point and the next one
            // starts on it, and the last segment always ends at prNumberOfPoints.
            for (int j = 0; j < MainActivity.prNumberOfRouteBreaks + 1; j++) {
                int myStartPoint;
                ArrayList<LatLng> myRoutePoints = new ArrayList<LatLng>();
                if (j == MainActivity.prNumberOfRouteBreaks) {
                    myEndPoint = MainActivity.prNumberOfPoints;
                } else {
                    myEndPoint = MainActivity.prRouteBreaks[j];
                }
                if (j == 0) {
                    myStartPoint = 0;
                } else {
                    myStartPoint = MainActivity.prRouteBreaks[j-1];
                }
                // Segments share no points, so no line crosses a time gap. For example, 10 points
                // with a break at 5 draw points 0..4 and 5..9. With no gap, j = 1 gets start and
                // end 10 and an empty line.
                for (i = myStartPoint; i < myEndPoint; i++) {
                    myRoutePoints.add(new LatLng(MainActivity.prLatitude[i], MainActivity.prLongitude[i]));
                }

                // The segment index picks the colour, so the same position in any route always has
                // the same colour. Segments from index 10 up match no case and are not drawn.
                switch (j) {
                    case 0: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(255,188,0));
                        myRoutePolygon.width(16);

                        prPolyline = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 1: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(234,52,233));
                        myRoutePolygon.width(16);

                        prPolyline1 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 2: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(255,121,121));
                        myRoutePolygon.width(16);

                        prPolyline2 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 3: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(167,52,233));
                        myRoutePolygon.width(16);

                        prPolyline3 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 4: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(25,156,255));
                        myRoutePolygon.width(16);

                        prPolyline4 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 5: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(0,127,255));
                        myRoutePolygon.width(16);

                        prPolyline5 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 6: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(255,64,129));
                        myRoutePolygon.width(16);

                        prPolyline6 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 7: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(0,255,255));
                        myRoutePolygon.width(16);

                        prPolyline7 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    case 8: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(233,53,142));
                        myRoutePolygon.width(16);

                    prPolyline8 = myMap.addPolyline(myRoutePolygon);
                    break;
                    }
                    case 9: {
                        PolylineOptions myRoutePolygon = new PolylineOptions();
                        myRoutePolygon.addAll(myRoutePoints);

                        myRoutePolygon.color(Color.rgb(0,0,139));
                        myRoutePolygon.width(16);

                        prPolyline9 = myMap.addPolyline(myRoutePolygon);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

}
