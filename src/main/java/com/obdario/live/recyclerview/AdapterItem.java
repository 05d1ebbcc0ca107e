/*
 * One list row: holds its data and supplies the view type, holder creation and binding that the
 * adapter delegates to it.
 */
package com.obdario.live.recyclerview;

import android.view.ViewGroup;

public abstract class AdapterItem<T> {
    private T data;

    public abstract int getViewType();

    public abstract MyViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(MyViewHolder holder);

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
