/*
 * Renders the tag row of a user profile list as a TagsLayout of icon-and-title chips, limited to a
 * line count until the row is tapped. Each ViewHolder shares its list by reference with its
 * TagAdapter, so onBindViewHolder refills that list and then calls notifyDataChanged to redraw.
 * Tapping the row sets a binder-wide expanded flag and refreshes the whole adapter. Long-pressing
 * a tag of type "id" passes the binder's currentId to DeviceInfoUtils.copyTextWithToast.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.TagsLayout;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.bean.UserBasicInfoTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户资料-标签
 */
public class UserinfoTagBinder extends ItemViewBinder<UserinfoTagBinder.UserinfoTagBean, UserinfoTagBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Overwritten on every bind, so with several tag rows it holds the id of whichever item was
     * bound last.
     */
    private String currentId;// 长按复制的id
    private boolean visible = true;
    /**
     * Shared by all rows of this binder and only ever set to true here, so one tap expands every
     * tag row for the binder's lifetime.
     */
    private boolean expanded;// 展开状态

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoTagBean item) {
        holder.tagRootLayout.setTag(item);
        // Clearing then adding mutates the same list the TagAdapter reads, so notifyDataChanged
        // must come after the refill; a null basic_list leaves the list empty.
        holder.tags.clear();
        currentId = item.getId();
        if(item.getBasic_list() != null){
            holder.tags.addAll(item.getBasic_list());
        }else{
            holder.tags.addAll(new ArrayList<UserBasicInfoTagBean>());
        }
        holder.tagsLayout.notifyDataChanged();
        // For example, with showLines 2 a row binds with a limit of 2 until a tap sets expanded,
        // after which every rebind passes 0 instead.
        holder.tagsLayout.setShowLine(expanded ? 0 : item.getShowLines());// 动态标签行数

        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rel_tag:
            case R.id.tagsLayout:
            case R.id.userinfo_tag_layout_expand:
                // 点击区域展开
                expanded = true;
                // A full refresh is needed because the flag is read only in onBindViewHolder;
                // without it the layout keeps its line limit until the next bind.
                getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // 复制
        if(StringUtils2.isNotEmpty(currentId)){
            DeviceInfoUtils.copyTextWithToast(ApplicationBase.instance , currentId);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_tag, parent, false);
        return new ViewHolder(root, this, this);
    }

    // =====数据模型

    public static class UserinfoTagBean extends UserinfoBase implements Serializable{
        private String id;
        private List<UserBasicInfoTagBean> basic_list;
        private boolean showID;
        private boolean isSelf;
        private int showLines;

        public List<UserBasicInfoTagBean> getBasic_list() {
            return basic_list;
        }

        public String getId() {
            return id;
        }

        public int getShowLines() {
            return showLines;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public boolean isShowID() {
            return showID;
        }

        public void setBasic_list(List<UserBasicInfoTagBean> basic_list) {
            this.basic_list = basic_list;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setShowID(boolean showID) {
            this.showID = showID;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout tagRootLayout;// 标签根视图
        private TagsLayout tagsLayout;// 标签视图
        private View divider;
        private TagAdapter adapter;// 标签数据适配器
        private List<UserBasicInfoTagBean> tags;

        /**
         * Only the root layout receives the click listener; the long-click listener goes to the
         * adapter, which attaches it per tag in getView.
         */
        public ViewHolder(@NonNull View itemView, View.OnLongClickListener longClickListener, View.OnClickListener clickListener) {
            super(itemView);
            tagRootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_tag);
            tagRootLayout.setOnClickListener(clickListener);
            tagsLayout = (TagsLayout) itemView.findViewById(R.id.tagsLayout);
            // This list instance is the adapter's data source for the holder's whole life, so
            // binding must mutate it rather than replace it.
            tags = new ArrayList<>();
            adapter = new TagAdapter(itemView.getContext(), longClickListener, tags);
            tagsLayout.setAdapter(adapter);
            divider = itemView.findViewById(R.id.view_divider);
        }

    }


    public static class TagAdapter implements TagsLayout.Adapter<UserBasicInfoTagBean> {
        private List<UserBasicInfoTagBean> tags;
        private Context context;
        private View.OnLongClickListener longClickListener;

        public TagAdapter(Context context, View.OnLongClickListener longClickListener, List<UserBasicInfoTagBean> tags) {
            this.context = context;
            this.tags = tags;
            this.longClickListener = longClickListener;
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
        public View getView(int position, UserBasicInfoTagBean userTagInfo, View convertView) {
            // Builds a new chip from adapter_user_basic_info on each call, then sets its title and
            // loads its icon through ImageLoadHelper.
            View root = LayoutInflater.from(context).inflate(R.layout.adapter_user_basic_info, null);
            TextView userTagName = root.findViewById(R.id.tag_tv);
            userTagName.setText(userTagInfo.getTitle() );
            ImageView image_ico = root.findViewById(R.id.icon_iv);
            ImageLoadHelper.getInstance().loadImage(image_ico.getContext() , (Object) userTagInfo.getIcon() , image_ico , 0);
            // Only tags whose type is "id" get the long-press copy, and the text copied is the
            // binder's currentId, not a value read from the pressed tag.
            if("id".equals(userTagInfo.getType())){
                root.setOnLongClickListener(longClickListener);
            }else{
                root.setOnClickListener(null);
            }
            return root;
        }
    }

}
