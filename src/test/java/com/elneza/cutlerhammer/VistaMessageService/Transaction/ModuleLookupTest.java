/*
 * Tests how modules and their settings are looked up: database settings per environment, and
 * record templates built from the module, field-domain and module-field tables. A one-time setup
 * first deletes, then inserts, a test module TPLTEST1 with three fields, so repeated runs find the
 * same rows. The field rows are inserted out of position order, so the template test proves that
 * fields are ordered by their position column and not by insert order.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModuleLookupTest {

    @BeforeAll
    static void templateModule() throws Exception {
        // Deletes in child-to-parent order (module fields, module, field domains) before
        // inserting, so the setup can run again over rows left by an earlier run.
        sql("delete from vista_module_fields where module_id = ?", "TEST-TPL");
        sql("delete from vista_module_domain where module_id = ?", "TEST-TPL");
        sql("delete from vista_field_domain where field_id like ?", "TEST-%");
        // AMOUNT is declared "5.2", five integer and two decimal digits, and carries the Currency
        // mask. SHIP-DATE carries the Date mask.
        sql("insert into vista_field_domain values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
            "TEST-ORD", "ORDER-NUMBER", "String", "10", null,
            "TEST-AMT", "AMOUNT", "Double", "5.2", "Currency",
            "TEST-DAT", "SHIP-DATE", "String", "8", "Date");
        sql("insert into vista_module_domain values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            "TEST-TPL", "TPLTEST1", "Template test", "TPL", "EE01", null, "SAMPLE-GVP", "Y", "N", 1000);
        // AMOUNT is inserted first but has input position 2, so ORDER-NUMBER must still come first
        // in the template. SHIP-DATE is the only output field.
        sql("insert into vista_module_fields values (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
            "TEST-TPL", "TEST-AMT", "input", 2, "TEST-TPL", "TEST-ORD", "input", 1, "TEST-TPL", "TEST-DAT", "output", 1);
    }

    @Test
    void settingsAreFoundPerEnvironmentAndAnUnknownOneIsRefused() throws Exception {
        // The lowercase "dev" resolves to the DEV URL, so the environment lookup does not depend
        // on case.
        assertEquals("jdbc:postgresql://localhost:5432/vistams?user=vistams&password=vistams", TransactionProperties.getDatabaseURLForEnvironment("dev"));
        assertEquals("vistams", TransactionProperties.getDatabaseUserForEnvironment("DEV_GVP"));
        // TRNG is a known environment without a password setting, so the getter returns null
        // instead of throwing.
        assertEquals(null, TransactionProperties.getDatabasePasswordForEnvironment("TRNG"));
        // DEV_GVP has a user but no URL, so the URL lookup is refused even though the user lookup
        // above succeeds.
        assertThrows(UnsupportedEnvironmentException.class, () -> TransactionProperties.getDatabaseURLForEnvironment("DEV_GVP"));
        assertThrows(UnsupportedEnvironmentException.class, () -> TransactionProperties.getDatabaseUserForEnvironment("UAT"));
        // The factory turns the unsupported environment into a TransactionException.
        assertThrows(TransactionException.class, () -> new VistaModuleFactory().getVistaModuleFor("GVSYNC01", "UAT", EE01));
    }

    @Test
    void templatesAreBuiltFromTheFieldRowsInOrder() throws Exception {
        VistaModule module = new VistaModuleFactory().getVistaModuleFor("TPLTEST1", "DEV", EE01);

        List<?> input = module.getInboundDataRecordTemplate().getFields();
        assertEquals(List.of("ORDER-NUMBER", "AMOUNT"), input.stream().map(field -> ((Field) field).getName()).collect(Collectors.toList()));
        Field amount = (Field) input.get(1);
        // The capacity of "5.2" is 5 + 2 = 7 digits, and its scale is 2.
        assertEquals(7, amount.getCapacity());
        assertEquals(2, amount.getScale());
        assertEquals("Currency", amount.getMask());
        // The record size is the sum of the input capacities: 10 for ORDER-NUMBER plus 7 for
        // AMOUNT gives 17.
        assertEquals(17, module.getInboundDataRecordTemplate().getSize());
        Field date = (Field) module.getOutboundDataRecordTemplate().getFields().get(0);
        assertEquals("Date", date.getMask());
        assertEquals(true, module.isSynchronous());
    }
}
