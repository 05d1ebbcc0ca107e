/*
 * Maps a flat list position onto sections, each laid out as one header row followed by its child
 * rows, and routes BaseAdapter calls to the abstract per-section methods. Subclasses supply counts
 * and views, while this class works out whether a position is a header, which section it falls in
 * and its index within that section. Counts and lookups are memoized in caches that are cleared
 * only by notifyDataSetChanged and notifyDataSetInvalidated, so a subclass must call one of them
 * after its data changes.
 */
package com.obdario.dynamic.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Flat position to section index, and below to index within a section; both are filled lazily
     * by the lookups.
     */
    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> positionCache = new SparseArray<Integer>();
    private SparseArray<Integer> childCountCache = new SparseArray<Integer>();
    /**
     * -1 means not yet computed.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;
    /**
     * Both keep their default 0, so child rows are view type 0 and headers, offset by 1, are type
     * 1, within the 2 types reported.
     */
    private static int sectionViewType;
    private static int childViewType;

    public abstract Object getChild(int sectionCache, int childCache);

    public abstract long getChildId(int sectionCache, int childCache);

    public abstract int getChildCount(int sectionCache);

    public abstract int getSectionCount();

    public abstract View getChildView(int sectionCache, int childCache,
                                      View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionView(int sectionCache, View convertView,
                                        ViewGroup parent);

    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }

        int count = getSectionCount();
        cachedSectionCount = count;
        return count;
    }

    private int getCachedChildCount(int sectionIndex) {
        Integer count = childCountCache.get(sectionIndex);
        if (count != null) {
            return count;
        }
        count = getChildCount(sectionIndex);
        childCountCache.put(sectionIndex, count);
        return count;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Walks the sections, adding 1 plus each child count to find the next header; e.g.
        // sections with 2 and 3 children have headers at 0 and 3.
        int sectionStart = 0;
        for (int i = 0; i < getCachedSectionCount(); ++i) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += 1 + getCachedChildCount(i);
        }

        return false;
    }

    public int getChildViewType(int sectionCache, int childCache) {
        return childViewType;
    }

    @Override
    public int getSectionViewType(int sectionCache) {
        return sectionViewType;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    public int getSectionViewTypeOffset() {
        return 1;
    }

    @Override
    public final int getSectionIndex(int position) {
        Integer sectionIndex = sectionIndexCache.get(position);
        if (sectionIndex != null) {
            return sectionIndex.intValue();
        }

        // A section spans its header plus its children, from start to start + count inclusive.
        // With 2 and 3 children, positions 0 to 2 map to section 0 and 3 to 6 map to section 1;
        // positions past the end fall back to 0.
        int start = 0;
        for (int i = 0; i < getCachedSectionCount(); ++i) {
            int end = start + getCachedChildCount(i);
            if (position >= start && position < end+1) {
                sectionIndexCache.put(position, i);
                return i;
            }
            start = end + 1;
        }
        return 0;
    }

    public int getPositionInSection(int position) {
        Integer positionInSection = positionCache.get(position);
        if (positionInSection != null) {
            return positionInSection.intValue();
        }

        int start = 0;
        for (int i = 0; i < getCachedSectionCount(); ++i) {
            int end = start + getCachedChildCount(i);
            if (position >= start && position < end+1) {
                // Headers yield -1 and children count from 0: position 5 in the example above
                // gives 5 - 3 - 1 = 1.
                positionInSection = position - start - 1;
                positionCache.put(position, positionInSection);
                return positionInSection;
            }
            start = end + 1;
        }
        return 0;
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        }

        int count = 0;
        for (int i = 0; i < getCachedSectionCount(); ++i) {
            //每个section的标题占一个位置，再加上该section的子项数
            count += 1 + getCachedChildCount(i);
        }

        cachedCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // At a header position the child index passed on is -1.
        return getChild(getSectionIndex(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getChildId(getSectionIndex(position), getPositionInSection(position));
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            return getSectionViewTypeOffset() + getSectionViewType(getSectionIndex(position));
        }

        return getChildViewType(getSectionIndex(position), getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionView(getSectionIndex(position), convertView, parent);
        } else {
            return getChildView(getSectionIndex(position), getPositionInSection(position), convertView, parent);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are cleared before super notifies, because observers re-query the count and
        // positions in response.
        sectionIndexCache.clear();
        positionCache.clear();
        childCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        positionCache.clear();
        childCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetInvalidated();
    }
}
