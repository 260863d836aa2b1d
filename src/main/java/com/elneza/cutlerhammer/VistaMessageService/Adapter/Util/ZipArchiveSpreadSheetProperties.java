/*
 * Loads spreadsheet styling settings for three columns, A, B and C, from the properties file
 * ZipArchiveSS.properties through Apache Commons Configuration, and holds them for callers to
 * read. Construction first opens the file into a configuration held by the instance, then calls
 * each of its setters in turn. Most setters read one key, fall back to a fixed default and log a
 * warning when the read throws, store the value in a static field and return it. The getters only
 * return those static fields, so all instances share one set of values, and the most recently
 * constructed instance decides what every instance reports. Header-row and data-row styles are
 * kept apart by the Hdr and Data suffixes, with column widths, header labels and per-column
 * character counts alongside.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import org.apache.commons.configuration.PropertiesConfiguration;

public class ZipArchiveSpreadSheetProperties {
	/**
	 * Name handed to PropertiesConfiguration when loadSpreadSheetResources runs, which resolves it
	 * into a file to read; the same text appears in every log message and is the starting value of
	 * name.
	 */
	private static final String SS_PROPERTIES_FILE = "ZipArchiveSS.properties";
	/**
	 * Fully qualified class name kept as a plain string literal and used as the prefix of each log
	 * message; moving or renaming the class leaves this text as it is.
	 */
	private static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ZipArchiveSpreadSheetProperties";

	/**
	 * The only instance field: null until loadSpreadSheetResources succeeds, and set back to null
	 * when loading fails. The setters read from it, and while it is null each of them throws
	 * inside its try and takes its default.
	 */
	private PropertiesConfiguration ssResourceBundle = null;

	/**
	 * Static, so the zero initializers run once at class load; after that these keep whatever the
	 * latest setter call stored, whichever instance made it. The widths come from the same
	 * ss.colX.numchars keys as the ssColXNumChars fields below.
	 */
	private static short colAWidth      = 0;
	private static short colBWidth      = 0;
	private static short colCWidth      = 0;
	/**
	 * Header labels held as one text, either rebuilt from the file or the default from
	 * setHeaderData; null only until a constructor has run setHeaderData.
	 */
	private static String headerData    = null;

	/**
	 * toString reports it as the configuration's name.
	 */
	private static String name = SS_PROPERTIES_FILE;

	/**
	 * Header-row styling for column A: cell color, four border colors, four border styles, fill
	 * pattern, font color, height and bold weight as the short numbers read from the file, plus
	 * the font name as text. Their defaults live in the matching setters, not here.
	 */
	private static short ssColACellColorHdr;
	private static short ssColATopBorderColorHdr;
	private static short ssColABottomBorderColorHdr;
	private static short ssColARightBorderColorHdr;
	private static short ssColALeftBorderColorHdr;
	private static short ssColATopBorderStyleHdr;
	private static short ssColABottomBorderStyleHdr;
	private static short ssColARightBorderStyleHdr;
	private static short ssColALeftBorderStyleHdr;
	private static short ssColAFillPatternHdr;
	private static short ssColAFontColorHdr;
	private static short ssColAFontHeightHdr;
	private static short ssColAFontBoldWghtHdr;
	private static String ssColAFontNameHdr;
	/**
	 * Read from ss.colA.numchars, the same key as colAWidth, and both fall back to 120, so for
	 * column A the two always hold the same number.
	 */
	private static short ssColANumChars;

	/**
	 * Column B's header-row set mirrors column A's field for field, and its setters use the same
	 * defaults.
	 */
	private static short ssColBCellColorHdr;
	private static short ssColBTopBorderColorHdr;
	private static short ssColBBottomBorderColorHdr;
	private static short ssColBRightBorderColorHdr;
	private static short ssColBLeftBorderColorHdr;
	private static short ssColBTopBorderStyleHdr;
	private static short ssColBBottomBorderStyleHdr;
	private static short ssColBRightBorderStyleHdr;
	private static short ssColBLeftBorderStyleHdr;
	private static short ssColBFillPatternHdr;
	private static short ssColBFontColorHdr;
	private static short ssColBFontHeightHdr;
	private static short ssColBFontBoldWghtHdr;
	private static String ssColBFontNameHdr;
	/**
	 * Same key as colBWidth, ss.colB.numchars, but a missing or unreadable key gives 40 here and
	 * 30 there, so the two values differ only in the fallback case.
	 */
	private static short ssColBNumChars;

	/**
	 * Column C's header-row set, again field for field like column A's, with the same defaults.
	 */
	private static short ssColCCellColorHdr;
	private static short ssColCTopBorderColorHdr;
	private static short ssColCBottomBorderColorHdr;
	private static short ssColCRightBorderColorHdr;
	private static short ssColCLeftBorderColorHdr;
	private static short ssColCTopBorderStyleHdr;
	private static short ssColCBottomBorderStyleHdr;
	private static short ssColCRightBorderStyleHdr;
	private static short ssColCLeftBorderStyleHdr;
	private static short ssColCFillPatternHdr;
	private static short ssColCFontColorHdr;
	private static short ssColCFontHeightHdr;
	private static short ssColCFontBoldWghtHdr;
	private static String ssColCFontNameHdr;
	/**
	 * As with column B: 40 here against 30 for colCWidth when ss.colC.numchars cannot be read.
	 */
	private static short ssColCNumChars;

	/**
	 * Data-row styling for column A. Its keys end in data rather than hdr, and several defaults
	 * differ from the header set: cell color 30 instead of 10, border colors 10 instead of 8, font
	 * height 9 instead of 12. The data groups have no character-count field.
	 */
	private static short ssColACellColorData;
	private static short ssColATopBorderColorData;
	private static short ssColABottomBorderColorData;
	private static short ssColARightBorderColorData;
	private static short ssColALeftBorderColorData;
	private static short ssColATopBorderStyleData;
	private static short ssColABottomBorderStyleData;
	private static short ssColARightBorderStyleData;
	private static short ssColALeftBorderStyleData;
	private static short ssColAFillPatternData;
	private static short ssColAFontColorData;
	private static short ssColAFontHeightData;
	private static short ssColAFontBoldWghtData;
	private static String ssColAFontNameData;

	/**
	 * Column B's data-row set, read from colB keys ending in data, with the same defaults as
	 * column A's.
	 */
	private static short ssColBCellColorData;
	private static short ssColBTopBorderColorData;
	private static short ssColBBottomBorderColorData;
	private static short ssColBRightBorderColorData;
	private static short ssColBLeftBorderColorData;
	private static short ssColBTopBorderStyleData;
	private static short ssColBBottomBorderStyleData;
	private static short ssColBRightBorderStyleData;
	private static short ssColBLeftBorderStyleData;
	private static short ssColBFillPatternData;
	private static short ssColBFontColorData;
	private static short ssColBFontHeightData;
	private static short ssColBFontBoldWghtData;
	private static String ssColBFontNameData;

	/**
	 * Column C's data-row set; with no file, all three data columns end up with identical values.
	 */
	private static short ssColCCellColorData;
	private static short ssColCTopBorderColorData;
	private static short ssColCBottomBorderColorData;
	private static short ssColCRightBorderColorData;
	private static short ssColCLeftBorderColorData;
	private static short ssColCTopBorderStyleData;
	private static short ssColCBottomBorderStyleData;
	private static short ssColCRightBorderStyleData;
	private static short ssColCLeftBorderStyleData;
	private static short ssColCFillPatternData;
	private static short ssColCFontColorData;
	private static short ssColCFontHeightData;
	private static short ssColCFontBoldWghtData;
	private static String ssColCFontNameData;

	/**
	 * Builds the shared settings in a fixed order. The file must be loaded first, because every
	 * setter after it reads ssResourceBundle; then each setter runs once, and its return value is
	 * written again into the static field the setter has already set. Constructing a second
	 * instance reloads the file and overwrites every static value for all instances, so changes to
	 * the file show up only on the next construction.
	 */
	public ZipArchiveSpreadSheetProperties() {
		// Must stay first: a new instance's ssResourceBundle starts null, so any setter run before
		// this line would throw inside its try and return its default.
		loadSpreadSheetResources();

		// Each assignment repeats the write the setter already made to the same static field, so
		// the result equals calling the setter alone. With no file the widths become 120, 30 and
		// 30.
		colAWidth = setColAWidth();
		colBWidth = setColBWidth();
		colCWidth = setColCWidth();
		// A missing or unreadable ss.col.headertext yields the default label text, three labels
		// with a trailing comma.
		headerData = setHeaderData();

		// setName reads nothing from the file and returns name as it stands, so name stays equal
		// to ZipArchiveSS.properties.
		name = setName();
		// Column A header block, read in field order. Each key that cannot be read adds one
		// warning, so with no file at all one construction logs 91 key warnings: 3 widths, 1
		// header text, 45 header settings and 42 data settings, on top of the not-found warning.
		ssColACellColorHdr = setssColACellColorHdr();
		ssColATopBorderColorHdr = setssColATopBorderColorHdr();
		ssColABottomBorderColorHdr = setssColABottomBorderColorHdr();
		ssColARightBorderColorHdr = setssColARightBorderColorHdr();
		ssColALeftBorderColorHdr = setssColALeftBorderColorHdr();
		ssColATopBorderStyleHdr = setssColATopBorderStyleHdr();
		ssColABottomBorderStyleHdr = setssColABottomBorderStyleHdr();
		ssColARightBorderStyleHdr = setssColARightBorderStyleHdr();
		ssColALeftBorderStyleHdr = setssColALeftBorderStyleHdr();
		ssColAFillPatternHdr = setssColAFillPatternHdr();
		ssColAFontColorHdr = setssColAFontColorHdr();
		ssColAFontHeightHdr = setssColAFontHeightHdr();
		ssColAFontBoldWghtHdr = setssColAFontBoldWghtHdr();
		ssColAFontNameHdr = setssColAFontNameHdr();
		// Column A's character count is loaded in the header block, after the font name; the data
		// blocks have no counterpart.
		ssColANumChars = setssColANumChars();

		// Column B header block, the same fifteen reads as column A with colB keys.
		ssColBCellColorHdr = setssColBCellColorHdr();
		ssColBTopBorderColorHdr = setssColBTopBorderColorHdr();
		ssColBBottomBorderColorHdr = setssColBBottomBorderColorHdr();
		ssColBRightBorderColorHdr = setssColBRightBorderColorHdr();
		ssColBLeftBorderColorHdr = setssColBLeftBorderColorHdr();
		ssColBTopBorderStyleHdr = setssColBTopBorderStyleHdr();
		ssColBBottomBorderStyleHdr = setssColBBottomBorderStyleHdr();
		ssColBRightBorderStyleHdr = setssColBRightBorderStyleHdr();
		ssColBLeftBorderStyleHdr = setssColBLeftBorderStyleHdr();
		ssColBFillPatternHdr = setssColBFillPatternHdr();
		ssColBFontColorHdr = setssColBFontColorHdr();
		ssColBFontHeightHdr = setssColBFontHeightHdr();
		ssColBFontBoldWghtHdr = setssColBFontBoldWghtHdr();
		ssColBFontNameHdr = setssColBFontNameHdr();
		ssColBNumChars = setssColBNumChars();

		// Column C header block, fifteen reads again, ending with the column's character count.
		ssColCCellColorHdr = setssColCCellColorHdr();
		ssColCTopBorderColorHdr = setssColCTopBorderColorHdr();
		ssColCBottomBorderColorHdr = setssColCBottomBorderColorHdr();
		ssColCRightBorderColorHdr = setssColCRightBorderColorHdr();
		ssColCLeftBorderColorHdr = setssColCLeftBorderColorHdr();
		ssColCTopBorderStyleHdr = setssColCTopBorderStyleHdr();
		ssColCBottomBorderStyleHdr = setssColCBottomBorderStyleHdr();
		ssColCRightBorderStyleHdr = setssColCRightBorderStyleHdr();
		ssColCLeftBorderStyleHdr = setssColCLeftBorderStyleHdr();
		ssColCFillPatternHdr = setssColCFillPatternHdr();
		ssColCFontColorHdr = setssColCFontColorHdr();
		ssColCFontHeightHdr = setssColCFontHeightHdr();
		ssColCFontBoldWghtHdr = setssColCFontBoldWghtHdr();
		ssColCFontNameHdr = setssColCFontNameHdr();
		ssColCNumChars = setssColCNumChars();

		// Data-row blocks follow, again A, B then C, with fourteen reads each; their keys share no
		// entries with the header blocks, so the two rows are styled independently.
		ssColACellColorData = setssColACellColorData();
		ssColATopBorderColorData = setssColATopBorderColorData();
		ssColABottomBorderColorData = setssColABottomBorderColorData();
		ssColARightBorderColorData = setssColARightBorderColorData();
		ssColALeftBorderColorData = setssColALeftBorderColorData();
		ssColATopBorderStyleData = setssColATopBorderStyleData();
		ssColABottomBorderStyleData = setssColABottomBorderStyleData();
		ssColARightBorderStyleData = setssColARightBorderStyleData();
		ssColALeftBorderStyleData = setssColALeftBorderStyleData();
		ssColAFillPatternData = setssColAFillPatternData();
		ssColAFontColorData = setssColAFontColorData();
		ssColAFontHeightData = setssColAFontHeightData();
		ssColAFontBoldWghtData = setssColAFontBoldWghtData();
		ssColAFontNameData = setssColAFontNameData();

		// Column B data block; its defaults equal column A's data defaults.
		ssColBCellColorData = setssColBCellColorData();
		ssColBTopBorderColorData = setssColBTopBorderColorData();
		ssColBBottomBorderColorData = setssColBBottomBorderColorData();
		ssColBRightBorderColorData = setssColBRightBorderColorData();
		ssColBLeftBorderColorData = setssColBLeftBorderColorData();
		ssColBTopBorderStyleData = setssColBTopBorderStyleData();
		ssColBBottomBorderStyleData = setssColBBottomBorderStyleData();
		ssColBRightBorderStyleData = setssColBRightBorderStyleData();
		ssColBLeftBorderStyleData = setssColBLeftBorderStyleData();
		ssColBFillPatternData = setssColBFillPatternData();
		ssColBFontColorData = setssColBFontColorData();
		ssColBFontHeightData = setssColBFontHeightData();
		ssColBFontBoldWghtData = setssColBFontBoldWghtData();
		ssColBFontNameData = setssColBFontNameData();

		// Column C data block, the last group the constructor reads.
		ssColCCellColorData = setssColCCellColorData();
		ssColCTopBorderColorData = setssColCTopBorderColorData();
		ssColCBottomBorderColorData = setssColCBottomBorderColorData();
		ssColCRightBorderColorData = setssColCRightBorderColorData();
		ssColCLeftBorderColorData = setssColCLeftBorderColorData();
		ssColCTopBorderStyleData = setssColCTopBorderStyleData();
		ssColCBottomBorderStyleData = setssColCBottomBorderStyleData();
		ssColCRightBorderStyleData = setssColCRightBorderStyleData();
		ssColCLeftBorderStyleData = setssColCLeftBorderStyleData();
		ssColCFillPatternData = setssColCFillPatternData();
		ssColCFontColorData = setssColCFontColorData();
		ssColCFontHeightData = setssColCFontHeightData();
		ssColCFontBoldWghtData = setssColCFontBoldWghtData();
		// Last read: from here on every static field holds a file value or its default, and the
		// bundle is read again only if a setter is called later.
		ssColCFontNameData = setssColCFontNameData();
	}

	/**
	 * Despite its name this setter takes no argument: it reads ss.colA.numchars as a short, stores
	 * it in colAWidth and returns it. Calling it again later rereads the current bundle, so a
	 * reload followed by this call refreshes this one value only.
	 */
	public short setColAWidth() {
		try {
			// getShort throws on a missing key, because loadSpreadSheetResources turned that on,
			// and on a value that cannot be converted to a short; with no bundle loaded the call
			// throws a NullPointerException. The catch below treats all three alike.
			colAWidth  = ssResourceBundle.getShort("ss.colA.numchars");
		} catch(Exception e) {
			// Example: a file without ss.colA.numchars gives colAWidth 120, the same number
			// setssColANumChars falls back to for that key.
			colAWidth = 120;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.numchars not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		// Returns the static field, not a local, so the caller gets what getColAWidth will report
		// until another call or instance changes it.
		return colAWidth;
	}

	/**
	 * Same read, fall back and store shape as setColAWidth, for column B's width.
	 */
	public short setColBWidth() {
		try {
			colBWidth  = ssResourceBundle.getShort("ss.colB.numchars");
		} catch(Exception e) {
			// Fallback is 30, while setssColBNumChars reads the same ss.colB.numchars key and
			// falls back to 40; with the key present, both return the file value.
			colBWidth = 30;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.numchars not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return colBWidth;
	}

	/**
	 * Column C width, read from ss.colC.numchars.
	 */
	public short setColCWidth() {
		try {
			colCWidth  = ssResourceBundle.getShort("ss.colC.numchars");
		} catch(Exception e) {
			// Fallback 30 here against 40 in setssColCNumChars; a file entry of 55 makes both
			// return 55.
			colCWidth = 30;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.numchars not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return colCWidth;
	}

	/**
	 * Reads ss.col.headertext and stores the result in headerData. It is the only setter that
	 * returns text built from several values, and on any failure it returns the three default
	 * labels.
	 */
	public String setHeaderData() {
		try {
			// getString throws when the key is missing, which includes the case of no bundle, and
			// the catch replaces it. The labels, which the file may list with plain or escaped
			// commas, are then joined again into one text.
			ssResourceBundle.getString("ss.col.headertext");
			// Example: a property listing the labels A, B and C arrives as three elements and
			// leaves as A,B,C; a single label with no comma is a one-element array and comes back
			// unchanged.
			headerData = String.join(",", ssResourceBundle.getStringArray("ss.col.headertext"));
		} catch(Exception e) {
			// The join inserts bare commas, while this fallback has a space after the first two
			// commas and ends with one.
			headerData = "File Name, General Order, Order Item,";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.col.headertext not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		// Once the key is present, a string comes back here and never null, because String.join
		// returns text even for an empty array.
		return headerData;
	}

	/**
	 * Named like a setter but only returns the current static name, which starts as the properties
	 * file name and is given no other value in this class; the constructor's call to it stores the
	 * same value back.
	 */
	public String setName() {
		return name;
	}

	/**
	 * Replaces this instance's configuration with a fresh read of the properties file and logs the
	 * outcome. It does not change any static value; those change only when the setters run
	 * afterwards, as the constructor does.
	 */
	public void loadSpreadSheetResources() {
		VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Loading properties file ").append(SS_PROPERTIES_FILE).append("..."));
		// Clearing first means a failed reload leaves null rather than the configuration loaded
		// before, so later setter calls take their defaults instead of reading old values.
		ssResourceBundle = null;
		try {
			// The PropertiesConfiguration constructor locates and loads the file at once and
			// throws ConfigurationException when it cannot find or read it; that lands in the
			// catch below.
			ssResourceBundle = new PropertiesConfiguration(SS_PROPERTIES_FILE);
			// A missing key then throws, so each setter's catch gives its default.
			ssResourceBundle.setThrowExceptionOnMissing(true);
			// Logged only after both calls above succeed, so a Found message means the file was
			// read.
			VMSLogger.info(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Found ").append(SS_PROPERTIES_FILE));
		} catch(Exception e) {
			// Every failure of the two calls above ends here with the configuration null and the
			// not-found warning; no exception leaves this method.
			ssResourceBundle  = null;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): The properties file ").append(SS_PROPERTIES_FILE).append(" was not found."));
		}

	}

	/**
	 * Reads the column A header cell color and stores 10 when the key is missing, cannot be
	 * converted or there is no bundle. All the remaining ss setters follow this read, fall back,
	 * store and return shape, each with its own key and default.
	 */
	public short setssColACellColorHdr() {
		try {
			ssColACellColorHdr = ssResourceBundle.getShort("ss.colA.cellcolorhdr");
		} catch(Exception e) {
			// The catch both stores the default and logs one warning naming the key and the file;
			// the value returned afterwards does not show which path was taken.
			ssColACellColorHdr = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.cellcolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColACellColorHdr;
	}

	/**
	 * All four header border colors fall back to 8, so a file that sets only the top color to 12
	 * leaves 8 on the other three sides.
	 */
	public short setssColATopBorderColorHdr() {
		try {
			ssColATopBorderColorHdr = ssResourceBundle.getShort("ss.colA.topbordercolorhdr");
		} catch(Exception e) {
			ssColATopBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.topbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColATopBorderColorHdr;
	}

	public short setssColABottomBorderColorHdr() {
		try {
			ssColABottomBorderColorHdr = ssResourceBundle.getShort("ss.colA.bottombordercolorhdr");
		} catch(Exception e) {
			ssColABottomBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.bottombordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColABottomBorderColorHdr;
	}

	public short setssColARightBorderColorHdr() {
		try {
			ssColARightBorderColorHdr = ssResourceBundle.getShort("ss.colA.rightbordercolorhdr");
		} catch(Exception e) {
			ssColARightBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.rightbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColARightBorderColorHdr;
	}

	public short setssColALeftBorderColorHdr() {
		try {
			ssColALeftBorderColorHdr = ssResourceBundle.getShort("ss.colA.leftbordercolorhdr");
		} catch(Exception e) {
			ssColALeftBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.leftbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColALeftBorderColorHdr;
	}

	/**
	 * All four header border styles fall back to 5; each side has its own key, so sides differ
	 * only when the file sets them differently.
	 */
	public short setssColATopBorderStyleHdr() {
		try {
			ssColATopBorderStyleHdr = ssResourceBundle.getShort("ss.colA.topborderstylehdr");
		} catch(Exception e) {
			ssColATopBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.topborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColATopBorderStyleHdr;
	}

	public short setssColABottomBorderStyleHdr() {
		try {
			ssColABottomBorderStyleHdr = ssResourceBundle.getShort("ss.colA.bottomborderstylehdr");
		} catch(Exception e) {
			ssColABottomBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.bottomborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColABottomBorderStyleHdr;
	}

	public short setssColARightBorderStyleHdr() {
		try {
			ssColARightBorderStyleHdr = ssResourceBundle.getShort("ss.colA.rightborderstylehdr");
		} catch(Exception e) {
			ssColARightBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.rightborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColARightBorderStyleHdr;
	}

	public short setssColALeftBorderStyleHdr() {
		try {
			ssColALeftBorderStyleHdr = ssResourceBundle.getShort("ss.colA.leftborderstylehdr");
		} catch(Exception e) {
			ssColALeftBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.leftborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColALeftBorderStyleHdr;
	}

	/**
	 * Fill pattern falls back to 1 in every column and in both rows.
	 */
	public short setssColAFillPatternHdr() {
		try {
			ssColAFillPatternHdr = ssResourceBundle.getShort("ss.colA.fillpatternhdr");
		} catch(Exception e) {
			ssColAFillPatternHdr = 1;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fillpatternhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFillPatternHdr;
	}

	/**
	 * Font color falls back to 9 in every column and in both rows.
	 */
	public short setssColAFontColorHdr() {
		try {
			ssColAFontColorHdr = ssResourceBundle.getShort("ss.colA.fontcolorhdr");
		} catch(Exception e) {
			ssColAFontColorHdr = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontcolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontColorHdr;
	}

	/**
	 * Header font height falls back to 12 and data font height to 9, so with no file the header
	 * and data text get different heights.
	 */
	public short setssColAFontHeightHdr() {
		try {
			ssColAFontHeightHdr = ssResourceBundle.getShort("ss.colA.fontheighthdr");
		} catch(Exception e) {
			ssColAFontHeightHdr = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontheighthdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontHeightHdr;
	}

	/**
	 * Bold weight falls back to 12 in both rows; the value is passed on as read, with no range
	 * check here.
	 */
	public short setssColAFontBoldWghtHdr() {
		try {
			ssColAFontBoldWghtHdr = ssResourceBundle.getShort("ss.colA.fontboldwghthdr");
		} catch(Exception e) {
			ssColAFontBoldWghtHdr = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontboldwghthdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontBoldWghtHdr;
	}

	/**
	 * Font names are read as text with getString, which throws on a missing key just as getShort
	 * does, so a missing entry or an absent bundle gives Arial.
	 */
	public String setssColAFontNameHdr() {
		try {
			ssColAFontNameHdr = ssResourceBundle.getString("ss.colA.fontnamehdr");
		} catch(Exception e) {
			ssColAFontNameHdr = "Arial";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontname not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontNameHdr;
	}

	/**
	 * Column B header setters repeat column A's with colB keys and identical defaults, so with no
	 * file all three header columns look the same.
	 */
	public short setssColBCellColorHdr() {
		try {
			ssColBCellColorHdr = ssResourceBundle.getShort("ss.colB.cellcolorhdr");
		} catch(Exception e) {
			ssColBCellColorHdr = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.cellcolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBCellColorHdr;
	}

	public short setssColBTopBorderColorHdr() {
		try {
			ssColBTopBorderColorHdr = ssResourceBundle.getShort("ss.colB.topbordercolorhdr");
		} catch(Exception e) {
			ssColBTopBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.topbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBTopBorderColorHdr;
	}

	public short setssColBBottomBorderColorHdr() {
		try {
			ssColBBottomBorderColorHdr = ssResourceBundle.getShort("ss.colB.bottombordercolorhdr");
		} catch(Exception e) {
			ssColBBottomBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.bottombordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBBottomBorderColorHdr;
	}

	public short setssColBRightBorderColorHdr() {
		try {
			ssColBRightBorderColorHdr = ssResourceBundle.getShort("ss.colB.rightbordercolorhdr");
		} catch(Exception e) {
			ssColBRightBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.rightbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBRightBorderColorHdr;
	}

	public short setssColBLeftBorderColorHdr() {
		try {
			ssColBLeftBorderColorHdr = ssResourceBundle.getShort("ss.colB.leftbordercolorhdr");
		} catch(Exception e) {
			ssColBLeftBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.leftbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBLeftBorderColorHdr;
	}

	/**
	 * If ss.colB.topborderstylehdr holds a word rather than a number, conversion throws and 5 is
	 * stored, exactly as when the key is absent.
	 */
	public short setssColBTopBorderStyleHdr() {
		try {
			ssColBTopBorderStyleHdr = ssResourceBundle.getShort("ss.colB.topborderstylehdr");
		} catch(Exception e) {
			ssColBTopBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.topborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBTopBorderStyleHdr;
	}

	public short setssColBBottomBorderStyleHdr() {
		try {
			ssColBBottomBorderStyleHdr = ssResourceBundle.getShort("ss.colB.bottomborderstylehdr");
		} catch(Exception e) {
			ssColBBottomBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.bottomborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBBottomBorderStyleHdr;
	}

	public short setssColBRightBorderStyleHdr() {
		try {
			ssColBRightBorderStyleHdr = ssResourceBundle.getShort("ss.colB.rightborderstylehdr");
		} catch(Exception e) {
			ssColBRightBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.rightborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBRightBorderStyleHdr;
	}

	public short setssColBLeftBorderStyleHdr() {
		try {
			ssColBLeftBorderStyleHdr = ssResourceBundle.getShort("ss.colB.leftborderstylehdr");
		} catch(Exception e) {
			ssColBLeftBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.leftborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBLeftBorderStyleHdr;
	}

	/**
	 * Example: the file sets ss.colB.fillpatternhdr to 0; 0 is stored as read, because only an
	 * exception brings in the fallback of 1.
	 */
	public short setssColBFillPatternHdr() {
		try {
			ssColBFillPatternHdr = ssResourceBundle.getShort("ss.colB.fillpatternhdr");
		} catch(Exception e) {
			ssColBFillPatternHdr = 1;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fillpatternhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFillPatternHdr;
	}

	public short setssColBFontColorHdr() {
		try {
			ssColBFontColorHdr = ssResourceBundle.getShort("ss.colB.fontcolorhdr");
		} catch(Exception e) {
			ssColBFontColorHdr = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontcolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontColorHdr;
	}

	/**
	 * A value beyond the short range, such as 40000, cannot be converted and so gives 12 instead
	 * of a wrapped number.
	 */
	public short setssColBFontHeightHdr() {
		try {
			ssColBFontHeightHdr = ssResourceBundle.getShort("ss.colB.fontheighthdr");
		} catch(Exception e) {
			ssColBFontHeightHdr = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontheighthdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontHeightHdr;
	}

	public short setssColBFontBoldWghtHdr() {
		try {
			ssColBFontBoldWghtHdr = ssResourceBundle.getShort("ss.colB.fontboldwghthdr");
		} catch(Exception e) {
			ssColBFontBoldWghtHdr = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontboldwghthdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontBoldWghtHdr;
	}

	/**
	 * Column B header font name, returned as the configuration gives it; nothing here checks that
	 * such a font exists.
	 */
	public String setssColBFontNameHdr() {
		try {
			ssColBFontNameHdr = ssResourceBundle.getString("ss.colB.fontnamehdr");
		} catch(Exception e) {
			ssColBFontNameHdr = "Arial";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontname not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontNameHdr;
	}

	/**
	 * Column C header setters use colC keys with the same defaults as A and B: 10 for cell color,
	 * 8 for border colors, 5 for border styles, 1 for fill, 9 for font color, 12 for height and
	 * bold weight, and Arial.
	 */
	public short setssColCCellColorHdr() {
		try {
			ssColCCellColorHdr = ssResourceBundle.getShort("ss.colC.cellcolorhdr");
		} catch(Exception e) {
			ssColCCellColorHdr = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.cellcolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCCellColorHdr;
	}

	public short setssColCTopBorderColorHdr() {
		try {
			ssColCTopBorderColorHdr = ssResourceBundle.getShort("ss.colC.topbordercolorhdr");
		} catch(Exception e) {
			ssColCTopBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.topbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCTopBorderColorHdr;
	}

	public short setssColCBottomBorderColorHdr() {
		try {
			ssColCBottomBorderColorHdr = ssResourceBundle.getShort("ss.colC.bottombordercolorhdr");
		} catch(Exception e) {
			ssColCBottomBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.bottombordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCBottomBorderColorHdr;
	}

	public short setssColCRightBorderColorHdr() {
		try {
			ssColCRightBorderColorHdr = ssResourceBundle.getShort("ss.colC.rightbordercolorhdr");
		} catch(Exception e) {
			ssColCRightBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.rightbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCRightBorderColorHdr;
	}

	public short setssColCLeftBorderColorHdr() {
		try {
			ssColCLeftBorderColorHdr = ssResourceBundle.getShort("ss.colC.leftbordercolorhdr");
		} catch(Exception e) {
			ssColCLeftBorderColorHdr = 8;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.leftbordercolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCLeftBorderColorHdr;
	}

	/**
	 * Styles and colors are read independently, so a file can set a border style for a side while
	 * that side's color falls back to 8, or the other way round.
	 */
	public short setssColCTopBorderStyleHdr() {
		try {
			ssColCTopBorderStyleHdr = ssResourceBundle.getShort("ss.colC.topborderstylehdr");
		} catch(Exception e) {
			ssColCTopBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.topborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCTopBorderStyleHdr;
	}

	public short setssColCBottomBorderStyleHdr() {
		try {
			ssColCBottomBorderStyleHdr = ssResourceBundle.getShort("ss.colC.bottomborderstylehdr");
		} catch(Exception e) {
			ssColCBottomBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.bottomborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCBottomBorderStyleHdr;
	}

	public short setssColCRightBorderStyleHdr() {
		try {
			ssColCRightBorderStyleHdr = ssResourceBundle.getShort("ss.colC.rightborderstylehdr");
		} catch(Exception e) {
			ssColCRightBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.rightborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCRightBorderStyleHdr;
	}

	public short setssColCLeftBorderStyleHdr() {
		try {
			ssColCLeftBorderStyleHdr = ssResourceBundle.getShort("ss.colC.leftborderstylehdr");
		} catch(Exception e) {
			ssColCLeftBorderStyleHdr = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.leftborderstylehdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCLeftBorderStyleHdr;
	}

	public short setssColCFillPatternHdr() {
		try {
			ssColCFillPatternHdr = ssResourceBundle.getShort("ss.colC.fillpatternhdr");
		} catch(Exception e) {
			ssColCFillPatternHdr = 1;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fillpatternhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFillPatternHdr;
	}

	public short setssColCFontColorHdr() {
		try {
			ssColCFontColorHdr = ssResourceBundle.getShort("ss.colC.fontcolorhdr");
		} catch(Exception e) {
			ssColCFontColorHdr = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontcolorhdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontColorHdr;
	}

	/**
	 * Header font heights are read per column, so column C can differ from A and B even though all
	 * three fall back to 12.
	 */
	public short setssColCFontHeightHdr() {
		try {
			ssColCFontHeightHdr = ssResourceBundle.getShort("ss.colC.fontheighthdr");
		} catch(Exception e) {
			ssColCFontHeightHdr = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontheighthdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontHeightHdr;
	}

	public short setssColCFontBoldWghtHdr() {
		try {
			ssColCFontBoldWghtHdr = ssResourceBundle.getShort("ss.colC.fontboldwghthdr");
		} catch(Exception e) {
			ssColCFontBoldWghtHdr = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontboldwghthdr not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontBoldWghtHdr;
	}

	/**
	 * Last of the font-name header setters; setssColCNumChars, declared further down, is the
	 * constructor's final header read.
	 */
	public String setssColCFontNameHdr() {
		try {
			ssColCFontNameHdr = ssResourceBundle.getString("ss.colC.fontnamehdr");
		} catch(Exception e) {
			ssColCFontNameHdr = "Arial";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontname not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontNameHdr;
	}

	/**
	 * First data-row setter: the data cell color falls back to 30, not the header's 10, so with no
	 * file the header and data rows get different cell colors.
	 */
	public short setssColACellColorData() {
		try {
			ssColACellColorData = ssResourceBundle.getShort("ss.colA.cellcolordata");
		} catch(Exception e) {
			ssColACellColorData = 30;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.cellcolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColACellColorData;
	}

	/**
	 * Data border colors fall back to 10 on all four sides, against 8 for the header borders.
	 */
	public short setssColATopBorderColorData() {
		try {
			ssColATopBorderColorData = ssResourceBundle.getShort("ss.colA.topbordercolordata");
		} catch(Exception e) {
			ssColATopBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.topbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColATopBorderColorData;
	}

	public short setssColABottomBorderColorData() {
		try {
			ssColABottomBorderColorData  = ssResourceBundle.getShort("ss.colA.bottombordercolordata");
		} catch(Exception e) {
			ssColABottomBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.bottombordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColABottomBorderColorData;
	}

	public short setssColARightBorderColorData() {
		try {
			ssColARightBorderColorData  = ssResourceBundle.getShort("ss.colA.rightbordercolordata");
		} catch(Exception e) {
			ssColARightBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.rightbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColARightBorderColorData;
	}

	public short setssColALeftBorderColorData() {
		try {
			ssColALeftBorderColorData = ssResourceBundle.getShort("ss.colA.leftbordercolordata");
		} catch(Exception e) {
			ssColALeftBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.leftbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColALeftBorderColorData;
	}

	/**
	 * Data border styles fall back to 5, the same number as the header styles.
	 */
	public short setssColATopBorderStyleData() {
		try {
			ssColATopBorderStyleData = ssResourceBundle.getShort("ss.colA.topborderstyledata");
		} catch(Exception e) {
			ssColATopBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.topborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColATopBorderStyleData;
	}

	public short setssColABottomBorderStyleData() {
		try {
			ssColABottomBorderStyleData  = ssResourceBundle.getShort("ss.colA.bottomborderstyledata");
		} catch(Exception e) {
			ssColABottomBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.bottomborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColABottomBorderStyleData;
	}

	public short setssColARightBorderStyleData() {
		try {
			ssColARightBorderStyleData  = ssResourceBundle.getShort("ss.colA.rightborderstyledata");
		} catch(Exception e) {
			ssColARightBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.rightborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColARightBorderStyleData;
	}

	public short setssColALeftBorderStyleData() {
		try {
			ssColALeftBorderStyleData = ssResourceBundle.getShort("ss.colA.leftborderstyledata");
		} catch(Exception e) {
			ssColALeftBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.leftborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColALeftBorderStyleData;
	}

	/**
	 * Fill pattern for column A data, falling back to 1 like every other fill setting.
	 */
	public short setssColAFillPatternData() {
		try {
			ssColAFillPatternData = ssResourceBundle.getShort("ss.colA.fillpatterndata");
		} catch(Exception e) {
			ssColAFillPatternData = 1;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fillpatterndata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFillPatternData;
	}

	public short setssColAFontColorData() {
		try {
			ssColAFontColorData  = ssResourceBundle.getShort("ss.colA.fontcolordata");
		} catch(Exception e) {
			ssColAFontColorData = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontcolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontColorData;
	}

	/**
	 * Data font height falls back to 9: with ss.colA.fontheighthdr present and
	 * ss.colA.fontheightdata absent, the header uses the file value and the data row uses 9.
	 */
	public short setssColAFontHeightData() {
		try {
			ssColAFontHeightData = ssResourceBundle.getShort("ss.colA.fontheightdata");
		} catch(Exception e) {
			ssColAFontHeightData = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontheightdata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontHeightData;
	}

	/**
	 * Data bold weight falls back to 12, matching the header default.
	 */
	public short setssColAFontBoldWghtData() {
		try {
			ssColAFontBoldWghtData = ssResourceBundle.getShort("ss.colA.fontboldwghtdata");
		} catch(Exception e) {
			ssColAFontBoldWghtData = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontboldwghtdata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontBoldWghtData;
	}

	/**
	 * Column A's data font name comes from its own key, so header and data rows may use different
	 * fonts; Arial is the fallback for both.
	 */
	public String setssColAFontNameData() {
		try {
			ssColAFontNameData = ssResourceBundle.getString("ss.colA.fontnamedata");
		} catch(Exception e) {
			ssColAFontNameData = "Arial";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.fontnamedata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColAFontNameData;
	}

	/**
	 * Column B data setters mirror column A's key for key, with the same defaults: 30, 10, 5, 1,
	 * 9, 9, 12 and Arial.
	 */
	public short setssColBCellColorData() {
		try {
			ssColBCellColorData = ssResourceBundle.getShort("ss.colB.cellcolordata");
		} catch(Exception e) {
			ssColBCellColorData = 30;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.cellcolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBCellColorData;
	}

	public short setssColBTopBorderColorData() {
		try {
			ssColBTopBorderColorData    = ssResourceBundle.getShort("ss.colB.topbordercolordata");
		} catch(Exception e) {
			ssColBTopBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.topbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBTopBorderColorData;
	}

	public short setssColBBottomBorderColorData() {
		try {
			ssColBBottomBorderColorData    = ssResourceBundle.getShort("ss.colB.bottombordercolordata");
		} catch(Exception e) {
			ssColBBottomBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.bottombordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBBottomBorderColorData;
	}

	public short setssColBRightBorderColorData() {
		try {
			ssColBRightBorderColorData    = ssResourceBundle.getShort("ss.colB.rightbordercolordata");
		} catch(Exception e) {
			ssColBRightBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.rightbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBRightBorderColorData;
	}

	public short setssColBLeftBorderColorData() {
		try {
			ssColBLeftBorderColorData    = ssResourceBundle.getShort("ss.colB.leftbordercolordata");
		} catch(Exception e) {
			ssColBLeftBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.leftbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBLeftBorderColorData;
	}

	/**
	 * Each call reads the configuration again; nothing is cached between calls except the static
	 * field the last call wrote.
	 */
	public short setssColBTopBorderStyleData() {
		try {
			ssColBTopBorderStyleData = ssResourceBundle.getShort("ss.colB.topborderstyledata");
		} catch(Exception e) {
			ssColBTopBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.topborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBTopBorderStyleData;
	}

	public short setssColBBottomBorderStyleData() {
		try {
			ssColBBottomBorderStyleData = ssResourceBundle.getShort("ss.colB.bottomborderstyledata");
		} catch(Exception e) {
			ssColBBottomBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.bottomborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBBottomBorderStyleData;
	}

	public short setssColBRightBorderStyleData() {
		try {
			ssColBRightBorderStyleData = ssResourceBundle.getShort("ss.colB.rightborderstyledata");
		} catch(Exception e) {
			ssColBRightBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.rightborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBRightBorderStyleData;
	}

	public short setssColBLeftBorderStyleData() {
		try {
			ssColBLeftBorderStyleData = ssResourceBundle.getShort("ss.colB.leftborderstyledata");
		} catch(Exception e) {
			ssColBLeftBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.leftborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBLeftBorderStyleData;
	}

	/**
	 * A fill pattern of -1 in the file converts to a short and is stored as is; no range is
	 * enforced here.
	 */
	public short setssColBFillPatternData() {
		try {
			ssColBFillPatternData = ssResourceBundle.getShort("ss.colB.fillpatterndata");
		} catch(Exception e) {
			ssColBFillPatternData = 1;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fillpatterndata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFillPatternData;
	}

	public short setssColBFontColorData() {
		try {
			ssColBFontColorData = ssResourceBundle.getShort("ss.colB.fontcolordata");
		} catch(Exception e) {
			ssColBFontColorData = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontcolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontColorData;
	}

	public short setssColBFontHeightData() {
		try {
			ssColBFontHeightData = ssResourceBundle.getShort("ss.colB.fontheightdata");
		} catch(Exception e) {
			ssColBFontHeightData = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontheightdata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontHeightData;
	}

	public short setssColBFontBoldWghtData() {
		try {
			ssColBFontBoldWghtData = ssResourceBundle.getShort("ss.colB.fontboldwghtdata");
		} catch(Exception e) {
			ssColBFontBoldWghtData = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontboldwghtdata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontBoldWghtData;
	}

	public String setssColBFontNameData() {
		try {
			ssColBFontNameData = ssResourceBundle.getString("ss.colB.fontnamedata");
		} catch(Exception e) {
			ssColBFontNameData = "Arial";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.fontnamedata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBFontNameData;
	}

	/**
	 * Column C data setters finish the constructor's style reads, with the same defaults as
	 * columns A and B.
	 */
	public short setssColCCellColorData() {
		try {
			ssColCCellColorData = ssResourceBundle.getShort("ss.colC.cellcolordata");
		} catch(Exception e) {
			ssColCCellColorData = 30;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.cellcolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCCellColorData;
	}

	public short setssColCTopBorderColorData() {
		try {
			ssColCTopBorderColorData = ssResourceBundle.getShort("ss.colC.topbordercolordata");
		} catch(Exception e) {
			ssColCTopBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.topbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCTopBorderColorData;
	}

	public short setssColCBottomBorderColorData() {
		try {
			ssColCBottomBorderColorData    = ssResourceBundle.getShort("ss.colC.bottombordercolordata");
		} catch(Exception e) {
			ssColCBottomBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.bottombordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCBottomBorderColorData;
	}

	public short setssColCRightBorderColorData() {
		try {
			ssColCRightBorderColorData    = ssResourceBundle.getShort("ss.colC.rightbordercolordata");
		} catch(Exception e) {
			ssColCRightBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.rightbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCRightBorderColorData;
	}

	public short setssColCLeftBorderColorData() {
		try {
			ssColCLeftBorderColorData    = ssResourceBundle.getShort("ss.colC.leftbordercolordata");
		} catch(Exception e) {
			ssColCLeftBorderColorData = 10;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.leftbordercolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCLeftBorderColorData;
	}

	public short setssColCTopBorderStyleData() {
		try {
			ssColCTopBorderStyleData = ssResourceBundle.getShort("ss.colC.topborderstyledata");
		} catch(Exception e) {
			ssColCTopBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.topborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCTopBorderStyleData;
	}

	public short setssColCBottomBorderStyleData() {
		try {
			ssColCBottomBorderStyleData = ssResourceBundle.getShort("ss.colC.bottomborderstyledata");
		} catch(Exception e) {
			ssColCBottomBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.bottomborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCBottomBorderStyleData;
	}

	public short setssColCRightBorderStyleData() {
		try {
			ssColCRightBorderStyleData = ssResourceBundle.getShort("ss.colC.rightborderstyledata");
		} catch(Exception e) {
			ssColCRightBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.rightborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCRightBorderStyleData;
	}

	public short setssColCLeftBorderStyleData() {
		try {
			ssColCLeftBorderStyleData = ssResourceBundle.getShort("ss.colC.leftborderstyledata");
		} catch(Exception e) {
			ssColCLeftBorderStyleData = 5;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.leftborderstyledata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCLeftBorderStyleData;
	}

	public short setssColCFillPatternData() {
		try {
			ssColCFillPatternData = ssResourceBundle.getShort("ss.colC.fillpatterndata");
		} catch(Exception e) {
			ssColCFillPatternData = 1;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fillpatterndata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFillPatternData;
	}

	public short setssColCFontColorData() {
		try {
			// Column C data font color, falling back to 9 like every other font color setting.
			ssColCFontColorData = ssResourceBundle.getShort("ss.colC.fontcolordata");
		} catch(Exception e) {
			ssColCFontColorData = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontcolordata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontColorData;
	}

	public short setssColCFontHeightData() {
		try {
			ssColCFontHeightData = ssResourceBundle.getShort("ss.colC.fontheightdata");
		} catch(Exception e) {
			ssColCFontHeightData = 9;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontheightdata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontHeightData;
	}

	public short setssColCFontBoldWghtData() {
		try {
			ssColCFontBoldWghtData = ssResourceBundle.getShort("ss.colC.fontboldwghtdata");
		} catch(Exception e) {
			ssColCFontBoldWghtData = 12;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontboldwghtdata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontBoldWghtData;
	}

	/**
	 * Last style setter the constructor calls; only the character counts were read before it,
	 * inside the header blocks.
	 */
	public String setssColCFontNameData() {
		try {
			ssColCFontNameData = ssResourceBundle.getString("ss.colC.fontnamedata");
		} catch(Exception e) {
			ssColCFontNameData = "Arial";
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.fontnamedata not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCFontNameData;
	}

	/**
	 * Character count for column A, read during the header block; same key and same fallback, 120,
	 * as setColAWidth, so either call yields the same number.
	 */
	public short setssColANumChars() {
		try {
			ssColANumChars = ssResourceBundle.getShort("ss.colA.numchars");
		} catch(Exception e) {
			ssColANumChars = 120;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colA.numchars not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColANumChars;
	}

	/**
	 * Falls back to 40 where setColBWidth falls back to 30 for the same ss.colB.numchars key; with
	 * the key set to 25, both return 25.
	 */
	public short setssColBNumChars() {
		try {
			ssColBNumChars = ssResourceBundle.getShort("ss.colB.numchars");
		} catch(Exception e) {
			ssColBNumChars = 40;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colB.numchars not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColBNumChars;
	}

	/**
	 * Same split as column B: 40 here and 30 in setColCWidth when ss.colC.numchars is missing or
	 * unreadable.
	 */
	public short setssColCNumChars() {
		try {
			ssColCNumChars = ssResourceBundle.getShort("ss.colC.numchars");
		} catch(Exception e) {
			ssColCNumChars = 40;
			VMSLogger.warn(new StringBuffer().append(CLASS_NAME).append(".loadSpreadSheetResources(): Property ss.colC.numchars not found in ")
                           .append(SS_PROPERTIES_FILE).append(" , default value was used instead..."));
		}
		return ssColCNumChars;
	}

	/**
	 * Getters return the static values as last written by any instance's setters; they never
	 * reread the file.
	 */
	public short getColAWidth() {
		return colAWidth;
	}

	public short getColBWidth() {
		return colBWidth;
	}

	public short getColCWidth() {
		return colCWidth;
	}

	/**
	 * Returns the header labels as one text, either the file value rejoined with commas or the
	 * default ending in a comma.
	 */
	public String getHeaderData() {
		return headerData;
	}

	/**
	 * Always ZipArchiveSS.properties, since nothing in this class gives name any other value.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Header-row getters for column A. Because the constructor fills every field before it
	 * returns, an instance never reports the zero or null left by class loading; a 0 can still
	 * come from the file itself.
	 */
	public short getssColACellColorHdr() {
		return ssColACellColorHdr;
	}

	public short getssColATopBorderColorHdr() {
		return ssColATopBorderColorHdr;
	}

	public short getssColABottomBorderColorHdr() {
		return ssColABottomBorderColorHdr;
	}

	public short getssColARightBorderColorHdr() {
		return ssColARightBorderColorHdr;
	}

	public short getssColALeftBorderColorHdr() {
		return ssColALeftBorderColorHdr;
	}

	public short getssColATopBorderStyleHdr() {
		return ssColATopBorderStyleHdr;
	}

	public short getssColABottomBorderStyleHdr() {
		return ssColABottomBorderStyleHdr;
	}

	public short getssColARightBorderStyleHdr() {
		return ssColARightBorderStyleHdr;
	}

	public short getssColALeftBorderStyleHdr() {
		return ssColALeftBorderStyleHdr;
	}

	public short getssColAFillPatternHdr() {
		return ssColAFillPatternHdr;
	}

	public short getssColAFontColorHdr() {
		return ssColAFontColorHdr;
	}

	public short getssColAFontHeightHdr() {
		return ssColAFontHeightHdr;
	}

	public short getssColAFontBoldWghtHdr() {
		return ssColAFontBoldWghtHdr;
	}

	public String getssColAFontNameHdr() {
		return ssColAFontNameHdr;
	}

	/**
	 * Column B header getters; with no file, each returns the same number as its column A
	 * counterpart.
	 */
	public short getssColBCellColorHdr() {
		return ssColBCellColorHdr;
	}

	public short getssColBTopBorderColorHdr() {
		return ssColBTopBorderColorHdr;
	}

	public short getssColBBottomBorderColorHdr() {
		return ssColBBottomBorderColorHdr;
	}

	public short getssColBRightBorderColorHdr() {
		return ssColBRightBorderColorHdr;
	}

	public short getssColBLeftBorderColorHdr() {
		return ssColBLeftBorderColorHdr;
	}

	public short getssColBTopBorderStyleHdr() {
		return ssColBTopBorderStyleHdr;
	}

	public short getssColBBottomBorderStyleHdr() {
		return ssColBBottomBorderStyleHdr;
	}

	public short getssColBRightBorderStyleHdr() {
		return ssColBRightBorderStyleHdr;
	}

	public short getssColBLeftBorderStyleHdr() {
		return ssColBLeftBorderStyleHdr;
	}

	public short getssColBFillPatternHdr() {
		return ssColBFillPatternHdr;
	}

	public short getssColBFontColorHdr() {
		return ssColBFontColorHdr;
	}

	public short getssColBFontHeightHdr() {
		return ssColBFontHeightHdr;
	}

	public short getssColBFontBoldWghtHdr() {
		return ssColBFontBoldWghtHdr;
	}

	public String getssColBFontNameHdr() {
		return ssColBFontNameHdr;
	}

	/**
	 * Column C header getters, in the same field order as the setters.
	 */
	public short getssColCCellColorHdr() {
		return ssColCCellColorHdr;
	}

	public short getssColCTopBorderColorHdr() {
		return ssColCTopBorderColorHdr;
	}

	public short getssColCBottomBorderColorHdr() {
		return ssColCBottomBorderColorHdr;
	}

	public short getssColCRightBorderColorHdr() {
		return ssColCRightBorderColorHdr;
	}

	public short getssColCLeftBorderColorHdr() {
		return ssColCLeftBorderColorHdr;
	}

	public short getssColCTopBorderStyleHdr() {
		return ssColCTopBorderStyleHdr;
	}

	public short getssColCBottomBorderStyleHdr() {
		return ssColCBottomBorderStyleHdr;
	}

	public short getssColCRightBorderStyleHdr() {
		return ssColCRightBorderStyleHdr;
	}

	public short getssColCLeftBorderStyleHdr() {
		return ssColCLeftBorderStyleHdr;
	}

	public short getssColCFillPatternHdr() {
		return ssColCFillPatternHdr;
	}

	public short getssColCFontColorHdr() {
		return ssColCFontColorHdr;
	}

	public short getssColCFontHeightHdr() {
		return ssColCFontHeightHdr;
	}

	public short getssColCFontBoldWghtHdr() {
		return ssColCFontBoldWghtHdr;
	}

	public String getssColCFontNameHdr() {
		return ssColCFontNameHdr;
	}

	/**
	 * Data-row getters start here; for the same column and side, header and data values come from
	 * different keys and can differ, as the border-color defaults 8 and 10 show.
	 */
	public short getssColACellColorData() {
		return ssColACellColorData;
	}

	public short getssColATopBorderColorData() {
		return ssColATopBorderColorData;
	}

	public short getssColABottomBorderColorData() {
		return ssColABottomBorderColorData;
	}

	public short getssColARightBorderColorData() {
		return ssColARightBorderColorData;
	}

	public short getssColALeftBorderColorData() {
		return ssColALeftBorderColorData;
	}

	public short getssColATopBorderStyleData() {
		return ssColATopBorderStyleData;
	}

	public short getssColABottomBorderStyleData() {
		return ssColABottomBorderStyleData;
	}

	public short getssColARightBorderStyleData() {
		return ssColARightBorderStyleData;
	}

	public short getssColALeftBorderStyleData() {
		return ssColALeftBorderStyleData;
	}

	public short getssColAFillPatternData() {
		return ssColAFillPatternData;
	}

	public short getssColAFontColorData() {
		return ssColAFontColorData;
	}

	public short getssColAFontHeightData() {
		return ssColAFontHeightData;
	}

	public short getssColAFontBoldWghtData() {
		return ssColAFontBoldWghtData;
	}

	public String getssColAFontNameData() {
		return ssColAFontNameData;
	}

	/**
	 * Column B data getters, returning the values its data setters last stored.
	 */
	public short getssColBCellColorData() {
		return ssColBCellColorData;
	}

	public short getssColBTopBorderColorData() {
		return ssColBTopBorderColorData;
	}

	public short getssColBBottomBorderColorData() {
		return ssColBBottomBorderColorData;
	}

	public short getssColBRightBorderColorData() {
		return ssColBRightBorderColorData;
	}

	public short getssColBLeftBorderColorData() {
		return ssColBLeftBorderColorData;
	}

	public short getssColBTopBorderStyleData() {
		return ssColBTopBorderStyleData;
	}

	public short getssColBBottomBorderStyleData() {
		return ssColBBottomBorderStyleData;
	}

	public short getssColBRightBorderStyleData() {
		return ssColBRightBorderStyleData;
	}

	public short getssColBLeftBorderStyleData() {
		return ssColBLeftBorderStyleData;
	}

	public short getssColBFillPatternData() {
		return ssColBFillPatternData;
	}

	public short getssColBFontColorData() {
		return ssColBFontColorData;
	}

	public short getssColBFontHeightData() {
		return ssColBFontHeightData;
	}

	public short getssColBFontBoldWghtData() {
		return ssColBFontBoldWghtData;
	}

	public String getssColBFontNameData() {
		return ssColBFontNameData;
	}

	/**
	 * Column C data getters, the last group of style values.
	 */
	public short getssColCCellColorData() {
		return ssColCCellColorData;
	}

	public short getssColCTopBorderColorData() {
		return ssColCTopBorderColorData;
	}

	public short getssColCBottomBorderColorData() {
		return ssColCBottomBorderColorData;
	}

	public short getssColCRightBorderColorData() {
		return ssColCRightBorderColorData;
	}

	public short getssColCLeftBorderColorData() {
		return ssColCLeftBorderColorData;
	}

	public short getssColCTopBorderStyleData() {
		return ssColCTopBorderStyleData;
	}

	public short getssColCBottomBorderStyleData() {
		return ssColCBottomBorderStyleData;
	}

	public short getssColCRightBorderStyleData() {
		return ssColCRightBorderStyleData;
	}

	public short getssColCLeftBorderStyleData() {
		return ssColCLeftBorderStyleData;
	}

	public short getssColCFillPatternData() {
		return ssColCFillPatternData;
	}

	public short getssColCFontColorData() {
		return ssColCFontColorData;
	}

	public short getssColCFontHeightData() {
		return ssColCFontHeightData;
	}

	public short getssColCFontBoldWghtData() {
		return ssColCFontBoldWghtData;
	}

	public String getssColCFontNameData() {
		return ssColCFontNameData;
	}

	/**
	 * Character-count getters; for column A this matches getColAWidth, while for B and C it
	 * matches only when the numchars key was read successfully.
	 */
	public short getssColANumChars() {
		return ssColANumChars;
	}

	public short getssColBNumChars() {
		return ssColBNumChars;
	}

	public short getssColCNumChars() {
		return ssColCNumChars;
	}

	/**
	 * Reports only the name, after a newline and a dotted label, so printing an instance shows
	 * ZipArchiveSS.properties and none of the loaded styles.
	 */
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("\nName..................................." + name);

		return stringBuffer.toString();
	}
}
