/*
 * Holds shared numeric constants, plus a texture-orientation flag that is set once at class load
 * from the running VM's name.
 */
package jp.telvifen;

public class Def
{
	public static final float VALUE_MIN = 0.001F;
	public static final int VALUE_MIN_PRECISION = 3;
	public static final float GOSA = 0.0001F;

	public static final int VERTEX_OFFSET = 0;
	public static final int VERTEX_STEP = 2;
	public static final int PIVOT_TABLE_SIZE = 65;
	public static final int MAX_INTERPOLATION = 5;

	public static final int VERTEX_TYPE = 1;
	public static final int VERTEX_TYPE_OFFSET0_STEP2 = 1;
	public static final int VERTEX_TYPE_OFFSET2_STEP5 = 2;

	static
	{
		// The blank final below is assigned here, before its declaration; Java allows this because
		// assigning a field by its simple name is not a forward read.
		String str = System.getProperty("java.vm.name");

		// The texture V coordinate is not inverted on any VM
		if ("Dalvik".equals(str))
		{
			IS_INVERT_TEXTURE_V = false;
		}
		else
		{
			IS_INVERT_TEXTURE_V = false;
		}
	}

	public static final boolean IS_INVERT_TEXTURE_V;
}
