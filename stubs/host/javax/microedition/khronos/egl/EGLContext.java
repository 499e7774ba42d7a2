/*
 * Stand-in for android-all's EGLContext, on the class path of the tests and the start only, ahead
 * of android-all: there is no EGL driver here, so getEGL() answers the EGL stand-in.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

import standin.StandInEGL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = StandInEGL.create();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
