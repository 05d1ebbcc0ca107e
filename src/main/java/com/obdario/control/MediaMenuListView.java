/*
 * A grid of menu cells, each with an icon, a caption and an optional new badge, backed by a list
 * of MediaMenuItem. The first setData call stores the list, builds the inner adapter around that
 * same list and attaches it; later calls only ask for a redraw. A static field points at a view
 * built in code so other classes can reach it, and window attach and detach keep that pointer from
 * outliving the view. Position lookups are bounds-checked and return null outside the list.
 */
package com.obdario.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.gif.MediaMenuItem;

import java.util.List;

/**
 * 宫格菜单控件
 */
public class MediaMenuListView extends GridView {
	/**
	 * Public so outside code can reach the adapter; it stays null until the first setData call.
	 */
	public MenuAdapter adapter     = null;
	/**
	 * Only the one-argument constructor sets this static; views inflated from XML never register
	 * here, and the last instance created wins. It is cleared while that view is detached from its window.
	 */
	public static MediaMenuListView instance;
	/**
	 * True only for views built by the one-argument constructor, so attaching an XML-inflated view
	 * never takes over the static pointer.
	 */
	private boolean registersInstance = false;
	private List<MediaMenuItem> items ;
	private Context     context     = null;
	private int         itemLayoutRes      = -1;
	private int         itemClickPosition = -1;

	public int getCount () {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

	public int getItemClickPosition() {
        return itemClickPosition;
    }
	
	public MediaMenuListView(Context context) {
        super(context);
        setup(context);
        instance = this;
        registersInstance = true;
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restores the pointer after a detach cleared it, but never displaces another registered
		// view; for example, if A is created, then B, and B is detached, the pointer is null, and
		// A's next attach sets it back to A.
		if (registersInstance && instance == null) {
			instance = this;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Compared by identity, so detaching an older view leaves a newer registration in place.
		if (instance == this) {
			instance = null;
		}
		super.onDetachedFromWindow();
	}
	  public MediaMenuListView (Context context, AttributeSet attrs) {
	        super(context, attrs);
	        setup(context);
	    }
	  
	public MediaMenuItem getMenuItemAt (int position) {
        if (isValidPosition(position)) {
        	return items.get(position);
        } else {
            return null;
        }
    }
	
	  private void setup (Context context) {
	        this.context = context;
	        this.setCacheColorHint(0);
	    }
	 // 内部类,菜单适配器
	    public class MenuAdapter extends BaseAdapter {
	        private LayoutInflater           inflater;
	        private List<MediaMenuItem>    items;
	        /**
	         * These three fields are overwritten on every getView call and hold only the last
	         * bound cell's views.
	         */
	        private ImageView itemImage;
	        private TextView  itemText;
	        private ImageView newBadge;

	        public MenuAdapter(Context context) {
	            inflater = (LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }

	        public void setItems (List<MediaMenuItem> items) {
	            this.items = items;
	        }

	        public int getCount () {
	            return (items != null) ? items.size() : 0;
	        }

	        public MediaMenuItem getItem (int position) {
	            if (items != null) {
	            	MediaMenuItem item = items.get(position);
	                if (item != null) {
	                    return item;
	                } else {
	                    return null;
	                }
	            } else {
	                return null;
	            }
	        }

	        public long getItemId (int position) {
	            return position;
	        }

	        public View getView (int position, View convertView, ViewGroup parent) {
	        	MediaMenuItem item = getItem(position);
	            if (item == null) {
	                return convertView;
	            }
	            // The default layout id is resolved once, on the first bound cell.
	            if (itemLayoutRes <= 0) {
	                // use default resource id
	                itemLayoutRes = R.layout.control_mediafunctionlist_gridview_item;
	            }
	            if (convertView == null) {
	                convertView = inflater.inflate(itemLayoutRes, parent, false);
	            }

	            itemImage = (ImageView) convertView
	                    .findViewById(R.id.control_GridView_mediaItemImage);
	            itemImage.setImageResource(item.iconResId);
	            itemText = (TextView) convertView
	                    .findViewById(R.id.control_GridView_mediaItemText);
	            itemText.setText(item.text);
	            newBadge = (ImageView)convertView.findViewById(R.id.control_GridView_newImageico);
	            // Both branches set visibility, so a recycled cell that showed the badge for a new
	            // item hides it when bound to an item that is not new.
	            if(item.isNew){
	            	//看新标志
	            	newBadge.setVisibility(View.VISIBLE);
	            }else{
	            	newBadge.setVisibility(View.GONE);
	            }
	            
	            // The tag is the position this cell was last bound to.
	            convertView.setTag(position);
	            return convertView;
	        }
	    }
	    /**
	     * 设定数据 内部含简单初始化
	     */
	    public void setData (List<MediaMenuItem> items) {
	        // Later calls ignore the list passed in and only redraw the list stored by the first
	        // call.
	        if (adapter == null) {
	            this.items = items;
	            adapter = new MenuAdapter(context);
	            adapter.setItems(this.items);
	            this.setAdapter(adapter);
	        } else {
	            adapter.notifyDataSetChanged();
	        }
	    }
	    /**
	     * 是不是合法的条目索引
	     */
	    public boolean isValidPosition (int position) {
	        boolean valid = false;
	        // For example, with 6 items positions 0 to 5 pass; while items is null, every position
	        // fails.
	        if (items != null && position >= 0 && position < items.size()) {
	            valid = true;
	        }
	        return valid;
	    }

	    /**
	     * 更新界面
	     */
	    public void refresh () {
	        if (adapter != null) {
	            adapter.notifyDataSetChanged();
	        }
	    }
}
