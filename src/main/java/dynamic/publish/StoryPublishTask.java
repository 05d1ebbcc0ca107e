/*
 * Publishes a new story in the background. It first uploads the story images one by one through
 * AliOssHelper, then an optional engagement or wedding photo. Only when every image succeeded does
 * it call publishStory with the collected URLs. The reply becomes a DynamicResult, and
 * onPostExecute shows a toast and posts an event carrying whether errno was 0. An upload failure,
 * a failed call or a non-200 status ends in null and a generic failure toast.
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
public class StoryPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {
	/**图片上传***/
	private LinkedList<String> uploadedUrls = new LinkedList<>();
	private String content;
    /**标题**/
    private String subject;
	private int userId;
	private int category;
	/**
	 * Never null after construction; a null list becomes empty, and an empty list uploads nothing
	 * in requestInBackground.
	 */
	private List<String> imagePaths;
    /**
     * A local path that is uploaded before publishing; null or empty skips the upload, and an
     * empty URL is sent instead.
     */
    private String marriagePhotoPath;
	private String location;
	private String extraInfo;
    private String privacy;

    /**
     * The marriagePhotoUrl parameter is treated as a local path, not a URL: it is always uploaded,
     * never sent directly.
     */
    public StoryPublishTask(String content, int userId, int category, String subject, List<String> imagePaths, String marriagePhotoUrl, String location, String extraInfo, String privacy, AsyncTaskCallback<DynamicResult> callback) {
        super(callback);
        this.content = content;
        this.subject = subject;
        this.userId = userId;
        this.category = category;
        this.imagePaths = imagePaths;
        if(this.imagePaths == null) {
            this.imagePaths = new ArrayList<>();
        }
        this.marriagePhotoPath = marriagePhotoUrl;
        this.location = location;
        this.extraInfo = extraInfo;
        this.privacy = privacy;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Uploads the image at index and, on success, recurses into the next index, so uploadedUrls
     * fills in list order. The first empty upload result stops the chain. For example, with three
     * paths where the second fails, only the first URL is kept and the third is never tried. The
     * recursion depth equals the number of images.
     */
    protected void uploadImageAt(String imagePath,int index) {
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

    @Override
    protected DynamicResult requestInBackground(String... params) throws JSONException {
        //图片上传
        if(!imagePaths.isEmpty()) {
            String path = imagePaths.get(0);
            Logger2.log(tag, "图片开始递归上传");
            uploadImageAt(path,0);
            Logger2.log(tag, "图片递归上传完成");
        }

        // Equal sizes mean every image uploaded. uploadedUrls is never cleared, so this check
        // relies on a single run per instance.
        if(uploadedUrls.size() == imagePaths.size()){
            //图片上传完毕，开始上传婚姻证明照片
            String marryOrDivorceUrl = "";
            if(StringUtils2.isNotEmpty(marriagePhotoPath)) {
                String mpath = marriagePhotoPath;
                String mobjectPath = AliOssHelper.getInstance().getObjectPath(mpath);
                Logger2.logTitled(tag, "订婚照片或者结婚照片上传",marriagePhotoPath+",图上传"+mobjectPath);
                String mamp = AliOssHelper.getInstance().upload("type_blog", mobjectPath, mpath);
                // A failed photo upload aborts before publishing, even though the story images
                // were already uploaded.
                if(StringUtils2.isBlank(mamp)) {
                    Logger2.log(tag, "订婚照片或者结婚照片上传失败");
                    return null;
                }
                marryOrDivorceUrl = mamp;
            }

            //图片上传完成
            HttpClient.ApiResponse apiResponse =
                    ApiRequests.publishStory(String.valueOf(userId),String.valueOf(category),"","",this.subject,this.content ,uploadedUrls,marryOrDivorceUrl,this.location,this.extraInfo,privacy);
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
