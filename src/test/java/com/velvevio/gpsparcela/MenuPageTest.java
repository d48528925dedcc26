/*
 * Tests the menu page: the labels it shows in each ticked language and on the next page, a
 * language kept across a restart for a registered user, and timers left by a refused entry. The
 * last test reads every static String[] field of MainActivity named "tr..." by reflection, once
 * pcInitialize().Buffers() has run. It checks that each array holds twelve non-empty texts and
 * counts the arrays.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class MenuPageTest {
    @Rule
    public LocalWeb web = new LocalWeb();


    /**
     * Checks four menu labels and the login button's tooltip against one index of the translation
     * arrays.
     */
    private static void assertMenuIn(Phone phone, int language) {
        assertEquals(MainActivity.trLandParcelData[language], phone.text(R.id.TextBlockMenu1));
        assertEquals(MainActivity.trPreciseLocating[language], phone.text(R.id.TextBlockMenu2));
        assertEquals(MainActivity.trBackupAndRestore[language], phone.text(R.id.TextBlockMenu6));
        assertEquals(MainActivity.trGnssReceiver[language], phone.text(R.id.TextBlockMenu9));
        assertEquals(MainActivity.trLogin[language], phone.view(R.id.button1).getTooltipText());
    }

    @Test
    public void tickingALanguageRelabelsTheMenuAndTheNextPage() {
        Phone phone = Phone.start();
        // CheckBoxMenu2 selects index 1, and the literal cross-checks that index's text.
        phone.click(R.id.CheckBoxMenu2);
        assertEquals("Flurstücksdaten", phone.text(R.id.TextBlockMenu1));
        assertMenuIn(phone, 1);
        phone.click(R.id.CheckBoxMenu4);
        assertMenuIn(phone, 3);
        // Ticking CheckBoxMenu4, index 3, unticks the language ticked before.
        assertTrue(!((CheckBox) phone.view(R.id.CheckBoxMenu2)).isChecked());
        phone.click(R.id.button1);
        // The login page opened next uses the same index.
        assertEquals(MainActivity.trEmail[3], phone.text(R.id.TextBlockLogin1));
        assertEquals(MainActivity.trSignupInfoNew[3], phone.text(R.id.TextBlockInfoLogin));
    }

    @Test
    public void aRegisteredUsersLanguageComesBackAfterARestart() throws Exception {
        Phone phone = web.loggedIn("20991231");
        phone.click(R.id.button7);
        // CheckBoxMenu12 selects index 11; a new process with the same web folder then starts the
        // app again.
        phone.click(R.id.CheckBoxMenu12);
        Phone.newProcess(web.url);
        Phone restarted = Phone.start();
        assertMenuIn(restarted, 11);
        assertTrue(((CheckBox) restarted.view(R.id.CheckBoxMenu12)).isChecked());
    }

    @Test
    public void aRefusedMenuEntryAndLeavingTheMenuLeaveNoTimerBehind() {
        Phone phone = Phone.start();
        long timers = Phone.timerThreads();
        // Without a login, the Backup entry is refused with trPleaseLogin. The entries are
        // disabled until the message goes, which the wait checks.
        phone.click(R.id.buttonMenu6);
        assertEquals(MainActivity.trPleaseLogin[0], phone.text(R.id.TextErrorMsgMenu));
        phone.waitFor("the menu entries again", () -> phone.view(R.id.buttonMenu6).isEnabled());
        assertTrue(Phone.timerThreads() <= timers);
        // Three trips to the login page and back; a timer left behind would raise the count.
        for (int i = 0; i < 3; i++) {
            phone.click(R.id.button1);
            phone.click(R.id.button7);
        }
        assertTrue(Phone.timerThreads() <= timers);
    }

    @Test
    public void everyTextTheAppShowsIsThereInAllTwelveLanguages() throws Exception {
        // Fills the translation arrays first; fields that are still null are skipped below.
        new pcInitialize().Buffers();
        int arrays = 0;
        for (Field field : MainActivity.class.getFields()) {
            if (field.getName().startsWith("tr") && field.getType() == String[].class
                    && Modifier.isStatic(field.getModifiers()) && field.get(null) != null) {
                String[] texts = (String[]) field.get(null);
                assertEquals(field.getName(), 12, texts.length);
                for (String text : texts) {
                    assertNotNull(field.getName(), text);
                    assertTrue(field.getName(), !text.isEmpty());
                }
                arrays++;
            }
        }
        // Adding or removing a tr array with content changes this count.
        assertEquals(165, arrays);
    }
}
