/*
 * Tests two thumbnail memory caches and two image loaders. The first test gives each cache a byte
 * budget that fits exactly three equal bitmaps. It touches one entry so that it becomes the most
 * recent, then checks that the least recently used entry is evicted and that a cleared cache can
 * be filled again. The second test points each loader at a local server socket that sends only
 * part of a chunked body and then hangs up. It then reads the kernel's TCP tables until the
 * loader's side of the connection is gone.
 */
package com.CyreRo.pipCamera.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.CyreRo.pipCamera.Device;
import com.lanbetec.activity.ImageSelectAcivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    /**
     * Four distinct 10 by 10 ARGB_8888 bitmaps at four bytes per pixel, so each one weighs 400
     * bytes and budgets can be counted in whole pictures.
     */
    private static final Bitmap A = bitmap(), B = bitmap(), C = bitmap(), D = bitmap();

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void bothThumbnailCachesEvictTheLeastRecentlyUsedPastTheirBudgetAndRefillAfterClear() {
        // A budget of 3 × 40 × 10 = 1200 bytes, so a fourth bitmap has to push one out.
        long three = 3L * A.getRowBytes() * A.getHeight();

        MemoryCache pip = new MemoryCache();
        pip.setMaxSize(three);
        pip.put("a", A);
        pip.put("b", B);
        pip.put("c", C);
        // Reading "a" makes it the most recent, so the order becomes b, c, a and "b" is now the
        // oldest.
        pip.get("a");
        // The total would be 1600 bytes against 1200, so exactly one entry, "b", is evicted.
        pip.put("d", D);
        assertNull(pip.get("b"));
        assertNotNull(pip.get("a"));
        assertNotNull(pip.get("c"));
        // After the gets the order is d, a, c. Putting "c" again must replace its old size, not
        // add to it: a double count would exceed 1200 and evict "d", the oldest.
        pip.put("c", C);
        assertNotNull(pip.get("d"));
        pip.clear();                     // a cleared cache holds new pictures again
        pip.put("b", B);
        assertNotNull(pip.get("b"));

        // The picker's cache runs the same sequence, without the re-put of an existing key.
        com.lanbetec.cache.MemoryCache picker = new com.lanbetec.cache.MemoryCache();
        picker.setMaxSize(three);
        picker.put("a", A);
        picker.put("b", B);
        picker.put("c", C);
        picker.get("a");
        picker.put("d", D);
        assertNull(picker.get("b"));
        assertNotNull(picker.get("a"));
        picker.clear();
        picker.put("b", B);
        assertNotNull(picker.get("b"));
    }

    @Test
    public void bothLoadersReleaseADownloadCutShort() throws Exception {
        Device.setUp();
        Activity picker = Robolectric.buildActivity(ImageSelectAcivity.class).setup().get(); // both loaders' context
        // Port 0 lets the system choose a free port. The try block closes the server after both
        // loaders have been checked.
        try (ServerSocket server = new ServerSocket(0)) {
            // Each accept gives up after ten seconds, so a loader that never connects fails the
            // test instead of hanging it.
            server.setSoTimeout(10000);
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
            // The download is served by the accept inside cutShort, which blocks until the loader
            // connects.
            ImageLoader2.getInstance().display(url + "a.png", new ImageView(picker));
            assertReleased(cutShort(server));
            com.lanbetec.cache.ImageLoader2.getInstance().displayImage(url + "b.png", new ImageView(picker));
            assertReleased(cutShort(server));
        }
    }

    /** Answers one request with the first chunk of a body and hangs up; returns the loader's port. */
    private static int cutShort(ServerSocket server) throws Exception {
        try (Socket socket = server.accept()) {
            // Skips the request line and headers up to the blank line. If the connection closes
            // before that line, readLine returns null and the loop throws.
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            while (!in.readLine().isEmpty()) ;
            // Sends a single four-byte chunk with no closing zero-length chunk, so the body is
            // still unfinished when the socket closes.
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nabcd\r\n".getBytes());
            // The socket's remote port is the loader's own port, which is the key for finding its
            // entry in the tables.
            return socket.getPort();
        }
    }

    /** Waits for the loader to close its end: until then the system lists the connection, waiting for that close. */
    private static void assertReleased(int port) throws Exception {
        // The kernel tables write ports as four uppercase hex digits after a colon. For example,
        // port 54321 becomes ":D431".
        String local = String.format(":%04X", port);
        // Polls up to 100 times at 20 ms intervals, about two seconds in total, before failing.
        for (int i = 0; i < 100; i++) {
            boolean open = false;
            // After trimming and splitting on whitespace, field 1 is the local address. Both IPv4
            // and IPv6 tables are searched; the header row's field never ends in a port.
            for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"})
                for (String line : Files.readAllLines(Paths.get(table)))
                    open |= line.trim().split("\\s+")[1].endsWith(local);
            if (!open) return;
            Thread.sleep(20);
        }
        fail("connection left open");
    }
}
