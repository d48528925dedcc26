package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String web;

    @Before
    public void setUp() throws Exception {
        web = Phone.webServer(folder.getRoot().toPath());
        Phone.newProcess(web);
    }

    @Test
    public void loginBindsTheLicenceToThisDevice() throws Exception {
        assertEquals("ok", Phone.account(web, "ana@example.com", "Secret1", "20991231", "111111-111111"));
        Phone phone = Phone.start();
        phone.login("ana@example.com", "Secret1");
        assertTrue(phone.text(R.id.TextBlockMsgLogin), phone.text(R.id.TextBlockMsgLogin)
                .startsWith(MainActivity.trLicenseActivated[0] + "\n" + MainActivity.trAccountIsValidTill[0] + "31/12/2099"));
        assertTrue(MainActivity.myPaymentDone);
        assertTrue(MainActivity.myRegistrationDone);
        assertEquals(View.VISIBLE, phone.view(R.id.buttonLoginOrderCoordinates).getVisibility());
    }
}
