/*
 * Engine-neutral chrome callback base in which every hook does nothing, so subclasses override
 * only what they need. FileChooserParams carries the accept types and mode of a file-chooser
 * request as a serializable value.
 */
package com.obdario.web;

import android.net.Uri;
import android.view.View;

import java.io.Serializable;

public class RensaVioWebChromeClient{
   public static class FileChooserParams implements Serializable {
        /**
         * Stays null until setAcceptTypes is called; the array reference is stored as given.
         */
        private String[] acceptTypes;

        private int mode;


        public String[] getAcceptTypes() {
            return acceptTypes;
        }
        public int getMode() {
            return mode;
        }

        public void setAcceptTypes(String[] acceptTypes) {
            this.acceptTypes = acceptTypes;
        }
        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    public void onReceivedTitle(View view, String title){}
    public void onProgressChanged(View view, int newProgress) {}

    /**
     * Returning false reports the request as unhandled, and this default never invokes
     * filePathCallback.
     */
    public boolean onShowFileChooser(View view, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
