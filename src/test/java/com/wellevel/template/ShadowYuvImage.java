/*
 * Converts each pixel inside rect from the NV21 luma and chroma planes to RGB with clamped integer
 * math into a BufferedImage sized to rect, then writes it to the stream as JPEG.
 */
package com.wellevel.template;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the device's JPEG encoder, which does nothing under Robolectric: encodes the NV21
 * frame's rectangle to a JPEG with the JDK's ImageIO.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
	@RealObject
	private YuvImage m_image;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
		byte[] nv21 = m_image.getYuvData();
		int width = m_image.getWidth();
		int frameSize = width * m_image.getHeight();
		BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
		for (int y = rect.top; y < rect.bottom; y++) {
			for (int x = rect.left; x < rect.right; x++) {
				int luma = nv21[y * width + x] & 0xFF;
				// Chroma follows the luma plane with one interleaved pair per 2×2 block. With
				// width 4 and height 2, frameSize is 8, so pixel (3,1) uses index 8 + 0*4 + 2 =
				// 10.
				int chroma = frameSize + (y / 2) * width + (x & ~1);
				// NV21 stores V before U, and both are centred on 128.
				int v = (nv21[chroma] & 0xFF) - 128;
				int u = (nv21[chroma + 1] & 0xFF) - 128;
				int r = clamp(luma + 1.402f * v);
				int g = clamp(luma - 0.344f * u - 0.714f * v);
				int b = clamp(luma + 1.772f * u);
				image.setRGB(x - rect.left, y - rect.top, (r << 16) | (g << 8) | b);
			}
		}
		try {
			// ImageIO.write returns false when no JPEG writer is found, and an IOException also
			// gives false.
			return ImageIO.write(image, "jpg", stream);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Rounds first and then bounds the value to 0..255, so 300.4 gives 255 and -3.2 gives 0.
	 */
	private static int clamp(float value) {
		return Math.max(0, Math.min(255, Math.round(value)));
	}
}
