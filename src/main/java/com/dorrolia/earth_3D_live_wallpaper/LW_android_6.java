package com.dorrolia.earth_3D_live_wallpaper;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The live wallpaper service: libGDX's Android backend runs LW_Starter_6 on the wallpaper's
 * surface.
 */
public class LW_android_6 extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Earth_6 hands touches to its CameraInputController when the Touch setting is on.
		config.getTouchEventsForLiveWallpaper = true;
		initialize(new LW_Starter_6(), config);
	}
}
