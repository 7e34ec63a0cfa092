/*
 * Standard Base64 with '=' padding, built on its own lookup tables. encode packs every three input
 * bytes into four six-bit indices into ALPHABET. decode maps characters back through DECODE_TABLE,
 * skipping unknown ones, and rebuilds bytes eight bits at a time.
 */
package com.obvalio.chezhu.utils;

public abstract class Base64Codec {
	private static char[] ALPHABET;
	private static byte[] DECODE_TABLE;

	static {
		ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
				.toCharArray();

		// Every entry stays -1 except the ASCII codes of A–Z, a–z, 0–9, '+' and '/', which map to
		// 0–63.
		DECODE_TABLE = new byte[256];

		for (int i = 0; i < 256; i++)
			DECODE_TABLE[i] = -1;
		for (int i = 65; i <= 90; i++)
			DECODE_TABLE[i] = ((byte) (i - 65));
		for (int i = 97; i <= 122; i++)
			DECODE_TABLE[i] = ((byte) (26 + i - 97));
		for (int i = 48; i <= 57; i++)
			DECODE_TABLE[i] = ((byte) (52 + i - 48));
		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;
	}

	public static String encode(byte[] buf) {
		int size = buf.length;
		char[] ar = new char[(size + 2) / 3 * 4];

		int outPos = 0;
		for (int inPos = 0; inPos < size;) {
			int i = buf[(inPos++)] & 0xFF;
			i <<= 8;
			boolean hasSecond = inPos < size;
			if (hasSecond) {
				i |= buf[(inPos++)] & 0xFF;
			}
			i <<= 8;
			boolean hasThird = inPos < size;
			if (hasThird) {
				i |= buf[(inPos++)] & 0xFF;
			}

			// Index 64 is '=': a final group of one byte ends in two '=' characters, and a group
			// of two bytes ends in one.
			int sextet4 = hasThird ? i & 0x3F : 64;

			i >>= 6;
			int sextet3 = hasSecond ? i & 0x3F : 64;

			i >>= 6;
			int sextet2 = i & 0x3F;

			i >>= 6;
			int sextet1 = i & 0x3F;

			ar[(outPos++)] = ALPHABET[sextet1];
			ar[(outPos++)] = ALPHABET[sextet2];
			ar[(outPos++)] = ALPHABET[sextet3];
			ar[(outPos++)] = ALPHABET[sextet4];
		}

		return new String(ar);
	}

	public static byte[] decode(String text) {
		char[] ar = text.toCharArray();
		int outPos = 0;
		// Predicted size: 8 characters ending in "==" give (8 + 3) / 4 * 3 = 6, minus 2, so 4
		// bytes.
		byte[] buf = new byte[(ar.length + 3) / 4 * 3];
		if ((ar.length > 0) && (ar[(ar.length - 1)] == '=')) {
			buf = new byte[buf.length - 1];
		}
		if ((ar.length > 1) && (ar[(ar.length - 2)] == '=')) {
			buf = new byte[buf.length - 1];
		}

		int size = 0;
		int word = 0;
		for (int i = 0; i < ar.length;) {
			byte value = DECODE_TABLE[(ar[(i++)] & 0xFF)];

			if (value < 0)
				continue;
			word <<= 6;
			word |= value;
			size += 6;

			if (size >= 8) {
				size -= 8;
				buf[(outPos++)] = ((byte) (word >> size & 0xFF));
			}

		}

		if (outPos != buf.length) {
			// Raised when skipped characters make the decoded byte count differ from the
			// prediction.
			throw new Error("miscalculated data length!");
		}
		return buf;
	}
}
