/*
 * Abstract panel layout whose subclasses must implement update and reset.
 */
package com.renrenix.viewpanel;

import android.content.Context;

public abstract class BasePanel extends BaseLayout {

    public BasePanel(Context context) {
        super(context);
    }

    public abstract void update();

    public abstract void reset();

}
