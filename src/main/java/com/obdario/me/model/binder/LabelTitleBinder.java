/*
 * Binds a section header row that shows an icon and a title of the form label(size/count) for one
 * interest category. onBindViewHolder hands the LabelTitleBean to refreshData, which picks the
 * drawable and label from the bean's type and builds the text with getTitle. The type numbers 1 to
 * 6 are the same numbers LabelBinder.setClazzTag assigns to sport, music, food, movie, book and
 * tour tags, so a header's type lines up with the style of its labels.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class LabelTitleBinder extends ItemViewBinder<LabelTitleBinder.LabelTitleBean, LabelTitleBinder.ViewHolder> implements View.OnClickListener {

    public static final String TAG = "LabelTitleBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelTitleBean labelTitleBean) {
        refreshData(holder, labelTitleBean);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_label_title, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Logs the payload count, then defers to the base binder; MultiType's base implementation
     * ignores payloads and calls the two-argument onBindViewHolder, so a partial update still
     * redraws the whole header.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelTitleBean item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        Logger2.log(TAG, "payloads==" + payloads.size());
    }

    @Override
    public void onClick(View v) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_label_title;
        ImageView iv_label_title;

        ViewHolder(View itemView) {
            super(itemView);
            tv_label_title = itemView.findViewById(R.id.tv_label_title);
            iv_label_title = itemView.findViewById(R.id.iv_label_title);
        }
    }


    private void refreshData(@NonNull ViewHolder holder, @NonNull LabelTitleBean labelTitleBean) {
        // These starting values are replaced in every branch, including default, so any type
        // outside 1 to 6 shows the sports icon and label.
        int resid = R.drawable.label_interest_motion;
        String title = "";
        switch (labelTitleBean.getType()) {
            case 1:
                resid = R.drawable.label_interest_motion;
                title = getTitle(LabelTitleBean.SPORTS, labelTitleBean.getSize(), labelTitleBean.getCount());
                break;
            case 2:
                resid = R.drawable.label_interest_music;
                title = getTitle(LabelTitleBean.MUSIC, labelTitleBean.getSize(), labelTitleBean.getCount());
                break;
            case 3:
                resid = R.drawable.label_interest_food;
                title = getTitle(LabelTitleBean.FOOD, labelTitleBean.getSize(), labelTitleBean.getCount());
                break;
            case 4:
                resid = R.drawable.label_interest_film;
                title = getTitle(LabelTitleBean.MOVIE, labelTitleBean.getSize(), labelTitleBean.getCount());
                break;
            case 5:
                resid = R.drawable.label_interest_book;
                title = getTitle(LabelTitleBean.BOOK, labelTitleBean.getSize(), labelTitleBean.getCount());
                break;
            case 6:
                resid = R.drawable.label_interest_travel;
                title = getTitle(LabelTitleBean.TOUR, labelTitleBean.getSize(), labelTitleBean.getCount());
                break;
            default:
                resid = R.drawable.label_interest_motion;
                title = getTitle(LabelTitleBean.SPORTS, labelTitleBean.getSize(), labelTitleBean.getCount());
                break;
        }
        Logger2.log(TAG, "resid==" + resid + " title==" + title);
        holder.iv_label_title.setImageResource(resid);
        holder.tv_label_title.setText(StringUtils2.nullToEmpty(title));
    }

    /**
     * Example: getTitle(MUSIC, 3, 10) returns the music label followed by "(3/10)"; size is
     * written first, count second.
     */
    private String getTitle(String label,int size,int count) {
        return label + "(" + size + "/" + count + ")";
    }

    /**
     * Header data: type selects the category, while size and count fill the bracket of the title.
     * It also carries a list of strings in itemDatas, which refreshData does not read.
     */
    public static class LabelTitleBean implements Serializable {

        private int type;
        private int size;
        private int count;
        private ArrayList<String> itemDatas;

        /**
         * Display labels for the six categories, placed before the bracket by getTitle.
         */
        public static final String SPORTS = "运动";
        public static final String MUSIC = "音乐";
        public static final String FOOD = "美食";
        public static final String MOVIE = "电影";
        public static final String BOOK = "书籍和动漫";
        public static final String TOUR = "旅行足迹";

        public LabelTitleBean(int type, int size, int count) {
            this.type = type;
            this.size = size;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public ArrayList<String> getItemDatas() {
            return itemDatas;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItemDatas(ArrayList<String> itemDatas) {
            this.itemDatas = itemDatas;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
