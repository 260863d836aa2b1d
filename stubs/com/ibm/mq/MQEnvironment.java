/*
 * Stand-in for the IBM MQ client (com.ibm.mq), which cannot be had here: the connection settings
 * that a new MQQueueManager reads.
 */
package com.ibm.mq;

public class MQEnvironment {
    public static String hostname;
    public static int port;
    public static String channel;
}
