/*
 * Draws a horizontal sine wave whose height scales with the last volume. Each setVolume call
 * clamps the volume to 0 to 100, advances the phase and asks for a redraw. onDraw rebuilds the
 * path from scratch at every draw.
 */
package com.zalvanor.idea.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice wave: a line across the middle whose height follows setVolume (0 to 100); 0 draws it
 * flat. Each setVolume call also moves the wave along, so regular calls animate it.
 */
public class VoiceLineView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private int mVolume;
    private float mPhase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1E88E5);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
        mPhase += 0.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        // The stroke width is subtracted so peaks stay inside the view. On a 100 px tall view with
        // a 4 px stroke, volume 100 gives an amplitude of 46 and volume 50 gives 23.
        float amplitude = (middle - mPaint.getStrokeWidth()) * mVolume / 100f;
        mPath.reset();
        mPath.moveTo(0, middle);
        // Points are spaced two pixels apart. A width of 0 skips the loop, so the width is never
        // used as a divisor when it is zero.
        for (int x = 1; x <= width; x += 2) {
            // Three waves across the width, tapered to the middle line at both ends.
            double envelope = Math.sin(Math.PI * x / width);
            double wave = Math.sin(6 * Math.PI * x / width + mPhase);
            mPath.lineTo(x, (float) (middle + amplitude * envelope * wave));
        }
        canvas.drawPath(mPath, mPaint);
    }
}
