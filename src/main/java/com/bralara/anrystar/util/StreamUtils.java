/*
 * Copies an InputStream into a byte array in 1 KB chunks.
 */
package com.bralara.anrystar.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/** Reads the stream to its end and closes it. */
	public static byte[] readStreamToBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Only the len bytes actually read are written; a 2500-byte stream arrives as 1024, 1024
		// and 452.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
