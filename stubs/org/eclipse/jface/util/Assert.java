/*
 * Stand-in for org.eclipse.jface.util.Assert, which JFace no longer has and GEF 3.2 still calls.
 * In Eclipse it lives in a fragment of org.eclipse.jface so that GEF's bundle sees it.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static boolean isLegal(boolean expression) {
		return isLegal(expression, "");
	}

	public static boolean isLegal(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
		return expression;
	}

	public static void isNotNull(Object object) {
		isNotNull(object, "");
	}

	public static void isNotNull(Object object, String message) {
		isTrue(object != null, "null argument: " + message);
	}

	public static boolean isTrue(boolean expression) {
		return isTrue(expression, "");
	}

	public static boolean isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalStateException("assertion failed: " + message);
		}
		return expression;
	}
}
