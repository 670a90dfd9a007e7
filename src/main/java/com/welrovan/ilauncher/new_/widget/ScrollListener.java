/*
 * An interface for receiving a vertical scroll position as scrollY.
 */
package com.welrovan.ilauncher.new_.widget;

public interface ScrollListener {
	void onScroll(int scrollY);
}
