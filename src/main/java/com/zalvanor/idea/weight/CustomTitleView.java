/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout, then styles its title,
 * left and right texts and icons from XML attributes or from the public setters. Every constructor
 * inflates first; the two that take an AttributeSet then apply attributes, which needs the child
 * views and the density already in place. Taps on the side texts and the icon containers go
 * through one shared click listener and reach the registered onItemClickListener, if one is set.
 */
package com.zalvanor.idea.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvanor.idea.R;

/**
 * 类描述   : 处理标题栏、TitleBar
 */

public class CustomTitleView extends RelativeLayout {

    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mIvLeftIcon;
    private ImageView mIvRightIcon;
    private LinearLayout mLlLeftIcon;
    private LinearLayout mLlRightIcon;
    private TextView mTvTitle;
    private onItemClickListener mOnItemClickListener;
    private View mRootView;
    /**
     * Screen density, read in init; initAttribute divides pixel dimensions by it to get the values
     * it passes to setTextSize.
     */
    private float mDensity;

    public CustomTitleView(Context context) {
        super(context);
        // With no attributes, the bar keeps the layout's own defaults and the primary color
        // background set in init.
        init();
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Must follow init: initAttribute writes into the child views and reads mDensity, both of
        // which init fills.
        initAttribute(attrs);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttribute(attrs);
    }

    /**
     * 加载View
     */
    private void init() {
        // Inflated with attachToRoot false and added by addView below, so mRootView is the
        // layout's own root view rather than this container.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.title_bar_layout, this, false);
        mRootView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mIvLeftIcon = (ImageView) mRootView.findViewById(R.id.iv_left_icon);
        mTvLeft = (TextView) mRootView.findViewById(R.id.tv_left);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mIvRightIcon = (ImageView) mRootView.findViewById(R.id.iv_right_icon);
        mTvRight = (TextView) mRootView.findViewById(R.id.tv_right);

        mLlLeftIcon = (LinearLayout) mRootView.findViewById(R.id.ll_left_icon);
        mLlRightIcon = (LinearLayout) mRootView.findViewById(R.id.ll_right_icon);

        addView(mRootView);

        mDensity = getContext().getResources().getDisplayMetrics().density;

        // mOnClickListener is already assigned here, because field initializers run before the
        // constructor body that calls init.
        initEvent();
    }

    /**
     * 设置右侧图标
     *
     * @param id
     */
    public void setmIvRightIcon(int id) {
        // Makes the icon visible first, so this also undoes hideRightIcon or a missing
        // tb_right_icon attribute.
        mIvRightIcon.setVisibility(View.VISIBLE);
        mIvRightIcon.setImageResource(id);
    }

    /**
     * 隐藏右侧图标
     */
    public void hideRightIcon() {
        mIvRightIcon.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundColor(int id) {
        // The argument is used as a color int and applied to the inflated root view, not to this
        // container's own background.
        mRootView.setBackgroundColor(id);
    }

    /**
     * 设置右侧字
     *
     * @param rightTxt
     */
    public void setmTvRight(String rightTxt) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(rightTxt);
    }

    public void setmTvRightColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void setmTvleft(String rightTxt) {
        // Shows the left text and sets it; its color is set separately through setmTvleftColor.
        mTvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(rightTxt);
    }

    public void setmTvleftColor(int color) {
        mTvLeft.setTextColor(color);
    }

    /**
     * 隐藏右侧字
     */
    public void hideRightTxt() {
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * Exposes the title view so callers can change properties that the setters here do not cover.
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTvTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 通过参数控制样式
     */
    private void initAttribute(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);

        String titleTxt = typedArray.getString(R.styleable.TitleView_tb_center_title);
        // getDimension returns pixels, so dividing by density gives the number setTextSize treats
        // as sp: a 48px size at density 3 becomes 16.
        float titleTxtSize = typedArray.getDimension(R.styleable.TitleView_tb_center_title_size, getContext().getResources().getDimension(R.dimen.fonts_16)) / mDensity;
        int titleTxtColor = typedArray.getColor(R.styleable.TitleView_tb_center_title_text_color, getContext().getResources().getColor(R.color.white_color));

        String leftTxt = typedArray.getString(R.styleable.TitleView_tb_left_text);
        float leftTxtSize = typedArray.getDimension(R.styleable.TitleView_tb_left_text_size, getResources().getDimension(R.dimen.fonts_16)) / mDensity;
        int leftTxtColor = typedArray.getColor(R.styleable.TitleView_tb_left_color, getContext().getResources().getColor(R.color.white_color));
        // 0 means the attribute was absent; the checks below hide the matching icon in that case.
        int leftIcon = typedArray.getResourceId(R.styleable.TitleView_tb_left_icon, 0);
        int rightIcon = typedArray.getResourceId(R.styleable.TitleView_tb_right_icon, 0);

        String rightTxt = typedArray.getString(R.styleable.TitleView_tb_right_text);
        int rightTxtColor = typedArray.getColor(R.styleable.TitleView_tb_right_color, getContext().getResources().getColor(R.color.white_color));
        float rightTxtSize = typedArray.getDimension(R.styleable.TitleView_tb_right_font_size, getContext().getResources().getDimension(R.dimen.fonts_16)) / mDensity;

        int backgroundColor = typedArray.getColor(R.styleable.TitleView_tb_title_background, getContext().getResources().getColor(R.color.colorPrimary));
        // Recycled only after every value is read; the TypedArray must not be used after this
        // call.
        typedArray.recycle();

        // Replaces the colorPrimary background set in init whenever tb_title_background is given;
        // without it the default is that same color.
        mRootView.setBackgroundColor(backgroundColor);
        mTvTitle.setText(titleTxt);
        mTvTitle.setTextColor(titleTxtColor);
        mTvTitle.setTextSize(titleTxtSize);

        mTvLeft.setText(leftTxt);
        mTvLeft.setTextSize(leftTxtSize);
        mTvLeft.setTextColor(leftTxtColor);

        if (leftIcon == 0) {
            mIvLeftIcon.setVisibility(GONE);
        } else {
            mIvLeftIcon.setVisibility(VISIBLE);
            mIvLeftIcon.setImageResource(leftIcon);
        }

        if (rightIcon == 0) {
            mIvRightIcon.setVisibility(GONE);
        } else {
            mIvRightIcon.setVisibility(VISIBLE);
            mIvRightIcon.setImageResource(rightIcon);
        }

        mTvRight.setText(rightTxt);
        mTvRight.setTextSize(rightTxtSize);
        mTvRight.setTextColor(rightTxtColor);
    }

    /**
     * 监听事件
     */
    private void initEvent() {
        // Icon clicks are taken on the LinearLayout containers around the ImageViews, not on the
        // images themselves.
        mTvLeft.setOnClickListener(mOnClickListener);
        mTvRight.setOnClickListener(mOnClickListener);
        mLlLeftIcon.setOnClickListener(mOnClickListener);
        mLlRightIcon.setOnClickListener(mOnClickListener);
        mTvTitle.setOnClickListener(mOnClickListener);
    }

    /**
     * 点击监听控制
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id; each callback is skipped while no listener is set, and the
            // title's id falls to default and does nothing.
            switch (v.getId()) {
                case R.id.tv_right:
                    if (null != mTvRight && null != mOnItemClickListener) {
                        mOnItemClickListener.onRightTextViewOnClick(mTvRight);
                    }
                    break;
                case R.id.ll_left_icon:
                    if (null != mIvLeftIcon && null != mOnItemClickListener) {
                        // The callback receives the ImageView, not the container that was tapped.
                        mOnItemClickListener.onLeftIconOnClick(mIvLeftIcon);
                    }
                    break;
                case R.id.tv_left:
                    if (null != mTvLeft && null != mOnItemClickListener) {
                        mOnItemClickListener.onLeftTextViewOnClick(mTvLeft);
                    }
                    break;
                case R.id.ll_right_icon:
                    if (null != mIvRightIcon && null != mOnItemClickListener) {
                        mOnItemClickListener.onRightIconOnClick(mIvRightIcon);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    public CustomTitleView.onItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Replaces any earlier listener; passing null stops all four callbacks.
     */
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Each callback receives the child view it names, which for the icons is not the view that
     * took the tap.
     */
    public interface onItemClickListener {
        void onLeftTextViewOnClick(View view);

        void onRightTextViewOnClick(View view);

        void onRightIconOnClick(View view);

        void onLeftIconOnClick(View view);
    }

    /**
     * Returns the same ImageView that setmIvRightIcon and hideRightIcon change.
     */
    public ImageView getRightImageView() {
        return mIvRightIcon;
    }
}
