/*
 * Robolectric tests of BackupPage, driven through a logged-in Phone from the LocalWeb rule. Each
 * test opens the page with backupPage, presses buttons, then plays the system picker with answer,
 * which takes the intent the click launched and returns a document Uri. document maps those Uris
 * onto real files under the test's storage folder, so backups and restores read and write files
 * the test can check. parcel writes parcel files into the app's internal folder, where the page
 * lists and restores them. A picker must be launched by a click before answer can consume it.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackupPageTest {
    /**
     * Authority of the system's external storage provider; document ids "primary:Backup/…" stand
     * for files in the storage folder's Backup directory.
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Two different parcel texts, compared byte for byte after backup and restore to show which
     * file landed where.
     */
    private static final String ALPHA = "EU_WGS84!15.1;45.1!15.2;45.1!15.2;45.2!";
    private static final String BETA = "EU_WGS84!16.1;46.1!16.2;46.1!16.2;46.2!16.1;46.2!";

    @Rule
    public LocalWeb web = new LocalWeb();
    private File storage;   // the phone's shared storage ("primary:")

    @Before
    public void setUp() throws Exception {
        storage = web.newFolder("storage");
        // created and document put their files in this Backup directory, so it must exist first.
        new File(storage, "Backup").mkdirs();
    }

    @Test
    public void chooseBackupFolderShowsItsName() throws Exception {
        Phone phone = backupPage(web.loggedIn("20991231"));
        assertEquals(MainActivity.trChooseBackupFolder[0], phone.text(R.id.buttonBackup1));
        phone.click(R.id.buttonBackup1);
        // The page shows the tree's last path segment, "Backup", as the chosen folder.
        answer(phone, Intent.ACTION_OPEN_DOCUMENT_TREE, DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Backup"));
        assertEquals("Backup", phone.text(R.id.TextBoxBackup2));
        assertEquals(MainActivity.trYourBackupFolder[0], phone.text(R.id.TextBlockBackup2));
    }

    @Test
    public void chooseParcelWithSpinnerAndArrows() throws Exception {
        Phone phone = web.loggedIn("20991231");
        parcel("alpha", ALPHA);
        parcel("beta", BETA);
        parcel("gamma", ALPHA);
        MainActivity.isSpinner11SelectionForbidden = false;   // as the Table page leaves it after a pick there
        backupPage(phone);
        Spinner spinner = phone.view(R.id.SpinnerBackup11);
        // Three parcels listed gives the count message ending in "=3".
        assertEquals(MainActivity.trNumberOfParcels[0] + "=3", phone.text(R.id.TextBlockMsgBackup));
        assertEquals("alpha", spinner.getSelectedItem());
        assertFalse("the Backup page left the Table's spinner flag alone", MainActivity.isSpinner11SelectionForbidden);

        spinner.setSelection(1);   // the user picks "beta" from the list
        // setSelection only posts the change; idle runs the selection listener that sets
        // pbBackupFileName.
        phone.idle();
        assertEquals("beta", MainActivity.pbBackupFileName);
        assertEquals(Color.parseColor("#D3D3D3"), ((ColorDrawable) phone.view(R.id.TextBoxBackup11).getBackground()).getColor());
        // From "beta" at index 1, two forward presses go 1→2 ("gamma") then wrap to 0 ("alpha").
        phone.click(R.id.buttonBackup12);
        phone.click(R.id.buttonBackup12);
        assertEquals("alpha", spinner.getSelectedItem());   // past the last, back to the first
        assertEquals("alpha", MainActivity.pbBackupFileName);
        assertEquals("", phone.text(R.id.TextBlockMsgBackup));
        // Back from index 0 wraps to the last index, 2.
        phone.click(R.id.buttonBackup11);
        assertEquals("gamma", spinner.getSelectedItem());   // before the first, on to the last
        assertEquals("gamma", MainActivity.pbBackupFileName);
    }

    @Test
    public void backUpOneParcelAndRestoreIt() throws Exception {
        Phone phone = web.loggedIn("20991231");
        File alpha = parcel("alpha", ALPHA);
        parcel("beta", BETA);
        backupPage(phone);
        chooseFolder(phone);
        phone.click(R.id.buttonBackup3);
        // answer returns the launched intent so its MIME type can be checked; created makes the
        // empty file first, as the save picker does.
        Intent create = answer(phone, Intent.ACTION_CREATE_DOCUMENT, created("alpha.txt"));
        assertEquals("text/plain", create.getType());
        assertEquals("alpha" + MainActivity.trFileWasBackuped[0], phone.text(R.id.TextBlockMsgBackup));
        // The page wrote through the output stream document registered for this Uri.
        assertEquals(ALPHA, read(new File(storage, "Backup/alpha.txt")));

        assertTrue(alpha.delete());   // the parcel is lost on the phone
        phone.click(R.id.buttonBackup2);
        // The message uses the document's name with its extension.
        Intent open = answer(phone, Intent.ACTION_OPEN_DOCUMENT, document("alpha.txt"));
        assertEquals("text/*", open.getType());
        assertEquals("alpha.txt" + MainActivity.trFileWasRestored[0], phone.text(R.id.TextBlockMsgBackup));
        assertEquals(ALPHA, read(alpha));
    }

    @Test
    public void backUpAllAsZipAndRestoreBoth() throws Exception {
        Phone phone = web.loggedIn("20991231");
        File alpha = parcel("alpha", ALPHA);
        File beta = parcel("beta", BETA);
        backupPage(phone);
        chooseFolder(phone);
        phone.click(R.id.buttonBackup5);
        // peek leaves the intent queued, so answer can still take it next.
        String zipName = shadowOf(phone.activity).peekNextStartedActivityForResult().intent
                .getStringExtra(Intent.EXTRA_TITLE);
        // The suggested name is fixed text plus eight digits.
        assertTrue(zipName, zipName.matches("Zipped_Parcela_Files_\\d{8}\\.zip"));
        Intent create = answer(phone, Intent.ACTION_CREATE_DOCUMENT, created(zipName));
        assertEquals("application/zip", create.getType());
        File zip = new File(storage, "Backup/" + zipName);
        Map<String, String> entries = unzip(zip);
        assertEquals(2, entries.size());
        assertEquals(ALPHA, entries.get("alpha.txt"));
        assertEquals(BETA, entries.get("beta.txt"));
        assertFalse("the internal zip is deleted", new File(alpha.getParentFile(), zipName).exists());

        assertTrue(alpha.delete() && beta.delete());
        phone.click(R.id.buttonBackup4);
        Intent open = answer(phone, Intent.ACTION_OPEN_DOCUMENT, document(zipName));
        assertEquals("application/zip", open.getType());
        assertEquals(zipName, phone.text(R.id.TextBlockMsgBackup));
        assertEquals(ALPHA, read(alpha));
        assertEquals(BETA, read(beta));
        assertFalse("the copied-in zip is deleted", new File(alpha.getParentFile(), zipName).exists());
    }

    @Test
    public void backupWithoutFolderAsksForOneFirst() throws Exception {
        Phone phone = web.loggedIn("20991231");
        File alpha = parcel("alpha", ALPHA);
        backupPage(phone);
        int[] buttons = {R.id.buttonBackup1, R.id.buttonBackup2, R.id.buttonBackup3, R.id.buttonBackup4, R.id.buttonBackup5};
        // Thread count before the presses; each error message starts a timer that later re-enables
        // the buttons, and the final check shows none linger.
        long timers = Phone.timerThreads();
        // Both backup buttons, single file and zip, are tried without a chosen folder.
        for (int pressed : new int[]{R.id.buttonBackup3, R.id.buttonBackup5}) {
            phone.click(pressed);
            assertEquals(View.VISIBLE, phone.view(R.id.TextErrorMsgBackup).getVisibility());
            assertEquals(MainActivity.trChooseBackupFolder[0], phone.text(R.id.TextErrorMsgBackup));
            for (int id : buttons) assertFalse(phone.view(id).isEnabled());
            assertNull("no picker opens", shadowOf(phone.activity).getNextStartedActivityForResult());
            // Polls until the timer clears the message and enables the buttons again.
            phone.waitFor("the message to clear", () -> phone.view(R.id.buttonBackup1).isEnabled());
            assertEquals(View.INVISIBLE, phone.view(R.id.TextErrorMsgBackup).getVisibility());
            for (int id : buttons) assertTrue(phone.view(id).isEnabled());
        }
        // Pressing the zip button without a folder left no zip in the parcel folder.
        assertEquals("no zip was made", 0, alpha.getParentFile().list((dir, name) -> name.endsWith(".zip")).length);
        assertTrue("the message timers have ended", Phone.timerThreads() <= timers);
    }

    @Test
    public void zipBackupOfAParcelThatCannotBeReadOffersNoZip() throws Exception {
        Phone phone = web.loggedIn("20991231");
        parcel("alpha", ALPHA);
        File beta = parcel("beta", BETA);
        backupPage(phone);
        chooseFolder(phone);
        assertTrue(beta.delete());   // gone since the page listed it
        phone.click(R.id.buttonBackup5);
        // Reading the deleted parcel fails, and the error stops the flow before any save picker is
        // launched.
        assertEquals("Zipping error", phone.text(R.id.TextBlockMsgBackup));
        assertNull("no save picker opens", shadowOf(phone.activity).getNextStartedActivityForResult());
    }

    @Test
    public void restoreFromTheDownloadsKeepsTheDocumentsName() throws Exception {
        Files.write(new File(storage, "Backup/alpha.txt").toPath(), ALPHA.getBytes(StandardCharsets.UTF_8));
        Phone phone = backupPage(web.loggedIn("20991231"));
        phone.click(R.id.buttonBackup2);
        // The downloads provider names its documents by a number; the name is a column of the document.
        Uri uri = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "1234");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The Uri's last segment is "1234", so a restored "alpha.txt" proves the page took the
        // name from the cursor query.
        resolver.registerInputStreamSupplier(uri, () -> unchecked(() -> new FileInputStream(new File(storage, "Backup/alpha.txt"))));
        // One row whose every column reads "alpha.txt", standing in for the provider's
        // display-name query.
        resolver.setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "alpha.txt";
            }

            @Override
            public void close() {
            }
        });
        answer(phone, Intent.ACTION_OPEN_DOCUMENT, uri);
        assertEquals("alpha.txt" + MainActivity.trFileWasRestored[0], phone.text(R.id.TextBlockMsgBackup));
        File parcels = new File(RuntimeEnvironment.getApplication().getFilesDir(), MainActivity.myInternalFolder);
        assertEquals(ALPHA, read(new File(parcels, "alpha.txt")));
    }

    @Test
    public void restoreOfACutOffZipSaysItFailed() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int second;
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("alpha.txt"));
            out.write(ALPHA.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            // Byte count once the first entry is closed, which is where the second entry begins.
            second = bytes.size();
            out.putNextEntry(new ZipEntry("beta.txt"));
            out.write(BETA.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // the copy broke off in the second parcel
        Files.write(new File(storage, "Backup/cut.zip").toPath(), Arrays.copyOf(bytes.toByteArray(), second + 40));
        Phone phone = backupPage(web.loggedIn("20991231"));
        phone.click(R.id.buttonBackup4);
        answer(phone, Intent.ACTION_OPEN_DOCUMENT, document("cut.zip"));
        // The error text replaces the zip name that a complete restore shows.
        assertEquals("Unzipping error", phone.text(R.id.TextBlockMsgBackup));
    }

    @Test
    public void leavingForTheMapAndComingBackLeavesNoTimerRunning() throws Exception {
        Phone phone = backupPage(web.loggedIn("20991231"));
        long timers = Phone.timerThreads();
        // Three round trips to the map and back; each return rebuilds the Backup page.
        for (int i = 0; i < 3; i++) {
            phone.click(R.id.button4);
            assertTrue(phone.page() instanceof MapsFragment);
            phone.back();
            assertTrue(phone.page() instanceof BackupPage);
        }
        assertTrue(Phone.timerThreads() <= timers);
    }

    @Test
    public void restoreZipSkipsEntriesOutsideTheParcelFolder() throws Exception {
        File zip = new File(storage, "Backup/old.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../outside.txt" would resolve beside the parcel folder; only "gamma.txt" is meant
            // to be written.
            for (String name : new String[]{"../outside.txt", "gamma.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(ALPHA.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        Phone phone = backupPage(web.loggedIn("20991231"));
        phone.click(R.id.buttonBackup4);
        answer(phone, Intent.ACTION_OPEN_DOCUMENT, document("old.zip"));
        File parcels = new File(RuntimeEnvironment.getApplication().getFilesDir(), MainActivity.myInternalFolder);
        assertEquals(ALPHA, read(new File(parcels, "gamma.txt")));
        // Checks the entry's target in the parent of the parcel folder was never created.
        assertFalse(new File(parcels.getParentFile(), "outside.txt").exists());
    }

    /** Menu, then Backup. */
    private static Phone backupPage(Phone phone) {
        phone.click(R.id.button7);
        phone.click(R.id.buttonMenu6);
        assertTrue(phone.page() instanceof BackupPage);
        // Drains every pending started-for-result intent, so answer's next one is the picker's.
        while (shadowOf(phone.activity).getNextStartedActivityForResult() != null) { }   // the permission dialog's
        return phone;
    }

    private void chooseFolder(Phone phone) {
        phone.click(R.id.buttonBackup1);
        answer(phone, Intent.ACTION_OPEN_DOCUMENT_TREE, DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Backup"));
    }

    /** The system picker: the user answers the intent BackupPage launched with the given document. */
    private Intent answer(Phone phone, String action, Uri uri) {
        // getNextStartedActivityForResult removes the intent, so each launch can be answered only
        // once.
        IntentForResult started = shadowOf(phone.activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // RESULT_OK with the Uri as data is what a picker returns on a choice; idle runs the work
        // the page posts on receiving it.
        shadowOf(phone.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        phone.idle();
        return started.intent;
    }

    /** What the create-document picker does on "Save": an empty document of that name in the chosen folder. */
    private Uri created(String name) throws IOException {
        // createNewFile returning true also shows no file of that name existed before.
        assertTrue(new File(storage, "Backup/" + name).createNewFile());
        return document(name);
    }

    /**
     * The content Uri of a document in the chosen folder, as the system's documents provider gives it; the
     * ContentResolver opens it for reading and writing (truncating) on the file in the test's storage folder.
     */
    private Uri document(String name) {
        Uri uri = DocumentsContract.buildDocumentUri(AUTHORITY, "primary:Backup/" + name);
        File file = new File(storage, "Backup/" + name);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerInputStreamSupplier(uri, () -> unchecked(() -> new FileInputStream(file)));
        resolver.registerOutputStreamSupplier(uri, () -> unchecked(() -> new FileOutputStream(file)));
        return uri;
    }

    /**
     * Stream suppliers cannot throw checked exceptions, so opening failures are rethrown
     * unchecked.
     */
    private static <T> T unchecked(Callable<T> open) {
        try {
            return open.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A parcel as the app stores it. */
    private static File parcel(String name, String text) throws IOException {
        // The same folder under getFilesDir that the page lists and restores into.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), MainActivity.myInternalFolder);
        dir.mkdirs();
        File file = new File(dir, name + ".txt");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> unzip(File zip) throws IOException {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads the current entry to its end before moving to the next; a duplicate name
                // would keep the later text.
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
