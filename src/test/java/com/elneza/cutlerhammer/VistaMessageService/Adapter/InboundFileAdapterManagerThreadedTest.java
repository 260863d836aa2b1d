/*
 * Runs InboundFileAdapterManagerThreaded on its own thread. It checks that the adapter picks up a
 * dropped file and ends once STOP is written to its control file.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.await;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ControlFile;

import java.io.File;

import org.junit.jupiter.api.Test;

class InboundFileAdapterManagerThreadedTest {

    @Test
    void adapterPollsItsFolderUntilStopIsInTheControlFile() throws Exception {
        // A file under a folder named NOMODULE is expected to fail the module lookup and move to
        // the error folder.
        File dropped = write(new File(InboundFileAdapterProperties.SEARCH_DIRECTORY, "NOMODULE/polled.txt"), "A LINE\nTOTL\n");
        InboundFileAdapterManagerThreaded adapter = new InboundFileAdapterManagerThreaded(new String[0]);
        adapter.start();

        File failed = new File(InboundFileAdapterProperties.ERROR_DIRECTORY, "polled.txt");
        await("the file of an unknown module in the error folder", 20000, () -> failed.exists() && !dropped.exists());

        new ControlFile(InboundFileAdapterProperties.CONTROL_FILE).update("STOP");
        // join takes milliseconds; the adapter gets five times SLEEP_INTERVAL to see STOP and
        // return.
        adapter.join(5 * InboundFileAdapterProperties.SLEEP_INTERVAL);
        assertFalse(adapter.isAlive());
    }
}
