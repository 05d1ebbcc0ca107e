/*
 * A clickable text span that, when tapped, passes its context and target string to
 * UserProfileNavigator.open. It draws its text bold in one fixed colour resource, with no
 * underline and no shadow.
 */
package com.obdario.dynamic.circle.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.UserProfileNavigator;

public class TextLinkSpan extends ClickableSpan implements View.OnClickListener {
    /**
     * Handed unchanged to UserProfileNavigator.open on each click. It is null only if the
     * constructor received null.
     */
    private String target = null;
    private Context context;
    private int type;

    public TextLinkSpan(Context context, int type, String target) {
        this.context = context;
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View widget) {
        UserProfileNavigator.open(context, target);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and underline first. The lines below then override both
        // and clear any shadow layer.
        super.updateDrawState(ds);

        ds.setColor(ApplicationUtils.getColorDefault(R.color.comment_special_color)); // 设置文字颜色
        ds.setUnderlineText(false);// 不显示下划线
        ds.setFakeBoldText(true); // 加粗
        ds.clearShadowLayer();
    }
}
