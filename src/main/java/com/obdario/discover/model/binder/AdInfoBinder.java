/*
 * Shows an AdInfoBean as a banner carousel row: each ad's picture address becomes one banner
 * image, and a click on banner position i opens the URL of ad i through NavigationHelper. The last
 * bound context, bean and holder are kept in fields, so click handling and pauseBanner/startBanner
 * always act on the most recently bound row, and do nothing before the first bind.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UniversalImageDefaultLoader;
import com.obdario.discover.model.bean.AdInfoBean;
import com.youth.banner.BannerRight;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AdInfoBinder extends ItemViewBinder<AdInfoBean, AdInfoBinder.ViewHolder> implements b {

    private static final String TAG = "AdInfoBinder";
    private Context context;
    private AdInfoBean adInfo;
    private ViewHolder holder;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdInfoBean bean) {
        context = holder.itemView.getContext();
        // Kept because OnBannerClick and the pause/start methods get no holder or bean of their
        // own; binding another row replaces them.
        this.adInfo = bean;
        this.holder = holder;

        BannerRight bannerRight = holder.banner;
        bannerRight.setIndicatorWidth(0);
        bannerRight.setIndicatorHeight(0);
        // 设置banner样式
        bannerRight.d(7);
        // 加载数据
        if (bean.getData() != null && bean.getData().size() > 0) {
            List<String> imagesList = new ArrayList<>();
            // Images are added in list order, which is what lets OnBannerClick use the banner
            // position as an index into getData().
            for (int i = 0; i < bean.getData().size(); i++) {
                imagesList.add(bean.getData().get(i).getAdpic());
            }
            bannerRight.b(imagesList)
                    //设置图片加载器
                    .a(new UniversalImageDefaultLoader())
                    .a(this)
                    //banner设置方法全部调用完毕时最后调用
                    .f();
        }
    }


    @Override
    public void OnBannerClick(int position) {
        // The size check drops positions beyond the current list, e.g. with 3 ads position 3 fails
        // 3 > 3 and nothing opens.
        if (context != null && adInfo != null && adInfo.getData() != null && adInfo.getData().size() > position) {
            NavigationHelper.handleUrl(adInfo.getData().get(position).getUrl(), context);
        }
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int position) {

    }

    public void pauseBanner() {
        if (holder != null && holder.banner != null) {
            holder.banner.j();
        }
    }

    public void startBanner() {
        if (holder != null && holder.banner != null) {
            holder.banner.g();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_adinfo_discover, parent, false);
        return new ViewHolder(root);
    }

    /**
     * instance of each item view
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        BannerRight banner;  // 轮播图

        ViewHolder(View itemView) {
            super(itemView);
            banner = (BannerRight) itemView.findViewById(R.id.banner);
        }
    }
}
