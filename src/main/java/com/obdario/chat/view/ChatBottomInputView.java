/*
 * Builds and drives a chat input toolbar: it inflates a row of function icons, tracks a checked
 * flag per icon type and reports each toggle to one FunctionClickListener. Every icon tap, badge
 * tap or programmatic setIconChecked call goes through applyIconState, which stores the flag in
 * iconStates, swaps the emoji/plus drawables and notifies the listener unless told to stay silent.
 * setModel switches between a private and a group layout by showing or hiding icon frames, partly
 * driven by per-user flags read from PreferenceStore. Red-dot badges and a gift overlay are
 * created at run time, positioned from each icon's on-screen x coordinate, added to
 * rlBottomIconList and kept in fields so a later call can move or remove them.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;

public class ChatBottomInputView extends LinearLayout {

    private Context context;
    private View rootView;
    private RelativeLayout editTextBox;

    private ImageView giftIcon;
    private ImageView callIcon;
    private ImageView galleryIcon;
    private ImageView emojiIcon;
    private ImageView moreIcon;
    private ImageView readGiftIcon;
    private ImageView airDropIcon;
    private ImageView truthIcon;

    private ImageView redPointGift;
    private ImageView redPointCall;
    private ImageView redPointGallery;
    private ImageView redPointEmoji;
    private ImageView redPointMore;
    private ImageView redPointReadGift;
    private ImageView redPointAirDrop;

    private CheckBox cbDanmaku;
    private View guideLine;

    private FrameLayout flCall;

    private FrameLayout flGallery;

    private FrameLayout flAirDrop;

    private FrameLayout flTruth;

    private FrameLayout flReadGift;

    private FrameLayout flGift;
    /**
     * Checked flag per TYPE_* key; keys never written read as false because every lookup passes
     * false as the default.
     */
    private SparseArray<Boolean> iconStates = new SparseArray<>();
    private FunctionClickListener clickListener;
    public static final int TYPE_GIFT = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_EMOJI = 3;
    public static final int TYPE_MORE = 4;
    public static final int TYPE_READ_GIFT = 5;
    public static final int TYPE_AIRDROP = 6;
    public static final int TYPE_TRUTH = 7;
    /**
     * Only a field default: no constructor calls setModel, so the icon frames keep the inflated
     * layout's visibility until setModel or refreshModel runs.
     */
    private int model = MODEL_PRIVATE;
    /**
     * Pixel sizes read once in initViews: redPointSize for each badge, iconWidth and iconHeight
     * for the gift overlay.
     */
    private int redPointSize = 0;
    private int iconHeight = 0;
    private int iconWidth = 0;
    private RelativeLayout rlBottomIconList;
    /**
     * When true, the icon click listeners return at once, with no state change, no listener call
     * and no analytics event.
     */
    private boolean interceptClick;
    public static final int MODEL_PRIVATE = 0;
    public static final int MODEL_GROUP = 1;

    public CheckBox getCbTop() {
        return cbDanmaku;
    }

    public RelativeLayout getEditTextBox() {
        return this.editTextBox;
    }

    public int getModel() {
        return model;
    }

    /**
     * The event name depends only on whether model is 0, so any model other than MODEL_PRIVATE is
     * counted as a group event; version is the label of the tapped icon.
     */
    private void handleEvent(String version) {
        AnalyticsTracker.getInstance().trackEvent((this.model == 0 ? "sl_tools" : "ql_tools"), version);
    }

    public void setEditTextBox(RelativeLayout editTextBox) {
        this.editTextBox = editTextBox;
    }

    public void setInterceptClick(boolean interceptClick){
        this.interceptClick = interceptClick;
    }

    /**
     * The value is stored before the branch, so even an unknown model (neither MODEL_PRIVATE nor
     * MODEL_GROUP) is kept and changes the analytics event name, but it leaves the layout
     * untouched.
     */
    public void setModel(int model) {
        this.model = model;
        int i = this.model;
        if (i != MODEL_PRIVATE) {
            if (i != MODEL_GROUP) {
                return;
            }
            // Group layout: the danmaku checkbox and the red-packet/airdrop frames take the slots
            // that call, truth and the quick-message button use in the private layout.
            this.guideLine.getLayoutParams().width = (int) this.context.getResources().getDimension(R.dimen.chat_bottom_guide_line_1);
            this.cbDanmaku.setVisibility(VISIBLE);
            findViewById(R.id.quick_message_btn).setVisibility(GONE);
            this.flReadGift.setVisibility(VISIBLE);
            this.flCall.setVisibility(GONE);
            this.flTruth.setVisibility(GONE);
            // The per-user flag defaults to "1", so the airdrop frame is hidden only when "0" has
            // been stored for the current user id.
            if ("0".equals(PreferenceStore.getInstance().getStringValue(
                    "chat_KEY_CHAT_BOTTOM_AIRDROP_ICON" + UserSession.getInstance().getUserId(), "1"))) {
                this.flAirDrop.setVisibility(GONE);
                // Called in both branches, so a badge left over from an earlier state is removed
                // when the frame is hidden and is placed or moved when the frame is shown.
                updateAirDropPoint();
            } else {
                this.flAirDrop.setVisibility(VISIBLE);
                updateAirDropPoint();
            }
            // This per-user flag overrides the VISIBLE set a few lines above, so a stored "0"
            // keeps the red-packet frame hidden.
            if ("0".equals(PreferenceStore.getInstance().getStringValue(
                    "chat_KEY_CHAT_ROOM_REDBAG_ICON" + UserSession.getInstance().getUserId(), "1"))) {
                this.flReadGift.setVisibility(GONE);
            } else {
                this.flReadGift.setVisibility(VISIBLE);
            }

            return;
        }
        // Private layout: call is always shown, airdrop and red packet are always hidden, and
        // truth follows its own per-user flag.
        this.guideLine.getLayoutParams().width = (int) this.context.getResources().getDimension(R.dimen.chat_bottom_guide_line_8);
        this.cbDanmaku.setVisibility(GONE);
        findViewById(R.id.quick_message_btn).setVisibility(VISIBLE);
        this.flReadGift.setVisibility(GONE);
        this.flAirDrop.setVisibility(GONE);
        this.flCall.setVisibility(VISIBLE);
        if ("0".equals(PreferenceStore.getInstance().getStringValue(
                "chat_KEY_CHAT_TRUTH_ICON_SHOW" + UserSession.getInstance().getUserId(), "1"))) {
            this.flTruth.setVisibility(GONE);
        } else {
            this.flTruth.setVisibility(VISIBLE);
        }
    }

    /**
     * Until a listener is set, icon taps still send analytics but no longer toggle any flag.
     */
    public void setOnClickFuctionListener(FunctionClickListener functionClickListener) {
        this.clickListener = functionClickListener;
    }

    /**
     * Returns an icon to its unchecked drawable and flag without calling the listener; only
     * TYPE_EMOJI and TYPE_MORE are handled, other values do nothing.
     */
    private void resetIconState(int whichIcon) {
        if (whichIcon == TYPE_EMOJI) {
            this.emojiIcon.setImageResource(R.drawable.chat_expression_icon_h);
            this.iconStates.put(TYPE_EMOJI, false);
        } else if (whichIcon == TYPE_MORE) {
            this.moreIcon.setImageResource(R.drawable.chat_add_icon_h);
            this.iconStates.put(TYPE_MORE, false);
        }
    }

    /**
     * Needs this.context to be set first, which is why every constructor assigns it before calling
     * here.
     */
    private void initViews() {
        // With this as the root, the layout is attached to this view and inflate returns this, so
        // rootView and this refer to the same view.
        this.rootView = View.inflate(this.context, R.layout.chat_input_layout, this);
        this.guideLine = this.rootView.findViewById(R.id.lineGuide);
        this.cbDanmaku = this.rootView.findViewById(R.id.cb_danmaku);
        this.editTextBox = this.rootView.findViewById(R.id.editTextBox);
        this.giftIcon = this.rootView.findViewById(R.id.imageGift);
        this.callIcon = this.rootView.findViewById(R.id.imageCall);
        this.galleryIcon = this.rootView.findViewById(R.id.imageGallery);
        this.emojiIcon = this.rootView.findViewById(R.id.imageEmoji);
        this.moreIcon = this.rootView.findViewById(R.id.imageMore);
        this.readGiftIcon = this.rootView.findViewById(R.id.imageReadGift);
        this.airDropIcon = this.rootView.findViewById(R.id.imageAirDrop);
        this.truthIcon = this.rootView.findViewById(R.id.imageTruth);
        this.flTruth = this.rootView.findViewById(R.id.flTruth);
        this.flGallery = this.rootView.findViewById(R.id.flGallery);
        this.flAirDrop = this.rootView.findViewById(R.id.flAirDrop);
        this.flGift = this.rootView.findViewById(R.id.flGift);
        this.flCall = this.rootView.findViewById(R.id.flCall);
        this.flReadGift = this.rootView.findViewById(R.id.flReadGift);
        this.rlBottomIconList = this.rootView.findViewById(R.id.rl_bottom_icon_list);
        this.redPointSize = (int) this.context.getResources().getDimension(R.dimen.chat_bottom_point_size);
        this.iconHeight = (int) this.context.getResources().getDimension(R.dimen.chat_bottom_icon_height);
        this.iconWidth = (int) this.context.getResources().getDimension(R.dimen.chat_bottom_icon_width);
        // Every icon listener follows the same pattern: invert the stored flag (unset counts as
        // false, so the first tap checks) and pass it to applyIconState with justNotify false so
        // the listener is told.
        this.giftIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_GIFT, false)) {
                        isChecked = true;
                    }
                    applyIconState(v, isChecked, TYPE_GIFT, false);
                }
                // Sent outside the listener check, so a tap is tracked even when no
                // FunctionClickListener has been set.
                handleEvent("送礼");
            }
        });
        // Unlike the other icons, an emoji tap sends no analytics event.
        this.emojiIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_EMOJI, false)) {
                        isChecked = true;
                    }
                    applyIconState(v, isChecked, TYPE_EMOJI, false);
                }
            }
        });
        this.readGiftIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_READ_GIFT, false)) {
                        isChecked = true;
                    }
                    applyIconState(v, isChecked, TYPE_READ_GIFT, false);
                }
                handleEvent("红包");
            }
        });
        this.airDropIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_AIRDROP, false)) {
                        isChecked = true;
                    }
                    applyIconState(v, isChecked, TYPE_AIRDROP, false);
                }
                handleEvent("空投");
            }
        });
        this.truthIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_TRUTH, false)) {
                        isChecked = true;
                    }
                    applyIconState(v, isChecked,TYPE_TRUTH, false);
                }
                handleEvent("真心话");
            }
        });
        this.callIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_CALL, false)) {
                        isChecked = true;
                    }
                    applyIconState(v, isChecked, TYPE_CALL, false);
                }
                handleEvent("音视频通话");
            }
        });
        this.galleryIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_GALLERY, false)) {
                        isChecked = true;
                    }
                    applyIconState(v, isChecked, TYPE_GALLERY, false);
                }
                handleEvent("图片");
            }
        });
        this.moreIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( interceptClick ) {
                    return;
                }
                boolean isChecked = false;
                if (clickListener != null) {
                    if (!iconStates.get(TYPE_MORE, false)) {
                        isChecked = true;
                    }
                    // The extra event fires only when the tap opens the panel (false to true), not
                    // when it closes it.
                    if (isChecked) {
                        AnalyticsHelper.onEvent(AnalyticsHelper.slJh);
                    }
                    applyIconState(v, isChecked, TYPE_MORE, false);
                }
                handleEvent("加号");
            }
        });
    }

    /**
     * All four constructors assign context and then call initViews, so every inflation path gets
     * the same views and listeners.
     */
    public ChatBottomInputView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public boolean isShownNow() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Reapplies the current model, so visibility follows any preference flag changed since
     * setModel last ran.
     */
    public void refreshModel() {
        setModel(this.model);
    }

    public void updateAirDropPoint() {
        // Posting to the icon's message queue makes the lookup run after the current UI work, so
        // the position and frame visibility it reads reflect layout changes made just before this
        // call.
        this.airDropIcon.post(new Runnable() {
            @Override
            public void run() {
                updateRedPoint(TYPE_AIRDROP, isAirDropPointEnabled());
            }
        });

    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Shows, moves or removes the red-dot badge for one icon type; TYPE_GIFT and TYPE_TRUTH match
     * no case, so location stays {0, 0} and the method returns without any change.
     */
    public void updateRedPoint(final int whichIcon, boolean isShow) {
        int[] location = new int[2];
        int width = 0;

        switch (whichIcon) {
            case TYPE_CALL: {
                // Hiding removes the badge from the container and clears its field, so a later
                // show builds a fresh one.
                if (isShow) {
                    callIcon.getLocationInWindow(location);
                    width = this.callIcon.getWidth();
                    // moveRedPoint returns false only when no badge exists yet; that case falls
                    // through to create one.
                    if (moveRedPoint(this.redPointCall, location, width)) return;
                } else {
                    rlBottomIconList.removeView(redPointCall);
                    redPointCall = null;
                    return;
                }
                break;
            }

            case TYPE_GALLERY: {
                if (isShow) {
                    galleryIcon.getLocationInWindow(location);
                    width = this.galleryIcon.getWidth();
                    if (moveRedPoint(this.redPointGallery, location, width)) return;
                } else {
                    rlBottomIconList.removeView(redPointGallery);
                    redPointGallery = null;
                    return;
                }
                break;
            }

            case TYPE_EMOJI: {
                if (isShow) {
                    emojiIcon.getLocationInWindow(location);
                    width = this.emojiIcon.getWidth();
                    if (moveRedPoint(this.redPointEmoji, location, width)) return;
                } else {
                    rlBottomIconList.removeView(redPointEmoji);
                    redPointEmoji = null;
                    return;
                }
                break;
            }

            case TYPE_MORE: {
                if (isShow) {
                    moreIcon.getLocationInWindow(location);
                    width = this.moreIcon.getWidth();
                    if (moveRedPoint(this.redPointMore, location, width)) return;
                } else {
                    rlBottomIconList.removeView(redPointMore);
                    redPointMore = null;
                    return;
                }
                break;
            }

            case TYPE_READ_GIFT: {
                // Besides isShow, the badge needs its frame to be VISIBLE; a hidden frame takes
                // the remove branch, so no dot floats over a missing icon.
                if (isShow && flReadGift.getVisibility() == VISIBLE) {
                    readGiftIcon.getLocationInWindow(location);
                    width = this.readGiftIcon.getWidth();
                    if (moveRedPoint(this.redPointReadGift, location, width)) return;
                } else {
                    rlBottomIconList.removeView(redPointReadGift);
                    redPointReadGift = null;
                    return;
                }
                break;
            }

            case TYPE_AIRDROP:{
                // Same rule as the red-packet badge: a hidden airdrop frame removes its badge
                // instead of placing one.
                if (isShow && flAirDrop.getVisibility() == VISIBLE) {
                    airDropIcon.getLocationInWindow(location);
                    width = this.airDropIcon.getWidth();
                    if (moveRedPoint(this.redPointAirDrop, location, width)) return;
                } else {
                    rlBottomIconList.removeView(redPointAirDrop);
                    redPointAirDrop = null;
                    return;
                }
                break;
            }
        }

        // An x of 0 is taken to mean the icon has no usable position yet (for example before
        // layout), so no badge is created at the window's left edge.
        if (location[0] == 0) return;

        final ImageView iv = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(redPointSize, redPointSize);
        // The dot's left margin is the icon's window x plus its width; for an icon at x = 300 that
        // is 60 px wide, the margin is 360, so the dot starts at the icon's right edge, 5 dp from
        // the top.
        params.setMargins(location[0] + width, DensityUtils.dpToPx(context, 5), 0, 0);
        iv.setLayoutParams(params);
        iv.setImageResource(R.drawable.ms_red_point);
        // A badge sits over its icon and catches taps meant for it, so this listener does the same
        // toggle for the matching icon; it compares v with the badge fields, which are set just
        // below.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // A badge that has since been removed has its field set to null, so a tap on a
                    // stale view matches no branch and does nothing.
                    if (v == redPointEmoji) {
                        boolean isChecked = !iconStates.get(TYPE_EMOJI, false);
                        applyIconState(emojiIcon, isChecked, TYPE_EMOJI,false);
                    } else if (v == redPointCall) {
                        boolean isChecked = !iconStates.get(TYPE_CALL, false);
                        applyIconState(callIcon, isChecked, TYPE_CALL,false);
                    } else if (v == redPointGallery) {
                        boolean isChecked = !iconStates.get(TYPE_GALLERY, false);
                        applyIconState(galleryIcon, isChecked, TYPE_GALLERY,false);
                    } else if (v == redPointMore) {
                        boolean isChecked = !iconStates.get(TYPE_MORE, false);
                        applyIconState(moreIcon, isChecked, TYPE_MORE,false);
                    } else if (v == redPointReadGift) {
                        boolean isChecked = !iconStates.get(TYPE_READ_GIFT, false);
                        applyIconState(readGiftIcon, isChecked, TYPE_READ_GIFT,false);
                    } else if (v == redPointAirDrop) {
                        boolean isChecked = !iconStates.get(TYPE_AIRDROP, false);
                        applyIconState(airDropIcon, isChecked, TYPE_AIRDROP,false);
                    }
                }
            }
        });
        rlBottomIconList.addView(iv);
        // Records the new badge so later calls can move it, remove it or match it in the click
        // listener above.
        switch (whichIcon) {
            case TYPE_CALL: {
                redPointCall = iv;
                break;
            }

            case TYPE_GALLERY: {
                redPointGallery = iv;
                break;
            }

            case TYPE_EMOJI: {
                redPointEmoji = iv;
                break;
            }

            case TYPE_MORE: {
                redPointMore = iv;
                break;
            }

            case TYPE_READ_GIFT: {
                redPointReadGift = iv;
                break;
            }

            case TYPE_AIRDROP: {
                redPointAirDrop = iv;
                break;
            }
        }
    }

    /**
     * Both the local and the remote flag default to "1" when absent; the badge is enabled only
     * when both equal "1". Unlike the icon flags, these keys do not include the user id.
     */
    public boolean isAirDropPointEnabled() {
        boolean isAirDropEnable = "1".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "1"));
        boolean isRemotePointEnable = "1".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE", "1"));
        if (!isAirDropEnable || !isRemotePointEnable) {
            return false;
        }
        return true;
    }

    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public ChatBottomInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Returns true when the caller has nothing left to do: no location, an existing badge moved,
     * or an existing badge left in place because x is 0. Returns false only when imageView is
     * null, so the caller creates one.
     */
    private boolean moveRedPoint(ImageView imageView, int[] location, int width) {
        if (location == null) return true;
        if (imageView != null) {
            if (location[0] == 0) return true;
            // The badges are created with RelativeLayout.LayoutParams, which extend
            // MarginLayoutParams, so this cast holds for any badge made by updateRedPoint.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(location[0] + width, DensityUtils.dpToPx(context, 5), 0, 0);
            imageView.setLayoutParams(layoutParams);
            return true;
        }
        return false;
    }

    /**
     * Only TYPE_GIFT does anything here: for any other iconIndex, location stays {0, 0} and the
     * check after the if block returns at once.
     */
    public void updateGiftIcon(String imageUrl, int iconIndex, boolean isShow) {
        int[] location = new int[2];
        if (iconIndex == TYPE_GIFT) {
            // With isShow false the overlay is removed and its field cleared, whether or not one
            // existed.
            if (!isShow) {
                rlBottomIconList.removeView(this.redPointGift);
                this.redPointGift = null;
                return;
            }
            giftIcon.getLocationInWindow(location);
            if (this.redPointGift != null) {
                if (location[0] == 0) return;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.redPointGift.getLayoutParams();
                // The gift overlay starts 5 px right of the icon's left edge with no top margin;
                // an icon at x = 120 gives a margin of 125.
                layoutParams.setMargins(location[0] + 5, 0, 0, 0);
                this.redPointGift.setLayoutParams(layoutParams);
                return;
            }
        }

        // Also reached on the first show of the gift overlay; an x of 0 means no position yet, so
        // nothing is created.
        if (location[0] == 0) return;

        final ImageView iv = new ImageView(context);
        // Sized like an icon rather than a badge, with CENTER_CROP, so the loaded image covers the
        // gift icon instead of marking its corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        params.setMargins(location[0] + 5, 0, 0, 0);
        iv.setLayoutParams(params);
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field check makes taps on an overlay that has since been replaced or removed
                // do nothing.
                if (clickListener != null && v == redPointGift) {
                    boolean isChecked = !iconStates.get(TYPE_GIFT, false);
                    applyIconState(giftIcon, isChecked, TYPE_GIFT,false);
                }
            }
        });
        // The image from imageUrl is loaded into the overlay with 0 passed as the placeholder
        // argument.
        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) imageUrl, iv, 0);
        rlBottomIconList.addView(iv);
        if (iconIndex == TYPE_GIFT) {
            this.redPointGift = iv;
        }
    }

    /**
     * A null view makes applyIconState report the icon's own view, and justNotify false means the
     * listener is called.
     */
    public void setIconChecked(boolean checked, int position) {
        applyIconState(null, checked, position, false);
    }

    /**
     * With silent true the flag and the emoji/plus drawables change but the listener is not
     * called, which lets a caller sync the toolbar to a panel it opened itself without a callback
     * loop.
     */
    public void setIconCheckedSilently(boolean checked, int position, boolean silent) {
        applyIconState(null, checked, position, silent);
    }

    public void setGiftImage(String url,String name) {
        // The badge loader runs if either url or name has text; the default gift selector is set
        // directly only when both are blank. The same drawable is passed to the loader as its
        // fallback, with a 25 dp size.
        if (!(StringUtils2.isBlank(url) && StringUtils2.isBlank(name))) {
            CommonUtils.loadBadgeImage(this.giftIcon, name, url, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 25.0F), R.drawable.chat_selector_gift);
        } else {
            this.giftIcon.setImageResource(R.drawable.chat_selector_gift);
        }
    }

    /**
     * Single point where icon state changes: store the flag, update the drawable for emoji and
     * plus, then notify unless justNotify is set; a null view is replaced by the icon for that
     * type, and an unknown iconIndex does nothing.
     */
    private void applyIconState(View view, boolean isChecked, int iconIndex, boolean justNotify) {
        switch (iconIndex) {
            case TYPE_GIFT: {
                this.iconStates.put(TYPE_GIFT, isChecked);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = giftIcon;
                    clickListener.onClick(view, TYPE_GIFT, isChecked);
                }
                break;
            }

            case TYPE_CALL: {
                this.iconStates.put(TYPE_CALL, isChecked);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = callIcon;
                    clickListener.onClick(view, TYPE_CALL, isChecked);
                }
                break;
            }

            case TYPE_GALLERY: {
                this.iconStates.put(TYPE_GALLERY, isChecked);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = galleryIcon;
                    clickListener.onClick(view, TYPE_GALLERY, isChecked);
                }
                break;
            }

            case TYPE_EMOJI: {
                this.iconStates.put(TYPE_EMOJI, isChecked);
                // Checked shows the _n drawable and unchecked the _h one; the same rule applies to
                // the plus icon below.
                this.emojiIcon.setImageResource(isChecked ? R.drawable.chat_expression_icon_n : R.drawable.chat_expression_icon_h);
                // Emoji and plus panels are mutually exclusive: setting emoji, checked or not,
                // clears the plus flag and drawable silently, so the listener only hears about
                // emoji.
                resetIconState(TYPE_MORE);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = emojiIcon;
                    clickListener.onClick(view, TYPE_EMOJI, isChecked);
                }
                break;
            }

            case TYPE_MORE: {
                this.iconStates.put(TYPE_MORE, isChecked);
                this.moreIcon.setImageResource(isChecked ? R.drawable.chat_add_icon_n : R.drawable.chat_add_icon_h);
                // Mirror of the emoji case: any change to the plus icon silently clears the emoji
                // flag and drawable.
                resetIconState(TYPE_EMOJI);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = moreIcon;
                    clickListener.onClick(view, TYPE_MORE, isChecked);
                }
                break;
            }

            case TYPE_READ_GIFT: {
                this.iconStates.put(TYPE_READ_GIFT, isChecked);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = readGiftIcon;
                    clickListener.onClick(view, TYPE_READ_GIFT, isChecked);
                }
                break;
            }

            case TYPE_AIRDROP: {
                this.iconStates.put(TYPE_AIRDROP, isChecked);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = airDropIcon;
                    clickListener.onClick(view, TYPE_AIRDROP, isChecked);
                }
                break;
            }

            case TYPE_TRUTH: {
                this.iconStates.put(TYPE_TRUTH, isChecked);
                if (clickListener != null && !justNotify) {
                    if (view == null) view = truthIcon;
                    clickListener.onClick(view, TYPE_TRUTH, isChecked);
                }
                break;
            }
        }
    }

    /**
     * 刷新真心话icon
     */
    public void refreshTruthIcon(int whichIcon){
        // Acts only for TYPE_TRUTH in the private model, since setModel always hides the truth
        // frame in group mode; the stored flag is reread on each call.
        if (whichIcon == TYPE_TRUTH && this.model == MODEL_PRIVATE && flTruth != null) {
            if ("0".equals(PreferenceStore.getInstance().getStringValue(
                    "chat_KEY_CHAT_TRUTH_ICON_SHOW" + UserSession.getInstance().getUserId(), "1"))) {
                this.flTruth.setVisibility(GONE);
            } else {
                this.flTruth.setVisibility(VISIBLE);
            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Receives the icon or badge view, its TYPE_* index and the new checked flag after iconStates
     * has been updated.
     */
    public interface FunctionClickListener {
        void onClick(View v, int iconIndex, boolean isChecked);
    }

    /** 设置图标选中状态，silent 时不通知监听者，同 setIconCheckedSilently */
    public void setFunctionVisible(boolean checked, int position, boolean silent) {
        setIconCheckedSilently(checked, position, silent);
    }
}
