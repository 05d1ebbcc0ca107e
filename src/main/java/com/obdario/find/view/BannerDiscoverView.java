/*
 * Wraps a Banner inflated from item_adinfo as a carousel of ad pictures that open their link when
 * tapped. setData copies each AdInfo picture URL, in order, into the list given to the banner. A
 * click position therefore indexes the same AdInfo whose URL OnBannerClick passes to
 * NavigationHelper.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.Banner;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class BannerDiscoverView extends FrameLayout implements b {

	private Context context;

	Banner banner;

	private List<AdInfo> adInfos;

	public BannerDiscoverView(@NonNull Context context) {
		this(context, null);
	}

	public BannerDiscoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerDiscoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		View.inflate(context, R.layout.item_adinfo, this);
		banner = findViewById(R.id.banner);
		banner.setAutoCurrent(true);
		banner.a(new UniversalImageLoader())
				.a(this);
	}

	@Override
	public void a(View view, PagerAdapter adapter, int position) {

	}

	@Override
	public void OnBannerClick(int position) {
		if(context != null) {
			// The size check stops a position past the stored list from throwing. Before the first
			// setData there is no list, so taps do nothing.
			if(adInfos != null && adInfos.size() > position){
				NavigationHelper.handleUrl(adInfos.get(position).getUrl(), context);
			}

		}
	}

	public void startAutoPlay() {
		if (banner != null) {
			banner.f();
		}
	}


	public void stopAutoPlay() {
		if (banner != null) {
			banner.j();
		}
	}


	public void setData(List<AdInfo> adInfos) {
		// A null or empty list is ignored, so the previous ads and pictures stay.
		if (adInfos != null && adInfos.size() > 0) {
			this.adInfos = adInfos;
			// Built in adInfos order so banner positions line up with list indices.
			List<String> datas = new ArrayList<>();
			for (int i = 0; i < adInfos.size(); i++) {
				datas.add(adInfos.get(i).getAdpic());
			}
			banner.b(datas).f();
		}
	}
}
