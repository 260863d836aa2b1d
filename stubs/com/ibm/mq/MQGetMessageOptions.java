/*
 * Stand-in for the IBM MQ client (com.ibm.mq), which cannot be had here: how a get waits and
 * which ids it matches.
 */
package com.ibm.mq;

public class MQGetMessageOptions {
    public int options = MQC.MQGMO_NONE;
    public int waitInterval = 0;
    public int matchOptions = MQC.MQMO_MATCH_MSG_ID | MQC.MQMO_MATCH_CORREL_ID;
}
