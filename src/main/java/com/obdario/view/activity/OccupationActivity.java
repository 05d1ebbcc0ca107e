/*
 * Lets the user choose an occupation from two lists: categories read from a bundled JSON asset,
 * and the names under whichever category was last clicked. Clicking a name may first open a
 * confirmation dialog, driven by check data that is loaded from a per-user preference cache and
 * then replaced by the result of OccupationCheckTask. The chosen job is either sent back to the
 * caller with result code 18004, or, when launched with KEY_FROM 1, saved through SetUserInfoTask,
 * whose callback closes the screen. initDatas uses adapterOne, so it depends on initViews having
 * built the adapters first.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.AssetUtils;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.userdata.dao.UserInfoDao;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.OccupationCheckTask;
import com.obdario.view.asynctask.SetUserInfoTask;
import com.obdario.view.model.bean.OccupationBean;
import com.obdario.view.model.bean.OccupationCheckBean;
import com.obdario.view.model.binder.OccupationOneBinder;
import com.obdario.view.model.binder.OccupationTwoBinder;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as callback for two tasks: OccupationCheckTask reports through doAfterAscTaskSuccess, and
 * SetUserInfoTask reports through doAfterAscTask or onAscTaskError.
 */
public class OccupationActivity extends BaseActivity implements AscTaskCallback, AsyncTaskCallback<OccupationCheckBean> {
    public static final String KEY_JOB = "job";
    // UI 组件
    private CommonTitleView titleView;
    private RecyclerView recyclerViewOne;
    private RecyclerView recyclerViewTwo;
    private MultiTypeAdapter adapterOne;
    private MultiTypeAdapter adapterTwo;
    /**
     * Kept as a field so playNextGiftAnimation can reset its selectedPosition after the
     * custom-occupation editor returns nothing.
     */
    private OccupationOneBinder oneBinder;

    // 数据集合
    private Items itemsOne = new Items();
    /**
     * Holds the plain String names of the last clicked category. It is cleared and refilled on
     * each category click.
     */
    private Items itemsTwo = new Items();

    // 参数
    private String editText;
    /**
     * Read from KEY_SHOWCUSTOM with a default of 1. A value of 0 makes initDatas drop the last
     * entry of the asset list.
     */
    private int showCustom = 1;
    /**
     * Name of the last clicked category, which finishWithJob puts in place of the literal 不限.
     */
    private String selectedName = "";
    /**
     * Read from KEY_FROM with a default of 0. Only 1 switches finishWithJob from returning a
     * result to saving the user info directly.
     */
    private int fromType;
    /**
     * Stays null when there is no cache and the task has not answered yet, and then no name shows
     * a dialog.
     */
    private OccupationCheckBean checkData;

    /**
     * Reads the intent extras into the fields above. initViews calls it first, before any listener
     * can use editText, showCustom or fromType.
     */
    private void removeAddedGiftViews() {
        editText = getIntent().getStringExtra("edit_text");
        showCustom = getIntent().getIntExtra("KEY_SHOWCUSTOM", 1);
        fromType = getIntent().getIntExtra("KEY_FROM", 0);
    }

    /**
     * Returns the category list to its first entry after the editor gives back an empty job. It
     * selects index 0 and clears the flag on the last entry, then scrolls to the top. itemsTwo is
     * left unchanged.
     */
    private void playNextGiftAnimation() {
        if (itemsOne.size() > 0 && oneBinder != null) {
            oneBinder.selectedPosition = 0;
            if (itemsOne.get(0) instanceof OccupationBean) {
                ((OccupationBean) itemsOne.get(0)).setSelected(true);
            }
            if (itemsOne.get(itemsOne.size() - 1) instanceof OccupationBean) {
                ((OccupationBean) itemsOne.get(itemsOne.size() - 1)).setSelected(false);
            }
            adapterOne.notifyDataSetChanged();
            recyclerViewOne.scrollToPosition(0);
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("请选择职业");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        String data = AssetUtils.readAssetFile(ApplicationBase.instance, "occupation.json");
        // A missing or empty asset leaves the category list empty and skips straight to loading
        // check data.
        if (!TextUtils.isEmpty(data)) {
            List<OccupationBean> occupationBeans = new Gson().fromJson(data, new TypeToken<ArrayList<OccupationBean>>() {
            }.getType());
            if (ObjectChecks.isNotEmpty(occupationBeans)) {
                if (showCustom == 0) {
                    occupationBeans.remove(occupationBeans.size() - 1);
                }
                // Only the flag is set here, so the name list stays empty until the user clicks a
                // category.
                occupationBeans.get(0).setSelected(true);
                itemsOne.addAll(occupationBeans);
                adapterOne.notifyDataSetChanged();
            }
        }

        // The cache key ends with the current user id, so each account keeps its own check data.
        // Loading it first lets dialogs work before the network task replies.
        String occupationCheckDataJson = PreferenceStore.getInstance().getString4("common_KEY_OCCUPATION_CHECK_DATA" + UserSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(occupationCheckDataJson)) {
            OccupationCheckBean occupationCheckBean = new GsonParser().fromJson(occupationCheckDataJson, OccupationCheckBean.class);
            checkData = occupationCheckBean;
        }
        OccupationCheckTask occupationCheckTask = new OccupationCheckTask(OccupationActivity.this);
        occupationCheckTask.execute();
    }

    @Override
    protected void initViews() {
        removeAddedGiftViews();
        initTitle();
        recyclerViewOne = findViewById(com.obdario.R.id.recyclerViewOne);
        adapterOne = new MultiTypeAdapter(itemsOne);
        oneBinder = new OccupationOneBinder();
        adapterOne.register(OccupationBean.class, oneBinder);
        recyclerViewOne.setAdapter(adapterOne);

        recyclerViewTwo = findViewById(com.obdario.R.id.recyclerViewTwo);
        adapterTwo = new MultiTypeAdapter(itemsTwo);
        OccupationTwoBinder occupationTwoBinder = new OccupationTwoBinder();
        // The names are scanned in order and the first entry whose key equals the clicked name
        // wins; a null key counts as an empty string. A match shows that entry's dialog instead of
        // finishing. With no match, or no check data, the name is used at once.
        occupationTwoBinder.setOccupationTwoClickListener(new OccupationTwoBinder.OccupationTwoClickListener() {
            @Override
            public void OnOccupationTwoClick(String name) {
                if (checkData != null && ObjectChecks.isNotEmpty(checkData.getData())) {
                    List<OccupationCheckBean.DataBean> data = checkData.getData();
                    for (OccupationCheckBean.DataBean dataBean : data) {
                        if (StringUtils2.nullToEmpty(dataBean.getKey()).equals(name)) {
                            showConfirmDialog(dataBean.getClick_pop(), name);
                            return;
                        }
                    }
                }
                finishWithJob(name);
            }
        });

        adapterTwo.register(String.class, occupationTwoBinder);
        recyclerViewTwo.setAdapter(adapterTwo);

        // A click always records the category name and rebuilds the name list, leaving it empty
        // when the bean has no data. The custom category also either shows a maintenance toast
        // when show_switch is "1" or opens the editor with the current text.
        oneBinder.setOccupationOneClickListener(new OccupationOneBinder.OccupationOneClickListener() {
            @Override
            public void OnOccupationOnecClick(OccupationBean bean) {
                selectedName = bean.getName();
                if ("自定义职业".equals(bean.getName())) {
                    if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
                        ToastUtil.showToast("系统维护中，暂停使用该功能");
                    } else {
                        Intent intent = new Intent(OccupationActivity.this, SetCommonValueActivity.class);
                        intent.putExtra("edit_text", NumberUtils.formatText(editText));
                        intent.putExtra("index", 1);
                        // onActivityResult tests the result code against 18004, not this request
                        // code.
                        startActivityForResultSlide(intent, 18004);
                    }
                }
                itemsTwo.clear();
                if (ObjectUtils.isNotEmpty(bean.getData())) {
                    itemsTwo.addAll(bean.getData());
                }
                adapterTwo.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int initContentView() {
        return com.obdario.R.layout.activity_occupation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor must answer with result code 18004 for anything to happen. Any other result,
        // such as a plain back press, leaves the screen as it is. With 18004, data is read without
        // a null check.
        if (resultCode == 18004) {
            String job = data.getStringExtra("job");
            // A non-empty job is passed straight back to the caller with the same 18004 code. An
            // empty one returns the lists to their first category.
            if (!TextUtils.isEmpty(job)) {
                Intent intent = new Intent(OccupationActivity.this, UserBaseInfoActivity.class);
                intent.putExtra("job", job);
                setResult(18004, intent);
                finish();
            } else {
                playNextGiftAnimation();
            }
        }
    }

    @Override
    public void doAfterAscTaskSuccess(OccupationCheckBean occupationCheckBean) {
        // Results that arrive after the screen is destroyed, or null results, are dropped, and the
        // cached check data stays in use.
        if (CommonUtils.isContextDestroyed(this)) {
            return;
        }
        if (occupationCheckBean == null) {
            return;
        }
        this.checkData = occupationCheckBean;
    }

    private void finishWithJob(String job) {
        // Replaces the literal 不限 with the category name unless the category itself is named that.
        // For example, category "A" with job 不限 gives job "A".
        if ("不限".equals(job) && !"不限".equals(selectedName)) {
            job = selectedName;
        }
        if (fromType == 1) {
            // The job is saved only when the shared user info already has both age and gender.
            // Otherwise the screen closes and the job is neither saved nor returned.
            if (!com.obdario.control.util.StringUtils2.isBlankOrNull(ApplicationBase.getUserInfo().getAge()) && !com.obdario.control.util.StringUtils2.isBlankOrNull(ApplicationBase.getUserInfo().getGender())) {
                showLoading();
                // The shared user info object is changed before the request is sent, so it holds
                // the new job whatever the server answers.
                ApplicationBase.getUserInfo().setJob(job);
                SetUserInfoTask setUserInfoTask = new SetUserInfoTask(this);
                setUserInfoTask.execute(ApplicationBase.getUserInfo());
            } else {
                finish();
            }
        } else {
            Intent intent = new Intent(OccupationActivity.this, UserBaseInfoActivity.class);
            intent.putExtra("job", job);
            setResult(18004, intent);
            finish();
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Loading is dismissed for every result type, but only SetUserInfoBean leads to the steps
        // below.
        dismissLoading();
        if (baseBean instanceof SetUserInfoBean) {
            // Only errno 0 writes the user info to the local DAO. The toast, the event and finish
            // follow no matter what errno is.
            if (baseBean.getErrno() == 0) {
                UserInfoDao userInfoDao = new UserInfoDao();
                userInfoDao.updateUserInfo(ApplicationBase.getUserInfo());
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.showToast(baseBean.getContent());
            }
            EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("nearby_EVENT_CODE_002", "obdario://setjob"));
            finish();
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskError(ApiError errorInfo) {

    }

    @Override
    public void onAscTaskError(ApiError errorInfo) {
        // A failed save closes the screen without updating the local DAO.
        dismissLoading();
        finish();
    }

    private void showConfirmDialog(DialogButton dialogButton, String job) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int eventCode, Object nouse, Object object, Object extra) {
                if (extra instanceof DialogButton) {
                    if ("obdario://tag_confirm".equals(((DialogButton) extra).getTag())) {
                        finishWithJob(job);
                    }
                }
            }

            @Override
            public void onEvent(int eventCode, Object data) {

            }
        });

        dialogHelper.handleButtonClick(OccupationActivity.this, 5, "", dialogButton);
    }

    private void showLoading() {
        showLoadingDialog(0);
    }

    private void dismissLoading() {
        showLoadingDialog(1);
    }
}
