/*
 * Search bar that inflates view_search into itself and connects its text field to a clear button
 * and an optional listener. Each text change shows the clear button when there is text and hides
 * it when the field is empty, and afterTextChanged is passed to the listener if one is set.
 * Tapping the clear button empties the field, which runs the same watcher, hiding the button and
 * notifying the listener with empty text.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

public class SearchView extends FrameLayout implements View.OnClickListener {


    private OnSearchViewListener listener;
    public EditText et_search;
    /** 输入框和清除按钮所在的搜索栏 */
    public View searchLayout;
    private ImageView iv_clear;

    public SearchView(@NonNull Context context) {
        this(context,null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_search,this);
        initViews();

    }

    private void initViews() {
        // iv_clear is looked up before the watcher is added, because the watcher changes its
        // visibility.
        searchLayout = findViewById(R.id.search_layout);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        addTextWatcher();
    }

    private void addTextWatcher() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //没有内容时隐藏清除按钮
                if (TextUtils.isEmpty(et_search.getText())){
                    iv_clear.setVisibility(GONE);
                }else {
                    iv_clear.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener can be set or replaced at any time; with none set, edits still show
                // and hide the clear button.
                if (listener != null){
                    listener.afterTextChanged(editable);
                }
            }
        });
    }

    public interface OnSearchViewListener {
        void afterTextChanged(Editable s);

    }

    public EditText getEt_search(){
        return et_search;
    }

    /**
     * 清除编辑框内文字
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            et_search.setText("");
        }
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        this.listener = listener;
    }


}
