/*
 * Drives the Table page under Robolectric and checks it. Each test gets a logged-in phone from
 * tableLoggedIn, types into boxes and presses buttons by view id. It then compares the boxes, the
 * static MainActivity fields and the files in the app's GpsParcela folder with what it expects.
 * Expected areas come from area, fed either by plane, which flattens lon/lat points around their
 * mean, or by projected metres divided by the square of the map scale. Lengths and bearings are
 * checked through assertLine. The LocalWeb rule supplies the server account, and serverParcel
 * places the files that Download fetches.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

/**
 * The Table page from the app's start: a user logs in with an account on the local web server whose end date
 * lies ahead, presses Continue and types, browses, saves, opens, deletes and downloads parcels. Expected areas,
 * lengths and bearings are computed here on the WGS84 ellipsoid (lon/lat points) or from the plane coordinates
 * of a Transverse Mercator system (projected points), not with the app's formulas.
 */
@RunWith(RobolectricTestRunner.class)
public class TablePageTest {
    /** WGS84 semi-major axis and first eccentricity squared. */
    private static final double A = 6378137.0;
    /**
     * Built from the inverse flattening f = 1/298.257223563 as e² = 2f − f², about 0.00669438;
     * plane uses it for both radii of curvature.
     */
    private static final double E2 = 2 / 298.257223563 - 1 / (298.257223563 * 298.257223563);

    /** A four-corner plot in Zagreb: lon, lat in degrees. */
    private static final double[][] PLOT = {{15.98, 45.81}, {15.9818, 45.8103}, {15.9815, 45.8114}, {15.9797, 45.8111}};

    /**
     * The server side of every test: tableLoggedIn creates the account through it, and
     * serverParcel writes into its data folder.
     */
    @Rule
    public LocalWeb web = new LocalWeb();


    @Test
    public void fourPointsTypedInDegreesGiveAreaSidesAndBearings() throws Exception {
        Phone phone = tableLoggedIn();
        addAll(phone, PLOT);
        // Four Adds leave a fresh, empty point 5 as the current one, with point 4 shown as the
        // previous point.
        assertEquals("5", phone.text(R.id.TextBox20));
        assertEquals("4", phone.text(R.id.TextBoxx20));
        double[][] xy = plane(PLOT);
        // The relative tolerance of 0.0005 lets the app's ellipsoid formulas differ from the flat
        // approximation by up to 0.05 %.
        assertArea(area(xy), phone.text(R.id.TextBox61), 0.0005);
        // the line of the last point closes the parcel: 4-1; Previous line goes back to 1-2
        for (int i = 3; i >= 0; i--) {
            // (i + 1) % 4 + 1 wraps the last line back to point 1: i = 3 gives "4-1" and i = 0
            // gives "1-2".
            assertEquals((i + 1) + "-" + ((i + 1) % 4 + 1), phone.text(R.id.TextBox51));
            assertLine(xy[i], xy[(i + 1) % 4], phone.text(R.id.TextBox52), phone.text(R.id.TextBox53));
            // Previous line steps one line back, so the loop sees 4-1, 3-4, 2-3 and 1-2 in that
            // order.
            phone.click(R.id.button51);
        }
    }

    @Test
    public void fourPointsTypedInProjectedCrsGiveAreaSidesAndBearings() throws Exception {
        // The CRS is chosen on the Settings page; here a downloaded HTRS96/TM parcel switches it, then the
        // table is cleared and the new parcel typed in HTRS96/TM metres.
        serverParcel("Start", "HR_HTRS96_TM!456000;5071000!456100;5071000!456100;5071100!");
        Phone phone = tableLoggedIn();
        // download takes the only server file, so the page switches to its CRS before any point is
        // typed.
        download(phone);
        assertEquals("Croatia, HR_HTRS96_TM", phone.text(R.id.TextBlock23));
        // Clear drops the downloaded points but keeps the CRS, so the table restarts at point 1
        // with the labels in metres.
        phone.click(R.id.button14);
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("E [m]", phone.text(R.id.TextBlock21));
        assertEquals("N [m]", phone.text(R.id.TextBlock22));
        double[][] en = {{500000, 5072000}, {500120, 5072050}, {500090, 5072090}, {499990, 5072070}};
        for (double[] p : en) {
            // "%.0f" types whole metres such as "500000", with no decimal part.
            add(phone, String.format(Locale.ROOT, "%.0f", p[0]), String.format(Locale.ROOT, "%.0f", p[1]));
        }
        // ground area = plane area / k0^2 near the central meridian (k0 = 0.9999); the plane area itself
        // differs from it by 0.02 %, so the tolerance lets either stand
        assertArea(area(en) / (0.9999 * 0.9999), phone.text(R.id.TextBox61), 0.0005);
        String[] lines = {"1-2", "2-3", "3-4", "4-1"};
        for (int i = 3; i >= 0; i--) {
            assertEquals(lines[i], phone.text(R.id.TextBox51));
            // The length must equal the grid distance to two decimals, so the page shows the plain
            // plane distance. For example, 1-2 is hypot(120, 50) = 130.00 m and 3-4 is hypot(−100,
            // −20) ≈ 101.98 m.
            assertEquals(String.format(Locale.ROOT, "%.2f m", Math.hypot(en[(i + 1) % 4][0] - en[i][0],
                    en[(i + 1) % 4][1] - en[i][1])), phone.text(R.id.TextBox52));
            assertLine(en[i], en[(i + 1) % 4], phone.text(R.id.TextBox52), phone.text(R.id.TextBox53));
            phone.click(R.id.button51);
        }
    }

    @Test
    public void pointOutOfRangeOrNotANumberIsRefused() throws Exception {
        Phone phone = tableLoggedIn();
        // Longitude 50 is a valid number but out of range. The message repeats both typed values,
        // then the CRS region and name.
        add(phone, "50", "45.81");
        assertError(phone, MainActivity.trErrorGpsOutOfRange[0] + " 50 45.81 Europe,EU_WGS84");
        // The trailing x makes the text fail to parse, which gives a different message from out of
        // range.
        add(phone, "15.98x", "45.81");
        assertError(phone, MainActivity.trErrorGpsCoordinates[0] + " 15.98x 45.81");
        // d:m:s with 60 minutes gives no coordinate the CRS accepts
        add(phone, "15:60:00", "45:48:36");
        assertError(phone, MainActivity.trErrorGpsOutOfRange[0] + " 15:60:00 45:48:36 Europe,EU_WGS84");
        // None of the three refused points was added: the current point stays 1 and the count
        // stays 0.
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals(0, MainActivity.pcNumberOfPoints);
    }

    @Test
    public void dmsPointAndTheDegreeToggle() throws Exception {
        Phone phone = tableLoggedIn();
        // Portugal, west of Greenwich: typed in d:m:s, then in decimal degrees
        add(phone, "-8:30:00", "40:15:00");
        add(phone, "-8.49", "40.25");
        // Two Previous clicks go from the empty point 3 back to point 1, the d:m:s point.
        phone.click(R.id.button21);
        phone.click(R.id.button21);
        assertEquals("1", phone.text(R.id.TextBox20));
        // The toggle changes only how the current point is written. The first press gives d:m:s
        // with seconds to two places, the second gives decimal degrees to six places.
        phone.click(R.id.button23);
        assertEquals("Lon [\u00B0]", phone.text(R.id.TextBlock21));
        assertEquals("Lat [\u00B0]", phone.text(R.id.TextBlock22));
        assertEquals("-8:30:0.00", phone.text(R.id.TextBox21));
        assertEquals("40:15:0.00", phone.text(R.id.TextBox22));
        phone.click(R.id.button23);
        assertEquals("-8.500000", phone.text(R.id.TextBox21));
        assertEquals("40.250000", phone.text(R.id.TextBox22));
    }

    @Test
    public void browsePointsAndLines() throws Exception {
        Phone phone = tableLoggedIn();
        String[][] points = {{"15.98", "45.81"}, {"15.9818", "45.8103"}, {"15.9815", "45.8114"}, {"15.9797", "45.8111"}};
        // Four Adds make the empty point 5 current, so the first Previous click below lands on
        // point 4.
        for (String[] p : points) {
            add(phone, p[0], p[1]);
        }
        for (int i = 4; i >= 1; i--) {
            phone.click(R.id.button21);
            assertPoint(phone, i, points);
        }
        // Previous at point 1 stays on point 1.
        phone.click(R.id.button21);
        assertPoint(phone, 1, points);
        for (int i = 2; i <= 4; i++) {
            phone.click(R.id.button22);
            assertPoint(phone, i, points);
        }
        // past the last point: a new empty point 5
        phone.click(R.id.button22);
        assertEquals("5", phone.text(R.id.TextBox20));
        assertEquals("", phone.text(R.id.TextBox21));
        // No fifth point exists yet, so the previous-point box still shows point 4.
        assertEquals("4", phone.text(R.id.TextBoxx20));
        // lines stop at the first and the last
        assertEquals("4-1", phone.text(R.id.TextBox51));
        // Next line at the last line, 4-1, keeps it. Below, three Previous-line clicks reach 1-2
        // and the fourth stays there.
        phone.click(R.id.button52);
        assertEquals("4-1", phone.text(R.id.TextBox51));
        for (String line : new String[]{"3-4", "2-3", "1-2", "1-2"}) {
            phone.click(R.id.button51);
            assertEquals(line, phone.text(R.id.TextBox51));
        }
    }

    @Test
    public void addInsertsAfterTheCurrentPoint() throws Exception {
        Phone phone = tableLoggedIn();
        // PLOT's corners 1, 3 and 4 are typed, leaving out its second corner.
        add(phone, "15.98", "45.81");
        add(phone, "15.9815", "45.8114");
        add(phone, "15.9797", "45.8111");
        // Three Previous clicks go from the empty point 4 back to point 1.
        phone.click(R.id.button21);
        phone.click(R.id.button21);
        phone.click(R.id.button21);
        assertEquals("1", phone.text(R.id.TextBox20));
        // Add puts the new point right after point 1 and makes it current as point 2, with point 1
        // shown as previous.
        add(phone, "15.9818", "45.8103");
        assertEquals("2", phone.text(R.id.TextBox20));
        assertEquals("15.9818", phone.text(R.id.TextBox21));
        assertEquals("15.98", phone.text(R.id.TextBoxx21));
        // The old point 2 has moved to 3, so the order now matches PLOT and the area equals that
        // of the first test.
        phone.click(R.id.button22);
        assertEquals("15.9815", phone.text(R.id.TextBox21));
        double[][] xy = plane(PLOT);
        assertArea(area(xy), phone.text(R.id.TextBox61), 0.0005);
    }

    @Test
    public void updateReplacesTheCurrentPoint() throws Exception {
        Phone phone = tableLoggedIn();
        // clone copies only the outer array, so replacing row 1 below leaves the shared PLOT
        // unchanged for the other tests.
        double[][] lonLat = PLOT.clone();
        addAll(phone, lonLat);
        // From the empty point 5, three Previous clicks reach point 2.
        phone.click(R.id.button21);
        phone.click(R.id.button21);
        phone.click(R.id.button21);
        assertEquals("2", phone.text(R.id.TextBox20));
        lonLat[1] = new double[]{15.9825, 45.8101};
        // A comma is accepted as decimal separator, and the box keeps the text exactly as typed.
        phone.type(R.id.TextBox21, "15,9825");
        phone.type(R.id.TextBox22, "45,8101");
        phone.click(R.id.button25);
        assertEquals("2", phone.text(R.id.TextBox20));
        assertEquals("15,9825", phone.text(R.id.TextBox21));
        assertEquals("1", phone.text(R.id.TextBoxx20));
        // The shown line is 2-3, the one starting at the updated point, and its length and bearing
        // use the new coordinates.
        assertEquals("2-3", phone.text(R.id.TextBox51));
        double[][] xy = plane(lonLat);
        assertLine(xy[1], xy[2], phone.text(R.id.TextBox52), phone.text(R.id.TextBox53));
        assertArea(area(xy), phone.text(R.id.TextBox61), 0.0005);
    }

    @Test
    public void removeDeletesTheCurrentPoint() throws Exception {
        Phone phone = tableLoggedIn();
        addAll(phone, PLOT);
        // Three Previous clicks from the empty point 5 reach point 2, which Remove then deletes.
        phone.click(R.id.button21);
        phone.click(R.id.button21);
        phone.click(R.id.button21);
        phone.click(R.id.button26);
        // point 2 is gone; point 1 is shown, the old point 3 is now point 2
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("15.98", phone.text(R.id.TextBox21));
        phone.click(R.id.button22);
        assertEquals("15.9815", phone.text(R.id.TextBox21));
        // The area is now that of the triangle formed by PLOT's corners 1, 3 and 4.
        double[][] xy = plane(new double[][]{PLOT[0], PLOT[2], PLOT[3]});
        assertArea(area(xy), phone.text(R.id.TextBox61), 0.0005);
        // removing the other three leaves no point and no line on show
        for (int i = 0; i < 3; i++) {
            phone.click(R.id.button26);
        }
        // With no points left, the page falls back to an empty point 1 and clears both line boxes.
        assertEquals(0, MainActivity.pcNumberOfPoints);
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("", phone.text(R.id.TextBox21));
        assertEquals("", phone.text(R.id.TextBox52));
        assertEquals("", phone.text(R.id.TextBox53));
    }

    @Test
    public void aParcelKeepsAtMostTheMaximumOfPointsAndALineWithoutSemicolonIsAnError() throws Exception {
        File parcels = new File(RuntimeEnvironment.getApplication().getFilesDir(), "GpsParcela");
        assertTrue(parcels.mkdirs());
        // The empty second line has no semicolon, so this file fails to open.
        Files.write(new File(parcels, "Blank.txt").toPath(), "EU_WGS84\n\n15.98;45.81\n".getBytes(StandardCharsets.UTF_8));
        // one point more than the 1000 a parcel holds
        StringBuilder many = new StringBuilder("EU_WGS84!");
        // i runs from 0 to 1000, which makes 1001 points with longitudes 15.9000 to 16.0000 in
        // steps of 0.0001.
        for (int i = 0; i <= 1000; i++) {
            many.append(String.format(Locale.ROOT, "%.4f;45.81!", 15.9 + i * 0.0001));
        }
        Files.write(new File(parcels, "Many.txt").toPath(), many.toString().getBytes(StandardCharsets.UTF_8));
        Phone phone = tableLoggedIn();
        // Blank sorts before Many and is selected first, so Open tries it and loads no point.
        phone.click(R.id.button13);
        assertError(phone, MainActivity.trErrorParcelFile[0]);
        assertEquals(0, MainActivity.pcNumberOfPoints);
        // Next in the list selects Many; opening it keeps the first 1000 points and drops the
        // 1001st.
        phone.click(R.id.button12);
        phone.click(R.id.button13);
        assertEquals("Many", phone.text(R.id.TextBox31));
        assertEquals(1000, MainActivity.pcNumberOfPoints);
        // Add at the maximum refuses the point and keeps the others
        add(phone, "15.98", "45.81");
        // This refusal appears in the message line, not the red error line that assertError reads.
        assertEquals("Error - max number of points 1000", phone.text(R.id.TextBlockMsgTable));
        assertEquals(1000, MainActivity.pcNumberOfPoints);
    }

    @Test
    public void savedParcelIsClearedAndOpensAgainWithTheSamePoints() throws Exception {
        Phone phone = tableLoggedIn();
        String[][] points = {{"15.98", "45.81"}, {"15.9818", "45.8103"}, {"15.9815", "45.8114"}, {"15.9797", "45.8111"}};
        for (String[] p : points) {
            // The coordinates are typed exactly as these strings, which is why the saved file
            // repeats them unchanged.
            add(phone, p[0], p[1]);
        }
        String area = phone.text(R.id.TextBox61);
        phone.type(R.id.TextBox31, "Plot-7");
        phone.click(R.id.button31);
        // In the saved form the CRS name comes first, then each point as lon;lat. Every item ends
        // with "!" and there are no line breaks.
        assertEquals("EU_WGS84!15.98;45.81!15.9818;45.8103!15.9815;45.8114!15.9797;45.8111!",
                new String(Files.readAllBytes(parcelFile("Plot-7").toPath()), StandardCharsets.UTF_8));
        // Saving also selects the new name in the parcel list, and Open below reads that
        // selection.
        assertEquals("Plot-7", ((Spinner) phone.view(R.id.SpinnerParcel11)).getSelectedItem());
        // Clear empties the table
        phone.click(R.id.button14);
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("", phone.text(R.id.TextBox21));
        assertEquals("", phone.text(R.id.TextBoxx21));
        assertEquals("", phone.text(R.id.TextBox31));
        // Clear resets the area box to a bare 0, without the m2 unit.
        assertEquals("0", phone.text(R.id.TextBox61));
        assertEquals(0, MainActivity.pcNumberOfPoints);
        // Open reads it again
        phone.click(R.id.button13);
        assertEquals("Plot-7", phone.text(R.id.TextBox31));
        // The area text must match exactly, so Open rebuilds the same points in the same order.
        assertEquals(area, phone.text(R.id.TextBox61));
        for (int i = 1; i <= 4; i++) {
            assertPoint(phone, i, points);
            phone.click(R.id.button22);
        }
    }

    @Test
    public void displayShowsTheSavedParcelOnTheMap() throws Exception {
        Phone phone = tableLoggedIn();
        // Three corners already make a polygon. Display needs the parcel saved under a name, as
        // parcelNamesAreChecked shows.
        double[][] lonLat = {{15.98, 45.81}, {15.9818, 45.8103}, {15.9815, 45.8114}};
        addAll(phone, lonLat);
        phone.type(R.id.TextBox31, "Plot-7");
        phone.click(R.id.button31);
        Phone.fix(45.815011, 15.981919, 4.5f, 0f);
        phone.click(R.id.button33);
        assertTrue(phone.page() instanceof MapsFragment);
        GoogleMap map = MapsFragmentTest.map(phone);
        // The test waits until the map holds a polygon rather than checking at once.
        phone.waitFor("the parcel drawn", () -> !map.getPolygons().isEmpty());
        List<LatLng> vertices = map.getPolygons().get(0).getPoints();
        assertEquals(3, vertices.size());
        for (int i = 0; i < 3; i++) {
            // LatLng holds latitude first, so the stored lon/lat pair is passed in swapped order.
            MapsFragmentTest.assertNear(lonLat[i][1], lonLat[i][0], vertices.get(i));
        }
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSoAndKeepsThePoints() throws Exception {
        File parcels = new File(RuntimeEnvironment.getApplication().getFilesDir(), "GpsParcela");
        assertTrue(parcels.mkdirs());
        Files.write(new File(parcels, "Alpha.txt").toPath(), "EU_WGS84!15.98;45.81!15.9818;45.8103!15.9815;45.8114!"
                .getBytes(StandardCharsets.UTF_8));
        Phone phone = tableLoggedIn();
        addAll(phone, PLOT);
        String area = phone.text(R.id.TextBox61);
        // a name longer than the file system takes
        String name = "Plot-" + "7".repeat(251);
        phone.type(R.id.TextBox31, name);
        phone.click(R.id.button31);
        // The failed save shows the same file message as a failed open, and the points, name and
        // area stay as they were.
        assertError(phone, MainActivity.trErrorParcelFile[0]);
        assertEquals(4, MainActivity.pcNumberOfPoints);
        assertEquals(name, phone.text(R.id.TextBox31));
        assertEquals(area, phone.text(R.id.TextBox61));
    }

    @Test
    public void deleteAfterTheDialog() throws Exception {
        Phone phone = tableLoggedIn();
        add(phone, "15.98", "45.81");
        phone.type(R.id.TextBox31, "Plot-7");
        phone.click(R.id.button31);
        File file = parcelFile("Plot-7");
        assertTrue(file.exists());
        phone.click(R.id.button32);
        // The latest dialog is the delete confirmation; its message is checked before any button
        // is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MainActivity.trDoYouReallyWantToDeleteTheParcel[0], shadowOf(dialog).getMessage().toString());
        // The negative button cancels, so once the queued work has run the file is still there.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        phone.idle();
        assertTrue(file.exists());
        phone.click(R.id.button32);
        // The positive button deletes the file. The page then reports the name followed by the
        // deleted text and empties the name box.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.idle();
        assertFalse(file.exists());
        assertEquals("Plot-7" + MainActivity.trFileWasDeleted[0], phone.text(R.id.TextBlockMsgTable));
        assertEquals("", phone.text(R.id.TextBox31));
        // the list no longer shows it
        assertNull(((Spinner) phone.view(R.id.SpinnerParcel11)).getSelectedItem());
    }

    @Test
    public void browseAndOpenSwitchesToTheFilesCrs() throws Exception {
        File parcels = new File(RuntimeEnvironment.getApplication().getFilesDir(), "GpsParcela");
        assertTrue(parcels.mkdirs());
        Files.write(new File(parcels, "Alpha.txt").toPath(), "EU_WGS84!15.98;45.81!15.9818;45.8103!15.9815;45.8114!"
                .getBytes(StandardCharsets.UTF_8));
        // Slovenia D96/TM: a 100 m square beside the central meridian (15 deg), written as lines
        double[][] en = {{500000, 96000}, {500100, 96000}, {500100, 96100}, {500000, 96100}};
        // Beta separates its items with line breaks instead of "!", and Open accepts that form
        // too.
        Files.write(new File(parcels, "Beta.txt").toPath(),
                "SI_D96_TM\n500000;96000\n500100;96000\n500100;96100\n500000;96100\n".getBytes(StandardCharsets.UTF_8));
        // This third file is never listed: the count and the list below hold only Alpha and Beta.
        Files.write(new File(parcels, "AB-notes.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        Phone phone = tableLoggedIn();
        assertEquals(MainActivity.trNumberOfParcels[0] + "=2", phone.text(R.id.TextBlockMsgTable));
        Spinner list = phone.view(R.id.SpinnerParcel11);
        assertEquals(2, list.getCount());
        assertEquals("Alpha", list.getSelectedItem());
        // Next in the list wraps from the last entry, Beta, back to Alpha; Previous wraps the
        // other way.
        phone.click(R.id.button12);
        assertEquals("Beta", list.getSelectedItem());
        phone.click(R.id.button12);
        assertEquals("Alpha", list.getSelectedItem());
        phone.click(R.id.button11);
        assertEquals("Beta", list.getSelectedItem());
        // Selecting a file alone leaves the CRS as it was; only Open switches it.
        assertEquals("Europe, EU_WGS84", phone.text(R.id.TextBlock23));
        phone.click(R.id.button13);
        assertEquals("Slovenia, SI_D96_TM", phone.text(R.id.TextBlock23));
        // Index 2 is where SI_D96_TM sits in the app's CRS list.
        assertEquals(2, MainActivity.crsIndex);
        assertEquals("E [m]", phone.text(R.id.TextBlock21));
        assertEquals("Beta", phone.text(R.id.TextBox31));
        assertEquals("500000", phone.text(R.id.TextBox21));
        assertEquals("96000", phone.text(R.id.TextBox22));
        assertEquals("1-2", phone.text(R.id.TextBox51));
        // The first side runs 100 m due east, and the length shows the plain grid distance.
        assertEquals("100.00 m", phone.text(R.id.TextBox52));
        // 10000 m² / 0.9998 ≈ 10002 m², about 2 m² above the grid area and well inside the 5 m²
        // tolerance.
        assertArea(area(en) / (0.9999 * 0.9999), phone.text(R.id.TextBox61), 0.0005);
        // the user picks the other parcel in the list and opens it
        list.setSelection(0);
        // idle lets the new selection reach the page before Open is pressed.
        phone.idle();
        phone.click(R.id.button13);
        assertEquals("Europe, EU_WGS84", phone.text(R.id.TextBlock23));
        assertEquals("Alpha", phone.text(R.id.TextBox31));
        assertEquals("15.98", phone.text(R.id.TextBox21));
    }

    @Test
    public void parcelNamesAreChecked() throws Exception {
        Phone phone = tableLoggedIn();
        phone.type(R.id.TextBox31, "Plot-7");
        // With no points, Save refuses even a valid name and names the file it would have written.
        phone.click(R.id.button31);
        assertError(phone, MainActivity.trFileIsEmpty[0] + "Plot-7.txt");
        add(phone, "15.98", "45.81");
        phone.type(R.id.TextBox31, "");
        phone.click(R.id.button31);
        assertError(phone, MainActivity.trEnterParcelName[0]);
        // A name with a space and a slash is refused as invalid.
        phone.type(R.id.TextBox31, "Plot 7/a");
        phone.click(R.id.button31);
        assertError(phone, MainActivity.trInvalidParcelName[0]);
        // None of the three refused saves left a file in the parcel folder.
        assertEquals(0, parcelFile("Plot-7").getParentFile().list().length);
        // the map shows a parcel only under a name
        phone.click(R.id.button33);
        assertError(phone, MainActivity.trEnterParcelName[0]);
        assertTrue(phone.page() instanceof TablePage);
    }

    @Test
    public void downloadedParcelShowsItsPointsAndIsSavedLocally() throws Exception {
        // Field-1 is listed first; button72 steps on to Field-2 before the download.
        serverParcel("Field-1", "EU_WGS84!15.98;45.81!15.9818;45.8103!15.9815;45.8114!");
        double[][] en = {{456000.5, 5071000.25}, {456150.5, 5071010.25}, {456140.5, 5071090.25}, {455990.5, 5071080.25}};
        // Field-2 uses CRLF line ends, yet the local copy checked below is saved in the "!" form.
        serverParcel("Field-2", "HR_HTRS96_TM\r\n456000.5;5071000.25\r\n456150.5;5071010.25\r\n"
                + "456140.5;5071090.25\r\n455990.5;5071080.25\r\n");
        Phone phone = tableLoggedIn();
        phone.click(R.id.button41);
        // button73 becomes visible once the server's list has arrived.
        phone.waitFor("the server's parcel list", () -> phone.view(R.id.button73).getVisibility() == View.VISIBLE);
        assertEquals("Field-1", phone.text(R.id.TextBox71));
        phone.click(R.id.button72);
        assertEquals("Field-2", phone.text(R.id.TextBox71));
        phone.click(R.id.button73);
        // After the download the fetch button hides again, which marks the end of the transfer.
        phone.waitFor("the downloaded parcel", () -> phone.view(R.id.button73).getVisibility() != View.VISIBLE);
        assertEquals("Croatia, HR_HTRS96_TM", phone.text(R.id.TextBlock23));
        assertEquals("1", phone.text(R.id.TextBox20));
        assertEquals("456000.5", phone.text(R.id.TextBox21));
        assertEquals("5071000.25", phone.text(R.id.TextBox22));
        assertEquals("Field-2", phone.text(R.id.TextBox31));
        assertEquals("1-2", phone.text(R.id.TextBox51));
        // hypot(150, 10) ≈ 150.33 m, the grid distance of the first side.
        assertEquals(String.format(Locale.ROOT, "%.2f m", Math.hypot(150, 10)), phone.text(R.id.TextBox52));
        // 44 km west of the central meridian the scale is 0.9999 + 0.000024
        assertArea(area(en) / (1.000024 * 1.000024 * 0.9999 * 0.9999), phone.text(R.id.TextBox61), 0.0005);
        // After a download, Download is shown again and the server-name box is hidden.
        assertEquals(View.VISIBLE, phone.view(R.id.button41).getVisibility());
        assertEquals(View.INVISIBLE, phone.view(R.id.TextBox71).getVisibility());
        assertEquals("HR_HTRS96_TM!456000.5;5071000.25!456150.5;5071010.25!456140.5;5071090.25!455990.5;5071080.25!",
                new String(Files.readAllBytes(parcelFile("Field-2").toPath()), StandardCharsets.UTF_8));
        // The downloaded parcel is saved under its server name and becomes the selected entry in
        // the local list.
        assertEquals("Field-2", ((Spinner) phone.view(R.id.SpinnerParcel11)).getSelectedItem());
    }

    @Test
    public void downloadWithNothingOnTheServerSaysSo() throws Exception {
        Phone phone = tableLoggedIn();
        phone.click(R.id.button41);
        // An empty server answer appears in the red error line instead of a list.
        phone.waitFor("the answer", () -> phone.view(R.id.TextErrorMsgTable).getVisibility() == View.VISIBLE);
        assertEquals(MainActivity.trNoParcelCoordinatesOnWebServer[0], phone.text(R.id.TextErrorMsgTable));
        assertEquals(View.INVISIBLE, phone.view(R.id.button73).getVisibility());
        // Download is there again for when the server has a parcel
        assertEquals(View.VISIBLE, phone.view(R.id.button41).getVisibility());
        // A file placed afterwards downloads on the same page without a new login.
        serverParcel("Field-1", "EU_WGS84!15.98;45.81!15.9818;45.8103!15.9815;45.8114!");
        download(phone);
        assertEquals("Field-1", phone.text(R.id.TextBox31));
    }

    @Test
    public void openingThePageAgainLeavesNoTimerRunning() throws Exception {
        Phone phone = tableLoggedIn();
        // Menu, Correction, then the Table again: from there Back and Correction's Table button reopen it
        phone.click(R.id.button7);
        phone.click(R.id.buttonMenu2);
        phone.click(R.id.button2);
        // Timer threads are counted after the first reopen. Each further reopen must then end the
        // previous page's timer rather than add one.
        long timers = Phone.timerThreads();
        for (int i = 0; i < 3; i++) {
            phone.back();
            assertTrue(phone.page() instanceof CorrectionPage);
            phone.click(R.id.button2);
        }
        assertTrue(phone.page() instanceof TablePage);
        assertTrue(Phone.timerThreads() <= timers);
    }

    @Test
    public void withoutLoginEditingAndFilesAreRefused() throws Exception {
        // Phone.start skips the login that tableLoggedIn performs, and buttonMenu1 reaches the
        // Table page from the menu.
        Phone phone = Phone.start();
        phone.click(R.id.buttonMenu1);
        assertTrue(phone.page() instanceof TablePage);
        add(phone, "15.98", "45.81");
        assertError(phone, MainActivity.trPleaseLogin[0]);
        assertEquals(0, MainActivity.pcNumberOfPoints);
        // Open, Save, Delete and Download each refuse with the same message, even with a name
        // typed in.
        for (int button : new int[]{R.id.button13, R.id.button31, R.id.button32, R.id.button41}) {
            phone.type(R.id.TextBox31, "Plot-7");
            phone.click(button);
            assertError(phone, MainActivity.trPleaseLogin[0]);
        }
        // The refused Download leaves its button visible.
        assertEquals(View.VISIBLE, phone.view(R.id.button41).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** A new account on the web server, the app started, logged in, Continue pressed: the Table page. */
    private Phone tableLoggedIn() throws Exception {
        Phone phone = web.loggedIn("20991231");
        // Continue leads from the login page to the Table page, which is asserted before the phone
        // is returned.
        phone.click(R.id.buttonLoginContinue);
        assertTrue(phone.page() instanceof TablePage);
        return phone;
    }

    private static void addAll(Phone phone, double[][] lonLat) {
        for (double[] p : lonLat) {
            // p[0] + "" types Double.toString of each coordinate, so 15.98 is typed as "15.98",
            // matching the strings used in the other tests.
            add(phone, p[0] + "", p[1] + "");
        }
    }

    /** The point typed into the two coordinate boxes and Add pressed. */
    private static void add(Phone phone, String c1, String c2) {
        phone.type(R.id.TextBox21, c1);
        phone.type(R.id.TextBox22, c2);
        // button24 is Add, which inserts the point after the current one.
        phone.click(R.id.button24);
    }

    /** The red error line shows the text. */
    private static void assertError(Phone phone, String text) {
        // Both visibility and text are checked, so leftover text in a hidden error line does not
        // pass.
        assertEquals(View.VISIBLE, phone.view(R.id.TextErrorMsgTable).getVisibility());
        assertEquals(text, phone.text(R.id.TextErrorMsgTable));
    }

    /** Point i (1-based) is the current point and point i-1 the previous one, as typed. */
    private static void assertPoint(Phone phone, int i, String[][] points) {
        assertEquals(i + "", phone.text(R.id.TextBox20));
        assertEquals(points[i - 1][0], phone.text(R.id.TextBox21));
        assertEquals(points[i - 1][1], phone.text(R.id.TextBox22));
        // Point 1 has no previous point, so all three previous-point boxes must be empty for it.
        assertEquals(i > 1 ? (i - 1) + "" : "", phone.text(R.id.TextBoxx20));
        assertEquals(i > 1 ? points[i - 2][0] : "", phone.text(R.id.TextBoxx21));
        assertEquals(i > 1 ? points[i - 2][1] : "", phone.text(R.id.TextBoxx22));
    }

    /** The parcel file in the app's internal folder. */
    private static File parcelFile(String name) {
        // Same folder and .txt suffix that several tests above write into directly.
        return new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "GpsParcela"), name + ".txt");
    }

    /** A parcel file the server prepared for this account. */
    private void serverParcel(String name, String text) throws Exception {
        // Files go under the rule's data folder in parcels/, inside a folder named by
        // LocalWeb.EMAIL, so they belong to the logged-in account.
        Path file = web.data.resolve("parcels").resolve(LocalWeb.EMAIL).resolve(name + ".txt");
        // createDirectories succeeds when the folders already exist, so a second parcel can be
        // added in the same test.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Download pressed, the list awaited, the first file selected, the points awaited. */
    private static void download(Phone phone) {
        phone.click(R.id.button41);
        // The fetch button turns visible once the list is shown, with its first entry already
        // selected.
        phone.waitFor("the server's parcel list", () -> phone.view(R.id.button73).getVisibility() == View.VISIBLE);
        phone.click(R.id.button73);
        phone.waitFor("the downloaded parcel", () -> phone.view(R.id.button73).getVisibility() != View.VISIBLE);
    }

    /** Lon/lat points in metres about their mean, with the ellipsoid's meridian and prime-vertical radii. */
    private static double[][] plane(double[][] lonLat) {
        // The mean lon/lat becomes the origin, which keeps every offset small so the flat
        // approximation holds.
        double lon0 = 0, lat0 = 0;
        for (double[] p : lonLat) {
            lon0 += p[0] / lonLat.length;
            lat0 += p[1] / lonLat.length;
        }
        // w = 1 − e² sin²φ at the mean latitude; at 45.81° sin²φ ≈ 0.514 and w ≈ 0.99656.
        double s = Math.sin(Math.toRadians(lat0)), w = 1 - E2 * s * s;
        // M = a(1−e²)/w^1.5 is the meridian radius and N = a/√w the prime-vertical radius. At
        // 45.81° M ≈ 6.368e6 m and N ≈ 6.389e6 m, so one degree is about 111.1 km north and 77.7
        // km east.
        double m = A * (1 - E2) / Math.pow(w, 1.5), n = A / Math.sqrt(w);
        double[][] xy = new double[lonLat.length][];
        for (int i = 0; i < lonLat.length; i++) {
            // x is east, N cos φ0 times the longitude offset in radians; y is north, M times the
            // latitude offset. PLOT's first side, 0.0018° east and 0.0003° north, comes out near
            // 139.9 m by 33.3 m.
            xy[i] = new double[]{n * Math.cos(Math.toRadians(lat0)) * Math.toRadians(lonLat[i][0] - lon0),
                    m * Math.toRadians(lonLat[i][1] - lat0)};
        }
        return xy;
    }

    /** Shoelace area of a plane polygon. */
    private static double area(double[][] xy) {
        // Summing the cross product over each edge, with the last edge closing to the first point,
        // gives twice the signed area.
        double twice = 0;
        for (int i = 0; i < xy.length; i++) {
            double[] p = xy[i], q = xy[(i + 1) % xy.length];
            twice += p[0] * q[1] - q[0] * p[1];
        }
        // abs gives the same result for clockwise and counter-clockwise point order.
        return Math.abs(twice) / 2;
    }

    /** The area box "<n> m2" within the relative tolerance of the expected area. */
    private static void assertArea(double expected, String shown, double tolerance) {
        assertTrue(shown, shown.endsWith(" m2"));
        // Strips the three-character " m2" suffix and parses the rest as the number.
        double area = Double.parseDouble(shown.substring(0, shown.length() - 3));
        // The allowed difference is expected × tolerance, so 0.0005 on 6750 m² allows about 3.4
        // m².
        assertEquals(shown, expected, area, expected * tolerance);
    }

    /** Length "x.xx m" within 0.015 % (the app's plane has the scale 0.9999) and bearing "x.x °" of a line. */
    private static void assertLine(double[] from, double[] to, String length, String bearing) {
        double dx = to[0] - from[0], dy = to[1] - from[1];
        double expected = Math.hypot(dx, dy);
        assertTrue(length, length.endsWith(" m"));
        // The allowance is the 0.015 % scale part plus 0.005 for rounding to two decimals, so a
        // 130 m side may differ by about 0.025 m.
        assertEquals(length, expected, Double.parseDouble(length.substring(0, length.length() - 2)),
                expected * 1.5e-4 + 0.005);
        assertTrue(bearing, bearing.endsWith(" \u00B0"));
        // atan2(dx, dy) measures from north towards east. Adding 360 and taking the remainder maps
        // negative angles into 0–360, so dx = −100, dy = −20 gives 258.69°.
        double degrees = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        // 0.06° covers the one-decimal rounding of the shown bearing, at most 0.05°, with a little
        // to spare.
        assertEquals(bearing, degrees, Double.parseDouble(bearing.substring(0, bearing.length() - 2)), 0.06);
    }
}
