/*
 * Binds a per-conversation message search row: avatar, remark or nickname, and either the single
 * matching message highlighted or a count of matching messages. The same rule, a non-empty message
 * with count at most 1, is checked in both binding and clicking, so what the row shows decides
 * where a tap goes: straight into the chat at that message, or to a list of all matches in that
 * conversation.
 */
package com.obdario.chat.model.binder;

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

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.HightLightTextView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One listener for all rows; the item travels in the row tag.
 */
public class SearchMsgItemInfoBinder extends ItemViewBinder<SearchMsgItemInfoBean, SearchMsgItemInfoBinder.ViewHolder> implements View.OnClickListener{

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvRemarkNickname;// 备注或昵称
        HightLightTextView tvMsg; // 搜索的消息
        RelativeLayout relSearchTitle;

        ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(com.zq.ms.R.id.iv_avatar);
            tvRemarkNickname = view.findViewById(R.id.tv_remark_nickname);
            relSearchTitle = view.findViewById(R.id.rel_search_title);
            tvMsg = view.findViewById(R.id.tv_msg);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgItemInfoBean item) {
        ImageLoadHelper.getInstance().displayWithSize(holder.ivAvatar.getContext(),
                item.getAvatar(),
                holder.ivAvatar,
                DensityUtils.dp2px(holder.ivAvatar.getContext(),5),
                0);

        // Remark first, then nickname, else empty; an empty result leaves the name view's existing
        // text in place.
        String nickName;
        if (TextUtils.isEmpty(item.getRemarkName())){
            if (TextUtils.isEmpty(item.getNickname())){
                nickName = "";
            }else {
                nickName = item.getNickname();
            }
        }else {
            nickName = item.getRemarkName();
        }

        if (!TextUtils.isEmpty(nickName)) {
            holder.tvRemarkNickname.setText(nickName);
        }

        // Warning-level log of the message and count on every bind.
        AppLogs.logWarningWithTag("Jordan", "item.getMsg()=="+item.getMsg()+" item.getCount()=="+item.getCount());

        holder.relSearchTitle.setTag(item);
        holder.relSearchTitle.setOnClickListener(this);
        // Count at most 1 with a message shows that message with the search text highlighted.
        // Otherwise the row shows the count followed by a fixed suffix, with an empty highlight
        // term. Example: count 5 gives a line starting with "5".
        if (!TextUtils.isEmpty(item.getMsg()) && item.getCount() <= 1) {
            holder.tvMsg.setTextAndHighlight(
                    item.getMsg(),
                    item.getSearchField());
        }else {
            holder.tvMsg.setTextAndHighlight(
                    item.getCount()+"条相关聊天记录",
                    "");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_search_title){
            SearchMsgItemInfoBean item = (SearchMsgItemInfoBean) view.getTag();

            // Repeats the bind condition so a single-message row opens that message and a count
            // row opens the full list.
            if (!TextUtils.isEmpty(item.getMsg()) && item.getCount() <= 1) {
                SearchHighlightManager.getInstance().openChatFromSearch(view.getContext(),
                        item.getUserid(),
                        item.getSearchField(),
                        item.get_id(),
                        1);
            }else {
                Intent intent = new Intent(view.getContext(), MessageMoreSearchActivity.class);
                intent.putExtra("userid", item.getUserid());
                intent.putExtra("searchField", item.getSearchField());
                // Search type is a fixed 3 for this row, while SearchMoreBinder takes it from its
                // item.
                intent.putExtra("searchType", 3);
                view.getContext().startActivity(intent);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated unattached; RecyclerView adds the row.
        View root = inflater.inflate(R.layout.item_search_msg_info, parent, false);
        return new ViewHolder(root);
    }
}
