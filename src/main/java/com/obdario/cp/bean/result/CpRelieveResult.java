/*
 * Adds no members, so everything it has comes from CpActionResult.
 */
package com.obdario.cp.bean.result;

public class CpRelieveResult extends CpActionResult {
}
