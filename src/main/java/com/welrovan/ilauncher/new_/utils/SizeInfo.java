/*
 * Plain mutable holder that pairs a size, stored as a long, with an integer count.
 */
package com.welrovan.ilauncher.new_.utils;

public class SizeInfo {
	public long size;

	public int count;
}
