/*
 * Extends a comment record with notice data: the linked post id, a time, age, picture, classify
 * and three counters of new likes, comments and mentions. Identity rests on the inherited id
 * field, because equals compares ids and hashCode hashes only id. TypeString2Int turns a notice
 * type string into one of the three int codes.
 */
package com.obdario.dynamic.entity;

public class BlogNoticeEntity extends CommentsInfo {
    public static final String     CLEAR_BLOG_NOTICE     = "clear_blog_notice";
    public static final String     STORY_COMMENT_NOTICE  = "story_comment_notice";

    public static final String     DISCOVER_REFRESH_INFO = "discover_refresh_info";

    public static final String     DISCOVER_DYNAMIC_INFO = "discover_dynamic_info";

    private static final long      serialVersionUID      = 329465767087338442L;

    private String                 f_id;                               // 关联的动态id

    private String time; // 评论时间

    public static final String COMMONT_FORMAT = "blog_comment";
    public static final String LIKE_FORMAT = "blog_praise";
    public static final String SEND_FORMAT = "blog_my";
    /**
     * Codes returned by TypeString2Int: praise is 1, comment is 2 and own post is 3.
     */
    public static final int COMMONT = 2;
    public static final int LIKE = 1;
    public static final int SEND = 3;
    /**
     * It compares against literals equal to the *_FORMAT constants, so changing a constant does
     * not change this mapping. Any other value, null included, falls to the comment code, so
     * "blog_praise" gives 1 and "abc" gives 2.
     */
    public static int TypeString2Int(String type){
        if("blog_comment".equals(type)){
            return COMMONT;
        }else if ("blog_praise".equals(type)){
            return LIKE;
        }else if ("blog_my".equals(type)){
            return SEND;
        }else{
            return COMMONT;
        }
    }

    private String age;
    private String picture;
    private String classify;
    /**
     * The three new-item counters start at zero and change only through their setters.
     */
    private int likeMeNew = 0;
    private int commtMeNew = 0;
    private int atMeNew = 0;

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    /**
     * When this id is non-null, two notices are equal exactly when their ids match. With a null
     * id, or a plain CommentsInfo argument, the result comes from CommentsInfo.equals, which
     * compares userid instead.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BlogNoticeEntity && null != id) {
            return id.equals(((BlogNoticeEntity) o).id);
        }
        return super.equals(o);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Only id feeds the hash, with 0 for null, so a notice with id "7" hashes to 31 +
     * "7".hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public int getLikeMeNew() {
        return likeMeNew;
    }

    public void setLikeMeNew(int likeMeNew) {
        this.likeMeNew = likeMeNew;
    }

    public int getCommtMeNew() {
        return commtMeNew;
    }

    public void setCommtMeNew(int commtMeNew) {
        this.commtMeNew = commtMeNew;
    }

    public int getAtMeNew() {
        return atMeNew;
    }

    public void setAtMeNew(int atMeNew) {
        this.atMeNew = atMeNew;
    }
}
