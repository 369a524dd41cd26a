package com.lanbetec.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Copies until end of stream. A read or write error is thrown to the caller, and neither stream
     * is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] b = new byte[1024];
        int len;
        while ((len = is.read(b, 0, b.length)) != -1) {
            os.write(b, 0, len);
        }
    }
}
