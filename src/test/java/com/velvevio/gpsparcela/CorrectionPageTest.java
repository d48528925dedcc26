/*
 * Drives the Correction page through the Phone helper under Robolectric, with an account created
 * on a local web server before each test. Parcel files are written first. They hold a CRS name
 * followed by points separated by "!" or line breaks, each as "easting;northing" or "lon;lat".
 * Then a GPS fix is given, the user logs in or not, and the page is opened from the menu. The
 * tests then press buttons and read view texts, colours and visibility. They also read
 * MainActivity's static target, fix and status fields, which the page and the map share.
 */
package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MapsFragmentTest.FIELD;
import static com.velvevio.gpsparcela.MapsFragmentTest.FIELD_EN;
import static com.velvevio.gpsparcela.MapsFragmentTest.htrs96ToWgs84;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CorrectionPageTest {
    /**
     * The phone's GPS fix in every test, which is also the start of the map's line to the target.
     */
    private static final double HOME_LAT = 45.815011, HOME_LON = 15.981919;
    /** The radius of the app's distance sphere (the WGS84 equatorial radius). */
    private static final double RADIUS = 6378137;

    @Rule
    public LocalWeb web = new LocalWeb();

    @Before
    public void setUp() throws Exception {
        // Each test needs a registered account. A result other than "ok" stops the test here.
        assertEquals("ok", Phone.account(web.url, "ana@example.com", "Secret1", "20991231", "111111-111111"));
    }

    @Test
    public void openAParcelFromTheList() throws Exception {
        // Names and contents alternate. "Acre" is written first and is the spinner's first item.
        Phone phone = correctionPage(true, "Acre", "HR_HTRS96_TM!455000;5070000!455020;5070000!455020;5070020!", "Field", FIELD);
        assertEquals(MainActivity.trNumberOfParcels[0] + "=2", phone.text(R.id.TextBlockMsgCorrection));
        assertEquals("Acre", selected(phone));

        // button12 moves to the next parcel. The box stays grey until button13 opens it.
        phone.click(R.id.button12);
        assertEquals("Field", selected(phone));
        assertEquals(Color.parseColor("#D3D3D3"), background(phone, R.id.TextBox11));
        phone.click(R.id.button13);
        // Opening shows the parcel's first point as it appears in the file, with the CRS name in
        // TextBlock23.
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("456000.5", phone.text(R.id.TextBox21));
        assertEquals("5071000.25", phone.text(R.id.TextBox22));
        assertEquals(MainActivity.crsCountry[0][1] + ", HR_HTRS96_TM", phone.text(R.id.TextBlock23));
        assertEquals(MainActivity.crsCoordinateName1[1], phone.text(R.id.TextBlock21));
        assertEquals(Color.parseColor("#FAFAFA"), background(phone, R.id.TextBox11));

        // Previous wraps from the first parcel to the last; the spinner picks as well.
        phone.click(R.id.button11);
        // The page starts on "Field" (index 1). The first Previous goes to "Acre" (index 0), and
        // the second wraps to "Field".
        phone.click(R.id.button11);
        assertEquals("Field", selected(phone));
        Spinner spinner = phone.view(R.id.SpinnerParcel11);
        spinner.setSelection(0);
        // Lets the spinner's listener run before "Acre" is opened.
        phone.idle();
        phone.click(R.id.button13);
        assertEquals("455000", phone.text(R.id.TextBox21));

        // button14 closes the parcel: the point number goes back to 1, the coordinates are cleared
        // and the box is grey again.
        phone.click(R.id.button14);
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("", phone.text(R.id.TextBox21));
        assertEquals("", phone.text(R.id.TextBox22));
        assertEquals(Color.parseColor("#D3D3D3"), background(phone, R.id.TextBox11));
    }

    @Test
    public void browseThePointsToChooseTheTarget() throws Exception {
        Phone phone = correctionPage(true, "Field", FIELD);
        phone.click(R.id.button13);
        // button22 steps to the next point. The previous point moves to the TextBoxx fields, and
        // the target becomes the point shown.
        phone.click(R.id.button22);
        assertEquals("2", phone.text(R.id.TextBox20));
        assertEquals("456050", phone.text(R.id.TextBox21));
        assertEquals("5071000", phone.text(R.id.TextBox22));
        assertEquals("1", phone.text(R.id.TextBoxx20));
        assertEquals("456000.5", phone.text(R.id.TextBoxx21));
        assertTarget(1);

        // Points 2 to 4. The target index is always the point number minus one.
        for (int i = 0; i < 3; i++) phone.click(R.id.button22);
        assertEquals("4", phone.text(R.id.TextBox20));
        assertTarget(3);
        // Four steps back from point 4 stop at point 1 and do not wrap, and point 1 has no
        // previous point to show.
        for (int i = 0; i < 4; i++) phone.click(R.id.button21);
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("", phone.text(R.id.TextBoxx20));
        assertTarget(0);
    }

    @Test
    public void wgs84ToggleShowsDmsThenDecimals() throws Exception {
        Phone phone = correctionPage(true, "Field", FIELD);
        phone.click(R.id.button13);
        phone.click(R.id.button22);
        // FIELD_EN[1] is point 2, the one shown, converted to {lat, lon} for comparison.
        double[] point = htrs96ToWgs84(FIELD_EN[1][0], FIELD_EN[1][1]);

        // button23 toggles WGS84 output. Longitude goes in TextBox21 and latitude in TextBox22,
        // first as d:m:s and after the next press as six decimals.
        phone.click(R.id.button23);
        assertEquals(MainActivity.crsCoordinateName1[0], phone.text(R.id.TextBlock21));
        assertEquals(MainActivity.crsCoordinateName2[0], phone.text(R.id.TextBlock22));
        assertEquals(dms(point[1]), phone.text(R.id.TextBox21));
        assertEquals(dms(point[0]), phone.text(R.id.TextBox22));
        phone.click(R.id.button23);
        assertEquals(String.format(Locale.US, "%.6f", point[1]), phone.text(R.id.TextBox21));
        assertEquals(String.format(Locale.US, "%.6f", point[0]), phone.text(R.id.TextBox22));
    }

    @Test
    public void startCorrectionAfterTheQuestion() throws Exception {
        Phone phone = correctionPage(true, "Field", FIELD);
        phone.click(R.id.button13);
        phone.click(R.id.button22);
        phone.click(R.id.buttonCorrection1);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MainActivity.trCorrectionQuestion[0], shadowOf(question).getMessage().toString());
        // Only the positive answer starts the correction. Idling lets the click's handler update
        // the views.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.idle();

        assertEquals(View.VISIBLE, phone.view(R.id.buttonCorrection2).getVisibility());
        assertEquals(MainActivity.trStopCorrection[0], phone.text(R.id.buttonCorrection2));
        assertEquals(View.VISIBLE, phone.view(R.id.TextBlockCorrection12).getVisibility());
        assertEquals(MainActivity.trCorrectionON[0], phone.text(R.id.TextBlockCorrection12));
        assertEquals(View.INVISIBLE, phone.view(R.id.buttonCorrection1).getVisibility());
        assertEquals(View.INVISIBLE, phone.view(R.id.TextBlockCorrection11).getVisibility());
        // The start copies the GPS fix into myFixLatitude.
        assertEquals(HOME_LAT, MainActivity.myFixLatitude, 0);
        assertTarget(1);
    }

    @Test
    public void stopCorrectionTurnsThePanelOffAndTheMapShowsNoDistance() throws Exception {
        Phone phone = correctionOn();
        phone.click(R.id.buttonCorrection2);
        assertEquals(View.VISIBLE, phone.view(R.id.buttonCorrection1).getVisibility());
        assertEquals(View.VISIBLE, phone.view(R.id.TextBlockCorrection11).getVisibility());
        assertEquals(MainActivity.trCorrectionOFF[0], phone.text(R.id.TextBlockCorrection11));
        assertEquals(View.INVISIBLE, phone.view(R.id.buttonCorrection2).getVisibility());

        // buttonCorrection33 opens the map. A TextBlockData starting with "(" shows the map has
        // refreshed at least once, so the hidden distance box is checked after the refresh and not
        // before it.
        phone.click(R.id.buttonCorrection33);
        phone.waitFor("a map refresh", () -> phone.text(R.id.TextBlockData).startsWith("("));
        assertEquals(View.INVISIBLE, phone.view(R.id.TextBoxMap1).getVisibility());
    }

    @Test
    public void mapShowsTheDistanceToTheTargetAndFollowsThePosition() throws Exception {
        Phone phone = correctionOn();
        phone.click(R.id.buttonCorrection33);
        GoogleMap map = MapsFragmentTest.map(phone);
        double[] target = htrs96ToWgs84(FIELD_EN[1][0], FIELD_EN[1][1]);
        // The first polyline runs from the home fix to the target point.
        Polyline line = map.getPolylines().get(0);
        MapsFragmentTest.assertNear(HOME_LAT, HOME_LON, line.getPoints().get(0));
        MapsFragmentTest.assertNear(target[0], target[1], line.getPoints().get(1));
        assertEquals(View.VISIBLE, phone.view(R.id.TextBoxMap1).getVisibility());

        // A fix 3 m north and 4 m east of the target is 5 m from it.
        LatLng near = offset(target, 3, 4);
        // The distance is sqrt(3² + 4²) = 5. At 5 m the text shows two decimals.
        Phone.fix(near.latitude, near.longitude, 1f, 0f);
        String expected = MainActivity.trDistanceToTargetPoint[0] + "5.00m[ E4.00m ; N 3.00m ]";
        phone.waitFor("the distance to the target", () -> phone.text(R.id.TextBoxMap1).equals(expected));

        LatLng farther = offset(target, 12, 5);
        // The distance is sqrt(12² + 5²) = sqrt(169) = 13, shown with one decimal at this
        // distance.
        Phone.fix(farther.latitude, farther.longitude, 1f, 0f);
        String expected2 = MainActivity.trDistanceToTargetPoint[0] + "13.0m[ E5.0m ; N 12.0m ]";
        phone.waitFor("the new distance", () -> phone.text(R.id.TextBoxMap1).equals(expected2));
    }

    @Test
    public void withoutLoginOpenStartAndWgs84AskToLogIn() throws Exception {
        // Logged out, so every action that needs login must show the message.
        Phone phone = correctionPage(false, "Field", FIELD);
        phone.click(R.id.button13);
        assertEquals(MainActivity.trPleaseLogin[0], phone.text(R.id.TextErrorMsgCorrection));
        assertEquals("", phone.text(R.id.TextBox21));
        phone.click(R.id.button23);
        assertEquals(MainActivity.trPleaseLogin[0], phone.text(R.id.TextErrorMsgCorrection));
        phone.click(R.id.buttonCorrection1);
        assertEquals(MainActivity.trPleaseLogin[0], phone.text(R.id.TextErrorMsgCorrection));
        // The buttons stay disabled while the message is shown. They are enabled again once it
        // clears, and then the message is hidden.
        assertFalse(phone.view(R.id.button13).isEnabled());
        assertFalse(phone.view(R.id.buttonCorrection1).isEnabled());
        phone.waitFor("the message to clear", () -> phone.view(R.id.buttonCorrection1).isEnabled());
        assertEquals(View.INVISIBLE, phone.view(R.id.TextErrorMsgCorrection).getVisibility());
    }

    @Test
    public void startNeedsAnOpenParcelAndTheUsersYes() throws Exception {
        Phone phone = correctionPage(true, "Bad", "HR_HTRS96_TM!456000;5071000!1000;5071000!", "Field", FIELD);
        // Opening fails on the first out-of-range point and names its coordinates, so no parcel is
        // open.
        phone.click(R.id.button13); // "Bad": its second point lies outside Croatia
        assertEquals(MainActivity.trErrorGpsOutOfRange[0] + " 1000.0;5071000.0", phone.text(R.id.TextErrorMsgCorrection));
        phone.click(R.id.buttonCorrection1);
        assertEquals(MainActivity.trNoOpenLandParcel[0], phone.text(R.id.TextErrorMsgCorrection));
        // Without an open parcel no question dialog is created.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        phone.click(R.id.button12);
        phone.click(R.id.button13);
        phone.click(R.id.buttonCorrection1);
        // The negative answer leaves the correction off and the start button in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        phone.idle();
        assertFalse(MainActivity.myCorrectionStatus);
        assertEquals(View.VISIBLE, phone.view(R.id.buttonCorrection1).getVisibility());
        assertEquals(View.INVISIBLE, phone.view(R.id.buttonCorrection2).getVisibility());
    }

    @Test
    public void dmsWestOfGreenwichABlankLineAndTooManyPoints() throws Exception {
        // one point more than the 1000 a parcel holds
        StringBuilder many = new StringBuilder("EU_WGS84!");
        // i runs from 0 to 1000 inclusive, which gives 1001 points, with longitudes 15.9000 to
        // 16.0000.
        for (int i = 0; i <= 1000; i++) {
            many.append(String.format(Locale.ROOT, "%.4f;45.81!", 15.9 + i * 0.0001));
        }
        // "Blank" has an empty line between its header and its point, "Many" has 1001 points, and
        // "West" is in d:m:s.
        Phone phone = correctionPage(true, "Blank", "EU_WGS84\n\n15.98;45.81\n", "Many", many.toString(),
                "West", "EU_WGS84!-8:30:00;40:15:00!-8:29:24;40:15:36!");
        phone.click(R.id.button13);
        // The blank line makes the file an error, with zero points loaded.
        assertEquals(MainActivity.trErrorParcelFile[0], phone.text(R.id.TextErrorMsgCorrection));
        assertEquals(0, MainActivity.pcNumberOfPoints);
        phone.click(R.id.button12);
        phone.click(R.id.button13);
        // Only 1000 of the 1001 points are kept, and the first is shown as written.
        assertEquals(1000, MainActivity.pcNumberOfPoints);
        assertEquals("15.9000", phone.text(R.id.TextBox21));
        // Portugal in d:m:s: the target moves to the second point
        phone.click(R.id.button12);
        phone.click(R.id.button13);
        phone.click(R.id.button22);
        // -8:29:24 gives -(8 + 29/60 + 24/3600) = -8.49. Likewise 40:15:36 gives 40 + 0.25 + 0.01
        // = 40.26.
        assertEquals(-8.49, MainActivity.myTargetLongitude, 1e-9);
        assertEquals(40.26, MainActivity.myTargetLatitude, 1e-9);
    }

    @Test
    public void openingThePageAgainLeavesNoTimerRunning() throws Exception {
        Phone phone = correctionPage(true, "Field", FIELD);
        // The count taken with the page open is the baseline for the reopened page.
        long timers = Phone.timerThreads();
        // the Table page and Back reopen this page
        for (int i = 0; i < 3; i++) {
            // button2 opens the Table page, and Back reopens this page.
            phone.click(R.id.button2);
            phone.back();
        }
        assertTrue(phone.page() instanceof CorrectionPage);
        assertTrue(Phone.timerThreads() <= timers);
    }

    /** Parcel files written, the app started (logged in or not), a GPS fix at home, Menu → Correction. */
    private Phone correctionPage(boolean login, String... parcels) throws Exception {
        Phone phone = Phone.start();
        // Arguments come in name/content pairs, so their count must be even.
        for (int i = 0; i < parcels.length; i += 2) MapsFragmentTest.writeParcel(parcels[i], parcels[i + 1]);
        // Accuracy 4.5 and speed 0 at home.
        Phone.fix(HOME_LAT, HOME_LON, 4.5f, 0f);
        if (login) {
            phone.login("ana@example.com", "Secret1");
            // After login, button7 is pressed before the Correction entry is chosen from the menu.
            phone.click(R.id.button7);
        }
        phone.click(R.id.buttonMenu2);
        return phone;
    }

    /** Parcel "Field" open, point 2 chosen, correction started with "Yes". */
    private Phone correctionOn() throws Exception {
        Phone phone = correctionPage(true, "Field", FIELD);
        phone.click(R.id.button13);
        phone.click(R.id.button22);
        phone.click(R.id.buttonCorrection1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.idle();
        return phone;
    }

    private static String selected(Phone phone) {
        return ((Spinner) phone.view(R.id.SpinnerParcel11)).getSelectedItem().toString();
    }

    private static int background(Phone phone, int id) {
        // The view's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) phone.view(id).getBackground()).getColor();
    }

    private static void assertTarget(int point) {
        double[] expected = htrs96ToWgs84(FIELD_EN[point][0], FIELD_EN[point][1]);
        // 1e-7 degrees is about 1 cm.
        assertEquals(expected[0], MainActivity.myTargetLatitude, 1e-7);
        assertEquals(expected[1], MainActivity.myTargetLongitude, 1e-7);
    }

    /** Degrees as deg:min:sec with two decimals of seconds, e.g. 45.51 → "45:30:36.00". */
    private static String dms(double degrees) {
        int d = (int) degrees;
        // The cast to int cuts off the fraction. Seconds are formatted with Locale.US so the
        // decimal separator is always a dot.
        double minutes = (degrees - d) * 60;
        int m = (int) minutes;
        return d + ":" + m + ":" + String.format(Locale.US, "%.2f", (minutes - m) * 60);
    }

    /** The point {latitude, longitude} moved north and east by metres on the app's sphere. */
    private static LatLng offset(double[] point, double north, double east) {
        // Metres are divided by the radius to give radians. East metres are also divided by
        // cos(latitude), because a degree of longitude shrinks away from the equator. For example,
        // 3 m north adds 3 / 6378137 rad ≈ 2.695e-5 degrees.
        return new LatLng(point[0] + Math.toDegrees(north / RADIUS),
                point[1] + Math.toDegrees(east / (RADIUS * Math.cos(Math.toRadians(point[0])))));
    }
}
