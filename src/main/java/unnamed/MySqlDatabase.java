package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/*
 * This class contains the MySQL command utilities. It connects the software to the MySQL database server.
 */

public final class MySqlDatabase {
	public Connection connection = null;
	private Statement statement=null;
	private PreparedStatement patentYearStatement;
	private PreparedStatement assigneeStatement;
	private PreparedStatement spareStatement;
	private PreparedStatement cocitationStatement;
	private ResultSet resultSet = null;
	
	private String databaseName;					// the name of the database
	
	/*
	 * @param: database- name of the database connected
	 */
	public MySqlDatabase(String database){ 
		patentYearStatement = null;
		assigneeStatement = null;
		spareStatement = null;
		cocitationStatement = null;
		databaseName = database;
		connect();
	}
	
	/*
	 * Connects using the stored MySQL login settings: host, user, password and timezone
	 */
	private void connect(){
		try {
			MySqlLogin mysqlLogin = new MySqlLogin();
			boolean loadStatus = mysqlLogin.loadConfig();
			if ( !loadStatus ) return;
			
			// test the connection
			if ( !mysqlLogin.testConnection() ) {
				return;
			}
			
			// specify the timezone
			String timeZone = mysqlLogin.timezone;
			connection = DriverManager.getConnection("jdbc:mysql://" + mysqlLogin.host + "/"+databaseName+"?allowMultiQueries=true&serverTimezone="+timeZone,
					mysqlLogin.user,
					mysqlLogin.password);
			statement = connection.createStatement();				//this is used to call SQL statements to the database
			
		} catch(SQLException e) {
            System.err.println("MySQLDB(64): "+ e.getMessage());
        }
		return;
	}

	/*
	 * Check if database is connected
	 */
	public final boolean isConnected() {
		if(connection!=null) return true;
		else return false;
	}
	
	/*
	 * The function needs the patent IDs and a grant year as input. 
	 * It returns the number of co-citations for a pair of cited patents.
	 */
	public final int cocitationCount(String patentNumber1, String patentNumber2, int grantYear){
		// If there are no co-citations, 0 will always be returned
		
		int cnt = 0;
		try {
			cocitationStatement.setString(1, patentNumber1);
			cocitationStatement.setString(3, patentNumber2);
			cocitationStatement.setInt(2, grantYear);
			cocitationStatement.setInt(4, grantYear);
			
			resultSet = cocitationStatement.executeQuery();
			
			if ( resultSet.next() ){
				cnt = resultSet.getInt("cocitations");
			}
		} catch (SQLException e) {
			System.err.println("MySQLDB(115):" + e.getMessage());
		}
			
		return cnt;
	}
	
	/*
	 * Getter for the year of the application date of a patent
	 * @return: the year, or null for an invalid or unknown patent number
	 */
	public final String getPatentYear(String patentNumber){
		String grantYear = null;
		try {
			if ( patentNumber.length() != 7 ) {
				System.err.println("MySQLDB(345): Invalid US patent number: " + patentNumber);
				return null;
			}
			
			if (patentYearStatement == null)
				patentYearStatement = connection.prepareStatement("select year(app_date) as year from patents where patent_id=?");
			patentYearStatement.setString(1, patentNumber);
			resultSet = patentYearStatement.executeQuery();
			
			if ( resultSet.next() ) {
				grantYear = resultSet.getString("year");
			}
			else {
				return null;
			}
		}
		catch (SQLException e){
			System.err.println("MySQLDB(357):" + e.getMessage());
		}
		
		return grantYear;
	}

	/*
	 * Executes SQL statement and returns the result set, or null on error
	 */
	 public final synchronized ResultSet executeQuery2(String queryCommand) {
	    ResultSet result = null;
		try {
			statement = connection.createStatement();
			result = statement.executeQuery(queryCommand);
		} catch (SQLException e) {
            System.err.println("MySQLDB(385): " + e.getMessage());
            System.err.println("MySQLDB(386):Query:" + queryCommand);
            JOptionPane.showMessageDialog(null,
                    "Query: " + queryCommand + "\n" + e.getMessage(),
                    "SQL Query Error", JOptionPane.WARNING_MESSAGE);
        }
		return result;
	}
	
	
	/*
	 * Closes the results and statements opened
	 */
	 public final void closeResources(){
		try {
			if (resultSet != null)
				resultSet.close();
			if(statement!=null)
				statement.close();
			if (connection != null)
				connection.close();
		} catch (Exception e) {
			return;
		}
	}
	 
	/*
	 * Prepared Statement to run the query counting the number of co-citations for a pair of cited patents.
	 */
	public final void prepareCocitationStatement() {
		// Counts the citing patents that cite both patents, only counting citing patents with a grant year before the given year.
		String query = "select count(*) as cocitations "
				+" from patent_citations as a join "
				+"(select cite_from_patent_id, cite_to_patent_id from patent_citations where cite_to_patent_id=? and cite_from_patent_gyr<?) as b on "
				+"a.cite_from_patent_id=b.cite_from_patent_id "
				+"where a.cite_to_patent_id=? and a.cite_from_patent_gyr<?";
		try {
			cocitationStatement = connection.prepareStatement(query);
		} catch (SQLException e) {
			System.err.println("MySQLDB(365):" + e.getMessage());
		}
	}
	
	 /**
     * Helper method that runs a query and takes no results.  Best used when no results are requested, like UPDATE and DROP queries.
     * @param sql SQL query to be run
     * 
	 * @return the result of executeUpdate, or -1 on error
     *
	 */
	public final int runUpdate(String sql) {
		int rv = -1;		// return value
		try {
			if (connection == null)
				connect();

			try (Statement updateStatement = connection.createStatement()) {
				rv = updateStatement.executeUpdate(sql);
			}
			if (rv == -1) {
				System.err.println("MySQLDB(513): " + sql);
			}
		} catch (Exception e) {
			System.err.println("MySQLDB(517): " + sql);
			System.err.println("MySQLDB(518): " + e.getMessage());

			if (isConnected() == false) {
				JOptionPane.showMessageDialog(null, "Make sure your MySQL server is on and try again.",
						"Unable to connect to mysql@localhost", JOptionPane.WARNING_MESSAGE);
			}
		}
		return rv;
	
	}

	 /*
	  * @param assigneeToSummarize: a patent assignee to retrieve data from
	  * @return: a map from citing patent to a map from cited patent to its group of ipc classes
	  */
	  public final Map getCitationsByAssignee(String assigneeToSummarize){
		Map primaryMap = new HashMap();
		
		try{
			int numberOfRecords = 1000; //initial number of records retrieved, default 1000
			
			String limitClause="limit "+numberOfRecords;
			String query = "SELECT pid_from, pid_to, substr(intl_class,1,"
				+ 3
				+ ") as ipc, D.py as year FROM patent_int_classes as C JOIN "
				+ "(SELECT cite_from_patent_id as pid_from, cite_to_patent_id as pid_to,"
				+ "cite_to_patent_gyr as py FROM patent_citations as A JOIN "
				+ "(SELECT patent_id FROM patent_assignees WHERE org_name like ? "
				+ limitClause+") as B on A.cite_from_patent_id=B.patent_id) as D on C.patent_id=D.pid_to";
			System.err.println("MySQLDB(404):"+query);
			
			try (PreparedStatement citationStatement = connection.prepareStatement(query)) {
			citationStatement.setString(1, "%" + assigneeToSummarize + "%");
			resultSet = citationStatement.executeQuery();
			
			while (resultSet.next()){
				String citingPatent = resultSet.getString("pid_from");
				String citedPatent = resultSet.getString("pid_to");
			    String ipcClass = resultSet.getString("ipc");
			    String uspto_year = resultSet.getString("year");
			    
			    System.err.println("MySQLDB(386):"+citingPatent+"\t"+ citedPatent +"\t"+ ipcClass +"\t"+uspto_year);
			    
			    //map the citing patent to an intermediate map that holds a StringGroup for each cited patent
			    Map secondaryMap = new HashMap();
			    if (primaryMap.containsKey(citingPatent)){
				secondaryMap = (Map) primaryMap.get(citingPatent);
			    }
			    
			    StringGroup group = new StringGroup(citedPatent);
			    
			    //if it has the cited patent already, reuse its group
			    if (secondaryMap.containsKey(citedPatent)){
				group = (StringGroup) secondaryMap.get(citedPatent);
			    }
			    //else store the cited patent's year in the group
			    else {
				group.name = uspto_year;
			    }
			    
			    //add the ipc class to the group and add group to secondary map
			    group.addItem(ipcClass);
			    
			    secondaryMap.put(citedPatent, group);
			    primaryMap.put(citingPatent, secondaryMap);
			}
			}
		} catch (SQLException e){System.err.println("MySQLDB(436):" + e.getMessage());}
		
		return primaryMap;
	  }
	
	/*
	 * Counts the number of patents of an assignee (the variable) assigned to a particular patent class
	 * @return: a map indexing the patent ID, group name and the ipc breakdown
	 */
	public final Map getAssigneePatentClasses(String assigneeToSummarize) {
		Map theMap = new HashMap();
		
		try{
			int numberOfRecords = 1000; //initial number of records retrieved, default 1000
			
			String limitClause="limit "+numberOfRecords;
			//retrieve ipc breakdown in each organization
			String query = "SELECT A.patent_id as pid, count(*) as freq, substr(intl_class,1,"
					+ 3
							+ ") as ipc, year FROM patent_int_classes as A JOIN "
							+ "(SELECT patent_id, year(app_date) as year "
							+ "FROM patent_assignees WHERE org_norm_name=? "+limitClause+") as B "
							+ "on A.patent_id=B.patent_id "
							+ "group by pid, ipc";
		
			if (assigneeStatement == null)
				assigneeStatement = connection.prepareStatement(query);
			assigneeStatement.setString(1, assigneeToSummarize);
			resultSet = assigneeStatement.executeQuery();
			
			while (resultSet.next()){
				String pat = resultSet.getString("pid");    //custom column names in sql table:Patent ID, Count(*)
				String ipc = resultSet.getString("ipc");
				int ipcCount = resultSet.getInt("freq");
				String year = resultSet.getString("year");
				System.err.println("MySQLDB(434): "+pat+"\t"+ipc+"\t"+ipcCount);
				
				StringGroup group = new StringGroup(pat);
				if (theMap.containsKey(pat)){
					group = (StringGroup) theMap.get(pat);
				} else {
					group.name = year;
				}
                group.addItem(ipc);
				theMap.put(pat, group);
			}
		} catch (SQLException e){System.err.println("MySQLDB(499):" + e.getMessage());}
		
		return theMap;
	}

}
