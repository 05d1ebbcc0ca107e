/*
 * Rounded comment dialog with a title, a full title, and comment and complaint entries, drawn on a
 * transparent window. The constructor stores the strings and inflates common_comment_dialog.
 * onCreate then sets that view at the limited dialog width minus 60dp, finds the child views and
 * binds the text, in that order. Clicks record the view id, and every click except those on the
 * content card or the icon is forwarded to the item click listener with a null item.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;

import java.util.ArrayList;

/**
 * Comment dialog with title, comment and complaint entries
 */
@SuppressLint("NewApi")
public class CustomCommmentDialog extends BaseDialog {

    /**
     * instance
     */
    private View contentView2;
    /**
     * UI
     */
    private ConstraintLayout rootLayout;
    private ConstraintLayout contentLayout;
    private TextView titleView;
    private TextView titleAllView;
    private TextView commentView;
    private TextView complaintsView;
    private ImageView closeView;
    private ImageView iconView;
    private CommonRoundFrameLayout roundLayout;

    /**
     * data
     */
    private String title, titleAll, comment, complaints;
    /**
     * Zero until the first click; after that it holds the id of the last clicked view, including
     * clicks that are not forwarded.
     */
    private int clickedViewId;

    /**
     * Listener
     */
    private BaseBinder.ItemClickListener itemClickListener;

    /**
     * Interface
     */
    public interface DialogItemClickListener<T> {
        void OnItemClick(View view, T t);
    }

    /**
     * Constructor
     *
     * @param context the context
     */
    public CustomCommmentDialog(@NonNull Context context) {
        // Empty strings keep the layout's own title texts and hide the comment and complaint
        // entries.
        this(context, "", "", "", "");
    }


    /**
     * An empty comment hides its entry, so it takes no space and cannot be clicked.
     */
    private void setComment(String comment) {
        if (StringUtils2.isNotEmpty(comment)) {
            commentView.setText(comment);
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }
    }

    private void setComplaints(String complaints) {
        if (StringUtils2.isNotEmpty(complaints)) {
            complaintsView.setText(complaints);
            complaintsView.setVisibility(View.VISIBLE);
        } else {
            complaintsView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty input leaves the existing text in place; unlike comment and complaints, the title
     * views are never hidden.
     */
    private void setTitleAll(String titleAll) {
        if (StringUtils2.isNotEmpty(titleAll)) {
            titleAllView.setText(titleAll);
        }
    }

    private void setTitle(String title) {
        if (StringUtils2.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * bind data
     */
    private void bindData() {
        setTitleAll(this.title);
        setTitle(this.titleAll);
        setComment(this.comment);
        setComplaints(this.complaints);
    }

    /**
     * init UI
     */
    private void initViews() {
        // The content card and the icon get listeners that do nothing in onClick. That keeps taps
        // inside the card from reaching rootLayout, whose clicks are forwarded.
        roundLayout = findViewById(R.id.round_layout);

        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);

        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        contentLayout = findViewById(R.id.cl_content);
        contentLayout.setOnClickListener(this);

        rootLayout = findViewById(R.id.cl_root);
        rootLayout.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        titleAllView = findViewById(R.id.tv_title_all);
        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        complaintsView = findViewById(R.id.tv_complaints);
        complaintsView.setOnClickListener(this);
        // Corner radius of 16dp, converted to pixels, is set on the round layout.
        roundLayout.setRadius(DensityUtils.dipToPx(getContext(), 16));
    }

    /**
     * @return A clicked view id
     */
    public int getClickedViewId() {
        return clickedViewId;
    }

    /**
     * The limited dialog width minus 60dp. For example, on a 1080px screen at density 3 with no
     * cap, this gives 1080 - 180 = 900.
     */
    int getLayoutWidth() {
        return getLimitedDialogWidth() - dp2px(60);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        clickedViewId = view.getId();
        // Clicks on the root, the close icon, the comment and the complaint entries reach the
        // listener. The dialog does not dismiss itself here.
        if (view.getId() != R.id.cl_content && view.getId() != R.id.iv_icon) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(view, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the view inflated in the constructor, so it must exist before onCreate; only after
        // this call can findViewById in initViews locate the children.
        super.setContentView(contentView2, new ViewGroup.LayoutParams(getLayoutWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // UI
        initViews();
        bindData();
    }

    /**
     * @param context the context
     * @param title   title
     * @param titleAll
     * @param comment
     * @param complaints
     */
    public CustomCommmentDialog(@NonNull Context context,String title, String titleAll, String comment, String complaints) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        //支持自定义背景，需加
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView2 = LayoutInflater.from(context).inflate(R.layout.common_comment_dialog, null);
        // data
        this.title = title;
        this.titleAll = titleAll;
        this.comment = comment;
        this.complaints = complaints;
    }

    /**
     * @param listener The Listener
     */
    public void setItemClickListener(BaseBinder.ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * @param dataList the buttons
     */
    public void setDataList(ArrayList<ListDialogBinder.ListDialogBean> dataList) {
    }


}
