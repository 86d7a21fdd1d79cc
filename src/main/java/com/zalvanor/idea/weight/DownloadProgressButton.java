/*
 * Draws a pill-shaped download bar in layers: the background shape, the same shape clipped to the
 * progress fraction, an optional border, and centred text. The setters only store a value and ask
 * for a redraw, so they can be called in any order. setCurrentText also asks for layout, because
 * the measured width depends on the text.
 */
package com.zalvanor.idea.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Download button: a rounded bar whose fill follows setProgress (0 to 100), with a border unless
 * setShowBorder(false). State 0 (normal) shows the current text, 1 (downloading) the percentage
 * and 2 (finished) the text over a full fill.
 */
public class DownloadProgressButton extends View {
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_FINISH = 2;

    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw instead of allocating a rect on each draw.
     */
    private RectF mRect = new RectF();

    private String mCurrentText = "";
    private float mProgress;
    /**
     * Any value other than 1 or 2, including the default 0, draws the current text over the
     * clamped progress.
     */
    private int mState;
    private boolean mShowBorder = true;
    private float mDensity;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(0xFF90CAF9);
        mProgressPaint.setColor(0xFF1E88E5);
        mBorderPaint.setColor(0xFF1565C0);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is one dp wide. onDraw insets the shape by half of that width so the stroke
        // stays inside the view.
        mBorderPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setCurrentText(String text) {
        mCurrentText = text;
        requestLayout();
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        mShowBorder = showBorder;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: the text with 32dp on each side, 12dp above and below.
        int width = (int) (mTextPaint.measureText(mCurrentText) + 64 * mDensity);
        int height = (int) (mTextPaint.getFontSpacing() + 24 * mDensity);
        // With text 100 px wide at density 2, the wanted width is 100 + 128 = 228 px. resolveSize
        // lowers that to an AT_MOST limit when the limit is smaller, and an EXACTLY size replaces
        // it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset applies even when the border is hidden, so toggling the border never changes
        // the fill's shape.
        float inset = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);

        // Finished always fills fully. Otherwise progress is clamped, so 150 fills everything and
        // -5 fills nothing.
        float fraction = mState == STATE_FINISH ? 1f : Math.max(0f, Math.min(1f, mProgress / 100f));
        if (fraction > 0) {
            canvas.save();
            // The whole rounded shape is clipped rather than drawn shorter, which keeps the left
            // end round and the cut edge straight. At progress 40 on a 200 px view, the clip ends
            // at x = 80.
            canvas.clipRect(0, 0, getWidth() * fraction, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
            canvas.restore();
        }
        if (mShowBorder) {
            canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
        }

        // The percentage uses the unclamped value and truncates it, so 42.9 shows "42%" and 150
        // shows "150%".
        String text = mState == STATE_DOWNLOADING ? (int) mProgress + "%" : mCurrentText;
        // ascent is negative, so subtracting the mean of ascent and descent lowers the baseline
        // until the glyphs' middle sits at half the height.
        float baseline = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, mTextPaint);
    }
}
