/*
 * Header view that inflates its own layout and shows top entries in a three-column grid. Tapping
 * an entry passes its URL to NavigationHelper.handleUrl, and the more button opens the history
 * list route. Callers fill the grid through the two getters: they add entries to the list that was
 * handed to the adapter's constructor, then notify the adapter.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.dynamic.adapter.BlogPosterTopAdapter;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopBanner extends FrameLayout implements View.OnClickListener {
   private BlogPosterTopAdapter adapter;
   private RecyclerView bannerRecyclerView;
   private List<BlogTopEntity> entityList = new ArrayList();
   private RelativeLayout moreButton;

   public DynamicTopBanner(@NonNull Context context) {
      this(context, null);
   }

   public DynamicTopBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * The two shorter constructors chain into this one, so inflation and initViews run once,
    * whichever constructor the framework or code uses.
    */
   public DynamicTopBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(context).inflate(R.layout.dynamic_headerview_top_banner, this);
      this.initViews();
   }

   private void initViews() {
      this.moreButton = (RelativeLayout)this.findViewById(R.id.rel_more);
      this.moreButton.setOnClickListener(this);
      this.bannerRecyclerView = (RecyclerView)this.findViewById(R.id.recyclerViewBanner);
      this.adapter = new BlogPosterTopAdapter(R.layout.dynamic_item_blog_top, this.entityList);
      this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
         public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
            NavigationHelper.handleUrl(((BlogTopEntity)quickAdapter.getData().get(position)).getUrl(), DynamicTopBanner.this.getContext());
         }
      });
      GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
      this.bannerRecyclerView.setLayoutManager(layoutManager);
      this.bannerRecyclerView.setAdapter(this.adapter);
   }

   public BlogPosterTopAdapter getBlogPosterTopAdapter() {
      return this.adapter;
   }

   /**
    * Returns the list passed to the adapter's constructor. Changes made to it appear in the grid
    * only after the caller notifies the adapter.
    */
   public List<BlogTopEntity> getBlogTopEntityList() {
      return this.entityList;
   }

   /**
    * Registered only on the more button, so the id check ignores clicks from any other view.
    */
   public void onClick(View view) {
      if (view.getId() == R.id.rel_more) {
         ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
      }

   }
}
