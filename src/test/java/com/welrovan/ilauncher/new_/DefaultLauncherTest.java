package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.service.GuidingService;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.widget.TipOverlay;
import com.welrovan.ilauncher.new_.widget.guidebanner.GuideBannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherTest {
    static final ComponentName CHOOSER = new ComponentName("android", "com.android.internal.app.ResolverActivity");
    static final ComponentName OTHER_HOME = new ComponentName("com.example.home", "com.example.home.Home");

    static void install(ComponentName app) {
        ShadowPackageManager pm = shadowOf(LaucherApplication.getInstance().getPackageManager());
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, home);
    }

    @Test
    public void firstStartOffersToBecomeTheDefaultAndOpensTheHomeChooser() throws Exception {
        StubServer server = TestServer.start();
        ReflectionHelpers.setStaticField(AppLoader.class, "instance", null);
        install(OTHER_HOME);
        install(CHOOSER);
        Launcher launcher = LauncherTest.start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog promo = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && launcher.getString(R.string.set_default_app).equals("" + shadowOf((AlertDialog) d).getMessage())) promo = (AlertDialog) d;
        }
        promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CHOOSER, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        LauncherTest.waitFor("ItemSaveThread");
        server.stop();
    }

    @Test
    public void chooserListsTheHomeAppsAndOnceStartsThePickedOne() throws Exception {
        install(OTHER_HOME);
        ActivityController<ResolverActivity> controller = Robolectric.buildActivity(ResolverActivity.class).setup();
        ResolverActivity chooser = controller.get();
        ListView list = chooser.findViewById(R.id.resolver_list);
        assertEquals(2, list.getCount());
        ImageView icon = list.getChildAt(1).findViewById(android.R.id.icon);
        for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        int other = ((DisplayResolveInfo) list.getItemAtPosition(0)).resolveInfo.activityInfo.packageName.equals(OTHER_HOME.getPackageName()) ? 0 : 1;
        list.performItemClick(list.getChildAt(other), other, other);
        chooser.findViewById(R.id.button_once).performClick();
        assertEquals(OTHER_HOME, shadowOf(chooser).getNextStartedActivity().getComponent());
        assertTrue(chooser.isFinishing());
        assertTrue(TipOverlay.isShowing());
        controller.pause().stop().destroy();
        assertFalse(TipOverlay.isShowing());
    }

    @Test
    public void guideOverTheChooserStaysUntilThisAppBecameTheDefault() {
        install(OTHER_HOME);
        Robolectric.buildActivity(ResolverActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<GuidingService> service = Robolectric.buildService(GuidingService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TipOverlay.isShowing());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(OTHER_HOME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(TipOverlay.isShowing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void guideBannerShowsItsPagesOnceThenGoesStraightToTheLauncher() {
        GuideBannerActivity first = Robolectric.buildActivity(GuideBannerActivity.class).setup().get();
        ViewPager pager = first.findViewById(R.id.guide_banner_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(first.isFinishing());
        pager.setCurrentItem(3);
        View start = first.findViewById(R.id.guide_startbutton);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(Launcher.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        GuideBannerActivity second = Robolectric.buildActivity(GuideBannerActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
