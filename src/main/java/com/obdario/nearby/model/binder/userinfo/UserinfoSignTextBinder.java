/*
 * Renders the signature row of a user profile list inside a multitype RecyclerView adapter, and
 * opens the signature editor when the profile belongs to the current user. onCreateViewHolder
 * inflates the row and caches its views. onBindViewHolder fills the title and the text, using
 * either the item's own signature or a grey default. It attaches the single binder-wide click
 * listener only when the row belongs to the current user. onClick reads the bound SignTextBean
 * back from the view tag and starts the editor from UserInfoDetailActivity with request code 1001.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户资料-个性签名
 */
public class UserinfoSignTextBinder extends ItemViewBinder<UserinfoSignTextBinder.SignTextBean, UserinfoSignTextBinder.ViewHolder> implements View.OnClickListener {


    /**
     * 处理数据显示逻辑
     * @param holder
     * @param item
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, SignTextBean item) {

        // The bean is stored on the clickable layout because one binder instance is the listener
        // for every row, and onClick recovers the row's data from this tag.
        holder.middleLayout.setTag(item);
        holder.titleView.setData(StringUtils2.nullToEmpty(item.getTitle()));
        if(!TextUtils.isEmpty(item.getSigntext())){
            holder.signText.setText(StringUtils2.nullToEmpty(item.getSigntext()));
            holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_262626));
        }else {
            // An empty or null signature falls back to the default text carried by
            // ApplicationBase.getAfterBean(), drawn in the grey colour instead of the normal text
            // colour.
            holder.signText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getSigntext_default()));
            holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.gray_4));
        }

        // Only the owner's row gets the arrow and the listener; the else branch clears both, so a
        // recycled holder that last showed the owner's row stops reacting to taps.
        if(CommonUtils.isCurrentUser(item.getUserid())){
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.middleLayout.setOnClickListener(this);
        }else{
            holder.enterIcon.setVisibility(View.GONE);
            holder.middleLayout.setOnClickListener(null);
        }

        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rel_middle:
                SignTextBean bean = (SignTextBean) v.getTag();
                // The context check guards the cast below, and a missing tag skips the launch; the
                // current signature goes out as the "interest" extra, with null sent as empty.
                if(v.getContext() instanceof UserInfoDetailActivity && bean != null){
                    Intent intent = new Intent(v.getContext(), setInternalActivity.class);
                    intent.putExtra("interest", StringUtils2.nullToEmpty(bean.getSigntext()));
                    ((UserInfoDetailActivity) v.getContext()).startForResult(intent , 1001);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected UserinfoSignTextBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_signtext, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout middleLayout;
        ImageView enterIcon;
        View divider;
        UserinfoItemTitleView titleView;
        TextView signText;

        ViewHolder(View itemView) {
            super(itemView);
            middleLayout = (RelativeLayout) itemView.findViewById(R.id.rel_middle);
            divider = itemView.findViewById(R.id.view_divider);
            enterIcon = (ImageView) itemView.findViewById(R.id.iv_enter_icon);
            titleView = (UserinfoItemTitleView) itemView.findViewById(R.id.userinfoItemTitleView2);
            signText = (TextView) itemView.findViewById(R.id.tv_signtext);
        }
    }


    public static class SignTextBean extends UserinfoBase implements Serializable {
        public static final String SIGN_TEXT = "个性签名";
        private String signtext;
        private String userid;

        public String getSigntext() {
            return signtext;
        }

        public String getUserid() {
            return userid;
        }

        public void setSigntext(String signtext) {
            this.signtext = signtext;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
