package com.firebase.ui.storage.a;

import android.util.Log;

import com.a.a.d.a.c;
import com.a.a.d.c.b.d;
import com.a.a.g_2;
import com.google.firebase.d.h;
import com.google.firebase.d.j;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hands out one fetcher per model; the requested width and height are not used.
 */
public class a_2 implements d<h> {

    @Override
    public c<InputStream> a(final h model, int width, int height) {
        return new a_3(model);
    }

    private class a_3 implements c<InputStream> {

        private h b;

        private InputStream d;

        private j c;

        a_3(h reference) {
            b = reference;
        }


        @Override
        public InputStream a(g_2 priority) throws Exception {
            return b(priority);
        }

        public InputStream b(g_2 priority) throws Exception {
            // The handle from b.e() is kept in c so that c() can act on the same load later.
            c = b.e();
            d = com.google.android.gms.c.h.a(c).b();
            return d;
        }

        @Override
        public void a() {
            // Does nothing before b() has run. d is cleared only when close succeeds.
            if (d != null) {
                try {
                    d.close();
                    d = null;
                } catch (IOException e) {
                    Log.w("FirebaseImageLoader", "Could not close stream", e);
                }
            }
        }

        @Override
        public String b() {
            return b.a();
        }

        @Override
        public void c() {
            // c stays null until b() runs, so calling c() before a load does nothing.
            if (c != null && c.n()) {
                c.l();
            }
        }
    }
}
