/*
 * Flattens grouped data into one list for a BaseAdapter, giving each group a header row, its
 * children and then a footer row, so a group with n children takes n + 2 positions. Subclasses
 * supply the group and child counts and the three kinds of view. The final methods map a flat
 * position to its group, child index and row type by walking the groups from the start. The total
 * count and the child indexes are cached and cleared only through notifyDataSetChanged or
 * notifyDataSetInvalidated, so one of these must be called after the data changes.
 */
package com.obdario.control.supergrid;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

@SuppressWarnings("WeakerAccess")
public abstract class SuperGridAdapter extends BaseAdapter {
    /**
     * Must equal the number of TYPE_ values, since getItemViewType returns 0 to 2 and each type
     * must stay below this count.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CHILD = 2;

    private int mCountCache = -1;
    private SparseIntArray mChildPositionCache = new SparseIntArray();
    private SparseIntArray mGroupPositionCache = new SparseIntArray();

    /**
     * Inflate the view according to view type and position.
     */
    public View inflateView(int position, ViewGroup parent) {
        int groupPosition = getGroupPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // mInflater is set in getView, so it is still null if this runs before the first
                // getView.
                return getHeaderView(groupPosition, mInflater);
            case TYPE_FOOTER:
                return getFooterView(groupPosition, mInflater);
            case TYPE_CHILD:
                int childPosition = getChildPosition(position);
                return getChildView(groupPosition, childPosition, mInflater);
            default:
                return null;
        }
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract View getHeaderView(int groupPosition, LayoutInflater inflater);

    public abstract View getFooterView(int groupPosition, LayoutInflater inflater);

    public abstract View getChildView(int groupPosition, int childPosition, LayoutInflater inflater);

    public final int getChildPosition(int position) {
        int childPosition = mChildPositionCache.get(position, -1);
        if (childPosition >= 0) {
            return childPosition;
        }
        int groupStart = 0;
        for (int groupPosition = 0; groupPosition < getGroupCount(); ++groupPosition) {
            // groupEnd is the footer position. With child counts 2 and 1, group 0 spans 0 to
            // footer 3 and group 1 starts at 4 with footer 6, so position 5 gives child 5 - 4 - 1
            // = 0.
            int groupEnd = groupStart + getChildCount(groupPosition) + 1;
            if (position >= groupStart && position < groupEnd) {
                // A header position yields -1 here, which the cache lookup above treats as a miss.
                childPosition = position - groupStart - 1;
                mChildPositionCache.put(position, childPosition);
                return childPosition;
            }
            groupStart = groupEnd + 1;
        }
        return 0;
    }

    public final int getGroupPosition(int position) {
        int groupPosition = mGroupPositionCache.get(position, -1);
        if (groupPosition >= 0) {
            return groupPosition;
        }
        int groupStart = 0;
        for (int group = 0; group < getGroupCount(); ++group) {
            int groupEnd = groupStart + getChildCount(group) + 1;
            // Unlike the child lookup, this range includes the footer, so position 6 in the
            // example still maps to group 1.
            if (position >= groupStart && position <= groupEnd) {
                return group;
            }
            groupStart = groupEnd + 1;
        }
        return 0;
    }

    public final boolean isFooterPosition(int position) {
        int groupStart = 0;
        for (int group = 0; group < getGroupCount(); ++group) {
            int groupEnd = groupStart + getChildCount(group) + 1;
            if (position == groupEnd) {
                return true;
            } else if (position < groupEnd) {
                return false;
            }
            groupStart = groupEnd + 1;
        }
        return false;
    }

    public final boolean isHeaderPosition(int position) {
        int groupStart = 0;
        for (int group = 0; group < getGroupCount(); ++group) {
            if (position == groupStart) {
                return true;
            } else if (position < groupStart) {
                return false;
            }
            // The next header moves past the children plus header and footer; with counts 2 and 1
            // the headers sit at 0 and 4.
            groupStart += getChildCount(group) + 1 + 1;
        }
        return false;
    }

    private LayoutInflater mInflater;

    @Override
    public final int getCount() {
        if (mCountCache >= 0) {
            return mCountCache;
        }
        int count = 0;
        for (int group = 0; group < getGroupCount(); ++group) {
            // Two extra rows per group, so child counts 2 and 1 give 7.
            count += getChildCount(group) + 2;
        }
        mCountCache = count;
        return mCountCache;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header test comes first; for an empty group the header is at groupStart and the
        // footer directly after it.
        return isHeaderPosition(position) ? TYPE_HEADER : isFooterPosition(position) ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public final int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is taken from the first parent's context; convertView is not used, so each
        // call builds a new view.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return inflateView(position, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are cleared before observers are told, so the refreshed list reads new counts
        // and positions.
        clearCache();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCache();
        super.notifyDataSetInvalidated();
    }

    private void clearCache() {
        mCountCache = -1;
        mChildPositionCache.clear();
        mGroupPositionCache.clear();
    }
}
