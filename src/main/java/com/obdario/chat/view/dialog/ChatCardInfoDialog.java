/*
 * Shows an info card dialog whose count line is split into plain text and number parts, so the
 * numbers can roll in NumberScrollTextView. bindData, or setData, fills the title, subtitle,
 * image, button and bottom tips, and passes the count text to setCountInfo. setCountInfo picks a
 * layout from whether "秒" or "分钟" appears and from how many pieces it parses. Views are found in
 * the constructor and attached at screen width in onCreate, so data can be bound before show. The
 * close icon and the button both dismiss.
 */
package com.obdario.chat.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatCardInfoBean;
import com.obdario.common.view.NumberScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatCardInfoDialog extends BaseDialog {

    private TextView titleTv;
    private TextView subTitleTv;
    private TextView numberStartTv;
    private TextView numberMidTv;
    private NumberScrollTextView numberScrollTv;
    private NumberScrollTextView numberScrollTv2;
    private TextView numberEndTv;
    private TextView buttonTv;
    private TextView tipsTv;
    private ImageView imageView;

    @SuppressLint("InflateParams")
    public ChatCardInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_card_info, null);
        initViews();
    }

    private void initViews() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        subTitleTv = (TextView) contentView.findViewById(R.id.tv_sub_title);
        numberStartTv = (TextView) contentView.findViewById(R.id.tv_number_start);
        numberMidTv = (TextView) contentView.findViewById(R.id.tv_number_mid);
        numberScrollTv = (NumberScrollTextView) contentView.findViewById(R.id.tv_number_scroll);
        numberScrollTv2 = (NumberScrollTextView) contentView.findViewById(R.id.tv_number_scroll2);
        numberEndTv = (TextView) contentView.findViewById(R.id.tv_number_end);
        buttonTv = (TextView) contentView.findViewById(R.id.tv_button);
        tipsTv = (TextView) contentView.findViewById(com.zq.ms.R.id.tv_tips);
        imageView = (ImageView) contentView.findViewById(R.id.iv_image);
        buttonTv.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindData(ChatCardInfoBean chatCardInfoBean) {
        // The bean must be non-null: it is read here, before setCountInfo's try block.
        setCountInfo(chatCardInfoBean.getCount_info());
        titleTv.setText(chatCardInfoBean.getTitle());
        subTitleTv.setText(chatCardInfoBean.getSub_title());
        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) chatCardInfoBean.getImage(), imageView, 0);
        buttonTv.setText(chatCardInfoBean.getButton_text());
        tipsTv.setText(chatCardInfoBean.getBottom_tips());
    }

    private void setCountInfo(String countInfo) {
        // Any exception, including one from a null countInfo, is swallowed, and the count views
        // keep whatever was already set on them.
        try {
            if (countInfo.contains("秒") || countInfo.contains("分钟")) {
                // Splits the text into alternating runs of digits and non-digits, and each run is
                // trimmed.
                Matcher matcher = Pattern.compile("(\\d+)|([^\\d]+)").matcher(countInfo);
                List<String> strings = new ArrayList<>();
                while (matcher.find()) {
                    strings.add(matcher.group().trim());
                }
                // Three pieces mean text, number, text: "剩 45 秒" gives "剩", "45", "秒". Text that
                // starts or ends with a digit yields a different count; "45秒" gives two pieces and
                // falls through to plain text.
                if (strings.size() == 3) {
                    numberStartTv.setText(strings.get(0));
                    numberScrollTv.setTextAppearance(R.style.chat_card_text_number);
                    numberScrollTv.loadAndAnimate(strings.get(1), "call_card_s", false);
                    numberEndTv.setText(strings.get(2));
                } else if (strings.size() == 5) {
                    // Five pieces mean text, number, text, number, text. The first number rolls
                    // with the minute style and the second with the seconds style, in the second
                    // scroll view and mid label, which only this branch makes visible.
                    numberScrollTv2.setVisibility(View.VISIBLE);
                    numberMidTv.setVisibility(View.VISIBLE);
                    numberStartTv.setText(strings.get(0));
                    numberScrollTv.setTextAppearance(R.style.chat_card_text_number);
                    numberScrollTv.loadAndAnimate(strings.get(1), "call_card_min", false);
                    numberMidTv.setText(strings.get(2));
                    numberScrollTv2.setTextAppearance(R.style.chat_card_text_number);
                    numberScrollTv2.loadAndAnimate(strings.get(3), "call_card_s", false);
                    numberEndTv.setText(strings.get(4));
                } else {
                    numberStartTv.setText(countInfo);
                }
            } else {
                // Keeps the last digit run, then splits the text where that digit text first
                // occurs: "x 12 y" gives start "x ", rolling "12" and end " y". With no digits,
                // number stays "" and indexOf returns 0, so the start is empty and the whole text
                // goes to numberEndTv.
                Matcher matcher = Pattern.compile("\\d+").matcher(countInfo);
                String number = "";
                while (matcher.find()) {
                    number = matcher.group();
                }
                int index = countInfo.indexOf(number);
                if (index < 0) {
                    numberStartTv.setText(countInfo);
                } else {
                    numberStartTv.setText(countInfo.substring(0, index));
                    numberScrollTv.setTextAppearance(R.style.chat_card_text_number);
                    numberScrollTv.loadAndAnimate(number, "chat_card", false);
                    numberEndTv.setText(countInfo.substring(index + number.length()));
                }
            }
        } catch (Exception ignore) {
        }
    }

    /** The same as bindData, under the name the link uses. */
    public void setData(ChatCardInfoBean chatCardInfoBean) {
        bindData(chatCardInfoBean);
    }
}
