// Stand-in for the Play services Task under its obfuscated name com.google.android.gms.c.e, as the
// remote-config code calls it: a(a_2) adds a completion listener, a(b) a failure listener,
// b() tells whether it succeeded. The work is the Task base's; listeners run on the main looper.
package com.google.android.gms.c;

import com.google.android.gms.tasks.Task;

public class e<T> extends Task<T> {

    public e<T> a(final a_2<T> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.a(e.this);
            }
        });
        return this;
    }

    public e<T> a(final b listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful()) listener.a(getException());
            }
        });
        return this;
    }

    public boolean b() {
        return isSuccessful();
    }
}
