package com.obdario.cp.bean.result;

/**
 * @Description CP拒绝Bean
 */
public class CpRefuseResult extends CpActionResult {
}
