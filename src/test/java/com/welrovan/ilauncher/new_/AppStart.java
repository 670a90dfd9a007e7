package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: the HOME intent starts the app's Launcher under Robolectric against the stub server (not part of the test run). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        Launcher launcher = LauncherTest.start().get();
        System.out.println("Started " + launcher.getComponentName().flattenToShortString() + " (apps loaded: " + launcher.isLoaded
                + ") against " + server.getBaseUrl());
        server.stop();
    }
}
