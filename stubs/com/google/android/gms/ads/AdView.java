// Stand-in for the Mobile Ads banner view: a plain view that draws a grey box of banner height
// (50dp when wrap_content) labelled "Ad" once loadAd(request) has been called. No ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultHeightDp;
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 50);
    }

    AdView(Context context, AttributeSet attrs, int defaultHeightDp) {
        super(context, attrs);
        this.defaultHeightDp = defaultHeightDp;
        boxPaint.setColor(Color.rgb(0xBD, 0xBD, 0xBD));
        textPaint.setColor(Color.rgb(0x42, 0x42, 0x42));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    /** Records the request and shows the labelled box. */
    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (320 * density) : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (defaultHeightDp * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        if (request != null) {
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
        }
    }
}
