/*
 * Uploads local image files one after another through AliOssHelper, then publishes the collected
 * URLs with a remark via ApiRequests.publishCpBlog. Publishing happens only after every upload
 * returns a non-blank URL; the first failed upload ends the task with null.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CpImageUploadTask extends CpBaseTask<Void, Integer, BaseBean> {

    private String userId;
    private String remark;
    /**
     * May be null or empty, in which case no upload happens and the post is sent with an empty URL
     * list.
     */
    private List<String> imagePaths;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpImageUploadTask(AsyncTaskCallback<BaseBean> callback, String userId, List<String> list, String remark) {
        super(callback);
        this.userId = userId;
        this.remark = remark;
        this.imagePaths = list;
    }

    @Override
    protected BaseBean doRequest(Void... strings) throws JSONException {
        // URLs are added in imagePaths order, so the published list keeps the caller's order.
        List<String> mediaUrlList = new ArrayList<>();
        if (null != this.imagePaths) {
            for (String path : this.imagePaths) {
                String image = uploadImage(path);
                // 任一图片上传失败则不提交
                if (StringUtils2.isBlank(image)) {
                    return null;
                }
                mediaUrlList.add(image);
            }
        }
        HttpClient.ApiResponse apiResponse = ApiRequests.publishCpBlog(userId, mediaUrlList, remark);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }
        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, BaseBean.class);
        }
        return null;
    }

    private String uploadImage(String path) {
        // A blank path counts as a failed upload, which makes doRequest abort the whole post.
        if (StringUtils2.isBlank(path)) {
            return null;
        }
        // Builds the object key from the "cp" prefix and the path, then uploads under "type_cp"; a
        // blank URL back is treated as failure.
        String key = AliOssHelper.getInstance().buildObjectKey("cp", path);
        String url = AliOssHelper.getInstance().uploadFile("type_cp", key, path);
        if (StringUtils2.isBlank(url)) {
            return null;
        }
        return url;
    }
}
