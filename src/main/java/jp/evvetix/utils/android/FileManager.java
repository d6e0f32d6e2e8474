package jp.evvetix.utils.android;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files from the app's assets; init must run first.
 */
public class FileManager {

	private static Context context;

	public static void init(Context context) {
		FileManager.context = context;
	}

	public static InputStream open(String path) throws IOException {
		// Throws NullPointerException if init has not run.
		return context.getAssets().open(path);
	}
}
