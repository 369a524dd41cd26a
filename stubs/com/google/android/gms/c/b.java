// Stand-in for the Play services failure listener under its obfuscated name
// com.google.android.gms.c.b: a(exception) is called on the main looper when a task fails.
package com.google.android.gms.c;

public abstract class b {
    public abstract void a(Exception exception);
}
