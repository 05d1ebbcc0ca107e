/*
 * Shows game items in a four-column RecyclerView created in onCreateView, using the items that
 * setItems stored earlier. The adapter is a local variable, so setItems only refills the list and
 * does not trigger a refresh. setWrapContent is read only when the layout params are built, so it
 * must be called before the view is created. setSourceType only stores a string that getSourceType
 * returns. Tapping an item passes its url and the host activity to NavigationHelper.handleUrl.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.adapter.GameListItemAdapter;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.common.router.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表的一页（最多 8 个，4 列）；点击打开游戏链接。
 */
public class GameListFragment extends Fragment {

    private final List<GameListBean.GameListBeanData.GameListItem> items = new ArrayList<>();
    private String sourceType;
    private boolean wrapContent;

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    public void setItems(List<GameListBean.GameListBeanData.GameListItem> items) {
        this.items.clear();
        // Copies the elements; a null argument makes addAll throw. Call this before the view is
        // created.
        this.items.addAll(items);
    }

    public String getSourceType() {
        return sourceType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Width always matches the parent; the height wraps the content only when wrapContent was
        // set beforehand.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        GameListItemAdapter adapter = new GameListItemAdapter(items);
        adapter.setOnItemClickListener((a, view, position) -> {
            // getActivity is null while the fragment is detached, and the tap is then dropped
            // rather than passing a null context.
            if (position < items.size() && getActivity() != null) {
                NavigationHelper.handleUrl(items.get(position).getUrl(), getActivity());
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
