/*
 * Shows the user list passed as a serialized extra. On a tap it opens the row's tag link, or else
 * shows the row's toast text.
 */
package com.obdario.cp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpInviteUserListAdapter;
import com.obdario.cp.bean.CpUserListData;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择CP邀请对象：打开它的 cp_invite_userlist 链接已取得的用户（KEY_DATA），点一位打开它的链接，
 * 没有链接时提示它的 toast。
 */
public class CpSelectUserActivity extends CpBaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_setting_list, "选择CP");
        RecyclerView listView = findViewById(R.id.recycler_view);
        // The extra is cast without a type check, hence the suppression; a missing extra gives an
        // empty list.
        List<CpUserListData> users = (List<CpUserListData>) getIntent().getSerializableExtra("KEY_DATA");
        CpInviteUserListAdapter adapter = new CpInviteUserListAdapter(users == null ? new ArrayList<>() : users);
        adapter.setOnItemClickListener((a, view, position) -> {
            CpUserListData user = adapter.getData().get(position);
            // The tag takes priority over the toast, and a row with neither does nothing.
            if (StringUtils2.isNotEmpty(user.getTag())) {
                ParseJsonData.parseTag(user.getTag(), this);
            } else if (StringUtils2.isNotEmpty(user.getToast())) {
                ToastUtil.show(user.getToast());
            }
        });
        adapter.bindToRecyclerView(listView);
    }
}
