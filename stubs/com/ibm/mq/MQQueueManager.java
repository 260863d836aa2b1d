/*
 * Stand-in for the IBM MQ client and its queue manager (com.ibm.mq), which cannot run here. The
 * queues are folders on this machine, so separate processes share them: one folder per host,
 * port, queue manager and queue under the folder named by the system property vms.mq.dir
 * (default: vms-mq in the temporary folder). Queues are made on first use.
 */
package com.ibm.mq;

import java.io.File;

public class MQQueueManager {
    private final File directory;
    private boolean connected = true;

    public MQQueueManager(String aQueueManagerName) throws MQException {
        String root = System.getProperty("vms.mq.dir", new File(System.getProperty("java.io.tmpdir"), "vms-mq").getPath());
        directory = new File(root, MQEnvironment.hostname + "_" + MQEnvironment.port + File.separator + aQueueManagerName);
        // Another thread or process may make the folder at the same time: only its absence counts.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            // MQRC_Q_MGR_NOT_AVAILABLE
            throw new MQException(2, 2059, this);
        }
    }

    public MQQueue accessQueue(String aQueueName, int anOpenOptions) throws MQException {
        checkConnected();
        return new MQQueue(this, new File(directory, aQueueName));
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() throws MQException {
        connected = false;
    }

    void checkConnected() throws MQException {
        if (!connected) {
            // MQRC_HCONN_ERROR
            throw new MQException(2, 2018, this);
        }
    }
}
