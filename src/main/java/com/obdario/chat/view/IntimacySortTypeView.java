/*
 * A sort picker for the intimacy list. Tapping one of the two options stores 1 (by intimacy) or 2
 * (by chat order) under the preference key "intimacy_sort_type", hides the panel and notifies the
 * listener. Tapping the row around them only hides the panel and reports a panel click. Each time
 * the panel is made visible, it highlights the stored option.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.init.PrefsStore;

public class IntimacySortTypeView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout intimacyRow;

    private TextView intimacyText;

    private TextView chatText;

    private IntimacySortTypeClickListener sortTypeListener;

    public IntimacySortTypeView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, whose lookups search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.intimacy_sort_type_view, this);
        initViews();
    }

    private void initViews(){
        intimacyRow = findViewById(R.id.rel_intimacy_sort_type);
        // The row itself is clickable, so a tap that misses both options still closes the panel.
        intimacyRow.setOnClickListener(this);
        intimacyText = findViewById(R.id.tv_sort_intimacy);
        intimacyText.setOnClickListener(this);
        chatText = findViewById(R.id.tv_sort_chat);
        chatText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_intimacy_sort_type:
                // Goes through the override below, which recolors only on VISIBLE.
                setVisibility(GONE);
                if(sortTypeListener != null){
                    sortTypeListener.OnIntimacyPanelClick();
                }
                break;
            case R.id.tv_sort_chat:
                //根据聊天顺序进行排序
                PrefsStore.commitIntValue("intimacy_sort_type", 2);
                setVisibility(GONE);
                if(sortTypeListener != null){
                    sortTypeListener.OnIntimacySortTypeClick();
                }
                break;
            case R.id.tv_sort_intimacy:
                //根据亲密度进行排序
                PrefsStore.commitIntValue("intimacy_sort_type",1);
                setVisibility(GONE);
                if(sortTypeListener != null){
                    sortTypeListener.OnIntimacySortTypeClick();
                }
                break;
        }
    }

    public void setOnIntimacySortTypeClickListener(IntimacySortTypeClickListener sortTypeListener){
        this.sortTypeListener = sortTypeListener;
    }

    /**
     * Calls super first, then recolors only on VISIBLE. With nothing stored, the default 1
     * highlights the intimacy option; any other value, such as 2, highlights the chat option.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            //取出类型信息
            int sortType = PrefsStore.getInt("intimacy_sort_type",1);
            if(sortType == 1){
                intimacyText.setTextColor(getResources().getColor(R.color.purple13));
                chatText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
            }else {
                intimacyText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                chatText.setTextColor(getResources().getColor(R.color.purple13));
            }
        }
    }

    /**
     * The panel click reports a tap outside the options; the sort type click reports that a new
     * order was stored.
     */
    public interface  IntimacySortTypeClickListener{
        //亲密度按钮被点击
        public void OnIntimacyPanelClick();
        //排序类型改变点击
        public void OnIntimacySortTypeClick();
    }
}
