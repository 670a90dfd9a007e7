/*
 * One forecast day; high and low hold whole Celsius strings.
 */
package com.welrovan.ilauncher.new_.data;

public class ForecastInfo {
	public String day;
	public String date;
	public String text;
	public String high;
	public String low;
	public String code;

	public int iconResId;
}
