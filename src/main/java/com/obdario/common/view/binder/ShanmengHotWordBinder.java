/*
 * Shows a ShanmengHotWordBean's list of tag strings as a TagsLayout of clickable text chips. Each
 * ViewHolder builds one TagsAdapter over its own empty list; every bind refills that list in
 * place, asks the layout to redraw, and routes tag clicks to the binder's inherited
 * onItemClickListener with the tapped TextView and the tag text. TagsAdapter creates or reuses one
 * TextView per tag.
 */
package com.obdario.common.view.binder;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.TagsLayout;
import com.obdario.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：热门话题binder
 */
public class ShanmengHotWordBinder extends BaseBinder<ShanmengHotWordBinder.ShanmengHotWordBean, ShanmengHotWordBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ShanmengHotWordBinder.ViewHolder holder, @NonNull ShanmengHotWordBean shanmengHotWordBean) {
        // A null or empty tag list leaves the adapter's list as it was, so a reused holder keeps
        // showing the tags from its previous bind.
        if (EmptyUtils.isNotEmpty(shanmengHotWordBean.getHot_tags())) {
            // The list is changed in place because the adapter holds this same list object;
            // notifyDataSetChanged on the layout is what makes the new tags appear.
            holder.adapter.tags.clear();
            holder.adapter.tags.addAll(shanmengHotWordBean.getHot_tags());
            holder.tagsLayout.notifyDataSetChanged();
        }
        // The listener is set again on each bind and reads onItemClickListener only when a tag is
        // clicked, so a binder listener set later still receives clicks.
        holder.adapter.setOnItemClickListener(new TagsAdapter.TagClickListener() {
            @Override
            public void OnItemClick(View view, Object object) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, object);
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.common_shanmeng_hot_word_binder, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TagsLayout   tagsLayout;//热点话题
        TagsAdapter  adapter;//标签


        ViewHolder(View itemView) {
            super(itemView);
            tagsLayout = (TagsLayout) itemView.findViewById(R.id.tagsLayout);//热点话题
            View expandView = new View(itemView.getContext());
            expandView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            tagsLayout.setExpandView(expandView);
            tagsLayout.setShowLine(2);
            //热点话题
            adapter = new TagsAdapter(itemView.getContext(), new ArrayList<String>());
            tagsLayout.setAdapter(adapter);
        }
    }

    public static class ShanmengHotWordBean implements Serializable {
        /**
         * May be null; onBindViewHolder treats null like an empty list.
         */
        private List<String> hot_tags;

        public List<String> getHot_tags() {
            return hot_tags;
        }

        public void setHot_tags(List<String> hot_tags) {
            this.hot_tags = hot_tags;
        }
    }

    public static class TagsAdapter implements TagsLayout.TagAdapter<String> {

        private List<String> tags;
        private Context      context;

        public TagsAdapter(Context context, List<String> tags) {
            this.context = context;
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public View  getView(int position, String tag, View view) {
            TextView tv = null;
            // A passed-in view is reused only when it is already a TextView; anything else,
            // including null, is replaced by a new one.
            if (view instanceof TextView) {
                tv = (TextView) view;
            } else {
                tv = new TextView(context);
            }
            // Each chip is 25dp high with 12dp padding left and right, and its text is centered at
            // 14sp.
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 25)));
            int padding = DensityUtils.dp2px(context, 12);
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setIncludeFontPadding(false);
            tv.setTextSize(14);
            // If the color selector resource is missing, the TextView keeps its default text
            // color.
            try {
                tv.setTextColor(context.getResources().getColorStateList(R.drawable.common_selector_hot_word_text_color));
            } catch (Resources.NotFoundException ignored) {
            }
            tv.setText(StringUtils2.nullToEmpty(tag));
            final TextView clicked = tv;
            // Returning true marks long presses as handled, so they trigger nothing else.
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // listener is read at click time, so the one from the latest setOnItemClickListener
            // call receives the tapped view and the tag text, with null turned into an empty
            // string.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemClick(clicked, StringUtils2.nullToEmpty(tag));
                    }
                }
            });
            tv.setBackgroundResource(R.drawable.common_shape_alpha_80_white_radius_90_bg);
            return tv;
        }

        private TagClickListener listener;

        public void setOnItemClickListener(TagClickListener listener) {
            this.listener = listener;
        }

        public interface TagClickListener<T> {
            void OnItemClick(View v, T t);
        }
    }
}
