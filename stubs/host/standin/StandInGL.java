/*
 * Stand-in for the OpenGL ES driver (tests and the start only). libGDX's own code calls it as
 * GL20 (and the backend as GL10): it hands out new handles for shaders, programs, textures,
 * buffers and framebuffers, reports every shader compiled and program linked, answers the version
 * and limits that libGDX asks for, draws nothing, and counts the calls of each frame so that a
 * run can tell what it was asked to draw.
 */
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

public final class StandInGL {

	private final AtomicInteger handles = new AtomicInteger();
	private Map<String, Integer> calls = new TreeMap<>();
	private final List<Map<String, Integer>> frames = Collections.synchronizedList(new ArrayList<>());

	public final GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, this::answer);
	public final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this::answer);

	/** The calls of each finished frame, by name, in order. */
	public List<Map<String, Integer>> frames() {
		return frames;
	}

	synchronized void endFrame() {
		frames.add(calls);
		calls = new TreeMap<>();
	}

	private synchronized Object answer(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		calls.merge(name, 1, Integer::sum);
		switch (name) {
		case "glCreateShader":
		case "glCreateProgram":
		case "glGenTexture":
		case "glGenBuffer":
		case "glGenFramebuffer":
		case "glGenRenderbuffer":
			return handles.incrementAndGet();
		case "glGetShaderiv":
		case "glGetProgramiv":
			int status = (Integer) args[1];
			put(args[2], status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS
					|| status == GL20.GL_VALIDATE_STATUS ? 1 : 0);
			return null;
		case "glGetIntegerv":
			int limit = (Integer) args[0];
			put(args[1], limit == GL20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : limit == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
			return null;
		case "glGetString":
			return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : (Integer) args[0] == GL20.GL_EXTENSIONS ? "" : "stand-in";
		case "glGetShaderInfoLog":
		case "glGetProgramInfoLog":
			return "";
		case "glCheckFramebufferStatus":
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		case "toString":
			return "StandInGL";
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		default:
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return Boolean.FALSE;
			if (type == int.class)
				return 0;
			return type == float.class ? (Object) 0f : null;
		}
	}

	private static void put(Object buffer, int value) {
		((IntBuffer) buffer).put(((IntBuffer) buffer).position(), value);
	}
}
