package com.zalvanor.idea.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalvanor.idea.R;

/**
 * 宽或高其中之一须为确定尺寸，另一边按 ratio 计算
 * 使用时需要添加 app:ratio 属性 [app 的可以看 res ,根据name 找。一定要设置]
 */
public class MyImageView extends ImageView {
    /**
     * 宽高比
     */
    private float ratio;
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
        // 0 when absent, which makes a measure throw unless both sides are exact.
        ratio = typedArray.getFloat(R.styleable.MyImageView_ratio,0f);
        typedArray.recycle();
    }

    // 控制宽高比
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // ratio is height over width: width 300 at ratio 0.5 gives height 150, and height 150
        // gives width 300; adding 0.5f rounds to nearest.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize= View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode= View.MeasureSpec.getMode(heightMeasureSpec);
        // 1. 设置了 width, 但 height 未设置 ,同时设置了 ratio
        if(widthMode==View.MeasureSpec.EXACTLY&&heightMode!=View.MeasureSpec.EXACTLY&&ratio!=0){
            //  根据 ratio * width 设置 height
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (widthSize*ratio+0.5f), View.MeasureSpec.EXACTLY);
            // 2. 设置了 height 没有设置 width ,但 ratio 设置
        }else if(widthMode!=View.MeasureSpec.EXACTLY&(heightMode==View.MeasureSpec.EXACTLY)&ratio!=0){
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (heightSize/ratio+0.5f), View.MeasureSpec.EXACTLY);
        }else if(widthMode==View.MeasureSpec.EXACTLY&&heightMode==View.MeasureSpec.EXACTLY){
            // 3. Both sides exact: both sizes are kept.
        } else {
            // Reached when neither side is EXACTLY, or ratio is 0 with one side EXACTLY.
            throw new RuntimeException("无法设定宽高比");
        }
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * 设置容器的高宽比
     * @param ratio
     */
    public void setRatio(float ratio) {
        // Takes effect at the next measure pass; no layout is requested here.
        this.ratio = ratio;
    }
}
