/*
 * Checks that StatisticHelper.buildAdClickUrl puts the target URL, percent-encoded, into a url
 * query parameter on ApiUrls.getAdClickUrl().
 */
package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertTrue;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {
    @Test
    public void adClickGoesToTheApiHost() {
        assertTrue(StatisticHelper.buildAdClickUrl("http://a/b", "p").startsWith(ApiUrls.getAdClickUrl() + "?url=http%3A%2F%2Fa%2Fb"));
    }
}
