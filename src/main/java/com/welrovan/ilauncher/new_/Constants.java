/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.welrovan.ilauncher.new_;

public final class Constants {
}
