package com.zj.zjsdkplug.internal.config;

public class PrivacyOptions {
    public boolean gdpr;

    public boolean coppa;

    public boolean ccpa;

    public boolean age;

}
