/*
 * Callback that receives the index of the item the user selected.
 */
package com.welrovan.ilauncher.new_;

public interface ItemSelectListener {
	public void select(int index);
}
