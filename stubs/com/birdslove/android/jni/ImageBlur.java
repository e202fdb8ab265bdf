package com.birdslove.android.jni;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native blur library, which this machine cannot load: the same blur in Java.
 * Like the native call it blurs the bitmap in place, whether or not the bitmap is mutable
 * (the pixels are written back with copyPixelsFromBuffer in the bitmap's own format).
 */
public class ImageBlur {

	/** Box blur of the given radius, run twice each way. */
	public static void blurBitMap(Bitmap bitmap, int radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < 2; pass++) {
			pixels = blur(pixels, width, height, radius);
			pixels = transpose(blur(transpose(pixels, width, height), height, width, radius), height, width);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, bitmap.getConfig());
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
		blurred.copyPixelsToBuffer(buffer);
		buffer.rewind();
		bitmap.copyPixelsFromBuffer(buffer);
		blurred.recycle();
	}

	/** Averages each pixel with the radius pixels either side of it in its row, per channel. */
	private static int[] blur(int[] in, int width, int height, int radius) {
		int[] out = new int[in.length];
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int i = Math.max(0, x - radius); i <= Math.min(width - 1, x + radius); i++) {
					int p = in[row + i];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[row + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}

	private static int[] transpose(int[] in, int width, int height) {
		int[] out = new int[in.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				out[x * height + y] = in[y * width + x];
			}
		}
		return out;
	}
}
