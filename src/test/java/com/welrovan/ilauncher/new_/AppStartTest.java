package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.LauncherConfig;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AppStartTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void startMakesFoldersGridDefaultsAndFetchesAdSource() throws Exception {
        LaucherApplication app = LaucherApplication.getInstance();
        for (String dir : new String[]{StoragePaths.getAppDataPath(), StoragePaths.getCachePath(), StoragePaths.getImagePath(),
                StoragePaths.getThemePath(), StoragePaths.getTempPath(), StoragePaths.getFilePath()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // 760 / 360 is taller than 19:10.
        assertEquals(6, LauncherConfig.defaultPageRows);
        assertEquals(4, LauncherConfig.defaultPageColumns);
        assertEquals(4, LauncherConfig.defaultDockColumns);
        TestServer.await(() -> PrefUtils.getString(app, "AdSource", null) != null);
        assertEquals("Inmobi", PrefUtils.getString(app, "AdSource", null));
    }
}
