/*
 * Single-method listener receiving a Token through onToken.
 */
package com.welrovan.ilauncher.new_;

public interface TokenCallback {
    void onToken(Token token);
}
