/*
 * Binds one banner row: it sizes the ad info view to the screen width minus 30dp, feeds the URLs
 * from the data's banner list into a BannerRight, and sends a click's entry tag to
 * NavigationHelper. Context, data and holder are kept from the latest bind only, so OnBannerClick,
 * startBanner and stopBanner all act on the last bound row.
 */
package com.obdario.common.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.CommonBannerBinderData;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.UniversalImageDefaultLoader;
import com.obdario.control.init.ApplicationBase;
import com.youth.banner.BannerRight;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Item轮播图的Binder
 */
public class CommonBannerBinder extends BaseBinder<CommonBannerBinderData, CommonBannerBinder.ViewHolder> implements com.youth.banner.e.b{

    private Context context;

    /**
     * Overwritten on every bind, so clicks resolve against the most recently bound data.
     */
    private CommonBannerBinderData bannerData;

    private ViewHolder viewHolder;


    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_banner_binder, parent, false);
        return new ViewHolder(view);
    }



    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommonBannerBinderData data) {

        ViewGroup.LayoutParams param = holder.adInfoView.getLayoutParams();
        // Subtracts 15dp for each side; on a 1080px-wide screen at density 3 that gives 1080 − 90
        // = 990px.
        param.width = CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ApplicationBase.instance, 15 * 2);

        holder.adInfoView.setLayoutParams(param);

        this.context = holder.itemView.getContext();
        bannerData = data;
        viewHolder = holder;
        holder.banner.setIndicatorWidth(0);
        holder.banner.setIndicatorHeight(0);
        holder.banner.d(7);
        // A null or empty banner list skips the banner setup, leaving whatever the recycled view
        // already showed.
        if (data.getBanner_list() != null && data.getBanner_list().size() > 0) {
            List<String> banner_list = new ArrayList<>();
            for(int i = 0;i < data.getBanner_list().size(); i++){
                banner_list.add(data.getBanner_list().get(i).getUrl());
            }
            // URLs are collected in the same order as the banner list, and OnBannerClick indexes
            // that same list.
            holder.banner.b(banner_list).a(new UniversalImageDefaultLoader()).a(this).f();

        }


    }

    @Override
    public void OnBannerClick(int i) {
        // The size check ignores an index beyond the current list, for example after the data has
        // been replaced by a shorter list.
        if(context != null&&bannerData != null&&bannerData.getBanner_list() != null && bannerData.getBanner_list().size() > i ){
            NavigationHelper.handleUrl(bannerData.getBanner_list().get(i).getTag(),context);
        }

    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int i) {


    }

    /**
     * Does nothing before the first bind, because the holder is still null.
     */
    public void stopBanner(){
        if(viewHolder != null &&viewHolder.banner != null){
            viewHolder.banner.j();
        }
    }


    /**
     * Acts on the holder from the latest bind only; earlier rows bound by this binder are not
     * reached.
     */
    public void startBanner(){
        if(viewHolder != null &&viewHolder.banner != null){
            viewHolder.banner.g();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        BannerRight banner;
        View adInfoView;

        ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            adInfoView = itemView.findViewById(R.id.rel_adinfo);
        }
    }
}
