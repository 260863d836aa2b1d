/*
 * Checks that stopRequest, called from another thread, ends an OutboundTransactionAdapter's thread
 * within a second and leaves the caller's interrupt flag clear.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.Test;

class OutboundTransactionAdapterTest {

    @Test
    void stopRequestInterruptsTheAdaptersThreadNotTheCaller() throws Exception {
        write(new File(OutboundTransactionAdapterProperties.CONTROL_FILE), "");
        OutboundTransactionAdapter adapter = new OutboundTransactionAdapter("OUTPAR01", "DEV", EE01, 1000);
        Thread running = new Thread(adapter);
        running.start();
        // The half-second pause lets the adapter begin its run before the stop request.
        Thread.sleep(500);
        adapter.stopRequest();
        // interrupted also clears the flag, so a stray interrupt cannot carry into the join below.
        assertFalse(Thread.interrupted());
        running.join(1000);
        assertFalse(running.isAlive());
    }
}
