/*
 * Holds the list data for wheel-style option pickers and opens OptionPickerView dialogs over it.
 * Each dialog turns a current value into starting wheel indices and reports the chosen indices
 * through OnOptionSelectListener. One shared instance keeps several lists: a two-level cascade
 * (firstLevelItems, with one inner list per entry in secondLevelItems), two flat string lists, and
 * an options list of OptionsEntity. The cascade methods edit the two-level lists in place before
 * showing them: one path pads an empty entry in front, the others strip empty entries, so the
 * order in which those pickers open changes what each one shows. The range pickers build a second
 * column from the tail of the list, starting at the item chosen in the first column.
 */
package com.obdario.picker;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.picker.OptionPickerView;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchOptionPicker {
    /**
     * Created lazily by getInstance. It is volatile so that a thread seeing a non-null reference
     * also sees the fully constructed object under double-checked locking.
     */
    private static volatile SearchOptionPicker instance;

    /**
     * 一级数据
     */
    List<String> firstLevelItems;
    /**
     * 二级数据
     */
    List<List<String>> secondLevelItems;

    /**
     * Entries shown by showOptionsPicker. Names are the wheel labels, and values are what
     * primaryValue and secondaryValue are matched against. initOptions is the only place in this
     * class that adds to this list; callers reach the live list through getOptions and
     * getAgeOptions.
     */
    private List<SearchParameterEntity.OptionsEntity> options = new ArrayList<>();

    /**
     * Single column for showPrimaryPicker and showPrimaryPickerAlt. Nothing in this class adds to
     * it, so its items arrive through the live list returned by getPrimaryItems or
     * getEducationOptions.
     */
    private List<String> primaryItems = new ArrayList<>();

    /**
     * Single column for showSecondaryPicker and showSecondaryPickerAlt. Like primaryItems, it is
     * filled only through the live list returned by getSecondaryItems or getIncomeOptions.
     */
    private List<String> secondaryItems = new ArrayList<>();


    /**
     * Public, so a caller can build a separate picker with its own lists besides the shared one
     * from getInstance.
     */
    public SearchOptionPicker() {
        initOptions();
    }

    /**
     * Both null checks are needed. The outer one skips locking once the instance exists. The inner
     * one stops two threads that passed the outer check together from each building an instance.
     */
    public static SearchOptionPicker getInstance() {
        if (instance == null) {
            synchronized (SearchOptionPicker.class) {
                if (instance == null) {
                    instance = new SearchOptionPicker();
                }
            }
        }
        return instance;
    }

    /**
     * When its guard passes, this fills options: first one entry with an empty name, then one
     * entry per whole number from start to end (inclusive) parsed from text shaped start|end|unit,
     * each named with the unit appended. For text 3|5|x the entries are named 3x, 4x and 5x, with
     * values 3, 4 and 5. A start greater than the end adds no range entries, and a non-numeric
     * bound throws NumberFormatException out of the constructor.
     */
    private void initOptions() {
        if (StringUtils2.isNotEmpty("")) {
            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
            optionsEntity.setName("");
            optionsEntity.setValue(String.valueOf(18));
            options.add(optionsEntity);

            String text = "";
            // The pipe is escaped because split takes a regular expression, where a bare | means
            // alternation.
            String[] textArray = text.split("\\|");
            // Exactly three parts are required. Any other count adds no range entries, but the
            // empty-named first entry stays.
            if (EmptyUtils.isNotEmpty(textArray) && textArray.length == 3) {
                int startHeight = Integer.parseInt(textArray[0]);
                int endHeight = Integer.parseInt(textArray[1]);
                String unit = textArray[2];
                for (int i = startHeight; i <= endHeight; i++) {
                    SearchParameterEntity.OptionsEntity height = new SearchParameterEntity.OptionsEntity();
                    height.setName(i + unit);
                    height.setValue(String.valueOf(i));
                    options.add(height);
                }
            }
        }
    }

    /**
     * Stores the caller's list itself, so padEmptyEntries and removeEmptyItems later add to and
     * remove from that same object.
     */
    public void setSecondLevelItems(List<List<String>> secondLevelItems) {
        this.secondLevelItems = secondLevelItems;
    }

    /**
     * Like setSecondLevelItems, this keeps the caller's list object, which the padding and
     * stripping methods then change.
     */
    public void setFirstLevelItems(List<String> firstLevelItems) {
        this.firstLevelItems = firstLevelItems;
    }

    public List<List<String>> getSecondLevelItems() {
        return secondLevelItems;
    }

    public List<String> getPrimaryItems() {
        return primaryItems;
    }

    public List<String> getSecondaryItems() {
        return secondaryItems;
    }

    public List<String> getFirstLevelItems() {
        return firstLevelItems;
    }

    /**
     * 移除一级、二级数据中的空项
     */
    public void removeEmptyItems() {
        // Each remove call drops only the first empty string it finds, so the two calls clear at
        // most two of them. padEmptyEntries adds at most one, at the front.
        if (EmptyUtils.isNotEmpty(firstLevelItems)) {
            firstLevelItems.remove("");
            firstLevelItems.remove("");
        }

        if (EmptyUtils.isNotEmpty(secondLevelItems)) {
            // Drops the first inner list that holds just an empty string, which is the one
            // padEmptyEntries puts at index 0. The break is required because removing from
            // secondLevelItems inside its own for-each makes the iterator of lists such as
            // ArrayList throw ConcurrentModificationException on the next step. Only one such list
            // is removed per call.
            for (List<String> item : secondLevelItems) {
                if (item.contains("") && item.size() == 1) {
                    secondLevelItems.remove(item);
                    break;
                }
            }
            // Then removes one empty string from each remaining inner list. Changing the inner
            // lists while iterating the outer list is allowed here, because the outer list itself
            // is not modified in this loop.
            for (List<String> item : secondLevelItems) {
                if (item.contains("")) {
                    item.remove("");
                }
            }
        }
    }

    /**
     * Opens a one-column picker over primaryItems, starting on the entry equal to
     * NumberUtils.toStringValue(value), or on the first entry when nothing matches. The listener
     * gets null in place of the data and the chosen index in options1.
     */
    public void showPrimaryPicker(final Context context, final Window window, String value, final OnOptionSelectListener listener) {
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(null, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int position = 0;
        if (EmptyUtils.isNotEmpty(primaryItems)) {
            // indexOf returns -1 when the value is absent, which is not a valid wheel index, hence
            // the clamp to 0.
            position = primaryItems.indexOf(NumberUtils.toStringValue(value));
            if (position < 0) {
                position = 0;
            }
        }
        // Only the first index matters for a single list, so the other two are fixed at 0.
        HourPickerView.setSelectOptions(position, 0, 0);
        OptionPickerView pvTime = HourPickerView.build();
        pvTime.setPicker(primaryItems);
        pvTime.show();
    }

    /**
     * 获取选项列表
     */
    public List<SearchParameterEntity.OptionsEntity> getOptions() {
        // Returns the live list, not a copy, so a caller's changes appear in later pickers.
        return options;
    }

    /**
     * Same flow as showPrimaryPicker, over secondaryItems: a start index from the value or 0, and
     * null data in the callback.
     */
    public void showSecondaryPicker(final Context context, final Window window, String value, final OnOptionSelectListener listener) {
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(null, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int position = 0;
        if (EmptyUtils.isNotEmpty(secondaryItems)) {
            position = secondaryItems.indexOf(NumberUtils.toStringValue(value));
            if (position < 0) {
                position = 0;
            }
        }
        HourPickerView.setSelectOptions(position, 0, 0);
        OptionPickerView pvTime = HourPickerView.build();
        pvTime.setPicker(secondaryItems);
        pvTime.show();
    }

    /**
     * Strips the empty padding entries, then opens a two-column cascade whose second wheel lists
     * the inner list of secondLevelItems at the first wheel's index. The starting indices come
     * from value and value2, with 0 when either is not found.
     */
    public void showCascadePickerAfterClean(final Context context, final Window window, String value, String value2, final OnOptionSelectListener listener) {
        // Runs before the emptiness check, so lists that held only padding can end up empty, and
        // then no picker opens.
        removeEmptyItems();
        if (!EmptyUtils.isNotEmpty(firstLevelItems) || !EmptyUtils.isNotEmpty(secondLevelItems)) {
            return;
        }
        int optionValuesPosition = 0;
        // For example, firstLevelItems [A, B] with secondLevelItems [[a1, a2], [b1, b2]], value B
        // and value2 b2 give currentPosition 1 and optionValuesPosition 1. Value C falls back to
        // 0, and value2 is then looked up in [a1, a2].
        int currentPosition = firstLevelItems.indexOf(StringUtil.nullToEmpty(value));
        currentPosition = currentPosition < 0 ? 0 : currentPosition;
        //二级联动 > 解析 二级数据 ，并记录到临时数据中
        if (secondLevelItems.size() > currentPosition) {
            // The size check guards get(currentPosition) when there are fewer inner lists than
            // first-level entries. A miss leaves the index at 0, and the first match wins and
            // stops the scan.
            for (int i = 0; i < secondLevelItems.get(currentPosition).size(); i++) {
                String item = secondLevelItems.get(currentPosition).get(i);
                // A null value2 becomes an empty string, so it selects an empty entry if the inner
                // list has one.
                if (StringUtil.nullToEmpty(StringUtil.nullToEmpty(value2)).equals(item)) {
                    optionValuesPosition = i;
                    break;
                }
                //默认选择第一个可选项
                optionValuesPosition = 0;
            }
        }
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(null, options1, options2, options3, v);
                }
            }
        };
        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        HourPickerView.setCyclic(false);
        // The third index is 0 because only two lists are passed to setPicker.
        HourPickerView.setSelectOptions(currentPosition, optionValuesPosition, 0);
        OptionPickerView pvTime = HourPickerView.build();
        pvTime.setPicker(firstLevelItems, secondLevelItems);
        pvTime.show();
    }

    /**
     * 展示选项
     */
    public void showOptionsPicker(Context context, final Window window, String primaryValue, String secondaryValue, final OnOptionSelectListener listener) {
        if (!EmptyUtils.isNotEmpty(options)) {
            return;
        }
        // Builds the second column for each first-column entry. A named entry at i gets every
        // option from i to the end, so the second pick can never come before the first. An
        // empty-named entry gets one new placeholder with an empty name instead. With names
        // [blank, 20, 21, 22], the result is [[placeholder], [20, 21, 22], [21, 22], [22]].
        final List<List<SearchParameterEntity.OptionsEntity>> srcList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            // An entry whose getName() is null counts as named here, since "".equals(null) is
            // false.
            if (!"".equals(options.get(i).getName())) {
                List<SearchParameterEntity.OptionsEntity> list = new ArrayList<>();
                for (int j = i; j < options.size(); j++) {
                    list.add(options.get(j));
                }
                srcList.add(list);
            } else {
                List<SearchParameterEntity.OptionsEntity> list = new ArrayList<>();
                SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                optionsEntity.setName("");
                optionsEntity.setValue(String.valueOf(18));
                list.add(optionsEntity);
                srcList.add(list);
            }
        }
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    // srcList is handed back so the caller can read the second choice as
                    // srcList.get(options1).get(options2). options2 is an index into that tail
                    // list, not into options.
                    listener.onOptionSelect(srcList, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int optionsPosition = 0, optionValuesPosition = 0;
        // Finds the first option whose value equals primaryValue and whose name is not empty. A
        // match with an empty name sets both indices to 0 and the scan goes on, so a later named
        // option with the same value can still win. A null primaryValue matches nothing and leaves
        // 0, 0.
        for (int i = 0; i < options.size(); i++) {
            SearchParameterEntity.OptionsEntity option = options.get(i);
            if (StringUtil.nullToEmpty(option.getValue()).equals(primaryValue)) {

                if ("".equals(option.getName())) {
                    optionsPosition = 0;
                    optionValuesPosition = 0;
                } else {
                    optionsPosition = i;
                    optionValuesPosition = 0;
                    if (srcList.size() > i) {
                        List<SearchParameterEntity.OptionsEntity> optionsList = srcList.get(i);
                        // secondaryValue is looked up in the tail list, so its index is relative
                        // to that list. In the example above, with values matching the names,
                        // primaryValue 21 gives optionsPosition 2, and secondaryValue 22 gives
                        // optionValuesPosition 1 within [21, 22].
                        for (int j = 0; j < optionsList.size(); j++) {
                            SearchParameterEntity.OptionsEntity optionValue = optionsList.get(j);
                            if (optionValue != null && StringUtil.nullToEmpty(optionValue.getValue()).equals(secondaryValue)) {
                                // An empty-named match keeps index 0 and the scan continues; the
                                // first named match is taken.
                                if ("".equals(optionValue.getName())) {
                                    optionValuesPosition = 0;
                                } else {
                                    optionValuesPosition = j;
                                    break;
                                }
                            }
                        }
                    }
                    // Stops after the first named primary match, whether or not a secondary match
                    // was found.
                    break;
                }
            }
        }

        HourPickerView.setSelectOptions(optionsPosition, optionValuesPosition, 0);
        OptionPickerView pvOption = HourPickerView.build();
        pvOption.setPicker(options, srcList);
        pvOption.show();
    }

    /**
     * 级联选择
     *
     * @param context 上下文对象
     * @param window  win
     */
    public void showCascadePicker(Context context, final Window window, String value, String value2, final OnOptionSelectListener listener) {
        // Pads before reading the positions, so value and value2 are matched against the padded
        // lists. An empty value selects the added leading entry, and with firstLevelItems [A, B],
        // value A now lands at index 1.
        padEmptyEntries();
        if (!EmptyUtils.isNotEmpty(firstLevelItems) || !EmptyUtils.isNotEmpty(secondLevelItems)) {
            return;
        }
        int optionValuesPosition = 0;
        int currentPosition = firstLevelItems.indexOf(StringUtil.nullToEmpty(value));
        currentPosition = currentPosition < 0 ? 0 : currentPosition;
        //二级联动 > 解析 二级数据 ，并记录到临时数据中
        if (secondLevelItems.size() > currentPosition) {
            // Inner lists longer than one entry get an empty entry at index 0 from the padding, so
            // value2 b2 in [b1, b2] now resolves to 2.
            for (int i = 0; i < secondLevelItems.get(currentPosition).size(); i++) {
                String item = secondLevelItems.get(currentPosition).get(i);
                if (StringUtil.nullToEmpty(StringUtil.nullToEmpty(value2)).equals(item)) {
                    optionValuesPosition = i;
                    break;
                }
                //默认选择第一个可选项
                optionValuesPosition = 0;
            }
        }
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(null, options1, options2, options3, v);
                }
            }
        };
        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        HourPickerView.setCyclic(false);
        HourPickerView.setSelectOptions(currentPosition, optionValuesPosition, 0);
        OptionPickerView pvTime = HourPickerView.build();
        pvTime.setPicker(firstLevelItems, secondLevelItems);
        pvTime.show();
    }

    /**
     * @param context 上下文对象
     * @param window  win
     */
    public void showSecondaryPickerAlt(Context context, final Window window, String value, final OnOptionSelectListener listener) {
        // Same steps as showSecondaryPicker: one column over secondaryItems, a start index from
        // value or 0, and null data in the callback.
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(null, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int position = 0;
        if (EmptyUtils.isNotEmpty(secondaryItems)) {
            position = secondaryItems.indexOf(NumberUtils.toStringValue(value));
            if (position < 0) {
                position = 0;
            }
        }
        HourPickerView.setSelectOptions(position, 0, 0);
        OptionPickerView pvTime = HourPickerView.build();
        pvTime.setPicker(secondaryItems);
        pvTime.show();
    }

    /**
     * 展示选项 alt
     */
    public void showPrimaryPickerAlt(Context context, final Window window, String value, final OnOptionSelectListener listener) {
        // Same steps as showPrimaryPicker: one column over primaryItems, a start index from value
        // or 0, and null data in the callback.
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(null, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int position = 0;
        if (EmptyUtils.isNotEmpty(primaryItems)) {
            position = primaryItems.indexOf(NumberUtils.toStringValue(value));
            if (position < 0) {
                position = 0;
            }
        }
        HourPickerView.setSelectOptions(position, 0, 0);
        OptionPickerView pvTime = HourPickerView.build();
        pvTime.setPicker(primaryItems);
        pvTime.show();
    }

    /**
     * 展示选项 alt
     */
    public void showOptionsPickerAlt(Context context, final Window window, String primaryValue, String secondaryValue, final OnOptionSelectListener listener) {

        // Same steps as showOptionsPicker, including the tail-list second column, the index
        // lookup, and passing srcList to the listener.
        if (!EmptyUtils.isNotEmpty(options)) {
            return;
        }
        final List<List<SearchParameterEntity.OptionsEntity>> srcList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (!"".equals(options.get(i).getName())) {
                List<SearchParameterEntity.OptionsEntity> list = new ArrayList<>();
                for (int j = i; j < options.size(); j++) {
                    list.add(options.get(j));
                }
                srcList.add(list);
            } else {
                List<SearchParameterEntity.OptionsEntity> list = new ArrayList<>();
                SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                optionsEntity.setName("");
                optionsEntity.setValue(String.valueOf(18));
                list.add(optionsEntity);
                srcList.add(list);
            }
        }
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(srcList, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int optionsPosition = 0, optionValuesPosition = 0;
        for (int i = 0; i < options.size(); i++) {
            SearchParameterEntity.OptionsEntity option = options.get(i);
            if (StringUtil.nullToEmpty(option.getValue()).equals(primaryValue)) {
                if ("".equals(option.getName())) {
                    optionsPosition = 0;
                    optionValuesPosition = 0;
                } else {
                    optionsPosition = i;
                    optionValuesPosition = 0;
                    if (srcList.size() > i) {
                        List<SearchParameterEntity.OptionsEntity> optionsList = srcList.get(i);
                        for (int j = 0; j < optionsList.size(); j++) {
                            SearchParameterEntity.OptionsEntity optionValue = optionsList.get(j);
                            if (optionValue != null && StringUtil.nullToEmpty(optionValue.getValue()).equals(secondaryValue)) {
                                if ("".equals(optionValue.getName())) {
                                    optionValuesPosition = 0;
                                } else {
                                    optionValuesPosition = j;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }

        HourPickerView.setSelectOptions(optionsPosition, optionValuesPosition, 0);
        OptionPickerView pvOption = HourPickerView.build();
        pvOption.setPicker(options, srcList);
        pvOption.show();
    }

    /**
     * 在一级、二级数据前补上空项
     */
    public void padEmptyEntries() {
        // Adds one empty entry at index 0 unless the list already contains one anywhere, so
        // repeated calls add nothing more.
        if (EmptyUtils.isNotEmpty(firstLevelItems) && !firstLevelItems.contains("")) {
            firstLevelItems.add(0, "");
        }

        if (EmptyUtils.isNotEmpty(secondLevelItems)) {
            // The new single-entry inner list keeps the two levels aligned: the first-level entry
            // added at 0 gets [""] as its second column. The test looks only at the inner list at
            // index 0.
            if (!secondLevelItems.get(0).contains("")) {
                List<String> item = new ArrayList<>();
                item.add("");
                secondLevelItems.add(0, item);
            }

            // Inner lists with one entry are left alone, so a single-item second column gets no
            // blank. For example, [[a1, a2], [b1]] becomes [[""], ["", a1, a2], [b1]], and
            // removeEmptyItems turns that back into [[a1, a2], [b1]].
            for (List<String> item : secondLevelItems) {
                if (!item.contains("") && item.size() > 1) {
                    item.add(0, "");
                }
            }
        }
    }

    /**
     * @param context    上下文对象
     * @param listener   回调监听
     * @param title
     */
    public void showCascadePickerWithCallback(Context context, final Window window,
                                              String value, String value2, String title, final OnOptionSelectListener listener, com.bigkoo.pickerview.e.b dismissListener) {
        // Same stripping and index lookup as showCascadePickerAfterClean, plus an optional title
        // and a dismiss listener.
        removeEmptyItems();
        if (!EmptyUtils.isNotEmpty(firstLevelItems) || !EmptyUtils.isNotEmpty(secondLevelItems)) {
            return;
        }
        int optionValuesPosition = 0;
        int currentPosition = firstLevelItems.indexOf(StringUtil.nullToEmpty(value));
        currentPosition = currentPosition < 0 ? 0 : currentPosition;
        //二级联动 > 解析 二级数据 ，并记录到临时数据中
        if (secondLevelItems.size() > currentPosition) {
            for (int i = 0; i < secondLevelItems.get(currentPosition).size(); i++) {
                String item = secondLevelItems.get(currentPosition).get(i);
                if (StringUtil.nullToEmpty(StringUtil.nullToEmpty(value2)).equals(item)) {
                    optionValuesPosition = i;
                    break;
                }
                //默认选择第一个可选项
                optionValuesPosition = 0;
            }
        }

        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(null, options1, options2, options3, v);
                }
            }
        };
        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        HourPickerView.setCyclic(false);
        HourPickerView.setSelectOptions(currentPosition, optionValuesPosition, 0);
        // When StringUtils2 finds the title empty, setTitleText is not called.
        if (StringUtils2.isNotEmpty(title)) {
            HourPickerView.setTitleText(title);
        }
        OptionPickerView pvTime = HourPickerView.build();
        pvTime.setPicker(firstLevelItems, secondLevelItems);
        // dismissListener can be null; showHometownPicker passes null when it is given no
        // listener.
        pvTime.setDismissListener(dismissListener);
        pvTime.show();
    }

    /**
     * 二级联动
     *
     * @param context 上下文对象
     * @param window  win
     */
    public void showLinkedPicker(Context context, final Window window,
                                 String value, String value2, List<String> options, final OnOptionSelectListener listener) {
        if (!EmptyUtils.isNotEmpty(options)) {
            return;
        }

        // Same tail-list second column as showOptionsPicker, but over plain strings, and an empty
        // entry gets a one-item list holding an empty string. For example, [blank, a, b] gives
        // [[blank], [a, b], [b]].
        final List<List<String>> srcList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (!"".equals(options.get(i))) {
                List<String> list = new ArrayList<>();
                for (int j = i; j < options.size(); j++) {
                    list.add(options.get(j));
                }
                srcList.add(list);
            } else {
                List<String> list = new ArrayList<>();
                list.add("");
                srcList.add(list);
            }
        }

        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    // The callback receives srcList, so the second choice is
                    // srcList.get(options1).get(options2).
                    listener.onOptionSelect(srcList, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int optionsPosition = 0;
        int optionValuesPosition = 0;
        if (EmptyUtils.isNotEmpty(options)) {
            // There is no break here. With duplicate entries, the last match sets optionsPosition,
            // and optionValuesPosition keeps an earlier value if that last match's tail lacks
            // value2.
            for (int i = 0; i < options.size(); i++) {
                String option = options.get(i);
                // The first-level value goes through NumberUtils.toStringValue, while value2 is
                // passed to indexOf as given.
                if (NumberUtils.toStringValue(value).equals(option)) {
                    optionsPosition = i;
                    if (srcList.size() > i) {
                        List<String> optionValues = srcList.get(i);
                        if (EmptyUtils.isNotEmpty(optionValues)) {
                            // This is an index into the tail list. With [a, b, c], value a and
                            // value2 c give 2, while value b and value2 c give 1.
                            int position = optionValues.indexOf(value2);
                            if (position >= 0) {
                                optionValuesPosition = position;
                            }
                        }
                    }
                }
            }
        }
        HourPickerView.setSelectOptions(optionsPosition, optionValuesPosition, 0);
        OptionPickerView pvLinked = HourPickerView.build();
        pvLinked.setPicker(options, srcList);
        pvLinked.show();
    }

    /**
     * 展示选项 alt
     */
    public void showLinkedPickerAlt(Context context, final Window window,
                                    String primaryValue,
                                    String secondaryValue,
                                    List<String> options, final OnOptionSelectListener listener) {

        // Same steps as showLinkedPicker, except that setCancelable(true) is called on the built
        // picker before the data is set.
        if (!EmptyUtils.isNotEmpty(options)) {
            return;
        }
        final List<List<String>> srcList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (!"".equals(options.get(i))) {
                List<String> list = new ArrayList<>();
                for (int j = i; j < options.size(); j++) {
                    list.add(options.get(j));
                }
                srcList.add(list);
            } else {
                List<String> list = new ArrayList<>();
                list.add("");
                srcList.add(list);
            }
        }
        OptionPickerView.HourPickerListener pvCustomTimeListener = new OptionPickerView.HourPickerListener() {
            @Override
            public void onTimeSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionSelect(srcList, options1, options2, options3, v);
                }
            }
        };

        OptionPickerView.HourPickerView HourPickerView = OptionPickerView.HourPickerView.create(context, pvCustomTimeListener, window);
        int optionsPosition = 0;
        int optionValuesPosition = 0;
        if (EmptyUtils.isNotEmpty(options)) {
            for (int i = 0; i < options.size(); i++) {
                String option = options.get(i);
                if (NumberUtils.toStringValue(primaryValue).equals(option)) {
                    optionsPosition = i;
                    if (srcList.size() > i) {
                        List<String> optionValues = srcList.get(i);
                        if (EmptyUtils.isNotEmpty(optionValues)) {
                            int position = optionValues.indexOf(secondaryValue);
                            if (position >= 0) {
                                optionValuesPosition = position;
                            }
                        }
                    }
                }
            }
        }
        HourPickerView.setSelectOptions(optionsPosition, optionValuesPosition, 0);
        OptionPickerView pvLinked = HourPickerView.build();
        pvLinked.setCancelable(true);
        pvLinked.setPicker(options, srcList);
        pvLinked.show();
    }

    // Profile-screen names for the lists and pickers above: provinces/cities are the first and
    // second level items, education/income the primary/secondary items, age the options.
    public List<String> getProvinces() {
        return firstLevelItems;
    }

    public void setProvinces(List<String> provinces) {
        setFirstLevelItems(provinces);
    }

    public List<List<String>> getCities() {
        return secondLevelItems;
    }

    public void setCities(List<List<String>> cities) {
        setSecondLevelItems(cities);
    }

    /**
     * Only strips the padding entries from the two-level lists; it loads no data.
     */
    public void initLocationOptions() {
        removeEmptyItems();
    }

    public List<SearchParameterEntity.OptionsEntity> getAgeOptions() {
        return options;
    }

    public List<String> getEducationOptions() {
        return primaryItems;
    }

    public List<String> getIncomeOptions() {
        return secondaryItems;
    }

    public void showHometownPicker(Context context, Window window, String province, String city, String title, OnPickListener listener,
                                   final com.bigkoo.pickerview.listener.OnDismissListener dismissListener) {
        // Wraps the dismiss callback in the picker's own listener type with a method reference,
        // keeping null as null.
        com.bigkoo.pickerview.e.b onDismiss = dismissListener == null ? null : dismissListener::onDismiss;
        // Hometown takes the stripping path and showLocationPicker the padding path, so switching
        // between the two changes the shared lists each time.
        showCascadePickerWithCallback(context, window, province, city, title, adapt(listener), onDismiss);
    }

    public void showAgeRangePicker(Context context, Window window, String left, String right, OnPickListener listener) {
        showOptionsPicker(context, window, left, right, adapt(listener));
    }

    public void showEducationPicker(Context context, Window window, String value, OnPickListener listener) {
        showPrimaryPicker(context, window, value, adapt(listener));
    }

    public void showHeightRangePicker(Context context, Window window, String left, String right, List<String> items, OnPickListener listener) {
        // items becomes the first column and the second column is built from its tail, so the
        // right-hand pick cannot come before the left-hand one.
        showLinkedPicker(context, window, left, right, items, adapt(listener));
    }

    public void showIncomePicker(Context context, Window window, String value, OnPickListener listener) {
        showSecondaryPicker(context, window, value, adapt(listener));
    }

    public void showLocationPicker(Context context, Window window, String province, String city, OnPickListener listener) {
        showCascadePicker(context, window, province, city, adapt(listener));
    }

    /**
     * Null stays null, so the listener != null checks in the show methods skip the callback.
     * Otherwise onPick receives exactly the arguments onOptionSelect would.
     */
    private static OnOptionSelectListener adapt(final OnPickListener listener) {
        return listener == null ? null : listener::onPick;
    }

    /**
     * Has the same signature as OnOptionSelectListener, which lets adapt convert one into the
     * other by method reference.
     */
    public interface OnPickListener {
        void onPick(Object options, int options1, int options2, int options3, View v);
    }

    /**
     * currentOption is null for the single-column and cascade pickers, and is the tail-list
     * srcList for the range pickers.
     */
    public interface OnOptionSelectListener {
        void onOptionSelect(Object currentOption, int options1, int options2, int options3, View v);
    }
}
