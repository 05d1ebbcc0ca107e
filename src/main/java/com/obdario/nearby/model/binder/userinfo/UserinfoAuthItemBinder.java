/*
 * Binds a UserInfo.CertificationInfo into a badge cell with an icon and title, and turns taps on
 * that cell into one action chosen from the item's fields. onCreateViewHolder stores the inflating
 * Context in a field, and the dialog and authentication paths return early until it is set.
 * onClick reads the item back from the view tag and then does one of these: opens its tag URL,
 * starts InviteAvatarVerifyTask, runs AuthenticationTask, shows a notice dialog, or shows a toast.
 * The binder is itself the AsyncTaskCallback for InviteAvatarVerifyTask. Both tasks send the
 * targetUserId that callers supply through setTargetUserId.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.asynctask.AuthenticationTask;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.nearby.asynctask.InviteAvatarVerifyTask;
import com.obdario.nearby.view.dialog.AuthenticationDialog;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoAuthItemBinder extends ItemViewBinder<UserInfo.CertificationInfo, UserinfoAuthItemBinder.ViewHolder> implements View.OnClickListener, AsyncTaskCallback {

    /**
     * When true, onBindViewHolder sizes the cell to its content with tighter margins; when false
     * the cell fills the parent width. It is read on each bind, so a change only affects cells
     * bound afterwards.
     */
    private  boolean wrapWidth;//非认证挂件 包裹内容 宽度
    private AuthenticationDialog authDialog;
    /**
     * Sent to both InviteAvatarVerifyTask and AuthenticationTask, and used as the key when saving
     * card info; it stays null until setTargetUserId is called.
     */
    private String targetUserId;//target_userid 用户id
    /**
     * Context of the most recently created view holder. It is null before the first
     * onCreateViewHolder, and in that case showNoticeDialog, startAuthentication and
     * showAuthenticationDialog do nothing.
     */
    private Context context;
    /**
     * Selects CommonConfirmDialog instead of CustomObdarioDialogs in showNoticeDialog; false
     * unless setUseCommonDialog(true) is called.
     */
    private boolean useCommonDialog ;//是否使用通用弹窗

    public UserinfoAuthItemBinder() {
    }

    public UserinfoAuthItemBinder(boolean wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_auth_item, parent, false);
        if(root!=null){
            context = root.getContext();
        }
        // The binder is passed as the click listener, so every cell it creates routes taps to
        // onClick below.
        return new ViewHolder(root, this);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInfo.CertificationInfo item) {
        // Storing the item as the tag is how onClick later recovers which certification was
        // tapped, without tracking an adapter position.
        holder.itemView.setTag(item);
        // Only a non-empty pic is loaded; otherwise the icon view is left as it was.
        if (StringUtils2.isNotEmpty(item.getPic())) {
            ImageLoadHelper.getInstance().display(holder.itemView.getContext(), item.getPic(), holder.icon, 0);
        }
        holder.titleView.setText(item.getTitle());
        // Both branches write the same four values: item width, title top and bottom margins, and
        // icon top margin. Because of this, a recycled holder never keeps margins from the other
        // mode. For example, with wrapWidth true the title gets 7 dp above and 14 dp below and the
        // icon 3 dp above; with it false the title gets 10 dp above, none below, and the icon
        // none.
        if (wrapWidth){
            ViewGroup.LayoutParams layoutParams =  holder.itemLayout.getLayoutParams();
            layoutParams.width =ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemLayout.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams layoutParams2 =  (ViewGroup.MarginLayoutParams)holder.titleView.getLayoutParams();

            layoutParams2.topMargin = DensityUtils.dp2px(holder.titleView.getContext(),7);
            layoutParams2.bottomMargin = DensityUtils.dp2px(holder.titleView.getContext(),14);
            holder.titleView.setLayoutParams(layoutParams2);
            ViewGroup.MarginLayoutParams layoutParams3 =  (ViewGroup.MarginLayoutParams)holder.icon.getLayoutParams();
            layoutParams3.topMargin = DensityUtils.dp2px(holder.titleView.getContext(),3);
            holder.icon.setLayoutParams(layoutParams3);

        } else {
            ViewGroup.LayoutParams layoutParams =  holder.itemLayout.getLayoutParams();
            layoutParams.width =ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemLayout.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams layoutParams2 =  (ViewGroup.MarginLayoutParams)holder.titleView.getLayoutParams();
            layoutParams2.bottomMargin = 0;
            layoutParams2.topMargin = DensityUtils.dp2px(holder.titleView.getContext(), 10);
            holder.titleView.setLayoutParams(layoutParams2);
            ViewGroup.MarginLayoutParams layoutParams3 =  (ViewGroup.MarginLayoutParams)holder.icon.getLayoutParams();
            layoutParams3.topMargin = DensityUtils.dp2px(holder.titleView.getContext(),0);
            holder.icon.setLayoutParams(layoutParams3);

        }
    }

    public void setWrapWidth(boolean wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    @Override
    public void onClick(View view) {
        // Only taps on ll_userinfo_auth_item are handled. The checks below run in order, and the
        // first one that matches decides the action.
        switch (view.getId()){
            case R.id.ll_userinfo_auth_item:
                Object tag = view.getTag();
                if(tag instanceof UserInfo.CertificationInfo){
                    UserInfo.CertificationInfo info = (UserInfo.CertificationInfo)tag;
                    // A non-empty tag wins over every other field: it is opened as a navigation
                    // URL, an event is posted on the event bus, and nothing else runs.
                    if(StringUtils2.isNotEmpty(info.getTag())){
                        NavigationHelper.handleUrl(StringUtils2.nullToEmpty(info.getTag()),view.getContext());
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>(""));
                        return;
                    }
                    // Depending on the invite type, the tap instead starts an avatar verification
                    // invite for targetUserId. The result comes back through this binder's
                    // doAfterAscTaskSuccess or doAfterAscTaskError.
                    if("".equals(StringUtils2.nullToEmpty(info.getInvite_type()))){
                        new InviteAvatarVerifyTask(this, targetUserId, info.getInvite_type_classify()).execute();
                        return;
                    }
                    // Without a popup type the tap has no further effect.
                    if(!StringUtils2.isNotEmpty(info.getPopup_type())){
                        return;
                    }
                    if(StringUtils2.nullToEmpty(info.getPopup_type()).equals("")){
                        return;
                    }
                    // Popup type "1" fetches authentication data and shows AuthenticationDialog,
                    // "2" shows the notice dialog, and "3" shows a toast; any other value does
                    // nothing.
                    switch (StringUtils2.nullToEmpty(info.getPopup_type())){
                        case "1":
                            startAuthentication(info);
                            break;
                        case "2":
                            showNoticeDialog(info);
                            break;
                        case "3":
                            showToastMessage(info);
                            break;
                    }
                }
                break;
        }
    }

    private void showNoticeDialog(UserInfo.CertificationInfo info) {
        if (context == null) {
            return;
        }
        UserInfo.CertificationInfo.NoticeInfo notice_info;
        if ((notice_info = info.getNotice_info()) == null) {
            return;
        }
        // buttonTag is read once into a final local so the CustomObdarioDialogs listener below can
        // use it after this method returns; a null tag becomes an empty string.
        final String buttonTag = StringUtils2.nullToEmpty(notice_info.getButton_tag());
        // Both dialog variants show notice_info's message with a single action button and cannot
        // be cancelled. The button's action opens the notice's button tag as a URL.
        if (useCommonDialog) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(context);
            CommonConfirmBean bean = new CommonConfirmBean();
            bean.setBtShowImage(true);
            bean.setClickDismiss(true);
            bean.setContent(notice_info.getMessage());
            bean.setLeftBtn("");
            bean.setLeftBtnTag("");
            bean.setRightBtn(notice_info.getButton_text());
            bean.setRightBtnTag(notice_info.getButton_tag());
            // The confirm listener receives the tapped button's tag as data and opens it only when
            // it is a String.
            dialog.setOnConfirmButtonClickListener(new EventCallback() {
                @Override
                public void onEvent(int eventType, Object data) {
                    if (data instanceof String) {
                        NavigationHelper.handleUrl((String) data, context);
                    }
                }

                @Override
                public void onEventWithArgs(int eventType, Object data1, Object data2, Object data3) {
                }
            });
            if (dialog.getContentView() != null) {
                dialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.bindData(bean);
        } else {
            CustomObdarioDialogs customDialog = new CustomObdarioDialogs(context);
            customDialog.setCancelable(false);
            customDialog.setMessageText(StringUtils2.nullToEmpty(notice_info.getMessage()));
            customDialog.setTitle("");
            customDialog.setButtonTexts(StringUtils2.nullToEmpty(notice_info.getButton_text()), "", null);
            // ok opens buttonTag when it is non-empty and then closes the dialog; cancel only
            // closes it; any other pick leaves it open.
            customDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object sender, Object data) {
                    if (DialogEnum.DialogPick.ok == pick) {
                        if (StringUtils2.isNotEmpty(buttonTag)) {
                            NavigationHelper.handleUrl(buttonTag, context);
                        }
                        customDialog.dismiss();
                    } else if (DialogEnum.DialogPick.cancel == pick) {
                        customDialog.dismiss();
                    }
                }
            });
            customDialog.show();
        }
    }

    /**
     * Shows the item's toast text; empty or null text shows nothing.
     */
    private void showToastMessage(UserInfo.CertificationInfo info) {
        if(StringUtils2.isNotEmpty(info.getToast_message())){
            ToastUtil.show(StringUtils2.nullToEmpty(info.getToast_message()));
        }
    }


    /**
     * Loads the target user's authentication details for the item's verify type. A non-null
     * success result goes to showAuthenticationDialog; errors become a toast.
     */
    private void startAuthentication(UserInfo.CertificationInfo info) {
        if(context==null){
            return;
        }
        new AuthenticationTask(new AsyncTaskCallback<AuthenticationResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AuthenticationResult result) {
                if(result!=null)
                showAuthenticationDialog(result);
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // A null apiError makes getCode throw inside this try, so it is reported through
                // BuglyHelper rather than propagating.
                try {
                    String error = ErrorMapper.getErrorMessage(GlobalConfig.appContext, String.valueOf(apiError.getCode()), apiError.getMessage(), true);
                    if (StringUtils2.isNotEmpty(error)) {
                        ToastUtil.showMessage(StringUtils2.nullToEmpty(error));
                    }
                } catch (Exception e) {
                    BuglyHelper.reportMessage("" + e.toString());
                }
            }

        }, targetUserId, info.getVerify_type()).execute();
    }

    /**
     * Needs a context and a result with verify info; if either is missing, a warning is logged and
     * nothing is shown.
     */
    private void showAuthenticationDialog(AuthenticationResult result) {
        if (context == null) {
            return;
        }

        if (result == null || result.getVerify_info() == null ) {
            Logger2.warn("", "");
            return;
        }
        // The dialog is created lazily once and then reused. It stays tied to the Context present
        // when it was first created, and each later call only replaces its result.
        if (authDialog == null) {
            authDialog = new AuthenticationDialog(context);
        }
        authDialog.setResult(result);
        authDialog.show();
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskSuccess(Object data) {
        if (data instanceof InviteAvatarVerifyBean) {

            InviteAvatarVerifyBean bean = (InviteAvatarVerifyBean) data;
            ToastUtil.showMessage(StringUtils2.nullToEmpty(bean.getContent()));
            if (bean.getCard_info() != null && !StringUtils2.isNullOrEmpty(targetUserId)) {
                ChatModuleManager.getInstance().saveInfoCard(targetUserId, bean.getCard_info());
            }



        } else if (data instanceof BaseBean) {
            BaseBean bean = (BaseBean) data;
            ToastUtil.showMessage(StringUtils2.nullToEmpty(bean.getContent()));
        }
    }

    @Override
    public void doAfterAscTaskError(ApiError apiError) {
        // A null error is ignored. Otherwise the code and message are mapped to display text, and
        // any exception during mapping is reported through BuglyHelper instead of propagating.
        if (apiError != null) {
            try {
                String error = ErrorMapper.getErrorMessage(GlobalConfig.appContext, String.valueOf(apiError.getCode()), apiError.getMessage(), true);
                if (StringUtils2.isNotEmpty(error)) {
                    ToastUtil.showMessage(error);
                }
            } catch (Exception e) {
                BuglyHelper.reportMessage("" + e.toString());
            }
        }
    }


    public void setUseCommonDialog(boolean useCommonDialog) {
        this.useCommonDialog = useCommonDialog;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        LinearLayout itemLayout ;
        /**
         * Only itemLayout gets the click listener, so only taps on it reach onClick.
         */
        ViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_userinfo_auth_item);
            itemLayout.setOnClickListener(onClickListener);
            icon = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);

        }
    }

    /**
     * Estimates a cell's width without a parent: a fresh cell is inflated, the icon and title are
     * measured with no size limit, and the larger measured width is returned. For example, a title
     * measuring 80 px and an icon measuring 48 px return 80.
     */
    public int measureItemWidth(Context mContext) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_userinfo_auth_item, null);
        ImageView icon = item.findViewById(com.zq.ms.R.id.iv_icon);
        icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        TextView titleView = item.findViewById(R.id.tv_title);
        titleView.setText("");
        titleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = titleView.getMeasuredWidth();
        return  width> icon.getMeasuredWidth()?width:icon.getMeasuredWidth();

    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
