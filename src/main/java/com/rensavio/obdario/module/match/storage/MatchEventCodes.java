/*
 * Holds the prefixed event code that the cache posts after parsing saved match JSON.
 */
package com.rensavio.obdario.module.match.storage;

public final class MatchEventCodes {

	public static final String EVENT_CODE = MatchConstants.PREFIX + "EVENT_CODE_001";
}
