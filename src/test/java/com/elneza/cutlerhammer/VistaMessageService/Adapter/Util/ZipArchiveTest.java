/*
 * Checks ZipArchive and its spreadsheet log. The cases cover archiving on a date change, the name
 * of a zip whose name is taken, the purge of old zips with their sheets, a file that cannot be
 * zipped, and the layout settings of the spreadsheet. The date-change test calls sendInbound twice
 * against BASE. The first call records today and archives two files into the index. The second
 * sees an older date, so the listed files are zipped, deleted and logged in a sheet named for
 * today.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.archived;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.sendInbound;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.settings;
import static com.elneza.cutlerhammer.VistaMessageService.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.InboundFileAdapterProperties;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

class ZipArchiveTest {

    /**
     * Inbound folder of the date-change test; each subfolder names the module its files go to.
     */
    private static final File BASE = new File("target/test-data/zip-inbound");
    /**
     * Date part of zip and sheet names, in MM-dd-yyyy.
     */
    private static final String TODAY = new SimpleDateFormat("MM-dd-yyyy").format(new Date());

    /**
     * Deletes a file, or a folder with all it holds, depth first, because File.delete removes only
     * an empty folder; a null from listFiles counts as no children.
     */
    private static void delete(File aFile) {
        File[] children = aFile.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        aFile.delete();
    }

    /**
     * Gives the one archived file with the prefix, or null when there are none or several, so the
     * caller's null check also catches duplicates.
     */
    private static File archivedOne(String aPrefix) {
        File[] files = archived(aPrefix);
        return files.length == 1 ? files[0] : null;
    }

    /**
     * The first three cells of a row as strings; each must be a text cell.
     */
    private static List<String> row(HSSFRow aRow) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            cells.add(aRow.getCell(i).getStringCellValue());
        }
        return cells;
    }

    @Test
    void onANewDayTheListedFilesAreZippedAndLoggedWithTheirKeys() throws Exception {
        // Clears the archive folders, the index of unarchived files and the spreadsheet log, so
        // that only this test's files are zipped and logged.
        delete(new File(InboundFileAdapterProperties.ARCHIVE_DIR));
        new File(InboundFileAdapterProperties.UNARCHIVED_FILE_INDEX).delete();
        new File(InboundFileAdapterProperties.ZIP_ARCHIVE_LOG_NAME).delete();
        delete(new File(InboundFileAdapterProperties.ARCHIVE_DIRECTORY));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // An empty date-change file holds no date; after the first send it is expected to hold
        // today in yyyyMMdd.
        write(new File(InboundFileAdapterProperties.DATE_CHANGE_FILE), "");

        // The first file has an HDR line with GO1234 and two ITM lines, which the log shows as two
        // rows; the second file has neither.
        write(new File(BASE, "GVASYN01/zip-one.txt"), "HDR GO1234\nITM 001 widget\nITM 002 gadget\nTOTL 3\n");
        write(new File(BASE, "GVSYNC01/zip-two.txt"), "PLAIN LINE\nTOTL 1\n");
        sendInbound(BASE.getPath(), true);
        File one = archivedOne("zip-one.txt_");
        File two = archivedOne("zip-two.txt_");
        assertTrue(one != null && two != null);
        assertEquals(today, Files.readString(new File(InboundFileAdapterProperties.DATE_CHANGE_FILE).toPath()).trim());

        // A past date makes the second send see a new day, so the files listed in the index are
        // zipped and removed.
        write(new File(InboundFileAdapterProperties.DATE_CHANGE_FILE), "20000101\n");
        write(new File(BASE, "GVSYNC01/zip-three.txt"), "NEXT DAY\nTOTL 1\n");
        sendInbound(BASE.getPath(), true);

        assertFalse(one.exists() || two.exists());
        // The zip sits in ARCHIVE_DIR and is named ARCHIVE_PREFIX plus today plus .zip; its entry
        // names are the archived files' paths.
        try (ZipFile zip = new ZipFile(new File(InboundFileAdapterProperties.ARCHIVE_DIR, InboundFileAdapterProperties.ARCHIVE_PREFIX + TODAY + ".zip"))) {
            List<String> entries = new ArrayList<>();
            zip.stream().forEach(entry -> entries.add(entry.getName()));
            Collections.sort(entries);
            // Both files share a folder, so sorting puts zip-one before zip-two, the order of the
            // expected list.
            assertEquals(List.of(one.getPath(), two.getPath()), entries);
        }
        HSSFSheet tab;
        try (FileInputStream log = new FileInputStream(InboundFileAdapterProperties.ZIP_ARCHIVE_LOG_NAME)) {
            tab = new HSSFWorkbook(log).getSheet(TODAY);
        }
        // The header cells keep the space after each comma of the default header text "Archived
        // File, Order, Item,".
        assertEquals(List.of("Archived File", " Order", " Item"), row(tab.getRow(0)));
        assertEquals(List.of(one.getPath(), "GO1234", "001"), row(tab.getRow(1)));
        assertEquals(List.of(one.getPath(), "GO1234", "002"), row(tab.getRow(2)));
        // A file with no HDR or ITM line gets a single row whose order and item cells hold one
        // space each.
        assertEquals(List.of(two.getPath(), " ", " "), row(tab.getRow(3)));
        // Row 3 is the last: one header row, two rows for the first file and one for the second.
        assertEquals(3, tab.getLastRowNum());
        // The third file, archived on the new day, starts the fresh index for the next zip.
        assertTrue(Files.readString(new File(InboundFileAdapterProperties.UNARCHIVED_FILE_INDEX).toPath()).contains(archivedOne("zip-three.txt_").getPath()));
    }

    @Test
    void aTakenZipNameGetsTheNextNumber() throws Exception {
        File folder = new File("target/test-data/zip-names");
        delete(folder);
        // With no zip in the folder yet, the name is the prefix, today and .zip.
        assertTrue(new ZipArchive(folder.getPath(), "N_", "none.csv", "none.xls", 3).getName().endsWith("N_" + TODAY + ".zip"));
        write(new File(folder, "N_" + TODAY + ".zip"), "");
        write(new File(folder, "N_" + TODAY + "_1.zip"), "");
        // With the plain name and _1 both taken, the next free number is 2.
        assertEquals(new File(folder, "N_" + TODAY + "_2.zip").getPath(), new ZipArchive(folder.getPath(), "N_", "none.csv", "none.xls", 3).getName());
    }

    @Test
    void zipsOlderThanTheDaysToKeepArePurgedWithTheirTabs() throws Exception {
        File folder = new File("target/test-data/zip-purge");
        delete(folder);
        File old = write(new File(folder, "P_12-01-2020.zip"), "");
        // Four days old, past the 3 days to keep.
        old.setLastModified(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
        File recent = write(new File(folder, "P_" + TODAY + ".zip"), "");
        // A file whose name is not that of a zip stays, even though it is as old as the purged
        // one.
        File other = write(new File(folder, "P_notes.txt"), "");
        other.setLastModified(old.lastModified());
        ZipArchiveSpreadSheet log = new ZipArchiveSpreadSheet("target/test-data/zip-purge.xls", "unused");
        log.getWorkBook().createSheet("12-01-2020");

        new ZipArchive(folder.getPath(), "P_", "none.csv", "none.xls", 3).purgeZipFiles(log);

        assertFalse(old.exists());
        assertTrue(recent.exists() && other.exists());
        // The sheet named after the purged zip's date is gone, and the log's own sheet is first.
        assertEquals(-1, log.getWorkBook().getSheetIndex("12-01-2020"));
        assertEquals(0, log.getWorkBook().getSheetIndex(log.getSheetID()));
    }

    @Test
    void aFileThatCannotBeZippedLeavesTheZipReadableWithTheFilesBeforeIt() throws Exception {
        File folder = new File("target/test-data/zip-error");
        delete(folder);
        File first = write(new File(folder, "first.txt"), "FIRST");
        // The index lists the text file and then the folder itself, each followed by
        // comma-separated cells; the folder cannot be zipped as a file.
        File index = write(new File(folder, "index.csv"), first.getPath() + ", , ,\n" + folder.getPath() + ", , ,\n");
        ZipArchive archive = new ZipArchive(folder.getPath(), "E_", index.getPath(), new File(folder, "log.xls").getPath(), 3);
        archive.zipFiles();
        try (ZipFile zip = new ZipFile(archive.getName())) {
            // The zip must still open and hold the first file's entry under its path.
            assertEquals("FIRST", new String(zip.getInputStream(zip.getEntry(first.getPath())).readAllBytes()));
        }
    }

    @Test
    void spreadsheetLayoutIsReadFromItsSettingsOrDefaults() throws Exception {
        ZipArchiveSpreadSheetProperties properties = new ZipArchiveSpreadSheetProperties();
        // In this JVM the header text, the column widths and the header colours and font of
        // columns A and B take the values asserted here.
        assertEquals("Archived File, Order, Item,", properties.getHeaderData());
        assertEquals(60, properties.getColAWidth());
        assertEquals(12, properties.getColBWidth());
        assertEquals(30, properties.getColCWidth());
        assertEquals(13, properties.getssColACellColorHdr());
        assertEquals("Courier New", properties.getssColAFontNameHdr());
        assertEquals(10, properties.getssColBCellColorHdr());
        // With a settings file that holds only header text, the spaces after the commas drop out
        // and the font comes out as Arial, not the Courier New read above.
        assertEquals(List.of("File Name,General Order,Order Item,", "Arial", "exit 0"), settings("ZipArchiveSS.properties",
            "ss.col.headertext=File Name, General Order, Order Item,\n", ZipArchiveSpreadSheetProperties.class.getName(), "getHeaderData()", "getssColAFontNameHdr()"));
    }
}
