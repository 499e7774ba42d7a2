/*
 * Stand-in for the Facebook Audience Network SDK's native ad (an ad service, not rebuilt here),
 * with only the members this app calls. It serves no ad: loading answers onError with NO_FILL,
 * unless a test's own call to serveForTest has given it an ad to answer with.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

	public enum MediaCacheFlag {
		NONE, ALL
	}

	public static class Image {
		private final Bitmap bitmap;

		public Image(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	private static String servedTitle, servedCallToAction;
	private static Image servedCover;

	/** For tests only: the ad that the following loads answer with; a null title serves none. */
	public static void serveForTest(String title, String callToAction, Image cover) {
		servedTitle = title;
		servedCallToAction = callToAction;
		servedCover = cover;
	}

	private AdListener listener;
	private String title, callToAction;
	private Image cover;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loadAd(MediaCacheFlag.ALL);
	}

	public void loadAd(MediaCacheFlag flag) {
		if (listener == null)
			return;
		if (servedTitle == null) {
			listener.onError(this, AdError.NO_FILL);
			return;
		}
		title = servedTitle;
		callToAction = servedCallToAction;
		cover = servedCover;
		listener.onAdLoaded(this);
	}

	public String getAdTitle() {
		return title;
	}

	public String getAdCallToAction() {
		return callToAction;
	}

	public Image getAdCoverImage() {
		return cover;
	}

	public static void downloadAndDisplayImage(Image image, ImageView view) {
		if (image != null)
			view.setImageBitmap(image.bitmap);
	}

	public void registerViewForInteraction(View view, List<View> clickableViews) {
	}
}
