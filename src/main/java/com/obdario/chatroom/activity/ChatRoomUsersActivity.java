/*
 * Shows a chat room's members grouped by type, with a selection mode for choosing who receives a
 * gift. On creation it copies the groups cached by the open chat activity, builds the nested list
 * adapter, then requests fresh members; onSuccess3 rebuilds the groups and clears every selection.
 * The allChecked flag, the adapter's per-group user adapters and its selection counts are kept in
 * step by applyCheckState and the click handler. Sending a gift joins the checked ids into a
 * bracketed list and opens GiftShopActivity with it.
 */
package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chatroom.adapter.ChatRoomMembersAdapter;
import com.obdario.chatroom.adapter.ChatRoomUserAdapetr;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.request.WeakCallbackTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseObdaRioActivity;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  聊天室成员列表
 */
public class ChatRoomUsersActivity extends BaseObdaRioActivity implements View.OnClickListener, ChatRoomMembersAdapter.SelectionListener, ResultListener2 {
	
	/**
	 * Intent extra keys: SHOW_WHAT set to 1 opens straight into selection mode, and indexFrom set
	 * to 1 retitles the screen for picking people to remind.
	 */
	public final static String EXTRA_ROOM_ID = "ROOM_ID";
	public final static String EXTRA_SHOW_WHAT = "SHOW_WHAT";
	public final static String EXTRA_INDEX_FROM = "indexFrom";
	
	private ListView listView;
	private Button leftButton;
	private Button rightButton;
	private ImageView checkAllView;
	private View contentView;
	private boolean giftMode = false;
	private boolean allChecked = false;
	private ChatRoomMembersAdapter adapter;
	private List<ChatRoomMembers> members = new ArrayList<ChatRoomMembers>();
	private TextView giftCountView;
	private String roomId;
	private LinearLayout giftBar;
	private TextView titleView;
	/**
	 * Sum of group sizes computed once in initData from the cached groups; shown as the count when
	 * everything is checked.
	 */
	private int totalCount;
	private int showWhat;
	public int indexFrom;
	public SendBean sendBean;
	private static final String TAG = "ChatRoomUsersActivity";
	
	private void readArguments() {
		// Copies the cached groups through a Gson serialize and deserialize pass, so this screen
		// holds new objects rather than the chat activity's own; if any link in the chain is null,
		// members stays the empty list.
		if (ChatRoomChatActivity.currentActivity!=null&&ChatRoomChatActivity.currentActivity.memberCache!=null&&ChatRoomChatActivity.currentActivity.memberCache.memberGroups!=null) {
			Gson gson=new Gson();
			String json =gson.toJson(ChatRoomChatActivity.currentActivity.memberCache.memberGroups);
			if (!TextUtils.isEmpty(json)) {
				members=gson.fromJson(json, new TypeToken<ArrayList<ChatRoomMembers>>() {}.getType());
				// Gson yields null when the JSON text is the literal null.
				if (members==null) {
					members=new ArrayList<ChatRoomMembers>();
				}
			}
		}
		
		indexFrom = getIntent().getIntExtra(EXTRA_INDEX_FROM, 0);
		roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
		showWhat = getIntent().getIntExtra(EXTRA_SHOW_WHAT, 0);
	}
	
	private void requestMembers() {
		// The result comes back through this activity's ResultListener2 callbacks; onSuccess3
		// handles only tag 1000.
		new WeakCallbackTask(this).executeTask(new String[]{roomId});
	}

	@Override
	public void onStart2(int tag, Map<String, Object> requestMap) {
	}

	@Override
	public void onSuccess3(int tag, Map<String, Object> responseMap) {
		com.google.gson.Gson gson=new Gson();
		if (tag==1000) {
			String resultStr = (String) responseMap.get("resultStr");
			if(!StringUtils2.isEmptyValue(resultStr)){
				// Cleared before parsing, so a nonzero errno or a JSONException leaves the list
				// empty.
				members.clear();
				try {
					BaseEntity memberGroup= gson.fromJson(resultStr, BaseEntity.class);
					// The response's type array gives the ordered groups and data holds one array
					// per type key; every type becomes a group entry even when data has no array
					// for its key, in which case boyGirl is left unset.
					if (memberGroup.errno==0) {
						String dataStr =gson.toJson(memberGroup.data);
						JSONObject jsonObject=new JSONObject(dataStr);
						String type_json = gson.toJson(memberGroup.type);
						ArrayList<ChatRoomMembers.Type> types=gson.fromJson(type_json, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {}.getType());
						for (int j = 0; j < types.size(); j++) {
							ChatRoomMembers item = new ChatRoomMembers();
							ChatRoomMembers.Type type = types.get(j);
							item.type=type;
							if (jsonObject.has(type.key)) {
								String jsonStr=jsonObject.getJSONArray(type.key).toString();
								ArrayList<ChatRoomMember> list = gson.fromJson(jsonStr, new TypeToken<ArrayList<ChatRoomMember>>() {}.getType());
							
								// The "xingguang.level" field is read from the raw JSON objects
								// and copied onto the member at the same index, since both parses
								// keep array order.
								JSONArray jsonArray=new JSONArray(jsonStr);
								for (int i = 0; i < list.size(); i++) {
									JSONObject object = (JSONObject)jsonArray.get(i);
									if (object.has("xingguang.level")) {
										list.get(i).setXingguang_level(object.getString("xingguang.level"));
									}
								}
								
								item.boyGirl=list;
								// The per-group user adapter is looked up by the group's index j
								// and refreshed in place when one exists.
								if(adapter.getUserAdapters() != null && adapter.getUserAdapters().get(j) != null){
									
									if (item.boyGirl != null) {
										adapter.getUserAdapters().get(j).setMembers(item.boyGirl);
									}
								}
							}
							members.add(item);
						}
						// 更新组成员
						allChecked = false;
						adapter.initAdapters();
						applyCheckState(adapter.getUserAdapters(), adapter.getCounts());
						adapter.selectAll(false);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					AppLogs.logWarningWithTag("Avery", e.getLocalizedMessage());
				}				
			}
		}
	}
	
	@Override
	public void onError3(int tag, Map<String, Object> responseMap) {
	}
	
	@Override
	public void onProgress(int tag, Map<String, Object> responseMap) {
	}
	
	private void setGiftMode(boolean giftMode) {
		if (giftMode) {
			titleView.setText("选人");
			rightButton.setVisibility(View.GONE);
			// When the screen opened directly in selection mode (showWhat 1) the left button stays
			// a back icon, because back then closes the screen; otherwise it reads "取消", which
			// onClick uses to tell cancel from close.
			if (showWhat == 0) {
				leftButton.setBackgroundColor(Color.parseColor("#00000000"));
				leftButton.setText("取消");
			} else {
				leftButton.setText("");
				leftButton.setBackgroundResource(R.drawable.selector_return_icon);
			}
			giftBar.setVisibility(View.VISIBLE);
		} else {
			titleView.setText("成员列表");
			leftButton.setText("");
			leftButton.setBackgroundResource(R.drawable.selector_return_icon);
			rightButton.setVisibility(View.VISIBLE);
			giftBar.setVisibility(View.GONE);
		}
		adapter.setSelectMode(giftMode);
		adapter.notifyDataSetChanged();
	}
	
	private void initData() {
		for (int i = 0; i < members.size(); i++) {
			// Sums boyGirl sizes; with groups of 3 and 4 members, totalCount is 7.
			totalCount += members.get(i).boyGirl.size();
		}
		// 初始化adapter
		adapter = new ChatRoomMembersAdapter(this, members, sendBean);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		if (showWhat == 1) {
			giftMode = true;
		} else {
			giftMode = false;
		}
		setGiftMode(giftMode);
		// Applied after setGiftMode so this title replaces the one setGiftMode set.
		if (indexFrom == 1) {
			titleView.setText("选择要提醒的人");
			rightButton.setVisibility(View.GONE);
		}
		
	}
	
	private void initView() {
		titleView = (TextView) findViewById(R.id.tv_title_center);
		listView = (ListView) findViewById(R.id.lv_chatroom_users);
		leftButton = (Button) findViewById(R.id.button_left);
		rightButton = (Button) findViewById(R.id.button_right_gift);
		checkAllView = (ImageView) findViewById(R.id.iv_checked_all);
		giftBar = (LinearLayout) findViewById(R.id.ll_all_check_gift);
		giftBar.setVisibility(View.GONE);
		giftCountView = (TextView) findViewById(R.id.tv_gift_user_count);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_room_users);
		// Read before initData, which passes it to the adapter.
		sendBean=(SendBean)getIntent().getSerializableExtra("sendBean");
		readArguments();
		initView();
		initData();
		
		// Requested only after initData, since onSuccess3 dereferences the adapter.
		requestMembers();
	}
	
	public SendBean applyAgreementSettings() {
		return sendBean;
	}
	
	public void setSendBean(SendBean sendBean) {
		this.sendBean = sendBean;
	}
	
	@Override
	public void onTotalChanged(int total) {
		giftCountView.setText("送礼（" + total + "）");
	}
	
	@Override
	public void onSelectEvent(int total) {
		// Only the value 2000 clears the check-all state; any other total marks it checked.
		if (2000 == total) {
			allChecked = false;
			checkAllView.setImageResource(R.drawable.ms_round_wx);
		} else {
			allChecked = true;
			checkAllView.setImageResource(R.drawable.ms_round_xz);
		}
	}

	@Override
	public void onBackPressed() {
		// A screen opened in selection mode closes at once; otherwise back first leaves selection
		// mode and only a second back closes.
		if (showWhat == 1) {
			super.onBackPressed();
		} else if (giftMode) {
			giftMode = false;
			setGiftMode(giftMode);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_left:
				// The label is "取消" only in selection mode with showWhat 0, so this branch cancels
				// the selection and any other label closes the screen.
				if ("取消".equals(leftButton.getText().toString())) {
					Map<Integer, ChatRoomUserAdapetr> userAdapters = adapter.getUserAdapters();
					Map<Integer, ChatRoomMembersAdapter.SelectionCount> selectCounts = adapter.getCounts();
					allChecked = false;
					checkAllView.setImageResource(R.drawable.ms_round_wx);
					giftCountView.setText("送礼（0）");
					// allChecked is already false here, so every group is cleared before leaving
					// selection mode.
					applyCheckState(userAdapters, selectCounts);
					adapter.selectAll(allChecked);
					giftMode = false;
					setGiftMode(giftMode);
				} else {
					finish();
				}
				break;
			case R.id.button_right_gift:
				giftMode = true;
				setGiftMode(giftMode);
				break;
			case R.id.iv_checked_all:
				// 设置为全选或是全不选
				Map<Integer, ChatRoomUserAdapetr> userAdapters = adapter.getUserAdapters();
				Map<Integer, ChatRoomMembersAdapter.SelectionCount> selectCounts = adapter.getCounts();
				// Toggles between all and none; the label uses totalCount when checking all.
				if (allChecked) {
					allChecked = false;
					checkAllView.setImageResource(R.drawable.ms_round_wx);
					giftCountView.setText("送礼（0）");
				} else {
					allChecked = true;
					checkAllView.setImageResource(R.drawable.ms_round_xz);
					giftCountView.setText("送礼（" + totalCount + "）");
				}
				applyCheckState(userAdapters, selectCounts);
				adapter.selectAll(allChecked);
				adapter.notifyDataSetChanged();
				break;
			case R.id.ll_send_gift:
				// 送礼
				List<String> isCheckedAllList=new ArrayList<>();
				Map<Integer, ChatRoomUserAdapetr> userAdaptersGift = adapter.getUserAdapters();
				// Builds an unquoted id list by hand: ids 5 and 9 give "[5,9," then the last
				// character is cut and "]" added, giving "[5,9]"; with nothing checked "[" is cut
				// to "" and becomes "]", which the later check treats as empty.
				String data = "[";
				for (Map.Entry<Integer, ChatRoomUserAdapetr> entry : userAdaptersGift.entrySet()) {
					// Shadows the field; true only for a group with at least one checked entry and
					// no empty id among them.
					boolean allChecked = false;
					ChatRoomUserAdapetr adapter = entry.getValue();
					Map<Integer, String> checkedIds = adapter.getCheckedUserIds();
					if (checkedIds.size() > 0) {
						allChecked = true;
						for (Map.Entry<Integer, String> idEntry : checkedIds.entrySet()) {
							String id = idEntry.getValue();
							if (!"".equals(id)) {
								data += (id + ",");
							} else {
								allChecked = false;
							}
						}
					}
					// The group whose type key matches this adapter's showType is labelled "所有"
					// plus the type name.
					if (allChecked) {
						for (int i = 0; i < members.size(); i++) {
							ChatRoomMembers.Type type = members.get(i).type;
							if(type.key.equals(adapter.showType)){
								isCheckedAllList.add("所有"+type.name);
							}
						}
					}
				}
				data = data.substring(0, data.length() - 1);
				data += "]";
				AppLogs.logWarningWithTag(TAG, "data " + data);
				if(NetState.checkNetConnection()){
					if ("]".equals(data)) {
						DialogToast.makeToast(ChatRoomUsersActivity.this, "至少选择一位成员", Toast.LENGTH_LONG);
					} else {
						Intent intent = new Intent(ChatRoomUsersActivity.this, GiftShopActivity.class);
						intent.putExtra("userId", data);
						intent.putExtra("room_id",roomId);
						
						// Empty label when no group is fully chosen; "所有人" when the fully chosen
						// groups number at least the group count; otherwise the groups with any
						// state of 1 are counted.
						if(isCheckedAllList.size()<=0){
							intent.putExtra("isCheckedAllType", "");
						}else if(isCheckedAllList.size()>0&&isCheckedAllList.size()<members.size()){//类型少于全部
							int num=0;
							for (Map.Entry<Integer, ChatRoomUserAdapetr> entry : userAdaptersGift.entrySet()) {
								ChatRoomUserAdapetr adapter= entry.getValue();
								Map<Integer, Integer> checkedStates = adapter.getCheckedStates();
								if(checkedStates.containsValue(1)){
									num ++;
								}
							}
							AppLogs.logWarningWithTag(TAG, "ChatRoomUsersActivitynum:"+num);
							// Example: three groups with only group 0 fully chosen and none of the
							// others touched gives num 1, so the label is "所有" plus group 0's
							// name; checking anyone in a second group makes num 2 and the label
							// empty.
							if(num>1){//跨组送礼
								intent.putExtra("isCheckedAllType", "");
								AppLogs.logWarningWithTag(TAG, "ChatRoomUsersActivity isCheckedAllType：————");
							}else{
								intent.putExtra("isCheckedAllType", isCheckedAllList.get(0));
								AppLogs.logWarningWithTag(TAG, "ChatRoomUsersActivity isCheckedAllType isCheckedAllList.get(0)："+isCheckedAllList.get(0));
							}
							
						}else {//所有类型都已全选
							intent.putExtra("isCheckedAllType","所有人");
							AppLogs.logWarningWithTag(TAG, "ChatRoomUsersActivity isCheckedAllType：所有人：");
						}
						
						AppLogs.logWarningWithTag(TAG, "ChatRoomUsersActivity"+"isCheckedAllList.size():"+isCheckedAllList.size()+"  userIdStr:"+data+" room_id:"+roomId);
						startActivity(intent);
					}
				}else{
					DialogToast.makeToast(ChatRoomUsersActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * For each group index below members.size(), pushes the current allChecked into that group's
	 * user adapter and sets its selectedCount to its totalCount or 0; missing map entries are
	 * skipped, so callers must set allChecked first.
	 */
	private void applyCheckState(Map<Integer, ChatRoomUserAdapetr> userAdapters, Map<Integer, ChatRoomMembersAdapter.SelectionCount> selectCounts) {
		for (int i = 0; i < members.size(); i++) {
			ChatRoomUserAdapetr ua = userAdapters.get(i);
			if(ua != null){
				ua.setAllChecked(allChecked);				
			}
			ChatRoomMembersAdapter.SelectionCount sc = selectCounts.get(i);
			if(sc != null){
				sc.selectedCount = allChecked ? sc.totalCount : 0;				
			}
		}
	}
}
