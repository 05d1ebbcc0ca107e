/*
 * Base class for the card pager's adapters: a pager asks for getCount, builds and removes pages
 * through instantiateItem and destroyItem, and matches views to items with isViewFromObject. Each
 * ViewGroup overload forwards to a deprecated View overload that either does nothing or throws
 * UnsupportedOperationException, so a subclass must override one form of instantiateItem and one
 * form of destroyItem. Data changes reach the pager through the observer set by setDataSetObserver
 * first, then any observers added through registerDataSetObserver.
 */
package com.obdario.common.view.CardSlideView.vertical;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class SlidePagerAdapter {
    /**
     * Returned by getItemPosition: -1 means the item keeps its position, -2 means the item is no
     * longer in the data set.
     */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable          mObservable    = new DataSetObservable();
    private       DataSetObserver            mViewPagerObserver;

    public SlidePagerAdapter() {
    }

    public abstract int getCount();

    /**
     * 把item添加到container中
     */
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    @Deprecated
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @Deprecated
    public void startUpdate(View container) {
    }

    public void startUpdate2(ViewGroup container) {
        startUpdate((View) container);
    }

    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    /**
     * Fraction of the pager's width that one page takes; 1 means a full page.
     */
    public float getPageWidth(int position) {
        return 1.f;
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /**
     * 把item从容器中删除
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    @Deprecated
    public void finishUpdate(View container) {
    }

    public void finishUpdate2(ViewGroup container) {
        finishUpdate((View) container);
    }

    public Parcelable saveState() { return null; }

    public void restoreState(Parcelable state, ClassLoader loader) {}

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /**
     * The pager's own observer is read under the same lock that setDataSetObserver writes with,
     * and it is told before the registered observers.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (mViewPagerObserver != null) {
                mViewPagerObserver.onChanged();
            }
        }
        mObservable.notifyChanged();
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Package-private, so only classes in this package can replace the pager observer; passing
     * null detaches it.
     */
    void setDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            mViewPagerObserver = observer;
        }
    }
}
