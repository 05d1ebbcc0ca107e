/*
 * Holds the prefixed preference key that the cache reads to decide whether the entry shows.
 */
package com.rensavio.obdario.module.match.storage;

public final class MatchKeys {
	/**
	 * 是否显示其他人灵魂配对
	 */
	public static final String KEY_SHOW_BETWEEN_COUPLES = MatchConstants.PREFIX +
			"KEY_SHOW_BETWEEN_COUPLES";
}
