/*
 * Starts the shared stub server for this single test and stops it in a finally block. The test
 * asks InmobiAdHelper.fetchAds for one ad with fixed agent, app-id and package values, and
 * requires a non-null, empty list. An empty list shows that the stub answered the ad request and
 * that the answer held no ads.
 */
package com.welrovan.ilauncher.new_.data;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welrovan.ilauncher.new_.TestServer;
import com.welrovan.ilauncher.new_.stub.StubServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InmobiAdHelperTest {

    @Test
    public void adRequestReachesTheAdServerAndComesBackWithNoAds() throws Exception {
        StubServer server = TestServer.start();
        try {
            // null would mean the ad endpoint did not take the request as an ad request
            ArrayList<AdInfo> ads = InmobiAdHelper.fetchAds("test-agent", "app-id", "com.welrovan.ilauncher.new_", 1);
            assertNotNull(ads);
            assertTrue(ads.isEmpty());
        } finally {
            TestServer.stop(server);
        }
    }
}
