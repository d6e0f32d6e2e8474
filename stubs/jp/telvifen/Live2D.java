/*
 * Stand-in for the rendering engine (the real one can't be had): engine start-up and the last load error.
 */
package jp.telvifen;

public class Live2D {
	public static final int L2D_NO_ERROR = 0;
	/** a model file could not be read */
	public static final int L2D_ERROR_LOAD_MODEL = 1;

	private static int error = L2D_NO_ERROR;

	public static void init() {
		error = L2D_NO_ERROR;
	}

	public static int getError() {
		return error;
	}

	/** set by the stand-in's loader */
	public static void setError(int e) {
		error = e;
	}
}
