package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import stubs.GnssReceiverStandIn;
import stubs.LocalNtripCaster;

@RunWith(RobolectricTestRunner.class)
public class GnssreceiverPageTest {
    private static final String EMAIL = "ivo@example.com";
    private static final String PASSWORD = "Secret1";
    private static final String RX1 = "GNSS RTK 1";
    private static final String MAC1 = "00:1A:7D:DA:71:11";
    private static final String RX2 = "GNSS RTK 2";
    private static final String MAC2 = "00:1A:7D:DA:71:12";
    /** An RTCM 3 frame (message 1005, station coordinates), as a caster sends it. */
    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x13, 0x3E, (byte) 0xD7, (byte) 0xD3, 0x02, 0x02,
            (byte) 0x98, 0x0E, (byte) 0xDE, (byte) 0xEF, 0x34, (byte) 0xB4, (byte) 0xBD, 0x62, (byte) 0xAC, 0x09,
            0x41, (byte) 0x98, 0x6F, 0x33, 0x36, 0x0B, (byte) 0x98};

    @Rule
    public LocalWeb web = new LocalWeb();
    private final GnssReceiverStandIn receiver = new GnssReceiverStandIn(RX1, MAC1);
    private LocalNtripCaster caster;

    @Before
    public void setUp() throws Exception {
        Phone.account(web.url, EMAIL, PASSWORD, "20991231", "111111-111111");
        receiver.pair();
    }

    /**
     * The process ends with the test. Its timers are never cancelled and poll the same static
     * flags, so they would serve the next test's commands from this test's service and pages.
     */
    @After
    @SuppressWarnings("deprecation")
    public void endProcess() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        receiver.switchOff();
        if (caster != null) {
            caster.stop();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("java.util.TimerThread")) {
                thread.stop();
            }
        }
    }

    @Test
    public void pairedReceiverIsListedAndSelected() {
        Phone phone = openPage();
        Spinner spinner = phone.view(R.id.SpinnerGnssReceiver1);
        assertEquals(1, spinner.getCount());
        assertEquals(RX1, spinner.getSelectedItem());
        assertEquals(RX1, MainActivity.btDeviceName);
    }

    @Test
    public void discoveryFindsASecondReceiver() {
        GnssReceiverStandIn second = new GnssReceiverStandIn(RX2, MAC2);
        Phone phone = openPage();
        phone.click(R.id.buttonGnssReceiver2);
        assertEquals(MainActivity.trPleaseWait[0], phone.text(R.id.TextBlockMsgGnssReceiver));
        phone.waitFor("the discovery", () -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        second.discoverable();
        Spinner spinner = phone.view(R.id.SpinnerGnssReceiver1);
        phone.waitFor("the second receiver listed", () -> spinner.getCount() == 2);
        assertEquals(RX2, spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        phone.waitFor("the second receiver bonded", () -> RX2.equals(MainActivity.btDeviceName));
        assertEquals(MAC2, MainActivity.btDeviceAddress);
        // A second discovery; the user goes back to the menu and the phone ends the discovery.
        phone.click(R.id.buttonGnssReceiver2);
        phone.waitFor("the second discovery", () -> !MainActivity.btDiscoverDevicesStartCmd);
        phone.click(R.id.button7);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        phone.idle();
        assertTrue(MainActivity.btDiscoveredDevicesDone);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).size());
    }

    /**
     * Two paired receivers; on a later visit the user chooses the second and saves the settings; the
     * app's next start selects it again. A choice calls the spinner's listener once, as on a phone
     * (Robolectric's spinner otherwise calls it once more itself).
     */
    @Test
    public void aReceiverChosenOnALaterVisitIsBondedAndSelectedAtTheNextStart() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        new GnssReceiverStandIn(RX2, MAC2).pair();
        Phone phone = openPage();
        phone.click(R.id.button7);
        phone.click(R.id.button5);
        phone.waitFor("the paired receivers listed again", () -> !MainActivity.btFindPairedDevicesCmd
                && !MainActivity.btPairedDevicesDone);
        ((Spinner) phone.view(R.id.SpinnerGnssReceiver1)).setSelection(1);
        phone.waitFor("the second receiver bonded", () -> RX2.equals(MainActivity.btDeviceName));
        saveCaster(phone, "2101", "user", "pass");
        phone.click(R.id.button7);
        Phone.newProcess(web.url);
        Phone next = openPage(RX2);
        assertEquals(RX2, ((Spinner) next.view(R.id.SpinnerGnssReceiver1)).getSelectedItem());
    }

    @Test
    public void connectShowsTheReceiversPositionAndFix() {
        receiver.accuracy(1.4);
        Phone phone = connect(openPage());
        assertEquals(MainActivity.trConnected[0] + RX1, phone.text(R.id.TextBlockGnssReceiver12));
        assertEquals(Color.BLUE, ((EditText) phone.view(R.id.TextBoxGnssReceiver12)).getCurrentTextColor());
        assertEquals(View.VISIBLE, phone.view(R.id.buttonGnssReceiver3).getVisibility());
        // The receiver moves on and loses its RTK fix: every second's sentences count, not just the first.
        receiver.position(45.8151, 15.9666, 5, 11);
        phone.waitFor("the new position", () -> phone.text(R.id.TextBoxGnssReceiver12)
                .equals("(15.966600;45.815100)[E]{11}"));
        // The position line of every page now comes from the receiver, while the phone's GPS goes on.
        phone.click(R.id.button7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the GPS gives a fix a second
        Phone.fix(45.80, 15.95, 4f, 0f);
        phone.waitFor("the receiver on the menu page", () -> phone.text(R.id.TextBlockData)
                .equals("(15.966600;45.815100)[1.4m]{11}.0m/s GNSS"));
    }

    /** The user has switched Bluetooth off, so no socket to the receiver can be made. */
    @Test
    public void connectingWithBluetoothOffFails() {
        Phone phone = openPage();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        phone.click(R.id.buttonGnssReceiver1);
        phone.waitFor("the failure", () -> phone.text(R.id.TextBlockGnssReceiver12)
                .equals(MainActivity.trCanNotConnect[0] + RX1));
        assertEquals(View.VISIBLE, phone.view(R.id.buttonGnssReceiver1).getVisibility());
    }

    /** The receiver loses its fix: its GGA has no position and its RMC marks the one it still sends void. */
    @Test
    public void aPositionWithoutFixIsNotShown() {
        Phone phone = connect(openPage());
        receiver.position(45.8151, 15.9666, 0, 0);
        phone.waitFor("the lost fix", () -> phone.text(R.id.TextBoxGnssReceiver12).endsWith("[0]{0}"));
        long later = System.currentTimeMillis() + 2500;
        phone.waitFor("two more seconds", () -> System.currentTimeMillis() > later);
        assertEquals("(15.966500;45.815000)[0]{0}", phone.text(R.id.TextBoxGnssReceiver12));
    }

    /** GGA and RMC take 151 bytes, so each packet of 153 ends two bytes into the GST sentence. */
    @Test
    public void aSentenceSplitRightAfterItsStartIsKept() {
        receiver.packets(153);
        receiver.accuracy(1.4);
        Phone phone = connect(openPage());
        phone.waitFor("the receiver's accuracy", () -> phone.text(R.id.TextBlockData).contains("[1.4m]"));
    }

    /** Each time the user goes back to the menu, fewer timer threads run than on this page (the menu starts its own). */
    @Test
    public void leavingThePageEndsItsTimers() {
        Phone phone = openPage();
        for (int visit = 0; visit < 3; visit++) {
            long onThePage = Phone.timerThreads();
            phone.click(R.id.button7);
            assertTrue(Phone.timerThreads() < onThePage);
            phone.click(R.id.button5);
        }
    }

    @Test
    public void disconnectEndsTheLink() {
        Phone phone = connect(openPage());
        phone.click(R.id.buttonGnssReceiver3);
        assertEquals(View.VISIBLE, phone.view(R.id.buttonGnssReceiver1).getVisibility());
        phone.waitFor("disconnected", () -> phone.text(R.id.TextBlockGnssReceiver12)
                .equals(MainActivity.trDisconnected[0]));
        assertEquals("", phone.text(R.id.TextBoxGnssReceiver12));
        assertFalse(MainActivity.btDeviceConnected);
    }

    @Test
    public void casterSettingsAreCheckedSavedAndCleared() throws Exception {
        Phone phone = openPage();
        String saved = "061004user004pass00421010011009127.0.0.1005MOUNT010" + RX1;
        saveCaster(phone, "2101", "user", "pass");
        assertEquals(MainActivity.trSettingsAreSaved[0], phone.text(R.id.TextBlockMsgGnssReceiver));
        assertEquals(saved, gnFile());

        // Opened again, the page shows the saved settings; a port of three digits is refused.
        phone.click(R.id.button7);
        phone.click(R.id.button5);
        assertEquals("2101", phone.text(R.id.TextBoxGnssReceiver2));
        assertTrue(((CheckBox) phone.view(R.id.CheckBoxGnssReceiver1)).isChecked());
        phone.type(R.id.TextBoxGnssReceiver2, "210");
        phone.click(R.id.buttonGnssReceiver13);
        assertEquals(MainActivity.trErrorInField[0] + MainActivity.trPortNumber[0],
                phone.text(R.id.TextBlockMsgGnssReceiver));
        assertEquals(saved, gnFile());
        // An address part of more digits than an int holds is refused too.
        phone.type(R.id.TextBoxGnssReceiver1, "127.0.0.12345678901");
        phone.click(R.id.buttonGnssReceiver13);
        assertEquals(MainActivity.trErrorInField[0] + MainActivity.trIPaddress[0],
                phone.text(R.id.TextBlockMsgGnssReceiver));
        assertEquals(saved, gnFile());
        phone.type(R.id.TextBoxGnssReceiver1, "127.0.0.1");
        // Saved again as shown, the checked "send GGA" stays on.
        phone.type(R.id.TextBoxGnssReceiver2, "2101");
        phone.click(R.id.buttonGnssReceiver13);
        assertEquals(saved, gnFile());

        phone.click(R.id.buttonGnssReceiver14);
        for (int id : new int[] {R.id.TextBoxGnssReceiver1, R.id.TextBoxGnssReceiver2, R.id.TextBoxGnssReceiver3,
                R.id.TextBoxGnssReceiver4, R.id.TextBoxGnssReceiver5}) {
            assertEquals("", phone.text(id));
        }
        assertFalse(((CheckBox) phone.view(R.id.CheckBoxGnssReceiver1)).isChecked());
    }

    @Test
    public void ntripCorrectionsFlowBetweenCasterAndReceiver() throws Exception {
        Phone phone = startNtrip("user", "pass");
        phone.waitFor("RTCM at the receiver", () -> contains(receiver.received(), RTCM)
                && !phone.text(R.id.TextBoxGnssReceiver24).isEmpty() && !caster.ggaSentences().isEmpty());
        assertEquals(MainActivity.trConnected[0] + "127.0.0.1", phone.text(R.id.TextBlockGnssReceiver21));
        assertTrue(phone.text(R.id.TextBoxGnssReceiver23).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(phone.text(R.id.TextBoxGnssReceiver24).matches("\\d\\d:\\d\\d:\\d\\d"));
        List<String> gga = caster.ggaSentences();
        assertTrue(gga.toString(), gga.get(0).matches("\\$GNGGA,\\d{6}\\.\\d\\d,4548\\.90000,N,01557\\.99000,E,4,14,.*"));
        String sent = phone.text(R.id.TextBlockMsgGnssReceiver2);
        assertTrue(sent, sent.startsWith(MainActivity.trReceiverPositionSent[0]) && sent.endsWith(" 45.815000; 15.966500"));
    }

    /** An e-mail address as user name: with the password, more than the 76 base64 characters of one line. */
    @Test
    public void aLongUserNameIsAcceptedByTheCaster() throws Exception {
        Phone phone = startNtrip("surveyor.ivo.horvat@geodetski-zavod-zagreb.example.com", "pass");
        phone.waitFor("connected", () -> phone.text(R.id.TextBlockGnssReceiver21)
                .equals(MainActivity.trConnected[0] + "127.0.0.1"));
    }

    @Test
    public void wrongPasswordIsRefusedByTheCaster() throws Exception {
        Phone phone = startNtrip("user", "wrong");
        String refused = "CORS - " + MainActivity.trDisconnected[0] + ". " + MainActivity.trInvalidUsernameOrPassword[0];
        phone.waitFor("the refusal", () -> phone.text(R.id.TextBlockGnssReceiver21).equals(refused));
        // The refusal stays until the user connects again, past the service's once-a-second check.
        long later = System.currentTimeMillis() + 2500;
        phone.waitFor("two more seconds", () -> System.currentTimeMillis() > later);
        assertEquals(refused, phone.text(R.id.TextBlockGnssReceiver21));
        assertEquals(refused, phone.text(R.id.TextErrorMsgGnssReceiver));
        assertEquals(View.VISIBLE, phone.view(R.id.buttonGnssReceiver21).getVisibility());
        assertTrue(caster.ggaSentences().isEmpty());
    }

    @Test
    public void stopEndsTheCorrections() throws Exception {
        Phone phone = startNtrip("user", "pass");
        phone.waitFor("RTCM at the receiver", () -> contains(receiver.received(), RTCM));
        long running = Phone.timerThreads();
        phone.click(R.id.buttonGnssReceiver22);
        assertEquals(View.VISIBLE, phone.view(R.id.buttonGnssReceiver21).getVisibility());
        phone.waitFor("the corrections stopped", () -> phone.text(R.id.TextBlockGnssReceiver21)
                .equals(MainActivity.trDisconnected[0]));
        assertEquals("", phone.text(R.id.TextBoxGnssReceiver23));
        assertEquals("", phone.text(R.id.TextBoxGnssReceiver24));
        // The NTRIP client's timer ends with the connection.
        assertTrue(Phone.timerThreads() < running);
    }

    /** From the app's start: the phone has a GPS fix, the user logs in and opens the GNSS page; the paired receiver gets selected. */
    private Phone openPage() {
        return openPage(RX1);
    }

    /** As openPage(), with the paired receiver that gets selected. */
    private Phone openPage(String selected) {
        Phone phone = Phone.start();
        Phone.fix(45.80, 15.95, 4f, 0f);
        phone.login(EMAIL, PASSWORD);
        phone.click(R.id.button5);
        phone.waitFor("the paired receiver selected", () -> phone.text(R.id.TextBlockMsgGnssReceiver)
                .equals(MainActivity.trSelectedBluetoothReceiver[0] + ": " + selected) && selected.equals(MainActivity.btDeviceName));
        return phone;
    }

    /** The receiver, switched on at a place with an RTK fix, gets connected. */
    private Phone connect(Phone phone) {
        receiver.position(45.815, 15.9665, 4, 14);
        receiver.switchOn(phone.activity.btService);
        phone.click(R.id.buttonGnssReceiver1);
        phone.waitFor("the receiver's position", () -> phone.text(R.id.TextBoxGnssReceiver12)
                .equals("(15.966500;45.815000)[F]{14}"));
        return phone;
    }

    /** The caster's settings typed with "send GGA" on, and saved. */
    private void saveCaster(Phone phone, String port, String user, String password) {
        phone.type(R.id.TextBoxGnssReceiver1, "127.0.0.1");
        phone.type(R.id.TextBoxGnssReceiver2, port);
        phone.type(R.id.TextBoxGnssReceiver3, "MOUNT");
        phone.type(R.id.TextBoxGnssReceiver4, user);
        phone.type(R.id.TextBoxGnssReceiver5, password);
        if (!((CheckBox) phone.view(R.id.CheckBoxGnssReceiver1)).isChecked()) {
            phone.click(R.id.CheckBoxGnssReceiver1);
        }
        phone.click(R.id.buttonGnssReceiver13);
    }

    /** A caster for this user (password "pass") on this machine, the receiver connected, the caster's settings saved with this user and password, and NTRIP started. */
    private Phone startNtrip(String user, String password) throws Exception {
        Path rtcm = web.newFile("corrections.rtcm").toPath();
        Files.write(rtcm, RTCM);
        caster = new LocalNtripCaster(0, "MOUNT", user, "pass", rtcm);
        int port = caster.start();
        Phone phone = connect(openPage());
        saveCaster(phone, String.valueOf(port), user, password);
        phone.click(R.id.buttonGnssReceiver21);
        return phone;
    }

    private static String gnFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "GNfile.bin");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= bytes.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
