// Stand-in for TuSdk's screen base: here only the activity a component runs for (no UI is shown).
package org.lasque.tusdk.impl.activity;

import android.app.Activity;

public class TuFragment {
    private Activity activity;

    public TuFragment(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }
}
