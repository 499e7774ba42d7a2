/*
 * Stand-in for Google Mobile Ads' native express ad view (an ad service, not rebuilt here). No ad
 * server answers here, so a loaded request stays loading and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

	private boolean loading;

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		loading = true;
	}

	public boolean isLoading() {
		return loading;
	}
}
