/*
 * Binds a row that puts the bean's tips string into a plain TextView, with no emoji helper
 * involved. onClick takes no action for any id, and the ViewHolder registers no listener, so the
 * row does not react to taps.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtil;

import java.io.Serializable;

public class AuthenticationCenterTopTipsBinder extends BaseBinder<AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean, AuthenticationCenterTopTipsBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "AuthenticationCenterTopTipsBinder";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_root:
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_authentication_center_top_tips, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTopTipsBean item) {

        // A null tips value becomes empty text, which also clears text left over from the item
        // this holder showed before.
        holder.tipsText.setText(StringUtil.nullToEmpty(item.getTips()));

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView tipsText;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            // The tips view id comes from the com.zq.ms R class, so the inflated layout must
            // define it.
            tipsText = itemView.findViewById(com.zq.ms.R.id.tv_tips);

        }

    }

    /**
     * A Serializable holder for the row text; tips may be null.
     */
    public static class AuthenticationCenterTopTipsBean implements Serializable{

        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }


}
