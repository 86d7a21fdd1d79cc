/*
 * Fills a banner row with an auto-cycling image slider built from a BannerBeanList, and reports
 * each newly selected page to MainAdapter's unit-change listener. Every bind finds the slider and
 * tears down what the previous bind added. It then adds one slide per banner bean, applies the
 * indicator, transition and timing, starts cycling and registers a new page listener. That page
 * listener is kept in a field so the next bind can remove it.
 */
package com.zalvanor.idea.ui.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseHolderRv;
import com.zalvanor.idea.net.bean.BannerBean;
import com.zalvanor.idea.net.bean.BannerBeanList;
import com.zalvanor.idea.ui.adapter.MainAdapter;

import java.util.List;

public class BannerHolder extends BaseHolderRv<BannerBeanList>{
    /**
     * The slider is looked up again on each bind, not in the constructor.
     */
    SliderLayout mBanner;
    private MainAdapter.onUnitChangeListener mListener;
    private ViewPagerEx.OnPageChangeListener mPageListener;
    public BannerHolder(Context context, int layoutRes, ViewGroup parent, MainAdapter.onUnitChangeListener mListener) {
        super(context, layoutRes, parent);
        this.mListener = mListener;
    }

    @Override
    public void onBindView(BannerBeanList beanList) {
        mBanner = (SliderLayout) itemView.findViewById(R.id.banner);
        initBannerView(beanList);
    }
    private void initBannerView(BannerBeanList beanList) {
        // Clears the slides and the page listener from an earlier bind and stops cycling before
        // rebuilding, so rebinding does not append duplicate slides or listeners; cycling starts
        // again below.
        mBanner.removeOnPageChangeListener(mPageListener);
        mBanner.removeAllSliders();
        mBanner.stopAutoCycle();

        // An empty list leaves the slider with no slides, but styling, cycling and the page
        // listener are still set up.
        List<BannerBean> beanArrayList = beanList.getmBeanList();

        for(BannerBean bean : beanArrayList){
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView
                    .image(bean.getPicture())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                }
            });
            mBanner.addSlider(textSliderView);
        }

        mBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mBanner.setPresetTransformer(SliderLayout.Transformer.Accordion);
        // Slide duration in milliseconds; cycling starts again with it.
        mBanner.setDuration(2000);
        mBanner.startAutoCycle();
        mPageListener = new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page index goes to the listener, which is null when MainAdapter was
                // built without one.
                if (mListener != null) {
                    mListener.onChangeUnit(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mBanner.addOnPageChangeListener(mPageListener);
    }
}
