/*
 * Binds point-list rows and renders each text field through one shared FaceGifHelper, so face
 * codes in the text can show as static or animated images. The constructor starts the helper's
 * thread, and convert reuses the helper for every row. release stops the helper and drops it, so
 * no row may be bound after release. The two config getters each create one FaceImageGetter lazily
 * and reconfigure it on every call, so all rows share those two objects. A date header is shown
 * only where a row's date differs from the date of the row before it in the data list.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.PointListDetailBean;

import java.util.List;

public class PointListItemNormalAdapter extends BaseQuickAdapter<PointListDetailBean.ListBean, BaseViewHolder> {

    /**
     * Created in the constructor and set to null by release, after which convert would dereference
     * null.
     */
    private FaceGifHelper             faceGifHelper;
    /**
     * Created lazily by getStaticFaceConfig and shared by every row.
     */
    private FaceUtil.FaceImageGetter  staticFaceConfig;
    private FaceUtil.FaceImageGetter  gifFaceConfig;

    public PointListItemNormalAdapter(Context context, @Nullable List<PointListDetailBean.ListBean> data) {
        super(R.layout.item_point_list_normal, data);
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setShowLinks(false);
        this.faceGifHelper.setGifEnabled(true);
        // The thread starts before any row is bound, so convert can hand work to the helper
        // straight away.
        this.faceGifHelper.startThread();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PointListDetailBean.ListBean item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_data = helper.getView(R.id.tv_data);
        TextView tv_num = helper.getView(R.id.tv_num);
        TextView tv_remain = helper.getView(R.id.tv_remain);
        TextView tv_title = helper.getView(R.id.tv_title);
        LinearLayout ll_right = helper.getView(R.id.ll_right);

        // A null field is turned into an empty string first, and the same string is passed as both
        // text arguments, so the helper never receives null.
        faceGifHelper.loadAndDisplayGif(StringUtils2.nullToEmpty(item.getDatetime()), tv_time, StringUtils2.nullToEmpty(item.getDatetime()), getStaticFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceGifHelper.loadAndDisplayGif(StringUtils2.nullToEmpty(item.getNumber()), tv_num, StringUtils2.nullToEmpty(item.getNumber()), getStaticFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceGifHelper.loadAndDisplayGif(StringUtils2.nullToEmpty(item.getCount()), tv_remain, StringUtils2.nullToEmpty(item.getCount()), getStaticFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceGifHelper.loadAndDisplayGif(StringUtils2.nullToEmpty(item.getTitle()), tv_data, StringUtils2.nullToEmpty(item.getTitle()), getStaticFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);

        // The right column is centred vertically only when there is no remaining count. The rule
        // is added or removed on every bind because recycled rows keep the layout params of their
        // last item.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_right.getLayoutParams();
        if(com.obdario.common.util.StringUtils2.isNotEmpty(item.getCount())) {
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            tv_remain.setVisibility(View.VISIBLE);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            tv_remain.setVisibility(View.GONE);
        }
        // Assigning the params back applies the changed rule to the view.
        ll_right.setLayoutParams(params);

        // indexOf returns the first equal element, or -1 when the item is not in the list. A -1
        // result falls to the branch that hides the header.
        int position = getData().indexOf(item);

        /**
         *  当日期不为空并且位置有效时有两种情况处理，
         *
         *  1.第一条数据，直接展示日期
         *  2.和前一条数据对比，日期相同不展示，否则展示
         */
        if (com.obdario.common.util.StringUtils2.isNotEmpty(item.getDate()) && position >= 0) {
            if(position == 0) {
                tv_title.setText(item.getDate());
                tv_title.setVisibility(View.VISIBLE);
            } else {
                // Dates "A", "A", "B" at positions 0 to 2 show headers at positions 0 and 2 only.
                if(!item.getDate().equals(getData().get(position -1).getDate())) {
                    tv_title.setText(item.getDate());
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.GONE);
                }
            }
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    private FaceUtil.FaceImageGetter getStaticFaceConfig(FaceUtil.FaceType faceType) {
        if (this.staticFaceConfig == null) {
            this.staticFaceConfig = new FaceUtil.FaceImageGetter(false);
        }

        // The type is set on every call because the single instance is shared. Only DefaultFace
        // changes the size to 25x25; other types keep the last size set.
        this.staticFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            this.staticFaceConfig.setFaceSize(25, 25);
        }

        return this.staticFaceConfig;
    }

    /**
     * Works like getStaticFaceConfig on its own instance, with a 27x27 size for DefaultGifFace.
     */
    private FaceUtil.FaceImageGetter getGifFaceConfig(FaceUtil.FaceType faceType) {
        if (this.gifFaceConfig == null) {
            this.gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }

        this.gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            this.gifFaceConfig.setFaceSize(27, 27);
        }

        return this.gifFaceConfig;
    }

    /**
     * The field is null after the first call, so repeated calls do nothing.
     */
    public void release() {
        if (this.faceGifHelper != null) {
            this.faceGifHelper.stopAll();
            this.faceGifHelper.wakeUp();
            this.faceGifHelper = null;
        }
    }
}
