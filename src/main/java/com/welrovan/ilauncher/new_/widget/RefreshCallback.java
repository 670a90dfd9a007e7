/*
 * RefreshTask calls onRefresh from its background thread once the header reaches status 2.
 */
package com.welrovan.ilauncher.new_.widget;

public interface RefreshCallback {
	void onRefresh();
}
