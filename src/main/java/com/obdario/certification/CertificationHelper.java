package com.obdario.certification;

/**
 * 头像认证开关，头像页用的名字；数据与逻辑在 {@link CertificationManager}。
 */
public class CertificationHelper extends CertificationManager {
}
