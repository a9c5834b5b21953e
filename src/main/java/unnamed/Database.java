/*
 * Wraps one JDBC connection to a MySQL server whose host and credentials come from MySqlLogin. The
 * constructor sets mode to 2, so connect() goes through connectMySql, which creates the named
 * database if needed and switches to it. Connection and SQL errors are reported in Swing dialogs
 * or on stderr rather than rethrown. update() connects on demand and closes its own Statement.
 * query() needs an open connection and leaves its ResultSet open for the caller, who can render it
 * with resultSetToText or resultSetToCsv.
 */
package unnamed;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class Database {

    public Connection connection;                    // java database access
    /**
     * Set by connectMySql and replaced on each query() call; close() closes whichever Statement it
     * holds last.
     */
    private Statement statement;                            // java database access
    public String databaseName;
    /**
     * In connect(), close() and commit(), 1 selects the embedded path and 2 the MySQL path; only
     * the constructor assigns it.
     */
    private int mode;

    public Database(String databaseName) {
        this.databaseName = databaseName;
        mode = 2;
    }

    public final boolean connect() {

        if (mode == 1) {

            return connectEmbedded();

        } else if (mode == 2) {

            return connectMySql();
        }
        return false;
    }

    private boolean connectMySql() {

        MySqlLogin login = new MySqlLogin();
        // 0 means the config loaded and the server test passed, 1 means the config loaded but the
        // test failed, and 2 means no config could be loaded; each non-zero value picks its own
        // dialog below.
        int status = 0;

        if (login.loadConfig()) {
            if (!login.testConnection()) {
                status = 1;
            }
        } else {
            status = 2;
        }

        if (status == 0) {

            // The URL names no database, so the server-level create below can run;
            // allowMultiQueries lets one update string carry several statements.
            String url = "jdbc:mysql://" + login.host + "/?useUnicode=yes&characterEncoding=UTF-8&allowMultiQueries=true";
            String username = login.user;
            String password = login.password;

            try {

                connection = DriverManager.getConnection(url, username, password);
                statement = connection.createStatement();
                // The database is created with utf8mb4 if it is missing and then selected with
                // use, so later unqualified table names resolve inside it.
                String createQuery = "create database if not exists " + this.databaseName + " CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci";
                statement.executeUpdate(createQuery);
                statement.executeUpdate("use " + this.databaseName);

            } catch (Exception e) {
                // A half-open connection is closed and both fields are cleared, so a later
                // connect() or update() starts over instead of reusing it.
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (SQLException closeError) {
                        System.err.println("HSQLDB(85): " + closeError.getMessage());
                    }
                    connection = null;
                    statement = null;
                }
                JOptionPane.showMessageDialog(null, "Unable to connect to mysql@localhost. Make sure your MySQL server is on and try again.\n" + e.getMessage());
                return false;
            }

            return true;

        } else {

            if (status == 1) {
                JOptionPane.showMessageDialog(null,
                        "Start your MySQL server and try again.",
                        "MySQL Server Not Available",
                        JOptionPane.INFORMATION_MESSAGE);

            } else {

                JOptionPane.showMessageDialog(null,
                        "Create a mysql.ini file with your MySQL username and password"
                        + " as follows and try again:\n"
                        + System.getProperty("user.home") + File.separator + "mysql.ini\n"
                        + "host localhost\n"
                        + "user {username}\n"
                        + "pass {password}",
                        "mysql.ini Not Available",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }

        return false;

    }

    private boolean connectEmbedded() {

        try {

            File dir;
            // This creates ~/.citespace/database if it is missing, then connects to the named
            // database on the server of the saved MySQL login.
            if (!(dir = new File(System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "database")).exists()) {
                dir.mkdirs();
            }
            MySqlLogin login = new MySqlLogin();
            login.loadConfig();
            // Unlike connectMySql, this puts the database name in the URL, so the database must
            // already exist; the statement field is not set here.
            connection = DriverManager.getConnection("jdbc:mysql://" + login.host + "/" + databaseName, login.user, login.password);
            return true;

        } catch (SQLException e) {
            System.err.println("HSQLDB(123): " + e.getMessage());
        }

        return false;
    }

    public String getTableInfo(String table) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ArrayList listTables(String db) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Runs a data-changing statement and returns the affected row count, or -1 on failure. It
     * connects first when no connection exists; if that connect fails, the error that follows is
     * caught below like any other and shown in a dialog.
     */
    public final synchronized int update(String query) {
        int rc = -1;
        try {
            if (this.connection == null) {
                connect();
            }
            // A new Statement per call, closed in finally, so the shared statement field used by
            // query() is left untouched.
            Statement updateStatement = this.connection.createStatement();
            try {
                rc = updateStatement.executeUpdate(query);
            } finally {
                updateStatement.close();
            }
            if (rc == -1) {
                System.err.println("HSQLDB(149): " + query);
            }

        } catch (Exception e) {
            // The message and query are printed only with debug logging on, but the warning dialog
            // is shown in every case.
            if (AppSettings.debugLogging) {
                System.err.println("edu.drexel.citespace.util.database.HSQLDB(145): " + e.getMessage());
                System.err.println("      Query: " + query);
            }
            JOptionPane.showMessageDialog(null, e.getMessage(), "Errors Encountered", JOptionPane.WARNING_MESSAGE);
        }

        return rc;
    }

    public void flush() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void reset() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Commits only in mode 2 with an open connection; a SQLException, such as one raised when the
     * connection is in auto-commit mode, is printed rather than thrown.
     */
    public void commit() {
        try {
            if (mode == 2) {
                if (connection != null) {
                    connection.commit();
                }
            }
        } catch (SQLException e) {
            System.err.println("HSQLDB(141):commit: " + e.getMessage());
        }
    }

    public final void close() {

        try {

            // In mode 2 the statement and connection are closed here and again below; closing an
            // already closed JDBC Statement or Connection has no effect.
            if (mode == 2) {
                statement.close();
                connection.close();
            }

            if (mode == 1) {
                statement = connection.createStatement();
                statement.execute("SHUTDOWN COMPACT");
            }

            statement.close();
            connection.close();

        } catch (SQLException e) {
            System.err.println("HSQLDB(184): " + e.getMessage());

        } catch (Exception ex) {
            System.err.println("HSQLDB(186): You may need to delete .citespace" + File.separator + "database" + File.separator + "wos.lck by hand to proceed.");

        }
    }

    /**
     * Expects connect() to have succeeded. The new Statement replaces the shared field, and the
     * ResultSet stays open for the caller; on a SQLException the query is logged, shown in a
     * dialog, and null is returned.
     */
    public final synchronized ResultSet query(String query) {

        try {

            statement = connection.createStatement();
            return statement.executeQuery(query);

        } catch (SQLException e) {
            System.err.println("HSQLDB(166): " + e.getMessage());
            System.err.println("HSQLDB(167) Query: " + query);

            JOptionPane.showMessageDialog(null, "Query: " + query + "\n" + e.getMessage(), "SQL Query Error", JOptionPane.WARNING_MESSAGE);
            return null;
        }
    }

    /**
     * Writes each row as its values, each followed by a tab, then a newline; nulls become empty
     * text, so a row (1, null) gives "1\t\t\n". It consumes the cursor, and errors come back as
     * text instead of being thrown.
     */
    public static String resultSetToText(ResultSet resultSet) {
        try {

            ResultSetMetaData metaData = resultSet.getMetaData();
            int fields = metaData.getColumnCount();

            StringBuilder sb = new StringBuilder();

            while (resultSet.next()) {
                for (int i = 0; i < fields; i++) {
                    Object value = resultSet.getObject(i + 1);
                    sb.append(value == null ? "" : value.toString()).append("\t");
                }
                sb.append("\n");
            }

            return sb.toString();

        } catch (SQLException e) {
            return "HSQLDB(258): " + e.getMessage() + "\n";
        } catch (OutOfMemoryError oome) {
            return "HSQLDB(260): " + oome.getMessage() + "\n";
        }
    }

    /**
     * Puts each value in double quotes, doubles any embedded quotes, and puts commas only between
     * columns: a value a"b becomes "a""b", and a row (1, null) becomes "1","" and a newline. SQL
     * errors are returned as text.
     */
    public static String resultSetToCsv(ResultSet resultSet) {
        try {

            ResultSetMetaData metaData = resultSet.getMetaData();
            int fields = metaData.getColumnCount();

            StringBuilder sb = new StringBuilder();

            while (resultSet.next()) {
                for (int j = 0; j < fields; j++) {

                    Object value = resultSet.getObject(j + 1);
                    sb.append("\"").append(value == null ? "" : value.toString().replace("\"", "\"\"")).append("\"");

                    if (j < fields - 1) {
                        sb.append(",");
                    }

                }

                sb.append("\n");
            }

            return sb.toString();

        } catch (SQLException e) {
            return "HSQLDB(268): " + e.getMessage();

        }
    }

    public WosRecord findRecord(String keyword, String publisher) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getSchema(String target) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
