/*
 * Single-method listener: implementers receive every field of one result in one call.
 */
package com.dorrerel.interfaces;

/**
 * 信令通道的消息回调：命令名（或发送方）、目标号码（或接收方）、报文（Base64）、状态、错误码与回执内容。
 */
public interface RecevierMessageInterface {

    void getMessgeContact(String cmdName, String destinationNumber, String backData, int status, int code, String resBody);
}
