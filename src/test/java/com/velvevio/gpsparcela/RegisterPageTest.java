/*
 * Drives the register page in Robolectric through Phone, with the LocalWeb rule supplying the
 * server whose accounts.tsv the tests read back. Each test reaches the form through registerPage,
 * presses Register, then waits for a page change, an error text or a re-enabled button, because
 * the request and its message timers finish only as Phone idles the main looper. Checks cover what
 * the app shows, what the server stored, which URIs went out through a recording proxy selector,
 * and how many java.util.Timer threads survive.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterPageTest {
    /**
     * web.url is the server's base URL and web.data the folder where it writes accounts.tsv.
     */
    @Rule
    public LocalWeb web = new LocalWeb();


    /** From the menu: Login, "create an account", the four fields typed. */
    private static Phone registerPage(String email, String address) {
        // Only the password is a fixed value, which the proxy test then searches for among the
        // recorded URIs.
        Phone phone = Phone.start();
        phone.click(R.id.button1);
        phone.click(R.id.buttonLoginCreate);
        phone.type(R.id.TextBoxRegister1, email);
        phone.type(R.id.TextBoxRegister2, "Secret1");
        phone.type(R.id.TextBoxRegister3, "Land Office");
        phone.type(R.id.TextBoxRegister4, address);
        return phone;
    }

    @Test
    public void registeringCreatesATrialAccountAndOpensTheSubscribePage() throws Exception {
        Phone phone = registerPage("ana@example.com", "Main Street 1");
        phone.click(R.id.buttonRegister);
        phone.waitFor("the subscribe page", () -> phone.page() instanceof SubscribePage);
        assertTrue(MainActivity.myRegistrationDone);
        // The stored record is tab-separated: e-mail, password, name, the address with "-EN"
        // appended, three copies of the current day as yyyyMMdd, then the app's offer number.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String account = Files.readString(web.data.resolve("accounts.tsv"));
        assertTrue(account, account.startsWith("ana@example.com\tSecret1\tLand Office\tMain Street 1-EN\t"
                + today + "\t" + today + "\t" + today + "\t" + MainActivity.myoffernumber));
    }

    @Test
    public void anExistingAccountIsNotCreatedTwice() throws Exception {
        // Creates the account directly on the server with another password; the last assertion
        // shows that record still holds it, so the refused register overwrote nothing.
        Phone.account(web.url, "ana@example.com", "Other12", "20991231", "111111-111111");
        Phone phone = registerPage("ana@example.com", "Main Street 1");
        phone.click(R.id.buttonRegister);
        phone.waitFor("the answer", () -> phone.view(R.id.TextErrorMsgRegister).getVisibility() == View.VISIBLE);
        // The error text is the e-mail followed by the first language's already-exists string.
        assertEquals("ana@example.com" + MainActivity.trUserAccountAlreadyExists[0], phone.text(R.id.TextErrorMsgRegister));
        assertTrue(Files.readString(web.data.resolve("accounts.tsv")).contains("Other12"));
    }

    @Test
    public void anAddressWithAReservedCharacterIsRefused() {
        Phone phone = registerPage("ana@example.com", "Main Street #1");
        phone.click(R.id.buttonRegister);
        // Read right after the click with no wait, so the '#' is refused before any request; the
        // server never even created accounts.tsv.
        assertEquals(MainActivity.trCompanyAddressMustNotContain[0], phone.text(R.id.TextErrorMsgRegister));
        assertTrue(!Files.exists(web.data.resolve("accounts.tsv")));
    }

    @Test
    public void aLineBreakAfterTheAddressIsDroppedAndNoAddressCarriesThePassword() throws Exception {
        // The selector has to be installed before the app connects; it records every URI the app
        // asks about.
        List<String> addresses = Phone.addressesSeenByAProxy();
        Phone phone = registerPage("ana@example.com", "Main Street 1\n");
        phone.click(R.id.buttonRegister);
        phone.waitFor("the subscribe page", () -> phone.page() instanceof SubscribePage);
        String account = Files.readString(web.data.resolve("accounts.tsv"));
        // The trailing newline does not reach the stored field, which still ends in "-EN", and
        // although the insert request was seen, no URI carries the password.
        assertTrue(account, account.startsWith("ana@example.com\tSecret1\tLand Office\tMain Street 1-EN\t"));
        assertTrue(addresses.toString(), addresses.stream().anyMatch(a -> a.contains("/pcinsertaccount.php")));
        assertTrue(addresses.toString(), addresses.stream().noneMatch(a -> a.contains("Secret1")));
    }

    @Test
    public void noAccountIsCreatedWhenTheEmailCheckFails() {
        // Points the saved web folder at a local port where this test starts no server, so the
        // e-mail check gets no answer.
        Phone.newProcess("http://127.0.0.1:1");
        List<String> addresses = Phone.addressesSeenByAProxy();
        Phone phone = registerPage("ana@example.com", "Main Street 1");
        phone.click(R.id.buttonRegister);
        // A re-enabled Register button marks the end of the attempt; the insert URI must be
        // absent, so a failed check stops creation.
        phone.waitFor("the answer", () -> phone.view(R.id.buttonRegister).isEnabled());
        assertEquals(MainActivity.trCreationNot[0] + MainActivity.trCheckInternet[0], phone.text(R.id.TextBlockMsgRegister));
        assertTrue(addresses.toString(), addresses.stream().anyMatch(a -> a.contains("/pccheckaccountemail.php")));
        assertTrue(addresses.toString(), addresses.stream().noneMatch(a -> a.contains("/pcinsertaccount.php")));
    }

    @Test
    public void leavingTheRegisterPageWhileTheAccountIsCreatedKeepsThePageTheUserWentTo() {
        Phone phone = registerPage("ana@example.com", "Main Street 1");
        phone.click(R.id.buttonRegister);
        // Back is pressed while the request is still out; the extra idle lets whatever the
        // finished request posts run before the page is checked.
        phone.back();
        phone.waitFor("the account", () -> MainActivity.myRegistrationDone);
        phone.idle();
        assertTrue(phone.page() instanceof LoginPage);
    }

    @Test
    public void theRegisterPageItsCheckAndItsMessagesLeaveNoTimerBehind() throws Exception {
        Phone.account(web.url, "ana@example.com", "Other12", "20991231", "111111-111111");
        Phone phone = registerPage("ana@example.com", "Main Street 1");
        // Baseline taken with the page open; later counts may not exceed it.
        long timers = Phone.timerThreads();
        phone.click(R.id.buttonRegister);
        phone.waitFor("the message to clear", () -> phone.view(R.id.buttonRegister).isEnabled());
        assertTrue(Phone.timerThreads() <= timers);
        // Three rounds of leaving through button7 and reopening the form through login; a page
        // that left a timer running would raise the count.
        for (int i = 0; i < 3; i++) {
            phone.click(R.id.button7);
            phone.click(R.id.button1);
            phone.click(R.id.buttonLoginCreate);
        }
        assertTrue(Phone.timerThreads() <= timers);
    }
}
