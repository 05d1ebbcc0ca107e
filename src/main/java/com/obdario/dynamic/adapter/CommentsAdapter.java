/*
 * Binds a list of comment records to rows of a list view, loads avatar and post pictures through
 * the shared image loader, and reports taps to an EventCallback as integer event codes. The
 * constructor copies the passed list and builds the image options. getView reuses rows through
 * ViewHolder, then sets each row's images, listeners, name, verification badge, time and content
 * text. The int mode changes both layout and events: mode 1 shows the content image instead of the
 * text and reports only row taps, as event 4, while other modes report taps as 0 and long presses
 * as 3. setComments replaces the items and refreshes the list.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommentsAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions dynamicPicOptions = null;
	private DisplayImageOptions plainOptions = null;
	/**
	 * The constructor replaces this with its own copy, so later changes to the caller's list do
	 * not reach the adapter until setComments is called.
	 */
	private LinkedList<CommentsInfo> comments = new LinkedList<CommentsInfo>();// 评论列表
	private Map<String, VipImage> vipImages = null;
	private EventCallback listener;
	/**
	 * Mode 1 hides the comment text and drops long-press events, and mode 2 is the only mode in
	 * which the verification badge can appear.
	 */
	private int mode; // 显示模式
	private String dynamicId;
	private String userId;
	private FaceGifHelper faceGifHelper;

	public CommentsAdapter(Context context, int mode, String dynamicId, LinkedList<CommentsInfo> comments, EventCallback listener) {

		this.context = context;
		this.dynamicId = dynamicId;
		// Read once, when the adapter is built, from shared preferences under the key userid.
		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		this.comments = new LinkedList<CommentsInfo>();
		if(comments != null)
			this.comments.addAll(comments);
		this.mode = mode;
		this.listener = listener;

		// Avatars use the square default header while loading and on failure, and are cached in
		// memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7.0F))).build();
		dynamicPicOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		plainOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

		// Maps VIP levels to their images and is parsed once per adapter from server info.
		vipImages = new ServerInfoParser().getVipImages();

		this.faceGifHelper = new FaceGifHelper(context);
		// The face helper's thread starts as soon as the adapter is built.
		this.faceGifHelper.startThread();
	}


	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentsInfo getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.layout_comments_list_item, null);
			holder.commentsLayout = (RelativeLayout) view.findViewById(R.id.comments_ll);
			holder.headView = (ImageView) view.findViewById(R.id.comments_head);
			holder.nameView = (TextView) view.findViewById(R.id.comments_name);
			holder.authView = (ImageView) view.findViewById(R.id.comments_auth);
			holder.timeView = (TextView) view.findViewById(R.id.comments_time);
			holder.contentView = (TextView) view.findViewById(R.id.comments_content);

			holder.picView = (ImageView) view.findViewById(R.id.iv_messitem_dynamic);
			holder.contentImageView = (ImageView) view.findViewById(R.id.iv_messitem_content);
			// Visibility for mode 1 is set only when a row is first inflated. Because mode is
			// fixed for the adapter's life, recycled rows already carry it.
			if (this.mode == 1) {
				holder.contentView.setVisibility(View.GONE);
				holder.contentImageView.setVisibility(View.VISIBLE);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final CommentsInfo info = getItem(index);
		if(info != null) {
			// 加载头像
			if(!StringUtils2.isEmptyValue(info.getAvatar())) {
				ImageLoader.getInstance().displayImage(info.getAvatar(), holder.headView, avatarOptions);
			} else {
				// Any pending load is cancelled and the image cleared, so only the background shows.
				ImageLoader.getInstance().cancelDisplayTask(holder.headView);
				holder.headView.setImageDrawable(null);
				holder.headView.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
			if (!StringUtils2.isEmptyValue(info.getDynamicPicUrl())) {
				ImageLoader.getInstance().displayImage(info.getDynamicPicUrl(), holder.picView, dynamicPicOptions);
			} else {
				holder.picView.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}

			// Event codes passed to the listener: 0 for a tap, 3 for a long press, 1 for the
			// avatar, 2 for the reply-to name and 4 for the picture.
			if (this.mode != 1) {
				// 点击与长按评论回调
				holder.commentsLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onEvent(0, info);
						}
					}
				});

				holder.commentsLayout.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if(listener != null) {
							listener.onEvent(3, info);
						}
						return true;
					}
				});

				holder.contentView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if(listener != null) {
							listener.onEvent(3, info);
						}
						return true;
					}
				});
				holder.contentView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onEvent(0, info);
						}
					}
				});
			} else {	// mode 为 1 时不响应长按
				// Only the row responds here, as event 4, the same code used for picture taps.
				holder.commentsLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onEvent(4, info);
						}
					}
				});
			}


			// 点击头像
			holder.headView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onEvent(1, info);
					}
				}
			});

			// 点击动态图片
			holder.picView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onEvent(4, info);
					}
				}
			});

			// 昵称与认证标识
			holder.nameView.setText(info.getRemarkAndNickName());
			// The badge is considered only in mode 2. Every other mode hides it.
			if(this.mode == 2 && info.getAvatar_verify().equals("1")) {
				holder.authView.setVisibility(View.VISIBLE);
				holder.authView.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
			} else {
				holder.authView.setVisibility(View.GONE);
			}


			holder.timeView.setText(info.dateline);

			// Both the reply-to id and the nickname must be non-empty to build the reply prefix.
			// Otherwise the content is shown as plain text.
			if(StringUtils2.isNotEmptyValue(info.replyto_userid) && StringUtils2.isNotEmptyValue(info.replyto_nickname)) {// 追加被回复人昵称
				holder.contentView.setText("回复");

				SpannableString spannableString  = new SpannableString("@".concat(info.getReplyToRemarkAndNickName()).concat(":"));

				TextViewContextListener.ListenerClickSpan clickSpan = new TextViewContextListener.ListenerClickSpan(listener, info, 2, R.color.text_at_color);
				// The span ends one character early so the trailing colon is not clickable. For
				// the text "@Bob:" of length 5, the span runs from 0 to 4, covering "@Bob".
				spannableString.setSpan(clickSpan, 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.contentView.append(spannableString);

				holder.contentView.append(info.content);

				// LinkMovementMethod lets the click span receive taps on the text.
				holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				holder.contentView.setText(info.content);
			}


		}
		return view;
	}

	/**
	 * 获得评论列表
	 *
	 */
	public List<CommentsInfo> getComments() {
		// Returns the live internal list, not a copy. Changes made through it show only after the
		// adapter is notified.
		return comments;
	}

	/**
	 * 设置评论列表
	 *
	 */
	public void setComments(LinkedList<CommentsInfo> comments) {
		// Empties the current items, then copies in the new ones. A null argument leaves the list
		// empty, and notifyDataSetChanged runs in every case so the list redraws.
		if (this.comments == null) {
			this.comments = new LinkedList<CommentsInfo>();
		} else if (this.comments.size() > 0) {
			this.comments.clear();
		}
		if(comments != null) {
			if(comments.size() > 0)
				this.comments.addAll(comments);
			else
				this.comments.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * View缓存类
	 *
	 */
	public class ViewHolder {
		public ImageView headView; // 头像
		public RelativeLayout commentsLayout;
		public TextView nameView;  // 昵称
		public ImageView authView; // 认证
		public TextView timeView;  // 时间
		public TextView extraTextView;
		public ImageView extraImageView;
		public ImageView contentImageView; // 内容图片
		public TextView contentView;  // 评论内容
		public ImageView picView; // 动态图片
	}
	
}
