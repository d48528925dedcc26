package com.velvevio.gpsparcela;

import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.nio.file.Path;

/** For each test: the local web server on a free port, its data in a new folder, and a new app process using it. */
class LocalWeb extends TemporaryFolder {
    static final String EMAIL = "ana@example.com";
    static final String PASSWORD = "Secret1";
    /** The server's base URL, the app's web folder setting. */
    String url;
    /** The server's data folder. */
    Path data;

    @Override
    protected void before() throws Throwable {
        super.before();
        data = getRoot().toPath();
        url = Phone.webServer(data);
        Phone.newProcess(url);
    }

    /** The app started with an account on the server (end date given, not bound yet), logged in. */
    Phone loggedIn(String endDate) throws IOException {
        if (!"ok".equals(Phone.account(url, EMAIL, PASSWORD, endDate, "111111-111111"))) {
            throw new AssertionError("account not created");
        }
        Phone phone = Phone.start();
        phone.login(EMAIL, PASSWORD);
        return phone;
    }
}
