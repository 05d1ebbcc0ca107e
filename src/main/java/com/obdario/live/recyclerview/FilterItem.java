/*
 * Renders one filter choice as a row with a header image and a name, and highlights the name when
 * its filter type matches the listener's current type. Binding reads the item data each time, so
 * the colors change only when the adapter rebinds the row. Tapping the image reports this item's
 * filter type to the listener.
 */
package com.obdario.live.recyclerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.live.entity.ItemData;

public class FilterItem extends AdapterItem<ItemData> implements View.OnClickListener {
    private Activity activity;
    private FilterSelectListener callback;

    public FilterItem(Activity activity, ItemData data, FilterSelectListener callback) {
        setData(data);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public int getViewType() {
        return ItemViewTypes.VIEW_TYPE_FILTER;
    }

    /**
     * Picks the image by position 0 to 2; any other position sets no image, so a reused view keeps
     * its previous one.
     */
    private void InitView(View view) {
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);

        ItemData itemData = getData();
        int position = itemData.position;
        if(position == 0){
            iv_header.setImageResource(R.drawable.filter_img_0);
        }else if(position == 1){
            iv_header.setImageResource(R.drawable.filter_img_1);
        }else if(position == 2){
            iv_header.setImageResource(R.drawable.filter_img_2);
        }

        String name = itemData.filterName;
        tv_name.setText(name);

        // Example: if the listener's type equals this item's type, the text is white; a different
        // type, or no listener, gives white_50.
        if(callback != null && itemData.filterType.equals(callback.getFilterType())){
            tv_name.setTextColor(activity.getResources().getColor(R.color.white));
        }else{
            tv_name.setTextColor(activity.getResources().getColor(R.color.white_50));
        }
        // The shared listener below acts only on the header image id.
        iv_header.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Does nothing when no listener is set; otherwise it passes the filter type that the data
     * holds at click time.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_header:
                    if(callback == null){
                        return;
                    }
                    callback.onItemClick(getData().filterType);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public MyViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.listview_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void bindViewHolder(MyViewHolder holder) {
        View view = holder.itemView;
        InitView(view);
    }
}
