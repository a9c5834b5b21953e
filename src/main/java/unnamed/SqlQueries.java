package unnamed;

import javax.swing.JOptionPane;

/**
 * Class that contains the SQL queries used by the application
 */
public final class SqlQueries {
    
    /**
     * Counts the pairs of first author and listed author of the articles.
     * Each pair is counted once by comparing the two names.
     * @param project is the table from where results are taken
     * @param mysql whether the MySQL concat syntax is used
     * @return query
     */
    public static String coAuthorPairsQuery(String project, boolean mysql) {
        String query;
        query = "SELECT count(*) as coa, upper(articles.author), upper(authors.lastname + ', ' + authors.initials) FROM articles JOIN authors ON articles.uid=authors.uid WHERE articles.project='"
            + project
            + "' and upper(articles.author) < upper(authors.lastname + ', ' + authors.initials) " // need to compare to avoid duplicates
            + "GROUP BY upper(articles.author), upper(authors.lastname + ', ' + authors.initials) "
            + "ORDER BY coa DESC";
        if (mysql) {
            query = "SELECT count(*) as coa, upper(articles.author), upper(concat(authors.lastname, ', ', authors.initials)) FROM articles JOIN authors ON articles.uid=authors.uid WHERE articles.project='"
                + project
                + "' and upper(articles.author) < upper(concat(authors.lastname, ', ', authors.initials)) "
                + "GROUP BY upper(articles.author), upper(concat(authors.lastname, ', ', authors.initials)) "
                + "ORDER BY coa DESC";
        }
        return query;
    }

    /**
     * Counts the pairs of cited authors referenced by the same citing article
     * @param table from where the results are taken
     * @return the query 
     */
    public static String coCitedAuthorPairsQuery(String table) {
        return "SELECT count(*) as aca, r1.author, r2.author "
            + "FROM refs as r1, refs as r2 "
            + "WHERE r1.project='"
            + table
            + "' "
            + "AND r2.project='"
            + table
            + "' "
            + "AND r1.author<r2.author "
            + "AND r1.citer_uid=r2.citer_uid "
            + "GROUP BY r1.author, r2.author "
            + "ORDER BY aca DESC";
    }

    /**
     * Counts the references that each pair of citing articles shares in the references table
     * @param table from where the results are taken
     * @return the query
     */
    public static String coCitingPairsQuery(String table) {
        return  "SELECT count(*) as bc, r1.citer_uid, r2.citer_uid "
            + "FROM refs as r1, refs as r2 "
            + "WHERE r1.project='"
            + table
            + "' "
            + "AND r2.project='"
            + table
            + "' "
            + "AND r1.citer_uid<r2.citer_uid "
            + "AND r1.ref=r2.ref "
            + "GROUP BY r1.citer_uid, r2.citer_uid "
            + "ORDER BY bc DESC";
    }

    /**
     * Get number of similar articles in the database: the noun phrases that two articles share
     * @param table from where results are taken
     * @return the query
     */
    public static String similarArticlesQuery(String table) {
        return "SELECT count(*) as sim, d1.uid, d2.uid "
            + "FROM phrases as d1, phrases as d2 "
            + "WHERE d1.project='"
            + table
            + "' "
            + "and d2.project='"
            + table
            + "' "
            + "and d1.uid<d2.uid "
            + "and d1.phrase=d2.phrase "
            + "GROUP BY d1.uid, d2.uid "
            + "ORDER BY sim DESC";
    }

    /**
     * Get the keyword pairs in the given table
     * @param table from where the keywords will be taken
     * @return the query
     */
    public static String keywordPairsQuery(String table) {
        return  "SELECT count(*) as total, k1.keyword, k2.keyword "
            + "FROM keywords as k1, keywords as k2 "
            + "WHERE k1.project='"
            + table
            + "' "
            + "AND k2.project='"
            + table
            + "' "
            + "AND k1.keyword<k2.keyword "
            + "AND k1.uid=k2.uid "
            + "GROUP BY k1.keyword, k2.keyword "
            + "ORDER BY total desc";
    }

    /**
     * Get the pair of references from the given table
     * @param table from where the pair of references will be taken
     * @return the query
     */
    public static String refPairsQuery(String table) {
        return  "SELECT count(*) as total, r1.ref, r2.ref "
            + "FROM refs as r1, refs as r2 "
            + "WHERE r1.project='"
            + table
            + "' "
            + "and r2.project='"
            + table
            + "' "
            + "and r1.ref<r2.ref "
            + "and r1.citer_uid=r2.citer_uid "
            + "GROUP BY r1.ref, r2.ref "
            + "ORDER BY total DESC";
    }

    /**
     * Get the pairs of terms in the given table
     * @param table from where results are taken
     * @return the query
     */
    public static String phrasePairsQuery(String table) {
        return  "SELECT count(*) as coterm, t1.phrase, t2.phrase "
            + "FROM phrases as t1, "
            + "phrases as t2 "
            + "WHERE t1.project='"
            + table
            + "' "
            + "and t2.project='"
            + table
            + "' "
            + "and t1.phrase<t2.phrase "
            + "and t1.uid=t2.uid "
            + "GROUP BY t1.phrase, t2.phrase "
            + "ORDER BY coterm DESC";
    }

    /**
     * Get the list of articles.
     * @param project is the table from where the list are taken
     * @param mysql whether the MySQL concat syntax is used
     * @return the query
     */
    public static String articleListQuery(String project, boolean mysql) {
        String query = "SELECT articles.uid, articles.author, articles.year, authors.lastname + ', ' + authors.initials, articles.source, refs.ref FROM articles "
            + "JOIN authors ON articles.uid=authors.uid "
            + "JOIN refs on articles.uid=refs.citer_uid "
            + "WHERE articles.project='"
            + project
            + "'";
        if (mysql) {
            query = "SELECT articles.uid, articles.author, articles.year, concat(authors.lastname, ', ', authors.initials), articles.source, refs.ref FROM articles "
                + "JOIN authors ON articles.uid=authors.uid "
                + "JOIN refs on articles.uid=refs.citer_uid "
                + "WHERE articles.project='"
                + project
                + "'";
        }

        return query;
    }

    /**
     * Get the count of SC keywords
     * @param project is the table from where SC keywords will be taken
     * @return the query
     */
    public static String scKeywordCountsQuery(String project) {
        return "select count(*), keyword from keywords where project='"
            + project
            + "' and type='sc' group by keyword order by count(*) desc";
    }

    /**
     * Get the SC keywords by year
     * @param table is the table from where SC keywords will be taken
     * @param keyword
     * @return the query
     */
    public static String scKeywordYearCountsQuery(String table, String keyword) {
        return "select year, count(*) from keywords where project='"
            + table
            + "' and type='sc' and keyword='"
            + String.valueOf(keyword).replace("'", "''")
            + "' group by year order by year";
    }

    /**
     * Get the citation count of articles
     * @param project is the table from where results are taken
     * @return the query
     */
    public static String citationHistogramQuery(String project) {
        return "select count(*), citations from articles where project='"
            + project
            + "' group by citations order by citations";
    }

    /**
     * Get the citation count of articles matching the given keyword
     * @param project is the table from where results are taken
     * @param keyword
     * @return the query
     */
    public static String citationsByKeywordQuery(String project, String keyword) {
        return "select count(*), citations from articles, keywords where articles.project='"
            + project
            + "' and articles.uid=keywords.uid and keywords.keyword='"
            + String.valueOf(keyword).replace("'", "''")
            + "' group by citations order by citations";
    }

    /**
     * Get the citation count of articles made in a given year
     * @param project is the table from where results are taken
     * @param year
     * @return the query
     */
    public static String citationsByYearQuery(String project, String year) {
        return "select count(*), citations from articles where project='"
            + project
            + "' and year="
            + Integer.parseInt(year.trim())
            + " group by citations order by citations";
    }

    /**
     * Get the number of articles per author in a given table
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String authorCountsQuery(String table) {
        return "select count(concat(lastname, ', ', firstname)), concat(lastname, ', ', firstname) from authors where project='"
            + table
            + "'  group by concat(lastname, ', ', firstname) order by count(concat(lastname, ', ', firstname) ) desc, lastname";
    }

    /**
     * Get the articles given by the first-authors
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String filteredAuthorCountsQuery(String table) {
        return "select count( concat(lastname, ', ', firstname) ), concat(lastname, ', ', firstname) from authors where project='"
            + table
            + "'  and length(lastname) and pos=0 group by concat(lastname, ', ', firstname) order by count(concat(lastname, ', ', firstname) ) desc, lastname";
    }

    /**
     * Get the number of institutions that appeared in a given table
     * @param project is the table from where results are taken
     * @return the query
     */
    public static String institutionCountsQuery(String project) {
        return "select  count(name), name from institutions where project='"
            + project
            + "' group by name order by count(name) desc";
    }

    /**
     * Get the count of references per cited author
     * @param project is the table from where results are taken
     * @return the query
     */
    public static String refAuthorCountsQuery(String project) {
        return "select count(author), author from refs where project='"
            + project
            + "' group by author order by count(author) desc";
    }

    /**
     * Get the first-authors of articles with the highest number of citations
     * @param project is the table from where results are taken
     * @return the query
     */
    public static String firstAuthorStatsQuery(String project) {
        return "select sum(citations) as total, round(avg(citations),2) as avg, author as first_author from articles where project='"
            + project
            + "' group by author order by total desc, author";
    }

    /**
     * Get the total and average citations per last author
     * @param project is the table from where results are taken
     * @param startYear is the first year of the article publication
     * @param endYear is the last year of the article publication
     * @return the query
     */
    public static String authorCitationStatsQuery(String project, String startYear, String endYear) {
        return "select sum(x.citations) as total, round(avg(x.citations),2) as avg, x.last_author from (select concat(a.lastname, ', ', a.firstname) as last_author, a.pos as position, a.uid, b.citations from authors as a, articles as b where a.uid=b.uid and a.pos>0 and a.pos=(select max(c.pos) from authors as c where c.uid=a.uid) and b.project='"
            + project
            + "' and b.year between "
            + startYear
            + " and "
            + endYear
            + " group by a.uid order by citations desc) as x group by x.last_author order by total desc, x.last_author";
    }

    /**
     * Get the summary of the articles in a given table
     * @param project is the table from where results are taken
     * @param mysql whether the MySQL concat syntax is used
     * @return the query
     */
    public static String articleSummaryQuery(String project, boolean mysql) {
        String query = "select citations, uid, author, year, title, source + ' ' + volume + ', pp. ' + page from articles where project='"
            + project
            + "' order by citations desc";
        if (mysql) {
            query = "select citations, uid, author, year, title, concat(source, ' ', volume, ', pp. ', page) from articles where project='"
                + project
                + "' order by citations desc";
        }
        return query;
    }

    /**
     * Export the references to a CSV file
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String exportReferenceCsvQuery(String table) {
        return "SELECT a.citations as GCS, count(*) as LCS, count(*)/a.citations as R, r.author as AU, a.title as TI from refs as r, articles as a where a.doi=r.doi and a.project=r.project and a.project='"
            + table
            + "' and a.citations>0 and length(r.doi)>1 group by r.doi order by R desc, GCS desc INTO outfile '"
            + table
            + ".csv' FIELDS TERMINATED BY ',' ENCLOSED BY '\"' LINES TERMINATED BY '\r\n'";
    }

    /**
     * Get the count of references from a given table
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String refCountsQuery(String table) {
        return "select count(ref), ref from refs where project='"
            + table
            + "' group by ref order by count(ref) desc";
    }

    /**
     * Get the count of keywords from a given table
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String keywordCountsQuery(String table) {
        return "select count(keyword), keyword from keywords where project='"
            + table
            + "' group by keyword order by count(keyword) desc";
    }

    /**
     * Get the count of keywords of different years from a given table
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String keywordYearCountsQuery(String table) {
        return "select count(keyword), year, keyword from keywords where project='"
            + table
            + "' group by keyword, year order by count(keyword) desc, year desc";
    }

    /**
     * Get the count of terms from a given table
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String phraseCountsQuery(String table) {
        return "select count(freq), phrase from phrases where project='"
            + table
            + "' group by phrase order by count(freq) desc";
    }

    /**
     * Get the count of terms from different institutions
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String institutionPhraseCountsQuery(String table) {
        return "select count(phrases.freq), phrases.phrase, institutions.country from institutions join phrases on institutions.uid=phrases.uid where institutions.project='"
            + table
            + "' group by phrases.phrase, institutions.country order by count(phrases.freq) desc";
    }

    /**
     * Get the count of authors per country in a range of publication years asked from the user
     * @param table is the table from where results are taken
     * @param mysql whether the MySQL concat syntax is used
     * @return the query
     */
    public static String countryAuthorCountsQuery(String table, boolean mysql) {

        String begyr = askYear("Please enter the begining year of publication:");
        String endyr = askYear("Please enter the ending year of publication:");

        String query = "SELECT count(distinct a.lastname + ',' + a.initials + ', ' +  a.firstname) as cnt, i.country FROM authors as a "
            + "JOIN institutions as i ON a.uid=i.uid "
            + "WHERE a.project='"
            + table
            + "' "
            + "and i.year>="
            + begyr
            + " "
            + "and i.year<="
            + endyr
            + " "
            + "GROUP BY i.country "
            + "ORDER BY cnt DESC";
        if (mysql) {
            query = "SELECT count(distinct concat(a.lastname, ',', a.initials, ', ',  a.firstname) ) as cnt, i.country FROM authors as a "
                + "JOIN institutions as i ON a.uid=i.uid "
                + "WHERE a.project='"
                + table
                + "' "
                + "and i.year>="
                + begyr
                + " "
                + "and i.year<="
                + endyr
                + " "
                + "GROUP BY i.country "
                + "ORDER BY cnt DESC";
        }
        return query;
    }

    /**
     * Get the count of references from the articles with the specified range of publishing years
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String refYearCountsQuery(String table) {
        return "SELECT count(*), r.year, r.ref "
            + "FROM refs as r "
            + "JOIN articles as a ON r.citer_uid=a.uid "
            + "WHERE r.project='"
            + table
            + "' "
            + "and a.year>="
            + askYear("Please enter the begining year of publication:")
            + " "
            + "and a.year<="
            + askYear("Please enter the ending year of publication:")
            + " "
            + "GROUP BY r.year, r.ref "
            + "ORDER BY r.year, count(*) DESC";
    }

    /**
     * Get the total and average citations per country in the specified range of publishing years
     * @param table is the table from where results are taken
     * @return the query
     */
    public static String countryCitationStatsQuery(String table) {
        return "SELECT sum(a.citations), avg(a.citations), i.country FROM articles as a "
            + "JOIN institutions as i on a.uid=i.uid "
            + "WHERE a.project='"
            + table
            + "' "
            + "and a.year>="
            + askYear("Please enter the begining year of publication:")
            + " "
            + "and a.year<="
            + askYear("Please enter the ending year of publication:")
            + " "
            + "GROUP BY i.country "
            + "ORDER BY sum(a.citations) DESC";
    }

    private static String askYear(String message) {
        String input = JOptionPane.showInputDialog(message);
        return input == null ? null : String.valueOf(Integer.parseInt(input.trim()));
    }
}
