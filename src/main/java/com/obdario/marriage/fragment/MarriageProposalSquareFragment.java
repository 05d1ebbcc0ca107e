/*
 * Shows a paged list of marriage proposals in a pull-to-refresh list, first from a JSON cache and
 * then from the network through the presenter. requestList builds a MarriageListRequest from the
 * user's stored search preferences and location, and the presenter answers through showSquareList
 * or showSquareError. Those callbacks update listData, the refresh layout, the page counter and
 * the loading flag. updateEmptyViews then chooses between the list, a "no results for these
 * filters" layout and a "no data" layout, and updateSearchState tells the host
 * MarriageProposalActivity whether to show its publish control. refresh() and onMessageEvent let
 * the host and event bus reload the list or patch a single item.
 */
package com.obdario.marriage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.marriage.constant.MarriageSearchUtil;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.adapter.binder.MarriageListBinder;
import com.obdario.marriage.bean.EmptyTipsBean;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriageSquareListBean;
import com.obdario.marriage.bean.MarriageSubmitBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;
import com.zq.ms.R;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 婚恋提案广场
 */
@EventRegister
public class MarriageProposalSquareFragment extends BaseCommonFragment implements MarriageContract.SquareView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    //数据相关
    private boolean loading;
    private MarriageListBinder listBinder;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Backing list for the adapter; it is changed in place and each change is followed by an
     * adapter notify call, so it must stay the same instance.
     */
    private ArrayList<ListBean> listData = new ArrayList<>();
    /**
     * Assigned only through setPresenter; requestList dereferences it, so it must be set before
     * any request is made.
     */
    private MarriageContract.Presenter presenter;
    /**
     * Next page to request: reset to 1 for a full reload and set to the returned page + 1 after
     * each successful response.
     */
    private int page = 1;
    private GsonParser jsonParser = new GsonParser();

    //暂无数据
    private View emptyLayout;
    /**
     * Views of the layout shown when search filters are active but match nothing; its home button
     * reopens the search.
     */
    private ImageView emptyImage;
    private TextView emptyText, emptyButton, emptyHomeButton;

    /**
     * Views of the layout shown when there is no data without an active filtered search; its
     * button starts publishing.
     */
    private View notDataLayout;
    private ImageView notDataImage;
    private TextView notDataText, notDataButton, notDataHomeButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so lookups and listeners are wired
        // only the first time.
        if (null == mRootView) {
            mRootView = inflater.inflate(com.obdario.R.layout.fragment_marriage_proposal_square, container, false);
            findView(mRootView);
            initData();
            initEvents();
        } else {
            // A reused root may still be attached to its old container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) this.mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }

        // Cached data is shown first so the list is filled while the page-1 network request below
        // is pending.
        loadCachedList();
        new MarriagePresenter(this);
        refreshLayout.o(false);
        // Marks a request as in flight so refresh() ignores calls until showSquareList or
        // showSquareError clears the flag.
        loading = true;
        page = 1;
        requestList(false, false, false);
        return mRootView;
    }

    private void findView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(com.obdario.R.id.smart);
        //修改搜索条件后无数据时提示文案
        emptyLayout = rootView.findViewById(com.obdario.R.id.empty_layout);
        emptyImage = rootView.findViewById(com.obdario.R.id.empty_iv);
        emptyText = rootView.findViewById(com.obdario.R.id.empty_tv);
        emptyButton = rootView.findViewById(com.obdario.R.id.empty_bnt);
        emptyHomeButton = rootView.findViewById(com.obdario.R.id.empty_bnt_home);
        // Both empty layouts start hidden; updateEmptyViews decides later which one, if any,
        // becomes visible.
        emptyLayout.setVisibility(View.GONE);
        // Only acts when the host is MarriageProposalActivity; inside any other activity the click
        // does nothing.
        emptyHomeButton.setOnClickListener(v -> {
            //重新设置搜索
            if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
                ((MarriageProposalActivity) getActivity()).openSearch();
            }
        });
        //没数据时提示文案
        notDataLayout = rootView.findViewById(com.obdario.R.id.empty_layout_not_data);
        notDataImage = rootView.findViewById(com.obdario.R.id.empty_iv_not_data);
        notDataText = rootView.findViewById(com.obdario.R.id.empty_tv_not_data);
        notDataButton = rootView.findViewById(com.obdario.R.id.empty_bnt_not_data);
        notDataHomeButton = rootView.findViewById(com.obdario.R.id.empty_bnt_home_not_data);
        notDataLayout.setVisibility(View.GONE);
        notDataButton.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
                ((MarriageProposalActivity) getActivity()).onPublishClick();
            }
        });
        //列表
        setupRefresh();
        // setupRecyclerView creates listBinder, which loadCachedList and showSquareList use to
        // pass the button picture.
        setupRecyclerView();
        // Fills the tip texts from the host activity's bean when it already holds one; on a later
        // view creation findView is skipped and these stay as first set.
        updateEmptyTipsIndex();
        updateNotDataTips();
    }

    private void initData() {

    }

    private void initEvents() {

    }

    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The adapter is given listData itself, so every later clear or addAll on it is what the
        // adapter renders after notify.
        adapter.setItems(listData);
        listBinder = new MarriageListBinder();
        adapter.register(ListBean.class, listBinder);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // With change animations off, the single-item notifyItemChanged in onResume redraws the
        // row without a cross-fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    private void setupRefresh() {
        // Callback a keeps the current page value, so it fetches the next page; callback b resets
        // page to 1 first, so it reloads from the start.
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull j layout) {
                requestList(false, false, false);
            }

            @Override
            public void b(@NonNull j layout) {
                page = 1;
                requestList(false, false, false);
            }
        });
    }

    /**
     * Reads every search filter from preferences keyed by the current user id, normalizes them,
     * and sends one request for the current page. The three flags are sent as "1" or "0" strings.
     */
    private void requestList(boolean needSearchChange, boolean isReset, boolean isSetLocation) {
        Double[] location = ApplicationBase.getLocation();
        // A missing per-user sex preference falls back to the general search-gender preference, or
        // to an empty string when that is null.
        String my_sex = PreferenceStore.getInstance().getString4("marriage_KEY_SEX" + UserSession.getInstance().getUserId());
        if (StringUtil.isEmptyValue(my_sex)) {
            my_sex = StringUtil.nullToEmpty(CommonUtils.getSearchGenderPreference());
        }
        PrefsStore.getInt("service_onecity", 0);
        int extremeNear = PreferenceStore.getInstance().getInt3("marriage_KEY_AVATARSTATUS");
        // Stores the current position as "latitude-longitude", since location[0] is sent as
        // latitude and location[1] as longitude below.
        PreferenceStore.getInstance().putStringAsync("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", location[0] + "-" + location[1]);
        // With no saved age range the request carries "18|80".
        String age = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
        String area = PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), CommonUtils.getSearchPositionLabel());
        String search_province = "";
        String search_city = "";
        // The area is "province|city": "A|B" gives province A and city B, "A|B|C" ignores C, and a
        // value without "|" leaves both empty.
        if (!StringUtil.isEmptyValue(area)) {
            String[] areaParts = area.split("\\|");
            if (EmptyUtils.isNotEmpty(areaParts) && areaParts.length >= 2) {
                search_province = areaParts[0];
                search_city = areaParts[1];
            }
        }
        String height = PreferenceStore.getInstance().getStringValue("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "");
        String education = PreferenceStore.getInstance().getStringValue("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), "");
        String income = PreferenceStore.getInstance().getStringValue("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), "");
        String job = PreferenceStore.getInstance().getStringValue("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), "");
        String constellation = PreferenceStore.getInstance().getStringValue("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "");
        String hometown = PreferenceStore.getInstance().getStringValue("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), "");
        String university = PreferenceStore.getInstance().getStringValue("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
        // The "不限" choice is sent as "0" for these five filters; height and hometown are sent
        // exactly as stored.
        education = "不限".equals(education) ? "0" : education;
        income = "不限".equals(income) ? "0" : income;
        job = "不限".equals(job) ? "0" : job;
        constellation = "不限".equals(constellation) ? "0" : constellation;
        university = "不限".equals(university) ? "0" : university;

        String search_change = needSearchChange ? "1" : "0";
        String location_set = isSetLocation ? "1" : "0";
        String is_reset = isReset ? "1" : "0";
        String my_birthday = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserSession.getInstance().getUserId(), "");
        String my_gender = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().getUserId(), "");

        MarriageListRequest request = new MarriageListRequest();
        request.setCity(ApplicationBase.locationSource);
        request.setSearch_province(search_province);
        request.setSearch_city(search_city);
        request.setHeight(height);
        request.setEducation(education);
        request.setIncome(income);
        request.setJob(job);
        request.setConstellation(constellation);
        request.setHometown(hometown);
        request.setUniversity(university);
        // A parse result of -1 is sent as sex 0; any other parsed value is sent unchanged, so "2"
        // gives 2.
        request.setSex(StringUtil.parseIntOrNegative(my_sex) == -1 ? 0 : StringUtil.parseIntOrNegative(my_sex));
        request.setLongitude(location[1]);
        request.setLatitude(location[0]);
        request.setAvatarstatus(extremeNear + "");
        request.setAge(age);
        request.setSearch_change(search_change);
        request.setLocation_set(location_set);
        request.setIs_reset(is_reset);
        request.setMy_birthday(my_birthday);
        request.setMy_gender(my_gender);
        request.setAutoMap(MarriageSearchUtil.buildSearchParamMap());
        request.setPage(page);
        // For pages after the first, the id of the last loaded item goes along as last_id. For
        // example, with 20 items and page 2, item 19's id is sent.
        if (page != 1 && listData.size() > 0) {
            request.setLast_id(listData.get(listData.size() - 1).getId());
        }
        presenter.requestMarriageList(request);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its work when the fragment is destroyed; it is skipped if
        // setPresenter never ran.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onRequestStart(ApiError apiError) {

    }

    @Override
    public void showSquareError(ApiError apiError) {
        // Clears the in-flight flag so the next refresh() call is accepted, and leaves the current
        // list and page unchanged.
        loading = false;
        refreshLayout.f();
        refreshLayout.c();
        refreshLayout.o(true);
    }

    /**
     * Lets the host change the in-flight flag directly, which also controls whether refresh()
     * proceeds.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void showSquareList(MarriageSquareListBean response, int page) {
        // The page argument is the page this response answers, not the field, so the field is
        // advanced from it at the end. A null response or null data still ends the refresh state,
        // but leaves the list, cache and page as they were.
        loading = false;
        refreshLayout.f();
        refreshLayout.c();
        if (response == null || response.getData() == null) {
            return;
        }
        // Only page-1 responses are cached, so loadCachedList always restores the first page, and
        // only they replace the list; later pages are appended.
        if (page == 1) {
            CacheManager.getInstance().put("KEY_MARRIAGE_SQUARE", jsonParser.toJson(response));
            listData.clear();
        }
        // An empty or null list on a page adds nothing, and the page counter still advances below.
        if (response.getData().getList() != null && response.getData().getList().size() != 0) {
            refreshLayout.o(true);
            listData.addAll(response.getData().getList());
        } else {
            refreshLayout.o(false);
        }
        //hint or button_pic
        if (StringUtils2.isNotEmpty(response.getData().getButton_pic())){
            // The button picture is forwarded only when non-empty, so a previously set picture
            // stays when a response has none.
            if(listBinder != null) {
                listBinder.setButtonPic(response.getData().getButton_pic());
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyViews();
        // For example, a page-1 response sets the field to 2, so the next load-more asks for page
        // 2.
        this.page = page + 1;
    }

    /**
     * Copies the host bean's empty_tips_index text and button label into the filtered-search empty
     * layout; nothing changes if the host is another activity or any part of the bean is null.
     */
    public void updateEmptyTipsIndex() {
        if (getActivity() instanceof MarriageProposalActivity) {
            MarriageProposalActivity activity = (MarriageProposalActivity) getActivity();
            if (activity.getMarriageBean() != null && activity.getMarriageBean().getData() != null && activity.getMarriageBean().getData().getEmpty_tips_index() != null) {
                EmptyTipsBean empty_tips = activity.getMarriageBean().getData().getEmpty_tips_index();
                if (emptyImage != null) {
                    emptyImage.setImageResource(com.obdario.R.drawable.data_empty);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                if (emptyText != null) {
                    emptyText.setText(empty_tips.getContent_text());
                    emptyText.setVisibility(View.VISIBLE);
                }
                if (emptyHomeButton != null) {
                    emptyHomeButton.setText(empty_tips.getButton_text());
                    emptyHomeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Same as updateEmptyTipsIndex but uses empty_tips_my for the no-data layout and its publish
     * button.
     */
    public void updateNotDataTips() {
        if (getActivity() instanceof MarriageProposalActivity) {
            MarriageProposalActivity activity = (MarriageProposalActivity) getActivity();
            if (activity.getMarriageBean() != null && activity.getMarriageBean().getData() != null && activity.getMarriageBean().getData().getEmpty_tips_my() != null) {
                EmptyTipsBean empty_tips = activity.getMarriageBean().getData().getEmpty_tips_my();
                if (notDataImage != null) {
                    notDataImage.setImageResource(com.obdario.R.drawable.data_empty);
                    notDataImage.setVisibility(View.VISIBLE);
                }
                if (notDataText != null) {
                    notDataText.setText(empty_tips.getContent_text());
                    notDataText.setVisibility(View.VISIBLE);
                }
                if (notDataButton != null) {
                    notDataButton.setText(empty_tips.getButton_text());
                    notDataButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces listData with the cached page-1 response, if a non-empty cache exists and parses to
     * a bean with data; a null cached list yields an empty listData.
     */
    public void loadCachedList() {
        String cacheJson = CacheManager.getInstance().get("KEY_MARRIAGE_SQUARE");
        if (StringUtils2.isNotEmpty(cacheJson)) {
            MarriageSquareListBean cacheList = jsonParser.fromJson(cacheJson, MarriageSquareListBean.class);
            if (cacheList != null && cacheList.getData() != null) {
                listData.clear();
                if (cacheList.getData().getList() != null) {
                    listData.addAll(cacheList.getData().getList());
                }
                //hint or button_pic
                if (StringUtils2.isNotEmpty(cacheList.getData().getButton_pic())){
                    if(listBinder != null) {
                        listBinder.setButtonPic(cacheList.getData().getButton_pic());
                    }
                }
                updateEmptyViews();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides both empty layouts, refreshes their texts, then shows at most one of them when
     * listData is empty. It also toggles the list and, when visible, the publish state.
     */
    public void updateEmptyViews() {
        if(notDataLayout != null){
            notDataLayout.setVisibility(View.GONE);
        }
        if(emptyLayout != null){
            emptyLayout.setVisibility(View.GONE);
        }
        updateEmptyTipsIndex();
        updateNotDataTips();

        // The filtered-search layout is used only when the per-user search flag equals 1 and the
        // search or auto parameters have changed; every other case uses the no-data layout.
        if ((MarriageSearchUtil.hasUnsavedSearchChanges() || MarriageSearchUtil.isAutoParamChanged()) && 1 == PreferenceStore.getInstance().getInt3("marriage_key_is_search_" + UserSession.getInstance().getUserId())) {
            //修改条件，提示暂无数据
            if (emptyLayout != null) {
                if (listData.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (notDataLayout != null) {
                if (listData.size() > 0) {
                    notDataLayout.setVisibility(View.GONE);
                } else {
                    notDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        //列表切换显示
        if(recyclerView != null) {
            // The list is hidden when empty so the chosen empty layout takes its place.
            if (listData.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        // The host's publish control is updated only while this fragment is the visible page;
        // setUserVisibleHint catches up when it becomes visible.
        if (getUserVisibleHint()){
            updateSearchState();
        }
    }

    /**
     * Four cases decide publish visibility. With the search flag at 1: hidden when the list is
     * empty and nothing changed (case 3), otherwise shown (case 4). With the flag not 1: shown
     * with data (case 1), hidden without (case 2).
     */
    private void updateSearchState() {
        if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
            if (1 == PreferenceStore.getInstance().getInt3("marriage_key_is_search_" + UserSession.getInstance().getUserId())) {
                //展示 3 4
                if ((listData == null || listData.size() == 0) && !MarriageSearchUtil.hasUnsavedSearchChanges() && !MarriageSearchUtil.isAutoParamChanged()) {
                    //3 无数据，无修改
                    ((MarriageProposalActivity) getActivity()).setPublishVisible(false);
                } else {
                    //4 有数据或有修改
                    ((MarriageProposalActivity) getActivity()).setPublishVisible(true);
                }
            } else {
                //1 有数据 2 无数据
                if (listData != null && listData.size() != 0) {
                    //1
                    ((MarriageProposalActivity) getActivity()).setPublishVisible(true);
                } else {
                    //2
                    ((MarriageProposalActivity) getActivity()).setPublishVisible(false);
                }
            }
        }
    }

    /**
     * @param needSearchChange 是否需要改变搜索条件
     * @param isReset          是否是重置事件
     * @param isSetLocation    是否是定位事件
     */
    public void refresh(boolean needSearchChange, boolean isReset, boolean isSetLocation) {
        // Calls before the view exists are dropped, since requestList needs refreshLayout and the
        // list state.
        if (recyclerView == null) {
            return;
        }
        // While a request is in flight the call is ignored entirely, including its flags, rather
        // than queued.
        if (!loading) {

            refreshLayout.o(false);
            loading = true;
            page = 1;
            requestList(needSearchChange, isReset, isSetLocation);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> entity) {
        super.onMessageEvent(entity);
        if (entity == null) {
            return;
        }
        // The payload must be a MarriageSubmitBean with a non-empty m_id; only the first list item
        // whose id matches gets the new reply data.
        if ("EVENT_CODE_0151".equals(entity.getKey())) {
            //回复了某个post
            Object content = entity.getValue();
            if (content instanceof MarriageSubmitBean && entity.getValue() != null) {
                MarriageSubmitBean bean = (MarriageSubmitBean) entity.getValue();
                if (bean != null && StringUtils2.isNotEmpty(bean.getM_id())) {
                    // The loop stops at the first match, so duplicate ids beyond it keep their old
                    // reply data.
                    for (ListBean listBean : listData) {
                        if (StringUtils2.isNotEmpty(listBean.getId()) && listBean.getId().equals(bean.getM_id())) {
                            listBean.setReply_data(bean.getReply_data());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        // Receives the presenter that requestList and onDestroy use.
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listBinder != null) {
            // When the binder has a recorded selection (anything but -1), that row gets
            // setShowStart(true), is redrawn alone, and the selection is cleared.
            int selectPosition = listBinder.getSelectedPosition();
            if (selectPosition != -1) {
                // An out-of-range position is not cleared, so it is checked again on the next
                // resume.
                if (listData != null && selectPosition <= listData.size() - 1) {
                    listData.get(selectPosition).setShowStart(true);
                    if (adapter != null) {
                        adapter.notifyItemChanged(selectPosition);
                    }
                    listBinder.setSelectedPosition(-1);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the transition to visible updates the host's publish control; becoming hidden
        // changes nothing.
        if (isVisibleToUser) {
            updateSearchState();
        }
    }
}
