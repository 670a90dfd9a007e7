/*
 * Single-method listener interface; implementers handle whatever Event object onEvent receives.
 */
package com.welrovan.ilauncher.new_;

public interface EventCallback {
    void onEvent(Event event);
}
