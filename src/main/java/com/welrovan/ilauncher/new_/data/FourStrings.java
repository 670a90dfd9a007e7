package com.welrovan.ilauncher.new_.data;

/**
 * Plain mutable holder for four strings; every field starts null.
 */
public class FourStrings {
	public String first;
	public String second;
	public String third;
	public String fourth;
}
