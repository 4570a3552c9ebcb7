package com.dranolia.cherryx.business.core.util;

import android.graphics.BitmapFactory;

/**
 * Checks that downloaded bytes are an image before they are cached.
 */
public class ImageUtil {

	/**
	 * Whether the bytes decode as a bitmap (bounds only, nothing is allocated).
	 */
	public static boolean isValidPic(byte[] data) {
		if (data == null || data.length == 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return options.outWidth > 0 && options.outHeight > 0;
	}

	/**
	 * Whether the bytes start with the signature of an image file (jpg, png, gif, bmp, webp).
	 */
	public static boolean GetFileSuffix(byte[] data) {
		if (data == null || data.length < 4) {
			return false;
		}
		int b0 = data[0] & 0xFF, b1 = data[1] & 0xFF, b2 = data[2] & 0xFF, b3 = data[3] & 0xFF;
		if (b0 == 0xFF && b1 == 0xD8 && b2 == 0xFF) { // jpg
			return true;
		}
		if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') { // png
			return true;
		}
		if (b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8') { // gif
			return true;
		}
		if (b0 == 'B' && b1 == 'M') { // bmp
			return true;
		}
		return data.length >= 12 && b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F'
				&& data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P'; // webp
	}
}
