/*
 * Keeps a stack of as many reusable cards as adapter.getViewCount() returns. cards.get(0) is the
 * top card and shows data position isShowing, and card i shows isShowing + i. A horizontal drag
 * moves and tilts the top card. On release the card either springs back through goHome or, once
 * past a quarter of the width, slides out through vanish, the same path vanishOnBtnClick uses.
 * When the slide ends the card moves to the back, isShowing grows by one and bindCards rebinds
 * every card, so the views are reused and only their data positions change.
 */
package com.obdario.nearby.view.card;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右滑走的卡片堆：最上面一张跟手拖动，拖过阈值松手即滑出（右滑为喜欢），否则回到原位。
 * 下面的卡片依次显示后面的数据，滑走的卡片移到堆底并绑定新的位置。
 */
public class CardSlidePanel extends FrameLayout {
    /** 右滑（喜欢） */
    public static final int SWIPE_RIGHT = 1;
    /** 左滑（跳过） */
    public static final int SWIPE_LEFT = 0;

    /**
     * A slide reports onCardVanish and then onCardRemoved with the old index. After the rebind,
     * onCardShow reports the new top card, but only if data remains.
     */
    public interface CardSwitchListener {
        /** 卡片成为最上面一张 */
        void onCardShow(View view, int index);

        /** 卡片滑出；swipeType 1 右滑，0 左滑；isSelect 为按钮触发（已处理过喜欢） */
        void onCardVanish(View view, int index, int swipeType, boolean isSelect);

        /** 拖动中，moveX 为横向位移 */
        void onCardMove(View view, int moveX);

        /** 右滑被拦下（需要金币） */
        void onSwipeBlocked(View view, int position);

        /** 卡片要换绑下一条数据前 */
        void onCardRemoved(View view, int pos);

        /** 卡片回到原位 */
        void viewHome(View view);
    }

    public interface InitSuccListener {
        void onInitSuccess();
    }

    /**
     * Cards in stack order: index 0 is the top card and is also the last child view, so it draws
     * above the others.
     */
    private final List<CardItemView> cards = new ArrayList<>();
    private final int touchSlop;
    private CardAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    private InitSuccListener initSuccListener;
    private Fragment mFragment;
    private int needCoin;
    private boolean swipeBlocked;
    /**
     * Data position bound to the top card. It grows by one per slide and is never negative.
     */
    private int isShowing = 0;
    private boolean initialized;
    /**
     * True while a slide-out runs. Touches and button swipes are ignored until the end action or a
     * rebind clears it.
     */
    private boolean animating;
    private float downX, downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindCards();
        }
    };

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    /** 右滑打招呼需要的金币数 */
    public void setNeedCoin(int needCoin) {
        this.needCoin = needCoin;
    }

    public int getNeedCoin() {
        return needCoin;
    }

    /** 为 true 时右滑被拦下并回调 onSwipeBlocked（如金币不足） */
    public void setSwipeBlocked(boolean swipeBlocked) {
        this.swipeBlocked = swipeBlocked;
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    public void setInitSuccListener(InitSuccListener initSuccListener) {
        this.initSuccListener = initSuccListener;
    }

    public int getAllHeight() {
        return getHeight();
    }

    public int getIsShowing() {
        return isShowing;
    }

    public void setIsShowing(int isShowing) {
        // Negative values are clamped to 0. The new position appears only at the next bindCards,
        // for example after setAdapter or a data change.
        this.isShowing = Math.max(0, isShowing);
    }

    public void setAdapter(CardAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        removeAllViews();
        cards.clear();
        if (adapter == null) {
            return;
        }
        adapter.registerDataSetObserver(observer);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getViewCount(); i++) {
            CardItemView card = new CardItemView(getContext());
            card.setContentView(inflater.inflate(adapter.getLayoutId(), card, false));
            // Each new card is inserted at child index 0, so the first card created ends up as the
            // last child and draws on top, matching its place at cards.get(0).
            cards.add(card);
            // 先加的在下面
            addView(card, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        bindCards();
    }

    /** 按 isShowing 重新绑定堆里的卡片，超出数据的卡片隐藏 */
    private void bindCards() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // 重新绑定会取消进行中的滑出动画，其结束回调不会再执行
        animating = false;
        for (int i = 0; i < cards.size(); i++) {
            CardItemView card = cards.get(i);
            int index = isShowing + i;
            card.reset();
            // Each lower card shrinks by 4%, so three cards get scales of 1, 0.96 and 0.92.
            float scale = 1f - 0.04f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            if (index < count) {
                card.setVisibility(VISIBLE);
                adapter.bindView(card.getContentView(), index);
            } else {
                // Cards past the last data position stay in the layout but hidden. With 5 items
                // and isShowing 3, the third card would show index 5 and is hidden.
                card.setVisibility(INVISIBLE);
            }
        }
        if (!cards.isEmpty() && isShowing < count && cardSwitchListener != null) {
            cardSwitchListener.onCardShow(cards.get(0).getContentView(), isShowing);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized && getHeight() > 0) {
            initialized = true;
            if (initSuccListener != null) {
                initSuccListener.onInitSuccess();
            }
        }
    }

    private CardItemView topCard() {
        if (cards.isEmpty() || adapter == null || isShowing >= adapter.getCount()) {
            return null;
        }
        return cards.get(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard() == null || animating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is stored here because, once the move is intercepted,
                // onTouchEvent receives no ACTION_DOWN of its own and measures from these values.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // 横向拖动归卡片堆，竖向留给卡片里的照片翻页
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Returning true takes the rest of the gesture away from the child views and
                    // sends it to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CardItemView card = topCard();
        if (card == null || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming a down event that no child took makes the later move and up events
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                dragging = true;
                card.setTranslationX(dx);
                // Vertical movement follows at a quarter of the finger's distance, and tilt grows
                // with horizontal distance: a 540px drag on a 1080px-wide panel gives 7.5 degrees.
                card.setTranslationY((event.getY() - downY) / 4);
                card.setRotation(dx / Math.max(1, getWidth()) * 15);
                if (cardSwitchListener != null) {
                    cardSwitchListener.onCardMove(card.getContentView(), (int) dx);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dx = event.getX() - downX;
                // The release must pass a quarter of the width, which is 270px on a 1080px panel.
                // A cancel event is judged the same way as an up event.
                if (dragging && Math.abs(dx) > getWidth() / 4f) {
                    boolean right = dx > 0;
                    // A blocked right swipe snaps the card back and reports its position instead
                    // of sliding it out.
                    if (right && swipeBlocked) {
                        goHome(card);
                        if (cardSwitchListener != null) {
                            cardSwitchListener.onSwipeBlocked(card.getContentView(), isShowing);
                        }
                    } else {
                        vanish(card, right ? SWIPE_RIGHT : SWIPE_LEFT, !right, false);
                    }
                } else {
                    goHome(card);
                }
                dragging = false;
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void goHome(final CardItemView card) {
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(200)
                .withEndAction(() -> {
                    if (cardSwitchListener != null) {
                        cardSwitchListener.viewHome(card.getContentView());
                    }
                }).start();
    }

    /**
     * 按钮触发滑走最上面的卡片
     *
     * @param type   滑走类型，1 为喜欢
     * @param isLeft 向左滑出
     */
    public void vanishOnBtnClick(int type, boolean isLeft) {
        // Does nothing while a slide runs or when no data is left. type and isLeft are
        // independent, so the reported swipe type need not match the direction.
        CardItemView card = topCard();
        if (card == null || animating) {
            return;
        }
        vanish(card, type, isLeft, true);
    }

    private void vanish(final CardItemView card, final int swipeType, boolean toLeft, final boolean isSelect) {
        // Set before the animation starts so that a second swipe cannot begin on the same card
        // before the rebind.
        animating = true;
        // Targets 1.5 widths off screen, for example ±1620px on a 1080px panel, so the card is
        // fully out of view when the 250ms animation ends.
        float targetX = (toLeft ? -1.5f : 1.5f) * Math.max(getWidth(), 1);
        card.animate().translationX(targetX).rotation(toLeft ? -20 : 20).setDuration(250)
                .withEndAction(() -> {
                    animating = false;
                    // isShowing is read when the animation ends, not when it starts. Both
                    // callbacks run before the rebind, so they still see the card's old content.
                    int index = isShowing;
                    if (cardSwitchListener != null) {
                        cardSwitchListener.onCardVanish(card.getContentView(), index, swipeType, isSelect);
                        cardSwitchListener.onCardRemoved(card.getContentView(), index);
                    }
                    // 滑走的卡片放到堆底，显示下一条
                    cards.remove(card);
                    cards.add(card);
                    // Re-adding the card at child index 0 puts it beneath the others in drawing
                    // order, matching its move to the end of the list.
                    removeView(card);
                    addView(card, 0);
                    isShowing = index + 1;
                    bindCards();
                }).start();
    }
}
