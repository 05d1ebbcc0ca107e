/*
 * Empty class with no fields or methods; it carries no state.
 */
package com.rensavio.obdario.module.match;

public class MatchModuleMarker {
}
