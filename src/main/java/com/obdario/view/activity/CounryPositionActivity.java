/*
 * Lets the user pick a country and its dialing number from a list, then returns the pick to the
 * caller. Each entry of the counry_list string array is split into a number and a name, given an
 * initial letter, and sorted by that letter. One adapter feeds both the list and the search field,
 * so typing filters the list. The letter strip scrolls the list to the first entry with the chosen
 * letter. A tap hands back name and num through setResult with RESULT_CODE and closes the screen.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.AndroidUtils;
import com.obdario.model.net.entry.FirstLetterHelper;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.ScollLetterNumberView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CounryPositionActivity extends BaseActivity {
    private View headerView;
    private ListView listView;

    private AutoCompleteTextView searchView;
    private ImageView clearButton;

    private List<CountryItem> countries;
    private CountryAdapter adapter;
    private ScollLetterNumberView letterView = null;

    /**
     * Order matters: getView reads index 0 as the name view, 1 as the number view and 2 as the
     * letter heading view.
     */
    private int[] itemViewIds = {
            R.id.counry_name,
            R.id.counry_name_num,
            R.id.counry_letter,
    };
    /**
     * Result code passed with the picked country; the caller reads the extras "name" and "num".
     */
    public static final int RESULT_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entity_counryposition);
        // The country list must exist before initView, because the adapter is built from it there.
        removeAddedGiftViews();
        initView();
    }

    /**
     * Fills countries from the string array; an entry with no space is skipped. For example, "44
     * Abc" gives num "44", name "Abc" and the initial of "Abc" as letter.
     */
    private void removeAddedGiftViews() {
        String[] tmpCountrys = this.getResources().getStringArray(R.array.counry_list);
        int capacity = (tmpCountrys == null) ? 0 : tmpCountrys.length;
        countries = new ArrayList<CountryItem>(capacity);
        if (tmpCountrys != null) {
            int indexOf = -1;
            for (String str : tmpCountrys) {
                indexOf = str.indexOf(" ");
                //空格是区分国家名称和国家编号
                if (indexOf > -1) {
                    CountryItem countryItem = new CountryItem();
                    countryItem.num = str.substring(0, indexOf).trim();
                    countryItem.name = str.substring(indexOf).trim();
                    str.indexOf("(");
                    String name = countryItem.name;
                    if (name != null) {
                        countryItem.letter = FirstLetterHelper.getInitial(name);
                    } else {
                        countryItem.letter = "#";
                    }
                    countries.add(countryItem);
                }
            }
            //按字母排序
            Collections.sort(countries, new CounryPositionActivity().new CountryComparator());
        }

    }

    /**
     * Orders items by the first character of letter, upper-cased; blank or "#" letters sort after
     * all others.
     */
    public class CountryComparator implements Comparator<CountryItem> {

        @Override
        public int compare(CountryItem counry1, CountryItem counry2) {
            String letter1 = "";
            String letter2 = "";
            letter1 = counry1.letter;
            letter2 = counry2.letter;
            // Example: letters "b" and "A" pass these checks, become "B" and "A" below, and
            // compare positive, so "A" sorts first; "#" against "A" returns 1 here.
            if (isBlank(letter1) && isBlank(letter2)) {
                return 0;
            }
            if (isBlank(letter1) || "#".equals(letter1)) {
                return 1;
            }

            if (isBlank(letter2) || "#".equals(letter2)) {
                return -1;
            }

            // If either letter is somehow too short, the exception is logged and the untouched
            // letters are compared instead.
            try {
                letter1 = counry1.letter.toUpperCase().substring(0, 1);
                letter2 = counry2.letter.toUpperCase().substring(0, 1);
            } catch (Exception e) {
                AppLogs.logException(e);
            }
            return letter1.compareTo(letter2);
        }


        private boolean isBlank(String str) {
            return "".equals(str.trim());
        }
    }


    /**
     * One parsed country row: dialing number, display name and the initial letter used for sorting
     * and headings.
     */
    public class CountryItem {
        public String name = null;
        public String num = null;
        public String letter = null;

        public void setName(String name) {
        }
    }

    public void initView() {
        headerView = LayoutInflater.from(this)
                .inflate( R.layout.view_chat_search_fans_layout, null);
        ((ImageView)findViewById(R.id.view_pay_liaodou_button_return)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CounryPositionActivity.this.finish();
            }
        });
        // A threshold of 1 lets the field run its adapter filter from the first typed character.
        searchView = (AutoCompleteTextView) headerView
                .findViewById(R.id.autocomplete_chat_fans);
        searchView.setThreshold(1);
        searchView.setDropDownWidth(0);

        searchView.setHint(AndroidUtils.getString5(R.string.fast_seach));
        clearButton = (ImageView) headerView.findViewById(R.id.fans_cancel_text);
        listView = (ListView) findViewById(R.id.selectCounry);
        letterView = (ScollLetterNumberView) findViewById(R.id.selectLetter);

        letterView.setOnLetterSelectListener(new ProgressListener() {

            @Override
            public void onProgress(int progress, Object obj) {
                // Only progress 0 triggers a jump; obj carries the selected letter.
                if (progress == 0) {
                    int pos = adapter.findPosition(obj.toString());
                    if (pos > -1) {
                        // the list has a header view before the first item
                        listView.setSelection(pos + 1);
                    }
                }
            }
        });
        adapter = new CountryAdapter(this, countries,
                R.layout.view_select_counry_css, itemViewIds);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The header view takes list position 0, so the item index is one less; a tap on
                // the header gives -1, getItemAt returns null and nothing happens.
                CounryPositionActivity.CountryItem countryItem = adapter.getItemAt(position - 1);
                if (countryItem != null) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("name", countryItem.name);
                    mIntent.putExtra("num", countryItem.num);
                    setResult(RESULT_CODE, mIntent);
                    finish();
                }

            }
        });


        // The header is added before setAdapter so that the list wraps the adapter with it.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // The search field shares this adapter, so its filtering also changes what the list shows.
        searchView.setAdapter(adapter);


        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (adapter != null) {
                    // Each text change reruns the filter on the typed text; an empty text restores
                    // the full list.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean arg1) {
                // The clear button is shown only when the field gains focus; it is not hidden
                // again here.
                if (arg1) {
                    if (clearButton != null) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (searchView != null) {
                    // Emptying the text fires onTextChanged, which refilters with an empty prefix
                    // and brings back every country.
                    searchView.setText("");
                }
            }
        });
    }


    /**
     * Serves CountryItem rows to the list and the search field; items holds the rows on show and
     * is swapped for the filter result each time filtering finishes.
     */
    private class CountryAdapter extends BaseAdapter implements Filterable {
        private List<CountryItem> items;

        private LayoutInflater inflater;

        private Context context;

        private ViewHolder holder;

        public ArrayList<CountryItem> filteredItems;

        private int layoutResId;
        private int[] viewIds;
        /**
         * Full unfiltered snapshot, taken the first time the filter runs and kept for every later
         * search.
         */
        private ArrayList<CountryItem> allItems;
        private CountryFilter filter;

        /**
         * Guards the copying of allItems, since performFiltering runs on a worker thread.
         */
        private final Object lock = new Object();

        public CountryAdapter(Context context, List<CountryItem> items,
                              int layoutResId, int[] viewIds) {
            super();
            this.context = context;
            this.items = items;
            this.layoutResId = layoutResId;
            this.viewIds = viewIds;
        }

        @Override
        public int getCount() {
            // Counts only the rows currently shown, so after filtering it is the number of
            // matches.
            return items.size();
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new CountryFilter();
            }
            return filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new row view is inflated only when none is recycled; a recycled one brings its
            // holder back from its tag.
            if (convertView == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(layoutResId, null);

                holder = new ViewHolder();
                holder.nameView = ((TextView) view.findViewById(viewIds[0]));
                holder.numView = ((TextView) view.findViewById(viewIds[1]));
                holder.letterView = ((TextView) view.findViewById(viewIds[2]));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CountryItem item = getItemAt(position);
            if (item != null) {
                holder.nameView.setText(item.name);
                holder.numView.setText(item.num);
                // The letter heading shows only on the first row of each letter. At position 0
                // there is no previous item, so the heading shows; a row with the same letter as
                // the one above hides it.
                CountryItem preItem = getItemAt(position - 1);
                if (preItem != null && item.letter.equals(preItem.letter)) {
                    holder.letterView.setVisibility(View.GONE);
                } else {
                    holder.letterView.setText(item.letter);
                    holder.letterView.setVisibility(View.VISIBLE);
                }

            }
            return view;
        }

        @Override
        public CountryItem getItem(int pos) {
            AppLogs.logWarningWithTag("Casey", "getItem--size--" + items.size());
            // Out-of-range positions, including -1 from the header offset, give null rather than
            // an exception.
            if (pos > -1 && pos < items.size()) {
                return items.get(pos);
            }
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        public void setItems(List<CountryItem> items) {
            this.items = items;
        }

        public CountryItem getItemAt(int position) {
            CountryItem countryItem = getItem(position);
            if (countryItem != null) {
                return countryItem;
            }
            return null;
        }

        private class ViewHolder {
            private TextView
                    nameView,numView,letterView;

        }

        /**
         * Linear scan of the rows on show for the first exact letter match; returns -1 when none
         * matches or an exception occurs.
         */
        public int findPosition(String letter) {
            int index = -1;
            try {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    CountryItem item = getItemAt(i);
                    if (item != null && item.letter.equals(letter)) {
                        index = i;
                        break;
                    }
                }
            } catch (Exception e) {

            }
            return index;
        }

        class CountryFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The snapshot is taken once, from the rows shown at that moment.
                if (allItems == null) {
                    synchronized (lock) {
                        allItems = new ArrayList<CountryItem>(items);
                    }
                }

                // An empty or null prefix yields a fresh copy of every item.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<CountryItem> list;
                    synchronized (lock) {
                        list = new ArrayList<CountryItem>(allItems);
                        results.values = list;
                        results.count = list.size();
                        filteredItems = list;
                    }
                } else {
                    ArrayList<CountryItem> values = allItems;

                    filteredItems = new ArrayList<CountryItem>();
                    // String.contains is case-sensitive and matches anywhere, so "4" finds every
                    // number that has a 4 in it, not just those that start with it.
                    for (int i = 0; i < values.size(); i++) {
                        CountryItem value = values.get(i);
                        // matches either the country name or its dialing number
                        if ((value != null & value.name != null )  && value.name.contains(prefix)||value.num.contains(prefix)) {
                            filteredItems.add(value);
                        }
                    }
                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Runs on the UI thread; the result list becomes the shown rows, so getCount,
                // getView and findPosition all work on the filtered set.
                items = (ArrayList<CountryItem>) results.values;

                notifyDataSetChanged();
            }
        }

    }
}
