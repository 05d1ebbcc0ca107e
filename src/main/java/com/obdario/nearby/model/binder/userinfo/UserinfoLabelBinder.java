/*
 * Renders one profile-section row that shows a title and a wrapped set of tag chips, or a
 * placeholder text when the row has no tags. The ViewHolder builds a nested list with its own
 * MultiTypeAdapter once. onBindViewHolder then copies the item's tags into that holder's Items and
 * refreshes them. The bound item is stored as the row's view tag, so the shared onClick listener
 * can read its title and pass it to the hosting UserInfoDetailActivity. Which activity method
 * receives it depends on whether the shown profile belongs to the current user.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoLabelBinder extends ItemViewBinder<UserinfoLabelBinder.UserinfoLabelBean,UserinfoLabelBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Row data whose title and bottom-line flag come from UserinfoBase; the tag list is owned here
     * and is only ever replaced by copying into it.
     */
    public static class UserinfoLabelBean extends UserinfoBase implements Serializable {
        public static final String   MY_LABEL = "我的标签";
        public static final String   HOBBY    = "兴趣爱好";
        public static final String   BASEINFO    = "基本信息";

        /**
         * Passed straight to the flow layout's setMaxLines on every bind; it stays
         * Integer.MAX_VALUE unless a caller lowers it.
         */
        private int showLines = Integer.MAX_VALUE;
        private List<ClazzTagBean> clazzTagBeans = new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        /**
         * Clears and refills the owned list instead of keeping the caller's reference; a null
         * argument throws NullPointerException from addAll.
         */
        public void setClazzTagBeans(List<ClazzTagBean> clazzTagBeans) {
            this.clazzTagBeans.clear();
            this.clazzTagBeans.addAll(clazzTagBeans);
        }

        public int getShowLines() {
            return showLines;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }

    }

    @Override
    protected void onBindViewHolder(@NonNull UserinfoLabelBinder.ViewHolder holder, @NonNull UserinfoLabelBinder.UserinfoLabelBean item) {
        // The item travels as the view tag so onClick, which one listener serves for all rows,
        // knows which row's title was tapped.
        holder.relLabel.setTag(item);
        // Reset first because holders are recycled; only the empty branch turns the placeholder
        // back on.
        holder.unsetText.setVisibility(View.GONE);
        holder.titleView.setData(StringUtils2.nullToEmpty(item.getTitle()));
        holder.flowLayoutManager.setMaxLines(item.getShowLines());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        if (ObjectUtils.isNotEmpty(item.getClazzTagBeans())) {
            // Passing 0 removes the CENTER_VERTICAL rule, so with tags the title keeps its normal
            // position above the chips; without tags the rule is added and the title centres in
            // the row.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.nestedRecyclerView.setVisibility(View.VISIBLE);
            // Clearing before adding keeps chips from a previously bound item out of a recycled
            // holder.
            holder.items.clear();
            holder.items.addAll(item.getClazzTagBeans());
            holder.adapter.notifyDataSetChanged();
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.unsetText.setVisibility(View.VISIBLE);
            holder.nestedRecyclerView.setVisibility(View.GONE);
        }
        // Reassigning the params makes the changed rule take effect on the next layout pass.
        holder.titleView.setLayoutParams(layoutParams);
        int visibility = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_label && v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            // Nothing happens until the activity has loaded a profile with a non-empty user id.
            if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid())) {
                return;
            }
            UserinfoBase tag = (UserinfoLabelBean) v.getTag();
            // On the current user's own profile the title goes to rightBtnClick; on anyone else's
            // profile it goes to openUserBaseInfo.
            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                activity.rightBtnClick(tag.getTitle());
            } else {
                activity.openUserBaseInfo(tag.getTitle());
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoLabelBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfoheader_label, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView titleView;
        View                  dividerView;
        TextView              unsetText;
        RelativeLayout relLabel;

        /**
         * Each holder owns one layout manager, item list and adapter, so bound rows never share
         * chip data.
         */
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        private Items items = new Items();
        NestedRecyclerView nestedRecyclerView;
        private MultiTypeAdapter adapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            unsetText = itemView.findViewById(R.id.tv_unset);
            relLabel = itemView.findViewById(R.id.rel_label);
            // A single listener instance, the binder itself, serves every holder.
            relLabel.setOnClickListener(UserinfoLabelBinder.this);

            nestedRecyclerView = itemView.findViewById(R.id.nestedRecyclerView);
            nestedRecyclerView.setNestedScrollingEnabled(false);
            // Decorations are added once here rather than in bind, so rebinding does not stack
            // extra spacing; the 10 dp and 9 dp sizes are converted with the application context.
            nestedRecyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10)));
            nestedRecyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 9)));

            adapter = new MultiTypeAdapter(items);
            adapter.register(ClazzTagBean.class, new LabelBinderNew());
            nestedRecyclerView.setLayoutManager(flowLayoutManager);
            nestedRecyclerView.setAdapter(adapter);
        }
    }
}
