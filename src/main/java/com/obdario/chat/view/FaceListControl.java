/*
 * Hosts a set of paged face and chat-menu flows, one per flow type, stacked inside this linear
 * layout, and switches which one is visible. setCount must run first: it empties the flow list and
 * indicator map, removes all child views and fixes the page count handed to each new flow.
 * showFlows and setAlbumFlows then find or create the flow for a type, attach it as a child,
 * register its page indicator and fill it with items. setViewFlowShowIndex and showFirstFlow show
 * one type and hide the rest, and events raised by any flow go through one shared callback to the
 * public flowsListener.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlows;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.chat.view.viewflow.ViewFlowsState;
import com.obdario.control.task.ProgressListener;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.view.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息窗口表情视图
 * 
 */
public class FaceListControl extends LinearLayout {
	public Context context = null;
	/**
	 * Page count passed to each MyViewFlows built after the last setCount call.
	 */
	private int count;
	
	public ArrayList<MyViewFlows> flowsList = null;
	/**
	 * Page indicators keyed by the hashCode of the flow they belong to, which is the same value
	 * used as that flow's view id.
	 */
	private HashMap<Integer, CircleFlowsIndicator> indicatorMap = null;

	public FaceListControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public FaceListControl(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Resets to an empty state, so flows created before are dropped from the list and later
	 * lookups build fresh ones. Without this call flowsList stays null and every show call returns
	 * without doing anything.
	 */
	public void setCount(int count) {
		this.count = count;
		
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
		
		this.removeAllViews();
	}
	
	/**
	 * Returns the flow for type v, attaching it as a child when it is not one already. A listed
	 * flow whose id is found among the children is returned without a second addView, and a listed
	 * flow that was detached is added again. An unknown type gets a new flow whose id is its
	 * hashCode, so later lookups can find it. Returns null before setCount.
	 */
	private MyViewFlows obtainFlows(MyViewFlowsType v){
		if (flowsList == null) {
			return null;
		}
		
		//检查已有的Flow
		MyViewFlows myViewFlow = null;
		for(int i=0;i<flowsList.size();i++){
			if(!flowsList.get(i).viewFlowsType.equals(v)){
				continue;
			}
			
			myViewFlow = flowsList.get(i);
			// The id lookup tells whether the listed flow is still attached to this layout.
			if (findViewById(myViewFlow.hashCode()) != null) {
				return myViewFlow;
			}
			break;
		}
		
		//创建新的Flow
		if(myViewFlow == null){
			myViewFlow = new MyViewFlows(context, count);
			myViewFlow.setId(myViewFlow.hashCode());
			myViewFlow.progressListener = flowsCallback;
			myViewFlow.setViewFlowsType(v);
			flowsList.add(myViewFlow);
		}
		
		this.addView(myViewFlow, ScreenUtil.fillParams);
		return myViewFlow;
	}
	
	MyViewFlows attachFlows(MyViewFlowsType v, CircleFlowsIndicator indicator){
		MyViewFlows myViewFlow = obtainFlows(v);
		if(myViewFlow == null){
			return myViewFlow;
		}
		if(indicatorMap != null && indicator != null){
			// Keyed by the flow's hashCode so that setViewFlowShowIndex can match this indicator
			// to its flow.
			indicatorMap.put(myViewFlow.hashCode(), indicator);
			myViewFlow.setFlowsIndicator(indicator);
		}
		return myViewFlow;
	}
	
	/**
	 * Fills the album flow. pageNums serves both as the page size and as the index carried in the
	 * state object, and canDeleteOfFullFace becomes its enabled flag.
	 */
	public void setAlbumFlows(CircleFlowsIndicator indicator, List<UserAlbumInfo> items_Album, boolean canDeleteOfFullFace, int pageNums) {
		MyViewFlows myViewFlow = attachFlows(MyViewFlowsType.AlbumInfo, indicator);
		if (myViewFlow == null) {
			return;
		}
		
		myViewFlow.setPageNums(pageNums);
		ViewFlowsState viewFlowsAttedInfo = new ViewFlowsState();
		viewFlowsAttedInfo.enabled = canDeleteOfFullFace;
		viewFlowsAttedInfo.index = pageNums;
		myViewFlow.setViewFlowsAttedInfo(viewFlowsAttedInfo);
		myViewFlow.setItems_Album(items_Album);
		// Album flows are initialised with type NONE rather than with their own type.
		myViewFlow.initFlows(MyViewFlowsType.NONE);
	}
	
	/**
	 * Picks the page size and items from the type: 18 for the small face sets, 21 for WX faces and
	 * 8 for big faces and chat menus. Any other type gets no items here but is still attached and
	 * initialised.
	 */
	public void showFlows(MyViewFlowsType v, CircleFlowsIndicator indicator){
		MyViewFlows myViewFlow = attachFlows(v, indicator);
		if(myViewFlow == null){
			return;
		}
		
		switch (v) {
		case DefaultFace:
			myViewFlow.setPageNums(18);
			myViewFlow.setItems_Face(FaceUtil.toImageInfoList(FaceUtil.getFacesByType(FaceUtil.FaceType.DefaultFace)));
			break;
		case WXFace:
			myViewFlow.setPageNums(21);
			myViewFlow.setItems_Face(FaceUtil.toImageInfoList(FaceUtil.getFacesByType(FaceUtil.FaceType.WXFace)));
			break;
		case DefaultFace2:
			myViewFlow.setPageNums(18);
			myViewFlow.setItems_Face(FaceUtil.toImageInfoList(FaceUtil.getFacesByType(FaceUtil.FaceType.DefaultFace2)));
			break;
		case DefaultGifFace:
			myViewFlow.setPageNums(18);
			myViewFlow.setItems_Face(FaceUtil.toImageInfoList(FaceUtil.getFacesByType(FaceUtil.FaceType.DefaultGifFace)));
			break;
		case DefaultGifFace2:
			myViewFlow.setPageNums(18);
			myViewFlow.setItems_Face(FaceUtil.toImageInfoList(FaceUtil.getFacesByType(FaceUtil.FaceType.DefaultGifFace2)));
			break;
		case BigFace1:
			myViewFlow.setPageNums(8);
			myViewFlow.setItems_Face(FaceUtil.toImageInfoList(FaceUtil.getFacesByType(FaceUtil.FaceType.BigFace_1)));
			break;
		case BigFace2:
			myViewFlow.setPageNums(8);
			myViewFlow.setItems_Face(FaceUtil.toImageInfoList(FaceUtil.getExpressionFaces()));
			break;
		case ChatMenu_Base:
			myViewFlow.setPageNums(8);
			myViewFlow.setItems_ChatMenu(MediaMenus.toMenuList(MediaMenus.getMenus(MyViewFlowsType.ChatMenu_Base)));
			break;
		case ChatMenu_Full:
			myViewFlow.setPageNums(8);
			myViewFlow.setItems_ChatMenu(MediaMenus.toMenuList(MediaMenus.getMenus(MyViewFlowsType.ChatMenu_Full)));
			break;
		case ChatMenu_CutVideo_Voice:
			myViewFlow.setPageNums(8);
			myViewFlow.setItems_ChatMenu(MediaMenus.toMenuList(MediaMenus.getMenus(MyViewFlowsType.ChatMenu_CutVideo_Voice)));
			break;
		case ChatMenu_CutVideoOnly:
			myViewFlow.setPageNums(8);
			myViewFlow.setItems_ChatMenu(MediaMenus.toMenuList(MediaMenus.getMenus(MyViewFlowsType.ChatMenu_CutVideoOnly)));
			break;
		case ChatMenu_CutGift:
			myViewFlow.setPageNums(8);
			myViewFlow.setItems_ChatMenu(MediaMenus.toMenuList(MediaMenus.getMenus(MyViewFlowsType.ChatMenu_CutGift)));
			break;
		default:
			break;
		}
		
		myViewFlow.initFlows(v);
	}
	
	public void showFirstFlow() {
		// The first entry is the first flow created since the last setCount.
		if (flowsList != null && flowsList.size() > 0) {
			setViewFlowShowIndex(flowsList.get(0).viewFlowsType);
		}
	}
	
	/**
	 * Shows every flow of type v together with its indicator and sets all other flows and their
	 * indicators to GONE, so they take no space in the layout. Flows without a registered
	 * indicator change only their own visibility.
	 */
	public void setViewFlowShowIndex(MyViewFlowsType v){
		if (flowsList != null) {
			for(int i=0;i<flowsList.size();i++){
				if(flowsList.get(i).viewFlowsType.equals(v)){
					flowsList.get(i).setVisibility(View.VISIBLE);
					if (indicatorMap != null && indicatorMap.size() > 0 && indicatorMap.containsKey(flowsList.get(i).hashCode())) {
						indicatorMap.get(flowsList.get(i).hashCode()).setVisibility(View.VISIBLE);
					}
				}else{
					flowsList.get(i).setVisibility(View.GONE);
					if (indicatorMap != null && indicatorMap.size() > 0 && indicatorMap.containsKey(flowsList.get(i).hashCode())) {
						indicatorMap.get(flowsList.get(i).hashCode()).setVisibility(View.GONE);
					}
				}
			}
		}
		this.invalidate();
	}
	
	/**
	 * Shared by all flows: it turns the integer message into a flow type with valueOfDefault and
	 * forwards that type with the payload. Events are dropped while no flowsListener is set.
	 */
	private ProgressListener flowsCallback = new ProgressListener() {
		
		@Override
		public void onProgress(int msg, Object obj) {
			if (flowsListener == null) {
				return;
			}
			flowsListener.onFlowsEvent(MyViewFlowsType.valueOfDefault(msg), obj);
		}
	};
	
	/**
	 * Receiver of flow events; it may be null.
	 */
	public FlowsListener flowsListener = null;
	public interface FlowsListener {
		public void onFlowsEvent(MyViewFlowsType v, Object obj);
	}
}
