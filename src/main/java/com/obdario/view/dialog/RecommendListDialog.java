/*
 * A centred dialog on a transparent window that shows a title, a description, one text row per
 * recommended nickname and a button that only closes it. The constructor inflates the layout and
 * finds the views, so bindData can be called right after construction and before show.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;

/**
 * 类描述：推荐用户的dialog，列出推荐用户的昵称
 */
public class RecommendListDialog extends BaseDialog {

    private TextView titleText, descText, buttonText;
    private LinearLayout usersLayout;

    public RecommendListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_list, null);
        // The width comes from the app-wide screen width passed through adaptWidth, and the height
        // follows the content.
        setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleText = contentView.findViewById(R.id.recommend_title_tv);
        descText = contentView.findViewById(R.id.recommend_desc_tv);
        usersLayout = contentView.findViewById(R.id.recommend_users_ll);
        buttonText = contentView.findViewById(R.id.recommend_button_tv);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The list's recommend entities must be non-null, since the loop reads them without a check;
     * RecommendDialogManager calls this only with a non-empty list.
     */
    public void bindData(RecommendList list) {
        titleText.setText(list.getCustom_msg());
        descText.setText(list.getDescription());
        // An empty button text keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(list.getButton_text())) {
            buttonText.setText(list.getButton_text());
        }
        // Clearing first lets bindData run again on the same dialog without adding duplicate rows.
        usersLayout.removeAllViews();
        for (RecommendEntity entity : list.getRecommendEntities()) {
            TextView nameText = new TextView(context);
            nameText.setText(entity.getNickname());
            nameText.setPadding(0, dp2px(4), 0, dp2px(4));
            usersLayout.addView(nameText);
        }
    }
}
