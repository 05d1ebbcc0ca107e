/*
 * Renders the profile tag section: a title bar, an optional reward tip and a wrapped list of tag
 * chips. It also opens the tag editor when the profile owner taps the section. onCreateViewHolder
 * inflates the row and records its context in activityContext. onBindViewHolder sizes the title,
 * fills the nested chip list and calls bindTitleTips, which reads the hosting
 * UserInfoDetailActivity's userInfo to show either a reward label or a grey hint. Taps reach
 * onClick, which for the owner's MY_LABEL section runs openLabelEditor: an async config request
 * that, on success, stores reward data and starts LabelActivity for a result.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.UserExtConfTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoLabelBinder3 extends ItemViewBinder<UserinfoLabelBinder3.UserinfoLabelBean,UserinfoLabelBinder3.ViewHolder> implements View.OnClickListener {

    /**
     * Row data; besides the tags shown here it carries the values handed to the label editor: the
     * raw label list, the type used as request code and the self flag.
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
        private int type;
        private boolean isSelf;
        /**
         * Raw list passed through to the editor unchanged; it may be null, which openLabelEditor
         * turns into an empty Items.
         */
        private List     labels;
        private List<ClazzTagBean> clazzTagBeans = new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        /**
         * Clears and refills the owned list rather than keeping the caller's reference; a null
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

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean isSelf) {
            this.isSelf = isSelf;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List getLabels() {
            return labels;
        }

        public void setLabels(List labels) {
            this.labels = labels;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull UserinfoLabelBinder3.ViewHolder holder, @NonNull UserinfoLabelBinder3.UserinfoLabelBean item) {
        holder.relLabel.setTag(item);
        holder.titleView.setData(StringUtils2.nullToEmpty(item.getTitle()));
        // The enter marker follows the item's self flag, whether or not any tags exist.
        holder.titleView.setShowEnter(item.isSelf());
        holder.flowLayoutManager.setMaxLines(item.getShowLines());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        // Clipping is switched back on at every bind because bindTitleTips may turn it off to let
        // a reward tip overflow, and a recycled holder would otherwise keep that state.
        holder.titleView.getRl_title_parent().setClipChildren(true);
        holder.titleView.getRl_title_parent().setClipToPadding(true);
        if (ObjectUtils.isNotEmpty(item.getClazzTagBeans())) {
            // With tags the title bar wraps its content and gets 5 dp top padding; without tags it
            // takes the fixed userinfo_item_height dimension and no padding, so an empty section
            // keeps a standard row height.
            holder.titleView.setTitleParentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // An empty hint clears any grey prompt left by a previous bind when tags are present;
            // the empty branch passes a fixed prompt text instead.
            bindTitleTips(holder, item, "");
            holder.titleView.setPadding(0, DeviceInfoUtils.dpToPx(holder.itemView.getContext(), 5), 0, 0);
            holder.nestedRecyclerView.setVisibility(View.VISIBLE);
            // Clearing before adding keeps chips from a previously bound item out of a recycled
            // holder.
            holder.items.clear();
            holder.items.addAll(item.getClazzTagBeans());
            holder.adapter.notifyDataSetChanged();
        } else {
            int titleHeight = (int) holder.titleView.getContext().getResources().getDimension(R.dimen.userinfo_item_height);
            holder.titleView.setTitleParentHeight(titleHeight);
            bindTitleTips(holder, item,  "去完善");
            holder.titleView.setPadding(0,0,0,0);
            holder.nestedRecyclerView.setVisibility(View.GONE);
        }
        holder.titleView.setLayoutParams(layoutParams);
        int visibility = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(visibility);
    }

    /**
     * Chooses what appears to the right of the title: the reward label tip when the loaded profile
     * has a reward list with a non-empty label, otherwise emptyText as grey text. It expects the
     * row to be hosted by a UserInfoDetailActivity, because the context is cast without a check.
     */
    private void bindTitleTips(ViewHolder holder, UserinfoLabelBinder3.UserinfoLabelBean item, String emptyText) {
        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) holder.relLabel.getContext();
        // Before the profile or its user id is loaded, only the fallback text is shown and this
        // call wires no click to the tip.
        if (userInfoDetailActivity.userInfo == null || StringUtils2.isEmptyValue(userInfoDetailActivity.userInfo.getUserid())) {
            holder.titleView.setRightGreyText(emptyText);
            return;
        }
        if (userInfoDetailActivity.userInfo.getReward_info_list() != null) {
            // The tip text gets the same item tag and listener as the row, so onClick treats taps
            // on either view the same way.
            holder.titleView.getInfo_text().setTag(item);
            holder.titleView.getInfo_text().setOnClickListener(this);
            if (ObjectUtils.isNotEmpty(userInfoDetailActivity.userInfo.getReward_info_list().getLabel())) {
                // Turning clipping off lets the tip draw outside the title bar's bounds.
                holder.titleView.getRl_title_parent().setClipChildren(false);
                holder.titleView.getRl_title_parent().setClipToPadding(false);
                holder.titleView.setTips(userInfoDetailActivity.userInfo.getReward_info_list().getLabel());
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) holder.titleView.getInfo_text().getLayoutParams();
                // A 0.33 dp bottom margin, converted to pixels with the tip's own context.
                l.bottomMargin = DeviceInfoUtils.dpToPx(holder.titleView.getInfo_text().getContext(), 0.33f);
                holder.titleView.getInfo_text().setLayoutParams(l);
            } else {
                holder.titleView.setRightGreyText(emptyText);
            }
        } else {
            holder.titleView.setRightGreyText(emptyText);
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same handling, and only clicks from inside a UserInfoDetailActivity
        // are handled.
        if ((v.getId() == R.id.info_text || v.getId() == R.id.rel_label) && v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid())) {
                return;
            }
            UserinfoLabelBinder3.UserinfoLabelBean tag = (UserinfoLabelBinder3.UserinfoLabelBean) v.getTag();
            // Taps on another user's profile do nothing; on the own profile the MY_LABEL section
            // opens the editor and any other title goes to rightBtnClick.
            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                if (UserinfoLabelBinder3.UserinfoLabelBean.MY_LABEL.equals(tag.getTitle())) {
                    openLabelEditor(tag.getLabels(), tag.getType(), tag.isSelf());
                } else {
                    activity.rightBtnClick(tag.getTitle());
                }
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoLabelBinder3.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfoheader_label3, parent, false);
        // activityContext comes from the most recently inflated row and is shared by all holders
        // of this binder; openLabelEditor's callback uses it to start the editor.
        if (view != null) {
            activityContext = view.getContext();
        }
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        View                  dividerView;
        RelativeLayout relLabel;

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        private Items items = new Items();
        NestedRecyclerView nestedRecyclerView;
        private MultiTypeAdapter adapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            relLabel = itemView.findViewById(R.id.rel_label);
            // A single listener instance, the binder itself, serves every holder.
            relLabel.setOnClickListener(UserinfoLabelBinder3.this);

            nestedRecyclerView = itemView.findViewById(R.id.nestedRecyclerView);
            nestedRecyclerView.setNestedScrollingEnabled(false);
            // Decorations are added once here rather than in bind, so rebinding does not stack
            // extra spacing between chips.
            nestedRecyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10)));
            nestedRecyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 9)));

            adapter = new MultiTypeAdapter(items);
            adapter.register(ClazzTagBean.class, new LabelBinderNew3());
            nestedRecyclerView.setLayoutManager(flowLayoutManager);
            nestedRecyclerView.setAdapter(adapter);
        }
    }


    /**
     * Null until the first holder is created; the async callback returns early while it is null or
     * is not a UserInfoDetailActivity.
     */
    private Context         activityContext;

    /**
     * Without network it only shows a fixed toast. Otherwise it runs UserExtConfTask with no
     * arguments and acts in doAfterAscTask: a result that is not a UserExtConfBean is ignored, a
     * failed one shows its content text, and a successful one opens LabelActivity.
     */
    private void openLabelEditor(List labels, int type, boolean self) {
        if (NetworkUtils.isNetworkAvailable()) {
            UserExtConfTask task = new UserExtConfTask(new AscTaskCallback() {
                @Override
                public void dobeforeAscTask() {

                }
                @Override
                public void doAfterAscTask(BaseBean tag) {
                    if (tag instanceof UserExtConfBean) {
                        UserExtConfBean bean = (UserExtConfBean) tag;
                        if (!bean.isOk()) {
                            // A failed response shows a toast only when its content text is
                            // non-empty; otherwise it fails silently.
                            if (com.obdario.common.util.StringUtils2.isNotEmpty(tag.getContent())) {
                                ToastUtil.showToast(com.obdario.common.util.StringUtils2.nullToEmpty(tag.getContent()));
                            }

                        } else {
                            if (activityContext == null) {
                                return;
                            }
                            if (!(activityContext instanceof UserInfoDetailActivity)) {
                                return;
                            }
                            if (bean.getData() != null) {
                                // Skipped when data is null; otherwise the reward info is saved
                                // asynchronously as JSON under a key ending in the current session
                                // user id, before the editor opens.
                                PreferenceStore.getInstance().putStringAsync("me_LABEL_REWARD_INFO_" + UserSession.getInstance().getUserId(),new GsonParser().toJson(bean.getData().getLabel_reward_info()));
                            }
                            BaseInfoLabelBean baseInfoLabelBean = new BaseInfoLabelBean();
                            // Copied into a new Items so the editor receives its own list; a null
                            // list becomes an empty one.
                            baseInfoLabelBean.setLabels(labels == null ? new Items() : new Items(labels));
                            baseInfoLabelBean.setType(type);
                            baseInfoLabelBean.setSelf(self);
                            Intent intent = new Intent(activityContext, LabelActivity.class);
                            intent.putExtra("label", bean.getData());
                            intent.putExtra("selectedLabel", baseInfoLabelBean);
                            // type is both an extra and the request code, so the activity's result
                            // callback can tell which section the result belongs to.
                            intent.putExtra("type", type);
                            ((UserInfoDetailActivity) activityContext).startActivityForResult(intent, type);

                        }
                    }
                }

            });
            task.execute(new String[0]);
        } else {
            ToastUtil.showToast("网络异常，请稍后再试");
        }
    }
}
