/*
 * Shows short notices one at a time in a ViewFlipper that slides each in and out with the marquee
 * animations, pausing flipInterval ms per item. Notices are held in a list, and refreshViews turns
 * each entry into a TextView tagged with its index. setTextWhenLaidOut waits for the first layout
 * so the width is known, cuts a long string into chunks that fit one width, and appends those
 * chunks to the list. addRedPacketViews swaps the text items for inflated rows built from red
 * packet entries. In both paths flipping runs only while there is more than one child.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdario.R;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.live.entity.LiveRedPacketExt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int STATE_IDLE = 0,
            STATE_RUNNING = 1,
            STATE_PAUSED = 2;

    /**
     * Shared by refreshViews and appendNoticeText; setNotices keeps the caller's list itself, so
     * appended chunks are added to that same list object.
     */
    private List<? extends CharSequence> notices;
    /**
     * Set only when the attribute at index 0 is present; only then does animDuration override the
     * durations defined in the animation resources.
     */
    private boolean                      useCustomDuration   = false;//是否使用自定义动画时长
    private int                          flipInterval        = 2000; //两条公告切换的停留时长
    private int                          animDuration        = 500;  //公告滚动的动画时长
    /**
     * Used in sp as the TextView size, and in appendNoticeText as the width in dp given to each
     * character.
     */
    private int                          textSize            = 14;   //公告字体大小
    private int                          textColor           = -1;   //公告字体颜色，默认白色
    private DisplayImageOptions          imageOptions        = null;
    private boolean                      singleLine          = false; //单行显示
    private int                          gravity             = Gravity.LEFT | Gravity.CENTER_VERTICAL;         //对齐方式
    private Context                      context;

    /**
     * Attributes are read here once, so later changes to the fields reach only views built after
     * the change.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }


    /**
     * 加载入场和出场动画
     */
    private void initAnimations() {
        // Fresh animations are loaded on each rebuild, after the old children are removed, so the
        // duration setting is applied to every new set.
        clearAnimation();
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if (useCustomDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (useCustomDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public List<? extends CharSequence> getNotices() {
        return this.notices;
    }

    /**
     * Meaningful only when the shown child came from refreshViews, which tags each TextView with
     * its list index; red packet rows carry no tag.
     */
    public int getPosition() { return (Integer) getCurrentView().getTag(); }


    /**
     * Stores the list without rebuilding children; call refreshViews afterwards, or use
     * setNoticesAndRefresh.
     */
    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        /**
         * position is the index of the clicked notice in the list, as captured when the views were
         * built.
         */
        void onItemClick(int position, TextView textView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        if (notices == null) notices = new ArrayList<>();
        // Styleable values are read by index, and the indices below decide which attribute drives
        // each field.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        // Milliseconds each notice stays before the next flip.
        flipInterval = typedArray.getInteger(2, flipInterval);
        useCustomDuration = typedArray.hasValue(0);
        singleLine = typedArray.getBoolean(3, false);
        animDuration = typedArray.getInteger(0, animDuration);
        if (typedArray.hasValue(5)) {
            // getDimension gives pixels, and the value is converted back to sp because
            // TextView.setTextSize(float) treats its argument as sp.
            textSize = (int) typedArray.getDimension(5, textSize);
            textSize = DeviceInfoUtils.pxToSp(this.context, textSize);
        }
        textColor = typedArray.getColor(4, textColor);

        // 0 or any value other than 1 and 2 keeps the left, vertically centred default; 1 centres;
        // 2 aligns right.
        int alignType = typedArray.getInt(1, 0);
        switch (alignType) {
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        typedArray.recycle();

        // These options are used only for the avatar in red packet rows, which is shown cropped to
        // a circle, RGB_565, and cached in memory and on disk.
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        // Sets the delay only; flipping is started by refreshViews or addRedPacketViews when they
        // add more than one child.
        setFlipInterval(flipInterval);
    }

    /**
     * Null or empty text is ignored. The listener removes itself on the first layout pass, so it
     * runs once and reads a real width. Each call registers its own listener, and each one
     * appends.
     */
    public void setTextWhenLaidOut(String text) {
        if (TextUtils.isEmpty(text)) return;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                appendNoticeText(text, getWidth());
            }
        });
    }

    public void setNoticesAndRefresh(List<? extends CharSequence> notices) {
        setNotices(notices);
        refreshViews();
    }

    /**
     * Replaces every current child. A null or empty list returns early and leaves the current
     * children as they are. Null entries are skipped, but they still count toward the size used to
     * decide whether to flip.
     */
    public void addRedPacketViews(LinkedList<LiveRedPacketExt> redList) {
        if (null == redList || redList.size() == 0) {
            return;
        }
        removeAllViews();
        initAnimations();
        for (int i = 0; i < redList.size(); i++) {
            final LiveRedPacketExt liveRedPacketExt = redList.get(i);
            if (liveRedPacketExt == null){
                continue;
            }
            LinearLayout redPacketView = (LinearLayout) View.inflate(context, R.layout.view_live_redpacket_marquee, null);
            ImageView liveImgRedMarquee = redPacketView.findViewById(R.id.live_img_red_marquee);
            TextView     liveTvRedMarqueeNum = redPacketView.findViewById(R.id.live_tv_red_marquee_num);
            TextView     liveTvRedMarqueeNickname = redPacketView.findViewById(R.id.live_tv_red_marquee_nickname);
            LinearLayout layoutLiveTvRedMarqueeName = redPacketView.findViewById(R.id.layout_live_tv_red_marquee_name);
            // Type 1 shows the nickname and avatar; every other type shows the formatted text next
            // to the fixed red packet icon.
            if (liveRedPacketExt.type == 1){
                liveTvRedMarqueeNickname.setText(liveRedPacketExt.nickname);
                liveTvRedMarqueeNum.setVisibility(View.GONE);
                layoutLiveTvRedMarqueeName.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(liveRedPacketExt.avatar,liveImgRedMarquee, imageOptions);
            }else {
                SpannableString builder = new SpannableString(liveRedPacketExt.text);
                // Colours the characters from index 2 onward, one per decimal digit of num. For
                // example, num 100 colours [2,5). The text must be at least that long, or setSpan
                // throws.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fffc00")), 2, String.valueOf(liveRedPacketExt.num).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                liveTvRedMarqueeNum.setText(builder);
                liveTvRedMarqueeNum.setVisibility(View.VISIBLE);
                layoutLiveTvRedMarqueeName.setVisibility(View.GONE);
                liveImgRedMarquee.setBackgroundResource(R.drawable.ms_live_hongbao_remind_icon);
            }
            addView(redPacketView);
        }
        if (redList.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    /**
     * Treats each character as textSize dp wide. For example, 300 dp at size 14 gives 21
     * characters per chunk, and a 50-character text has quotient 2 and remainder 8, so three
     * chunks: [0,21), [21,42), [42,50).
     */
    private void appendNoticeText(String text, int width) {
        int textLength = text.length();

        int widthDP = DeviceInfoUtils.pxToDp(context, width);
        int textLineCount = widthDP / textSize;
        // A zero width means no layout width was given; the division above still succeeds because
        // 0 / textSize is 0.
        if (widthDP == 0) throw new RuntimeException("Please set MarqueeView width !");

        List noticesText = new ArrayList<>();
        if (textLength <= textLineCount) {
            noticesText.add(text);
        } else {
            int split = textLength / textLineCount;
            int remainder = textLength % textLineCount;
            int len = split + (remainder != 0 ? 1 : 0);
            for (int i = 0; i < len; i++) {
                noticesText.add(text.substring(i * textLineCount, (i + 1) * textLineCount >= textLength ? textLength : (i + 1) * textLineCount));
            }
        }

        // Chunks go after any notices already in the list, and then every view is rebuilt.
        this.notices.addAll(noticesText);
        refreshViews();
    }

    /**
     * 刷新状态（内容变化、样式变化等）时调用
     */
    public boolean refreshViews() {
        boolean isChange = false;
        if (notices != null && notices.size() != 0) {
            isChange = true;
            removeAllViews();
            initAnimations();
            for (int i = 0; i < notices.size(); i++) {
                final TextView noticeView = createNoticeView(notices.get(i), i);
                // Copied into a final local so that each click listener reports its own index.
                final int index = i;
                noticeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(index, noticeView);
                        }
                    }
                });
                addView(noticeView);
            }

            // With a single notice the flipper is stopped, so that one view stays put.
            if (notices.size() > 1) {
                startFlipping();
            } else {
                stopFlipping();
            }

        }
        return isChange;
    }

    /**
     * 创建公告对象
     *
     * @param notice 公告
     * @return 公告对象
     */
    private TextView createNoticeView(CharSequence notice, int index) {
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setText(notice);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        // This index tag is what getPosition returns for the shown child.
        textView.setTag(index);
        return textView;
    }

    private LiveRedPacketExt createRedPacketItem(LiveRedPacketExt notice, int index) {
        LiveRedPacketExt liveRedPacketExt = new LiveRedPacketExt();
        TextView         textView         = new TextView(context);
        textView.setGravity(gravity);
        textView.setText(notice.text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        textView.setTag(index);
        return liveRedPacketExt;
    }


}
