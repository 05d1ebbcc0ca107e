/*
 * Base adapter for a card pager. Subclasses supply the item count, a view count, items by position
 * and the binding of an item into a given view. Registered DataSetObservers are told of changes
 * through notifyDataSetChanged, and getItemBounds returns null unless overridden.
 */
package com.obdario.nearby.view.card;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;

public abstract class CardPagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public CardPagerAdapter() {
    }

    public abstract int getViewCount();

    public abstract Object getItem(int position);


    public abstract void bindItem(View view, int position);

    public abstract int getCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        this.observable.notifyChanged();
    }


    public Rect getItemBounds(View item) {
        return null;
    }

}
