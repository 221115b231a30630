/*
 * Static helpers for hashing, JSON and packet framing. Text and data are hashed with MD5 and
 * HMAC-MD5 into lowercase hex, and JSON objects are built from parallel key and value arrays.
 * buildPacket lays out a 9-byte header followed by data and payload, then appends the 16-byte MD5
 * sign from signPacket over those bytes and the key. buildSimplePacket frames unkeyed search
 * packets with a 5-byte header.
 */
package com.ralvitra.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hashes and encodings of the SDK: MD5 hex of passwords and names, the keyed hash of PINs, the
 * JSON bodies of requests and messages, and the 16-bit numbers of packets.
 */
public class HashUtil {

	private static final String TAG = HashUtil.class.getSimpleName();

	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Each byte becomes the hex digit of its high nibble, then of its low nibble. Masking
			// with 0xF undoes sign extension, so byte 0xAB (-85) gives "ab".
			builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return builder.toString();
	}

	/**
	 * The MD5 of the UTF-8 text as lowercase hex, cut to its first len characters (32 is the whole
	 * hash). A null text gives null.
	 */
	public static String hash(String text, int len) {
		if (text == null) {
			return null;
		}
		try {
			String hex = toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
			// A len above 32 gives the whole hash, and len 8 gives the first 8 hex characters. A
			// negative len makes substring throw.
			return hex.substring(0, Math.min(len, hex.length()));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The local file name of a downloaded file: the MD5 of its name.
	 */
	public static String hashName(String name) {
		return hash(name, 32);
	}

	/**
	 * HMAC-MD5 of data with key, as lowercase hex.
	 */
	public static String encode(byte[] data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			// Any failure, including a null key, is caught below, logged, and gives null.
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			return toHex(mac.doFinal(data));
		} catch (Exception e) {
			Log.e(TAG, "encode: " + e.getMessage());
			return null;
		}
	}

	/**
	 * A JSON object of keys[i]: values[i]; a null value leaves its key out. Null on a value JSON
	 * cannot hold.
	 */
	public static String buildContent(String[] keys, Object[] values) {
		JSONObject json = new JSONObject();
		try {
			// values must have at least keys.length entries; extra values are ignored.
			for (int i = 0; i < keys.length; i++) {
				json.put(keys[i], values[i]);
			}
		} catch (JSONException e) {
			Log.e(TAG, "buildContent: " + e.getMessage());
			return null;
		}
		return json.toString();
	}

	/**
	 * The unsigned big-endian 16-bit number at offset.
	 */
	public static int bytesToInt(byte[] bytes, int offset) {
		// Masking with 0xFF stops sign extension: bytes 01 02 give 258, and FF FF give 65535, not
		// -1.
		return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
	}

	/**
	 * Bytes before the data of a packet: AA BB, type, packet id, data length, payload length.
	 */
	public static final int PACKET_HEADER_LENGTH = 9;

	/**
	 * Bytes of the sign that ends a packet.
	 */
	public static final int PACKET_SIGN_LENGTH = 16;

	/**
	 * A packet: AA BB, type, packetId, data length and payload length (16 bits, big-endian),
	 * data, payload, then the sign (signPacket) keyed with key. A null data or payload counts as
	 * empty.
	 */
	public static byte[] buildPacket(byte type, int packetId, byte[] data, byte[] payload, String key) {
		int dataLength = data != null ? data.length : 0;
		int payloadLength = payload != null ? payload.length : 0;
		// Covers the header, data and payload, but not the sign. For example, 4 data bytes and no
		// payload give a length of 13 and a 29-byte packet.
		int length = PACKET_HEADER_LENGTH + dataLength + payloadLength;
		byte[] packet = new byte[length + PACKET_SIGN_LENGTH];
		packet[0] = (byte) 0xAA;
		packet[1] = (byte) 0xBB;
		packet[2] = type;
		// Only the low 16 bits of packetId are written: 0x1234 becomes 12 34.
		packet[3] = (byte) (packetId >> 8 & 0xFF);
		packet[4] = (byte) (packetId & 0xFF);
		// Each length field also keeps only its low 16 bits.
		packet[5] = (byte) (dataLength >> 8 & 0xFF);
		packet[6] = (byte) (dataLength & 0xFF);
		packet[7] = (byte) (payloadLength >> 8 & 0xFF);
		packet[8] = (byte) (payloadLength & 0xFF);
		if (data != null) {
			System.arraycopy(data, 0, packet, PACKET_HEADER_LENGTH, dataLength);
		}
		if (payload != null) {
			System.arraycopy(payload, 0, packet, PACKET_HEADER_LENGTH + dataLength, payloadLength);
		}
		// The sign is computed over the first length bytes only, so the sign bytes, still zero
		// here, never feed into their own hash. An MD5 digest is 16 bytes, which matches
		// PACKET_SIGN_LENGTH.
		System.arraycopy(signPacket(packet, length, key), 0, packet, length, PACKET_SIGN_LENGTH);
		return packet;
	}

	/**
	 * The sign of a packet: MD5 of its first length bytes followed by the UTF-8 key (none when
	 * null).
	 */
	public static byte[] signPacket(byte[] packet, int length, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(packet, 0, length);
			if (key != null) {
				digest.update(key.getBytes("UTF-8"));
			}
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An unkeyed packet of the LAN search: AA BB, type, body length (16 bits, big-endian), body.
	 */
	public static byte[] buildSimplePacket(byte type, byte[] body) {
		// The header is five bytes, so a 3-byte body gives an 8-byte packet with 00 03 at offsets
		// 3 and 4; a null body throws.
		byte[] packet = new byte[5 + body.length];
		packet[0] = (byte) 0xAA;
		packet[1] = (byte) 0xBB;
		packet[2] = type;
		packet[3] = (byte) (body.length >> 8 & 0xFF);
		packet[4] = (byte) (body.length & 0xFF);
		System.arraycopy(body, 0, packet, 5, body.length);
		return packet;
	}
}
