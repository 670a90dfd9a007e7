/*
 * Callback that receives one of UpdateChecker's RESULT_ codes on the background check thread.
 */
package com.welrovan.ilauncher.new_.utils;

public interface UpgradeListener {
    void onResult(int result);
}
