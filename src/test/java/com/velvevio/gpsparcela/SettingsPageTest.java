/*
 * Covers the settings page: choosing and saving a CRS, licence transfer, account deletion, the
 * server check-in on opening, the subscribe and geoportal buttons, and timer cleanup. Most tests
 * log in through the LocalWeb rule with an end date that is either far off or already past, open
 * settings with button6, and compare texts with MainActivity's translated strings at index 0. The
 * server side is checked by reading and editing accounts.tsv in the rule's data folder, and the
 * app side by reading Scoordinates.bin in the app's files directory. account, changeAccount and
 * savedCrs parse those tab-separated and length-prefixed records.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @Rule
    public LocalWeb web = new LocalWeb();


    @Test
    public void chosenCrsIsSavedAndComesBackAfterARestart() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button6);
        Spinner spinner = phone.view(R.id.SpinnerCrs111);
        // last is the final spinner position; crsSequence[0] maps a position to an index into the
        // crs arrays, and each item's label is country, id and EPSG code joined by ", ".
        int last = MainActivity.crsCurrentNumber - 1;
        int crs = MainActivity.crsSequence[0][last];
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(MainActivity.crsCountry[0][crs] + ", " + MainActivity.crsId[crs] + ", "
                + MainActivity.crsEPSGcode[crs], spinner.getItemAtPosition(last));
        // buttonSettings111 moves the selection to the last position and makes its mapped index
        // current.
        phone.click(R.id.buttonSettings111);
        assertEquals(crs, MainActivity.crsIndex);
        assertEquals(last, spinner.getSelectedItemPosition());

        // The selection listener runs on the idled looper; position 5 maps to the crs with this
        // id, which the saved record and the restart show is index 1.
        spinner.setSelection(5);
        phone.idle();
        assertEquals("HR_HTRS96_TM", MainActivity.crsId[MainActivity.crsIndex]);
        // buttonSettings113 saves; savedCrs reads the two-digit index back out of the SB file.
        phone.click(R.id.buttonSettings113);
        assertEquals(1, savedCrs());

        // A restart of the activity (as on rotation) reads the SB file again; so does a new process.
        phone.controller.recreate();
        // recreate builds a new activity instance, so views are looked up on it rather than
        // through Phone, whose activity field still holds the old one.
        MainActivity activity = phone.controller.get();
        phone.idle();
        activity.findViewById(R.id.button6).performClick();
        phone.idle();
        assertEquals(5, ((Spinner) activity.findViewById(R.id.SpinnerCrs111)).getSelectedItemPosition());
        // newProcess clears processStateSet so MainActivity's statics start over; start must then
        // read index 1 back from the SB file.
        Phone.newProcess(web.url);
        Phone.start();
        assertEquals(1, MainActivity.crsIndex);
    }

    @Test
    public void unregisteredUserChoosesCrsButNothingIsSavedAndAccountJobsAreRefused() {
        Phone phone = Phone.start();
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings112);
        phone.click(R.id.buttonSettings113);
        // Without an account, buttonSettings112 and buttonSettings113 still change crsIndex, but
        // no SB file is written.
        assertEquals(MainActivity.crsSequence[0][1], MainActivity.crsIndex);
        assertFalse(sbFile().exists());

        phone.click(R.id.buttonSettings2);
        // Transfer without an account shows no-account plus please-login and disables the buttons
        // until the message clears, hence the waits before each next click.
        assertEquals(MainActivity.trNoAccount[0] + ". " + MainActivity.trPleaseLogin[0],
                phone.text(R.id.TextErrorMsgSettings));
        assertFalse(phone.view(R.id.buttonSettings1).isEnabled());
        phone.waitFor("the buttons again", () -> phone.view(R.id.buttonSettings3).isEnabled());
        phone.click(R.id.buttonSettings3);
        assertEquals(MainActivity.trNoAccount[0], phone.text(R.id.TextErrorMsgSettings));
        phone.waitFor("the buttons again", () -> phone.view(R.id.buttonSettings1).isEnabled());
        // The subscription button keeps the user on settings with the same message instead of
        // opening the subscribe page.
        phone.click(R.id.buttonSettings1);
        assertTrue(phone.page() instanceof SettingsPage);
        assertEquals(MainActivity.trNoAccount[0] + ". " + MainActivity.trPleaseLogin[0],
                phone.text(R.id.TextErrorMsgSettings));
    }

    @Test
    public void licenceTransferSetsTheServerOfferFree() throws Exception {
        Phone phone = web.loggedIn("20991231");
        // Column 7 of the server record is the offer; a successful transfer sets it to
        // "111111-111111".
        assertFalse(account()[7].equals("111111-111111"));
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings2);
        phone.waitFor("the transfer answer", () -> phone.view(R.id.TextErrorMsgSettings).getVisibility() == View.VISIBLE);
        assertEquals(MainActivity.trLicenseDeactivated[0], phone.text(R.id.TextErrorMsgSettings));
        assertEquals(MainActivity.trLicenseDeactivated[0] + "\n" + MainActivity.trLicenseCanBeReactivated[0] + "\n"
                + MainActivity.trLicenseIsBound[0], phone.text(R.id.TextBlockSettings2));
        assertEquals("111111-111111", account()[7]);
    }

    @Test
    public void licenceTransferIsRefusedAfterTheSubscriptionEnded() throws Exception {
        // With an ended subscription the transfer is refused at once with please-login, and the
        // server's offer is unchanged.
        Phone phone = web.loggedIn("20240131");
        String offer = account()[7];
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings2);
        assertEquals(MainActivity.trPleaseLogin[0], phone.text(R.id.TextErrorMsgSettings));
        assertEquals(offer, account()[7]);
    }

    @Test
    public void accountDeletionIsRefusedWhileTheSubscriptionRuns() throws Exception {
        Phone phone = web.loggedIn("20991231");
        String offer = account()[7];
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings3);
        // No confirmation dialog appears; the message ends with the end date written
        // day/month/year.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.trAlreadySubscribed[0] + "31/12/2099", phone.text(R.id.TextErrorMsgSettings));
        assertEquals(offer, account()[7]);
    }

    @Test
    public void accountDeletionIsRequestedAfterTheSubscriptionEnded() throws Exception {
        Phone phone = web.loggedIn("20240131");
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MainActivity.trDoYouRealyWantToDeleteAccount[0], shadowOf(dialog).getMessage().toString());
        // The positive button of the latest dialog sends the deletion request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.waitFor("the deletion answer",
                () -> phone.text(R.id.TextBlockSettings2).equals(MainActivity.trRequestToDeleteWasSent[0]));
        assertEquals(MainActivity.trRequestToDeleteWasSent[0], phone.text(R.id.TextErrorMsgSettings));
        // After the answer the server offer becomes "999999-999999", deletions.tsv lists the
        // e-mail, the app's offer becomes "888888-888888" and the SB file stores it behind its
        // length, 13 written as "013".
        assertEquals("999999-999999", account()[7]);
        assertTrue(Files.readString(web.data.resolve("deletions.tsv")).contains(LocalWeb.EMAIL));
        assertEquals("888888-888888", MainActivity.myoffernumber);
        assertTrue(read(sbFile()).contains("013888888-888888"));
    }

    @Test
    public void openingRefreshesTheAccountFromTheServer() throws Exception {
        Phone phone = web.loggedIn("20991231");
        // Acts as the operator before opening: column 2 name, 3 address, 6 end date; opening
        // fetches all three, the end date is also reformatted day/month/year, and the message
        // block stays empty on success.
        changeAccount(2, "Field Office", 3, "Harbour 2", 6, "21000131");
        phone.click(R.id.button6);
        phone.waitFor("the check-in", () -> "Field Office".equals(MainActivity.myname));
        assertEquals("Harbour 2", MainActivity.myaddress);
        assertEquals("21000131", MainActivity.myenddate);
        assertEquals("31/01/2100", MainActivity.myFormatEnddate);
        assertEquals("", phone.text(R.id.TextBlockMsgSettings));
    }

    @Test
    public void checkInWithAPasswordChangedOnTheServerShowsCheckInternet() throws Exception {
        Phone phone = web.loggedIn("20991231");
        // Column 1 is the password; after the change the check-in fails with check-internet and
        // the old name is kept.
        changeAccount(1, "Other22");
        phone.click(R.id.button6);
        phone.waitFor("the check-in failure",
                () -> phone.text(R.id.TextBlockMsgSettings).equals(MainActivity.trCheckInternet[0]));
        assertEquals("Land Office", MainActivity.myname);
    }

    @Test
    public void theCheckInKeepsThePasswordOutOfTheAddress() throws Exception {
        Phone phone = web.loggedIn("20991231");
        List<String> addresses = Phone.addressesSeenByAProxy();
        phone.click(R.id.button6);
        // Waits until the check-in URI has been recorded, so the password check below covers that
        // request.
        phone.waitFor("the check-in", () -> addresses.stream().anyMatch(a -> a.contains("/pccheckaccountall.php")));
        assertTrue(addresses.toString(), addresses.stream().noneMatch(a -> a.contains(LocalWeb.PASSWORD)));
    }

    @Test
    public void theSettingsPageItsRequestsAndMessagesLeaveNoTimerBehind() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button6);
        // Baseline taken after settings is open; each later count may not exceed it.
        long timers = Phone.timerThreads();
        phone.click(R.id.buttonSettings2);
        phone.waitFor("the buttons again", () -> phone.view(R.id.buttonSettings2).isEnabled());
        assertTrue(Phone.timerThreads() <= timers);
        // Three rounds of leaving and reopening settings, each of which starts a check-in.
        for (int i = 0; i < 3; i++) {
            phone.click(R.id.button7);
            phone.click(R.id.button6);
        }
        assertTrue(Phone.timerThreads() <= timers);
    }

    @Test
    public void subscriptionButtonOpensSubscribePage() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings1);
        assertTrue(phone.page() instanceof SubscribePage);
    }

    @Test
    public void geoportalButtonOpensTheGeoportalList() {
        Phone phone = Phone.start();
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings5);
        // The geoportal button starts a view intent on the guide URI plus the geoportal anchor.
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MainActivity.trGuideNavigateUri[0] + MainActivity.trHashGeoportal, intent.getDataString());
    }

    private Path accounts() {
        return web.data.resolve("accounts.tsv");
    }

    /** The server's record of the account: email, password, name, address, created, start, end, offer. */
    private String[] account() throws Exception {
        for (String line : Files.readAllLines(accounts(), StandardCharsets.UTF_8)) {
            // split with -1 keeps trailing empty fields, so indexes up to 7 stay valid even when
            // the last fields are empty.
            if (line.startsWith(LocalWeb.EMAIL + "\t")) return line.split("\t", -1);
        }
        throw new AssertionError("no account " + LocalWeb.EMAIL);
    }

    /** What the server's operator does: changes fields (column, value, ...) of the account record. */
    private void changeAccount(Object... changes) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(accounts(), StandardCharsets.UTF_8)) {
            String[] a = line.split("\t", -1);
            if (a[0].equals(LocalWeb.EMAIL)) {
                // changes alternate an Integer column and a String value, e.g. (1, "Other22") sets
                // the password; other lines are copied as they are.
                for (int i = 0; i < changes.length; i += 2) a[(Integer) changes[i]] = (String) changes[i + 1];
                line = String.join("\t", a);
            }
            lines.add(line);
        }
        // Rewrites the whole file with the edited record in place.
        Files.write(accounts(), lines, StandardCharsets.UTF_8);
    }

    private static File sbFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Scoordinates.bin");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The CRS index in the SB file: after the e-mail and password records, "002" and two digits. */
    private static int savedCrs() throws Exception {
        // Each record is a three-digit length then its text, so a 16-character e-mail is written
        // "016" and then the e-mail; "002" then announces a two-character record.
        String prefix = String.format("%03d", LocalWeb.EMAIL.length()) + LocalWeb.EMAIL + String.format("%03d", LocalWeb.PASSWORD.length())
                + LocalWeb.PASSWORD + "002";
        // The first three characters come before the e-mail record and are skipped.
        String record = read(sbFile()).substring(3);
        assertTrue(record, record.startsWith(prefix));
        // The two characters after the prefix are the index, e.g. "01" gives 1.
        return Integer.parseInt(record.substring(prefix.length(), prefix.length() + 2));
    }
}
