/*
 * Feeds a ListView of menu rows built from DialogMenuItem objects and can track which rows are
 * checked. getView binds each item's text, subtext, icon, new-tip badge and tick onto a recycled
 * row. Each row keeps its ViewHolder as its tag and its position on the title view's tag.
 * Selection lives in selectedIds, a list of item ids that applySelectMode resets and that
 * toggleItem or updateChecked change before redrawing the list. A shared CountdownTicker is
 * started by the first row bound with a positive countdown. It keeps unclickable items greyed
 * until it finishes, then re-enables every item.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 用于包含菜单选项列表的Adapter。
 */
public class DialogMenuAdapter extends BaseAdapter {
    
    /**
     * A single ticker is shared by all rows. It is null when no countdown is running.
     */
    private CountdownTicker countdownTicker; //定时器
    
    private Context context;
    
    private List<DialogMenuItem> items; // 菜单所有选择项
    
    private int layoutRes; // 菜单布局资源
    
    /**
     * Holds item ids, not positions. It stays null until a selection mode is applied or an item is
     * toggled or updated.
     */
    private ArrayList<Integer> selectedIds = null; // 选中数据
    
    /**
     * In single mode (1), toggleItem and updateChecked clear the list before adding, so at most
     * one id is kept.
     */
    private int selectMode = 0; // 0 不可选，1 单选，2 多选
    
    private LayoutInflater inflater; // 定义一个LayoutInflater
    
    /**
     * Holds only the holder of the row bound most recently; each row keeps its own holder in its
     * tag.
     */
    private ViewHolder holder; // ViewHolder对象
    
    /**
     * Receives the position and the new checked state after a row tap toggles an item. This
     * happens only when clicks were wired through applySelectMode with a ListView.
     */
    public EventCallback itemCheckListener; // 选中回调
    
    /**
     * ViewHolder类
     */
    private class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;
        public ImageView newTipView;
        public LinearLayout containerView;
        public TextView lineView;
        public ImageView selectView;
    }
    
    /**
     * @param context -用于填充项目资源
     * @param items -要显示的项目
     */
    public DialogMenuAdapter(Context context, List<DialogMenuItem> items) {
        this.context = context;
        this.items = items;
        this.layoutRes = R.layout.control_dialogmenu_item;
    }
    
    /**
     * 设置选择模式。1 为单选，2 为多选。
     * 
     * @param selectMode
     */
    public void setSelectMode(int selectMode) {
        // No ListView is passed, so the mode and a fresh selection list are set but row taps are
        // not wired; use applySelectMode with the list for that.
        applySelectMode(selectMode, null);
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null, which getMenuItem and getView treat
        // as no item.
        return (items != null
                           && (position >= 0 && position < items.size()) ? items.get(position)
                                                                        : null);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogMenuItem item = getMenuItem(position);
        if (item == null) {
            return convertView;
        }
        // 复用convertView
        if (convertView == null) {
            // 定义一个LayoutInflater
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 填充控件
            convertView = inflater.inflate(layoutRes, null, false);
            // 创建一个ViewHolder
            holder = new ViewHolder();
            // 创建菜单主要文本控件
            holder.titleView = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
            // 创建菜单次要文本控件
            holder.subtitleView = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
            // 创建左边图片控件
            holder.iconView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
            // 创建"New"图标控件
            holder.newTipView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
            // 菜单项布局
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.dialog_menu_item_layout);
            // 分割线
            holder.lineView = (TextView) convertView.findViewById(R.id.dialogmenu_item_line);
            
            // The background is transparent normally and uses the item selector color while
            // pressed or focused; see createSelector.
            ColorDrawable cd0 = new ColorDrawable(0x0); // 透明
            ColorDrawable cd1 = new ColorDrawable(Color.parseColor(ApplicationUtils.getStringFromApp(R.color.item_selector_color)));
            holder.titleView.setBackgroundDrawable(createSelector(cd0, cd1));
            
            // The tick view is looked up for every row, so rows inflated while mode was 0 can
            // show it once a selection mode is applied.
            holder.selectView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_select);
            if (selectMode != 0) {
                holder.selectView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is refreshed on every bind because a recycled row may now show a different
        // item. itemClickHandler reads it back from here.
        holder.titleView.setTag(position);
        
        // A checked id shows the tick drawable. Otherwise resource 0 clears the image, so a
        // recycled row does not keep an old tick.
        if (selectedIds != null && selectMode != 0) {
            int res = selectedIds.contains(item.id) ? R.drawable.tick : 0;
            holder.selectView.setImageResource(res);
            holder.selectView.setVisibility(View.VISIBLE);
        }
        
        // The subtext shows only when it is non-null and showSubText is set; setAllEnabled flips
        // showSubText for every item.
        if (item.subText != null && item.showSubText) {
            holder.subtitleView.setText(item.subText);
            holder.subtitleView.setVisibility(View.VISIBLE);
            // A positive textColorRes is read as a color-state-list XML resource. If parsing
            // fails, the exception is dropped and the row keeps whatever text color it already
            // had.
            if (item.textColorRes > 0) {
                XmlResourceParser xml = context.getResources().getXml(item.textColorRes);
                try {
                    ColorStateList csl = ColorStateList.createFromXml(context.getResources(), xml);
                    holder.subtitleView.setTextColor(csl);
                } catch (XmlPullParserException | IOException e) {
                }
            } else {
                holder.subtitleView.setTextColor(context.getResources().getColor(R.color.gray));
            }
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        if (item.icon != null) {
            holder.iconView.setImageDrawable(item.icon);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // The badge appears only for a type other than NONE that CustomzieHelp.isNewTip also
        // reports as new.
        if (item.newTipType == CustomzieHelp.AppNewTipType.NONE || !CustomzieHelp.isNewTip(item.newTipType)) {
            holder.newTipView.setVisibility(View.GONE);
        } else {
            holder.newTipView.setVisibility(View.VISIBLE);
        }
        // Hook for subclasses. It runs after the standard fields are bound and before the
        // countdown styling.
        bindExtra(holder, item);

        // A positive countdown greys the title and marks the item unclickable. startCountdown does
        // nothing while a ticker exists, so the first such row sets the duration. For example,
        // items with 30000 and 10000 bound in that order run one 30-second ticker.
        if(item.countdownMillis > 0){
        	startCountdown(item.countdownMillis);
        	item.clickable = false;
            holder.titleView.setText(item.text);
            holder.titleView.setTextColor(Color.parseColor("#c7c7c7"));
        }else{
        	item.clickable = true;
            holder.titleView.setText(item.text);
            holder.titleView.setTextColor(Color.parseColor("#151515"));
        }
        // The first row never shows the divider.
        if (position == 0) {
        	holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 使某项选中或取消选中。
     * 
     * @param position
     * @param isChecked
     */
    public void setItemChecked(int position, boolean isChecked) {
        // The position is turned into an item id here because selectedIds stores ids.
        DialogMenuItem item = getMenuItem(position);
        if (item == null) {
            return;
        }
        updateChecked(item.id, isChecked);
    }

    /**
     * 应用选择模式到适配器。
     * 
     */
    public void applySelectMode(int selectMode, ListView lv) {
        // Any earlier selection is discarded on every call, even when the mode does not change.
        this.selectMode = selectMode;
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }
        if (this.selectMode != 0) {
            selectedIds = new ArrayList<>();
            // Row taps are wired only when a ListView is given; with null the mode still applies
            // but taps do nothing.
            bindItemClick(lv);
        }
    }

    public DialogMenuItem getMenuItem(int position) {
        Object item = getItem(position);
        if (item != null) {
            return ((DialogMenuItem) item);
        }
        return null;
    }

    /**
     * 绑定列表项点击。
     * 
     * @param lv
     */
    void bindItemClick(ListView lv) {
        if (lv == null || selectMode == 0)
            return;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is forwarded to the shared handler with the row view, whose tag is the
                // ViewHolder set in getView.
                itemClickHandler.onClick(view);
            }
        });
    }

    View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder vh = (ViewHolder) v.getTag();
            // The position comes from the title view tag written in getView, not from the
            // AdapterView argument.
            int position = (Integer) vh.titleView.getTag();
            boolean isChecked = toggleItem(position);
            if (itemCheckListener != null) {
                itemCheckListener.onEvent(position, isChecked);
            }
        }
    };

    /**
     * 切换某项的选中状态。
     * 
     * @param position
     */
    public boolean toggleItem(int position) {
        // A null item from an invalid position leaves the selection unchanged and returns false.
        return toggleItem(getMenuItem(position));
    }

    public boolean toggleItem(DialogMenuItem item) {
        boolean isChecked = false;
        if (item == null)
            return isChecked;
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        // Example in single mode: with [3] selected, toggling id 5 clears the list and adds 5,
        // giving [5] and true. Toggling 5 again removes it, giving [] and false.
        if (selectedIds.contains(item.id)) {
            // Boxing the id makes remove match by value; passing the int would remove by index.
            selectedIds.remove(Integer.valueOf(item.id));
            isChecked = false;
        } else {
            if (selectMode == 1) {// 单选
                selectedIds.clear();
            }
            selectedIds.add(item.id);
            isChecked = true;
        }
        this.notifyDataSetChanged();
        return isChecked;
    }

    public void updateChecked(int itemId, boolean isChecked) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        if (isChecked) {
            // In multi mode an id that is already present returns early, so no duplicate is added
            // and no redraw happens.
            if (selectMode == 1) {// 单选
                selectedIds.clear();
            } else if (selectMode == 2) {// 多选
                if (selectedIds.contains(itemId)) {
                    return;
                }
            }
            selectedIds.add(itemId);
        } else {
            // Unchecking an id that is not present changes nothing but still redraws.
            selectedIds.remove(Integer.valueOf(itemId));
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * 重新设置列表项
     * 
     * @param items
     */
    public void setItems(List<DialogMenuItem> items) {
        // Selected ids are kept, so items in the new list whose ids match stay checked.
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    /**
     * 開始倒計時
     */
    private void startCountdown(long millisInFuture){
    	if(countdownTicker == null){
    		// The ticker fires once a second for the whole duration.
    		countdownTicker = new CountdownTicker(millisInFuture, 1000);
    		countdownTicker.start();
    	}
    }
    
    class CountdownTicker extends CountDownTimer{
    	public CountdownTicker(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// On finish, every item becomes clickable with a zero countdown, not only the items
			// that were counting. The ticker is then dropped so a later row can start a new one.
			if(items != null && items.size() > 0){
				for (DialogMenuItem item : items) {
					item.countdownMillis = 0;
					item.clickable = true;
				}
	            DialogMenuAdapter.this.notifyDataSetChanged();
	            countdownTicker.cancel();
	            countdownTicker =  null;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick writes the remaining time into every unclickable item and redraws. The
			// redraw re-runs getView, which keeps those items greyed while the value stays
			// positive.
			if(items != null && items.size() > 0){
				for (DialogMenuItem item : items) {
					if(!item.clickable){
	                	item.countdownMillis = millisUntilFinished;
					}
				}
				DialogMenuAdapter.this.notifyDataSetChanged();
			}
		}
    }
    
    /**
     * 设置所有项是否显示次要文本
     * 
     * @param isEnable
     */
    public void setAllEnabled(boolean isEnable) {
        // Only showSubText changes on each item; the enabled field is not touched.
        if (items != null && items.size() > 0) {
            for (DialogMenuItem item : items) {
                item.showSubText = isEnable;
            }
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * 创建按下与获得焦点时的背景。
     * 
     * @param dSelected
     * @param dPressed
     * @return
     */
    public static StateListDrawable createSelector(Drawable dSelected, Drawable dPressed) {
        // StateListDrawable uses the first state set that matches, so the empty catch-all set is
        // added last to act as the default.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, dPressed);
        bg.addState(new int[] { android.R.attr.state_focused }, dPressed);
        bg.addState(new int[] { android.R.attr.state_pressed,
                                android.R.attr.state_window_focused }, dPressed);
        bg.addState(new int[] {}, dSelected);
        return bg;
    }
    
    /**
     * Empty here. Subclasses can override it to bind more fields, such as the extra objects a
     * DialogMenuItem carries.
     */
    public void bindExtra(ViewHolder holder, DialogMenuItem item) {
        // 执行扩展对象的绑定
    }
}
