/*
 * Renders text as a QR code bitmap: ZXing encodes it into a bit matrix, and each module is copied
 * into an ARGB pixel array that fills the bitmap.
 */
package com.ralvitra.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR code images (ZXing).
 */
public class QrCodeUtil {

	private static final int SIZE = 400;

	/**
	 * A black-on-white QR code of the text, SIZE pixels square.
	 */
	public static Bitmap createQrCode(String text) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: pixel (x, y) sits at y * width + x, the layout that setPixels
				// expects with stride width. For example, at width 400 the pixel (3, 2) goes to
				// index 803.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
