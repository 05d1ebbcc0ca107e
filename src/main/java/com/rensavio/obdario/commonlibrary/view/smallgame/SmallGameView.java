/*
 * Shows small-game entries as a five-column grid inside a FrameLayout. The constructor inflates
 * the layout and then builds the grid. It creates a SmallGameAdapter over the view's own gameList,
 * seeds two entries, adds a spacing decoration sized from the screen width, and installs a click
 * handler that passes the chosen entry to the hosting context. gameList is the list object handed
 * to the adapter, so every update mutates it in place and then notifies the adapter.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板中的小游戏列表View
 */
public class SmallGameView extends FrameLayout{

    private SmallGameAdapter adapter;
    private List<SmallGameInfo> gameList = new ArrayList<>();
    private RecyclerView recyclerView;
    private int spanCount = 5;
    private Context context;

    public SmallGameView(@NonNull Context context) {
        this(context, null);
    }

    public SmallGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_small_game_view, this);
        // The layout must be inflated before initView so findViewById finds the RecyclerView. The
        // context field must be set first as well, because initView uses it for the
        // GridLayoutManager and for resources.
        this.context = context;
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new SmallGameAdapter(R.layout.common_item_small_game, gameList);

        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));

        // Two entries, each pairing a drawable resource with a string, go into the same list
        // object the adapter was given; setGameList later replaces them.
        SmallGameInfo smallGameInfo = new SmallGameInfo(R.drawable.expression_finger_icon, "2");
        gameList.add(smallGameInfo);

        SmallGameInfo smallGameInfo2 = new SmallGameInfo(R.drawable.expression_dice_icon, "1");
        gameList.add(smallGameInfo2);
        // The horizontal gap computed next divides by three the width left after five cells and a
        // side margin on each side. Example: screen 1080px, cell 150px, margin 48px gives 1080 -
        // 750 - 96 = 234, cast to int, then 234 / 3 = 78px. That value goes to
        // GridSpacingItemDecoration as the spacing.
        recyclerView.setAdapter(adapter);

        // 屏幕 宽度 - 表情宽度 * 列数 - (left_marging + right_marging)
        int leftRightMarginHorizontal = (int) ((DensityUtils.getScreenWidth(GlobalConfig.appContext) - context.getResources().getDimensionPixelSize(R.dimen.common_express_size) * spanCount - context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16) * 2)) / 3;

        int dividerVertical = context.getResources().getDimensionPixelSize(R.dimen.common_express_size_divider_v);
        // 横向 间隔
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, leftRightMarginHorizontal, false, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry is read from the adapter's data at the clicked position. It is
                // forwarded only when the view's context implements
                // EmojiFragment.OnSmallGameSelectedListener, with 2 as the first argument;
                // otherwise the tap does nothing.
                SmallGameInfo expressionInfoList = (SmallGameInfo) adapter.getData().get(position);
                if (view.getContext() instanceof EmojiFragment.OnSmallGameSelectedListener){
                    ((EmojiFragment.OnSmallGameSelectedListener) view.getContext()).onSmallGameSelected(2,expressionInfoList);
                }
            }
        });
    }

    /**
     * Clears and refills gameList instead of swapping in a new list, so the adapter sees the new
     * items after notifyDataSetChanged. The argument must be non-null, since addAll is called on
     * it.
     */
    public void setGameList(List<SmallGameInfo> list){
        gameList.clear();
        gameList.addAll(list);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
