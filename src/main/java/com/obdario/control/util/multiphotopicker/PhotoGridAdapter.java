/*
 * Fills a three-column grid of photo and video cells and tracks which photos the user has picked.
 * Each action is reported to a ProgressListener as a numeric code with a payload. convert2 sizes
 * each cell, shows either a photo with its select toggle or a video thumbnail with its duration,
 * and wires click listeners that add to or remove from selectedPaths within the allowed count.
 * Entries containing '#' are split into fields: field 0 is the thumbnail shown, field 1 the
 * duration in milliseconds, and field 2 the path whose extension is checked. toggleSelect lets the
 * caller change the selection from outside and redraw.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;

import java.util.LinkedList;
import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<String> {

    public static final String TAG = "MultiPicsAdapter";
    public ProgressListener callback;
    /**
     * Photos picked in this grid only. Photos chosen earlier are counted by existingCount, and the
     * two together are checked against the limit.
     */
    private List<String> selectedPaths = new LinkedList<String>();
    // 传递进来的已经选择的图片
    private int existingCount = 0;
    // 最大可选择的数目
    private int maxCount = 0;

    // 视频最低秒数
    private int minDuration = 3;
    // 视频最大秒数的上限
    private int maxDuration = 30;

    /**
     * Mode 1 uses maxCount as the limit; any other value uses 9.
     */
    private int selectMode;
    
	public PhotoGridAdapter(Context context, LinkedList<String> paths, int layoutId,
			ProgressListener callback, int selectMode, int existingCount, int maxCount) {
        super(context, paths, layoutId);
        this.callback = callback;
        this.selectMode = selectMode;
        this.existingCount = existingCount;
        this.maxCount = maxCount;
        // Overwrites the field defaults with bounds in seconds read from stored preferences,
        // falling back to "3" and "30".
        minDuration = StringUtils2.parseInt(PrefsStore.getString("min_duration", "3"));
		maxDuration = StringUtils2.parseInt(PrefsStore.getString("max_duration", "30"));
    }

	@Override
	public void convert2(final ViewHolder helper, String path) {
		AppLogs.logWarningWithTag(TAG, "MultiPicsAdapter convert()");
		final String targetFile = path;
		final RelativeLayout layout = (RelativeLayout) helper.getView(R.id.rel_album_item);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		// Each cell is a square one third of the screen width wide, which gives three columns.
		params.width = ApplicationBase.screenWidth / 3;
		params.height = ApplicationBase.screenWidth / 3;
		layout.setLayoutParams(params);

		final ImageView image = helper.getView(R.id.id_item_image);
        final ImageView select = helper.getView(R.id.id_item_select);
        final RelativeLayout selectLayout = helper.getView(R.id.rt_item_select);
        // Both images are reset to placeholder and unselected first, because the holder may be
        // recycled from another item.
        helper.setImageResource2(R.id.id_item_image, R.drawable.ms_common_def_square_rightangle);
        helper.setImageResource2(R.id.id_item_select, R.drawable.ms_dynamic_photo_choice_n);
        
        // 最大数的处理
        final View.OnClickListener selectedOnClickListener = new View.OnClickListener() {
        		@Override
            public void onClick(View v) {
                // A non-photo cannot be selected; if nothing is picked yet, the tap is reported as
                // code 5.
                if(!isPhoto(targetFile)) {// 提示错误信息
                	notifyEmptySelection(targetFile);
                } else {
                	if(selectedPaths.contains(targetFile)) {
                        selectedPaths.remove(targetFile);
                        select.setImageResource(R.drawable.ms_dynamic_photo_choice_n);// 清除选中效果
                        image.setColorFilter(null);
                        if(null != callback) {
                            // Code 3 reports a removal.
                            callback.onProgress(3, targetFile);
                        }
                    }
                    else {
                    	// 可选上限：默认9张，模式1时取传入的最大数
                    	int limit = 9;
                    	if(selectMode == 1)
                    		limit = maxCount;
                    	// Example: with limit 9 and existingCount 3, six picks are allowed; the
                    	// seventh reports code 4 with the limit instead of being added.
                    	if(selectedPaths.size() >= (limit - existingCount)) {
                            if(null != callback) {
                                callback.onProgress(4, limit);
                            }
                    	}
                    	else {
                            selectedPaths.add(targetFile);// 设置选中效果
                            select.setImageResource(R.drawable.ms_dynamic_photo_choice);
                            image.setColorFilter(Color.parseColor("#77000000"));
                            if(null != callback) {
                                // Code 2 reports an addition.
                                callback.onProgress(2, targetFile);
                            }
                    	}
                    }
                }
        	}
        };

        if(isPhoto(targetFile)) {
        	select.setVisibility(View.VISIBLE);
        	helper.setImagePath(R.id.id_item_image, path);
        	helper.getView(R.id.video_ico).setVisibility(View.GONE);
            helper.getView(R.id.video_duration).setVisibility(View.GONE);
        	image.setColorFilter(null);
            select.setClickable(true);
            selectLayout.setClickable(true);
        	select.setOnClickListener(selectedOnClickListener);
        	selectLayout.setOnClickListener(selectedOnClickListener);
        } else {
        	AppLogs.logWarningWithTag(TAG, "MultiPicsAdapter convert() is not photo");
        	select.setVisibility(View.GONE);
        	// For a video, field 0 is loaded as the thumbnail and field 1, in milliseconds, is
        	// shown as mm:ss.
        	helper.setImagePath(R.id.id_item_image, path.split("#")[0]);
        	helper.getView(R.id.video_ico).setVisibility(View.GONE);
        	helper.getView(R.id.video_duration).setVisibility(View.VISIBLE);
        	((TextView) helper.getView(R.id.video_duration)).setText(formatDuration(path.split("#")[1]));
        	// While any photo is picked, video cells are dimmed and their select controls lose
        	// their listeners. A tap on the image still reaches notifyEmptySelection, which
        	// reports nothing while photos are picked.
        	if(selectedPaths != null && selectedPaths.size() > 0) {
        		image.setColorFilter(Color.parseColor("#77000000"));
        		select.setClickable(false);
        		selectLayout.setClickable(false);
        		select.setOnClickListener(null);
            	selectLayout.setOnClickListener(null);
        	} else {
        		image.setColorFilter(null);
        		select.setOnClickListener(null);
        		selectLayout.setOnClickListener(null);
        	}
        }
        // Tapping the image reports code 1 for a photo; for a video it first checks the duration.
        image.setOnClickListener(new View.OnClickListener() {
			
			@Override
            public void onClick(View v) {
				if(isPhoto(targetFile)) {
					if(null != callback) {
						callback.onProgress(1, targetFile);
					}
				} else {
					// Integer division truncates: 2999 ms gives 2 s, which is below the fallback
					// minimum of 3.
					int time = StringUtils2.parseInt(targetFile.split("#")[1]) / 1000;
					if(time < minDuration) {
						Toast.makeText(context, "视频太短，请重新选择", Toast.LENGTH_SHORT).show();
						return;
					} else if(time > maxDuration) {
						Toast.makeText(context, "暂时只支持发布"+ maxDuration +"秒以下的视频", Toast.LENGTH_SHORT).show();
						return;
					}
					notifyEmptySelection(targetFile);
				}
        	}
		});
        
        // Re-applies this photo's selection look, since a recycled holder may still show the
        // previous item's state.
        if(isPhoto(targetFile)) {
        	if(selectedPaths.contains(targetFile)) {
            	select.setImageResource(R.drawable.ms_dynamic_photo_choice);// 设置选中效果
            	image.setColorFilter(Color.parseColor("#77000000"));
            } else {
            	select.setImageResource(R.drawable.ms_dynamic_photo_choice_n);// 清除选中效果
                image.setColorFilter(null);
            }
        }
	}

	/**
	 * 当没有图片选择的时候
	 * @param targetFile 传入的文件路径
	 */
	private void notifyEmptySelection(String targetFile) {
		// Reports code 5 only while the selection is empty; otherwise the tap does nothing.
		if(selectedPaths != null && selectedPaths.size() == 0) {
			if(null != callback) {
			    callback.onProgress(5, targetFile);
			}
		}
	}

	/**
	 * 是否是图片
	 * @param path 文件路径
	 * @return true 如果是图片 s反之
	 */
	private boolean isPhoto(String path) {
		// Any exception thrown in this block makes the method return false.
		try {
			AppLogs.logWarningWithTag(TAG, "isPhoto () :" + path);
			String target = path;
			if(path.contains("#")) {// 如果是播放地址，那么目标地址切换
				String[] arr = path.split("#");
				if(arr.length >= 2) {
					target = arr[2];
				} else {
					AppLogs.logWarningWithTag(TAG, "异常情况，不应该出现......");
				}
			}
			 //根据url获取后缀名
            String extension=MimeTypeMap.getFileExtensionFromUrl(target);
            //使用单例生成MimeTypeMap对象 根据后缀获取文件类型
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            AppLogs.logWarningWithTag(TAG, type);
            // True when the target's extension maps to a MIME type containing "image".
            boolean result = type != null && type.toLowerCase().contains("image");
			// A path without '#' always counts as a photo, whatever its extension. An entry with
			// '#' counts as a photo only by its own image extension or by the target's MIME type.
			return path.toLowerCase().endsWith(".gif") 
                    || path.toLowerCase().endsWith(".bmp") || path.toLowerCase().endsWith(".jpg")
                    || path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".png")
                    || result || !path.contains("#");
		} catch (Exception e) {
			
		}
		return false;
	}
	
	/**
	 * 将毫秒格式时间转换为分:秒的格式
	 */
	private String formatDuration(String s) {
		// Example: "125000" gives 125 s and is formatted as "02:05". Minutes and seconds below 10
		// get a leading zero.
		int dur = StringUtils2.parseInt(s) / 1000;
		StringBuilder builder = new StringBuilder();
		builder.append(dur / 60 <= 9 ? "0"+(dur / 60) : "" + (dur / 60)).append(":").append(dur % 60 <= 9 ? "0"+(dur % 60) : "" + (dur % 60));
		return builder.toString();
	}
	
	/**
	 * Adds the path if it is absent or removes it if it is present, then redraws every cell. Paths
	 * rejected by isNotEmptyValue are ignored, and no limit check or callback happens here.
	 */
	public void toggleSelect(String path) {
		if(StringUtils2.isNotEmptyValue(path) && selectedPaths != null) {
			if(selectedPaths.contains(path)) {
	            selectedPaths.remove(path);
			} else {
				selectedPaths.add(path);
			}
			notifyDataSetChanged();
		}
	}
}
