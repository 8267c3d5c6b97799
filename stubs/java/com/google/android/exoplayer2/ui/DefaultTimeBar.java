package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ExoPlayer 2.9's DefaultTimeBar: a plain bar in the unplayed colour with the scrubber
 * at its start. The stand-in player never plays or buffers anything, so the played and buffered
 * colours never show.
 */
public class DefaultTimeBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0x33FFFFFF);
        scrubberPaint.setColor(0xFFFFFFFF);
    }

    public void setPlayedColor(int playedColor) {
    }

    public void setBufferedColor(int bufferedColor) {
    }

    public void setUnplayedColor(int unplayedColor) {
        barPaint.setColor(unplayedColor);
        invalidate();
    }

    public void setScrubberColor(int scrubberColor) {
        scrubberPaint.setColor(scrubberColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight(), getWidth()) / 4f;
        float y = getHeight() / 2f;
        canvas.drawRect(radius, y - radius / 3, getWidth() - radius, y + radius / 3, barPaint);
        canvas.drawCircle(radius, y, radius, scrubberPaint);
    }
}
