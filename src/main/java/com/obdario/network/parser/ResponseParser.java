package com.obdario.network.parser;

import com.obdario.data.ServerInfoParser;

/**
 * Parsing of the answers the message tab requests (see ServerInfoParser).
 */
public class ResponseParser extends ServerInfoParser {

    /** The chat square's title in the room list answer (see parseListName). */
    public String parseChatSquareName(String json) {
        // Delegates to parseListName; nothing specific to the chat square is done here.
        return parseListName(json);
    }
}
