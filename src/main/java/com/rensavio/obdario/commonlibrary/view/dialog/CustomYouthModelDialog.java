/*
 * Shows a notice whose heading, body and two button labels and tags come from YouthModelManager's
 * UnderAgeConfig, and reports button taps to one listener. Both buttons call the same listener
 * with a null item, so the receiver tells them apart by the view's id or tag, or later through
 * getClickedId. Tapping rel_root closes the dialog. The config is read once in onCreate, after
 * initViews has found the views.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.UnderAgeConfig;
import com.rensavio.obdario.commonlibrary.utils.YouthModelManager;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * @描述: 青少年模式提示对话框
 */

@SuppressLint("NewApi")
public class CustomYouthModelDialog extends BaseDialog {
    private View contentView7;
    /**
     * Id of the last clicked view, root and content areas included; 0 until the first click.
     */
    private int clickedId;

    private RelativeLayout contentLayout;
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView youthModelView;
    private TextView knowView;
    private TextView titleView;
    private TextView titleTopView;
    private BaseBinder.ItemClickListener itemClickListener;


    public CustomYouthModelDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);

        // Stores the context in the field inherited from BaseDialog.
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView7 = LayoutInflater.from(context).inflate(R.layout.common_youth_model_dialog, null);
    }

    public void setOnItemClickListener(BaseBinder.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnButtonClickListener(BaseBinder.ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public int getClickedId() {
        return clickedId;
    }

    int calculateWidth() {
        return getDialogWidth() - dp2px(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Recorded before branching, so every handled view updates it, even ones that do nothing
        // else.
        clickedId = v.getId();
        if (v.getId() == R.id.tv_youth_model) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.tv_know) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.rel_root) {
            dismiss();
        } else if (v.getId() == R.id.rel_content) {
            v.getId();
        } else {
            v.getId();
        }
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        contentLayout = findViewById(R.id.rel_content);
        contentLayout.setOnClickListener(this);
        rootLayout = findViewById(R.id.rel_root);
        rootLayout.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        titleTopView = findViewById(R.id.tv_title_top);
        knowView = findViewById(R.id.tv_know);
        knowView.setOnClickListener(this);
        youthModelView = findViewById(R.id.tv_youth_model);
        youthModelView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView7, new ViewGroup.LayoutParams(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindConfig();
    }

    /**
     * Expects getConfig() to return a config; the tags set on the two buttons can be read from the
     * view the listener receives.
     */
    private void bindConfig() {
        UnderAgeConfig config = YouthModelManager.getInstance().getConfig();
        titleTopView.setText(config.title);
        titleView.setText(config.content);
        knowView.setTag(config.button_tag);
        knowView.setText(config.button_text);
        youthModelView.setTag(config.open_tag);
        youthModelView.setText(config.open_text);

    }


    /**
     * Same OnItemClick(View, T) shape as the listener this dialog accepts.
     */
    public interface ItemClickCallback<T> {
        /**
         * 触发当前view点击事件
         *
         * @param view
         */
        void OnItemClick(View view, T t);
    }
}
