/*
 * Binds recommended-family rows, each showing a name and a logo loaded by URL, and turns a row tap
 * into a call on a module service. The service is looked up once through ARouter by route path in
 * the constructor and kept for the binder's lifetime. Each row stores its data bean in the root
 * view's tag. The single onClick handler reads the bean's tag string from it and passes that
 * string, with the view's context, to handleUrl.
 */
package com.obdario.family.adapter.binder;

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
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;

public class CommonFamilyRecommendBinder extends BaseBinder<CommonFamilyRecommendBean.CommonFamilyRecommendDataBean, CommonFamilyRecommendBinder.ViewHolder> implements View.OnClickListener {


    /**
     * Null when the route lookup finds no service; taps are then ignored.
     */
    private IObdarioModuleSeivice moduleService ;
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder viewHolder, @NonNull final CommonFamilyRecommendBean.CommonFamilyRecommendDataBean item) {
        viewHolder.rootLayout.setTag(item);
        viewHolder.nameView.setText(StringUtils2.nullToEmpty(item.getName()));
        // A missing logo is passed as an empty string rather than null.
        ImageLoadHelper.getInstance().loadUrl(viewHolder.iconView.getContext(), StringUtils2.nullToEmpty(item.getLogo()), viewHolder.iconView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rel_family_recommend) {
            CommonFamilyRecommendBean.CommonFamilyRecommendDataBean bean = (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean) view.getTag();
            // Taps on rows whose bean has a null or empty tag string do nothing.
            if (bean != null && !StringUtils2.isNullOrEmpty(bean.getTag())) {
                if (moduleService!=null)
                moduleService.handleUrl(bean.getTag(),view.getContext());
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_family_recommend_binder, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView iconView;
        TextView nameView;
        ViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_family_recommend);
            rootLayout.setOnClickListener(CommonFamilyRecommendBinder.this);
            iconView = (ImageView) view.findViewById(com.zq.ms.R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

    }

    public CommonFamilyRecommendBinder() {
        super();
        // The navigation result is cast to IObdarioModuleSeivice, so the route must resolve to an
        // implementation of that interface or the cast throws.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }
}
