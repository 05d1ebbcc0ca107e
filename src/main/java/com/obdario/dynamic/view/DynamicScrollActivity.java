package com.obdario.dynamic.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.task.DynamicDetailLoadTask;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的整屏浏览，上下滑动翻到相邻的动态。
 * extras："blogList"（动态列表）和 "positions"（打开的下标），或 "blogEntity"（一条动态），
 * 或 "blogId"（个人页相册点开的动态，先加载）。
 */
public class DynamicScrollActivity extends BaseActivity {

    private final List<BlogEntity> blogs = new ArrayList<>();
    private RecyclerView recyclerView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object list = getIntent().getSerializableExtra("blogList");
        BlogEntity single = (BlogEntity) getIntent().getSerializableExtra("blogEntity");
        int position = 0;
        if (list instanceof List) {
            blogs.addAll((List<BlogEntity>) list);
            position = getIntent().getIntExtra("positions", 0);
        } else if (single != null) {
            blogs.add(single);
        }

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new BlogPageAdapter());
        setContentView(recyclerView);
        if (position > 0 && position < blogs.size()) {
            recyclerView.scrollToPosition(position);
        }

        String blogId = getIntent().getStringExtra("blogId");
        if (blogs.isEmpty() && !TextUtils.isEmpty(blogId)) {
            new DynamicDetailLoadTask(new AsyncTaskCallback<DynamicDetailResult>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void doAfterAscTaskSuccess(DynamicDetailResult result) {
                    if (result != null && result.getBlogEntity() != null && !isFinishing()) {
                        blogs.add(result.getBlogEntity());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                }
            }, blogId).executeTask();
        }
    }

    /** 本页不另加礼物动画视图；礼物页关闭时调用 */
    public void removeAddedGiftViews() {
    }

    private class BlogPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(new TextView(parent.getContext()));
            page.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BlogEntity blog = blogs.get(position);
            LinearLayout page = (LinearLayout) holder.itemView;
            ((TextView) page.getChildAt(0)).setText(blog.getNickname());
            ((TextView) page.getChildAt(1)).setText(blog.getDescription());
        }

        @Override
        public int getItemCount() {
            return blogs.size();
        }
    }
}
