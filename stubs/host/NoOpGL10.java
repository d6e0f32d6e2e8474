/*
 * Stand-in for the device's OpenGL ES: a GL10 whose every call does nothing (and returns 0/false/null),
 * for driving LAppView's renderer off a GL thread, as the host does under Robolectric.
 */
package host;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class NoOpGL10 {
	private NoOpGL10() {}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					Class<?> t = method.getReturnType();
					// Unlike real GL, glGenTextures fills in no ids here; arrays stay as passed.
					return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
				});
	}
}
