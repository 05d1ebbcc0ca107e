/*
 * Binds one authentication-center entry into a list row: a title, an optional reward description
 * drawn through a shared FaceGifHelper, an icon, an optional action button and a status indicator
 * chosen by the item's status string. The ViewHolder registers the root container with this
 * binder's onClick, which forwards the bean stored in the view's tag to onItemClickListener; the
 * action button gets its own listener that does the same. Because holders are reused,
 * onBindViewHolder first hides every optional view and clears the button foreground, then shows
 * only what the current item needs.
 */
package com.obdario.me.view.adapter.binder;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean;
import com.obdario.me.view.view.DayTaskTextViewEmoji;

public class AuthenticationCenterBinder extends BaseBinder<AuthenticationCenterBean, AuthenticationCenterBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "AuthenticationCenterBinder";

    /**
     * Passed to each row's description view on every bind; when it is null, null is passed on as
     * is.
     */
    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    @Override
    public void onClick(View v) {
        // Only the root container is registered here, by the ViewHolder constructor; the reported
        // bean is whatever onBindViewHolder last stored in its tag.
        switch (v.getId()) {
            case R.id.cl_root:
                if(onItemClickListener != null){
                    AuthenticationCenterBean event = (AuthenticationCenterBean) v.getTag();
                    onItemClickListener.OnItemClick(v,event);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A non-null helper is switched to faces-only mode; since the same instance goes to every
     * row's description view, the mode applies to all of them.
     */
    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
        if (faceGifHelper != null){
            faceGifHelper.setShowFacesOnly(true);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_authentication_center, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterBean item) {

        // Holders are reused, so every optional view is hidden first; without this a row that
        // showed the checked badge for status "2" would keep it after being rebound to a status
        // "1" item.
        holder.goButton.setVisibility(View.GONE);
        holder.verifyingText.setVisibility(View.GONE);
        holder.unpassText.setVisibility(View.GONE);
        holder.authImage.setVisibility(View.GONE);

        // Both click paths read the item back from these tags, so they must be refreshed on every
        // bind or a tap would report the item that was bound earlier.
        holder.rootLayout.setTag(item);
        holder.goButton.setTag(item);

        holder.titleText.setText(StringUtil.nullToEmpty(item.getTitle()));

        // View.setForeground exists only from API 23; clearing it here keeps a reused button from
        // holding the selector it was given for a previous item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.goButton.setForeground(null);
        }

        // Tips that ObjectUtils reports as empty hide the description view instead of setting
        // blank text on it.
        if (ObjectUtils.isNotEmpty(item.getReward_desc_tips())) {
            holder.descText.setFaceGifHelper(faceGifHelper);
            holder.descText.setValue(item.getReward_desc_tips());
            holder.descText.setVisibility(View.VISIBLE);
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        // A null icon URL is turned into an empty string before loading.
        ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtil.nullToEmpty(item.getIcon()), holder.iconImage);
        // With empty button text the button stays gone from the reset above, and no new listener
        // is set.
        if (!TextUtils.isEmpty(StringUtil.nullToEmpty(item.getButton_desc()))) {
            holder.goButton.setVisibility(View.VISIBLE);
            holder.goButton.setText(StringUtil.nullToEmpty(item.getButton_desc()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.goButton.setForeground(ContextCompat.getDrawable(holder.goButton.getContext(),R.drawable.select_authen_bg));
            }
            // The cast requires the button's parent in the layout to be a RelativeLayout; any
            // other parent throws ClassCastException.
            RelativeLayout.LayoutParams goButtonLayoutParams = (RelativeLayout.LayoutParams) holder.goButton.getLayoutParams();
            // longer button text wraps with side padding, short text gets a fixed width
            if (StringUtil.nullToEmpty(item.getButton_desc()).length() > 4) {
                // For example, a 6-character label takes this branch: it wraps its content with
                // 17.3dp of padding on each side, while a label of 4 characters or fewer gets a
                // fixed 71dp width and no side padding.
                goButtonLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.goButton.setPadding(DensityUtils.dp2px(ApplicationBase.instance, 17.3F), holder.goButton.getPaddingTop(), DensityUtils.dp2px(ApplicationBase.instance, 17.3F), holder.goButton.getPaddingBottom());
            } else {
                goButtonLayoutParams.width = DensityUtils.dp2px(holder.goButton.getContext(), 71);
                holder.goButton.setPadding(0, holder.goButton.getPaddingTop(), 0, holder.goButton.getPaddingBottom());
            }
            // The changed params have to be set again so the new width is applied.
            holder.goButton.setLayoutParams(goButtonLayoutParams);
            // The item is read from the tag set above rather than captured, so each tap reports
            // the bean from the latest bind.
            holder.goButton.setOnClickListener(view -> {
                if(onItemClickListener != null){
                    AuthenticationCenterBean event = (AuthenticationCenterBean) view.getTag();
                    onItemClickListener.OnItemClick(view,event);
                }
            });
        }


        // A status of "0", null or any unlisted value leaves every indicator hidden; "1" shows
        // verifyingText and "3" shows unpassText, both using button_after, and "2" shows authImage
        // loaded from icon_checked.
        if (!"0".equals(item.getStatus())) {
            if ("1".equals(item.getStatus())) {
                holder.verifyingText.setVisibility(View.VISIBLE);
                holder.verifyingText.setText(StringUtil.nullToEmpty(item.getButton_after()));
            } else if ("2".equals(item.getStatus())) {
                holder.authImage.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtil.nullToEmpty(item.getIcon_checked()), holder.authImage);
            } else if ("3".equals(item.getStatus())) {
                holder.unpassText.setVisibility(View.VISIBLE);
                holder.unpassText.setText(StringUtil.nullToEmpty(item.getButton_after()));
            }
        }

    }

    /**
     * Inner rather than static so the constructor can register the enclosing binder as the root's
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView goButton;
        ImageView authImage;
        ImageView iconImage;
        TextView verifyingText;
        TextView unpassText;
        TextView titleText;
        DayTaskTextViewEmoji descText;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            authImage = itemView.findViewById(R.id.iv_auth);
            // The icon and description views are looked up with ids from the com.zq.ms R class, so
            // the inflated layout must contain them.
            iconImage = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            goButton = itemView.findViewById(R.id.tv_go);
            verifyingText = itemView.findViewById(R.id.tv_verifying);
            unpassText = itemView.findViewById(R.id.tv_unpass);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(com.zq.ms.R.id.tv_desc);
            rootLayout.setOnClickListener(AuthenticationCenterBinder.this);
        }

    }
}
