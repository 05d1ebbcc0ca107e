package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.login.LoginModuleManager;
import com.obdario.login.activity.LoginActivity;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 其他登录方式（QQ、微信、手机号）按钮行。点击时若需先同意协议且尚未同意，交给
 * {@link LoginAgreementListener}；同意后由 {@link #handleAgreementResult(Object)} 继续该登录方式。
 */
public class OtherLoginView extends FrameLayout implements OtherLoginBinder.OtherLoginClickListener {

    public interface LoginAgreementListener {
        void onAgreementClick(Object object);
    }

    /** QQ 登录回调，由页面的 onActivityResult 交给 Tencent SDK。 */
    public IUiListener qqUiListener = new IUiListener();

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final List<OtherLoginBinder.OtherLoginBean> items = new ArrayList<>();
    private LoginAgreementListener agreementListener;
    private String[] permission;
    private ImageView ivQQ;
    private ImageView ivPhone;
    private ImageView ivWeChat;

    public OtherLoginView(Context context) {
        this(context, null);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        OtherLoginBinder binder = new OtherLoginBinder();
        binder.setQuickLogin(true);
        binder.setLoginView(this);
        binder.setOtherLoginClickListener(this);
        adapter.register(OtherLoginBinder.OtherLoginBean.class, binder);
        items.add(new OtherLoginBinder.OtherLoginBean(OtherLoginBinder.OtherLoginBean.TYPE_QQ, R.drawable.fx_share_icon_qq, "QQ"));
        items.add(new OtherLoginBinder.OtherLoginBean(OtherLoginBinder.OtherLoginBean.TYPE_WECHAT, R.drawable.fx_share_icon_weixin, "微信"));
        items.add(new OtherLoginBinder.OtherLoginBean(OtherLoginBinder.OtherLoginBean.TYPE_PHONE, R.drawable.phone, "手机号"));
        adapter.setItems(items);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLoginAgreementPrivacyListener(LoginAgreementListener listener) {
        this.agreementListener = listener;
    }

    public void setIvQQ(ImageView ivQQ) {
        this.ivQQ = ivQQ;
    }

    public void setIvPhone(ImageView ivPhone) {
        this.ivPhone = ivPhone;
    }

    public void setIvWeChat(ImageView ivWeChat) {
        this.ivWeChat = ivWeChat;
    }

    @Override
    public void OnOtherClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof OtherLoginBinder.OtherLoginBean)) {
            return;
        }
        if ("1".equals(LoginModuleManager.getInstance().getAgreementCheckConfig()) && !LoginModuleManager.getInstance().isAgreed()) {
            if (agreementListener != null) {
                agreementListener.onAgreementClick(tag);
            }
            return;
        }
        setLoginItem((OtherLoginBinder.OtherLoginBean) tag);
    }

    /** 协议同意后继续之前点击的登录方式。 */
    public void handleAgreementResult(Object bean) {
        if (bean instanceof OtherLoginBinder.OtherLoginBean) {
            setLoginItem((OtherLoginBinder.OtherLoginBean) bean);
        }
    }

    /** 按登录方式开始登录：手机号进入账号登录页；QQ、微信需要各自的 SDK 与应用注册。 */
    public void setLoginItem(OtherLoginBinder.OtherLoginBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getType() == OtherLoginBinder.OtherLoginBean.TYPE_PHONE) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.putExtra("intent_type_key", 2);
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), bean.getTitle() + "登录暂不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /** 从设置页返回后需要再次申请的权限。 */
    public String[] getPermission() {
        return permission;
    }

    public void requestPermission(String[] permission) {
        this.permission = permission;
        if (getContext() instanceof Activity && permission != null) {
            ActivityCompat.requestPermissions((Activity) getContext(), permission, 101);
        }
    }

    public void release() {
        agreementListener = null;
        ivQQ = null;
        ivPhone = null;
        ivWeChat = null;
    }
}
