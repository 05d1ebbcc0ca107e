/*
 * A grid view that shows a list of expression images, one cell per entry. The first setData call
 * stores the list, wraps that same list reference in the inner adapter and attaches the adapter.
 * Refresh, or any later setData call, only asks the adapter to redraw what it holds. Each cell
 * shows either an animated gif view or a static image, chosen per cell from the gif face setting
 * and the type passed to setData. Lookups by position go through isValidPosition, so an index
 * outside the list yields null rather than an exception.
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

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.control.settings.FaceSettings;
import com.obdario.chat.view.gif.GifView;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.List;

/**
 * 表情显示界面中的子视图
 * 
 */
public class FaceListView extends GridView {
    /**
     * 表情适配
     */
    private FaceAdapter adapter     = null;
    /**
     * This is the same list object the adapter holds, and it stays null until the first setData
     * call.
     */
    private List<ExpressionImageInfo> faceInfos = null;
    private Context     context     = null;

    /**
     * 内部视图格式
     */
    private int         itemLayoutRes      = -1;
    /**
     * 当前选中项
     */
    private int         itemClickPosition = -1;
    /**
     * Fixed by the first setData call; getView compares it with DefaultGifFace to pick the gif
     * view.
     */
    private MyViewFlowsType faceType;

    public int getCount () {
        return (faceInfos != null && faceInfos.size() > 0) ? faceInfos.size() : 0;
    }

    public int getItemClickPosition() {
        return itemClickPosition;
    }

    /**
     * 返回表情指定位置的表情资源
     * 
     * @return 返回null表示指定位置不存在。
     */
    public ExpressionImageInfo getFaceAt (int position) {
        if (isValidPosition(position)) {
            return faceInfos.get(position);
        } else {
            return null;
        }
    }

    private void setup (Context context) {
        this.context = context;
        // A zero hint is transparent, so cells drawn while scrolling show the parent background
        // instead of a solid cache color.
        this.setCacheColorHint(0);
    }

    /**
     * 设定数据 内部含简单初始化
     */
    public void setData (List<ExpressionImageInfo> faceInfos,MyViewFlowsType type) {
        // Only the first call stores the list and type and attaches the adapter; later calls
        // ignore both arguments and just tell the adapter to redraw the list it already holds.
        if (adapter == null) {
            this.faceInfos = faceInfos;
            adapter = new FaceAdapter(context);
            adapter.setFaceInfos(this.faceInfos);
            faceType = type;
            this.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public FaceListView(Context context) {
        super(context);
        setup(context);
    }

    public FaceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * 是不是合法的条目索引
     */
    public boolean isValidPosition (int position) {
        boolean valid = false;
        // Bounds are checked against the live list; for example, with 5 entries positions 0 to 4
        // are valid and 5 or -1 are not.
        if (faceInfos != null && position >= 0 && position < faceInfos.size()) {
            valid = true;
        }
        return valid;
    }

    /**
     * 更新界面
     */
    public void refresh () {
        // Does nothing before the first setData call, since no adapter exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 内部类,表情适配器
    class FaceAdapter extends BaseAdapter {
        private LayoutInflater           inflater;
        private List<ExpressionImageInfo>    faceInfos;

        public FaceAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setFaceInfos (List<ExpressionImageInfo> faceInfos) {
            this.faceInfos = faceInfos;
        }

        public int getCount () {
            return (faceInfos != null) ? faceInfos.size() : 0;
        }

        public ExpressionImageInfo getItem (int position) {
            if (faceInfos != null) {
                ExpressionImageInfo item = faceInfos.get(position);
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
            ExpressionImageInfo item = getItem(position);
            // A null entry returns the recycled view untouched instead of binding it.
            if (item == null) {
                return convertView;
            }
            // The layout id is resolved once and kept in the outer field for all later cells.
            if (itemLayoutRes <= 0) {
                // use default resource id
                itemLayoutRes = R.layout.control_facelist_gridview_item;
            }
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutRes, parent, false);
            }
            ImageView itemImage = null;
            // The tag records the position this cell was last bound to.
            convertView.setTag(position);
            // The gif view is used only when the gif face setting is above zero and the grid was
            // filled with DefaultGifFace data; any other combination binds the static image view
            // from the same cell layout.
            if(FaceSettings.getGifFaceMode() > 0 && faceType == MyViewFlowsType.DefaultGifFace){
                GifView itemGifView = (GifView) convertView
                        .findViewById(R.id.control_GridView_ItemImage_gif);
                itemGifView.setGifImageType(GifView.GifImageType.COVER_STOP_DECODER);
                itemGifView.setGifImage(item.faceResId);
                itemGifView.setVisibility(View.VISIBLE);
            }else{
                itemImage = (ImageView) convertView
                        .findViewById(R.id.control_GridView_ItemImage);
                itemImage.setImageResource(item.faceResId);
                itemImage.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
