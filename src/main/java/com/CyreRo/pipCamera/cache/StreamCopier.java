package com.CyreRo.pipCamera.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
	/**
	 * Copies in 1024-byte chunks until end of stream. A read or write error is thrown to the
	 * caller, and neither stream is closed here.
	 */
	public static void copy(InputStream in, OutputStream os) throws IOException {
		int count = -1;
		byte[] buffer = new byte[1024];
		while ((count = in.read(buffer, 0, buffer.length)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}
