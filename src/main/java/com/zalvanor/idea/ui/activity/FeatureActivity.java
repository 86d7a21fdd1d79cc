/*
 * Runs the first-launch guide. A private preference flag decides whether the guide is shown at
 * all; once it has been seen, the activity forwards straight to AdvertisingToActivity. Otherwise a
 * full-screen ViewPager shows six images, and tapping an image moves to the next one. The home
 * button is shown only on the last page, and tapping it clears the flag and opens MainActivity.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.MainActivity;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.utils.StatusBarUtil;

public class FeatureActivity extends BaseActivity {
	private ViewPager pager;
	private Button btnHome;
	private RelativeLayout rlFeature;

	public static final String PREFERENCE_PRIVATE_SP = "base_private_sp";
	public static final String FEATURE_TAG = "first_time_use_feature";

	// 启动的时候，页面中用到图片资源的ID
	private int images[] = new int[]{
			R.mipmap.feature_1,
			R.mipmap.feature_2,
			R.mipmap.feature_3,
			R.mipmap.feature_4,
			R.mipmap.feature_5,
			R.mipmap.feature_home
	};

	@Override
	public void initData(Bundle savedInstanceState) {
		// The default is true, so a device with no stored key sees the guide; the flag is written
		// as false only by the home button.
		if (!getSharedPreferences(PREFERENCE_PRIVATE_SP, MODE_PRIVATE).getBoolean(FEATURE_TAG, true)) {
			startActivity(new Intent(this, AdvertisingToActivity.class));
			finish();
			// Returning here skips the status-bar and view setup for an activity that is already
			// finishing.
			return;
		}
		ImmersionBar.with(this).init();
		StatusBarUtil.StatusBarLightMode(this);
		initView();
	}

	private void initView()
	{
		initGuideGallery();
	}

	/**
	 * 进入主页
	 */
	private void goHome() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private GalleryPagerAdapter adapter;

	/**
	 * 启动画面的初始化
	 */
	private void initGuideGallery() {

		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = context.getSharedPreferences(PREFERENCE_PRIVATE_SP,
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(FEATURE_TAG, false);
				// apply writes the flag in the background, and goHome runs at once without waiting
				// for it.
				editor.apply();
				goHome();
			}
		});

		rlFeature = (RelativeLayout) findViewById(R.id.rl_new_guide);
		rlFeature.setVisibility(View.VISIBLE);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setVisibility(View.VISIBLE);
		adapter = new GalleryPagerAdapter();
		pager.setAdapter(adapter);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// With six images the button shows only at index 5. onPageSelected does not fire
				// for the first page, so the button's starting visibility comes from the layout.
				if (i == images.length - 1) {
					btnHome.setVisibility(View.VISIBLE);
				} else {
					btnHome.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}

	/**
	 * Each page is a newly built ImageView that also serves as the page key, which is why
	 * isViewFromObject compares by identity.
	 */
	public class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(FeatureActivity.this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageResource(images[position]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap on the last page does nothing; leaving from there goes through the
					// home button.
					if (pager.getCurrentItem() < images.length - 1) {
						pager.setCurrentItem(pager.getCurrentItem() + 1, true);

					}
				}
			});
			container.addView(view);
			return view;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_feature;
	}

	@Override
	public Object newP() {
		return null;
	}
}
