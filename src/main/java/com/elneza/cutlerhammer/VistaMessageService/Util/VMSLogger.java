package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The VistaMessageService log. Every class logs through these static methods; the lines go to the
 * console through the JDK's logging, and the Java Service Wrapper keeps the console in its log.
 * Messages below the current level (DEBUG unless setLevel says otherwise) are dropped.
 */
public class VMSLogger {

    /** The levels by number, as setLevel takes them: 0 DEBUG up to 4 FATAL. */
    private static final Level[] LEVELS = {
        new VMSLevel("DEBUG", 500), new VMSLevel("INFO", 800), new VMSLevel("WARN", 900),
        new VMSLevel("ERROR", 950), new VMSLevel("FATAL", 1000) };

    private static final Logger LOGGER = Logger.getLogger("VistaMessageService");

    static {
        ConsoleHandler handler = new ConsoleHandler();
        handler.setLevel(Level.ALL);
        handler.setFormatter(new Formatter() {
            public String format(LogRecord aRecord) {
                StringWriter text = new StringWriter();
                text.write(String.format("%1$tF %1$tT %2$s [%3$s] %4$s%n", new Date(aRecord.getMillis()),
                        aRecord.getLevel().getName(), Thread.currentThread().getName(), aRecord.getMessage()));
                if (aRecord.getThrown() != null) {
                    aRecord.getThrown().printStackTrace(new PrintWriter(text));
                }
                return text.toString();
            }
        });
        LOGGER.setUseParentHandlers(false);
        LOGGER.addHandler(handler);
        setLevel(0);
    }

    /** Sets the lowest level that is logged: 0 DEBUG, 1 INFO, 2 WARN, 3 ERROR, 4 FATAL. */
    public static void setLevel(int aLevel) {
        LOGGER.setLevel(LEVELS[Math.max(0, Math.min(LEVELS.length - 1, aLevel))]);
    }

    public static void debug(Object aMessage) { log(0, aMessage, null); }
    public static void debug(Object aMessage, Throwable aThrowable) { log(0, aMessage, aThrowable); }
    public static void info(Object aMessage) { log(1, aMessage, null); }
    public static void info(Object aMessage, Throwable aThrowable) { log(1, aMessage, aThrowable); }
    public static void warn(Object aMessage) { log(2, aMessage, null); }
    public static void warn(Object aMessage, Throwable aThrowable) { log(2, aMessage, aThrowable); }
    public static void error(Object aMessage) { log(3, aMessage, null); }
    public static void error(Object aMessage, Throwable aThrowable) { log(3, aMessage, aThrowable); }
    public static void fatal(Object aMessage) { log(4, aMessage, null); }
    public static void fatal(Object aMessage, Throwable aThrowable) { log(4, aMessage, aThrowable); }

    private static void log(int aLevel, Object aMessage, Throwable aThrowable) {
        LOGGER.log(LEVELS[aLevel], String.valueOf(aMessage), aThrowable);
    }

    private static class VMSLevel extends Level {
        private static final long serialVersionUID = 1L;

        VMSLevel(String aName, int aValue) {
            super(aName, aValue);
        }
    }
}
