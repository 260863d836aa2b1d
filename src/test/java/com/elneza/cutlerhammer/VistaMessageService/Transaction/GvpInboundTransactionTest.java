package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.sql;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterProperties;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterFileStructure;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GvpInboundTransactionTest {

    private static final File BASE = new File("target/test-data/gvp-inbound");

    private static List<?> send(boolean anArchiveOption) {
        AdapterFileStructure structure = new AdapterFileStructure();
        structure.setBaseDirname(BASE.getPath());
        structure.setArchiveOption(anArchiveOption);
        structure.setArchiveDir(InboundFileAdapterProperties.ARCHIVE_DIRECTORY);
        structure.setArchiveFilenamePattern(InboundFileAdapterProperties.ARCHIVE_FILENAME_PATTERN);
        structure.setErrorDir(InboundFileAdapterProperties.ERROR_DIRECTORY);
        structure.setLegalEntity(InboundFileAdapterProperties.LEGAL_ENTITY);
        return structure.send();
    }

    private static List<String> values(RecordSet aRecordSet) throws Exception {
        List<String> values = new ArrayList<>();
        for (Object record : aRecordSet.getRecords()) {
            values.add(((Record) record).getField("GV-MESSAGE-1438").getValue());
        }
        return values;
    }

    @Test
    void fileIsSentThroughTheTablesAnsweredAndArchived() throws Exception {
        File order = write(new File(BASE, "GVSYNC01/order.txt"), "First line\n\nsecond LINE\nTOTL 2\n");
        File open = write(new File(BASE, "GVSYNC01/open.txt"), "a line without its total\n");

        List<?> replies = send(true);

        assertEquals(1, replies.size());
        assertEquals(List.of("First line", "second LINE", "TOTL 2"), values((RecordSet) replies.get(0)));
        assertFalse(order.exists());
        assertTrue(open.exists());
        File[] archived = new File(InboundFileAdapterProperties.ARCHIVE_DIRECTORY).listFiles((dir, name) -> name.startsWith("order.txt_"));
        assertEquals(1, archived.length);
        String messageId = archived[0].getName().substring("order.txt_".length());
        List<String> rows = sql("select xml_varchar from gvp_in_data where messageid = ? order by correlationid", messageId);
        assertEquals(3, rows.size());
        assertTrue(rows.get(1).contains("<fieldValue>second LINE</fieldValue>"));
        archived[0].delete();
        open.delete();

        File async = write(new File(BASE, "GVASYN01/async.txt"), "one\nTOTL\n");
        assertEquals(List.of(), send(false));
        assertFalse(async.exists());
    }
}
