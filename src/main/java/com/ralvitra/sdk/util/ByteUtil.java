/*
 * Decodes LAN packet bytes as UTF-8; malformed sequences become replacement characters rather than
 * an exception.
 */
package com.ralvitra.sdk.util;

import java.nio.charset.Charset;

/**
 * Byte conversions of the LAN packets.
 */
public class ByteUtil {

	/**
	 * The bytes as UTF-8 text.
	 */
	public static String bytesToString(byte[] bytes) {
		return new String(bytes, Charset.forName("UTF-8"));
	}
}
