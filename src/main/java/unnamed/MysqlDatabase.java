/*
 * Stores bibliographic records of named projects in MySQL tables and rebuilds them as record
 * objects. The constructor connects and turns off autocommit. It then has flush create each table
 * and prepares one statement per common insert or select on the shared connection. Most insert and
 * update methods bind values to those statements by position, while extractRecords and findRecord
 * read an article row and then fill in its authors, references, keywords and institutions through
 * the private select helpers. Most rows carry a project and a uid, and writes become visible to
 * other connections only after commit runs; most SQL failures are printed to standard error and
 * swallowed rather than thrown.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Relies on the connection field and the connect, update, query, resultSetToText and
 * resultSetToCsv helpers inherited from Database; the methods here supply the SQL, the column
 * limits and the mapping between rows and record fields.
 */
public final class MysqlDatabase extends Database
{
   private Map	    entityCache;

   /**
    * Prepared once in the constructor on the shared connection and reused by each call of the
    * method that owns it, so that method sets the statement's parameters before executing it; all
    * of them stay null when the constructor could not connect.
    */
   private PreparedStatement insertArticleStmt,
			     insertContextStmt,
			     insertRefStmt,
			     insertAuthorStmt,
			     insertKeywordStmt,
			     insertPhraseNoSidStmt,
			     insertPhraseStmt,
			     insertVerbStmt,
			     insertInstitutionStmt,
			     insertClusterStmt,
			     insertCiterStmt,
			     updateRefStmt,
			     selectAuthorsStmt,
			     selectRefsStmt,
			     selectDeKeywordsStmt,
			     selectIdKeywordsStmt,
			     selectScKeywordsStmt,
			     selectInstitutionsStmt;

  /**
   * Statement fields are assigned only inside the connected branch; on any failure the object is
   * still built and the failure is only logged.
   */
  public MysqlDatabase(String dburl)
  {
    super(dburl);
    try
    {
       if (this.connect() && super.connection != null)
       {
          // With autocommit off, each insert and update stays in one open transaction until commit
          // runs, which several bulk methods do once at their end rather than per row.
          super.connection.setAutoCommit(false);
          // Reads see what other connections, such as an import task, have committed since.
          super.connection.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);
	  // make sure all tables exist before preparing statements on them
	  this.flush();

	  String  sql1 = null,
		 sql2 = null,
		 sql3 = null,
		 sql4 = null,
		 sql5 = null,
		 sql6 = null,
		 sql7 = null,
		 sql8 = null,
		 sql14 = null,
		 sql15 = null,
		 sql16 = null,
		 sql18 = null,
		 sql19 = null,
		 sql20 = null,
		 sql21 = null,
		 sql22 = null,
		 sql23 = null,
		 sql24 = null;

	 String CM2 = ",";

	 // The where clause matches on the current ref text and the set clause can replace it, so one
	 // call per old string rewrites matching rows to a single new text; updateReferences binds the
	 // eight positions.
	 sql16  = "update refs set ref=?, author=?, year=?, source=?, volume=?, page=?"
		+ " where project=? and ref=?";

	 sql2 = "INSERT INTO articles(uid, year, project, title, abstract) VALUES(?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?)";

	 // Twenty-one placeholders are joined with CM2 and the tagged column gets the literal 0, so
	 // insertArticle binds positions 1 to 21 and every new article starts untagged, which is what
	 // listTables selects with tagged=false.
	 sql1 = "INSERT INTO articles(uid, project, author, title, abstract, source, j9,"
	      + " volume, issue, nr, bp, ep, page, dt, doi, pmid, year, month, date,"
	      + " citations, editor, tagged) VALUES(?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"0)";

	 // Eleven placeholders in column order; insertArticle binds them, with citer_uid receiving the
	 // citing article's uid.
	 sql3 = "INSERT INTO refs(bibcode, ref, doi, author, year, source, volume, page,"
	      + " citer_uid, pmid, project) VALUES(?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?)";

	 sql4 = "INSERT INTO authors(lastname, firstname, initials, project, uid, pos) VALUES(?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?)";

	 sql5 = "INSERT INTO keywords(keyword, uid, year, project, type) VALUES(?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?"
	      + CM2 +"?)";

	 sql15 = "INSERT INTO institutions(name, country, uid, year, project) VALUES(?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?)";

	 sql19 = "INSERT INTO phrases(phrase, type, project, uid, year, month, date, freq) VALUES(?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?)";

	 // Same as the statement above plus a sid column; insertPhrase binds all nine positions of
	 // this one.
	 sql20 = "INSERT INTO phrases(phrase, type, project, uid, year, month, date, freq, sid) VALUES(?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?)";

	 sql24 = "INSERT INTO verbs(project, uid, verb, freq) VALUES(?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?)";

	 // insertClusters binds these ten positions in this column order.
	 sql18 = "INSERT INTO clusters(cid, tfidf, llr, mi, uid, title, year, source, size, project) VALUES(?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?)";

	 sql21 = "INSERT INTO citers(cid, uid, title, summary, keywords, year, project) VALUES(?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?"
	       + CM2 +"?)";

	 // Each select binds the project as parameter 1 and the uid as parameter 2.
	 sql22 = "SELECT lastname, firstname, initials FROM authors" +
		 " WHERE project=? and uid=?";

	 sql23 = "SELECT ref, doi FROM refs WHERE project=?" +
		 " and citer_uid=?";

	 // The type literals match the de, id and sc types insertArticle writes through
	 // insertKeywords; rows of type wc are written too, but none of these statements reads them.
	 sql6 = "SELECT keyword FROM keywords WHERE project=? and uid=? and type='de'";

	 sql7 = "SELECT keyword FROM keywords WHERE project=? and uid=? and type='id'";

	 sql8 = "SELECT keyword FROM keywords WHERE project=? and uid=? and type='sc'";

	 sql14 = "SELECT name FROM institutions WHERE project=? and uid=?";

	 // If one prepare throws, the statements after it in this block stay null, and the commit
	 // below still runs.
	 try
	 {
	    this.insertArticleStmt = super.connection.prepareStatement(sql1);
	    this.insertContextStmt = super.connection.prepareStatement(sql2);
	    this.insertRefStmt  = super.connection.prepareStatement(sql3);
	    this.insertAuthorStmt  = super.connection.prepareStatement(sql4);
	    this.insertKeywordStmt = super.connection.prepareStatement(sql5);
	    this.insertPhraseNoSidStmt = super.connection.prepareStatement(sql19);
	    this.insertPhraseStmt	  = super.connection.prepareStatement(sql20);
	    this.insertVerbStmt = super.connection.prepareStatement(sql24);
	    this.insertInstitutionStmt	  = super.connection.prepareStatement(sql15);
	    this.insertClusterStmt = super.connection.prepareStatement(sql18);
	    this.insertCiterStmt = super.connection.prepareStatement(sql21);
	    this.updateRefStmt   = super.connection.prepareStatement(sql16);
	    this.selectAuthorsStmt = super.connection.prepareStatement(sql22);
	    this.selectRefsStmt = super.connection.prepareStatement(sql23);
	    this.selectDeKeywordsStmt = super.connection.prepareStatement(sql6);
	    this.selectIdKeywordsStmt = super.connection.prepareStatement(sql7);
	    this.selectScKeywordsStmt = super.connection.prepareStatement(sql8);
	    this.selectInstitutionsStmt = super.connection.prepareStatement(sql14);
	 }
	 catch (SQLException e)
	 {
	    System.err.println("Database(250): "+e.getMessage());
	 }

	 // Commits the work flush did on this non-autocommit connection before any caller starts
	 // writing.
	 super.connection.commit();
      }
   }
   catch (Exception e)
   {
     System.err.println("citespace.io.database.mysql.Database(63): "+e.getMessage());
   }
  }


/*
  Adds an index to each named table and reports the status of every statement.
 */
public final String indexTables(ArrayList tables)
{
  String sql = null;

  String
    SQL_ART  = "ALTER TABLE articles ADD INDEX myIndex (project, uid)",
    SQL_KEYS = "ALTER TABLE keywords ADD INDEX myIndex (project, keyword)",
    SQL_PHRS = "ALTER TABLE phrases ADD INDEX myIndex (project, phrase)",
    SQL_REFS = "ALTER TABLE refs ADD INDEX myIndex (project)";

  String response =
    "Status: 0=OK; -1=index exists\n"+
    "\n";

  // Names are compared exactly: "references" selects the refs statement, unknown names add
  // nothing, and a repeated name runs its statement again. Example: ["articles", "references"]
  // appends an "Articles:" and a "References:" line, each with the number update returned.
  for (String table: (ArrayList<String>)tables)
  {
    if (table.equals("articles"))
    {
      sql = "Articles: "+this.update(SQL_ART)+"\n";
      response += sql;
    }

    if (table.equals("keywords"))
    {
      sql = "Keywords: "+this.update(SQL_KEYS)+"\n";
      response += sql;
    }

    if (table.equals("phrases"))
    {
      sql = "Phrases: "+this.update(SQL_PHRS)+"\n";
      response += sql;
    }

    if (table.equals("references"))
    {
      sql = "References: "+this.update(SQL_REFS)+"\n";
      response += sql;
    }
  }

  try
  {
    // Commits the index changes once after every requested table was handled; a commit failure is
    // logged and the report is still returned.
    super.connection.commit();
  }
  catch (SQLException e)
  {
    System.err.println("Database(286):indexTables: "+e.getMessage());
  }
  return(response);
}


  public final void createContextsTable()
  {
      // Backs insertContextLiteral and updateContext: rows start with ready set to 0, and
      // citer_year and ref stay empty until updateContext fills them for the same project,
      // citer_id and ref_id.
      this.update("CREATE TABLE if not exists contexts (id INTEGER NOT NULL AUTO_INCREMENT,"
                  + " project VARCHAR(50), citer_id VARCHAR(10), citer_year VARCHAR(10),"
                  + " ref_id VARCHAR(10), ref VARCHAR(600), type VARCHAR(10), context VARCHAR(1575),"
                  + " E_entropy double, H_entropy double, T_entropy double, ready INT, PRIMARY KEY (id))");
  }

  /*
   Creates the verbs table.
  */
  @Override
  public final void reset()
  {
      // flush calls this, so the verbs table exists before the constructor prepares the verbs
      // insert.
      this.update("CREATE TABLE if not exists verbs (id INTEGER NOT NULL AUTO_INCREMENT"
                  + ", project VARCHAR(15)"
                  + ", uid VARCHAR(65)"
                  + ", verb VARCHAR(15), freq INTEGER"
                  + ", PRIMARY KEY (id))");
  }

 /*
  Authors of the record with the given uid in the given project.
  */
private ArrayList selectAuthors(String id,
                           String ds)
{
  try
  {
    ArrayList list = new ArrayList();

    // Parameter 1 is the project (ds) and parameter 2 the uid (id), the reverse of this method's
    // argument order.
    this.selectAuthorsStmt.setString(1, ds);
    this.selectAuthorsStmt.setString(2, id);

    ResultSet rs = this.selectAuthorsStmt.executeQuery();

    String ln = null, fn = null, in = null;

    RecordAuthor author = null;

    while (rs.next())
    {
      ln  = rs.getString("lastname");
      fn  = rs.getString("firstname");
      in  = rs.getString("initials");

      // A row lacking a last or first name is skipped; initials may still be null.
      if (ln != null && fn != null)
      {
	author = new RecordAuthor();

	author.setLastName(ln);
	author.setFirstName(fn);
	author.setInitials(in);
	list.add(author);
      }
    }
    return(list);
  }
  catch (SQLException e)
  {
    System.err.println("Database(482): "+e.getMessage());
    // Null signals a failed query, while a record with no author rows gets an empty list; callers
    // test for null before assigning.
    return(null);
  }
}

/*
 References of the project cited at least 5 times, longest first.
 */
public final ArrayList
		      selectCitedReferences(String proj)
{
  try
  {
    ArrayList list = new ArrayList();

    String sql0 = "SELECT ref, doi FROM refs WHERE project='"
                + proj
                + "' and author like 'Doe %'"
                + " ORDER BY author, volume, page, year, length(source)",
           sql1 = "SELECT ref, doi,"
		+ " count(*) as cnt FROM refs WHERE project=?"
		+ " GROUP BY ref, substr(citer_uid, 1, 3)"
		+ " HAVING cnt >= 5"
		+ " ORDER BY length(ref) DESC, cnt DESC";
    // Prepared and closed on each call. Grouping by ref and the first three characters of
    // citer_uid counts a reference once per citer prefix: a ref cited by six articles whose uids
    // start with ABC and three starting with XYZ yields a group of 6, kept, and a group of 3,
    // dropped by HAVING. One ref can therefore appear several times.
    PreparedStatement stmt = super.connection.prepareStatement(sql1);
    stmt.setString(1, proj);
    ResultSet rs = stmt.executeQuery();

    String s1 = null, s2 = null;

    CitedReference tmp = null;

    while (rs.next())
    {
      s1 = rs.getString("ref");
      s2 = rs.getString("doi");

      if (s1 != null)
      {
	tmp = new CitedReference(s1);

	// The doi is copied only when non-empty, so an empty column leaves whatever CitedReference
	// holds by default.
	if (s2.length() > 0) tmp.doi = s2;

	// Only references that validate accepts are returned, so the list may be shorter than the rows
	// found.
	if (tmp.validate()) list.add(tmp);
      }
    }
    rs.close();
    stmt.close();
    return(list);
  }
  catch (SQLException e)
  {
    System.err.println("Database(481): "+e.getMessage());
    return(null);
  }
}

/**
 * Each string in quoted is matched against the ref column of the project, and every matching row
 * is overwritten with citedRef's author, year, source, volume, page and rawLine. Example: two
 * differently written strings of one reference make the rows of both carry citedRef.rawLine
 * afterwards.
 */
public final void updateReferences(String project,
				   CitedReference citedRef,
				   ArrayList quoted)
{
  for (String citer: (ArrayList<String>)quoted)
  {
    try
    {
      updateRefStmt.setString(1, citedRef.rawLine);
      updateRefStmt.setString(2, citedRef.author);
      updateRefStmt.setString(3, citedRef.year);
      updateRefStmt.setString(4, citedRef.source);
      updateRefStmt.setString(5, citedRef.volume);
      updateRefStmt.setString(6, citedRef.page);
      updateRefStmt.setString(7, project);
      updateRefStmt.setString(8, citer);

      // A failed row is logged and the loop moves on; the updates that succeeded are committed
      // below in a single commit.
      updateRefStmt.executeUpdate();
    }
    catch (SQLException e)
    {
      System.err.println("citespace.io.database.mysql.Database(1246): "+e.getMessage());
      if (AppSettings.debugLogging) e.printStackTrace();
    }
  }
  this.commit();
}

/*
 References cited by the record with the given uid.
 */
private ArrayList selectRefsOfCiter(String UID, String PROJ)
{
  try
  {
    ArrayList list = new ArrayList();

    String
	   sql1 = "SELECT ref, doi FROM refs WHERE project='"
	     + PROJ
	     + "' and citer_uid='" +UID+ "'";

    // Binding order follows sql23: project first, then the citing uid.
    this.selectRefsStmt.setString(1, PROJ);
    this.selectRefsStmt.setString(2, UID);

    ResultSet rs=this.selectRefsStmt.executeQuery();

    String s1 = null, s2 = null;

    CitedReference tmp = null;

    while (rs.next())
    {
      s1  = rs.getString("ref");
      s2 = rs.getString("doi");

      if (s1 != null)
      {
	tmp = new CitedReference(s1);

	// Same filtering as selectCitedReferences: an empty doi is left unset, and references validate
	// rejects are dropped.
	if (s2.length() > 0) tmp.doi = s2;

	if (tmp.validate()) list.add(tmp);
      }
    }
    return(list);
  }
  catch (SQLException e)
  {
    System.err.println("Database(559): "+e.getMessage());
    return(null);
  }
}

  /*
   Institution names of a record joined with "; ", or null if there are none.
  */
  private String selectInstitutionNames(String id,
					String ds)
  {
    try
    {
      // Each name is appended with a leading "; " and the first two characters are cut off at the
      // end. Example: names "Univ A" and "Univ B" give "; Univ A; Univ B", returned as "Univ A;
      // Univ B".
      StringBuilder sb = new StringBuilder();

      String sql = "SELECT name FROM institutions WHERE project='"+
		   ds+ "' and uid='" +id+ "'";

      this.selectInstitutionsStmt.setString(1, ds);
      this.selectInstitutionsStmt.setString(2, id);

      ResultSet rs = this.selectInstitutionsStmt.executeQuery();

      String name = null;

      while (rs.next())
      {
	name = rs.getString("name");

	if (name != null && name.length() > 0)
	{
	  sb.append("; "+name);
	}
      }
      sql = sb.toString();
      // Each appended part is at least three characters long, so two or fewer means no name was
      // found and null is returned instead of an empty string.
      if (sql.length() <= 2)       return(null);
      else		           return(sql.substring(2));
    }
    catch (SQLException e)
    {
      System.err.println("Database(352): "+e.getMessage());
      return(null);
    }
 }

  /*
   Subject category keywords of a record joined with "; ", or null if there are none.
  */
  private String selectScKeywordText(String id,
				     String ds)
  {
    try
    {
      // Built the same way as selectInstitutionNames, joining non-empty sc keywords with "; " and
      // returning null when none was found.
      StringBuilder sb = new StringBuilder();

      String sql = "SELECT keyword FROM keywords WHERE project='"+
		   ds+ "' and uid='" +id+ "' and type='sc'";

      this.selectScKeywordsStmt.setString(1, ds);
      this.selectScKeywordsStmt.setString(2, id);

      ResultSet rs = this.selectScKeywordsStmt.executeQuery();

      String word = null;

      while (rs.next())
      {
	word = rs.getString("keyword");

	if (word != null && word.length() > 0)
	{
	  sb.append("; "+word);
	}
      }
      sql = sb.toString();
      if (sql.length() <= 2)  return(null);
      else		      return(sql.substring(2));
    }
    catch (SQLException e)
    {
      System.err.println("Database(534): "+e.getMessage());
      return(null);
    }
 }

   /*
   Author keywords of a record, or null if there are none.
  */
  private ArrayList selectDeKeywords(String id,
				     String ds)
  {
    try
    {
      ArrayList swords = new ArrayList();

      String sql = "SELECT keyword FROM keywords WHERE project='"+
		   ds+ "' and uid='" +id+ "' and type='de'";

      this.selectDeKeywordsStmt.setString(1, ds);
      this.selectDeKeywordsStmt.setString(2, id);

      ResultSet rs = this.selectDeKeywordsStmt.executeQuery();

      String word = null;

      while (rs.next())
      {
	word = rs.getString("keyword");

	// Null or empty keywords are skipped, so a record whose only de rows are blank also yields
	// null.
	if (word != null && word.length() > 0)
        {
	  swords.add(word);
	}
      }
      if (swords.size() <= 0)  return(null);
      else		       return(swords);
    }
    catch (SQLException e)
    {
      System.err.println("Database(558): "+e.getMessage());
      return(null);
    }
 }

   /*
   Keywords Plus of a record, or null if there are none.
  */
  private ArrayList selectIdKeywords(String id,
				     String ds)
  {
    try
    {
      ArrayList idWords = new ArrayList();

      String sql = "SELECT keyword FROM keywords WHERE project='"+
		   ds+ "' and uid='" +id+ "' and type='id'";

      this.selectIdKeywordsStmt.setString(1, ds);
      this.selectIdKeywordsStmt.setString(2, id);

      ResultSet rs = this.selectIdKeywordsStmt.executeQuery();

      String word = null;

      while (rs.next())
      {
	word = rs.getString("keyword");

	if (word != null && word.length() > 0)
        {
	  idWords.add(word);
	}
      }
      // Null is returned both when no keyword of this type exists and when the query failed.
      if (idWords.size() <= 0) return(null);
      else		       return(idWords);
    }
    catch (SQLException e)
    {
      System.err.println("Database(582): "+e.getMessage());
      return(null);
    }
 }

  /*
   Rebuilds all records of a project, with authors, references, keywords
   and institutions.
  */
 public final ArrayList
	       extractRecords(String project)
 {
   // Returned even when a query fails part way, holding the records built up to that point.
   ArrayList records = new ArrayList();

   try
   {
      // Runs only to print the total before the per-record loop starts; the total is not used
      // otherwise.
      PreparedStatement countStmt = super.connection.prepareStatement(
	      "SELECT count(*) as total FROM articles WHERE project=?");
      countStmt.setString(1, project);
      ResultSet rs = countStmt.executeQuery();

      if (rs.next())
      {
	System.err.println("Database(685): "+
			 "Collecting "+ rs.getString("total") +
			 " records ...");
      }
      rs.close();
      countStmt.close();

      PreparedStatement selectStmt = super.connection.prepareStatement(
		 "SELECT uid, title, abstract, source, j9, volume, issue, nr, bp, ep,"
		 + " dt, doi, page, year, month, date, citations, editor"
		 + " FROM articles WHERE project=?");
      selectStmt.setString(1, project);
      // Each row read from this result triggers six more queries, one per helper called below,
      // each on its own prepared statement rather than on selectStmt.
      rs = selectStmt.executeQuery();

      WosRecord record = null;

      String id = null, buf = null;

      PublicationDate dt = null;

      ArrayList authors    = null,
		refs,
		de_words, id_words;

	int lines = 0;

      while (rs.next())
      {
	record = new WosRecord();

	id = rs.getString("uid");

	// Column-to-field mapping: uid goes to the accession, title to volume, abstract through
	// setDoi, source to issue, volume to volume2 and issue to issue2; findRecord maps the same
	// way, and insertArticle reads title, abstract and source from these same fields.
	record.setAccession(id);
	record.volume = rs.getString("title");
	record.setDoi(rs.getString("abstract"));
	record.issue = rs.getString("source");

	record.abbreviatedJournal = rs.getString("j9");

	record.volume2 = rs.getString("volume");
	record.issue2 = rs.getString("issue");
	// This count from nr is replaced by the number of references found when the record has any.
	record.setReferenceCount(String.valueOf(rs.getInt("nr")));

	record.editors = rs.getString("editor");

	String bp = rs.getString("bp"),
	       ep = rs.getString("ep");

	record.setBeginPage(bp);
	record.setEndPage(ep);
	try
	{
	  // End page minus begin page plus one, so bp "120" and ep "129" give "10"; a missing or
	  // non-numeric page makes parseInt throw, and the stored page column is used instead.
	  record.pageCount = String.valueOf(Integer.parseInt(ep) - Integer.parseInt(bp) +1);
	}
	catch (Exception e)
	{
	  record.pageCount = rs.getString("page");
	}
	record.documentType = rs.getString("dt");
	record.documentType = rs.getString("dt");
	record.doi2 = rs.getString("doi");
	// publication date
	String y = rs.getString("year"),
	       m = rs.getString("month"),
	       d = rs.getString("date");

	dt = new PublicationDate();

	dt.year = y;
	dt.month = m;
	dt.day = d;

	record.publicationDate = dt;

	record.year = y;

	record.setTimesCited(rs.getString("citations"));

	// Each helper returns null on a failed query, and the keyword and institution helpers also
	// when nothing was found; in that case the record field keeps its default.
	authors = selectAuthors(id, project);

	if (authors != null)
	  record.authors = authors;

	refs = selectRefsOfCiter(id, project);
	if (refs != null
	&&  !refs.isEmpty())
	{
	  record.addReferences(refs);

	  record.setReferenceCount(String.valueOf(refs.size()));
	}

	de_words = selectDeKeywords(id, project);

	if (de_words != null
	&&  !de_words.isEmpty())
	{
	  record.addKeywords(de_words);
	}

	id_words = selectIdKeywords(id, project);

	if (id_words != null
	&&  !id_words.isEmpty())
	{
	  record.keywordsPlus = id_words;
	}

	buf = selectScKeywordText(id, project);

	if (buf != null
	&&  !buf.isEmpty())
	{
	  record.scienceCategories = buf;
	}

	buf = selectInstitutionNames(id, project);

	if (buf != null && buf.length() > 0)
	    record.affiliations = buf;

	records.add(record);
	// With 230 records the loop prints ..10 through ..100, a line break, ..110 through ..200,
	// another break, then ..210, ..220 and ..230.
	lines += 1;

	// progress output
	if (lines % 10 == 0 && lines > 0) System.err.print(".."+lines);
	if (lines % 100 == 0 && lines > 0) System.err.print("\n");
      }

      rs.close();
      selectStmt.close();
      System.err.println("Database(867): extraction completed!");
   }
   catch (SQLException sqle)
   {
    // The records collected so far are still returned below.
    System.err.println("Database(869): "+sqle.getMessage());
   }
   return(records);
 }

 /*
   Loads a single record of a project by its uid.
 */
@Override
public final WosRecord findRecord(String id,
				  String ds)
{
	// Returned whether or not a row matches or a failure occurs, so callers always get a record
	// object.
	WosRecord record = new WosRecord();

	ArrayList authors    = null,
	           refs,
	           keywords;

	// The uid is set before the query, so the returned record carries it even when no article row
	// matches.
	record.journal = id;

	ResultSet rs = null;

	String buf = null;

	String sql = "SELECT uid, title, abstract, source, j9, volume, issue, nr, bp, ep, dt,"
				+ " doi, page, year, month, date, citations, editor"
				+ " FROM articles WHERE project=? and uid=?";

	PublicationDate dp = null;

	try
	{
	    PreparedStatement stmt = super.connection.prepareStatement(sql);
	    stmt.setString(1, ds);
	    stmt.setString(2, id);
	    rs = stmt.executeQuery();
	    // Only the first row is used; with no row the article fields stay empty, but the author,
	    // reference, keyword and institution lookups below still run for this uid.
	    if (rs.next())
	    {
				record.volume = rs.getString("title");

				record.setDoi(rs.getString("abstract"));

				record.issue = rs.getString("source");

				record.abbreviatedJournal = rs.getString("j9");

				record.volume2 = rs.getString("volume");

				record.issue2 = rs.getString("issue");

				record.setReferenceCount(String.valueOf(rs.getInt("nr")));

				record.setBeginPage(rs.getString("bp"));

				record.setEndPage(rs.getString("ep"));

				record.editors = rs.getString("editor");
				try
				{
					// Uses the begin and end pages as the setters stored them on the record; a
					// non-numeric value falls back to the stored page column, as in
					// extractRecords.
					record.pageCount = String.valueOf(Integer.parseInt(record.endPage) - Integer.parseInt(record.beginPage) + 1);
				}
				catch (Exception e)
				{
					record.pageCount = rs.getString("page");
				}

				record.documentType = rs.getString("dt");
				record.documentType = rs.getString("dt");

				record.doi2 = rs.getString("doi");
				// publication date
				String y = rs.getString ("year"),
				       m = rs.getString("month"),
				       d = rs.getString("date");

				dp = new PublicationDate();

				dp.year = y;
				dp.month = m;
				dp.day = d;

				record.publicationDate = dp;

				record.year = y;

				record.setTimesCited(rs.getString("citations"));
			}
			// Closed before the helper lookups, which use their own prepared statements.
			stmt.close();

			authors = selectAuthors(id, ds);

			if (authors != null) record.authors = authors;

			refs = selectRefsOfCiter(id, ds);

			if (refs != null && refs.size() > 0)
			{
				record.addReferences(refs);

		    	record.setReferenceCount(String.valueOf(refs.size()));
			}
			keywords = selectDeKeywords(id,
			                       ds);

			// No emptiness check is needed here because the keyword helpers return null rather
			// than an empty list.
			if (keywords != null)	  record.addKeywords(keywords);

			keywords = selectIdKeywords(id,
			                       ds);

			if (keywords != null) record.keywordsPlus = keywords;

			buf = selectScKeywordText(id,
			                    ds);

			if (buf != null) record.scienceCategories = buf;

			buf = selectInstitutionNames(id, ds);

			if (buf != null && buf.length() > 0)
			record.affiliations = buf;
		}
		catch (Exception e)
		{
			// Any exception, not only SQL errors, is logged with the uid, and the partly filled
			// record is still returned.
			System.err.println("Database(968): getWOSRec error. uid=" + id + " " + e);
		}
		return(record);
}

/*
 Stores a short article row (uid, year, project, title, abstract); quote
 marks are removed and the text is cut to 8000 characters.
 */
public final void insertContext(String proj,
	                        String id,
				String rf,
				String ty,
	                        String ct)
{
    // Unlike insertArticle, which turns both quote marks into a plain apostrophe, this removes
    // apostrophes and right single quotes from the type and the text altogether.
    String type = ty.replaceAll("['\u2019]", "");

    String ct_buf = ct.replaceAll("['\u2019]", "");

    int olns = ct_buf.length();

    // A text over 8000 characters keeps its first 7999: a 9000-character text is stored as 7999
    // characters.
    if (olns>8000)
    {
      ct_buf = ct_buf.substring(0, (8000-1));
      System.err.println("Database(1077): "+proj+" context too long: "+olns+", truncated to 8000.");
    }

    try
    {
	this.insertContextStmt.setString(1, proj);
	this.insertContextStmt.setString(2, id);
	this.insertContextStmt.setString(3, rf);
	this.insertContextStmt.setString(4, type);
        this.insertContextStmt.setString(5, ct_buf);
        // No commit here; the row becomes visible to other connections only after commit.
        this.insertContextStmt.executeUpdate();
    }
    catch (SQLException e)
    {
	System.err.println("Database(1087): "+e.getMessage());
    }
}


/**
 * Writes one article in stages: the article row, its authors, its keywords of four types, its
 * references and its institutions. Each stage has its own error handling, so a failure is logged
 * and the later stages still run. Returns 0 only for a null record and 1 otherwise, and never
 * commits, leaving that to the caller.
 */
public final int insertArticle(WosRecord record,
			   String proj)
{
  if (record == null) return(0);

  int engLength = 0;

  // Both apostrophes and right single quotes become a plain apostrophe before the length check,
  // and an abstract over 8000 characters keeps its first 7999 to fit the abstract column.
  String ab_ts = record.doi.replaceAll("['\u2019]", "'");
  engLength = ab_ts.length();
  if (engLength > 8000) {
    ab_ts = ab_ts.substring(0, 8000 - 1);
    System.err.println("Database(1110): " + record.journal + " abstract " + engLength + " truncated to 8000.");
  }

  try
  {
    // record.journal carries the uid; the same value keys the author, keyword and reference rows
    // and the institutions built below.
    this.insertArticleStmt.setString(1, record.journal);

    this.insertArticleStmt.setString(2, proj);

    // The first author's text has apostrophes turned into right single quotes and is cut to 30
    // characters, the width of the author column.
    String author_q =
      record.getFirstAuthor().toString().replaceAll("\\'", "’");
    int len = author_q.length();
    if (len > 30)
    {
      author_q = author_q.substring(0, 30);
    }

    this.insertArticleStmt.setString(3, author_q);
    // Titles are cut to the 500-character title column.
    String title_q = record.volume.replaceAll("['\u2019]", "'");
    len = title_q.length();
    if (len>500)
    {
      title_q = title_q.substring(0, 500);
    }
    this.insertArticleStmt.setString(4, title_q);

    this.insertArticleStmt.setString(5, ab_ts);

    // Source text over 200 characters keeps 199; below, j9 over 50 keeps 49 and the issue is cut
    // to 30, each within its column width.
    title_q = record.issue.replaceAll("\\'", "’");
    len = title_q.length();
    if (len > 200)
    {
      title_q = title_q.substring(0, 199);
    }
    this.insertArticleStmt.setString(6, title_q);
    title_q = record.abbreviatedJournal;
    len = title_q.length();
    if (len>50)
    {
      title_q = title_q.substring(0, 49);
    }
    this.insertArticleStmt.setString(7, title_q);

    this.insertArticleStmt.setString(8, record.getVolume());
    title_q = record.getIssue();
    len = title_q.length();
    if (len>30)
    {
      title_q = title_q.substring(0, 30);
    }
    this.insertArticleStmt.setString(9,title_q);
    this.insertArticleStmt.setInt(10,record.referenceCount);  // nr

    // Begin and end pages are cut to 10 characters, the width of bp and ep.
    title_q = record.beginPage;
    len = title_q.length();
    if (len>10)
    {
      title_q = title_q.substring(0, 10);
    }
    this.insertArticleStmt.setString(11, title_q);  // bp
    title_q = record.endPage;
    len = title_q.length();
    if (len>10)
    {
      title_q = title_q.substring(0, 10);
    }
    this.insertArticleStmt.setString(12,title_q);  // ep
    this.insertArticleStmt.setString(13,record.pageCount);  // page #
    this.insertArticleStmt.setString(14,record.documentType);  // document type
    this.insertArticleStmt.setString(15,record.doi2);  // DOI
    this.insertArticleStmt.setString(16,record.getPubMedId()); // PubMed ID
    // Year and month come from the PublicationDate getters as ints, unlike the day below, which is
    // parsed from its text.
    this.insertArticleStmt.setInt(17,record.publicationDate.getYear());  // year
    this.insertArticleStmt.setInt(18,record.publicationDate.getMonth());
    // A day that does not parse as an integer is stored as NULL.
    try
    {
      this.insertArticleStmt.setInt(19,Integer.parseInt(record.publicationDate.day));
    }
    catch (NumberFormatException nfe)
    {
      this.insertArticleStmt.setNull(19, java.sql.Types.INTEGER);
    }
    this.insertArticleStmt.setInt(20,record.timesCited);  // times cited
    this.insertArticleStmt.setString(21,record.editors);  // editor
    this.insertArticleStmt.executeUpdate();
  }

  catch (SQLException e)
  {
    System.err.println("Database(1175): "+e.getMessage());
    // After a failed article insert the record is printed, and the author, keyword, reference and
    // institution stages still run.
    System.err.println("Database(1176): "+record.toWosText());
  }

  // authors, in the order getFirstAuthor looks for them: full names, short names, then the plain list
  ArrayList authors = !record.authorsAF.isEmpty() ? record.authorsAF : !record.authorsAU.isEmpty() ? record.authorsAU : record.authors;

  String uid_ = null;

  // This if governs the whole try-catch below, and the try wraps the loop, so the first failed
  // author insert skips the remaining authors of this record.
  if (authors != null)

  try
  {
    RecordAuthor author = null;
    String lnx    = null;
    String fnx    = null;
    String init   = null;

    uid_ = record.journal;
    for (Object A: authors)
    {
      author = (RecordAuthor)A;

      if (author != null)
      {
	lnx  = author.lastName;
	fnx  = author.firstName;
	init = author.initials;

	// Authors lacking a last or first name are skipped; lastname is cut to 50 and initials to 20
	// to fit the authors table, and pos stores author.index.
	if (lnx != null && fnx != null)
	{
	  lnx = lnx.replaceAll("\\'", "’");

	  if (lnx.length() > 50) lnx = lnx.substring(0, 50);

	  this.insertAuthorStmt.setString(1, lnx);
	  // FirstName
	  this.insertAuthorStmt.setString(2, fnx.replaceAll("\\'", "’"));
	  // Initials
	  init = init.replaceAll("\\'", "’");

	  if (init.length() > 20) init = init.substring(0, 20);

	  this.insertAuthorStmt.setString(3, init);
	  // PROJ
	  this.insertAuthorStmt.setString(4,proj);
	  //uid
	  this.insertAuthorStmt.setString(5,uid_);
	  // pos
	  this.insertAuthorStmt.setInt(6,author.index);

	  this.insertAuthorStmt.executeUpdate();
	}
      }
    }
  }
  catch (SQLException e)
  {
    System.err.println("Database(1397): "+e.getMessage());
    System.err.println("Database(1398): uid.length()="+uid_.length());
  }

  // keywords
  ArrayList authorKeywords = record.authorKeywords;
  ArrayList keywordsPlus = record.keywordsPlus;
  ArrayList scienceCategories = null;

  // Categories are split on ";", trimmed and stripped of blanks: "Physics; Chemistry;" becomes
  // ["Physics", "Chemistry"].
  String scValue = record.scienceCategories;
  String[] categories = scValue.split(";");
  String category;

  scienceCategories = new ArrayList();

  for (String s: categories)
  {
    category = s.trim();
    if (category.length() > 0)
    {
      scienceCategories.add(category);
    }
  }

  ArrayList wosSubjectCategories = null;

  // wosSubjectCategories get the same split and are stored with type wc.
  scValue = record.wosSubjectCategories;

  categories = scValue.split(";");

  wosSubjectCategories = new ArrayList();

  for (String s: categories)
  {
    category = s.trim();
    if (category.length() > 0)
    {
      wosSubjectCategories.add(category);
    }
  }

  // Keyword lists are stored under four type codes, de, id, sc and wc, each with the publication
  // year; the select helpers in this class read back de, id and sc.
  if (authorKeywords != null
  &&  authorKeywords.size() > 0)
  {
    this.insertKeywords(proj, record.journal,
	  record.publicationDate.getYear(),
	  authorKeywords, "de");
  }

  if (keywordsPlus != null
  &&  keywordsPlus.size() > 0)
  {
    this.insertKeywords(proj, record.journal,
	  record.publicationDate.getYear(),
	  keywordsPlus, "id");
  }

  if (scienceCategories.size() > 0)
  {
    this.insertKeywords(proj, record.journal,
	  record.publicationDate.getYear(),
	  scienceCategories,
	  "sc");
  }

  if (wosSubjectCategories.size() > 0)
  {
    this.insertKeywords(proj,
      record.journal,
      record.publicationDate.getYear(),
      wosSubjectCategories,
      "wc");
  }

  String refText;

  CitedReference ref = null;

  String uid = record.journal;

  ArrayList references = record.references;

  // The try wraps the whole loop, so the first failed reference insert skips every later reference
  // of this record.
  if (references != null)
  {
    try
    {
      for (Object R: references)
      {
	ref = (CitedReference)R;
	refText = null;

	// A reference is stored only when it is non-null, validate accepts it and its raw line is
	// non-empty; the raw line is captured in refText inside the condition.
	if (ref != null && ref.validate()
	&&  (refText = ref.rawLine) != null && refText.length() > 0)
	{
	  String author = ref.author;
	  if (author != null)
	  {
	    // Author text over 100 characters keeps 99 to fit the refs author column; with debug
	    // logging on, the raw line is printed first.
	    String refs = author.replaceAll("\\'", "’");

	    if (refs.length() > 100)
	    {
	      if (AppSettings.debugLogging)
	        System.err.println("Database(1454): "+refText);
	      refs = refs.substring(0, 99);
	    }

	    // bibcode gets the annotation and the pmid column the remarks field, while citer_uid gets
	    // the citing article's uid.
	    this.insertRefStmt.setString(1, ref.annotation); // bibcode

	    this.insertRefStmt.setString(2, refText.replaceAll("\\'", "’")); // ref
	    this.insertRefStmt.setString(3, ref.doi); // doi

	    this.insertRefStmt.setString(4, refs);  // author

	    this.insertRefStmt.setString(5, ref.year);  // year
	    this.insertRefStmt.setString(6, ref.source);
	    // Volume over 50 keeps 49 and page over 150 keeps 149, within the refs column widths.
	    refs = ref.volume;
	    if (refs.length() > 50)
	    {
	      refs = refs.substring(0, 49);
	    }
	    this.insertRefStmt.setString(7, refs);  // volume
	    refs = ref.page;

	    if (refs.length() > 150) refs = refs.substring(0, 149);
	    this.insertRefStmt.setString(8, refs);   // page
	    this.insertRefStmt.setString(9, uid);
	    // pmid
	    this.insertRefStmt.setString(10, ref.remarks);
	    this.insertRefStmt.setString(11, proj);
	    this.insertRefStmt.executeUpdate();
	  }
	  else
	  {
	    // References without an author are reported and not stored.
	    System.err.println("Database(1459): skip "+refText);
	  }
	}
      }
    }
    catch (SQLException e)
    {
      System.err.print("Database(1490): "+e.getMessage());
    }
  }

  // institutions are built from the tab separated affiliations when missing
  if (record.pendingItems.isEmpty())
  {
    // The rebuilt list is kept on the record, so the insert loop below sees either the items
    // already supplied or these.
    record.pendingItems = new ArrayList();

    String value = null, country = null;

    String[] comps;
    // This block runs only when pendingItems is empty. Each tab-separated entry of affiliations
    // becomes one institution, and an entry left blank after removing periods is dropped.
    for (String addr: record.affiliations.split("\t"))
    {
      // Worked example: for "[A; B] Dept Y, Univ X, Boston, MA 02115 USA." the text after "] " is
      // kept, periods are removed, and the last comma part "MA 02115 USA" ends with "USA", giving
      // USA.
      int p = addr.indexOf("]");

      String formatted = addr;
      // drop the bracketed author list in front of the address
      if (p>0)
      {
        formatted = addr.substring(p+2);
      }
      value = formatted.replaceAll("\\.", "");
      comps = value.split(",");
      // the country is the last comma separated part; US addresses end with "USA" or a zip code
      country = comps[comps.length-1].trim();
      if (country.endsWith("USA"))
      {
        country = "USA";
      }
      else
      {
        // Another trace: a last part "CA 94305" ends in a digit and becomes USA, while "Japan" is
        // kept and becomes JAPAN when upper-cased for the Reference.
        if (country.length() > 1)
        {
	   char ca = country.charAt(country.length()-1);
           if (ca>='0' && ca<='9')
	     country = "USA";
        }
      }

      if (value.trim().length() > 0)
      {
        // The insert loop reads these back as title for the name, source for the country, path for
        // the uid and year for the year.
        Reference ir = new Reference(value,
				     country.toUpperCase(),
				     record.journal,
				     record.publicationDate.getYear());

        record.pendingItems.add(ir);
      }
    }
  }

  // Supplied or rebuilt, every item gets the project as its type and is inserted on its own, so
  // one failure does not stop the rest; names over 200 keep 199 and countries over 50 keep 49.
  for (Reference ir: (ArrayList<Reference>)record.pendingItems)
  {
    ir.type = proj;

    String name = ir.title.replaceAll("\\'", "’");

    try
    {
      if (name.length() > 200) {
	name = name.substring(0, 199);
      }
      this.insertInstitutionStmt.setString(1, name);
      String instCntry = ir.source;
      if (instCntry.length() > 50)
      {
	instCntry = instCntry.substring(0, 49);
      }
      this.insertInstitutionStmt.setString(2, instCntry);

      this.insertInstitutionStmt.setString(3, ir.path);
      this.insertInstitutionStmt.setInt(4, ir.year);
      this.insertInstitutionStmt.setString(5, ir.type);

      this.insertInstitutionStmt.executeUpdate();
    }
    catch (SQLException e)
    {
      System.err.println("Database(1038): Insert to Institutions: "
		 +e.getMessage());
    }
  }

  // 1 is returned whatever happened in the stages above.
  return(1);
}

/**
 * Inserts each row with its own error handling, then commits once at the end, so rows that did
 * insert are committed even if others failed.
 */
public final void insertClusters(ArrayList clusters)
{
  ClusterReferenceRow ref = null;
  // substring ends for the 150 and 100 column limits
  int MAX_TEXT_WIDTH = 149,
    MAX_TEXT_WIDTH2 =  99;
   for (Object C: clusters)
   {
      ref = (ClusterReferenceRow)C;

	  try
      {
		// The cut lengths match the widths of the columns these values fill by position: the issue
		// fills a 150-wide column, and the pages, title, source, year and doi fill 100-wide ones.
		String issue = ref.issue;
		if (issue.length() > 150)
		{
			issue = issue.substring(0, MAX_TEXT_WIDTH);
		}
		String pages = ref.pages;
		if (pages.length() > 100)
		{
			pages = pages.substring(0, MAX_TEXT_WIDTH2);
		}
		String title = ref.title;
		if (title.length() > 100)
		{
			title = title.substring(0, MAX_TEXT_WIDTH2);
		}
		String source = ref.source;
		if (source.length() > 100)
		{
			source = source.substring(0, MAX_TEXT_WIDTH2);
		}
		String year = ref.year;
		if (year.length() > 100)
		{
			year = year.substring(0, MAX_TEXT_WIDTH2);
		}
		String doi = ref.doi;
		if (doi.length() > 100)
		{
			doi = doi.substring(0, MAX_TEXT_WIDTH2);
		}

			this.insertClusterStmt.setString(1, ref.author);

			this.insertClusterStmt.setString(2, title);

			this.insertClusterStmt.setString(3, source);

			this.insertClusterStmt.setString(4, year);

			this.insertClusterStmt.setString(5,ref.volume);

			this.insertClusterStmt.setString(6, issue);

			this.insertClusterStmt.setInt(7, ref.citations);

			this.insertClusterStmt.setString(8, pages);

			this.insertClusterStmt.setInt(9, ref.frequency);

			this.insertClusterStmt.setString(10, doi);

			this.insertClusterStmt.executeUpdate();

            }
            catch (SQLException e) {
		System.err.println("Database(1343):insertClusters: " + e.getMessage());
            }
     }
     try
     {
		super.connection.commit();
      }
	  catch (SQLException e)
	  {
		System.err.println("Database(1349):insertClusters: "+e.getMessage());
      }
}


/*
 Stores keywords of one type for a record; empty keywords are skipped.
 */
private void insertKeywords(String proj, String id, int year,
			   ArrayList keywords, String type)
{
  // A null list is ignored silently.
  if (keywords == null)
  {
    return;
  }
  // The try wraps the loop, so the first failed insert ends this list; empty strings are skipped.
  try
  {
    String keyword;
    for (Object K: keywords)
    {
      keyword = (String)K;
      if (keyword.length() != 0)
      {
	// Keywords over 100 characters keep 99, then apostrophes become right single quotes, which
	// leaves the length unchanged.
	if (keyword.length()>100)
	  keyword = keyword.substring(0, 99);
	this.insertKeywordStmt.setString(1,keyword.replaceAll("'", "\u2019")); // kw
	this.insertKeywordStmt.setString(2,id); // uid
	this.insertKeywordStmt.setInt(3,year);  // year
	this.insertKeywordStmt.setString(4,proj); // proj
	this.insertKeywordStmt.setString(5,type); // type
	this.insertKeywordStmt.executeUpdate();
      }
    }
  }
  catch (SQLException e)
  {
    System.err.println("Database(1433): Error: "+e.getMessage());
  }
}

/*
 Stores each term of the map with its frequency for the given record.
*/
public final void insertPhrases(WosRecord record,
		                int type,
				Map terms,
				int sid)
{
    String term = null;
    Integer count;
    int    y = 0,
	   m = 0,
	   d = 0;
    // Each entry must map a String term to an Integer count; one phrases row is written per term,
    // all with the same uid, date, type and sid.
    for (Object t: terms.keySet())
    {
      term  = (String) t;
      count = (Integer) terms.get(t);

      // The project column gets record.extra, which listTables fills with the project
      // name.
      String key = record.extra,
	     ui  = record.journal;
      // A uid such as "MAG:12345" is stored as "12345".
      if (ui.startsWith("MAG:")) ui = ui.substring(4);

      PublicationDate y_m_d;
      if ((y_m_d = record.publicationDate) != null)
      {
         y = y_m_d.getYear();
         m = y_m_d.getMonth();
         // A day text that is not a number makes parseInt throw NumberFormatException out of this
         // method, since nothing here catches it.
         d = Integer.parseInt(y_m_d.day);
      }
      else
      {
         // Without a date the record is printed, and y, m and d keep their values from the
         // previous term, or 0 for the first.
         System.err.println(record.toWosText());
      }
      insertPhrase(key, ui, y, m, d, type, term, count.intValue(), sid);
    }
}

/*
  @param proj   project
  @param id     record uid
  @param term   phrase
  @param freq   frequency of the phrase
  @param sid    statement index within the document
*/
public final void insertPhrase(String proj,
                               String id,
			       int year,
			       int month,
			       int date,
			       int type,
			       String term,
			       int freq,
			       int sid)
{
   try
   {
    // Apostrophes in the term become right single quotes; binding follows the nine columns of the
    // sid variant of the phrases insert, and no commit happens here.
    this.insertPhraseStmt.setString(1, term.replaceAll("\\'", "\u2019"));
    this.insertPhraseStmt.setInt(2, type); // type
    this.insertPhraseStmt.setString(3, proj);// proj
    this.insertPhraseStmt.setString(4, id);  // uid
    this.insertPhraseStmt.setInt(5, year);
    this.insertPhraseStmt.setInt(6, month);
    this.insertPhraseStmt.setInt(7, date);
    this.insertPhraseStmt.setInt(8, freq); // freq
    this.insertPhraseStmt.setInt(9, sid);  // sid
    this.insertPhraseStmt.executeUpdate();
   }
   catch (SQLException e)
   {
     // A failure is logged with the term, and the caller continues with the next one.
     System.err.println("\nDatabase(1691): "+e.getMessage());
     System.err.println("Database(1692): "+term);
   }
}

@Override
public final String getTableInfo(String question)
{
	// Starts as the error prefix, so a failure returns "Oops ..." followed by the exception
	// message and a period.
	String response = "Oops ...";
	try
	{
		ResultSet results = this.query(question);
		// A null result from query is reported as a message string rather than as an error.
		if (results == null) return("Not found any records.");
		response = resultSetToText(results);
	}
	catch (Exception e)
	{
		response+= e.getMessage() + ".";
	}
	return(response);
}


@Override
public final String getSchema(String question)
{
	String response = "Oops ...";
	try
	{
		// Same flow as getTableInfo, but the result is formatted through resultSetToCsv.
		ResultSet results = this.query(question);
		if (results == null) return("Not found any records.");
		response = resultSetToCsv(results);
	}
	catch (Exception e)
	{
		response+= e.getMessage() + ".";
	}
	return (response);
}

 /**
  Creates all tables if they do not exist yet.
*/
@Override
public final void flush()
{
  // Every statement uses "if not exists", so calling flush again leaves existing tables and their
  // rows untouched; the VARCHAR widths here are the limits the insert methods cut text to.
  this.update("CREATE TABLE if not exists articles  " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, uid VARCHAR(65), project VARCHAR(50)," +
              " author VARCHAR(30), title VARCHAR(500), abstract VARCHAR(8000), source VARCHAR(200)," +
              " j9 VARCHAR(50), volume VARCHAR(30), issue VARCHAR(30), nr INTEGER, bp VARCHAR(10)," +
              " ep VARCHAR(10), page VARCHAR(50), dt VARCHAR(50), doi VARCHAR(150), pmid VARCHAR(150)," +
              " year INTEGER, month INTEGER, date INTEGER, citations INTEGER, editor VARCHAR(30)," +
              " tagged BOOLEAN, PRIMARY KEY (id))");

  this.update("CREATE TABLE if not exists authors  " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, lastname VARCHAR(50), firstname VARCHAR(50)," +
              " initials VARCHAR(20), project VARCHAR(50), uid VARCHAR(65), pos INTEGER," +
              " PRIMARY KEY (id))");

  this.update("CREATE TABLE if not exists refs  " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, bibcode VARCHAR(50), ref VARCHAR(500)," +
              " doi VARCHAR(150), author VARCHAR(100), year VARCHAR(20), source VARCHAR(300)," +
              " volume VARCHAR(50), page VARCHAR(150), citer_uid VARCHAR(65), pmid VARCHAR(150)," +
              " project VARCHAR(50), PRIMARY KEY (id))");

  this.update("CREATE TABLE if not exists keywords " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, keyword VARCHAR(100), uid VARCHAR(65)," +
              " year INTEGER, project VARCHAR(50), type VARCHAR(2), PRIMARY KEY (id))");

  this.update("CREATE TABLE if not exists phrases " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, phrase VARCHAR(100), type INTEGER(3)," +
              " project VARCHAR(50), uid VARCHAR(65), year INTEGER, month INTEGER, date INTEGER," +
              " freq INTEGER, sid INTEGER, PRIMARY KEY (id))");

  // reset creates the verbs table in this same pass.
  this.reset();

  this.update("CREATE TABLE if not exists clusters " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, cid VARCHAR(10), tfidf VARCHAR(100)," +
              " llr VARCHAR(100), mi VARCHAR(100), uid VARCHAR(65), title VARCHAR(150), year int," +
              " source VARCHAR(100), size int, project VARCHAR(100), PRIMARY KEY (id))");

  this.update("CREATE TABLE if not exists citers " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, cid VARCHAR(10), uid VARCHAR(65)," +
              " title VARCHAR(150), summary VARCHAR(500), keywords VARCHAR(300), year int," +
              " project VARCHAR(100), PRIMARY KEY (id))");

  this.update("CREATE TABLE if not exists institutions " +
              "(id INTEGER NOT NULL AUTO_INCREMENT, name VARCHAR(200), country VARCHAR(50)," +
              " uid VARCHAR(65), year INTEGER, project VARCHAR(50), PRIMARY KEY (id))");

  // Creates the contexts table used by insertContextLiteral and updateContext.
  this.createContextsTable();

  this.update("CREATE TABLE if not exists context_uncertainty " +
	"(id INTEGER NOT NULL AUTO_INCREMENT, project VARCHAR(50), citer_id VARCHAR(10)," +
	" citer_year INTEGER, ref_id VARCHAR(10), ref VARCHAR(300), context VARCHAR(1575)," +
	" E_entropy double, H_entropy double, T_entropy double, Hedging int(5), Transition int(5)," +
	" Unknown int(5), Unconvincing int(5), Impossible int(5), Incoherent int(5)," +
	" Uncertainty int(5), Misrepresentations int(5), Uncharted int(5), Unexpected int(5)," +
	" Contradicting int(5), Distort int(5), Unprecedented int(5), Consensus int(5)," +
	" Unexplained int(5), Bizarre int(5), Unusual int(5), Suspected int(5)," +
	" uncertain VARCHAR(15), PRIMARY KEY (id))");
}

  /*
   Untagged records of a project with uid, date, title and abstract.
  */
  @Override
  public final ArrayList
    listTables(String project)
  {
    ArrayList records = new ArrayList();

    // Only articles with tagged false are listed; insertArticle writes 0 into tagged, so each
    // newly inserted article qualifies.
    String sql = "SELECT uid, year, month, title, abstract " +
		 "FROM articles WHERE project"+
		 "=? and tagged=false";

    WosRecord record = null;

    PublicationDate y_m = null;
    try
    {
       PreparedStatement stmt = super.connection.prepareStatement(sql);
       stmt.setString(1, project);
       ResultSet rs = stmt.executeQuery();

       while (rs.next())
       {
	  record = new WosRecord();
	  record.journal = rs.getString(1);
	  y_m = new PublicationDate();
	  // getInt turns a NULL year or month into 0, so such a record gets "0"; the day is never set
	  // here.
	  y_m.year = String.valueOf(rs.getInt(2));
	  y_m.month = String.valueOf(rs.getInt(3));
	  record.publicationDate = y_m;
	  record.year = y_m.year;
	  // insertPhrases reads extra back as the project name.
	  record.extra = project;
	  // The title goes to volume and the abstract through setDoi, the same fields extractRecords
	  // fills.
	  record.volume = rs.getString(4);
	  record.setDoi(rs.getString(5));

	  records.add(record);
       }
       rs.close();
       stmt.close();
    }
    catch (SQLException e)
    {
	System.err.println("Database(2030): "+e.getMessage());
    }
    return(records);
  }

  @Override
  public final void commit()
  {
    // Does nothing without a connection; a failed commit is logged, and the pending work is
    // neither retried nor rolled back here.
    if (super.connection == null) return;
    try
    {
      super.connection.commit();
    }
    catch (SQLException e)
    {
      System.err.println("Database(2060): "+e.getMessage());
    }
  }

   public final void insertVerb(String proj,
				String id,
				String verb,
				int freq)
   {
	  // Apostrophes in the verb become right single quotes; nothing is committed here.
	  try
	  {
		this.insertVerbStmt.setString(1, proj);
		this.insertVerbStmt.setString(2, id);
		this.insertVerbStmt.setString(3, verb.replaceAll("'", "\u2019"));
		this.insertVerbStmt.setInt(4,freq);
		this.insertVerbStmt.executeUpdate();
	  }
	  catch (SQLException e)
	  {
		 System.err.println("Database(2072): "+e.getMessage());
	  }
   }

  public final void insertContextLiteral(String project,
				  String sid,
				  String relationId,
				  String terms,
				  String context)
  {
     // Without a connection the call is dropped silently; the statement is prepared and closed on
     // each call.
     if (super.connection == null) return;
     try
     {
        // citer_year and ref are left NULL and ready is '0' until updateContext fills in the row.
        PreparedStatement stmt = super.connection.prepareStatement(
		 "INSERT INTO contexts(project, citer_id, ref_id, type, context, ready) "+
		 "VALUES(?,?,?,?,?,'0')");
        stmt.setString(1, project);
        stmt.setString(2, sid);
        stmt.setString(3, relationId);
        stmt.setString(4, terms);
        stmt.setString(5, context.replaceAll("'", "’"));
        stmt.executeUpdate();
        stmt.close();
     }
     catch (SQLException e)
     {
        System.err.println("Database(insertContextLiteral): "+e.getMessage());
     }
  }

  public final void updateContext(String project,
		  String sid,
		  int year,
		  String relationId,
		  String obj)
  {
    // Every contexts row matching project, citer_id and ref_id gets the year and ref text.
    // Example: after insertContextLiteral(p, "12", "7", ...), a call updateContext(p, "12", 2010,
    // "7", text) fills citer_year with 2010 and ref with text on that row.
    if (super.connection == null) return;
    try
    {
       PreparedStatement stmt = super.connection.prepareStatement(
		"UPDATE contexts " +
		"SET citer_year=?" +
		", ref=? "+
		"WHERE project=?" +
		" and citer_id=?" +
		" and ref_id=?");
       stmt.setInt(1, year);
       stmt.setString(2, obj);
       stmt.setString(3, project);
       stmt.setString(4, sid);
       stmt.setString(5, relationId);
       // Zero matching rows is not an error; nothing changes.
       stmt.executeUpdate();
       stmt.close();
    }
    catch (SQLException e)
    {
       System.err.println("Database(updateContext): "+e.getMessage());
    }
  }

}
