/*
 * Stand-in for the device's EGL driver (tests and the start only): one display, one context and
 * one config that answers RGB565 with a 16-bit depth buffer, as libGDX's Android backend asks.
 */
package standin;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL;

public final class StandInEGL {

	public static final EGLConfig CONFIG = new EGLConfig() {
	};

	private static final EGLDisplay DISPLAY = new EGLDisplay() {
	};

	private static final EGLContext CONTEXT = new EGLContext() {
		@Override
		public GL getGL() {
			return null;
		}
	};

	private StandInEGL() {
	}

	public static EGL create() {
		return (EGL) Proxy.newProxyInstance(StandInEGL.class.getClassLoader(), new Class<?>[] { EGL10.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					// Whatever attributes are asked for, this answers one config. A real driver
					// filters configs by the attribute list.
					case "eglChooseConfig":
					case "eglGetConfigs":
						EGLConfig[] configs = (EGLConfig[]) args[args.length - 3];
						if (configs != null && configs.length > 0)
							configs[0] = CONFIG;
						((int[]) args[args.length - 1])[0] = 1;
						return true;
					case "eglGetConfigAttrib":
						((int[]) args[3])[0] = attribute((Integer) args[2]);
						return true;
					case "eglGetDisplay":
					case "eglGetCurrentDisplay":
						return DISPLAY;
					case "eglGetCurrentContext":
					case "eglCreateContext":
						return CONTEXT;
					case "eglGetError":
						return EGL10.EGL_SUCCESS;
					case "toString":
						return "StandInEGL";
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						// Every other boolean call, such as eglMakeCurrent or eglSwapBuffers,
						// reports success. Every call that returns an object, surfaces included,
						// gives null.
						return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
					}
				});
	}

	private static int attribute(int name) {
		switch (name) {
		case EGL10.EGL_RED_SIZE:
		case EGL10.EGL_BLUE_SIZE:
			return 5;
		case EGL10.EGL_GREEN_SIZE:
			return 6;
		case EGL10.EGL_DEPTH_SIZE:
			return 16;
		default:
			return 0;
		}
	}
}
