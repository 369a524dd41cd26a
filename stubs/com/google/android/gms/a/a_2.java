// Stand-in for the App Indexing Action under its obfuscated name com.google.android.gms.a.a_2:
// a(type, title, url) builds one from a schema.org type, a title and the page's URL.
package com.google.android.gms.a;

import android.net.Uri;

public class a_2 {
    public final String type;
    public final String title;
    public final Uri url;

    private a_2(String type, String title, Uri url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    public static a_2 a(String type, String title, Uri url) {
        return new a_2(type, title, url);
    }
}
