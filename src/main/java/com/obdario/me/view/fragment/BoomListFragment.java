/*
 * Shows one of two paged user lists: the users the current user lit up ("mylight"), or the users
 * who lit up the current user ("lightme"). The "KEY_TYPE" argument picks which. onCreate builds
 * the presenter, which reaches this class only through setPresenter. The first onCreateView wires
 * the views and requests page 1, and pull-to-refresh and load-more ask the presenter again.
 * Results come back in onHeartListLoaded or onHeartListError; loaded rows are appended to dataList
 * and cached in UserDao. Adapter event 102 starts the accost flow: a one-time confirm dialog per
 * account, then a gift service call and an accost request.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.R;
import com.obdario.me.contract.HeartListContract;
import com.obdario.me.contract.HeartListPresenterImpl;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.SelectableLinkMovementMethod;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AccostNumUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.cache2.dao.UserDao;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.me.model.bean.HeartListDataBean.DataBean;
import com.obdario.me.view.adapter.HeartListDataAdapter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.b;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class BoomListFragment extends BaseCommonFragment implements HeartListContract.HeartListView {
	
	// 查看我爆灯过的人的 Type
	public static final String TYPE_MY_LIGHT = "mylight";
	// 查看爆灯我的人的 Type
	public static final String TYPE_LIGHT_ME = "lightme";
	
	// 查看给别人爆灯的空页面文案
	public static final String EMPTY_TIPS_OTHERS = "\u8fd8\u6ca1\u6709\u7ed9\u522b\u4eba\u7206\u8fc7\u706f\u54e6~\n\u4e3b\u52a8\u51fa\u51fb\uff0c\u7acb\u5373\u5bfb\u627e\u8ba9\u4f60\u5fc3\u52a8\u7684\u4eba";
	// 查看爆灯我的人的空页面文案
	public static final String EMPTY_TIPS_LIGHT_ME = "\u6682\u65f6\u6ca1\u6709\u4eba\u7ed9\u4f60\u7206\u8fc7\u706f\u54e6~\n\u4e3b\u52a8\u51fa\u51fb\uff0c\u7acb\u5373\u5bfb\u627e\u8ba9\u4f60\u5fc3\u52a8\u7684\u4eba";
	// 空页面文案中可点击的部分
	public static final String TIPS_ACTION_TEXT = "\u4e3b\u52a8\u51fa\u51fb";
	
	/**
	 * Assigned only in setPresenter and cleared in onDestroy after detach; it must be set before
	 * onCreateView triggers the first load.
	 */
	private HeartListContract.HeartListPresenter   presenter;
	private View                                   emptyView;
	
	// 数据 Adapter
	private HeartListDataAdapter adapter;
	private RelativeLayout       accostContainer;
	/**
	 * Handed to the adapter at construction; onHeartListLoaded changes this list and then calls
	 * notifyDataSetChanged.
	 */
	private List<HeartListDataBean.DataBean> dataList = new ArrayList<>();
	// 智能下拉刷新加载框架
	private SmartRefreshLayout refreshLayout;
	// 查看爆灯我的人的Type:lightme
	private String listType = TYPE_LIGHT_ME;
	// 页数
	private int pageIndex = 1;
	
	/**
	 * Needs mRootView and a final listType, since both the adapter and the empty view are built
	 * from listType.
	 */
	private void initViews() {
		accostContainer = mRootView.findViewById(R.id.rel_accost_container);
		adapter = new HeartListDataAdapter(dataList, listType);
		adapter.setRelAccostContainer(accostContainer);
		adapter.setComeFrom("lightlist");
		adapter.setFastCallBack(new EventCallback() {
			@Override
			public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
				switch (eventCode) {
					// Only event 102 with a DataBean and a non-null AccostInfo starts the accost
					// flow; other codes and argument types are ignored.
					case 102:
						if (arg1 instanceof DataBean && arg2 instanceof AccostInfo) {
							showAccostTips((DataBean) arg1, (AccostInfo) arg2);
						}
						break;
				}
			}
			
			@Override
			public void onEvent(int i, Object o) {
			
			}
		});
		adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
			Object object = baseQuickAdapter.getItem(position);
			if (object instanceof DataBean) {
				DataBean bean = (DataBean) object;
				// 新版个资页面跳转
				if (bean.getUserid().equals(UserSession.getInstance().getUserId())) { // 若点击的 item 为本人
					UserProfileNavigator.openUserProfile(getActivity(), bean.getUserid(), "boomlist");
				} else {
					UserProfileNavigator.openUserProfileWithAvatar(getActivity(), bean.getUserid(), "boomlist", bean.getAvatar());
				}
			}
		});
		
		// 滚动事件处理
		RecyclerView recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Each scroll delta dy is passed on so the accost container moves along with the
				// list.
				AccostNumUtils.applyViewOffset(accostContainer, dy);
			}
		});
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
		// Must run after the adapter exists, because initEmptyView ends by setting the adapter's
		// empty view.
		initEmptyView();
		
		refreshLayout = mRootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
		// Pull-to-refresh resets pageIndex to 1, so onHeartListLoaded clears dataList before
		// adding the new rows.
		refreshLayout.a((com.scwang.smartrefresh.layout.c.d) layout -> {
			pageIndex = 1;
			presenter.loadHeartList(listType, false, pageIndex);
		});
		// Load-more reuses the current pageIndex, which only onHeartListLoaded advances; both
		// listeners pass false, while loadFirstPage passes true.
		refreshLayout.a((b) layout -> {
			presenter.loadHeartList(listType, false, pageIndex);
		});
	}
	
	private void loadFirstPage() {
		// pageIndex is still 1 here, so the first result replaces the list contents.
		presenter.loadHeartList(listType, true, pageIndex);
	}
	
	private void initEmptyView() {
		emptyView = View.inflate(this.mContext, R.layout.layout_empty_heart_list, null);
		ImageView ivTips = emptyView.findViewById(R.id.iv_tips);
		TextView tvTips = emptyView.findViewById(com.zq.ms.R.id.tv_tips);
		// Only "lightme" gets the light-me message; any other type, including "mylight", falls
		// through to the other message. In both branches the span covers the first occurrence of
		// TIPS_ACTION_TEXT in the chosen message.
		if (TYPE_LIGHT_ME.equals(listType)) {
			// 爆灯我的人为空
			SpannableStringBuilder ssb = new SpannableStringBuilder(EMPTY_TIPS_LIGHT_ME);
			// 点击跳转主Activity
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					tipsClick();
				}
				
				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					ds.setUnderlineText(false);
					ds.setColor(Color.parseColor("#877bfd"));
				}
			}, EMPTY_TIPS_LIGHT_ME.indexOf(TIPS_ACTION_TEXT), EMPTY_TIPS_LIGHT_ME.indexOf(TIPS_ACTION_TEXT) + TIPS_ACTION_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTips.setText(ssb);
		} else {
			// 给别人爆灯列表为空
			SpannableStringBuilder ssb = new SpannableStringBuilder(EMPTY_TIPS_OTHERS);
			// 点击跳转主Activity
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					tipsClick();
				}
				
				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					ds.setUnderlineText(false);
					ds.setColor(Color.parseColor("#877bfd"));
				}
			}, EMPTY_TIPS_OTHERS.indexOf(TIPS_ACTION_TEXT), EMPTY_TIPS_OTHERS.indexOf(TIPS_ACTION_TEXT) + TIPS_ACTION_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTips.setText(ssb);
		}
		ivTips.setImageResource(R.drawable.empty_shoudaoliwu);
		// Without a movement method the ClickableSpan would draw but never receive taps.
		tvTips.setMovementMethod(SelectableLinkMovementMethod.getInstance());
		adapter.setEmptyView(emptyView);
	}
	
	private void tipsClick() {
		// The event with code 1000 is posted under MainTabActivity's class name before the
		// activity is started.
		RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1000, null));
		startActivity(new Intent(getActivity(), MainTabActivity.class));
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// With arguments but no "KEY_TYPE", the type becomes "mylight"; with no arguments at all,
		// the field keeps its default of "lightme".
		if (arguments != null) {
			// 获取传来的 type 值
			listType = arguments.getString("KEY_TYPE");
			if (listType == null) {
				listType = TYPE_MY_LIGHT;
			}
		}
		// The new presenter is not stored here; the field is filled only through setPresenter.
		new HeartListPresenterImpl(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is kept across view recreation; views are set up and the first page loaded
		// only once, and on later calls the view is detached from its old parent, if it still has
		// one, before it is returned.
		if (mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_heart_list, container, false);
			this.initViews();
			this.loadFirstPage();
		} else {
			// A View can have only one parent, so returning a view still attached to an old
			// container would make the new container's addView fail.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check keeps a second call, or a presenter that was never set, from failing.
		if (this.presenter != null) {
			this.presenter.detach();
			this.presenter = null;
		}
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		super.onMessageEvent(event);
		// Only this key triggers a redraw, and it uses the existing data without reloading.
		if ("me_EVENT_CODE_007".equals(event.getKey())) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onHeartListLoaded(List<DataBean> list, boolean loadSuccess) {
		// Page 1 comes from the first load or a refresh, so the old rows are replaced rather than
		// appended to.
		if (pageIndex == 1) {
			dataList.clear();
		}
		if (ObjectUtils.isNotEmpty(list)) {
			UserDao userDao = UserDao.getInstance(UserSession.getInstance().getUserId());
			for (DataBean bean : list) {
				dataList.add(bean);
				// 缓存新获取的用户信息
				if (!userDao.removeUser(bean.getUserid())) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUserid(bean.getUserid());
					userInfo.setNickname(bean.getNickname());
					userInfo.setAvatar(bean.getAvatar());
					userInfo.setAge(bean.getAge());
					userInfo.setGender(bean.getGender());
					userInfo.setUsername(bean.getUsername());
					userInfo.setNobility_level(bean.getNobility_level());		// 贵族等级
					userInfo.setTruenameverify(bean.getTruenameverify());
					userInfo.setAvatar_verify(bean.getAvatar_verify());
					userDao.insertUserSafely(userInfo);
				}
			}
		}
		// pageIndex advances only for a non-empty page with loadSuccess false. For example, page 1
		// with items and false gives 2, so the next load-more asks for page 2; with true it stays
		// at 1.
		if (ObjectUtils.isNotEmpty(list)) {
			if (!loadSuccess) {
				pageIndex++;
			}
			refreshLayout.o(true);
			refreshLayout.a(false);
		} else {
			refreshLayout.o(false);
			refreshLayout.a(true);
		}
		adapter.notifyDataSetChanged();
		// c() and f() run after both a result and an error, here and in onHeartListError.
		refreshLayout.c();
		refreshLayout.f();
	}
	
	@Override
	public void setPresenter(HeartListContract.HeartListPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onHeartListError(ApiError error) {
		// On error, dataList and pageIndex are left unchanged, so the next load asks for the same
		// page.
		handleErrorAction(error);
		refreshLayout.c();
		refreshLayout.f();
	}
	
	private void showAccostTips(DataBean dataBean, AccostInfo accostInfo) {
		// 首次搭讪时弹出提示框
		boolean popedAccostTips = PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false);
		if (!popedAccostTips) {
			final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
			dialog.setHeaderBackground(0);
			// accostInfo is never null when reached through event 102, but this guard gives an
			// empty message if it were.
			dialog.setMessage((accostInfo == null) ? "" : accostInfo.getDialog().getContent());
			dialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {
				
				@Override
				public void onConfirm(String source) {
					dialog.dismiss();
					PrefsStore.commitBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
					// 礼物的信息和搭讪语信息
					sendAccostWithGift(accostInfo, dataBean);
				}
				
				@Override
				public void cancel() {
					
				}
			});
			// Requires the fragment to be attached, because getActivity() is used without a check.
			dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
		} else {
			// 直接发送搭讪语
			sendAccostWithGift(accostInfo, dataBean);
		}
	}
	
	private void sendAccostWithGift(AccostInfo accostInfo, DataBean dataBean) {
		String gift_id = accostInfo.getGift_info().getId();
		String msg_id = accostInfo.getMsg_info().getId();
		// The stored "goldcoin" value (default "0") is compared with the gift price. For example,
		// a balance of 5 against a price of 10 shows the toast, refreshes the list and sends
		// nothing.
		if (StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")) < StringUtils2.parseInt(accostInfo.getGift_info().getPrice())) {
			CommonUtils.showToast(getActivity(), "");
			adapter.notifyDataSetChanged();
			return;
		}
		// 先发送礼物
		startGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), dataBean, accostInfo.getMessage_tips());
		// The gift is started for any target, but the accost request goes out only when the target
		// is not the current user.
		if (!UserSession.getInstance().getUserId().equals(dataBean.getUserid())) {
			// 再发送文字
			sendAccostRequest(dataBean, gift_id, msg_id);
		}
	}
	
	private void startGiftService(String content, Gift gift, DataBean dataBean, UserInfo.MessageTips messageTips) {
		// Returns without sending when the fragment is detached from its activity.
		if (getActivity() == null) return;
		// The gift count is passed as the string "1" and the blog id as 0.
		getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
				.putExtra("gift", gift)
				.putExtra("userId", dataBean.getUserid())
				.putExtra("mBlog_id", 0)
				.putExtra("accostText", content)
				.putExtra("accostMessageTips", messageTips)
				.putExtra("gift_number", "1"));
	}
	
	private void sendAccostRequest(DataBean dataBean, String gift_id, String msg_id) {
		AccostResultTask accostResultTask = new AccostResultTask(dataBean.getUserid(), gift_id, msg_id, "lightlist", new AsyncTaskCallback<AccostResult>() {
			
			@Override
			public void dobeforeAscTask() { }
			
			@Override
			public void doAfterAscTaskSuccess(AccostResult accostResult) { }
			
			@Override
			public void doAfterAscTaskError(ApiError error) { }
		});
		// All three callbacks are empty, so the accost result and any error are ignored here.
		accostResultTask.startTask(new String[0]);
	}

}
