/*
 * Fills the static fields that MainActivity shares with the rest of the app, in a fixed order:
 * names and limits first, then the 28-column coordinate system tables, then the texts in 12
 * languages, and last, once per process, the changing state. The order carries dependencies: the
 * texts build guide links from the web base URL that Names reads from the app's settings, and the
 * state arrays take their sizes from the limits Names writes. Every table uses the same indexes
 * throughout, a coordinate system by its column 0 to 27 and a text by its language position 0 to
 * 11. A new system or language therefore has to be added to every table at the same position.
 */
package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Start values of MainActivity's static fields. MainActivity.onCreate calls Buffers() before
 * SBfile.OpenRead(), on every creation of the activity (a rotation too). The constant tables
 * (names, coordinate systems, texts) are set on every call; the process state (positions, parcel,
 * account, connections) only on the first call in the process, so a rotation keeps it.
 */
public class pcInitialize {

    /** Base URL of the account web server when no setting names another; no trailing slash. */
    public static final String DEFAULT_WEB_FOLDER = "http://127.0.0.1:8080";
    /** SharedPreferences key (file MainActivity.PREF_FILE) of the web server's base URL. */
    public static final String WEB_FOLDER_KEY = "myWebFolder";

    /** True once the process state has been set. */
    static boolean processStateSet;

    /**
     * Names runs first because Translations builds its guide links from the myWebFolder it sets,
     * and ProcessState sizes its arrays from the limits it sets. In any other order the links
     * would carry the previous base URL, or the text null on the first call, and the first
     * allocation would use limits of 0.
     */
    public void Buffers() {
        Names();
        CoordinateSystems();
        Translations();
        // processStateSet is static, so it keeps its value across activity instances for as long
        // as the class stays loaded. A recreated activity finds it true and skips the reset, which
        // keeps the measured positions, the open parcel, the account and the Bluetooth and NTRIP
        // state.
        if (!processStateSet) {
            // The flag is raised before ProcessState runs, so the reset happens once per process
            // however many times onCreate calls Buffers.
            processStateSet = true;
            ProcessState();
        }
    }

    /** File, folder and table names, and the web server's base URL from the app's settings. */
    private void Names() {
        // The names and limits below are rewritten with the same constants on every call, so a
        // rotation leaves them unchanged and they are already set for whatever onCreate runs after
        // Buffers.
        mySBfilename = "Scoordinates.bin";
        myGNfilename = "GNfile.bin";
        myInternalFolder = "GpsParcela";
        // The three table names share the pc prefix with the parcel fields; they are constants and
        // are not read from the settings the way the web base URL is.
        pcaccounttable = "pcaccount";
        pcparcelcoordinatestable = "pcparcelcoordinates";
        pcparcelinquirytable = "pcparcelinquiry";
        // Starts from the built-in base URL, which stays in force when there is no context yet or
        // the setting was never saved.
        String webFolder = DEFAULT_WEB_FOLDER;
        // Buffers may run before myContext is set; in that case the settings are skipped instead
        // of calling getSharedPreferences on null.
        if (myContext != null) {
            // MODE_PRIVATE limits the file named by PREF_FILE to this app; the base URL is stored
            // there under WEB_FOLDER_KEY.
            SharedPreferences preferences = myContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
            // getString falls back to DEFAULT_WEB_FOLDER when the key is missing. Because Names
            // runs on every call, a changed setting takes effect the next time the activity is
            // created.
            webFolder = preferences.getString(WEB_FOLDER_KEY, DEFAULT_WEB_FOLDER);
        }
        // Strips every trailing slash, one per pass, so a path appended later never produces a
        // double slash: B// becomes B. A setting made only of slashes ends up as an empty string.
        while (webFolder.endsWith("/")) {
            webFolder = webFolder.substring(0, webFolder.length() - 1);
        }
        // Written only after trimming, so every reader sees the URL without a trailing slash,
        // including the guide links Translations builds later in this same call.
        myWebFolder = webFolder;

        // These limits size ProcessState's arrays on the first call of the process. They are
        // rewritten with the same values on each call, so the arrays allocated once keep matching
        // them, and a changed limit only takes effect in a new process.
        pcMaxNumberOfPoints = 1000;
        pcMaxNumberOfParcels = 1000;
        // The fetched-file and backup-file name arrays are sized to these limits exactly: 1000
        // slots each, indexes 0 to 999.
        pcMaxNumberOfFetchedFiles = 1000;
        pbMaxNumberOfBackupFiles = 1000;
        // The dc arrays are two-dimensional, with 10 parcel rows of pcMaxNumberOfPoints + 1 points
        // each, so dcLatitude and dcLongitude each hold 10 × 1001 = 10010 doubles.
        dcMaxNumberOfParcels = 10;
        // Sizes dgFileName to 10 names; the pg limit on the next line gives pgLatitude and
        // pgLongitude 1000 slots each.
        dgMaxNumberOfGuidanceFiles = 10;
        pgMaxNumberOfPoints = 1000;
        // The largest limit. prLatitude, prLongitude, prPointTimeInt and prPointTimeTx each get
        // 20000 slots, without the extra slot the pc point arrays have.
        prMaxNumberOfPoints = 20000;
        prMaxNumberOfRoutes = 1000;
        // prRouteBreaks gets 10 slots; prRouteNames gets 1000 from the route limit above.
        prMaxNumberOfRouteBreaks = 10;
        gnMostRecentGGAmessagePeriod = 10;
        // Two product ids, monthly first. ProcessState gives mySkuPrice, mySkuTitle and
        // myPurchaseState two slots each, the same count as this array.
        myProductID = new String[]{SubscriptionMonthly, SubscriptionYearly};
    }

    /**
     * The coordinate reference systems, one column each. The converters' switches fix how each
     * index is computed: geographic 0, 7, 23, 25; Gauss-Krueger with a datum shift 4, 6; Lambert
     * 17, 27; Transverse Mercator the rest. Ranges are in the system's own units (E = easting or
     * longitude, N = northing or latitude). crsSequence is each language's display order.
     */
    private void CoordinateSystems() {
        // Both numbers equal the 28 columns that every table below has, from crsId through
        // crsRangeNmax, each crsSequence row and each crsCountry row. Adding a system means
        // appending one entry to all of them and raising both numbers.
        crsCurrentNumber = 28;
        crsMaxNumber = 28;
        // Each column gets a stable text key. The tables refer to columns by index (crsSequence,
        // crsIndex 0 for EU_WGS84), so a new system belongs at the end to keep the existing
        // indexes pointing at the same systems.
        crsId = new String[]{"EU_WGS84", "HR_HTRS96_TM", "SI_D96_TM", "IT_RDN2008_UTM32_NE", "RS_MGI1901_BALKANS7",
                "RS_SRB_ETRS89_UTM34", "BA_MGI1901_BALKANS6", "WGS84_LATLON", "AT_CZ_ETRS89_UTM33", "DE_ETRS89_UTM32",
                "PL_CS92", "SK_ETRS89_UTM34", "PL_CS2000_Z5", "PL_CS2000_Z6", "PL_CS2000_Z7", "ES_ETRS89_UTM30",
                "ES_ETRS89_UTM29", "BE_LAMBERT2008", "PT_ETRS89_TM06", "PL_CS2000_Z8", "IT_RDN2008_UTM33_NE",
                "ES_REGCAN95_UTM28", "IE_IRENET95_ITM", "EU_ETRS89", "FR_ETRS89_UTM31", "HR_HTRS96_GEO",
                "IT_RDN2008_ITALY_EN", "EU_ETRS89_LCC"};
        // Columns 0 and 7 share EPSG:4326; they differ only in the axis labels below, which show
        // longitude first in column 0 and latitude first in column 7.
        crsEPSGcode = new String[]{"EPSG:4326", "EPSG:3765", "EPSG:3794", "EPSG:6707", "EPSG:3909", "EPSG:8682",
                "EPSG:3908", "EPSG:4326", "EPSG:25833", "EPSG:25832", "EPSG:2180", "EPSG:25834", "EPSG:2176",
                "EPSG:2177", "EPSG:2178", "EPSG:25830", "EPSG:25829", "EPSG:3812", "EPSG:3763", "EPSG:2179",
                "EPSG:6708", "EPSG:4083", "EPSG:2157", "EPSG:4258", "EPSG:25831", "EPSG:4761", "EPSG:7794", "EPSG:3034"};
        // Four shared labels for the projected columns. The E (y) and N (x) pair is used by the
        // Balkan columns 4 and 6 and the Polish columns 10, 12, 13, 14 and 19.
        String en = "E [m]", nn = "N [m]", ey = "E (y) [m]", nx = "N (x) [m]";
        // The label of the first displayed coordinate, so together with the next array it fixes
        // the axis order. Column 0 shows longitude first, while 7, 23 and 25 show latitude first;
        // columns 3 and 20 show N before E, and the Polish columns show N (x) before E (y).
        crsCoordinateName1 = new String[]{"Lon [°]", en, en, nn, ey, en, ey, "Lat [°]", en, en, nx, en, nx, nx, nx,
                en, en, en, en, nx, nn, en, en, "Lat [°]", en, "Lat [°]", en, en};
        // In every column this array names the other axis of the same column in crsCoordinateName1
        // and never repeats it. A change to one array needs the matching change in the other.
        crsCoordinateName2 = new String[]{"Lat [°]", nn, nn, en, nx, nn, nx, "Lon [°]", nn, nn, ey, nn, ey, ey, ey,
                nn, nn, nn, nn, ey, en, nn, nn, "Lon [°]", nn, "Lon [°]", nn, nn};
        // Degrees east, negative west of Greenwich. For UTM columns the value follows 6 × zone −
        // 183: zone 33 (columns 8, 20) gives 15, zone 34 (5, 11) gives 21, and zone 28 (21) gives
        // −15. For the zoned Gauss-Krueger columns it is 3 × zone: zone 7 (column 4) gives 21, and
        // CS2000 zone 8 (column 19) gives 24.
        crsCentralMeridian = new double[]{15, 16.5, 15, 9, 21, 21, 18, 15, 15, 9, 19, 21, 15, 18, 21, -3, -9,
                4.359215833, -8.133108333, 24, 15, -15, -8, 10, 3, 16.5, 12, 10};
        // Latitude of origin in degrees. It is 0, the equator, everywhere except the Belgian and
        // Portuguese columns 17 and 18, the Irish column 22 with 53.5, and the European Lambert
        // column 27 with 52.
        crsLatitudeOfOrigin = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50.797815,
                39.668258333, 0, 0, 0, 53.5, 0, 0, 0, 0, 52};
        // Scale factor on the central meridian: 0.9996 for every UTM column, 0.999923 for the four
        // CS2000 zones, and 1.0 for columns 17, 18 and 27. A factor of 0.9996 shortens distances
        // along that meridian by 0.4 per mille.
        crsScaleFactor = new double[]{0.9999, 0.9999, 0.9999, 0.9996, 0.9999, 0.9996, 0.9999, 0.9999, 0.9996,
                0.9996, 0.9993, 0.9996, 0.999923, 0.999923, 0.999923, 0.9996, 0.9996, 1.0, 1.0, 0.999923, 0.9996,
                0.9996, 0.99982, 0.9999, 0.9996, 0.9999, 0.9985, 1.0};
        // Metres added to every easting. In the zoned columns the zone number leads the value:
        // column 12, CS2000 zone 5, uses 5500000, and its easting range below, 5430000 to 5620000,
        // carries the same leading 5. Columns 4 and 14, both zone 7, use 7500000.
        crsFalseEasting = new double[]{500000, 500000, 500000, 500000, 7500000, 500000, 6500000, 500000, 500000,
                500000, 500000, 500000, 5500000, 6500000, 7500000, 500000, 500000, 649328, 0, 8500000, 500000,
                500000, 600000, 500000, 500000, 500000, 7000000, 4000000};
        // Metres added to every northing. The −5000000 of column 2 and −5300000 of column 10 pull
        // their values down, which is why their northing minimums below are 10000 and 120000
        // rather than millions.
        crsFalseNorthing = new double[]{0, 0, -5000000, 0, 0, 0, 0, 0, 0, 0, -5300000, 0, 0, 0, 0, 0, 0, 665262,
                0, 0, 0, 0, 750000, 0, 0, 0, 0, 2800000};
        // These are inverse flattenings 1/f, not f itself: GRS80's f is 1/298.257222101. Only
        // these three ellipsoids occur, and each column names one of the three locals.
        double grs80 = 298.257222101, wgs84 = 298.257223563, bessel = 299.1528128;
        // WGS84 for the two WGS84 columns 0 and 7, Bessel for the MGI 1901 columns 4 and 6, and
        // GRS80 for every other column, including the ETRS89 geographic column 23.
        crsFlattening = new double[]{wgs84, grs80, grs80, grs80, bessel, grs80, bessel, wgs84, grs80, grs80, grs80,
                grs80, grs80, grs80, grs80, grs80, grs80, grs80, grs80, grs80, grs80, grs80, grs80, grs80, grs80,
                grs80, grs80, grs80};
        // Column 0 spans 32° west to 45° east and column 7 the whole world, −180 to 180. Columns
        // 15, 18 and 27 allow negative eastings; column 18 does so because its false easting is 0,
        // which places points west of its meridian below zero.
        crsRangeEmin = new double[]{-32, 220000, 350000, 220000, 7310000, 310000, 6310000, -180, 70000, 250000,
                140000, 180000, 5430000, 6380000, 7380000, -90000, 440000, 510000, -140000, 8380000, 210000, 180000,
                410000, -32, 150000, 13.2, 6450000, -120000};
        // In every column the maximum exceeds the minimum. The geographic Croatian column 25
        // covers 13.2 to 19.6 degrees of longitude.
        crsRangeEmax = new double[]{45, 760000, 640000, 820000, 7680000, 680000, 6650000, 180, 810000, 970000,
                890000, 630000, 5620000, 6620000, 7620000, 1170000, 1040000, 810000, 190000, 8520000, 870000, 670000,
                790000, 45, 980000, 19.6, 7640000, 7490000};
        // The bounds follow E and N, not display order. Column 3, which shows N first, still
        // bounds its northing with 3900000 here and its easting with the Emin and Emax entries.
        crsRangeNmin = new double[]{27, 4670000, 10000, 3900000, 4620000, 4620000, 4700000, -90, 5120000, 5220000,
                120000, 5280000, 5420000, 5420000, 5420000, 3970000, 4080000, 500000, -310000, 5420000, 3900000,
                3050000, 500000, 27, 4270000, 42.2, 3900000, 50000};
        // Column 25 spans latitude 42.2 to 46.7. In crsCountry it has the same name as projected
        // column 1, so it covers the same country in degrees.
        crsRangeNmax = new double[]{72, 5180000, 210000, 5240000, 5140000, 5130000, 5020000, 90, 5680000, 6130000,
                800000, 5520000, 6090000, 6090000, 6090000, 4890000, 4880000, 760000, 290000, 6090000, 5240000,
                3270000, 980000, 72, 5690000, 46.7, 5250000, 5440000};
        // One row per language in trLanguageTag order. Each row holds all 28 column indexes
        // exactly once and lists the language's own systems first: row 8 (PL) starts with 10, 12,
        // 13, 14 and 19, the Polish columns, followed by the Europe-wide and world columns 0, 7,
        // 23 and 27. A new column must be added to all 12 rows, or those rows would no longer hold
        // every column.
        crsSequence = new int[][]{
                {0, 7, 22, 23, 27, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 24, 25, 26},
                {9, 8, 0, 7, 23, 27, 1, 2, 3, 4, 5, 6, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25, 26},
                {26, 3, 20, 0, 7, 23, 27, 1, 2, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 24, 25},
                {1, 25, 0, 7, 23, 27, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 26},
                {2, 0, 7, 23, 27, 1, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25, 26},
                {5, 4, 6, 0, 7, 23, 27, 1, 2, 3, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25, 26},
                {8, 11, 0, 7, 23, 27, 1, 2, 3, 4, 5, 6, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25, 26},
                {11, 8, 0, 7, 23, 27, 1, 2, 3, 4, 5, 6, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25, 26},
                {10, 12, 13, 14, 19, 0, 7, 23, 27, 1, 2, 3, 4, 5, 6, 8, 9, 11, 15, 16, 17, 18, 20, 21, 22, 24, 25, 26},
                {15, 16, 24, 21, 0, 7, 23, 27, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20, 22, 25, 26},
                {18, 16, 0, 7, 23, 27, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 17, 19, 20, 21, 22, 24, 25, 26},
                {24, 17, 27, 0, 7, 23, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 21, 22, 25, 26}};
    }

    /** Start values of the process: nothing measured, opened, connected or bought yet. */
    private void ProcessState() {
        // Command flags start lowered so nothing acts on a stale request. The
        // BluetoothClientService poller, for example, closes the receiver on its first tick if it
        // finds btCloseGnssReceiverCmd raised.
        btConnectDeviceCmd = false;
        btCloseGnssReceiverCmd = false;
        btFindPairedDevicesCmd = false;
        // The done and found flags of the paired and discovered device searches.
        // populateBTDevicesWithPairedDevices and the discovery receiver lower or raise them again
        // each time they run.
        btPairedDevicesDone = false;
        btPairedDevicesFound = false;
        btDiscoverDevicesStartCmd = false;
        btDiscoverDevicesStopCmd = false;
        btDiscoveredDevicesDone = false;
        btDiscoveredDevicesFound = false;
        btBondSelectedDeviceCmd = false;
        // While this is false, the poller forwards no RTCM bytes to the receiver.
        btDeviceConnected = false;
        // 0 is the value before any connect attempt. ConnectThread then sets 2 while connecting
        // and 1 once connected; on failure it sets 4 if the socket never connected or 3 if an open
        // link broke.
        btDeviceStatus = 0;
        btConnectionStatus = 0;
        // −1 means no receiver is chosen: startBTconnection returns at once, BondSelectedDevice
        // does nothing, and populateBTDevicesWithPairedDevices may preselect one.
        btDeviceSelectedIndex = -1;
        // populateBTDevicesWithPairedDevices looks this name up with indexOf. When the name is not
        // in the list, Math.max(0, −1) preselects the first device.
        btDeviceName = "";

        // The NTRIP client starts disconnected, with no caster address, port, mount point or
        // credentials. All of these are text, the port included.
        gnNtripClientConnected = false;
        gnNtripClientConnectionAccepted = false;
        gnCloseNtripClientCmd = false;
        // Cleared so the poller has nothing to forward until a new RTCM message is flagged.
        gnNewRTCMmsgArrived = false;
        gnMostRecentGGAmessageHasBeenSent = false;
        // ConnectThread.cancel also lowers this flag whenever a receiver link closes.
        gnFirstGnssCoordinatesArrived = false;
        gnFirstDebugInd = false;
        gnIPaddress = "";
        gnPort = "";
        gnMountPoint = "";
        gnUserName = "";
        gnPassword = "";
        // ConnectThread puts this remainder in front of every chunk it reads before ParseNmea
        // runs. It has to be a String and not null, or the first chunk would start with the text
        // null.
        gnNmeaRestMessage = "";
        gnNewPositionFixIndicator = "";
        gnNewRTCMtextTime = "";
        // Numeric NTRIP and position state start at zero, which counts as a value like any other:
        // a 0,0 position is an ordinary coordinate pair.
        gnSendGGAReceiverPosition = 0;
        gnNtripClientStatus = 0;
        gnCorsConnectionStatus = 0;
        gnNtripTimerTick = 0;
        gnNewNumberOfSatellites = 0;
        // Because 0,0 is a real point, these values alone cannot mean "no fix"; the start values
        // pair them with gnFirstGnssCoordinatesArrived false.
        gnNewLatitude = 0.;
        gnNewLongitude = 0.;
        gnNewAltitude = 0.;
        gnNewAccuracy = 0.;
        gnNewSpeedkmh = 0.;
        gnNewSpeedms = 0.;
        gnNewCourse = 0.;
        // Set to the current time so the field is never null before a first connection.
        gnNtripClientConnectionStartDateTime = Calendar.getInstance();

        // The phone-location counterpart of the GNSS flag above also starts lowered.
        myFirstGpsCoordinatesArrived = false;
        // The display texts of the position start empty, not null, so they can be shown or
        // concatenated before any fix arrives.
        myNewTextTime = "";
        myShowTxLongitude = "";
        myShowTxLatitude = "";
        myShowTxAccuracy = "";
        myShowTxSpeedms = "";
        myShowTxSource = "";
        txNumberOfSatellites = "";
        // New, shown and fixed positions start at 0,0 like the GNSS values.
        myNewLatitude = 0.;
        myNewLongitude = 0.;
        myShowLatitude = 0.;
        myShowLongitude = 0.;
        myFixLatitude = 0.;
        myFixLongitude = 0.;
        myRouteDistance = 0.;
        // Zoom level 0 and empty distance texts until a target point is chosen.
        myNewZoomLevel = 0;
        myDistanceToTargetPointTx = "";
        myDistanceToTargetPointNordTx = "";
        myDistanceToTargetPointEastTx = "";
        // Two slots each; Java fills new double arrays with zeros.
        myLatLonF1 = new double[2];
        myLatLonT1 = new double[2];

        // A new process starts neither paid nor registered.
        myPaymentDone = false;
        myRegistrationDone = false;
        // myemail starts as a single space, not as an empty text like the other account fields;
        // myFixTxLatitude and myFixTxLongitude below start the same way.
        myemail = " ";
        myaccountpassword = "";
        myname = "";
        myaddress = "";
        myoffernumber = "";
        myserveroffernumber = "";
        myFixTxLatitude = " ";
        myFixTxLongitude = " ";
        // Not registered: the account ended yesterday at 23:59.
        dtenddate = Calendar.getInstance();
        // add rolls across month and year boundaries: on the first day of a month the result is
        // the last day of the previous month, and on the first day of a year the last day of the
        // previous year.
        dtenddate.add(Calendar.DAY_OF_MONTH, -1);
        dtenddate.set(Calendar.HOUR_OF_DAY, 23);
        dtenddate.set(Calendar.MINUTE, 59);
        // Seconds are zeroed but milliseconds are not, so at 14:05:30.250 the result is the
        // previous day at 23:59:00.250, which is still before any time today.
        dtenddate.set(Calendar.SECOND, 0);
        // Both texts come from the same Calendar, so they always name the same day. yyyyMMdd gives
        // an 8-digit text that sorts in date order, and dd/MM/yyyy is the display form.
        // SimpleDateFormat uses the default time zone, the same one Calendar.getInstance used.
        myenddate = new SimpleDateFormat("yyyyMMdd").format(dtenddate.getTime());
        myFormatEnddate = new SimpleDateFormat("dd/MM/yyyy").format(dtenddate.getTime());
        // Purchase and expiry start at the current time so that neither is null.
        dtpurchasedate = Calendar.getInstance();
        dtexpirydate = Calendar.getInstance();
        myPurchaseListSize = 0;
        // Two slots each, matching the two product ids. Prices start as empty texts, titles as
        // nulls (the default of new String[2]), and states as 0.
        mySkuPrice = new String[]{"", ""};
        mySkuTitle = new String[2];
        myPurchaseState = new int[2];

        // Correction, division markers, landmarking and map-centring all start switched off.
        myCorrectionStatus = false;
        myDrawDivisionMarkersCommand = false;
        myLandmarkingInd = false;
        myMapCenterMode = false;
        // Coordinates start in the non-decimal format and the map starts in terrain view.
        isGpsDecFormat = false;
        isTerrainView = true;
        // All five spinner flags start raised.
        isSpinner11SelectionForbidden = true;
        isSpinnerBackup11SelectionForbidden = true;
        isSpinnerCrs111SelectionForbidden = true;
        isSpinnerGnssReceiver1SelectionForbidden = true;
        isSpinnerGuidance11SelectionForbidden = true;
        myLandmarkingStatus = 0;
        // Index 0 selects EN, the first entry of trLanguageTag and of every tr array. crsIndex 0
        // is column 0, EU_WGS84, and crsSequenceIndex 0 is the first position of a crsSequence
        // row.
        myLanguageIndex = 0;
        myMapviewIndex = 0;
        myMapCenterStatus = 0;
        myTrackingStatus = 0;
        crsIndex = 0;
        crsSequenceIndex = 0;

        // File names start empty and the backup index at 0.
        myExternalFolder = "";
        pcFileName = "";
        pcNewFileName = "";
        pbBackupFileName = "";
        pbNewBackupFileName = "";
        pbBackupFileIndex = 0;
        // pcPointIndex starts at 1 while the other indexes start at 0. The pc point arrays below
        // have pcMaxNumberOfPoints + 1 slots, so a 1-based index can reach 1000.
        pcPointIndex = 1;
        pcNumberOfPoints = 0;
        pcNumberOfLines = 0;
        pcLineIndex = 0;
        pcNumberOfParcels = 0;
        pcParcelIndex = 0;
        pcFetchedFileIndex = 0;
        quNumberOfPoints = 0;
        pgNumberOfPoints = 0;
        prNumberOfPoints = 0;
        // With the limit of 1000 these arrays have 1001 slots, indexes 0 to 1000. They are
        // allocated once per process, so a rotation keeps the open parcel's points.
        pcLatitude = new double[pcMaxNumberOfPoints + 1];
        pcLongitude = new double[pcMaxNumberOfPoints + 1];
        pcCoordinateTx1 = new String[pcMaxNumberOfPoints + 1];
        pcCoordinateTx2 = new String[pcMaxNumberOfPoints + 1];
        pcLineDistance = new double[pcMaxNumberOfPoints + 1];
        pcLineCompassDegree = new double[pcMaxNumberOfPoints + 1];
        // The name arrays get exactly their limit, 1000 slots each, without the extra slot. New
        // String arrays hold nulls, not empty texts.
        pcParcelNames = new String[pcMaxNumberOfParcels];
        pcFetchedFileNames = new String[pcMaxNumberOfFetchedFiles];
        pbBackupFileNames = new String[pbMaxNumberOfBackupFiles];
        // Three empty lists, created once per process, so their contents survive a rotation.
        myFnParcelArray = new ArrayList<>();
        myFnInternalFileArray = new ArrayList<>();
        myFnBackupArray = new ArrayList<>();

        // Each of the 10 dc slots gets its own file name, point count and point index.
        dcNumberOfParcels = 0;
        dcParcelIndex = 0;
        dcFileName = new String[dcMaxNumberOfParcels];
        dcNumberOfPoints = new int[dcMaxNumberOfParcels];
        dcPointIndex = new int[dcMaxNumberOfParcels];
        // A 10 by 1001 array: the first index is the slot 0 to 9 and the second the point 0 to
        // 1000. All values start at 0.
        dcLatitude = new double[dcMaxNumberOfParcels][pcMaxNumberOfPoints + 1];
        dcLongitude = new double[dcMaxNumberOfParcels][pcMaxNumberOfPoints + 1];

        // Route, guidance and landmark data: no page fills them yet.
        prRouteBreaks = new int[prMaxNumberOfRouteBreaks];
        // The route arrays use the 20000-point limit; times are kept both as int and as text, in
        // parallel arrays of the same length.
        prLatitude = new double[prMaxNumberOfPoints];
        prLongitude = new double[prMaxNumberOfPoints];
        prPointTimeInt = new int[prMaxNumberOfPoints];
        prPointTimeTx = new String[prMaxNumberOfPoints];
        prRouteNames = new String[prMaxNumberOfRoutes];
        // Route and point indexes start at 0.
        prRouteIndex = 0;
        prPointIndex = 0;
        // Ten guidance file names, all null at first.
        dgFileName = new String[dgMaxNumberOfGuidanceFiles];
        dgGuidanceFileIndex = 0;
        dgNumberOfGuidanceFiles = 0;
        pgGuidanceFileName = "";
        // The pg arrays get exactly pgMaxNumberOfPoints slots, indexes 0 to 999.
        pgLatitude = new double[pgMaxNumberOfPoints];
        pgLongitude = new double[pgMaxNumberOfPoints];
        pgNumberOfCoordinates = 0;
        // The ps arrays are sized from the pc point limit but without the extra slot the pc arrays
        // have, so their indexes run only 0 to 999.
        psLatitude = new double[pcMaxNumberOfPoints];
        psLongitude = new double[pcMaxNumberOfPoints];
        psCoordinateTx1 = new String[pcMaxNumberOfPoints];
        psCoordinateTx2 = new String[pcMaxNumberOfPoints];
        psNumberOfPoints = 0;
    }

    /** The texts in the 12 languages, index myLanguageIndex: EN, DE, IT, HR, SI, RS, CZ, SK, PL, ES, PT, FR. */
    private void Translations() {
        // Every array below, like the rows of crsCountry and crsSequence, follows the order of
        // these tags: entry 9 is always Spanish. An array with fewer than 12 entries would throw
        // ArrayIndexOutOfBoundsException for the languages past its end.
        trLanguageTag = new String[]{"EN", "DE", "IT", "HR", "SI", "RS", "CZ", "SK", "PL", "ES", "PT", "FR"};
        // Built here rather than as a constant because it depends on myWebFolder, which Names has
        // just read; the links follow the web folder setting each time the activity is created.
        trGuideNavigateUri = new String[12];
        for (int i = 0; i < 12; i++) {
            // The tag is lower-cased, so for base URL B and tag DE the link is B/guide/de.html.
            // There is no double slash, because Names stripped B's trailing slashes.
            trGuideNavigateUri[i] = myWebFolder + "/guide/" + trLanguageTag[i].toLowerCase() + ".html";
        }
        // A single fragment for all languages, not a per-language array.
        trHashGeoportal = "#geoportals";
        // 12 rows, each with 28 names in crsId column order. Some columns share a name, such as
        // Serbia for 4 and 5 and Europe for 0, 23 and 27, so the country alone does not tell those
        // columns apart.
        crsCountry = new String[][]{
                {"Europe", "Croatia", "Slovenia", "Italy (west)", "Serbia", "Serbia",
                        "Bosnia and Herzegovina", "World", "Austria, Czechia", "Germany", "Poland", "Slovakia",
                        "Poland (zone 5)", "Poland (zone 6)", "Poland (zone 7)", "Spain", "Spain (west)", "Belgium",
                        "Portugal", "Poland (zone 8)", "Italy (east)", "Spain (Canary Islands)", "Ireland", "Europe",
                        "France", "Croatia", "Italy", "Europe"},
                {"Europa", "Kroatien", "Slowenien", "Italien (West)", "Serbien", "Serbien",
                        "Bosnien und Herzegowina", "Welt", "Österreich, Tschechien", "Deutschland", "Polen",
                        "Slowakei", "Polen (Zone 5)", "Polen (Zone 6)", "Polen (Zone 7)", "Spanien",
                        "Spanien (West)", "Belgien", "Portugal", "Polen (Zone 8)", "Italien (Ost)",
                        "Spanien (Kanarische Inseln)", "Irland", "Europa", "Frankreich", "Kroatien", "Italien",
                        "Europa"},
                {"Europa", "Croazia", "Slovenia", "Italia (ovest)", "Serbia", "Serbia",
                        "Bosnia ed Erzegovina", "Mondo", "Austria, Cechia", "Germania", "Polonia", "Slovacchia",
                        "Polonia (zona 5)", "Polonia (zona 6)", "Polonia (zona 7)", "Spagna", "Spagna (ovest)",
                        "Belgio", "Portogallo", "Polonia (zona 8)", "Italia (est)", "Spagna (Isole Canarie)",
                        "Irlanda", "Europa", "Francia", "Croazia", "Italia", "Europa"},
                {"Europa", "Hrvatska", "Slovenija", "Italija (zapad)", "Srbija", "Srbija",
                        "Bosna i Hercegovina", "Svijet", "Austrija, Češka", "Njemačka", "Poljska", "Slovačka",
                        "Poljska (zona 5)", "Poljska (zona 6)", "Poljska (zona 7)", "Španjolska",
                        "Španjolska (zapad)", "Belgija", "Portugal", "Poljska (zona 8)", "Italija (istok)",
                        "Španjolska (Kanarski otoci)", "Irska", "Europa", "Francuska", "Hrvatska", "Italija",
                        "Europa"},
                {"Evropa", "Hrvaška", "Slovenija", "Italija (zahod)", "Srbija", "Srbija",
                        "Bosna in Hercegovina", "Svet", "Avstrija, Češka", "Nemčija", "Poljska", "Slovaška",
                        "Poljska (cona 5)", "Poljska (cona 6)", "Poljska (cona 7)", "Španija", "Španija (zahod)",
                        "Belgija", "Portugalska", "Poljska (cona 8)", "Italija (vzhod)", "Španija (Kanarski otoki)",
                        "Irska", "Evropa", "Francija", "Hrvaška", "Italija", "Evropa"},
                {"Evropa", "Hrvatska", "Slovenija", "Italija (zapad)", "Srbija", "Srbija",
                        "Bosna i Hercegovina", "Svet", "Austrija, Češka", "Nemačka", "Poljska", "Slovačka",
                        "Poljska (zona 5)", "Poljska (zona 6)", "Poljska (zona 7)", "Španija", "Španija (zapad)",
                        "Belgija", "Portugalija", "Poljska (zona 8)", "Italija (istok)", "Španija (Kanarska ostrva)",
                        "Irska", "Evropa", "Francuska", "Hrvatska", "Italija", "Evropa"},
                {"Evropa", "Chorvatsko", "Slovinsko", "Itálie (západ)", "Srbsko", "Srbsko",
                        "Bosna a Hercegovina", "Svět", "Rakousko, Česko", "Německo", "Polsko", "Slovensko",
                        "Polsko (zóna 5)", "Polsko (zóna 6)", "Polsko (zóna 7)", "Španělsko", "Španělsko (západ)",
                        "Belgie", "Portugalsko", "Polsko (zóna 8)", "Itálie (východ)",
                        "Španělsko (Kanárské ostrovy)", "Irsko", "Evropa", "Francie", "Chorvatsko", "Itálie",
                        "Evropa"},
                {"Európa", "Chorvátsko", "Slovinsko", "Taliansko (západ)", "Srbsko", "Srbsko",
                        "Bosna a Hercegovina", "Svet", "Rakúsko, Česko", "Nemecko", "Poľsko", "Slovensko",
                        "Poľsko (zóna 5)", "Poľsko (zóna 6)", "Poľsko (zóna 7)", "Španielsko", "Španielsko (západ)",
                        "Belgicko", "Portugalsko", "Poľsko (zóna 8)", "Taliansko (východ)",
                        "Španielsko (Kanárske ostrovy)", "Írsko", "Európa", "Francúzsko", "Chorvátsko", "Taliansko",
                        "Európa"},
                {"Europa", "Chorwacja", "Słowenia", "Włochy (zachód)", "Serbia", "Serbia",
                        "Bośnia i Hercegowina", "Świat", "Austria, Czechy", "Niemcy", "Polska", "Słowacja",
                        "Polska (strefa 5)", "Polska (strefa 6)", "Polska (strefa 7)", "Hiszpania",
                        "Hiszpania (zachód)", "Belgia", "Portugalia", "Polska (strefa 8)", "Włochy (wschód)",
                        "Hiszpania (Wyspy Kanaryjskie)", "Irlandia", "Europa", "Francja", "Chorwacja", "Włochy",
                        "Europa"},
                {"Europa", "Croacia", "Eslovenia", "Italia (oeste)", "Serbia", "Serbia",
                        "Bosnia y Herzegovina", "Mundo", "Austria, Chequia", "Alemania", "Polonia", "Eslovaquia",
                        "Polonia (zona 5)", "Polonia (zona 6)", "Polonia (zona 7)", "España", "España (oeste)",
                        "Bélgica", "Portugal", "Polonia (zona 8)", "Italia (este)", "España (Islas Canarias)",
                        "Irlanda", "Europa", "Francia", "Croacia", "Italia", "Europa"},
                {"Europa", "Croácia", "Eslovénia", "Itália (oeste)", "Sérvia", "Sérvia",
                        "Bósnia e Herzegovina", "Mundo", "Áustria, Chéquia", "Alemanha", "Polónia", "Eslováquia",
                        "Polónia (zona 5)", "Polónia (zona 6)", "Polónia (zona 7)", "Espanha", "Espanha (oeste)",
                        "Bélgica", "Portugal", "Polónia (zona 8)", "Itália (leste)", "Espanha (Ilhas Canárias)",
                        "Irlanda", "Europa", "França", "Croácia", "Itália", "Europa"},
                {"Europe", "Croatie", "Slovénie", "Italie (ouest)", "Serbie", "Serbie",
                        "Bosnie-Herzégovine", "Monde", "Autriche, Tchéquie", "Allemagne", "Pologne", "Slovaquie",
                        "Pologne (zone 5)", "Pologne (zone 6)", "Pologne (zone 7)", "Espagne", "Espagne (ouest)",
                        "Belgique", "Portugal", "Pologne (zone 8)", "Italie (est)", "Espagne (îles Canaries)",
                        "Irlande", "Europe", "France", "Croatie", "Italie", "Europe"}};
        // Every entry ends with a space, so a date written right after it stays apart from the
        // text; trAccountWasValidTill is the past-tense pair.
        trAccountIsValidTill = new String[]{"Your account is valid till ", "Ihr Konto ist gültig bis ", "Il tuo account è valido fino al ",
                "Vaš račun vrijedi do ", "Vaš račun velja do ", "Vaš nalog važi do ", "Váš účet je platný do ",
                "Váš účet je platný do ", "Twoje konto jest ważne do ", "Su cuenta es válida hasta el ",
                "A sua conta é válida até ", "Votre compte est valable jusqu'au "};
        // Covers only the allowed characters. Length and first character are covered by the next
        // two arrays, so the three texts together state the whole password rule.
        trAccountPasswordCanContain = new String[]{"The password may contain only letters (a-z, A-Z) and digits.",
                "Das Passwort darf nur Buchstaben (a-z, A-Z) und Ziffern enthalten.",
                "La password può contenere solo lettere (a-z, A-Z) e cifre.",
                "Lozinka smije sadržavati samo slova (a-z, A-Z) i znamenke.",
                "Geslo lahko vsebuje samo črke (a-z, A-Z) in števke.",
                "Lozinka može da sadrži samo slova (a-z, A-Z) i cifre.",
                "Heslo smí obsahovat pouze písmena (a-z, A-Z) a číslice.",
                "Heslo môže obsahovať iba písmená (a-z, A-Z) a číslice.",
                "Hasło może zawierać tylko litery (a-z, A-Z) i cyfry.",
                "La contraseña solo puede contener letras (a-z, A-Z) y dígitos.",
                "A palavra-passe só pode conter letras (a-z, A-Z) e algarismos.",
                "Le mot de passe ne peut contenir que des lettres (a-z, A-Z) et des chiffres."};
        // All 12 entries state the same limits, 6 and 10 characters; changing the limits means
        // editing every entry.
        trAccountPasswordMustContain = new String[]{"The password must have 6 to 10 characters.", "Das Passwort muss 6 bis 10 Zeichen lang sein.",
                "La password deve avere da 6 a 10 caratteri.", "Lozinka mora imati od 6 do 10 znakova.",
                "Geslo mora imeti od 6 do 10 znakov.", "Lozinka mora da ima od 6 do 10 znakova.",
                "Heslo musí mít 6 až 10 znaků.", "Heslo musí mať 6 až 10 znakov.",
                "Hasło musi mieć od 6 do 10 znaków.", "La contraseña debe tener entre 6 y 10 caracteres.",
                "A palavra-passe deve ter entre 6 e 10 caracteres.",
                "Le mot de passe doit comporter de 6 à 10 caractères."};
        // With the two arrays above, a valid password is 6 to 10 letters or digits starting with a
        // letter: a1b2c3 passes, while 1abcde and abc do not.
        trAccountPasswordMustStart = new String[]{"The password must start with a letter.", "Das Passwort muss mit einem Buchstaben beginnen.",
                "La password deve iniziare con una lettera.", "Lozinka mora počinjati slovom.",
                "Geslo se mora začeti s črko.", "Lozinka mora da počinje slovom.", "Heslo musí začínat písmenem.",
                "Heslo musí začínať písmenom.", "Hasło musi zaczynać się od litery.",
                "La contraseña debe empezar por una letra.", "A palavra-passe deve começar por uma letra.",
                "Le mot de passe doit commencer par une lettre."};
        // Ends with a space like its present-tense pair, so a date follows directly after it.
        trAccountWasValidTill = new String[]{"Your account was valid till ", "Ihr Konto war gültig bis ",
                "Il tuo account era valido fino al ", "Vaš račun vrijedio je do ", "Vaš račun je veljal do ",
                "Vaš nalog je važio do ", "Váš účet byl platný do ", "Váš účet bol platný do ",
                "Twoje konto było ważne do ", "Su cuenta era válida hasta el ", "A sua conta era válida até ",
                "Votre compte était valable jusqu'au "};
        // A one-word label; the HR, SI, RS and PL entries are all the same word, Dodaj.
        trAdd = new String[]{"Add", "Hinzufügen", "Aggiungi", "Dodaj", "Dodaj", "Dodaj", "Přidat", "Pridať", "Dodaj",
                "Añadir", "Adicionar", "Ajouter"};
        // The HR, RS, CZ and SK entries share Adresa, while SI uses Naslov.
        trAddress = new String[]{"Address", "Adresse", "Indirizzo", "Adresa", "Naslov", "Adresa", "Adresa", "Adresa", "Adres",
                "Dirección", "Morada", "Adresse"};
        // A complete sentence with its own full stop, unlike the prefix texts that end in a space.
        trAlreadyLoggedIn = new String[]{"You are already logged in.", "Sie sind bereits angemeldet.", "Hai già effettuato l'accesso.",
                "Već ste prijavljeni.", "Že ste prijavljeni.", "Već ste prijavljeni.", "Již jste přihlášeni.",
                "Už ste prihlásení.", "Jesteś już zalogowany.", "Ya ha iniciado sesión.", "Já tem sessão iniciada.",
                "Vous êtes déjà connecté."};
        // Ends with a space so the end date follows directly after it.
        trAlreadySubscribed = new String[]{"You already have a subscription valid till ", "Sie haben bereits ein Abonnement, gültig bis ",
                "Hai già un abbonamento valido fino al ", "Već imate pretplatu koja vrijedi do ",
                "Že imate naročnino, ki velja do ", "Već imate pretplatu koja važi do ",
                "Již máte předplatné platné do ", "Už máte predplatné platné do ", "Masz już subskrypcję ważną do ",
                "Ya tiene una suscripción válida hasta el ", "Já tem uma subscrição válida até ",
                "Vous avez déjà un abonnement valable jusqu'au "};
        // Ends with a space so more text can follow on the same line; trMonthlySubscription is
        // built the same way.
        trAnnualSubscription = new String[]{"Annual subscription ", "Jahresabonnement ", "Abbonamento annuale ", "Godišnja pretplata ",
                "Letna naročnina ", "Godišnja pretplata ", "Roční předplatné ", "Ročné predplatné ",
                "Subskrypcja roczna ", "Suscripción anual ", "Subscrição anual ", "Abonnement annuel "};
        // IT and ES share Superficie; HR, SI and RS share Površina.
        trArea = new String[]{"Area", "Fläche", "Superficie", "Površina", "Površina", "Površina", "Výměra", "Výmera",
                "Powierzchnia", "Superficie", "Área", "Surface"};
        // The title counterpart of trBackupInfo just below.
        trBackupAndRestore = new String[]{"Backup and restore", "Sichern und wiederherstellen", "Backup e ripristino",
                "Sigurnosna kopija i vraćanje", "Varnostno kopiranje in obnovitev", "Rezervna kopija i vraćanje",
                "Zálohování a obnovení", "Zálohovanie a obnovenie", "Kopia zapasowa i przywracanie",
                "Copia de seguridad y restauración", "Cópia de segurança e restauro", "Sauvegarde et restauration"};
        // A full sentence that names both directions, back up and restore.
        trBackupInfo = new String[]{"Back up your parcel files to a folder of your choice or restore them from it.",
                "Sichern Sie Ihre Flurstücksdateien in einem Ordner Ihrer Wahl oder stellen Sie sie daraus wieder her.",
                "Esegui il backup dei file delle particelle in una cartella a tua scelta o ripristinali da essa.",
                "Sigurnosno kopirajte datoteke čestica u mapu po izboru ili ih vratite iz nje.",
                "Varnostno kopirajte datoteke parcel v izbrano mapo ali jih obnovite iz nje.",
                "Napravite rezervnu kopiju datoteka parcela u fascikli po izboru ili ih vratite iz nje.",
                "Zálohujte soubory parcel do zvolené složky nebo je z ní obnovte.",
                "Zálohujte súbory parciel do zvoleného priečinka alebo ich z neho obnovte.",
                "Utwórz kopię zapasową plików działek w wybranym folderze lub przywróć je z niego.",
                "Haga una copia de seguridad de sus archivos de parcelas en la carpeta que elija o restáurelos desde ella.",
                "Faça uma cópia de segurança dos seus ficheiros de parcelas para uma pasta à sua escolha ou restaure-os a partir dela.",
                "Sauvegardez vos fichiers de parcelles dans le dossier de votre choix ou restaurez-les à partir de celui-ci."};
        // The single-file backup choice; trRestoreOneFile is its counterpart.
        trBackupOneFile = new String[]{"Back up one file", "Eine Datei sichern", "Backup di un file",
                "Sigurnosno kopiraj jednu datoteku", "Varnostno kopiraj eno datoteko",
                "Napravi rezervnu kopiju jedne datoteke", "Zálohovat jeden soubor", "Zálohovať jeden súbor",
                "Kopia zapasowa jednego pliku", "Copia de seguridad de un archivo",
                "Cópia de segurança de um ficheiro", "Sauvegarder un fichier"};
        // The zip backup choice; trRestoreZipFile is its counterpart. "zip" stays in lower case
        // except in German, which writes ZIP.
        trBackupZipFile = new String[]{"Back up all files (zip)", "Alle Dateien sichern (ZIP)", "Backup di tutti i file (zip)",
                "Sigurnosno kopiraj sve datoteke (zip)", "Varnostno kopiraj vse datoteke (zip)",
                "Napravi rezervnu kopiju svih datoteka (zip)", "Zálohovat všechny soubory (zip)",
                "Zálohovať všetky súbory (zip)", "Kopia zapasowa wszystkich plików (zip)",
                "Copia de seguridad de todos los archivos (zip)", "Cópia de segurança de todos os ficheiros (zip)",
                "Sauvegarder tous les fichiers (zip)"};
        // Ends with a space so a name or reason can follow.
        trCanNotConnect = new String[]{"Cannot connect ", "Verbindung nicht möglich ", "Connessione impossibile ",
                "Nije moguće povezati ", "Ni mogoče povezati ", "Nije moguće povezati ", "Nelze připojit ",
                "Nie je možné pripojiť ", "Nie można połączyć ", "No se puede conectar ", "Não é possível ligar ",
                "Connexion impossible "};
        // ES and PT share the same text, Compra cancelada.
        trCanceledPurchaseDialog = new String[]{"Purchase canceled.", "Kauf abgebrochen.", "Acquisto annullato.", "Kupnja je otkazana.",
                "Nakup je preklican.", "Kupovina je otkazana.", "Nákup byl zrušen.", "Nákup bol zrušený.",
                "Zakup anulowany.", "Compra cancelada.", "Compra cancelada.", "Achat annulé."};
        // "RTK GNSS" stays untranslated in all 12 entries, only its position in the sentence
        // changes.
        trCentimeterAccuracy = new String[]{"Centimetre accuracy with an RTK GNSS receiver",
                "Zentimetergenauigkeit mit einem RTK-GNSS-Empfänger",
                "Precisione centimetrica con un ricevitore GNSS RTK", "Centimetarska točnost s RTK GNSS prijamnikom",
                "Centimetrska natančnost z RTK GNSS sprejemnikom", "Centimetarska tačnost sa RTK GNSS prijemnikom",
                "Centimetrová přesnost s přijímačem RTK GNSS", "Centimetrová presnosť s prijímačom RTK GNSS",
                "Centymetrowa dokładność z odbiornikiem RTK GNSS", "Precisión centimétrica con un receptor GNSS RTK",
                "Precisão centimétrica com um recetor GNSS RTK",
                "Précision centimétrique avec un récepteur GNSS RTK"};
        // A complete sentence per language, with a final full stop.
        trCheckInternet = new String[]{"Check your Internet connection.", "Prüfen Sie Ihre Internetverbindung.",
                "Controlla la connessione Internet.", "Provjerite internetsku vezu.",
                "Preverite internetno povezavo.", "Proverite internet vezu.", "Zkontrolujte připojení k internetu.",
                "Skontrolujte pripojenie na internet.", "Sprawdź połączenie z internetem.",
                "Compruebe su conexión a Internet.", "Verifique a sua ligação à Internet.",
                "Vérifiez votre connexion Internet."};
        // The heading for choosing the backup folder; trYourBackupFolder labels the chosen one.
        trChooseBackupFolder = new String[]{"Choose backup folder", "Sicherungsordner wählen", "Scegli la cartella di backup",
                "Odaberite mapu za sigurnosne kopije", "Izberite mapo za varnostne kopije",
                "Izaberite fasciklu za rezervne kopije", "Vyberte složku pro zálohy", "Vyberte priečinok na zálohy",
                "Wybierz folder kopii zapasowych", "Elegir carpeta de copia de seguridad",
                "Escolher pasta de cópia de segurança", "Choisir le dossier de sauvegarde"};
        // HR and RS share Očisti, while SI uses Počisti.
        trClear = new String[]{"Clear", "Leeren", "Cancella", "Očisti", "Počisti", "Očisti", "Vyčistit", "Vyčistiť", "Wyczyść",
                "Borrar", "Limpar", "Effacer"};
        // All 12 entries state 3 to 100 characters for the address.
        trCompanyAddressMustContain = new String[]{"The address must have 3 to 100 characters.", "Die Adresse muss 3 bis 100 Zeichen lang sein.",
                "L'indirizzo deve avere da 3 a 100 caratteri.", "Adresa mora imati od 3 do 100 znakova.",
                "Naslov mora imeti od 3 do 100 znakov.", "Adresa mora da ima od 3 do 100 znakova.",
                "Adresa musí mít 3 až 100 znaků.", "Adresa musí mať 3 až 100 znakov.",
                "Adres musi mieć od 3 do 100 znaków.", "La dirección debe tener entre 3 y 100 caracteres.",
                "A morada deve ter entre 3 e 100 caracteres.", "L'adresse doit comporter de 3 à 100 caractères."};
        // All 12 entries state 3 to 50 characters for the name, a different limit from the
        // address.
        trCompanyNameMustContain = new String[]{"The name must have 3 to 50 characters.", "Der Name muss 3 bis 50 Zeichen lang sein.",
                "Il nome deve avere da 3 a 50 caratteri.", "Ime mora imati od 3 do 50 znakova.",
                "Ime mora imeti od 3 do 50 znakov.", "Ime mora da ima od 3 do 50 znakova.",
                "Jméno musí mít 3 až 50 znaků.", "Meno musí mať 3 až 50 znakov.",
                "Nazwa musi mieć od 3 do 50 znaków.", "El nombre debe tener entre 3 y 50 caracteres.",
                "O nome deve ter entre 3 e 50 caracteres.", "Le nom doit comporter de 3 à 50 caractères."};
        // Every entry lists the same five characters, & # % ? $, in the same order.
        trCompanyNameMustNotContain = new String[]{"The name must not contain & # % ? $",
                "Der Name darf folgende Zeichen nicht enthalten: & # % ? $", "Il nome non deve contenere & # % ? $",
                "Ime ne smije sadržavati & # % ? $", "Ime ne sme vsebovati & # % ? $",
                "Ime ne sme da sadrži & # % ? $", "Jméno nesmí obsahovat & # % ? $",
                "Meno nesmie obsahovať & # % ? $", "Nazwa nie może zawierać & # % ? $",
                "El nombre no debe contener & # % ? $", "O nome não pode conter & # % ? $",
                "Le nom ne doit pas contenir & # % ? $"};
        // The action text for linking the Bluetooth GNSS receiver.
        trConnectToGnssReceiver = new String[]{"Connect to GNSS receiver", "Mit GNSS-Empfänger verbinden", "Connetti al ricevitore GNSS",
                "Poveži se s GNSS prijamnikom", "Poveži z GNSS sprejemnikom", "Poveži se sa GNSS prijemnikom",
                "Připojit přijímač GNSS", "Pripojiť prijímač GNSS", "Połącz z odbiornikiem GNSS",
                "Conectar al receptor GNSS", "Ligar ao recetor GNSS", "Se connecter au récepteur GNSS"};
        // CORS stays untranslated in every entry.
        trConnectToNetwork = new String[]{"Connect to CORS network", "Mit CORS-Netz verbinden", "Connetti alla rete CORS",
                "Poveži se s CORS mrežom", "Poveži z omrežjem CORS", "Poveži se sa CORS mrežom",
                "Připojit k síti CORS", "Pripojiť k sieti CORS", "Połącz z siecią CORS", "Conectar a la red CORS",
                "Ligar à rede CORS", "Se connecter au réseau CORS"};
        // Every entry ends in a space; French also puts a space before the colon, as in Connecté :
        // .
        trConnected = new String[]{"Connected: ", "Verbunden: ", "Connesso: ", "Povezano: ", "Povezano: ", "Povezano: ",
                "Připojeno: ", "Pripojené: ", "Połączono: ", "Conectado: ", "Ligado: ", "Connecté : "};
        // Ends with an ellipsis; the SI entry has a space before it.
        trConnecting = new String[]{"Connecting...", "Verbindung wird hergestellt...", "Connessione in corso...", "Povezivanje...",
                "Povezovanje ...", "Povezivanje...", "Připojování...", "Pripája sa...", "Łączenie...",
                "Conectando...", "A ligar...", "Connexion en cours..."};
        // ES and PT share Continuar.
        trContinue = new String[]{"Continue", "Weiter", "Continua", "Nastavi", "Nadaljuj", "Nastavi", "Pokračovat", "Pokračovať",
                "Dalej", "Continuar", "Continuar", "Continuer"};
        // The map-bound variant of trContinue.
        trContinueToMaps = new String[]{"Continue to map", "Weiter zur Karte", "Vai alla mappa", "Nastavi na kartu",
                "Nadaljuj na zemljevid", "Nastavi na mapu", "Pokračovat na mapu", "Pokračovať na mapu",
                "Przejdź do mapy", "Continuar al mapa", "Continuar para o mapa", "Continuer vers la carte"};
        // A full instruction sentence describing the three steps: open a parcel, choose a point,
        // start correction.
        trCorrectionInfo = new String[]{"Precise locating: open a parcel, choose a point and start correction to be guided to it.",
                "Präzise Ortung: Öffnen Sie ein Flurstück, wählen Sie einen Punkt und starten Sie die Korrektur, um dorthin geführt zu werden.",
                "Localizzazione precisa: apri una particella, scegli un punto e avvia la correzione per essere guidato fino a esso.",
                "Precizno lociranje: otvorite česticu, odaberite točku i pokrenite korekciju kako biste bili navođeni do nje.",
                "Natančno določanje položaja: odprite parcelo, izberite točko in zaženite korekcijo, da vas vodi do nje.",
                "Precizno lociranje: otvorite parcelu, izaberite tačku i pokrenite korekciju da biste bili navođeni do nje.",
                "Přesné určení polohy: otevřete parcelu, vyberte bod a spusťte korekci – aplikace vás k němu navede.",
                "Presné určenie polohy: otvorte parcelu, vyberte bod a spustite korekciu – aplikácia vás k nemu navedie.",
                "Precyzyjna lokalizacja: otwórz działkę, wybierz punkt i uruchom korekcję – aplikacja poprowadzi Cię do niego.",
                "Localización precisa: abra una parcela, elija un punto e inicie la corrección para que le guíe hasta él.",
                "Localização precisa: abra uma parcela, escolha um ponto e inicie a correção para ser guiado até ele.",
                "Localisation précise : ouvrez une parcelle, choisissez un point et démarrez la correction pour être guidé jusqu'à lui."};
        // The OFF half of a pair with trCorrectionON; both are short status lines.
        trCorrectionOFF = new String[]{"Correction is OFF", "Korrektur ist AUS", "Correzione disattivata", "Korekcija je ISKLJUČENA",
                "Korekcija je IZKLOPLJENA", "Korekcija je ISKLJUČENA", "Korekce je VYPNUTA", "Korekcia je VYPNUTÁ",
                "Korekcja jest WYŁĄCZONA", "Corrección desactivada", "Correção desligada", "Correction désactivée"};
        // The ON half of the pair.
        trCorrectionON = new String[]{"Correction is ON", "Korrektur ist EIN", "Correzione attivata", "Korekcija je UKLJUČENA",
                "Korekcija je VKLOPLJENA", "Korekcija je UKLJUČENA", "Korekce je ZAPNUTA", "Korekcia je ZAPNUTÁ",
                "Korekcja jest WŁĄCZONA", "Corrección activada", "Correção ligada", "Correction activée"};
        // A yes/no question; trYes and trNo hold the answers, and French puts a space before the
        // question mark.
        trCorrectionQuestion = new String[]{"GNSS receiver or correction service is not connected. Start correction anyway?",
                "GNSS-Empfänger oder Korrekturdienst ist nicht verbunden. Korrektur trotzdem starten?",
                "Il ricevitore GNSS o il servizio di correzione non è connesso. Avviare comunque la correzione?",
                "GNSS prijamnik ili korekcijski servis nije povezan. Želite li ipak pokrenuti korekciju?",
                "GNSS sprejemnik ali korekcijska storitev ni povezana. Ali vseeno želite zagnati korekcijo?",
                "GNSS prijemnik ili servis za korekcije nije povezan. Da li ipak želite da pokrenete korekciju?",
                "Přijímač GNSS nebo korekční služba není připojena. Přesto spustit korekci?",
                "Prijímač GNSS alebo korekčná služba nie je pripojená. Spustiť korekciu aj tak?",
                "Odbiornik GNSS lub serwis korekcyjny nie jest połączony. Mimo to uruchomić korekcję?",
                "El receptor GNSS o el servicio de corrección no está conectado. ¿Iniciar la corrección de todos modos?",
                "O recetor GNSS ou o serviço de correção não está ligado. Iniciar a correção mesmo assim?",
                "Le récepteur GNSS ou le service de correction n'est pas connecté. Démarrer quand même la correction ?"};
        // NTRIP appears in brackets in every entry.
        trCorsReferenceStations = new String[]{"CORS reference stations (NTRIP)", "CORS-Referenzstationen (NTRIP)",
                "Stazioni di riferimento CORS (NTRIP)", "CORS referentne stanice (NTRIP)",
                "Referenčne postaje CORS (NTRIP)", "CORS referentne stanice (NTRIP)",
                "Referenční stanice CORS (NTRIP)", "Referenčné stanice CORS (NTRIP)",
                "Stacje referencyjne CORS (NTRIP)", "Estaciones de referencia CORS (NTRIP)",
                "Estações de referência CORS (NTRIP)", "Stations de référence CORS (NTRIP)"};
        // The action text; trCreationNot and trUserAccountWasCreated report its result.
        trCreateAccount = new String[]{"Create account", "Konto erstellen", "Crea account", "Izradi račun", "Ustvari račun",
                "Napravi nalog", "Vytvořit účet", "Vytvoriť účet", "Załóż konto", "Crear cuenta", "Criar conta",
                "Créer un compte"};
        // Ends in a full stop and a space, so a reason can follow.
        trCreationNot = new String[]{"The account was not created. ", "Das Konto wurde nicht erstellt. ",
                "L'account non è stato creato. ", "Račun nije izrađen. ", "Račun ni bil ustvarjen. ",
                "Nalog nije napravljen. ", "Účet nebyl vytvořen. ", "Účet nebol vytvorený. ",
                "Nie utworzono konta. ", "No se ha creado la cuenta. ", "A conta não foi criada. ",
                "Le compte n'a pas été créé. "};
        // HR, SI and RS share Izbriši.
        trDelete = new String[]{"Delete", "Löschen", "Elimina", "Izbriši", "Izbriši", "Izbriši", "Smazat", "Vymazať", "Skasuj",
                "Eliminar", "Eliminar", "Supprimer"};
        // The disconnected counterpart of trConnected, with no trailing colon.
        trDisconnected = new String[]{"Disconnected", "Getrennt", "Disconnesso", "Veza prekinuta", "Povezava prekinjena",
                "Veza prekinuta", "Odpojeno", "Odpojené", "Rozłączono", "Desconectado", "Desligado", "Déconnecté"};
        // The action text for starting a Bluetooth search.
        trDiscoverBluetoothDevice = new String[]{"Search for Bluetooth devices", "Nach Bluetooth-Geräten suchen", "Cerca dispositivi Bluetooth",
                "Traženje Bluetooth uređaja", "Iskanje naprav Bluetooth", "Pretraga Bluetooth uređaja",
                "Vyhledat zařízení Bluetooth", "Vyhľadať zariadenia Bluetooth", "Wyszukaj urządzenia Bluetooth",
                "Buscar dispositivos Bluetooth", "Procurar dispositivos Bluetooth",
                "Rechercher des appareils Bluetooth"};
        // HR, SI and RS share Prikaži, while ES and PT share Mostrar.
        trDisplay = new String[]{"Display", "Anzeigen", "Mostra", "Prikaži", "Prikaži", "Prikaži", "Zobrazit", "Zobraziť",
                "Pokaż", "Mostrar", "Mostrar", "Afficher"};
        // English uses Bearing, while the other 11 entries are forms of azimuth.
        trDisplayCompass = new String[]{"Bearing", "Azimut", "Azimut", "Azimut", "Azimut", "Azimut", "Azimut", "Azimut", "Azymut",
                "Acimut", "Azimute", "Azimut"};
        // The German entry is Länge rather than a word for distance.
        trDistance = new String[]{"Distance", "Länge", "Distanza", "Udaljenost", "Razdalja", "Rastojanje", "Vzdálenost",
                "Vzdialenosť", "Odległość", "Distancia", "Distância", "Distance"};
        // Ends with a colon and a space so the distance follows directly.
        trDistanceToTargetPoint = new String[]{"Distance to target point: ", "Entfernung zum Zielpunkt: ",
                "Distanza dal punto di destinazione: ", "Udaljenost do ciljne točke: ", "Razdalja do ciljne točke: ",
                "Rastojanje do ciljne tačke: ", "Vzdálenost k cílovému bodu: ", "Vzdialenosť k cieľovému bodu: ",
                "Odległość do punktu docelowego: ", "Distancia al punto de destino: ",
                "Distância ao ponto de destino: ", "Distance au point cible : "};
        // French puts a space before the question mark.
        trDoYouReallyWantToDeleteTheParcel = new String[]{"Do you really want to delete the parcel?", "Möchten Sie das Flurstück wirklich löschen?",
                "Vuoi davvero eliminare la particella?", "Želite li zaista izbrisati česticu?",
                "Ali res želite izbrisati parcelo?", "Da li zaista želite da izbrišete parcelu?",
                "Opravdu chcete smazat parcelu?", "Naozaj chcete vymazať parcelu?",
                "Czy na pewno chcesz usunąć działkę?", "¿Seguro que desea eliminar la parcela?",
                "Tem a certeza de que pretende eliminar a parcela?", "Voulez-vous vraiment supprimer la parcelle ?"};
        // French again puts a space before the question mark.
        trDoYouRealyWantToDeleteAccount = new String[]{"Do you really want to delete your account?", "Möchten Sie Ihr Konto wirklich löschen?",
                "Vuoi davvero eliminare il tuo account?", "Želite li zaista izbrisati svoj račun?",
                "Ali res želite izbrisati svoj račun?", "Da li zaista želite da izbrišete svoj nalog?",
                "Opravdu chcete smazat svůj účet?", "Naozaj chcete vymazať svoj účet?",
                "Czy na pewno chcesz usunąć swoje konto?", "¿Seguro que desea eliminar su cuenta?",
                "Tem a certeza de que pretende eliminar a sua conta?",
                "Voulez-vous vraiment supprimer votre compte ?"};
        // The one-word download label.
        trDownload = new String[]{"Download", "Herunterladen", "Scarica", "Preuzmi", "Prenesi", "Preuzmi", "Stáhnout", "Stiahnuť",
                "Pobierz", "Descargar", "Transferir", "Télécharger"};
        // A longer text naming the web server as the source.
        trDownloadParcelFile = new String[]{"Download parcel coordinates from the web server",
                "Flurstückskoordinaten vom Webserver herunterladen",
                "Scarica le coordinate della particella dal server web",
                "Preuzmite koordinate čestice s web poslužitelja",
                "Prenesite koordinate parcele s spletnega strežnika", "Preuzmite koordinate parcele sa veb servera",
                "Stáhnout souřadnice parcely z webového serveru", "Stiahnuť súradnice parcely z webového servera",
                "Pobierz współrzędne działki z serwera internetowego",
                "Descargar las coordenadas de la parcela del servidor web",
                "Transferir as coordenadas da parcela do servidor web",
                "Télécharger les coordonnées de la parcelle depuis le serveur web"};
        // Only Spanish spells it out, Correo electrónico; the others use a form of e-mail.
        trEmail = new String[]{"E-mail", "E-Mail", "E-mail", "E-pošta", "E-pošta", "E-pošta", "E-mail", "E-mail", "E-mail",
                "Correo electrónico", "E-mail", "E-mail"};
        // All 12 entries state 6 to 50 characters for the address.
        trEmailAddressMustContain = new String[]{"The e-mail address must have 6 to 50 characters.",
                "Die E-Mail-Adresse muss 6 bis 50 Zeichen lang sein.",
                "L'indirizzo e-mail deve avere da 6 a 50 caratteri.",
                "Adresa e-pošte mora imati od 6 do 50 znakova.", "E-poštni naslov mora imeti od 6 do 50 znakov.",
                "Adresa e-pošte mora da ima od 6 do 50 znakova.", "E-mailová adresa musí mít 6 až 50 znaků.",
                "E-mailová adresa musí mať 6 až 50 znakov.", "Adres e-mail musi mieć od 6 do 50 znaków.",
                "La dirección de correo electrónico debe tener entre 6 y 50 caracteres.",
                "O endereço de e-mail deve ter entre 6 e 50 caracteres.",
                "L'adresse e-mail doit comporter de 6 à 50 caractères."};
        // The negative result of an inquiry; trEmailInquiryWasSent is the positive one.
        trEmailInquiryWasNotSent = new String[]{"The inquiry was not sent.", "Die Anfrage wurde nicht gesendet.",
                "La richiesta non è stata inviata.", "Upit nije poslan.", "Poizvedba ni bila poslana.",
                "Upit nije poslat.", "Dotaz nebyl odeslán.", "Požiadavka nebola odoslaná.",
                "Zapytanie nie zostało wysłane.", "No se ha enviado la solicitud.", "O pedido não foi enviado.",
                "La demande n'a pas été envoyée."};
        // Tells that the coordinates come by e-mail rather than at once.
        trEmailInquiryWasSent = new String[]{"The inquiry was sent; the coordinates will come by e-mail.",
                "Die Anfrage wurde gesendet; die Koordinaten erhalten Sie per E-Mail.",
                "La richiesta è stata inviata; le coordinate arriveranno via e-mail.",
                "Upit je poslan; koordinate ćete primiti e-poštom.",
                "Poizvedba je bila poslana; koordinate boste prejeli po e-pošti.",
                "Upit je poslat; koordinate ćete dobiti e-poštom.",
                "Dotaz byl odeslán; souřadnice vám přijdou e-mailem.",
                "Požiadavka bola odoslaná; súradnice vám prídu e-mailom.",
                "Zapytanie zostało wysłane; współrzędne zostaną przesłane e-mailem.",
                "Se ha enviado la solicitud; recibirá las coordenadas por correo electrónico.",
                "O pedido foi enviado; receberá as coordenadas por e-mail.",
                "La demande a été envoyée ; vous recevrez les coordonnées par e-mail."};
        // Ends with a space so the recipient address follows.
        trEmailMessageWasNotSent = new String[]{"E-mail message was not sent to ", "E-Mail wurde nicht gesendet an ",
                "Messaggio e-mail non inviato a ", "Poruka e-pošte nije poslana na ",
                "E-poštno sporočilo ni bilo poslano na ", "Poruka e-pošte nije poslata na ",
                "E-mail nebyl odeslán na ", "E-mail nebol odoslaný na ", "Nie wysłano wiadomości e-mail na adres ",
                "No se ha enviado el correo electrónico a ", "A mensagem de e-mail não foi enviada para ",
                "L'e-mail n'a pas été envoyé à "};
        // Ends with a space, like the negative pair above.
        trEmailMessageWasSent = new String[]{"E-mail message was sent to ", "E-Mail wurde gesendet an ", "Messaggio e-mail inviato a ",
                "Poruka e-pošte poslana je na ", "E-poštno sporočilo je bilo poslano na ",
                "Poruka e-pošte je poslata na ", "E-mail byl odeslán na ", "E-mail bol odoslaný na ",
                "Wysłano wiadomość e-mail na adres ", "Se ha enviado un correo electrónico a ",
                "A mensagem de e-mail foi enviada para ", "L'e-mail a été envoyé à "};
        // A prompt for the parcel number, paired with the cadastral municipality prompt below.
        trEnterLandParcelNumber = new String[]{"Enter land parcel number", "Flurstücksnummer eingeben", "Inserisci il numero di particella",
                "Unesite broj katastarske čestice", "Vnesite številko parcele", "Unesite broj katastarske parcele",
                "Zadejte číslo parcely", "Zadajte číslo parcely", "Wpisz numer działki",
                "Introduzca el número de parcela catastral", "Introduza o número do prédio",
                "Saisissez le numéro de parcelle"};
        // A prompt for the cadastral municipality.
        trEnterLandRegistryData = new String[]{"Enter cadastral municipality", "Gemarkung eingeben", "Inserisci il comune catastale",
                "Unesite katastarsku općinu", "Vnesite katastrsko občino", "Unesite katastarsku opštinu",
                "Zadejte katastrální území", "Zadajte katastrálne územie", "Wpisz obręb ewidencyjny",
                "Introduzca el municipio catastral", "Introduza a freguesia cadastral",
                "Saisissez la commune cadastrale"};
        // A prompt for the parcel name; trInvalidParcelName gives its character rule.
        trEnterParcelName = new String[]{"Enter parcel name", "Flurstücksnamen eingeben", "Inserisci il nome della particella",
                "Unesite naziv čestice", "Vnesite ime parcele", "Unesite naziv parcele", "Zadejte název parcely",
                "Zadajte názov parcely", "Wpisz nazwę działki", "Introduzca el nombre de la parcela",
                "Introduza o nome da parcela", "Saisissez le nom de la parcelle"};
        // Ends with a colon but no space, unlike the prefix texts that end in ": ".
        trErrorGpsCoordinates = new String[]{"Invalid coordinates:", "Ungültige Koordinaten:", "Coordinate non valide:",
                "Neispravne koordinate:", "Neveljavne koordinate:", "Nevažeće koordinate:", "Neplatné souřadnice:",
                "Neplatné súradnice:", "Nieprawidłowe współrzędne:", "Coordenadas no válidas:",
                "Coordenadas inválidas:", "Coordonnées non valides :"};
        // Also ends with a colon and no trailing space.
        trErrorGpsOutOfRange = new String[]{"Coordinates are out of range of the selected coordinate system:",
                "Koordinaten liegen außerhalb des Bereichs des gewählten Koordinatensystems:",
                "Le coordinate sono fuori dall'ambito del sistema di coordinate selezionato:",
                "Koordinate su izvan područja odabranog koordinatnog sustava:",
                "Koordinate so zunaj območja izbranega koordinatnega sistema:",
                "Koordinate su van opsega izabranog koordinatnog sistema:",
                "Souřadnice jsou mimo rozsah zvoleného souřadnicového systému:",
                "Súradnice sú mimo rozsahu zvoleného súradnicového systému:",
                "Współrzędne są poza zakresem wybranego układu współrzędnych:",
                "Las coordenadas están fuera del rango del sistema de coordenadas seleccionado:",
                "As coordenadas estão fora do intervalo do sistema de coordenadas selecionado:",
                "Les coordonnées sont hors de l'étendue du système de coordonnées sélectionné :"};
        // Ends with a colon and a space so the field name follows.
        trErrorInField = new String[]{"Error in field: ", "Fehler im Feld: ", "Errore nel campo: ", "Pogreška u polju: ",
                "Napaka v polju: ", "Greška u polju: ", "Chyba v poli: ", "Chyba v poli: ", "Błąd w polu: ",
                "Error en el campo: ", "Erro no campo: ", "Erreur dans le champ : "};
        // A complete sentence, not a prefix.
        trErrorParcelFile = new String[]{"Error in parcel file.", "Fehler in der Flurstücksdatei.", "Errore nel file della particella.",
                "Pogreška u datoteci čestice.", "Napaka v datoteki parcele.", "Greška u datoteci parcele.",
                "Chyba v souboru parcely.", "Chyba v súbore parcely.", "Błąd w pliku działki.",
                "Error en el archivo de parcela.", "Erro no ficheiro da parcela.",
                "Erreur dans le fichier de parcelle."};
        // Ends in ": " so the file name follows.
        trFileDoesNotExist = new String[]{"File does not exist: ", "Datei existiert nicht: ", "Il file non esiste: ",
                "Datoteka ne postoji: ", "Datoteka ne obstaja: ", "Datoteka ne postoji: ", "Soubor neexistuje: ",
                "Súbor neexistuje: ", "Plik nie istnieje: ", "El archivo no existe: ", "O ficheiro não existe: ",
                "Le fichier n'existe pas : "};
        // Ends in ": " like trFileDoesNotExist.
        trFileIsEmpty = new String[]{"File is empty: ", "Datei ist leer: ", "Il file è vuoto: ", "Datoteka je prazna: ",
                "Datoteka je prazna: ", "Datoteka je prazna: ", "Soubor je prázdný: ", "Súbor je prázdny: ",
                "Plik jest pusty: ", "El archivo está vacío: ", "O ficheiro está vazio: ", "Le fichier est vide : "};
        // Starts with a space, so it is appended after the file name.
        trFileWasBackuped = new String[]{" was backed up.", " wurde gesichert.", " è stato salvato nel backup.",
                " je sigurnosno kopirana.", " je varnostno kopirana.", " je sačuvana kao rezervna kopija.",
                " byl zálohován.", " bol zálohovaný.", " został zapisany w kopii zapasowej.",
                " se ha guardado en la copia de seguridad.", " foi guardado na cópia de segurança.",
                " a été sauvegardé."};
        // Starts with a space like the other file result suffixes.
        trFileWasDeleted = new String[]{" was deleted.", " wurde gelöscht.", " è stato eliminato.", " je izbrisana.", " je izbrisana.",
                " je izbrisana.", " byl smazán.", " bol vymazaný.", " został usunięty.", " se ha eliminado.",
                " foi eliminado.", " a été supprimé."};
        // Starts with a space, a suffix after the file name.
        trFileWasRestored = new String[]{" was restored.", " wurde wiederhergestellt.", " è stato ripristinato.", " je vraćena.",
                " je obnovljena.", " je vraćena.", " byl obnoven.", " bol obnovený.", " został przywrócony.",
                " se ha restaurado.", " foi restaurado.", " a été restauré."};
        // A full sentence with its own full stop.
        trFirstConnectToGnssReceiver = new String[]{"First connect to the GNSS receiver.", "Verbinden Sie zuerst den GNSS-Empfänger.",
                "Connetti prima il ricevitore GNSS.", "Najprije se povežite s GNSS prijamnikom.",
                "Najprej se povežite z GNSS sprejemnikom.", "Najpre se povežite sa GNSS prijemnikom.",
                "Nejprve se připojte k přijímači GNSS.", "Najprv sa pripojte k prijímaču GNSS.",
                "Najpierw połącz się z odbiornikiem GNSS.", "Conéctese primero al receptor GNSS.",
                "Ligue-se primeiro ao recetor GNSS.", "Connectez d'abord le récepteur GNSS."};
        // A short label; "GNSS" stays untranslated in every entry.
        trGnssReceiver = new String[]{"GNSS receiver", "GNSS-Empfänger", "Ricevitore GNSS", "GNSS prijamnik", "GNSS sprejemnik",
                "GNSS prijemnik", "Přijímač GNSS", "Prijímač GNSS", "Odbiornik GNSS", "Receptor GNSS",
                "Recetor GNSS", "Récepteur GNSS"};
        // Names the licence transfer in brackets.
        trHereYouCanDeactivate = new String[]{"Here you can deactivate the license on this device (license transfer).",
                "Hier können Sie die Lizenz auf diesem Gerät deaktivieren (Lizenzübertragung).",
                "Qui puoi disattivare la licenza su questo dispositivo (trasferimento della licenza).",
                "Ovdje možete deaktivirati licencu na ovom uređaju (prijenos licence).",
                "Tukaj lahko deaktivirate licenco v tej napravi (prenos licence).",
                "Ovde možete da deaktivirate licencu na ovom uređaju (prenos licence).",
                "Zde můžete deaktivovat licenci na tomto zařízení (převod licence).",
                "Tu môžete deaktivovať licenciu na tomto zariadení (prenos licencie).",
                "Tutaj możesz dezaktywować licencję na tym urządzeniu (przeniesienie licencji).",
                "Aquí puede desactivar la licencia en este dispositivo (transferencia de licencia).",
                "Aqui pode desativar a licença neste dispositivo (transferência de licença).",
                "Ici, vous pouvez désactiver la licence sur cet appareil (transfert de licence)."};
        // HR, RS, CZ and SK share IP adresa.
        trIPaddress = new String[]{"IP address", "IP-Adresse", "Indirizzo IP", "IP adresa", "IP-naslov", "IP adresa", "IP adresa",
                "IP adresa", "Adres IP", "Dirección IP", "Endereço IP", "Adresse IP"};
        // Ends in ": " so the format or file name follows.
        trIllegalFileFormat = new String[]{"Illegal file format: ", "Ungültiges Dateiformat: ", "Formato file non valido: ",
                "Neispravan format datoteke: ", "Neveljavna oblika datoteke: ", "Nevažeći format datoteke: ",
                "Neplatný formát souboru: ", "Neplatný formát súboru: ", "Nieprawidłowy format pliku: ",
                "Formato de archivo no válido: ", "Formato de ficheiro inválido: ",
                "Format de fichier non valide : "};
        // Every entry lists the same allowed set: letters, digits, '-' and '.'.
        trInvalidParcelName = new String[]{"Invalid parcel name (letters, digits, '-' and '.' only).",
                "Ungültiger Flurstücksname (nur Buchstaben, Ziffern, '-' und '.').",
                "Nome particella non valido (solo lettere, cifre, '-' e '.').",
                "Neispravan naziv čestice (samo slova, znamenke, '-' i '.').",
                "Neveljavno ime parcele (samo črke, števke, '-' in '.').",
                "Nevažeći naziv parcele (samo slova, cifre, '-' i '.').",
                "Neplatný název parcely (pouze písmena, číslice, '-' a '.').",
                "Neplatný názov parcely (iba písmená, číslice, '-' a '.').",
                "Nieprawidłowa nazwa działki (tylko litery, cyfry, '-' i '.').",
                "Nombre de parcela no válido (solo letras, dígitos, '-' y '.').",
                "Nome de parcela inválido (apenas letras, algarismos, '-' e '.').",
                "Nom de parcelle non valide (lettres, chiffres, '-' et '.' uniquement)."};
        // No final full stop in any entry.
        trInvalidUsernameOrPassword = new String[]{"Invalid user name or password", "Benutzername oder Passwort ungültig",
                "Nome utente o password non validi", "Neispravno korisničko ime ili lozinka",
                "Neveljavno uporabniško ime ali geslo", "Nevažeće korisničko ime ili lozinka",
                "Neplatné uživatelské jméno nebo heslo", "Neplatné používateľské meno alebo heslo",
                "Nieprawidłowa nazwa użytkownika lub hasło", "Nombre de usuario o contraseña no válidos",
                "Nome de utilizador ou palavra-passe inválidos", "Nom d'utilisateur ou mot de passe non valide"};
        // A heading for the parcel data block.
        trLandParcelData = new String[]{"Land parcel data", "Flurstücksdaten", "Dati della particella", "Podaci o čestici",
                "Podatki o parceli", "Podaci o parceli", "Údaje o parcele", "Údaje o parcele", "Dane działki",
                "Datos de la parcela", "Dados da parcela", "Données de la parcelle"};
        // A status sentence; trLicenseDeactivated is its opposite.
        trLicenseActivated = new String[]{"The license is activated on this device.", "Die Lizenz ist auf diesem Gerät aktiviert.",
                "La licenza è attivata su questo dispositivo.", "Licenca je aktivirana na ovom uređaju.",
                "Licenca je aktivirana v tej napravi.", "Licenca je aktivirana na ovom uređaju.",
                "Licence je na tomto zařízení aktivována.", "Licencia je na tomto zariadení aktivovaná.",
                "Licencja jest aktywna na tym urządzeniu.", "La licencia está activada en este dispositivo.",
                "A licença está ativada neste dispositivo.", "La licence est activée sur cet appareil."};
        // Explains how a deactivated licence becomes active again.
        trLicenseCanBeReactivated = new String[]{"The license can be activated again by logging in on another device.",
                "Die Lizenz kann durch Anmeldung auf einem anderen Gerät erneut aktiviert werden.",
                "La licenza può essere riattivata accedendo da un altro dispositivo.",
                "Licencu možete ponovno aktivirati prijavom na drugom uređaju.",
                "Licenco lahko znova aktivirate s prijavo v drugi napravi.",
                "Licenca može ponovo da se aktivira prijavljivanjem na drugom uređaju.",
                "Licenci lze znovu aktivovat přihlášením na jiném zařízení.",
                "Licenciu možno znova aktivovať prihlásením na inom zariadení.",
                "Licencję można ponownie aktywować, logując się na innym urządzeniu.",
                "La licencia puede volver a activarse iniciando sesión en otro dispositivo.",
                "A licença pode voltar a ser ativada iniciando sessão noutro dispositivo.",
                "La licence peut être réactivée en vous connectant sur un autre appareil."};
        // States that the licence is the e-mail address plus the password.
        trLicenseConsistsOf = new String[]{"The license consists of your e-mail address and password.",
                "Die Lizenz besteht aus Ihrer E-Mail-Adresse und Ihrem Passwort.",
                "La licenza è costituita dal tuo indirizzo e-mail e dalla password.",
                "Licencu čine vaša adresa e-pošte i lozinka.", "Licenco sestavljata vaš e-poštni naslov in geslo.",
                "Licencu čine vaša adresa e-pošte i lozinka.", "Licenci tvoří vaše e-mailová adresa a heslo.",
                "Licenciu tvorí vaša e-mailová adresa a heslo.", "Licencję stanowią Twój adres e-mail i hasło.",
                "La licencia consta de su dirección de correo electrónico y su contraseña.",
                "A licença é composta pelo seu endereço de e-mail e pela palavra-passe.",
                "La licence se compose de votre adresse e-mail et de votre mot de passe."};
        // The successful deactivation result.
        trLicenseDeactivated = new String[]{"The license was deactivated.", "Die Lizenz wurde deaktiviert.",
                "La licenza è stata disattivata.", "Licenca je deaktivirana.", "Licenca je bila deaktivirana.",
                "Licenca je deaktivirana.", "Licence byla deaktivována.", "Licencia bola deaktivovaná.",
                "Licencja została dezaktywowana.", "La licencia se ha desactivado.", "A licença foi desativada.",
                "La licence a été désactivée."};
        // States the one-device rule behind the transfer texts.
        trLicenseIsBound = new String[]{"A license is bound to one device at a time.", "Eine Lizenz ist jeweils an ein Gerät gebunden.",
                "Una licenza è legata a un solo dispositivo alla volta.",
                "Licenca je u jednom trenutku vezana samo uz jedan uređaj.",
                "Licenca je hkrati vezana le na eno napravo.",
                "Licenca je u jednom trenutku vezana samo za jedan uređaj.",
                "Licence je vždy vázána pouze na jedno zařízení.",
                "Licencia je vždy viazaná iba na jedno zariadenie.",
                "Licencja może być w danej chwili przypisana tylko do jednego urządzenia.",
                "Una licencia solo puede estar vinculada a un dispositivo a la vez.",
                "Uma licença está associada a um só dispositivo de cada vez.",
                "Une licence n'est liée qu'à un seul appareil à la fois."};
        // The failed deactivation result.
        trLicenseNotDeactivated = new String[]{"The license was not deactivated.", "Die Lizenz wurde nicht deaktiviert.",
                "La licenza non è stata disattivata.", "Licenca nije deaktivirana.", "Licenca ni bila deaktivirana.",
                "Licenca nije deaktivirana.", "Licence nebyla deaktivována.", "Licencia nebola deaktivovaná.",
                "Licencja nie została dezaktywowana.", "No se ha desactivado la licencia.",
                "A licença não foi desativada.", "La licence n'a pas été désactivée."};
        // The heading of the licence transfer texts.
        trLicenseTransfer = new String[]{"License transfer", "Lizenzübertragung", "Trasferimento licenza", "Prijenos licence",
                "Prenos licence", "Prenos licence", "Převod licence", "Prenos licencie", "Przeniesienie licencji",
                "Transferencia de licencia", "Transferência de licença", "Transfert de licence"};
        // CZ and SK use Strana, PL uses Bok, and ES and PT use Lado.
        trLine = new String[]{"Line", "Linie", "Linea", "Linija", "Linija", "Linija", "Strana", "Strana", "Bok", "Lado",
                "Lado", "Ligne"};
        // The label for choosing among the 28 coordinate systems.
        trListOfCRS = new String[]{"Coordinate reference system", "Koordinatenbezugssystem",
                "Sistema di riferimento di coordinate", "Koordinatni referentni sustav",
                "Koordinatni referenčni sistem", "Koordinatni referentni sistem", "Souřadnicový systém",
                "Súradnicový systém", "Układ współrzędnych", "Sistema de referencia de coordenadas",
                "Sistema de referência de coordenadas", "Système de référence de coordonnées"};
        // The heading of the geoportal list.
        trListOfGeoportals = new String[]{"List of geoportals", "Liste der Geoportale", "Elenco dei geoportali", "Popis geoportala",
                "Seznam geoportalov", "Lista geoportala", "Seznam geoportálů", "Zoznam geoportálov",
                "Lista geoportali", "Lista de geoportales", "Lista de geoportais", "Liste des géoportails"};
        // The login label; trLoginNot and trAlreadyLoggedIn report results.
        trLogin = new String[]{"Login", "Anmelden", "Accedi", "Prijava", "Prijava", "Prijava", "Přihlášení", "Prihlásenie",
                "Logowanie", "Iniciar sesión", "Iniciar sessão", "Connexion"};
        // A full sentence about the one-device rule at login.
        trLoginEmailUsed = new String[]{"This e-mail account is already in use on another device.",
                "Dieses E-Mail-Konto wird bereits auf einem anderen Gerät verwendet.",
                "Questo account e-mail è già in uso su un altro dispositivo.",
                "Ova adresa e-pošte već se koristi na drugom uređaju.",
                "Ta e-poštni naslov se že uporablja v drugi napravi.",
                "Ova adresa e-pošte se već koristi na drugom uređaju.",
                "Tento e-mailový účet se již používá na jiném zařízení.",
                "Tento e-mailový účet sa už používa na inom zariadení.",
                "To konto e-mail jest już używane na innym urządzeniu.",
                "Esta cuenta de correo electrónico ya se está usando en otro dispositivo.",
                "Esta conta de e-mail já está a ser utilizada noutro dispositivo.",
                "Ce compte e-mail est déjà utilisé sur un autre appareil."};
        // Ends in a full stop and a space so a reason can follow.
        trLoginNot = new String[]{"Login failed. ", "Anmeldung fehlgeschlagen. ", "Accesso non riuscito. ",
                "Prijava nije uspjela. ", "Prijava ni uspela. ", "Prijava nije uspela. ",
                "Přihlášení se nezdařilo. ", "Prihlásenie zlyhalo. ", "Logowanie nie powiodło się. ",
                "Error al iniciar sesión. ", "Falha ao iniciar sessão. ", "Échec de la connexion. "};
        // A link-style action text for the prices.
        trLookAtSubscriptionPrices = new String[]{"See subscription prices", "Abonnementpreise ansehen", "Vedi i prezzi degli abbonamenti",
                "Pogledajte cijene pretplate", "Oglejte si cene naročnin", "Pogledajte cene pretplate",
                "Zobrazit ceny předplatného", "Zobraziť ceny predplatného", "Zobacz ceny subskrypcji",
                "Ver precios de suscripción", "Ver preços das subscrições", "Voir les tarifs d'abonnement"};
        // The map type label.
        trMapType = new String[]{"Map type", "Kartentyp", "Tipo di mappa", "Vrsta karte", "Vrsta zemljevida", "Tip mape",
                "Typ mapy", "Typ mapy", "Typ mapy", "Tipo de mapa", "Tipo de mapa", "Type de carte"};
        // EN, IT, CZ, SK, PL, PT and FR all use Menu.
        trMenu = new String[]{"Menu", "Menü", "Menu", "Izbornik", "Meni", "Meni", "Menu", "Menu", "Menu", "Menú", "Menu",
                "Menu"};
        // Ends with a space like trAnnualSubscription.
        trMonthlySubscription = new String[]{"Monthly subscription ", "Monatsabonnement ", "Abbonamento mensile ", "Mjesečna pretplata ",
                "Mesečna naročnina ", "Mesečna pretplata ", "Měsíční předplatné ", "Mesačné predplatné ",
                "Subskrypcja miesięczna ", "Suscripción mensual ", "Subscrição mensal ", "Abonnement mensuel "};
        // EN, HR, SI and RS keep the English Mount point, while DE, IT and PL write Mountpoint.
        trMountPoint = new String[]{"Mount point", "Mountpoint", "Mountpoint", "Mount point", "Mount point", "Mount point",
                "Přípojný bod", "Prípojný bod", "Mountpoint", "Punto de montaje", "Ponto de montagem",
                "Point de montage"};
        // The label for the phone's own location.
        trMyCellphoneLocation = new String[]{"My phone location", "Mein Handy-Standort", "Posizione del mio telefono",
                "Lokacija mog telefona", "Lokacija mojega telefona", "Lokacija mog telefona", "Poloha mého telefonu",
                "Poloha môjho telefónu", "Lokalizacja mojego telefonu", "Ubicación de mi móvil",
                "Localização do meu telemóvel", "Position de mon téléphone"};
        // The corrected position label; trMyUncorrectedLocation is its pair.
        trMyCorrectedLocation = new String[]{"My corrected location", "Mein korrigierter Standort", "La mia posizione corretta",
                "Moja korigirana lokacija", "Moja korigirana lokacija", "Moja korigovana lokacija",
                "Moje korigovaná poloha", "Moja korigovaná poloha", "Moja skorygowana pozycja",
                "Mi ubicación corregida", "A minha localização corrigida", "Ma position corrigée"};
        // The label for the guidance line.
        trMyGuidanceLine = new String[]{"My guidance line", "Meine Leitlinie", "La mia linea guida", "Moja linija navođenja",
                "Moja vodilna linija", "Moja linija navođenja", "Moje naváděcí linie", "Moja navádzacia línia",
                "Moja linia prowadząca", "Mi línea de guiado", "A minha linha de orientação", "Ma ligne de guidage"};
        // The plain location label.
        trMyLocation = new String[]{"My location", "Mein Standort", "La mia posizione", "Moja lokacija", "Moja lokacija",
                "Moja lokacija", "Moje poloha", "Moja poloha", "Moja lokalizacja", "Mi ubicación",
                "A minha localização", "Ma position"};
        // The label for the open parcel.
        trMyParcel = new String[]{"My parcel", "Mein Flurstück", "La mia particella", "Moja čestica", "Moja parcela",
                "Moja parcela", "Moje parcela", "Moja parcela", "Moja działka", "Mi parcela", "A minha parcela",
                "Ma parcelle"};
        // The label for the recorded route.
        trMyRoute = new String[]{"My route", "Meine Route", "Il mio percorso", "Moja ruta", "Moja pot", "Moja ruta",
                "Moje trasa", "Moja trasa", "Moja trasa", "Mi ruta", "O meu percurso", "Mon trajet"};
        // The uncorrected counterpart of trMyCorrectedLocation.
        trMyUncorrectedLocation = new String[]{"My uncorrected location", "Mein unkorrigierter Standort", "La mia posizione non corretta",
                "Moja nekorigirana lokacija", "Moja nekorigirana lokacija", "Moja nekorigovana lokacija",
                "Moje nekorigovaná poloha", "Moja nekorigovaná poloha", "Moja nieskorygowana pozycja",
                "Mi ubicación sin corregir", "A minha localização não corrigida", "Ma position non corrigée"};
        // EN and DE share Name.
        trName = new String[]{"Name", "Name", "Nome", "Ime", "Ime", "Ime", "Jméno", "Meno", "Nazwa", "Nombre", "Nome", "Nom"};
        // IT and ES share No with English.
        trNo = new String[]{"No", "Nein", "No", "Ne", "Ne", "Ne", "Ne", "Nie", "Nie", "No", "Não", "Non"};
        // Forms of "no account"; CZ and SK share Nemáte účet.
        trNoAccount = new String[]{"No account", "Kein Konto", "Nessun account", "Nema računa", "Ni računa", "Nema naloga",
                "Nemáte účet", "Nemáte účet", "Brak konta", "No hay cuenta", "Sem conta", "Aucun compte"};
        // A full sentence with its own full stop.
        trNoOpenLandParcel = new String[]{"No land parcel is open.", "Kein Flurstück geöffnet.", "Nessuna particella aperta.",
                "Nijedna čestica nije otvorena.", "Nobena parcela ni odprta.", "Nijedna parcela nije otvorena.",
                "Není otevřena žádná parcela.", "Nie je otvorená žiadna parcela.", "Nie otwarto żadnej działki.",
                "No hay ninguna parcela abierta.", "Não há nenhuma parcela aberta.",
                "Aucune parcelle n'est ouverte."};
        // Ends with a full stop, not a prefix.
        trNoParcelCoordinatesOnWebServer = new String[]{"No parcel coordinates on the web server.", "Keine Flurstückskoordinaten auf dem Webserver.",
                "Nessuna coordinata di particella sul server web.", "Na web poslužitelju nema koordinata čestice.",
                "Na spletnem strežniku ni koordinat parcele.", "Na veb serveru nema koordinata parcele.",
                "Na webovém serveru nejsou žádné souřadnice parcely.",
                "Na webovom serveri nie sú žiadne súradnice parcely.",
                "Brak współrzędnych działki na serwerze internetowym.",
                "No hay coordenadas de parcelas en el servidor web.",
                "Não há coordenadas de parcelas no servidor web.",
                "Aucune coordonnée de parcelle sur le serveur web."};
        // A full sentence with its own full stop.
        trNoSubscriptionSelected = new String[]{"No subscription selected.", "Kein Abonnement ausgewählt.", "Nessun abbonamento selezionato.",
                "Nije odabrana pretplata.", "Naročnina ni izbrana.", "Pretplata nije izabrana.",
                "Není vybráno žádné předplatné.", "Nie je vybrané žiadne predplatné.", "Nie wybrano subskrypcji.",
                "No se ha seleccionado ninguna suscripción.", "Nenhuma subscrição selecionada.",
                "Aucun abonnement sélectionné."};
        // A status without a colon, unlike trConnected.
        trNotConnected = new String[]{"Not connected", "Nicht verbunden", "Non connesso", "Nije povezano", "Ni povezano",
                "Nije povezano", "Nepřipojeno", "Nepripojené", "Brak połączenia", "No conectado", "Sem ligação",
                "Non connecté"};
        // The count label for parcels.
        trNumberOfParcels = new String[]{"Number of parcels", "Anzahl der Flurstücke", "Numero di particelle", "Broj čestica",
                "Število parcel", "Broj parcela", "Počet parcel", "Počet parciel", "Liczba działek",
                "Número de parcelas", "Número de parcelas", "Nombre de parcelles"};
        // ES and PT share Abrir.
        trOpen = new String[]{"Open", "Öffnen", "Apri", "Otvori", "Odpri", "Otvori", "Otevřít", "Otvoriť", "Otwórz", "Abrir",
                "Abrir", "Ouvrir"};
        // An alternative action text, paired with trOrCreateAccount.
        trOrContinue = new String[]{"Or continue", "Oder weiter", "Oppure continua", "Ili nastavi", "Ali nadaljuj", "Ili nastavi",
                "Nebo pokračovat", "Alebo pokračovať", "Lub kontynuuj", "O continuar", "Ou continuar",
                "Ou continuer"};
        // The other alternative action text.
        trOrCreateAccount = new String[]{"Or create an account", "Oder ein Konto erstellen", "Oppure crea un account",
                "Ili izradi račun", "Ali ustvari račun", "Ili napravi nalog", "Nebo si vytvořte účet",
                "Alebo si vytvorte účet", "Lub załóż konto", "O cree una cuenta", "Ou crie uma conta",
                "Ou créer un compte"};
        // The list heading.
        trParcelList = new String[]{"Parcel list", "Flurstücksliste", "Elenco particelle", "Popis čestica", "Seznam parcel",
                "Lista parcela", "Seznam parcel", "Zoznam parciel", "Lista działek", "Lista de parcelas",
                "Lista de parcelas", "Liste des parcelles"};
        // The parcel name field label.
        trParcelName = new String[]{"Parcel name", "Flurstücksname", "Nome particella", "Naziv čestice", "Ime parcele",
                "Naziv parcele", "Název parcely", "Názov parcely", "Nazwa działki", "Nombre de la parcela",
                "Nome da parcela", "Nom de la parcelle"};
        // EN and IT share Password.
        trPassword = new String[]{"Password", "Passwort", "Password", "Lozinka", "Geslo", "Lozinka", "Heslo", "Heslo", "Hasło",
                "Contraseña", "Palavra-passe", "Mot de passe"};
        // Names the requirement, a valid subscription, in brackets.
        trPleaseLogin = new String[]{"Please log in (valid subscription needed).",
                "Bitte melden Sie sich an (gültiges Abonnement erforderlich).",
                "Accedi (è necessario un abbonamento valido).", "Prijavite se (potrebna je valjana pretplata).",
                "Prijavite se (potrebna je veljavna naročnina).", "Prijavite se (potrebna je važeća pretplata).",
                "Přihlaste se prosím (je nutné platné předplatné).",
                "Prihláste sa, prosím (je potrebné platné predplatné).", "Zaloguj się (wymagana ważna subskrypcja).",
                "Inicie sesión (se necesita una suscripción válida).",
                "Inicie sessão (é necessária uma subscrição válida).",
                "Veuillez vous connecter (abonnement valide requis)."};
        // Ends with an ellipsis; the SI entry has a space before it.
        trPleaseWait = new String[]{"Please wait...", "Bitte warten...", "Attendere...", "Pričekajte...", "Počakajte ...",
                "Sačekajte...", "Čekejte prosím...", "Čakajte, prosím...", "Proszę czekać...",
                "Espere, por favor...", "Aguarde...", "Veuillez patienter..."};
        // DE and PL share Punkt; CZ and SK share Bod.
        trPoint = new String[]{"Point", "Punkt", "Punto", "Točka", "Točka", "Tačka", "Bod", "Bod", "Punkt", "Punto", "Ponto",
                "Point"};
        // The port field label.
        trPortNumber = new String[]{"Port number", "Portnummer", "Numero di porta", "Broj porta", "Številka vrat", "Broj porta",
                "Číslo portu", "Číslo portu", "Numer portu", "Número de puerto", "Número da porta", "Numéro de port"};
        // The heading counterpart of trCorrectionInfo.
        trPreciseLocating = new String[]{"Precise locating", "Präzise Ortung", "Localizzazione precisa", "Precizno lociranje",
                "Natančno določanje položaja", "Precizno lociranje", "Přesné určení polohy", "Presné určenie polohy",
                "Precyzyjna lokalizacja", "Localización precisa", "Localização precisa", "Localisation précise"};
        // A status sentence for a purchase not yet complete.
        trPurchaseIsPending = new String[]{"Purchase is pending.", "Kauf ausstehend.", "Acquisto in sospeso.", "Kupnja je na čekanju.",
                "Nakup je v obdelavi.", "Kupovina je na čekanju.", "Nákup čeká na vyřízení.",
                "Nákup čaká na spracovanie.", "Zakup oczekuje na realizację.", "La compra está pendiente.",
                "A compra está pendente.", "Achat en attente."};
        // Ends with a colon and a space so the position follows.
        trReceiverPositionSent = new String[]{"Receiver position sent: ", "Empfängerposition gesendet: ",
                "Posizione del ricevitore inviata: ", "Položaj prijamnika poslan: ", "Položaj sprejemnika poslan: ",
                "Pozicija prijemnika poslata: ", "Poloha přijímače odeslána: ", "Poloha prijímača odoslaná: ",
                "Wysłano pozycję odbiornika: ", "Posición del receptor enviada: ", "Posição do recetor enviada: ",
                "Position du récepteur envoyée : "};
        // The one-word remove label.
        trRemove = new String[]{"Remove", "Entfernen", "Rimuovi", "Ukloni", "Odstrani", "Ukloni", "Odebrat", "Odobrať", "Usuń",
                "Quitar", "Remover", "Retirer"};
        // The action text; the two results follow below.
        trRequestToDeleteAccount = new String[]{"Request to delete account", "Kontolöschung beantragen", "Richiedi l'eliminazione dell'account",
                "Zahtjev za brisanje računa", "Zahteva za izbris računa", "Zahtev za brisanje naloga",
                "Žádost o smazání účtu", "Žiadosť o vymazanie účtu", "Wniosek o usunięcie konta",
                "Solicitar la eliminación de la cuenta", "Pedir a eliminação da conta",
                "Demander la suppression du compte"};
        // The negative result of the deletion request.
        trRequestToDeleteWasNotSent = new String[]{"The request to delete the account was not sent.",
                "Der Antrag auf Kontolöschung wurde nicht gesendet.",
                "La richiesta di eliminazione dell'account non è stata inviata.",
                "Zahtjev za brisanje računa nije poslan.", "Zahteva za izbris računa ni bila poslana.",
                "Zahtev za brisanje naloga nije poslat.", "Žádost o smazání účtu nebyla odeslána.",
                "Žiadosť o vymazanie účtu nebola odoslaná.", "Wniosek o usunięcie konta nie został wysłany.",
                "No se ha enviado la solicitud de eliminación de la cuenta.",
                "O pedido de eliminação da conta não foi enviado.",
                "La demande de suppression du compte n'a pas été envoyée."};
        // The positive result of the deletion request.
        trRequestToDeleteWasSent = new String[]{"The request to delete the account was sent.", "Der Antrag auf Kontolöschung wurde gesendet.",
                "La richiesta di eliminazione dell'account è stata inviata.",
                "Zahtjev za brisanje računa je poslan.", "Zahteva za izbris računa je bila poslana.",
                "Zahtev za brisanje naloga je poslat.", "Žádost o smazání účtu byla odeslána.",
                "Žiadosť o vymazanie účtu bola odoslaná.", "Wniosek o usunięcie konta został wysłany.",
                "Se ha enviado la solicitud de eliminación de la cuenta.",
                "O pedido de eliminação da conta foi enviado.", "La demande de suppression du compte a été envoyée."};
        // The restore counterpart of trBackupOneFile.
        trRestoreOneFile = new String[]{"Restore one file", "Eine Datei wiederherstellen", "Ripristina un file", "Vrati jednu datoteku",
                "Obnovi eno datoteko", "Vrati jednu datoteku", "Obnovit jeden soubor", "Obnoviť jeden súbor",
                "Przywróć jeden plik", "Restaurar un archivo", "Restaurar um ficheiro", "Restaurer un fichier"};
        // The restore counterpart of trBackupZipFile.
        trRestoreZipFile = new String[]{"Restore all files (zip)", "Alle Dateien wiederherstellen (ZIP)",
                "Ripristina tutti i file (zip)", "Vrati sve datoteke (zip)", "Obnovi vse datoteke (zip)",
                "Vrati sve datoteke (zip)", "Obnovit všechny soubory (zip)", "Obnoviť všetky súbory (zip)",
                "Przywróć wszystkie pliki (zip)", "Restaurar todos los archivos (zip)",
                "Restaurar todos os ficheiros (zip)", "Restaurer tous les fichiers (zip)"};
        // EN and DE share Route; CZ, SK and PL share Trasa.
        trRoute = new String[]{"Route", "Route", "Percorso", "Ruta", "Pot", "Ruta", "Trasa", "Trasa", "Trasa", "Ruta",
                "Percurso", "Trajet"};
        // The one-word save label.
        trSave = new String[]{"Save", "Speichern", "Salva", "Spremi", "Shrani", "Sačuvaj", "Uložit", "Uložiť", "Zapisz",
                "Guardar", "Guardar", "Enregistrer"};
        // A full sentence asking for settings to be saved first.
        trSaveSettings = new String[]{"Save the settings first.", "Speichern Sie zuerst die Einstellungen.",
                "Salva prima le impostazioni.", "Najprije spremite postavke.", "Najprej shranite nastavitve.",
                "Najpre sačuvajte podešavanja.", "Nejprve uložte nastavení.", "Najprv uložte nastavenia.",
                "Najpierw zapisz ustawienia.", "Guarde primero la configuración.", "Guarde primeiro as definições.",
                "Enregistrez d'abord les paramètres."};
        // A prompt for choosing the Bluetooth GNSS receiver.
        trSelectBluetoothReceiver = new String[]{"Select Bluetooth GNSS receiver", "Bluetooth-GNSS-Empfänger auswählen",
                "Seleziona il ricevitore GNSS Bluetooth", "Odaberite Bluetooth GNSS prijamnik",
                "Izberite GNSS sprejemnik Bluetooth", "Izaberite Bluetooth GNSS prijemnik",
                "Vyberte Bluetooth přijímač GNSS", "Vyberte Bluetooth prijímač GNSS",
                "Wybierz odbiornik GNSS Bluetooth", "Seleccione el receptor GNSS Bluetooth",
                "Selecione o recetor GNSS Bluetooth", "Sélectionner le récepteur GNSS Bluetooth"};
        // A plain Select in every language, with no mention of coordinates.
        trSelectCRS = new String[]{"Select", "Auswählen", "Seleziona", "Odaberi", "Izberi", "Izaberi", "Vybrat", "Vybrať",
                "Wybierz", "Seleccionar", "Selecionar", "Sélectionner"};
        // A prompt for the file to back up.
        trSelectFileToBackup = new String[]{"Select file to back up", "Zu sichernde Datei auswählen", "Seleziona il file da salvare",
                "Odaberite datoteku za sigurnosno kopiranje", "Izberite datoteko za varnostno kopiranje",
                "Izaberite datoteku za rezervnu kopiju", "Vyberte soubor k zálohování",
                "Vyberte súbor na zálohovanie", "Wybierz plik do kopii zapasowej",
                "Seleccione el archivo para la copia de seguridad", "Selecione o ficheiro para a cópia de segurança",
                "Sélectionner le fichier à sauvegarder"};
        // A prompt for choosing a parcel.
        trSelectParcel = new String[]{"Select parcel", "Flurstück auswählen", "Seleziona particella", "Odaberite česticu",
                "Izberite parcelo", "Izaberite parcelu", "Vyberte parcelu", "Vyberte parcelu", "Wybierz działkę",
                "Seleccionar parcela", "Selecionar parcela", "Sélectionner la parcelle"};
        // A prompt for choosing a subscription plan.
        trSelectPlan = new String[]{"Select a plan", "Tarif auswählen", "Seleziona un piano", "Odaberite paket", "Izberite paket",
                "Izaberite paket", "Vyberte tarif", "Vyberte tarifu", "Wybierz plan", "Seleccione un plan",
                "Selecione um plano", "Choisissez une formule"};
        // The label of the chosen receiver.
        trSelectedBluetoothReceiver = new String[]{"Selected Bluetooth receiver", "Ausgewählter Bluetooth-Empfänger",
                "Ricevitore Bluetooth selezionato", "Odabrani Bluetooth prijamnik", "Izbrani sprejemnik Bluetooth",
                "Izabrani Bluetooth prijemnik", "Vybraný Bluetooth přijímač", "Vybraný Bluetooth prijímač",
                "Wybrany odbiornik Bluetooth", "Receptor Bluetooth seleccionado", "Recetor Bluetooth selecionado",
                "Récepteur Bluetooth sélectionné"};
        // GGA stays untranslated in brackets.
        trSendGGA = new String[]{"Send receiver position (GGA) to the caster", "Empfängerposition (GGA) an den Caster senden",
                "Invia la posizione del ricevitore (GGA) al caster", "Šalji položaj prijamnika (GGA) casteru",
                "Pošiljaj položaj sprejemnika (GGA) casterju", "Šalji poziciju prijemnika (GGA) kasteru",
                "Odesílat polohu přijímače (GGA) na caster", "Odosielať polohu prijímača (GGA) na caster",
                "Wysyłaj pozycję odbiornika (GGA) do castera", "Enviar la posición del receptor (GGA) al caster",
                "Enviar a posição do recetor (GGA) ao caster", "Envoyer la position du récepteur (GGA) au caster"};
        // The action text; the inquiry results are trEmailInquiryWasSent and
        // trEmailInquiryWasNotSent.
        trSendInquiry = new String[]{"Send inquiry", "Anfrage senden", "Invia richiesta", "Pošalji upit", "Pošlji poizvedbo",
                "Pošalji upit", "Odeslat dotaz", "Odoslať požiadavku", "Wyślij zapytanie", "Enviar solicitud",
                "Enviar pedido", "Envoyer la demande"};
        // The settings label.
        trSettings = new String[]{"Settings", "Einstellungen", "Impostazioni", "Postavke", "Nastavitve", "Podešavanja",
                "Nastavení", "Nastavenia", "Ustawienia", "Configuración", "Definições", "Paramètres"};
        // A short confirmation sentence.
        trSettingsAreSaved = new String[]{"Settings are saved.", "Einstellungen gespeichert.", "Impostazioni salvate.",
                "Postavke su spremljene.", "Nastavitve so shranjene.", "Podešavanja su sačuvana.",
                "Nastavení bylo uloženo.", "Nastavenia sú uložené.", "Ustawienia zostały zapisane.",
                "Configuración guardada.", "As definições foram guardadas.", "Paramètres enregistrés."};
        // A full sentence offering the two choices, log in or create an account.
        trSignupInfoNew = new String[]{"No account on this device: log in or create a new account.",
                "Kein Konto auf diesem Gerät: Melden Sie sich an oder erstellen Sie ein neues Konto.",
                "Nessun account su questo dispositivo: accedi o crea un nuovo account.",
                "Na ovom uređaju nema računa: prijavite se ili izradite novi račun.",
                "V tej napravi ni računa: prijavite se ali ustvarite nov račun.",
                "Na ovom uređaju nema naloga: prijavite se ili napravite novi nalog.",
                "Na tomto zařízení není žádný účet: přihlaste se nebo vytvořte nový účet.",
                "Na tomto zariadení nie je žiadny účet: prihláste sa alebo vytvorte nový účet.",
                "Brak konta na tym urządzeniu: zaloguj się lub załóż nowe konto.",
                "No hay ninguna cuenta en este dispositivo: inicie sesión o cree una cuenta nueva.",
                "Não há nenhuma conta neste dispositivo: inicie sessão ou crie uma conta nova.",
                "Aucun compte sur cet appareil : connectez-vous ou créez un nouveau compte."};
        // An instruction sentence with its own full stop.
        trStartBluetoothDeviceDiscovery = new String[]{"Start Bluetooth device discovery.", "Starten Sie die Suche nach Bluetooth-Geräten.",
                "Avvia la ricerca dei dispositivi Bluetooth.", "Pokrenite traženje Bluetooth uređaja.",
                "Zaženite iskanje naprav Bluetooth.", "Pokrenite pretragu Bluetooth uređaja.",
                "Spusťte vyhledávání zařízení Bluetooth.", "Spustite vyhľadávanie zariadení Bluetooth.",
                "Uruchom wyszukiwanie urządzeń Bluetooth.", "Inicie la búsqueda de dispositivos Bluetooth.",
                "Inicie a procura de dispositivos Bluetooth.", "Lancez la recherche d'appareils Bluetooth."};
        // The start action of correction.
        trStartCorrection = new String[]{"Start correction", "Korrektur starten", "Avvia correzione", "Pokreni korekciju",
                "Zaženi korekcijo", "Pokreni korekciju", "Spustit korekci", "Spustiť korekciu", "Uruchom korekcję",
                "Iniciar corrección", "Iniciar correção", "Démarrer la correction"};
        // The action text for ending a connection.
        trStopConnection = new String[]{"Stop connection", "Verbindung beenden", "Interrompi connessione", "Prekini vezu",
                "Prekini povezavo", "Prekini vezu", "Ukončit spojení", "Ukončiť spojenie", "Zakończ połączenie",
                "Detener conexión", "Terminar ligação", "Arrêter la connexion"};
        // The stop action, paired with trStartCorrection.
        trStopCorrection = new String[]{"Stop correction", "Korrektur beenden", "Interrompi correzione", "Zaustavi korekciju",
                "Ustavi korekcijo", "Zaustavi korekciju", "Zastavit korekci", "Zastaviť korekciu",
                "Zatrzymaj korekcję", "Detener corrección", "Parar correção", "Arrêter la correction"};
        // DE and FR share Abonnement.
        trSubscription = new String[]{"Subscription", "Abonnement", "Abbonamento", "Pretplata", "Naročnina", "Pretplata",
                "Předplatné", "Predplatné", "Subskrypcja", "Suscripción", "Subscrição", "Abonnement"};
        // The heading of the subscription information.
        trSubscriptionInfo = new String[]{"Subscription information", "Informationen zum Abonnement", "Informazioni sull'abbonamento",
                "Informacije o pretplati", "Informacije o naročnini", "Informacije o pretplati",
                "Informace o předplatném", "Informácie o predplatnom", "Informacje o subskrypcji",
                "Información de la suscripción", "Informações da subscrição", "Informations sur l'abonnement"};
        // Tells the user a paid subscription is needed for parcel inquiries.
        trTopUpAccount3 = new String[]{"Parcel inquiries need a paid subscription; please top up your account.",
                "Flurstücksanfragen erfordern ein kostenpflichtiges Abonnement; bitte laden Sie Ihr Konto auf.",
                "Le richieste di particelle richiedono un abbonamento a pagamento; ricarica il tuo account.",
                "Za upite o česticama potrebna je plaćena pretplata; nadoplatite svoj račun.",
                "Za poizvedbe o parcelah potrebujete plačljivo naročnino; dopolnite svoj račun.",
                "Za upite o parcelama potrebna je plaćena pretplata; dopunite svoj nalog.",
                "Dotazy na parcely vyžadují placené předplatné; dobijte si prosím účet.",
                "Požiadavky na parcely vyžadujú platené predplatné; dobite si, prosím, účet.",
                "Zapytania o działki wymagają płatnej subskrypcji; doładuj swoje konto.",
                "Las solicitudes de parcelas requieren una suscripción de pago; recargue su cuenta.",
                "Os pedidos de parcelas requerem uma subscrição paga; carregue a sua conta.",
                "Les demandes de parcelles nécessitent un abonnement payant ; veuillez recharger votre compte."};
        // A one-line instruction with a full stop.
        trTurnOnBluetooth = new String[]{"Turn on Bluetooth.", "Schalten Sie Bluetooth ein.", "Attiva il Bluetooth.",
                "Uključite Bluetooth.", "Vklopite Bluetooth.", "Uključite Bluetooth.", "Zapněte Bluetooth.",
                "Zapnite Bluetooth.", "Włącz Bluetooth.", "Active el Bluetooth.", "Ative o Bluetooth.",
                "Activez le Bluetooth."};
        // The one-word update label.
        trUpdate = new String[]{"Update", "Aktualisieren", "Aggiorna", "Ažuriraj", "Posodobi", "Ažuriraj", "Upravit", "Upraviť",
                "Aktualizuj", "Actualizar", "Atualizar", "Mettre à jour"};
        // Starts with a space and a dash, so it follows the account name.
        trUserAccountAlreadyExists = new String[]{" - user account already exists.", " - Benutzerkonto existiert bereits.",
                " - l'account utente esiste già.", " - korisnički račun već postoji.",
                " - uporabniški račun že obstaja.", " - korisnički nalog već postoji.",
                " - uživatelský účet již existuje.", " - používateľský účet už existuje.",
                " - konto użytkownika już istnieje.", " - la cuenta de usuario ya existe.",
                " - a conta de utilizador já existe.", " - ce compte utilisateur existe déjà."};
        // A complete confirmation sentence.
        trUserAccountWasCreated = new String[]{"User account was created.", "Benutzerkonto wurde erstellt.",
                "L'account utente è stato creato.", "Korisnički račun je izrađen.",
                "Uporabniški račun je bil ustvarjen.", "Korisnički nalog je napravljen.",
                "Uživatelský účet byl vytvořen.", "Používateľský účet bol vytvorený.",
                "Konto użytkownika zostało utworzone.", "Se ha creado la cuenta de usuario.",
                "A conta de utilizador foi criada.", "Le compte utilisateur a été créé."};
        // The label of the user guide.
        trUserInstructions = new String[]{"User instructions", "Bedienungsanleitung", "Istruzioni per l'uso", "Korisničke upute",
                "Navodila za uporabo", "Uputstvo za upotrebu", "Návod k použití", "Návod na použitie",
                "Instrukcja obsługi", "Instrucciones de uso", "Instruções de utilização", "Mode d'emploi"};
        // The user name field label.
        trUserName = new String[]{"User name", "Benutzername", "Nome utente", "Korisničko ime", "Uporabniško ime",
                "Korisničko ime", "Uživatelské jméno", "Používateľské meno", "Nazwa użytkownika",
                "Nombre de usuario", "Nome de utilizador", "Nom d'utilisateur"};
        // Ends with an ellipsis; the SI entry has a space before it.
        trWaitForGnss = new String[]{"Waiting for GNSS receiver position...", "Warten auf Position des GNSS-Empfängers...",
                "In attesa della posizione del ricevitore GNSS...", "Čekanje položaja GNSS prijamnika...",
                "Čakanje na položaj GNSS sprejemnika ...", "Čekanje na poziciju GNSS prijemnika...",
                "Čekání na polohu z přijímače GNSS...", "Čaká sa na polohu z prijímača GNSS...",
                "Oczekiwanie na pozycję z odbiornika GNSS...", "Esperando la posición del receptor GNSS...",
                "A aguardar a posição do recetor GNSS...", "En attente de la position du récepteur GNSS..."};
        // The phone GPS counterpart of trWaitForGnss.
        trWaitForGps = new String[]{"Waiting for GPS signal...", "Warten auf GPS-Signal...", "In attesa del segnale GPS...",
                "Čekanje GPS signala...", "Čakanje na signal GPS ...", "Čekanje na GPS signal...",
                "Čekání na signál GPS...", "Čaká sa na signál GPS...", "Oczekiwanie na sygnał GPS...",
                "Esperando la señal GPS...", "A aguardar o sinal GPS...", "En attente du signal GPS..."};
        // Ends with ": " so the entered address follows.
        trWrongEmailAddress = new String[]{"Wrong e-mail address: ", "Falsche E-Mail-Adresse: ", "Indirizzo e-mail errato: ",
                "Neispravna adresa e-pošte: ", "Napačen e-poštni naslov: ", "Pogrešna adresa e-pošte: ",
                "Chybná e-mailová adresa: ", "Nesprávna e-mailová adresa: ", "Nieprawidłowy adres e-mail: ",
                "Dirección de correo electrónico incorrecta: ", "Endereço de e-mail incorreto: ",
                "Adresse e-mail incorrecte : "};
        // The counterpart of trNo.
        trYes = new String[]{"Yes", "Ja", "Sì", "Da", "Da", "Da", "Ano", "Áno", "Tak", "Sí", "Sim", "Oui"};
        // Ends with a colon and no trailing space, leading into the inquiry fields.
        trYouCanOrderCoordinates = new String[]{"You can order the coordinates of a land parcel:",
                "Sie können die Koordinaten eines Flurstücks bestellen:",
                "Puoi ordinare le coordinate di una particella catastale:",
                "Možete naručiti koordinate katastarske čestice:", "Naročite lahko koordinate parcele:",
                "Možete da naručite koordinate katastarske parcele:", "Můžete si objednat souřadnice parcely:",
                "Môžete si objednať súradnice parcely:", "Możesz zamówić współrzędne działki ewidencyjnej:",
                "Puede solicitar las coordenadas de una parcela catastral:",
                "Pode pedir as coordenadas de um prédio:",
                "Vous pouvez commander les coordonnées d'une parcelle cadastrale :"};
        // A full sentence with its own full stop.
        trYouCanPurchaseSubscription = new String[]{"You can purchase a subscription here.", "Hier können Sie ein Abonnement kaufen.",
                "Qui puoi acquistare un abbonamento.", "Ovdje možete kupiti pretplatu.",
                "Tukaj lahko kupite naročnino.", "Ovde možete da kupite pretplatu.",
                "Zde si můžete zakoupit předplatné.", "Tu si môžete zakúpiť predplatné.",
                "Tutaj możesz wykupić subskrypcję.", "Aquí puede comprar una suscripción.",
                "Aqui pode adquirir uma subscrição.", "Vous pouvez souscrire un abonnement ici."};
        // Ends with a colon and no trailing space, like trYouCanOrderCoordinates.
        trYouCanReadCoordinates = new String[]{"Parcel coordinates can be read on the national geoportals:",
                "Flurstückskoordinaten finden Sie in den nationalen Geoportalen:",
                "Le coordinate delle particelle sono consultabili sui geoportali nazionali:",
                "Koordinate čestica možete očitati na nacionalnim geoportalima:",
                "Koordinate parcel lahko preberete na nacionalnih geoportalih:",
                "Koordinate parcela možete da očitate na nacionalnim geoportalima:",
                "Souřadnice parcel lze zjistit na národních geoportálech:",
                "Súradnice parciel možno zistiť na národných geoportáloch:",
                "Współrzędne działek można odczytać w krajowych geoportalach:",
                "Las coordenadas de las parcelas pueden consultarse en los geoportales nacionales:",
                "As coordenadas das parcelas podem ser consultadas nos geoportais nacionais:",
                "Les coordonnées des parcelles sont consultables sur les géoportails nationaux :"};
        // The label of the chosen backup folder.
        trYourBackupFolder = new String[]{"Your backup folder", "Ihr Sicherungsordner", "La tua cartella di backup",
                "Vaša mapa za sigurnosne kopije", "Vaša mapa za varnostne kopije",
                "Vaša fascikla za rezervne kopije", "Vaše složka pro zálohy", "Váš priečinok na zálohy",
                "Twój folder kopii zapasowych", "Su carpeta de copia de seguridad",
                "A sua pasta de cópia de segurança", "Votre dossier de sauvegarde"};
        // The heading of the own subscription.
        trYourSubscription = new String[]{"Your subscription", "Ihr Abonnement", "Il tuo abbonamento", "Vaša pretplata", "Vaša naročnina",
                "Vaša pretplata", "Vaše předplatné", "Vaše predplatné", "Twoja subskrypcja", "Su suscripción",
                "A sua subscrição", "Votre abonnement"};
        // Every entry lists the same five characters as the name rule, & # % ? $; this array sits
        // after trYourSubscription, outside the alphabetical order of the others.
        trCompanyAddressMustNotContain = new String[]{"The address must not contain & # % ? $",
                "Die Adresse darf folgende Zeichen nicht enthalten: & # % ? $",
                "L'indirizzo non deve contenere & # % ? $", "Adresa ne smije sadržavati & # % ? $",
                "Naslov ne sme vsebovati & # % ? $", "Adresa ne sme da sadrži & # % ? $",
                "Adresa nesmí obsahovat & # % ? $", "Adresa nesmie obsahovať & # % ? $",
                "Adres nie może zawierać & # % ? $", "La dirección no debe contener & # % ? $",
                "A morada não pode conter & # % ? $", "L'adresse ne doit pas contenir & # % ? $"};
    }
}
