// Stand-in for the Play services completion listener under its obfuscated name
// com.google.android.gms.c.a_2: a(task) is called on the main looper once the task has ended.
package com.google.android.gms.c;

public abstract class a_2<T> {
    public abstract void a(e<T> task);
}
