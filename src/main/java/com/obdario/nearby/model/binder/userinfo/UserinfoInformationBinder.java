/*
 * Shows the profile's basic-information card, a title row above a nested two-column grid of
 * InformationBean entries, and sends taps on the card back to UserInfoDetailActivity.
 * UserinfoInformationBean flattens the server's rows into one list. It stamps each entry with the
 * user id and a layout type taken from its row length, and gives the real-name entry the gender as
 * its tag. Each ViewHolder owns its own Items list and MultiTypeAdapter, and the grid's span
 * lookup reads the type so that entries from one-entry rows fill the width and entries from longer
 * rows take half. onBindViewHolder copies the bean's list into those Items and tags the container
 * with the bean for onClick.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance listens on every card container, and the bean for the tapped card is read
 * back from the view tag.
 */
public class UserinfoInformationBinder extends ItemViewBinder<UserinfoInformationBinder.UserinfoInformationBean, UserinfoInformationBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoInformationBean item) {
        // Stored so onClick can read it back as the tapped bean.
        holder.container.setTag(item);
        holder.titleView.setRightData(StringUtils2.nullToEmpty(item.getBasic_title()));
        // An empty or missing list hides the grid; otherwise the holder's Items are replaced
        // wholesale and the nested adapter is fully refreshed.
        if (ObjectUtils.isNotEmpty(item.getInformationList())) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.items.clear();
            holder.items.addAll(item.getInformationList());
            holder.adapter.notifyDataSetChanged();
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only inside UserInfoDetailActivity, found through the view's own context, and only
        // once a user id is loaded.
        if (v.getId() == R.id.rel_information && v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) v.getContext();
            if (userInfoDetailActivity.userInfo == null || StringUtils2.isEmptyValue(userInfoDetailActivity.userInfo.getUserid()))
                return;
            UserinfoInformationBinder.UserinfoInformationBean userinfoInformationBean = (UserinfoInformationBinder.UserinfoInformationBean) v.getTag();
            // The same tap reaches a different activity handler depending on whether the profile
            // belongs to the logged-in user; both handlers receive the card's title.
            if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid())) {
                userInfoDetailActivity.rightBtnClick(userinfoInformationBean.getTitle());
            } else {
                userInfoDetailActivity.openUserBaseInfo(userinfoInformationBean.getTitle());
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_information, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoItemTitleView2 titleView;
        RelativeLayout         container;
        NestedBaseRecyclerView recyclerView;
        /**
         * Two columns, so a span of 2 is full width and a span of 1 is half.
         */
        private static final int            spanCount = 2;
        /**
         * The holder's own backing list, shared by reference with the adapter and read by the span
         * lookup.
         */
        private              Items          items     = new Items();
        private              MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            titleView.setEnterIconVisible(true);
            container = itemView.findViewById(R.id.rel_information);
            container.setOnClickListener(UserinfoInformationBinder.this);
            recyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            // Page style "2" gets a 10dp gap above the grid; every other style gets 20dp.
            if ("2".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10.0f);
                recyclerView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 20.0f);
                recyclerView.setLayoutParams(layoutParams);
            }
            // Adds a vertical item decoration with a 20dp spacing value between grid items.
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 20.0f)));
            adapter = new MultiTypeAdapter(items);
            adapter.register(UserInfo.InformationBean.class, new UserinfoInformationListBinder());
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 2 entries take one column, so two sit side by side; type 1 entries, any
                    // other type and items that are not InformationBean span both columns.
                    Object item = items.get(position);
                    if (item instanceof UserInfo.InformationBean) {
                        switch (((UserInfo.InformationBean) item).getType()) {
                            default:
                                return spanCount;
                            case 1:
                                return spanCount;
                            case 2:
                                return 1;
                        }
                    }
                    return spanCount;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        }
    }

    public static class UserinfoInformationBean extends UserinfoBase implements Serializable {

        public final static String                      PERSONAL_INFORMATION = "个人信息";
        public final static String                      KEY_AVATAR_VERIFY    = "avatar_verify";//是否通过真实头像认证
        public final static String                      KEY_TRUENAMEVERIFY   = "truenameverify";//是否通过真实姓名认证
        public final static String                      KEY_USERNAME         = "username"; // 昵称
        private             String                      basic_title;//基本信息
        private             String                      userid;     // 用户ID
        private             String                      gender;   // 性别
        /**
         * Flattened grid entries; never null, because the field starts as an empty list and is
         * only cleared and refilled.
         */
        private             List<UserInfo.InformationBean> informationList = new ArrayList<>();

        public String getBasic_title() {
            return basic_title;
        }

        public String getGender() {
            return gender;
        }

        public List<UserInfo.InformationBean> getInformationList() {
            return informationList;
        }

        public String getUserid() {
            return userid;
        }

        public void setBasic_title(String basic_title) {
            this.basic_title = basic_title;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Takes rows of entries and flattens them, rebuilding the list from scratch; null or empty
         * input leaves the list empty, which hides the grid when bound. Call setUserid and
         * setGender first, because their current values are copied into the entries here.
         */
        public void setInformationList(List<List<UserInfo.InformationBean>> informationList) {
            this.informationList.clear();
            if (ObjectUtils.isNotEmpty(informationList)) {
                for (int i = 0; i < informationList.size(); i++) {
                    List<UserInfo.InformationBean> list = informationList.get(i);
                    int rowNum = list.size();
                    for (int j = 0; j < list.size(); j++) {
                        UserInfo.InformationBean information = list.get(j);
                        information.setUserid(userid);
                        // Row length decides width. For [[a],[b,c]], a becomes type 1 on a line of
                        // its own, and b and c become type 2 and share the next line. In a row of
                        // three, all three are type 2 and the third starts a new half-width line.
                        information.setType(rowNum < 2 ? 1 : 2); //1代表长布局 2代表短布局
                        if (KEY_TRUENAMEVERIFY.equals(information.getKey())) {
                            information.setTag(getGender());
                        }
                        this.informationList.add(information);
                    }
                }
            }
        }


        public void setUserid(String userid) {
            this.userid = userid;
        }

    }
}
