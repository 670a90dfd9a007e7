/*
 * Listener receiving one key and value string pair per onPair call.
 */
package com.welrovan.ilauncher.new_;

public interface StringPairCallback {
    void onPair(String key, String value);
}
