/*
 * Shows a medal's icon, name and price above a grid of gifts, and lets the user light the medal
 * either with one button that sends the whole set or by tapping a single gift. Callers fill the
 * fields through the setters before the dialog is shown, because onCreateView reads them once when
 * it builds the view. Whether a ContentFragment was set picks the mode: inside a live room, gifts
 * go through that fragment's message, animation and coin calls; outside, the charm bonus and
 * description are shown and single gifts go to SendGiftIntentService with a medal-list refresh
 * broadcast. The send button starts LiveOneKeyMedalAsyncTask with this dialog as its listener, and
 * onSuccess3 acts on the errno it gets back.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.airdrop.view.MaxHeighGridView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.live.adapter.LiveOneKeyLightMedalAdapter;
import com.obdario.live.asynctask.LiveOneKeyMedalAsyncTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 点亮一键加持礼物列表 弹窗
 */
public class OneKeyLightMedalDialog extends DialogFragment implements ResultListener2 {
	private MaxHeighGridView giftGridView;
	private LiveOneKeyLightMedalAdapter adapter;
	/**
	 * Starts empty and is replaced by setGiftList; it reaches the adapter only in onCreateView, so
	 * it must be set before the view is created.
	 */
	private List<Gift> giftList = new ArrayList<>(); // 礼物列表
	private DisplayImageOptions imageOptions;
	private ImageView medalIconView;
	private String medalIconUrl;
	private String medalName;
	private TextView medalNameText;
	private ImageView closeView;
	private TextView priceText;
	private Button sendButton;
	private TextView addCharmText;
	private TextView medalDescText;
	private String medalDesc = "";
	private String charmValue = "";
	private String userId = "";
	private String currentUserId = "";
	public static String TAG = "OneKeyLightMedalDialog";
	/**
	 * Only stored and returned through setLightUp and isLightUp here.
	 */
	private boolean lightUp = false; // 标记勋章是否点亮或操作过点亮
    private String roomId = "";
	private String medalId;
	private String price;
	private String medalTypeId = "";
	/**
	 * onSuccess3 acts only on results carrying this request code; results with any other code are
	 * ignored.
	 */
	public static int GIFT_REQUEST_CODE = 1;
	/**
	 * Null means the dialog works outside a live room, and non-null means inside one; every branch
	 * in onCreateView and onSuccess3 checks this field.
	 */
	private ContentFragment contentFragment;

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public void setCharmValue(String charmValue) {
		this.charmValue = charmValue;
	}

	public String getCharmValue() {
		return charmValue;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getMedalTypeId() {
		return medalTypeId;
	}

	public String getUserId() {
		return userId;
	}
	public boolean isLightUp() {
		return lightUp;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.adDialog);
	}

	public OneKeyLightMedalDialog() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                  Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.activity_onekeylightmedal, container, false);
		giftGridView = convertView.findViewById(R.id.gift_grid_list);
		closeView = convertView.findViewById(R.id.close);
		medalNameText = convertView.findViewById(R.id.medal_name);
		medalIconView = (ImageView) convertView.findViewById(R.id.img_medal_icon);
		// Transparent placeholders are shown while the medal icon loads and if it fails.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		addCharmText = (TextView) convertView.findViewById(R.id.tv_add_charm);
		medalDescText = (TextView) convertView.findViewById(R.id.medal_desc);
		// The charm line and description are set only outside a live room; inside one these views
		// keep their layout state.
		if (contentFragment == null) {
			// The charm line is hidden when the value is empty by StringUtils2's test or is
			// exactly "0".
			if (!StringUtils2.isEmptyValue(getCharmValue()) && !"0".equals(getCharmValue())) {
				addCharmText.setVisibility(View.VISIBLE);
				addCharmText.setText("点亮可获得" + getCharmValue() + "威望值加成");
				SpannableStringBuilder charmText = new SpannableStringBuilder(addCharmText.getText().toString());
				// The span starts at 5 because the prefix "点亮可获得" is five characters long. For a
				// charm value of "120", indices 5 to 8 are coloured, which is only the number.
				charmText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3"))
						, 5, 5 + getCharmValue().length()
						, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				addCharmText.setText(charmText);
			} else {
				addCharmText.setVisibility(View.GONE);
			}

			medalDescText.setVisibility(View.VISIBLE);
			medalDescText.setText(getMedalDesc());
		}

		priceText = (TextView) convertView.findViewById(R.id.onekey_price);
		sendButton = (Button) convertView.findViewById(R.id.sendout_button);
		adapter = new LiveOneKeyLightMedalAdapter(getActivity());
		adapter.setContentFragment(contentFragment);
		giftGridView.setAdapter(adapter);
		adapter.setGiftList(giftList);
		adapter.notifyDataSetChanged();
		closeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		medalNameText.setText(medalName);
		priceText.setText(" "+price);
		currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ImageLoader.getInstance().displayImage(medalIconUrl, medalIconView, imageOptions);

		if (contentFragment == null) {
			sendButton.setText("一键点亮");
		} else {
			sendButton.setText("一键送出");
		}

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If GiftSendManager reports the target as the current user, nothing is sent and
				// the dialog stays open.
				if (!GiftSendManager.getInstance().isSendingToSelf(userId)) {
					LiveOneKeyMedalAsyncTask liveOneKeyMedalAsyncTask = new LiveOneKeyMedalAsyncTask(OneKeyLightMedalDialog.this);
					// The arguments are given in the order medal id, target user id, room id; the
					// result comes back through this dialog's ResultListener2 callbacks.
					liveOneKeyMedalAsyncTask.executeTask(new String[]{medalId, userId, roomId});
				}
			}
		});

		giftGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's own list, the one passed to it in setGiftList
				// above.
				Gift gift = adapter.getGiftList().get(position);
				if (contentFragment != null) {
					// Inside a room a gift is sent only if its price, parsed as an int, is at most
					// getGiftNum(); for example price "10" with 8 available goes to
					// checkGiftBalance instead. A price that is not a number makes parseInt throw.
					if (gift != null && !StringUtil.stringEmpty(gift.getPrice()) && Integer.parseInt(gift.getPrice()) <= contentFragment.getGiftNum()) {
						if (GiftSendManager.getInstance().isSendingToSelf(contentFragment.getLiveTitle())) {
							dismiss();
							return;
						}
						// The gift count is mirrored into the fragment's multi-send fields, and
						// giftToRoom is set, before sendGiftMessage runs.
						contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
						contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
						contentFragment.giftToRoom = true;

						gift.setDesc(contentFragment.roomInfo.getNickname());
						contentFragment.sendGiftMessage(gift);
						// The animation entry joins the gift's data with the current user as
						// sender and the live title and nickname text as receiver.
						LiveGift liveGift = new LiveGift();
						liveGift.setId(gift.getId());
						liveGift.setPrice(gift.getPrice());
						liveGift.setImage(gift.getImage());
						liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
						liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
						liveGift.setGiftCount(String.valueOf(gift.getNum()));
						liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
						liveGift.setName(gift.getName());
						liveGift.setMulti(gift.getMulti());
						liveGift.setAnim_type(gift.getAnim_type());
						liveGift.setGiftNum(gift.getNum());
						liveGift.setGiftReceiverId(contentFragment.getLiveTitle());
						liveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());
						contentFragment.broadcastGiftAnimation(liveGift);
						contentFragment.loadGoldCoin();
					} else {
						contentFragment.checkGiftBalance(contentFragment.userId);
					}
				} else {
					// Outside a room the self check uses the medal owner's id instead of the live
					// title.
					if (GiftSendManager.getInstance().isSendingToSelf(getUserId())) {
						dismiss();
						return;
					}
					if (gift != null) {
						// This path always sends exactly one gift, overwriting whatever count the
						// gift carried.
						gift.setNum("1");
						if (getActivity() != null) {
							// 送出礼物
							getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
									.putExtra("gift", gift).putExtra("userId", getUserId())
									.putExtra("mBlog_id", 0).putExtra("gift_number", "1"));
							// The broadcast carries medalId under "KEY_DATA" so listeners for that
							// action can refresh the medal.
							getActivity().sendBroadcast(new Intent(BroadcastActions.refreshMedalList).putExtra("KEY_DATA", medalId));
						}
					}
				}

				// Every tap that does not return early ends here, including the low-balance
				// branch.
				dismiss();
			}
		});

		return convertView;
	}

	public void setContentFragment(ContentFragment contentFragment) {
		this.contentFragment = contentFragment;
	}

	public void setLightUp(boolean lightUp) {
		this.lightUp = lightUp;
	}

	public void setMedalDesc(String medalDesc) {this.medalDesc = medalDesc;}

	public void setMedalId(String medalId) {
		this.medalId = medalId;
	}

	public String getMedalDesc() {
		return medalDesc;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMedalTypeId(String medalTypeId) {
		this.medalTypeId = medalTypeId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGiftList(List<Gift> giftList) {
		this.giftList = giftList;
	}

	@Override
	public void onStart2(int requestCode, Map<String, Object> params) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess3(int requestCode, Map<String, Object> result) {
		if (requestCode == GIFT_REQUEST_CODE) {
			// The result must hold errno as an Integer; a missing value would throw when it is
			// unboxed.
			int errno = (int) result.get("errno");
			List<Gift> giftGivenlist = (List<Gift>) result.get("gifts");
			if (errno == 0) {
				if (contentFragment != null) {
					// 直播间的显示礼物，见ContentFragment
					for (Gift gift : giftGivenlist) {
						contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
						contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
						contentFragment.giftToRoom = true;

						gift.setDesc(contentFragment.roomInfo.getNickname());
						contentFragment.sendGiftMessage(gift);
						LiveGift liveGift = new LiveGift();
						liveGift.setId(gift.getId());
						liveGift.setPrice(gift.getPrice());
						liveGift.setImage(gift.getImage());
						liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
						liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
						liveGift.setGiftCount(String.valueOf(gift.getNum()));
						liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
						liveGift.setName(gift.getName());
						liveGift.setMulti(gift.getMulti());
						liveGift.setAnim_type(gift.getAnim_type());
						liveGift.setGiftNum(gift.getNum());
						liveGift.setGiftReceiverId(contentFragment.getLiveTitle());
						liveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());
						contentFragment.broadcastGiftAnimation(liveGift);
					}
					if (contentFragment != null) {
						// The coin balance is reloaded once, after all gifts have been announced.
						contentFragment.loadGoldCoin();
					}
				} else {
					// The two activity singletons are checked independently, so each one that
					// exists receives the returned gifts and the user id.
					if (GetMedalListActivity.instance != null) {
						GetMedalListActivity.instance.showLightConfirmDialog(giftGivenlist, userId);
					}

					if (GetMedalListNewActivity.instance != null) {
						GetMedalListNewActivity.instance.showConfirmDialog(giftGivenlist, userId);
					}
				}

				dismiss();
			} else if (errno == 619) {
				if (contentFragment != null) {
					contentFragment.checkGiftBalance(contentFragment.userId);
				} else {
					if (GetMedalListActivity.instance != null) {
						if (CommonUtils.isFirstCharge()) {
							CommonUtils.checkBindMobilePopup(GetMedalListActivity.instance, "");
							return;
						} else {
							GetMedalListActivity.instance.showInsufficientGoldDialog();
						}
					}

					if (GetMedalListNewActivity.instance != null) {
						if (CommonUtils.isFirstCharge()) {
							CommonUtils.checkBindMobilePopup(GetMedalListNewActivity.instance, "");
							return;
						} else {
							GetMedalListNewActivity.instance.playNextGiftAnimation();
						}
					}
				}
				dismiss();
			} else {
				// Any other errno leaves the dialog open after the toast, so the user can press
				// send again.
				Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Errors from the task get no handling here, so the dialog simply stays as it is.
	 */
	@Override
	public void onError3(int requestCode, Map<String, Object> result) {

	}

	@Override
	public void onProgress(int requestCode, Map<String, Object> result) {
	}
}
