/*
 * Encodes bytes as text in a URL-safe Base64 alphabet that uses '-' and '_' and writes no '='
 * padding, and decodes such text back to bytes. encode packs each three bytes into a 24-bit value
 * and emits four 6-bit indexes into ALPHABET. decode collects the bytes that decodeTo writes into
 * an in-memory stream. Decoding skips whitespace before each four-character group and accepts '='
 * or a short final group.
 */
package cn.com.welvinor.android.imobiletracker.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.collections.IntIterator;
import kotlin.jvm.JvmStatic;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class Base64Codec {
	public static final Base64Codec INSTANCE = new Base64Codec();
	@NotNull
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

	@JvmStatic
	@NotNull
	public static final String encode(@NotNull byte[] data) {
		int length = data.length;
		// The capacity is only a starting size. The output is four characters per three bytes, so
		// the builder may grow: 6 bytes give capacity 9 and 8 characters.
		StringBuilder builder = new StringBuilder(data.length * 3 / 2);
		// The loop runs only while a full triple remains. For empty input, end is -3 and the
		// result is "".
		int end = length - 3;

		int index;
		int value;
		for (index = 0; index <= end; index += 3) {
			value = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8 | data[index + 2] & 255;
			builder.append(ALPHABET[value >> 18 & 63]);
			builder.append(ALPHABET[value >> 12 & 63]);
			builder.append(ALPHABET[value >> 6 & 63]);
			builder.append(ALPHABET[value & 63]);
		}

		// One or two leftover bytes are written without padding. Two bytes give three characters
		// and one byte gives two. For 5 bytes, the loop stops at index 3, which equals 5-2, so the
		// result has 4+3 = 7 characters.
		if (index == length - 2) {
			value = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8;
			builder.append(ALPHABET[value >> 18 & 63]);
			builder.append(ALPHABET[value >> 12 & 63]);
			builder.append(ALPHABET[value >> 6 & 63]);
		} else if (index == length - 1) {
			value = (data[index] & 255) << 16;
			builder.append(ALPHABET[value >> 18 & 63]);
			builder.append(ALPHABET[value >> 12 & 63]);
		}

		return builder.toString();
	}

	@JvmStatic
	@NotNull
	public static final byte[] decode(@NotNull String text) throws Throwable {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			decodeTo(text, stream);
		} catch (IOException e) {
			// IOException from the stream is rethrown unchecked; the RuntimeException from an
			// unexpected character passes through unchanged.
			throw new RuntimeException();
		}
		byte[] result = stream.toByteArray();

		try {
			stream.close();
		} catch (Throwable ignored) {
		}

		return result;
	}

	private static final void decodeTo(String text, OutputStream stream) throws Throwable {

		int length = text.length();
		int position = 0;

		while (true) {
			// skip whitespace and control characters before each group
			while (position < length && text.charAt(position) <= ' ') {
				++position;
			}

			// Text that ends after whitespace, or empty text, ends decoding here.
			if (position == length) {
				return;
			}

			int bits = 0;

			IntIterator iterator = new IntRange(0, 3).iterator();
			while (iterator.hasNext()) {
				int offset = iterator.nextInt();
				int code;
				// Positions past the end read as '=', which maps to 0. A truncated last group
				// therefore decodes as if it were padded.
				if (position + offset <= length - 1) {
					code = text.charAt(position + offset);
				} else {
					code = 61;
				}

				if (65 <= code && code <= 90) {
					code -= 65;
				} else if (97 <= code && code <= 122) {
					code = code - 97 + 26;
				} else if (48 <= code && code <= 57) {
					code = code - 48 + 26 + 26;
				} else if (code == 45) {
					code = 62;
				} else if (code == 61) {
					code = 0;
				} else if (code == 95) {
					code = 63;
				} else {
					// Whitespace inside a group also lands here; only whitespace between groups is
					// skipped.
					throw new RuntimeException("unexpected code: " + (char) code);
				}

				// Offset 0 fills bits 18-23 and offset 3 fills bits 0-5, rebuilding the 24-bit
				// value that encode split.
				bits += code << 18 - offset * 6;
			}

			stream.write(bits >> 16 & 255);
			// The number of bytes written follows the characters left. For "QQ" (length 2),
			// position+2 exceeds 1, so only one byte is written.
			if (position + 2 > length - 1) {
				return;
			}

			stream.write(bits >> 8 & 255);
			if (position + 3 > length - 1) {
				break;
			}

			stream.write(bits & 255);
			position += 4;
		}

	}

	private Base64Codec() {
	}
}
