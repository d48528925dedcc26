/*
 * Checks the position line of the start page as GPS fixes arrive. Robolectric's location manager
 * is first given a satellite status, then two fixes are fed through Phone.fix. After each fix the
 * test waits for TextBlockData to change before comparing its whole text.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class pcLocationServiceTest {

    @Test
    public void thePositionLineFollowsTheGpsFixes() {
        Phone.newProcess(null);
        Phone phone = Phone.start();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int svid = 1; svid <= 9; svid++) {
            // After svid come signal, elevation, azimuth, ephemeris, almanac and used-in-fix. Only
            // svid 9 is left out of the fix, so the line shows {8}.
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, svid != 9,
                    false, 0f, false, 0f);
        }
        shadowOf(manager).simulateGnssStatus(satellites.build());
        Phone.fix(45.815011, 15.981919, 4.5f, 0.8f);
        phone.waitFor("the first fix", () -> phone.text(R.id.TextBlockData).startsWith("("));
        // Accuracy 4.5 appears as [4.5m] and speed 0.8 as .8m/s, with no leading zero.
        assertEquals("(15.981919;45.815011)[4.5m]{8}.8m/s GPS", phone.text(R.id.TextBlockData));
        Phone.fix(45.815111, 15.982019, 3.0f, 1.25f);
        // Waiting for the new longitude makes sure the second fix, not the first, is on show.
        phone.waitFor("the second fix", () -> phone.text(R.id.TextBlockData).contains("15.982019"));
        // The speed of 1.25 is shown as 1.2m/s.
        assertEquals("(15.982019;45.815111)[3.0m]{8}1.2m/s GPS", phone.text(R.id.TextBlockData));
    }
}
