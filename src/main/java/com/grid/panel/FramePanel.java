package com.grid.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.grid.util.CollageData;

import java.io.IOException;
import java.io.InputStream;

/**
 * The frames of the collage: picking one lays its image over the whole collage, the first item
 * takes the frame away.
 */
public class FramePanel extends FrameListPanel {

    public FramePanel(Activity activity) {
        super(activity);
    }

    @Override
    int getSelected() {
        return CollageData.collageView.getFrameIndex();
    }

    @Override
    public void onItemSelected(int index) {
        Bitmap frame = null;
        if (index > 0) {
            // The same paths FrameListPanel lists: images/frames/f1.png to f14.png.
            InputStream in = null;
            try {
                in = getContext().getAssets().open("images/frames/f" + index + ".png");
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // nothing left to do
                    }
                }
            }
        }
        CollageData.collageView.setFrame(index, frame);
    }

    @Override
    public boolean isToggleable() {
        return true;
    }
}
