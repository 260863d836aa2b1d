package com.elneza.cutlerhammer.VistaMessageService;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterProperties;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.AdapterFileStructure;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModule;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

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

    /**
     * Runs a statement with its values as parameters on the sample database; a query gives the
     * values of its first column.
     */
    public static List<String> sql(String aStatement, Object... aValues) throws SQLException {
        List<String> column = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/vistams", "vistams", "vistams");
             PreparedStatement statement = connection.prepareStatement(aStatement)) {
            for (int i = 0; i < aValues.length; i++) {
                statement.setObject(i + 1, aValues[i]);
            }
            if (statement.execute()) {
                ResultSet rows = statement.getResultSet();
                while (rows.next()) {
                    column.add(rows.getString(1));
                }
            }
        }
        return column;
    }

    /** Sends the files under aBase as the inbound adapter does, each to the module its folder names. */
    public static List<?> sendInbound(String aBase, boolean anArchiveOption) {
        AdapterFileStructure structure = new AdapterFileStructure();
        structure.setBaseDirname(aBase);
        structure.setArchiveOption(anArchiveOption);
        structure.setArchiveDir(InboundFileAdapterProperties.ARCHIVE_DIRECTORY);
        structure.setArchiveFilenamePattern(InboundFileAdapterProperties.ARCHIVE_FILENAME_PATTERN);
        structure.setErrorDir(InboundFileAdapterProperties.ERROR_DIRECTORY);
        structure.setLegalEntity(InboundFileAdapterProperties.LEGAL_ENTITY);
        return structure.send();
    }

    /** The files in the inbound adapter's archive folder whose names start with aPrefix. */
    public static File[] archived(String aPrefix) {
        File archive = new File(InboundFileAdapterProperties.ARCHIVE_DIRECTORY);
        archive.mkdirs();
        return archive.listFiles((dir, name) -> name.startsWith(aPrefix));
    }

    /** The values of a field in each record of a record set. */
    public static List<String> values(RecordSet aRecordSet, String aFieldName) throws Exception {
        List<String> values = new ArrayList<>();
        for (Iterator<?> records = aRecordSet.iterator(); records.hasNext();) {
            values.add(((Record) records.next()).getField(aFieldName).getValue());
        }
        return values;
    }

    /** Records of the module's inbound template whose GV-MESSAGE-1438 fields hold the texts. */
    public static RecordSet messages(VistaModule aModule, List<String> aTexts) throws Exception {
        RecordSet records = aModule.createRecordSetFromTemplate(aModule.getInboundDataRecordTemplate(), aTexts.size());
        for (int i = 0; i < aTexts.size(); i++) {
            records.setFieldValue(i, "GV-MESSAGE-1438", aTexts.get(i));
        }
        return records;
    }

    /** Empties the queues of the MQ stand-in. */
    public static void clearQueues() throws IOException {
        File root = new File(System.getProperty("vms.mq.dir"));
        if (root.exists()) {
            try (Stream<Path> paths = Files.walk(root.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /**
     * Prints the named public static fields of the class that the first argument names, or, for a
     * name ending in (), what that method of a new instance returns.
     */
    public static void main(String[] args) throws Exception {
        Class<?> settings = Class.forName(args[0]);
        for (int i = 1; i < args.length; i++) {
            System.out.println(args[i].endsWith("()")
                ? settings.getMethod(args[i].replace("()", "")).invoke(settings.getConstructor().newInstance())
                : settings.getField(args[i]).get(null));
        }
    }

    /**
     * Runs main in a JVM of its own whose working folder and home hold the settings file aFileName
     * with aText; gives the lines it printed and, last, its exit status.
     */
    public static List<String> settings(String aFileName, String aText, String... aClassAndFields) throws Exception {
        File folder = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "settings").toFile();
        write(new File(folder, aFileName), aText);
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Duser.home=" + folder, "-cp", System.getProperty("java.class.path"), TestSupport.class.getName()));
        command.addAll(List.of(aClassAndFields));
        Process process = new ProcessBuilder(command).directory(folder).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<String> lines = new ArrayList<>(new String(process.getInputStream().readAllBytes()).lines().toList());
        lines.add("exit " + process.waitFor());
        return lines;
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
