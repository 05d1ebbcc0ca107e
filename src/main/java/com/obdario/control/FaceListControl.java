/*
 * Container that keeps one MyViewFlows child per MyViewFlowsType and shows one of them at a time.
 * setCount must come first: it clears the children, the flows list and the indicator map, and
 * until it runs flowsList is null and nothing can be loaded. loadItems and showAlbum then find or
 * create the flows for a type through bindFlows, fill it and initialise it. setViewFlowShowIndex
 * or showFirstFlows then picks which one is visible. Selections inside any flows reach
 * FlowsListener through the shared stateListener.
 */
package com.obdario.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.control.task.ProgressListener;
import com.obdario.control.util.MediaMenuProvider;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlows;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.chat.view.viewflow.ViewFlowsState;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.FaceUtil;
import com.obdario.view.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Description ：表情、礼物、相册列表的容器
 */

public class FaceListControl extends LinearLayout {

	/**
	 * Instantiate a new face list control.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public FaceListControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Instantiate a new face list control.
	 *
	 * @param context1
	 *            the context1
	 */
	public FaceListControl(Context context1) {
		super(context1);
		context = context1;
	}

	/**
	 * The count.
	 */
	private int count;

	/**
	 * One entry per type; the order is the order in which types were first loaded since the last
	 * setCount.
	 */
	public ArrayList<MyViewFlows> flowsList = null;

	/** The context. */
	public Context context;

	/**
	 * The indicator map.
	 */
	private HashMap<Integer, CircleFlowsIndicator> indicatorMap = null;

	public FlowsListener listener = null;

	/**
	 * Shared by every flows created here. It reads listener at call time, so a listener set after
	 * creation still gets events, and events are dropped while it is null. The int progress is
	 * turned into a type with MyViewFlowsType.valueOfDefault.
	 */
	private ProgressListener stateListener = new ProgressListener() {
		public void onProgress(int progress, Object sender) {
			if (listener == null) {
				return;
			}
			listener.onSelect(MyViewFlowsType.valueOfDefault(progress), sender);
		}
	};

	/**
	 * Find or create flows.
	 *
	 * @param type
	 *            the type
	 * @return the my view flows
	 */
	private MyViewFlows findOrCreateFlows(MyViewFlowsType type) {
		MyViewFlows flows = null;
		if (flowsList != null) {
			// find
			for (int i = 0; i < flowsList.size(); i++) {
				// A flows of the same type that is no longer a child of this view (found by its
				// id, which equals its hashCode) is re-added below rather than created again.
				if (!flowsList.get(i).viewFlowsType.equals(type)) {
					continue;
				}
				flows = flowsList.get(i);
				if (this.findViewById(flows.hashCode()) != null) {
					return flows;
				} else {
					break; // 既不存在，重新添加到容器。
				}
			}

			// create
			if (flows == null) {
				// A new flows gets the current count and its hashCode as view id, which is how the
				// search above finds it among the children.
				flows = new MyViewFlows(context, count);
				flows.setId(flows.hashCode());
				flows.progressListener = stateListener;
				flows.setViewFlowsType(type);
				flowsList.add(flows);
			}

			// add
			this.addView(flows, ScreenUtil.fillParams);

			return flows;
		}
		// Returned when setCount has not run yet; both loaders treat null as nothing to load.
		return null;
	}

	/**
	 * 更新显示资源.
	 *
	 * @param type
	 *            the type
	 * @param indicator
	 *            the indicator
	 * @return the my view flows
	 */
	MyViewFlows bindFlows(MyViewFlowsType type, CircleFlowsIndicator indicator) {
		MyViewFlows flows = findOrCreateFlows(type);
		if (flows == null) {
			return flows;
		}
		// A null indicator keeps any earlier mapping for this flows. The map is keyed by the
		// flows' hashCode, the same value as its view id.
		if (indicatorMap != null && indicator != null) {
			indicatorMap.put(flows.hashCode(), indicator);
			flows.setFlowsIndicator(indicator);
		}
		return flows;
	}

	/**
	 * Sets the count.
	 *
	 * @param count1
	 *            the new count
	 */
	public void setCount(int count1) {
		count = count1;
		if (indicatorMap != null) {
			indicatorMap.clear();
		} else {
			indicatorMap = new HashMap<Integer, CircleFlowsIndicator>(count);
		}

		if (flowsList != null) {
			flowsList.clear();
			flowsList = null;
		}
		flowsList = new ArrayList<MyViewFlows>(count);

		// Since the list was just emptied too, the next load creates fresh flows instead of
		// re-adding old ones.
		this.removeAllViews();
	}

	/**
	 * Sets the view flow show index.
	 *
	 * @param type
	 *            the type of the flows to show
	 */
	public void setViewFlowShowIndex(MyViewFlowsType type) {
		if (flowsList != null) {
			// Every flows of the requested type and its registered indicator become visible, and
			// all others are hidden along with their indicators; with no match everything is
			// hidden.
			for (int i = 0; i < flowsList.size(); i++) {
				if (flowsList.get(i).viewFlowsType.equals(type)) {
					flowsList.get(i).setVisibility(View.VISIBLE);
					if (null != indicatorMap && indicatorMap.size() > 0
							&& indicatorMap.containsKey(flowsList.get(i)
									.hashCode())) {
						indicatorMap
								.get(flowsList.get(i).hashCode())
								.setVisibility(View.VISIBLE);
					}
				} else {
					flowsList.get(i).setVisibility(View.GONE);
					if (null != indicatorMap && indicatorMap.size() > 0
							&& indicatorMap.containsKey(flowsList.get(i)
									.hashCode())) {
						indicatorMap
								.get(flowsList.get(i).hashCode())
								.setVisibility(View.GONE);
					}
				}
			}
		}
		invalidate();
	}

	/**
	 * 显示特定个人相册信息.
	 *
	 * @param indicator
	 *            the indicator
	 * @param items
	 *            the items
	 * @param scrollFlag
	 *            the scroll flag
	 * @param pageNum
	 *            the page num
	 */
	public void showAlbum(CircleFlowsIndicator indicator,
			List<UserAlbumInfo> items, boolean scrollFlag, int pageNum) {
		MyViewFlows flows = bindFlows(MyViewFlowsType.AlbumInfo, indicator);
		if (flows == null) {
			return;
		}
		// pageNum goes to setPageNums and also becomes the state index, and the album is
		// initialised with type NONE rather than AlbumInfo.
		flows.setPageNums(pageNum);
		ViewFlowsState config = new ViewFlowsState();
		config.enabled = scrollFlag;
		config.index = pageNum;
		flows.setViewFlowsAttedInfo(config);
		flows.setItems_Album(items);
		flows.initFlows(MyViewFlowsType.NONE);
	}

	/**
	 * Load items.
	 *
	 * @param type
	 *            the type
	 */
	public void loadItems(MyViewFlowsType type, CircleFlowsIndicator indicator) {
		MyViewFlows flows = bindFlows(type, indicator);
		if (flows == null) {
			return;
		}
		// Default and GIF faces use setPageNums(18), big faces and chat menus use 8. Other types,
		// such as DefaultGift, get no items here but still go through initFlows.
		switch (type) {
		case DefaultFace:
			flows.setPageNums(18);
			flows.setItems_Face(FaceUtil.toExpressionImageList(FaceUtil
					.getFaceMap(FaceUtil.FaceType.DefaultFace)));
			break;
		case DefaultGifFace:
			flows.setPageNums(18);
			flows.setItems_Face(FaceUtil.toExpressionImageList(FaceUtil
					.getFaceMap(FaceUtil.FaceType.DefaultGifFace)));
			break;
		case BigFace1:
			flows.setPageNums(8);
			flows.setItems_Face(FaceUtil.toExpressionImageList(FaceUtil
					.getFaceMap(FaceUtil.FaceType.BigFace_1)));
			break;
		case BigFace2:
			flows.setPageNums(8);
			flows.setItems_Face(FaceUtil.toExpressionImageList(FaceUtil
					.getFaceMap(FaceUtil.FaceType.BigFace_2)));
			break;
		case ChatMenu_Full:
		case ChatMenu_Base:
		case ChatMenu_CutGift:
		case ChatMenu_CutVideo_Voice:
		case ChatMenu_CutVideoOnly:
			flows.setPageNums(8);
			flows.setItems_ChatMenu(MediaMenuProvider.toList(MediaMenuProvider
					.getMenuItems(type)));
			break;
		default:
			break;
		}
		flows.initFlows(type);
	}

	public void showFirstFlows() {
		// Shows the type that was loaded first after setCount; an empty or missing list changes
		// nothing.
		if (flowsList != null && flowsList.size() > 0) {
			setViewFlowShowIndex(flowsList.get(0).viewFlowsType);
		}
	}

	public interface FlowsListener {
		void onSelect(MyViewFlowsType type, Object data);
	}
}
