/*
 * Shows the pictures of one diary entry taken from the "data" extra, in a horizontal list that
 * snaps one page at a time. The list is built in code inside the host container. It holds at most
 * that one entry, which CpPictureBinder renders. applyAgreementSettings sets a flag that
 * isPictureShown reports.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.cp.adapter.binder.CpPictureBinder;
import com.obdario.cp.bean.CpDailyListBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 日记详情：查看一篇日记的图片（"data" 为 CpDailyListBean）。
 */
public class CpDailyScrollActivity extends CpFragmentHostActivity {

    private RecyclerView recyclerView;
    private boolean pictureShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("日记");
        // A missing or non-matching extra gives null, which leaves the list empty.
        CpDailyListBean info = (CpDailyListBean) getIntent().getSerializableExtra("data");
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each swipe stop on a single full-width page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<Object> items = new ArrayList<>();
        if (info != null) {
            items.add(info);
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(CpDailyListBean.class, new CpPictureBinder(this));
        recyclerView.setAdapter(adapter);
    }

    /** 第一张图片显示出来后调用：只记录一次，之后的图片不再处理。 */
    public void applyAgreementSettings() {
        // The flag only turns on; nothing in this class clears it.
        pictureShown = true;
    }

    public boolean isPictureShown() {
        return pictureShown;
    }
}
