/*
 * Shows recharge offers as list rows, each with an icon, an HTML-formatted title and subtitle, and
 * a price button, and reports price taps through the EventCallback given at construction. Rows are
 * recycled through a RechargeViewHolder stored as the view's tag. Every bind rewrites each field,
 * so no value carries over from the row's previous item. The backing list is held by reference, so
 * getRecharges and setRecharges expose and replace the same list the adapter reads; after either
 * one changes it, the caller must call notifyDataSetChanged to refresh the list.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.more.entity.Recharge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表适配器
 */
public class RechargeAdapter extends BaseAdapter {

	private Context context;
	private List<Recharge> recharges = new ArrayList<Recharge>();
	EventCallback listener;
	private DisplayImageOptions options = null;

	public RechargeAdapter(Context context, List<Recharge> recharges, EventCallback listener) {
		this.context = context;
		this.recharges = recharges;
		// Icons show the square default header while loading and on failure, are cached in memory
		// and on disk, are scaled exactly to the view, and have their corners rounded by 5 dp,
		// converted to pixels for the current screen density.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ms_common_def_header_square) // 设置图片下载期间显示的图片
        .showImageOnFail(R.drawable.ms_common_def_header_square) // 设置图片加载失败时显示的图片
        .cacheInMemory(true).cacheOnDisc(true)// 设置下载的图片是否缓存在本地或内存
        .displayer(new CircleBitmapDisplayer())
        .imageScaleType(ImageScaleType.EXACTLY)
        .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.instance, 5.0F)))// 设置圆角距离
        .build();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return recharges.size();
	}

	@Override
	public Recharge getItem(int arg0) {
		return recharges.get(arg0);
	}
	public List<Recharge>getRecharges() {
		return recharges;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final RechargeViewHolder holder;
		if (arg1 == null) {
            holder = new RechargeViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.adapter_recharge_item, null);
            holder.iconView = (ImageView) arg1.findViewById(R.id.img_icon);
            holder.titleView = (TextView)arg1.findViewById(R.id.recharge_txt1);
            holder.subtitleView = (TextView) arg1.findViewById(R.id.recharge_txt2);
            holder.moneyButton = (Button) arg1.findViewById(R.id.btn_money);
            arg1.setTag(holder);
        } else {
            holder = (RechargeViewHolder) arg1.getTag();
        }
        final Recharge recharge = getItem(arg0);
        if (recharge != null) {
            // A blank icon URL shows the default header drawable instead of starting a load.
            if (!StringUtils2.isBlankOrNull(recharge.getIcon())) {
                ImageLoader.getInstance().displayImage(recharge.getIcon(), holder.iconView, options);
            } else {
                holder.iconView.setImageResource(R.drawable.ms_common_def_header);
            }
            if (!StringUtils2.isBlankOrNull(recharge.getList_title())) {
                holder.titleView.setText(Html.fromHtml(recharge.getList_title()));
            } else {
                holder.titleView.setText("");
            }
            // The subtitle view collapses with GONE when blank so the row shrinks to the title
            // alone. It is made visible again for the next item that has a subtitle.
            if (!StringUtils2.isBlankOrNull(recharge.getSubtitle())) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(Html.fromHtml(recharge.getSubtitle()));
            } else {
                holder.subtitleView.setText("");
                holder.subtitleView.setVisibility(View.GONE);
            }

            if (!StringUtils2.isBlankOrNull(recharge.getPrice_text())) {
                holder.moneyButton.setText(recharge.getPrice_text());
            } else {
                holder.moneyButton.setText("");
            }
        }

        // The listener is replaced on every bind, so a recycled button always reports the recharge
        // at its current position; event code 100 marks a price tap.
        holder.moneyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_money) {
                   listener.onEvent(100, recharge);
                }
            }
        });

		return arg1;
	}
	
	public void setRecharges(List<Recharge> recharges) {
		this.recharges = recharges;
	}

	/**
	 * Caches the four child views of one row so that rebinding skips findViewById.
	 */
	public class RechargeViewHolder {
		public ImageView iconView;
		public Button moneyButton;
        public TextView subtitleView;
        public TextView titleView;
	}
}
