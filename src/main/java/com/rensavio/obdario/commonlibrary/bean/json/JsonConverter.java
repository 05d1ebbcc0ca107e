package com.rensavio.obdario.commonlibrary.bean.json;

/**
 * The JSON conversion under the name JsonConverter; it comes from {@link GsonParser}.
 */
public class JsonConverter extends GsonParser {
}
