/*
 * Tests the public module API against the DEV database: the module definition lookups, settings
 * that fail to load, decoding of zoned numbers in replies, and a full synchronous request through
 * GVSYNC01. The lookup test counts this user's PostgreSQL sessions before and after the
 * ModuleDefinitions calls, to check that every call returns its connection.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.messages;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.settings;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.sql;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ModuleApiTest {

    @Test
    void definitionsListTheEnvironmentsModulesLegalEntitiesAndPlantsAndCloseTheirConnections() throws Exception {
        // Counts the server sessions opened by the test's database user. A count that rose after
        // the lookups would mean a connection was left open.
        String connections = "select count(*) from pg_stat_activity where usename = current_user";
        int before = Integer.parseInt(sql(connections).get(0));
        ModuleDefinitions definitions = new ModuleDefinitions();
        assertTrue(definitions.getAllModuleNamesForEnvironment("DEV", EE01)
            .containsAll(List.of("GVASYN01", "GVSYNC01", "MQASYN01", "MQSYNC01", "OUTCHD01", "OUTPAR01", "OUTSYN01")));
        assertEquals(List.of("EE01"), definitions.getUniqueLegalEntitiesForEnvironment("DEV").stream()
            .map(LegalEntity::getName).collect(Collectors.toList()));
        // No plant identifiers are configured for DEV, so the list is empty rather than null.
        assertEquals(List.of(), definitions.getUniquePlantIdentifiersForEnvironment("DEV"));
        assertTrue(Integer.parseInt(sql(connections).get(0)) <= before);
        assertTrue(definitions.getModuleDefinitionForModule("DEV", LegalEntity.EE01, "MQSYNC01").contains("VistaModule.name = MQSYNC01"));
    }

    @Test
    void databaseSettingsThatCannotBeLoadedLeaveTheDebugFlagsOff() throws Exception {
        // The database settings file is replaced by one that only includes a missing file. Reading
        // SHOW_WEB_DEBUG_MESSAGES then yields "false", and the run still ends with exit 0.
        assertEquals(List.of("false", "exit 0"), settings("VistaMessageService_Database.properties", "include=missing.properties\n",
            TransactionProperties.class.getName(), "SHOW_WEB_DEBUG_MESSAGES"));
    }

    @Test
    void zonedNumbersFromVistaKeepTheDigitOfTheirSign() throws Exception {
        // QTY holds three digits. AMT, declared "4.2", holds four integer and two decimal digits,
        // so the reply payload is 3 + 6 = 9 characters long.
        Record template = new Record(EE01, List.of(new Field(EE01, "QTY", "Long", "3", Field.MASK_NONE), new Field(EE01, "AMT", "Double", "4.2", Field.MASK_NONE)));
        VistaModule module = new VistaModule(EE01, "DEV", "ZONED", "", false, false, VistaSubsystem.exampleVistaSubsystem(), template, template, 0, null, "");
        // The payload "12C01234J" is cut by capacity into "12C" and "01234J". In zoned notation C
        // carries +3 and J carries -1, so the results are 123 and -1234.1 scaled by two decimals,
        // which gives -123.41.
        Record record = new VistaRecordSetBuilder(EE01).createOutboundRecordForModule(module,
            new VistaMessageData("EE01", "EN", "VISTA", "ZONED", 1, 0, "", 1L, "N", 0, 0, "12C01234J"));
        assertEquals("123", record.getField("QTY").getValue());
        assertEquals("-123.41", record.getField("AMT").getValue());
    }

    @Test
    void aRequestIsAnsweredWithReplyRecordsAndAnUnknownModuleIsNamed() throws Exception {
        VistaModule module = new VistaModuleFactory().getVistaModuleFor("GVSYNC01", "DEV", EE01);
        // The two lines become two inbound records of GVSYNC01. The third argument to execute is
        // the count of records sent.
        module.setInboundDataRecordSet(messages(module, List.of("Order 1001", "Order 1002")));
        module.execute(VistaModule.CALL_CODE_INIT, "APITEST", 2);

        // The reply echoes each sent line in GV-MESSAGE-1438, in order.
        assertEquals(List.of("Order 1001", "Order 1002"), values(module.getOutboundDataRecordSet(), "GV-MESSAGE-1438"));
        assertFalse(module.hasErrorMessages());
        // The factory names the unknown module in its exception message, which lets a caller
        // report which module was not found.
        TransactionException unknown = assertThrows(TransactionException.class,
            () -> new VistaModuleFactory().getVistaModuleFor("NOSUCH01", "DEV", EE01));
        assertTrue(unknown.getMessage().contains("NOSUCH01"));
    }
}
