/*
 * Loads citation_contexts.tsv from a folder into the MySQL contexts table under a chosen project,
 * as a background ProgressTask. The constructor finds the file, confirmProject fixes the project
 * name and asks before merging into an existing one, and runTask reads and inserts the rows.
 * runTask uses the project set by confirmProject, so that call must come first.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

// Import citation contexts from a tab-separated file
public final class ContextLoader extends ProgressTask
{
	private String project;
	private String directory;
	private MysqlDatabase database;
	private DatabaseView projectLister;
	private File contextsFile;

	public ContextLoader(String path)
	{
		database = new MysqlDatabase("wos");
		projectLister = new DatabaseView();
		directory = path;

		// A missing file leaves contextsFile null, and runTask then does nothing.
		contextsFile = new File(directory+File.separator+"citation_contexts.tsv");
		if (!contextsFile.exists())
	{
	  System.err.println("LoadContexts(43): File not found: "+contextsFile.getAbsolutePath());
	  contextsFile = null;
	}
}

/**
 * Returns false when the prompt is cancelled or a merge is declined, and true for a new name or a
 * confirmed merge.
 */
public final boolean confirmProject(String name)
{
	do
	{
		project = name;
		if (project == null || project.length() == 0)
	{
	  project = JOptionPane.showInputDialog(null,
						 "Please enter the name of the project to import data");
	  if (project == null) return false;
	  name = project;
	}
	}
	while (project == null || project.length() == 0);

		String[] validProjectNames = projectLister.getProjectNames();
		StringBuilder sb = new StringBuilder();
		for (String s : validProjectNames)
		{
			sb.append(s+"\n");
		}
		String name_of_projects = sb.toString();
	
		boolean shared_project_name = false;
		for (String s : validProjectNames)
	{
	  if (s.equals(project))
	{
		shared_project_name = true;
		break;
	}
	}

	boolean ready = false;
	if (shared_project_name)
	{
		// This dialog also offers Cancel, and anything but Yes counts as no.
		int response = JOptionPane.showConfirmDialog(null,
							"A project with the name already exists:\n"+name_of_projects+"\nContinue to merge with the existing project?");
	  if (response == JOptionPane.YES_OPTION)
	{
	  ready = true;
	}
	else
	{
	  ready = false;
	}
	}
	else
	{
	  ready = true;
	}

	return ready;
	}

	@Override
	public final Void runTask()
	{
		if (contextsFile == null) return null;

		long startTime = System.currentTimeMillis();
		this.setProgress(0);
		ArrayList citations = new ArrayList();
		String line;
		try (FileInputStream fstream = new FileInputStream(contextsFile);
			BufferedReader file = new BufferedReader(new InputStreamReader(fstream, "UTF-8")))
		{
			while ((line=file.readLine())!=null)
			{
				// Trimming removes trailing tabs, so "id\t2000\t" becomes two fields and is later
				// rejected.
				citations.add(line.trim());
			}
		}
		catch (IOException e)
		{
			System.err.println("LoadContexts(135): "+e.getMessage());
		}

		if (!citations.isEmpty())
		{
			try
			{
				int records = citations.size();
				database.connection.setAutoCommit(false);
				database.createContextsTable();
				System.err.println("LoadContexts(146): Insert "+records+" citation contexts ...");
				for (int j=0; j<records; j++)
				{
					String s = (String) citations.get(j);
					String[] components = s.split("\\t");
					// Only lines with exactly citer_id, citer_year and context are inserted. A
					// context containing a tab makes more fields and is logged and skipped.
					if (components.length == 3)
					{
						String citer_id = components[0];
						String citer_year = components[1];
						String context = components[2].replaceAll("\\\\","");
						// cut the context if it is over 5000 characters long
						if (context.length()>5000)
						{
							System.err.println("\nLoadContexts(155): Truncated as length(context)="+
									context.length());
							context = context.substring(0,5000);
						}
						// replace characters outside the BMP (Basic Multilingual Plane)
						// and escape characters
						context = context.replaceAll("[\\x{10000}-\\x{10FFFF}]",
								"#").replaceAll("\u001B", " ");
						String ref_id = "context";
						// Characters above U+FFFF, which take two Java chars, become one '#', and
						// ESC becomes a space. The cut to 1575 characters is silent, so stored
						// contexts never exceed that length, and the 5000-character cut above only
						// adds a log line.
						if (context.length()>1575) context = context.substring(0,1575);
						// Every row gets the fixed ref_id value "context".
						database.insertContextLiteral(project, citer_id, citer_year,
								ref_id, context);

						this.setProgress(Math.min(j*100/records, 100));
					}
					else
					{
						System.err.println("\nLoadContexts(169): Exceptions at line "+(j+1)+": "+s);
					}

					// Commits every 1000 lines after the first, so a later SQLException rolls back
					// only the uncommitted batch.
					if (j%1000 == 0 && j>0)
					{
						database.connection.commit();
						System.err.print(j+".");
					}
					if (j%10000 == 0 && j>0) System.err.print("\n");
				}
				System.err.print("."+records+"!\n");
				
				database.connection.commit();
				database.connection.close();

				System.err.println("LoadContexts(220): NB: Check the columns are indexed: citer_id, citer_year, ref_id");
				System.err.println("\tSHOW INDEXES FROM contexts;");
				System.err.println("\tALTER TABLE contexts ADD INDEX yx(citer_year);");
			}
			catch (SQLException e)
			{
				System.err.println("LoadContexts(225): "+e.getMessage());
				e.printStackTrace();
				try
				{
					// Earlier committed batches stay in the table after this rollback.
					database.connection.rollback();
				}
				catch (SQLException ex)
				{
					System.err.println("LoadContexts(225): "+ex.getMessage());
				}
				try
				{
					database.connection.close();
				}
				catch (SQLException ex)
				{
					System.err.println("LoadContexts(225): "+ex.getMessage());
				}
			}
	
			long endTime = System.currentTimeMillis();
			long time = endTime - startTime;

			System.err.println("LoadContexts(224): Completed! Time taken: "+(float)(time/1000L)+" seconds.\n");
	}

	return null;
}

  @Override
  public final Object doInBackground()
  {
    return runTask();
  }
}
