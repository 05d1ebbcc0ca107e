/*
 * Renders each string as a message for an empty ring list, with emoji and GIF faces drawn by a
 * FaceGifHelper whose worker thread starts in the constructor. convert sizes the row from
 * emptyHeight, then hands the text and two face getters to the helper. The getters are created
 * once and reused for every row, and release stops the helper.
 */
package com.obdario.ring.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.DeviceInfoUtils;

import java.util.List;

public class RingMineRingEmptyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private FaceGifHelper faceHelper;
    private FaceUtil.FaceImageGetter gifFaceConfig;
    private FaceUtil.FaceImageGetter defaultFaceConfig;
    /**
     * Row height in pixels; zero or less sets the top margin to 0 and leaves lp.height untouched.
     */
    private int emptyHeight = 0;
    public RingMineRingEmptyAdapter(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
        faceHelper = new FaceGifHelper(context);
        faceHelper.setTagMode(R.color.my_ring_not_list_empty);
        faceHelper.setShowLinks(false);
        faceHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
        faceHelper.startThread();
    }

    /**
     * Takes effect on the next bind only, as no refresh is triggered here.
     */
    public void setEmptyHeight(int emptyHeight) {
        this.emptyHeight = emptyHeight;
    }

    /**
     * Returns the same cached getter on every call, resetting its face type each time;
     * DefaultGifFace faces get a 27 by 27 size, other types keep whatever size was last set.
     */
    FaceUtil.FaceImageGetter createGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView emptyContent = helper.getView(R.id.empty_content);
        // A null item becomes an empty string so the helper always gets text.
        if (item == null) {
            item = "";
        }
        RecyclerView.LayoutParams lp= (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Example: with emptyHeight 600, the row gets a 32dp top margin converted to pixels for
        // this device and a height of 600.
        if (emptyHeight > 0) {
            lp.topMargin = DeviceInfoUtils.dpToPx(helper.itemView.getContext(),32.0F);
            lp.height = emptyHeight;
        } else {
            lp.topMargin = 0;
        }
        helper.itemView.setLayoutParams(lp);


        faceHelper.loadAndDisplayGif(item, emptyContent,
                item, createFaceConfig(FaceUtil.FaceType.DefaultFace),
                createGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),
                true);
    }

    /**
     * Same reuse pattern as the GIF getter, with DefaultFace faces sized 25 by 25.
     */
    FaceUtil.FaceImageGetter createFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25, 25);
        }
        return defaultFaceConfig;
    }

    public interface ItemClickListener {
        void onItemClick(String ringListBean, int postion);
    }



    /**
     * Stops the helper's work begun by startThread in the constructor; does nothing when
     * faceHelper is null.
     */
    public void release() {
        if (faceHelper != null) {
            faceHelper.stopAll();
            faceHelper.wakeUp();
        }
    }
}
