/*
 * Shows one type of family list, taken from the "type" argument, in a RecyclerView whose
 * MultiTypeAdapter renders FamilyInfo rows through FamilyListBinder. Pages come from
 * FamilyListTask and arrive in doAfterAscTask, which appends them to items, the list the adapter
 * shares. Each time the lazy fragment becomes visible it reloads from offset 0, and the inflated
 * root view is kept and reused across onCreateView calls.
 */
package com.obdario.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chatroom.entity.binder.FamilyListBinder;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyListbean;
import com.obdario.ranking.task.FamilyListTask;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FamilyListFragment extends BaseLazyFragment implements e_2, AscTaskCallback {
    private View                       rootView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Shared with the adapter, so changes show after notifyDataSetChanged.
     */
    private Items items = new Items();
    /**
     * Offset of the next page: reset to 0 for reloads and raised by 20 after each non-empty page.
     */
    private int    pageOffset  = 0;
    private int    page_size   = 20;
    //宗族列表类型
    private String type = "";


    @Override
    public void onLazyLoadVisible() {
        // Each visibility restarts from the first page, so doAfterAscTask replaces the rows
        // instead of appending.
        pageOffset = 0;
        loadData();
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: if getArguments() returned null this line would throw.
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_family_list,container,false);
            smartRefreshLayout = rootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
            smartRefreshLayout.a(this);
            recyclerView = rootView.findViewById(R.id.recyclerView_familylist);
            adapter = new MultiTypeAdapter(items);

            FamilyListBinder binder = new FamilyListBinder();
            binder.setDateType(type);
            adapter.register(FamilyInfo.class,binder);
            recyclerView.setAdapter(adapter);
        }else {
            // A kept root view may still be attached to the previous container, and a View can
            // have only one parent, so it is detached before being returned.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    private void loadData(){
        // Argument order is type, offset, page size, e.g. {type, "0", "20"}.
        new FamilyListTask(this).execute(new String[]{type, pageOffset + "", page_size + ""});
    }

    private void finishRefreshing() {
        smartRefreshLayout.f();
        smartRefreshLayout.c();
    }
    @Override
    public void a(@NonNull j refreshLayout) {
        // Keeps pageOffset, so the next page is requested.
        loadData();
    }

    @Override
    public void b(@NonNull j refreshLayout) {
        // Resets to 0, so the response replaces the list.
        pageOffset = 0;
        loadData();
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof FamilyListbean){
            FamilyListbean familyListbean = (FamilyListbean) bean;
            if (familyListbean.getErrno() == 0){

                // An empty or missing page changes nothing, pageOffset included, so the same
                // offset is requested again next time.
                if (familyListbean.getData() != null && familyListbean.getData().size() > 0){
                    if (pageOffset == 0){
                        items.clear();
                    }
                    items.addAll(familyListbean.getData());
                    adapter.notifyDataSetChanged();
                    pageOffset += 20;
                }
            }
            // Runs for every FamilyListbean whatever its errno; other bean types return without
            // it.
            finishRefreshing();
        }
    }
}
