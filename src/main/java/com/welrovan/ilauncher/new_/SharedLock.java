/*
 * Holds a single private static object, created once when the class loads.
 */
package com.welrovan.ilauncher.new_;

public class SharedLock
{
	private static final Object lock = new Object();
}
