/*
 * Shows a props mall: a title bar, a row of tab entries and a list of sections, filled once from
 * the presenter's loadPropsStone result in showPropsStone. Before the sections reach the content
 * adapter, toItems turns each section's raw map items into typed beans, choosing the bean by the
 * key the map carries. The activity also receives EventBus events carrying a RingInfoBean and asks
 * the presenter to run loadRingOperation for that ring. showRingOperation and showError only show
 * toasts. The presenter reaches the field through setPresenter, which the MinePresenterImpl
 * constructor must call, since onCreate uses the field right after construction.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.PropsStoreContentAdapter;
import com.obdario.view.adapter.PropsStoreTabAdapter;
import com.obdario.view.contract.MineContract;
import com.obdario.view.contract.MinePresenterImpl;
import com.obdario.view.model.bean.PropsStoneBean;
import com.obdario.view.model.bean.StoneAvatarFrameBean;
import com.obdario.view.model.bean.StoneCarBean;
import com.obdario.view.model.bean.StoneSuperNumBean;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 道具商城（obdario://prop_shop）：上面一排入口（PropsStoreTabAdapter），下面每个分区一组道具（PropsStoreContentAdapter），
 * 数据来自 MineContract.RingView 的 loadPropsStone（getPropMall）。
 * 戒指详情（RingInfoActivity）的购买检查通过后，详情页关闭并发出 EVENT_CODE_0142/EVENT_CODE_0099（带着该戒指）：
 * 商城用 loadRingOperation（buyRing）买下它，结果由 showRingOperation 显示。
 */
public class PropsStoreActivity extends BaseActivity implements MineContract.RingView {

    /**
     * Set only through setPresenter. It is dereferenced in onCreate, onMessageEvent and onDestroy
     * without a null check.
     */
    private MineContract.Presenter presenter;
    private CommonTitleView titleView;
    private PropsStoreTabAdapter tabAdapter;
    private PropsStoreContentAdapter contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_props_store);
        titleView = findViewById(R.id.commonTitleView);
        // The title and back icon are made visible here. The right text view stays in its layout
        // state until showPropsStone finds a right button.
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        // A missing or empty KEY_TITLE_COMMON extra falls back to the default mall title.
        String title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        titleView.getTv_title().setText(StringUtils2.isNotEmpty(title) ? title : "道具商城");
        RecyclerView tabs = findViewById(R.id.rv_tab);
        // Both adapters start with empty lists and are replaced wholesale in showPropsStone.
        tabAdapter = new PropsStoreTabAdapter(new ArrayList<>());
        tabs.setAdapter(tabAdapter);
        RecyclerView content = findViewById(R.id.recyclerView);
        contentAdapter = new PropsStoreContentAdapter(R.layout.adapter_props_store_content, new ArrayList<>());
        content.setAdapter(contentAdapter);
        // The instance is not kept here. Its constructor has to hand itself back through
        // setPresenter synchronously, or the loadPropsStone call two lines below dereferences a
        // null presenter.
        new MinePresenterImpl(this);
        // Registration happens before the load starts, so ring events posted from then on reach
        // onMessageEvent.
        EventBus.getDefault().register(this);
        // Without user info the request goes out with an empty user id instead of failing.
        presenter.loadPropsStone(ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "");
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPropsStone(PropsStoneBean propsStoneBean) {
        // A null response or null data changes nothing, so the screen keeps whatever the adapters
        // already show.
        if (propsStoneBean == null || propsStoneBean.getData() == null) {
            return;
        }
        PropsStoneBean.DataBean data = propsStoneBean.getData();
        PropsStoneBean.DataBean.RightButtonBean right = data.getRight_button();
        // The right button is shown only when its text is non-empty. Its tag is passed to
        // NavigationHelper as a URL when tapped.
        if (right != null && StringUtils2.isNotEmpty(right.getText())) {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText(right.getText());
            titleView.getTv_right().setOnClickListener(v -> NavigationHelper.handleUrl(right.getTag(), v.getContext()));
        }
        tabAdapter.setNewData(data.getTab());
        List<PropsStoneBean.DataBean.ListBean> sections = data.getList();
        if (sections != null) {
            // Each section's list is replaced in place with the typed items, so the adapter
            // receives already-converted beans.
            for (PropsStoneBean.DataBean.ListBean section : sections) {
                section.setList(toItems(section.getList()));
            }
        }
        contentAdapter.setNewData(sections);
    }

    /** 分区里的每一项按它的字段转成对应绑定器的 bean：戒指 rid、座驾 carname、靓号 number，其余为头像框 */
    private static List<Object> toItems(List<Object> raw) {
        // A null raw list becomes an empty list, so every converted section ends up with a
        // non-null list.
        List<Object> items = new ArrayList<>();
        if (raw == null) {
            return items;
        }
        // One Gson instance serves every item of this call.
        Gson gson = new Gson();
        for (Object o : raw) {
            // Items that are not maps are passed through unchanged, so already typed beans survive
            // a second conversion.
            if (!(o instanceof Map)) {
                items.add(o);
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) o;
            // Each map is written back to JSON and parsed into the chosen class. The keys are
            // checked in order: a map with both "rid" and "carname" becomes a RingInfoBean, one
            // with only "number" a StoneSuperNumBean, and one with none of the three keys a
            // StoneAvatarFrameBean.
            String json = gson.toJson(map);
            if (map.containsKey("rid")) {
                items.add(gson.fromJson(json, RingInfoBean.class));
            } else if (map.containsKey("carname")) {
                items.add(gson.fromJson(json, StoneCarBean.class));
            } else if (map.containsKey("number")) {
                items.add(gson.fromJson(json, StoneSuperNumBean.class));
            } else {
                items.add(gson.fromJson(json, StoneAvatarFrameBean.class));
            }
        }
        return items;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        // The base class handles the event first, then this screen adds its own handling.
        super.onMessageEvent(keyedValue);
        // Either of the two keys is accepted, but only when the value is a RingInfoBean. All other
        // events are ignored here.
        if (("EVENT_CODE_0142".equals(keyedValue.getKey()) || "EVENT_CODE_0099".equals(keyedValue.getKey()))
                && keyedValue.getValue() instanceof RingInfoBean) {
            RingInfoBean ring = (RingInfoBean) keyedValue.getValue();
            // The ring's rid is the operation id, and the whole bean is passed along so it comes
            // back in showRingOperation.
            presenter.loadRingOperation(ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "", ring.getRid(), ring);
        }
    }

    @Override
    public void showRingOperation(OperationBean operationBean, RingInfoBean ringInfoBean) {
        // A toast appears only when the operation returned non-empty content. Otherwise the screen
        // shows nothing.
        if (operationBean != null && StringUtils2.isNotEmpty(operationBean.getContent())) {
            showToast(operationBean.getContent());
        }
    }

    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration goes through EventBusManager, and afterwards the presenter is detached
        // from this view.
        EventBusManager.getInstance().unregister(this);
        presenter.detach();
    }
}
