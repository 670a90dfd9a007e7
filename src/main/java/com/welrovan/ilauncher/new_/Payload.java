package com.welrovan.ilauncher.new_;

/**
 * Marker type with no methods. Any class can implement it.
 */
public interface Payload {
}
