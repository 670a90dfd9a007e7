/*
 * Declares a marker interface with no members.
 */
package com.welrovan.ilauncher.new_;

public interface EmptyMarker {
}
