/*
 * Checks the rules of Field, Record and RecordSet. One group covers how a value must fit the
 * capacity and scale its type and format allow, and how formats and masks are checked. Another
 * covers how numbers are read with the separators of the Localizer's language and which date forms
 * the date mask takes. The last covers how fields and records are found by name or position, and
 * how unknown ones are refused.
 */
package com.elneza.cutlerhammer.VistaMessageService.Data;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;

import java.util.List;

import org.junit.jupiter.api.Test;

class DataRulesTest {

    /**
     * French Localizer for EE02 in CAD; the tests show its decimal separator is a comma.
     */
    private static final Localizer FRENCH = new Localizer(LegalEntity.EE02, "fr", "CAD");

    /**
     * Every field made here is named F.
     */
    private static Field field(Localizer aLocalizer, String aType, String aFormat, String aMask, String aValue) throws Exception {
        return new Field(aLocalizer, "F", aType, aFormat, aMask, aValue);
    }

    @Test
    void valuesMustFitTheCapacityOfTheirType() throws Exception {
        // A String of capacity 4 takes ABCD once its trailing spaces are dropped, while five
        // letters exceed it.
        assertEquals("ABCD", field(EE01, "String", "4", Field.MASK_NONE, "ABCD  ").getValueInternal());
        assertThrows(FieldException.class, () -> field(EE01, "String", "4", Field.MASK_NONE, "ABCDE"));
        // For a Long the minus sign is not counted: -1234 fits 4 digits and 12345 does not, while
        // a non-digit gives DataException, not FieldException.
        assertEquals("-1234", field(EE01, "Long", "4", Field.MASK_NONE, "-1234").getValueInternal());
        assertThrows(FieldException.class, () -> field(EE01, "Long", "4", Field.MASK_NONE, "12345"));
        assertThrows(DataException.class, () -> field(EE01, "Long", "4", Field.MASK_NONE, "12a"));
        // Format 4.2 allows 4 integer digits and 2 decimals; the internal value drops the point,
        // so 1234.56 becomes 123456, and five integer digits or three decimals are refused.
        assertEquals("123456", field(EE01, "Double", "4.2", Field.MASK_NONE, "1234.56").getValueInternal());
        assertThrows(FieldException.class, () -> field(EE01, "Double", "4.2", Field.MASK_NONE, "12345.6"));
        assertThrows(FieldException.class, () -> field(EE01, "Double", "4.2", Field.MASK_NONE, "1.234"));
    }

    @Test
    void definitionsAreCheckedAndDoubleFormatsGiveCapacityAndScale() throws Exception {
        // Format 5.2 gives capacity 7, which is 5 plus 2, and scale 2; a Long reports scale -1.
        Field amount = field(EE01, "Double", "5.2", Field.MASK_CURRENCY, "");
        assertEquals(7, amount.getCapacity());
        assertEquals(2, amount.getScale());
        assertEquals(-1, field(EE01, "Long", "5", Field.MASK_NONE, "").getScale());
        // A Double needs a scale above 0 and a format must be numeric; the Date type with format 8
        // and the mask Percent are refused as well.
        assertThrows(FieldException.class, () -> field(EE01, "Double", "5", Field.MASK_NONE, ""));
        assertThrows(FieldException.class, () -> field(EE01, "Double", "5.0", Field.MASK_NONE, ""));
        assertThrows(FieldException.class, () -> field(EE01, "String", "x", Field.MASK_NONE, ""));
        assertThrows(FieldException.class, () -> field(EE01, "Date", "8", Field.MASK_NONE, ""));
        assertThrows(FieldException.class, () -> field(EE01, "String", "8", "Percent", ""));
    }

    @Test
    void numbersFollowTheSeparatorsOfTheLanguage() throws Exception {
        // In English a comma groups thousands, so 1,234.5 reads as 1234.50 and is stored as 123450
        // at scale 2.
        Field english = field(EE01, "Double", "6.2", Field.MASK_NONE, "1,234.5");
        assertEquals("123450", english.getValueInternal());
        assertEquals("1234.50", english.getValue());
        // The French order of separators is refused in English.
        assertThrows(FieldException.class, () -> field(EE01, "Double", "6.2", Field.MASK_NONE, "1.234,5"));
        assertEquals("1234", field(EE01, "Long", "6", Field.MASK_NONE, "1,234").getValueInternal());
        Field french = field(FRENCH, "Double", "6.2", Field.MASK_NONE, "1234,5");
        assertEquals("123450", french.getValueInternal());
        assertEquals("1234,50", french.getValue());
        // localizedClone shows the same value with the target Localizer's decimal separator, in
        // both directions.
        assertEquals("1234.50", ((Field) french.localizedClone(EE01)).getValue());
        assertEquals("1234,50", ((Field) english.localizedClone(FRENCH)).getValue());
        // In French a point is refused, and so is a stray letter in English.
        assertThrows(FieldException.class, () -> field(FRENCH, "Double", "6.2", Field.MASK_NONE, "12.5"));
        assertThrows(FieldException.class, () -> field(EE01, "Double", "6.2", Field.MASK_NONE, "1.2x"));
    }

    @Test
    void dateMaskAcceptsItsFormatsAndRefusesOthers() throws Exception {
        // Year first with slashes, month/day/year, day with a month abbreviation, and compact
        // yyyyMMdd all become 20261217.
        for (String date : List.of("2026/12/17", "12/17/2026", "17Dec2026", "20261217")) {
            assertEquals("20261217", field(EE01, "String", "8", Field.MASK_DATE, date).getValueInternal());
        }
        assertThrows(FieldException.class, () -> field(EE01, "String", "8", Field.MASK_DATE, "17.12.2026"));
        // Month 13 is refused, so the date is checked as a calendar date and not only by its
        // shape.
        assertThrows(FieldException.class, () -> field(EE01, "String", "8", Field.MASK_DATE, "2026/13/01"));
    }

    @Test
    void fieldsAndRecordsAreFoundByNameOrPositionElseRefused() throws Exception {
        // The first field keeps the name F from the helper; 10 plus 3 gives a record size of 13.
        Record template = new Record(EE01, List.of(field(EE01, "String", "10", Field.MASK_NONE, ""), new Field(EE01, "QTY", "Long", "3", Field.MASK_NONE)));
        assertEquals(13, template.getSize());
        // Two separate clones of the template, so setting QTY in one record leaves the other's
        // empty.
        RecordSet records = new RecordSet(EE01, List.of(template.localizedClone(EE01), template.localizedClone(EE01)));
        records.setFieldValue(1, "qty", "42");
        Record second = (Record) records.getRecords().get(1);
        // Names match regardless of case and give the same Field object.
        assertSame(second.getField("QTY"), second.getField("Qty"));
        assertEquals("42", second.getField("QTY").getValue());
        assertEquals("", ((Record) records.getRecords().get(0)).getField("QTY").getValue());

        RecordException noField = assertThrows(RecordException.class, () -> second.getField("PRICE"));
        assertTrue(noField.getMessage().contains("PRICE"));
        assertThrows(RecordException.class, () -> records.setFieldValue(0, "PRICE", "1"));
        // Position 2 is past the last of two records, and the message carries the position.
        RecordException noRecord = assertThrows(RecordException.class, () -> records.setFieldValue(2, "QTY", "1"));
        assertTrue(noRecord.getMessage().contains("2"));
        // The value is still checked against QTY's capacity of 3.
        assertThrows(FieldException.class, () -> records.setFieldValue(0, "QTY", "1234"));
    }
}
