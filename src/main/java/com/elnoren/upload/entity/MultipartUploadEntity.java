/*
 * Multipart request body in browser-compatible mode with UTF-8 part headers, which counts bytes as
 * they are written and can be stopped. writeTo wraps the output stream so each write first checks
 * the abort flag. It then forwards the bytes and reports the running total to the callback.
 */
package com.elnoren.upload.entity;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 可报告已发送字节数、可中止的multipart请求体
 */
public class MultipartUploadEntity extends MultipartEntity {

	private final ProgressCallback callback;
	/**
	 * volatile because setAborted runs on a different thread from the one writing the body.
	 */
	private volatile boolean aborted;

	public MultipartUploadEntity(ProgressCallback callback) {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		this.callback = callback;
	}

	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (aborted) {
					// Throwing ends the transfer partway through the body; the HTTP client sees an
					// IOException.
					throw new IOException("upload aborted");
				}
				// Forwarding the whole array avoids FilterOutputStream's default, which writes one
				// byte at a time.
				out.write(b, off, len);
				transferred += len;
				// The reported total is cumulative: writes of 4096 and then 100 bytes report 4096,
				// then 4196.
				callback.onTransferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				// Single bytes go through the array path, so they are checked for abort and
				// counted too.
				write(new byte[] { (byte) b }, 0, 1);
			}
		});
	}
}
