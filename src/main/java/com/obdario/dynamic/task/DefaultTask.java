/*
 * A task that does no work: doInBackground returns an empty string whatever parameters are passed,
 * and onPostExecute does nothing with it.
 */
package com.obdario.dynamic.task;

import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

public class DefaultTask extends AsyncTask<Object, Integer, String> {

    private ResultListener2 listener = null;
    String defaultResult = "";

    public DefaultTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        return "";
    }

    @Override
    protected void onPostExecute(String resultStr) {
    }

}
