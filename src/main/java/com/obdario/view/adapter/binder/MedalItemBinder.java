/*
 * Binds medal cells. A click forwards the medal to an optional listener. An entry named "取消勋章"
 * shows a cancel icon in place of the medal image. Other medals load the lit image when is_own is
 * "1" and the plain image otherwise. Unowned medals whose islitup is "1" show a progress bar
 * scaled from their percentage over a 49dp track. Owned medals get a frame and an energy SVGA
 * layer. The energy layer's MedalSvgaCallback rebinds it on each repeat, using the RecyclerView
 * and getBinderAdapter, and posts a MedalSvgaRetryTask while the list is computing layout.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.more.entity.MedalEntity;
import com.opensource.svgaplayer.SVGACallback;

import java.text.DecimalFormat;
import java.util.Random;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MedalItemBinder extends ItemViewBinder<MedalEntity, MedalItemBinder.ViewHolder> {
    private static final String TAG = "MedalItemBinder";
    private BaseBinder.ItemClickListener listener;
    private String medalType = "";
    /**
     * Used as the context for loading SVGA files.
     */
    private Context context;
    Random random = new Random();
    /**
     * Package-visible so MedalSvgaCallback can check the layout state and post retries. When it is
     * null, repeats do nothing.
     */
    RecyclerView recyclerView;
    public MedalItemBinder(String medalType,Context context,RecyclerView recyclerView) {
        this.context = context;
        this.medalType = medalType;
        this.recyclerView=recyclerView;
    }
    public BaseBinder.ItemClickListener getListener()
    {
        return listener;
    }
    public void setListener(BaseBinder.ItemClickListener listener)
    {
        this.listener =listener;
    }

    /**
     * 供动画回调类访问adapter
     */
    MultiTypeAdapter getBinderAdapter() {
        return getAdapter();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.medal_item_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final MedalEntity item) {
        // Reset first because recycled holders may still show the progress bar of a previous
        // medal.
        holder.progressBox.setVisibility(View.GONE);

        if (item != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemClick(v, item);
                    }
                }
            });
            // The isBlank check comes first, so a null name never reaches equals. The image uses
            // INVISIBLE to keep its space behind the cancel icon.
            if(!StringUtils2.isBlank(item.getName()) && item.getName().equals("取消勋章"))
            {
                holder.cancelIcon.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.INVISIBLE);
                holder.progressBox.setVisibility(View.GONE);
            }
            else
            {
                holder.cancelIcon.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);

                // The literal-first equals tolerates a null is_own at this point; "1" selects the
                // lit image.
                ImageLoadHelper.getInstance().displayWithPlaceholder(holder.image.getContext(), "1".equals(item.getIs_own()) ? (Object) item.getImage_lighten() : (Object) item.getImage(), holder.image, -1);

                // Here getIs_own() and getIslitup() must be non-null, because equals is called on
                // them.
                if (item.getIs_own().equals("0") && item.getIslitup().equals("1")) {
                    holder.progressBox.setVisibility(View.VISIBLE);
                    // Example: a percentage of "37" gives 0.37, which is formatted as "0.37". At
                    // density 3 the width is 147 * 0.37 = 54.39, truncated to 54 px.
                    double progress = (double) StringUtil.parseInt(item.getPercentage()) / 100;
                    DecimalFormat decimalFormat=new DecimalFormat("#.##");
                    String s = decimalFormat.format(progress);
                    int width = (int) (DeviceInfoUtils.dpToPx(holder.progress.getContext(),49.0F) * StringUtil.parseDouble(s));

                    // 进度条过短时按10像素显示
                    if (width >= 1 && width <= 10) width = 10 ;


                    // A width of zero stays zero, so 0% shows no bar. The params are changed in
                    // place and apply when the row is next laid out.
                    holder.progress.getLayoutParams().width = width;
                } else {
                    holder.progressBox.setVisibility(View.GONE);
                }
            }
            // The frame is bound before the energy layer. Both views are made visible only through
            // those two calls.
            if ("1".equals(item.getIs_own())) {
                holder.selectSvga.setInterceptDetachedFromWindow(true);
                holder.selectSvgaSelect.setInterceptDetachedFromWindow(true);
                bindFrameSvga(holder);
                bindEnergySvga(holder, item);
            } else {
                // Hiding both layers keeps a recycled holder from showing the animations of a
                // previously bound owned medal.
                holder.selectSvga.setVisibility(View.GONE);
                holder.selectSvgaSelect.setVisibility(View.GONE);
            }

            holder.name.setText(item.getName());

        }

    }


    /**
     * Called from onBindViewHolder and again from the callback or retry task on each repeat. Each
     * call installs a new MedalSvgaCallback. When no "medal_energy" bean is registered it returns
     * without changing visibility. isStart chooses between showing the view and hiding it while
     * keeping its space.
     */
    final void bindEnergySvga(@NonNull final ViewHolder holder, @NonNull final MedalEntity item) {
        if (item.getIs_own().equals("1")) {
            SvgaListBean background = SvgaManager.getInstance().getSvgaBean("medal_energy");
            if (null == background) {
                return;
            }
            SvgaManager.getInstance().showImageWithCallback(context,FileManager.SVGA_FOLDER + background.getName(),holder.selectSvgaSelect,null);
            holder.selectSvgaSelect.setCallback(new MedalSvgaCallback(this, holder));
            if (item.isStart()) {
                holder.selectSvgaSelect.setVisibility(View.VISIBLE);
            } else {
                holder.selectSvgaSelect.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.selectSvgaSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the frame view, then loads "medal_frame_svga" if that bean exists. It returns true
     * when the bean is missing and false after loading. The empty callback replaces any earlier
     * callback on this view.
     */
    private boolean bindFrameSvga(@NonNull final ViewHolder holder) {
        holder.selectSvga.setVisibility(View.VISIBLE);
        SvgaListBean background = SvgaManager.getInstance().getSvgaBean("medal_frame_svga");
        if (null == background) {
            return true;
        }
        SvgaManager.getInstance().showImageWithCallback(context,FileManager.SVGA_FOLDER + background.getName(),holder.selectSvga,null);
        holder.selectSvga.setCallback(new SVGACallback() {
            @Override
            public void onStep(int index, double percent) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }
        });
        return false;
    }


    /**
     * Caches every view a medal cell uses, including the two SVGA layers.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        ImageView cancelIcon;
        ImageView frame;
        LinearLayout progressBox;
        TextView progress;
        RensaVioSVGAImageView selectSvga;
        RensaVioSVGAImageView selectSvgaSelect;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.medal_name);
            image = itemView.findViewById(R.id.image_header);
            frame = itemView.findViewById(R.id.frame);
            cancelIcon = itemView.findViewById(R.id.cancel_iv);
            progressBox = itemView.findViewById(R.id.medal_progress_box);
            progress = itemView.findViewById(R.id.medal_progress);
            selectSvga = itemView.findViewById(R.id.select_svga);
            selectSvgaSelect = itemView.findViewById(R.id.select_svga_select);
        }

    }
}
