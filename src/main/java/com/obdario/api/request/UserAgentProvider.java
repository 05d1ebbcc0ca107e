package com.obdario.api.request;

/**
 * 网页请求头里的 User-Agent（同 HttpClient.getUserAgent）
 */
public class UserAgentProvider extends HttpClient {
}
