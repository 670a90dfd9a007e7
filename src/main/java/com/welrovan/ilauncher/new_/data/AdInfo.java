/*
 * Holds one native ad as filled in by InmobiAdHelper.parseAds. The text and icon fields come from
 * the decoded pubContent, and sizes are kept as the strings that were read. Each event key gets
 * one tracking URL, except key 8, which fills up to three fields. Optional fields that are absent
 * stay null, and parseAds never assigns rating.
 */
package com.welrovan.ilauncher.new_.data;

public class AdInfo {
	public String title;
	public String description;
	public String landingUrl;
	public String cta;
	public double rating;
	public String iconWidth;
	public String iconHeight;
	public String iconUrl;
	public String iconAspectRatio;
	public String screenshotsWidth;
	public String screenshotsHeight;
	public String screenshotsUrl;
	public String screenshotsAspectRatio;
	public String landingPage;
	public String beaconUrl;
	public String eventUrl1;
	public String eventUrl8_1;
	public String eventUrl8_2;
	public String eventUrl8_3;
	public String eventUrl18;
	public String eventUrl120;	
	@Override
	public String toString() {
		// The labels follow the JSON and snake_case naming rather than the field names.
		return "InMobiAd [title=" + title + ", description=" + description
				+ ", landingURL=" + landingUrl + ", cta=" + cta + ", rating="
				+ rating + ", icon_width=" + iconWidth + ", icon_height="
				+ iconHeight + ", icon_url=" + iconUrl + ", icon_aspectRatio="
				+ iconAspectRatio + ", screenshots_width=" + screenshotsWidth
				+ ", screenshots_height=" + screenshotsHeight
				+ ", screenshots_url=" + screenshotsUrl
				+ ", screenshots_aspectRatio=" + screenshotsAspectRatio
				+ ", landingPage=" + landingPage + ", beaconUrl=" + beaconUrl
				+ ", url_ET_1=" + eventUrl1
				+ ", url_ET_8_1=" + eventUrl8_1
				+ ", url_ET_8_2=" + eventUrl8_2
				+ ", url_ET_8_3=" + eventUrl8_3
				+ ", url_ET_18=" + eventUrl18				
				+ ", url_ET_120=" + eventUrl120 + "]";
	}	
}
