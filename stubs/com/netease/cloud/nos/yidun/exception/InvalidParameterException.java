// Stand-in for the NetEase NOS upload SDK, which cannot be had here: only the members the app calls.
package com.netease.cloud.nos.yidun.exception;

public class InvalidParameterException extends java.lang.RuntimeException {
}
