/*
 * Tests the map page, with GPS fixes given through Phone.fix and parcel files written straight
 * into the app's parcel folder. Expected vertices come from htrs96ToWgs84, a conversion made here
 * and independent of the app. They are compared with the page's polygons, markers and camera to
 * 1e-7 degrees. map fetches the map object through the same getMapAsync call the page uses, and
 * marker looks markers up by title and visibility. Most parcel tests start from
 * parcelOpenedOnCorrectionPage, which needs the LocalWeb server for a paid login.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {
    /** A parcel as the app stores it: the CRS id, then one "easting;northing" record per point. */
    static final String FIELD = "HR_HTRS96_TM!456000.5;5071000.25!456050;5071000!456050;5071050!456000;5071050!";
    /**
     * The same four points as FIELD, in the same order, as {easting, northing}; in FIELD each "!"
     * ends a record, the last one included.
     */
    static final double[][] FIELD_EN = {{456000.5, 5071000.25}, {456050, 5071000}, {456050, 5071050}, {456000, 5071050}};
    /**
     * WGS84 degrees, used as the first fix in most tests.
     */
    private static final double HOME_LAT = 45.815011, HOME_LON = 15.981919;

    @Rule
    public LocalWeb web = new LocalWeb();


    @Test
    public void positionMarkerFollowsTheGpsFix() {
        Phone phone = Phone.start();
        // The fix is given before the map opens, so the first marker position and camera target
        // come from it.
        Phone.fix(HOME_LAT, HOME_LON, 4.5f, 0f);
        phone.click(R.id.button4);
        GoogleMap map = map(phone);
        assertNear(HOME_LAT, HOME_LON, me(map).getPosition());
        assertNear(HOME_LAT, HOME_LON, map.getCameraPosition().target);

        Phone.fix(45.816, 15.983, 3f, 1f);
        // The marker moves only after the fix is handled, so the test waits for it; the camera
        // must follow it.
        phone.waitFor("the marker to move", () -> Math.abs(me(map).getPosition().latitude - 45.816) < 1e-9);
        assertNear(45.816, 15.983, me(map).getPosition());
        assertNear(45.816, 15.983, map.getCameraPosition().target);
        // The data line puts longitude first, to six decimals, then the fix's third argument in
        // metres: a fix at 45.816, 15.983 with 3f reads "(15.983000;45.816000)[3.0m]".
        assertTrue(phone.text(R.id.TextBlockData).startsWith("(15.983000;45.816000)[3.0m]"));
    }

    @Test
    public void parcelIsDrawnWithItsPointsAndTheCameraCentresOnIt() throws Exception {
        Phone phone = parcelOpenedOnCorrectionPage();
        // The correction page's map button shows the open parcel.
        phone.click(R.id.buttonCorrection33);
        GoogleMap map = map(phone);
        List<Polygon> polygons = map.getPolygons();
        assertEquals(1, polygons.size());
        List<LatLng> vertices = polygons.get(0).getPoints();
        assertEquals(FIELD_EN.length, vertices.size());
        for (int i = 0; i < FIELD_EN.length; i++) {
            // Each drawn vertex must match the independent conversion of the point in the same
            // position, so the app keeps the file's point order.
            double[] expected = htrs96ToWgs84(FIELD_EN[i][0], FIELD_EN[i][1]);
            assertNear(expected[0], expected[1], vertices.get(i));
        }
        // The camera is on the first vertex at zoom 18.
        assertCameraOn(vertices.get(0), 18, map);
        Marker parcelMarker = marker(map, "Field");
        // The parcel marker carries the file name without ".txt" and stands on the first vertex.
        assertNear(vertices.get(0).latitude, vertices.get(0).longitude, parcelMarker.getPosition());

        // The timer keeps the camera on the parcel (center mode), while the position marker moves.
        Phone.fix(45.816, 15.983, 3f, 0f);
        phone.waitFor("the marker to move", () -> Math.abs(me(map).getPosition().latitude - 45.816) < 1e-9);
        // The camera has not moved with the fix.
        assertCameraOn(vertices.get(0), 18, map);
    }

    @Test
    public void recentreGoesBackToTheParcelPoint() throws Exception {
        Phone phone = parcelOpenedOnCorrectionPage();
        phone.click(R.id.button4); // the map around me
        GoogleMap map = map(phone);
        assertNear(HOME_LAT, HOME_LON, map.getCameraPosition().target);

        // button3 brings the camera back to the parcel's first point at zoom 18, after the map
        // opened around the fix.
        phone.click(R.id.button3);
        double[] first = htrs96ToWgs84(FIELD_EN[0][0], FIELD_EN[0][1]);
        assertNear(first[0], first[1], map.getCameraPosition().target);
        assertEquals(18, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void myLocationLeavesTheParcelAndCentresOnMe() throws Exception {
        Phone phone = parcelOpenedOnCorrectionPage();
        phone.click(R.id.buttonCorrection33);
        GoogleMap map = map(phone);
        double[] first = htrs96ToWgs84(FIELD_EN[0][0], FIELD_EN[0][1]);
        assertNear(first[0], first[1], map.getCameraPosition().target);

        // button4 leaves the parcel: the camera and the position marker both go to the current
        // fix.
        phone.click(R.id.button4);
        assertNear(HOME_LAT, HOME_LON, map.getCameraPosition().target);
        assertNear(HOME_LAT, HOME_LON, me(map).getPosition());
        // From now on the camera follows the position again.
        Phone.fix(45.817, 15.984, 3f, 0f);
        // The camera target now follows a new fix.
        phone.waitFor("the camera to follow", () -> Math.abs(map.getCameraPosition().target.latitude - 45.817) < 1e-9);
    }

    @Test
    public void mapTypeTogglesBetweenTerrainAndSatelliteUntilRestart() {
        Phone phone = Phone.start();
        phone.click(R.id.button4);
        // A map opened for the first time shows terrain; buttonmap5 switches between terrain and
        // satellite.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(phone).getMapType());
        phone.click(R.id.buttonmap5);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(phone).getMapType());

        // The choice holds when the map is opened again.
        phone.click(R.id.button7);
        phone.click(R.id.button4);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(phone).getMapType());
        phone.click(R.id.buttonmap5);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(phone).getMapType());
    }

    @Test
    public void aParcelShownAgainKeepsTheOthersAndANewOneIsAdded() throws Exception {
        writeParcel("Alpha", "EU_WGS84!15.98;45.81!15.9818;45.8103!15.9815;45.8114!");
        writeParcel("Beta", "EU_WGS84!15.99;45.82!15.9918;45.8203!15.9915;45.8214!");
        // parcelOpenedOnCorrectionPage writes Field after these two and opens the first parcel in
        // the list.
        Phone phone = parcelOpenedOnCorrectionPage();   // the first in the list: Alpha
        // Each round shows the map, goes back, steps the spinner with button12 until the wanted
        // name is selected, and opens it with button13. The while loop only ends once that name is
        // selected.
        for (String name : new String[]{"Beta", "Alpha", "Field"}) {
            phone.click(R.id.buttonCorrection33);
            phone.back();
            while (!name.equals(((Spinner) phone.view(R.id.SpinnerParcel11)).getSelectedItem())) {
                phone.click(R.id.button12);
            }
            phone.click(R.id.button13);
        }
        phone.click(R.id.buttonCorrection33);
        GoogleMap map = map(phone);
        // Reopening Alpha and adding the others keeps one polygon per parcel, three in all, with
        // none replaced or left empty.
        assertEquals(3, map.getPolygons().size());
        for (Polygon polygon : map.getPolygons()) assertFalse(polygon.getPoints().isEmpty());
        // EU_WGS84 records are longitude;latitude, so Alpha's first point "15.98;45.81" puts its
        // marker at latitude 45.81.
        assertNear(45.81, 15.98, marker(map, "Alpha").getPosition());
        assertNear(45.82, 15.99, marker(map, "Beta").getPosition());
        double[] field = htrs96ToWgs84(FIELD_EN[0][0], FIELD_EN[0][1]);
        assertNear(field[0], field[1], marker(map, "Field").getPosition());
    }

    @Test
    public void leavingTheMapAndOpeningItAgainLeavesNoTimerRunning() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button7);
        phone.click(R.id.buttonMenu6);   // Backup, whose map button opens the map
        phone.click(R.id.button4);
        // Baseline counted with the map open once, so the timers of the map while shown are
        // included.
        long timers = Phone.timerThreads();
        for (int i = 0; i < 3; i++) {
            phone.back();
            // Back from the map returns to the Backup page each time.
            assertTrue(phone.page() instanceof BackupPage);
            phone.click(R.id.button4);
            assertTrue(phone.page() instanceof MapsFragment);
        }
        assertTrue(Phone.timerThreads() <= timers);
    }

    /** Logged in with a paid account, GPS fix at home, parcel "Field" opened on the Correction page. */
    private Phone parcelOpenedOnCorrectionPage() throws Exception {
        // Paid account: the far end date, with the value LocalWeb describes as not bound yet.
        assertEquals("ok", Phone.account(web.url, "ana@example.com", "Secret1", "20991231", "111111-111111"));
        Phone phone = Phone.start();
        // Written into the app's files before login, so the parcel list on the correction page
        // includes Field.
        writeParcel("Field", FIELD);
        Phone.fix(HOME_LAT, HOME_LON, 4.5f, 0f);
        phone.login("ana@example.com", "Secret1");
        phone.click(R.id.button7);
        phone.click(R.id.buttonMenu2);
        phone.click(R.id.button13);
        // The correction page shows "1" in TextBox20 once the first parcel is open.
        assertEquals("1", phone.text(R.id.TextBox20));
        return phone;
    }

    /** Writes a parcel file where the app keeps them: filesDir/myInternalFolder/name.txt. */
    static void writeParcel(String name, String text) throws Exception {
        // mkdirs does nothing if the folder already exists; Files.write below replaces an existing
        // file of the same name.
        File parcels = new File(RuntimeEnvironment.getApplication().getFilesDir(), MainActivity.myInternalFolder);
        parcels.mkdirs();
        Files.write(new File(parcels, name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in map of the page on screen, read as the page gets it (getMapAsync). */
    static GoogleMap map(Phone phone) {
        // getMapAsync may deliver the map later, so the looper is idled before the result is read;
        // if the callback never ran, null is returned.
        SupportMapFragment fragment = (SupportMapFragment) phone.page().getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        phone.idle();
        return map[0];
    }

    private static Marker me(GoogleMap map) {
        return marker(map, MainActivity.trMyLocation[0]);
    }

    private static Marker marker(GoogleMap map, String title) {
        // Only visible markers count, and the first match is returned; a hidden marker with the
        // same title is skipped.
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle()) && marker.isVisible()) return marker;
        }
        throw new AssertionError("no visible marker " + title);
    }

    private static void assertCameraOn(LatLng target, float zoom, GoogleMap map) {
        CameraPosition camera = map.getCameraPosition();
        assertNear(target.latitude, target.longitude, camera.target);
        // Zoom must match exactly, with a delta of 0.
        assertEquals(zoom, camera.zoom, 0);
    }

    static void assertNear(double latitude, double longitude, LatLng actual) {
        // 1e-7 degrees is about 1 cm of latitude, so the page must reproduce the conversion almost
        // exactly.
        assertEquals("latitude", latitude, actual.latitude, 1e-7);
        assertEquals("longitude", longitude, actual.longitude, 1e-7);
    }

    /**
     * HTRS96/TM (EPSG:3765: GRS80, central meridian 16.5°, k0 0.9999, false easting 500000 m) to
     * WGS84 {latitude, longitude}, by the Krüger series of EPSG Guidance Note 7-2, not the app's converter.
     */
    static double[] htrs96ToWgs84(double easting, double northing) {
        // GRS80 flattening, first eccentricity e and third flattening n, all derived from
        // 1/298.257222101.
        double f = 1 / 298.257222101, e = Math.sqrt(f * (2 - f)), n = f / (2 - f), k0 = 0.9999;
        // Rectifying radius B = a/(1+n)·(1 + n²/4 + n⁴/64), with a = 6378137 m; it is about
        // 6367449 m.
        double b = 6378137 / (1 + n) * (1 + n * n / 4 + n * n * n * n / 64);
        // The four inverse Krüger series coefficients, as polynomials in n.
        double[] h = {n / 2 - 2 * n * n / 3 + 37 * n * n * n / 96 - n * n * n * n / 360,
                n * n / 48 + n * n * n / 15 - 437 * n * n * n * n / 1440,
                17 * n * n * n / 480 - 37 * n * n * n * n / 840, 4397 * n * n * n * n / 161280};
        // The coordinates are normalised by B·k0, with the false easting removed and a northing
        // origin of 0. For FIELD's first point, eta0 ≈ (456000.5 − 500000)/6366812 ≈ −0.0069, and
        // xi0 ≈ 0.796 rad.
        double eta0 = (easting - 500000) / (b * k0), xi0 = northing / (b * k0), xi = xi0, eta = eta0;
        // The series take the normalised coordinates back to the sphere: term i uses angle 2·i and
        // coefficient h[i−1].
        for (int i = 1; i <= 4; i++) {
            xi -= h[i - 1] * Math.sin(2 * i * xi0) * Math.cosh(2 * i * eta0);
            eta -= h[i - 1] * Math.cos(2 * i * xi0) * Math.sinh(2 * i * eta0);
        }
        // beta is the conformal latitude, q its isometric latitude, asinh(tan beta).
        double beta = Math.asin(Math.sin(xi) / Math.cosh(eta));
        double t = Math.tan(beta), q = Math.log(t + Math.sqrt(t * t + 1)), q2 = q;
        // Fixed-point iteration for the geodetic latitude's isometric value, q2 = q +
        // e·atanh(e·tanh(q2)). With e ≈ 0.082, ten rounds settle it.
        for (int i = 0; i < 10; i++) {
            double s = e * Math.tanh(q2);
            q2 = q + e * 0.5 * Math.log((1 + s) / (1 - s));
        }
        // The latitude is atan(sinh(q2)). Longitude is 16.5° plus the offset from the meridian, so
        // a negative eta puts the point west of 16.5°.
        return new double[]{Math.toDegrees(Math.atan(Math.sinh(q2))),
                16.5 + Math.toDegrees(Math.asin(Math.tanh(eta) / Math.cos(beta)))};
    }
}
