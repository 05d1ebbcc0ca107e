package com.obdario.me.asynctask;

import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 关于我：loads the user's about-me page (UserAboutMeTask) and tells whether a load is under way,
 * so a link does not open the editor meanwhile.
 */
public class AboutMeTask extends UserAboutMeTask {

    /**
     * Static and volatile: one flag shared by every instance and readable from any thread. It is
     * set before a load and cleared on completion or cancellation.
     */
    private static volatile boolean requesting = false;

    public AboutMeTask(AsyncTaskCallback<UserAboutMeDataBean> listener) {
        super(listener);
    }

    public static boolean isRequesting() {
        return requesting;
    }

    @Override
    protected void onPreExecute() {
        requesting = true;
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(UserAboutMeDataBean result) {
        requesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(UserAboutMeDataBean result) {
        requesting = false;
        super.onCancelled(result);
    }
}
