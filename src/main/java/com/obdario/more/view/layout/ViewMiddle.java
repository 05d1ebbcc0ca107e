/*
 * Two-column picker: the left list holds parent entries with icons, and the right list holds the
 * children of the selected parent. initViews builds ten parents, each with a child list stored in
 * childNamesByParent under keys 0 to 9. A single childNames list feeds the right adapter and is
 * refilled in place whenever the parent changes. Tapping a child builds showText from the selected
 * parent and that child and reports it to OnSelectListener, while selectByName restores a
 * selection from names and refreshSelection scrolls both lists to the stored positions.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @功能描述 两列选择组件
 */
public class ViewMiddle extends LinearLayout {
	private ArrayList<String>	parentNames		= new ArrayList<String>();			// 父项的名称数组
	private ArrayList<Integer>	parentIcons		= new ArrayList<Integer>();								// 父项的图标数组
	private LinkedList<String>	childNames		= new LinkedList<String>();			// 当前父项的子项的名称集合
	/**
	 * Keys run without gaps from 0, so an index below size() is also a valid key. The bounds
	 * checks in this class rely on that.
	 */
	private SparseArray<LinkedList<String>> childNamesByParent = new SparseArray<LinkedList<String>>();		// 各父项下的所有子项名称集合
	private TextAdapter				leftAdapter;			// 左边列表的适配器
	private TextAdapter				rightAdapter;				// 右边列表的适配器
	private ListView			leftList;											// 左列表
	private ListView			rightList;		// 右列表

	private int					leftPosition	= 0;										// 左列表选中项下标
	private int					rightPosition	= 0;										// 右列表选中项下标
	private String				showText		= "";					// 显示文本
	/**
	 * Holds the parent name that is combined with a tapped child to form showText.
	 */
	private String selectedParent ="";

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	private OnSelectListener	onSelectListener;					// 返回数据

	public String getShowText() {
		return showText;
	}

	// 回调接口
	public interface OnSelectListener {
		/**
		 * Receives the combined parent and child text each time a child is tapped.
		 */
		void onSelect(String showString);
	}

	/**
	 * 根据名称选中父项和子项
	 */
	public void selectByName(String parentName, String childName) {
		// Calls where either name is null are ignored. A parent name that is not found leaves
		// childNames, leftPosition and selectedParent as they were, and the child search then runs
		// against the old children.
		if (null != parentName && null != childName) {
			if (!"".equals(parentName)) {
				// 获得父项
				for (int i = 0; i < parentNames.size(); i++) {
					if (parentNames.get(i).equals(parentName)) {
						leftAdapter.setSelection(i);
						childNames.clear();
						// Checking against size() keeps get(i) from returning null for a parent
						// that has no stored children.
						if (i < childNamesByParent.size()) {
							childNames.addAll(childNamesByParent.get(i));
						}

						leftPosition = i;
						selectedParent = parentNames.get(i);
						break;

					}
				}
				// 获得子项
				for (int i = 0; i < childNames.size(); i++) {
					if (childNames.get(i).equals(childName.trim())) {
						rightAdapter.setSelection(i);
						rightPosition = i;
						break;

					}
				}
			} else {
				// An empty parent name resets both lists to their first entries.
				leftPosition = 0;
				selectedParent = parentNames.get(leftPosition);
				rightPosition = 0;
			}

			// Scrolls both lists to the positions chosen above.
			refreshSelection();
		}

	}

	public ViewMiddle(Context context) {
		super(context);
		initViews(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("");
		inflater.inflate(R.layout.view_region, this, true);

		leftList = (ListView) findViewById(R.id.listView);
		rightList = (ListView) findViewById(R.id.listView2);

		// Both lists share one touch listener that blocks dragging.
		leftList.setOnTouchListener(onTouchListener);
		rightList.setOnTouchListener(onTouchListener);

		// Each of the ten parents gets a name, an icon and its own child list, and each child list
		// is stored under the parent's index.
		for (int i = 0; i < 10; i++) {
			LinkedList<String> children = new LinkedList<String>();
			if (i == 0) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_it);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 1) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_jin);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 2) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_shang);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 3) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_gong);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 4) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_jiao);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 5) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_wen);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 6) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_yi);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 7) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_zheng);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 8) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_xue);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			} else if (i == 9) {
				parentNames.add("");
				parentIcons.add(R.drawable.ms_zhiye_wu);
				String[] child = "".split("");
				for (String ch : child) {
					children.add(ch);
				}
			}
			childNamesByParent.put(i, children);
		}

		// 初始化左列表适配器
		leftAdapter = new TextAdapter(context, parentNames, R.drawable.choose_item_bg, R.drawable.choose_eara_item_selector, parentIcons, "", 24);
		leftAdapter.setTextSize(15.0F);
		leftAdapter.setExtraText("");
		// leftPosition is still 0 here, so the first parent starts out selected.
		leftAdapter.setInitialSelection(leftPosition);
		leftList.setAdapter(leftAdapter);

		leftAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			public void onItemClick(View v, int item) {
				// Refills the shared child list in place because rightAdapter holds this exact
				// list. The notify call then redraws the right column.
				if (item < childNamesByParent.size()) {
					childNames.clear();
					childNames.addAll(childNamesByParent.get(item));
					rightAdapter.notifyDataSetChanged();
					selectedParent = parentNames.get(item);
				}
			}
		});
		// Preloads the first parent's children before the right adapter is built over the same
		// list.
		if (leftPosition < childNamesByParent.size()) {
			childNames.addAll(childNamesByParent.get(leftPosition));
		}

		// 构造右列表适配器
		rightAdapter = new TextAdapter(context, childNames, R.drawable.choose_plate_item_selector, R.drawable.choose_plate_item_selector, null, "", 32);
		rightAdapter.setTextSize(15.0F);
		rightAdapter.setExtraText("");
		rightAdapter.setInitialSelection(rightPosition);
		rightList.setAdapter(rightAdapter);

		// The child text is read at tap time from childNames, so it always comes from the parent
		// selected last.
		rightAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			public void onItemClick(View v, int item) {
				if (!"".equals(selectedParent) && !"".equals(selectedParent)) {
					showText = selectedParent + "" + childNames.get(item);
				} else {
					showText = selectedParent;
				}


				if (onSelectListener != null) {
					onSelectListener.onSelect(showText);
				}
			}
		});
		// The initial text is the child at rightPosition, which is 0 at this point, and is set
		// only if that child exists.
		if (rightPosition < childNames.size()) {
			showText = childNames.get(rightPosition);
		}
		if (showText.contains("")) {
			showText = showText.replace("", "");
		}
		refreshSelection();
	}

	/**
	 * Returning true for ACTION_MOVE consumes move events, so neither list scrolls by dragging.
	 * Taps still pass through.
	 */
	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
			return false;
		}
	};

	/**
	 * ListView.setSelection scrolls each list so that the stored index comes into view.
	 */
	public void refreshSelection() {
		leftList.setSelection(leftPosition);
		rightList.setSelection(rightPosition);
	}
}
