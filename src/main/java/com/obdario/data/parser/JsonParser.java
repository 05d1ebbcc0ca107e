package com.obdario.data.parser;

import com.obdario.data.ServerInfoParser;

/**
 * The server response parser (ServerInfoParser) under the name the background service uses.
 */
public class JsonParser extends ServerInfoParser {
}
