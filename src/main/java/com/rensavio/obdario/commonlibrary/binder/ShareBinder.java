/*
 * Defines a multitype RecyclerView binder for share-target rows. ShareItem holds a share id, a
 * display name, a description and a ShareEntity. onCreateViewHolder inflates item_share into a
 * ViewHolder, which looks up the layout, icon, name and count views once.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <pre>
 *     desc : 分享item
 * </pre>
 */
@Deprecated
public class ShareBinder extends ItemViewBinder<ShareBinder.ShareItem, ShareBinder.ViewHolder> implements View.OnClickListener{

    public static class ShareItem {

        /**
         * These are display labels for share targets, kept as plain strings. Nothing in ShareItem
         * checks that its name is one of them.
         */
        public static final String WEIXIN_FRIEND = "微信好友";
        public static final String WEIXIN_MOMENTS = "微信朋友圈";
        public static final String QQ_FRIEND = "QQ好友";
        public static final String QQ_ZONE = "QQ空间";
        public static final String SINA_WEIBO = "新浪微博";

        /**
         * shareId is an int that this class never interprets; it only stores it and returns it.
         */
        private int shareId;
        private String name;
        private String desc;
        /**
         * The ShareEntity reference is stored as given, not copied. setEntity can replace it after
         * construction.
         */
        private ShareEntity entity;

        public ShareItem(int shareId, String name, String desc, ShareEntity entity) {
            this.shareId = shareId;
            this.name = name;
            this.desc = desc;
            this.entity = entity;
        }

        public void setEntity(ShareEntity entity) {
            this.entity = entity;
        }

        public int getShareId() {
            return shareId;
        }

        public ShareEntity getEntity() {
            return entity;
        }

        public String getName() {
            return name;
        }

        public void setShareId(int shareId) {
            this.shareId = shareId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated with attachToRoot set to false, leaving RecyclerView to attach it to
        // parent.
        View root = inflater.inflate(R.layout.item_share,parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShareItem item) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    /**
     * Child views are looked up once per inflated row, so binding does not repeat findViewById.
     * nameView is tv_share_name and numView is tv_share_num.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout shareLayout;
        ImageView shareIcon;
        TextView nameView;
        TextView numView;

        ViewHolder(View itemView) {
            super(itemView);

            shareLayout = itemView.findViewById(R.id.ll_share);
            shareIcon = itemView.findViewById(R.id.iv_share);
            nameView = itemView.findViewById(R.id.tv_share_name);
            numView = itemView.findViewById(R.id.tv_share_num);
        }
    }
}
