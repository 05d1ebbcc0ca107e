/*
 * Binds the personal-signature row of the profile editor. It shows either the user's own
 * signature, or an app-wide default signature with a prompt text. The bound bean is kept in the
 * row's tag, so the single click listener set up in the `ViewHolder` can report whichever item the
 * recycled holder now shows.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoBean;

public class BaseInfoPersonalSignBinder extends BaseBinder<BaseInfoBean, BaseInfoPersonalSignBinder.ViewHolder>
        implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The tag is refreshed on each bind, so the click reports the current bean; a null tag is
        // ignored.
        if (v.getId() == R.id.rel_baseinfo_personal_sign) {
            BaseInfoBean baseInfoBean = (BaseInfoBean) v.getTag();
            if (onItemClickListener != null && baseInfoBean != null) {
                onItemClickListener.OnItemClick(v, baseInfoBean);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {

        // Set before the texts so a click always maps to this bind's item.
        holder.rel_baseinfo_personal_sign.setTag(item);

        // A signature is present, so it is displayed and `tv_value` is cleared, so that a recycled
        // holder does not keep a prompt from an empty row.
        if (!StringUtils2.isEmptyValue(item.getValue())) {
            holder.tv_value.setText("");
            String loveStr = StringUtils2.nullToEmpty(item.getValue());
            holder.tv_persosnal_sign.setText(loveStr);
        } else {
            // No signature: the app-wide default signature is shown, with null turned into an
            // empty string.
            String loveStr = ApplicationBase.getAfterBean().getSigntext_default();
            loveStr = StringUtils2.nullToEmpty(loveStr);
            holder.tv_persosnal_sign.setText(loveStr);

            String defaultText = item.getDefault_text();

            // The item's own prompt is used unless it is blank, in which case "去完善" is shown.
            if (StringUtil.isBlank(defaultText)) {
                defaultText = "去完善";
            }
            holder.tv_value.setText(defaultText);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // 将布局解析生成View
        View root = inflater.inflate(R.layout.item_baseinfo_personal_sign, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_baseinfo_personal_sign;
        TextView tv_persosnal_sign;
        TextView tv_value;
        ImageView iv_next;

        ViewHolder(View view) {
            super(view);

            rel_baseinfo_personal_sign = view.findViewById(R.id.rel_baseinfo_personal_sign);
            // Attached once per holder; which item was clicked comes from the tag set in
            // `onBindViewHolder`.
            rel_baseinfo_personal_sign.setOnClickListener(BaseInfoPersonalSignBinder.this);// 添加监听器

            tv_persosnal_sign = view.findViewById(R.id.tv_persosnal_sign);
            tv_value = view.findViewById(R.id.tv_value);
            iv_next = view.findViewById(R.id.iv_next);
        }
    }
}
