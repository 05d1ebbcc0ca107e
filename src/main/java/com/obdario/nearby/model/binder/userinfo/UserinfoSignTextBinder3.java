/*
 * Renders the signature row of a user profile list, also writing a prompt into the title view and
 * switching the row background by ownership. onBindViewHolder fills the text and colours; when no
 * signature is set, it shows the item's sign_tips_text and a "去完善" prompt. It wires the binder as
 * click listener only for the current user's row. onClick checks the view tag, the hosting
 * activity and ownership again before it launches the editor with request code 1001.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.CommonUtils;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户资料-个性签名
 */
public class UserinfoSignTextBinder3 extends ItemViewBinder<UserinfoSignTextBinder3.SignTextBean, UserinfoSignTextBinder3.ViewHolder> implements View.OnClickListener {

    /**
     * 处理数据显示逻辑
     * @param holder
     * @param item
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, @NotNull SignTextBean item) {
        // The row data rides on the clickable layout's tag, so the shared listener in onClick can
        // tell which bean was tapped.
        holder.middleLayout.setTag(item);
        holder.signText.setVisibility(View.GONE);
        holder.titleView.setData(StringUtils2.nullToEmpty(item.getTitle()));
        if (!TextUtils.isEmpty(item.getSigntext())){
            holder.signText.setVisibility(View.VISIBLE);
            holder.signText.setText(StringUtils2.nullToEmpty(item.getSigntext()));
            holder.signText.setTextColor(Color.parseColor("#4B4C4C"));
            // Clearing the prompt matters on recycled holders: a row last bound to an empty
            // signature would otherwise keep showing "去完善" after it receives a filled one.
            holder.titleView.setRightGreyText("");
        } else {
            holder.signText.setVisibility(View.VISIBLE);
            // The tip text is set exactly as the bean holds it, without passing through
            // StringUtils2.nullToEmpty, and in the lighter tip colour.
            holder.signText.setText(item.getSign_tips_text());
            holder.signText.setTextColor(Color.parseColor("#D7D8D9"));
            holder.titleView.setRightGreyText("去完善");
        }
        if(CommonUtils.isCurrentUser(item.getUserid())){
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.middleLayout.setOnClickListener(this);
            // Both branches set the background, so a recycled holder never keeps the selector from
            // an owner's row; non-owner rows get plain white and no listener.
            holder.middleLayout.setBackgroundResource(R.drawable.more_item_selector);
        }else{
            holder.enterIcon.setVisibility(View.GONE);
            holder.middleLayout.setOnClickListener(null);
            holder.middleLayout.setBackgroundResource(R.color.white);
        }
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on either id are handled, and the tag is type-checked rather than cast directly, so
        // a view carrying any other object is ignored.
        if(id == R.id.info_text || id == R.id.rel_middle){
            if(v.getContext() instanceof UserInfoDetailActivity && v.getTag() instanceof SignTextBean){
                SignTextBean bean = (SignTextBean) v.getTag();
                // Ownership is tested again at click time with the tagged bean's userid, so only
                // the current user's signature reaches the editor even if a listener is still
                // attached.
                if(CommonUtils.isCurrentUser(bean.getUserid())){// 个性签名可编辑
                    Intent intent = new Intent(v.getContext() , setInternalActivity.class);
                    intent.putExtra("interest" , StringUtils2.nullToEmpty(bean.getSigntext()));
                    ((UserInfoDetailActivity) v.getContext()).startForResult(intent , 1001);
                }
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoSignTextBinder3.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_signtext3, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout middleLayout;
        ImageView enterIcon;
        View divider;
        UserinfoItemTitleView3 titleView;
        TextView signText;

        ViewHolder(View itemView) {
            super(itemView);
            middleLayout = (RelativeLayout) itemView.findViewById(R.id.rel_middle);
            divider = itemView.findViewById(R.id.view_divider);
            enterIcon = (ImageView) itemView.findViewById(R.id.iv_enter_icon);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.userinfoItemTitleView);
            signText = (TextView) itemView.findViewById(R.id.tv_signtext);
        }
    }


    public static class SignTextBean extends UserinfoBase implements Serializable {
        public static final String SIGN_TEXT = "个性签名";

        private String signtext;
        private String userid;
        private String sign_tips_text;

        public String getSign_tips_text() {
            return sign_tips_text;
        }

        public String getSigntext() {
            return signtext;
        }

        public String getUserid() {
            return userid;
        }

        public void setSign_tips_text(String sign_tips_text) {
            this.sign_tips_text = sign_tips_text;
        }

        public void setSigntext(String signtext) {
            this.signtext = signtext;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
