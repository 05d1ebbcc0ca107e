/*
 * Binds a list of daily tasks to rows that show the task name, a coin button and a finished
 * marker, and styles each row by its numeric status. getView reuses inflated rows through a view
 * holder kept in the row's tag, so each bind must set every field it styles again. Tapping the
 * coin button passes the row's task to the EventCallback with code 100. This happens only while
 * the button is enabled and the status string is exactly "1".
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.util.StringUtils2;
import com.obdario.more.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskAdapter extends BaseAdapter {

	private Context context;

	private List<Task> tasks = new ArrayList<>();
	EventCallback listener;
	
	public DailyTaskAdapter(Context context, List<Task> tasks, EventCallback listener) {
		this.context = context;
		this.tasks = tasks;
		this.listener = listener;
	}


	public List<Task> getTasks() {
		return tasks;
	}


	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Task getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot and not the task when the list
		// changes.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;
		final Task task = getItem(position);

		// Child views are looked up only when a row is first inflated; a recycled row brings its
		// holder back from its tag.
		if (convertView == null) {
			holder = new TaskViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_daily_task_item, null);

			holder.dailyTaskLayout = (RelativeLayout) convertView.findViewById(R.id.rl_daily_task);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.goldcoinButton = (Button) convertView.findViewById(R.id.btn_goldcoin);
			holder.finishImage = (ImageView) convertView.findViewById(R.id.iv_finish_get);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}

		// A final copy lets the click listener read this row's button state when the tap happens.
		final TaskViewHolder clickHolder = holder;
		if (task != null) {
			if (!StringUtils2.isEmpty(task.getName())) {
				holder.nameText.setText(task.getName());
			}
			else {
				holder.nameText.setText("");
			}

			if (!StringUtils2.isEmpty(task.getGoldcoin())) {
				holder.goldcoinButton.setText(task.getGoldcoin());
			}
			else {
				holder.goldcoinButton.setText("0金币");
			}
			
			// The status is parsed as an integer, so a non-numeric status throws
			// NumberFormatException. A value other than 1, 2 or 3 leaves whatever styling the
			// recycled row already had.
			if (!StringUtils2.isEmpty(task.getStatus())) {
				if (Integer.parseInt(task.getStatus()) == 1) {	//可抽奖
					holder.finishImage.setVisibility(View.GONE);
					holder.goldcoinButton.setEnabled(true);
					holder.nameText.setTextColor(Color.parseColor("#000000"));
					holder.goldcoinButton.setBackgroundResource(R.drawable.finish_task_bg);
					holder.goldcoinButton.getBackground().setAlpha(255);
				}else if(Integer.parseInt(task.getStatus()) == 2){//未完成任务
					holder.finishImage.setVisibility(View.GONE);
					holder.goldcoinButton.setEnabled(false);
					holder.nameText.setTextColor(Color.parseColor("#000000"));
					holder.goldcoinButton.setBackgroundResource(R.drawable.ms_prices_button_grey);
				}else if(Integer.parseInt(task.getStatus()) == 3){//任务已完成
					holder.finishImage.setVisibility(View.VISIBLE);
					holder.nameText.setTextColor(Color.parseColor("#888888"));
					holder.goldcoinButton.setEnabled(false);
					holder.goldcoinButton.setBackgroundResource(R.drawable.ms_gold_coins_button_get);
				}
			}
		}
		// A new listener is set on every bind so that it captures this row's task. A tap sends
		// code 100 only if the button is enabled and the status equals "1", which matches status 1
		// above.
		holder.goldcoinButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_goldcoin:
					if(clickHolder.goldcoinButton.isEnabled()){	//可抽奖
						if("1".equals(task.getStatus())){
							listener.onEvent(100, task);
						}
					}
					break;
				}
			}
		});
		return convertView;
	}

	/**
	 * This only replaces the list reference; nothing here notifies the view of the change.
	 */
	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}


	public class TaskViewHolder {
		public RelativeLayout dailyTaskLayout;
		public TextView nameText;
		public ImageView finishImage;	//任务已完成
		public Button goldcoinButton;  //领取金币
	}
	

}
