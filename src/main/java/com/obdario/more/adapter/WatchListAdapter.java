/*
 * Shows a list of watchers, each row with a circular avatar, nickname, age, gender badge,
 * description, honor label, friendliness value and progress bar, reusing rows through a
 * WatchViewHolder kept in the view's tag. Every bind resets the avatar bitmap and the honor
 * colors, then writes or clears each field from the WatchEntity so nothing carries over from the
 * row's previous item. The is_angel flag decides both the progress bar's colors and whether the
 * honor label shows. It is read after the honor text is set, so it can override that step.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.util.StringUtils2;
import com.obdario.more.entity.WatchEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * WatchEntity 列表适配器
 */
public class WatchListAdapter extends BaseAdapter {

	private  Context context;
	private List<WatchEntity> watchList = new ArrayList<WatchEntity>();
	/**
	 * One options object is shared by all rows: the default header appears while loading and on
	 * failure, and images are cached in memory and on disk, scaled exactly and drawn as circles.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header) // 设置图片下载期间显示的图片
            .showImageOnFail(R.drawable.ms_common_def_header) // 设置图片加载失败时显示的图片
            .cacheInMemory(true).cacheOnDisc(true)// 设置下载的图片是否缓存在本地或内存
            .displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
            .build();
	private boolean showGift = false;

	public WatchListAdapter(Context context, List<WatchEntity> watchList, boolean showGift) {
		this.context = context;
		this.watchList = watchList;
		this.showGift = showGift;
	}

	@Override
	public int getCount() {
		return watchList.size();
	}

	@Override
	public WatchEntity getItem(int arg0) {
		return watchList.get(arg0);
	}
	/**
	 * Replaces the list reference only; notifyDataSetChanged is still needed for the view to show
	 * the new items.
	 */
	public void setWatchList(ArrayList<WatchEntity> list) {
		this.watchList = list;
	}
	public List<WatchEntity>getWatchList() {
		return watchList;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final WatchViewHolder holder;
		if (arg1 == null) {
            holder = new WatchViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.item_watch_list, null);
            holder.avatarView = (ImageView) arg1.findViewById(R.id.img_user_watch_head);
            holder.giftView = (ImageView) arg1.findViewById(R.id.img_send_gift);
            holder.nicknameView = (TextView)arg1.findViewById(R.id.tv_user_watch_name);
            holder.descView = (TextView) arg1.findViewById(R.id.tv_watch_desc);
            holder.honorView = (StrokeTextView) arg1.findViewById(R.id.tv_watch_leve);
            holder.friendlyView = (TextView) arg1.findViewById(R.id.experience_num);
            holder.ageView = (TextView) arg1.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.sexLayout = (LinearLayout) arg1.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.progressView = (SpringProgressView) arg1.findViewById(R.id.experience_progressBar);
            holder.honorBox = (RelativeLayout) arg1.findViewById(R.id.tv_watch_leve_box);
            holder.sexIcon = (ImageView) arg1.findViewById(com.zq.ms.R.id.sex_iv);
            arg1.setTag(holder);
        } else {
            holder = (WatchViewHolder) arg1.getTag();
        }

        // Clearing the bitmap first keeps a recycled row from briefly showing the previous
        // watcher's avatar while the new one loads.
        holder.avatarView.setImageBitmap(null);
        // The honor label's text and stroke colors are reset on each bind, undoing any styling a
        // previous item left.
        holder.honorView.setTextColor(Color.parseColor("#E01941"));
        holder.honorView.setStrokColor(Color.parseColor("#00000000"));
        // A null entry skips all field updates, leaving the row with only the reset avatar and
        // honor colors.
        final WatchEntity watchEntity = getItem(arg0);
        if (watchEntity != null) {
            if (!StringUtils2.isBlankOrNull(watchEntity.getAvatar())) {
                ImageLoader.getInstance().displayImage(watchEntity.getAvatar(), holder.avatarView, imageOptions);
            } else {
                // With no avatar URL, the default header is set as the background, behind the
                // bitmap cleared above.
                holder.avatarView.setBackgroundResource(R.drawable.ms_common_def_header);
            }
            if (!StringUtils2.isBlankOrNull(watchEntity.getNickname())) {
                holder.nicknameView.setText(watchEntity.getNickname());
            } else {
                holder.nicknameView.setText("");
            }

            if (!StringUtils2.isBlankOrNull(watchEntity.getAge())) {
                holder.ageView.setText(watchEntity.getAge());
            } else {
                holder.ageView.setText("");
            }
            // Gender "1" picks the male background and icon, and "2" the female ones; an empty
            // value or "3" hides the whole badge.
            if (StringUtil.isNotEmpty(watchEntity.getGender()) && !watchEntity.getGender().equals("3")) {
                holder.sexLayout.setVisibility(View.VISIBLE);
                if (watchEntity.getGender().equals("1")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                    holder.sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
                } else if (watchEntity.getGender().equals("2")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                    holder.sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
                }
            } else {
                holder.sexLayout.setVisibility(View.GONE);
            }
            if (!StringUtils2.isBlankOrNull(watchEntity.getDescription())) {
                holder.descView.setText(watchEntity.getDescription());
            } else {
                holder.descView.setText("");
            }
            if (!StringUtils2.isBlankOrNull(watchEntity.getWatch_honor())) {
                holder.honorBox.setVisibility(View.VISIBLE);
                holder.honorView.setText(watchEntity.getWatch_honor());
            } else {
                holder.honorBox.setVisibility(View.GONE);
                holder.honorView.setText("");
            }
            if (!StringUtils2.isBlankOrNull(watchEntity.getFriendly())) {
                holder.friendlyView.setText(watchEntity.getFriendly());
            } else {
                holder.friendlyView.setText("");
            }
            // The percent string goes through parseIntSafe into the progress bar's current count.
            // is_angel "0" picks the first three-color gradient and any other value picks the
            // second, both over the same track color, and a blank percent shows zero with the
            // second gradient. getIs_angel must not be null here, or equals throws.
            if (!StringUtils2.isBlankOrNull(watchEntity.getPercent())) {
                if (watchEntity.getIs_angel().equals("0")) {
                    holder.progressView.setColors(new int[] {Color.parseColor("#ff8b9f"), Color.parseColor("#f44868"), Color.parseColor("#f44868")}, Color.parseColor("#cccbcb"));
                } else {
                    holder.progressView.setColors(new int[] {Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
                }
                holder.progressView.setCurrentCount(StringUtils2.parseIntSafe(watchEntity.getPercent()));
            } else {
                holder.progressView.setColors(new int[] {Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
                holder.progressView.setCurrentCount(0.0F);
            }
            if (showGift) {
                holder.giftView.setVisibility(View.GONE);
            } else {
                holder.giftView.setVisibility(View.GONE);
            }

            // This runs after the honor step, so a non-angel row hides the label and its box even
            // when it has honor text. For an angel only the label is made visible, and the box
            // keeps the visibility set from whether honor text exists; for example, is_angel "1"
            // with a blank honor leaves the box GONE.
            if (watchEntity.getIs_angel().equals("0")) {
                holder.honorView.setVisibility(View.GONE);
                holder.honorBox.setVisibility(View.GONE);
            } else {
                holder.honorView.setVisibility(View.VISIBLE);
            }

            // Tapping the gift icon opens GiftShopActivity with the row's user id under the extra
            // key "userId".
            holder.giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GiftShopActivity.class);
                    intent.putExtra("userId", watchEntity.getUserid());
                    context.startActivity(intent);
                }
            });
        }

		return arg1;
	}

	/**
	 * Holds the child views of one row, found once at inflation and reused on every later bind.
	 */
	public class WatchViewHolder {
	    public RelativeLayout honorBox;
		public TextView friendlyView;
        public TextView ageView;
		public ImageView giftView;
        public LinearLayout sexLayout;
        public ImageView sexIcon;
        public StrokeTextView honorView;
        public ImageView avatarView;
        public SpringProgressView progressView;
        public TextView descView;
        public TextView nicknameView;
	}
}
