package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.AdManager;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void restoreBase() {
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    static ActivityController<FeedBackActivity> open() throws Exception {
        LaucherApplication app = LaucherApplication.getInstance();
        // the start-up check has cached this device's (empty) list
        TestServer.await(() -> PrefUtils.getString(app, "feedback_content", null) != null);
        return Robolectric.buildActivity(FeedBackActivity.class).setup();
    }

    static void send(FeedBackActivity a, String text) throws Exception {
        int rows = a.items.size();
        a.feedbackInput.setText(text);
        a.submitButton.performClick();
        assertEquals("Sending…", a.submitButton.getText().toString());
        TestServer.await(() -> a.submitButton.getText().toString().equals("Send"));
        assertEquals(rows + 1, a.items.size());
    }

    static String row(FeedBackActivity a, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) a.feedbackList.getChildAt(i).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void replyIsFlaggedAndShownUnderItsQuestion() throws Exception {
        ActivityController<FeedBackActivity> first = open();
        send(first.get(), "Weather is wrong");
        send(first.get(), "Thanks");
        assertEquals("", first.get().feedbackInput.getText().toString());
        first.pause().stop().destroy();
        LaucherApplication app = LaucherApplication.getInstance();
        server.addReply(PrefUtils.getDeviceId(app), 0, "Fixed in 1.6: no null cities");
        AdManager.getInstance().init(app);
        // the flag is set before the list is cached
        TestServer.await(() -> PrefUtils.getInt(app, "feedback_content_rpl_num", 0) == 1);
        assertTrue(AdManager.hasNewFeedback);

        FeedBackActivity a = open().get();
        assertFalse(AdManager.hasNewFeedback);
        TestServer.await(() -> a.items.size() == 3);
        assertEquals("Weather is wrong", row(a, 0));
        assertEquals("Fixed in 1.6: no null cities", row(a, 1));
        assertEquals("Thanks", row(a, 2));
        assertEquals(1, a.adapter.getItemViewType(1));
        assertEquals(0, a.adapter.getItemViewType(2));
    }

    @Test
    public void sentRowReachesTheListOnlyWithItsNotice() throws Exception {
        FeedBackActivity a = open().get();
        send(a, "First");
        a.feedbackInput.setText("Second");
        a.submitButton.performClick();
        for (int i = 0; i < 1200 && !a.handler.hasMessages(0); i++) {
            Thread.sleep(25);
        }
        // until the handler runs, the adapter holds the rows the list was told of
        assertEquals(a.feedbackList.getCount(), a.adapter.getCount());
        TestServer.await(() -> a.items.size() == 2);
        assertEquals("Second", row(a, 1));
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        FeedBackActivity a = open().get();
        a.submitButton.performClick();
        // a send switches the label at once
        assertEquals("Send", a.submitButton.getText().toString());
        send(a, "Only this");
        assertEquals(1, a.items.size());
    }

    @Test
    public void noAnswerShowsToastAndRestoresButton() throws Exception {
        FeedBackActivity a = open().get();
        StubServer gone = TestServer.start();
        gone.stop();
        a.feedbackInput.setText("Hello");
        a.submitButton.performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.no_wifi_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Send", a.submitButton.getText().toString());
        assertEquals(0, a.items.size());
    }
}
