/*
 * Lists gifts as rows where the user types a quantity, with price times that quantity shown next
 * to a wallet icon. A TextWatcher stores the typed quantity back on the Gift as countTemp, so the
 * gift list carries the user's input and a rebound row restores it. The EditText's tag holds the
 * row position, and the watcher reads it when the text changes to find the right gift in a
 * recycled row. Touching the input lets the row's children take focus. Clicking the row blocks
 * them and reports the click through the EventCallback.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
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

public class NotLiveTwoKeyLightMedalAdapter extends BaseAdapter {


    private Context context;

    /**
     * Backing list read by position; setGiftList replaces the reference and does not notify
     * observers.
     */
    private List<Gift> giftList = new LinkedList<>();

    private Map<String, String> tagImageMap = new HashMap<>();

    private EventCallback itemClickListener;

    /**
     * 是否请求过焦点
     */
    private boolean focusRequested = false;
    private ContentFragment contentFragment = null;

    public NotLiveTwoKeyLightMedalAdapter(Context context) {
        this.context = context;

        // displayOptions is static and shared, so only the first instance constructed builds it;
        // later ones reuse it.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7))) // 设置圆角
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        // Parses the gift_tag_img preference into a string map, with a TypeToken supplying the
        // generic type to Gson.
        String json = PrefsStore.getString("gift_tag_img", "");
        Gson gson = new Gson();
        tagImageMap = gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * 获取礼物列表
     */
    public List<Gift> getGiftList() {
        return giftList;
    }

    /**
     * 获取内部礼物Item点击监听器
     */
    public EventCallback getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return giftList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, final View convertView, ViewGroup parent) {
        final NotLiveMedalViewHolder holder;
        final View rootView;
        if (convertView == null) {
            holder = new NotLiveMedalViewHolder();
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_not_livetwokeylightmedal_listitem, parent, false);
            holder.icon = (ImageView) rootView.findViewById(R.id.gift_ico);
            holder.priceView = (TextView) rootView.findViewById(R.id.gift_price);
            holder.countInput = (EditText) rootView.findViewById(R.id.number_et);
            rootView.setTag(holder);
        } else {
            holder = (NotLiveMedalViewHolder) convertView.getTag();
            rootView = convertView;
        }


        Gift gift = getGiftList().get(position);

        ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"), holder.icon, displayOptions);
        // Shows the total for the stored quantity, e.g. price "20" and countTemp "3" give "60".
        holder.priceView.setText((StringUtils2.parseInt(gift.getPrice())
                * StringUtils2.parseInt(gift.getCountTemp())) + "");
        gift.getTag();
        Drawable drawable = context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, DeviceInfoUtils.dpToPx(context, 10), DeviceInfoUtils.dpToPx(context, 10));
        ///把左边的Drawable对象放入对应的位置
        holder.priceView.setCompoundDrawables(drawable, null, null, null);
        // 设置间距
        holder.priceView.setCompoundDrawablePadding(DeviceInfoUtils.dpToPx(context, 4));


        // Limits the input to numbers on every bind.
        holder.countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only the first bind of position 0 makes the input take focus, so later rebinds do not
        // pull focus back to the first row.
        if (position == 0 && !focusRequested) {
            focusRequested = true;
            holder.countInput.requestFocus();
        }
        // The tag is set before the watcher is added and before setText, so a watcher fired by
        // setText resolves to this position rather than the row's previous one.
        holder.countInput.setTag(position);
        holder.countInput.addTextChangedListener(new CountTextWatcher(holder));
        // setText fires the attached watchers. They write the same value back into countTemp and
        // refresh the price label, e.g. " 60" with a leading space.
        holder.countInput
                .setText((StringUtils2.isBlank(gift.getCountTemp())) ? ""
                        : gift.getCountTemp());
        // When the field has focus, the cursor is moved after the restored text so that typing
        // appends to it.
        if (holder.countInput.hasFocus()) {
            try {
                if (holder.countInput.getText().length() >= 0) {
                    holder.countInput.setSelection(holder.countInput.getText()
                            .length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Touching the input lets the row hand focus to its children so the EditText can take it;
        // returning false leaves the touch to the EditText's own handling.
        holder.countInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) rootView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return false;
            }
        });

        // A row click reports event code 1 with the row view and the position, then blocks
        // descendant focus so the input stops taking focus until it is touched again.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onEventWithArgs(1, rootView, position, null);
                }
                ((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        });

        return rootView;
    }

    /**
     * 设置内部礼物item点击监听器
     *
     * @param itemClickListener
     */
    public void setItemClickListener(EventCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the holder rather than a fixed position, because the tag on the holder's input changes
     * as the view is recycled.
     */
    class CountTextWatcher implements TextWatcher {

        private NotLiveMedalViewHolder holder;

        public CountTextWatcher(NotLiveMedalViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Reads the row position from the input's tag when the text changes; any exception
                // in the lookup or update is caught and only printed.
                int position = (int) holder.countInput.getTag();
                Gift gift = getGiftList().get(position);
                // The trimmed text becomes countTemp, e.g. " 3 " is stored as "3".
                gift.setCountTemp(s.toString().trim() + "");
                getGiftList().set(position, gift);

                // Updates the label to quantity × price with a leading space; with "3" and price
                // "20" it reads " 60".
                holder.priceView.setText(" " + StringUtils2.parseInt(s.toString().trim()) * StringUtils2.parseInt(gift.getPrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    public ContentFragment getContentFragment() {
        return contentFragment;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Caches a row's input, icon and price label so recycled rows skip findViewById.
     */
    public class NotLiveMedalViewHolder {
        private EditText countInput;
        private ImageView icon;
        private TextView priceView;
    }

    public static DisplayImageOptions displayOptions;

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }

}
