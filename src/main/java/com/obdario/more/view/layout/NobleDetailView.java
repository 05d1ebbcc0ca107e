/*
 * Shows the detail page for one noble level: its icon, title, privilege count, a grid of rights,
 * description texts, a buy button and a three-column list of price options. showLevelDetail fills
 * every part of the page from a NobleLevel and remembers it in nobleLevel, and the buy button,
 * entrance animation and recharge flow all read that level later. Tapping a price either opens
 * ChooseRechargeWayActivity directly or, when another user is the target, first asks the presenter
 * to check the level and continues in showNobilityLevel. Tapping a right opens its description
 * dialog, and the buy button hands the level to the DataCallback.
 */
package com.obdario.more.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.common.dialog.NoblePermissionDescDialog;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.DiffCallback;
import com.obdario.me.contract.ProfileContract;
import com.obdario.me.contract.ProfilePresenter;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.binder.NoblePriceBinder;
import com.obdario.more.adapter.NobleRightAdapter;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.NobleRight;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.CustomScrollView;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.share.NobleSvgaLoader;
import com.obdario.view.activity.SetHelpActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as the listener for price taps, right-grid taps and presenter results, so every user
 * action and every network answer on this page ends up in this class.
 */
public class NobleDetailView extends LinearLayout implements NoblePriceBinder.OnNoblePriceListener, AdapterView.OnItemClickListener, ProfileContract.NobilityView {
    private ImageView rightsIcon;
    private TextView rightsName;
    private TextView rightsNumber;
    private GridView rightsGrid;
    private CustomScrollView scrollView;
    private NobleRightAdapter rightAdapter;
    /**
     * Shows the default header drawable while loading and on failure, and caches images in memory
     * and on disk. It is used only for the rights icon.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    private DataCallback layoutCallback;

    private TextView buyButton;
    private ImageView helpIcon;
    private TextView descMoney;
    private TextView description;
    private String username;
    private RecyclerView priceRecycler;
    private MultiTypeAdapter priceAdapter;
    /**
     * The price adapter is built over this exact list, so later updates change it in place with
     * clear and addAll and never assign a new list.
     */
    private Items priceItems = new Items();
    /**
     * Holds the level last passed to showLevelDetail. It stays null until non-null data arrives,
     * and the buy click, showEntrance and gotoRecharge all read it.
     */
    private NobleLevel nobleLevel;
    /**
     * An empty id, or one equal to the session user's id, makes a price tap go straight to
     * recharge. Any other id goes through the presenter check first.
     */
    private String userid;
    /**
     * This field is assigned only in setPresenter, which is why Onlistener and
     * onDetachedFromWindow both check it for null.
     */
    private ProfileContract.Presenter presenter;
    private SVGAImageView svgaImage;
    private Context context;

    public NobleDetailView(Context context) {
        this(context, null);
    }

    public NobleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field must be set before initView runs, because initPriceList builds its
        // GridLayoutManager from context.
        this.context = context;
        // The new presenter is not kept here; the presenter field is filled only when setPresenter
        // is called.
        new ProfilePresenter(this);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_noble_detail, null);
        // The layout was inflated with a null root, so its root layout params are dropped and have
        // to be supplied again here to fill this view.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightsGrid = view.findViewById(R.id.rights_grid);
        rightsGrid.setOnItemClickListener(this);
        rightsGrid.setFocusable(false);
        priceRecycler = view.findViewById(R.id.recyclerview_noble);
        initPriceList();
        scrollView = view.findViewById(R.id.scrollView);
        rightAdapter = new NobleRightAdapter(getContext());
        rightsGrid.setAdapter(rightAdapter);
        rightsName = view.findViewById(R.id.rights_name);
        helpIcon = view.findViewById(R.id.noble_help);
        // Opens SetHelpActivity on the nobility guide page. The cast requires that this view lives
        // in an Activity context.
        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SetHelpActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "http://m." + CommonUtils.getWebsiteUrl() + "/guide/nobility.php");
                ((Activity) getContext()).startActivity(intent);
            }
        });
        rightsNumber = view.findViewById(R.id.rights_numer);
        rightsIcon = view.findViewById(R.id.rights_ico);
        svgaImage = view.findViewById(com.zq.ms.R.id.noble_svga);
        descMoney = view.findViewById(R.id.desc_money);
        description = view.findViewById(R.id.description);
        buyButton = view.findViewById(R.id.buy_button);
    }

    /**
     * Sends ACTION_BUY with the currently shown level under the key "nobleLevel".
     * setiLayoutCallback must have been called before the first click.
     */
    private OnClickListener buyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buy_button) {
                Map<String, Object> data = new HashMap<>();
                data.put("nobleLevel", nobleLevel);
                layoutCallback.onData(PrivilegeActivity.ACTION_BUY, data);
            }
        }
    };

    /**
     * If the target user is empty or is the logged-in user, recharge starts at once. Otherwise the
     * presenter checks the target's level first, and the answer comes back through
     * showNobilityLevel or showError.
     */
    @Override
    public void Onlistener(NoblePriceBean noblePriceBean) {
        if (StringUtils2.isNullOrEmpty(userid) || UserSession.getInstance().getUserId().equals(userid)) {
            gotoRecharge(nobleLevel, noblePriceBean);
        } else {
            // With no level shown yet or no presenter, a tap on another user's price does nothing.
            if (nobleLevel != null && presenter != null) {
                presenter.checkNobilityLevel(noblePriceBean, StringUtils2.nullToEmpty(userid), StringUtils2.nullToEmpty(nobleLevel.getLevel()));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the presenter when the view leaves the window stops later results from
        // reaching a view that is gone.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getRights is checked for emptiness before indexing, so taps on an empty adapter are
        // ignored.
        if (EmptyUtils.isNotEmpty(rightAdapter.getRights())) {
            NobleRight right = rightAdapter.getRights().get(position);
            // Only rights that have a description title open the dialog; the rest do nothing.
            if (right != null && !StringUtils2.isNullOrEmpty(right.getDesc_title())) {
                NoblePermissionDescDialog noblePermissionDescDialog = new NoblePermissionDescDialog(getContext());
                noblePermissionDescDialog.setNobleRight(right);
                noblePermissionDescDialog.show();
            }
        }
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setiLayoutCallback(DataCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    private static final int SPAN_COUNT = 6;

    private void initPriceList() {
        priceAdapter = new MultiTypeAdapter(priceItems);
        NoblePriceBinder itemViewBinder = new NoblePriceBinder();
        itemViewBinder.setOnNoblePriceListener(this);
        priceAdapter.register(NoblePriceBean.class, itemViewBinder);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        // Each item takes 6 / 3 = 2 of the 6 spans, so the price list always shows three items per
        // row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return SPAN_COUNT / 3;
            }
        });
        priceRecycler.setLayoutManager(gridLayoutManager);
        priceRecycler.setAdapter(priceAdapter);
    }

    /**
     * The position decides whether the entrance animation plays: 0 plays it, and updateLevel
     * passes -1 to skip it. Null data leaves the page unchanged.
     */
    public void showLevelDetail(int position, NobleLevel data) {
        if (data != null) {
            this.nobleLevel = data;
            rightsName.setText("" + data.getTitle());
            ImageLoader.getInstance().displayImage(data.getIcon(), rightsIcon, imageOptions);
            rightsNumber.setText(data.getTitle() + "" + data.getPrivilege_num());
            // Rights, texts and the buy listener are set only when the level has info. Without
            // info, the previous level's rights and texts stay on screen while the title and icon
            // change.
            if (data.getInfo() != null) {
                List<NobleRight> list = data.getInfo().getRights();
                rightAdapter.setRights(list);
                rightAdapter.notifyDataSetChanged();
                descMoney.setText(Html.fromHtml(data.getInfo().getDesc_money()));
                description.setText(data.getInfo().getDescription());
                buyButton.setText(data.getInfo().getPrice_text());
                buyButton.setOnClickListener(buyClickListener);
            }
            // Prices are replaced only when the new list is non-empty, so an empty or missing
            // price list keeps the old options visible.
            if (data.getInfo() != null && data.getInfo().getPrices() != null && data.getInfo().getPrices().size() > 0) {
                Items items = new Items();
                items.addAll(data.getInfo().getPrices());
                // The diff is computed while priceItems still holds the old entries. It has to run
                // before the clear and addAll below.
                DiffCallback.dispatchDiff(priceItems, items, priceAdapter);
                priceItems.clear();
                priceItems.addAll(items);
            }
            if (position == 0) {
                showEntranceAnimation(data);
            }
        }
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing if the SVGA view was not found in the layout.
     */
    public void stopSvga() {
        if (svgaImage != null) {
            svgaImage.f();
            svgaImage.b();
        }
    }

    /** 显示当前等级的进场特效 */
    public void showEntrance() {
        // Replays the animation for the level from the last showLevelDetail, and does nothing if
        // none was shown yet.
        showEntranceAnimation(nobleLevel);
    }

    /** 选中的贵族等级变了：刷新本页（不再播进场特效） */
    public void updateLevel(NobleLevel level) {
        showLevelDetail(-1, level);
    }

    /**
     * Passes the level's entrance asset, dynamic icon and level to the loader together with the
     * SVGA view and the rights icon it may use.
     */
    public void showEntranceAnimation(NobleLevel nobleLevel) {
        if (nobleLevel != null) {
            NobleSvgaLoader.showNobleEntrance(context, svgaImage, rightsIcon, nobleLevel.getImg_entrance(), nobleLevel.getIcon_dynamic(), nobleLevel.getLevel());
        }
    }

    /**
     * Returns without starting anything if either argument is null. Otherwise it packs the level
     * and price into a VipInfo and into separate extras for the recharge screen.
     */
    public void gotoRecharge(NobleLevel nobleLevel, NoblePriceBean noblePriceBean) {
        if (nobleLevel == null || noblePriceBean == null)
            return;
        VipInfo vipInfo = new VipInfo();
        // The level title fills both the title and the name of the VipInfo.
        vipInfo.setTitle(nobleLevel.getTitle());
        vipInfo.setName(nobleLevel.getTitle());
        vipInfo.setIcon(nobleLevel.getIcon());
        vipInfo.setDescription(noblePriceBean.getDescription());
        vipInfo.setPay_modes(noblePriceBean.getPay_modes());
        vipInfo.setPrice_text(noblePriceBean.getPrice_text());
        vipInfo.setProduct_id(noblePriceBean.getProduct_id());
        Intent chooseIntent = new Intent(context, ChooseRechargeWayActivity.class);//选择充值方式

        // The extra joins the level title and the price's money text with a dash. For example,
        // title "A" and money "300" give "A-300".
        chooseIntent.putExtra("goldcoin", nobleLevel.getTitle() + "-" + noblePriceBean.getDesc_money());
        chooseIntent.putExtra("money", noblePriceBean.getPrice_text());
        chooseIntent.putExtra("", noblePriceBean.getProduct_id());
        chooseIntent.putExtra("pay_type", noblePriceBean.getPay_modes());
        chooseIntent.putExtra("vipInfo", vipInfo);
        chooseIntent.putExtra("nobleLevel", nobleLevel);
        chooseIntent.putExtra("fromNoble", true);
        // A username that was never set is sent as an empty string rather than null.
        chooseIntent.putExtra("KEY_USERNAME", com.obdario.common.util.StringUtils2.nullToEmpty(username));
        context.startActivity(chooseIntent);
    }

    /**
     * Completes the other-user path from Onlistener using the price bean returned by the level
     * check, still paired with the level shown now.
     */
    @Override
    public void showNobilityLevel(CheckNobilityLevelBean checkNobilityLevelBean) {
        gotoRecharge(nobleLevel, checkNobilityLevelBean.getNoblePriceBean());
    }

    /**
     * Any failure of the level check only shows the error message as a toast; no recharge starts.
     */
    @Override
    public void showError(ApiError apiError) {
        ToastUtil.showToast(apiError.getErrorMsg());
    }
}
