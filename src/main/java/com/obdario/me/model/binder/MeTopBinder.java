/*
 * Builds the single header row of the Me list, with every view made in code rather than from a
 * layout file. The ViewHolder stacks an avatar, a nickname, an ID line, a horizontal row of count
 * cells and a four-column grid of nav entries. onBindViewHolder fills the profile fields from the
 * stored user and rebuilds the count cells from topShowList, or from the parsed default when that
 * is empty. It then asks the holder to load its nav entries once from preferences. The binder
 * keeps an uploaded-avatar override and the last holder it created or bound, so outside code can
 * change the avatar or reach the nav adapter and its item list between binds.
 */
package com.obdario.me.model.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.MeTopShowBean;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的页顶部：头像、昵称与号码，亲密 / 关注 / 粉丝等数量（me_top_info，缺省为 MeTopShowBean.defaultData），
 * 以及功能入口（偏好 common_ME_CENTER_LIST_NAV 里的 MeNavBean，由 MeNavBinder 显示，红点由 MeFragment 设置）。
 * 点数量或入口按其 tag 跳转。
 */
public class MeTopBinder extends ItemViewBinder<MeTopBean, MeTopBinder.ViewHolder> {

    /**
     * Preference key whose value is a JSON array of MeNavBean, read only by loadNavList.
     */
    private static final String KEY_NAV = "common_ME_CENTER_LIST_NAV";

    /**
     * Counts for the middle row. When this is null or empty, each bind falls back to
     * MeTopShowBean.defaultData.
     */
    private List<MeTopShowBean> topShowList;
    /** 刚上传的头像；为空时显示用户资料中的头像 */
    private String avatar = "";
    /**
     * The last holder created or bound, exposed through getHolder. It is null until the first
     * onCreateViewHolder.
     */
    private ViewHolder holder;

    /**
     * The list reference is stored as given, not copied. It takes effect only on the next bind and
     * does not redraw a row already shown.
     */
    public void setTopBean(List<MeTopShowBean> topShowList) {
        this.topShowList = topShowList;
    }

    public ViewHolder getHolder() {
        return holder;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Null is stored as an empty string, so the isEmpty test in onBindViewHolder falls through to
     * the profile avatar.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The root is a bare LinearLayout, and the ViewHolder constructor adds every child view to
        // it.
        holder = new ViewHolder(new LinearLayout(parent.getContext()));
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeTopBean item) {
        // Refreshes the cached holder, because the adapter may bind a different holder from the
        // one last created.
        this.holder = holder;
        UserInfo userInfo = ApplicationBase.getUserInfo();
        // Tries the uploaded avatar first, then the user's avatar, then an empty string. For
        // example, with avatar "" and a user avatar of "u.jpg", u.jpg is shown.
        String avatarUrl = !TextUtils.isEmpty(avatar) ? avatar : userInfo != null ? userInfo.getAvatar() : "";
        // With no URL nothing is displayed, and the image view is not cleared, so it keeps any
        // image it already held.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView);
        }
        holder.nicknameView.setText(userInfo == null || userInfo.getNickname() == null ? "" : userInfo.getNickname());
        // Shows an empty line when there is no user or no username. Otherwise the username gets a
        // prefix, so username "1001" shows "ID: 1001".
        holder.numberView.setText(userInfo == null || userInfo.getUsername() == null ? "" : "ID: " + userInfo.getUsername());
        bindTopShow(holder);
        // Does nothing on this holder once its nav list holds items.
        holder.loadNavList();
    }

    private void bindTopShow(ViewHolder holder) {
        List<MeTopShowBean> list = topShowList;
        if (list == null || list.isEmpty()) {
            // The default JSON is parsed afresh on every bind that has no list set.
            list = new Gson().fromJson(MeTopShowBean.defaultData, new TypeToken<List<MeTopShowBean>>() {
            }.getType());
        }
        // The cells are rebuilt from scratch on each bind, so rebinding does not append
        // duplicates.
        holder.topShowLayout.removeAllViews();
        for (final MeTopShowBean bean : list) {
            TextView view = new TextView(holder.itemView.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            // Builds two lines, the number above the name. An empty number shows "0" and a null
            // name shows nothing, so num "" with name "Fans" gives "0\nFans".
            view.setText((TextUtils.isEmpty(bean.getNum()) ? "0" : bean.getNum()) + "\n" + (bean.getName() == null ? "" : bean.getName()));
            // Each cell captures its own bean, and a click passes that bean's tag with the clicked
            // view's context to NavigationHelper.handleUrl.
            view.setOnClickListener(v -> NavigationHelper.handleUrl(bean.getTag(), v.getContext()));
            // Zero width with weight 1 splits the row equally, so three cells each get a third of
            // the width.
            holder.topShowLayout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    /**
     * Owns its own nav item list and adapter, so the nav beans survive rebinds of this holder and
     * are not shared between holders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nicknameView;
        final TextView numberView;
        final LinearLayout topShowLayout;
        private final Items meNavBeanLists = new Items();
        private final MultiTypeAdapter navAdapter = new MultiTypeAdapter();

        ViewHolder(LinearLayout root) {
            super(root);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Converts 64dp to pixels for a square avatar. At density 3.0 this is 192 px.
            int size = (int) (64 * root.getResources().getDisplayMetrics().density);
            avatarView = new ImageView(root.getContext());
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(avatarView, new LinearLayout.LayoutParams(size, size));
            nicknameView = new TextView(root.getContext());
            nicknameView.setTextColor(Color.BLACK);
            nicknameView.setTextSize(18);
            root.addView(nicknameView);
            numberView = new TextView(root.getContext());
            numberView.setTextColor(Color.DKGRAY);
            root.addView(numberView);
            topShowLayout = new LinearLayout(root.getContext());
            topShowLayout.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(topShowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RecyclerView navView = new RecyclerView(root.getContext());
            navView.setLayoutManager(new GridLayoutManager(root.getContext(), 4));
            navAdapter.register(MeNavBean.class, new MeNavBinder());
            // The adapter holds meNavBeanLists by reference. loadNavList fills this same list and
            // then notifies the adapter.
            navAdapter.setItems(meNavBeanLists);
            navView.setAdapter(navAdapter);
            root.addView(navView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** 功能入口只在第一次绑定时读出，之后 MeFragment 在同一批 MeNavBean 上设置红点 */
        void loadNavList() {
            // A non-empty list means the entries were already loaded, so returning here keeps the
            // same bean instances whose state is changed later.
            if (!meNavBeanLists.isEmpty()) {
                return;
            }
            String navStr = PreferenceStore.getInstance().getStringValue(KEY_NAV, "");
            if (TextUtils.isEmpty(navStr)) {
                // With nothing stored, the list stays empty and the next bind tries again.
                return;
            }
            // A parse failure is only logged and leaves the list empty, so a later bind retries
            // the read.
            try {
                ArrayList<MeNavBean> list = new Gson().fromJson(navStr, new TypeToken<ArrayList<MeNavBean>>() {
                }.getType());
                if (list != null) {
                    meNavBeanLists.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every parse attempt, whether it succeeded or failed.
            navAdapter.notifyDataSetChanged();
        }

        public MultiTypeAdapter getNavAdapter() {
            return navAdapter;
        }

        /**
         * Returns the live list that the grid shows. A caller that changes its beans must notify
         * getNavAdapter to redraw.
         */
        public Items getMeNavBeanLists() {
            return meNavBeanLists;
        }
    }
}
