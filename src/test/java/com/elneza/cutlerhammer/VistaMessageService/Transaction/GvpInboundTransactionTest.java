/*
 * Tests the inbound GVP path, where files in per-module folders under a base directory are sent
 * through the database tables. sendInbound runs the inbound adapter over the base path and returns
 * the reply record sets of the synchronous modules. The first test covers the whole round trip:
 * the reply, archiving the file, the stored XML rows, and which files are left in place. The
 * second builds a module by hand whose output template does not match the reply, and expects the
 * transaction to fail.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.archived;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.messages;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.sendInbound;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.sql;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.values;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class GvpInboundTransactionTest {

    private static final File BASE = new File("target/test-data/gvp-inbound");

    @Test
    void fileIsSentThroughTheTablesAnsweredAndArchived() throws Exception {
        // Clears earlier archive copies, so exactly one archived file can be expected after this
        // run.
        for (File old : archived("gvp-order.txt_")) {
            old.delete();
        }
        // The blank line is dropped, and the "TOTL 2" line closes the file, so three records are
        // sent. The markup characters check XML escaping in the stored rows.
        File order = write(new File(BASE, "GVSYNC01/gvp-order.txt"), "First line\n\nsecond LINE & <more>\nTOTL 2\n");
        // This file has no total line, so the adapter must leave it where it is.
        File open = write(new File(BASE, "GVSYNC01/open.txt"), "a line without its total\n");

        List<?> replies = sendInbound(BASE.getPath(), true);

        assertEquals(1, replies.size());
        assertEquals(List.of("First line", "second LINE & <more>", "TOTL 2"), values((RecordSet) replies.get(0), "GV-MESSAGE-1438"));
        assertFalse(order.exists());
        assertTrue(open.exists());
        File[] archived = archived("gvp-order.txt_");
        assertEquals(1, archived.length);
        // The archived copy is named after the original file plus the message id, so the id is
        // recovered by cutting off the "gvp-order.txt_" prefix.
        String messageId = archived[0].getName().substring("gvp-order.txt_".length());
        List<String> rows = sql("select xml_varchar from gvp_in_data where messageid = ? order by correlationid", messageId);
        assertEquals(3, rows.size());
        // The second row holds the second sent line with &, < and > escaped as XML entities.
        assertTrue(rows.get(1).contains("<fieldValue>second LINE &amp; &lt;more&gt;</fieldValue>"));
        open.delete();

        // A file for the asynchronous module is consumed without a reply. A file lying directly in
        // the base folder belongs to no module and stays untouched.
        File async = write(new File(BASE, "GVASYN01/async.txt"), "one\nTOTL\n");
        File loose = write(new File(BASE, "loose.txt"), "one\nTOTL\n");
        // The base path is given with a trailing slash here, so both forms of the path must be
        // accepted. Passing false yields no replies.
        assertEquals(List.of(), sendInbound(BASE.getPath() + "/", false));
        assertFalse(async.exists());
        assertTrue(loose.exists());
    }

    @Test
    void aReplyThatDoesNotFitTheOutputTemplateFailsTheTransaction() throws Exception {
        // Only the subsystem and the inbound template are taken from the configured GVSYNC01. The
        // output template is replaced by a single 80-wide OTHER field that cannot hold the GVP
        // reply.
        VistaModule sample = new VistaModuleFactory().getVistaModuleFor("GVSYNC01", "DEV", EE01);
        Record other = new Record(EE01, List.of(new Field(EE01, "OTHER", "String", "80", Field.MASK_NONE)));
        VistaModule module = new VistaModule(EE01, "DEV", "GVSYNC01", "", true, false, sample.getSubsystem(),
            sample.getInboundDataRecordTemplate(), other, 30000, null, "GVSYNC");
        module.setInboundDataRecordSet(messages(module, List.of("Order 1001")));
        // Because the reply records cannot be built from the replaced output template, execute
        // must throw TransactionException.
        assertThrows(TransactionException.class, () -> module.execute(VistaModule.CALL_CODE_INIT, "GVPTEST", 1));
    }
}
