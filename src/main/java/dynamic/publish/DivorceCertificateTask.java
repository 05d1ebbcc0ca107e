/*
 * Fetches a story certificate for one key in the background and parses the reply into a
 * DivorceCertificateBean for the callback.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 离婚证明检查异步请求
 */
public class DivorceCertificateTask extends BaseAsyncTask<String, Integer, DivorceCertificateBean> {
    private String certificateKey;

    public DivorceCertificateTask(String certificateKey, AsyncTaskCallback<DivorceCertificateBean> callback) {
        super(callback);
        this.certificateKey = certificateKey;
    }

    @Override
    protected DivorceCertificateBean requestInBackground(String... params) throws JSONException {
        // The key is fixed at construction; the params passed to execute are ignored.
        HttpClient.ApiResponse apiResponse = ApiRequests.getStoryCert(certificateKey);
        // A failed call, a non-200 status or a blank body all end in a null result rather than a
        // parse attempt.
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return jsonParser.fromJson(response,DivorceCertificateBean.class);
    }
}
