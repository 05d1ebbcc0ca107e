/*
 * Declares an empty utility class for the history package.
 */
package com.rensavio.obdario.history

class HistoryUtils
