package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.UpdateChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    HttpServer server;

    @After
    public void stop() {
        TestServer.stop(server);
    }

    @Test
    public void latestForCurrentVersionDialogForOlder() throws Exception {
        server = TestServer.start("/api/upgrade", q -> q.contains("version_code=16&")
                ? "{\"data\":{\"is_latest\":true}}"
                : "{\"data\":{\"is_latest\":false,\"version_name\":\"2.0\",\"apk\":\"http://x/a.apk\",\"upgrade_info\":\"Faster\"}}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(16, PrefUtils.getVersionCode(activity));
        int[] result = {0};
        UpdateChecker.getInstance().checkUpgrade(activity, r -> result[0] = r);
        TestServer.await(() -> result[0] != 0);
        assertEquals(UpdateChecker.RESULT_LATEST, result[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 15;
        UpdateChecker.getInstance().checkUpgrade(activity, null);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://x/a.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
