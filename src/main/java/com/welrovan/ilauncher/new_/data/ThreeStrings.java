package com.welrovan.ilauncher.new_.data;

/**
 * Plain mutable holder for three strings; every field starts null.
 */
public class ThreeStrings {
	public String first;
	public String second;
	public String third;
}
