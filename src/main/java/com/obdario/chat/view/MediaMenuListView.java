/*
 * Shows a grid of media menu entries. setMenuData hands one list to both the view and its inner
 * MediaMenuAdapter, which inflates each cell and fills its icon, title and new-badge from a
 * MediaMenuInfo. Because the list is shared, getMenuInfo, isValidPosition and the adapter read the
 * same entries, and refresh only has to notify the adapter after that list changes. A static
 * instance points at a view built in code; detaching clears it, and reattaching restores it if no
 * other view took the slot.
 */
package com.obdario.chat.view;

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
import com.obdario.chat.entity.MediaMenuInfo;

import java.util.List;

public class MediaMenuListView extends GridView {

    /**
     * Created on the first setMenuData call. It is null until then, so refresh does nothing before
     * data is set.
     */
    public MediaMenuAdapter adapter 	= null;
    private List<MediaMenuInfo> menuInfos	= null;
    private Context context	= null;
    /**
     * Only the one-argument constructor sets this, so views inflated from XML never become the
     * instance. It is cleared while that view is detached from its window.
     */
    public static MediaMenuListView instance = null;
    /**
     * Marks a view that came from the one-argument constructor, so onAttachedToWindow can restore
     * instance after a detach.
     */
    private boolean registersInstance = false;
    /**
     * -1 means unset, and getView replaces it with the default grid item layout on first use.
     */
    private int itemLayoutId = -1;
    private int clickPosition = -1;

    public MediaMenuListView(Context context) {
        super(context);
        init(context);
        instance = this;
        registersInstance = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only fills an empty slot, so a newer view built in code keeps instance if this older one
        // is reattached.
        if (registersInstance && instance == null) {
            instance = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (instance == this) {
            instance = null;
        }
        super.onDetachedFromWindow();
    }

    public MediaMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 获得数据
     */
    public MediaMenuInfo getMenuInfo(int index) {
        boolean bRet = isValidPosition(index);
        if(bRet) {
            return menuInfos.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获得数量
     */
    @Override
    public int getCount() {
        // Reads the shared list directly rather than the count the adapter view keeps. A null or
        // empty list gives 0.
        return menuInfos != null && menuInfos.size() > 0 ?
                menuInfos.size() : 0;
    }

    /**
     * 初始化
     */
    private void init(Context c) {
        this.context = c;
        this.setCacheColorHint(0);
    }

    /**
     * 设定数据
     */
    public void setMenuData(List<MediaMenuInfo> mediaMenuInfos) {
        // The first call builds the adapter and attaches it. Later calls swap the list in both
        // places and notify, so the grid rebuilds its cells.
        if (adapter == null) {
            this.menuInfos = mediaMenuInfos;
            adapter = new MediaMenuAdapter(context);
            adapter.setMenuInfos(menuInfos);
            this.setAdapter(adapter);
        } else {
            this.menuInfos = mediaMenuInfos;
            adapter.setMenuInfos(menuInfos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否为有效值
     */
    public boolean isValidPosition(int index) {
        // Example: with 4 entries, indexes 0 to 3 are valid and 4 or -1 are not. With no list,
        // every index is invalid.
        return menuInfos != null &&  index >= 0 && index < menuInfos.size();
    }

    /**
     * 适配器
     */
    public class MediaMenuAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        /** 标题文本 */
        private TextView titleView = null;
        /** 图标ImageView */
        private ImageView iconView = null;
        private ImageView newTagView = null;
        private List<MediaMenuInfo> menuInfos = null;
        /**
         * 构造函数
         */
        public MediaMenuAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setMenuInfos(List<MediaMenuInfo> menuInfos) {
            this.menuInfos = menuInfos;
        }

        @Override
        public int getCount() {
            return menuInfos != null ? menuInfos.size() : 0;
        }


        @Override
        public MediaMenuInfo getItem(int position) {
            if (menuInfos == null) {
                return null;
            }

            MediaMenuInfo tmpValue = menuInfos.get(position);
            if (tmpValue != null) {
                return tmpValue;
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null entry leaves the recycled view untouched and returns it as is.
            MediaMenuInfo menuInfo = getItem(position);
            if(menuInfo == null) {
                return convertView;
            }

            if (itemLayoutId <= 0) {
                itemLayoutId = R.layout.control_mediafunctionlist_gridview_item;
            }

            View v = convertView;
            if (v == null) {
                // Reuses convertView when the grid recycles one. Every child is still rewritten
                // below, so no data from an earlier position remains.
                v = inflater.inflate(itemLayoutId,parent, false);
            }

            iconView = (ImageView)v.findViewById(R.id.control_GridView_mediaItemImage);
            iconView.setImageResource(menuInfo.m_resourceID);

            titleView = (TextView)v.findViewById(R.id.control_GridView_mediaItemText);
            titleView.setText(menuInfo.m_MediaName);

            newTagView = (ImageView)v.findViewById(R.id.control_GridView_newImageico);
            newTagView.setVisibility(menuInfo.m_IsShow ? View.VISIBLE : View.GONE);

            // Tags the cell with its position so code holding the cell can read which entry it
            // shows.
            v.setTag(position);
            return v;
        }

    }
    public int getItemClickPosition(){
        return clickPosition;
    }

    /**
     * 刷新
     */
    public void refresh() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
