package com.welrovan.ilauncher.new_.data;

/**
 * Plain mutable holder for three strings; every field starts null.
 */
public class WallpaperImage {
	public String url;
	public String smallUrl;
	public String imageId;
}
