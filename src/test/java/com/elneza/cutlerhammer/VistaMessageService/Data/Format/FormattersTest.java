/*
 * Checks the formatters. HtmlFormatter and XmlFormatter must escape their special characters.
 * NumberFormatter groups digits and shows decimals by the Localizer. DateFormatter turns internal
 * yyyyMMdd values into the display form of each language, and fields of the wrong type are
 * refused.
 */
package com.elneza.cutlerhammer.VistaMessageService.Data.Format;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.EE01;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;

import org.junit.jupiter.api.Test;

class FormattersTest {

    private static final Localizer FRENCH = new Localizer(LegalEntity.EE02, "fr", "CAD");

    @Test
    void htmlAndXmlEscapeTheirSpecialCharacters() {
        // Besides the markup characters, each space becomes &nbsp;.
        assertEquals("a&nbsp;&lt;b&gt;&nbsp;&amp;&nbsp;&quot;c&quot;", HtmlFormatter.formatDisplayStringHtmlView("a <b> & \"c\""));
        assertEquals("plain", HtmlFormatter.formatDisplayStringHtmlView("plain"));
        // A value of only zeros shows as a single &nbsp;, so the HTML cell is blank.
        assertEquals("&nbsp;", HtmlFormatter.formatDisplayNumberSupressZeros("000"));
        assertEquals("12", HtmlFormatter.formatDisplayNumberSupressZeros("12"));
        assertEquals("&lt;a href=&quot;x&quot;&gt;Tom&apos;s &amp; co&lt;/a&gt;", XmlFormatter.escape("<a href=\"x\">Tom's & co</a>"));
        // null escapes to an empty string.
        assertEquals("", XmlFormatter.escape(null));
    }

    @Test
    void numbersAndDatesAreShownForTheLanguageAndLegalEntity() throws Exception {
        // A Double shows its scale of 2 with grouping: 1234.5 becomes 1,234.50 in English.
        assertEquals("1,234.50", new NumberFormatter(EE01).getFormattedNumericValue(new Field(EE01, "A", "Double", "6.2", Field.MASK_NONE, "1234.5")));
        assertEquals("-1,234", new NumberFormatter(EE01).getFormattedNumericValue(new Field(EE01, "Q", "Long", "6", Field.MASK_NONE, "-1234")));
        // French groups with a no-break space, U+00A0, and uses a comma for decimals.
        assertEquals("1\u00a0234,50", new NumberFormatter(FRENCH).getFormattedNumericValue(new Field(FRENCH, "A", "Double", "6.2", Field.MASK_NONE, "1234,5")));
        assertEquals("12,345", new NumberFormatter(EE01).getFormattedLongValue("12345"));
        // The same internal date shows as month/day/year for EE01, and as day, French month
        // abbreviation and year for the French Localizer.
        assertEquals("12/17/2026", new DateFormatter(EE01).getFormattedDateValue("20261217"));
        assertEquals("17déc.2026", new DateFormatter(FRENCH).getFormattedDateValue("20261217"));
        // DateFormatter refuses a Long field, and NumberFormatter a String field, with
        // FormatException.
        assertThrows(FormatException.class, () -> new DateFormatter(EE01).getFormattedDateValue(new Field(EE01, "Q", "Long", "6", Field.MASK_NONE, "1")));
        assertThrows(FormatException.class, () -> new NumberFormatter(EE01).getFormattedNumericValue(new Field(EE01, "S", "String", "6", Field.MASK_NONE, "1")));
    }
}
