package jp.evvetix.utils.android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtil {

	/**
	 * Puts the values into buffer (a new direct one when it is null or too small) and returns
	 * it, ready to be read from the start.
	 */
	public static FloatBuffer setupFloatBuffer(FloatBuffer buffer, float[] values) {
		if (buffer == null || buffer.capacity() < values.length) {
			// 4 bytes per float, in native order as GL reads it.
			buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		buffer.clear();
		buffer.put(values);
		// flip limits reading to these values even in a larger reused buffer.
		buffer.flip();
		return buffer;
	}
}
