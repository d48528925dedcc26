/*
 * Checks the subscribe page opened from settings, from a login with an ended subscription, and
 * from the register page without an account. Texts are compared with MainActivity's translated
 * strings and with ShadowToast. For the ended subscription, handlePurchases is fed a purchase
 * signed with a freshly generated key, and the test checks that MainActivity's payment state, the
 * SB file and the server's accounts.tsv all stay as they were. The last test counts Timer threads
 * around the subscribe button's message and repeated reopening of the page.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;

import com.android.billingclient.api.Purchase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubscribePageTest {

    @Rule
    public LocalWeb web = new LocalWeb();


    @Test
    public void openingFromSettingsShowsTheStateAndTheAnnualPlan() throws Exception {
        // A far-off end date keeps the subscription running.
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings1);
        assertTrue(phone.page() instanceof SubscribePage);
        // The state block shows no plan selected and the end date written day/month/year, and the
        // extra block TextBlockSubscribe22 stays invisible.
        assertEquals(MainActivity.trYourSubscription[0] + "\n" + MainActivity.trNoSubscriptionSelected[0] + "\n"
                + MainActivity.trAccountIsValidTill[0] + "31/12/2099", phone.text(R.id.TextBlockSubscribe10));
        assertEquals(MainActivity.trAnnualSubscription[0] + " \n", phone.text(R.id.buttonSubscribe2));
        assertEquals(MainActivity.trSubscriptionInfo[0], phone.text(R.id.TextBlockSubscribe11));
        assertEquals(MainActivity.trSelectPlan[0], phone.text(R.id.TextBlockSubscribe12));
        assertEquals(View.INVISIBLE, phone.view(R.id.TextBlockSubscribe22).getVisibility());
    }

    @Test
    public void endedSubscriptionGetsTheBillingErrorAndNothingIsUnlocked() throws Exception {
        Phone phone = web.loggedIn("20240131");
        phone.click(R.id.button7);
        // After button7, logging in again with an ended subscription lands on the subscribe page,
        // with the was-valid text and the welcome block shown.
        phone.login(LocalWeb.EMAIL, LocalWeb.PASSWORD);
        assertTrue(phone.page() instanceof SubscribePage);
        assertEquals(MainActivity.trYourSubscription[0] + "\n" + MainActivity.trNoSubscriptionSelected[0] + "\n"
                + MainActivity.trAccountWasValidTill[0] + "31/01/2024", phone.text(R.id.TextBlockSubscribe10));
        assertEquals(phone.activity.getString(R.string.welcomeEN2), phone.text(R.id.TextBlockSubscribe22));
        assertEquals(View.VISIBLE, phone.view(R.id.TextBlockSubscribe22).getVisibility());
        // Snapshots taken before any purchase attempt, compared at the end to show nothing was
        // written.
        String sbFile = read(sbFile());
        String accounts = read(web.data.resolve("accounts.tsv").toFile());

        phone.click(R.id.buttonSubscribe2);
        // Under Robolectric no Play billing service is present, so the annual plan button ends in
        // this toast.
        assertEquals("Error Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        // A purchase signed with any key fails the check against the app's key.
        ((SubscribePage) phone.page()).handlePurchases(Collections.singletonList(signedPurchase()));
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        // Lets anything posted by handlePurchases run before checking that nothing was unlocked.
        phone.idle();
        assertFalse(MainActivity.myPaymentDone);
        assertEquals("20240131", MainActivity.myenddate);
        assertEquals(sbFile, read(sbFile()));
        assertEquals(accounts, read(web.data.resolve("accounts.tsv").toFile()));
    }

    @Test
    public void unregisteredUserFromRegisterIsAskedToLogIn() {
        Phone phone = Phone.start();
        phone.click(R.id.button1);
        phone.click(R.id.buttonLoginCreate);
        // The register page's subscribe-now button opens the subscribe page with no account logged
        // in.
        phone.click(R.id.buttonRegisterSubscribeNow);
        assertTrue(phone.page() instanceof SubscribePage);
        phone.click(R.id.buttonSubscribe2);
        assertEquals(MainActivity.trPleaseLogin[0], phone.text(R.id.TextErrorMsgSubscribe));
        // The plan button shows please-login and disables itself, and no toast appears.
        assertFalse(phone.view(R.id.buttonSubscribe2).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runningSubscriptionIsAlreadySubscribed() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings1);
        phone.click(R.id.buttonSubscribe2);
        // A running subscription gets the already-subscribed text in both views, and no toast
        // appears.
        assertEquals(MainActivity.trAlreadySubscribed[0] + "31/12/2099", phone.text(R.id.TextBlockMsgSubscribe));
        assertEquals(MainActivity.trAlreadySubscribed[0] + "31/12/2099", phone.text(R.id.TextErrorMsgSubscribe));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSubscribePageAndItsMessagesLeaveNoTimerBehind() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button6);
        phone.click(R.id.buttonSettings1);
        // Baseline taken with the subscribe page open; each later count may not exceed it.
        long timers = Phone.timerThreads();
        phone.click(R.id.buttonSubscribe2);
        phone.waitFor("the message to clear", () -> phone.view(R.id.buttonSubscribe2).isEnabled());
        assertTrue(Phone.timerThreads() <= timers);
        // Three rounds of going back to settings and reopening the subscribe page.
        for (int i = 0; i < 3; i++) {
            phone.click(R.id.button6);
            phone.click(R.id.buttonSettings1);
        }
        assertTrue(Phone.timerThreads() <= timers);
    }

    /** An annual-plan purchase as Play would deliver it, signed with a key of its own. */
    private static Purchase signedPurchase() throws Exception {
        String json = "{\"orderId\":\"GPA.3301-0001\",\"packageName\":\"com.velvevio.gpsparcela\",\"productId\":"
                + "\"gpsparcela.as1\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"autoRenewing\":true,\"acknowledged\":false}";
        // A new RSA pair on every call, so the signature never comes from the app's key;
        // SHA1withRSA signs the UTF-8 JSON, which is Base64-encoded without line breaks for the
        // Purchase constructor.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    /**
     * The same SB file SettingsPageTest reads, in the app's files directory.
     */
    private static File sbFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Scoordinates.bin");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
