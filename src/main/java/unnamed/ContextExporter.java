/*
 * Exports the rows of the MySQL contexts table for one project to exported_citation_contexts.tsv,
 * running as a background ProgressTask. The constructor settles the output file and asks before
 * overwriting it. export checks the project name, starts runTask and waits for it to finish. A
 * null outputFile is the shared signal that nothing will be, or was, written.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

// Export citation contexts
public final class ContextExporter
extends ProgressTask
{
  private String project;
  private String directory;

  private MysqlDatabase database;
  private PreparedStatement citationStatement;
  /**
   * Always starts with the project placeholder, so parameter 1 is the project in both queries.
   */
  private String whereClause;
  private DatabaseView projectLister;
  private File outputFile; 		// exported citation contexts
  
	public ContextExporter(String path, String projectName)
	{
		project = projectName;
		whereClause = " WHERE project=?";

		database = new MysqlDatabase("wos");
		if (database != null)
		{
			projectLister = new DatabaseView();
			directory = path;
			outputFile = new File (directory + File.separator + "exported_citation_contexts.tsv");
			// Declining to overwrite, or a failed delete, sets outputFile to null, and runTask
			// then returns at once.
			if (outputFile.exists())
			{
				if (JOptionPane.showConfirmDialog(null,
						"Existing File: "+outputFile.getAbsolutePath()+
						"\nOverwrite it? [Yes/No]",
						"Overwrite an Existing File",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{
					if(!outputFile.delete())
					{
						outputFile = null;
					}
				}
				else
				{
					outputFile = null;
				}
			}
		}
		else
		{
			JOptionPane.showMessageDialog(
					null,
					"Start your MySQL server and try again!",
					"Cannot connect to MySQL",
					JOptionPane.INFORMATION_MESSAGE);
		}
}

/**
 * The text is appended as raw SQL after the project test. Call it before export so runTask sees
 * it.
 */
public final void setWhereClause(String s)
{
  whereClause = " WHERE project=? AND " + s;
}

  @Override
  public final Void runTask()
  {
    if (outputFile == null) return null;

    long startTime = System.currentTimeMillis();
    this.setProgress(0);
    try
    {
      database.connection.setAutoCommit(false);
      String sqlQuery = "SELECT count(*) as cnt FROM contexts"+whereClause;
		citationStatement = database.connection.prepareStatement(sqlQuery);
		citationStatement.setString(1, project);
		ResultSet results = citationStatement.executeQuery();
		// The count only sets the progress denominator. With zero rows the export loop never
		// divides.
		int records = 1;
		while (results.next())
	{
	  records = results.getInt("cnt");
	}

		sqlQuery = "SELECT citer_id, citer_year, ref_id, ref, context, E_entropy FROM contexts"+whereClause;
		citationStatement = database.connection.prepareStatement(sqlQuery);
		citationStatement.setString(1, project);
		results = citationStatement.executeQuery();
		ArrayList lines = new ArrayList();
		int count = 0;
		while (results.next())
	{
			String entry;
			// Java's \P{Print} drops every character outside printable ASCII, which removes tabs
			// and newlines that would break the TSV columns, and also any non-ASCII letters.
			entry = results.getString("citer_id")+
				"\t"+results.getString("citer_year")+
				"\t"+results.getString("ref_id")+
				"\t"+results.getString("ref")+
				"\t"+results.getString("context").replaceAll("\\P{Print}", "")+
				"\t"+results.getFloat("E_entropy")+
				"\n";
			lines.add(entry);
			// With 200 rows, row 50 reports 50*100/200 = 25 percent.
			this.setProgress(Math.min(count*100/records, 100));

			count++;
	}
    
    database.connection.commit();
    database.connection.close();

    // Rows are buffered in memory and written only after the query finishes. With no rows, no file
    // is created, but outputFile stays set.
    if (!lines.isEmpty())
    {
		try (FileWriter fstream = new FileWriter(outputFile);
		     BufferedWriter fbw = new BufferedWriter(fstream))
		{
		// Header
		fbw.write("CiterID\tCiterYear\tRefID\tRef\tContext\tUncertaintyE\n");
		for (String line : (ArrayList<String>) lines)
	{
	  fbw.write(line);
	}
	fbw.flush();
	fstream.flush();
		}
    }
  }
  catch (SQLException | IOException e)
  {
		System.err.println("ExportContexts(192): "+e.getMessage());
		// Clearing outputFile makes export report that nothing was exported.
		outputFile = null;
  }
  finally
  {
		try { database.connection.close(); } catch (SQLException e) {}
  }
  
  long endTime = System.currentTimeMillis();
    long time = endTime - startTime;

		// time/1000L is integer division, so the elapsed time is shown in whole seconds.
		System.err.println("ExportContexts(197): Completed! Time taken: "+(float)(time/1000L)+" seconds.\n");

  return null;
}

/**
 * Prompts until a non-empty name is given; Cancel returns without exporting. The name must be in
 * getProjectNames, otherwise only a message is shown.
 */
public final void export()
  {
	while (project == null || project.length() == 0)
	{
		project = JOptionPane.showInputDialog(null,
												"Please enter the name of the project to export its contexts");
		if (project == null) return;
	}

		String[] validProjectNames = projectLister.getProjectNames();
		StringBuilder sb = new StringBuilder();
		for (String name : validProjectNames)
		{
			sb.append(name+"\n");
		}

		int match = 0;
		for (String name : validProjectNames)
		{
			if (name.equals(project))
			{
				match = 1;
				break;
			}
		}
	if (match == 0)
	{
		JOptionPane.showMessageDialog(null,
				"The "+project+" is not found in the contexts table. Import the data from MAG and try again.");
		match = 0;
	}
	else
	{
		match = 1;
	}

	if (match!=0)
	{
      // Pop up a ProgressMonitor to show progress
      this.show(" Export Citation Contexts ... ");

      // waitUntilDone blocks until runTask has finished, so outputFile reflects its result.
      this.execute(); // execute the doInBackground() method
      this.waitUntilDone();

	if (outputFile != null)
		JOptionPane.showMessageDialog(null, "Exported: "+outputFile.getAbsolutePath());
	else
		JOptionPane.showMessageDialog(null, "The citation contexts were not exported.");
	}
}

  @Override
  public final Object doInBackground()
  {
    return runTask();
  }
}
