/*
 * Writes citation-context rows into a "contexts" table of the MySQL database named at
 * construction. The constructor connects with credentials from MySqlLogin. createTable adds the
 * table when it is absent, and prepareInsert must run before insertRow, which turns one
 * tab-separated line into one inserted row. Connection failures show a dialog instead of throwing,
 * which leaves connection null.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public final class ConsynDb {
	private Connection connection;
	private Statement statement;
	private String databaseName;
	private String tableName;
	private String projectName;
	private PreparedStatement insertStatement;

	public ConsynDb(String dbname, String projectName) {
		this.databaseName = dbname;
		this.tableName = "contexts";
		this.projectName = projectName;
		connect();
	}

	private void connect() {
		MySqlLogin mySqlLogin = new MySqlLogin();
		if (mySqlLogin.loadConfig()) {
			if (!mySqlLogin.testConnection()) return;
			String dbServer = mySqlLogin.host;
			String username = mySqlLogin.user;
			String password = mySqlLogin.password;
			// The URL names no database; the "use" statement below selects databaseName.
			// allowMultiQueries lets one execute call run several semicolon-separated statements.
			String urlString = "jdbc:mysql://" + dbServer + "/" + "?allowMultiQueries=true";

			try {
				connection = DriverManager.getConnection(urlString, username, password);
				statement = connection.createStatement();
				statement.executeUpdate("use " + databaseName);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Unable to connect to mysql@localhost. Make sure your MySQL server is on and try again.");
			}
		}
	}

	public final void prepareInsert() {
		String sql = "";
		String comma = ",";
		sql += "INSERT INTO "+tableName + "(project, citer, citer_doi, citer_author, citer_year";
		sql += ", cited_ref, offset, size_of_patch";
		sql += ", citer_section_title, citer_title, context";
		sql += ") VALUES(?"+comma+"?"+comma+"?"+comma+"?"+comma+"?"+comma+"?";
		sql += comma+"?"+comma+"?";
		sql += comma+"?"+comma+"?"+comma+"?)";
		
		try {
			// With no connection this throws a NullPointerException, which is logged here;
			// insertStatement then stays null, and insertRow skips every row.
			insertStatement = connection.prepareStatement(sql);
		} catch (Exception sqle) {
			System.err.println("ConsynDB(70): "+sqle.getMessage());
		}
	}

	public final void createTable() {
		String sql = "CREATE TABLE if not exists " + tableName + " ("
				+ "id INTEGER NOT NULL AUTO_INCREMENT, "
				+ "project VARCHAR(100), "
				+ "citer VARCHAR(300), "
				+ "citer_doi VARCHAR(150), "
				+ "citer_author VARCHAR(100), "
				+ "citer_year INTEGER, "
				+ "cited_ref VARCHAR(500), "
				+ "offset FLOAT, "
				+ "size_of_patch Integer, "
				+ "citer_section_title VARCHAR(500), "
				+ "citer_title VARCHAR(300), "
				+ "context VARCHAR(1000), PRIMARY KEY (id), "
				+ "INDEX (project, citer_author, citer_year), "
				+ "INDEX (project, cited_ref), "
				+ "INDEX (project, citer_title, citer_section_title)"
				+ ")";
		this.executeSql(sql);
	}

	public final void insertRow(String rowString) {
		String[] fields = rowString.split("\t");
		// Rows without exactly 11 tab-separated fields, or any row once prepareInsert has failed,
		// are silently dropped. A non-numeric offset or patch size throws NumberFormatException,
		// which is not caught here.
		if (fields.length!=11 || insertStatement == null) return;
		try {
			// fields[0] to fields[10] fill the eleven placeholders in the column order built by
			// prepareInsert, from project through context.
			insertStatement.setString(1, fields[0]);
			insertStatement.setString(2, fields[1]);
			insertStatement.setString(3, fields[2]);
			insertStatement.setString(4, fields[3]);
			insertStatement.setString(5, fields[4]);
			// Each straight apostrophe becomes a right single quotation mark in the cited
			// reference, section title and citer title.
			String s_cited = fields[5].replaceAll("\\'", "\u2019");
			// An over-long reference is cut to 499 characters, e.g. a 620-character one; context
			// is cut to 999 in the same way.
			if (s_cited.length()>500) s_cited = s_cited.substring(0, 499);
			insertStatement.setString(6, s_cited);
			insertStatement.setFloat(7, Float.parseFloat(fields[6]));
			insertStatement.setInt(8, Integer.parseInt(fields[7]));
			String s = fields[8].replaceAll("\\'", "\u2019");
			insertStatement.setString(9, s);
			s = fields[9].replaceAll("\\'", "\u2019");
			insertStatement.setString(10, s);
			String s_context = fields[10];
			if (s_context.length()>1000) s_context = s_context.substring(0, 999);
			insertStatement.setString(11, s_context);
			insertStatement.executeUpdate();
		} catch (SQLException sqle) {
			System.err.println("\nConsynDB(142): "+sqle.getMessage()+"\n\t"+rowString);
		}
	}

	private synchronized void executeSql(String sql) {
		try {
			// Reconnects when there is no connection; if that still fails, createStatement throws,
			// and the exception is reported by the dialog.
			if (connection == null) connect();
			if (statement != null) statement.close();
			statement = connection.createStatement();
			statement.executeUpdate(sql);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Unable to connect to mysql@localhost. Make sure your MySQL server is on and try again.");
		}
	}
	
	public final void close() {
		try {
			if (statement != null) statement.close();
			if (connection != null) connection.close();
		} catch (SQLException sqle) {
			System.err.println("ConsynDB(148): "+sqle.getMessage());
		}
	}
}
