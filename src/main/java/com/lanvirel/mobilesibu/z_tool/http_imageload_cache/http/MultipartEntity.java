/*
 * Builds a multipart/form-data body in memory. Each addPart call appends a boundary, headers and
 * the whole stream content to one buffer. The first read of the body through getContentLength,
 * writeTo or getContent appends the closing boundary once. After that the same bytes are returned
 * on every call. A read error from any part is kept and thrown again when the body is written or
 * opened.
 */
package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * multipart/form-data 请求体，用于上传文件（如头像图片）
 */
public class MultipartEntity implements HttpEntity {
	/**
	 * Characters allowed in the random boundary; all of them are valid in a multipart boundary.
	 */
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private final String boundary;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean finished;
	private IOException readError;

	/**
	 * Thirty random characters from the set above, drawn once per entity and reused in every part
	 * and in the Content-Type header.
	 */
	public MultipartEntity() {
		StringBuilder buf = new StringBuilder();
		Random rand = new Random();
		for (int i = 0; i < 30; i++) {
			buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
		}
		boundary = buf.toString();
	}

	/** 添加一个文件部分，读完后关闭 fin */
	public void addPart(String key, String fileName, InputStream fin) {
		try {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n")
					.getBytes("UTF-8"));
			out.write("Content-Type: application/octet-stream\r\n".getBytes("UTF-8"));
			out.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes("UTF-8"));
			// The whole stream is copied into memory in 4 KB chunks, so the body's size is bounded
			// only by available memory.
			byte[] tmp = new byte[4096];
			int l;
			while ((l = fin.read(tmp)) != -1) {
				out.write(tmp, 0, l);
			}
			out.write("\r\n".getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			// Only the latest failure is kept; writeTo and getContent throw it instead of sending
			// a partial body.
			readError = e;
		} finally {
			try {
				fin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The finished flag makes the closing boundary go in exactly once, however many times length,
	 * writeTo or getContent ask for the body.
	 */
	private byte[] body() {
		if (!finished) {
			try {
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			finished = true;
		}
		return out.toByteArray();
	}

	@Override
	public long getContentLength() {
		// The length is the full buffered body including the closing boundary, so it matches what
		// writeTo sends.
		return body().length;
	}

	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Throws before writing anything, so a failed part never produces a partly written
		// request.
		if (readError != null) {
			throw readError;
		}
		outstream.write(body());
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public void consumeContent() throws IOException {
	}

	@Override
	public InputStream getContent() throws IOException {
		if (readError != null) {
			throw readError;
		}
		return new ByteArrayInputStream(body());
	}
}
