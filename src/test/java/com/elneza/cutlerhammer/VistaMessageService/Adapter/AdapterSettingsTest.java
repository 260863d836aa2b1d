/*
 * Checks how the adapters' settings classes read their properties files. Each case runs in a JVM
 * of its own, started by TestSupport.settings, so the static fields load afresh from the given
 * text.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AdapterSettingsTest {

    private static final String INBOUND = InboundFileAdapterProperties.class.getName();

    private static final String OUTBOUND = OutboundTransactionAdapterProperties.class.getName();

    @Test
    void missingOrBadKeysFallBackToDefaultsAndAMissingSearchFolderEndsWithAFailure() throws Exception {
        // many is not a number, so ARCHIVE_NUM_DAYS_TO_KEEP is expected to fall back to 0, and
        // ARCHIVE_FILES, which has no key here, to false.
        assertEquals(List.of("in", "false", "0", "exit 0"), settings("VMSInboundFileAdapter.properties",
            "files.directory=in\nfiles.error_directory=err\nfiles.archivenumdaystokeep=many\n",
            INBOUND, "SEARCH_DIRECTORY", "ARCHIVE_FILES", "ARCHIVE_NUM_DAYS_TO_KEEP"));
        // Without files.directory the JVM is expected to print nothing and exit with status 1.
        assertEquals(List.of("exit 1"), settings("VMSInboundFileAdapter.properties",
            "files.error_directory=err\n", INBOUND, "SEARCH_DIRECTORY"));
    }

    @Test
    void aSettingsFileThatCannotBeLoadedGivesTheDefaults() throws Exception {
        // The include names a file that does not exist, and every setting keeps its default with
        // exit 0.
        assertEquals(List.of("5", "false", "0", "10000", "exit 0"), settings("VMSOutboundTransactionAdapter.properties",
            "include=missing.properties\n", OUTBOUND, "SLEEP_INTERVAL", "ARCHIVE_TO_ZIP", "ARCHIVE_NUM_DAYS_TO_KEEP", "MQ_DATA_WAIT_TIME"));
    }
}
