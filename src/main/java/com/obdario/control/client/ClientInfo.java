package com.obdario.control.client;

/**
 * 本机标识（同 com.obdario.control.device.ClientInfo）
 */
public class ClientInfo extends com.obdario.control.device.ClientInfo {
}
