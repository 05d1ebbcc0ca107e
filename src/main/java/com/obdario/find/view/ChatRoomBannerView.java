/*
 * Shows chat room activity banners built from each ActivityBean's image and handles taps on them
 * while the view is enabled. A tapped item whose act_url uses the webview, obdario or goto scheme
 * goes to NavigationHelper. Any other URL is shown in a LiveAdFragmentDialog. setData keeps the
 * beans so click positions match picture order.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.obdario.R;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.youth.banner.Banner;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomBannerView extends CommonStateListenerView implements b {

	private Context context;

	Banner banner;

	private List<ActivityBean> activityBeans;




	public ChatRoomBannerView(@NonNull Context context) {
		this(context, null);
	}

	public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		View.inflate(context, R.layout.item_chatroom_adinfo, this);
		banner = findViewById(R.id.banner);

		banner.a(new UniversalImageLoader())
				.a(this);
	}

	@Override
	public void a(View view, PagerAdapter adapter, int position) {

	}

	@Override
	public void OnBannerClick(int position) {
		// Disabling the view suppresses every banner tap but leaves the banner itself running.
		if(isEnabled() && context != null) {
			if(activityBeans != null && activityBeans.size() > position){
				ActivityBean bean = activityBeans.get(position);
				// nullToEmpty lets a missing act_url fall to the dialog branch as an empty string
				// instead of throwing on startsWith.
				String url = StringUtils2.nullToEmpty(bean.getAct_url());
				if (url.startsWith("webview://") || url.startsWith("obdario://") || url.startsWith("goto://")) {
					// The raw act_url is passed here; only the dialog branch uses the
					// null-normalized string.
					NavigationHelper.handleUrl(bean.getAct_url(), context);
				}else{
					showAdDialog(url);
				}
			}

		}
	}

	public void startAutoPlay() {
		if (banner != null) {
			banner.f();
		}
	}


	/** Stops the banner's auto play when the screen closes. */
	public void release() {
		stopAutoPlay();
	}

	public void stopAutoPlay() {
		if (banner != null) {
			banner.j();
		}
	}

	public List<ActivityBean> getAdInfos() {
		return activityBeans;
	}

	public void setData(List<ActivityBean> adInfos) {
		// Null or empty lists are ignored and the previous beans remain.
		if (adInfos != null && adInfos.size() > 0) {
			this.activityBeans = adInfos;
			List<String> datas = new ArrayList<>();
			for (int i = 0; i < adInfos.size(); i++) {
				datas.add(adInfos.get(i).getAct_img());
			}
			banner.b(datas).f();
		}
	}

	private void showAdDialog(String url) {
		// Showing the dialog needs a FragmentManager, so when the context is not a
		// FragmentActivity the tap has no effect.
		if (getContext() instanceof FragmentActivity) {
			FragmentActivity activity = (FragmentActivity) getContext();
			LiveAdFragmentDialog mFragmentDialog = new LiveAdFragmentDialog();
			mFragmentDialog.setUrl(url);
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			mFragmentDialog.show(ft, "LiveAdFragmentDialog");
		}
	}
}
