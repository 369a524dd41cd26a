// Stand-in for the Play services Task: the result of an asynchronous operation. The work itself is
// done by the producer (complete/fail); listeners are always called later on the main looper, in
// the order they were added, whether they were added before or after completion.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Finishes the task with a result; listeners run on the main looper. */
    public void complete(T value) {
        finish(value, null);
    }

    /** Finishes the task with an error; listeners run on the main looper. */
    public void fail(Exception error) {
        finish(null, error);
    }

    private void finish(T value, Exception error) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) return;
            result = value;
            exception = error;
            complete = true;
            run = new ArrayList<>(waiting);
            waiting.clear();
            notifyAll();
        }
        for (Runnable r : run) {
            mainHandler().post(r);
        }
    }

    /** Runs r on the main looper once the task is complete. */
    protected void whenComplete(Runnable r) {
        synchronized (this) {
            if (!complete) {
                waiting.add(r);
                return;
            }
        }
        mainHandler().post(r);
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) listener.onSuccess(getResult());
            }
        });
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful()) listener.onFailure(getException());
            }
        });
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Blocks the calling (background) thread until the task is complete. */
    synchronized void waitForCompletion() throws InterruptedException {
        while (!complete) {
            wait();
        }
    }
}
