/*
 * Binds each store section: a title icon, a name, right-hand text and a nested two-column grid of
 * props. Each bind builds a fresh MultiTypeAdapter over the section's object list and registers
 * four binders by element class, and each binder routes its own clicks. Rings open
 * RingInfoActivity, cars are copied into a LiveCar and open CarDetailActivity, and super numbers
 * and avatar frames pass their tag to NavigationHelper. A click on the section itself navigates to
 * its right_tag. The optional listener hears only about ring clicks.
 */
package com.obdario.view.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.adapter.binder.PropsAvatarFrameBinder;
import com.obdario.view.adapter.binder.PropsCarBinder;
import com.obdario.view.adapter.binder.PropsStoneRingBinder;
import com.obdario.view.adapter.binder.PropsSuperNumBinder;
import com.obdario.view.model.bean.PropsStoneBean;
import com.obdario.view.model.bean.StoneAvatarFrameBean;
import com.obdario.view.model.bean.StoneCarBean;
import com.obdario.view.model.bean.StoneSuperNumBean;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class PropsStoreContentAdapter extends BaseQuickAdapter<PropsStoneBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Optional callback that receives onEvent(1, null) when a ring is tapped and the fast-click
     * check passes; it may stay null.
     */
    private EventCallback listener;
    /**
     * Grid gutter of 9dp in pixels, computed once from the application context when the adapter is
     * built.
     */
    int spacing = DensityUtils.dpToPx(ApplicationBase.instance, 9.0F);

    public PropsStoreContentAdapter(int layoutResId, @Nullable List<PropsStoneBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Pads grid cells by layout position parity, which matches columns only because the grid has
     * span 2 and each cell takes one span. For example, position 0 gets left 9dp and right 0, and
     * position 1 gets left 0 and right 9dp.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A view without a layout position gives -1, and -1 % 2 is -1 in Java, so it takes
                // the right-column branch.
                int position = parent.getChildLayoutPosition(view);

                // two columns: left column is padded on the left, right column on the right
                if (position % 2 == 0) {
                    outRect.right = 0;
                    outRect.left = spacing;
                } else {
                    outRect.right = spacing;
                    outRect.left = 0;
                }
            }
        };
    }

    public EventCallback getListener() {
        return listener;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PropsStoneBean.DataBean.ListBean item) {
        final ImageView icon = helper.getView(R.id.icon);
        final TextView tv_name = helper.getView(R.id.tv_name);
        final TextView tv_rightText = helper.getView(R.id.tv_right_text);
        RecyclerView rv_content = helper.getView(R.id.rv_content);
        final View item_layout = helper.getView(R.id.item_layout);
        // The cast requires item_layout to sit inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item_layout.getLayoutParams();
        // Type "1" gets no top margin, "2" gets 1dp and "3" gets 2dp. Any other type keeps
        // whatever margin the recycled params already held.
        if ("1".equals(item.getType())) {
            layoutParams.topMargin = 0;
        } else if ("2".equals(item.getType())) {
            layoutParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 1.0F);
        } else if ("3".equals(item.getType())) {
            layoutParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 2.0F);
        }
        item_layout.setLayoutParams(layoutParams);
        // Loads the section's title icon through ImageLoadHelper with placeholder argument 0.
        ImageLoadHelper.getInstance().displayWithPlaceholder(icon.getContext(), (Object) item.getTitle_icon(), icon, 0);
        // Null titles and right text are turned into empty strings before display.
        tv_name.setText(com.obdario.common.util.StringUtils2.nullToEmpty(item.getTitle()));
        tv_rightText.setText(com.obdario.common.util.StringUtils2.nullToEmpty(item.getRight_text()));

        // Each element of the section list must be an instance of one of the four classes
        // registered below, or the multitype adapter has no binder for it.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        List<Object> objects = item.getList();
        adapter.setItems(objects);
        // Span count 2 is what the parity logic in createItemDecoration assumes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rv_content.getContext(), 2);

        rv_content.setLayoutManager(gridLayoutManager);

        PropsStoneRingBinder stoneRingBinder = new PropsStoneRingBinder();
        stoneRingBinder.setListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                // Rapid repeat taps are dropped before the listener is told or any screen opens.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                // The listener is notified before the ring screen starts.
                if (listener != null) {
                    listener.onEvent(1, null);
                }
                if (data instanceof RingInfoBean) {
                    Intent intent = new Intent(view.getContext(), RingInfoActivity.class);
                    RingInfoBean info = (RingInfoBean) data;
                    // Passes the ring bean along with fixed extras, and the rid is turned into a
                    // string by concatenation with "".
                    intent.putExtra("bean", info);
                    intent.putExtra("type", "2");
                    intent.putExtra("rid", "" + info.getRid());
                    intent.putExtra("fromType", "16");
                    intent.putExtra("isShowBuy", true);
                    view.getContext().startActivity(intent);
                }

            }
        });

        PropsCarBinder propsCarBinder = new PropsCarBinder();
        propsCarBinder.setListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {


                if (data instanceof StoneCarBean) {

                    // The car bean is copied into a LiveCar because CarDetailActivity receives a
                    // LiveCar extra.
                    LiveCar liveCar = toLiveCar((StoneCarBean) data);

                    // The detail screen opens only for a car with a non-empty id; otherwise the
                    // tap does nothing.
                    if (StringUtils2.isNotEmptyValue(liveCar.getId())) {
                        Intent intent = new Intent(view.getContext(), CarDetailActivity.class);
                        intent.putExtra("carid", liveCar.getId());
                        intent.putExtra("livecar", liveCar);
                        view.getContext().startActivity(intent);

                    }
                }
            }
        });

        PropsSuperNumBinder superNumBinder = new PropsSuperNumBinder();
        superNumBinder.setListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {

                if (data instanceof StoneSuperNumBean) {

                    StoneSuperNumBean action = (StoneSuperNumBean) data;
                    // The item's tag is handed to NavigationHelper as a navigation URL.
                    NavigationHelper.handleUrl(action.getTag(), view.getContext());
                }
            }
        });

        PropsAvatarFrameBinder frameBinder = new PropsAvatarFrameBinder();
        frameBinder.setListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {


                if (data instanceof StoneAvatarFrameBean) {

                    StoneAvatarFrameBean action = (StoneAvatarFrameBean) data;

                    // Avatar frames navigate the same way super numbers do, through their tag.
                    NavigationHelper.handleUrl(action.getTag(), view.getContext());

                }
            }
        });

        // Registration maps each element class to its binder and is done before setAdapter
        // attaches the adapter.
        adapter.register(RingInfoBean.class, stoneRingBinder);
        adapter.register(StoneCarBean.class, propsCarBinder);
        adapter.register(StoneSuperNumBean.class, superNumBinder);
        adapter.register(StoneAvatarFrameBean.class, frameBinder);

        // The nested RecyclerView is recycled along with its row, so without this guard every
        // rebind would add another decoration and the gutters would stack up.
        if (rv_content.getItemDecorationCount() == 0)
            rv_content.addItemDecoration(createItemDecoration());
        // Replacing the adapter on each bind drops the previous section's items and binders.
        rv_content.setAdapter(adapter);

        // Tapping anywhere on the section layout navigates to the section's right_tag, using the
        // item captured in this bind.
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationHelper.handleUrl(item.getRight_tag(), v.getContext());
            }
        });
    }

    /**
     * Copies id, picture, car name, gold and gold text from the store bean into a new LiveCar.
     */
    private LiveCar toLiveCar(StoneCarBean carBean) {
        LiveCar liveCar = new LiveCar();
        liveCar.setId(carBean.getId());
        liveCar.setPic(carBean.getPic());
        liveCar.setCarname(carBean.getCarname());
        liveCar.setGold(carBean.getGold());
        liveCar.setGoldtxt(carBean.getGoldtxt());
        liveCar.setId(carBean.getId());
        return liveCar;
    }

}
