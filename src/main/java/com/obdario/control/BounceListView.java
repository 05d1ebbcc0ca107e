/*
 * Lets the list be pulled down past its first row and slides it back on release. Each touch goes
 * through dispatchTouchEvent into a GestureDetector whose onScroll shifts the content by half the
 * drag. The bouncing flag and startY carry a pull from one event to the next. On lift or cancel
 * the view animates back and resets its scroll before normal ListView handling runs.
 */
package com.obdario.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.obdario.control.task.ProgressListener;

/**
 *
 * Description ：列表回弹
 */

public class BounceListView extends ListView {

	public BounceListView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
	
    private Context context;
    GestureDetector gestureDetector;
    public ProgressListener scrollListener;
    private boolean bouncing=false;
    /**
     * 1 while onScroll is moving the content, otherwise 0; it is cleared at the start of each
     * dispatched event, so it only describes the current event.
     */
    public int bounceState=0;
    private int startY;  
	private int dragDistance;
    @SuppressWarnings("deprecation")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	bounceState=0;
    	int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        	if(bouncing){
        		bouncing=false;
            }
        }
        // Of the callbacks below only onScroll returns true, right after setting bounceState to 1,
        // so a handled drag sends 0 to scrollListener.
        if(gestureDetector.onTouchEvent(ev)){
        	if(scrollListener!=null){
        		scrollListener.onProgress(bounceState==1?0:1, this);
        	}
        	bouncing=true;
        }else{
        	bouncing=false;
        }
        
        // 回弹动画，并复位滚动位置
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
		Rect rect = new Rect(); 
		this.getLocalVisibleRect(rect); 
        TranslateAnimation ani = new TranslateAnimation(0, 0, -rect.top, 0);  
        ani.setDuration(1000);  
        this.startAnimation(ani);  

        // When the finger lifts the scroll offset is reset, so the drag offset set in onScroll lasts
        // until the gesture ends.
        scrollTo(0, 0); 
        }
        return super.dispatchTouchEvent(ev);
    }
    
	private void initView() {
		gestureDetector=new GestureDetector(new GestureDetector.OnGestureListener() {
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				int firstVisPos = getFirstVisiblePosition();
	            int lastVisPos = getLastVisiblePosition();
	            int totalCount=getCount();
	            // Mid-pull, if neither the first nor the last row is visible, the pull is dropped:
	            // the scroll resets and the event is left unhandled.
	            if (bouncing && firstVisPos!=0 && lastVisPos!=totalCount-1) {  
		            scrollTo(0, 0);
		            bounceState=0;
		            return false;  
	            }
	            View firstView = getChildAt(firstVisPos); 
	            // startY is refreshed until a pull is handled, so it holds the raw Y of the pull's
	            // first event, where dragDistance is therefore 0.
	            if(!bouncing){
	            	startY = (int) e2.getRawY(); 
	            }
	            
                // && binds tighter than ||, so a pull starts only at row 0 with its top at 0 and
                // the finger moving down (distanceY < 0), then continues for any move while
                // bouncing. Example: startY 500 and the finger at 600 give dragDistance -100 and
                // scrollTo(0, -50), shifting the rows 50 px down.
                if (firstView !=null && (bouncing ||(firstVisPos == 0) && firstView.getTop() == 0 && distanceY < 0 )) {
                	bounceState=1;
               	    dragDistance = startY - (int) e2.getRawY();
                	scrollTo(0, dragDistance/2);
                	return true;
                } 
                bounceState=0;
                return false;
			}
			public void onShowPress(MotionEvent e) {
			}
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
				return false;
			}
			public void onLongPress(MotionEvent e) {
			}
			
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		
	   this.setCacheColorHint(0);
	}
	
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // A huge AT_MOST height lets the list measure up to the full height of its rows; the shift
        // keeps the size clear of the two top bits, which hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
