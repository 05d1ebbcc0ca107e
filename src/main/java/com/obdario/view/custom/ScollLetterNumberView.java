/*
 * Shows a vertical index bar on the right edge and, while a finger moves along it, a popup with
 * the entry under the finger. The bar image is either a bitmap painted here with 26 letters and
 * "#" or a drawable on short screens; layoutLetters places the bar and derives letterHeight from
 * the view's height. Touches on the bar go through a GestureDetector: press and scroll move the
 * focus marker and report each newly reached entry as onProgress(0, word), while release, fling,
 * tap or long press hide the popup and report onProgress(-1, null).
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.task.ProgressListener;
import com.obdario.view.ScreenUtil;

/**
 * 字母索引滚动条
 */
public class ScollLetterNumberView extends FrameLayout {

    ImageView letterListView;


    /**
     * 滚动时的当前字母下表
     */
    ImageView focusView;
    /**
     * 滚动时显示的字母View
     */
    TextView letterTextView;


    /**
     * 滚动时展示的View
     */
    View popupView = null;

    View scrollLetterView = null;


    ProgressListener listener;

    int tempWidth, tempHeight;
    Bitmap scrollBitmap;

    private int viewHeight = 0;
    private int letterListWidth = 0;
    private int touchMargin = 0;
    private int focusOffset = 0;
    /**
     * 每个字母的高度
     */
    private int letterHeight = 0;

    /**
     * 是否忽略高度变小的布局
     */
    public boolean trackLayout = false;

    /**
     * Largest layout bottom seen while trackLayout is on; 0 until the first layout.
     */
    int maxLayoutBottom = 0;


    private boolean bitmapReady = false;

    Bitmap letterBitmap = null;


    Context context;

    public ScollLetterNumberView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ScollLetterNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // After a layout with bottom 1800, a later one with bottom 1200 returns here, so neither
        // the children nor the bar are laid out again and the bar keeps its taller size.
        if (trackLayout) { //只接受不缩小的布局
            if (maxLayoutBottom == 0) {
                maxLayoutBottom = b;
            } else if (maxLayoutBottom < b) {
                maxLayoutBottom = b;
            } else if (maxLayoutBottom > b) {

                return;
            }
        }

        super.onLayout(changed, l, t, r, b);
        layoutLetters(l, t, r, b);
    }

    public void setLetterTopSpace(int space) {
        // The cast requires the letter image's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollLetterView.findViewById(R.id.scollerletter_list_letter).getLayoutParams();
        layoutParams.topMargin = space;
        scrollLetterView.findViewById(R.id.scollerletter_list_letter).setLayoutParams(layoutParams);
    }

    /**
     * 创建字母索引图
     *
     * @return Bitmap 图片，屏幕高度小于800时为null
     */
    private Bitmap createLetterBitmap() {
        if (ScreenUtil.screenHeight >= 800) {
            Bitmap bm = Bitmap.createBitmap(letterListView.getWidth(), ScreenUtil.screenHeight, Bitmap.Config.ARGB_8888); //创建一个空Bitmap对象
            Canvas vecanvas = new Canvas(bm); //创建Canvas
            vecanvas.save();
            Paint paint = new Paint(); //创建画笔
            paint.setColor(Color.GRAY); //设置画笔颜色
            paint.setAntiAlias(true);//抗锯齿
            paint.setTextSize(ScreenUtil.scaleInt(15)); //画笔字体大小
            paint.setTypeface(Typeface.DEFAULT_BOLD); //粗体

            float topDrawY = 0;
            // The division is integer before widening: a 1920 px screen gives 71, so 'A' has
            // baseline 75 and 'Z' 26 times 71 plus 4, 1850; "#" follows one row lower in a
            // slightly larger size.
            float rowHeight = ScreenUtil.screenHeight / 27;
            float CenterX = bm.getWidth();
            int firstLetterNum = 65;

            CenterX = CenterX / 2;
            // Runs 26 times, drawing consecutive characters from 'A', each centred horizontally on
            // the bitmap.
            for (int i = 1; i < 27; i++) {
                String text = String.valueOf((char) (firstLetterNum));
                float textLen = paint.measureText(text);
                topDrawY += rowHeight;
                vecanvas.drawText(text, (CenterX - textLen / 2), topDrawY + 4, paint);
                firstLetterNum++;
            }


            paint.setTextSize(ScreenUtil.scaleInt(16)); //画笔字体大小
            String text = "#";
            float textLen = paint.measureText(text);
            topDrawY += rowHeight;
            vecanvas.drawText(text, (CenterX - textLen / 2), topDrawY + 4, paint);

            vecanvas.restore();
            return bm;
        } else {
            return null;
        }
    }


    // Hides the selected letter popup.
    private void hideLetterPopup() {
        // -1 matches no entry, so the first entry reached after hiding is reported again.
        selectedIndex = -1;
        letterListView.setBackgroundResource(R.drawable.scollletter);
        focusView.setVisibility(GONE);
        popupView.setVisibility(GONE);
        if (listener != null)
            listener.onProgress(-1, null);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup is added first, so the bar added after it draws above it.
        popupView = lf.inflate(R.layout.control_letter_view_show, null, false);
        popupView.setVisibility(GONE);
        addView(popupView);

        scrollLetterView = lf.inflate(R.layout.control_scoll_letter_view, null, false);
        // On screens shorter than 800 px the bar's padding is cleared; the same threshold picks
        // the drawable over the painted bitmap.
        if (ScreenUtil.screenHeight < 800) {
            scrollLetterView.setPadding(0, 0, 0, 0);
        }

        addView(scrollLetterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        letterTextView = (TextView) popupView.findViewById(R.id.control_letter_view_lettertext);
        letterListView = (ImageView) scrollLetterView.findViewById(R.id.scollerletter_list);
        focusView = (ImageView) scrollLetterView.findViewById(R.id.scollerletter_focus);
        scrollLetterView.setOnTouchListener(touchListener);
        scrollLetterView.setLongClickable(true);
        gestureDetector = new GestureDetector(new LetterGestureListener());

    }

    /**
     * 设置字母选中监听
     */
    public void setOnLetterSelectListener(ProgressListener listener) {
        this.listener = listener;
    }

    GestureDetector gestureDetector;


    OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_UP is consumed here and never reaches the detector, so release hides the
            // popup whatever gesture was under way.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideLetterPopup();
                return true;
            }
            return gestureDetector.onTouchEvent(event);
        }
    };


    /**
     * 应用背景
     */
    public void applyBackground() {
        scrollLetterView.setBackgroundResource(R.drawable.scroll_letter_root_m_bg);
        if (ScreenUtil.screenHeight < 800)
            scrollLetterView.setPadding(0, 0, 2, 0);
        else
            scrollLetterView.setPadding(0, 0, 4, 0);

    }

    private void layoutLetters(int l, int t, int r, int b) {
        // The bar sits flush with the right edge and spans this view's full height.
        scrollLetterView.layout(getWidth() - scrollLetterView.getWidth(), 0, r - l, b - t);

        // 高度改变时重新设置字母图片
        if (getHeight() != viewHeight) {
            bitmapReady = false;
        }


        if (!bitmapReady) {
            bitmapReady = true;
            // The bitmap is created once; a height change re-applies it and recomputes the sizes
            // below but does not repaint it.
            if (letterBitmap == null) {
                letterBitmap = createLetterBitmap();
            }
            if (letterBitmap != null)
                letterListView.setImageBitmap(letterBitmap);
            else
                letterListView.setImageResource(R.drawable.scroll_letter_m_img);

            // bitmapReady is already true here, so when the list has no width yet the sizes stay
            // unset until a later height change resets the flag.
            if (0 >= letterListView.getWidth()) {
                return;
            }
            viewHeight = getHeight();
            letterListWidth = letterListView.getWidth();
            // Dividing by 28 leaves one band above the 27 entries; a 1400 px view gives
            // letterHeight 50.
            letterHeight = viewHeight / 28;
            touchMargin = ScreenUtil.scaleInt(14);
            focusOffset = touchMargin;
            AbsoluteLayout.LayoutParams focusViewParams = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
            // Centres the focus marker horizontally as if it were focusOffset wide.
            focusViewParams.x = (int) (((letterListWidth - focusOffset) / 2) + 0.9);
            focusView.setLayoutParams(focusViewParams);
        }

    }

    //当前选中字母的字符码，# 为 0，未选中为 -1

    int selectedIndex = -1;

    float lastY = 0;

    private class LetterGestureListener extends GestureDetector.SimpleOnGestureListener {
        void moveFocusTo(int y) {

            // The marker moves to the touch y before any range check, so it follows the finger
            // even with no listener or outside the entries.
            AbsoluteLayout.LayoutParams oldLayoutParams =
                    (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                    oldLayoutParams.width,
                    oldLayoutParams.height,
                    oldLayoutParams.x, y);
            focusView.setLayoutParams(layoutParams);

            if (listener != null) {
                // The first band is skipped: with letterHeight 50, y = 130 gives (130 - 50) / 50 =
                // 1, 'B'; integer division truncates toward zero, so y from 1 to 99 all give 'A'.
                int index = (y - letterHeight) / letterHeight;
                if (index < 0 || index > 26) {
                    return;
                }
                String word = null;
                if (index < 26) {
                    int letterIndex = index + 65;

                    // A letter equal to the current selection returns early, so the listener hears
                    // it once until another entry is reached or the popup hides.
                    if (letterIndex == selectedIndex) {
                        return;
                    }
                    selectedIndex = letterIndex;
                    word = String.valueOf((char) letterIndex);
                } else {
                    if (selectedIndex == index) {
                        return;
                    }
                    selectedIndex = 0;
                    word = "#";
                }

                letterTextView.setText(word);
                if (popupView.getVisibility() == GONE) {
                    popupView.setVisibility(VISIBLE);
                }
                // 通知监听者。
                listener.onProgress(0, word);
            }
        }

        @Override
        public void onShowPress(MotionEvent arg0) {
            super.onShowPress(arg0);

        }

        @Override
        public boolean onDown(MotionEvent e) {
            focusView.setVisibility(VISIBLE);
            letterListView.setBackgroundResource(R.drawable.scollletter_press);
            moveFocusTo((int) e.getY());
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent moveEvent, float distanceX,
                                float distanceY) {
            // Moves within touchMargin of the top or bottom edge are ignored, leaving the marker
            // where it was.
            if ((moveEvent.getY() < touchMargin)) {
                return false;
            } else if (moveEvent.getY() >= viewHeight - touchMargin) {
                return false;
            }

            moveFocusTo((int) moveEvent.getY());
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            hideLetterPopup();
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            hideLetterPopup();
            return false;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            hideLetterPopup();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {
            hideLetterPopup();
            super.onLongPress(arg0);
        }
    }
}
