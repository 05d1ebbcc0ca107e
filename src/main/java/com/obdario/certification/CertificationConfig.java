package com.obdario.certification;

/**
 * 认证流程配置，设置头像页用的名字；数据与逻辑在 {@link CertificationManager}。
 */
public class CertificationConfig extends CertificationManager {
}
