/*
 * Single-method listener interface receiving a Result through onResult.
 */
package com.welrovan.ilauncher.new_;

public interface ResultCallback {
    void onResult(Result result);
}
