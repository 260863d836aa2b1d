package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.messages;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ModuleApiTest {

    @Test
    void definitionsListTheEnvironmentsModulesLegalEntitiesAndPlants() throws Exception {
        ModuleDefinitions definitions = new ModuleDefinitions();
        assertTrue(definitions.getAllModuleNamesForEnvironment("DEV", EE01)
            .containsAll(List.of("GVASYN01", "GVSYNC01", "MQASYN01", "MQSYNC01", "OUTCHD01", "OUTPAR01", "OUTSYN01")));
        assertEquals(List.of("EE01"), definitions.getUniqueLegalEntitiesForEnvironment("DEV").stream()
            .map(LegalEntity::getName).collect(Collectors.toList()));
        assertEquals(List.of(), definitions.getUniquePlantIdentifiersForEnvironment("DEV"));
        assertTrue(definitions.getModuleDefinitionForModule("DEV", LegalEntity.EE01, "MQSYNC01").contains("VistaModule.name = MQSYNC01"));
    }

    @Test
    void aRequestIsAnsweredWithReplyRecordsAndAnUnknownModuleIsNamed() throws Exception {
        VistaModule module = new VistaModuleFactory().getVistaModuleFor("GVSYNC01", "DEV", EE01);
        module.setInboundDataRecordSet(messages(module, List.of("Order 1001", "Order 1002")));
        module.execute(VistaModule.CALL_CODE_INIT, "APITEST", 2);

        assertEquals(List.of("Order 1001", "Order 1002"), values(module.getOutboundDataRecordSet(), "GV-MESSAGE-1438"));
        assertFalse(module.hasErrorMessages());
        TransactionException unknown = assertThrows(TransactionException.class,
            () -> new VistaModuleFactory().getVistaModuleFor("NOSUCH01", "DEV", EE01));
        assertTrue(unknown.getMessage().contains("NOSUCH01"));
    }
}
