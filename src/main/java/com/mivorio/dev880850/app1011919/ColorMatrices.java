/*
 * Builds an image ColorMatrix from flag bits: 1 dims, 2 maps into a light band, 4 removes
 * saturation, 8 overlays a foreground colour. Steps are chained with postConcat in this order:
 * saturation first, then dim or light band, then the overlay. Dim wins when bits 1 and 2 are both
 * set, so flags 7 give grayscale then dim.
 */
package com.mivorio.dev880850.app1011919;

import android.graphics.Color;
import android.graphics.ColorMatrix;

public final class ColorMatrices
{
	public static ColorMatrix buildFilterMatrix(int filterFlags, int foregroundColor)
	{
		boolean dim = (filterFlags & 1) != 0;
		boolean highContrast = (filterFlags & 2) != 0;
		boolean grayScale = (filterFlags & 4) != 0;
		boolean coloured = (filterFlags & 8) != 0;
		
		ColorMatrix colorMatrix = new ColorMatrix();
		if (grayScale)
		{
			colorMatrix.setSaturation(0.0f);
		}
		if (dim)
		{
			colorMatrix.postConcat(ColorMatrices.dimMatrix());
		}
		else if (highContrast)
		{
			colorMatrix.postConcat(ColorMatrices.tintMatrix());
		}

		if (coloured && foregroundColor != 0)
		{
			colorMatrix.postConcat(ColorMatrices.colorOverlayMatrix(foregroundColor));
		}
		
		return colorMatrix;
	}

	public static boolean hasTintFlag(int filterFlags)
	{
		return (filterFlags & 8) != 0;
	}

	private static ColorMatrix dimMatrix()
	{
		ColorMatrix matrix = new ColorMatrix();
		matrix.setScale(0.6f, 0.6f, 0.6f, 1.0f);
		return  matrix;
	}

	/**
	 * Each colour channel v becomes 0.4v + 153, so 0 maps to 153 and 255 stays 255; alpha is
	 * unchanged.
	 */
	private static ColorMatrix tintMatrix()
	{
		float r = 0.4f;
		return new ColorMatrix(new float[]
			{
				r, 0, 0, 0, 153,
				0, r, 0, 0, 153,
				0, 0, r, 0, 153,
				0, 0, 0, 1, 0.0f
			});
	}

	/**
	 * Scales the channels by one minus the tint's Rec. 709 luminance, then adds the tint scaled by
	 * one minus half that factor. A black tint gives scale 1 and offset 0, which leaves the image
	 * unchanged; a white tint gives scale 0 and offset 255, which turns every pixel white.
	 */
	private static ColorMatrix colorOverlayMatrix(int tint)
	{
		float r = Color.red(tint);
		float g = Color.green(tint);
		float b = Color.blue(tint);
		float a = Color.alpha(tint);
		
		float rsf = 0.2126f;
		float gsf = 0.7152f;
		float bsf = 0.0722f;
		float hue = r / 255.0f * rsf + g / 255.0f * gsf + b / 255.0f * bsf;

		hue = 1.0f - hue;
		
		float h2 = hue;
		hue = hue * 0.5f;
		hue = 1.0f - hue;
		
		return new ColorMatrix(new float[]
			{
				h2, 0, 0, 0, r * hue,
				0, h2, 0, 0, g * hue,
				0, 0, h2, 0, b * hue,
				0, 0, 0, 1, 0
			});
	}

}
