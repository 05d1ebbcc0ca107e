/*
 * Drives up to three wheel pickers found in one view, either as independent flat lists or as a
 * linked hierarchy where wheel 2's list depends on wheel 1 and wheel 3's list depends on both. In
 * linked mode the wheel-1 listener rebuilds wheel 2's adapter and tries to keep the same label
 * selected, then calls the wheel-2 listener, which rebuilds wheel 3 and clamps its position.
 * Styling setters store a value in a field and push it to all three wheels, some by writing the
 * wheel's private fields through reflection. setCurrentItems, the wheel-2 touch listener and
 * findOption2Index share userScrolled and initialOption2Index to decide when wheel 2 jumps to a
 * height-based default. Lists must be set before positions, because the listeners and lookups
 * index into the stored lists.
 */
package com.obdario.picker2;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity.OptionsEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Items are matched at runtime with instanceof as String, IPickerViewData or OptionsEntity, so
 * items of any other type are never found by label and fall back to the default positions.
 */
public class OptionsWheelHelper<T> {
    private View          view;
    /**
     * When false, no cascading listeners are attached and setCurrentItems skips rebuilding the
     * adapters.
     */
    private              boolean                  listenOnSelect;
    private WheelView     wheel1, wheel2, wheel3;
    private List<T>       options1Items;
    private List<T>       options2Items;
    private List<T>       options3Items;
    /**
     * Indexed by wheel-1 position, and for the third level by wheel-1 then wheel-2 position; null
     * means that level is absent and its wheel is hidden.
     */
    private List<List<T>> options2ItemsNested;
    private List<List<List<T>>> options3ItemsNested;
    private OnItemSelectedListener options1Listener, options2Listener;
    private WheelView.DividerType dividerType;
    /**
     * Defaults to true, so after wheel 1 changes and wheel 2's old label is missing from the new
     * list, wheel 2 lands on its last entry.
     */
    private boolean selectLastIfNotFound = true;
    float lineSpacing = 1.6F;
    /**
     * Package-private and false by default; while false findOption2Index returns -1 and the height
     * default is never applied.
     */
    boolean linkage = false;
    /**
     * These stay 0 until their setters run; each setter stores the value and then applies it to
     * all three wheels.
     */
    int textColorCenter, textColorOut, dividerColor, strokeWidth, itemsVisible;
    // 记录option2滚轮是否有用户主动滚动过（手指上下滚动）
    private boolean userScrolled = false;
    // 记录option2滚轮初始化成功后选中的位置
    private int initialOption2Index = 0;

    public static final String TAG = "WheelOptions2";

    /**
     * All three ids must exist in the view, because the setters call the wheels without null
     * checks; a null listenOnSelect throws on unboxing.
     */
    public OptionsWheelHelper(View view, Boolean listenOnSelect) {
        this.listenOnSelect = listenOnSelect;
        this.view = view;
        wheel1 = (WheelView) view.findViewById(R.id.options1);
        wheel2 = (WheelView) view.findViewById(R.id.options2);
        wheel3 = (WheelView) view.findViewById(R.id.options3);
    }

    /**
     * Replaces only the stored reference; the wheels stay the ones found in the constructor.
     */
    public void setView(View view) {
        this.view = view;
    }

    private void applyDividerColor() {
        wheel1.setDividerColor(dividerColor);
        wheel2.setDividerColor(dividerColor);
        wheel3.setDividerColor(dividerColor);
    }

    private void applyDividerType() {
        wheel1.setDividerType(dividerType);
        wheel2.setDividerType(dividerType);
        wheel3.setDividerType(dividerType);
    }

    /**
     * Stroke width is applied through reflection on each wheel's indicator paint.
     */
    private void applyStrokeWidth() {
        forceStrokeWidth(wheel1);
        forceStrokeWidth(wheel2);
        forceStrokeWidth(wheel3);
    }

    private void applyLineSpacing() {
        wheel1.setLineSpacingMultiplier(lineSpacing);
        wheel2.setLineSpacingMultiplier(lineSpacing);
        wheel3.setLineSpacingMultiplier(lineSpacing);
        // Above 2 the value is also written straight into the wheel's field, after the normal
        // setter has run.
        if (lineSpacing > 2) {
            forceLineSpacing(wheel1);
            forceLineSpacing(wheel2);
            forceLineSpacing(wheel3);
        }
    }

    private void applyTextColorCenter() {
        wheel1.setTextColorCenter(textColorCenter);
        wheel2.setTextColorCenter(textColorCenter);
        wheel3.setTextColorCenter(textColorCenter);
    }

    private void applyTextColorOut() {
        wheel1.setTextColorOut(textColorOut);
        wheel2.setTextColorOut(textColorOut);
        wheel3.setTextColorOut(textColorOut);
    }

    public View getView() {
        return view;
    }

    public void setTextSize(int textsize) {
        wheel1.setTextSize(textsize);
        wheel2.setTextSize(textsize);
        wheel3.setTextSize(textsize);
    }

    /**
     * 当找不到匹配项时，是否选中最后一个
     */
    public void setSelectLastIfNotFound(boolean selectLastIfNotFound) {
        this.selectLastIfNotFound = selectLastIfNotFound;
    }

    /**
     * Returns the wheel-2 index to use after wheel 1 changed, or -1 to let the caller keep its own
     * choice. The first argument is the item wheel 2 showed before the rebuild. If the user has
     * dragged wheel 2 and that String is in the new list, the match wins and no default is
     * applied. Otherwise wheel 1's current item is read as a height: 170 or less picks the entry
     * whose value is "180", anything above picks the last entry.
     */
    private int findOption2Index(Object opt1Select, List<T> options2List, boolean isFound) {
        int index = -1;
        boolean opt2_isFound = isFound;
        boolean opt2_flag = true;
        // Without linkage or without wheel-1 data there is nothing to base a default on.
        if (!linkage || !EmptyUtils.isNotEmpty(options1Items)) {
            return index;
        }
        // 优化：用户有过操作选择2级联动才进行回显
        if (userScrolled) {
            // The exact-label search runs only for String items; other types leave opt2_isFound as
            // the caller passed it.
            opt2_flag = true;
            if (opt1Select instanceof String) {
                String opt1SelectStr = (String) opt1Select;
                for (int k = 0; k < options2List.size(); k++) {
                    // 选项二的数据
                    T opt2 = options2List.get(k);
                    if (opt2 instanceof String) {
                        String opt2Str = (String) opt2;
                        if (NumberUtils.safeString(opt2Str).equals(opt1SelectStr)) {
                            index = k;
                            opt2_isFound = true;
                            break;
                        }
                    }
                }
            }
            // 没找到才处理
            if (!opt2_isFound) {
                // Only a miss keeps the height default enabled; a hit, including one found by the
                // caller, disables it.
                opt2_flag = true;
            } else {
                opt2_flag = false;
            }
        }
        // Read fresh from wheel 1, so the caller must already have moved wheel 1 to its new
        // position.
        int opt1Index = wheel1.getCurrentItem();
        OptionsEntity opt1SelectEntity = null;

        if (options1Items.get(opt1Index) instanceof String) {
            // 选项一的数据
            String opt1Str = (String) options1Items.get(opt1Index);
            opt1SelectEntity = new OptionsEntity();
            opt1SelectEntity.setName(opt1Str);
            // A String like "165cm" becomes value "165"; a String without "cm" gets an empty value
            // and skips the default below.
            opt1SelectEntity.setValue(opt1Str.contains("cm") ? opt1Str.replaceAll("cm", "") : "");
        } else if (options1Items.get(opt1Index) instanceof OptionsEntity) {
            // 选项一的数据
            opt1SelectEntity = (OptionsEntity) options1Items.get(opt1Index);
        }

        // If the user never dragged wheel 2, opt2_flag is still true here, so the default always
        // applies for an OptionsEntity or a String item.
        if (null != opt1SelectEntity && opt2_flag) {
            // "不限" and empty values skip the default entirely, and the scroll state is not reset
            // in that case.
            if (!"不限".equals(opt1SelectEntity.getValue()) && StringUtils2.isNotEmpty(opt1SelectEntity.getValue())) {
                int opt1SelectValue = 0;
                // A value that is not an integer leaves 0, which counts as 170 or less and leads
                // to the "180" search.
                try {
                    opt1SelectValue = Integer.parseInt(opt1SelectEntity.getValue());
                } catch (Exception ignored) {

                }
                // Example: "165cm" gives 165, so the loop looks for the entry with value "180",
                // and "180cm" at position 10 returns 10. If no entry has value "180", the index
                // stays -1.
                if (opt1SelectValue <= 170) { // 身高不超过170cm 默认显示180cm
                    for (int i = 0; i < options2List.size(); i++) {
                        // 选项二的数据
                        OptionsEntity opt2SelectEntity = null;
                        if (options2List.get(i) instanceof String) {
                            opt2SelectEntity = new OptionsEntity();
                            String opt2SelectEntity_Name = (String) options2List.get(i);
                            opt2SelectEntity.setName(opt2SelectEntity_Name);
                            opt2SelectEntity.setValue(opt2SelectEntity_Name.contains("cm") ? opt2SelectEntity_Name.replaceAll("cm", "") : "");
                        } else if (options2List.get(i) instanceof OptionsEntity) {
                            opt2SelectEntity = (OptionsEntity) options2List.get(i);
                        }
                        if (null != opt2SelectEntity) {
                            if ("180".equals(opt2SelectEntity.getValue())) {
                                index = i;
                                break;
                            }
                        }
                    }
                } else {
                    // Example: "175cm" is above 170, so a 20-entry list returns 19.
                    index = options2List.size() - 1; // 默认显示最大身高
                }
                // 滚动到选中位置后，清除用户操作记录
                userScrolled = false;
                // Clearing both values means the next wheel-1 change behaves as if the user had
                // never touched wheel 2.
                initialOption2Index = 0;
            }
            Logger2.debug(TAG, "opt1Select:" + opt1SelectEntity.getName() + "，value:" + opt1SelectEntity.getValue());
        }
        return index;
    }

    /**
     * Sets up linked data. A null second or third argument hides that wheel. The second list needs
     * at least one entry, and when present the third needs [0][0], because the first entries are
     * shown at once.
     */
    public void setNestedItems(List<T> op1Items, List<List<T>> op2Items, List<List<List<T>>> op3Items) {
        this.options1Items = op1Items;
        this.options2ItemsNested = op2Items;
        this.options3ItemsNested = op3Items;
        //判断是否分级,若子级为null,则不分级,由于两个滚轮是联动关系
        final boolean isOptions2 = this.options3ItemsNested != null;
        final boolean isOptions1 = this.options2ItemsNested != null;

        // The adapter's second argument is 4 with three levels, 8 with two and 12 with one.
        int len = isOptions2 ? 4 : 8;
        len = isOptions1 ? len : 12;

        wheel1.setAdapter(new ArrayWheelAdapter<>(this.options1Items, len));
        // Wheel 1 starts at 0, so wheel 2 is also set to 0, matching options2ItemsNested.get(0)
        // just installed.
        wheel1.setCurrentItem(0);
        if (options2ItemsNested != null) {
            wheel2.setAdapter(new ArrayWheelAdapter<>(this.options2ItemsNested.get(0)));
        }
        wheel2.setCurrentItem(wheel1.getCurrentItem());
        if (options3ItemsNested != null) {
            wheel3.setAdapter(new ArrayWheelAdapter<>(this.options3ItemsNested.get(0).get(0)));
        }
        wheel3.setCurrentItem(wheel3.getCurrentItem());


        wheel1.setIsOptions(true);
        wheel2.setIsOptions(true);
        wheel3.setIsOptions(true);

        if (this.options2ItemsNested == null) {
            wheel2.setVisibility(View.GONE);
        } else {
            wheel2.setVisibility(View.VISIBLE);
            // 滚轮二滚动事件监听
            wheel2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only finger drags count, so positions set programmatically never mark wheel
                    // 2 as user-scrolled.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // 有滚动后，记录标记
                        userScrolled = true;
                    }
                    // Returning false leaves the event unconsumed, so the wheel still handles its
                    // own scrolling.
                    return false;
                }
            });
        }

        if (this.options3ItemsNested == null) {
            wheel3.setVisibility(View.GONE);
        } else {
            wheel3.setVisibility(View.VISIBLE);
        }

        // 联级监听滚动变化
        this.options1Listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index1) {
                // Stays 0 when there is no second level; it is then passed to the wheel-2 listener
                // only if a third level exists.
                int index2 = 0;
                if (options2ItemsNested != null) {
                    index2 = wheel2.getCurrentItem();
                    if (wheel2.getAdapter() != null) {
                        Object obj2Select = wheel2.getAdapter().getItem(index2);

                        // 理论上：当滚动滚轮1时，滚轮2所在的选项需要根据当前滚轮2选中的option进行定位
                        // 1、从当前滚轮1对应的选项列表中，查找当前option
                        // 2、如果找到当前option，则滚轮2直接定位
                        // 3、如果没找到当前option，则滚轮2弹到最后，或者选中第一个

                        // 查找当前滚轮1对应的当前option
                        List<T> currentList = options2ItemsNested.get(index1);
                        // An empty or null child list leaves wheel 2's adapter as it was.
                        if (EmptyUtils.isNotEmpty(currentList)) {
                            boolean isFoundSame = false;
                            // Label matching needs IPickerViewData items; the new list's labels
                            // are null-safe, so a null label can match only a target whose label
                            // is also null-safe.
                            if (obj2Select instanceof IPickerViewData) {
                                IPickerViewData target = (IPickerViewData) obj2Select;
                                for (int i = 0; i < currentList.size(); i++) {
                                    Object option = currentList.get(i);
                                    if (option instanceof IPickerViewData) {
                                        String optionStr = ((IPickerViewData) option).getPickerViewText();
                                        optionStr = NumberUtils.safeString(optionStr);
                                        if (optionStr.equals(target.getPickerViewText())) {
                                            isFoundSame = true;
                                            index2 = i;
                                            break;
                                        }
                                    }
                                }
                            }

                            // 已找到时保持找到的位置
                            if (!isFoundSame) {
                                // 没找到
                                if (selectLastIfNotFound) {
                                    // Example: the old label is missing from a 5-entry list, so
                                    // wheel 2 goes to 4, or to 0 when selectLastIfNotFound is
                                    // false.
                                    index2 = currentList.size() - 1; //默认选中最后一个
                                } else {
                                    index2 = 0;
                                }
                            }

                            if (linkage && EmptyUtils.isNotEmpty(options1Items)) {
                                Logger2.debug(TAG, "initOption2Index:" + initialOption2Index);
                                // 有初始选中位置时，按用户已操作处理
                                if (initialOption2Index > 0 && !userScrolled) {
                                    // A non-zero position from setCurrentItems is treated like a
                                    // user drag, so the next findOption2Index call tries the exact
                                    // String match first.
                                    userScrolled = true;
                                }
                                // A non-negative result overrides the label-based index2; -1 keeps
                                // it.
                                int option2Index = findOption2Index(obj2Select, currentList, isFoundSame);
                                index2 = option2Index >= 0 ? option2Index : index2;
                            }

                            // The adapter is replaced before the position is set, so
                            // setCurrentItem targets the new list.
                            wheel2.setAdapter(new ArrayWheelAdapter<>(currentList));
                            wheel2.setCurrentItem(index2);
                        }
                    }
                }
                if (options3ItemsNested != null) {
                    // Chains into the wheel-2 listener so wheel 3 is rebuilt for the new wheel-1
                    // and wheel-2 pair.
                    options2Listener.onItemSelected(index2);
                }
            }
        };

        this.options2Listener = new OnItemSelectedListener() {
            // Rebuilds wheel 3 for the current wheel-1 position and the given wheel-2 index,
            // keeping wheel 3's position where it still fits.
            @Override
            public void onItemSelected(int index2) {
                if (options3ItemsNested != null) {
                    int index1 = wheel1.getCurrentItem();
                    // Clamps index1 to the last valid third-level index, then index2 to the last
                    // entry of wheel 2's list for that index1.
                    index1 = (index1 >= options3ItemsNested.size() - 1 ? options3ItemsNested.size() - 1 : index1);
                    index2 = ((index2 >= options2ItemsNested.get(index1).size() - 1) ?
                            options2ItemsNested.get(index1).size() - 1 : index2);
                    int index3 = wheel3.getCurrentItem();
                    // Example: wheel 3 was at 5 and the new list has 3 entries, so index3 becomes
                    // 2.
                    index3 = ((index3 >= options3ItemsNested.get(index1).get(index2).size() - 1) ?
                            options3ItemsNested.get(index1).get(index2).size() - 1 : index3);

                    wheel3.setAdapter(new ArrayWheelAdapter<>(options3ItemsNested.get(wheel1.getCurrentItem()).get(index2)));
                    wheel3.setCurrentItem(index3);
                }
            }
        };

        // 添加联动监听
        if (op2Items != null && listenOnSelect) {
            // Listeners are attached only when listenOnSelect is set and the level below exists.
            wheel1.setOnItemSelectedListener(this.options1Listener);
        }
        if (op3Items != null && listenOnSelect) {
            wheel2.setOnItemSelectedListener(this.options2Listener);
        }
    }

    /**
     * 通过反射强制设置行距
     */
    private void forceLineSpacing(WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        try {
            // getDeclaredField looks only at the runtime class itself; if the field is not found,
            // the exception is printed and the wheel keeps its setter-applied spacing.
            final Field field_lineSpacingMultiplier = wheelView.getClass().getDeclaredField("lineSpacingMultiplier");
            field_lineSpacingMultiplier.setAccessible(true);
            field_lineSpacingMultiplier.set(wheelView, lineSpacing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyItemsVisible() {
        forceItemsVisible(wheel1);
        forceItemsVisible(wheel2);
        forceItemsVisible(wheel3);
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

    public void setItemsVisible(int itemsVisible) {
        this.itemsVisible = itemsVisible;
        applyItemsVisible();
    }

    private void forceItemsVisible(WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        try {
            // The same reflective write pattern as the line-spacing path, using the stored
            // itemsVisible.
            final Field field_itemsVisible = wheelView.getClass().getDeclaredField("itemsVisible");
            field_itemsVisible.setAccessible(true);
            field_itemsVisible.set(wheelView, itemsVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the child lists for the given parent positions before any position is set. The
     * indexes must be valid for the nested lists.
     */
    private void updateAdapters(int option1, int option2, int option3) {
        if (options2ItemsNested != null) {
            wheel2.setAdapter(new ArrayWheelAdapter<>(options2ItemsNested.get(option1)));
            wheel2.setCurrentItem(option2);
        }
        if (options3ItemsNested != null) {
            wheel3.setAdapter(new ArrayWheelAdapter<>(options3ItemsNested.get(option1).get(option2)));
            wheel3.setCurrentItem(option3);
        }
    }

    /**
     * Sets up independent flat lists: no listeners or touch tracking are added, and a null second
     * or third list hides that wheel.
     */
    public void setItems(List<T> op1Items, List<T> op2Items, List<T> op3Items) {
        this.options1Items = op1Items;
        this.options2Items = op2Items;
        this.options3Items = op3Items;

        //判断是否分级,若子级为null,则不分级,由于两个滚轮是联动关系
        final boolean isOptions2 = this.options3Items != null;
        final boolean isOptions1 = this.options2Items != null;

        // The same 4, 8 or 12 choice as in setNestedItems, based on which flat lists are non-null.
        int len = isOptions2 ? 4 : 8;
        len = isOptions1 ? len : 12;

        wheel1.setAdapter(new ArrayWheelAdapter<>(this.options1Items, len));
        wheel1.setCurrentItem(0);
        if (options2Items != null) {
            wheel2.setAdapter(new ArrayWheelAdapter<>(this.options2Items));
        }
        wheel2.setCurrentItem(wheel1.getCurrentItem());
        if (options3Items != null) {
            wheel3.setAdapter(new ArrayWheelAdapter<>(this.options3Items));
        }
        wheel3.setCurrentItem(wheel3.getCurrentItem());


        wheel1.setIsOptions(true);
        wheel2.setIsOptions(true);
        wheel3.setIsOptions(true);

        if (this.options2Items == null) {
            wheel2.setVisibility(View.GONE);
        } else {
            wheel2.setVisibility(View.VISIBLE);
        }

        if (this.options3Items == null) {
            wheel3.setVisibility(View.GONE);
        } else {
            wheel3.setVisibility(View.VISIBLE);
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        applyStrokeWidth();
    }

    private void forceStrokeWidth(WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        try {
            // Reads the wheel's private indicator paint; if it is not created yet, nothing
            // changes.
            Field field_paint = wheelView.getClass().getDeclaredField("paintIndicator");
            field_paint.setAccessible(true);
            Object paint = field_paint.get(wheelView);
            if (paint == null) {
                return;
            }

            Method method_setStrokeWidth = Paint.class.getDeclaredMethod("setStrokeWidth", new Class[]{float.class});
            method_setStrokeWidth.setAccessible(true);
            // The int argument is widened to float by reflective invoke.
            method_setStrokeWidth.invoke(paint, strokeWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null label leaves that wheel's current label unchanged.
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null) {
            wheel1.setLabel(label1);
        }
        if (label2 != null) {
            wheel2.setLabel(label2);
        }
        if (label3 != null) {
            wheel3.setLabel(label3);
        }
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setCyclic(cyclic);
        wheel2.setCyclic(cyclic);
        wheel3.setCyclic(cyclic);
    }

    public void setTypeface(Typeface font) {
        wheel1.setTypeface(font);
        wheel2.setTypeface(font);
        wheel3.setTypeface(font);
    }

    public void setCyclicEach(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    /**
     * Positions beyond the current child list are reported as 0. Example: wheel 1 at 0 whose child
     * list has 3 entries, with wheel 2 still at 4, gives 0 for the second slot.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = wheel1.getCurrentItem();

        if (options2ItemsNested != null && options2ItemsNested.size() > 0) {
            currentItems[1] = wheel2.getCurrentItem() > (options2ItemsNested.get(currentItems[0]).size() - 1) ? 0 : wheel2.getCurrentItem();
        } else {
            currentItems[1] = wheel2.getCurrentItem();
        }

        if (options3ItemsNested != null && options3ItemsNested.size() > 0) {
            // Uses the already-corrected wheel-2 index when indexing the third level.
            currentItems[2] = wheel3.getCurrentItem() > (options3ItemsNested.get(currentItems[0]).get(currentItems[1]).size() - 1) ? 0
                    : wheel3.getCurrentItem();
        } else {
            currentItems[2] = wheel3.getCurrentItem();
        }
        return currentItems;
    }

    /**
     * In listening mode the adapters for option1 and option2 are installed first, so option2 and
     * option3 index the right lists.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        if (listenOnSelect) {
            updateAdapters(option1, option2, option3);
        }
        // Stored for the wheel-1 listener, which treats a non-zero value as a user selection on
        // the next change.
        initialOption2Index = option2;

        wheel1.setCurrentItem(option1);
        wheel2.setCurrentItem(option2);
        wheel3.setCurrentItem(option3);
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        applyLineSpacing();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyDividerColor();
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        applyDividerType();
    }

    /**
     * 设置三个滚轮是否只在中间项显示标签
     */
    public void setCenterLabelEnabled(Boolean center) {
        wheel1.isCenterLabel(center);
        wheel2.isCenterLabel(center);
        wheel3.isCenterLabel(center);
    }
}
