package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A MySQL connection.
 * 
 */
public final class DatabaseConnection {

	/** Connection to the database. */
	public Connection connection;

	/** Database query request. */
	public Statement statement;

	/** Results returned from a given query. */
	private ResultSet resultSet = null;

	/** Pre-compiled query requests. */
	public PreparedStatement insertAuthor, insertArticle, insertNode;

	public MonthCodec dateParser = new MonthCodec();

	/**
	 * Class constructor. Connects to the database if the login settings are
	 * available and the connection test succeeds.
	 */
	public DatabaseConnection() {
		MySqlLogin instance = new MySqlLogin();

		if (!instance.loadConfig()){
			return;
		}
		if (!instance.testConnection()) {
			return;
		}

		try {
			String url = "jdbc:mysql://" + instance.host;
			String user = instance.user;
			String password = instance.password;
			this.connection = DriverManager.getConnection(
			// Database connection string
					url + "/wos?allowMultiQueries=true", user, password);
			this.statement = this.connection.createStatement();
			// the tables SaveArticlesListener inserts into
			this.statement.executeUpdate("CREATE TABLE IF NOT EXISTS nodes (node_id VARCHAR(255), x DOUBLE, y DOUBLE, freq INT, centrality DOUBLE, project_id VARCHAR(255))");
			this.statement.executeUpdate("CREATE TABLE IF NOT EXISTS Authors (id INT AUTO_INCREMENT PRIMARY KEY, lastname TEXT, firstname TEXT)");
			this.statement.executeUpdate("CREATE TABLE IF NOT EXISTS Articles (uid TEXT, author_id TEXT, year INT, title TEXT, source TEXT, volume TEXT, page TEXT)");
			this.connection.setAutoCommit(false);
		} catch (SQLException e) {
			System.err.println("util.database(50): " + e.getMessage());
		}
	}

}
