package com.dorrolia.earth_3D_live_wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that tells its listener each time it has been laid out, so the caller can size other
 * views from its measured height.
 */
public class MisTextView_6 extends TextView {

	public interface OnLayoutListener {
		void onLayouted(TextView view);
	}

	private OnLayoutListener onLayoutListener;

	public MisTextView_6(Context context) {
		super(context);
	}

	public MisTextView_6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MisTextView_6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnLayoutListener(OnLayoutListener listener) {
		onLayoutListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null)
			onLayoutListener.onLayouted(this);
	}
}
