/*
 * Shows gifts as list rows with an icon and a price label that starts with a wallet icon. All
 * instances share one static DisplayImageOptions, built by whichever constructor runs first. The
 * constructor also parses the gift_tag_img preference as a JSON string-to-string map. If a
 * ContentFragment has been set, the label shows unit price times quantity; otherwise it shows the
 * unit price alone. Calling setContentFragment therefore changes what rows bound afterwards
 * display.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveOneKeyLightMedalAdapter extends BaseAdapter {
    private Context context;

    /**
     * Backing list read by position; setGiftList replaces the reference without notifying
     * observers.
     */
    private List<Gift> giftList = new LinkedList<>();

    private Map<String, String> tagImageMap = new HashMap<>();

    private ContentFragment contentFragment = null;

    public LiveOneKeyLightMedalAdapter(Context context) {
        this.context = context;
        // displayOptions is static, so this check builds it once and later instances reuse it:
        // square placeholder on loading and failure, 7 dp rounded corners, memory and disc cache,
        // and exact scaling.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7))) // 设置圆角
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        // The TypeToken gives Gson the generic Map<String, String> target type, which type erasure
        // would otherwise hide.
        String json = PrefsStore.getString("gift_tag_img", "");
        Gson gson = new Gson();
        tagImageMap = gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public ContentFragment getContentFragment() {
        return contentFragment;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }

    public int getCount() {
        return giftList.size();
    }

    public Object getItem(int arg0) {
        return giftList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_liveonekeylightmedal_listitem, parent, false);
            holder.icon = convertView.findViewById(R.id.gift_ico);
            holder.priceView = convertView.findViewById(R.id.gift_price);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        Gift gift = getGiftList().get(position);
        // Image URLs may carry JSON-escaped slashes; replacing each backslash-slash pair with a
        // plain slash gives a loadable URL.
        ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"), holder.icon, displayOptions);
        // Without a fragment the row shows the unit price; with one it shows the total, e.g. price
        // "20" and num "3" give "60".
        if (contentFragment == null) {
            holder.priceView.setText(StringUtils2.parseInt(gift.getPrice()) + "");
        } else {
            holder.priceView.setText((StringUtils2.parseInt(gift.getPrice())
                    * StringUtils2.parseInt(gift.getNum())) + "");
        }
        gift.getTag();
        // A drawable is fetched on every bind. setCompoundDrawables draws using the drawable's own
        // bounds, which is why the explicit 10 dp square below is needed.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, DeviceInfoUtils.dpToPx(context,10), DeviceInfoUtils.dpToPx(context,10));
        ///把左边的Drawable对象放入对应的位置
        holder.priceView.setCompoundDrawables(drawable, null, null, null);
        // 设置间距
        holder.priceView.setCompoundDrawablePadding(DeviceInfoUtils.dpToPx(context,4));

        return convertView;
    }

    public class GiftViewHolder {
        private ImageView icon;
        private TextView priceView;
    }

    /**
     * Shared by every instance of this adapter class; it is a separate field from the one in the
     * other medal adapter.
     */
    public static DisplayImageOptions displayOptions;
}
