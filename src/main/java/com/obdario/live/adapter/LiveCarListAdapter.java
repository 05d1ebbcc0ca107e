/*
 * Feeds a list view with LiveCar rows, each showing the car's picture, name and expiry time, plus
 * a renew button when enabled. The adapter keeps the list it is given rather than a copy, so
 * replaceCars and addCars change the caller's list, and none of them redraws the view. getView
 * reuses recycled rows through a view holder stored in the tag. It then sets every widget from the
 * current car, because a reused row keeps whatever the previous car left on it.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.util.StringUtils2;
import com.obdario.live.entity.LiveCar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Detailed description：坐骑列表Adapter
 *
 */
public class LiveCarListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LiveCar> cars= new ArrayList<LiveCar>();
	/**
	 * Built once in the constructor and shared by every row; RGB_565 uses two bytes per pixel
	 * without alpha, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = null;
	
	private EventCallback listener;
	
	//是否显示续费
	private boolean showRenew=false;
	
	/**
	 * cars is held by reference, and getCount reads its size directly, so it must not be null.
	 */
	public LiveCarListAdapter(Context context, ArrayList<LiveCar> cars, boolean showRenew, EventCallback listener) {
		this.context = context;
		this.cars = cars;
		this.listener = listener;
		this.showRenew=showRenew;
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}


	/**
	 * 
	* Description: 更新坐骑
	 */
	public void replaceCars(List<LiveCar> cars) {
		// A null list leaves the rows unchanged, while an empty list clears them; the view is not
		// notified, so notifyDataSetChanged is needed afterwards.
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
		// Positions serve as ids, so an id names a slot rather than a car.
		return position;
	}

	@Override
	public LiveCar getItem(int position) {
		return cars.get(position);
	}
	
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		CarListViewHolder holder=null;
		View itemView=convertView;
		if (itemView == null) {
			holder= new CarListViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.item_car_mylist, null);
			holder.carName=(TextView) itemView.findViewById(R.id.tv_top_car_name);
			holder.renewButton=(TextView) itemView.findViewById(R.id.tv_top_renew);
			holder.carPic=(ImageView) itemView.findViewById(R.id.img_car_pic);
			holder.noCarText=(TextView) itemView.findViewById(R.id.tv_no_car);
			holder.downTimeText=(TextView) itemView.findViewById(R.id.tv_down_car_time);
			itemView.setTag(holder); 
		}else{
			holder = (CarListViewHolder) itemView.getTag();
		}
		
		final LiveCar car = getItem(i);
		if (car != null) {
			if (StringUtils2.isNotBlankOrNull(car.getPic())) {
				holder.carPic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(car.getPic(), holder.carPic, displayOptions);
			}else{
				holder.carPic.setVisibility(View.GONE);
			}
			
			// An id of "0" counts the same as a blank id, and either one shows the no-car text.
			if (StringUtils2.isNotBlankOrNull(car.getId()) && !"0".equals(car.getId())) {
				holder.noCarText.setVisibility(View.GONE);
			}else{
				holder.noCarText.setVisibility(View.VISIBLE);
			}
			
			if (StringUtils2.isNotBlankOrNull(car.getEndtime())) {
				holder.downTimeText.setVisibility(View.VISIBLE);
				holder.downTimeText.setText("到期时间:"+car.getEndtime());
			}else{
				holder.downTimeText.setVisibility(View.GONE);
			}
			
			if (StringUtils2.isNotBlankOrNull(car.getCarname())) {
				holder.carName.setVisibility(View.VISIBLE);
				holder.carName.setText(car.getCarname());
			}else{
				holder.carName.setVisibility(View.GONE);
			}
			
			
			// The listener is attached on every bind so the captured car and position belong to
			// the row now shown. Example: tapping renew on row 2 sends onEventWithArgs(100, car,
			// 2, 0).
			if (showRenew) {
				holder.renewButton.setVisibility(View.VISIBLE);
				holder.renewButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onEventWithArgs(100, car,i,0);
						}
					}
				});
			}else{
				holder.renewButton.setVisibility(View.GONE);
			}
			
		}

		return itemView;
	}
	
	
	public class CarListViewHolder{
		public RelativeLayout root;
		public TextView carName,renewButton,noCarText,downTimeText;
		public ImageView carPic;
	}


	/**
	 * Appends rather than replaces, and ignores both null and empty input.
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
	 * Swaps the backing list without notifying the view; later replaceCars and addCars act on the
	 * new list.
	 */
	public void setCars(ArrayList<LiveCar> cars) {
		this.cars = cars;
	}
	

}
