/*
 * Stand-in for GLSurfaceView's GL thread (tests and the start only; register it with
 * @Config(shadows = ShadowGLSurfaceView.class)). It keeps the renderer and calls it on one worker
 * thread, with the GL stand-in: onSurfaceCreated and onSurfaceChanged from the surface callbacks,
 * one onDrawFrame for each requestRender(), and queued events in order.
 */
package standin;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Graphics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

	private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "GLThread stand-in");
		thread.setDaemon(true);
		return thread;
	});
	private final StandInGL gl = new StandInGL();
	private GLSurfaceView.Renderer renderer;

	public StandInGL getGL() {
		return gl;
	}

	/** Waits until everything asked of the GL thread so far has run. */
	public void awaitIdle() throws Exception {
		glThread.submit(() -> null).get(30, TimeUnit.SECONDS);
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}

	@Implementation
	protected void onDetachedFromWindow() {
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		glThread.execute(r);
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
		glThread.execute(() -> {
			if (renderer instanceof Graphics)
				((Graphics) renderer).setGL20(gl.gl20);
			renderer.onSurfaceCreated(gl.gl10, StandInEGL.CONFIG);
		});
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		glThread.execute(() -> renderer.onSurfaceChanged(gl.gl10, width, height));
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Implementation
	protected void requestRender() {
		glThread.execute(() -> {
			renderer.onDrawFrame(gl.gl10);
			gl.endFrame();
		});
	}
}
