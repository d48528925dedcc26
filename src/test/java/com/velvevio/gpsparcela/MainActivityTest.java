/*
 * Checks MainActivity alone, with no local web server: each test starts a new process with a null
 * web folder. One test checks the menu texts shown at start; the other recreates the activity as
 * on rotation, replays the permission answer, and compares the application's bound service
 * connections before and after.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheMenuPage() {
        Phone.newProcess(null);
        Phone phone = Phone.start();
        assertTrue(phone.page() instanceof MenuPage);
        assertEquals("Gps Parcela", phone.text(R.id.TextBlockMenu0));
        assertEquals(MainActivity.trLandParcelData[0], phone.text(R.id.TextBlockMenu1));
        // With no GPS fix given, the data line shows trWaitForGps.
        assertEquals(MainActivity.trWaitForGps[0], phone.text(R.id.TextBlockData));
    }

    /** The phone is turned: the activity is made again and its permissions are granted again. */
    @Test
    public void aRecreatedActivityLeavesNoBindingBehind() {
        Phone.newProcess(null);
        Phone phone = Phone.start();
        Application app = RuntimeEnvironment.getApplication();
        // Baseline taken from Robolectric's record of service connections bound through the
        // application.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // The recreated activity receives the answer for the same three permissions, all granted,
        // as the system would deliver it after rotation.
        MainActivity again = phone.controller.recreate().get();
        again.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        // Runs pending main-looper work so that any binding made from the permission answer is
        // counted below.
        phone.idle();
        // An equal count means the old activity's binding did not stay behind next to the new one.
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }
}
