package com.velvevio.gpsparcela;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.LocalWebServer;

/**
 * Runs the app in Robolectric as a phone would: the launcher starts MainActivity, the user grants
 * the permissions, the system creates and binds the services MainActivity starts, and the GPS
 * gives fixes through the location manager.
 */
final class Phone {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private Phone(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the local web server on a free port; returns its base URL. */
    static String webServer(Path dataFolder) throws IOException {
        return "http://127.0.0.1:" + new LocalWebServer(0, dataFolder).start();
    }

    /** Creates an account on the web server as the app does (pcinsertaccount.php); returns the answer. */
    static String account(String webFolder, String email, String password, String endDate, String offer)
            throws IOException {
        URL url = new URL(webFolder + "/pcinsertaccount.php?pcaccounttable=pcaccount&pcaccountpassword=" + password
                + "&pccompanyname=Land+Office&pccompanyaddress=Main+Street+1-EN&pcemail=" + email
                + "&pccreatedate=20250101&pcstartdate=20250101&pcenddate=" + endDate + "&pcoffernumber=" + offer);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            return in.readLine();
        }
    }

    /** From the menu: the login page, e-mail and password typed, "Login" pressed, the answer awaited. */
    void login(String email, String password) {
        click(R.id.button1);
        type(R.id.TextBoxLogin1, email);
        type(R.id.TextBoxLogin2, password);
        click(R.id.buttonLogin);
        waitFor("the login answer", () -> !(page() instanceof LoginPage)
                || view(R.id.buttonLoginContinue).getVisibility() == View.VISIBLE
                || view(R.id.TextErrorMsgLogin).getVisibility() == View.VISIBLE);
    }

    /** A fresh process: MainActivity's statics start from pcInitialize again. */
    static void newProcess(String webFolder) {
        pcInitialize.processStateSet = false;
        Application app = RuntimeEnvironment.getApplication();
        if (webFolder != null) {
            app.getSharedPreferences(MainActivity.PREF_FILE, Context.MODE_PRIVATE).edit()
                    .putString(pcInitialize.WEB_FOLDER_KEY, webFolder).commit();
        }
    }

    /** Launches the app, answers the permission dialog with "allow" and starts the services. */
    static Phone start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Phone phone = new Phone(Robolectric.buildActivity(MainActivity.class).setup());
        // What the system does for the services that MainActivity starts and binds below.
        bindable(app, pcLocationService.class, Robolectric.buildService(pcLocationService.class).create().get()
                .onBind(null));
        bindable(app, pcConnectedDeviceService.class, Robolectric.buildService(pcConnectedDeviceService.class)
                .create().get().onBind(null));
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED};
        phone.activity.onRequestPermissionsResult(1, PERMISSIONS, granted);
        phone.idle();
        if (phone.activity.gpsService == null || phone.activity.btService == null) {
            throw new AssertionError("MainActivity did not bind its services");
        }
        return phone;
    }

    private static void bindable(Application app, Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    /** The GPS reports a fix, a second after the one before. */
    static void fix(double latitude, double longitude, float accuracy, float speed) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the pages' timers run (they post to the main thread) until the condition holds. */
    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Each address the app connects to, as a proxy on the way would see it. */
    static List<String> addressesSeenByAProxy() {
        List<String> addresses = new CopyOnWriteArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                addresses.add(uri.toString());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return addresses;
    }

    /** The java.util.Timer threads still alive once cancelled ones have had a moment to end. */
    static long timerThreads() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().equals("java.util.TimerThread") && thread.isAlive())
                .count();
    }

    Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    <T extends View> T view(int id) {
        return page().requireView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The user presses Back. */
    void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }
}
