/*
 * Builds a seven-column emoji grid with titled sections and shows an enlarged preview popup over a
 * cell when the touch listener reports a preview. The constructor inflates the layout, creates one
 * shared EmojiPopView, then runs init. init sizes the side spacer views, wires a GridLayoutManager
 * and a MultiTypeAdapter to the same items list, and attaches the preview listener. setEmojiData
 * rewrites that list and notifies the adapter, so the span lookup, the linker and the preview
 * handler all read what it last stored.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiRecentData;
import com.rensavio.obdario.commonlibrary.view.recyclerview.ItemPreviewListener;
import com.rensavio.obdario.commonlibrary.view.recyclerview.SimpleMovePreviewListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 表情父布局
 */
public class EmojiFrameLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private View leftView;
    private View rightView;
    /**
     * Emoji表情每行有几个
     **/
    public static final int EMOJI_COLUMNS = 7;
    private MultiTypeAdapter adapter;
    private List<RensaVioEmojiData> emojiList;
    /**
     * This list is handed to the adapter at construction and is only ever cleared and refilled, so
     * the adapter and the span lookup always share one list.
     */
    private Items items = new Items();
    /**
     * These are starting values only; init replaces emojiSize with a pixel dimension and cellWidth
     * with one seventh of the screen width.
     */
    private int emojiSize = 29;
    private double cellWidth = emojiSize + 20;

    private Context context;
    private EmojiPopView popView;
    public EmojiFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.emoji_view, this);
        this.context = context;
        popView = new EmojiPopView(this.context);
        init();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_emoji);
        leftView = findViewById(R.id.viewLeft);
        rightView = findViewById(R.id.viewRight);
        int padding = (int) context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16);
        this.emojiSize = (int) context.getResources().getDimension(R.dimen.common_emoji_size);
        // left is the gap beside an emoji inside its cell; on a 1080 px screen with an 84 px
        // emoji, cellWidth is about 154.3 and left about 35.1.
        cellWidth = DensityUtils.getScreenWidth(context) / (double) EMOJI_COLUMNS;//每个表情的宽度
        double left = (cellWidth - emojiSize) / 2.0;
        double diff = context.getResources().getDimensionPixelSize(R.dimen.common_emoji_diff);
        if (left != padding) {
            ViewGroup.LayoutParams layoutParams = leftView.getLayoutParams();
            // Each spacer takes the padding minus that gap minus half of diff, truncated and then
            // made positive; with padding 48 and diff 10 that is |(int)(48 - 35.1 - 5)| = 7 px,
            // the same on both sides.
            layoutParams.width = Math.abs((int) (padding - left - diff / 2.0));
            ViewGroup.LayoutParams layoutParams2 = rightView.getLayoutParams();
            layoutParams2.width = Math.abs((int) (padding - left - diff / 2.0));
        }

        GridLayoutManager manager = new GridLayoutManager(getContext(), EMOJI_COLUMNS);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {//标题占满整行
            @Override
            public int getSpanSize(int position) {
                // Every entry in items must be an RensaVioEmojiData, or this cast throws.
                RensaVioEmojiData data = (RensaVioEmojiData) items.get(position);
                // Type 0 rows span all seven columns, so each title sits on its own row; every
                // other type takes one cell.
                if (data.getViewType() == 1) {
                    return 1;
                }
                if (data.getViewType() == 0) {
                    return 7;
                }
                return 1;
            }
        });
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MultiTypeAdapter(items);
        // The linker's result indexes the to() list, so 0 picks EmojiTitleViewBinder and any other
        // view type picks EmojiBinder; reordering the binders would swap them.
        adapter.register(RensaVioEmojiData.class).to(new EmojiTitleViewBinder(), new EmojiBinder())
                .withLinker(new Linker<RensaVioEmojiData>() {
                    @Override
                    public int index(int position, @NonNull RensaVioEmojiData data) {
                        if (data.getViewType() == 0) {//标题为0

                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
        recyclerView.addOnItemTouchListener(new SimpleMovePreviewListener(recyclerView, new ItemPreviewListener() {
            @Override
            public void onPreview(View view, int position) {
                if (adapter.getItems().size() <= position) return;
                RensaVioEmojiData item = (RensaVioEmojiData) adapter.getItems().get(position);
                if (item != null && !StringUtils2.isBlank(item.getName())) {
                    popView.setEmojiData(item);
                    // Dismissing first lets the same popup be shown again at the new anchor when
                    // the preview moves to another cell.
                    if (popView.isShowing()) {
                        popView.dismiss();
                    }

                    // x centres the popup over the cell and y lifts it by its own height plus 4
                    // dp; a 200 px popup over a 154 px cell gives x = 23.
                    int x = (popView.getWidth() - view.getWidth()) / 2;
                    int y = popView.getHeight() + DensityUtils.dip2px(getContext(), 4);
                    //自定义布局显示的位置,showAsDropDown 默认显示再下方
                    popView.showAsDropDown(view, -x, -y);
                }
            }

            @Override
            public void onPreviewCancel() {
                popView.dismiss();
            }
        }));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设定数据
     *
     * @param emojiList
     */
    public void setEmojiData(int showMode, List<RensaVioEmojiData> emojiList, List<RensaVioEmojiData> recentEmojiList, boolean isOpenFrequentPackage) {
        items.clear();
        // Mode 1 adds titled sections: a recent section, only when the recent list is non-empty
        // and the frequent package is on, then an all-emoji title; other modes show emojiList
        // alone with no titles.
        if (1 == showMode) {
            if (ObjectChecks.isNotEmpty(recentEmojiList) && isOpenFrequentPackage) {
                RensaVioEmojiData emojiRecentTitle = new RensaVioEmojiData();
                emojiRecentTitle.setViewType(0);
                emojiRecentTitle.setTitle("最近使用");
                items.add(emojiRecentTitle);
                items.addAll(recentEmojiList);
            }
            //将最近使用的 添加到最近使用的本地缓存里面
            RensaVioEmojiRecentData recentData = new RensaVioEmojiRecentData();
            // The recent list is saved in mode 1 even when the recent section is hidden.
            recentData.data = recentEmojiList;
            RensaVioEmojiManager.getInstance().saveRecentEmoji(recentData);
            RensaVioEmojiData emojiAllTitle = new RensaVioEmojiData();
            emojiAllTitle.setViewType(0);
            emojiAllTitle.setTitle("所有表情");
            items.add(emojiAllTitle);

        }
        this.emojiList = emojiList;
        items.addAll(emojiList);
        if (adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }


}
