/*
 * Runs as a foreground service that feeds the phone's own GPS fixes into MainActivity's static
 * fields. onCreate goes foreground first. If fine location is granted, it then registers a GPS
 * listener and a GnssStatus callback, both delivered on the main looper, and onDestroy removes
 * them again. The satellite callback only stores a count in mUsedInFix. NewLocation reads that
 * count on the next fix, so the number shown is the one from the latest status update before that
 * fix. Each fix always updates the myNew* fields. The myShow* fields are written only when no
 * Bluetooth receiver has a fix.
 */
package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.*;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * The phone's GPS position. Fixes from the LocationManager's GPS provider and the satellite count
 * from GnssStatus arrive on the main looper and are written to MainActivity's fields, which every
 * page shows once a second. While a connected Bluetooth receiver has a fix, ParseNmea owns the
 * myShow* fields and this service leaves them alone.
 */
public class pcLocationService extends Service {

    /**
     * Handed out by onBind; getService gives a bound caller this running instance.
     */
    private final LocationServiceBinder binder = new LocationServiceBinder();
    /**
     * Stays null when the permission is missing or registration threw SecurityException; onDestroy
     * tests it, so it only unregisters after a registration.
     */
    private LocationManager mLocationManager;
    /** Satellites used in the last phone fix, from GnssStatus. */
    private int mUsedInFix;

    public class LocationServiceBinder extends Binder {
        public pcLocationService getService() {
            return pcLocationService.this;
        }
    }

    /**
     * Registered with the main looper, so NewLocation and its writes to MainActivity's fields run
     * on the UI thread.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            NewLocation(location);
        }
    };

    private final GnssStatus.Callback mGnssStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(@NonNull GnssStatus status) {
            // Counts only satellites the receiver used, not all it sees: 12 reported with 8 used
            // in the fix gives 8. The count is replaced on each callback, never added to.
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) used++;
            }
            mUsedInFix = used;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // If the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MainActivity's fields are static and outlive the service, so the shown count starts at
        // "0" until a fix arrives.
        txNumberOfSatellites = "0";
        // From Android 14 the location foreground type is passed explicitly; earlier versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(12345678, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(12345678, getNotification());
        }
        // Goes foreground before this check, so without permission the service still runs with its
        // notification but registers nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // A 1000 ms minimum interval and a 0 m minimum distance ask for a fix about once a
            // second even when the phone stands still.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, mLocationListener, Looper.getMainLooper());
            mLocationManager.registerGnssStatusCallback(mGnssStatusCallback, new Handler(Looper.getMainLooper()));
        } catch (SecurityException e) {
            mLocationManager = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
        }
        // STOP_FOREGROUND_REMOVE also takes the notification away.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    /**
     * Called from onCreate, which needs the channel to exist before startForeground shows the
     * notification.
     */
    private Notification getNotification() {
        String CHANNEL_ID = "channel_01";
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "My Channel",
                NotificationManager.IMPORTANCE_DEFAULT);

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);

        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.icgps)
                .setAutoCancel(true);
        return builder.build();
    }

    /** Writes a phone fix to MainActivity's fields, in the formats of ParseNmea. */
    private void NewLocation(Location location) {
        // The myNew* fields are written on every fix, even while the receiver owns the displayed
        // position.
        myNewLatitude = location.getLatitude();
        myNewLongitude = location.getLongitude();
        // Formats the fix time as day.month.year hour:minute:second in the device's time zone.
        myNewTextTime = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(location.getTime());

        // Boolean.TRUE.equals counts a null field as false, so a missing receiver state falls to
        // the phone branch.
        boolean receiverHasFix = Boolean.TRUE.equals(btDeviceConnected) && Boolean.TRUE.equals(gnFirstGnssCoordinatesArrived);
        if (receiverHasFix) {
            // With a receiver fix, only the satellite count and source label change, and the count
            // is the receiver's.
            txNumberOfSatellites = String.valueOf(gnNewNumberOfSatellites);
            myShowTxSource = "GNSS";
        } else {
            // "#.0" keeps one decimal with no forced leading zero: 4.5 gives "4.5" but 0.8 gives
            // ".8". "#.000000" turns 45.815011 into "45.815011".
            DecimalFormat d1 = new DecimalFormat("#.0");
            DecimalFormat d6 = new DecimalFormat("#.000000");
            myShowLatitude = location.getLatitude();
            myShowLongitude = location.getLongitude();
            myShowTxLatitude = d6.format(location.getLatitude());
            myShowTxLongitude = d6.format(location.getLongitude());
            myShowTxAccuracy = d1.format(location.getAccuracy());
            myShowTxSpeedms = d1.format(location.getSpeed());
            txNumberOfSatellites = String.valueOf(mUsedInFix);
            myShowTxSource = "GPS";
        }
        // Set on each fix whichever branch ran.
        myFirstGpsCoordinatesArrived = true;
    }
}
