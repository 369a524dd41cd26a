// Stand-in for the Play services completion listener: onComplete(task) is called on the main
// looper once the task has ended, whether it succeeded or failed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
