// Stand-in for the AndroidRatingStar library's RatingStarView: draws the rating as filled stars out of three.
package com.idlestar.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stars sit in a row, centred; a fractional rating fills part of a star from the left.
 */
public class RatingStarView extends View {

    /**
     * Fixed at three, and colours are fixed too, whereas the library reads the star count and
     * colours from XML attributes, which this stub ignores.
     */
    private static final int STAR_COUNT = 3;

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    private float rating;

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        filled.setColor(Color.parseColor("#FFC107"));
        empty.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unconstrained, a star is 24 dp with 6 dp between stars.
        int size = Math.round(24 * density);
        int gap = Math.round(6 * density);
        setMeasuredDimension(resolveSize(STAR_COUNT * size + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The gap is a quarter of a star; the star size fits both the width and the height.
        float size = Math.min(height, width / (STAR_COUNT + (STAR_COUNT - 1) * 0.25f));
        if (size <= 0) {
            return;
        }
        float gap = size * 0.25f;
        float left = getPaddingLeft() + (width - STAR_COUNT * size - (STAR_COUNT - 1) * gap) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            float x = left + i * (size + gap);
            float fill = Math.max(0, Math.min(1, rating - i));
            canvas.save();
            canvas.translate(x, top);
            canvas.drawPath(star, empty);
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                canvas.drawPath(star, filled);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star in a size x size box, point up. */
    private void buildStar(float size) {
        star.reset();
        float cx = size / 2;
        float cy = size * 0.53f;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(px, py);
            } else {
                star.lineTo(px, py);
            }
        }
        star.close();
    }
}
