/*
 * Copies title and sentence text from parsed records into the contexts table of a MySQL database
 * named "wos", and does all of it from the constructor. connectDb opens the connection and
 * prepares one select and one insert; only when that succeeds does findContexts run. For each
 * citer id in the map it reads that project's stored citer_year, ref_id and ref rows and builds
 * tab-separated lines: one "ti" line with the record's volume text and one "ab" line for each
 * piece of its doi field. All lines are held in memory until the map is done, then addRecords
 * inserts them and the connection is committed, or rolled back on an SQLException.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Imports abstract data into MySQL DB
 *
 */
public class AbstractDbInserter {

    /**
     * Opened by connectDb; findContexts commits, rolls back and closes its inner connection, so an
     * instance can run one import only.
     */
    private MysqlDatabase connection;
    /**
     * Both statements are bound again for every row and are valid only after connectDb has
     * returned true.
     */
    private PreparedStatement selectStatement;
    private PreparedStatement insertStatement;
    /**
     * Bound as the first parameter of both the select and the insert, so reads and writes stay
     * within one project.
     */
    private String project;

    /**
     * Keys must be String citer ids and values WosRecord objects, because findContexts casts both
     * without checking.
     */
    public AbstractDbInserter(String project, Map records) {
        this.project = project;
        if (connectDb()) {
            findContexts(records);
        }
    }

    private boolean connectDb() {
        // GROUP BY ref_id gives at most one row per cited reference of a citer, so each reference
        // gets one title entry per call.
        String selectStatementStr = "SELECT citer_year, ref_id, ref FROM contexts WHERE project=? AND citer_id=? GROUP BY ref_id";
        // The seven placeholders are bound in this column order by addRecords, and ready is always
        // written as 0.
        String insertStatementStr = "INSERT INTO contexts (project, citer_id, citer_year, ref_id, ref, context, type, ready) values (?, ?, ?, ?, ?, ?, ?, 0)";
        String dest = "wos";
        System.err.println("AddAbstracts2DB(41): Connecting to MySQL DB:" + dest + " ...");
        try {
            connection = new MysqlDatabase(dest);
            selectStatement = ((Database) connection).connection.prepareStatement(selectStatementStr);
            insertStatement = ((Database) connection).connection.prepareStatement(insertStatementStr);
            return true;
        } catch (Exception ex) {
            System.err.println("AddAbstracts2DB(49): Failed to connect to DB "
                    + (connection != null ? connection.databaseName : dest) + ": "
                    + ex.getMessage());
            // A false result makes the constructor skip findContexts, so nothing is read or
            // written.
            return false;
        }
    }

    /**
     * Go through the abstract records, look up their references in the MySQL
     * DB and insert title and abstract entries for them
     *
     * @param records
     */
    private void findContexts(Map records) {
        // Progress counter: a number and dot is printed after every 100 records and a line break
        // after every 1000; for example, "100.200." and so on up to "1000." and a newline.
        int i = 0;

        try {
            // Each entry holds six tab-separated fields (citerId, citerYear, refId, ref, text,
            // type). addRecords splits them again on tabs, so a tab inside any value would shift
            // the columns.
            ArrayList entries = new ArrayList();
            for (Object key : records.keySet()) {
                String citerId = (String) key;
                WosRecord record = (WosRecord) records.get(citerId);
                String abstractTerms = record.volume;
                String abstractTerms2 = record.doi;

                selectStatement.setString(1, project);
                selectStatement.setString(2, citerId);
                ResultSet resultSet = selectStatement.executeQuery();
                while (resultSet.next()) {
                    String citerYear = resultSet.getString("citer_year");
                    String refId = resultSet.getString("ref_id");
                    String ref = resultSet.getString("ref");
                    //title entry
                    entries.add(citerId + "\t" + citerYear + "\t" + refId + "\t" + ref + "\t" + abstractTerms + "\tti");
                    //split the abstract into sentences
                    String delims = "[\\.\\?]";
                    // Splits on every '.' or '?'; "A b. C d? E" gives "A b", " C d" and " E", and
                    // trailing empty pieces are dropped by String.split.
                    String[] tokens = abstractTerms2.split(delims);
                    for (String token : tokens) {
                        entries.add(citerId + "\t" + citerYear + "\t" + refId + "\t" + ref + "\t" + token + "\tab");
                        this.insertStatement.setString(1, token);
                    }
                }
                i++;
                if (i % 100 == 0) {
                    System.err.print(i + ".");
                }
                if (i % 1000 == 0) {
                    System.err.print("\n");
                }
            }
            //insert the collected entries
            addRecords(entries);
            ((Database) connection).connection.commit();
            ((Database) connection).connection.close();
        } catch (SQLException ex) {
            // Logs the failure and tries to undo the work of this connection.
            Logger.getLogger(AbstractDbInserter.class.getName()).log(Level.SEVERE, null, ex);
            try {
                ((Database) connection).connection.rollback();
            } catch (SQLException e) {
                Logger.getLogger(AbstractDbInserter.class.getName()).log(Level.SEVERE, null, e);
            }
        } finally {
            // Runs on success and on failure, so both statements are closed whichever path was
            // taken.
            try {
                selectStatement.close();
                insertStatement.close();
                ((Database) connection).connection.close();
            } catch (SQLException e) {
                Logger.getLogger(AbstractDbInserter.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * Insert the collected title and abstract entries into the contexts table
     *
     * @param entries ArrayList
     */
    private void addRecords(ArrayList entries) throws SQLException {
        // Counts inserted rows for the same dot and newline progress output used by findContexts.
        int i = 0;
        String citerId;
        String citerYear;
        String refId;
        String ref;
        String text;
        String type;

        System.err.println("AddAbstracts2DB(106): Insert ...");
        for (Object o : entries) {
            String entry = (String) o;
            // Entries are built by findContexts with six non-empty separators, so indexes 0 to 5
            // exist unless a field itself held a tab.
            String[] data = entry.split("\t");
            citerId = data[0];
            citerYear = data[1];
            refId = data[2];
            ref = data[3];
            text = data[4];
            type = data[5];
            // Binding order matches the column list of the INSERT prepared in connectDb.
            this.insertStatement.setString(1, project);
            this.insertStatement.setString(2, citerId);
            this.insertStatement.setString(3, citerYear);
            this.insertStatement.setString(4, refId);
            this.insertStatement.setString(5, ref);
            this.insertStatement.setString(6, text);
            this.insertStatement.setString(7, type);
            // Each entry is sent as its own update, with no batching; the caller commits after the
            // last one.
            this.insertStatement.executeUpdate();
            i++;
            if (i % 100 == 0) {
                System.err.print(i + ".");
            }
            if (i % 1000 == 0) {
                System.err.print("\n");
            }
        }
    }
}
