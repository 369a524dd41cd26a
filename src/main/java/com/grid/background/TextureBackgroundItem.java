package com.grid.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Background tiled from an asset image; the first path is its thumbnail, the second the tile.
 */
public class TextureBackgroundItem implements Background {
    private Context context;
    private String name;
    private int type;
    private String firstPath;
    private String secondPath;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFirstPath(String firstPath) {
        this.firstPath = firstPath;
    }

    public void setSecondPath(String secondPath) {
        this.secondPath = secondPath;
    }

    /** The first path's image, or null when the asset cannot be read. */
    public Bitmap getThumbnail() {
        return decodeAsset(firstPath);
    }

    /** The second path's image repeated in both directions over the drawable's bounds. */
    public Drawable createDrawable() {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), decodeAsset(secondPath));
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    private Bitmap decodeAsset(String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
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
}
