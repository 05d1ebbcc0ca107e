/*
 * Shows a centred prompt that cannot be cancelled, asking the user to authorize a blog post, and
 * reports the choice to a presenter. A caller fills in the message with showRemindInfo, and the
 * presenter arrives through setPresenter; both must be set for a choice to be sent. Either button
 * sends the reminder id with a choice code and then dismisses, and the dismiss listener detaches
 * the presenter.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.common.presenter.BlogAuthContract;
import com.obdario.common.presenter.BlogAuthorizationRemindPresenter;
import com.obdario.dynamic.bean.DynamicAuthorizationRemindBean;

import org.jetbrains.annotations.Nullable;

public class BlogAuthorizationRemindDialog extends BaseDialog implements BlogAuthContract.ViewSetBlogAuth, DialogInterface.OnDismissListener {

    /**
     * Filled only by setPresenter, because the object created in the constructor is not kept here;
     * until then clicks only close the dialog.
     */
    private BlogAuthContract.Presenter presenter;
    private static final String TAG = "BlogAuthorizationRemindDialog";
    private Window dialogWindow;
    private TextView titleView;
    private TextView contentTextView;
    private TextView noView;
    private TextView yesView;
    private DynamicAuthorizationRemindBean remindBean;


    public BlogAuthorizationRemindDialog(Context mContext) {
        super(mContext, R.style.common_dialog);

        new BlogAuthorizationRemindPresenter(this);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.blog_authorization_remind_dialog, null);
        setCancelable(false);//BackKey 点击无效
        setCanceledOnTouchOutside(false);//外部触摸时无效
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialogWindow = getWindow();

        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The dialog listens to its own dismissal so the presenter is detached however the dialog
        // closes.
        setOnDismissListener(this);

        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        noView = (TextView) findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = (TextView) findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
    }

    /**
     * The bean is stored even when null, which turns off the click reports. The content text
     * changes only when the message is non-empty; otherwise the layout's own text stays.
     */
    public void showRemindInfo(DynamicAuthorizationRemindBean remindBean){
        this.remindBean = remindBean;
        if(remindBean!=null){
            if(contentTextView!=null){
                if(!StringUtils2.isNullOrEmpty(remindBean.getMessage())){
                    contentTextView.setText(remindBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Refusing sends code 2 and accepting sends code 1. In both cases the request is issued
        // before dismiss, which then leads to onDismiss detaching the presenter.
        switch (v.getId()){
            case R.id.tv_no:
                if(remindBean!=null && presenter!=null){
                    presenter.showBlogAuth(remindBean.getRemind_id(),"2");
                }
                dismiss();
                break;
            case R.id.tv_yes:
                if(remindBean!=null && presenter!=null){
                    presenter.showBlogAuth(remindBean.getRemind_id(),"1");
                }
                dismiss();
                break;
        }
    }


    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void setPresenter(BlogAuthContract.Presenter view) {
        this.presenter = view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The cast requires the presenter to be a BasePresenter as well as a contract presenter.
        if(presenter!=null){
            ((BasePresenter)presenter).detach();
        }
    }

    @Override
    public void onRecmdListLoaded(@Nullable SmRecmdListBean smRecmdListBean) {

    }
}
