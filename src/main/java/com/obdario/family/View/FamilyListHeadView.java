/*
 * Header for the family list with two parts: a "my family" row and a horizontally scrolling strip
 * of ranking-type tabs. bindFamilyInfo, also reached through setMembers, shows or hides the row
 * and rebuilds the tabs from the server data. Tapping the row opens FamilyInfoDetailActivity with
 * the family id. Tapping a tab makes it the only bold one and reports it to callback with action
 * 100. The first tab starts bold without firing the callback.
 */
package com.obdario.family.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

/**
 * 家族列表的头部：我的家族（点击进入家族详情）和排行榜类型标签（选中时以 action 100 回调）。
 */
public class FamilyListHeadView extends LinearLayout {
    private EventCallback callback;
    private TextView myFamilyView;
    private LinearLayout tabsLayout;

    public FamilyListHeadView(Context context) {
        super(context);
        init(context);
    }

    public FamilyListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Ten density-independent units in pixels. At density 3 this is 30 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        myFamilyView = new TextView(context);
        myFamilyView.setPadding(padding, padding, padding, padding);
        // Hidden until bindFamilyInfo finds a family.
        myFamilyView.setVisibility(View.GONE);
        addView(myFamilyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(tabsLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    public void setMembers(FamilyInfoMembers familyInfoMembers) {
        bindFamilyInfo(familyInfoMembers);
    }

    public void bindFamilyInfo(FamilyInfoMembers familyInfoMembers) {
        if (familyInfoMembers == null) {
            return;
        }
        final FamilyInfo myFamily = familyInfoMembers.getMyfamily();
        if (myFamily != null) {
            myFamilyView.setVisibility(View.VISIBLE);
            // A null member count is shown as an empty suffix.
            myFamilyView.setText(myFamily.getName() + "  " + (myFamily.getMembercount() == null ? "" : myFamily.getMembercount()));
            myFamilyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", myFamily.getId());
                    getContext().startActivity(intent);
                }
            });
        } else {
            myFamilyView.setVisibility(View.GONE);
        }
        List<RankingListType> titles = familyInfoMembers.getTitle();
        // Null titles return before removeAllViews, so the previous tabs stay in place.
        if (titles == null) {
            return;
        }
        tabsLayout.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final RankingListType item = titles.get(i);
            final TextView tab = new TextView(getContext());
            tab.setText(item.getTitle());
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // Only the first tab starts bold. No callback fires for it until it is tapped.
            tab.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because this method adds only TextViews to tabsLayout.
                    for (int j = 0; j < tabsLayout.getChildCount(); j++) {
                        ((TextView) tabsLayout.getChildAt(j)).setTypeface(null, Typeface.NORMAL);
                    }
                    tab.setTypeface(null, Typeface.BOLD);
                    if (callback != null) {
                        callback.onEvent(100, item);
                    }
                }
            });
            tabsLayout.addView(tab);
        }
    }
}
