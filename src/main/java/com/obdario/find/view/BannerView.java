/*
 * Shows a BannerRight carousel of ad pictures, inflated from item_adinfo_live_ad with zero-size
 * indicators. Tapping a picture opens that ad's URL through NavigationHelper. setData builds the
 * picture list in AdInfo order so click positions index adInfos. updateData calls setData only for
 * a different list reference. Attaching to and detaching from a window make the same banner calls
 * as resumeAutoPlay and stopAutoPlay.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.BannerRight;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements b {

	private Context context;

	BannerRight banner;

	private List<AdInfo> adInfos;
	private View adLayout;

	public BannerView(@NonNull Context context) {
		this(context, null);
	}

	public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		View.inflate(context, R.layout.item_adinfo_live_ad, this);
		banner = findViewById(R.id.banner);
		banner.setAutoCurrent(true);
		banner.a(new UniversalImageLoader())
				.a(this);
		banner.setIndicatorWidth(0);
		banner.setIndicatorHeight(0);
		banner.d(7);

		adLayout = findViewById(R.id.rel_adinfo);
	}

	@Override
	public void a(View view, PagerAdapter adapter, int position) {

	}

	@Override
	public void OnBannerClick(int position) {
		if(context != null) {
			if(adInfos != null && adInfos.size() > position){
				NavigationHelper.handleUrl(adInfos.get(position).getUrl(), context);
			}

		}
	}

	public void updateData(List<AdInfo> list) {
		// Compares references, not contents. A new list with equal items is set again, while edits
		// made inside the stored list are not picked up here.
		if (this.adInfos == list) {
			return;
		}
		setData(list);
	}

	public void startAutoPlay() {
		if (banner != null) {
			banner.f();
		}
	}

	public void resumeAutoPlay() {
		if (banner != null) {
			banner.g();
		}
	}


	public void stopAutoPlay() {
		if (banner != null) {
			banner.j();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Same call as resumeAutoPlay, paired with the stopAutoPlay call in onDetachedFromWindow.
		if (banner != null) {
			banner.g();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (banner != null) {
			banner.j();
		}
	}

	public void setData(List<AdInfo> adInfos) {
		// A null or empty list is ignored, so the previous ads stay shown.
		if (adInfos != null && adInfos.size() > 0) {
			this.adInfos = adInfos;
			List<String> datas = new ArrayList<>();
			for (int i = 0; i < adInfos.size(); i++) {
				datas.add(adInfos.get(i).getAdpic());
			}
			// The picture list matches adInfos index for index, which OnBannerClick relies on.
			banner.b(datas).f();
		}
	}

	public void setMarginBottom(int margin) {
		// Requires adLayout's layout params to be MarginLayoutParams; otherwise this cast throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
		layoutParams.bottomMargin = margin;
		adLayout.setLayoutParams(layoutParams);
	}
}
