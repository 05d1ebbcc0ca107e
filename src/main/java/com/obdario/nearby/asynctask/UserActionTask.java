/*
 * Calls AlbumHelper.fetchAlbumList for the user id in params[0] in the background, then notifies
 * the listener with the request code once that finishes.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.model.net.entry.AlbumHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UserActionTask extends AsyncTask<String, Void, Void> { 


    private String userId; 
    /**
     * Held weakly so a pending task does not keep the listener alive; if it has been collected, no
     * callback is made.
     */
    private WeakReference<ResultListener2> listenerRef;
    private int requestCode;
     
 
    public UserActionTask(ResultListener2 listener, int requestCode) { 
        listenerRef = new WeakReference<ResultListener2>(listener);
        this.requestCode = requestCode;
    } 
     
    @Override 
    protected Void doInBackground(String... params) { 
    	// Saved in a field because onPostExecute reads it after the background step.
    	this.userId = params[0];
    	AlbumHelper.fetchAlbumList(this.userId);
		return null; 
    } 
     
 
    @Override 
    protected void onPostExecute(Void result) { 
    	if(listenerRef != null){
    		ResultListener2 listener = listenerRef.get();
    		if(listener != null){
                // Only request code 11 receives a map with "userid"; every other code gets null
                // data, so those listeners must not read the map.
                if (11 == this.requestCode) {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("userid", this.userId);
                    listener.onSuccess3(this.requestCode, res);
                } else {
                    listener.onSuccess3(this.requestCode, null);
                }
    		}
    	}
    } 
 
}
