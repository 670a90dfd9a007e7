/*
 * Checks the update prompt. With the installed version code lowered to 15, UpdateChecker is
 * expected to treat the stub server's version as newer and show a dialog naming 1.6. Its positive
 * button should then open a link on the stub server. The server is started inside the test and
 * stopped after it.
 */
package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.UpdateChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    StubServer server;

    @After
    public void stop() {
        TestServer.stop(server);
    }

    @Test
    public void olderVersionGetsDialog() throws Exception {
        server = TestServer.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Edits the package info Robolectric holds for this app, so the check reads version code
        // 15.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 15;
        UpdateChecker.getInstance().checkUpgrade(activity, null);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.6"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posts before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith(server.getBaseUrl()));
    }
}
