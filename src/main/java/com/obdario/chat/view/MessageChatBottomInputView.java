/*
 * Provides a row of four function buttons (call, gallery, emoji, location) whose on/off state is
 * kept per button in checkedStates. A tap flips that button's state through applyFunctionState,
 * which records it, swaps the emoji icon and tells the OnFunctionClickListener. setFunctionState
 * and setFunctionStateQuietly drive the same path from code, and the latter can skip the callback.
 * The call button's icon comes from a string saved in PreferenceStore, which setCallIcon both
 * shows and persists.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.common.manager.AnalyticsTracker;

public class MessageChatBottomInputView extends LinearLayout {
    // 打电话
    public static final int TYPE_CALL = 0x01;
    // 相册
    public static final int TYPE_GALLERY = 0x02;
    // 表情
    public static final int TYPE_EMOJI = 0x03;
    // 当前位置
    public static final int TYPE_LOCATION = 0x04;

    /**
     * Keyed by the TYPE_ constants. A type never set reads as false, so the first tap on any
     * button turns it on.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * 点击事件监听器
     */
    public interface OnFunctionClickListener {
        void onClick(View view, int what, boolean checked);
    }

    private ImageView callView;
    private ImageView galleryView;
    private ImageView emojiView;
    private ImageView locationView;

    private OnFunctionClickListener functionListener;

    public MessageChatBottomInputView(Context context) {
        super(context);
        initView(context);
    }

    public MessageChatBottomInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** isShowing under the name the chat screen uses. */
    public boolean isInputShown() {
        return isShowing();
    }

    /**
     * INVISIBLE counts as not showing; only VISIBLE does.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public MessageChatBottomInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_message_chat_input, this);
        callView = view.findViewById(R.id.iv_call);
        galleryView = view.findViewById(R.id.iv_gallery);
        emojiView = view.findViewById(R.id.iv_emoji);
        locationView = view.findViewById(R.id.iv_location);

        // Without a listener a tap changes no state, but call, location and gallery taps still
        // send their analytics event. Emoji taps send none.
        callView.setOnClickListener(v -> {
            if (functionListener != null) {
                // Example: call is off, so get returns false and checked becomes true; a second
                // tap sends false.
                boolean checked = !checkedStates.get(TYPE_CALL, false);
                applyFunctionState(v, checked, TYPE_CALL, false);
            }

            handleEvent("音视频通话");
        });

        emojiView.setOnClickListener(v -> {
            if (functionListener != null) {
                boolean checked = !checkedStates.get(TYPE_EMOJI, false);
                applyFunctionState(v, checked, TYPE_EMOJI, false);
            }
        });

        locationView.setOnClickListener(v -> {
            if (functionListener != null) {
                boolean checked = !checkedStates.get(TYPE_LOCATION, false);
                applyFunctionState(v, checked, TYPE_LOCATION, false);
            }

            handleEvent("位置");
        });

        galleryView.setOnClickListener(v -> {
            if (functionListener != null) {
                boolean checked = !checkedStates.get(TYPE_GALLERY, false);
                applyFunctionState(v, checked, TYPE_GALLERY, false);
            }

            handleEvent("图片");
        });

        // 视频通话按钮图标
        String icon = PreferenceStore.getInstance().getStringValue("common_KEY_CHAT_CALL_BUTTON_ICON","");
        if (StringUtils2.isNotEmpty(icon)){
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) icon,callView,0);
        }
    }

    private void handleEvent(String event) {
        // Logs under the key sl_tools, using the label passed in by the tap handler.
        AnalyticsTracker.getInstance().trackEvent("sl_tools", event);
    }

    public ImageView getIvCall(){
        return callView;
    }

    /**
     * 设置功能按钮点击事件
     */
    public void setOnClickFunctionListener(OnFunctionClickListener listener) {
        this.functionListener = listener;
    }

    /**
     * Notifies the listener with the type's own button as the view, as a tap would.
     */
    public void setFunctionState(boolean checked, int type) {
        applyFunctionState(null, checked, type, false);
    }

    public void setFunctionStateQuietly(boolean checked, int type, boolean quietly) {
        applyFunctionState(null, checked, type, quietly);
    }

    /**
     * The view argument only fills the callback's first parameter, and when it is null the button
     * for that type is used. Quietly still stores the state and still swaps the emoji icon, but
     * skips the listener.
     */
    public void applyFunctionState(View v, boolean checked, int type, boolean quietly) {
        switch (type) {
            case TYPE_CALL:
                checkedStates.put(TYPE_CALL, checked);

                if (functionListener != null && !quietly) {
                    if (v == null) {
                        v = callView;
                    }
                    functionListener.onClick(v, TYPE_CALL, checked);
                }
                break;
            case TYPE_GALLERY:
                checkedStates.put(TYPE_GALLERY, checked);

                if (functionListener != null && !quietly) {
                    if (v == null) {
                        v = galleryView;
                    }
                    functionListener.onClick(v, TYPE_GALLERY, checked);
                }
                break;
            case TYPE_EMOJI:
                // Only the emoji button changes its image with the state in this class: _h when
                // on, _n when off.
                emojiView.setImageResource(checked ? R.drawable.chat_expression_icon_h : R.drawable.chat_expression_icon_n);
                checkedStates.put(TYPE_EMOJI, checked);

                if (functionListener != null && !quietly) {
                    if (v == null) {
                        v = emojiView;
                    }
                    functionListener.onClick(v, TYPE_EMOJI, checked);
                }
                break;
            case TYPE_LOCATION:
                checkedStates.put(TYPE_LOCATION, checked);

                if (functionListener != null && !quietly) {
                    if (v == null) {
                        v = locationView;
                    }
                    functionListener.onClick(v, TYPE_LOCATION, checked);
                }
                break;
            // Any other type changes nothing and notifies no one.
            default:

                break;
        }
    }


    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setCallIcon(String icon) {
        // A null or empty icon restores chat_call_icon and saves "", which initView skips when the
        // view is next built.
        if (StringUtils2.isBlank(icon)) {
            callView.setImageResource(R.drawable.chat_call_icon);
        } else {
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) icon,callView,0);
        }
        // Persists even when unchanged, so every later MessageChatBottomInputView starts with this
        // icon.
        PreferenceStore.getInstance().putStringAsync("common_KEY_CHAT_CALL_BUTTON_ICON", StringUtils2.nullToEmpty(icon));

    }
}
