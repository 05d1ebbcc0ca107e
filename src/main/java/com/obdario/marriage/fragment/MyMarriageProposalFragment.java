/*
 * Shows the signed-in user's own marriage-proposal posts as a paged list, with a locally built
 * "待发布" row made from a saved draft at its head. Server pages arrive through showMyList, which
 * caches page one as JSON and rebuilds the draft row before appending the page's rows;
 * loadCachedList replays that cache when the view is created, before the first request goes out.
 * Row events reach onProgress, which maps each event number to a presenter check, a publish call,
 * a confirmation dialog or a navigation URL, and presenter results come back through the show*
 * callbacks. dataList is the list the adapter displays, so each change to it is followed by
 * notifyDataSetChanged and refreshEmptyState, which also tells MarriageProposalActivity whether
 * any rows exist. EventBus messages either trigger a reload from page 1 or drop the draft row.
 */
package com.obdario.marriage.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ProgressListener;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.adapter.binder.MyMarriageNewListBinder;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.ConditionBean;
import com.obdario.marriage.bean.DartBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.DialogBean;
import com.obdario.marriage.bean.DialogDayBean;
import com.obdario.marriage.bean.DialogSubmitBean;
import com.obdario.marriage.bean.EmptyTipsBean;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.marriage.bean.MyMarriageListInfoBean;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.constant.DartCacheManager;
import com.obdario.marriage.constant.MarriageSearchUtil;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.marriage.dialog.MarriageDialog;
import com.obdario.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Marked for EventBus registration, with onMessageEvent as the subscriber. The fragment is also
 * its own ProgressListener: setupRecycler passes it to the list binder as the action listener, so
 * the binder's events arrive in onProgress.
 */
@EventRegister
public class MyMarriageProposalFragment extends BaseCommonFragment implements MarriageContract.MyMarriageView, ProgressListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyMarriageNewListBinder listBinder;
    /*空数据样式*/
    private View emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private TextView emptyButton;
    private TextView emptyHomeButton;
    /**
     * The draft row last built by buildDartItem, kept so removeDartItem can take it out of
     * dataList by reference. It is replaced only when a draft is found, and it is not cleared when
     * the row is removed.
     */
    private MyMarriageListInfoBean currentDartItem;
    /**
     * Assigned only in setPresenter; onCreateView, the refresh callbacks and onProgress all call
     * it, so it must be set before any of them run.
     */
    private MarriageContract.Presenter presenter;

    /**
     * setupRecycler hands dataList itself to this adapter, so rows change by editing dataList and
     * then calling notifyDataSetChanged, never through the adapter.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private ArrayList<MyMarriageListInfoBean> dataList = new ArrayList<>();
    private boolean loading;
    /**
     * Never reassigned in this class, so every list request, publish call and built URL here
     * carries an empty scene.
     */
    private String scene = "";
    /**
     * Next page number to request. A full reload resets it to 1, and each result sets it to
     * nextPage + 1, e.g. a result for page 1 leaves 2.
     */
    private int page = 1;
    private GsonParser gsonHelper = new GsonParser();


    /**
     * Binds the views under the inflated root and wires them, so it must run once per inflated
     * root and before anything touches the adapter or refresh layout. The empty layout starts
     * hidden until refreshEmptyState decides between it and the list.
     */
    private void findView(View mRootView) {
        refreshLayout = (SmartRefreshLayout) findRootViewById(R.id.smart);
        recyclerView = (RecyclerView) findRootViewById(com.zq.ms.R.id.recycler_view);
        emptyLayout = mRootView.findViewById(R.id.empty_layout);
        emptyIcon = mRootView.findViewById(R.id.empty_iv);
        emptyText = mRootView.findViewById(R.id.empty_tv);
        emptyButton = mRootView.findViewById(R.id.empty_bnt);
        emptyHomeButton = mRootView.findViewById(R.id.empty_bnt_home);

        emptyLayout.setVisibility(View.GONE);

        // The empty-state publish button defers to the hosting activity; under any other host a
        // tap does nothing.
        emptyButton.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
                ((MarriageProposalActivity) getActivity()).onPublishClick();
            }
        });

        setupRefresh();
        setupRecycler();

        showEmptyTips();
    }

    private void initViews() {
    }

    /**
     * 本地拼装DartItem
     */
    private void buildDartItem() {
        // Runs only when the presenter is a MarriagePresenter and appends at most one row to
        // dataList. Both callers clear dataList first, so the draft row always sits before the
        // server rows.
        if (presenter instanceof MarriagePresenter) {
            DartBean dartBean = MarriageSearchUtil.getDraftDart();
            // With no draft and the submitted flag unset, a leftover submit cache is promoted to a
            // draft, then the submit cache is cleared and the draft is read again. With the flag
            // set the submit cache is left alone, so no row is built unless a draft exists.
            if (dartBean == null && !DartCacheManager.getInstance().isSubmitted()) {
                dartBean = MarriageSearchUtil.getSubmitDart();
                if (dartBean != null) {
                    //将提交缓存转存为待发布草稿
                    MarriageSearchUtil.saveDraftDart(dartBean.getHashMap(), dartBean.getList(), dartBean.getConditionBeans());
                }
                MarriageSearchUtil.clearSubmitDart();
                dartBean = MarriageSearchUtil.getDraftDart();
            }

            if (dartBean != null) {
                // Identity fields come from the current user so the row links to the user's own
                // profile; with no user they stay unset and only the draft contents are filled.
                currentDartItem = new MyMarriageListInfoBean();
                currentDartItem.setIsDart("1");
                UserInfo userInfo = ApplicationBase.getUserInfo();
                if (userInfo != null) {
                    currentDartItem.setNickname(userInfo.getNickname());
                    currentDartItem.setNickname_tag("obdario://userinfo?userid=" + userInfo.getUserid());
                    currentDartItem.setAge(userInfo.getAge());
                    currentDartItem.setAvatar(userInfo.getAvatar());
                    currentDartItem.setAvatar_tag("obdario://userinfo?userid=" + userInfo.getUserid());
                    currentDartItem.setGender(userInfo.getGender());
                    currentDartItem.setUserid(userInfo.getUserid());
                }
                currentDartItem.setContent_max_line("3");
                HashMap<String, String> hashMap = dartBean.getHashMap();
                if (hashMap != null) {
                    // The title is shown with a leading "#". The line_break from the init config
                    // is appended only when content is non-empty, so title and body fall on
                    // separate lines, e.g. title "A" with content gives "#A" followed by
                    // line_break.
                    String title = hashMap.get("title");
                    if (StringUtils2.isNotEmpty(title)) {
                        // When nothing is cached under KEY_MARRIAGE_INIT, a built-in JSON of the
                        // same shape is parsed instead, so a line_break is still available; if
                        // parsing yields no data, the title gets no break.
                        String marriageJson = CacheManager.getInstance().getString("KEY_MARRIAGE_INIT");
                        if (StringUtils2.isBlank(marriageJson)) {
                            marriageJson = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"line_break\":\"\\n\",\"tag_list\":[{\"title\":\"征婚广场\",\"type\":\"index\",\"default_value\":\"1\"},{\"title\":\"我的征婚\",\"type\":\"my\",\"default_value\":\"0\"}],\"publish_button\":{\"repeat_num\":\"1000\",\"show\":\"1\",\"text\":\"发布\\n征婚\",\"tag\":\"mosheng:\\/\\/marriage_proposal_submit?title=发布征婚\"},\"empty_tips_index\":{\"content_text\":\"亲，没能找到您要的人呢，\\n适当放宽条件试试吧~\",\"button_text\":\"设置搜索条件\"},\"empty_tips_my\":{\"content_text\":\"您还没发布征婚信息哦~\",\"button_text\":\"立即发布征婚\"},\"show_search_button\":\"1\",\"cancel_popup\":{\"title\":\"温馨提示\",\"text\":\"取消发布后，您的征婚信息将不会在征婚广场展示\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确认\",\"tag\":\"\"}},\"delete_popup\":{\"title\":\"温馨提示\",\"text\":\"删除后，该条征婚记录将不保存\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确定\",\"tag\":\"\"}}}}";
                        }
                        MarriageBean marriageBean = null;
                        if (StringUtils2.isNotEmpty(marriageJson)) {
                            marriageBean = gsonHelper.fromJson(marriageJson, MarriageBean.class);
                        }
                        if (marriageBean != null && marriageBean.getData() != null) {
                            if (StringUtils2.isNotEmpty(hashMap.get("content")))
                                currentDartItem.setTitle("#" + title + marriageBean.getData().getLine_break());
                            else
                                currentDartItem.setTitle("#" + title);
                        } else {
                            currentDartItem.setTitle("#" + title);
                        }
                    }
                    currentDartItem.setContent(hashMap.get("content"));
                    // days_day and days_cost feed the duration and price texts; each is set only
                    // when non-empty, otherwise the row leaves that text unset.
                    String reduction = hashMap.get("days_day");
                    String days_cost = hashMap.get("days_cost");
                    if (StringUtils2.isNotEmpty(reduction))
                        currentDartItem.setDays_text("征婚时长:" + reduction);
                    if (StringUtils2.isNotEmpty(days_cost))
                        currentDartItem.setPublish_text("（" + days_cost + "）");
                }
                List<DartConditionBean> conditionBeans = dartBean.getConditionBeans();
                List<ConditionBean> conditionBeans2 = new ArrayList<>();
                // Conditions with an empty name, or whose name contains "不限", are skipped, so only
                // real requirements are listed; condition_desc gets its label only when at least
                // one condition remains.
                for (DartConditionBean bean : conditionBeans) {
                    if (StringUtils2.isNotEmpty(bean.getName()) && !bean.getName().contains("不限")) {
                        ConditionBean conditionBean = new ConditionBean();
                        conditionBean.setType(bean.getKey());
                        // When the unit appears twice in a range, its first occurrence is removed
                        // so it shows once: "160cm-170cm" becomes "160-170cm" and "20岁-30岁"
                        // becomes "20-30岁". A name with a single unit is kept unchanged.
                        if ("height".equals(bean.getKey())) {
                            if (bean.getName().indexOf("cm") != bean.getName().lastIndexOf("cm"))
                                conditionBean.setText(bean.getName().replaceFirst("cm", ""));
                            else
                                conditionBean.setText(bean.getName());
                        } else if ("age".equals(bean.getKey())) {
                            if (bean.getName().indexOf("岁") != bean.getName().lastIndexOf("岁"))
                                conditionBean.setText(bean.getName().replaceFirst("岁", ""));
                            else
                                conditionBean.setText(bean.getName());
                        } else {
                            conditionBean.setText(bean.getName());
                        }

                        conditionBean.setColor(bean.getColor());
                        conditionBeans2.add(conditionBean);
                    }
                }
                if (conditionBeans2.size() > 0)
                    currentDartItem.setCondition_desc("征婚要求:");
                else
                    currentDartItem.setCondition_desc("");
                currentDartItem.setCondition(conditionBeans2);
                // The row gets status "98" and the 待发布 label; the same status goes into the card
                // tag, which opens the submit page with the current scene.
                currentDartItem.setStatus("98");
                currentDartItem.setStatus_desc("待发布");
                currentDartItem.setCard_tag("obdario://marriage_proposal_submit?title=发布征婚&status=98&scene=" + scene);

                List<MarriagePicBean> beans = dartBean.getList();
                if (beans != null) {
                    /*读取存储权限是否获取成功*/
                    int permission = ContextCompat.checkSelfPermission(ApplicationBase.instance,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        Iterator<MarriagePicBean> iterator = beans.iterator();
                        while (iterator.hasNext()) {
                            MarriagePicBean picBean = iterator.next();
                            // url falls back to large when blank. Empty paths and paths starting
                            // with "http" are never removed; only local paths whose file no longer
                            // exists are dropped.
                            String url = StringUtils2.isBlank(picBean.getUrl()) ? picBean.getLarge() : picBean.getUrl();
                            /*如果照片路径不为空，且照片实际不存在*/
                            if (StringUtils2.isNotEmpty(url) && !url.startsWith("http") && !new File(url).exists()) {
                                /*照片在本地不存在，移除出征婚列表*/
                                iterator.remove();
                            }
                        }
                    }
                    // A picture with no thumb takes its url, or else its large path, so the row
                    // has an image source to show; a picture with neither stays without a thumb.
                    if (dartBean.getList() != null) {
                        for (MarriagePicBean picBean : dartBean.getList()) {
                            if (StringUtils2.isBlank(picBean.getThumb())) {
                                if (StringUtils2.isNotEmpty(picBean.getUrl())) {
                                    picBean.setThumb(picBean.getUrl());
                                } else if (StringUtils2.isNotEmpty(picBean.getLarge())) {
                                    picBean.setThumb(picBean.getLarge());
                                }
                            }
                        }
                    }
                }

                // beans may be null, in which case the draft row has no pictures.
                currentDartItem.setPictures(beans);
                dataList.add(currentDartItem);
            }
        }
    }

    /**
     * 初始化布局及适配器
     */
    private void setupRecycler() {
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The adapter is given dataList itself, so later edits to dataList are what it renders
        // after a notify.
        adapter.setItems(dataList);
        listBinder = new MyMarriageNewListBinder();
        listBinder.setActionListener(this);
        // Only MyMarriageListInfoBean is registered, so every item put into dataList must be of
        // that type.
        adapter.register(MyMarriageListInfoBean.class, listBinder);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(adapter);
        // Turning off change animations means item change notifications redraw rows without the
        // animator's change effect.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 初始化刷新监听
     */
    private void setupRefresh() {
        // Two callbacks go to the refresh layout. The first requests the current page with the
        // last row's id as cursor; the second resets page to 1 and requests with an empty cursor.
        // Both use deleteRecord, the same call the initial load and the 0144 event use.
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull j refreshLayout) {
                String lastId = "";
                if (dataList != null && dataList.size() > 0) {
                    // The cursor is the id of whatever row is last, e.g. with rows whose ids are
                    // 11 and 12 it sends "12"; with an empty list the cursor is an empty string.
                    lastId = dataList.get(dataList.size() - 1).getId();
                }
                presenter.deleteRecord(scene, page, lastId);
            }

            @Override
            public void b(@NonNull final j refreshLayout) {
                page = 1;
                presenter.deleteRecord(scene, page, "");
            }
        });
    }

    /**
     * Looks up under the mRootView field rather than a parameter, so it only works after
     * onCreateView has assigned mRootView.
     */
    private View findRootViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 通知activity刷新空界面
     */
    private void syncActivityEmpty() {
        // Reports whether any row exists, the draft row included; under any other host activity
        // nothing is reported.
        if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
            ((MarriageProposalActivity) getActivity()).updateMyListState(dataList != null && dataList.size() > 0);
        }
    }

    /**
     * 刷新空界面
     */
    private void refreshEmptyState() {
        // Refreshes the empty texts first so they are current if the empty layout becomes visible.
        // The empty layout and the list are shown exclusively by dataList size, and a lone draft
        // row counts as non-empty.
        showEmptyTips();
        if (emptyLayout != null) {
            if (dataList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        if (recyclerView != null) {
            if (dataList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        // The activity hears from this fragment only while it is marked visible;
        // setUserVisibleHint sends the same update when it becomes visible, so a hidden page's
        // state catches up then.
        if (getUserVisibleHint()) {
            syncActivityEmpty();
        }
    }

    @Override
    public void showSubmitError(ApiError error) {
        if (error != null) {
            // Code 619 opens the common dialog, only while the activity is alive, instead of a
            // toast; other codes toast the message if there is one. For 619 on a finished activity
            // the method returns here, skipping the popup handling below.
            if (error.getCode() == 619) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                CommonUtils.showCommonDialog(getActivity());
            } else {
                if (StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }

            // The error may carry a SubmitActionBean. With a popup, a two-button dialog opens
            // whose left tag is opened as a URL on event 199 and right tag on event 200; without a
            // popup, only the bean's tag is opened.
            if (error.getData() != null && error.getData() instanceof SubmitActionBean) {
                SubmitActionBean actionBean = (SubmitActionBean) error.getData();
                if (actionBean == null)
                    return;
                DialogSubmitBean submitBean = actionBean.getPopup();
                if (submitBean != null) {
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    DialogBean bean = new DialogBean();
                    bean.setButton_left(submitBean.getButton_left());
                    bean.setButton_right(submitBean.getButton_right());
                    bean.setText(submitBean.getText());
                    bean.setTitle(submitBean.getTitle());

                    final MarriageDialog dialog = new MarriageDialog(getActivity());
                    dialog.setDialogBean(bean);
                    dialog.setListener(new ProgressListener() {
                        @Override
                        public void onProgress(int event, Object object) {
                            if (event == 199) {
                                if (StringUtils2.isNotEmpty(bean.getButton_left().getTag())) {
                                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                        return;
                                    }
                                    NavigationHelper.handleUrl(bean.getButton_left().getTag(), getActivity());
                                }
                            } else if (event == 200) {
                                if (StringUtils2.isNotEmpty(bean.getButton_right().getTag())) {
                                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                        return;
                                    }
                                    NavigationHelper.handleUrl(bean.getButton_right().getTag(), getActivity());
                                }
                            }
                        }
                    });
                    dialog.show();
                } else {
                    if (StringUtils2.isNotEmpty(actionBean.getTag())) {
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            NavigationHelper.handleUrl(actionBean.getTag(), getActivity());
                        }
                    }
                }
            }
        }

    }

    @Override
    public void showListError(ApiError error) {
        // Only the refresh layout is reset on a list error; dataList and page stay as they were,
        // so the next request asks for the same page again.
        refreshLayout.f();
        refreshLayout.c();
        refreshLayout.o(true);
    }

    @Override
    public void showActionError(ApiError error) {
        // Code 619 opens the common dialog while the activity is alive; any other code shows its
        // message as a toast when it has one.
        if (error != null) {
            if (error.getCode() == 619) {
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    CommonUtils.showCommonDialog(getActivity());
                }
            } else {
                if (StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }
    }

    @Override
    public void showCheckError(ApiError error) {
    }

    @Override
    public void showMyList(MyMarriageListBean data, int nextPage) {

        // f and c are called before the null check, so they run even when the result carries no
        // data; in that case dataList and page are left unchanged.
        loading = false;
        refreshLayout.f();
        refreshLayout.c();

        if (data == null || data.getData() == null)
            return;

        // A result for page 1 is a full reload: the raw response is cached for loadCachedList,
        // dataList is cleared and the draft row is rebuilt so it stays first.
        if (nextPage == 1) {
            String resultString = gsonHelper.toJson(data);
            CacheManager.getInstance().putString("KEY_MY_MARRIAGE", resultString);
            dataList.clear();
            buildDartItem();
        }

        List<MyMarriageListInfoBean> list = data.getData().getList();
        // An empty page keeps the existing rows; o is given false for an empty page and true for
        // one with rows.
        if (list == null || list.size() == 0) {
            refreshLayout.o(false);
            /*没有更多了啊*/
        } else {
            refreshLayout.o(true);
            dataList.addAll(data.getData().getList());
        }
        adapter.notifyDataSetChanged();
        // page becomes nextPage + 1 even when the page was empty, e.g. an empty result for page 3
        // still leaves 4.
        refreshEmptyState();
        /*加载页数++*/
        this.page = nextPage + 1;
    }

    @Override
    public void showAction(ActionBean action) {
        // Every successful action broadcasts EVENT_CODE_0144, which this fragment also receives in
        // onMessageEvent and answers with a reload from page 1.
        EventBusManager.getInstance()
                .sendEvent(new KeyedValue<Object>("EVENT_CODE_0144", null));
    }

    /**
     * 展示发布验证弹框
     */
    @Override
    public void showCheckResult(CheckActionBean checkAction, final String id, final String action, final String status, final String scene) {

        // Returns before anything when the activity is gone, because both navigation and the
        // dialog need it.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (checkAction == null)
            return;
        // A tag is navigated to and its content toasted, yet the dialog below still opens if the
        // result also has data.
        if (StringUtils2.isNotEmpty(checkAction.getTag())) {
            NavigationHelper.handleUrl(checkAction.getTag(), getActivity());
            if (StringUtils2.isNotEmpty(checkAction.getContent())) {
                ToastUtil.showToast(checkAction.getContent());
            }
        }

        if (checkAction.getData() == null)
            return;

        final MarriageDialog dialog = new MarriageDialog(getActivity());
        dialog.setDialogBean(checkAction.getData());
        dialog.setListener(new ProgressListener() {
            @Override
            public void onProgress(int event, Object object) {
                if (event == 199) {
                } else if (event == 200) {
                    // The duration sent is the value of the day marked default in the dialog; if
                    // several are marked, the last one wins, and if none is, an empty string is
                    // sent.
                    String dayString = "";
                    for (DialogDayBean dayBean : dialog.getDayList()) {
                        if ("1".equals(dayBean.getIs_default()))
                            dayString = dayBean.getValue();
                    }
                    // Confirming publishes with the id, action, status and scene captured from the
                    // checkPublish call that produced this result.
                    presenter.publishMarriage(id, action, dayString, status, scene);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showSubmitSuccess(BaseBean data, final HashMap<String, String> kv_map, final List<MarriagePicBean> list, String push, final String marriage_id, final String status, final String fromDart, final String scene, final List<DartConditionBean> allConditions, final boolean recommend) {
        // Handles two stages of a submit. A SubmitActionBean with a popup or a tag ends here with
        // a dialog or a navigation. Otherwise, when push is not "push", the form is saved as the
        // submit cache, the draft is cleared if fromDart is non-empty, the submitted flag is set,
        // the draft row is removed and submitMarriage is called again with "push"; that second
        // call's result, with push "push", does nothing further here.
        if (data == null)
            return;
        if (data instanceof SubmitActionBean) {
            SubmitActionBean actionBean = (SubmitActionBean) data;
            DialogSubmitBean submitBean = actionBean.getPopup();
            if (submitBean != null) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                DialogBean bean = new DialogBean();
                bean.setButton_left(submitBean.getButton_left());
                bean.setButton_right(submitBean.getButton_right());
                bean.setText(submitBean.getText());
                bean.setTitle(submitBean.getTitle());

                final MarriageDialog dialog = new MarriageDialog(getActivity());
                dialog.setDialogBean(bean);
                dialog.setListener(new ProgressListener() {
                    @Override
                    public void onProgress(int event, Object object) {
                        if (event == 199) {
                            if (StringUtils2.isNotEmpty(bean.getButton_left().getTag())) {
                                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                    return;
                                }
                                NavigationHelper.handleUrl(bean.getButton_left().getTag(), getActivity());
                            }
                        } else if (event == 200) {
                            if (StringUtils2.isNotEmpty(bean.getButton_right().getTag())) {
                                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                    return;
                                }
                                NavigationHelper.handleUrl(bean.getButton_right().getTag(), getActivity());
                            }
                        }
                    }
                });
                dialog.show();
                return;
            } else {
                if (StringUtils2.isNotEmpty(actionBean.getTag())) {
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        NavigationHelper.handleUrl(actionBean.getTag(), getActivity());
                    }
                    return;
                }
            }
        }
        if (!push.equals("push")) {
            MarriageSearchUtil.saveSubmitDart(kv_map, list, allConditions);
            if (StringUtils2.isNotEmpty(fromDart))
                MarriageSearchUtil.clearDraftDart();
            // The submitted flag stops buildDartItem from promoting the submit cache back into a
            // draft on the next rebuild.
            DartCacheManager.getInstance().setSubmitted(true);
            removeDartItem();
            presenter.submitMarriage(kv_map, list, "push", marriage_id, status, fromDart, scene, allConditions, recommend);
        }
    }

    /**
     * 刷新发布信息数据
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {

        // The base class handles the event first; the keys below add this fragment's own
        // reactions.
        super.onMessageEvent(event);

        if (event == null) {
            return;
        }

        // 0144 resets the refresh layout state, sets page to 1 and requests from the start; 0146
        // only removes the draft row.
        if ("EVENT_CODE_0144".equals(event.getKey())) {
            refreshLayout.o(false);
            page = 1;
            presenter.deleteRecord(scene, page, "");
        } else if ("EVENT_CODE_0146".equals(event.getKey())) {
            removeDartItem();
        }

    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        if (error != null) {
            if (error.getCode() == 619) {
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    CommonUtils.showCommonDialog(getActivity());
                }
            } else {
                if (StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }

        }
    }


    /**
     * 展示空数据提醒
     */
    public void showEmptyTips() {

        // Fills texts only from empty_tips_my in the host activity's MarriageBean. If the host is
        // not that activity or the config lacks the entry, the views keep whatever text they
        // already had.
        if (!(getActivity() instanceof MarriageProposalActivity))
            return;

        MarriageProposalActivity proposalActivity = (MarriageProposalActivity) getActivity();
        MarriageBean bean = proposalActivity.getMarriageBean();
        if (bean == null || bean.getData() == null || bean.getData().getEmpty_tips_my() == null)
            return;

        EmptyTipsBean empty_tips_my = bean.getData().getEmpty_tips_my();

        if (emptyIcon != null) {
            emptyIcon.setImageResource(R.drawable.data_empty);
            emptyIcon.setVisibility(View.VISIBLE);
        }

        if (emptyText != null) {
            emptyText.setText(empty_tips_my.getContent_text());
            emptyText.setVisibility(View.VISIBLE);
        }

        if (emptyButton != null) {
            emptyButton.setText(empty_tips_my.getButton_text());
            emptyButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replays the last page-1 response cached by showMyList, rebuilding the draft row first, so
     * the list has content before the network answers. An empty cache or a failed parse leaves
     * dataList unchanged.
     */
    public void loadCachedList() {

        String resultString = CacheManager.getInstance().getString("KEY_MY_MARRIAGE");

        if (StringUtils2.isNotEmpty(resultString)) {
            MyMarriageListBean bean1 = gsonHelper.fromJson(resultString, MyMarriageListBean.class);
            if (bean1 != null && bean1.getData() != null) {
                dataList.clear();
                buildDartItem();
                // A cached response with a null list adds no rows, because addAll does not
                // accept null.
                if (bean1.getData().getList() != null)
                    dataList.addAll(bean1.getData().getList());
                refreshEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*移除待发布条目并刷新列表*/
    public void removeDartItem() {

        // Removes the draft row by reference; if it is not in dataList, remove does nothing, but
        // the empty state and the adapter are still refreshed.
        if (currentDartItem != null) {
            dataList.remove(currentDartItem);
        }
        refreshEmptyState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated and bound only once; later calls reuse it together with its
        // bound views and adapter.
        if (mRootView == null) {
            /*View复用：避免重复解析布局文件*/
            mRootView = inflater.inflate(R.layout.fragment_my_marriage_proposal, container, false);
            findView(mRootView);
            initViews();
        } else {
            // A View can have only one parent, so the reused root is detached from its old
            // container before being returned; adding it while still attached would throw.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // presenter must be set by the time deleteRecord runs below, and setPresenter is the only
        // place this class assigns it.
        new MarriagePresenter(this);

        // Cached rows are shown first, then a fresh page-1 request goes out with page reset to 1.
        loadCachedList();

        refreshLayout.o(false);
        page = 1;
        presenter.deleteRecord(scene, page, "");

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached here, after the base class has run its own teardown.
        if (presenter != null)
            presenter.detach();
    }

    /**
     * 按钮点击监听
     */
    @Override
    public void onProgress(final int event, final Object object) {

        // Events are ignored once the activity is gone, since every branch needs it for a dialog,
        // navigation or its config.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        MarriageBean bean = null;
        if (getActivity() instanceof MarriageProposalActivity) {
            bean = ((MarriageProposalActivity) getActivity()).getMarriageBean();
        }

        // Status and id come from the row object; when the object is not a MyMarriageListInfoBean
        // both stay empty strings.
        String status = "";
        String marriage_id = "";

        if (object instanceof MyMarriageListInfoBean) {
            MyMarriageListInfoBean infoBean = (MyMarriageListInfoBean) object;
            status = infoBean.getStatus();
            marriage_id = infoBean.getId();
        }

        // A dialog is made for every event but shown only in cases 8, 1 and 4; its extra and tag
        // values carry status and id into the listeners.
        final MarriageDialog dialog = new MarriageDialog(getActivity());
        dialog.setExtraValue(status);
        dialog.setTagValue(marriage_id);

        switch (event) {
            // Cases 6, 9 and 7 differ only in the action string passed to checkPublish: delay,
            // republish and againpublish.
            case 6:
                presenter.checkPublish(marriage_id, "delay", status, scene);
                break;
            case 9:
                presenter.checkPublish(marriage_id, "republish", status, scene);
                break;
            case 7:
                presenter.checkPublish(marriage_id, "againpublish", status, scene);
                break;
            case 8:
                if (bean != null && bean.getData() != null && bean.getData().getCancel_popup() != null) {
                    dialog.setDialogBean(bean.getData().getCancel_popup());
                    // Cancel overwrites the extra value with "999", so the cancel call carries
                    // that instead of the row's status.
                    dialog.setExtraValue("999");
                    dialog.setListener((event1, object1) -> {
                        if (event1 == 199) {

                        } else if (event1 == 200) {
                            presenter.publishMarriage(dialog.getTagValue(), "cancel", "", dialog.getExtraValue(), scene);
                        }
                    });
                    dialog.show();
                } else {
                    return;
                }
                break;
            case 1:
                if (bean != null && bean.getData() != null && bean.getData().getDelete_popup() != null) {
                    dialog.setDialogBean(bean.getData().getDelete_popup());
                    // Case 1 is the only delete path that also handles the local draft row.
                    dialog.setListener((event1, object1) -> {
                        if (event1 == 199) {
                        } else if (event1 == 200) {
                            // The draft row built by buildDartItem gets no id, so an empty tag
                            // value takes the local path: the draft cache is cleared and the row
                            // removed, with no request sent.
                            if (StringUtils2.isNotEmpty(dialog.getTagValue())) {
                                presenter.publishMarriage(dialog.getTagValue(), "delete", "", dialog.getExtraValue(), scene);
                            } else {
                                MarriageSearchUtil.clearDraftDart();
                                ToastUtil.showToast("删除成功！");
                                removeDartItem();
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case 4:
                if (bean != null && bean.getData() != null && bean.getData().getDelete_popup() != null) {
                    dialog.setDialogBean(bean.getData().getDelete_popup());
                    dialog.setListener((event1, object1) -> {
                        if (event1 == 199) {
                        } else if (event1 == 200) {
                            // Case 4 always sends a delete request, even when the tag value is
                            // empty.
                            presenter.publishMarriage(dialog.getTagValue(), "delete", "", dialog.getExtraValue(), scene);
                        }
                    });
                    dialog.show();
                } else {
                    return;
                }
                break;
            case 5:
                // Case 5 opens the submit page with the row's id, status and scene; case 2 opens
                // it without an id.
                NavigationHelper.handleUrl("obdario://marriage_proposal_submit?title=发布征婚&marriage_id=" + marriage_id + "&status=" + status + "&scene=" + scene, getActivity());
                break;
            case 2:
                NavigationHelper.handleUrl("obdario://marriage_proposal_submit?title=发布征婚&status=" + status + "&scene=" + scene, getActivity());
                break;
            case 3:
                // Case 3 submits the saved draft in "check" mode with fromDart "1" and recommend
                // true, reusing the id and status carried on the dialog; without a draft or with
                // another presenter type nothing happens.
                if (presenter instanceof MarriagePresenter) {
                    DartBean draftDartBean = MarriageSearchUtil.getDraftDart();
                    if (draftDartBean != null) {
                        presenter.submitMarriage(draftDartBean.getHashMap(), draftDartBean.getList(), "check", dialog.getTagValue(), dialog.getExtraValue(), "1", scene, draftDartBean.getConditionBeans(), true);
                    }
                }
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible pushes the current empty state to the activity, which refreshEmptyState
        // skips while the fragment is hidden.
        if (isVisibleToUser) {
            syncActivityEmpty();
        }
    }
}
