/*
 * Binds one row of the profile-edit "labels" section: a caption, an optional section header and,
 * when the bean has labels, a nested flow list of chips. `onBindViewHolder` picks the caption from
 * the row type, then either fills the nested list or shows the caption and value texts. Each
 * `ViewHolder` builds its own nested list and adapter once, and `onBindViewHolder` reuses them on
 * every bind. Clicks are wired only for the owner's rows and pass the row type to
 * `OnBaseInfoItemClickListener`.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.view.view.BaseinfoTitleView;
import com.obdario.nearby.model.binder.userinfo.LabelBinderNew3;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class BaseInfoLabelBinder extends ItemViewBinder<BaseInfoLabelBean, BaseInfoLabelBinder.ViewHolder>
        implements View.OnClickListener {

    Context                    context;
    public OnBaseInfoItemClickListener onBaseInfoItemClickListener;
    /**
     * Passed to the tips text in the section header (type 0 only), so it should be set before rows
     * are bound.
     */
    private FaceGifHelper mFaceGifHelper;

    /**
     * Sets the row caption in `tv_label`.
     */
    private void setImage(@NonNull ViewHolder holder, int strId, String key) {
        // 设置标题
        holder.tv_label.setText(key);
    }

    @Override
    public void onClick(View v) {
        // The tag is set to the item type only for the owner's rows, the same rows that get this
        // listener, so the int cast reads the value stored in `onBindViewHolder`.
        if (v.getId() == R.id.rel_baseinfo_label) {
            int type = (int) v.getTag();
            if (onBaseInfoItemClickListener != null) {
                onBaseInfoItemClickListener.OnBaseInfoItemClick(type);
            }
        }
    }

    public void setOnBaseInfoItemClickListener(OnBaseInfoItemClickListener onBaseInfoItemClickListener) {
        this.onBaseInfoItemClickListener = onBaseInfoItemClickListener;
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoLabelBean item) {
        context = holder.itemView.getContext();
        // Hidden on every bind because holders are recycled; only type 0 shows it again, so other
        // rows never keep a header from a previous bind.
        holder.baseinfoTitleView.setVisibility(View.GONE);
        switch (item.getType()) {
            case 0:
                // The tips line shows only when tips exist; otherwise it is hidden so a recycled
                // header cannot show stale tips.
                if (ObjectUtils.isNotEmpty(item.getLabelListTips())) {
                    holder.baseinfoTitleView.infoText.setVisibility(View.VISIBLE);
                    holder.baseinfoTitleView.infoText.setFaceGifHelper(mFaceGifHelper);
                    holder.baseinfoTitleView.infoText.setValue(item.getLabelListTips());
                } else {
                    holder.baseinfoTitleView.infoText.setVisibility(View.GONE);
                }
                holder.baseinfoTitleView.setVisibility(View.VISIBLE);
                holder.baseinfoTitleView.titleName.setText("我的标签");
                // Type 0 heads the section with the title "我的标签" plus its own caption; types 1 to
                // 6 set only a caption, and any other type leaves `tv_label` as the last bind left
                // it.
                setImage(holder, R.drawable.my_edit_label_icon, "添加我的标签，让对方更快了解你~");
                break;
            case 1:
                setImage(holder, R.drawable.my_edit_motion_icon, "我喜欢的运动");
                break;
            case 2:
                setImage(holder, R.drawable.my_edit_music_icon, "我喜欢的音乐");
                break;
            case 3:
                setImage(holder, R.drawable.my_edit_food_icon, "我喜欢的美食");
                break;
            case 4:
                setImage(holder, R.drawable.my_edit_film_icon, "我喜欢的电影");
                break;
            case 5:
                setImage(holder, R.drawable.my_edit_book_icon, "我喜欢的书籍和动漫");
                break;
            case 6:
                setImage(holder, R.drawable.my_edit_travel_icon, "我的旅行足迹");
                break;
            default:
                break;
        }
        // Labels present: the chip list replaces the caption and value texts. The arrow stays
        // visible in both branches.
        if (item.getLabels() != null && item.getLabels().size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.tv_value.setVisibility(View.GONE);
            holder.iv_next.setVisibility(View.VISIBLE);
            holder.tv_label.setVisibility(View.GONE);
            // Change notifications go to the nested adapter, computed from the holder's current
            // items, before that list is replaced below.
            DiffCallback.dispatchDiff(holder.oldItems, item.getLabels(), holder.adapter);
            holder.oldItems.clear();
            // Only String entries become chips, each typed "ext_tag"; for example labels ["跑步", 5,
            // "游泳"] give two chips, and the 5 is dropped.
            ArrayList<ClazzTagBean> list = new ArrayList<>();
            for (int i = 0; i < item.getLabels().size(); i++) {
                Object object = item.getLabels().get(i);
                if (object instanceof String) {
                    ClazzTagBean tagBean = new ClazzTagBean();
                    tagBean.setName((String) object);
                    tagBean.setType("ext_tag");
                    list.add(tagBean);
                }
            }
            // The nested adapter was built on `oldItems`, so refilling this list changes what the
            // chip list renders.
            holder.oldItems.addAll(list);
        } else {
            // Null or empty labels: no chips, so the caption and value are shown instead.
            holder.recyclerView.setVisibility(View.GONE);
            holder.tv_label.setVisibility(View.VISIBLE);
            holder.tv_value.setVisibility(View.VISIBLE);
            holder.iv_next.setVisibility(View.VISIBLE);
        }

        // 设置事件
        if (item.isSelf()) {
            // Only the owner's rows are clickable; the tag carries the type that `onClick` reads
            // back.
            holder.rel_baseinfo_label.setOnClickListener(this);// 添加监听器
            holder.rel_baseinfo_label.setTag(item.getType());
        } else {
            // Other users' rows lose the listener, so a recycled holder cannot report a click with
            // an old tag.
            holder.rel_baseinfo_label.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // 将布局解析生成View
        View root = inflater.inflate(R.layout.item_baseinfo_label, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Each holder owns its nested chip list, layout manager and adapter, all created once here and
     * reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Backing list of the nested adapter; it always holds the chips currently shown.
         */
        Items                       oldItems = new Items();
        BaseinfoTitleView baseinfoTitleView;
        RelativeLayout    rel_baseinfo_label;
        View              view_click;

        TextView tv_label;
        TextView tv_value;

        ImageView iv_next;

        NestedRecyclerView recyclerView;
        MultiTypeAdapter   adapter;
        LabelBinderNew3    labelBinder;

        ViewHolder(View view) {
            super(view);

            baseinfoTitleView  = view.findViewById(R.id.baseinfoTitleView);
            rel_baseinfo_label = view.findViewById(R.id.rel_baseinfo_label);
            view_click         = view.findViewById(R.id.view_click);

            tv_label = view.findViewById(R.id.tv_label);
            tv_value = view.findViewById(R.id.tv_value);
            iv_next  = view.findViewById(R.id.iv_next);

            recyclerView = view.findViewById(com.zq.ms.R.id.recyclerView);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            // Spacing is added once per holder; adding it in `onBindViewHolder` would stack
            // another decoration on every rebind. There are 10dp gaps vertically and 9dp
            // horizontally.
            recyclerView.addItemDecoration(
                    CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10.0F), false));
            recyclerView.addItemDecoration(
                    CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 9.0F), false));

            recyclerView.setLayoutManager(flowLayoutManager);

            adapter = new MultiTypeAdapter(oldItems);
            labelBinder = new LabelBinderNew3();
            // Only `ClazzTagBean` is registered, which matches what `onBindViewHolder` puts into
            // `oldItems`.
            adapter.register(ClazzTagBean.class, labelBinder);

            recyclerView.setAdapter(adapter);
            AppLogs.logWarning("BaseInfoLabelBinder--ViewHolder");
        }
    }

    /**
     * Receives the clicked row's type, as stored in the tag during binding.
     */
    public interface OnBaseInfoItemClickListener {
        void OnBaseInfoItemClick(int type);
    }
}
