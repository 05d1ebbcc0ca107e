/*
 * Binds a row that shows a single text, the bean's bottomContent, drawn through the FaceGifHelper
 * given to setmFaceGifHelper. The helper starts out null, and while it stays null onBindViewHolder
 * writes nothing, so a reused row keeps the text it showed last. onClick takes no action for any
 * id, and the ViewHolder does not register it on any view.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

import java.io.Serializable;

public class AuthenticationCenterTipsBinder extends BaseBinder<AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean, AuthenticationCenterTipsBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "AuthenticationCenterTipsBinder";

    /**
     * Unlike setFaceGifHelper in the other binders, this setter stores the helper without
     * switching it to faces-only mode.
     */
    private FaceGifHelper faceGifHelper = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_root:
                break;
            default:
                break;
        }
    }

    public void setmFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_authentication_center_tips, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTipsBean item) {
        if (faceGifHelper != null) {
            // A null bottomContent is passed as an empty string; the two null arguments and the
            // true flag go to the helper as given.
            faceGifHelper.setFaceText(null, holder.bottomText, StringUtils2.nullToEmpty(item.getBottomContent()),null,null, true);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView bottomText;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            bottomText = itemView.findViewById(R.id.tv_bottom);
        }

    }

    /**
     * A Serializable holder for the row's text; bottomContent may be null, and bind handles that
     * case.
     */
    public static class AuthenticationCenterTipsBean implements Serializable{

        private String bottomContent;

        public String getBottomContent() {
            return bottomContent;
        }

        public void setBottomContent(String bottomContent) {
            this.bottomContent = bottomContent;
        }
    }

}
