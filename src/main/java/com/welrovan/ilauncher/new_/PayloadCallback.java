/*
 * Single-method listener interface through which a Payload is handed to onPayload.
 */
package com.welrovan.ilauncher.new_;

public interface PayloadCallback {
    void onPayload(Payload payload);
}
