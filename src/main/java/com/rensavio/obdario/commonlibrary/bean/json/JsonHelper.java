package com.rensavio.obdario.commonlibrary.bean.json;

/**
 * The JSON conversion under the name JsonHelper; it comes from {@link GsonParser}.
 */
public class JsonHelper extends GsonParser {
}
