package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheMenuPage() {
        Phone.newProcess(null);
        Phone phone = Phone.start();
        assertTrue(phone.page() instanceof MenuPage);
        assertEquals("Gps Parcela", phone.text(R.id.TextBlockMenu0));
        assertEquals(MainActivity.trLandParcelData[0], phone.text(R.id.TextBlockMenu1));
        assertEquals(MainActivity.trWaitForGps[0], phone.text(R.id.TextBlockData));
    }
}
