/*
 * Drains an input stream into memory in 4096-byte chunks, then decodes all the collected bytes as
 * UTF-8.
 */
package com.raldezo.activity.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/** 把流读成字符串（UTF-8），读完关闭流 */
	public static String parserInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The stream is closed even when a read throws, so the caller gives up the stream on
			// every path.
			is.close();
		}
		return out.toString("UTF-8");
	}
}
