package com.welrovan.ilauncher.new_;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;

import java.util.function.BooleanSupplier;

/** Test helpers. */
public class TestServer {
    /** Starts the stub server on a free port and points the app's server base at it. */
    public static StubServer start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    public static void stop(StubServer server) {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Waits up to 30 s for background work, running what it posts to the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
