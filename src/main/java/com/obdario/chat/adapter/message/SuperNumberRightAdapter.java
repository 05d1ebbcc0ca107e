/*
 * Binds the right-hand "super number" message. It uses the same rules as the left-hand adapter and
 * differs only in the layout it inflates. Text is show_text when present, else the body, with
 * text_conf entries coloring fragments of it. A tap on either the content or the layout opens the
 * tag link after a fast-click check. Both outer views take their width from the shared text-width
 * measurer.
 */
package com.obdario.chat.adapter.message;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.ButtonEmojiHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.SuperNumberMessage;
import com.obdario.chat.entity.TextBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;

public class SuperNumberRightAdapter extends BaseChatItemLongClickListener<ButtonEmojiHolder> {

    public SuperNumberRightAdapter(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    public ButtonEmojiHolder createViewHolder(View view, boolean isRight) {
        // This adapter always inflates the right-hand super number layout, with isRight passed
        // through unchanged.
        return new ButtonEmojiHolder(view, isRight, R.layout.item_super_number_right);
    }

    @Override
    public void bindViewHolder(ButtonEmojiHolder holder, final ChatMessage message, int position) {
        final SuperNumberMessage superNumber = message.getUserExt().getSuper_number();

        // A null body becomes an empty string, and a non-empty show_text overrides it.
        String text = StringUtils2.nullToEmpty(message.getBody());

        if (StringUtils2.isNotEmpty(superNumber.getShow_text())) {
            text = superNumber.getShow_text();
        }

        SpannableStringBuilder stylePain = new SpannableStringBuilder(text);

        if (ObjectUtils.isNotEmpty(superNumber.getText_conf())) {

            // The try surrounds the whole loop, so one failing entry stops the styling of every
            // entry after it, while spans added earlier remain.
            try {
                for (final TextBean bean : superNumber.getText_conf()) {

                    // An entry needs both color and text to be styled, and it colors only the
                    // first place its text appears. For "Pay 5 now" and text "5", the range is 4
                    // to 5. A missing text yields -1 and a setSpan exception.
                    if (StringUtils2.isNotEmpty(bean.getColor()) && StringUtils2.isNotEmpty(bean.getText())) {
                        // The anonymous UnderlineSpan overrides drawing to apply the entry's color
                        // and switch the underline off, so only the color shows.
                        stylePain.setSpan(new UnderlineSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // A color that cannot be parsed is logged during drawing, and the
                                // text keeps its normal paint color.
                                try {
                                    ds.setColor(Color.parseColor(bean.getColor()));
                                    ds.setUnderlineText(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, text.indexOf(bean.getText()), text.indexOf(bean.getText()) + bean.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.contentTv.setText(stylePain);
        holder.buttonTv.setText(StringUtils2.nullToEmpty(superNumber.getButton_text()));

        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content view and the outer layout each get their own listener, and both run
                // the fast-click guard before opening the same tag link.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                NavigationHelper.handleUrl(superNumber.getTag(), v.getContext());
            }
        });

        holder.childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                NavigationHelper.handleUrl(superNumber.getTag(), v.getContext());
            }
        });

        // The widths of itemRl and layoutLl come from computeMaxWidth with 0 dp converted to
        // pixels.
        ViewGroup.LayoutParams layoutParams = holder.itemRl.getLayoutParams();
        layoutParams.width = TextWidthMeasurer
                .getInstance()
                .computeMaxWidth(DensityUtils.dp2px(holder.itemRl.getContext(), 0));

        holder.itemRl.setLayoutParams(layoutParams);

        layoutParams = holder.layoutLl.getLayoutParams();
        layoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(
                DensityUtils.dp2px(holder.layoutLl.getContext(), 0));
        holder.layoutLl.setLayoutParams(layoutParams);

        // The row position is stored on childLayout alongside this adapter's long-click listener.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }

}
