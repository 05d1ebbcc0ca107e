/*
 * Lists daily tasks, each row with a name, a gold-coin reward button and a finished mark, and
 * turns the task's status string into the button's look and enabled state. Each bind first
 * restores the button background captured when the row was inflated, then applies the status, so a
 * recycled row never keeps another task's styling. A tap on the button reports the task through
 * the EventCallback with code 101. Before reporting, a task with status "0" is marked "1" in
 * memory.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 任务列表适配器
 */
public class TaskAdapter extends BaseAdapter {

	private Context context;
	private List<Task> tasks = new ArrayList<Task>();
	EventCallback listener;

	public TaskAdapter(Context context, List<Task> tasks, EventCallback listener) {
		this.context = context;
		this.tasks = tasks;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Task getItem(int arg0) {
		return tasks.get(arg0);
	}
	public List<Task>getTasks() {
		return tasks;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final TaskViewHolder holder;
		if (arg1 == null) {
			holder = new TaskViewHolder();
			arg1 = LayoutInflater.from(context).inflate(R.layout.adapter_daily_task_item, null);
			holder.rootLayout = (RelativeLayout) arg1.findViewById(R.id.rl_daily_task);
			holder.nameView = (TextView)arg1.findViewById(R.id.tv_name);
			holder.goldButton = (Button) arg1.findViewById(R.id.btn_goldcoin);
			holder.finishIcon = (ImageView) arg1.findViewById(R.id.iv_finish_get);
			// The inflated background is saved once per row so that later binds can undo the
			// status-specific drawables set below.
			holder.defaultBackground = holder.goldButton.getBackground();
			arg1.setTag(holder);
		} else  {
			holder = (TaskViewHolder) arg1.getTag();
		}
		final Task task = getItem(arg0);
		if (task != null) {
			if (!StringUtils2.isBlankOrNull(task.getName())) {
				holder.nameView.setText(task.getName());
			} else {
				holder.nameView.setText("");
			}
			if (!StringUtils2.isBlankOrNull(task.getGoldcoin())) {
				holder.goldButton.setText(task.getGoldcoin());
			} else {
				// A blank reward shows "0金币" rather than an empty button.
				holder.goldButton.setText("0金币");
			}

			holder.finishIcon.setVisibility(View.GONE);
			holder.goldButton.setEnabled(true);
			holder.goldButton.setBackgroundDrawable(holder.defaultBackground);
			// Status "1" keeps the button tappable on the finish_task_bg drawable at full opacity
			// 255. Status "2" greys and disables it, and "3" disables it and shows the finished
			// icon. A blank status or any other number keeps the defaults just restored, and a
			// non-numeric status makes Integer.parseInt throw NumberFormatException.
			if (!StringUtils2.isBlankOrNull(task.getStatus())) {
				if (Integer.parseInt(task.getStatus()) == 1) {
					holder.finishIcon.setVisibility(View.GONE);
					holder.goldButton.setEnabled(true);
					holder.goldButton.setBackgroundResource(R.drawable.finish_task_bg);
					holder.goldButton.getBackground().setAlpha(255);
				} else if (Integer.parseInt(task.getStatus()) == 2) {
					holder.finishIcon.setVisibility(View.GONE);
					holder.goldButton.setEnabled(false);
					holder.goldButton.setBackgroundResource(R.drawable.ms_prices_button_grey);
				} else if (Integer.parseInt(task.getStatus()) == 3) {
					holder.finishIcon.setVisibility(View.VISIBLE);
					holder.goldButton.setEnabled(false);
					holder.goldButton.setBackgroundResource(R.drawable.ms_gold_coins_button_get);
				}
			}


		}

		holder.goldButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_goldcoin) {
						// Disabled buttons receive no clicks, so this runs only for enabled rows.
						// Only a task still at "0" is changed: its background is cleared at once
						// and its status becomes "1" in the shared list, and the status "1"
						// styling appears when the row is next bound.
						if (holder.goldButton.isEnabled() && "0".equals(task.getStatus())) {
							holder.goldButton.setBackgroundResource(0);
							task.setStatus("1");
						}
						listener.onEvent(101, task);
					
				} 
			}
		});
		return arg1;
	}
	
	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	public class TaskViewHolder {
		public ImageView finishIcon;
		public Drawable defaultBackground;
		public Button goldButton;
        public TextView nameView;
        public RelativeLayout rootLayout;
	}
}
