/*
 * Binds one contact search result into a row: avatar, remark or nickname with the matched search
 * text coloured, friend badge, and a gender-coloured age chip. onBindViewHolder decides which name
 * goes in the main line and whether the nickname line with its tip labels appears. bindRemarkText
 * and highlightSearchField write the text and reset or reveal the tips. The bound item is stored
 * as the row's tag so that the shared onClick can open a chat with that user.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Single instance acts as the click listener for every row it binds; each row's own item travels
 * through the view tag rather than a field.
 */
public class SearchItemInfoBinder extends ItemViewBinder<SearchItemInfoBean, SearchItemInfoBinder.ViewHolder> implements View.OnClickListener{

    /**
     * Caches the row's child views once per inflated layout, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvRemarkNickname;// 备注或昵称，搜索字段特殊标注
        TextView tvNickname;// 备注或昵称，搜索字段特殊标注

        ImageView ivSex;//性别
        TextView tvAge;//年龄
        TextView tvFriend;

        ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(com.zq.ms.R.id.iv_avatar);
            tvRemarkNickname = view.findViewById(R.id.tv_remark_nickname);
            tvNickname = view.findViewById(R.id.tv_nickanme);
            relSearchInfo = view.findViewById(R.id.rel_search_info);
            tvNicknameTipsLeft = view.findViewById(R.id.tv_nickanme_tips_left);
            tvNicknameTipsRight = view.findViewById(R.id.tv_nickanme_tips_right);

            sexLayout = view.findViewById(R.id.sex_layout);
            ivSex = view.findViewById(com.zq.ms.R.id.sex_iv);
            tvAge = view.findViewById(R.id.age_tv);
            tvFriend = view.findViewById(R.id.friend_tv);
        }

        /**
         * Filled by the constructor above; placing them after it does not matter to Java field
         * initialisation.
         */
        RelativeLayout relSearchInfo;
        TextView tvNicknameTipsLeft;
        TextView tvNicknameTipsRight;

        LinearLayout sexLayout;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean item) {
        ImageLoadHelper.getInstance().displayWithSize(holder.ivAvatar.getContext(),
                item.getAvatar(),
                holder.ivAvatar,
                DensityUtils.dp2px(holder.ivAvatar.getContext(),5),
                0);

        // The nickname tips are hidden on every bind and only shown again by highlightSearchField
        // when the nickname itself matched, so a recycled row never keeps them.
        holder.tvNicknameTipsLeft.setVisibility(View.GONE);
        holder.tvNicknameTipsRight.setVisibility(View.GONE);

        // One colour span for the whole bind, built from the app accent colour and reused for
        // whichever texts get highlighted.
        ForegroundColorSpan span = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.common_app_color));
        // Name choice: no remark shows the nickname; no nickname shows the remark; with both, the
        // remark is shown, plus the nickname line only when the nickname contains the search text
        // and the remark does not.
        if (TextUtils.isEmpty(item.getRemark())){
            //备注为空，只显示nickname

            bindRemarkText(holder, item, span, holder.tvNickname, View.GONE, item.getNickname());

        }else if (TextUtils.isEmpty(item.getNickname())){
            //空nickname

            bindRemarkText(holder, item, span, holder.tvNickname, View.GONE, item.getRemark());

        }else {
            //nickname , remark都不为空
            if (item.getRemark().contains(item.getSearchField())){
                //remark包含搜索字段，只显示remark
                bindRemarkText(holder, item, span, holder.tvNickname, View.GONE, item.getRemark());

            }else if (item.getNickname().contains(item.getSearchField())){
                //nickname包含搜索字段，显示二者

                bindRemarkText(holder, item, span, holder.tvNickname, View.VISIBLE, item.getRemark());

                // isNickanme true writes the nickname into its own line and makes the left and
                // right tips visible, since this branch already knows the nickname matched.
                highlightSearchField(holder, item, span, item.getNickname(), holder.tvNickname, true);

            }else {
                //nickname,remark都不包含，则只显示remark
                bindRemarkText(holder, item, span, holder.tvNickname, View.GONE, item.getRemark());
            }
        }

        // Friend badge only for a status of exactly "1"; null or any other value hides it.
        if ("1".equals(item.getFriend_status())){
            holder.tvFriend.setVisibility(View.VISIBLE);
        } else {
            holder.tvFriend.setVisibility(View.GONE);
        }

        holder.tvAge.setText(item.getAge());
        // Gender "1" gets the man icon, background and blue age colour; every other value,
        // including null, falls to the woman styling.
        if ("1".equals(item.getGender())) {
            holder.ivSex.setImageResource(R.drawable.looking_gender_man_icon);
            holder.sexLayout.setBackgroundResource(R.drawable.shape_chat_search_man_bg);
            holder.tvAge.setTextColor(Color.parseColor("#50BAFC"));
        } else {
            holder.ivSex.setImageResource(R.drawable.looking_gender_woman_icon);
            holder.sexLayout.setBackgroundResource(R.drawable.shape_chat_search_woman_bg);
            holder.tvAge.setTextColor(Color.parseColor("#F77CC2"));
        }

        // Tag is read back in onClick, so it must be set on the same view that gets the listener.
        holder.relSearchInfo.setTag(item);
        holder.relSearchInfo.setOnClickListener(this);
    }

    /**
     * The textView argument only has its visibility changed; the text itself always goes to
     * tvRemarkNickname with no tips.
     */
    private void bindRemarkText(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean item, ForegroundColorSpan span, TextView textView, int remarkNickanmeVisibility, String text){
        textView.setVisibility(remarkNickanmeVisibility);
        highlightSearchField(holder, item, span, text, holder.tvRemarkNickname,false);
    }

    /**
     * Colours only the first occurrence of the search text, by exact, case-sensitive indexOf.
     * Example: text "Alice", search "li" gives index 1 and a span over 1 to 3, colouring "li". No
     * match sets plain text; an empty text leaves textView untouched.
     */
    private void highlightSearchField(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean item, ForegroundColorSpan span, String text, TextView textView, boolean isNickanme){
        if (!TextUtils.isEmpty(text)){
            int index = text.indexOf(item.getSearchField());
            if(index >= 0){
                SpannableString msp = new SpannableString(text);
                msp.setSpan(span, index, index+item.getSearchField().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(msp);

                if (isNickanme) {
                    holder.tvNicknameTipsLeft.setVisibility(View.VISIBLE);
                    holder.tvNicknameTipsRight.setVisibility(View.VISIBLE);
                }
            }else {
                textView.setText(text);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Guard keeps the handler to the row container, the only view this binder registers.
        if (view.getId() == R.id.rel_search_info){
            SearchItemInfoBean item = (SearchItemInfoBean) view.getTag();
            if (item != null){
                Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                intent.putExtra("userid", item.getUserid());
                view.getContext().startActivity(intent);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_search_info, parent, false);
        return new ViewHolder(root);
    }
}
