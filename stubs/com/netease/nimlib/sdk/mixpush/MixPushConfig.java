// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session.
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String hwAppId;
    public String hwCertificateName;
    public String vivoCertificateName;
    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
    public String oppoCertificateName;
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
    public String honorCertificateName;
}
