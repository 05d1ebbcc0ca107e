/*
 * Abstract adapter for the vertical pager. Subclasses give the count and the view-to-object match,
 * and they create and destroy pages by overriding either the ViewGroup methods or the deprecated
 * View methods those delegate to. A change reaches one package-private observer first, then every
 * registered observer.
 */
package com.obdario.nearby.view.card.vertical;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class VerticalPagerAdapter {
    /**
     * These are the values getItemPosition may return; the base default is POSITION_NONE.
     */
    public static final int POSITION_NONE = -1;
    public static final int POSITION_UNCHANGED = -2;
    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;

    public VerticalPagerAdapter() {
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        // The single observer is read under the same lock that setObserver writes it with, so a
        // value set from another thread is seen. The observable is notified afterwards, outside
        // the lock.
        synchronized (this) {
            if (this.observer != null) {
                this.observer.onChanged();
            }
        }

        this.observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }

    void setObserver(DataSetObserver observer) {
        synchronized(this) {
            this.observer = observer;
        }
    }

    public Object createPage(ViewGroup container, int position) {
        return this.createPageView((View) container, position);
    }

    @Deprecated
    public Object createPageView(View container, int position) {
        // This is reached only when neither createPage nor this method is overridden.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyPage(ViewGroup container, int position, Object object) {
        this.destroyPageView((View) container, position, object);
    }

    /**
     * releasePage is optional, because its deprecated target does nothing by default.
     */
    public void releasePage(ViewGroup container, int position, Object object) {
        this.releasePageView((View) container, position, object);
    }

    @Deprecated
    public void destroyPageView(View container, int position, Object object) {
        // Without an override of destroyPage or of this method, destroying a page throws.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @Deprecated
    public void releasePageView(View container, int position, Object object) {
    }

    public void beginUpdate(ViewGroup container) {
        this.startUpdate(container);
    }

    public void endUpdate(ViewGroup container) {
        this.finishUpdate(container);
    }

    @Deprecated
    public void startUpdate(View container) {
    }

    @Deprecated
    public void finishUpdate(View container) {
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        // No state is saved by default, and restoreState likewise ignores what it receives.
        return null;
    }

    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * This is the fraction of the pager's extent that one page takes; 1.0 is one full page.
     */
    public float getPageWidth(int position) {
        return 1.0F;
    }
}
