/*
 * Binds a question card with a title, question text, an icon and one row per answer, and reports a
 * picked answer to the adapter's DataCallback. The icon URL prefix is read from preferences once,
 * when the adapter is built, and joined with each message's icon title at bind time. Each answer
 * row is a TextView created during bind and tagged with the ChatMessage. onClick reads that tag
 * and the row's text and sends both to the listener under code 25. Rows get this click listener
 * only when the entity marks answers as clickable.
 */
package com.obdario.chat.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.TacitHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TacitQuestionAdapter extends BaseChatItemLongClickListener<TacitHolder> implements View.OnClickListener {

    /**
     * Read once in the constructor and shared by every bind, so later changes to the stored
     * preference are not seen.
     */
    private String iconUrlPrefix;

    public TacitQuestionAdapter(DataCallback listener) {
        super(listener);
        iconUrlPrefix = PreferenceStore.getInstance().getString4("common_key_kits_icon_url_prefix");
    }

    @Override
    public void onClick(View view) {
        // Only the answer TextViews built in bindViewHolder register this listener, so the tag is
        // the ChatMessage and the view is a TextView.
        ChatMessage msg = (ChatMessage) view.getTag();
        Map<String, Object> map = new HashMap<>();
        map.put("message", msg);
        map.put("text", ((TextView) view).getText().toString());
        // The listener receives code 25 with the keys "message" and "text" for the picked answer.
        listener.onData(25, map);
    }

    @Override
    public TacitHolder createViewHolder(View itemView, boolean isSender) {
        int id = isSender ? R.layout.item_chat_tacit_question_right : R.layout.item_chat_tacit_question_left;
        return new TacitHolder(itemView, isSender, id);
    }

    @Override
    public void bindViewHolder(TacitHolder holder, ChatMessage data, int position) {
        // Messages of another type, or with no kits info, leave the holder as it is.
        if (!MessageTypeUtils.isKits12Message(data)) {
            return;
        }
        KitsInfoEntity kitsInfoEntity = MessageTypeUtils.getKitsInfo(data);
        if (EmptyUtils.isEmpty(kitsInfoEntity)) {
            return;
        }
        holder.tacitQuestionTv.setText(kitsInfoEntity.getQuestion());
        holder.tacitQuestionTitleTv.setText(kitsInfoEntity.getTitle());
        // Old answer rows are cleared first; otherwise a reused holder would stack the previous
        // message's rows above the new ones.
        holder.tacitOptionsLayout.removeAllViews();
        List<String> answerList = kitsInfoEntity.getAnlist();

        Context context = holder.tacitOptionsLayout.getContext();
        // The icon URL is the stored prefix with the icon title appended directly, with no
        // separator added.
        String url = new StringBuilder(iconUrlPrefix).append(kitsInfoEntity.getIcon_title()).toString();
        ImageLoadHelper.getInstance().display(context, (Object) url, holder.tacitQuestionIv);

        if (EmptyUtils.isNotEmpty(answerList)) {
            for (int i = 0; i < answerList.size(); i++) {
                // Each row is full width and 40dp tall, with a 10dp gap above every row except the
                // first. Three answers therefore take 3*40 + 2*10 = 140dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 40));
                if (i > 0) {
                    layoutParams.topMargin = DensityUtils.dp2px(context, 10);
                }
                TextView subTv = new TextView(context);
                subTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                subTv.setBackgroundResource(R.drawable.shape_tacit_options_bg);
                subTv.setText(answerList.get(i));
                subTv.setTag(data);
                subTv.setGravity(Gravity.CENTER);
                holder.tacitOptionsLayout.addView(subTv, layoutParams);

                // Clickable rows get black text and this listener. Otherwise the text is
                // translucent black and the fresh TextView stays without a listener, so taps do
                // nothing.
                if (kitsInfoEntity.isTacitAnswerClick()) {
                    subTv.setOnClickListener(this);
                    subTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else {
                    subTv.setTextColor(Color.parseColor("#80000000"));
                }
            }
        }

        // The question text follows the same clickable-or-not color rule as the rows.
        if (kitsInfoEntity.isTacitAnswerClick()) {
            holder.tacitQuestionTv.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.tacitQuestionTv.setTextColor(Color.parseColor("#80000000"));
        }

        ViewGroup.LayoutParams lp = holder.allLl.getLayoutParams();
        // Card width is the measurer's maximum with a -8dp offset, in pixels.
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.allLl.getContext(), -8));
        //设置属性
        holder.allLl.setLayoutParams(lp);
    }

}
