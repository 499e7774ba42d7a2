package com.dorrolia.earth_3D_live_wallpaper;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import standin.ShadowGLSurfaceView;

/**
 * Starts LW_android_6 as Android starts a live wallpaper: the service, its engine, the surface
 * and visibility; frames are then drawn through the backend's own renderer.
 */
final class LiveWallpaperHost {

	final WallpaperService.Engine engine;
	final ShadowGLSurfaceView gl;

	LiveWallpaperHost(int width, int height) throws Exception {
		LW_android_6 service = Robolectric.setupService(LW_android_6.class);
		engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGB_565, width, height);
		// The system marks the engine visible before it reports visibility to it.
		Field reported = WallpaperService.Engine.class.getDeclaredField("mReportedVisible");
		reported.setAccessible(true);
		reported.setBoolean(engine, true);
		engine.onVisibilityChanged(true);
		gl = Shadow.extract(((AndroidGraphics) Gdx.graphics).getView());
		gl.awaitIdle();
	}

	/** Draws count frames and answers what each asked of the GL stand-in. */
	List<Map<String, Integer>> frames(int count) throws Exception {
		for (int i = 0; i < count; i++)
			Gdx.graphics.requestRendering();
		gl.awaitIdle();
		List<Map<String, Integer>> all = gl.getGL().frames();
		return all.subList(all.size() - count, all.size());
	}
}
