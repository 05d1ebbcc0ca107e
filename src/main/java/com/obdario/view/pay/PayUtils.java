/*
 * Static helpers for the payment code: reading a stream into text, splitting name=value strings
 * into a JSONObject, showing an alert dialog and running chmod.
 */
package com.obdario.view.pay;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.IOException;

import org.json.JSONObject;

public class PayUtils {
	
	/**
	 * Joins all lines with their line breaks removed and closes the stream in every case; after a
	 * read error it returns what was read before it.
	 */
	public static String readStream(java.io.InputStream is) {  
        java.io.InputStreamReader isr = new java.io.InputStreamReader(is);  
        java.io.BufferedReader reader = new java.io.BufferedReader(isr);  
        String line = null;  
        StringBuilder builder = new StringBuilder();  
        try {  
            while ((line = reader.readLine()) != null) {  
                builder.append(line);  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                is.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        return builder.toString();  
    } 
	
	/**
	 * The separator is a regular expression, and a value is all text after the first "=", so
	 * "k=a=b" maps k to "a=b". A later duplicate key overwrites an earlier one, and a pair with no
	 * "=" throws, ending the parse with the pairs put so far.
	 */
	public static  JSONObject parseParams(String resultString, String separator) {
		JSONObject paramsMap = new JSONObject();
		try {
            String[] nameValuePairs = resultString.split(separator);
            for (int i = 0; i < nameValuePairs.length; i++) {
                String[] nameValue = nameValuePairs[i].split("=");
                paramsMap.put(nameValue[0], 
                        nameValuePairs[i].substring(nameValue[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return paramsMap;
	}
	
	
	 public static void showAlertDialog(Activity context, String title, String errText, int icon) {
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	        alertDialog.setIcon(icon);
	        alertDialog.setTitle(title);
	        alertDialog.setMessage(errText);
	        // The button has no listener, so tapping it only dismisses the dialog.
	        alertDialog.setPositiveButton(PayPluginConfig.emptyText, null);
	        alertDialog.show();
	    }
	 
	 
	 public static void ignore(String dirPath, String fileName) {
	        
	      
	    }
	    
	    public static void chmod(String permission, String path) {
	        try {
	            String command = "chmod " + permission + " " + path;
	            Runtime runtime = Runtime.getRuntime();
	            // exec starts the process without waiting for it, so the mode may not be changed
	            // yet when this returns.
	            runtime.exec(command);
	        }
	        catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	
}
