/*
 * Screen for composing and publishing a wish: the user picks one type from a three-column grid and
 * types text whose length is capped by an input filter and shown as a counter. onCreate builds the
 * views first, then reads the intent extras, then restores the saved draft and the cached init
 * data from CacheStore, and only then asks the presenter for fresh init data, so each later step
 * can rely on the views and the intent type already being in place. The chosen type is kept both
 * in selectedType and as the "1" flag in typeList, the list handed to the adapter. Leaving with
 * edits offers to keep a JSON draft under KEY_STAR_PUBLISH_CACHE, publishing or discarding clears
 * it, and keyboard changes lift the bottom layout.
 */
package com.obdario.starwish.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.sdk.net.NetError;
import com.obdario.ui.keyboard.NetworkUtil;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.adapter.StarWishPublishAdapter;
import com.obdario.starwish.model.StarWishInitBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.starwish.model.StarWishPublishCacheBean;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.starwish.presenter.StarWishContract;
import com.obdario.wish.mvp.StarWishPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建星愿灯页面
 */
@SuppressLint("SetTextI18n")
public class StarWishPublishActivity extends BaseObdaRioActivity implements StarWishContract.PublishView, KeyboardChangeListener.KeyBoardListener {

    /**
     * Filled only through setPresenter; initData, checkAndPublish and onDestroy all use it, and
     * initData dereferences it without a null check.
     */
    private StarWishContract.PublishPresenter presenter;

    /**
     * Type options from the init data; an item whose defaultX is "1" counts as selected, and
     * getSelectedType returns the first such item.
     */
    private List<StarWishInitBean.TypeList> typeList = new ArrayList();
    /**
     * Both limits apply only until bindInitData replaces them with the values from the init data.
     */
    private int maxLength = 50;//星愿碰最多输入  50个字
    private int minLength = 10;//星愿碰最少输入  10个字
    private com.rensavio.obdario.commonlibrary.bean.json.GsonParser jsonHelper = new com.rensavio.obdario.commonlibrary.bean.json.GsonParser();
    private EditText contentEdit;
    private TextView lengthText;
    private StarWishPublishAdapter adapter;
    /**
     * Type flagged "1" in the list as it arrived, before any intent or draft override; hasEdited
     * uses it so an untouched preselection is not treated as an edit.
     */
    private String defaultType = "";
    /**
     * Set from the "type" extra, then from the draft only if still empty, then by grid clicks, and
     * finally re-read from the list flags at publish time.
     */
    private String selectedType = "";//标签
    /**
     * Taken from the "id" extra, empty when absent, and passed unchanged to presenter.publish.
     */
    private String wishId = "";//心愿id

    /**
     * Init data last restored from cache; onInitSuccess compares its JSON with the fresh result to
     * skip rebinding when nothing changed.
     */
    private StarWishInitBean initBean;
    /**
     * 键盘相关
     */
    private View rootLayout;
    private View itemLayout;
    private KeyboardChangeListener keyboardWatcher;
    /** 本页只竖屏 */
    private boolean allowRotation = true;
    /**
     * Read once, on the first keyboard show on a device with a navigation bar, and reused
     * afterwards.
     */
    private int navigationBarHeight = 0;
    private int keyboardOffset;

    /**
     * True when any text is present; with no text, true only if the flagged type differs from
     * defaultType. Example: the server preselects "A"; the user picks "B" with no text, so the
     * result is true; if "A" stays flagged, it is false.
     */
    private boolean hasEdited() {
        boolean isEditChange = false;
        if (StringUtil.isNotEmpty(contentEdit.getText().toString())) {
            isEditChange = true;
        } else {
            String tagSelectItemText = getSelectedType();
            if (StringUtil.isNotEmpty(tagSelectItemText) && !tagSelectItemText.equals(defaultType)) {
                isEditChange = true;
            }
        }
        return isEditChange;
    }

    /**
     * Linear scan; returns the empty string when the list is empty or nothing is flagged "1".
     */
    private String getSelectedType() {
        String tagSelectItemText = "";
        if (!ObjectUtils.isEmpty(typeList)) {
            for (StarWishInitBean.TypeList type : typeList) {
                if ("1".equals(type.getDefaultX())) {
                    tagSelectItemText = type.getType();
                    break;
                }
            }
        }
        return tagSelectItemText;
    }

    /**
     * The draft is read only when the intent supplied no type, so an intent type wins over a saved
     * draft. The draft type is stored in selectedType before bindInitData runs, so bindInitData
     * can re-flag the list with it.
     */
    private void loadCache() {
        String contentCache = "";
        if (StringUtil.isEmpty(selectedType)) {
            String cacheStr = CacheStore.getInstance().getString("KEY_STAR_PUBLISH_CACHE");
            if (StringUtil.isNotEmpty(cacheStr)) {
                StarWishPublishCacheBean senatorWishCreateCacheBean = jsonHelper.fromJson(cacheStr, StarWishPublishCacheBean.class);
                if (senatorWishCreateCacheBean != null) {
                    selectedType = senatorWishCreateCacheBean.getType();
                    if (senatorWishCreateCacheBean.getContent() != null) {
                        contentCache = senatorWishCreateCacheBean.getContent();
                    }
                }
            }
        }
        String cacheInitStr = CacheStore.getInstance().getString("KEY_STAR_INIT");
        if (StringUtil.isNotEmpty(cacheInitStr)) {
            StarWishInitBean senatorWishCreateInitBean = jsonHelper.fromJson(cacheInitStr, StarWishInitBean.class);
            if (senatorWishCreateInitBean != null) {
                this.initBean = senatorWishCreateInitBean;
                bindInitData(senatorWishCreateInitBean);
            }
        }
        if (StringUtil.isNotEmpty(contentCache)) {
            contentEdit.setText(contentCache);//EditText
            // Puts the cursor after the restored text; the empty catch keeps a failure here from
            // aborting onCreate.
            try {
                contentEdit.setSelection(contentCache.length());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must run after initView because it writes into contentEdit; null extras become empty
     * strings.
     */
    private void initIntentData() {
        String content = getIntent().getStringExtra("content");
        contentEdit.setText(StringUtil.nullToEmpty(content));
        selectedType = StringUtil.nullToEmpty(getIntent().getStringExtra("type"));
        wishId = StringUtil.nullToEmpty(getIntent().getStringExtra("id"));
    }

    @Override
    public void onBackPressed() {
        // Without edits, any earlier draft is cleared so it is not restored next time; with edits,
        // the dialog decides.
        if (hasEdited()) {
            showSaveDialog();
        } else {
            CacheStore.getInstance().putString("KEY_STAR_PUBLISH_CACHE", "");
            super.onBackPressed();
        }
    }

    private void showSaveDialog() {
        final CustomObdarioDialogs customMyAlertDialog = new CustomObdarioDialogs(this);
        customMyAlertDialog.setTitle("提示");
        customMyAlertDialog.setMessage("保留此次编辑？");
        customMyAlertDialog.setButtonText("保留", "不保留", null);
        // "保留" stores the flagged type and current text as JSON and closes the page; "不保留" clears
        // the draft and closes; the page stays open for any other pick.
        customMyAlertDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, o, o2) -> {
            customMyAlertDialog.dismiss();
            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                String tag = getSelectedType();
                String content = contentEdit.getText().toString();
                StarWishPublishCacheBean cache = new StarWishPublishCacheBean();
                cache.setType(tag);
                cache.setContent(content);
                CacheStore.getInstance().putString("KEY_STAR_PUBLISH_CACHE", jsonHelper.toJson(cache));
                finish();

            } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                CacheStore.getInstance().putString("KEY_STAR_PUBLISH_CACHE", "");
                finish();
            }
        });
        customMyAlertDialog.show();
    }

    /**
     * 发布
     */
    private void checkAndPublish() {
        // Checks run in order (network, both fields empty, type empty, text empty, text too
        // short), and the first failing one shows its toast and stops. Example: with minLength 10,
        // a seven-character text shows "心愿内容不能少于10个字" and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(ApplicationBase.appContext)) {
            com.rensavio.android.sdk.status.ToastUtil.show("网络异常，请检查网络");
            return;
        }
        // Re-read from the list flags so the published type matches what the grid shows.
        selectedType = getSelectedType();
        String content = contentEdit.getText().toString();
        if (StringUtil.isEmpty(selectedType) && StringUtil.isEmpty(content)) {
            com.rensavio.android.sdk.status.ToastUtil.show("当前内容不能为空！");
            return;
        }
        if (StringUtil.isEmpty(selectedType)) {
            com.rensavio.android.sdk.status.ToastUtil.show("请选择心愿灯再进行发布！");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            com.rensavio.android.sdk.status.ToastUtil.show("请输入心愿内容再进行发布！");
            return;
        }
        if (content.length() < minLength) {
            com.rensavio.android.sdk.status.ToastUtil.show("心愿内容不能少于" + minLength + "个字");
            return;
        }
        presenter.publish(selectedType, content, wishId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        allowRotation = false;
        if (!allowRotation) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_star_wish_publish);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.setStatusBarStyle(this);
        StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        // The presenter field is filled only through setPresenter; initData below dereferences it,
        // so it must be set by the time initData runs.
        new StarWishPresenter(this);
        keyboardWatcher = new KeyboardChangeListener(this);
        keyboardWatcher.setKeyBoardListener(this);
        // Order matters: the views must exist before intent data and cache are written into them,
        // and the cached list must be bound before fresh data is requested.
        initView();
        initIntentData();
        loadCache();
        initData();
        postInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    private void initData() {
        presenter.init();
    }

    private void postInit() {

    }

    private void initView() {

        rootLayout = findViewById(R.id.layout);
        itemLayout = findViewById(R.id.layout_item);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        adapter = new StarWishPublishAdapter(typeList);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // Gaps are 1/60 of the screen width and side margins 5% of it. Example: a 1080 px wide
        // screen gives 18 px gaps and 54 px margins.
        int space = (int) (com.obdario.common.util.DeviceInfoUtils.getScreenWidth() * 0.016666668F);
        int padding = (int) (com.obdario.common.util.DeviceInfoUtils.getScreenWidth() * 0.05F);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rv.getLayoutParams();
        marginLayoutParams.leftMargin = padding;
        marginLayoutParams.rightMargin = padding;
        rv.setLayoutParams(marginLayoutParams);
        rv.addItemDecoration(new GridSpacingItemDecoration(3, space, space, false, false));
        rv.setAdapter(adapter);
        // Single choice: the tapped item is flagged "1" and every other item "0", and selectedType
        // follows the tap.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < typeList.size(); i++) {
                if (i == position) {
                    typeList.get(i).setDefaultX("1");
                    selectedType = typeList.get(i).getType();
                } else {
                    typeList.get(i).setDefaultX("0");
                }
            }
            adapter.notifyDataSetChanged();
        });

        findViewById(R.id.btn_publish).setOnClickListener(view -> {
            // Taps that ClickUtils.isFastClick reports as too fast are dropped, so quick repeats
            // of the button do not publish twice.
            if (com.rensavio.obdario.commonlibrary.utils.ClickUtils.isFastClick()) {
                return;
            }
            checkAndPublish();
        });

        contentEdit = findViewById(R.id.et_star_content);
        lengthText = findViewById(R.id.tv_star_content_length);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counter shows the current length over the limit, e.g. "12/50".
                lengthText.setText(contentEdit.getText().toString().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Caps typing at the default limit; bindInitData installs a new filter when the server
        // limit arrives.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // 左侧按钮监听
        findViewById(R.id.iv_left).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void setPresenter(StarWishContract.PublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(NetError exception) {
        handleErrorAction(exception);
    }


    @Override
    public void onInitSuccess(StarWishInitBean bean) {
        String newJson = jsonHelper.toJson(bean);
        if (initBean == null || !jsonHelper.toJson(initBean).equals(newJson)) {
            CacheStore.getInstance().putString("KEY_STAR_INIT", newJson);
            bindInitData(bean);
        }
    }

    /**
     * 根据初始化数据刷新字数限制和心愿灯类型
     */
    private void bindInitData(StarWishInitBean bean) {
        // Does nothing for a null bean or null data; the type list is replaced only when the new
        // one is non-empty, so an empty list keeps the current options.
        if (bean != null && bean.getData() != null) {
            // A missing or non-numeric value yields whatever com.obdario.common.util.StringUtil.toInt returns and is used
            // as is for both limits.
            maxLength = com.obdario.common.util.StringUtil.toInt(bean.getData().getText_max());
            minLength = com.obdario.common.util.StringUtil.toInt(bean.getData().getText_min());
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            contentEdit.setHint(bean.getData().getText_default());
            lengthText.setText(contentEdit.getText().toString().length() + "/" + maxLength);
            if (ObjectUtils.isNotEmpty(bean.getData().getType_list())) {
                typeList.clear();
                typeList.addAll(bean.getData().getType_list());
                // Read before the flags are overridden, so it reflects the server's own
                // preselection.
                defaultType = getSelectedType();
                // With no selectedType the server's flags are kept; otherwise only the item whose
                // type equals selectedType is flagged "1".
                if (StringUtil.isNotEmpty(selectedType)) {
                    for (StarWishInitBean.TypeList list : typeList) {
                        if (selectedType.equals(list.getType())) {
                            list.setDefaultX("1");
                        } else {
                            list.setDefaultX("0");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPublishSuccess(BaseBean bean) {
        // Shows the server's message when present, clears the draft so it is not restored, and
        // closes the page.
        if (StringUtil.isNotEmpty(bean.getContent())) {
            com.rensavio.android.sdk.status.ToastUtil.show(bean.getContent());
        }
        CacheStore.getInstance().putString("KEY_STAR_PUBLISH_CACHE", "");
        finish();
    }


    /**
     * 键盘相关
     */

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The offset is the keyboard height minus any navigation bar height. Example: a 900 px
        // keyboard with a 120 px navigation bar gives 780.
        if (keyboardHeight > 0) {
            if (StatusBarUtils.hasNavigationBar(this)) {
                if (navigationBarHeight == 0) {
                    navigationBarHeight = StatusBarUtils.getNavigationBarHeight(rootLayout);
                }
                keyboardOffset = keyboardHeight - navigationBarHeight;
            } else {
                keyboardOffset = keyboardHeight;
            }
        } else {
            keyboardOffset = keyboardHeight;
        }
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
        // The bottom layout sits above the keyboard while it is shown and drops back to a zero
        // margin when it hides.
        if (isShow) {
            layoutParams.bottomMargin = keyboardOffset;
        } else {
            layoutParams.bottomMargin = 0;
        }
        itemLayout.setLayoutParams(layoutParams);
    }

}
