/*
 * Stand-in for the IBM MQ client (com.ibm.mq), which cannot be had here: the options of a put.
 */
package com.ibm.mq;

public class MQPutMessageOptions {
    public int options = 0;
}
