/*
 * A clickable text span that sends a tap on its link to NavigationHelper.handleUrl and draws the
 * text in a chosen color resource, with the default underline styling optional.
 */
package com.obdario.common.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;

public class LinkClickSpan extends ClickableSpan {
    Context context = null;
    public String link;
    private boolean underline = true;
    private int textColor;

    public LinkClickSpan(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    /**
     * 设置文字颜色资源id，为0时使用默认颜色
     *
     * @param color 颜色资源id
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void onClick(View widget) {
        NavigationHelper.handleUrl(link, context);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState applies ClickableSpan's default link styling, including the
        // underline; skipping it drops the underline, and the color is still set below either way.
        if (underline) {
            super.updateDrawState(ds);
        }
        // 0 means no color has been set, so the fallback color resource is used until setTextColor
        // is given a resource id.
        if (textColor == 0) {
            ds.setColor(context.getResources().getColor(R.color.family_systmsg_blue));
        } else {
            ds.setColor(context.getResources().getColor(textColor));
        }
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

}
