package com.elneza.cutlerhammer.VistaMessageService;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Helpers of the tests, which run against the sample database made by bin/setup. */
public final class TestSupport {

    public static final Localizer EE01 = new Localizer(LegalEntity.EE01, "en", "USD");

    private TestSupport() {
    }

    public static File write(File aFile, String aText) throws IOException {
        aFile.getParentFile().mkdirs();
        Files.writeString(aFile.toPath(), aText);
        return aFile;
    }

    /** Waits up to aMillis for the condition, failing with aWhat when it never holds. */
    public static void await(String aWhat, long aMillis, BooleanSupplier aCondition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + aMillis;
        while (!aCondition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for " + aWhat);
            Thread.sleep(50);
        }
    }
}
