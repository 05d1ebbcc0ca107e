package com.obdario.core.net.params;

import java.util.HashMap;

/**
 * The form parameters of a request (name to value), as HttpClient.post takes them.
 */
public class RequestParams extends HashMap<String, Object> {
}
