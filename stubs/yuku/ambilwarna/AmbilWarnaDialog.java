// Stand-in for the AmbilWarna colour picker: a dialog built in code with hue, saturation and value
// bars over a preview swatch of the colour, starting at initialColor; OK hands the colour to
// listener.onOk, Cancel (or backing out) calls listener.onCancel.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final OnAmbilWarnaListener listener;
    private final float[] hsv = new float[3];
    private final int alpha;
    private final View swatch;

    public AmbilWarnaDialog(Context context, int initialColor, OnAmbilWarnaListener listener) {
        this.listener = listener;
        // The colour handed to onOk keeps this starting alpha, so a translucent initialColor comes
        // back translucent; AmbilWarna's three-argument constructor instead forces the colour
        // opaque before the picker starts.
        this.alpha = Color.alpha(initialColor);
        Color.colorToHSV(initialColor, hsv);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        addBar(context, layout, "Hue", 360, 0, 1f);
        addBar(context, layout, "Saturation", 100, 1, 100f);
        addBar(context, layout, "Value", 100, 2, 100f);
        showColor();

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (AmbilWarnaDialog.this.listener != null) {
                            AmbilWarnaDialog.this.listener.onOk(AmbilWarnaDialog.this, getColor());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelled();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        cancelled();
                    }
                })
                .create();
    }

    /** Adds a labelled bar that sets hsv[index] to progress / scale. */
    private void addBar(Context context, LinearLayout layout, String label, int max, final int index, final float scale) {
        TextView text = new TextView(context);
        text.setText(label);
        layout.addView(text);
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(Math.round(hsv[index] * scale));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hsv[index] = progress / scale;
                showColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(bar);
    }

    private void showColor() {
        swatch.setBackgroundColor(getColor());
    }

    private int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    private void cancelled() {
        if (listener != null) listener.onCancel(this);
    }

    public void show() {
        dialog.show();
    }
}
