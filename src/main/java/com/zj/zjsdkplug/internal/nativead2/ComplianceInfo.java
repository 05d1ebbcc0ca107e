/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.zj.zjsdkplug.internal.nativead2;

public class ComplianceInfo {
}
