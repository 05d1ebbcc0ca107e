/*
 * Adapts ListDialogBean entries to RecyclerView rows for MultiTypeAdapter: onCreateViewHolder
 * inflates the plain or bottom-style row, and onBindViewHolder fills in name, color, size and an
 * optional icon. Each bound bean is stored as the row root's tag, and the binder itself is every
 * row's click listener, so onClick reads the tag back and passes that bean to the listener set
 * through BaseBinder. setBottomStyle must be called before rows are created, since it is read only
 * at inflation.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.io.Serializable;

public class ListDialogBinder extends BaseBinder<ListDialogBinder.ListDialogBean, ListDialogBinder.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "ListDialogBinder";

    private boolean bottomStyle;

    public void setBottomStyle(boolean bottomStyle) {
        this.bottomStyle = bottomStyle;
    }

    @Override
    public void onClick(View v) {
        // Only row roots carry this listener; a root with no tag is ignored.
        if (v.getId() == R.id.rel_root) {
            if (onItemClickListener != null && v.getTag() != null) {
                onItemClickListener.OnItemClick(v, v.getTag());
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ListDialogBean o) {
        // Set on every bind, so a recycled row reports the bean it now shows, not the one it first
        // held.
        holder.rootLayout.setTag(o);
        holder.nameView.setText(NumberUtils.toDisplayText(o.getName()));

        // textColor is a color resource id; 0, the default, picks common_c_333333.
        if (o.getTextColor() != 0) {
            holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(o.getTextColor()));
        } else {
            holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.common_c_333333));
        }
        // textSize is in sp and 0 means 15 sp; e.g. a bean built with textSize 18 shows 18 sp
        // text.
        if (o.getTextSize() != 0) {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.getTextSize());
        } else {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        // A row layout may lack icon_iv, in which case findViewById gave null and the icon step is
        // skipped.
        if (holder.iconView != null) {
            // Any non-null icon_url goes to the image loader with defaultIcon as the placeholder;
            // null hides the icon.
            if (o.icon_url == null) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(holder.iconView.getContext(), o.icon_url, holder.iconView, o.defaultIcon);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (bottomStyle) {
            View root = inflater.inflate(R.layout.common_item_listdialog_bottom, parent, false);
            return new ViewHolder(root);
        } else {
            View root = inflater.inflate(R.layout.common_item_listdialog, parent, false);
            return new ViewHolder(root);
        }
    }

    /**
     * Serializable menu entry: menuId stays -1 unless a constructor sets it, and color and size
     * stay 0 so the binder uses its defaults.
     */
    public static class ListDialogBean implements Serializable{
        /**
         * Predefined entry names, public for callers to build entries with or compare against
         * getName().
         */
        public static final String REPORT = "举报";
        public static final String DELETE = "删除";
        public static final String REPLY = "回复";
        public static final String COPY = "复制";


        private String name;
        private int menuId = -1;
        private String type;
        private Object icon_url;
        private int defaultIcon;
        private int textColor = 0;
        private int textSize = 0;

        private CommonDialogButton dialogButton;//通用按钮实体类
        private String tag;

        public ListDialogBean(int menuId, String name) {
            this.menuId = menuId;
            this.name = name;
        }

        public ListDialogBean(String name) {
            this.name = name;
        }

        /**
         * @param textColor //设置字体颜色
         * @param textSize  //设置字体大小
         */
        public ListDialogBean(int menuId, String name, int textColor, int textSize) {
            this.name = name;
            this.menuId = menuId;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        /**
         * Only this constructor sets icon_url; a non-null value makes the binder show the icon.
         */
        public ListDialogBean(int menuId, String name, Object icon_url) {
            this.menuId = menuId;
            this.name = name;
            this.icon_url = icon_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMenuId() {
            return menuId;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getDefaultIcon() {
            return defaultIcon;
        }

        public void setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public Object getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(Object icon_url) {
            this.icon_url = icon_url;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public CommonDialogButton getDialogButton() {
            return dialogButton;
        }

        public void setDialogButton(CommonDialogButton dialogButton) {
            this.dialogButton = dialogButton;
        }
    }

    /**
     * Inner rather than static so it can register the enclosing binder as each row root's click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameView;
        ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            // rel_root must exist in whichever row layout was inflated, as its listener is set
            // without a null check.
            rootLayout = itemView.findViewById(R.id.rel_root);
            rootLayout.setOnClickListener(ListDialogBinder.this);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.icon_iv);
        }
    }
}
