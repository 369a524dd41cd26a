package com.grid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.fragments.BaseFragment;
import com.CyreRo.pipCamera.fragments.HeaderFragment;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.util.EffectHelper;
import com.grid.panel.CollagePanel;
import com.grid.stickers.StickerFragment;
import com.grid.stickers.StickerManager;
import com.grid.stickers.TextFragment;
import com.grid.util.CollageData;
import com.grid.util.ViewStyles;

/**
 * The collage of the photos picked in ImageSelectAcivity, edited with the CollagePanel and saved
 * like the other editor screens.
 */
public class CollageActivity extends PhotoSaveActivity implements HeaderFragment.SaveIconListener {

    private CollagePanel collagePanel;
    private CollageView collageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_activity);
        ViewStyles.init(this);

        FrameLayout headerContainer = (FrameLayout) findViewById(R.id.grid_header);
        HeaderFragment headerFragment = new HeaderFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", getString(R.string.photogrid));
        headerFragment.setArguments(args);
        replaceFragment(headerContainer.getId(), headerFragment);

        collageView = (CollageView) findViewById(R.id.grid_collage_view);
        CollageData.collageView = collageView;

        collagePanel = (CollagePanel) findViewById(R.id.grid_panel);
        // The panel says whether the header shows: not while the text panel is open.
        collagePanel.setOnBackStateChangeListener(new CollagePanel.OnBackStateChangeListener() {
            @Override
            public void onStateChanged(boolean state) {
                findViewById(R.id.grid_header).setVisibility(state ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // A tap on a photo opens its actions; a second tap closes them.
        collageView.setOnCellClickListener(new CollageView.OnCellClickListener() {
            @Override
            public void onCellClick(int index) {
                if (collageView.getSelectedIndex() >= 0) {
                    collagePanel.handleBack();
                    collageView.setSelection(false, -1);
                } else {
                    collageView.setSelection(true, index);
                    collagePanel.showGridPanel(index);
                }
            }
        });
    }

    /** Opens the text panel over the collage panel. */
    public void showTextPanel() {
        showFragment(new TextFragment());
    }

    /** Opens the sticker panel over the collage panel. */
    public void showStickerPanel() {
        showFragment(new StickerFragment());
    }

    /** Text and sticker panels use the tag "flViewFragment", which onBackPressed looks up to close them. */
    private void showFragment(BaseFragment fragment) {
        collagePanel.setVisibility(View.INVISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up,
                R.anim.slide_in_up, R.anim.slide_out_up);
        transaction.add(R.id.grid_fragment, fragment, "flViewFragment").commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        int index = data.getIntExtra("index", -1);
        if (index < 0) return;

        switch (requestCode) {
            case 8: // ImageSelectAcivity has put the new photo in the collage.
                collagePanel.refreshImage(index);
                break;
            case 9: // EffectActivity leaves the filtered photo in EffectHelper.
                Bitmap bitmap = EffectHelper.getBitmap(true, true);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap old = CollageData.bitmaps[index];
                    collageView.setImage(bitmap, index);
                    CollageData.imageChanged[index] = true;
                    if (old != null && !old.isRecycled()) old.recycle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the text or sticker panel, else the open collage panel, else leaves.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("flViewFragment");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            findViewById(R.id.grid_header).setVisibility(View.VISIBLE);
            collagePanel.setVisibility(View.VISIBLE);
            StickerManager.reset();
        } else if (collagePanel.handleBack()) {
            collageView.setSelection(false, -1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveIconClick(View view) {
        // No selection mark or sticker handles in the saved picture.
        collageView.setSelection(false, -1);
        StickerManager.reset();
        clearViewItems();
        refreshView(collageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewStyles.release();
        // The next collage starts from its own photos.
        if (isFinishing()) CollageData.clear();
    }
}
