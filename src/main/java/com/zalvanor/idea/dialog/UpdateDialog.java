/*
 * Shows a centered dialog, sized to its content, that announces a level and the gold earned. The
 * constructor stores the level and the gold amount. onCreate sizes the window and inflates the
 * layout, and initView then binds the views, picks the head image, text color and icon for the
 * level, and writes the gold text. The first window focus change starts a one-time animation that
 * lifts the gold text into place, drops it back slightly and rocks it.
 */
package com.zalvanor.idea.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvanor.idea.R;

public class UpdateDialog extends Dialog {
    /**
     * Used only to look up the colors and drawables for the level styling.
     */
    private Context mContext;

    //View
    private ImageView mIvHead;
    private TextView mTvGold;
    private TextView mTvGained;
    private ImageView mIvfoxi;
    private TextView mTvKnow;
    //Value
    private int level;
    /**
     * Written into the text view once in initView and never read again.
     */
    private int gold;

    /**
     * Reference point for the rise distance computed in startPropertyAnim.
     */
    private LinearLayout llGoldContainer;
    /**
     * Set true in the constructor and cleared on the first animation run, so later focus changes
     * do not replay the animation.
     */
    private boolean isFirstShow;

    /**
     * Applies the R.style.Dialog theme; level and gold have no setters, so they stay fixed for
     * this dialog.
     */
    public UpdateDialog(@NonNull Context context, int level, int gold) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.level = level;
        this.gold = gold;
        isFirstShow = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clearing the decor view's padding lets the window edge fit the layout exactly instead of
        // adding the theme's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.update_toast);
        // Both dimensions become WRAP_CONTENT so the dialog takes the layout's size; the changed
        // attributes only apply once passed back through setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        // Must follow setContentView, because findViewById looks up views in the inflated layout.
        initView();
    }

    private void initView() {
        mIvHead = findViewById(R.id.iv_update_head);
        mTvGold = findViewById(R.id.tv_gold);
        mTvGained = findViewById(R.id.tv_title_gained);
        mIvfoxi = findViewById(R.id.iv_foxi);
        mTvKnow = findViewById(R.id.tv_know);
        // Tapping this text closes the dialog.
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        llGoldContainer = findViewById(R.id.ll_gold_container);

        // Levels 1 to 3 use green text and icon, 4 to 7 blue, 8 and 9 yellow, and 10 to 13 red,
        // each with its own update_N head image; any other level matches no branch and leaves the
        // layout's own images and color.
        if (level == 1) {
            mIvHead.setImageResource(R.mipmap.update_1);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_green));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_green));
        } else if (level == 2) {
            mIvHead.setImageResource(R.mipmap.update_2);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_green));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_green));
        } else if (level == 3) {
            mIvHead.setImageResource(R.mipmap.update_3);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_green));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_green));
        } else if (level == 4) {
            mIvHead.setImageResource(R.mipmap.update_4);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_blue));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_blue));
        } else if (level == 5) {
            mIvHead.setImageResource(R.mipmap.update_5);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_blue));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_blue));
        } else if (level == 6) {
            mIvHead.setImageResource(R.mipmap.update_6);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_blue));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_blue));
        } else if (level == 7) {
            mIvHead.setImageResource(R.mipmap.update_7);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_blue));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_blue));
        } else if (level == 8) {
            mIvHead.setImageResource(R.mipmap.update_8);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_yellow));
        } else if (level == 9) {
            mIvHead.setImageResource(R.mipmap.update_9);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_yellow));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_yellow));
        } else if (level == 10) {
            mIvHead.setImageResource(R.mipmap.update_10);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_red));
        } else if (level == 11) {
            mIvHead.setImageResource(R.mipmap.update_11);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_red));
        } else if (level == 12) {
            mIvHead.setImageResource(R.mipmap.update_12);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_red));
        } else if (level == 13) {
            mIvHead.setImageResource(R.mipmap.update_13);
            mTvGained.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
            mIvfoxi.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.foxi_red));
        }

        // For gold 50 this shows "+50".
        mTvGold.setText("+" + gold);

    }

    /**
     * Runs on every focus gain or loss. By then the views have been laid out, so the getTop values
     * read in startPropertyAnim are real rather than 0, and the isFirstShow guard limits the
     * animation to the first call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        startPropertyAnim();
    }

    private void startPropertyAnim() {
        if (isFirstShow) {
            isFirstShow = false;
            float translationY = mTvGold.getTranslationY();
            // Rise distance: with the gold text's top at 120 and the container's top at 40, bottom
            // is 80.
            float bottom = mTvGold.getTop() - llGoldContainer.getTop();
            // Phase one, 300 ms together with the fade from 0.2 to full opacity: moves the text
            // from its current offset up to -80 in that example.
            ObjectAnimator animY1 = ObjectAnimator.ofFloat(mTvGold, "translationY", translationY, -bottom);
            ObjectAnimator animAlpha = ObjectAnimator.ofFloat(mTvGold, "alpha", 0.2f, 1);
            AnimatorSet set1 = new AnimatorSet();
            set1.setDuration(300);
            set1.playTogether(animY1, animAlpha);
            // Phase two, 100 ms: drops back by 35 pixels, from -80 to -45 in the example.
            ObjectAnimator animY2 = ObjectAnimator.ofFloat(mTvGold, "translationY", -bottom, -(bottom - 35.0f));
            animY2.setRepeatCount(0);
            animY2.setDuration(100);
            // Phase three, 300 ms: rotates 30 degrees one way, then 30 the other, then back
            // upright.
            ObjectAnimator animY3 = ObjectAnimator.ofFloat(mTvGold, "rotation", 0.0f, 30.0f, -30.0f, 0.0f);
            animY3.setRepeatCount(0);
            animY3.setDuration(300);
            AnimatorSet set2 = new AnimatorSet();
            // Plays the three phases one after another, about 700 ms in all, so the text rests 35
            // pixels below the top of its rise.
            set2.playSequentially(set1, animY2, animY3);
            set2.start();

        }
    }
}
