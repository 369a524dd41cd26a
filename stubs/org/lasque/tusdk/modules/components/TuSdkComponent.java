// Stand-in for TuSdk's component base: a component runs for an activity and hands its result to
// a TuSdkComponentDelegate, posted to the main looper as the SDK calls back on the UI thread.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {
    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    protected final Activity activity;
    private final TuSdkComponentDelegate delegate;
    private boolean autoDismissWhenCompleted;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    /** Runs the component; its result reaches the delegate on the main looper. */
    public abstract TuSdkComponent showComponent();

    /** Posts the result (or the error, with an empty result) to the delegate. */
    protected void finish(final TuSdkResult result, final Error error) {
        TuSdk.log(getClass().getSimpleName() + " finished" + (error != null ? ": " + error.getMessage() : "")
                + (autoDismissWhenCompleted ? " (dismissed)" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onComponentFinished(result, error, new TuFragment(activity));
                }
            }
        });
    }
}
