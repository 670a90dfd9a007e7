package com.welrovan.ilauncher.new_.data;

/**
 * Plain mutable holder for four strings; every field starts null.
 */
public class WallpaperCategory {
	public String categoryId;
	public String pictureUrl;
	public String amount;
	public String name;
}
