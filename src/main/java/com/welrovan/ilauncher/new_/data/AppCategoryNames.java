/*
 * Holds only package-name arrays, with no methods or logic. Each category is split over numbered
 * arrays, for example SHOPPING_APPS_1 to SHOPPING_APPS_4, and every array holds exactly four
 * names: 32 arrays and 128 names in all. The fields are static, package-private and not final, so
 * any class in this package can swap an array. Changing an element is seen by every holder of that
 * same array.
 */
package com.welrovan.ilauncher.new_.data;

/**
 * Store package names of popular apps per category, registered by AppCategory.initCategories.
 */
class AppCategoryNames {
	/**
	 * Shopping spans four arrays of four names, sixteen in total. The number suffix only splits a
	 * category into sets; nothing in this class ranks them.
	 */
	static String[] SHOPPING_APPS_1 = {"com.amazon.mShop.android.shopping", "com.ebay.mobile", "com.alibaba.aliexpresshd", "com.walmart.android"};
	static String[] SHOPPING_APPS_2 = {"com.contextlogic.wish", "com.etsy.android", "com.target.ui", "com.zzkko"};
	static String[] SHOPPING_APPS_3 = {"com.taobao.taobao", "com.jingdong.app.mall", "com.flipkart.android", "in.amazon.mShop.android.shopping"};
	static String[] SHOPPING_APPS_4 = {"com.einnovation.temu", "com.mercadolibre", "com.lazada.android", "com.ikea.kompis"};
	/**
	 * Photography also has four sets, sixteen names.
	 */
	static String[] PHOTOGRAPHY_APPS_1 = {"com.instagram.android", "com.adobe.lrmobile", "com.niksoftware.snapseed", "com.vsco.cam"};
	static String[] PHOTOGRAPHY_APPS_2 = {"com.google.android.apps.photos", "com.picsart.studio", "com.adobe.psmobile", "com.cyberlink.youperfect"};
	static String[] PHOTOGRAPHY_APPS_3 = {"com.meitu.meiyancamera", "com.mt.mtxx.mtxx", "com.campmobile.snow", "com.linecorp.b612.android"};
	static String[] PHOTOGRAPHY_APPS_4 = {"com.venticake.retrica", "com.yahoo.mobile.client.android.flickr", "com.canva.editor", "com.google.android.GoogleCamera"};
	/**
	 * Video has four sets as well, sixteen names.
	 */
	static String[] VIDEO_APPS_1 = {"com.netflix.mediaclient", "com.hulu.plus", "com.amazon.avod.thirdpartyclient", "com.disney.disneyplus"};
	static String[] VIDEO_APPS_2 = {"com.mxtech.videoplayer.ad", "org.videolan.vlc", "tv.twitch.android.app", "com.vimeo.android.videoapp"};
	static String[] VIDEO_APPS_3 = {"com.zhiliaoapp.musically", "com.ss.android.ugc.aweme", "com.tencent.qqlive", "com.youku.phone"};
	static String[] VIDEO_APPS_4 = {"tv.pluto.android", "com.wbd.stream", "com.google.android.videos", "com.plexapp.android"};
	/**
	 * Music, books and maps each have three sets, twelve names apiece.
	 */
	static String[] MUSIC_APPS_1 = {"com.spotify.music", "com.pandora.android", "com.soundcloud.android", "deezer.android.app"};
	static String[] MUSIC_APPS_2 = {"com.google.android.apps.youtube.music", "com.amazon.mp3", "com.shazam.android", "com.apple.android.music"};
	static String[] MUSIC_APPS_3 = {"com.tencent.qqmusic", "com.netease.cloudmusic", "com.kugou.android", "com.aspiro.tidal"};
	static String[] BOOKS_APPS_1 = {"com.amazon.kindle", "com.google.android.apps.books", "com.audible.application", "com.goodreads"};
	static String[] BOOKS_APPS_2 = {"com.scribd.app.reader0", "com.kobobooks.android", "wp.wattpad", "com.overdrive.mobile.android.libby"};
	static String[] BOOKS_APPS_3 = {"com.qq.reader", "com.chaozh.iReaderFree", "com.dragon.read", "com.duokan.reader"};
	static String[] MAPS_NAVI_APPS_1 = {"com.waze", "com.here.app.maps", "com.sygic.aura", "net.osmand"};
	static String[] MAPS_NAVI_APPS_2 = {"com.ubercab", "com.autonavi.minimap", "com.baidu.BaiduMap", "me.lyft.android"};
	static String[] MAPS_NAVI_APPS_3 = {"com.citymapper.app.release", "com.tranzmate", "com.mapswithme.maps.pro", "ru.yandex.yandexnavi"};
	/**
	 * News has four sets, sixteen names.
	 */
	static String[] NEWS_APPS_1 = {"com.google.android.apps.magazines", "flipboard.app", "com.cnn.mobile.android.phone", "bbc.mobile.news.ww"};
	static String[] NEWS_APPS_2 = {"com.nytimes.android", "com.foxnews.android", "com.guardian", "com.reddit.frontpage"};
	static String[] NEWS_APPS_3 = {"com.ss.android.article.news", "com.tencent.news", "com.netease.newsreader.activity", "com.sina.news"};
	static String[] NEWS_APPS_4 = {"com.microsoft.amp.apps.bingnews", "com.particlenews.newsbreak", "com.yahoo.mobile.client.android.yahoo", "com.opera.app.news"};
	/**
	 * Sports, health and weather each have two sets, eight names apiece.
	 */
	static String[] SPORTS_APPS_1 = {"com.espn.score_center", "com.bleacherreport.android.teamstream", "com.yahoo.mobile.client.android.sportacular", "de.motain.iliga"};
	static String[] SPORTS_APPS_2 = {"com.fivemobile.thescore", "com.nbaimd.gametime.nba2011", "com.gotv.nflgamecenter.us.lite", "com.sofascore.results"};
	static String[] HEALTH_APPS_1 = {"com.fitbit.FitbitMobile", "com.myfitnesspal.android", "com.strava", "com.google.android.apps.fitness"};
	static String[] HEALTH_APPS_2 = {"com.sec.android.app.shealth", "com.runtastic.android", "com.nike.plusgps", "com.calm.android"};
	static String[] WEATHER_APPS_1 = {"com.weather.Weather", "com.accuweather.android", "com.yahoo.mobile.client.android.weather", "com.wunderground.android.weather"};
	static String[] WEATHER_APPS_2 = {"com.windyty.android", "com.apalon.weatherlive.free", "mobi.infolife.ezweather", "com.droid27.transparentclockweather"};
	/**
	 * This is the only category without a number suffix: a single array of four names.
	 */
	static String[] VPN_APPS = {"com.expressvpn.vpn", "com.nordvpn.android", "hotspotshield.android.vpn", "com.cloudflare.onedotonedotonedotone"};
}
