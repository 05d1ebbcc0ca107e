/*
 * Binds a ChatGifBean.ChatGifDataBean into a cell showing an image and its name, sizing the image
 * so five cells fit across the screen. Each bind stores the bean as the tag of the clickable
 * layout, and the shared onClick reads it back and passes it to the inherited onItemClickListener,
 * so a reused holder reports the bean it was last bound to.
 */
package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.media.utils.ScreenUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.ChatGifBean;

/**
 * @类描述：闪萌binder
 */
public class ShanmengBinder extends BaseBinder<ChatGifBean.ChatGifDataBean, ShanmengBinder.ViewHolder> implements View.OnClickListener {
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    /** 闪萌面板的功能类型，同 setLabel */
    public void setFunctionType(String functionType) {
        setLabel(functionType);
    }

    @Override
    public void onClick(View v) {
        // Only the layout with id rel_shanmeng gets this listener in onBindViewHolder; other ids
        // fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.rel_shanmeng:
                ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, chatGifDataBean);
                }
                break;
            default:
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatGifBean.ChatGifDataBean chatGifDataBean) {
        // The static image wins when non-empty; otherwise the thumb URL is used if a thumb exists,
        // and with neither no display call is made.
        if(StringUtils2.isNotEmpty(chatGifDataBean.getStatic_image())){
            ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(chatGifDataBean.getStatic_image()),holder.avatar);
        }else if (chatGifDataBean.getThumb()!=null){
            ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(chatGifDataBean.getThumb().getUrl()),holder.avatar);
        }
        holder.layout.setTag(chatGifDataBean);
        holder.layout.setOnClickListener(this);
        //获取屏幕宽度, 该方法是平分屏幕的;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
        // Width and height both become a fifth of the screen width after 42dp is taken off; on a
        // 1080px screen at density 3, 42dp is 126px and (1080 - 126) / 5 gives 190 after integer
        // division.
        params.height = params.width = (ScreenUtils.getScreenWidth(holder.itemView.getContext()) - DensityUtils.dp2px(holder.itemView.getContext(), 42)) / 5;
        holder.avatar.setLayoutParams(params);

        holder.nameText.setText(StringUtils2.nullToEmpty(chatGifDataBean.getName()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.common_shanmeng_binder, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Views are looked up once here and kept for every later bind of this holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView      avatar;
        TextView       nameText;


        ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rel_shanmeng);
            avatar = (ImageView) itemView.findViewById(R.id.iv_shanmeng);
            nameText = (TextView) itemView.findViewById(R.id.tv_shanmeng_name);
        }
    }
}
