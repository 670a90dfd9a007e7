package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideTouchTest {
    @Test
    public void guideVisitAndTimeAreCountedAndOkCloses() {
        ActivityController<GuideTouchActivity> controller = Robolectric.buildActivity(GuideTouchActivity.class).setup();
        GuideTouchActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.guide_ok).performClick();
        assertTrue(activity.isFinishing());
        controller.pause();
        assertEquals(1, PrefUtils.getInt(activity, "visits_GuideTouchActivity", 0));
        assertEquals(3, PrefUtils.getInt(activity, "time_GuideTouchActivity", 0));
    }
}
