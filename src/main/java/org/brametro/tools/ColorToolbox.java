package org.brametro.tools;

import java.awt.Color;

/**
 * Color to String conversions.
 */
public class ColorToolbox
{

	/**
	 * @return the color as "#AARRGGBB"
	 */
	public static String code(Color aColor)
	{
		return String.format("#%08X", aColor.getRGB());
	} // code


	/**
	 * Read what code() writes; "#RRGGBB", without alpha, is opaque.
	 */
	public static Color decode(String aCode)
	{
		String hex = aCode.trim().substring(1);
		return new Color((int) Long.parseLong(hex, 16), hex.length() > 6);
	} // decode

}
