/*
 * Builds a centered menu dialog from an inflated layout holding a title bar, a list of
 * DialogMenuItem rows and an optional bar of one or two bottom buttons. Callers supply rows
 * through setItems, which feeds a DialogMenuAdapter bound to the list, and buttons through
 * setButtons. refreshButtons pushes the button state into the views, right away if the dialog is
 * showing, otherwise inside show(). Row and button clicks both go to the single MenuListener with
 * the item's id and the item as tag. A disabled item keeps the dialog open; otherwise it is
 * cancelled when dismissOnItemClick is true.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义菜单样式对话框
 */
public class CustomizeDialogMenu extends CustomizeDialogBase {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_LIST = 3;

    public String headerText = null;
    public String footerText = null;
    /**
     * 列表适配器
     */
    private DialogMenuAdapter adapter = null;
    /**
     * 源列表
     */
    private List<DialogMenuItem> items = null;
    /**
     * 按钮列表
     */
    private List<DialogMenuItem> buttons = null;

    private LinearLayout buttonBar, leftButton, rightButton;
    private TextView leftButtonText, rightButtonText;

    private LinearLayout contentView;
    private TextView messageText;
    private RelativeLayout titleBar;
    private TextView centerText;
    private ListView listView;
    private TextView titleText;
    private TextView titleView;
    /**
     * Read at click time in both click handlers, so changing it while the dialog is open affects
     * the next click.
     */
    public boolean dismissOnItemClick = true;
    /**
     * Set by setButtons only when at least one non-null button is given; while false,
     * refreshButtons leaves the button bar untouched.
     */
    private boolean buttonsShown = false;
    /**
     * 菜单监听器
     */
    private MenuListener menuListener = null;

    /**
     * 菜单项监听
     */
    public interface MenuListener {
        /**
         * 菜单点击事件
         *
         * @param command 要处理的菜单命令
         * @param dialog  当前在显示的对话框实例
         * @param tag     被点击的菜单项
         */
        public void onMenuItemClick(int command, CustomizeDialogMenu dialog, Object tag, Object extraData);
    }

    public CustomizeDialogMenu(Context context) {
        super(context, R.style.mydialog);
        baseContext = context;
        if (baseContext != null) {
            // With a null context nothing is inflated and every view field stays null; setTitle
            // checks contentView for this case.
            contentView = (LinearLayout) LayoutInflater.from(baseContext).inflate(R.layout.control_dialogmenu, null);
            titleView = (TextView) this.contentView.findViewById(R.id.control_dialogmenu_title);
            titleBar = (RelativeLayout) this.contentView.findViewById(R.id.control_dialog_menu_title);
            centerText = (TextView) this.contentView.findViewById(R.id.control_dialogmenu_list_center_text);
            listView = (ListView) this.contentView.findViewById(R.id.control_dialogmenu_list);
            // Resolves the same view id as titleView, so both fields point at one TextView.
            titleText = (TextView) this.contentView.findViewById(R.id.control_dialogmenu_title);
            titleText.setText(R.string.dial_menu_list_title);
        }

        // Window attributes are applied here in the constructor, before onCreate attaches the
        // content view.
        this.window = getWindow();
        applyWindowLayout();
    }

    /**
     * 刷新底部按钮
     */
    private void refreshButtons() {
        // Does nothing unless setButtons has marked buttons as shown and the layout exists.
        if (initButtonViews()) {
            if (this.buttons != null && this.buttons.size() > 0) {
                this.buttonBar.setVisibility(View.VISIBLE);

                // One button uses the left slot and hides the right one; two buttons fill both
                // slots in list order.
                if (this.buttons.size() == 1) {
                    this.leftButtonText.setText(this.buttons.get(0).text);
                    this.leftButton.setOnClickListener(buttonClickListener);

                    this.rightButton.setVisibility(View.GONE);
                } else if (this.buttons.size() == 2) {
                    this.leftButtonText.setText(this.buttons.get(0).text);
                    // The right button text is drawn bold only when its trimmed text equals this
                    // exact label.
                    if (!TextUtils.isEmpty(this.buttons.get(1).text) && "去充值".equals(this.buttons.get(1).text.trim())) {
                        rightButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    this.rightButtonText.setText(this.buttons.get(1).text);

                    this.rightButton.setVisibility(View.VISIBLE);

                    this.leftButton.setOnClickListener(buttonClickListener);
                    this.rightButton.setOnClickListener(buttonClickListener);
                }
            } else {
                this.buttonBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化底部按钮控件,[状态及响应自己管]
     *
     * @return 是否需要显示按钮
     */
    private boolean initButtonViews() {
        // The findViewById lookups run once; later calls reuse the cached views because buttonBar
        // is no longer null.
        if (buttonsShown && this.contentView != null) {
            if (buttonBar == null) {
                buttonBar = (LinearLayout) this.contentView.findViewById(R.id.control_dialogsList_button);

                this.leftButton = (LinearLayout) this.buttonBar.findViewById(R.id.control_dialogsList_button_left);
                this.rightButton = (LinearLayout) this.buttonBar.findViewById(R.id.control_dialogsList_button_right);

                this.leftButtonText = (TextView) this.buttonBar.findViewById(R.id.control_dialogsList_button_left_text);
                this.rightButtonText = (TextView) this.buttonBar.findViewById(R.id.control_dialogsList_button_right_text);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared by both button views; the clicked view's id maps to buttons index 0 (left) or 1
     * (right).
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.control_dialogsList_button_left:
                case R.id.control_dialogsList_button_right: {
                    try {
                        int index = 0;
                        if (v.getId() == R.id.control_dialogsList_button_left) {
                            index = 0;
                        } else if (v.getId() == R.id.control_dialogsList_button_right) {
                            index = 1;
                        }
                        // The listener is told about the click before the enabled check, so it
                        // hears clicks on disabled buttons too.
                        final DialogMenuItem clickItem = buttons.get(index);
                        if (menuListener != null)
                            menuListener.onMenuItemClick(clickItem.id, CustomizeDialogMenu.this, clickItem, null);
                        if (clickItem != null && !clickItem.enabled) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // Also reached when an exception inside the try is swallowed, so a failed
                    // lookup still closes the dialog.
                    if (dismissOnItemClick) {
                        cancel();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 设置一个关闭按钮
     */
    public void setCloseButton(int idBtn) {
        // Replaces any existing buttons with this single left button, which has the given id.
        DialogMenuItem btn = new DialogMenuItem(idBtn, "关闭");
        setButtons(btn, null);
    }

    /**
     * 绑定菜单项单击处理
     */
    void bindItemClick() {
        // Without a listener no row click handler is attached, so rows do nothing when tapped.
        if (this.menuListener == null) {
            return;
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // The click position indexes items directly, so it assumes one list row per
                    // entry in items.
                    final DialogMenuItem clickItem = items.get(arg2);
                    if (!clickItem.clickable) {//不可点击直接返回
                        return;
                    }
                    // Clears the new-tip marker once: saveNewTip records it as seen and the item's
                    // type is reset to NONE so later clicks skip this step.
                    if (clickItem.newTipType != CustomzieHelp.AppNewTipType.NONE && CustomzieHelp.isNewTip(clickItem.newTipType)) {//如果是newTip
                        //清除状态
                        CustomzieHelp.saveNewTip(clickItem.newTipType, false);
                        clickItem.newTipType = CustomzieHelp.AppNewTipType.NONE;
                    }

                    if (menuListener != null)
                        menuListener.onMenuItemClick(clickItem.id, CustomizeDialogMenu.this, clickItem, null);
                    // A disabled item stops here and the dialog stays open, even though the
                    // listener was already called.
                    if (clickItem != null && !clickItem.enabled) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dismissOnItemClick) {
                    //点击后自动关闭
                    cancel();
                }
            }
        });
    }

    public DialogMenuAdapter getAdapter() {
        return adapter;
    }

    //菜单当前宽度
    int getContentWidth() {
        // For example, if getWidthPixels returns 1080 and dpToPx(60) returns 180, the content is
        // 900 px wide.
        return this.getWidthPixels() - dpToPx(60);
    }

    public String getTitleText() {
        return this.titleText.getText().toString();
    }

    public void applyWindowLayout() {
        WindowManager.LayoutParams wl = this.window.getAttributes();
        wl.alpha = 1f;
        wl.gravity = Gravity.CENTER;
        // Window width is fixed at 250 dp, independent of the content width computed in
        // getContentWidth.
        wl.width = dpToPx(250);

        setWindowAttributes(wl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is attached here rather than in the constructor, with width from
        // getContentWidth and height wrapping the content.
        super.setContentView(this.contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (this.contentView != null) {
            // A null title clears the text instead of leaving the old title visible.
            if (title != null) {
                this.titleText.setText(title.toString());
            } else {
                this.titleText.setText("");
            }
        }
    }

    @Override
    public void show() {
        // Refreshing before super.show makes buttons set while hidden appear on first display.
        refreshButtons();
        super.show();
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
        // The click handler is bound only when views were inflated, i.e. when the constructor
        // received a non-null context.
        if (this.baseContext != null) {
            bindItemClick();
        }
    }

    /**
     * 菜单列表区域中间显示的text
     */
    public void setCenterText(String centerText) {
        // Empty input leaves the center text unchanged; this method only ever makes the view
        // visible, never hides it.
        if (StringUtils2.isNotEmptyValue(centerText)) {
            this.centerText.setText(centerText);
            this.centerText.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBarHidden(boolean hidden) {
        if (hidden) {
            this.titleBar.setVisibility(View.GONE);
        } else {
            this.titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取菜单项
     */
    public DialogMenuItem getItem(int idx) {
        if (this.items != null) {
            // Out-of-range indexes and a missing list both give null rather than throwing.
            if (idx >= 0 && idx < items.size()) {
                return items.get(idx);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (this.contentView != null) {
            this.titleText.setText(ApplicationUtils.getStringFromApp(titleId));
        }
    }

    public void setMessage(String message) {
        this.messageText.setText(message);
    }

    /**
     * 取一个菜单
     */
    public DialogMenuItem getItemById(int id) {
        if (this.items != null) {
            // Returns the first item with a matching id, so with duplicate ids later items are
            // never found.
            for (DialogMenuItem di : this.items) {
                if (di.id == id) {
                    return di;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public void setMessageVisible(boolean visible) {
        this.messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getDialogContext() {
        return baseContext;
    }

    /**
     * 设置菜单
     *
     * @param items 项列表
     */
    public void setItems(ArrayList<DialogMenuItem> items) {
        // Shortcut that adds no trailing cancel item.
        setItems(items, false);
    }

    /**
     * 设置菜单
     *
     * @param items 项列表
     */
    public void setItems(List<DialogMenuItem> items, boolean bShowEnd) {
        // The previous list is emptied before the reference is replaced.
        if (this.items != null) {
            this.items.clear();
        }
        this.items = null;
        if (items != null) {
            this.items = items;

            // The cancel item is appended to the caller's own list, so that list grows by one
            // entry.
            if (bShowEnd == true) {
                this.items.add(DialogMenuItem.createDefaultCancel());
                setCanceledOnTouchOutside(true);
            }
        }

        // The adapter is created once, on the first call, and later calls hand it the new list; a
        // null items list is passed through as is.
        if (this.adapter == null) {
            this.adapter = new DialogMenuAdapter(baseContext, this.items);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.setItems(this.items);
        }
        // Runs on every call, so tapping outside always cancels after setItems regardless of
        // bShowEnd.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 替换一个菜单
     */
    public void replaceItem(int idx, DialogMenuItem newItem) {
        if (newItem == null) {
            return;
        }
        // Any failure, such as an index outside the list or no list set yet, is swallowed and the
        // menu stays unchanged.
        try {
            this.items.set(idx, newItem);
            this.adapter.notifyDataSetChanged();
        } catch (Exception ee) {
        }
    }

    /**
     * 禁用启用所有项目
     */
    public void setTipsEnabled(Boolean enabled) {
        // Needs the adapter, which exists only after setItems has been called at least once.
        this.adapter.setAllEnabled(enabled);
    }

    /**
     * 设置菜单按钮
     */
    public void setButtons(final DialogMenuItem btnLeft) {
        setButtons(btnLeft, null);
    }

    /**
     * 设置菜单按钮
     */
    public void setButtons(final DialogMenuItem btnLeft, final DialogMenuItem btnRright) {
        //显示条件
        this.buttonsShown = false;

        // The old buttons are cleared first; if both arguments are null the list stays empty and
        // buttonsShown stays false.
        if (this.buttons != null) {
            this.buttons.clear();
        }
        if (btnLeft != null || btnRright != null) {
            if (this.buttons == null) {
                this.buttons = new ArrayList<DialogMenuItem>(2);
            }
            if (btnLeft != null) {
                this.buttons.add(btnLeft);

                this.buttonsShown = true;
            }
            if (btnRright != null) {
                this.buttons.add(btnRright);

                this.buttonsShown = true;
            }
            // When hidden, the new buttons are applied later by show() instead.
            if (this.isShowing()) {
                refreshButtons();
            }
        }
    }

    /**
     * 是否点击菜单外可关闭（空实现）
     */
    public void setTouchOutsideCancel(boolean touchOutsideCancel) {
    }
}
