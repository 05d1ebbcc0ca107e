/*
 * Binds one matching chat message into a search row: sender avatar, a display name with the search
 * text coloured, the message with its match highlighted, and a relative send time. The name
 * prefers the current user label, then remark, then nickname. The item is placed in the row tag,
 * and onClick hands its user, search text and message id to SearchHighlightManager to open the
 * chat at that message.
 */
package com.obdario.chat.model.binder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.e0.display.DateUtil2;
import com.obdario.view.HightLightTextView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Single listener for all rows; the clicked item is recovered from the view tag.
 */
public class SearchMsgBinder extends ItemViewBinder<SearchMsgBean, SearchMsgBinder.ViewHolder> implements View.OnClickListener{

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvRemarkNickname;// 备注或昵称
        /**
         * Custom view that takes a full text plus the term to highlight through
         * setTextAndHighlight.
         */
        HightLightTextView tvMsg; // 搜索的消息
        TextView tvCreateTime; // 发送时间
        RelativeLayout relSearchMsg;

        ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(com.zq.ms.R.id.iv_avatar);
            tvRemarkNickname = view.findViewById(R.id.tv_remark_nickname);
            relSearchMsg = view.findViewById(R.id.rel_search_msg);
            tvMsg = view.findViewById(R.id.tv_msg);
            tvCreateTime = view.findViewById(R.id.tv_createTime);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgBean item) {
        ImageLoadHelper.getInstance().displayWithSize(holder.ivAvatar.getContext(),
                item.getAvatar(),
                holder.ivAvatar,
                DensityUtils.dp2px(holder.ivAvatar.getContext(),5),
                0);

        // Accent-coloured span reused by highlightSearchField for the name line.
        ForegroundColorSpan span = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.common_app_color));

        String nickName;
        // Messages sent by the logged-in user are labelled "我" regardless of remark or nickname;
        // otherwise the remark wins over the nickname, and both empty gives an empty name.
        if (ApplicationBase.getUserInfo().getUserid().equals(item.getFromUserid())){
            nickName = "我";
        }else if (TextUtils.isEmpty(item.getRemarkName())){
            if (TextUtils.isEmpty(item.getNickname())){
                nickName = "";
            }else {
                nickName = item.getNickname();
            }
        }else {
            nickName = item.getRemarkName();
        }

        // With an empty name the name view is not written, so a recycled row keeps its previous
        // text.
        if (!TextUtils.isEmpty(nickName)) {
            highlightSearchField(item, span, nickName, holder.tvRemarkNickname);
        }

        holder.relSearchMsg.setTag(item);

        // Message text is likewise only set when present, leaving the recycled content otherwise.
        if (!TextUtils.isEmpty(item.getMsg())) {
            holder.tvMsg.setTextAndHighlight(
                    item.getMsg(),
                    item.getSearchField());
        }

        if (!TextUtils.isEmpty(item.getCreateTime())){
            // createTime is expected to hold epoch milliseconds as digits; parseLong throws
            // NumberFormatException on anything else.
            long time = Long.parseLong(item.getCreateTime());

            String formatTime;
            // Threshold is 24*3600*1000 = 86,400,000 ms, which fits in an int. Example: a message
            // 30 hours old shows "MM/dd", one 2 hours old shows "HH:mm". Math.abs also treats
            // future stamps by distance.
            if (Math.abs(System.currentTimeMillis() - time) > 24*3600*1000){
                //超过1天，显示日期
                formatTime = DateUtil2.formatMillis(time, "MM/dd");
            }else {
                //24h内，显示时间
                formatTime = DateUtil2.formatMillis(time, "HH:mm");
            }

            holder.tvCreateTime.setText(formatTime);
        }else {
            holder.tvCreateTime.setText("");
        }

        holder.relSearchMsg.setOnClickListener(this);
    }

    /**
     * Same first-occurrence, case-sensitive colouring as the contact binder, plus a warning log of
     * the text, index and search field on every call.
     */
    private void highlightSearchField(@NonNull SearchMsgBean item, ForegroundColorSpan span, String text, TextView textView){
        if (!TextUtils.isEmpty(text)){
            int index = text.indexOf(item.getSearchField());
            AppLogs.logWarningWithTag("Jordan", "remark=="+text+" index=="+index+" field=="+item.getSearchField());

            if(index >= 0){
                SpannableString msp = new SpannableString(text);
                msp.setSpan(span, index, index+item.getSearchField().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(msp);
            }else {
                textView.setText(text);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_search_msg){
            SearchMsgBean item = (SearchMsgBean) view.getTag();
            // Passes the target user, search text and message id so the chat can open on and
            // highlight that message; the last argument is a fixed 1.
            SearchHighlightManager.getInstance().openChatFromSearch(view.getContext(),
                    item.getUserid(),
                    item.getSearchField(),
                    item.get_id(),
                    1);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Row layout inflated unattached for RecyclerView.
        View root = inflater.inflate(R.layout.item_search_msg, parent, false);
        return new ViewHolder(root);
    }

}
