/*
 * Collects the inputs for one report action. These are the Activity passed in, a report scene,
 * text content, an image URL, and ids for a blog, image, room, family, user or comment. The
 * Activity is fixed by the constructor, since it has no setter. Every other field is optional and
 * set one by one.
 */
package com.obdario.common.entity;

import android.app.Activity;

/**
 * It does not implement Serializable and holds a strong reference to the Activity, so that
 * Activity stays reachable as long as this object does.
 */
public class ReportParamsBean {
    private Activity activity;
    private String   mid;
    /**
     * blogId and imageId are long and default to 0 when unset, whereas the string ids default to
     * null, so the two kinds need different unset checks.
     */
    private long     blogId;
    private String   reportScene;
    private String   content;
    private String   imageUrl;
    private long     imageId;
    private String   roomId;
    private String   familyId;
    private String   userid;
    private String   commentId;

    public ReportParamsBean(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getBlogId() {
        return blogId;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }

    public String getReportScene() {
        return reportScene;
    }

    public void setReportScene(String reportScene) {
        this.reportScene = reportScene;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
