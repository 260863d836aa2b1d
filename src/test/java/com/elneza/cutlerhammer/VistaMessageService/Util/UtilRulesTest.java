/*
 * Checks how LegalEntity finds entities and their design-time names, what a Localizer takes from
 * its legal entity, and how the StringUtils helpers pad and clean strings.
 */
package com.elneza.cutlerhammer.VistaMessageService.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class UtilRulesTest {

    @Test
    void legalEntitiesAreFoundByNameWithTheirHistoricalDesignTimeNames() {
        assertSame(LegalEntity.EE02, LegalEntity.getLegalEntityFor("ee02"));
        // EE01 is expected both for the name C-H MX and for null, even though the history lookup
        // below lists C-H MX among EE03's names, matched ignoring case.
        assertSame(LegalEntity.EE01, LegalEntity.getLegalEntityFor("C-H MX"));
        assertSame(LegalEntity.EE01, LegalEntity.getLegalEntityFor(null));
        assertEquals(List.of("EE01", "C-H US", "US"), LegalEntity.getHistoricalDesignTimesNameFor(LegalEntity.EE01));
        assertEquals(List.of("EE03", "C-H MX", "C-H GL", "GLOBAL"), LegalEntity.getHistoricalDesignTimesNameFor("c-h mx"));
        // A name with no history gives the single entry LE ERROR, not an empty list or an
        // exception.
        assertEquals(List.of("LE ERROR"), LegalEntity.getHistoricalDesignTimesNameFor("XX"));
        assertEquals("GLOBAL", LegalEntity.getDesignTimeNameFor(LegalEntity.EE04));
    }

    @Test
    void localizerTakesCountryAndLanguagesFromItsLegalEntity() {
        Localizer canada = new Localizer(LegalEntity.EE02, "fr");
        assertEquals("CA", canada.getCountry());
        assertEquals("French", canada.getDisplayLanguage());
        // The Canadian entity reports USD, not a Canadian currency.
        assertEquals("USD", canada.getCurrency());
        assertTrue(canada.isCA() && !canada.isUS());
        assertTrue(LegalEntity.EE02.isLanguageAllowed("fr"));
        assertFalse(LegalEntity.EE01.isLanguageAllowed("fr"));
        assertEquals("es", new Localizer(LegalEntity.EE03, "es").getLanguage());
        // List.copyOf keeps the set's iteration order, so the allowed currencies must come out USD
        // first, then MXN.
        assertEquals(List.of("USD", "MXN"), List.copyOf(LegalEntity.EE03.getAllowedCurrencies()));
    }

    @Test
    void stringsArePaddedRightAndNumbersLeftWithoutCutting() {
        assertEquals("ab   ", StringUtils.padStringToLength("ab", 5));
        // Values longer than the length come back whole: "abcdef" stays six characters at length
        // 3, and "12}" stays three at length 2.
        assertEquals("abcdef", StringUtils.padStringToLength("abcdef", 3));
        assertEquals("00042", StringUtils.padNumberToLength("42", 5));
        assertEquals("12}", StringUtils.padNumberToLength("12}", 2));
        assertEquals("a b", StringUtils.removeEncoding("a&nbsp;b"));
        assertEquals("EE01", StringUtils.stripCharsInBag("EE-0 1", new char[] {'-', ' '}));
    }
}
