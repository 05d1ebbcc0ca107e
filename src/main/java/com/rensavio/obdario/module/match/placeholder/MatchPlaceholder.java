/*
 * Declares no fields or methods, so it has no behavior.
 */
package com.rensavio.obdario.module.match.placeholder;

public class MatchPlaceholder {
}
