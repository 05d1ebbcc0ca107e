/*
 * Shows the exchangeable items for one type taken from the fragment arguments, lets the user pick
 * one, and runs a check, confirm, then exchange sequence through the presenter. The list is
 * painted first from a cache keyed by type and then refreshed by loadMallListAll, and each fresh
 * result is written back to that cache. The confirm button takes the item flagged default_selected
 * "1" and calls checkExchange. A non-empty check id opens a confirmation dialog whose confirm
 * calls loadExchange. Error bodies with errno 108 or 109 open a verification or a payment-binding
 * dialog.
 */
package com.obdario.more.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.ExchangeCheckBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.contract.IncomeContract;
import com.obdario.me.contract.PointsMallPresenterImpl;
import com.obdario.me.model.bean.ExchangeBean;
import com.obdario.me.model.bean.MallItemBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.more.view.adapter.ExchangeItemAdapter;
import com.obdario.more.view.dialog.ExchangeConfirmDialog;
import com.obdario.more.view.dialog.ExchangeSuccessDialog;
import com.obdario.more.view.dialog.UserVerifyDialog;
import com.obdario.more.view.dialog.WithdrawPayBindDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益兑换
 *
 */
public class IncomeExchangeFragment extends BaseCommonFragment implements IncomeContract.ExchangeView {

    /**
     * Argument key read in onCreate to fill type.
     */
    private static final String KEY_TYPE = "KEY_TYPE";

    private TextView tipsView;
    private TextView payStatusView;

    private LinearLayout payTypeLayout;
    private RecyclerView recyclerView;
    private TextView confirmView;

    private ExchangeItemAdapter adapter;

    /**
     * Stays null when no arguments are given, which gives the non-money UI and the cache key
     * suffix "null" through string concatenation.
     */
    private String type;

    /**
     * showMallList clears and refills this same instance rather than replacing it, then notifies
     * the adapter.
     */
    private List<MallItemBean> items = new ArrayList<>();

    /**
     * Set when the confirm button is tapped and read later by showConfirmDialog and its callback,
     * so the choice carries across the asynchronous check request.
     */
    MallItemBean selectedItem = null;

    private IncomeContract.Presenter presenter;

    /**
     * Must run after onCreate has set type, because the money-only layout and button text are
     * chosen here; the click handlers read presenter only when tapped.
     */
    private void findView(View view) {
        recyclerView = view.findViewById( R.id.rv_data );
        payStatusView = view.findViewById( R.id.tv_pay_status );
        confirmView = view.findViewById( R.id.tv_confirm );
        payTypeLayout = view.findViewById( R.id.ll_pay_type );
        tipsView = view.findViewById( R.id.tv_bottom_tips );
        tipsView.getPaint().setUnderlineText( true );

        if ("money".equals( type )) {
            payTypeLayout.setVisibility( View.VISIBLE );
            confirmView.setText( "立即提现" );
            // The payment-type row runs a check with an empty id, and its result goes through
            // onExchangeChecked like any other check.
            payTypeLayout.setOnClickListener( view1 -> presenter.checkExchange( "" ) );
        } else {
            payTypeLayout.setVisibility( View.GONE );
            confirmView.setText( "立即兑换" );
        }

        confirmView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no item carries the "1" flag, the tap does nothing and no check is sent.
                selectedItem = findSelectedItem();
                if (selectedItem == null) return;
                presenter.checkExchange( selectedItem.getId() );
            }
        } );
    }

    /**
     * Returns the first item flagged "1", so if several are flagged the earliest wins; an empty
     * list gives null.
     */
    private MallItemBean findSelectedItem(){
        for (MallItemBean item : items){
            if ("1".equals( item.getDefault_selected() )){
                return item;
            }
        }
        return null;
    }

    /**
     * Paints the last stored list before the network answers; a blank cache, or JSON whose data
     * part is null, leaves the list as it is.
     */
    private void loadCachedList(){
        String cache = CacheManager.getInstance().get( "KEY_MALL_LIST_DATA_" + type );
        if (StringUtil.isBlank( cache )) return;
        MallListBean data = new GsonParser().fromJson( cache, MallListBean.class );
        if (data == null || data.getData() == null ) {
            return;
        }
        // Needs adapter to exist, which is why onCreateView calls initList before loadData.
        showMallList( data );
    }

    private void initList(){
        adapter = new ExchangeItemAdapter( items );
        // Keeps a single selection by clearing every flag before setting the tapped one; tapping
        // position 2 of three items leaves the flags "0", "0", "1".
        adapter.setOnItemClickListener( (adapter1, view, position) -> {
            for (MallItemBean item : items){
                item.setDefault_selected( "0" );
            }
            items.get( position ).setDefault_selected( "1" );
            adapter.notifyDataSetChanged();
        } );
        recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
        recyclerView.setAdapter( adapter );
    }

    private boolean isMoneyType() {
        return "money".equals( type );
    }

    /**
     * Returns quietly when the fragment has no context or no item was chosen.
     */
    private void showConfirmDialog() {
        Context context = getContext();
        if (context == null) return;
        if (selectedItem == null) return;
        ExchangeConfirmDialog exchangeConfirmDialog = new ExchangeConfirmDialog( context );
        exchangeConfirmDialog.setTitle( selectedItem.getConfirm_pop() );
        exchangeConfirmDialog.setImageRes( isMoneyType()
                ? R.drawable.money_icon_tc
                : R.drawable.jinbi_icon_tc );
        exchangeConfirmDialog.setCallback( new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int position) {

            }

            @Override
            public void onSelected(int position, Object obj) {
                // Exchanges whatever selectedItem holds at the moment the dialog is confirmed.
                presenter.loadExchange( selectedItem.getId() );
            }
        } );
        exchangeConfirmDialog.show();
    }

    /**
     * The cached render can be replaced moments later by onMallListLoaded.
     */
    public void loadData() {
        loadCachedList();
        presenter.loadMallListAll( type, "" );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        if (getArguments() != null) {
            type = getArguments().getString( KEY_TYPE );
        }
        // The created presenter is not kept here; the presenter field is filled only through
        // setPresenter.
        new PointsMallPresenterImpl( this );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation: setup and loading run only the first time,
        // and later it is detached from its old parent, since a View can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate( R.layout.fragment_income_exchange, container, false );
            findView( mRootView );
            initList();
            loadData();
        } else {
            ViewGroup mRootParent = (ViewGroup) mRootView.getParent();
            if (mRootParent != null) {
                mRootParent.removeView( mRootView );
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed in onDestroy rather than when the view goes, because the retained view keeps
        // using it.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showMessage(BaseBean message) {
        ToastUtil.show( message.getContent() );
    }

    /**
     * Replaces items with the server list, shows bind status only for money, and hides the bottom
     * tips when they are missing or have an empty name; otherwise a tap routes their tag through
     * NavigationHelper.
     */
    private void showMallList( MallListBean data ){
        if (data.getData() == null) return;
        items.clear();
        items.addAll( data.getData().getList() );
        adapter.notifyDataSetChanged();
        if (isMoneyType()) payStatusView.setText( data.getData().getBind_status() );
        if (data.getData().getBottom_tips() == null ||
            !StringUtil.isNotEmpty( data.getData().getBottom_tips().getName() ) ){
            tipsView.setVisibility( View.GONE );
        } else {
            tipsView.setVisibility( View.VISIBLE );
            tipsView.setText( data.getData().getBottom_tips().getName() );
            tipsView.setOnClickListener( view -> NavigationHelper.handleUrl( data.getData().getBottom_tips().getTag(), getContext() ) );
        }
    }

    @Override
    public void onMallListLoaded(MallListBean data) {
        if (data.getData() == null) return;
        // Only results with data are cached, under the same key that loadCachedList reads.
        CacheManager.getInstance().put( "KEY_MALL_LIST_DATA_" + type, new GsonParser().toJson( data ) );
        showMallList( data );
    }

    @Override
    public void onExchangeChecked( ExchangeCheckBean data) {
        // A non-empty check id means the check passed and the confirmation dialog opens; otherwise
        // a binding dialog opens only when data is present, and nothing happens if it is absent.
        if (StringUtil.isNotEmpty( data.getCheck_id() )){
            showConfirmDialog();
        } else {
            if (CommonUtils.isContextDestroyed( getContext() )) return;
            if (data.getData() != null) {
                WithdrawPayBindDialog exchangeConfirmDialog = new WithdrawPayBindDialog( getContext() );
                exchangeConfirmDialog.setExchangeData( data.getData() );
                exchangeConfirmDialog.setCallback( new BaseDialog.DialogCallback() {
                    @Override
                    public void onSelected(int position) {

                    }

                    @Override
                    public void onSelected(int position, Object obj) {
                        // Confirming the binding dialog only clears the status text; the list is
                        // not reloaded here.
                        payStatusView.setText( "" );
                    }
                } );
                exchangeConfirmDialog.show();
            }
        }
    }

    @Override
    public void onExchangeDone(ExchangeBean data) {
        // Sent before the context check, so listeners such as IncomeFragment refresh even when
        // this fragment's context is gone.
        EventBusManager.getInstance().sendEvent( new KeyedValue<>( "EVENT_CODE_0208" ) );
        if (CommonUtils.isContextDestroyed( getContext() )) return;

        if (data.getExchange_data() != null) {
            ExchangeSuccessDialog exchangeSuccessDialog = new ExchangeSuccessDialog( getContext() );
            exchangeSuccessDialog.setTitle( data.getExchange_data().getTitle() );
            exchangeSuccessDialog.show();
        }

        // Reloads the list so the page reflects the state after the exchange.
        if (presenter != null) presenter.loadMallListAll( type, "" );
    }

    @Override
    public void setPresenter(IncomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestFailed(ApiError error) {
        // Only ExchangeCheckBean bodies get the special cases; every other failure goes straight
        // to handleErrorAction.
        if (error.getBody() instanceof ExchangeCheckBean) {
            ExchangeCheckBean checkBean = (ExchangeCheckBean) error.getBody();
            // Errno 108 shows a verification dialog filled from the body and returns without the
            // generic error handling.
            if (checkBean.getErrno() == 108) {
                if (CommonUtils.isContextDestroyed( getContext() )) return;
                UserVerifyDialog userVerifyDialog = new UserVerifyDialog( getContext() );
                userVerifyDialog.setTitle( checkBean.getData().getTips_msg() );
                userVerifyDialog.setImageUrl( checkBean.getData().getTips_img() );
                userVerifyDialog.setJumpTarget( checkBean.getData().getButton_tag() );
                userVerifyDialog.setButtonText( checkBean.getData().getButton_text() );
                userVerifyDialog.show();
                return;
            }
            // Errno 109 shows the payment-binding dialog and then also runs the generic error
            // handling.
            if (checkBean.getErrno() == 109) {

                if (CommonUtils.isContextDestroyed( getContext() )) return;

                WithdrawPayBindDialog exchangeConfirmDialog = new WithdrawPayBindDialog( getContext() );
                exchangeConfirmDialog.setExchangeData( checkBean.getData() );
                exchangeConfirmDialog.setCallback( new BaseDialog.DialogCallback() {
                    @Override
                    public void onSelected(int position) {

                    }

                    @Override
                    public void onSelected(int position, Object obj) {
                        payStatusView.setText( "" );
                    }
                } );
                exchangeConfirmDialog.show();
                handleErrorAction( error );
                return;
            }
        }
        handleErrorAction( error );
    }
}
