/*
 * Inflates a layout holding a five-column RecyclerView of expressions whose first cell is always
 * an add button. The constructor wires the adapter, the grid spacing and the click handler.
 * setExpressions later rebuilds the shared list with the add button first. A tap on any cell,
 * including the add button, is passed with type 1 to the hosting context, but only if that context
 * implements EmojiFragment.OnExpressionSelectedListener.
 */
package com.rensavio.obdario.commonlibrary.view.express;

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

public class AnimationExpressView extends FrameLayout {
    private Context context;
    private AnimationExpressAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The adapter is built with this same list object, and setExpressions changes it in place and
     * then notifies the adapter, so the list is never reassigned.
     */
    private List<ExpressionImageInfo> expressions = new ArrayList<>();
    private int spanCount = 5;

    public AnimationExpressView(@NonNull Context context) {
        this(context, null);
    }

    public AnimationExpressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationExpressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_express_animation_view, this);
        this.context = context;
        initViews();
    }

    /**
     * The placeholder's faceId "-1" matches DEFAULT_ID_ADD, so the adapter draws faceResId for it
     * instead of loading a URL; it sits at position 0 only because every caller runs this on an
     * empty list.
     */
    private void addAddButton() {
        ExpressionImageInfo expressionImageInfo = new ExpressionImageInfo();
        expressionImageInfo.faceId = "-1";
        expressionImageInfo.faceResId = R.drawable.common_selector_express_add;
        expressions.add(expressionImageInfo);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        addAddButton();
        adapter = new AnimationExpressAdapter(R.layout.common_item_animation_express, expressions);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);
        // spacing between items: screen width left after the items and both side margins
        int spaceSize = (int) (DensityUtils.getScreenWidth(GlobalConfig.appContext) -
                context.getResources().getDimensionPixelSize(R.dimen.common_express_size)
                * spanCount - context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16) * 2)
                / (spanCount - 2);
        int spaceDivideV = context.getResources().getDimensionPixelSize(R.dimen.common_express_size_divider_v);
        // spaceSize divides the leftover width by spanCount - 2, which is 3 for five columns; e.g.
        // a 1080 px screen, 150 px items and 16 px margins of 48 px give (1080 - 750 - 96) / 3 =
        // 78 px. spanCount must stay above 2, or the integer division fails or goes negative.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                spanCount, spaceSize, false, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the add button, so the listener gets the placeholder with faceId
                // "-1" for it.
                ExpressionImageInfo item = (ExpressionImageInfo) adapter.getData().get(position);
                // When the context does not implement the listener, the tap is silently ignored.
                if (view.getContext() instanceof EmojiFragment.OnExpressionSelectedListener) {
                    EmojiFragment.OnExpressionSelectedListener onExpressionSelectedListener = (EmojiFragment.OnExpressionSelectedListener) view.getContext();
                    onExpressionSelectedListener.onExpressionSelected(1, item);
                }
            }
        });
    }

    /**
     * list must be non-null, because addAll throws on null; the add button is re-added before the
     * new entries so it stays first.
     */
    public void setExpressions(List<ExpressionImageInfo> list) {
        this.expressions.clear();
        addAddButton();
        expressions.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
