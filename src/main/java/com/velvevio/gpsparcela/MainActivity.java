/*
 * Hosts the app's only activity and holds its shared state: several hundred public static fields,
 * grouped under section comments, that any class in the process can read and write directly.
 * onCreate does several things in turn. It requests the map renderer and pads the root view for
 * the system bars. It stores the application context and runs the initialisation and read steps.
 * It creates the internal folder when registration is recorded, shows MenuPage, and asks for
 * permissions. The permission result starts and binds pcLocationService, and on Android 14 and
 * later also pcConnectedDeviceService. The two ServiceConnection objects fill gpsService and
 * btService asynchronously, and onDestroy unbinds whichever binding was accepted.
 */
package com.velvevio.gpsparcela;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementing OnMapsSdkInitializedCallback lets onCreate pass this activity to MapsInitializer,
 * and the chosen renderer then arrives in onMapsSdkInitialized.
 */
public class MainActivity extends AppCompatActivity implements OnMapsSdkInitializedCallback {

    /**
     * Public static final, so every class sees the same literal and none can reassign it, unlike
     * the request codes below.
     */
    public static final String PREF_FILE = "MyPref";

    //Codes for permission
    private static final int RequestPermissionCode = 1;

    // Storage Access Framework request codes
    public static int SAF_READ_REQUEST_CODE = 41;
    /**
     * Unlike RequestPermissionCode, these codes are public and not final, so any class can read or
     * overwrite them. The four values 41 to 44 must stay distinct for a result to be matched to
     * the request that produced it.
     */
    public static int SAF_WRITE_REQUEST_CODE = 42;
    public static int SAF_DELETE_REQUEST_CODE = 43;
    public static int SAF_FOLDER_REQUEST_CODE = 44;

    //PlayStore interface
    public static final String SubscriptionMonthly = "gpsparcela.ms1";
    /**
     * Fixed identifier strings kept as public constants, so every comparison against them uses the
     * same text.
     */
    public static final String SubscriptionYearly = "gpsparcela.as1";

    /**
     * These are instance fields, unlike most of this class, so each MainActivity gets its own.
     * They stay null until the matching ServiceConnection reports the binding and go back to null
     * on a disconnect, so callers must check for null before use.
     */
    public pcLocationService gpsService;
    public pcConnectedDeviceService btService;
    // True once this activity has bound the service; onDestroy then unbinds it.
    private boolean myLocationServiceBound, myConnectedDeviceServiceBound;

    // Bluetooth
    public static ArrayList<BluetoothDevice> mBTDevices = new ArrayList<>();
    /**
     * Allocated when the class is initialised, so both lists exist from the start, empty. Being
     * static, they are shared by every instance and keep their contents across activity recreation
     * for as long as the process lives.
     */
    public static ArrayList<String> mBTDeviceNames = new ArrayList<String>();
    /**
     * Null until assigned, like every object-typed field here that has no initializer.
     */
    public static BluetoothDevice mBTDevice;

    public static String btSelectedDeviceName, btDeviceName, btDeviceAddress;
    /**
     * These are boxed Boolean, not boolean, so they start as null rather than false. Any if (flag)
     * or !flag that reads one before it has been assigned throws NullPointerException, and the
     * same holds for every Boolean field in this class.
     */
    public static Boolean btConnectDeviceCmd, btCloseGnssReceiverCmd;
    public static Boolean btFindPairedDevicesCmd, btPairedDevicesDone, btPairedDevicesFound;
    public static Boolean btDiscoverDevicesStartCmd, btDiscoverDevicesStopCmd,
            btDiscoveredDevicesDone, btDiscoveredDevicesFound,
            btBondSelectedDeviceCmd;
    public static Boolean btDeviceConnected, prevbtDeviceConnected;
    /**
     * Primitive int fields start at 0, so a status or index that has not been set yet reads as 0,
     * which is also the first valid array index.
     */
    public static int btDeviceStatus;
    public static int btDeviceSelectedIndex;
    public static int btDiscoveredDevicesNumber;
    public static int btDiscoveredDevicesMax;
    /**
     * Declared but not allocated: reading length or any element before an array is assigned throws
     * NullPointerException. The same applies to every array field here.
     */
    public static String[] btDiscoveredDevices;
    public static int btConnectionStatus;
    public static int btPrevConnectionStatus;

    // Buffers
    public static Boolean bufGNfileReadOperationDone;
    public static String bufGNrecord;
    public static Boolean bufSBfileReadCurrentTableInMemory;
    public static Boolean bufSBfileReadOperationDone;
    public static String bufSBrecord;

    // Crs
    public static double crsAlfa, crsBeta, crsGama;
    /**
     * These transformation parameters are primitive doubles, so each starts at 0.0 until assigned.
     */
    public static double crsDX, crsDY, crsDZ, crsDM;
    public static double[] crsCentralMeridian;
    public static String[] crsCoordinateName1, crsCoordinateName2;
    public static String[][] crsCountry;
    public static int crsCurrentNumber;
    public static int crsMaxNumber;
    public static String[] crsEPSGcode;
    public static double[] crsFalseEasting;
    public static double[] crsFalseNorthing;
    public static double[] crsFlattening;
    public static String[] crsId;
    public static int crsIndex;
    public static Boolean crsIndok;
    public static int crsLandmarkIndex;
    public static double[] crsLatitudeOfOrigin;
    public static int crsMeasureIndex;
    public static double[] crsRangeEmax;
    public static double[] crsRangeEmin;
    public static double[] crsRangeNmax;
    public static double[] crsRangeNmin;
    public static double[] crsScaleFactor;
    public static int[][] crsSequence; //list of transformations
    public static int crsSequenceIndex;

    // Division of parcels
    public static String[] dcFileName;
    /**
     * A double[][] holds one inner array per outer slot, and each inner array may have its own
     * length. Both levels must be allocated before an element can be written.
     */
    public static double[][] dcLatitude;
    public static double[][] dcLongitude;
    /**
     * Counts and maximums are plain ints with no link to any array's length in this class. Code
     * that indexes the arrays must keep the count within the allocated length, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public static int dcMaxNumberOfParcels;
    public static int dcNumberOfParcels;
    public static int[] dcNumberOfPoints;
    public static int dcParcelIndex;
    public static int[] dcPointIndex;

    // Guidance files
    public static String[] dgFileName;
    public static int dgGuidanceFileIndex;
    public static int dgMaxNumberOfGuidanceFiles;
    public static int dgNumberOfGuidanceFiles;

    //subscription date time variables
    public static Date ddpurchasedate;
    /**
     * Calendar objects are mutable, so two of these fields holding the same instance would change
     * together. Each field starts null.
     */
    public static Calendar dtcreatedate;
    public static Calendar dtenddate;
    public static Calendar dtexpirydate;
    public static Calendar dtinquirydate;
    public static Calendar dtpurchasedate;
    public static Calendar dtstartdate;

    /**
     * As a static reference, this keeps the bitmap's memory reachable until the field is set to
     * null or replaced, even after the activity is destroyed.
     */
    public static Bitmap dvBitmap;

    //GNSS receiver parameters
    public static String gnNmeaSentence;
    public static String gnNmeaMsgId, gnNmeaIncomingMessage, gnNmeaRestMessage;
    public static String gnPort, gnIPaddress;
    public static String gnMountPoint;
    public static String gnUserName, gnPassword;
    public static String gnNewNmeaStatus;
    public static String gnNewGGAtextTime;
    public static String gnNewRTCMtextTime;
    public static String gnNewUtcTime;
    public static String gnNewPositionFixIndicator;
    public static String gnNewAltitudeUnit;
    //RTK connection
    public static Calendar gnNtripClientConnectionStartDateTime;

    public static Boolean gnConfigurationDone;
    public static Boolean gnNewGGAcoordinatesValid;
    public static Boolean gnParseNtripErr;
    public static Boolean gnNewRTCMmsgArrived;
    public static Boolean gnNewRMCcoordinatesValid;
    public static int gnNewNumberOfSatellites;
    public static double gnNewLatitude;
    public static double gnNewLongitude;
    public static double gnNewAltitude;
    public static double gnNewAccuracy;
    public static double gnNewSpeedkmh;
    public static double gnNewSpeedms;
    public static double gnNewCourse;
    public static String gnMostRecentGGAmessageLatitude;
    public static String gnMostRecentGGAmessageLongitude;
    public static String gnMostRecentGGAmessageTime;
    public static String gnSentGGAmessageTime;
    public static String gnSentGGAmessageLatitude;
    public static String gnSentGGAmessageLongitude;
    public static String gnMostRecentGGAmessage;
    public static Boolean gnFirstGnssCoordinatesArrived;
    public static int gnMostRecentGGAmessagePeriod;
    public static Boolean gnMostRecentGGAmessageHasBeenSent;
    public static int gnSendGGAReceiverPosition;
    /**
     * The raw bytes and the String form are separate fields, and nothing in this class keeps the
     * two in step.
     */
    public static byte[] gnNtripMsgReceivedBytes;
    public static String gnNtripMsgReceivedString;
    public static Boolean gnCloseNtripClientCmd, gnNtripClientConnectionAccepted, gnNtripClientConnected,
            prevgnNtripClientConnected, gnFirstDebugInd, gnRTCMmsgMode;

    //RTK connection
    public static int gnNtripClientStatus;
    public static int gnCorsConnectionStatus;
    public static int gnPrevCorsConnectionStatus;
    public static int gnNtripState;
    public static int gnNtripTimerTick;

    public static double htLatitude, htLongitude, htN, htE;

    // GNSS_Receiver
    public static Boolean IndWgs;
    public static Boolean isGpsDecFormat;

    // Visibility and spinner flags
    public static Boolean isAnnualOrMonthly;
    public static Boolean isLoginVisible;
    public static Boolean isMapVisible, isTerrainView;
    public static Boolean isMyLocationVisible;
    public static Boolean isMyParcelVisible;
    public static Boolean isTableVisible;
    //the isSpinner11SelectionForbidden global parameter is true on the first call
    //and does not react to the activation of a spinner (selected Item) - activation is ignored,
    //but only at the time when the selection of the first element is set
    public static Boolean isSpinner11SelectionForbidden;
    public static Boolean isSpinnerBackup11SelectionForbidden;
    public static Boolean isSpinnerCrs111SelectionForbidden;
    public static Boolean isSpinnerGnssReceiver1SelectionForbidden;
    public static Boolean isSpinnerGuidance11SelectionForbidden;

    // GPS Location Service
    public static float mAzimuthDegrees;
    public static float mCarrierFrequencyHz;
    public static float mCn0DbHz;
    public static int mConstellationType;
    public static float mElevationDegrees;
    public static String mFrequencyLabel;
    public static String mGnssName;
    /**
     * This list is distinct from myGnssStatusArray further down. Neither is allocated here, so
     * both are null until a list is assigned.
     */
    public static ArrayList<String> mGnssStatusArray;
    /**
     * Primitive boolean, unlike the Boolean fields elsewhere, so these four start as false and can
     * never be null.
     */
    public static boolean mHasAlmanac, mHasEphemeris;
    public static boolean mUsedInFix, mHasCarrierFrequency;
    public static int mNumberOfSatellites;
    public static int mSatelliteCount;
    public static int mSvCount, mSvid;

    public static int mcYearNumber, mcMonthNumber, mcYearMin, mcYearMax;

    // AppStorage
    public static String myAppStorageFolderPath;
    public static String myAppendTimestamp;

    // Context
    public static Context myContext;

    public static Boolean myCorrectionJustBeenActivated;
    public static Boolean myCorrectionStatus;

    // common time
    public static Calendar myDateTime;

    // Localization
    public static double myDistanceToTargetPoint;
    public static String myDistanceToTargetPointTx, myDistanceToTargetPointNordTx,
                         myDistanceToTargetPointEastTx;

    public static Boolean myDrawDivisionMarkersCommand;
    public static Boolean myDrawDividingLineCommand;

    // External Storage
    public static String myExternalFileName;
    public static String myExternalFolder;
    public static String myExternalFolderUri;

    public static String myFileRecord;
    public static Boolean myFirstGpsCoordinatesArrived;
    public static Boolean myFixCoordinateInd;
    public static String myFixTxLongitude, myFixTxLatitude;
    public static double myFixLongitude, myFixLatitude;

    // File name lists
    public static ArrayList<String> myFnBackupArray;
    /**
     * Unlike mBTDevices, these ArrayList fields are not allocated, so calling add or size on one
     * before a list is assigned throws NullPointerException.
     */
    public static ArrayList<String> myFnExternalFileArray;
    public static ArrayList<String> myFnGuidanceArray;
    public static ArrayList<String> myFnInternalFileArray;
    public static ArrayList<String> myFnParcelArray;
    public static ArrayList<String> myFnRouteArray;

    public static String myFolder;
    public static String myFolderPath;
    public static String myFormatEnddate;
    public static String myGNfilename;
    public static String myGnssLine;
    public static ArrayList<String> myGnssStatusArray;
    public static Boolean myGuidanceDrawCommand;

    // Internal storage
    public static String myInternalFileName;
    public static String myInternalFolder;

    public static Boolean myLandmarkingInd;
    public static int myLandmarkingStatus;
    public static int myPrevLandmarkingStatus;

    // preferences
    public static int myLanguageIndex;
    public static int myUnitIndex;
    public static int myMapviewIndex;

    public static double[] myLatLonF1;
    public static double[] myLatLonF2;
    public static double[] myLatLonP1;
    public static double[] myLatLonP2;
    public static double[] myLatLonT1;

    public static Boolean myMapCenterMode;
    public static int myMapCenterStatus;

    public static double myNewAccuracy;
    public static double myNewAltitude;
    public static Boolean myNewGpsCoordinatesArrived;
    public static double myNewLatitude;
    public static int myNewLocationDataCounter;
    public static String myNewLocationdata;
    public static double myNewLongitude;
    public static String myNewPositionSource;
    public static double myNewSpeedkmh;
    public static double myNewSpeedms;
    public static String myNewTextDateTime;
    public static String myNewTextTime;
    public static String myNewTimestamp;
    /**
     * This is a float while the neighbouring position values are doubles, so storing a double here
     * needs an explicit cast that drops precision.
     */
    public static float  myNewZoomLevel;

    public static int myNumberOfBackupFiles;
    public static int myNumberOfExternalFiles;
    public static int myNumberOfGuidanceFiles;
    public static int myNumberOfInternalFiles;
    public static int myNumberOfParcelFiles;
    public static int myNumberOfRoutes;

    public static int myPackageIndex;
    public static int myPageIndex;
    public static int myPrevPageIndex;
    public static Boolean myParcelDrawCommand;

    //user rights status
    public static Boolean myPaymentDone;
    public static Boolean myRegistrationDone;

    public static Boolean myPrevFirstGpsCoordinatesArrived;
    public static double myPrevNewSpeedms;
    public static String myPrevNewTimestamp;
    public static double myPrevShowSpeedms;
    public static int myPrevTrackingStatus;

    public static double myPulaLatitude;
    public static double myPulaLongitude;
    public static String myPulaTxLatitude;
    public static String myPulaTxLongitude;

    // Purchase
    public static String[] myProductID;
    public static int myPurchaseListSize;
    public static int[] myPurchaseState;

    //Route calculation
    public static double myRouteDistance;
    public static Boolean myRouteDrawCommand;

    public static String mySBfilename;

    public static double myShowAccuracy;
    public static double myShowAltitude;
    public static double myShowLatitude;
    public static double myShowLongitude;
    public static double myShowSpeedkmh;
    public static double myShowSpeedms;
    public static String myShowTxLongitude, myShowTxLatitude, myShowTxAccuracy, myShowTxAltitude,
                         myShowTxSpeedkmh, myShowTxSpeedms, myShowTxSource;

    public static String[] mySkuCurrencyCode;
    public static String[] mySkuDescription;
    public static String[] mySkuPeriod;
    public static String[] mySkuPrice;
    public static String[] mySkuTitle;
    public static String[] mySkuType;

    public static String mySpeedUnit;
    public static double myStartLatitude, myStartLongitude;
    public static String myStoragedata;
    public static int myStoragedataCounter;
    public static int mySubscriptionIdex;
    public static Boolean mySubscriptionUpdateInd;

    public static Boolean myTargetCoordinateInd;
    public static String myTargetTxLongitude, myTargetTxLatitude;
    public static double myTargetLongitude, myTargetLatitude;

    //Route tracking
    public static Boolean myTrackingInd;
    public static int myTrackingStatus;

    // Web storage
    public static String myWebFolder;

    public static double[] myXYF0;
    public static double[] myXYF1;
    public static double[] myXYF2;
    public static double[] myXYP1;
    public static double[] myXYP2;
    public static double[] myXYT1;

    // API01 parameters
    public static String myaccountpassword;
    public static String myaddress;
    public static String mycompanyaddress;
    public static String mycompanyname;
    public static String myemail;
    public static String myname;
    public static String mysenddate;

    // API 02 parameters
    public static String mycreatedate;
    public static String myenddate;
    public static String myexpirydate;
    public static String myoffernumber;
    public static String mypurchasedate;
    public static String myserveroffernumber;
    public static String mystartdate;

    // BackupRestore
    public static int pbBackupFileIndex;
    public static String pbBackupFileName;
    public static String[] pbBackupFileNames;
    public static String pbBackupFileText;
    public static String pbBackupZipFile;
    public static int pbMaxNumberOfBackupFiles;
    public static String pbNewBackupFileName;
    public static int pbNumberOfBackupFiles;

    // Parcel
    public static double pcArea, pcPerimeter;
    public static String[] pcCoordinateTx1, pcCoordinateTx2;
    public static double[] pcCoordinateX;
    public static double[] pcCoordinateY;
    //  load parcel from web
    public static int pcFetchedFileIndex;
    public static String pcFetchedFileName;
    public static String[] pcFetchedFileNames;
    public static String pcFileName;
    public static String pcFileText;
    public static double[] pcLatitude;
    public static double[] pcLineCompassDegree;
    public static double[] pcLineDistance;
    public static double pcLineFieldCoordinate1, pcLineFieldCoordinate2;
    public static int pcLineFieldCoordinatesType;
    public static String pcLineFieldTx1, pcLineFieldTx2;
    public static int pcLineIndex;
    public static double pcLineLatitude, pcLineLongitude;
    public static double[] pcLongitude;
    public static int pcMaxNumberOfFetchedFiles;
    public static int pcMaxNumberOfLines;
    public static int pcMaxNumberOfParcels;
    public static int pcMaxNumberOfPoints;
    public static String pcNewFileName;
    public static int pcNumberOfFetchedFiles;
    public static int pcNumberOfLines;
    public static int pcNumberOfParcels;
    public static int pcNumberOfPoints;
    public static int pcParcelIndex;
    public static String[] pcParcelNames;
    public static int pcPointIndex;
    public static String pcaccounttable;
    public static String pcparcelcoordinatestable;
    public static String pcparcelinquirytable;

    //Guidance
    public static double[] pgCoordinateDb1;
    public static double[] pgCoordinateDb2;
    public static String[] pgCoordinateTx1;
    public static String[] pgCoordinateTx2;
    public static double pgDistanceBetweenLines;
    public static int pgGuidanceFileIndex;
    public static String pgGuidanceFileName;
    public static String[] pgGuidanceFileNames;
    public static String pgGuidanceFileText;
    public static double[] pgLatitude;
    public static double[] pgLineDistance;
    public static double pgLineFieldCoordinate1, pgLineFieldCoordinate2;
    public static String pgLineFieldTx1, pgLineFieldTx2;
    public static int pgLineIndex;
    public static double pgLineLatitude, pgLineLongitude;
    public static double pgLineValue;
    public static double[] pgLongitude;
    public static int pgMaxNumberOfGuidanceFiles;
    public static int pgMaxNumberOfGuidanceLines;
    public static int pgMaxNumberOfLines;
    public static int pgMaxNumberOfPoints;
    public static String pgNewGuidanceFileName;
    public static int pgNumberOfCoordinates;
    public static int pgNumberOfGuidanceFiles;
    public static int pgNumberOfGuidanceLines;
    public static int pgNumberOfLines;
    public static int pgNumberOfPoints;
    public static double pgPerimeter;

    //Routing
    public static String prFileShortName;
    public static double[] prLatitude;
    public static double[] prLongitude;
    public static int prMaxNumberOfPoints, prNumberOfPoints,
                     prMaxNumberOfRouteBreaks, prNumberOfRouteBreaks;
    public static int prMaxNumberOfRoutes;
    public static String prNewFileName;
    public static int prNumberOfRoutes;
    public static int prPointIndex;
    public static double[] prPointSpeedkmh;
    public static int[] prPointTimeInt;
    public static String[] prPointTimeTx;
    public static int prPrevRouteIndex;
    public static int[] prRouteBreaks;
    public static String prRouteFileName;
    public static String prRouteFileNameDate;
    public static int prRouteIndex;
    public static String[] prRouteNames;
    public static double prTotalDistance;
    public static double prVelocityDrawYmax;
    public static double prVelocityDrawYmin;

    //GPS coordinates table
    public static String[] psCoordinateTx1, psCoordinateTx2;
    public static double[] psLatitude;
    public static double[] psLongitude;
    public static int psNumberOfPoints;
    public static int psPointIndex;

    public static double[] quLatitude;
    public static double[] quLongitude;
    public static int quMaxNumberOfPoints;
    public static double quMeanLatitude;
    public static double quMeanLongitude;
    public static int quNumberOfPoints;
    public static int quNumberOfSpeedPoints;

    // Translations
    public static String[] trAccountIsValidTill;
    public static String[] trAccountPasswordCanContain;
    public static String[] trAccountPasswordMustContain;
    public static String[] trAccountPasswordMustStart;
    public static String[] trAccountWasValidTill;
    public static String[] trAccountWillBeDeleted;
    public static String[] trAdd;
    public static String[] trAddress;
    public static String[] trAlreadyLoggedIn;
    public static String[] trAlreadySubscribed;
    public static String[] trAnnualSubscription;
    public static String[] trApproachingTarget;
    public static String[] trArea;
    public static String[] trBackupAndRestore;
    public static String[] trBackupInfo;
    public static String[] trBackupOneFile;
    public static String[] trBackupZipFile;
    public static String[] trCanNotConnect;
    public static String[] trCanceledPurchaseDialog;
    public static String[] trCentimeterAccuracy;
    public static String[] trCheckInternet;
    public static String[] trChooseBackupFolder;
    public static String[] trClear;
    public static String[] trCompanyAddressMustContain;
    public static String[] trCompanyAddressMustNotContain;
    public static String[] trCompanyNameMustContain;
    public static String[] trCompanyNameMustNotContain;
    public static String[] trConnectToGnssReceiver;
    public static String[] trConnectToNetwork;
    public static String[] trConnected;
    public static String[] trConnecting;
    public static String[] trContinue;
    public static String[] trContinueToMaps;
    public static String[] trCorrectionInfo;
    public static String[] trCorrectionOFF;
    public static String[] trCorrectionON;
    public static String[] trCorrectionQuestion;
    public static String[] trCorrectionRange;
    public static String[] trCorsReferenceStations;
    public static String[] trCreateAccount;
    public static String[] trCreateGuidanceLines;
    public static String[] trCreationNot;
    public static String[] trDateAndTime;
    public static String[] trDelete;
    public static String[] trDisconnected;
    public static String[] trDiscoverBluetoothDevice;
    public static String[] trDisplay;
    public static String[] trDisplayCompass;
    public static String[] trDistance;
    public static String[] trDistanceBetweenGuidanceLines;
    public static String[] trDistanceToTargetPoint;
    public static String[] trDoYouReallyWantToDeleteTheGuidance;
    public static String[] trDoYouReallyWantToDeleteTheParcel;
    public static String[] trDoYouReallyWantToDeleteTheRoute;
    public static String[] trDoYouRealyWantToDeleteAccount;
    public static String[] trDownload;
    public static String[] trDownloadParcelFile;
    public static String trEUR;
    public static String[] trEmail;
    public static String[] trEmailAddressMustContain;
    public static String[] trEmailInquiryWasNotSent;
    public static String[] trEmailInquiryWasSent;
    public static String[] trEmailMessageWasNotSent;
    public static String[] trEmailMessageWasSent;
    public static String[] trEnterCoordinates;
    public static String[] trEnterEmail;
    public static String[] trEnterFixCoordinates;
    public static String[] trEnterGuidanceFileName;
    public static String[] trEnterLandParcelNumber;
    public static String[] trEnterLandRegistryData;
    public static String[] trEnterParcelName;
    public static String[] trEnterPassword;
    public static String[] trEnterRouteName;
    public static String[] trEnterTargetCoordinates;
    public static String[] trErrorCorrection1;
    public static String[] trErrorCorrection2;
    public static String[] trErrorDistanceBetweenLinesOutOfRange;
    public static String[] trErrorGpsCoordinates;
    public static String[] trErrorGpsOutOfRange;
    public static String[] trErrorInField;
    public static String[] trErrorNumberOfGuidanceLinesOutOfRange;
    public static String[] trErrorParcelFile;
    public static String[] trErrorRouteFile;
    public static String[] trFileDoesNotExist;
    public static String[] trFileIsEmpty;
    public static String[] trFileWasBackuped;
    public static String[] trFileWasDeleted;
    public static String[] trFileWasRestored;
    public static String[] trFirstConnectToGnssReceiver;
    public static String[] trGnssReceiver;
    public static String[] trGuidanceFileName;
    public static String[] trGuidanceInfo1;
    public static String[] trGuidanceLineList;
    public static String[] trGuideNavigateUri;
    public static String trHashGeoportal;
    public static String[] trHereYouCanDeactivate;
    public static String[] trHowToSendInquiry;
    public static String[] trIPaddress;
    public static String[] trIllegalFileFormat;
    public static String[] trInvalidGuidanceFileName;
    public static String[] trInvalidParcelName;
    public static String[] trInvalidUsernameOrPassword;
    public static String trKn;
    public static String[] trLandParcelData;
    public static String[] trLandmarking;
    public static String[] trLandmarkingInfo1;
    public static String[] trLandmarkingInfo2;
    public static String[] trLanguageTag;
    public static String[] trLatitude;
    public static String[] trLicenseActivated;
    public static String[] trLicenseCanBeReactivated;
    public static String[] trLicenseConsistsOf;
    public static String[] trLicenseDeactivated;
    public static String[] trLicenseIsBound;
    public static String[] trLicenseNotDeactivated;
    public static String[] trLicenseTransfer;
    public static String[] trLine;
    public static String trLinkToRequestToDeleteAccount;
    public static String[] trListOfCRS;
    public static String[] trListOfGeoportals;
    public static String[] trListOfSatellites;
    public static String[] trLogin;
    public static String[] trLoginEmailUsed;
    public static String[] trLoginNot;
    public static String[] trLongitude;
    public static String[] trLookAtSubscriptionPrices;
    public static String[] trMapType;
    public static String[] trMenu;
    public static String[] trMonthlySubscription;
    public static String[] trMountPoint;
    public static String[] trMyCellphoneLocation;
    public static String[] trMyCorrectedLocation;
    public static String[] trMyFixedLocation;
    public static String[] trMyGuidanceLine;
    public static String[] trMyLocation;
    public static String[] trMyParcel;
    public static String[] trMyPoint;
    public static String[] trMyRoute;
    public static String[] trMyStartingPoint;
    public static String[] trMyTargetLocation;
    public static String[] trMyUncorrectedLocation;
    public static String[] trName;
    public static String[] trNearTarget;
    public static String[] trNo;
    public static String[] trNoAccount;
    public static String[] trNoOpenLandParcel;
    public static String[] trNoParcelCoordinatesOnWebServer;
    public static String[] trNoSubscriptionSelected;
    public static String[] trNotConnected;
    public static String[] trNumberOfGuidanceFiles;
    public static String[] trNumberOfGuidanceLines;
    public static String[] trNumberOfParcels;
    public static String[] trNumberOfRoutes;
    public static String[] trNumberOfSatellites;
    public static String trOdnosno;
    public static String[] trOpen;
    public static String[] trOr;
    public static String[] trOrContinue;
    public static String[] trOrCreateAccount;
    public static String[] trOrPasteCoordinates;
    public static String[] trParcelList;
    public static String[] trParcelName;
    public static String[] trPassword;
    public static String[] trPaste;
    public static String[] trPaymentInfo;
    public static String[] trPaymentInfo1;
    public static String[] trPaymentInfo2;
    public static String[] trPaymentInfo3;
    public static String[] trPaymentInfo4;
    public static String[] trPerimeter;
    public static String[] trPleaseLogin;
    public static String[] trPleaseWait;
    public static String[] trPoint;
    public static String[] trPointTime;
    public static String[] trPortNumber;
    public static String[] trPreciseLocating;
    public static String[] trPrecisionAgriculture1;
    public static String[] trPurchaseIsPending;
    public static String[] trReceiverPositionSent;
    public static String[] trRecordingOFF;
    public static String[] trRecordingON;
    public static String[] trRemove;
    public static String[] trRequestToDeleteAccount;
    public static String[] trRequestToDeleteWasNotSent;
    public static String[] trRequestToDeleteWasSent;
    public static String[] trResetDistanceMeter;
    public static String[] trRestoreOneFile;
    public static String[] trRestoreZipFile;
    public static String[] trRoute;
    public static String[] trRouteLength;
    public static String[] trRouteList;
    public static String[] trRouteRecording;
    public static String[] trSatListAvailableFromAndroid7;
    public static String[] trSave;
    public static String[] trSaveSettings;
    public static String[] trSelectBluetoothReceiver;
    public static String[] trSelectCRS;
    public static String[] trSelectFileToBackup;
    public static String[] trSelectMonthNumber;
    public static String[] trSelectParcel;
    public static String[] trSelectPlan;
    public static String[] trSelectYearNumber;
    public static String[] trSelectedBluetoothReceiver;
    public static String[] trSendGGA;
    public static String[] trSendInquiry;
    public static String[] trSendOfferForAnnualRenewal;
    public static String[] trSendOfferForMonthlyRenewal;
    public static String[] trSetRouteSearchFilter;
    public static String[] trSettings;
    public static String[] trSettingsAreSaved;
    public static String[] trSignup;
    public static String[] trSignupInfo;
    public static String[] trSignupInfoNew;
    public static String[] trSource;
    public static String[] trSpeed;
    public static String[] trStartBluetoothDeviceDiscovery;
    public static String[] trStartCorrection;
    public static String[] trStartRecording;
    public static String[] trStopConnection;
    public static String[] trStopCorrection;
    public static String[] trStopRecording;
    public static String[] trSubscribeToContinue;
    public static String[] trSubscription;
    public static String[] trSubscriptionInfo;
    public static String[] trTill;
    public static String[] trToPreciselyLocateTargetPoint;
    public static String[] trTopUpAccount;
    public static String[] trTopUpAccount2;
    public static String[] trTopUpAccount3;
    public static String[] trTotalLength;
    public static String[] trTotalPoints;
    public static String[] trTotalTime;
    public static String[] trTurnOnBluetooth;
    public static String[] trUpdate;
    public static String[] trUserAccountAlreadyExists;
    public static String[] trUserAccountWasCreated;
    public static String[] trUserAccountWasNotCreated;
    public static String[] trUserInstructions;
    public static String[] trUserName;
    public static String[] trWaitForGnss;
    public static String[] trWaitForGps;
    public static String[] trWrongEmailAddress;
    public static String[] trYes;
    public static String[] trYouCanOrderCoordinates;
    public static String[] trYouCanPurchaseSubscription;
    public static String[] trYouCanReadCoordinates;
    public static String[] trYouCanRecord;
    public static String[] trYourBackupFolder;
    public static String[] trYourSubscription;

    public static String txNumberOfSatellites;

    //Connect to pcLocationService
    @SuppressLint("ServiceCast")
    private ServiceConnection MyLocationServiceConnection = new ServiceConnection() {
        // Delivered on the main thread once a bindService call made with this connection
        // completes. The class-name suffix check lets only a pcLocationService binding fill
        // gpsService. The cast needs the service to return a
        // pcLocationService.LocationServiceBinder; any other binder type would throw
        // ClassCastException here.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (name.getClassName().endsWith("pcLocationService")) {
                gpsService = ((pcLocationService.LocationServiceBinder) service).getService();
            }
        }
        // The system calls this when the bound service's process stops unexpectedly, not when
        // unbindService runs. Clearing gpsService lets callers see that the service is gone.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (name.getClassName().endsWith("pcLocationService")) {
                gpsService = null;
            }
        }
    };

    //Connect to pcConnectedDeviceService
    @SuppressLint("ServiceCast")
    private ServiceConnection MyConnectedDeviceServiceConnection = new ServiceConnection() {
        // Same pattern for the Bluetooth service, except btService is assigned only on Android 12
        // (S) or later. The binding this file makes for it happens only on Android 14 and later,
        // so that check passes for it.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (name.getClassName().endsWith("pcConnectedDeviceService")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    btService = ((pcConnectedDeviceService.ConnectedDeviceServiceBinder) service).getService();
                }
            }
        }
        // As with the location service, btService is cleared only on an unexpected disconnect; a
        // normal unbind leaves it set.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (name.getClassName().endsWith("pcConnectedDeviceService")) {
                btService = null;
            }
        }
    };

    /**
     * The steps run in a fixed order. The renderer request and edge-to-edge setup come before
     * setContentView, and the static context and storage path are set before the initialisation
     * and read calls that follow. Everything here runs again whenever the activity is recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the LATEST renderer before any map view is inflated, passing this activity as
        // the callback that receives the outcome.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
        EdgeToEdge.enable(this);
        // FULL_SENSOR allows all four orientations. By default a rotation recreates the activity,
        // which resets gpsService, btService and the bound flags while the static fields keep
        // their values.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        setContentView(R.layout.activity_main);
        // Pads the root view by the system-bar insets, so content drawn edge to edge is not hidden
        // under the status and navigation bars. Returning insets unchanged lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The application context, not the activity, goes into the static field, so holding it
        // does not keep a destroyed activity in memory.
        myContext = getApplicationContext();

        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        try {
            String dataDir = packageManager.getPackageInfo(packageName, 0).applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // AppStorage
        myAppStorageFolderPath = myContext.getFilesDir().getAbsolutePath();

        // These two calls run before the registration check below, which unboxes
        // myRegistrationDone. That field must be non-null by then, or the if throws
        // NullPointerException.
        new pcInitialize().Buffers();
        new SBfile().OpenRead();

        if (myRegistrationDone) {
            CreateInternalFolder();
        }

        // This runs on every onCreate, including after recreation, so the frame gets a new
        // MenuPage that replaces any restored fragment. commit only schedules the transaction; the
        // fragment is attached later on the main thread, not before this method returns.
        MenuPage menuPage = new MenuPage();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, menuPage);
        transaction.commit();

        // On Android 12 (S) and later, where they are runtime permissions, the two Bluetooth
        // permissions are requested in the same dialog as fine location. On every lower version,
        // only fine location is requested here. All requests use RequestPermissionCode, which
        // onRequestPermissionsResult matches on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request is asynchronous and nothing here waits for it. The services start only
            // in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN}, RequestPermissionCode);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, RequestPermissionCode);
        }
    }

    /**
     * Receives the renderer actually chosen. No state changes for LATEST, and any other value
     * falls through the switch with no effect.
     */
    @Override
    public void onMapsSdkInitialized(@NonNull MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                break;
        }
    }

    /**
     * Starts and binds the services here, so in this class they run only after location permission
     * is confirmed. onCreate asks again on every creation; if the permissions are already granted,
     * the result comes back without a dialog, so a recreated activity binds again with its own
     * flags and connections.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int length = grantResults.length;

        switch (requestCode) {
            case RequestPermissionCode:
                // Only the first result is checked, which is fine location because it comes first
                // in both request arrays. An empty array means the request was interrupted, and
                // then nothing starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // From Android 14 both services start, but only when all three permissions are
                    // currently granted. These are re-checked with checkSelfPermission instead of
                    // being read from grantResults. Example: with location granted and Bluetooth
                    // scan denied, the first test passes, this one fails, and neither service
                    // starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {

                            // start pcLocationService
                            Intent MyLocationServiceIntent = new Intent(getApplication(), pcLocationService.class);
                            // startService keeps the service running on its own after any binding
                            // ends. bindService then delivers the binder that fills gpsService.
                            // Both go through the application context, so the binding is not tied
                            // to this activity; onDestroy releases it.
                            getApplication().startService(MyLocationServiceIntent);
                            myLocationServiceBound = getApplication().bindService(MyLocationServiceIntent, MyLocationServiceConnection, Service.BIND_AUTO_CREATE);

                            // start pcConnectedDeviceService
                            Intent MyConnectedDeviceServiceIntent = new Intent(getApplication(), pcConnectedDeviceService.class);
                            // Same start-then-bind sequence for the Bluetooth device service.
                            // btService fills in asynchronously through MyConnectedDeviceServiceConnection.
                            getApplication().startService(MyConnectedDeviceServiceIntent);
                            myConnectedDeviceServiceBound = getApplication().bindService(MyConnectedDeviceServiceIntent, MyConnectedDeviceServiceConnection, Service.BIND_AUTO_CREATE);
                        }
                    } else {
                        // Android 13 and lower take this branch, including 12 and 13 where the
                        // Bluetooth permissions were also requested. Only location is checked and
                        // only pcLocationService starts, so btService stays null on those
                        // versions.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            // start pcLocationService
                            Intent MyLocationServiceIntent = new Intent(getApplication(), pcLocationService.class);
                            getApplication().startService(MyLocationServiceIntent);
                            myLocationServiceBound = getApplication().bindService(MyLocationServiceIntent, MyLocationServiceConnection, Service.BIND_AUTO_CREATE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Unbinds only the connections that bindService accepted. unbindService needs the same
     * ServiceConnection object used to bind, and keeping each connection as a field makes that
     * object available here. Both services were also started with startService, so unbinding alone
     * does not stop them. gpsService and btService are not cleared, because onServiceDisconnected
     * does not run on unbind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myLocationServiceBound) {
            getApplication().unbindService(MyLocationServiceConnection);
        }
        if (myConnectedDeviceServiceBound) {
            getApplication().unbindService(MyConnectedDeviceServiceConnection);
        }
    }

    /**
     * Creates the folder named by myInternalFolder under the app-private files directory only when
     * it is missing. An existing folder is left as it is, including its permission bits.
     */
    private void CreateInternalFolder()
    {
        // Create application folder in the internal storage, where the app saves its data.

        File myInternalFolderUrl = null;
        // The File(File, String) constructor throws NullPointerException when the child name is
        // null, so myInternalFolder must be assigned before this runs.
        myInternalFolderUrl=new File(myContext.getFilesDir(), myInternalFolder);
        String folderName = myInternalFolderUrl.getName();

        // creating directory

        if (!(myInternalFolderUrl.exists()))
        {
            // folder doesn't exist first time
            myInternalFolderUrl.mkdirs();
            // The single-argument setters change only the owner's permission bits, not those for
            // group or others.
            myInternalFolderUrl.setExecutable(true);
            myInternalFolderUrl.setReadable(true);
            myInternalFolderUrl.setWritable(true);
        }
    }

}
