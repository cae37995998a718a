/*
 * Stand-in for the device's OpenGL ES 1.0 driver, which Robolectric lacks: a GL10 that draws
 * nothing, hands out texture names and answers the integer queries, so that the app's renderer
 * runs its frames on the host.
 */
package com.galvotix.host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class FakeGL {

	public static GL10 create() {
		final int[] nextName = { 1 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "glGenTextures":
							int[] names = (int[]) args[1];
							for (int i = 0; i < (Integer) args[0]; i++) {
								names[(Integer) args[2] + i] = nextName[0]++;
							}
							return null;
						case "glGetIntegerv":
							// Only int[] queries are answered: 2 texture units, else 16.
							if (args[1] instanceof int[]) {
								((int[]) args[1])[(Integer) args[2]] = (Integer) args[0] == GL10.GL_MAX_TEXTURE_UNITS ? 2 : 16;
							}
							return null;
						case "toString":
							return "FakeGL";
						case "hashCode":
							return System.identityHashCode(proxy);
						case "equals":
							return proxy == args[0];
						default:
							return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
					}
				});
	}
}
