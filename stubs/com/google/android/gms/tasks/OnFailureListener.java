// Stand-in for the Play services failure listener: called on the main looper with a task's error.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
