/*
 * Fetches a user's avatar album from the server on a background thread and turns the JSON reply
 * into UserAlbumInfo records. The reply is parsed into AvatarListBean, whose photos list holds raw
 * string fields. When errno is 0, each photo is converted and numbered by position. The converted
 * list is saved to the avatar album cache as a JSON array keyed by the user name, and it is set on
 * the bean as albums. The constructor passes the callback to the base task; a failed request or an
 * empty body makes doInBackground return null.
 */
package com.obdario.more.asynctask;

import com.rensavio.android.data.db.cache.AvatarAlbumDao;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.control.util.StringUtils2;
import com.obdario.model.entity.UserAlbumInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AvatarListAsyncTask extends BaseAsyncTask<String, Integer, AvatarListAsyncTask.AvatarListBean> {

    /**
     * User name sent with the request and copied into every converted record; it is also the cache
     * key.
     */
    private String rensavioName;

    public AvatarListAsyncTask(String rensavioName, AsyncTaskCallback<AvatarListBean> callback) {
        super(callback);
        this.rensavioName = rensavioName;
    }

    /**
     * Returns null on a failed call or empty body. It returns the bean as parsed when errno is
     * non-zero, and the bean with albums set when errno is 0.
     */
    @Override
    protected AvatarListBean doInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.getAvatarList(rensavioName);
        String data = null;
        // Only a successful HTTP 200 response supplies a body; any other outcome leaves data null.
        if (response.success && response.code == 200) {
            data = response.data;
        }
        if (!StringUtils2.isEmpty(data)) {
            // gson is inherited from the base task; photos is filled from the reply's photos
            // array.
            AvatarListBean result = gson.fromJson(data, AvatarListBean.class);
            List<UserAlbumInfo> albums = new ArrayList<>();
            // Conversion and caching happen only when errno is 0; with any other errno the bean is
            // returned with albums still null.
            if (result != null && result.getErrno() == 0) {
                // A missing or empty photos list skips the loop, so an empty array "[]" is still
                // written to the cache and set as albums.
                if (EmptyUtils.isNotEmpty(result.getPhotos())) {
                    // Position counter stored as m_ord, so records keep the server's order: the
                    // first photo gets 0, the third gets 2.
                    int index = 0;
                    for (AvatarListBean.AlbumBean item : result.getPhotos()) {
                        UserAlbumInfo info = new UserAlbumInfo();
                        // The id and counts arrive as strings and become longs through
                        // parseLongOrZero; m_treadCount takes the egg value and m_praiseCount
                        // takes the praise value.
                        info.m_id = StringUtils2.parseLongOrZero(item.getId());
                        info.m_rensavioName = rensavioName;
                        info.m_icoNetWorkUrl = item.getThumb();
                        info.m_imageNetWorkUrl = item.getLarge();
                        info.m_desc = item.getDescription();
                        info.m_treadCount = StringUtils2.parseLongOrZero(item.getEgg());
                        info.m_praiseCount = StringUtils2.parseLongOrZero(item.getPraise());
                        info.m_ord = index;
                        // These fields stay strings and pass through NumberUtils.safeString as
                        // each is copied.
                        info.price = NumberUtils.safeString(item.getPrice());
                        info.is_praise = NumberUtils.safeString(item.getIs_praise());
                        info.unlock_times = NumberUtils.safeString(item.getUnlock_times());
                        info.status = NumberUtils.safeString(item.getStatus());
                        info.share = NumberUtils.safeString(item.getShare());
                        // Width and height become ints through parseIntSafe.
                        info.width = StringUtils2.parseIntSafe(item.getWidth());
                        info.height = StringUtils2.parseIntSafe(item.getHeight());
                        albums.add(info);
                        index++;
                    }
                }
                //将数据缓存到数据库
                String strAlbuml = new Gson().toJson(albums);
                // The whole converted list is serialized with a fresh Gson and stored under the
                // user name, in the order the loop assigned.
                AvatarAlbumDao.getInstance().saveAvatarAlbum(NumberUtils.safeString(rensavioName), NumberUtils.safeString(strAlbuml));
                // Set after caching, so the caller receives the same records that were stored.
                result.setAlbums(albums);
            }
            // Returned even when errno is non-zero, so the caller must check the error code.
            return result;
        }
        // Reached when the request failed or the body was empty.
        return null;
    }

    /**
     * Wire format of the reply: photos comes from the JSON, while albums is set by doInBackground
     * after conversion.
     */
    public static class AvatarListBean extends BaseBean {
        private List<UserAlbumInfo> albums;
        private List<AlbumBean> photos;

        public AvatarListBean() { }

        public List<UserAlbumInfo> getAlbums() {
            return albums;
        }

        public List<AvatarListBean.AlbumBean> getPhotos() {
            return photos;
        }

        public void setAlbums(List<UserAlbumInfo> albums) {
            this.albums = albums;
        }

        public void setPhotos(List<AvatarListBean.AlbumBean> photos) {
            this.photos = photos;
        }

        /**
         * One photo entry as the server sends it, with every field kept as a string;
         * doInBackground copies only some of them into UserAlbumInfo.
         */
        public static class AlbumBean implements Serializable {

            private String album_id;
            private String create_date;
            private String description;
            private String egg;
            private String face_num;
            private String height;
            private String id;
            private String is_praise;
            private String large;
            private String praise;
            private String price;
            private String share;
            private String src;
            private String status;
            private String thumb;
            private String unlock_times;
            private String userid;
            private String weight;
            private String width;

            public AlbumBean() { }

            public String getAlbum_id() {
                return album_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getDescription() {
                return description;
            }

            public String getEgg() {
                return egg;
            }

            public String getFace_num() {
                return face_num;
            }

            public String getHeight() {
                return height;
            }

            public String getId() {
                return id;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public String getLarge() {
                return large;
            }

            public String getPraise() {
                return praise;
            }

            public String getPrice() {
                return price;
            }

            public String getShare() {
                return share;
            }

            public String getSrc() {
                return src;
            }

            public String getStatus() {
                return status;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUnlock_times() {
                return unlock_times;
            }

            public String getUserid() {
                return userid;
            }

            public String getWeight() {
                return weight;
            }

            public String getWidth() {
                return width;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEgg(String egg) {
                this.egg = egg;
            }

            public void setFace_num(String face_num) {
                this.face_num = face_num;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setUnlock_times(String unlock_times) {
                this.unlock_times = unlock_times;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }
    }
}
