package com.obdario.family.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.ResultListener2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.family.adapter.FamilyMemberAdapter2;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 家族主播（familyId）：getFamilyLiverList（FamilyRequestTask 类型 8）的主播用 FamilyMemberAdapter2 列出，点一人打开其资料页。
 */
public class FamilyLiverListActivity extends BaseActivity implements ResultListener2 {

    private static final int TYPE_LIVER_LIST = 8;

    private final List<FamilyMember> livers = new ArrayList<>();
    private FamilyMemberAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new FamilyMemberAdapter2(this, livers, new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
                if (eventCode == 100 && event instanceof FamilyMember) {
                    UserProfileNavigator.openUserPage(FamilyLiverListActivity.this, ((FamilyMember) event).getUserid());
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
            }
        });
        listView.setAdapter(adapter);
        setContentView(listView);
        new FamilyRequestTask(this, TYPE_LIVER_LIST).execute(StringUtils2.nullToEmpty(getIntent().getStringExtra("familyId")), "0", "20", "");
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        String result = (String) map.get("resultStr");
        if (requestCode != TYPE_LIVER_LIST || StringUtils2.isEmptyValue(result) || isFinishing()) {
            return;
        }
        try {
            List<FamilyMember> list = new Gson().fromJson(new JSONObject(result).optString("liver_list", "[]"),
                    new TypeToken<List<FamilyMember>>() {}.getType());
            adapter.replaceMembers(list);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // 回应不是 JSON：列表不变
        }
    }
}
