package com.grid.stickers;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.CyreRo.pipCamera.dialog.TextDialog;
import com.CyreRo.pipCamera.fragments.BaseFragment;

/**
 * The Text panel: it has no view of its own. It shows the TextDialog, places the rendered text as
 * a sticker on StickerManager.stickerLayout, and closes itself the way Back does.
 */
public class TextFragment extends BaseFragment implements TextDialog.BitmapCallback {

    private TextDialog textDialog;

    public TextFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textDialog = new TextDialog(activity);
        textDialog.setCallback(this);
        // OK places the text before the dismissal arrives; cancel only dismisses.
        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAdded())
                    activity.onBackPressed();
            }
        });
        textDialog.show();
    }

    @Override
    public void onTextRendered(Bitmap bitmap) {
        StickerManager.stickerLayout.addView(new StickerView(activity, bitmap));
    }

    @Override
    public void onDestroy() {
        textDialog.setOnDismissListener(null);
        textDialog.dismiss();
        super.onDestroy();
    }
}
