/*
 * Tests the login page against the local web server that the LocalWeb rule starts for each test,
 * with its accounts and inquiries files in the rule's data folder. Most tests create an account on
 * the server, through web.loggedIn or Phone.account, then start the app and drive it by view ids.
 * Screen texts are compared with MainActivity's translation arrays at index 0. What the server
 * stored is read back from its files. Answers that arrive later are awaited with Phone.waitFor and
 * a condition, and one test counts timer threads before and after.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    @Rule
    public LocalWeb web = new LocalWeb();


    /**
     * Gives the current local date in the same yyyyMMdd form as the fixed end dates passed to the
     * server. The tests that use it expect an account ending today to get the welcomeEN3 dialog
     * and the trTopUpAccount3 refusal.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Clicks, then waits until the error view is visible and holds exactly the given text; an
     * equal text that is still hidden does not count. Success messages such as
     * trEmailInquiryWasSent use the same view, so this serves for them too.
     */
    private static void expectError(Phone phone, int button, String error) {
        phone.click(button);
        phone.waitFor(error, () -> phone.view(R.id.TextErrorMsgLogin).getVisibility() == View.VISIBLE
                && phone.text(R.id.TextErrorMsgLogin).equals(error));
    }

    @Test
    public void loginBindsTheLicenceToThisDevice() throws Exception {
        // loggedIn has already failed the test unless the server answered "ok" to the account
        // creation.
        Phone phone = web.loggedIn("20991231");
        // The message starts with the activation line, a line break, and the valid-till prefix
        // followed directly by the server's yyyyMMdd end date turned into dd/MM/yyyy.
        assertTrue(phone.text(R.id.TextBlockMsgLogin).startsWith(MainActivity.trLicenseActivated[0] + "\n"
                + MainActivity.trAccountIsValidTill[0] + "31/12/2099"));
        assertTrue(MainActivity.myPaymentDone);
        assertEquals(View.VISIBLE, phone.view(R.id.buttonLoginOrderCoordinates).getVisibility());
        // The binding is read back from the server's own accounts file: some tab-separated field
        // must equal the app's offer number.
        String account = Files.readString(web.data.resolve("accounts.tsv"));
        assertTrue(account, account.contains("\t" + MainActivity.myoffernumber));
    }

    @Test
    public void anExpiredAccountGoesToTheSubscribePage() throws Exception {
        // An end date in the past brings the trAccountWasValidTill prefix instead of the
        // valid-till one.
        Phone phone = web.loggedIn("20240131");
        assertTrue(phone.text(R.id.TextBlockMsgLogin).contains(MainActivity.trAccountWasValidTill[0] + "31/01/2024"));
        // button7 leads back to the menu and button1 opens the login page again; the second login
        // is what moves an expired account on to the subscribe page.
        phone.click(R.id.button7);
        phone.click(R.id.button1);
        phone.click(R.id.buttonLogin);
        phone.waitFor("the subscribe page", () -> phone.page() instanceof SubscribePage);
        assertTrue(!MainActivity.myPaymentDone);
    }

    @Test
    public void loginIsRefusedForAnotherDeviceAWrongPasswordAndAMalformedEmail() throws Exception {
        // loggedIn passes the value that LocalWeb describes as not bound yet; this test passes
        // another one, and the login is refused with trLoginEmailUsed.
        Phone.account(web.url, "ana@example.com", "Secret1", "20991231", "250101-120000");
        Phone phone = Phone.start();
        phone.login("ana@example.com", "Secret1");
        assertEquals(MainActivity.trLoginEmailUsed[0], phone.text(R.id.TextErrorMsgLogin));
        // Only the password changes, and the email stays as login typed it. A wrong password gives
        // trLoginNot followed by trCheckInternet, the same text as a binding the server cannot
        // store.
        phone.type(R.id.TextBoxLogin2, "Secret2");
        expectError(phone, R.id.buttonLogin, MainActivity.trLoginNot[0] + MainActivity.trCheckInternet[0]);
        // With '#' in place of '@', the app's email check rejects the address, and the typed
        // address is appended to the message.
        phone.type(R.id.TextBoxLogin1, "ana#example.com");
        expectError(phone, R.id.buttonLogin, MainActivity.trWrongEmailAddress[0] + "ana#example.com");
        // None of the three refused attempts may mark the app as registered.
        assertTrue(!MainActivity.myRegistrationDone);
    }

    @Test
    public void showAndHideThePassword() {
        Phone phone = Phone.start();
        phone.click(R.id.button1);
        EditText password = phone.view(R.id.TextBoxLogin2);
        // A non-null transformation method masks the text. Show sets it to null and reveals the
        // hide button, and hide puts a method back.
        assertTrue(password.getTransformationMethod() != null);
        phone.click(R.id.buttonLoginPasswordShow);
        assertNull(password.getTransformationMethod());
        assertEquals(View.VISIBLE, phone.view(R.id.buttonLoginPasswordHide).getVisibility());
        phone.click(R.id.buttonLoginPasswordHide);
        assertTrue(password.getTransformationMethod() != null);
    }

    @Test
    public void theUserGuideOpensInABrowser() {
        Phone phone = Phone.start();
        phone.click(R.id.button1);
        phone.click(R.id.buttonLoginGuide);
        // Robolectric records started activities instead of running them. The next one must be a
        // VIEW intent for the English guide under the server's base URL, the URL the app uses as
        // its web folder.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(web.url + "/guide/en.html"), intent.getData());
    }

    @Test
    public void theWelcomeDialogOpensOnTheButtonAndByItselfWhenTheSubscriptionEnds() throws Exception {
        // With the account ending today, the welcome button shows the welcomeEN2 text.
        Phone phone = web.loggedIn(today());
        phone.click(R.id.buttonLogin101);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.welcomeEN2),
                shadowOf(dialog).getMessage().toString());
        // If no new dialog opened on re-entry, the latest dialog would still be this one, and the
        // welcomeEN3 check below would fail.
        dialog.dismiss();
        phone.click(R.id.button7);
        phone.click(R.id.button1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.welcomeEN3),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anInquiryIsStoredByTheServer() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.type(R.id.TextBoxLogin101, "Centar");
        phone.type(R.id.TextBoxLogin102, "1234/5");
        expectError(phone, R.id.buttonLoginOrderCoordinates, MainActivity.trEmailInquiryWasSent[0]);
        // Exactly one stored line. It ends with the language code, the region, the CRS id and the
        // two typed fields, tab-separated; earlier fields are not checked.
        List<String> inquiries = Files.readAllLines(web.data.resolve("inquiries.tsv"));
        assertEquals(1, inquiries.size());
        assertTrue(inquiries.get(0), inquiries.get(0).endsWith("\tEN\tEurope\tEU_WGS84\tCentar\t1234/5"));
        // A sent inquiry clears the first field.
        assertEquals("", phone.text(R.id.TextBoxLogin101));
    }

    @Test
    public void aTrialAccountMayNotSendInquiries() throws Exception {
        Phone phone = web.loggedIn(today());
        phone.type(R.id.TextBoxLogin101, "Centar");
        phone.type(R.id.TextBoxLogin102, "1234/5");
        expectError(phone, R.id.buttonLoginOrderCoordinates, MainActivity.trTopUpAccount3[0]);
        // The server never created its inquiries file, so nothing was stored for the trial
        // account.
        assertTrue(!Files.exists(web.data.resolve("inquiries.tsv")));
    }

    @Test
    public void anInquiryTypedWithLineBreaksIsSentWholeAndNoAddressCarriesThePassword() throws Exception {
        Phone.account(web.url, LocalWeb.EMAIL, LocalWeb.PASSWORD, "20991231", "111111-111111");
        // The list is taken before the app starts; the asserts below expect it to hold the request
        // addresses from the login and the inquiry.
        List<String> addresses = Phone.addressesSeenByAProxy();
        Phone phone = Phone.start();
        phone.login(LocalWeb.EMAIL, LocalWeb.PASSWORD);
        // Trailing line breaks typed into both fields must not break the tab-separated line: the
        // stored line still ends with the two values, without the breaks.
        phone.type(R.id.TextBoxLogin101, "Centar\n");
        phone.type(R.id.TextBoxLogin102, "1234/5\n");
        expectError(phone, R.id.buttonLoginOrderCoordinates, MainActivity.trEmailInquiryWasSent[0]);
        String inquiry = Files.readAllLines(web.data.resolve("inquiries.tsv")).get(0);
        assertTrue(inquiry, inquiry.endsWith("\tCentar\t1234/5"));
        assertTrue(addresses.toString(), addresses.stream().anyMatch(a -> a.contains("/pccheckaccountall.php")));
        // Login must reach pccheckaccountall.php, yet no requested address may contain the
        // password text.
        assertTrue(addresses.toString(), addresses.stream().noneMatch(a -> a.contains(LocalWeb.PASSWORD)));
    }

    @Test
    public void aBindingTheServerCannotStoreIsShownAsAFailedLogin() throws Exception {
        // The account is created before the folder below exists, so the creation itself can still
        // be stored.
        Phone.account(web.url, LocalWeb.EMAIL, LocalWeb.PASSWORD, "20991231", "111111-111111");
        // The server can read its accounts but no longer store them: its temporary file is taken by a folder.
        Files.createDirectory(web.data.resolve("accounts.tsv.tmp"));
        Phone phone = Phone.start();
        phone.login(LocalWeb.EMAIL, LocalWeb.PASSWORD);
        // The failed store shows as an ordinary failed login: the continue button stays hidden and
        // the login button stays available.
        assertEquals(MainActivity.trLoginNot[0] + MainActivity.trCheckInternet[0], phone.text(R.id.TextErrorMsgLogin));
        assertEquals(View.INVISIBLE, phone.view(R.id.buttonLoginContinue).getVisibility());
        assertEquals(View.VISIBLE, phone.view(R.id.buttonLogin).getVisibility());
    }

    @Test
    public void leavingTheLoginPageWhileAnExpiredAccountLogsInKeepsThePageTheUserWentTo() throws Exception {
        Phone phone = web.loggedIn("20240131");
        phone.click(R.id.button7);
        phone.click(R.id.button1);
        // The view is taken before the click, so the test can still read it after the page is
        // left. Its enabled state is taken as the sign that the server's answer came in.
        View login = phone.view(R.id.buttonLogin);
        phone.click(R.id.buttonLogin);
        phone.back();
        phone.waitFor("the login answer", login::isEnabled);
        // The late answer for the expired account must not pull the user from the menu to the
        // subscribe page.
        assertTrue(phone.page() instanceof MenuPage);
    }

    @Test
    public void loggingInSendingAnInquiryAndLeavingThePageLeaveNoTimerBehind() throws Exception {
        Phone.account(web.url, LocalWeb.EMAIL, LocalWeb.PASSWORD, "20991231", "111111-111111");
        Phone phone = Phone.start();
        phone.click(R.id.button1);
        // Counted after the login page is open, so timers the page keeps while shown are part of
        // the baseline.
        long timers = Phone.timerThreads();
        phone.login(LocalWeb.EMAIL, LocalWeb.PASSWORD);
        phone.type(R.id.TextBoxLogin101, "Centar");
        phone.type(R.id.TextBoxLogin102, "1234/5");
        expectError(phone, R.id.buttonLoginOrderCoordinates, MainActivity.trEmailInquiryWasSent[0]);
        // The message hides itself later; waiting for that lets its timer end before the count.
        phone.waitFor("the message to clear", () -> phone.view(R.id.TextErrorMsgLogin).getVisibility() == View.INVISIBLE);
        assertTrue(Phone.timerThreads() <= timers);
        // Three more visits to the menu and back: a timer left behind by any visit would raise the
        // count.
        for (int i = 0; i < 3; i++) {
            phone.click(R.id.button7);
            phone.click(R.id.button1);
        }
        assertTrue(Phone.timerThreads() <= timers);
    }
}
