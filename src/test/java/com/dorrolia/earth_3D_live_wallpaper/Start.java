package com.dorrolia.earth_3D_live_wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.ShadowGLSurfaceView;

/**
 * Starts the program under Robolectric as Android does (mvn test -Dtest=Start): the launcher
 * Begini_6, whose screen is saved as target/start/begini_6.png, then the wallpaper LW_android_6,
 * printing what each of its first frames asked the GL stand-in to draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGLSurfaceView.class)
public class Start {

	@Test
	public void start() throws Exception {
		Begini_6 launcher = Robolectric.buildActivity(Begini_6.class).setup().get();
		View screen = launcher.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/start/begini_6.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Begini_6 screen: " + png.getAbsolutePath());

		LiveWallpaperHost wallpaper = new LiveWallpaperHost(1080, 1920);
		int n = 1;
		for (Map<String, Integer> frame : wallpaper.frames(3))
			System.out.println("LW_android_6 frame " + n++ + ": " + frame);
	}
}
