package com.rensavio.obdario.commonlibrary.bean.json;

/**
 * The JSON conversion under the name GsonHelper; it comes from {@link GsonParser}.
 */
public class GsonHelper extends GsonParser {
}
