/*
 * Shows a grid of expression images supplied through setExpressions, drawing each cell with an
 * inner adapter that inflates one item layout per cell. Each cell shows either an animated gif
 * view or a plain image view, depending on the gif-face setting and on the flow type given with
 * the list. getExpression and isValidPosition give bounds-checked access to the same list the
 * adapter reads.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.gif.GifView;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.settings.FaceSettings;

import java.util.List;

/**
 * 表情列表视图类
 * 
 */
public class FaceListView extends GridView {
	private ExpressionAdapter adapter = null;
	private List<ExpressionImageInfo> expressions = null;
	private Context context = null;
	/**
	 * Item layout resource; while it is not positive, the first getView sets the default layout.
	 */
	private int itemLayoutRes = -1;
	/**
	 * Set together with the list; it decides whether cells use the gif view.
	 */
	private MyViewFlowsType flowsType;

	public FaceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FaceListView(Context context) {
		super(context);
		initView(context);

	}
	
	public void refresh() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Counts from the view's own list, returning 0 for a null or empty list.
		if (this.expressions == null || this.expressions.size() <= 0) {
			return 0;
		} else {
			return this.expressions.size();
		}
	}

	private int clickPosition = -1;
	
	public int getItemClickPosition(){
		return this.clickPosition;
	}
	
	public ExpressionImageInfo getExpression(int position) {
		if (isValidPosition(position)) {
			return expressions.get(position);
		}

		return null;
	}

	/**
	 * Initialize GridView
	 */
	private void initView(Context context) {
		this.context = context;
		// 0 is a transparent cache colour hint.
		this.setCacheColorHint(0);

	}

	/**
	 * Only the first call takes the list and flow type and installs the adapter. Later calls
	 * ignore both arguments and just ask the adapter to redraw, so changes must be made to the
	 * list given first.
	 */
	public void setExpressions(List<ExpressionImageInfo> expressions, MyViewFlowsType flowsType) {
		if (adapter == null) {
			this.expressions = expressions;
			adapter = new ExpressionAdapter(context);
			adapter.setExpressions(this.expressions);
			this.flowsType = flowsType;
			this.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * True for 0 up to size minus one, for example 0 to 2 for three items; false when no list is
	 * set.
	 */
	public boolean isValidPosition(int position) {
		boolean result = false;

		if (expressions != null) {
			if (position >= 0 && position < expressions.size()) {
				result = true;
			}
		}

		return result;
	}

	class ExpressionAdapter extends BaseAdapter {
		private List<ExpressionImageInfo> expressions;
		private LayoutInflater inflater;

		public ExpressionAdapter(Context context) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setExpressions(List<ExpressionImageInfo> expressions) {
			this.expressions = expressions;
		}

		/**
		 * 表情数量
		 */
		@Override
		public int getCount() {
			return this.expressions != null ? this.expressions.size() : 0;
		}

		/**
		 * 获取表情信息
		 */
		@Override
		public ExpressionImageInfo getItem(int position) {
			if (this.expressions == null) {
				return null;
			} else {
				ExpressionImageInfo tag = this.expressions.get(position);
				return tag != null ? tag : null;
			}
		}

		/**
		 * 获取item id
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 获取item图片视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExpressionImageInfo emotion = this.getItem(position);

			// A null entry returns convertView unchanged, which may itself be null.
			if (emotion == null) {
				return convertView;
			}
			// get layout resource
			if (FaceListView.this.itemLayoutRes <= 0) {
				FaceListView.this.itemLayoutRes = R.layout.control_facelist_gridview_item;
			}

			if (convertView == null) {
				convertView = this.inflater.inflate(FaceListView.this.itemLayoutRes, parent, false);
			}
			
			convertView.setTag(position);
			
			// The gif view is used only when the setting is positive and the flow is one of the
			// two gif face types; any other case falls back to the static image view.
			if (FaceSettings.getGifFaceMode() > 0 && (FaceListView.this.flowsType == MyViewFlowsType.DefaultGifFace || FaceListView.this.flowsType == MyViewFlowsType.DefaultGifFace2)) {
				GifView gifView = (GifView)convertView.findViewById(R.id.control_GridView_ItemImage_gif);
				gifView.setGifImageType(GifView.GifImageType.COVER_STOP_DECODER);
				gifView.setGifImage(emotion.faceResId);
				gifView.setVisibility(VISIBLE);
			}  else {
				ImageView imageView = (ImageView) convertView.findViewById(R.id.control_GridView_ItemImage);
				imageView.setImageResource(emotion.faceResId);
				imageView.setVisibility(VISIBLE);
			}
			

			return convertView;
		}
	}

}
