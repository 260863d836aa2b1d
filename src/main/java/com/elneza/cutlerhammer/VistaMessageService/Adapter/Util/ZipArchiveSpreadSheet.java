package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The ZipArchiveSpreadSheet utility class is used to create the spreadsheet
 * file on the disk and also the associated tabs
 */
public class ZipArchiveSpreadSheet {

    /** Used for tracing when we print messages into the log. */
    private static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService."
            + "Adapter.Util.ZipArchiveSpreadSheet";

    // Cell styles for the data cells in a spreadsheet tab.
    private HSSFCellStyle cellStyleColAData = null;
    /**
     * These are null until the two-argument constructor sets them. addRow does not use them
     * itself; callers pass them in.
     */
    private HSSFCellStyle cellStyleColBData = null;
    private HSSFCellStyle cellStyleColCData = null;
    // Cell styles for the header cells in a spreadsheet tab.
    private HSSFCellStyle cellStyleColAHdr = null;
    private HSSFCellStyle cellStyleColBHdr = null;
    private HSSFCellStyle cellStyleColCHdr = null;
    // Holds all of the properties that define the look and feel of the spreadsheet
    private ZipArchiveSpreadSheetProperties spreadSheetProperties = null;

    /**
     * This is the file path used for reading and writing; it must be set before setWorkBook runs.
     */
    private String name = null;
    /**
     * sheet and sheetID stay null when the one-argument constructor is used.
     */
    private HSSFSheet sheet = null;
    private String sheetID = null;
    /**
     * This is null if the file could not be created or read.
     */
    private HSSFWorkbook workBook = null;

    /**
     * Constructor.
     *
     * @param aSpreadSheetName String Name of the spreadsheet
     * @param anArchiveName String representing a name of the sheet to be created
     */
    public ZipArchiveSpreadSheet(String aSpreadSheetName, String anArchiveName) {

        // The properties must exist before the cell styles and the first sheet are built, since
        // both read from them. The one-argument constructor never sets them.
        spreadSheetProperties = new ZipArchiveSpreadSheetProperties();

        // Set the name of the file.
        setName(aSpreadSheetName);

        // Open, or create and then open the spreadsheet named by the above name variable.
        workBook = setWorkBook();

        // Set the cell styles for the HDR cells referencing the spreadsheet workbook and
        // values in the spreadsheet properties class.
        // Col A Hdr
        setCellStyleColAHdr(createCellStyle(workBook, spreadSheetProperties.getssColACellColorHdr(),
                spreadSheetProperties.getssColATopBorderColorHdr(), spreadSheetProperties.getssColABottomBorderColorHdr(),
                spreadSheetProperties.getssColARightBorderColorHdr(), spreadSheetProperties.getssColALeftBorderColorHdr(),
                spreadSheetProperties.getssColATopBorderStyleHdr(), spreadSheetProperties.getssColABottomBorderStyleHdr(),
                spreadSheetProperties.getssColARightBorderStyleHdr(), spreadSheetProperties.getssColALeftBorderStyleHdr(),
                spreadSheetProperties.getssColAFillPatternHdr(), spreadSheetProperties.getssColAFontColorHdr(),
                spreadSheetProperties.getssColAFontHeightHdr(), spreadSheetProperties.getssColAFontBoldWghtHdr(),
                spreadSheetProperties.getssColAFontNameHdr()));
        // Col B Hdr
        setCellStyleColBHdr(createCellStyle(workBook, spreadSheetProperties.getssColBCellColorHdr(),
                spreadSheetProperties.getssColBTopBorderColorHdr(), spreadSheetProperties.getssColBBottomBorderColorHdr(),
                spreadSheetProperties.getssColBRightBorderColorHdr(), spreadSheetProperties.getssColBLeftBorderColorHdr(),
                spreadSheetProperties.getssColBTopBorderStyleHdr(), spreadSheetProperties.getssColBBottomBorderStyleHdr(),
                spreadSheetProperties.getssColBRightBorderStyleHdr(), spreadSheetProperties.getssColBLeftBorderStyleHdr(),
                spreadSheetProperties.getssColBFillPatternHdr(), spreadSheetProperties.getssColBFontColorHdr(),
                spreadSheetProperties.getssColBFontHeightHdr(), spreadSheetProperties.getssColBFontBoldWghtHdr(),
                spreadSheetProperties.getssColBFontNameHdr()));
        // Col C Hdr
        setCellStyleColCHdr(createCellStyle(workBook, spreadSheetProperties.getssColCCellColorHdr(),
                spreadSheetProperties.getssColCTopBorderColorHdr(), spreadSheetProperties.getssColCBottomBorderColorHdr(),
                spreadSheetProperties.getssColCRightBorderColorHdr(), spreadSheetProperties.getssColCLeftBorderColorHdr(),
                spreadSheetProperties.getssColCTopBorderStyleHdr(), spreadSheetProperties.getssColCBottomBorderStyleHdr(),
                spreadSheetProperties.getssColCRightBorderStyleHdr(), spreadSheetProperties.getssColCLeftBorderStyleHdr(),
                spreadSheetProperties.getssColCFillPatternHdr(), spreadSheetProperties.getssColCFontColorHdr(),
                spreadSheetProperties.getssColCFontHeightHdr(), spreadSheetProperties.getssColCFontBoldWghtHdr(),
                spreadSheetProperties.getssColCFontNameHdr()));

        // Set the cell styles for the DATA cells referencing the spreadsheet workbook and
        // values in the spreadsheet properties class.
        // Col A Data
        setCellStyleColAData(createCellStyle(workBook, spreadSheetProperties.getssColACellColorData(),
                spreadSheetProperties.getssColATopBorderColorData(), spreadSheetProperties.getssColABottomBorderColorData(),
                spreadSheetProperties.getssColARightBorderColorData(), spreadSheetProperties.getssColALeftBorderColorData(),
                spreadSheetProperties.getssColATopBorderStyleData(), spreadSheetProperties.getssColABottomBorderStyleData(),
                spreadSheetProperties.getssColARightBorderStyleData(), spreadSheetProperties.getssColALeftBorderStyleData(),
                spreadSheetProperties.getssColAFillPatternData(), spreadSheetProperties.getssColAFontColorData(),
                spreadSheetProperties.getssColAFontHeightData(), spreadSheetProperties.getssColAFontBoldWghtData(),
                spreadSheetProperties.getssColAFontNameData()));
        // Col B Data
        setCellStyleColBData(createCellStyle(workBook, spreadSheetProperties.getssColBCellColorData(),
                spreadSheetProperties.getssColBTopBorderColorData(), spreadSheetProperties.getssColBBottomBorderColorData(),
                spreadSheetProperties.getssColBRightBorderColorData(), spreadSheetProperties.getssColBLeftBorderColorData(),
                spreadSheetProperties.getssColBTopBorderStyleData(), spreadSheetProperties.getssColBBottomBorderStyleData(),
                spreadSheetProperties.getssColBRightBorderStyleData(), spreadSheetProperties.getssColBLeftBorderStyleData(),
                spreadSheetProperties.getssColBFillPatternData(), spreadSheetProperties.getssColBFontColorData(),
                spreadSheetProperties.getssColBFontHeightData(), spreadSheetProperties.getssColBFontBoldWghtData(),
                spreadSheetProperties.getssColBFontNameData()));
        // Col C Data
        setCellStyleColCData(createCellStyle(workBook, spreadSheetProperties.getssColCCellColorData(),
                spreadSheetProperties.getssColCTopBorderColorData(), spreadSheetProperties.getssColCBottomBorderColorData(),
                spreadSheetProperties.getssColCRightBorderColorData(), spreadSheetProperties.getssColCLeftBorderColorData(),
                spreadSheetProperties.getssColCTopBorderStyleData(), spreadSheetProperties.getssColCBottomBorderStyleData(),
                spreadSheetProperties.getssColCRightBorderStyleData(), spreadSheetProperties.getssColCLeftBorderStyleData(),
                spreadSheetProperties.getssColCFillPatternData(), spreadSheetProperties.getssColCFontColorData(),
                spreadSheetProperties.getssColCFontHeightData(), spreadSheetProperties.getssColCFontBoldWghtData(),
                spreadSheetProperties.getssColCFontNameData()));

        // Initial load of workBook.
        setSheet(createFormattedSpreadSheet(workBook, anArchiveName));
    }

    /**
     * Constructor.
     *
     * This constructor is used to set access to an existing sheet.
     *
     * @param aSpreadSheetName String Name of the spreadsheet
     */
    public ZipArchiveSpreadSheet(String aSpreadSheetName) {

        // Set the name of the file.
        setName(aSpreadSheetName);

        // Open, or create and then open the spreadsheet named by the above name variable.
        workBook = setWorkBook();
    }

    /**
     * Add a row of data to a worksheet.
     *
     * We assume that the row contains three values; a value for column A, a value for column B, and a value
     * for column C. Each of these values is terminated by a comma delimiter. The values are loaded into the
     * appropriate columns using the cell styles supplied by the caller.
     *
     * @param aSheet Worksheet in the workbook to add the row to.
     * @param aRowNumber Number of the row in the specified worksheet where the row is to be added.
     * @param aString String containing the data to be added to the row in the worksheet.
     * @param aCellStyleColA HSSFCellStyle object to be used for the cell in column A of the added row.
     * @param aCellStyleColB HSSFCellStyle object to be used for the cell in column B of the added row.
     * @param aCellStyleColC HSSFCellStyle object to be used for the cell in column C of the added row.
     */
    public void addRow(HSSFSheet aSheet, int aRowNumber, String aString, HSSFCellStyle aCellStyleColA,
            HSSFCellStyle aCellStyleColB, HSSFCellStyle aCellStyleColC) {

        int startPos = 0;
        // Each of the three values must be followed by a comma, so aString needs at least three
        // commas; "a,b,c," gives cells "a", "b" and "c". With fewer, indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException. A null aString throws
        // NullPointerException.
        int commaPosition = aString.indexOf(","); // The first comma in the data supplied to the method.

        // Short is a primitive data type, short values can range from -32768 to 32767.
        // Used to store integral data of 16 bits.
        short cellNum = 0;

        // Create the row in the specified sheet.
        HSSFRow hssfRow = aSheet.createRow(aRowNumber); // Create a new row in the specified worksheet.

        // Create a cell in the row referenced by the HSSFRow hssfRow object.
        HSSFCell hssfCell = hssfRow.createCell(cellNum); // Create cell number 0.

        // The cell is typed as text, so numeric-looking values stay text.
        hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING); // Set the cell type equal to hssfCell.CELL_TYPE_STRING.

        // Two adjacent commas give an empty-string cell rather than a skipped one. A value cannot
        // itself contain a comma.
        hssfCell.setCellValue(aString.substring(startPos, commaPosition)); // Set the value of the specified cell.

        hssfCell.setCellStyle(aCellStyleColA); // Set the style on the cell using the supplied aCellStyleColA.

        // Skip past the comma so it is not copied into the next cell.
        startPos = commaPosition + 1; // Set the start position equal to the first comma plus 1.

        commaPosition = aString.indexOf(",", startPos); // Set comma position equal to the next comma.

        // cellNum is a short because this POI createCell overload takes a short.
        cellNum++;

        // Create a cell in the row referenced by the HSSFRow hssfRow object.
        hssfCell = hssfRow.createCell(cellNum); // Create cell number 1.

        hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING); // Set the cell type equal to hssfCell.CELL_TYPE_STRING.

        // This needs a second comma after startPos; without it this substring throws.
        hssfCell.setCellValue(aString.substring(startPos, commaPosition)); // Set the value of the specified cell.

        hssfCell.setCellStyle(aCellStyleColB); // Set the style on the cell using the supplied aCellStyleColB.

        startPos = commaPosition + 1; // Set the start position equal to the previous comma plus 1.

        commaPosition = aString.indexOf(",", startPos); // Set comma position equal to the next comma.

        cellNum++;

        // Create a cell in the row referenced by the HSSFRow hssfRow object.
        hssfCell = hssfRow.createCell(cellNum); // Create cell number 2.

        hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING); // Set the cell type equal to hssfCell.CELL_TYPE_STRING.

        // This needs a third comma. Any text after it is ignored, so "a,b,c,d" still fills only
        // columns A to C.
        hssfCell.setCellValue(aString.substring(startPos, commaPosition)); // Set the value of the specified cell.

        hssfCell.setCellStyle(aCellStyleColC); // Set the style on the cell using the supplied aCellStyleColC.

        VMSLogger.debug(new StringBuffer().append(CLASS_NAME).append(".addRow(): ").append("Row ")
                .append(aRowNumber).append(" added to ").append(name + "\n").append("With the following data: ")
                .append(aString));
    }

    /**
     * Create an entry of data to a workbook that will define the cell style to be used when
     * rendering a specified worksheet cell.
     *
     * This method sets all of the aspects of a HSSFCellStyle object from the input call and then
     * returns that HSSFCellStyle object to the caller.
     *
     * @param aWorkBook Target HSSFWorkbook where HSSFCellStyle is to be created
     * @param aCellColor Color of cell interior
     * @param aTopBorderColor Color to be used on top border of cell
     * @param aBottomBorderColor Color to be used on bottom border of cell
     * @param aRightBorderColor Color to be used on right border of cell
     * @param aLeftBorderColor Color to be used on left border of cell
     * @param aTopBorderStyle Style to be used on top border of cell
     * @param aBottomBorderStyle Style to be used on bottom border of cell
     * @param aRightBorderStyle Style to be used on right border of cell
     * @param aLeftBorderStyle Style to be used on left border of cell
     * @param aFillPattern Type of fill pattern
     * @param aFontColor Color of font
     * @param aFontSize Size of font
     * @param aFontBoldWeight Weight of font lines
     * @param aFontName Type name of font
     * @return HSSFCellStyle Object with its formatting properties set
     */
    public HSSFCellStyle createCellStyle(HSSFWorkbook aWorkBook, short aCellColor, short aTopBorderColor,
            short aBottomBorderColor, short aRightBorderColor, short aLeftBorderColor, short aTopBorderStyle,
            short aBottomBorderStyle, short aRightBorderStyle, short aLeftBorderStyle, short aFillPattern,
            short aFontColor, short aFontSize, short aFontBoldWeight, String aFontName) {

        // Create the cell style.
        HSSFCellStyle dataCellStyle = aWorkBook.createCellStyle();

        // Set the colors of the cell style.
        dataCellStyle.setFillForegroundColor(aCellColor);

        // Set the top border style for the cell style.
        dataCellStyle.setBorderTop(aTopBorderStyle);

        // Set the bottom border style for the cell style.
        dataCellStyle.setBorderBottom(aBottomBorderStyle);

        // Set the right border style for the cell style.
        dataCellStyle.setBorderRight(aRightBorderStyle);

        // Set the left border style for the cell style.
        dataCellStyle.setBorderLeft(aLeftBorderStyle);

        // Set the right border color for the cell style.
        dataCellStyle.setRightBorderColor(aRightBorderColor);

        // Set the left border color for the cell style.
        dataCellStyle.setLeftBorderColor(aLeftBorderColor);

        // Set the top border color for the cell style.
        dataCellStyle.setTopBorderColor(aTopBorderColor);

        // Set the bottom border color for the cell style.
        dataCellStyle.setBottomBorderColor(aBottomBorderColor);

        // Set the fill pattern specified for the cell style.
        dataCellStyle.setFillPattern(aFillPattern);

        // Create the font to be used by the cell style.
        HSSFFont font = aWorkBook.createFont();

        // Each call adds a new font to the workbook, so styles should be built once and reused,
        // not created per row.
        font.setColor(aFontColor);
        font.setFontName(aFontName);
        font.setFontHeightInPoints(aFontSize);
        // aFontSize is in points, not in the 1/20-point units POI also uses for font height.
        font.setBoldweight(aFontBoldWeight);

        // Set the font for the cell style.
        dataCellStyle.setFont(font);

        // The fill colour set above only shows when aFillPattern is not the no-fill pattern.
        return dataCellStyle;
    }

    /**
     * Create a spreadsheet tab (sheet) in the spreadsheet represented by the input HSSFWorkbook.
     *
     * @param aWorkBook HSSFWorkbook spreadsheet workbook where the sheet is to be created
     * @param anArchiveName String representing a name of the sheet to be created
     * @return HSSFSheet spreadsheet tab added.
     */
    public HSSFSheet createFormattedSpreadSheet(HSSFWorkbook aWorkBook, String anArchiveName) {

        // This method reads the header styles and spreadSheetProperties, so it needs an instance built
        // with the two-argument constructor. With the one-argument constructor those fields are
        // null and the calls fail.
        int sheetIndex = 1;
        int sheetNumber = 0;
        short col = 0;

        // POI column widths are counted in 1/256ths of a character.
        short columnWidthUnits = 255; // Width units per configured column width unit.
        short colSize = 0; // Value read from configuration for col.

        // Set the date format, used as the tab name, to be one supported by Excel.
        Date today = new Date();
        // The date uses hyphens because Excel sheet names cannot contain '/'. The formatted date
        // is 10 characters, so a numeric suffix keeps the name well inside Excel's 31-character
        // limit. The date comes from the default time zone when this method runs.
        String datePattern = "MM-dd-yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
        String dateString = dateFormat.format(today);

        // Set the ID for the sheet
        setSheetID(dateString);

        // Give the sheet a unique name when adding to the tab.
        sheetIndex = aWorkBook.getSheetIndex(sheetID);
        // getSheetIndex returns -1 for an absent name. Suffixes are tried from _1 upward and the
        // first free one is taken. If "MM-dd-yyyy" and "MM-dd-yyyy_1" are taken, the sheet becomes
        // "MM-dd-yyyy_2", even if a higher suffix already exists.
        while (sheetIndex >= 0) {
            sheetNumber++;
            setSheetID(dateString + "_" + sheetNumber); // We'll create a name for the sheet in the form of
            // date_n where n is the first number giving an unused name.
            sheetIndex = aWorkBook.getSheetIndex(sheetID);
        }

        // Create the sheet and assign it's name.
        HSSFSheet hssfSheet = aWorkBook.createSheet(sheetID);

        VMSLogger.debug(new StringBuffer().append(CLASS_NAME).append(".createFormattedSpreadSheet(): ")
                .append("A sheet named ").append(sheetID).append(" was added to ").append(name + "\n"));

        // Columns 0 to 2 match the three cells written by addRow.
        col = 0;
        // A configured width of 20 becomes 20 * 255 = 5100 units. Widths must stay at or below 128
        // so the product fits a short (128 * 255 = 32640); a larger product does not survive the
        // cast.
        colSize = (short) (spreadSheetProperties.getColAWidth() * columnWidthUnits);
        hssfSheet.setColumnWidth(col, colSize);

        col++;
        colSize = (short) (spreadSheetProperties.getColBWidth() * columnWidthUnits);
        hssfSheet.setColumnWidth(col, colSize);

        col++;
        colSize = (short) (spreadSheetProperties.getColCWidth() * columnWidthUnits);
        hssfSheet.setColumnWidth(col, colSize);

        // Write the column header to the new sheet to be at row 0 of the new worksheet.
        addRow(hssfSheet, 0, spreadSheetProperties.getHeaderData(), cellStyleColAHdr, cellStyleColBHdr, cellStyleColCHdr);

        /*
         * Remove the default sheet(s) (Sheet1, Sheet2, ... , Sheet10) created when the workbook was created.
         */
        for (sheetNumber = 1; sheetNumber <= 10; sheetNumber++) {
            // Check for the sheet and delete it if it exists
            sheetIndex = aWorkBook.getSheetIndex("Sheet" + sheetNumber);

            // Names are looked up again on every pass because removing a sheet shifts the indexes
            // of the sheets after it. This runs after the new sheet is added, so the workbook
            // still holds at least one sheet once the defaults are gone.
            if (sheetIndex >= 0) {
                aWorkBook.removeSheetAt(sheetIndex);
            }
        }

        // Row 0 holds the header, so data rows written to this sheet should start at row 1.
        return hssfSheet;
    }

    /**
     * Method used to finish work done with a workbook and write it to the file on the disk.
     *
     * This method writes the workbook to the file named by the name of this spreadsheet.
     * @param aWorkBook HSSFWorkbook that contains the data required to recreate the specified spreadsheet
     * @return a boolean value representing the result of the operation
     */
    public boolean finishWorkBook(HSSFWorkbook aWorkBook) {

        // The workbook passed in is written, which need not be this object's workBook.
        try {
            // The file named by name is overwritten with the whole in-memory workbook. Anything on
            // disk but not in aWorkBook is lost.
            FileOutputStream fs = new FileOutputStream(name);

            // Write the workbook out to the already open file.
            aWorkBook.write(fs);

            fs.close();
            VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".finishWorkBook(): ").append("Spreadsheet ")
                    .append(name).append(" has been saved."));
            return true;
        } catch (IOException ioe) {
            VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".finishWorkBook(): ").append("Spreadsheet ")
                    .append(name).append(" was not able to be saved."), ioe);
            ioe.printStackTrace();

            // Failure is reported only through this return value and the log; no exception reaches
            // the caller.
            return false;
        }
    }

    /**
     * Get the cell style for the Col A DATA cells.
     *
     * @return HSSFCellStyle cell style object.
     */
    public HSSFCellStyle getCellSytleColAData() {

        return cellStyleColAData;
    }

    /**
     * Get the cell style for the Col B DATA cells.
     *
     * @return HSSFCellStyle cell style object.
     */
    public HSSFCellStyle getCellSytleColBData() {

        return cellStyleColBData;
    }

    /**
     * Get the cell style for the Col C DATA cells.
     *
     * @return HSSFCellStyle cell style object.
     */
    public HSSFCellStyle getCellSytleColCData() {

        return cellStyleColCData;
    }

    /**
     * Get the cell style for the Col A HDR cells.
     *
     * @return HSSFCellStyle cell style object.
     */
    public HSSFCellStyle getCellSytleColAHdr() {

        return cellStyleColAHdr;
    }

    /**
     * Get the cell style for the Col B HDR cells.
     *
     * @return HSSFCellStyle cell style object.
     */
    public HSSFCellStyle getCellSytleColBHdr() {

        return cellStyleColBHdr;
    }

    /**
     * Get the cell style for the Col C HDR cells.
     *
     * @return HSSFCellStyle cell style object.
     */
    public HSSFCellStyle getCellSytleColCHdr() {

        return cellStyleColCHdr;
    }

    /**
     * Get name of the spreadsheet
     * @return String name of the spreadsheet
     */
    public String getName() {

        return name;
    }

    /**
     * Get the HSSFSheet object
     * @return HSSFSheet
     */
    public HSSFSheet getSheet() {

        return sheet;
    }

    /**
     * Get the ID of the sheet
     * @return String ID of the sheet
     */
    public String getSheetID() {

        return sheetID;
    }

    /**
     * Get the spreadsheet object
     * @return HSSFWorkbook object
     */
    public HSSFWorkbook getWorkBook() {

        return workBook;
    }

    /**
     * Removes the input tab from the associated workbook.
     *
     * @param aString Name of the tab to be removed from the workbook.
     */
    public void removeTab(String aString) {

        // Get the sheet's index by its name.
        int sheetIndex = workBook.getSheetIndex(aString);

        // A missing tab name is a no-op and is not logged. The change lives only in memory until
        // finishWorkBook writes it.
        if (sheetIndex > -1) {
            // Now remove the sheet using its index.
            workBook.removeSheetAt(sheetIndex);

            VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".removeTab(): ").append("Sheet ")
                    .append(aString).append(" was removed from spreadsheet ").append(name));
        }
    }

    /**
     * Set the cell style for the Col A DATA cells.
     *
     * @param aCellStyle HSSFCellStyle for use on the Col A DATA cells
     */
    public void setCellStyleColAData(HSSFCellStyle aCellStyle) {

        cellStyleColAData = aCellStyle;
    }

    /**
     * Set the cell style for the Col B DATA cells.
     *
     * @param aCellStyle HSSFCellStyle for use on the Col B DATA cells
     */
    public void setCellStyleColBData(HSSFCellStyle aCellStyle) {

        cellStyleColBData = aCellStyle;
    }

    /**
     * Set the cell style for the Col C DATA cells.
     *
     * @param aCellStyle HSSFCellStyle for use on the Col C DATA cells
     */
    public void setCellStyleColCData(HSSFCellStyle aCellStyle) {

        cellStyleColCData = aCellStyle;
    }

    /**
     * Set the cell style for the Col A HDR cells.
     *
     * @param aCellStyle HSSFCellStyle for use on the Col A HDR cells
     */
    public void setCellStyleColAHdr(HSSFCellStyle aCellStyle) {

        cellStyleColAHdr = aCellStyle;
    }

    /**
     * Set the cell style for the Col B HDR cells.
     *
     * @param aCellStyle HSSFCellStyle for use on the Col B HDR cells
     */
    public void setCellStyleColBHdr(HSSFCellStyle aCellStyle) {

        cellStyleColBHdr = aCellStyle;
    }

    /**
     * Set the cell style for the Col C HDR cells.
     *
     * @param aCellStyle HSSFCellStyle for use on the Col C HDR cells
     */
    public void setCellStyleColCHdr(HSSFCellStyle aCellStyle) {

        cellStyleColCHdr = aCellStyle;
    }

    /**
     * Set name of the spreadsheet
     * @param aName String name of the spreadsheet.
     */
    public void setName(String aName) {

        name = aName;
    }

    /**
     * Set the HSSFSheet object
     * @param aSheet HSSFSheet object.
     */
    public void setSheet(HSSFSheet aSheet) {

        sheet = aSheet;
    }

    /**
     * Set the ID name for the sheet
     * @param aName String name of the sheet.
     */
    public void setSheetID(String aName) {

        sheetID = aName;
    }

    /**
     * Set the spreadsheet object or create on open and then the object.
     *
     * If the file does not yet exist then a workbook will be created.
     * @return HSSFWorkbook representing the input file, or null if it could not be opened.
     */
    public HSSFWorkbook setWorkBook() {

        // Declare a file system object for the spreadsheet.
        POIFSFileSystem fs = null;
        HSSFWorkbook hssfWorkBook = null;

        try {
            // Does a file for the workbook already exist?
            File checkSS = new File(name);

            // A missing file is first written as an empty workbook, so the read below handles both
            // new and existing files.
            if (!checkSS.exists()) {
                // The file does not yet exist so create it and immediately close it so an exception does not get
                // generated when we try to open it with FileInputStream fs below.
                // Create the workbook in case one does not exist.
                HSSFWorkbook wb = new HSSFWorkbook();

                // If the directory for name does not exist, this throws FileNotFoundException, and
                // the method returns null.
                FileOutputStream fileOut = new FileOutputStream(name);

                wb.write(fileOut);
                fileOut.close();

                VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".setWorkBook(): ")
                        .append("A spreadsheet named ").append(name).append(" was did not exist so .createWorkBook created it."));
            }

            // Open the input as an input stream.
            fs = new POIFSFileSystem(new FileInputStream(name));

            // Read the workbook from the file system.
            hssfWorkBook = new HSSFWorkbook(fs);

            VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".setWorkBook(): ").append("Spreadsheet ")
                    .append(name).append(" has been opened."));

            // name must already be set; both constructors call setName before this method.
            return hssfWorkBook;
        } catch (FileNotFoundException fnfe) {
            VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".setWorkBook(): ")
                    .append("A file not found exception occurred for file name ").append(name), fnfe);
            fnfe.printStackTrace();

            // A null return is stored in workBook, so callers of the one-argument constructor
            // should check getWorkBook() before use. The two-argument constructor goes on to
            // createCellStyle with the null workbook and fails there.
            return null;
        } catch (IOException ioe) {
            VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".setWorkBook(): ")
                    .append("An IO exception occurred for file name ").append(name), ioe);
            ioe.printStackTrace();

            // Read and write failures also end here, including a file that exists but is not a
            // readable .xls workbook.
            return null;
        }
    }


    /**
     * This method overrides the super implementation and is used to
     * print this object to the log.
     *
     * @return A String containing the following :
     *      Name of the spreadsheet.
     */
    @Override
    public String toString() {

        StringBuffer stringBuffer = new StringBuffer();

        // Only the file name is printed; workbook and sheet contents are left out.
        stringBuffer.append("\nName..................................." + name);

        return stringBuffer.toString();
    }

} // End of ZipArchiveSpreadSheet
