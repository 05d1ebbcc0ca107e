/*
 * Lists the user's super numbers in a vertical, paged list, or an empty panel with tips text and a
 * buy button. initViews binds the cached first page, then requestData asks the presenter for the
 * page that starts at pageIndex. showSuperNumList binds each result, caches page zero and moves
 * pageIndex forward by 20. Each item's use button shows a dialog or a toast, submits an apply
 * request, or routes its tag as a URL. A completed apply broadcasts an event and reloads from the
 * start, and other events reload the list or finish the host activity.
 */
package com.obdario.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.me.model.bean.MySuperNumBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.view.adapter.SuperNumMeAdapter;
import com.obdario.view.contract.MineContract;
import com.obdario.view.contract.MinePresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class MySuperNumFragment extends BaseCommonFragment implements MineContract.SuperNumView, View.OnClickListener {
    private MineContract.Presenter presenter;

    private RecyclerView recyclerView;
    private View dataLayout;
    private View emptyLayout;
    private TextView tipsText;
    private TextView buyButton;
    private SmartRefreshLayout refreshLayout;
    private SuperNumMeAdapter adapter;

    private int padding = DensityUtils.dpToPx(ApplicationBase.instance, 4.5f);
    /**
     * Start offset passed to loadSuperNumList. The value 0 means the first page, and bindData
     * clears the list for it.
     */
    private int pageIndex = 0;

    private GsonParser jsonParser = new GsonParser();

    private void findView(View mRootView) {
        recyclerView = mRootView.findViewById(R.id.rv_data);
        dataLayout = mRootView.findViewById(R.id.rl_data);
        emptyLayout = mRootView.findViewById(R.id.ll_empty);
        tipsText = mRootView.findViewById(com.zq.ms.R.id.tv_empty);
        buyButton = mRootView.findViewById(R.id.tv_buy);
        refreshLayout = mRootView.findViewById(R.id.smart);
        // Attached once here. onClick acts only when the button carries a String tag, which
        // bindData sets from botton_tag.
        buyButton.setOnClickListener(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MinePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same view tree is reused when the view is recreated, and it is detached from any old
        // parent first. Setup, the cache bind and the first request happen only on the first
        // inflation.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_props_list, container, false);
            findView(mRootView);
            initViews();
            requestData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void showEmpty(boolean isShow) {
        if (isShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onError(ApiError error) {

    }

    @Override
    public void showSuperNumList(MySuperNumResult superNumResult, int loadType) {
        refreshLayout.f();
        refreshLayout.c();
        // A null result or null data leaves the list, the cache and pageIndex unchanged.
        if (superNumResult == null || superNumResult.getData() == null) {
            return;
        }

        bindData(superNumResult, loadType);
        // Only the first page is cached, so loadCachedData always rebinds exactly one page as
        // start 0.
        if (loadType == 0) {
            //缓存
            CacheManager.getInstance().putString("KEY_PROPS_ME_SUPER_NUM", jsonParser.toJson(superNumResult));
        }


        if (EmptyUtils.isNotEmpty(superNumResult.getData().getList())) {
            //下一页的起始位置
            pageIndex = loadType + 20;
            refreshLayout.o(true);
        } else {
            refreshLayout.o(false);

        }
    }


    @Override
    public void showSuperNumApply(@NonNull BaseBean baseBean) {
        if (StringUtil.isNotEmpty(baseBean.content)) {
            ToastUtil.show(baseBean.content);
        }

        //发送修改超级靓号
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_028"));
        // The event lets other screens learn of the change. Resetting to 0 makes bindData clear
        // the list and show the fresh first page.
        pageIndex = 0;
        requestData();
    }

    private void requestData() {
        if (presenter != null) {
            presenter.loadSuperNumList(pageIndex);
        }
    }

    private void initViews() {
        recyclerView.setPadding(0, DensityUtils.dpToPx(ApplicationBase.instance, 4.0F), 0, 0);

        refreshLayout.t(false);
        refreshLayout.o(false);

        adapter = new SuperNumMeAdapter(R.layout.adapter_props_super_num_me, new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every item gets a 14 dp top gap and no side or bottom gap.
        int itemPadding = DensityUtils.dpToPxInt(ApplicationBase.instance, 14);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.top = itemPadding;
            }
        });

        // Handler a requests with the current pageIndex and so continues paging. Handler b resets
        // pageIndex to 0 first and so reloads from the start.
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull j layout) {
                requestData();
            }

            @Override
            public void b(@NonNull j layout) {
                pageIndex = 0;
                requestData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter holds MySuperNumBean items. Precedence is a dialog first, then a
                // toast, then the button tag.
                MySuperNumBean bean = (MySuperNumBean) baseQuickAdapter.getData().get(position);
                if (view.getId() == R.id.use_bt) {//使用
                    if (bean.getDialog() != null) {
                        handleUseClick(bean);
                    } else if (StringUtils2.isNotEmpty(bean.getToast())) {
                        ToastUtil.show(bean.getToast());
                    } else {
                        String button_tag = bean.getButton_tag();
                        // This is a prefix match, while handleUseClick needs an exact tag match. A
                        // null tag becomes "" only for this test and is then passed on unchanged
                        // to handleUrl.
                        if (StringUtils2.nullToEmpty(button_tag).startsWith("obdario://tag_confirm")) {
                            //请求修改我的超级靓号
                            presenter.submitSuperNumApply(bean.getId());
                        } else {
                            //tag处理
                            NavigationHelper.handleUrl(button_tag, getActivity());
                        }
                    }
                }
            }
        });
        //加载缓存
        loadCachedData();
    }


    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // One event restarts paging from 0. The other closes the host activity unless it is
        // already destroyed.
        if ("me_EVENT_CODE_018".equals(keyedValue.getKey())) {
            pageIndex = 0;
            requestData();
        } else if ("EVENT_CODE_0174".equals(keyedValue.getKey())) {
            if (CommonUtils.isContextDestroyed(getActivity())) {
                return;
            }
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a String tag the click does nothing.
        if (v.getId() == R.id.tv_buy) {//购买
            if (v.getTag() instanceof String) {
                //handle url
                NavigationHelper.handleUrl((String) v.getTag(), getActivity());
            }
        }
    }

    private void handleUseClick(MySuperNumBean bean) {
        if (bean != null && bean.getDialog() != null) {
            DialogHelper helper = new DialogHelper();
            helper.setListener(new EventCallback() {
                @Override
                public void onEvent(int what, Object obj) {
                }

                @Override
                public void onEventWithArgs(int what, Object obj, Object extra, Object target) {
                    if (target instanceof DialogButton) {
                        if ("obdario://tag_confirm".equals(((DialogButton) target).getTag())) {
                            //请求修改我的超级靓号
                            presenter.submitSuperNumApply(bean.getId());
                        }
                    }
                }
            });
            helper.handleButtonClick(getActivity(), 5, "", bean.getDialog());
        }
    }

    /**
     * With start 0 the list is cleared and the tips are refreshed, but only when data_tips is
     * non-empty. Any other start appends the items and leaves the tips alone. The empty state is
     * judged on the adapter's whole list: start 0 with no items shows the empty panel, while start
     * 20 with no items after 20 shown keeps those 20 visible.
     */
    private void bindData(MySuperNumResult superNumResult, int start) {
        MySuperNumResult.DataBean dataBean = superNumResult.getData();
        if (start == 0) {
            adapter.setNewData(new ArrayList<>());

            if (EmptyUtils.isNotEmpty(dataBean.getData_tips())) {
                tipsText.setText(StringUtils2.nullToEmpty(dataBean.getData_tips().getTips_text()));

                if (StringUtil.isNotEmpty(dataBean.getData_tips().getBotton_text())) {
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setText(StringUtils2.nullToEmpty(dataBean.getData_tips().getBotton_text()));
                    buyButton.setTag(dataBean.getData_tips().getBotton_tag());
                } else {
                    buyButton.setVisibility(View.GONE);
                }
            }
        }

        if (EmptyUtils.isNotEmpty(dataBean.getList())) {
            adapter.addData(dataBean.getList());
        }

        showEmpty(EmptyUtils.isEmpty(adapter.getData()));
    }


    //加载缓存
    private void loadCachedData() {
        // Runs at the end of initViews, after the adapter exists. A missing string, a failed parse
        // or null data binds nothing.
        String cacheJson = CacheManager.getInstance().getString("KEY_PROPS_ME_SUPER_NUM");
        if (StringUtil.isNotEmpty(cacheJson)) {
            MySuperNumResult numResult = jsonParser.fromJson(cacheJson, MySuperNumResult.class);
            if (numResult != null && numResult.getData() != null) {
                bindData(numResult, 0);
            }
        }
    }
}
