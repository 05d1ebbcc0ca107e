/*
 * Renders showcase rows for LiveCar entries, each with its picture, whether it is active and its
 * remaining time. When the adapter is editable, active rows also get renew and remove buttons. A
 * row whose id is blank or "0" becomes a placeholder whose hint text depends on the hosting
 * CarBarnActivity's barnCarList. An end time of "0" marks the car as expired, which greys and dims
 * its picture. Because rows are recycled, every bind resets alpha, colour filter and visibility
 * before applying the current car. Taps on the buttons reach the EventCallback as event 100 from
 * renew or 103 from remove.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.entity.LiveCar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Detailed description：坐骑展示列表Adapter
 *
 */
public class LiveCarShowAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor argument and held by reference, so list changes made here are
	 * seen by the caller.
	 */
	private ArrayList<LiveCar> cars= new ArrayList<LiveCar>();
	private DisplayImageOptions displayOptions = null;
	
	private EventCallback listener;
	
	//能不能编辑
	private boolean editable=false;
	
	//灰色滤镜
	private ColorMatrixColorFilter grayFilter=null;
	
	public LiveCarShowAdapter(Context context, ArrayList<LiveCar> cars, boolean editable, EventCallback listener) {
		this.context = context;
		this.cars = cars;
		this.listener = listener;
		this.editable=editable;
		// Saturation 0 maps each colour to its grey value, which turns the picture greyscale.
		ColorMatrix matrix = new ColorMatrix();  
        matrix.setSaturation(0);  
        grayFilter = new ColorMatrixColorFilter(matrix);
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}


	/**
	 * 
	* Description: 更新坐骑
	 */
	public void replaceCars(List<LiveCar> cars) {
		if (cars != null) {
			this.cars.clear();
			this.cars.addAll(cars);
		}
	}

	@Override
	public int getCount() {
		return cars.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public LiveCar getItem(int position) {
		return cars.get(position);
	}
	
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		CarShowViewHolder holder=null;
		View itemView=convertView;
		if (itemView == null) {
			holder= new CarShowViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.item_car_showlist, null);
			holder.topCarLayout=(LinearLayout) itemView.findViewById(R.id.layout_top_car);
			holder.carName=(TextView) itemView.findViewById(R.id.tv_top_car_name);
			holder.renewButton=(TextView) itemView.findViewById(R.id.tv_top_renew);
			holder.removeButton=(TextView) itemView.findViewById(R.id.tv_top_remove);
			holder.carPic=(ImageView) itemView.findViewById(R.id.img_car_pic);
			holder.expireIcon=(ImageView) itemView.findViewById(R.id.img_car_expire);
			holder.showingIcon=(ImageView) itemView.findViewById(R.id.img_car_showing);
			holder.noCarText=(TextView) itemView.findViewById(R.id.tv_no_car);
			holder.downTimeText=(TextView) itemView.findViewById(R.id.tv_down_car_time);
			holder.emptyIcon=(ImageView) itemView.findViewById(R.id.empty_iv);
			itemView.setTag(holder); 
		}else{
			holder = (CarShowViewHolder) itemView.getTag();
		}
		
		final LiveCar car = getItem(i);
		if (car != null) {
			// Undoes the dimming an expired car applied to this recycled view; without it a later
			// valid car would stay at alpha 0.4.
			holder.carPic.setAlpha(1f);
			if (StringUtils2.isNotBlankOrNull(car.getPic())) {
				holder.carPic.setVisibility(View.VISIBLE);
				AppLogs.logWarningWithTag("car_dev", "当前开着的座驾图片地址:"+car.getPic());
				ImageLoader.getInstance().displayImage(car.getPic(), holder.carPic, displayOptions);
				holder.emptyIcon.setVisibility(View.GONE);
			}else{
				AppLogs.logWarningWithTag("car_dev", "当前开着的座驾图片为空");
				holder.carPic.setVisibility(View.GONE);
				// Drops any bitmap left from a previous row so the hidden view holds no stale
				// image.
				holder.carPic.setImageResource(0);
				holder.emptyIcon.setVisibility(View.VISIBLE);
			}
			
			// A non-blank id other than "0" is a real car: it gets the showing icon and, when
			// editable, the two buttons.
			if (StringUtils2.isNotBlankOrNull(car.getId()) && !"0".equals(car.getId())) {
				holder.noCarText.setVisibility(View.GONE);
				holder.showingIcon.setVisibility(View.VISIBLE);
				if (editable) {
					holder.renewButton.setVisibility(View.VISIBLE);
					holder.removeButton.setVisibility(View.VISIBLE);
					// The remove tap fires event 103 only for a car whose end time is non-empty
					// and not "0", so tapping remove on an expired car does nothing.
					holder.removeButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (StringUtil.isNotEmptyValue(car.getEndtime()) && !"0".equals(car.getEndtime())) {
								//下车
								listener.onEventWithArgs(103, car,i,0);
							}
						}
					});
					// Listeners are set again on each bind so the captured car and position match
					// the row now shown.
					holder.renewButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onEventWithArgs(100, car,i,0);
							}
						}
					});
				}else{
					holder.removeButton.setVisibility(View.GONE);
					holder.renewButton.setVisibility(View.GONE);
				}
			}else{
				holder.noCarText.setVisibility(View.VISIBLE);
				holder.showingIcon.setVisibility(View.GONE);
				holder.renewButton.setVisibility(View.GONE);
				holder.removeButton.setVisibility(View.GONE);
				// The context must be a CarBarnActivity, because it is cast to read barnCarList. A
				// non-empty barn list selects the hint to buy a new car if none suits; an empty or
				// null list selects the hint to buy a first car.
				if (((CarBarnActivity)context).barnCarList != null && ((CarBarnActivity)context).barnCarList.size() > 0) {
					holder.noCarText.setText("如果没有中意的座驾，可以去买辆新的");
				}else{
					holder.noCarText.setText("您还没有座驾,快去购买一辆吧");
				}
			}
			
			// The remaining-time text is visible only when editable, but the expiry icon and
			// picture filter are applied either way.
			if (StringUtils2.isNotBlankOrNull(car.getEndtime())) {
				if (editable) {
					holder.downTimeText.setVisibility(View.VISIBLE);
				}else {
					holder.downTimeText.setVisibility(View.GONE);
				}
				// Example: end time "0" shows the expired icon, the text "(有效时长: 已过期 )", the grey
				// filter and alpha 0.4. Any other value is shown verbatim inside the parentheses
				// with no filter.
				if ("0".equals(car.getEndtime())) {
					holder.expireIcon.setVisibility(View.VISIBLE);
					holder.downTimeText.setText("(有效时长: 已过期 )");
					holder.carPic.setColorFilter(grayFilter);
					holder.carPic.setAlpha(0.4f);
				}else{
					holder.expireIcon.setVisibility(View.GONE);
					holder.downTimeText.setText("(有效时长: "+car.getEndtime()+" )");
					holder.carPic.setColorFilter(null);
				}
			}else{
				// A missing end time also clears any grey filter a previous row left on the
				// recycled view.
				holder.downTimeText.setVisibility(View.GONE);
				holder.expireIcon.setVisibility(View.GONE);
				holder.carPic.setColorFilter(null);
			}

			if (StringUtils2.isNotBlankOrNull(car.getCarname())) {
				holder.carName.setVisibility(View.VISIBLE);
				holder.carName.setText(car.getCarname());
			}else{
				holder.carName.setVisibility(View.GONE);
			}
		}

		return itemView;
	}
	
	
	public class CarShowViewHolder{
		public LinearLayout topCarLayout;
		public TextView carName,renewButton,removeButton,noCarText,downTimeText;
		public ImageView carPic,expireIcon,showingIcon,emptyIcon;
	}


	/**
	 * Appends to the current list and ignores null or empty input; the view is not notified.
	 */
	public void addCars(List<LiveCar> cars) {
		if (cars != null && cars.size() > 0) {
			this.cars.addAll(cars);
		}
	}
	
	public List<LiveCar> getCars() {
		return cars;
	}
	/**
	 * Replaces the list reference only; a redraw needs notifyDataSetChanged.
	 */
	public void setCars(ArrayList<LiveCar> cars) {
		this.cars = cars;
	}
	

}
