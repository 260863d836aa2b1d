/*
 * Checks that FilenamePatternParser.format replaces percent converters with its arguments or the
 * current date and time, and falls back to a default pattern when none is given.
 */
package com.elneza.cutlerhammer.VistaMessageService.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilenamePatternParserTest {

    @Test
    void convertersAreReplacedAndTheRestKept() {
        // %o, %M, %f and %i give the first, second, fourth and fifth constructor arguments, %%
        // gives one percent sign, and the unknown %x is kept as written.
        assertEquals("in.txt-MOD1-CODE-000123-%-x",
            new FilenamePatternParser("in.txt", "MOD1", "%o-%M-%f-%i-%%-%x", "CODE", "000123").format());
        assertEquals("_", new FilenamePatternParser("in.txt", null, "%m_%f", "", "1").format());
        assertTrue(new FilenamePatternParser("in.txt", "M", "%d %t", "C", "1").format()
            .matches("\\d{4}_\\d{2}_\\d{2} \\d{2}_\\d{2}_\\d{2}_\\d{3}"));
        assertTrue(new FilenamePatternParser("in.txt", "M", null, "CODE", "1").format().matches("CODE_\\d{4}_.*\\.txt"));
    }
}
