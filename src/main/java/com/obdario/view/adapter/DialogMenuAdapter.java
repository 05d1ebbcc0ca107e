/*
 * Binds MenuItem2 entries to dialog menu rows, each with a title, an optional subtitle and an
 * optional icon. An item with a positive timeout is marked not visible, and its title shows the
 * remaining seconds. Binding such an item starts one shared MenuCountDownTimer, if none is
 * running. Each tick writes the remaining milliseconds into every hidden item's timeout and
 * redraws. On finish, the timer zeroes all timeouts, marks every item visible and redraws. release
 * cancels the timer and drops the list, after which getCount returns 0.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.dialogs.MenuItem2;

import java.util.ArrayList;
import java.util.Iterator;

public class DialogMenuAdapter extends BaseAdapter {

	private ArrayList<MenuItem2> items;
	private Context context;
	private LayoutInflater inflater;
	private int itemLayoutRes;
	/**
	 * One holder field shared by every getView call; it refers to the holder of the row bound most
	 * recently.
	 */
	private ItemViewHolder viewHolder;
	/**
	 * At most one timer exists at a time. The field is null when no countdown is running, and
	 * startCountdown relies on that.
	 */
	private MenuCountDownTimer countDownTimer;
	private int itemBackgroundRes = R.drawable.setting_bg_2center_selector;

	public DialogMenuAdapter(Context context, ArrayList<MenuItem2> items) {
		this.context = context;
		this.items = items;
		itemLayoutRes = R.layout.cust_dialogmenu_item;
	}

	public void setItemBackgroundRes(int pItemBackgroundRes) {
		itemBackgroundRes = pItemBackgroundRes;
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return null;
		}
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem2 dialogItem = getDialogItem(position);
		if (dialogItem == null) {
			return convertView;
		}

		if (convertView == null) {
			// The inflater is only looked up when a new row must be inflated; recycled rows reuse
			// their tagged holder.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(itemLayoutRes, null, false);
			viewHolder = new ItemViewHolder();
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
			viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
			viewHolder.newTipIcon = (ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		// The background is set on every bind, so a value given to setItemBackgroundRes reaches
		// recycled rows at the next redraw.
		convertView.setBackgroundResource(itemBackgroundRes);
		if (dialogItem.timeout > 0) {
			dialogItem.visible = false;
			// Integer division truncates the seconds: a timeout of 5000 shows "(5秒)" and 4500
			// shows "(4秒)".
			viewHolder.titleText.setText(dialogItem.text + "(" + dialogItem.timeout / 1000 + "秒)");
			// Later binds during a countdown call this again, but the timer already exists, so the
			// running timer keeps driving every hidden item.
			startCountdown(dialogItem.timeout);
		} else {
			dialogItem.visible = true;
			viewHolder.titleText.setText(dialogItem.text);
		}
		String description = dialogItem.description;
		// The subtitle appears only when the item is checked and has a description; otherwise it
		// is removed from layout with GONE.
		if (description != null && dialogItem.checked) {
			viewHolder.subtitleText.setText(description);
			viewHolder.subtitleText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.subtitleText.setVisibility(View.GONE);
		}
		int icoRes = dialogItem.iconRes;
		// Zero or a negative resource id hides the icon, so an item with no icon set shows none.
		if (icoRes > 0) {
			viewHolder.icon.setImageResource(icoRes);
			viewHolder.icon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setItems(ArrayList<MenuItem2> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public MenuItem2 getDialogItem(int position) {
		Object item = getItem(position);
		return item != null ? (MenuItem2) item : null;
	}

	/**
	 * An inner class, so it reads and writes the adapter's items and countDownTimer directly.
	 */
	class MenuCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public MenuCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Clearing the field first lets a later bind of a timed item start a new countdown.
			countDownTimer = null;
			if (items == null || items.size() <= 0) {
				return;
			}
			for (MenuItem2 menuItem : items) {
				menuItem.timeout = 0;
				menuItem.visible = true;
			}
			notifyDataSetChanged();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (items == null || items.size() <= 0) {
				return;
			}
			for (MenuItem2 menuItem : items) {
				if (!menuItem.visible) {
					// Items already visible keep their timeout. For example, a hidden item that
					// started at 5000 holds about 4000 after one tick, so its next bind shows
					// "(4秒)".
					menuItem.timeout = millisUntilFinished;
				}
			}
			notifyDataSetChanged();
		}
	}

	private void startCountdown(long timeout) {
		if (countDownTimer == null) {
			// The timer ticks once per second for the full timeout of the first timed item bound.
			countDownTimer = new MenuCountDownTimer(timeout, 1000);
			countDownTimer.start();
		}

	}

	/**
	 * 设置所有项的 check 状态
	 *
	 * @param pSelected <code>true</code> 选中，<br>
	 *                  <code>false</code> 取消选中
	 */
	public void setAllSelected(boolean pSelected) {
		if (items == null || items.size() <= 0) {
			return;
		}
		Iterator<MenuItem2> it = items.iterator();
		MenuItem2 item = null;
		while (it.hasNext()) {
			item = it.next();
			item.checked = pSelected;
		}
		notifyDataSetChanged();
	}

	/**
	 * Call this when the dialog goes away; otherwise the running timer keeps calling back into
	 * this adapter.
	 */
	public void release() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// With items null, getCount returns 0 and the timer callbacks return early.
		items = null;
	}

	private class ItemViewHolder {
		public TextView titleText;
		public TextView subtitleText;
		public ImageView icon, newTipIcon;
	}
}
