package cn.wh.auth.bean;

import com.fort.andJni.JniLib1716343241;

/**
 * Wh登录参数
 */
public class WParams {

    /**
     * Fields have no Java setters for appID, orgID or type; the constructors pass their arguments
     * to native code together with a trailing selector number.
     */
    private String appID;
    private String bizSeq;
    private String orgID;
    private int type;
    private String extras;

    /**
     * 获取应用ID
     */
    public String getAppID() {
        return appID;
    }

    /**
     * 获取业务码
     */
    public String getBizSeq() {
        return bizSeq;
    }

    /**
     * 额外数据
     */
    public String getExtras() {
        return extras;
    }

    /**
     * 获取场景码
     */
    public String getOrgID() {
        return orgID;
    }

    /**
     * 获取认证类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置业务码
     * @param bizSeq 产品业务码
     */
    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    /**
     * 设置额外数据
     * @param extras 额外数据
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * 字段由原生代码填充
     * @param appID 应用ID
     * @param bizSeq 业务码
     * @param type 认证类型
     */
    public WParams(String appID, String bizSeq, int type) {
        // Selector 18 picks the three-argument form; orgID and extras stay as native code leaves
        // them.
        JniLib1716343241.cV(this, appID, bizSeq, type, 18);
    }

    /**
     * 字段由原生代码填充
     * @param appID 应用ID
     * @param bizSeq 业务码
     * @param orgID 场景码
     * @param type 认证类型
     */
    public WParams(String appID, String bizSeq,String orgID, int type) {
        // Selector 19; same native entry point as the other constructors, told apart only by this
        // trailing number.
        JniLib1716343241.cV(this, appID, bizSeq, orgID, type, 19);
    }

    /**
     * 字段由原生代码填充
     * @param appID 应用ID
     * @param bizSeq 业务码
     * @param orgID 场景码
     * @param type 认证类型
     * @param extras 额外数据
     */
    public WParams(String appID, String bizSeq,String orgID, int type,String extras) {
        // Selector 20; the three constructors use 18, 19 and 20, so keep these numbers distinct.
        JniLib1716343241.cV(this, appID, bizSeq, orgID, type, extras, 20);
    }

    @Override
    public String toString() {
        // The native result is cast to String; any other return type throws ClassCastException
        // here.
        return (String) JniLib1716343241.cL(this, 17);
    }
}
