// Stand-in for the BadgeView library's QBadgeView: draws a red number badge on the bound view's overlay, hidden at 0.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * A drawable on the target's overlay, placed by the badge gravity (default top end) and kept in
 * place when the target is laid out again.
 */
public class QBadgeView extends Drawable implements Badge {

    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private View target;
    private int gravity = Gravity.END | Gravity.TOP;
    private int number;

    public QBadgeView(Context context) {
        background.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View view) {
        target = view;
        // A view that skips drawing would skip its overlay in software rendering too.
        target.setWillNotDraw(false);
        // Unlike the BadgeView library, where QBadgeView is itself a view and bindTarget moves the
        // target into a new container in the target's parent, this stub leaves the view tree alone
        // and only draws on the target's overlay.
        target.getOverlay().add(this);
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
        place();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        place();
        return this;
    }

    private void place() {
        if (target == null) {
            return;
        }
        // A circle for one digit, a pill for more.
        float height = textPaint.getFontSpacing() + padding;
        int h = Math.round(height);
        int w = Math.round(Math.max(height, textPaint.measureText(String.valueOf(number)) + 2 * padding));
        Rect out = new Rect();
        Gravity.apply(gravity, w, h, new Rect(0, 0, target.getWidth(), target.getHeight()), out,
                target.getLayoutDirection());
        setBounds(out);
        invalidateSelf();
        target.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Any number of 0 or less hides the badge here. In BadgeView, only 0 hides it, and a
        // negative number shows a plain dot.
        if (number <= 0) {
            return;
        }
        Rect b = getBounds();
        float radius = b.height() / 2f;
        canvas.drawRoundRect(new RectF(b), radius, radius, background);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(String.valueOf(number), b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
