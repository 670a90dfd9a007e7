package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the HOME intent starts the app's Launcher under Robolectric against the stub server (not part of the test run). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
        Launcher launcher = LauncherTest.start().get();
        System.out.println("Started " + launcher.getComponentName().flattenToShortString() + " (apps loaded: " + launcher.isLoaded
                + ") against " + server.getBaseUrl());
        server.stop();
    }
}
