/*
 * Shows a paged family list as a FrameLayout: it inflates familylist_view and shows the items list
 * through a MultiTypeAdapter. Pages are fetched by FamilyDataTask, with this view as its
 * ResultListener2. setType and the refresh callback both call loadFamilies. onSuccess3 parses the
 * reply, appends the page, advances offset by pageSize and then calls finishRefreshing, so offset,
 * pageSize and type together decide each request.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyListTitlebean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.b;
import com.zq.ms.R;

import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class FamilyListFragment extends FrameLayout implements ResultListener2 {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    Items items = new Items();
    private String type;
    /**
     * Advances by pageSize after each successful non-empty page. Items are cleared only when a
     * page arrives while offset is 0.
     */
    private int offset = 0;//分页索引
    private int pageSize = 20;//分页大小

    /**
     * The first load is triggered here only when the list is empty. Setting a new type while items
     * exist neither reloads nor resets offset.
     */
    public void setType(String type) {
        this.type = type;
        if (ObjectUtils.isEmpty(items)) {
            loadFamilies();
        }
    }

    public FamilyListFragment(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListFragment(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListFragment(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.familylist_view, this);
        initViews();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.a(new b() {
            @Override
            public void a(@NonNull j refreshLayout) {
                // Requests the page at the current offset.
                loadFamilies();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps the items list itself, so parseFamilyList changes items directly and
        // then calls notifyDataSetChanged.
        adapter = new MultiTypeAdapter(items);
        // The binder is built with no arguments, so rows use the non-chat-square mode. Its type
        // stays empty, so its location check never blocks a tap.
        adapter.register(FamilyInfo.class, new FamilyListForRoomListBinder());
        recyclerView.setAdapter(adapter);
        // The first page is requested only once a type is known. setType is called after
        // construction, so it triggers the first request.
        if (ObjectUtils.isEmpty(items) && type != null) {
            loadFamilies();
        }
    }

    private void loadFamilies() {
        // A new task is created for each request. Its arguments are strings in the order offset,
        // pageSize, type, with a null type sent as empty; the first call sends "0", "20" and the
        // type.
        FamilyDataTask task = new FamilyDataTask(this);

        task.execute(new String[]{offset+ "", pageSize+ "", StringUtils2.nullToEmpty(type)});
    }

    private void finishRefreshing() {
        refreshLayout.f();
        refreshLayout.c();
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> objects) {
        // Only request code 101 is handled. Other codes leave the list and the refresh layout
        // untouched.
        if (101 == requestCode) {
            String resultStr = (String) objects.get("resultStr");
            // An empty reply shows a network toast instead of parsing. finishRefreshing runs in
            // both cases.
            if (!StringUtils2.isEmptyValue(resultStr)) {
                parseFamilyList(resultStr);
            } else {
                ToastUtil.show("网络异常，请检查网络");
            }
            finishRefreshing();

        }
    }

    /**
     * A page is accepted only when errno is present and equal to 0 and family_list is non-empty;
     * otherwise items and offset stay as they were. For example, at offset 20 a reply with 20
     * families is appended and offset becomes 40. Any JSON or Gson exception is swallowed.
     */
    private void parseFamilyList(String resultStr) {
        try {
            JSONObject obj = new JSONObject(resultStr);
            if (obj.has("errno") && 0 == obj.getInt("errno")) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                FamilyListTitlebean familyListTitlebean = gson.fromJson(resultStr, FamilyListTitlebean.class);
                if (familyListTitlebean != null && ObjectUtils.isNotEmpty(familyListTitlebean.getFamily_list())) {
                    if (offset == 0) {
                        items.clear();
                    }
                    items.addAll(familyListTitlebean.getFamily_list());
                    adapter.notifyDataSetChanged();
                    offset += pageSize;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Start, error and progress callbacks take no action.
     */
    @Override
    public void onStart2(int requestCode, Map<String, Object> objects) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> objects) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> objects) {

    }
}
