/*
 * Drives three WheelView columns, found once in a root view, as one cascading picker. Data comes
 * in one of two forms: three independent lists through setNonLinkedItems, or a first list plus
 * nested lists keyed by the upper selections through setLinkedItems. In the linked case, a
 * first-wheel selection swaps the second wheel's adapter and, when a third level exists, passes
 * the chosen second index to the second listener, which swaps the third wheel's adapter. Most
 * styling setters store a value and push it to all three wheels. The userTouched and
 * pendingOption2Index fields are set by drags on the second wheel and by setCurrentItems, and they
 * steer how resolveInitialIndex picks the second-level position after a first-level change.
 */
package com.obdario.pickerview.pick3;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * 3级联动
 */
public class WheelOptions<T> {
    public static final String TAG = "WheelOptions2";

	private View rootView;
	private WheelView options1Wheel;
	private WheelView options2Wheel;
	private WheelView options3Wheel;
	private List<T> options1Items;
	private List<T> options2Items;
	private List<T> options3Items;
	/**
	 * Second-level lists, indexed by the first wheel's position.
	 */
	private List<List<T>> linkedOptions2Items;
	/**
	 * Third-level lists, indexed by the first wheel's position and then the second wheel's
	 * position.
	 */
	private List<List<List<T>>> linkedOptions3Items;
	/**
	 * Only when true are the cascade listeners attached and the lower adapters rebuilt in
	 * setCurrentItems.
	 */
	private boolean linkageEnabled;
	private OnItemSelectedListener options1Listener;
	private OnItemSelectedListener options2Listener;
	private WheelView.DividerType dividerType;

	int textColorOut;
	int textColorCenter;
	int dividerColor;
	int dividerWidth;
	int itemsVisibleCount;
    /**
     * When the second-level text shown before a first-level change is missing from the new list,
     * true selects the last entry and false selects the first.
     */
    private boolean selectLastWhenMissing = true;

	public WheelOptions(View view, Boolean linkageEnabled) {
		this.linkageEnabled = linkageEnabled;//是否联动
		rootView = view;
		// The three wheels are looked up here by id, and every later setter calls into all of
		// them.
		options1Wheel = (WheelView) view.findViewById(R.id.options1);
		options2Wheel = (WheelView) view.findViewById(R.id.options2);
		options3Wheel = (WheelView) view.findViewById(R.id.options3);
	}

	public void setView(View view) {
		this.rootView = view;
	}

	public View getView() {
		return rootView;
	}

	// 循环滚动
	public void setCyclic(boolean cyclic) {
		options1Wheel.setCyclic(cyclic);
		options2Wheel.setCyclic(cyclic);
		options3Wheel.setCyclic(cyclic);
	}
	// 循环滚动 每个wheelview 单独设置
	public void setCyclicPerWheel(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		options1Wheel.setCyclic(cyclic1);
		options2Wheel.setCyclic(cyclic2);
		options3Wheel.setCyclic(cyclic3);
	}
    public void setSelectLastWhenMissing(boolean selectLastWhenMissing) {
        this.selectLastWhenMissing = selectLastWhenMissing;
    }
	//设置Typeface
	public void setTypeface(Typeface font) {
		options1Wheel.setTypeface(font);
		options2Wheel.setTypeface(font);
		options3Wheel.setTypeface(font);
	}

	// 设置间距倍数
	float lineSpacingMultiplier = 1.6F;
    // 是否启用默认选择项
    public boolean initialSelectEnabled = false;
    // 第二级是否被手动滑动过
    private boolean userTouched = false;
    // 初始化时设置的第二级选中位置
    private int pendingOption2Index = 0;

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
		this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }
	// 设置分割线的颜色
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
        applyDividerColor();
    }

	// 设置分割线的类型
	public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        applyDividerType();
    }

	// 分割线之间的文字的颜色
	public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

	// 分割线以外文字的颜色
	public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

	// 设置文字大小
    public void setTextSize(int textSize) {
        options1Wheel.setTextSize(textSize);
        options2Wheel.setTextSize(textSize);
		options3Wheel.setTextSize(textSize);
    }

	public void setCenterAlign(Boolean isCenterAlign) {
		options1Wheel.setCenterAlign(isCenterAlign);
		options2Wheel.setCenterAlign(isCenterAlign);
		options3Wheel.setCenterAlign(isCenterAlign);
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
        applyDividerWidth();
    }

	/**
	 * 设置选项的单位
	 *
	 * @param label1 单位
	 * @param label2 单位
	 * @param label3 单位
	 */
	public void setLabels(String label1, String label2, String label3) {
		// A null label leaves that wheel's current label unchanged.
		if (label1 != null)
			options1Wheel.setLabel(label1);
		if (label2 != null)
			options2Wheel.setLabel(label2);
		if (label3 != null)
			options3Wheel.setLabel(label3);
	}

    /**
     * 根据第一级选中的身高值计算第二级的初始选中位置，返回-1表示不调整
     */
    private int resolveInitialIndex(Object option, List<T> itemList, boolean foundExactMatch) {
        // A result of -1 tells the caller to keep the position it already chose.
        int resolvedIndex = -1;
        if (!initialSelectEnabled || !EmptyUtils.isNotEmpty(options1Items)) {
            return resolvedIndex;
        }
        // Without a drag on the second wheel, the height rule below applies directly. After a
        // drag, it applies only when no exact text match is found.
        boolean usePrecisionMatched = !userTouched;
        if (userTouched) {
            if (option instanceof String) {
                String expected = (String) option;
                for (int i = 0; i < itemList.size(); i++) {
                    Object candidate = itemList.get(i);
                    // Candidates are normalized before the comparison, but the expected string is
                    // not.
                    if (candidate instanceof String && NumberUtils.normalize((String) candidate).equals(expected)) {
                        resolvedIndex = i;
                        foundExactMatch = true;
                        break;
                    }
                }
            }
            usePrecisionMatched = !foundExactMatch;
        }
        // The first wheel's current item becomes an entity. A string such as "175cm" gets name
        // "175cm" and value "175". A string without "cm" gets an empty value, which skips the
        // height rule.
        int opt1Index = options1Wheel.getCurrentItem();
        SearchParameterEntity.OptionsEntity optionsEntity1 = null;
        if (options1Items.get(opt1Index) instanceof String) {
            String name = (String) options1Items.get(opt1Index);
            optionsEntity1 = new SearchParameterEntity.OptionsEntity();
            optionsEntity1.setName(name);
            optionsEntity1.setValue(name.contains("cm") ? name.replaceAll("cm", "") : "");
        } else if (options1Items.get(opt1Index) instanceof SearchParameterEntity.OptionsEntity) {
            optionsEntity1 = (SearchParameterEntity.OptionsEntity) options1Items.get(opt1Index);
        }
        // A match found after a drag, or an item of any other type, returns here with the match
        // index or -1.
        if (optionsEntity1 == null || !usePrecisionMatched) {
            return resolvedIndex;
        }
        if (!"不限".equals(optionsEntity1.getValue()) && StringUtils2.isNotEmpty(optionsEntity1.getValue())) {
            int height = 0;
            try {
                // A value that does not parse as a number stays 0, so it takes the <=170 branch.
                height = Integer.parseInt(optionsEntity1.getValue());
            } catch (Exception e) {
                // 非数字按0处理
            }
            // For example, a first value of 165 picks the second-list entry whose value is "180",
            // or -1 if no entry has it. A first value of 175 picks the last entry.
            if (height <= 170) {
                for (int i = 0; i < itemList.size(); i++) {
                    SearchParameterEntity.OptionsEntity entity = null;
                    if (itemList.get(i) instanceof String) {
                        entity = new SearchParameterEntity.OptionsEntity();
                        String name = (String) itemList.get(i);
                        entity.setName(name);
                        entity.setValue(name.contains("cm") ? name.replaceAll("cm", "") : "");
                    } else if (itemList.get(i) instanceof SearchParameterEntity.OptionsEntity) {
                        entity = (SearchParameterEntity.OptionsEntity) itemList.get(i);
                    }
                    if (entity != null && "180".equals(entity.getValue())) {
                        resolvedIndex = i;
                        break;
                    }
                }
            } else {
                resolvedIndex = itemList.size() - 1;
            }
            // Both markers are cleared here, so the next first-level change counts as untouched
            // unless the second wheel is dragged again.
            userTouched = false;
            pendingOption2Index = 0;
        }
        Logger2.debug(TAG, "opt1Select:" + optionsEntity1.getName() + "，value:" + optionsEntity1.getValue());
        return resolvedIndex;
    }

    // 不联动情况下
	public void setNonLinkedItems(List<T> options1Items,
								  List<T> options2Items, List<T> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        int len;
        // The length passed to the first adapter is 12 with one list, 8 with two lists and 4 with
        // three lists.
        if (this.options3Items == null) {
            len = 8;
        } else {
            len = 4;
        }
        if (this.options2Items == null) {
            len = 12;
        }

        options1Wheel.setAdapter(new ArrayWheelAdapter(this.options1Items, len));// 设置第一级数据
        options1Wheel.setCurrentItem(0);// 初始化时显示的数据
        if (this.options2Items != null) {
            options2Wheel.setAdapter(new ArrayWheelAdapter(this.options2Items));
        }
        // The first wheel was just set to 0, so the second wheel also starts at 0.
        options2Wheel.setCurrentItem(options1Wheel.getCurrentItem());
        if (this.options3Items != null) {
            options3Wheel.setAdapter(new ArrayWheelAdapter(this.options3Items));
        }
        options3Wheel.setCurrentItem(options3Wheel.getCurrentItem());

        options1Wheel.setIsOptions(true);
        options2Wheel.setIsOptions(true);
        options3Wheel.setIsOptions(true);

        // A missing list hides its wheel with GONE, so that wheel takes no layout space.
        if (this.options2Items == null) {
            options2Wheel.setVisibility(View.GONE);
        } else {
            options2Wheel.setVisibility(View.VISIBLE);
        }
        if (this.options3Items == null) {
            options3Wheel.setVisibility(View.GONE);
        } else {
            options3Wheel.setVisibility(View.VISIBLE);
        }
    }

	public void setLinkedItems(
			List<T> options1Items, List<List<T>> linkedOptions2Items,
			List<List<List<T>>> linkedOptions3Items) {
        this.options1Items = options1Items;
        this.linkedOptions2Items = linkedOptions2Items;
        this.linkedOptions3Items = linkedOptions3Items;

        // The same length rule applies as in setNonLinkedItems: 12, 8 or 4 depending on which
        // nested lists are present.
        int len;//默认显示的个数
        if (this.linkedOptions3Items == null) {
            len = 8;
        } else {
            len = 4;
        }
        if (this.linkedOptions2Items == null) {
            len = 12;
        }
        options1Wheel.setAdapter(new ArrayWheelAdapter(this.options1Items, len));// 设置第一级数据
        options1Wheel.setCurrentItem(0);// 初始化时显示的数据
        if (this.linkedOptions2Items != null) {
            // The lower wheels start from the lists under first index 0 and second index 0, which
            // matches the first wheel's initial position. An empty outer list throws
            // IndexOutOfBoundsException here.
            options2Wheel.setAdapter(new ArrayWheelAdapter(
                    this.linkedOptions2Items.get(0)));
        }
        options2Wheel.setCurrentItem(options1Wheel.getCurrentItem());

        if (this.linkedOptions3Items != null) {
            options3Wheel.setAdapter(new ArrayWheelAdapter(
                    this.linkedOptions3Items.get(0).get(0)));
        }
        options3Wheel.setCurrentItem(options3Wheel.getCurrentItem());

        options1Wheel.setIsOptions(true);
        options2Wheel.setIsOptions(true);
        options3Wheel.setIsOptions(true);

        if (this.linkedOptions2Items == null) {
            options2Wheel.setVisibility(View.GONE);
        } else {
            options2Wheel.setVisibility(View.VISIBLE);
            // 手动触摸
            options2Wheel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        userTouched = true;
                    }
                    return false;
                }
            });
        }

        if (this.linkedOptions3Items == null) {
            options3Wheel.setVisibility(View.GONE);
        } else {
            options3Wheel.setVisibility(View.VISIBLE);
        }

        // 添加联动监听
        options1Listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The second level stays at 0 when there are no second-level lists, and that 0 is
                // what gets forwarded to the third level.
                int opt2Select = 0;
                // 处理第二级逻辑
                if (null != linkedOptions2Items) {//如果不为空
                    opt2Select = options2Wheel.getCurrentItem();
                    boolean foundExactMatch = false;
                    if (null != options2Wheel.getAdapter()) {
                        // The item still shown on the second wheel is captured before the adapter
                        // is replaced, and the new list is searched for its text.
                        Object preOption = options2Wheel.getAdapter().getItem(opt2Select);
                        List itemList = linkedOptions2Items.get(index);
                        if (EmptyUtils.isNotEmpty(itemList)) {
                            // Only items of this picker type take part in the text search. With
                            // any other type, the fallback below applies.
                            if (preOption instanceof com.bigkoo.pickerview.f.a) {
                                com.bigkoo.pickerview.f.a option = (com.bigkoo.pickerview.f.a) preOption;
                                for (int i = 0; i < itemList.size(); i++) {
                                    Object check = itemList.get(i);
                                    if (check instanceof com.bigkoo.pickerview.f.a) {
                                        com.bigkoo.pickerview.f.a check2 = (com.bigkoo.pickerview.f.a) check;
                                        if (NumberUtils.normalize(check2.getPickerViewText()).equals(option.getPickerViewText())) {
                                            opt2Select = i;
                                            foundExactMatch = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!foundExactMatch) {
                                // For example, with a new list of 5 items and no match, the index
                                // is 4 when selectLastWhenMissing is true and 0 otherwise.
                                opt2Select = (selectLastWhenMissing ? itemList.size() - 1 : 0);
                            }

                            if (initialSelectEnabled && EmptyUtils.isNotEmpty(WheelOptions.this.options1Items)) {
                                Logger2.debug(TAG, "initOption2Index:" + pendingOption2Index);
                                // A non-zero second index preset through setCurrentItems is
                                // treated like a manual drag, so resolveInitialIndex looks for an
                                // exact match before it uses the height rule.
                                if (pendingOption2Index > 0 && !userTouched) {
                                    userTouched = true;
                                }
                                int resolvedIndex = resolveInitialIndex(preOption, itemList, foundExactMatch);
                                opt2Select = (resolvedIndex >= 0 ? resolvedIndex : opt2Select);
                            }
                            // The adapter is swapped before setCurrentItem so that the position
                            // refers to the new list.
                            options2Wheel.setAdapter(new ArrayWheelAdapter(itemList));
                            options2Wheel.setCurrentItem(opt2Select);
                        }
                    }
                }
                if (linkedOptions3Items != null) {
                    // options2Listener is read when this runs, so it is already assigned even
                    // though it is created after this listener.
                    options2Listener.onItemSelected(opt2Select);
                }
            }
        };

        options2Listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkedOptions3Items != null) {
                    int opt1Select = options1Wheel.getCurrentItem();
                    // Both indices are clamped to the last valid position. For example, a second
                    // list of 3 items with index 5 gives 2. The previous third position is clamped
                    // the same way, so it is kept when it still fits the new list.
                    opt1Select = (opt1Select >= linkedOptions3Items.size() - 1 ? linkedOptions3Items.size() - 1 : opt1Select);
                    index = (index >= linkedOptions2Items.get(opt1Select)
                            .size() - 1 ? linkedOptions2Items.get(opt1Select)
                            .size() - 1 : index);

                    int opt3 = options3Wheel.getCurrentItem();// 上一个opt3的选中位置
                    opt3 = (opt3 >= linkedOptions3Items.get(opt1Select)
                            .get(index).size() - 1 ? linkedOptions3Items
                            .get(opt1Select).get(index).size() - 1 : opt3);

					options3Wheel.setAdapter(new ArrayWheelAdapter(
                            linkedOptions3Items.get(options1Wheel
                                    .getCurrentItem()).get(index)));
                    options3Wheel.setCurrentItem(opt3);
                }
            }
        };
        // 添加联动监听
		if (linkedOptions2Items != null && linkageEnabled)
            options1Wheel.setOnItemSelectedListener(options1Listener);// 选项1监听
        // Listeners are attached only when linkage is on and the matching level exists. Otherwise
        // each wheel scrolls on its own.
        if (linkedOptions3Items != null && linkageEnabled)
            options2Wheel.setOnItemSelectedListener(options2Listener);// 选项2监听
    }

	/**
	 * 设置选项的默认选项
	 */
    public void setCurrentItems(int option1, int option2, int option3) {
        // The lower adapters are rebuilt first so that option2 and option3 index into the lists
        // that belong to option1. An index outside those lists throws.
        if (linkageEnabled) {
			linkageItems(option1, option2, option3);
        }
        // Stored for options1Listener, which treats a non-zero value as a manual second-level
        // choice.
        pendingOption2Index = option2;
        options1Wheel.setCurrentItem(option1);
        options2Wheel.setCurrentItem(option2);
        options3Wheel.setCurrentItem(option3);
    }

    /**
     * Replaces the second and third adapters with the lists under the given upper indices and
     * selects the given positions on them.
     */
    private void linkageItems(int option1, int option2, int option3) {
        if (linkedOptions2Items != null) {
            options2Wheel.setAdapter(new ArrayWheelAdapter<>(linkedOptions2Items.get(option1)));
            options2Wheel.setCurrentItem(option2);
        }
        if (linkedOptions3Items != null) {
            options3Wheel.setAdapter(new ArrayWheelAdapter<>(linkedOptions3Items.get(option1).get(option2)));
            options3Wheel.setCurrentItem(option3);
        }
    }

	// 每行显示的items
	public void setItemsVisible(int itemsVisibleCount) {
        this.itemsVisibleCount = itemsVisibleCount;
        applyItemsVisible();
    }
	public int[] getCurrentItems() {
		int[] currentItems = new int[3];
		currentItems[0] = options1Wheel.getCurrentItem();

		// A second or third position beyond the end of its list for the current upper selection is
		// reported as 0. For example, a second wheel at 4 with a 3-item list returns 0. Without
		// nested lists, the wheel's raw position is returned.
		if (linkedOptions2Items != null && linkedOptions2Items.size() > 0) {
			currentItems[1] = options2Wheel.getCurrentItem() > (linkedOptions2Items.get(currentItems[0]).size() - 1) ? 0
					: options2Wheel.getCurrentItem();
		} else {
			currentItems[1] = options2Wheel.getCurrentItem();
		}

		if (linkedOptions3Items != null && linkedOptions3Items.size() > 0) {
			// The third-level bound uses the already-corrected second index, so an out-of-range
			// second position is checked against the list under index 0.
			currentItems[2] = options3Wheel.getCurrentItem() > (linkedOptions3Items.get(currentItems[0])
					.get(currentItems[1]).size() - 1) ? 0 : options3Wheel
					.getCurrentItem();
		} else {
			currentItems[2] = options3Wheel.getCurrentItem();
		}
		return currentItems;
	}

	/**
	 * Pushes the stored multiplier to all three wheels. It runs on each call to
	 * setLineSpacingMultiplier.
	 */
	private void applyLineSpacing() {
		options1Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
		options2Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
		options3Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
	}

	private void applyDividerColor() {

	}

	private void applyDividerType() {

	}

	/**
	 * Pushes the stored color for text outside the dividers to all three wheels.
	 */
	private void applyTextColorOut() {
		options1Wheel.setTextColorOut(textColorOut);
		options2Wheel.setTextColorOut(textColorOut);
		options3Wheel.setTextColorOut(textColorOut);
	}

	private void applyTextColorCenter() {
		options1Wheel.setTextColorCenter(textColorCenter);
		options2Wheel.setTextColorCenter(textColorCenter);
		options3Wheel.setTextColorCenter(textColorCenter);
	}

	/**
	 * Pushes the stored visible-row count to all three wheels.
	 */
	private void applyItemsVisible() {
		options1Wheel.setItemsVisible(itemsVisibleCount);
		options2Wheel.setItemsVisible(itemsVisibleCount);
		options3Wheel.setItemsVisible(itemsVisibleCount);
	}

	private void applyDividerWidth() {

	}
}
