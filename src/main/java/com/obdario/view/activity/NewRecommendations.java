/*
 * Shows a grid of recommended users with an editable message and sends that message as a long-text
 * chat message to every user in the list. onCreate binds views and DAOs in playNextGiftAnimation,
 * then removeAddedGiftViews reads the "recommend" extra and bindData fills the title, the
 * description, the grid and the prefilled message. The send button walks every entity of the list,
 * not a selection, calling sendLongText for each and then finishing. sendLongText uses the static
 * lastMidTime to keep message ids distinct.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.AppGlobals;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class NewRecommendations extends BaseActivity {

	private Button rightButton;//右back按钮
	private Button sendButton;//发送按钮
	private EditText messageInput;//信息展示内容
	/** 标题 */
	private TextView titleText;
	/** 描述 */
	private TextView descText;
	/** 标题 */
	private TextView titleRecommendText;

	private GridView recommendGrid;

	private RecommendList recommendList;

	private RecommendAdapter adapter;

	/** 最近联系人消息dao */
	private RecentMessageDao messageDao;
	/** 消息记录dao */
	private ChatMessageDao chatDao;
	/** 上一条消息id所用时间 */
	private static long lastMidTime;

	/**
	 * Binds the views and opens the DAOs; it must run before removeAddedGiftViews because bindData
	 * writes into these views.
	 */
	private void playNextGiftAnimation() {
		messageDao = RecentMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
		chatDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());

		messageInput = findViewById(R.id.ed_send_message);
		titleText	= findViewById(R.id.public_titlebar_layou_title);
		descText	= findViewById(R.id.tv_recommend_desc);
		// This description is replaced by the list's own description in bindData whenever a list
		// is present.
		descText.setText(AppGlobals.getHelper().getTitle());
		titleRecommendText = findViewById(R.id.tv_title_recommend);
		titleRecommendText.setText(AppGlobals.getHelper().getTitle());
		rightButton				= findViewById(R.id.button_right);
		sendButton				= findViewById(R.id.btn_send_contact);
		recommendGrid			= findViewById(R.id.recommed_persons);

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the loop so a repeat tap cannot send twice before finish.
				sendButton.setEnabled(false);
				// The same text goes to every entity, so four users receive four separate
				// messages.
				for (int i=0; i<recommendList.getRecommendEntities().size(); i++) {
					RecommendEntity recommendEntity = recommendList.getRecommendEntities().get(i);
					sendLongText(messageInput.getText().toString(), recommendEntity.getUserid());
				}
				finish();
			}
		});

	}

	private void bindData() {
		// The title text depends on whether the user's gender is "1".
		if (ApplicationBase.userInfo.getGender().equals("1")) {
			titleText.setText("女神在等你");
		} else {
			titleText.setText("男神在等你");
		}
		// With no list the grid and message input stay empty, but the title is still set.
		if (recommendList != null) {
			descText.setText(recommendList.getDescription());
			adapter = new RecommendAdapter(recommendList.getRecommendEntities());
			recommendGrid.setAdapter(adapter);
			messageInput.setText(recommendList.getCustom_msg());
		}

	}

	/**
	 * 长文本消息
	 */
	public void sendLongText(String text, String id) {
		String nickname = "";
		if (ApplicationBase.getCurrentUser() != null) {
			nickname = ApplicationBase.getCurrentUser().getNickname();
		}
		String from = ApplicationBase.getCurrentUser().getUserid();
		if (!StringUtils2.isEmptyValue(from)) {
			// Keeps ids strictly increasing: three calls within millisecond 1000 get 1000, 1001
			// and 1002; the counter is static, so all instances share it.
			long midTime = System.currentTimeMillis();
			if (midTime <= lastMidTime) {
				midTime = lastMidTime + 1;
			}
			lastMidTime = midTime;
			String mid = ApplicationBase.getCurrentUser().getUserid() + String.valueOf(midTime);
			String to = id;
			// The counter has already advanced when empty text returns here.
			if (StringUtils2.isEmptyValue(text)) {
				return;
			}
			ChatMessage msg = ChatMessageManager.createMessage(from, to, nickname, mid,
					text, 7, "", 0L, 0, "send");

			// The message is sent first, then stored locally in the chat history and recent list.
			String clientMessage = ChatMessageManager.buildClientMsgWithChatters(msg, "LongText", "0");
			ChatMessageManager.sendMessageByType("LongText", clientMessage, to);

			chatDao.insertMessage(msg);

			messageDao.saveRecentMessageAlt(CommonUtils.toRecentMessage(msg, false));
		}

	}

	/***
	 *  从外部拿到RecommendList
	 */
	public void removeAddedGiftViews() {
		// Reads the list from the current intent and binds it straight away.
		recommendList = (RecommendList)getIntent().getSerializableExtra("recommend");
		bindData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_recommendations);
		playNextGiftAnimation();
		removeAddedGiftViews();
	}

	private class RecommendAdapter extends BaseAdapter {
		ArrayList<RecommendEntity> entities = null;
		public DisplayImageOptions displayOptions = null;

		public RecommendAdapter(ArrayList<RecommendEntity> entities) {
			this.entities = entities;

			if (displayOptions == null) {
				// Images load with the default square header while loading or on failure, 7 dp
				// rounded corners, memory and disk caching and exact scaling.
				displayOptions = (new DisplayImageOptions.Builder())
						.showImageOnLoading(R.drawable.ms_common_def_header_square)
						.showImageOnFail(R.drawable.ms_common_def_header_square)
						.cacheInMemory(true)
						.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7.0F)))
						.cacheOnDisc(true)
						.imageScaleType(ImageScaleType.EXACTLY).build();
			}
		}

		@Override
		public int getCount() {
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			return entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			private ImageView avatarImage;
			private TextView nicknameText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NewRecommendations.this).inflate(R.layout.layout_recommend_listitem, parent, false);

				holder.avatarImage = convertView.findViewById(R.id.recommend_head);
				holder.nicknameText = convertView.findViewById(R.id.recommend_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RecommendEntity recommendEntity = (RecommendEntity) getItem(position);

			// A null entity leaves the row's views as they are.
			if (recommendEntity != null) {
				ImageLoader.getInstance().displayImage(recommendEntity.getAvatar(), holder.avatarImage, displayOptions);
				holder.nicknameText.setText(recommendEntity.getNickname());
			}

			return convertView;

		}
	}

}
