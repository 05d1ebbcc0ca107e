/*
 * Pop-up list of preset gift quantities built from three parallel string arrays, with a header row
 * that stands for typing a count directly. Tapping a list row reports its position and its
 * GiftCountModel, and tapping the header reports 0 with a null count. Sizes and the x offset are
 * narrower for the "new_chat" page. show places the window at a fixed offset from the screen's
 * bottom-left and falls back to the anchor view if that fails.
 */
package com.obdario.gift.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.gift.adapter.GiftCommonCountPopAdapter;
import com.obdario.gift.model.GiftCountModel;

import java.util.ArrayList;
import java.util.List;

public class GiftListPopWindow {

    private static final String TAG = "GiftListPopWindow";
    private PopupWindow popupWindow;
    private Context context;
    private ItemSelectListener itemListener;
    private String fromPage;

    /**
     * The whole window is built here, so popupWindow is never null once the constructor returns.
     */
    public GiftListPopWindow(Context context, String fromPage) {
        init(context, fromPage);
    }

    public interface ItemSelectListener {
        /**
         * Both the header and the first row report position 0, so callers tell them apart by
         * whether count is null.
         */
        void onItemSelected(int position, Object count);
    }

    public void show(View view) {
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // x is measured from the left edge: the real screen width minus 165 dp, or 135 dp for
            // "new_chat". For example, a 1080 px screen at density 3 gives 1080 − 495 = 585 px.
            int x = CommonUtils.getRealScreenWidth() - DensityUtils.dp2px(context, 165);
            if ("new_chat".equals(fromPage)){
                x = CommonUtils.getRealScreenWidth() - DensityUtils.dp2px(context, 135);
            }
            int y = DensityUtils.dp2px(context, 60);
            // y lifts the window 60 dp above the bottom. A context that is not an Activity makes
            // the cast throw, and the catch then uses the fallback.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, x, y);
        }catch (Exception ignored){
            // The fallback centres the window horizontally at the anchor view's top offset.
            popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, view.getTop());
        }
    }

    private void init(Context context, String fromPage) {
        this.context = context;
        this.fromPage = fromPage;
        // The three arrays are indexed together. unit and level need at least as many entries as
        // numbers, or the loop throws.
        String[] numbers = context.getResources().getStringArray(R.array.option_gift_common_number_array);
        String[] unit = context.getResources().getStringArray(R.array.option_gift_common_word_array);
        String[] level = context.getResources().getStringArray(R.array.option_gift_common_level_array);
        List<GiftCountModel> list = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            list.add(new GiftCountModel(numbers[i], unit[i], level[i]));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_gift, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        BaseQuickAdapter<GiftCountModel, BaseViewHolder> adapter = new GiftCommonCountPopAdapter(list,fromPage);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemListener != null) {
                    itemListener.onItemSelected(position, adapter.getItem(position));
                }
            }
        });
        // 加入header表示直接输入
        View header = LayoutInflater.from(context).inflate(R.layout.header_gift_common_edit, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The header has no model, so it reports 0 and null.
                    itemListener.onItemSelected(0, null);
                }
            }
        });
        adapter.addHeaderView(header);

        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this.context));

        ImageView icon = (ImageView) view.findViewById(R.id.iv_arrow_bottom);
        ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
        ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        // "new_chat" uses a 125 dp list with a 7 dp arrow margin, and other pages use 155 dp with
        // 32 dp.
        if ("new_chat".equals(fromPage)){
            layoutParams.width = DensityUtils.dp2px(this.context, 125);
            iconParams.leftMargin = DensityUtils.dp2px(this.context, 7);

        }else {
            layoutParams.width = DensityUtils.dp2px(this.context, 155);
            iconParams.leftMargin = DensityUtils.dp2px(this.context, 32);
        }
        rv.setLayoutParams(layoutParams);
        icon.setLayoutParams(iconParams);

        // Created focusable with wrap-content size. The ColorDrawable background lets the window
        // be dismissed by touching outside it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.DefaultGiftNumberListPopWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

}
