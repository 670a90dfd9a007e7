/*
 * Callbacks for destroy, pause and resume; implementers must provide all three.
 */
package com.welrovan.ilauncher.new_;

public interface LifecycleDelegate {
    void onDestroy();

    void onPause();

    void onResume();
}
