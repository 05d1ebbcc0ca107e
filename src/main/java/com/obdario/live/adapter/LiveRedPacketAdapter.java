/*
 * Lists red-packet rows with the sender's avatar, nickname, age and gender, and either a countdown
 * of the packet's remaining seconds or an open button. One ViewCountDownTimer, started in the
 * constructor, drives the countdown. Each tick decrements every packet's packetstime string by one
 * and redraws the list, and each finished run restarts while any packet still has time left.
 * Tapping an open button reports the packet as event 101. cancelCountDown, or release, stops the
 * timer; otherwise it stops only once no packet has positive time.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.e0.display.DateUtil2;
import com.obdario.live.entity.LiveRedPacket;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 
 * Detailed description：红包列表Adapter，带领取倒计时
 *
 */
public class LiveRedPacketAdapter extends BaseAdapter implements ViewCountDownTimer.TickListener {

	private Context context;
	private List<LiveRedPacket> packets;
	private DisplayImageOptions displayOptions = null;
	
	private ViewCountDownTimer countDownHelper;
	
	private EventCallback listener;
	
	
	public LiveRedPacketAdapter(Context context, List<LiveRedPacket> ids, EventCallback listener) {
		this.context = context;
		this.packets = ids;
		this.listener = listener;
		// Avatars get 4 dp rounded corners, and the default square header is shown while loading
		// and on failure.
		displayOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context, 4.0f)))
		.showImageOnLoading(R.drawable.ms_common_def_header_square)
		.showImageOnFail(R.drawable.ms_common_def_header_square)
		.cacheInMemory(true).cacheOnDisc(true).build();
		
		// Ticks once a second in runs of two minutes (2*60*1000 = 120000 ms, 120 ticks), started again
		// while any packet still has time left; each tick lowers every packet's remaining seconds by one.
		countDownHelper = new ViewCountDownTimer(2*60*1000,1000);
		countDownHelper.setListener(this);
		countDownHelper.start();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here.
		return (packets == null ? 0 : packets.size());
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public LiveRedPacket getItem(int position) {
		return packets.get(position);
	}
	
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		RedPacketViewHolder holder=null;
		View itemView=convertView;
		if (itemView == null) {
			itemView = View.inflate(context, R.layout.item_invited, null);
			holder=new RedPacketViewHolder();
			holder.countDownText=(TextView) itemView.findViewById(R.id.tv_time_count);
			holder.avatar=(ImageView) itemView.findViewById(com.zq.ms.R.id.iv_avatar);
			holder.openButton=(ImageView) itemView.findViewById(R.id.iv_open_red_paper);
			holder.nicknameText=(TextView) itemView.findViewById(com.zq.ms.R.id.tv_nickname);
			holder.ageText=(TextView) itemView.findViewById(com.zq.ms.R.id.tv_user_age);
			holder.countDownLayout=(LinearLayout) itemView.findViewById(R.id.ll_time_count_down);
			holder.genderIcon=(RelativeLayout) itemView.findViewById(R.id.rl_user_sex);
			itemView.setTag(holder); 
		}else{
			holder = (RedPacketViewHolder) itemView.getTag();
		}
		
		//初始化控件
		holder.countDownLayout.setVisibility(View.GONE);
		holder.openButton.setVisibility(View.GONE);
			
		//获取Packet对象
		LiveRedPacket packet=this.packets.get(i);		
		//显示头像
		ImageLoader.getInstance().displayImage((StringUtil.isEmptyValue(packet.getAvatar()) ? "":packet.getAvatar()), holder.avatar, displayOptions);
		//昵称
		holder.nicknameText.setText((StringUtil.isEmptyValue(packet.getNickname()) ? "" :packet.getNickname()));
		//年龄
		holder.ageText.setText((!StringUtil.isEmptyValue(packet.getAge()) ? packet.getAge() : ""));
		//性别
		holder.genderIcon.setBackgroundResource(("1".equals(packet.getGender()) ? R.drawable.ms_male_icon_small:R.drawable.ms_female_icon_small));
		
		//如还有剩余时间,则显示时间,否则就显示抢红包图标
		if (!StringUtil.isEmptyValue(packet.getPacketstime()) && Long.parseLong(packet.getPacketstime()) > 0) {
			// Only positive remaining seconds show the clock. Zero, negative or missing time shows
			// the open button instead.
			holder.countDownLayout.setVisibility(View.VISIBLE);
			
			long counter=Long.parseLong(packet.getPacketstime());
			//剩余时间
			if (counter <= 0) {
				holder.countDownText.setText(DateUtil2.formatClock(0));
			}else{
				holder.countDownText.setText(DateUtil2.formatClock(counter));
			}
		}else{
			holder.openButton.setVisibility(View.VISIBLE);
			// The packet rides on the button's tag because the shared click listener has no other
			// way to know which row was tapped.
			holder.openButton.setTag(packet);
			holder.openButton.setOnClickListener(openPacketListener);
		}
		
		return itemView;
	}
	
	
	class RedPacketViewHolder{
		ImageView avatar,openButton;
		TextView countDownText,nicknameText,ageText;
		LinearLayout countDownLayout;
		RelativeLayout genderIcon;
	}

	/**
	 * One listener serves every row; it reads the packet from the tapped view's tag, so the tag
	 * set in getView must stay a LiveRedPacket.
	 */
	private View.OnClickListener openPacketListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_open_red_paper:
				LiveRedPacket packetInfo = (LiveRedPacket) v.getTag();
				if (listener != null) {
					listener.onEvent(101, packetInfo);
				}
				break;

			default:
				break;
			}
				
		}
	};
	
	@Override
	public void onTick2(long millisUntilFinished) {
		for (int i = 0; i < packets.size(); i++) {
			LiveRedPacket redPacket = packets.get(i);
			String packetstime = redPacket.getPacketstime();
			if (!StringUtil.isEmptyValue(packetstime)) {
				// Multiplying by 1000 and dividing back leaves one second less: "5" becomes (5000
				// - 1000) / 1000 = 4. Values keep falling on later ticks, so "0" becomes "-1",
				// which getView treats as no time left.
				long spendTime = (Long.parseLong(packetstime) * 1000 - 1000) / 1000;
				redPacket.setPacketstime(""+spendTime);
			}
		}
		// Redraws the visible rows once per tick so the clocks show the new values.
		notifyDataSetChanged();
	}
	
	@Override
	public void onFinish() {
		// After cancelCountDown the field is null, so a finishing run is not restarted.
		if (countDownHelper == null) {
			return;
		}
		for (int i = 0; i < packets.size(); i++) {
			String packetstime = packets.get(i).getPacketstime();
			// One packet with positive time is enough to start another two-minute run; if there is
			// none, the timer stays stopped.
			if (!StringUtil.isEmptyValue(packetstime) && Long.parseLong(packetstime) > 0) {
				countDownHelper.start();
				return;
			}
		}
	}
	
	/**
	 *  停止倒计时
	 */
	public void cancelCountDown(){
		if (countDownHelper != null) {
			countDownHelper.cancel();
			// Clearing the reference makes onFinish skip its restart and makes a repeated call
			// return at once.
			countDownHelper=null;
		}
	}
	

	/** 页面关闭时停止倒计时 */
	public void release() {
		cancelCountDown();
	}
}
