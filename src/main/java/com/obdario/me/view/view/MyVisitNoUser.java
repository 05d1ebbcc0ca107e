/*
 * Greets the signed-in user in a visitor card. The constructor inflates the layout and finds the
 * name and avatar views. setData stores the visitor bean but fills both views from
 * ApplicationBase's current user info, not from that bean.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

public class MyVisitNoUser extends FrameLayout {

    private TextView nameText;
    private GetVisitorListAsynacTaskNew.GetVisitorListBean visitor;
    private ImageView avatar;

    public MyVisitNoUser(@NonNull Context context) {
        this(context,null);
    }

    public MyVisitNoUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVisitNoUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.myvisitor_view_no_user, this);
        initViews();
    }

    private void initViews() {
        nameText = findViewById(R.id.tv_visitor_name);
        avatar = findViewById(com.zq.ms.R.id.iv_avatar);

    }
    public void setData(GetVisitorListAsynacTaskNew.GetVisitorListBean visitor) {
        this.visitor = visitor;
        // The avatar loads only when the user's avatar string is not blank, with -1 passed as the
        // placeholder; a blank avatar keeps whatever the image view already shows.
        if(!StringUtils2.isBlank(ApplicationBase.getUserInfo().getAvatar())){
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), ApplicationBase.getUserInfo().getAvatar(), avatar, -1);
        }
        // A null nickname concatenates as the text "null".
        nameText.setText("Hi,"+ApplicationBase.getUserInfo().getNickname());
    }
}
