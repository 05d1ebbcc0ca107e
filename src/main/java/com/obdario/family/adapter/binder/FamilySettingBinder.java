/*
 * Binds the rows of a family or chat-room settings screen, each described by a FamilySetBean whose
 * name is both the shown text and the key for special behaviour. A row can show a next arrow, a
 * divider and a check box. Tapping the row or toggling its box reports the view and bean to the
 * item click listener. During binding, the APPLY row gets a count badge from two per-user
 * preference counters, and three other named rows get a red dot until a matching preference flag
 * is set.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;

public class FamilySettingBinder extends BaseBinder<FamilySettingBinder.FamilySetBean, FamilySettingBinder.ViewHolder> implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The tapped row's bean comes from the root view's tag, set in onBindViewHolder.
        if (view.getId() == R.id.rel_root) {
            FamilySetBean bean = (FamilySetBean) view.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, bean);
            }
        }
    }

    /**
     * Shared by every check box, and attached only during binding, so rows bound before
     * setOnTouchListener is called go without it until rebound.
     */
    private View.OnTouchListener touchListener;

    public void setOnTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_familysetting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final FamilySetBean item) {
        // Red dot and badge are hidden first because holders are recycled; the checks below turn
        // them back on only for the matching rows.
        holder.redDotView.setVisibility(View.GONE);
        holder.rootLayout.setTag(item);

        // nameColor holds a color resource id, resolved here against the item view's resources,
        // not a packed color value.
        holder.nameView.setTextColor(holder.itemView.getResources().getColor(item.getNameColor()));
        holder.nameView.setText(StringUtils2.nullToEmpty(item.getName()));
        holder.dividerView.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        if (item.showCheck) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            // A fresh listener is attached on each bind, so it always refers to the current item.
            // The old listener is cleared before setChecked above, so a recycled box does not
            // fire the previous item's listener with this row's value.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bean is updated before the listener runs, so the listener sees the new
                    // checked state.
                    item.setChecked(isChecked);
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(buttonView, item);
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.nextIcon.setVisibility(item.showNext ? View.VISIBLE : View.GONE);
        holder.newCountView.setVisibility(View.GONE);
        // The badge total sums two counters stored under keys prefixed with the logged-in user's
        // id. For example, a join counter of 2 and a quit counter of 1 show "3"; a total of 0
        // leaves the badge hidden.
        if (FamilySetBean.APPLY.equals(item.getName())) {
            int newCount = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", 0) +
                    PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
            if (newCount > 0) {
                holder.newCountView.setVisibility(View.VISIBLE);
                holder.newCountView.setText(String.valueOf(newCount));
            }
        }
        // Each of these three rows shows the red dot while its flag is false, which is also the
        // default when the flag was never stored.
        if (FamilySetBean.CHATROOM_OPEN_FAMILY.equals(item.getName())) {
            if (!PreferenceStore.getInstance().getBoolean4("login_key_user_open_family", false)) {
                holder.redDotView.setVisibility(View.VISIBLE);
            }
        } else if (FamilySetBean.FAMILY_APPLY_LIMIT.equals(item.getName())) {
            if (!PreferenceStore.getInstance().getBoolean4("login_key_user_join_family_limit", false)) {
                holder.redDotView.setVisibility(View.VISIBLE);
            }
        } else if (FamilySetBean.FAMILY_VISITOR_FORBIDDEN.equals(item.getName())) {
            if (!PreferenceStore.getInstance().getBoolean4("login_key_user_family_forbidden", false)) {
                holder.redDotView.setVisibility(View.VISIBLE);
            }
        }
        // The check box tag carries the bean, so the outside touch listener can tell which row it
        // belongs to. Without a touch listener the tag is left as it was.
        if (touchListener != null) {
            holder.checkBox.setOnTouchListener(touchListener);
            holder.checkBox.setTag(item);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameView;
        TextView newCountView;
        ImageView nextIcon;
        CheckBox checkBox;
        View dividerView;
        View redDotView;

        ViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            rootLayout.setOnClickListener(FamilySettingBinder.this);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            newCountView = (TextView) view.findViewById(R.id.tv_new_count);
            nextIcon = (ImageView) view.findViewById(R.id.iv_next);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            dividerView = view.findViewById(R.id.view_divider);
            redDotView = view.findViewById(R.id.red_oval_view);
        }
    }

    public static class FamilySetBean extends BaseBean {
        /**
         * Names double as row keys compared with equals. CHATROOM_MSG_NOT_DISTURB and
         * FAMILY_MSG_NOT_DISTURB hold the same text, so beans made from either cannot be told
         * apart by name.
         */
        public static final String CHATROOM_AVATAR = "聊天室头像";
        public static final String CHATROOM_NAME = "聊天室名称";
        public static final String CHATROOM_PUBLIC = "聊天室公告";
        public static final String CHATROOM_QUIT_MANAGER = "退出聊天室管理";
        public static final String CHATROOM_DISMISS = "解散聊天室";
        public static final String CHATROOM_MSG_NOT_DISTURB = "消息免打扰";
        public static final String CHATROOM_OPEN_FAMILY = "公开家族";
        public static final String FAMILY_REPORT = "举报";
        public static final String FAMILY_NAME = "家族名称";
        public static final String FAMILY_TRANSFER = "转让族长";
        public static final String FAMILY_ANNOUNCE = "家族宣言";
        public static final String FAMILY_PUBLIC = "家族公告";
        public static final String FAMILY_MEDAL = "家族图章";
        public static final String FAMILY_QUIT = "退出家族";
        public static final String FAMILY_DISMISS = "解散家族";
        public static final String FAMILY_MSG_NOT_DISTURB = "消息免打扰";
        public static final String FAMILY_TOP = "置顶聊天";
        public static final String FAMILY_APPLY_LIMIT = "家族加入条件";
        public static final String APPLY = "申请审核";
        public static final String FAMILY_VISITOR_FORBIDDEN = "禁止游客发言";

        /**
         * Defaults: no arrow, no check box, unchecked, the common dark text color and a visible
         * divider. No constructor sets checked, so setChecked is the only way to start a row
         * checked.
         */
        private boolean showNext = false;
        private boolean showCheck = false;
        private boolean checked;
        private int nameColor = R.color.common_c_333333;
        private String name;
        private boolean showDivider = true;

        /**
         * Shorter constructors leave the remaining fields at their defaults.
         */
        public FamilySetBean(String name, boolean showNext) {
            this.name = name;
            this.showNext = showNext;
        }

        public FamilySetBean(String name, boolean showNext, boolean showCheck) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
        }

        public FamilySetBean(String name, boolean showNext, boolean showCheck, int nameColor) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
            this.nameColor = nameColor;
        }

        public FamilySetBean(String name, boolean showNext, boolean showCheck, int nameColor, boolean showDivider) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
            this.nameColor = nameColor;
            this.showDivider = showDivider;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNameColor() {
            return nameColor;
        }

        public void setNameColor(int nameColor) {
            this.nameColor = nameColor;
        }

        public boolean isShowNext() {
            return showNext;
        }

        public void setShowNext(boolean showNext) {
            this.showNext = showNext;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

}
