/*
 * Listens to a medal cell's energy animation. On each repeat it rebinds the energy layer for the
 * medal currently at the holder's adapter position, so the layer follows list changes. If the
 * RecyclerView is computing layout, the work is posted as a MedalSvgaRetryTask to run after that
 * pass. The other callbacks do nothing.
 */
package com.obdario.view.adapter.binder;

import com.obdario.more.entity.MedalEntity;
import com.opensource.svgaplayer.SVGACallback;

class MedalSvgaCallback implements SVGACallback {
    /**
     * Gives access to the RecyclerView, the adapter and bindEnergySvga.
     */
    final MedalItemBinder binder;
    final MedalItemBinder.ViewHolder holder;

    MedalSvgaCallback(MedalItemBinder itemBinder, MedalItemBinder.ViewHolder viewHolder) {
        binder = itemBinder;
        holder = viewHolder;
    }

    @Override
    public void onStep(int index, double percent) {

    }

    /**
     * 动画重复时重新绑定能量动画，列表正在布局时延后执行
     */
    @Override
    public void onRepeat() {
        // With no RecyclerView supplied to the binder, repeats are ignored.
        if(binder.recyclerView!=null) {
            if (binder.recyclerView.isComputingLayout()) {
                binder.recyclerView.post(new MedalSvgaRetryTask(this));
            } else if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < binder.getBinderAdapter().getItemCount() - 1) {
                // The item at that position is cast to MedalEntity, so only medal items may occupy
                // the list.
                binder.bindEnergySvga(holder, (MedalEntity) binder.getBinderAdapter().getItems().get(holder.getAdapterPosition()));
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {

    }
}
