package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

import java.io.Serializable;

/**
 * 家族设置：显示家族名称和简介，可把家族聊天在消息列表里置顶，族长改名称、族长/副族长改加入条件；切换置顶时发 EVENT_CODE_0043（TopEvent），
 * 最近消息页据此更新置顶状态。家族信息来自 intent 的 KEY_FAMILYSETTINGBEAN。
 */
public class FamilySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FamilySettingBean bean = (FamilySettingBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView nameView = new TextView(this);
        root.addView(nameView);
        TextView introView = new TextView(this);
        root.addView(introView);
        final CheckBox topBox = new CheckBox(this);
        topBox.setText("置顶聊天");
        root.addView(topBox);
        setContentView(root);

        if (bean == null) {
            return;
        }
        nameView.setText(bean.familyName);
        introView.setText(bean.introduce);
        RecentMessage recent = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getChatRoomMessage(bean.roomid);
        topBox.setChecked(recent != null && recent.getFlag_top() == 1);
        if ("15".equals(bean.role)) {
            // 族长可改家族名称（同家族详情的管理菜单：SetFamilyInfoActivity，index 1）
            TextView renameView = new TextView(this);
            renameView.setText("更改家族名称");
            renameView.setOnClickListener(v -> startActivity(new Intent(this, SetFamilyInfoActivity.class)
                    .putExtra("familyId", bean.familyId).putExtra("str_input", bean.familyName).putExtra("index", 1)));
            root.addView(renameView);
        }
        if ("15".equals(bean.role) || "10".equals(bean.role)) {
            // 族长、副族长可改加入条件（同家族详情的管理菜单 9：ApplyLimit4FamilyActivity）
            TextView applyLimitView = new TextView(this);
            applyLimitView.setText(FamilySettingBinder.FamilySetBean.FAMILY_APPLY_LIMIT);
            applyLimitView.setOnClickListener(v -> startActivity(new Intent(this, ApplyLimit4FamilyActivity.class)
                    .putExtra("familyId", bean.familyId)));
            root.addView(applyLimitView);
        }
        topBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0043", new TopEvent(bean.roomid, isChecked))));
    }

    /**
     * 家族设置页需要的家族信息。
     */
    public static class FamilySettingBean implements Serializable {
        private String familyId;
        private String role;
        private String roomid;
        private String familyName;
        private DialogButton quit_family_dialog;
        private String introduce;
        private String is_stranger;
        private FamilyDetailInfo.FamilyOpenBean join_room_setting;
        private String visitor_forbidden_status;
        private FamilyDetailInfo.ForbiddenPopup forbiddenPopup;
        private String family_join;

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getFamilyId() {
            return familyId;
        }

        public String getVisitor_forbidden_status() {
            return visitor_forbidden_status;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setQuit_family_dialog(DialogButton quit_family_dialog) {
            this.quit_family_dialog = quit_family_dialog;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIs_stranger(String is_stranger) {
            this.is_stranger = is_stranger;
        }

        public void setJoin_room_setting(FamilyDetailInfo.FamilyOpenBean join_room_setting) {
            this.join_room_setting = join_room_setting;
        }

        public void setVisitor_forbidden_status(String visitor_forbidden_status) {
            this.visitor_forbidden_status = visitor_forbidden_status;
        }

        public void setForbiddenPopup(FamilyDetailInfo.ForbiddenPopup forbiddenPopup) {
            this.forbiddenPopup = forbiddenPopup;
        }

        public void setFamily_join(String family_join) {
            this.family_join = family_join;
        }
    }

    /**
     * 家族聊天置顶状态的变化。
     */
    public static class TopEvent implements Serializable {
        private final String roomId;
        private final boolean top;

        public TopEvent(String roomId, boolean top) {
            this.roomId = roomId;
            this.top = top;
        }

        public String getRoomId() {
            return roomId;
        }

        public boolean isTop() {
            return top;
        }
    }
}
