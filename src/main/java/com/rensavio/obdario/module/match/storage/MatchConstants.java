/*
 * Groups match module constants: a prefix for keys and event codes, plus sets of numbered codes
 * held as strings or ints.
 */
package com.rensavio.obdario.module.match.storage;

public final class MatchConstants {
	/**
	 * 模块标识
	 */
	public static final String PREFIX = "match_";

	/**
	 * These are string codes, so compare them with equals rather than ==.
	 */
	public interface TypeCodes {
		String TYPE_ONE = "1";
		String TYPE_TWO = "2";
		String TYPE_THREE = "3";
	}

	public interface LevelCodes {
		int LEVEL_1 = 1;
		int LEVEL_2 = 2;
		int LEVEL_3 = 3;
		int LEVEL_4 = 4;
	}

	/**
	 * Plain int codes, so switch statements and == comparisons work directly.
	 */
	public interface StatusCodes {
		int STATUS_0 = 0;
		int STATUS_1 = 1;
		int STATUS_2 = 2;
		int STATUS_3 = 3;
		int STATUS_4 = 4;
	}

	/**
	 * Interface fields are implicitly public static final, so entries with and without modifiers
	 * behave the same.
	 */
	public interface ValueCodes {
		public static final String CODE_0 = "0";
		public static final String CODE_1 = "1";
		public static final String CODE_2 = "2";
		public static final String CODE_3 = "3";
		String CODE_4 = "4";
		public static final String CODE_5 = "5";
		String CODE_6 = "6";
		public static final String CODE_7 = "7";
		public static final String CODE_8 = "8";
		public static final String CODE_9 = "9";
		public static final String CODE_NEG_ONE = "-1";
	}

	public interface ModeCodes {
		int MODE_0 = 0;
		int MODE_1 = 1;
		int MODE_2 = 2;
		int MODE_3 = 3;
	}
}
