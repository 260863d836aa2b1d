/*
 * Stand-in for Oracle's thin JDBC driver, which cannot be had here: it accepts the
 * jdbc:oracle:thin:@host:port/service URLs that the GVP transport builds and hands them on to
 * PostgreSQL's driver, at the same host and port, with the service as the database. The read
 * timeout that the Oracle driver takes from the system property oracle.jdbc.ReadTimeout (ms)
 * becomes PostgreSQL's socket timeout.
 */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:@";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties properties = new Properties();
        properties.putAll(info);
        String readTimeout = System.getProperty("oracle.jdbc.ReadTimeout");
        if (readTimeout != null && Integer.parseInt(readTimeout.trim()) > 0) {
            properties.setProperty("socketTimeout", String.valueOf((Integer.parseInt(readTimeout.trim()) + 999) / 1000));
        }
        return new org.postgresql.Driver().connect("jdbc:postgresql://" + url.substring(PREFIX.length()), properties);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
