/*
 * Builds a two-row settings list in code, without a layout resource, from a MultiTypeAdapter and a
 * FamilySettingBinder. A row click opens SetFamilyInfoActivity with the bean's ids and the current
 * text. The returned value is written into the same bean, which is held in this activity's field.
 */
package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.obdario.family.adapter.binder.FamilySettingBinder.FamilySetBean;
import com.obdario.family.common.FamilyIntentKeys;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 聊天室管理（房间成员页右上角，extras KEY_FAMILYSETTINGBEAN：ChatRoomManagerBean）：FamilySettingBinder 列出
 * 聊天室名称、聊天室公告，各自打开 SetFamilyInfoActivity 的聊天室模式（isNormalChatRoom，index 1 / 3），
 * 改好的名称（1002，KEY_NAME）和公告（1003，KEY_ANNOUNCE）记回，下次编辑从它开始。
 */
public class ChatRoomManagerActivity extends BaseActivity {

    /**
     * One request code serves both edits; the result code tells which field came back.
     */
    private static final int REQUEST_EDIT = 1;

    private ChatRoomManagerBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (ChatRoomManagerBean) getIntent().getSerializableExtra(FamilyIntentKeys.FAMILY_SETTING_BEAN);
        // Without the extra an empty bean is used, so the editor receives null ids and null text.
        if (bean == null) {
            bean = new ChatRoomManagerBean();
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        List<Object> items = new ArrayList<>();
        items.add(new FamilySetBean(FamilySetBean.CHATROOM_NAME, true));
        items.add(new FamilySetBean(FamilySetBean.CHATROOM_PUBLIC, true));
        // One binder handles both rows; the click callback uses the row's name to decide which
        // field to edit.
        FamilySettingBinder binder = new FamilySettingBinder();
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<FamilySetBean>() {
            @Override
            public void OnItemClick(View view, FamilySetBean item) {
                // Any row other than the name row edits the announcement.
                edit(FamilySetBean.CHATROOM_NAME.equals(item.getName()));
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(FamilySetBean.class, binder);
        list.setAdapter(adapter);
        setContentView(list);
    }

    private void edit(boolean name) {
        Intent intent = new Intent(this, SetFamilyInfoActivity.class);
        intent.putExtra("familyId", bean.getFamilyId());
        intent.putExtra("role", bean.getRole());
        intent.putExtra("isNormalChatRoom", true);
        intent.putExtra("index", name ? 1 : 3);
        // Passes the stored text of the chosen field, name or announcement, as the editor's
        // starting text.
        intent.putExtra("str_input", name ? bean.getChatRoomName() : bean.getChatRoomIntroduce());
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing, whatever its code; the request code is not
        // checked.
        if (data == null) {
            return;
        }
        // Any other result code leaves the bean unchanged.
        if (resultCode == 1002) {
            bean.setChatRoomName(data.getStringExtra(FamilyIntentKeys.NAME));
        } else if (resultCode == 1003) {
            bean.setChatRoomIntroduce(data.getStringExtra(FamilyIntentKeys.ANNOUNCE));
        }
    }
}
