/*
 * Listener receiving a Token together with a message string per call.
 */
package com.welrovan.ilauncher.new_;

public interface TokenMessageCallback {
    void onTokenMessage(Token token, String message);
}
