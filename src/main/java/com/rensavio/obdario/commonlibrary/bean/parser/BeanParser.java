package com.rensavio.obdario.commonlibrary.bean.parser;

/**
 * The JSON conversion under the name BeanParser; it comes from {@link com.rensavio.obdario.commonlibrary.bean.json.GsonParser}.
 */
public class BeanParser extends com.rensavio.obdario.commonlibrary.bean.json.GsonParser {
}
