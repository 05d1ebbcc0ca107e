/*
 * Sends a story through updateStory in the background, accepting images and a marriage photo that
 * are either remote URLs or local files. Entries starting with "http" are reused as they are, and
 * the rest are uploaded through AliOssHelper in list order; the walk stops at the first failed
 * upload. The request goes out only when every image produced a URL. The reply becomes a
 * DynamicResult, and onPostExecute shows a toast and posts the same event as StoryPublishTask.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 脱单故事发布
 */
public class StoryPublishWithUrlTask extends BaseAsyncTask<String, Integer, DynamicResult> {
	/**图片上传***/
	private LinkedList<String> uploadedUrls = new LinkedList<>();
	/**
	 * Sent with the update request alongside the image URLs.
	 */
	private String coverUrl;
    private String subject;
	private int userId;
	private int category;
	/**
	 * Never null after construction: null becomes an empty list, which sends no images.
	 */
	private List<String> imagePaths;
    private String marriagePhotoUrl;
	private String location;
	private String extraInfo;
    private String title;
    private String privacy;

    public StoryPublishWithUrlTask(String coverUrl, int userId, int category, String subject, List<String> imagePaths, String marriagePhotoUrl, String location, String extraInfo,String privacy, AsyncTaskCallback<DynamicResult> callback) {
        super(callback);
        this.coverUrl = coverUrl;
        this.subject = subject;
        this.userId = userId;
        this.category = category;
        this.imagePaths = imagePaths;
        if(this.imagePaths == null) {
            this.imagePaths = new ArrayList<>();
        }
        this.marriagePhotoUrl = marriagePhotoUrl;
        this.location = location;
        this.extraInfo = extraInfo;
        this.privacy = privacy;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Walks imagePaths recursively from index. A path starting with "http", which also matches
     * "https", is appended unchanged, while any other path, including null or empty, is uploaded
     * and its URL appended. For example, a remote URL followed by a local path keeps the first as
     * it is and uploads the second, ending with two entries. An empty upload result stops the
     * walk, so later entries are skipped.
     */
    protected void uploadImageAt(String imagePath,int index) {
        if(StringUtils2.isNotEmpty(imagePath) && imagePath.startsWith("http")) {
            uploadedUrls.add(imagePath);
            if(index < imagePaths.size()-1){
                int newIndex = index + 1;
                String path = imagePaths.get(newIndex);
                uploadImageAt(path,newIndex);
            }
        }else {
            String objectPath = AliOssHelper.getInstance().getObjectPath(imagePath);
            Logger2.logTitled(tag, "脱单故事图片上传",imagePath+",图上传"+objectPath);
            String amp = AliOssHelper.getInstance().upload("type_blog", objectPath, imagePath);
            Logger2.logTitled(tag, "脱单故事图片上传","图上传完成:"+amp);
            if(StringUtils2.isNotEmpty(amp)) {
                uploadedUrls.add(amp);
                if(index < imagePaths.size()-1){
                    int newIndex = index + 1;
                    String path = imagePaths.get(newIndex);
                    uploadImageAt(path,newIndex);
                }
            }
        }
    }

    @Override
    protected DynamicResult requestInBackground(String... params) throws JSONException {
        //图片上传
        if(!imagePaths.isEmpty()) {
            String path = imagePaths.get(0);
            Logger2.log(tag, "图片开始递归上传");
            uploadImageAt(path,0);
            Logger2.log(tag, "图片递归上传完成");
        }

        // Sizes match only when no upload failed. uploadedUrls is never cleared, so this check
        // assumes one run per instance.
        if(uploadedUrls.size() == imagePaths.size()){
            //图片上传完毕，开始上传婚姻证明照片
            String marryOrDivorceUrl = "";
            if(StringUtils2.isNotEmpty(marriagePhotoUrl)) {
                // A remote marriage photo is reused without uploading; an empty one leaves
                // marryOrDivorceUrl empty.
                if(StringUtils2.isNotEmpty(marriagePhotoUrl) && marriagePhotoUrl.startsWith("http")) {
                    //网络图片
                    marryOrDivorceUrl = marriagePhotoUrl;
                }else {
                    //本地图片
                    String mpath = marriagePhotoUrl;
                    String mobjectPath = AliOssHelper.getInstance().getObjectPath(mpath);
                    Logger2.logTitled(tag, "订婚照片或者结婚照片上传",marriagePhotoUrl+",图上传"+mobjectPath);
                    String mamp = AliOssHelper.getInstance().upload("type_blog", mobjectPath, mpath);
                    // A failed local photo upload stops the task with null before the update
                    // request is sent.
                    if(StringUtils2.isBlank(mamp)) {
                        //图上传失败
                        Logger2.log(tag, "订婚照片或者结婚照片上传失败");
                        return null;
                    }
                    //图上传完成
                    marryOrDivorceUrl = mamp;
                }
            }

            //图片上传完成
            HttpClient.ApiResponse apiResponse =
                    ApiRequests.updateStory(String.valueOf(userId),String.valueOf(category),"","",this.subject,uploadedUrls,marryOrDivorceUrl,this.coverUrl,this.extraInfo,this.privacy);
            // A failed call or a non-200 status falls through to the final return null.
            if(apiResponse.success && apiResponse.statusCode == 200){
                String response = apiResponse.body;
                Logger2.log(tag,"====发布结果====" + response );
                return gson.fromJson(response,DynamicResult.class);
            }
        }else {
            //图片上传失败
            Logger2.log(tag, "图片上传失败,"+"总共需要上传"+imagePaths.size()+"张,上传成功:"+uploadedUrls.size()+",张");
            BuglyHelper.reportHint("脱单故事","图片上传失败,"+"总共需要上传"+imagePaths.size()+"张,上传成功:"+uploadedUrls.size()+",张");
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(DynamicResult response) {
        super.onPostExecute(response);
        if(response != null){
            ToastUtil.show(response.content);
            KeyedValue event = new KeyedValue<>("EVENT_CODE_0029",response.errno == 0);
            EventBusManager.getInstance().sendEvent(event);
        }else {
            ToastUtil.show("发布失败，请重试");
        }
    }
}
