/*
 * Binds one verification-detail row, with an icon, a title and an HTML description, into a
 * RecyclerView item, and decides what a tap on that row does. The binder is the click listener for
 * every holder and also the callback for InviteAvatarVerifyTask, so all rows share its userId and
 * one lazily created FaceGifHelper. onClick picks one path in a fixed order. A non-empty tag is
 * opened through NavigationHelper and an event is posted. Otherwise invite_type "1" starts the
 * task, whose result comes back to doAfterAscTaskSuccess or doAfterAscTaskError. Otherwise a
 * click_button opens a confirm dialog. setUserId must run before a tap, because the value is read
 * when the task is built.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.FaceGifManager;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.ScaledImageGetter;
import com.obdario.nearby.asynctask.InviteAvatarVerifyTask;
import com.obdario.user.model.UserAuthDetailsInfoBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户资料认证详情item
 */

public class UserInfoAuthDetailsItemBinder extends ItemViewBinder<UserAuthDetailsInfoBean, UserInfoAuthDetailsItemBinder
        .ViewHolder> implements View.OnClickListener, AsyncTaskCallback<InviteAvatarVerifyBean> {
    /**
     * Created on the first bind from that holder's context and then reused for every later row.
     */
    private FaceGifHelper faceGifHelper;
    /**
     * Sent with InviteAvatarVerifyTask and used as the key for the saved info card; when null or
     * empty, the card is not saved.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Runs when the task fails: ErrorMapper turns the code and message into user text, nothing
     * shows if that text is empty, and any exception from mapping or toasting is reported instead
     * of thrown.
     */
    @Override
    public void doAfterAscTaskError(ApiError error) {
        if (null != error) {
            try {
                String msg = ErrorMapper.getErrorMessage(GlobalConfig.appContext, String.valueOf(error.getCode()), error.getMessage(), true);
                if (StringUtils2.isNotEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            } catch (Exception e) {
                BuglyHelper.reportMessage("" + e.toString());
            }
        }
    }

    /**
     * Runs when the task succeeds. The card is saved and the content toasted as separate checks,
     * so a result with content but no card_info still shows its toast.
     */
    @Override
    public void doAfterAscTaskSuccess(InviteAvatarVerifyBean o) {
        if (null != o) {
            if (o.getCard_info() != null && !StringUtils2.isNullOrEmpty(userId)) {
                ChatModuleManager.getInstance().saveInfoCard(userId, o.getCard_info());
            }
            if (StringUtils2.isNotEmpty(o.getContent())) {
                ToastUtil.showToast(o.getContent());
            }
        }
    }

    /**
     * Nothing is shown or prepared while the task runs.
     */
    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Both the whole row and the description get the same listener, so a tap on either reaches
     * onClick with the bound bean as the view tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView authLogoIv;
        private TextView authTitleTv;
        private TextView authDescTv;
        private RelativeLayout itemLayout;

        public ViewHolder(@NonNull View view, View.OnClickListener clickListener) {
            super(view);
            authLogoIv = (ImageView) view.findViewById(R.id.auth_logo_iv);
            authTitleTv = (TextView) view.findViewById(R.id.auth_title_tv);
            authDescTv = (TextView) view.findViewById(R.id.auth_desc_tv);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            itemLayout.setOnClickListener(clickListener);
            authDescTv.setOnClickListener(clickListener);
        }
    }

    /**
     * Reads the bean that onBindViewHolder stored as the tag, and ignores views without one. The
     * order decides ties: a bean with tag "x" and invite_type "1" navigates and never starts the
     * task.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof UserAuthDetailsInfoBean) {
            UserAuthDetailsInfoBean bean = (UserAuthDetailsInfoBean) v.getTag();
            if (StringUtils2.isNotEmpty(bean.getTag())) {
                NavigationHelper.handleUrl(StringUtils2.nullToEmpty(bean.getTag()), v.getContext());
                // The event is posted only on the navigation path, after handleUrl.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_010"));
            } else if ("1".equals(StringUtils2.nullToEmpty(bean.getInvite_type()))) {
                // Each tap builds and runs a new task, so repeated taps send repeated requests.
                new InviteAvatarVerifyTask(this, userId, bean.getInvite_type_classify()).execute();
            } else {
                // With no tag, an invite_type other than "1" and no click_button, the tap does
                // nothing.
                if (bean.getClick_button() != null) {
                    showConfirmDialog(bean.getClick_button(), v.getContext());
                }
            }
        }
    }

    /**
     * Tags both clickable views with the current item. This keeps onClick correct after a holder
     * is recycled for another bean.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserAuthDetailsInfoBean item) {
        holder.itemLayout.setTag(item);
        holder.authDescTv.setTag(item);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.authLogoIv.getContext(), item
                .getCert_icon(), holder.authLogoIv, 0);
        holder.authTitleTv.setText(item.getName());
        if (null == faceGifHelper) {
            faceGifHelper = FaceGifManager.getInstance().getFaceGifHelper(holder.authDescTv.getContext());
        }

        // Sets the height of inline images in the description for ScaledImageGetter: 13dp by
        // default, 15dp when the key is "house".
        int height = DensityUtils.dpToPx(holder.authDescTv.getContext(), 13);
        if ("house".equals(item.getKey())) {
            height = DensityUtils.dpToPx(holder.authDescTv.getContext(), 15);
        }
        // The HTML loads asynchronously, and a null description is treated as an empty string.
        faceGifHelper.loadHtmlAsync(holder.authDescTv, StringUtils2.nullToEmpty(item.getDesc()), new ScaledImageGetter
                (holder.authDescTv, height));

        // Both branches rewrite the title's margin and centering rule, because a recycled holder
        // keeps the previous item's layout params. A blank description centers the title with no
        // top margin; otherwise the title gets a 2dp top margin.
        if (StringUtils2.isBlank(item.getDesc())) {
            holder.authDescTv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.authTitleTv.getLayoutParams();
            params.topMargin = 0;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            holder.authDescTv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.authTitleTv.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(holder.authTitleTv.getContext(), 2);
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * This binder is passed as the click listener, which ties every holder to onClick.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.adapter_userinfo_auth_details, parent, false);
        return new ViewHolder(root, this);
    }

    /**
     * Builds the dialog from the server-sent button list. The first entry becomes the left button
     * and the second, if present, the right button; further entries are ignored. Each button's tag
     * is what the confirm listener later opens as a URL.
     */
    private void showConfirmDialog(DialogButton dialogButton, final Context context) {
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(context);
        CommonConfirmBean confirmBean = new CommonConfirmBean();
        confirmBean.setBtShowImage(true);
        confirmBean.setClickDismiss(true);
        if (dialogButton != null) {
            confirmBean.setContent(dialogButton.getContent());
            if (EmptyUtils.isNotEmpty(dialogButton.getButton())) {
                confirmBean.setLeftBtn(dialogButton.getButton().get(0).getText());
                confirmBean.setLeftBtnTag(dialogButton.getButton().get(0).getTag());
                if (dialogButton.getButton().size() > 1) {
                    confirmBean.setRightBtn(dialogButton.getButton().get(1).getText());
                    confirmBean.setRightBtnTag(dialogButton.getButton().get(1).getTag());
                }
            }
        }
        // Only onEvent with a String payload acts: it opens that button tag. Any other payload,
        // and onEventWithArgs, do nothing.
        confirmDialog.setOnConfirmButtonClickListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object dataObject) {
                if (dataObject instanceof String) {
                    NavigationHelper.handleUrl((String) dataObject, context);
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object dataObject, Object dataObject2, Object dataObject3) {

            }
        });
        // Centers the content text horizontally, but only when the dialog exposes a content view.
        if (confirmDialog.getContentView() != null) {
            confirmDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // The dialog cannot be dismissed by an outside touch or the back key, so the user must
        // pick a button.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        // Binding the data comes last, after every option and the listener are set on the bean and
        // the dialog.
        confirmDialog.bindData(confirmBean);
    }
}
