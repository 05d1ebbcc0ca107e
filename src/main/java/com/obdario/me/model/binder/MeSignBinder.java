/*
 * Binds a MeMenuBean that carries sign-in info to a row with an icon, a title, a subtitle, a sign
 * button, a divider and a horizontal strip of SignItemInfoBean entries. Each holder owns the items
 * list behind its own MultiTypeAdapter, and binding clears that list and refills it from the
 * bean's sign list. Clicks on the row, on the sign button and on any strip entry all reach the
 * onItemClickListener inherited from BaseBinder. Row and button clicks pass the bound bean through
 * the view tag, while strip clicks pass whatever MeSignItemBinder reports.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.daily.data.SignItemInfoBean;
import com.obdario.me.model.bean.MeMenuBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MeSignBinder extends BaseBinder<MeMenuBean, MeSignBinder.ViewHolder> implements View.OnClickListener {



    @Override
    public void onClick(View v) {
        // Both handled ids read the bean that onBindViewHolder stored as the view's tag; other ids
        // are ignored.
        MeMenuBean meMenuBean;
        switch (v.getId()) {
            case R.id.cl_root:
                meMenuBean = (MeMenuBean) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, meMenuBean);
                }
                break;
            case R.id.tv_sign:
                meMenuBean = (MeMenuBean) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, meMenuBean);
                }
                break;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // Tags are set before the early return, so clicks carry the bean from the latest bind.
        holder.cl_root.setTag(item);
        holder.tv_sign.setTag(item);
        // Clearing first stops a recycled holder from showing the previous bean's sign entries
        // when this bean has none.
        holder.items.clear();
        holder.multiTypeAdapter.notifyDataSetChanged();
        // On this path the texts are blanked and binding stops; the icon, button and divider keep
        // whatever an earlier bind set.
        if (item == null || item.getSigninInfoBean() == null || !EmptyUtils.isNotEmpty(item.getSigninInfoBean().getSign_list())) {
            holder.tv_text.setText("");
            holder.tv_text_sub.setText("");
            return;
        }
        // The Object cast selects the loadImage overload that takes an Object source.
        ImageLoadHelper.getInstance().loadImage(holder.itemView.getContext(), (Object) NumberUtils.safeString(item.getIcon()), holder.iv_icon);
        holder.items.addAll(item.getSigninInfoBean().getSign_list());
        holder.multiTypeAdapter.notifyDataSetChanged();

        holder.tv_text.setText(NumberUtils.safeString(item.getSigninInfoBean().getTitle()));
        holder.tv_text_sub.setText(NumberUtils.safeString(item.getSigninInfoBean().getTitle_sub()));
        //设置签到按钮样式
        if ("1".equals(item.getSigninInfoBean().getIs_sign())) {
            holder.tv_sign.setText("签到");
            holder.tv_sign.setBackgroundResource(R.drawable.shape_daily_sign_btn_bg);
        } else {
            holder.tv_sign.setText("已签到");
            holder.tv_sign.setBackgroundResource(R.drawable.shape_daily_sign_signed_btn_bg);
        }

        // Only a bean flagged as the last item shows its divider.
        if (item.isLastItem()) {
            holder.view_divider.setVisibility(View.VISIBLE);
        }else {
            holder.view_divider.setVisibility(View.GONE);
        }
    }

    /**
     * 平滑移动到指定item
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // Scrolls so that an adapter position comes into view, using the layout positions of the
        // first and last attached children. Any exception is swallowed, so the method never
        // throws.
        try {
// 第一个可见位置
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
// 最后一个可见位置
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                   .getChildAt(mRecyclerView.getChildCount() - 1));
            // A target before the first visible item is reached with smoothScrollToPosition; a
            // target after the last visible item gets no scroll.
            if (position < firstItem) {
                mRecyclerView.smoothScrollToPosition(position);
            } else if (position <= lastItem) {
                // For a visible target, the child's left edge is the scroll distance. For example,
                // first visible 3 and target 5 give child index 2, and a left edge of 240 scrolls
                // the list 240 pixels horizontally.
                int movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    int top = mRecyclerView.getChildAt(movePosition).getLeft();
                    mRecyclerView.smoothScrollBy(top, 0, null, 0);

                }
            }
        } catch (Exception e) {
        }
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_me_sign, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shared by reference with multiTypeAdapter; onBindViewHolder edits it in place and then
         * notifies the adapter.
         */
        List<SignItemInfoBean> items = new ArrayList<>();
        View view_divider;
        ConstraintLayout cl_root;
        RecyclerView recyclerView;
        MultiTypeAdapter multiTypeAdapter;
        ImageView iv_icon;
        TextView tv_text;
        TextView tv_text_sub;
        TextView tv_sign;

        ViewHolder(View itemView) {
            super(itemView);
            view_divider = itemView.findViewById(R.id.view_divider);
            cl_root = itemView.findViewById(R.id.cl_root);
            cl_root.setOnClickListener(MeSignBinder.this);
            recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            multiTypeAdapter = new MultiTypeAdapter(items);
            MeSignItemBinder meSignItemBinder = new MeSignItemBinder();
            // onItemClickListener is read at click time, so a listener set on this binder after
            // the holders exist still receives strip clicks.
            meSignItemBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
                @Override
                public void OnItemClick(View view, Object object) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, object);
                    }
                }
            });
            multiTypeAdapter.register(SignItemInfoBean.class, meSignItemBinder);

            recyclerView.setAdapter(multiTypeAdapter);

            iv_icon = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            tv_text = itemView.findViewById(com.zq.ms.R.id.tv_text);
            tv_text_sub = itemView.findViewById(R.id.tv_text_sub);
            tv_sign = itemView.findViewById(R.id.tv_sign);
            tv_sign.setOnClickListener(MeSignBinder.this);
        }
    }

}
