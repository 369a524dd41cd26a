/*
 * Opens a URL in whichever app handles ACTION_VIEW. doInBackground only passes the first argument
 * through, and onPostExecute starts the intent or shows a toast when no app can take it.
 */
package com.androidopentutorials.imageslideshow.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Opens the given URL (a store listing) in the app that views it.
 */
public class OpenUrlTask extends AsyncTask<String, Void, String> {

    private final Activity activity;

    public OpenUrlTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL is used and any others are ignored. With no arguments the result is
        // null.
        return urls.length > 0 ? urls[0] : null;
    }

    @Override
    protected void onPostExecute(String url) {
        // Null comes from a call with no URLs, so nothing is opened.
        if (url == null)
            return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open " + url, Toast.LENGTH_LONG).show();
        }
    }
}
