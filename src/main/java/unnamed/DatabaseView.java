/*
 * Builds a Swing panel that fronts a MySQL bibliographic database: a menu bar and buttons whose
 * listeners are handed this panel, a project-name field, and a query area paired with a read-only
 * result area. Most operations read the current project through getProjectName, compose SQL
 * strings, run them on the shared databaseConnection and write both the SQL and its output into
 * the two text areas. Controls start disabled; connect opens the connection, re-enables them and
 * lists projects, which fills the projectNames set that isProjectValid later checks. Longer jobs
 * extract noun phrases from titles, abstracts or citation contexts into the phrases table, which
 * then feeds association tests, matrix exports and concept-tree hierarchies, while the export
 * methods write records to WoS-format text files in batches.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Nearly every listener built in the constructor receives this panel as its argument, and several
 * fields (the combos, the text areas, rowType, columnType, pLevel, selectedFormat, projectName)
 * are package-visible rather than private. Code in the same package can therefore read or change
 * them directly, so any rename or type change here reaches beyond this class.
 */
public final class DatabaseView extends JPanel {

    private boolean active = true;
    private boolean modified = false;
    private JMenuBar menu_bar;
    private JMenu menu;
    private JMenuItem connectItem;
    private JMenuItem statisticsItem;
    private JMenuItem listProjectsItem;
    private JMenuItem dataStructureItem;
    private JMenuItem closeItem;
    private JMenu menu_1;
    private JMenuItem yearDistributionItem;
    private JMenuItem editRecordItem;
    private JMenuItem importDataItem;
    private JMenuItem selectSubsetItem;
    private JMenuItem countRecordsItem;
    private JMenuItem countByTypeItem;
    private JMenuItem removeProjectItem;
    private JMenu editMenu;
    private JMenu exportMenu;
    private JMenu menu_2;
    private JMenuItem exportSelectedItem;
    private JMenuItem hierarchyKeywordsItem;
    private JMenuItem hierarchyTitlePhrasesItem;
    private JMenuItem hierarchyContextPhrasesItem;
    private JMenuItem hierarchyReferencesItem;
    private JMenuItem hierarchyDirectedItem;
    private JMenuItem resolveItem;
    private JMenuItem commonKeywordsItem;
    private JMenuItem uniqueKeywordsItem;
    private JMenu articlesMenu;
    private JMenuItem firstRecordsItem;
    private JMenu authorsMenu;
    private JMenuItem productiveAuthorsItem;
    private JMenuItem citedFirstAuthorsItem;
    private JMenuItem citedFirstAuthorsTcItem;
    private JMenuItem citedLastAuthorsItem;
    private JMenu referencesMenu;
    private JMenuItem resolveReferencesItem;
    private JMenuItem citedReferencesItem;
    private JMenuItem citedArticlesItem;
    private JMenuItem coreReferencesItem;
    private JMenu institutionsMenu;
    private JMenuItem productiveInstitutionsItem;
    private JMenu historyMenu;
    private JMenuItem showSavedQueriesItem;
    private JMenuItem saveQueryItem;
    private JMenu burstMenu;
    private JMenuItem briefGuideItem;
    private DataDirectoryChooser directoryPanel;
    /**
     * Package-visible, so the combo listeners created with this panel can reach the boxes.
     * pLevelCombo and formatCombo mirror the pLevel and selectedFormat fields.
     */
    JComboBox formatCombo, pLevelCombo, rowTypeCombo, columnTypeCombo, queryCombo;
    private JTextField databaseField, projectField, tableField, minWordsField, maxWordsField, minFreqField;
    private JLabel databaseLabel, tableLabel, projectLabel;
    private JButton countRecordsButton, yearDistributionButton, removeRecordsButton, importButton, extractPhrasesButton,
            extractVerbsButton, executeQueryButton, saveCsvButton, saveWosButton, saveResultsButton, plotButton,
            statisticsButton, closeButton, listProjectsButton, showDistributionsButton, logLikelihoodButton,
            showGraphButton, summarizeButton, exportMatrixButton, checkSizeButton, svdButton;
    /**
     * Matrix axis labels as shown in the combos. The constructor seeds them with "Noun Phrase" and
     * "Article (Citing)", which are among the few pairs exportMatrix actually handles; other
     * labels make it stop with an "Under construction" message.
     */
    String rowType, columnType;
    JTextArea queryArea, resultArea;
    private int minWords, maxWords, textFieldColumns, minPhraseFreq;
    /**
     * Project names from the articles table. It stays null until listProjects runs, which connect
     * does, and isProjectValid dereferences it, so validation must come after a successful
     * connect.
     */
    private Set projectNames;
    /**
     * Null until connect runs. Some methods connect lazily when they find it null; many others
     * call it directly and so require that connect has already happened.
     */
    public MysqlDatabase databaseConnection;
    String projectName, homePath;
    /**
     * Compared by string equality in importRecords, so it must hold one of the exact labels in
     * formats; any other value makes the import do nothing but reconnect.
     */
    String selectedFormat = "WOS";
    /**
     * The first entry is only a prompt. The starred entries are the ones the red warning label in
     * the panel calls time-consuming.
     */
    private String[] queryOptions = {"Select a query here ...",
            "Most Productive Authors",
            "Most Productive First Authors",
            "Most Productive Institutions",
            "Most Cited First Authors",
            "Most Cited References",
            "Most Cited Papers (by WOS TC)",
            "Most Frequent Keywords",
            "Most Frequent Keywords by Year",
            "Most Frequent Phrases",
            "Most Frequent Phrases by Country",
            "Record Distribution by Year",
            "Unique Authors by Country by Year",
            "References Cited in [Year1, Year2]",
            "Subtotal and Average Citations by Country by Year",
            "Remove Invalid References",
            "Remove All Records",
            "* Author x Author Collaboration Counts",
            "* Author x Author Co-Citation Counts",
            "* Document x Document Bibliographic Coupling",
            "* Document x Document Content Similarity",
            "* Keyword x Keyword Co-Occurrence Counts",
            "* Reference x Reference Co-Citation Counts",
            "* Term x Term Co-Occurrence Counts",
            "* Export All Records in CSV format"
    };


    String[] formats = {"WOS", "CSV", "TXT"};
    String[] rowTypes = {"Author (Citing)", "Author (Cited)", "Article (Citing)", "Article (Cited)",
            "Keyword", "Noun Phrase", "Source (Citing)", "Source (Cited)",
            "Institution (Citing)",
            "Country (Citing)",
    };
    String[] columnTypes = {"Author (Citing)", "Author (Cited)", "Article (Citing)", "Article (Cited)",
            "Keyword", "Noun Phrase", "Source (Citing)", "Source (Cited)",
            "Institution (Citing)",
            "Country (Citing)",
    };

    /**
     * The choices offered by pLevelCombo, kept as strings for the combo box.
     */
    String[] pLevels = {"0.5", "0.1", "0.05", "0.01", "0.005", "0.001", "0.0001"};
    /**
     * Starts from index 3, the same index the combo is set to in the constructor, so field and
     * combo agree before the user picks anything (both mean 0.01).
     */
    float pLevel = Float.parseFloat(pLevels[3]);

    /**
     * A HashSet, so duplicate queries collapse into one entry and no order is kept; saveQuery
     * rewrites the whole file from this set each time.
     */
    private Set queryHistory;
    /**
     * Captured by runQuery before it turns the Execute button green, and put back by executeQuery.
     */
    private Color savedBackground;

    /**
     * Static, and set to true by every constructor call. While true, connect replaces
     * databaseConnection with a fresh connection on each call; when false, connect reuses whatever
     * connection already exists.
     */
    public static boolean connectOnDemand;

    private final JMenuItem paperByRefItem;
    private final JMenuItem projectsWithPhrasesItem;
    private final JMenuItem deletePhrasesItem;
    private final JMenuItem extractTitlePhrasesItem;
    private final JMenuItem extractContextPhrasesItem;
    private final JMenuItem phraseDistributionItem;
    private final JMenuItem burstDetectionItem;
    private final JMenuItem exportByUidsItem;
    /**
     * Static, so the last whitelist file chosen in extractHierarchy is remembered across calls and
     * across panels and becomes the chooser's starting location next time.
     */
    private static String filterPath = "D:\\Software\\Perl";
    /**
     * Overwritten by extractHierarchy with the .citespace folder under the user's home before it
     * is used.
     */
    private static String hierarchyDirectory = "D:\\Software\\Perl";
    private final JMenu subjectCategoriesMenu;
    private final JMenuItem articlesBySubjectItem;
    private final JMenuItem subjectOverTimeItem;
    /**
     * Public and static; written by the constructor and again at the start of each
     * extractHierarchy call with the entity type being processed.
     */
    public static String hierarchyType;
    private final JMenu semmedMenu;
    private final JMenuItem semmedToWosItem;
    private final JMenuItem retrievePredicationItem;

    /**
     * Builds the menus, loads the saved query history, creates fields and buttons with their
     * defaults, lays everything out and finally disables the database controls. The closing
     * setControlsEnabled(false) dereferences every control it touches, so it must stay after all
     * of them are constructed.
     */
    public DatabaseView() {
        // Forces connect to open a new connection on each call from now on.
        connectOnDemand = true;
        hierarchyType = "Keywords";

        /*
         * Database Sub-menu
         */
        menu = new JMenu("Database");
        connectItem = new JMenuItem("Connect to MySQL");
        connectItem.setToolTipText("Make sure your MySQL server is running before using this function.");
        // The connect item is not among the controls setControlsEnabled switches, so it stays
        // usable while everything else is disabled; it is the way out of the initial disabled
        // state.
        connectItem.addActionListener(new EnableFlagListener(this));
        menu.add(connectItem);
        closeItem = new JMenuItem("Close");
        closeItem.setToolTipText("Closes the built-in wos database.");
        closeItem.addActionListener(new DisconnectListener(this));
        statisticsItem = new JMenuItem("Statistics");
        statisticsItem.setToolTipText("Shows various statistics of the built-in wos database.");
        statisticsItem.addActionListener(new ShowStatisticsListener(this));
        dataStructureItem = new JMenuItem("Show Data Structure");
        dataStructureItem.setToolTipText("Shows various statistics of the built-in wos database.");
        dataStructureItem.addActionListener(new TableStructureListener(this));
        listProjectsItem = new JMenuItem("List Existing Projects");
        listProjectsItem.setToolTipText("List all existing projects in the built-in wos database.");
        listProjectsItem.addActionListener(new ListProjectsListener(this));
        JMenuItem indexTablesItem = new JMenuItem("Index Tables");
        indexTablesItem.setToolTipText("Index a few tables.");
        indexTablesItem.addActionListener(new IndexTablesListener(this));
        menu.add(statisticsItem);
        menu.add(listProjectsItem);
        menu.addSeparator();
        menu.add(dataStructureItem);
        menu.add(indexTablesItem);
        menu.add(closeItem);

        /*
         * Project Sub-menu
         */
        menu_1 = new JMenu("Project");
        importDataItem = new JMenuItem("Import Data (WoS)");
        importDataItem.setToolTipText("List all existing projects in the built-in wos database.");
        importDataItem.addActionListener(new ImportWosListener(this));
        resolveItem = new JMenuItem("Resolve Discrepancies in References");
        resolveItem.setToolTipText("Find the most plausible form for export.");
        resolveItem.addActionListener(new ActionPerformer(this));
        exportByUidsItem = new JMenuItem("Export based on a File of UIDs");
        exportByUidsItem.setToolTipText("Extract records based on a file of UIDs");
        exportByUidsItem.addActionListener(new ExportByUidsListener(this));
        exportSelectedItem = new JMenuItem("Export the Selected Set");
        exportSelectedItem.setToolTipText("Export the subset defined by the current SQL query to files in WOS.");
        exportSelectedItem.addActionListener(new WosFormatListener(this));
        selectSubsetItem = new JMenuItem("Select a Subset for Export");
        selectSubsetItem.setToolTipText("Formulate and test a select query, then choose Export(WOS).");
        selectSubsetItem.addActionListener(new SelectSubsetListener(this));
        JMenuItem exportProjectItem = new JMenuItem("Export the Current Project");
        exportProjectItem.setToolTipText("Export the current project to data files in WoS format.");
        exportProjectItem.addActionListener(new ProjectRefreshListener(this));
        JMenu exportWosMenu = new JMenu("Export to Files in the WoS format");
        exportWosMenu.add(exportByUidsItem);
        exportWosMenu.addSeparator();
        exportWosMenu.add(selectSubsetItem);
        exportWosMenu.add(exportSelectedItem);
        countRecordsItem = new JMenuItem("Count Records");
        countRecordsItem.setToolTipText("Count the records of the current project");
        countRecordsItem.addActionListener(new ProjectCountsListener(this));
        countByTypeItem = new JMenuItem("Count Records by Type");
        countByTypeItem.setToolTipText("Count the records of the current project by document type");
        countByTypeItem.addActionListener(new CountRecordsByTypeListener(this));
        editRecordItem = new JMenuItem("Edit a Record");
        editRecordItem.setToolTipText("Show you a template SQL for editing a record");
        editRecordItem.addActionListener(new UpdateArticlesListener(this));
        removeProjectItem = new JMenuItem("Remove the Current Project");
        removeProjectItem.setToolTipText("Remove all the records of the current project and remove the project from the list");
        removeProjectItem.addActionListener(new RemoveProjectListener(this));
        yearDistributionItem = new JMenuItem("Distribution of Records by Year");
        yearDistributionItem.setToolTipText("Show the number of records each year");
        yearDistributionItem.addActionListener(new YearDistributionListener(this));
        menu_1.add(countRecordsItem);
        menu_1.add(countByTypeItem);
        menu_1.add(yearDistributionItem);
        menu_1.addSeparator();
        menu_1.add(importDataItem);
        menu_1.addSeparator();
        menu_1.add(removeProjectItem);

        /*
         * Hierarchy items
         */
        hierarchyKeywordsItem = new JMenuItem("Visualize a Hierarchy of Keywords");
        hierarchyKeywordsItem.setToolTipText("Extract a hierarchy from co-occurring keywords and visualize it as a ConceptTree");
        hierarchyKeywordsItem.addActionListener(new KeywordsListener(this));

        hierarchyTitlePhrasesItem = new JMenuItem("Visualize a Hierarchy of Phrases: Titles/Abstracts");
        hierarchyTitlePhrasesItem.setToolTipText("Extract a hierarchy from co-occurring noun phrases and visualize it as a ConceptTree");
        hierarchyTitlePhrasesItem.addActionListener(new PhrasesListener(this));

        hierarchyContextPhrasesItem = new JMenuItem("Visualize a Hierarchy of Phrases: Citation Contexts");
        hierarchyContextPhrasesItem.setToolTipText("Extract a hierarchy from co-occurring noun phrases from citation contexts and visualize it as a ConceptTree");
        hierarchyContextPhrasesItem.addActionListener(new ContextsListener(this));

        hierarchyReferencesItem = new JMenuItem("Visualize a Hierarchy of References");
        hierarchyReferencesItem.setToolTipText("Extract a hierarchy from co-cited references and visualize it as a ConceptTree");
        hierarchyReferencesItem.addActionListener(new ReferencesListener(this));

        hierarchyDirectedItem = new JMenuItem("Visualize a Hierarchy of References (Directed)");
        hierarchyDirectedItem.setToolTipText("Extract a hierarchy of references as a directed graph");
        hierarchyDirectedItem.addActionListener(new ReferencesDirectedListener(this));

        paperByRefItem = new JMenuItem("Export a Paper-by-Ref Matrix");
        paperByRefItem.setToolTipText("Export a paper-by-ref matrix as a file in the project folder");
        paperByRefItem.addActionListener(new MinCitationsListener(this));

        exportMenu = new JMenu("Export");
        exportMenu.add(exportProjectItem);
        exportMenu.addSeparator();
        exportMenu.add(exportWosMenu);
        exportMenu.add(paperByRefItem);

        /*
         * Keywords/Phrases Sub-menu
         */
        projectsWithPhrasesItem = new JMenuItem("List Projects with Extracted Phrases");
        projectsWithPhrasesItem.setToolTipText("Show projects that have extracted noun phrases.");
        projectsWithPhrasesItem.addActionListener(new CheckPhrasesListener(this));
        extractTitlePhrasesItem = new JMenuItem("Extract Phrases from Titles/Abstracts");
        extractTitlePhrasesItem.setToolTipText("Extract noun phrases from titles/abstracts of the current project.");
        extractTitlePhrasesItem.addActionListener(new TitlePhrasesListener(this));
        extractContextPhrasesItem = new JMenuItem("Extract Phrases from Citation Contexts");
        extractContextPhrasesItem.setToolTipText("Extract noun phrases from citation contexts the current project.");
        extractContextPhrasesItem.addActionListener(new CitationPhrasesListener(this));
        phraseDistributionItem = new JMenuItem("Show Phrase Distributions within/across Articles");
        phraseDistributionItem.setToolTipText("Show phrase freq distributions of the current project.");
        phraseDistributionItem.addActionListener(new PhraseFrequenciesListener(this));
        deletePhrasesItem = new JMenuItem("Delete Current Phrases");
        deletePhrasesItem.setToolTipText("Delete current phrases from the project.");
        deletePhrasesItem.addActionListener(new DeletePhrasesListener(this));
        JMenuItem listWcItem = new JMenuItem("List Web of Science Categories");
        listWcItem.setToolTipText("Show WC categories.");
        listWcItem.addActionListener(new WcCategoriesListener(this));
        JMenuItem listScItem = new JMenuItem("List Subject Categories");
        listScItem.setToolTipText("Show SC categories.");
        listScItem.addActionListener(new ScCategoriesListener(this));
        JMenu categoriesMenu = new JMenu("Subject Categories");
        categoriesMenu.add(listWcItem);
        categoriesMenu.add(listScItem);

        menu_2 = new JMenu("Keywords/Phrases");
        menu_2.add(projectsWithPhrasesItem);
        menu_2.add(phraseDistributionItem);
        menu_2.addSeparator();
        menu_2.add(deletePhrasesItem);
        menu_2.addSeparator();
        menu_2.add(extractTitlePhrasesItem);
        commonKeywordsItem = new JMenuItem("Find Common Keywords");
        commonKeywordsItem.setToolTipText("Find common keywords across N projects");
        commonKeywordsItem.addActionListener(new ShowTrueListener(this));
        uniqueKeywordsItem = new JMenuItem("Find Unique Keywords");
        uniqueKeywordsItem.setToolTipText("Find unique keywords across N projects");
        uniqueKeywordsItem.addActionListener(new ShowFalseListener(this));
        menu_2.addSeparator();
        menu_2.add(commonKeywordsItem);
        menu_2.add(uniqueKeywordsItem);

        /*
         * Burst Detection item
         */
        burstDetectionItem = new JMenuItem("Burst Detection");
        burstDetectionItem.setToolTipText("Detect burstness of keywords or phrases or other entities");
        burstDetectionItem.addActionListener(new OpenTextWindowAction());

        /*
         * Keywords/Phrases (continued)
         */
        menu_2.addSeparator();
        menu_2.add(hierarchyKeywordsItem);
        menu_2.add(hierarchyTitlePhrasesItem);
        menu_2.addSeparator();
        // A plain label placed inside the menu serves as a non-clickable heading for the two
        // citation-context items that follow.
        menu_2.add(new JLabel("Citation Contexts"));
        menu_2.add(extractContextPhrasesItem);
        menu_2.add(hierarchyContextPhrasesItem);

        /*
         * Edit Sub-menu
         */
        editMenu = new JMenu("Edit");
        editMenu.add(editRecordItem);
        editMenu.addSeparator();
        editMenu.add(resolveItem);

        /*
         * Articles Sub-menu
         */
        articlesMenu = new JMenu("Articles");
        firstRecordsItem = new JMenuItem("Show First Few Records");
        firstRecordsItem.setToolTipText("Show you the first few records");
        firstRecordsItem.addActionListener(new RefreshListener(this));
        citedArticlesItem = new JMenuItem("Most Cited Articles");
        citedArticlesItem.setToolTipText("Citations according to TC");
        citedArticlesItem.addActionListener(new ExportCurrentListener(this));
        articlesMenu.add(firstRecordsItem);
        articlesMenu.add(citedArticlesItem);


        /*
         * Authors Sub-menu
         */
        authorsMenu = new JMenu("Authors");
        productiveAuthorsItem = new JMenuItem("Most Productive Authors");
        productiveAuthorsItem.setToolTipText("Authors who have published the most articles");
        productiveAuthorsItem.addActionListener(new ExportFilteredListener(this));
        citedFirstAuthorsItem = new JMenuItem("Most Cited First Authors");
        citedFirstAuthorsItem.setToolTipText("Most cited first authors by local counting");
        citedFirstAuthorsItem.addActionListener(new ExportLinesListener(this));
        citedFirstAuthorsTcItem = new JMenuItem("Most Cited First Authors (by TC)");
        citedFirstAuthorsTcItem.setToolTipText("The most cited first authors by the TC field");
        citedFirstAuthorsTcItem.addActionListener(new ExportMarkedListener(this));
        citedLastAuthorsItem = new JMenuItem("Most Cited Last Authors (by TC)");
        citedLastAuthorsItem.setToolTipText("The most cited last authors by the TC field");
        citedLastAuthorsItem.addActionListener(new ExportYearRangeListener(this));
        authorsMenu.add(productiveAuthorsItem);
        authorsMenu.add(citedFirstAuthorsItem);
        authorsMenu.addSeparator();
        authorsMenu.add(citedFirstAuthorsTcItem);
        authorsMenu.add(citedLastAuthorsItem);

        /*
         * References Sub-menu
         */
        referencesMenu = new JMenu("References");
        resolveReferencesItem = new JMenuItem("Resolve Discrepancies in References");
        resolveReferencesItem.setToolTipText("Resolve discrepancies and export consolidated records");
        resolveReferencesItem.addActionListener(new ProjectRunListener(this));
        citedReferencesItem = new JMenuItem("Most Cited References");
        citedReferencesItem.setToolTipText("Most cited references within the dataset");
        citedReferencesItem.addActionListener(new RefCountsListener(this));
        coreReferencesItem = new JMenuItem("Find Core References");
        coreReferencesItem.setToolTipText("Core = LCS/GCS");
        coreReferencesItem.addActionListener(new ReferenceCsvListener(this));
        referencesMenu.add(resolveReferencesItem);
        referencesMenu.addSeparator();
        referencesMenu.add(coreReferencesItem);
        referencesMenu.add(citedReferencesItem);
        referencesMenu.addSeparator();
        referencesMenu.add(hierarchyReferencesItem);
        referencesMenu.add(hierarchyDirectedItem);

        /*
         * Institutions Sub-menu
         */
        institutionsMenu = new JMenu("Institutions");
        productiveInstitutionsItem = new JMenuItem("Most Productive Institutions");
        productiveInstitutionsItem.setToolTipText("institutions of citing articles");
        productiveInstitutionsItem.addActionListener(new InstitutionCountsListener(this));
        institutionsMenu.add(productiveInstitutionsItem);

        /*
         * Subject Categories items in the Articles menu
         */
        subjectCategoriesMenu = new JMenu("Subject Categories");
        articlesBySubjectItem = new JMenuItem("#Articles by Subject Category");
        articlesBySubjectItem.addActionListener(new ScKeywordCountsListener(this));
        articlesMenu.addSeparator();
        articlesMenu.add(articlesBySubjectItem);
        subjectOverTimeItem = new JMenuItem("Distribution of #Articles with an SC over Time");
        subjectOverTimeItem.addActionListener(new SubjectCategoryListener(this));
        articlesMenu.add(subjectOverTimeItem);

        /* Articles Menu (continued) */
        articlesMenu.addSeparator();
        JMenuItem citationDistribution = new JMenuItem("Citation Distribution");
        citationDistribution.setToolTipText("Citation distribution by the entire project");
        citationDistribution.addActionListener(new ConfirmedQueryListener(this));
        articlesMenu.add(citationDistribution);
        JMenuItem citationDistributionBySc = new JMenuItem("Citation Distribution By SC");
        citationDistributionBySc.addActionListener(new SubjectFilterListener(this));
        articlesMenu.add(citationDistributionBySc);
        JMenuItem citationDistributionByYear = new JMenuItem("Citation Distribution Year");
        citationDistributionByYear.addActionListener(new PublicationYearListener(this));
        articlesMenu.add(citationDistributionByYear);
        /* Articles Menu (Dimensions import) (PubMed) */
        articlesMenu.addSeparator();
        JMenuItem importAbstracts = new JMenuItem("Dimensions: Add Abstracts from PubMed");
        importAbstracts.addActionListener(new ExportSummaryListener(this));
        articlesMenu.add(importAbstracts);

        /*
         * History Sub-menu
         */
        historyMenu = new JMenu("History");
        historyMenu.setToolTipText("Query History");
        saveQueryItem = new JMenuItem("Save Query");
        saveQueryItem.setToolTipText("Save the current query in the query window. Use Show Saved Queries to view.");
        saveQueryItem.addActionListener(new SaveQueryListener(this));
        showSavedQueriesItem = new JMenuItem("Show Saved Queries");
        showSavedQueriesItem.setToolTipText("Show queries that you have saved.");
        showSavedQueriesItem.addActionListener(new ShowQueryHistoryListener(this));
        historyMenu.add(saveQueryItem);
        historyMenu.add(showSavedQueriesItem);

        burstMenu = new JMenu("Burst Detection");
        burstMenu.add(burstDetectionItem);


        // Main Menu
        briefGuideItem = new JMenuItem("A Brief Guide");
        briefGuideItem.setToolTipText("Give you some guidance on the functions here");
        briefGuideItem.addActionListener(new ShowBriefGuideListener(this));
        menu.addSeparator();
        menu.add(briefGuideItem);

        menu_bar = new JMenuBar();
        menu_bar.add(menu); // Database
        menu_bar.add(menu_1); // Project
        menu_bar.add(editMenu);
        menu_bar.add(exportMenu);
        menu_bar.add(articlesMenu);
        menu_bar.add(authorsMenu);
        menu_bar.add(categoriesMenu);
        menu_bar.add(menu_2); // Keywords/Phrases
        menu_bar.add(referencesMenu);
        menu_bar.add(institutionsMenu);
        menu_bar.add(historyMenu);
        menu_bar.add(burstMenu);

        semmedMenu = new JMenu("Semmed");
        semmedToWosItem = new JMenuItem("Semmed to WoS");
        semmedToWosItem.setToolTipText("citespace.io.database.mysql.semmed");
        semmedToWosItem.addActionListener(new PredicateTypesListener());
        retrievePredicationItem = new JMenuItem("Retrieve Predication Contexts");
        retrievePredicationItem.setToolTipText("Sentences of predications");
        retrievePredicationItem.addActionListener(new HomeDirectoryListener());
        semmedMenu.add(semmedToWosItem);
        semmedMenu.add(retrievePredicationItem);
        menu_bar.add(semmedMenu);

        // The same path saveQuery writes, so queries saved in one session reappear in the next.
        File historyFile = new File(System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "database" + File.separator + "queryHistory.txt");
        // Each line of the history file becomes one entry. An I/O error is only printed, and
        // whatever lines were read before it are kept.
        if (queryHistory == null) {
            queryHistory = new HashSet();
        }
        if (historyFile.exists()) {
            try {
                FileInputStream input_stream = new FileInputStream(historyFile);
                BufferedReader input = new BufferedReader(new InputStreamReader(input_stream, "UTF-8"));
                String line;
                while ((line = input.readLine()) != null) {
                    queryHistory.add(line);
                }
                input.close();
                input_stream.close();
            } catch (IOException ioexception3) {
                System.err.println("DatabaseView(2980): " + ioexception3.getMessage());
            }
        }

        textFieldColumns = 10;
        // Only fills the Database Name field; connect opens "wos" from its own literal and does
        // not read this field.
        String db = "wos"; // default database
        this.homePath = System.getProperty("user.home"); // default directory
        projectName = ""; // initialize the projectName


        // The input directory defaults to the user's home, the folder importRecords later reads
        // back through getInputText; the output directory starts empty.
        this.directoryPanel = new DataDirectoryChooser((byte) 0);
        // This local copy shadows the field of the same name for the rest of the constructor.
        final String homePath = this.homePath;
        directoryPanel.inputDir = new File(homePath);
        directoryPanel.inputField.setText(homePath);
        directoryPanel.outputDir = new File("");
        directoryPanel.outputField.setText("");


        // Default phrase length in words, 2 to 4. The extraction methods re-read minWordsField and
        // maxWordsField at run time, so edits typed into the fields take effect without any
        // listener.
        minWords = 2;
        maxWords = 4;
        minWordsField = new JTextField(1);
        maxWordsField = new JTextField(1);
        minWordsField.setText(String.valueOf(minWords));
        maxWordsField.setText(String.valueOf(maxWords));
        // minPhraseFreq stays at 1 here. computeLogLikelihoodRatios and logLikelihoodRatio read
        // this field, while its per-year term selection reads the text of minFreqField.
        minPhraseFreq = 1;
        minFreqField = new JTextField(1);
        minFreqField.setText(String.valueOf(minPhraseFreq));
        minFreqField.setToolTipText("Set the minimum freq of phrases to be used in log likelihood ratios");
        pLevelCombo = new JComboBox(pLevels);
        // Index 3 selects "0.01", matching the initial pLevel value.
        pLevelCombo.setSelectedIndex(3);
        pLevelCombo.addActionListener(new FloatSelectionListener(this));

        /* DIRECTORIES */
        databaseLabel = new JLabel("Database Name", JLabel.TRAILING);
        databaseField = new JTextField(textFieldColumns);
        databaseField.setText(db);
        databaseField.setToolTipText("Database name");
        projectLabel = new JLabel("Project Name", JLabel.TRAILING);
        projectField = new JTextField(textFieldColumns);
        projectField.setText(projectName);
        projectField.setToolTipText("Project name");
        projectField.addActionListener(new CommandListener(this));
        tableLabel = new JLabel("Table Name", JLabel.TRAILING);
        tableField = new JTextField(textFieldColumns);
        tableField.setText("articles");
        tableField.setToolTipText("Available tables: articles, authors, phrases, refs");
        countRecordsButton = new JButton("Count Records");
        countRecordsButton.setToolTipText("Count the records of the default project");
        countRecordsButton.addActionListener(new RefreshStatisticsListener(this));
        yearDistributionButton = new JButton("Distribution by Year");

        yearDistributionButton.setToolTipText("Show the distribution of records of the default project");
        yearDistributionButton.addActionListener(new ExportListener(this));
        removeRecordsButton = new JButton("Remove All Records");
        removeRecordsButton.setToolTipText("Remove all records associated with the specified project");

        removeRecordsButton.addActionListener(new RemoveRecordsListener(this));

        // Index 0 is "WOS", matching the initial selectedFormat.
        formatCombo = new JComboBox(formats);
        formatCombo.setSelectedIndex(0);
        formatCombo.addActionListener(new ChoiceSelectionListener(this));
        queryCombo = new JComboBox(queryOptions);
        // Index 0 is the prompt entry, so no query is chosen at start.
        queryCombo.setSelectedIndex(0);
        queryCombo.addActionListener(new QueryDispatchListener(this));

        importButton = new JButton("Import");
        importButton.setToolTipText("Import records of a new project to the database");
        importButton.addActionListener(new ImportRecordsListener(this));

        extractPhrasesButton = new JButton("Extract Phrases");
        extractPhrasesButton.setToolTipText("Extract phrases and load into table phrases");
        extractPhrasesButton.addActionListener(new ExtractPhrasesListener(this));
        extractVerbsButton = new JButton("Extract Verbs");
        // Disabled here, but setControlsEnabled(true) in connect enables it along with the other
        // controls.
        extractVerbsButton.setEnabled(false);
        extractVerbsButton.setToolTipText("Extract verbs and load into table verbs");
        extractVerbsButton.addActionListener(new ExtractVerbsButtonListener(this));

        queryArea = new JTextArea(3, 50);
        queryArea.setLineWrap(true);
        // A harmless counting query shown before the user types anything.
        queryArea.setText("SELECT count(*) FROM articles");
        queryArea.setToolTipText("Type your SQL query here");
        queryArea.addKeyListener(new QueryKeyListener(this));
        resultArea = new JTextArea(8, 50);
        resultArea.setEditable(false);
        resultArea.setText("Results of your SQL query will appear here.");
        executeQueryButton = new JButton("Execute Query");
        executeQueryButton.setToolTipText("Execute your SQL query");
        executeQueryButton.addActionListener(new ExecuteQueryListener(this));
        saveResultsButton = new JButton("Save Results");
        saveResultsButton.setToolTipText("Save the content of the Result Area to a text file.");
        saveResultsButton.addActionListener(new SaveResultsListener(this));
        saveCsvButton = new JButton("Save As CSV");
        saveCsvButton.setToolTipText("Export the results of your SQL query to a CSV file.");
        saveCsvButton.addActionListener(new SaveCsvListener(this));
        saveWosButton = new JButton("Save As WoS");
        saveWosButton.setToolTipText("Export the results of your SQL query to a user-specified file in the WoS format.");
        saveWosButton.addActionListener(new SaveWosListener(this));
        plotButton = new JButton("Plot SQL Results of [Year, Value]");
        plotButton.setToolTipText("Plot the SQL results in the format of Year tab Value.");
        plotButton.addActionListener(new PlotListener(this));

        listProjectsButton = new JButton("List All Projects");
        listProjectsButton.setToolTipText("List all existing projects in the database");
        listProjectsButton.addActionListener(new ListAllProjectsListener(this));
        showDistributionsButton = new JButton("Show Distributions");
        showDistributionsButton.setToolTipText("the number of phrases above the freq threshold by year");
        showDistributionsButton.addActionListener(new ShowDistributionsListener(this));
        logLikelihoodButton = new JButton("Log-Likelihood");
        logLikelihoodButton.setToolTipText("Compute log likelihood ratios for phrases - it may take a while. Set p-level: 0.05, 0.01, 0.001, 0.0001");
        logLikelihoodButton.addActionListener(new LogLikelihoodListener(this));
        showGraphButton = new JButton("Show Graph");
        showGraphButton.setToolTipText("Draw the graph of phrases. Links are based on log-likelihood ratios.");
        showGraphButton.addActionListener(new ShowGraphListener(this));
        statisticsButton = new JButton("Statistics");
        statisticsButton.setEnabled(false);
        statisticsButton.setToolTipText("Show the statistics of the database");
        statisticsButton.addActionListener(new StatisticsButtonListener(this));
        closeButton = new JButton("Close");
        closeButton.setToolTipText("Close the database");
        closeButton.addActionListener(new CloseButtonListener(this));

        // main panel
        JPanel wholePanel = this;
        JPanel mainPanel = new JPanel();
        mainPanel.setPreferredSize(new Dimension(700, 390));
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));

        JPanel configPanel = new JPanel();
        configPanel.setPreferredSize(new Dimension(680, 100));
        configPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), " Current Project "));
        JPanel queryLine = new JPanel();
        queryLine.add(projectLabel);
        queryLine.add(projectField);
        queryLine.add(countRecordsButton);
        queryLine.add(queryCombo);
        JPanel matrixLine = new JPanel();
        matrixLine.add(new JLabel("Matrix: Row"));
        rowTypeCombo = new JComboBox(rowTypes);
        rowTypeCombo.setToolTipText("The data type of the rows of the matrix");
        // Index 5 is "Noun Phrase" and the field below is set from the same index, so the combo
        // and rowType start in agreement.
        rowTypeCombo.setSelectedIndex(5);
        rowType = rowTypes[5];
        rowTypeCombo.addActionListener(new SelectionListener(this));
        columnTypeCombo = new JComboBox(columnTypes);
        columnTypeCombo.setToolTipText("The data type of the columns of the matrix.");
        // Index 2 is "Article (Citing)", kept in step with columnType in the same way.
        columnTypeCombo.setSelectedIndex(2);
        columnType = columnTypes[2];
        columnTypeCombo.addActionListener(new ColumnTypeListener(this));
        matrixLine.add(rowTypeCombo);
        matrixLine.add(new JLabel("Column"));
        matrixLine.add(columnTypeCombo);

        checkSizeButton = new JButton("Check Size");
        checkSizeButton.setToolTipText("Check the size of the matrix.");
        checkSizeButton.addActionListener(new CheckSizeListener(this));
        exportMatrixButton = new JButton("Export");
        exportMatrixButton.setToolTipText("Export the matrix to a data file or GraphML.");
        exportMatrixButton.addActionListener(new ExportMatrixListener(this));
        svdButton = new JButton("SVD");
        svdButton.setToolTipText("Visualize SVD results.");
        svdButton.addActionListener(new SvdListener());
        matrixLine.add(checkSizeButton);
        matrixLine.add(exportMatrixButton);
        matrixLine.add(svdButton);
        // Two stacked rows: the project query line on top, the red warning below.
        configPanel.setLayout(new GridLayout(2, 1));
        configPanel.add(queryLine);

        JPanel warningPanel = new JPanel();
        JLabel warningLabel = new JLabel("Warning: Queries with * are time-consuming. Execute them with the Search button.");
        warningLabel.setForeground(Color.red);
        warningPanel.add(warningLabel);
        configPanel.add(warningPanel);

        JPanel filePanel = new JPanel();
        filePanel.setPreferredSize(new Dimension(680, 70));
        filePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), " Create a New Project "));
        filePanel.add(directoryPanel.inputPanel);
        filePanel.add(formatCombo);
        filePanel.add(importButton);

        JPanel processingPanel = new JPanel();
        processingPanel.setPreferredSize(new Dimension(680, 180));
        processingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), " Text Analysis "));

        // FlowLayout with the fixed preferred sizes set above stacks the three sub-panels
        // vertically, because each is nearly as wide as the main panel.
        mainPanel.setLayout(new FlowLayout());
        mainPanel.add(configPanel);
        mainPanel.add(filePanel);
        mainPanel.add(processingPanel);

        /*
         * processing panel
         */
        JPanel statPanel, extractionPanel;

        statPanel = new JPanel();
        statPanel.setBackground(Color.lightGray);
        statPanel.setPreferredSize(new Dimension(630, 70));
        statPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Statistical Association Test"));
        extractionPanel = new JPanel();
        extractionPanel.setBackground(Color.lightGray);
        extractionPanel.setPreferredSize(new Dimension(630, 70));
        extractionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Term Extraction from Title and Abstract Fields"));
        /*
         * extraction
         */
        extractionPanel.add(new JLabel("# words: min"));
        extractionPanel.add(minWordsField);
        extractionPanel.add(new JLabel("max"));
        extractionPanel.add(maxWordsField);
        extractionPanel.add(extractPhrasesButton);
        extractionPanel.add(extractVerbsButton);
        summarizeButton = new JButton("Summarize");
        summarizeButton.setToolTipText("Text summarization");
        summarizeButton.addActionListener(new SummarizeListener(this));
        extractionPanel.add(summarizeButton);
        /*
         * statistical panel
         */
        statPanel.add(new JLabel("Phrase freq > "));
        statPanel.add(minFreqField);
        statPanel.add(showDistributionsButton);
        statPanel.add(new JLabel("p-level"));
        statPanel.add(pLevelCombo);
        statPanel.add(logLikelihoodButton);
        statPanel.add(showGraphButton);
        processingPanel.add(extractionPanel);
        processingPanel.add(statPanel);

        JPanel queryPanel = new JPanel();
        queryPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " SQL Query and Results "));
        queryPanel.setLayout(new BorderLayout());

        // Vertical split with the query editor on top and results underneath; the divider starts
        // 100 pixels down and can be collapsed with one click.
        JSplitPane splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(100);
        splitPane.add(new JScrollPane(queryArea), JSplitPane.TOP);
        splitPane.add(new JScrollPane(resultArea), JSplitPane.BOTTOM);
        queryPanel.add(splitPane, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(executeQueryButton);

        buttonPanel.add(saveResultsButton);
        buttonPanel.add(saveWosButton);
        buttonPanel.add(saveCsvButton);
        buttonPanel.add(plotButton);
        queryPanel.add(buttonPanel, BorderLayout.SOUTH);

        // The menu bar and main panel sit together in the north slot, so the query panel in the
        // centre receives all remaining height when the window is resized.
        wholePanel.setLayout(new BorderLayout());
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(menu_bar, BorderLayout.NORTH);
        topPanel.add(mainPanel, BorderLayout.CENTER);
        wholePanel.add(topPanel, BorderLayout.NORTH);
        wholePanel.add(queryPanel, BorderLayout.CENTER);

        // Before connecting to the database, you can't run any querys
        setControlsEnabled(false);
    }

    /**
     * Closes the database connection and disables the controls.
     */
    public final void disconnect() {
        // Requires an existing connection. Afterwards the controls are disabled until connect runs
        // again, and with connectOnDemand set, connect replaces the closed connection with a new
        // one.
        databaseConnection.close();
        setControlsEnabled(false);
    }

    /**
     * Wipes every row tagged with the project from the data tables after an explicit confirmation,
     * then shows the now-empty counts.
     */
    public final void removeProject() {

        projectName = getProjectName();
        // Checks the name against projectNames, which only listProjects fills, so this relies on
        // an earlier connect.
        if (isProjectValid() == false) {
            JOptionPane.showMessageDialog(this, "The project name is not valid. Try again.");
            return;
        }
        // The confirm dialog offers Yes, No and Cancel; JOptionPane.OK_OPTION has the same value
        // as YES_OPTION, so only Yes proceeds.
        int option = JOptionPane.showConfirmDialog(this, "Do you want to remove all records of the project " + projectName + "?");
        /*
         * Confirm before do anything.
         */
        if (option == JOptionPane.OK_OPTION) {
            // first delete this project from tables: article, author, refs, ......
            databaseConnection.update("delete from articles where project='" + projectName + "'");
            databaseConnection.update("delete from authors where project='" + projectName + "'");
            databaseConnection.update("delete from refs where project='" + projectName + "'");
            databaseConnection.update("delete from keywords where project='" + projectName + "'");
            databaseConnection.update("delete from phrases where project='" + projectName + "'");
            databaseConnection.update("delete from institutions where project='" + projectName + "'");
            // One commit after the six deletes (articles, authors, refs, keywords, phrases,
            // institutions), so the removal is applied as a single commit rather than table by
            // table.
            databaseConnection.commit();
            // Runs while the project field still holds the name, so the counts shown are for the
            // removed project and should read zero; the field is cleared only afterwards.
            showProjectCounts();
            projectField.setText("");
            if (CiteSpace.beepEnabled) Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Imports data from specified format to the current database.
     */
    public final void importRecords() {
        // first look at the source files
        this.homePath = directoryPanel.getInputText();
        // The input directory must be non-empty; the path is not checked any further here.
        if (this.homePath.length() == 0) {
            JOptionPane.showMessageDialog(this, "Invalid input directory. Try again.");
            return;
        }
        // The project name is captured before the import is dispatched; it may come from a prompt
        // when the field is empty.
        this.projectName = getProjectName();

        if (selectedFormat.equals("WOS")) {
            // invokeLater queues the import. When this method runs on the event thread, the
            // connect call at the end executes before the queued task starts.
            SwingUtilities.invokeLater(new ImportWosTask(this));
        } else if (selectedFormat.equals("CSV")) {
            JOptionPane.showMessageDialog(null, "Accidently deleted this code for DatabaseView. Will add it soon.");
            // the CSV loader is not available
            throw new NullPointerException();
        } else if (selectedFormat.equals("TXT")) {
            // Sentence splitting is the default. Only an answer of P (any case) switches to
            // paragraphs; any other text, such as "s" or "x", keeps sentences. Cancelling returns
            // before any file is converted.
            boolean doSplit = true;
            /*
             * Let users choose a paragraph or a sentence as the grouping unit. This affects the windows used
             * for co-occurrence frequency counting.
             */
            String answer = JOptionPane.showInputDialog(null, "Split text by paragraph (P) or by sentence (S)?", "P");
            if (answer == null) {
                return;
            }
            if (answer.equalsIgnoreCase("P")) {
                doSplit = false;
            }
            // The conversion runs on this thread and finishes before the TXT import task is
            // queued.
            FulltextConverter splitter = new FulltextConverter(homePath, false, doSplit);
            splitter.convertFiles();
            SwingUtilities.invokeLater(new ImportTxtTask(this));
        }
        // Reopens the connection and refreshes the project list, which also re-enables the
        // controls.
        connect();
    }

    /**
     * Extracts noun phrases from citation contexts.
     */
    public final void extractContextPhrases() {
        // checks whether this project already has phrases; if yes, it needs a confirmation 
        projectName = getProjectName();
        // Rejects a cancelled prompt (null) or an empty name before any database work is done.
        if (projectName == null || projectName.length() == 0) {
            JOptionPane.showMessageDialog(this, "The project name is not valid. Try again.");
            return;
        }
        // Type 4 marks citation-context phrases, so only an earlier context extraction counts
        // here, not title or abstract phrases.
        if (hasExtractedPhrases(projectName, 4)) {
            // first, ask for confirmation
            Object[] options = {"Yes, refresh and continue", "No, use existing phrases"};
            int n = JOptionPane.showOptionDialog(this,
                    "Project " + projectName + " already has extracted noun phrases. Continue the extraction process?",
                    "Extract Noun Phrases from Citation Contexts",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            // Any answer other than the first button, including closing the dialog, keeps the
            // existing phrases and stops.
            if (n != JOptionPane.YES_OPTION) {
                return;
            }
            // Deletes only type 4 rows, so title and abstract phrases of the project survive a
            // refresh.
            String sql = "DELETE FROM phrases where project='" + projectName + "' AND type=" + 4;
            if (databaseConnection == null) {
                connect();
            }
            databaseConnection.update(sql);
            databaseConnection.commit();
        }

        // Counts contexts of at least 30 characters, the same filter the retrieval query uses. The
        // count N decides whether rows are fetched in one query or in pages.
        String sql = "SELECT count(*) as cnt FROM contexts WHERE project='" + projectName + "' and length(context)>=" + 30;
        ResultSet resultSet = databaseConnection.query(sql);
        int n = 0;
        try {
            if (resultSet.next()) {
                n = resultSet.getInt("cnt");
            }
        } catch (SQLException e) {
            System.err.println("DatabaseView(1514): " + e.getMessage());
        }
        // Kept final so the later paging loop and messages all use one fixed count, even if rows
        // change meanwhile.
        final int N = n;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        System.err.println("DatabaseView(1518): Retrieving " + N + " citation contexts (length>=" + 30 + ") for project " + projectName + " ...\n\t" + new Date());
        resultArea.setText("Retrieving " + N + " citation contexts (length>=" + 30 + ") for project " + projectName + " ...\n" + new Date());
        PosTagger tagger = null;
        try {
            String lpath = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "resources";
            String posTagger = lpath + File.separator + "wsj3t0-18-left3words" + File.separator + "train-wsj-0-18.holder";
            // The tagger resources are set up before the tagger is built from the model path under
            // .citespace/resources; any exception leaves tagger null.
            TaggerSetup posTaggerSetup = new TaggerSetup();
            posTaggerSetup.extract();
            tagger = new PosTagger(posTagger);
        } catch (Exception tex) {
            System.err.println("Database(1539): " + tex.getMessage());
        }
        // Extraction proceeds only when the tagger could be created.
        if (tagger == null) {
            JOptionPane.showMessageDialog(null,
                    "Unable to find POS tagger. Abort.",
                    "Something Wrong",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        /*
         * To avoid java heap overflow, loads references and source years incrementally.
         */
        int fromIndex = 0;
        int pageSize = 1000;
        // MySQL substring is (string, start, length): the first four characters become the year
        // and seven characters from position 6 become the month key. For a value such as "2010
        // MAR", year is "2010" and month "MAR".
        sql = "SELECT ref_id as refID, substring(citer_year,1,4) as year, substring(citer_year,6,7) as month, context "
                + "FROM contexts WHERE project='" + projectName
                + "' AND length(context)>=" + 30;
        // Maps three-letter month codes to month numbers; a month key not in this map yields null.
        Map months = new HashMap();
        months.put("JAN", "1");
        months.put("FEB", "2");
        months.put("MAR", "3");
        months.put("APR", "4");
        months.put("MAY", "5");
        months.put("JUN", "6");
        months.put("JUL", "7");
        months.put("AUG", "8");
        months.put("SEP", "9");
        months.put("OCT", "10");
        months.put("NOV", "11");
        months.put("DEC", "12");
        // Groups contexts by cited reference: refID maps to a set of small maps holding refID,
        // year, month and context. HashMap equality compares contents, so two identical rows for
        // the same reference collapse into one entry.
        Map refCitationContexts = new HashMap();
        try {
            System.err.print("\t");
            // With N at most 1000 one query suffices. Otherwise, for example N = 2500, three paged
            // queries run with offsets 0, 1000 and 2000.
            if (pageSize >= N) {
                resultSet = databaseConnection.query(sql);
                while (resultSet.next()) {
                    String refID = resultSet.getString("refID");
                    String year = resultSet.getString("year");
                    String month = (String) months.get(resultSet.getString("month"));
                    String context = resultSet.getString("context");
                    Map citationContext = new HashMap();
                    citationContext.put("refID", refID);
                    citationContext.put("year", year);
                    citationContext.put("month", month);
                    citationContext.put("context", context);
                    Set citationContexts;
                    // Get-or-create on the per-reference set; putting it back is harmless when it
                    // already existed.
                    if (refCitationContexts.containsKey(refID)) {
                        citationContexts = (Set) refCitationContexts.get(refID);
                    } else {
                        citationContexts = new HashSet();
                    }
                    citationContexts.add(citationContext);
                    refCitationContexts.put(refID, citationContexts);
                }
            } else {
                while (fromIndex < N) {
                    String ssql = sql + " limit " + pageSize + " offset " + fromIndex;
                    // fromIndex advances before the query runs, so the loop ends once the offset
                    // reaches N.
                    fromIndex += pageSize;
                    resultSet = databaseConnection.query(ssql);
                    while (resultSet.next()) {
                        String refID = resultSet.getString("refID");
                        String year = resultSet.getString("year");
                        String month = (String) months.get(resultSet.getString("month"));
                        String context = resultSet.getString("context");
                        Map citationContext = new HashMap();
                        citationContext.put("refID", refID);
                        citationContext.put("year", year);
                        citationContext.put("month", month);
                        citationContext.put("context", context);
                        Set citationContexts;
                        if (refCitationContexts.containsKey(refID)) {
                            citationContexts = (Set) refCitationContexts.get(refID);
                        } else {
                            citationContexts = new HashSet();
                        }
                        citationContexts.add(citationContext);
                        refCitationContexts.put(refID, citationContexts);
                    }
                    // fromIndex is always a multiple of 1000 after the increment, so a progress
                    // number is printed after every page and a line break after every ten pages.
                    if (fromIndex % pageSize == 0) {
                        System.err.print("" + fromIndex + "..");
                    }
                    if (fromIndex % (pageSize * 10) == 0) {
                        System.err.print("\n\t");
                    }
                }
            }
            System.err.println("" + N + "!");
            System.err.println("DatabaseView(1629): References with Citation Contexts (Length>=" + 30 + "): " + refCitationContexts.size());
            /*
             * Now start term extraction
             */
            int mws = Integer.parseInt(minWordsField.getText());
            int cw = Integer.parseInt(maxWordsField.getText());
            // A regular expression over tags: NN optionally followed by S or P, so NN, NNS and NNP
            // heads qualify.
            String posPattern = "NN([SP]?)";
            System.err.println("DatabaseView(1638): Extracting phrases (" + mws + ", " + cw + ") from " + refCitationContexts.size() + " references' citation contexts (" + N + ") in project " + projectName + " ...\n\t" + new Date());
            resultArea.setText("Extracting phrases (" + mws + ", " + cw + ") from " + N + " citation contexts of " + refCitationContexts.size() + " references in project " + projectName + " ...\n" + new Date());
            String refID;
            Set citationContexts;
            int recordCount = 0;
            Iterator ncnIterator = refCitationContexts.keySet().iterator();
            // One extractor serves the whole run; its terms map accumulates across the sentences
            // of a single context and is cleared after each one.
            TermExtractor extractor = new TermExtractor(mws, cw, posPattern);
            Set stopwords = WosRecord.loadStopwords();
            Map synonyms = WosRecord.loadAliasDictionary();
            while (ncnIterator.hasNext()) {
                refID = (String) ncnIterator.next();
                citationContexts = (Set) refCitationContexts.get(refID);
                // Skips references with no contexts; with the grouping above every set holds at
                // least one entry, so this is only a guard.
                if (citationContexts.isEmpty()) {
                    continue;
                }
                // pos numbers the contexts of one reference in iteration order (0, 1, 2, …) and is
                // stored with each phrase row.
                int pos = 0;
                Iterator iterator2 = citationContexts.iterator();
                while (iterator2.hasNext()) {
                    Map citationContext = (Map) iterator2.next();
                    // Every row needs a numeric year and a month code found in the months map;
                    // otherwise parseInt throws, the outer catch aborts, and rows committed before
                    // then remain.
                    int year = Integer.parseInt((String) citationContext.get("year"));
                    int month = Integer.parseInt((String) citationContext.get("month"));
                    String context = (String) citationContext.get("context");
                    // Light cleanup before splitting: the "et al." pattern is rewritten without
                    // its final character, then parentheses, quotes, brackets and a few other
                    // characters are removed.
                    context = context.replaceAll("et al.", "et al"); // clean the context minimally
                    context = context.replaceAll("[\\(\\)\\\"\\[\\]\\u001b4]", ""); // clean the context minimally
                    // Splits into sentences at !, . and ?; the bracket characters in the class
                    // were already removed above.
                    String[] sentences = context.split("[\\!\\.\\(\\)\\[\\]\\(\\)\\?]");
                    int nSentences = sentences.length;
                    for (int i = 0; i < nSentences; i++) {
                        String sentence = sentences[i];
                        // The static tagString tags each sentence before extraction; "%27"
                        // sequences are removed from the tagged text.
                        sentence = PosTagger.tagString(sentence);
                        sentence = sentence.replaceAll("%27", "");
                        extractor.extract(sentence, stopwords, synonyms);
                    }
                    // Frequencies here are counts within one context, because the map is cleared
                    // after every context.
                    Map terms = extractor.terms;
                    String term;
                    int freq;
                    for (Iterator phraseIterator = terms.keySet().iterator(); phraseIterator.hasNext(); ) {
                        term = (String) phraseIterator.next();
                        freq = (Integer) terms.get(term);
                        // Each phrase is stored with the reference id as its key, the citing year
                        // and month, type 4 and the context position pos, the type that
                        // hasExtractedPhrases and the refresh delete look for.
                        databaseConnection.insertPhrase(projectName, refID, year, month, 15, 4, term, freq, pos);
                    }
                    extractor.clear();
                    pos++;
                }
                // done with all citation contexts for the same cited reference
                if (recordCount % 100 == 0 && recordCount > 0) {
                    System.err.print("" + recordCount + "..");
                    databaseConnection.commit();
                }
                if (recordCount % (100 * 10) == 0) {
                    System.err.print("\n\t");
                }
                recordCount++;
            }
            // The final commit covers the references since the last periodic commit.
            databaseConnection.commit();
            System.err.println("" + recordCount + "!");
            System.err.println("DatabaseView(1701): " + new Date() + "\tCompleted");
            resultArea.append("\n" + new Date() + "\tExtraction completed!");
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (CiteSpace.beepEnabled) {
                Toolkit.getDefaultToolkit().beep();
            }
        } catch (Exception e) {
            System.err.println("DatabaseView(1708): " + e.getMessage() + " Abort!");
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(this, "Extraction aborted; results may be incomplete.\n" + e.getMessage());
            return;
        }
    }

    /**
     * Extracts noun phrases from titles and abstracts of the current project and stores them as
     * phrase types 1 and 2, after an optional confirmation to replace earlier ones.
     */
    public final void extractTitleAbstractPhrases() {
        projectName = getProjectName();
        if (projectName == null || projectName.length() == 0) {
            JOptionPane.showMessageDialog(this, "The project name is not valid. Try again.");
            return;
        }
        // Type 3 asks whether any title (1) or abstract (2) phrases already exist.
        if (hasExtractedPhrases(projectName, 3)) {
            // first, ask for confirmation
            Object[] options = {"Yes, refresh and continue", "No, use existing phrases"};
            int n = JOptionPane.showOptionDialog(this,
                    "Project " + projectName + " already has extracted noun phrases. Do you want to extract now anyway?",
                    "Extract Noun Phrases from Titles/Abstracts",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            if (n != JOptionPane.YES_OPTION) {
                return;
            }
            // Removes both title and abstract phrases so the refresh starts from nothing; context
            // phrases of type 4 survive.
            String sql = "DELETE FROM phrases where project='" + projectName + "' AND (type=1 OR type=2)";
            if (databaseConnection == null) {
                connect();
            }
            databaseConnection.update(sql);
            databaseConnection.commit();
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        System.err.println("\n" + new Date() + "\tExtracting title/abstract phrases for the project " + projectName + " ...");
        resultArea.setText("\n" + new Date() + "\tExtracting title/abstract phrases for the project " + projectName + " ...\n");
        // Loads the project's records into memory in one list; an empty list aborts with a
        // message.
        ArrayList records = databaseConnection.listTables(projectName);
        if (records.isEmpty()) {
            JOptionPane.showMessageDialog(null,
                    "No appropriate records to work with. Abort.",
                    "Extract Noun Phrases",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        PosTagger tagger = null;
        try {
            String lpath = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "resources";
            String posTagger = lpath + File.separator + "wsj3t0-18-left3words" + File.separator + "train-wsj-0-18.holder";
            TaggerSetup posTaggerSetup = new TaggerSetup();
            posTaggerSetup.extract();
            tagger = new PosTagger(posTagger);
        } catch (Exception tex) {
            System.err.println("DatabaseView(1793): " + tex.getMessage());
        }
        // Without a tagger no records are processed, yet the completion message below is still
        // appended.
        if (tagger != null) {
            int mws = Integer.parseInt(minWordsField.getText());
            int cw = Integer.parseInt(maxWordsField.getText());
            int count = 0;

            WosRecord.loadStopwords();
            WosRecord.loadAliasDictionary();

            System.err.println("DatabaseView(1709): records retrieved from the database: " + records.size());
            System.err.print("\t# of records processed:\n\t");
            Iterator iterator = records.iterator();
            WosRecord record ;
            while (iterator.hasNext()) {
                record = (WosRecord) iterator.next();
                // Type 1 rows come from the static extractor applied to the record's volume field
                // and are stored at position 0.
                Map terms = WosRecord.extractNounPhrases(record.volume, mws, cw);
                if (terms.size() > 0) {
                    databaseConnection.insertPhrases(record, 1, terms, 0);
                }
                // The map is keyed by integer position; each position's phrases are stored as type
                // 2 with that position, and a null map stores nothing.
                Map allTerms = record.extractNounPhrases(mws, cw);
                if (allTerms != null) {
                    Iterator iterator2 = allTerms.keySet().iterator();
                    while (iterator2.hasNext()) {
                        int pos = (Integer) iterator2.next();
                        Map abstractPhrases = (Map) allTerms.get(pos);
                        if (abstractPhrases.size() > 0) {
                            databaseConnection.insertPhrases(record, 2, abstractPhrases, pos);
                        }
                    }
                }
                count++;
                // Prints the count every 10 records, with a line break every 100.
                if (count % 10 == 0) {
                    System.err.print(count);
                    if (count % 100 == 0) {
                        System.err.print("\n\t");
                    } else {
                        System.err.print("..");
                    }
                }
                // Commits every 1000 records to keep transactions bounded; the commit after the
                // loop covers the remainder.
                if (count % 1000 == 0) {
                    databaseConnection.commit();
                }
            }
            databaseConnection.commit();
            System.err.println(count);
        }
        resultArea.append(new Date() + "\tExtraction completed!");
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (CiteSpace.beepEnabled) {
            Toolkit.getDefaultToolkit().beep();
        }

        // connect ends with listProjects, which replaces the result area's text with the project
        // list.
        connect();
    }

    public final void extractProjectVerbs() {
        try {
            // Any failure from reset is printed and ignored, so extraction continues.
            databaseConnection.reset();
        } catch (Exception ex) {
            System.err.println("Table verbs already exist.");
        }
        projectName = getProjectName();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        System.err.println("\n" + new Date() + "\tExtracting verbs for the project " + projectName + " ...\n");
        resultArea.setText("\n" + new Date() + "\tExtracting verbs for the project " + projectName + " ...\n");
        // Loads every record of the project; each record's verb counts are inserted one verb at a
        // time.
        ArrayList records = databaseConnection.listTables(projectName);
        PosTagger tagger = null;
        try {
            String lpath = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "resources";
            String posTagger = lpath + File.separator + "wsj3t0-18-left3words" + File.separator + "train-wsj-0-18.holder";

            TaggerSetup posTaggerSetup = new TaggerSetup();
            posTaggerSetup.extract();
            tagger = new PosTagger(posTagger);

        } catch (Exception tex) {
            System.err.println("Database(1885): " + tex.getMessage());
        }
        if (tagger != null) {
            int count = 0;
            System.err.println("# of records processed:");
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                WosRecord record = (WosRecord) iterator.next();
                // Each record yields a map from verb to count, stored together with the record's
                // extra and journal values.
                Map verbs = record.extractVerbs();
                Iterator iterator2 = verbs.keySet().iterator();
                while (iterator2.hasNext()) {
                    String verb = (String) iterator2.next();
                    int freq = (Integer) verbs.get(verb);
                    databaseConnection.insertVerb(record.extra, record.journal, verb, freq);
                }
                count++;
                if (count % 10 == 0) {
                    System.err.print(count);
                    if (count % 100 == 0) {
                        System.err.println();
                    } else {
                        System.err.print("..");
                    }
                }
            }
            System.err.println(count);
        }
        resultArea.append("\nExtraction completed at " + new Date() + "!");
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Retrieves the projects that have citation contexts.
     */
    public final String[] getProjectNames() {
        // Connects lazily, since the list can be requested before the user has connected.
        if (databaseConnection == null) {
            connect();
        }
        String sql = "select distinct(project) from contexts";
        String info = databaseConnection.getTableInfo(sql);
        // Treats each single-column row as ending with a tab followed by a newline, so the split
        // leaves bare project names.
        return info.split("\t\n");
    }

    public final void listWebOfScienceCategories() {
        projectName = getProjectName();
        // Counts the project's keywords of type 'wc', most frequent first; the SQL is shown in the
        // query area for the user to adapt.
        String sql = "SELECT count(*), keyword FROM keywords WHERE project='"
                + projectName + "' and type='wc' GROUP BY keyword ORDER BY count(*) DESC;";
        queryArea.setText(sql);
        String results = databaseConnection.getTableInfo(sql);
        resultArea.setText(results);
        resultArea.setCaretPosition(0);
    }

    public final void listSubjectCategories() {
        projectName = getProjectName();
        // Same query as for WC categories, but for keywords of type 'sc'.
        String sql = "SELECT count(*), keyword FROM keywords WHERE project='"
                + projectName + "' and type='sc' GROUP BY keyword ORDER BY count(*) DESC;";
        queryArea.setText(sql);
        String results = databaseConnection.getTableInfo(sql);
        resultArea.setText(results);
        resultArea.setCaretPosition(0);
    }

    /**
     * Rebuilds projectNames from the articles table and then appends per-project counts from the
     * contexts table to the result area.
     */
    public final void listProjects() {
        String sql = "select count(project), project from articles group by project order by count(project) desc";
        queryArea.setText(sql);
        String results = databaseConnection.getTableInfo(sql);
        // Each row is a count followed by a project name. For a row "42\tdemo", trimming and
        // splitting on whitespace gives ["42", "demo"], and "demo" is added; blank lines are
        // skipped.
        String[] projectInfo = results.split("\n");
        projectNames = new HashSet();
        for (String line : projectInfo) {
            if (line.trim().length() > 0) {
                String[] tokens = line.trim().split("\\s+");
                projectNames.add(tokens[1]);
            }
        }
        resultArea.setText("Existing Projects (Articles): " + projectNames.size() + "\n" + results);
        sql = "select count(project), project from contexts group by project order by count(project) desc";
        queryArea.append("\n" + sql);
        results = databaseConnection.getTableInfo(sql);
        projectInfo = results.split("\n");
        // The contexts figure is the number of lines returned, not a parsed set of names.
        resultArea.append("\nExisting Projects (Contexts): " + projectInfo.length + "\n" + results);
        resultArea.setCaretPosition(0);
    }


    /*
     * Offers to extract noun phrases if the current project has none yet.
     */
    final void checkPhrasesExtracted() {
        // A null return means the name prompt was cancelled, so nothing is offered.
        projectName = getProjectName();
        if (projectName == null) {
            return;
        }
        else if (!hasExtractedPhrases(projectName, 5)) {
            Object[] options = {"Yes, do it now!",
                    "No, do it later!"};
            int n = JOptionPane.showOptionDialog(this,
                    "Project " + projectName + " has not extracted noun phrases yet. Do you want to extract them now?",
                    "Phrase Extraction Required",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            // Yes runs the title/abstract extraction directly; it does its own confirmations and
            // connects when done.
            if (n == JOptionPane.YES_OPTION) {
                extractTitleAbstractPhrases();
            }
        }
    }

    /**
     * Returns whether the project appears among projects having phrases of the given type: 1
     * titles, 2 abstracts, 3 either, 4 contexts. Any other value applies no filter. It also
     * overwrites both text areas as a side effect.
     */
    private boolean hasExtractedPhrases(String projectName, int type) {
        String sql = "SELECT distinct(project) FROM phrases";
        String whereClause = "";
        switch (type) {
            case 1:
                whereClause = " WHERE type=1";
                break;
            case 2:
                whereClause = " WHERE type=2";
                break;
            case 3:
                whereClause = " WHERE type=1 OR type=2";
                break;
            case 4:
                whereClause = " WHERE type=4";
                break;
            default:
                break;
        }
        sql = sql + whereClause;
        queryArea.setText(sql);
        /*
         * If the database connection has not been created, go ahead.
         */
        if (databaseConnection == null) {
            connect();
        }
        String results = databaseConnection.getTableInfo(sql);
        boolean hasExtractedPhrases = false;
        // Names must match exactly: "demo" does not match "Demo" or "demo2".
        String[] projectNames = results.split("\t\n");
        for (String name : projectNames) {
            if (name.equals(projectName)) {
                hasExtractedPhrases = true;
                break;
            }
        }
        resultArea.setText("Projects with extracted phrases:\n" + results);
        resultArea.setCaretPosition(0);
        return hasExtractedPhrases;
    }

    final void showPhraseDistribution() {
        // Uses the stored projectName without prompting. Rows are grouped by per-row frequency,
        // giving for each value the sum, the number of distinct phrases and the number of distinct
        // articles.
        String sql = "SELECT freq, sum(freq), count(distinct(phrase)) as terms, count(distinct(uid)) as articles FROM phrases where project='" + projectName + "' group by freq order by freq desc";
        queryArea.setText(sql);
        String _distribution = databaseConnection.getTableInfo(sql);
        resultArea.setText("TF\tSum(TF)\t#Terms\t#Articles\n");
        resultArea.append(_distribution);
        resultArea.setCaretPosition(0);
    }

    /**
     * Uses the stored projectName without prompting; an empty name counts document types across
     * all projects.
     */
    public final void countRecordsByType() {
        String sql = "select project, count(dt), dt from articles group by project, dt order by project, count(dt) desc";
        if (projectName.length() > 0) {
            sql = "select project, count(dt), dt from articles where project='" + projectName + "' group by project, dt order by project, count(dt) desc";
        }
        queryArea.setText(sql);
        String results = databaseConnection.getTableInfo(sql);
        resultArea.setText(results);
        resultArea.setCaretPosition(0);
    }

    /**
     * Runs whatever is in the query area and shows the rows or the update status in the result
     * area.
     */
    public final void executeQuery() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Restores the colour that runQuery saved when it staged a query.
        executeQueryButton.setBackground(savedBackground);
        String sql = queryArea.getText().trim();
        /*
         * If the database connection has not been created, go ahead.
         */
        if (databaseConnection == null) {
            connect();
        }
        queryArea.setText(sql);
        queryArea.setCaretPosition(sql.length());
        // Dispatch is by the first word, ignoring case: text starting with select or show goes to
        // getTableInfo, and anything else, such as "update …" or "describe …", goes to update and
        // only its status number is shown.
        if (!sql.toLowerCase().startsWith("select") && !sql.toLowerCase().startsWith("show")) {
            int status = databaseConnection.update(sql);
            resultArea.setText("Status: " + status);
        }
        else {
            String results = databaseConnection.getTableInfo(sql);
            resultArea.setText(results);
        }
        resultArea.setCaretPosition(0);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * With readyForExecution true the query is only staged and the Execute button turned green for
     * the user to press; with false it runs at once.
     */
    public final void runQuery(String query, boolean readyForExecution) {
        projectName = getProjectName();
        queryArea.setText(query);
        if (readyForExecution) {
            /*
             * We also make the search button color green to designate
             * that it can be executed from this point.
             */
            savedBackground = executeQueryButton.getBackground();
            // The original background is saved first so executeQuery can restore it.
            executeQueryButton.setBackground(Color.green);
            return;
        }
        executeQuery();
    }

    public final void refreshStatistics() {
        showProjectCounts();
    }

    public final void showYearDistribution() {
        projectName = getProjectName();
        // Groups the project's articles by year in ascending order, then runs the query
        // immediately.
        queryArea.setText("select year, count(year) from articles where project='" + projectName + "' group by year order by year");
        executeQuery();
    }

    /**
     * Switches the database-dependent controls as one group. Items not listed, such as the connect
     * item, the guide and the hierarchy items, keep their own state.
     */
    private void setControlsEnabled(boolean enabled) {
        statisticsItem.setEnabled(enabled);
        closeItem.setEnabled(enabled);
        listProjectsItem.setEnabled(enabled);
        countRecordsItem.setEnabled(enabled);
        importDataItem.setEnabled(enabled);
        exportSelectedItem.setEnabled(enabled);
        removeProjectItem.setEnabled(enabled);
        countRecordsButton.setEnabled(enabled);
        removeRecordsButton.setEnabled(enabled);
        closeButton.setEnabled(enabled);
        directoryPanel.setBrowseEnabled(enabled);

        showGraphButton.setEnabled(enabled);
        svdButton.setEnabled(enabled);
        exportMatrixButton.setEnabled(enabled);

        saveResultsButton.setEnabled(enabled);
        saveCsvButton.setEnabled(enabled);
        saveWosButton.setEnabled(enabled);
        plotButton.setEnabled(enabled);
        extractPhrasesButton.setEnabled(enabled);
        extractVerbsButton.setEnabled(enabled);
        showDistributionsButton.setEnabled(enabled);

        checkSizeButton.setEnabled(enabled);

        importButton.setEnabled(enabled);
        listProjectsButton.setEnabled(enabled);
        logLikelihoodButton.setEnabled(enabled);
        executeQueryButton.setEnabled(enabled);
        statisticsButton.setEnabled(enabled);
        queryCombo.setEnabled(enabled);
        rowTypeCombo.setEnabled(enabled);
        columnTypeCombo.setEnabled(enabled);
        formatCombo.setEnabled(enabled);
        pLevelCombo.setEnabled(enabled);

    }

    /**
     * Opens the connection to the "wos" database, re-enables the controls and lists projects,
     * which also fills projectNames for isProjectValid.
     */
    public final void connect() {
        String db = "wos";
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Because the constructor sets connectOnDemand to true, a new connection object is created
        // on each call.
        if (connectOnDemand) {
            databaseConnection = new MysqlDatabase(db);
        }
        // Called on whichever connection is current, so connectOnDemand false requires an existing
        // connection.
        databaseConnection.flush();
        setControlsEnabled(true);
        listProjects();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * For each year holding phrases, tests every pair of that year's frequent phrases for
     * association and writes the significant pairs to a text file per year.
     */
    public final void computeLogLikelihoodRatios() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int minFreq = this.minPhraseFreq;
        projectName = getProjectName();
        // Distinct years with at least one phrase at or above minPhraseFreq.
        String info = databaseConnection.getTableInfo("select distinct year from phrases where freq >= " + minFreq + " and project='" + projectName + "'");
        info = info.replaceAll("\\t", "");
        // Tabs are removed first, then the text is split by line. For "2001\t\n2002\t\n" this
        // gives ["2001", "2002"], since split drops trailing empty strings; any empty line leaves
        // a 0 that the loop below skips.
        String[] lines = info.split("\\n");
        int[] years = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() == 0) {
                continue;
            }
            years[i] = Integer.parseInt(lines[i]);
        }

        int[] yearArray = years;
        int length = years.length;
        for (int i = 0; i < length; i++) {
            int year = yearArray[i];
            if (year == 0) {
                continue;
            }
            this.resultArea.append("Computing log-likelihood ratios (year=" + year + ")\n");
            try {
                int yr = year;
                // The per-year term threshold is re-read from the text field and compared with a
                // strict greater-than, unlike the year query above.
                int mfp2 = Integer.parseInt(this.minFreqField.getText());
                String sql1 = "select distinct phrase from phrases  where freq > " + mfp2 + " and year=" + yr + " and project='" + this.projectName + "'";
                String info1 = databaseConnection.getTableInfo(sql1);

                if (info1 != null && info1.length() > 0) {
                    info1 = info1.replaceAll("\\t", "");
                    String[] terms = info1.split("\\n");
                    int n = terms.length;

                    try {
                        FileOutputStream sb = null;
                        BufferedWriter bw = null;
                        /*
                        * Prepare the output file stream.
                        */
                        File llrDir = new File("LLR" + projectName);
                        if (!llrDir.exists()) {
                            llrDir.mkdirs();
                        }
                        // The name concatenates year, threshold, "p" and pLevel: year 2005,
                        // threshold 1 and pLevel 0.01 give "20051p0.01.txt". Running again with
                        // the same settings overwrites the file.
                        File af = new File("LLR" + projectName + File.separator + yr + mfp2 + "p" + pLevel + ".txt");
                        sb = new FileOutputStream(af);
                        bw = new BufferedWriter(new OutputStreamWriter(sb, "UTF8"));
                        /*
                        * Build fast data lookup:
                        */
                        Map phraseDocMap = new HashMap();
                        for (int i2 = 0; i2 < n; i2++) {
                            sql1 = "select distinct uid from phrases where phrase='" + escapeLiteral(terms[i2]) + "' and freq > " + mfp2 + " and project='" + escapeLiteral(this.projectName) + "' and year=" + yr;
                            info1 = databaseConnection.getTableInfo(sql1);
                            info1 = info1.replaceAll("\\t", "");
                            String[] uids = info1.split("[\\n]");
                            Set uidSet = new HashSet();
                            uidSet.addAll(Arrays.asList(uids));
                            phraseDocMap.put(terms[i2], uidSet);
                        }
                        // n(n−1)/2 unordered pairs; for n = 4 terms that is 6 pairs. It is used
                        // only to print percentages.
                        float totalPairs = n * (n - 1) / 2f;
                        System.err.println("Processing " + totalPairs + " term-term pairs in year " + yr + " (%):");
                        int k = 0;
                        // An n×n float table, so memory grows with the square of the term count.
                        float[][] termNetwork = new float[n][n];
                        for (int i2 = 0; i2 < n; i2++) {
                            for (int j = i2 + 1; j < n; j++) {
                                // Only the upper triangle is computed; each value is mirrored to
                                // keep the table symmetric.
                                termNetwork[i2][j] = logLikelihoodRatio(terms[i2], terms[j], this.pLevel, phraseDocMap, yr);
                                termNetwork[j][i2] = termNetwork[i2][j];
                                // Only positive values are written; 0 means not significant at
                                // pLevel and −1 means a term was missing or the count could not be
                                // parsed.
                                if (termNetwork[i2][j] > 0) {
                                    bw.append(terms[i2] + "\t" + terms[j] + "\t" + termNetwork[i2][j] + "\n");
                                }
                                // Progress printing only.
                                if (k % 100 == 0) {
                                    System.err.print("" + (k * 100f / totalPairs) + "\n");
                                }
                                if (k % 10 == 0) {
                                    System.err.print(k * 100f / totalPairs + "\t");
                                }
                                k++;
                            }
                        }
                        System.err.println("");
                        sb.flush();
                        bw.flush();
                        sb.close();
                        bw.close();
                    } catch (IOException ioe) {
                        System.err.println("DatabaseView(1505): " + ioe.getMessage());
                    }
                }
            }
            catch (Exception ex) {
                System.err.println("DatabaseView(1850): " + ex.getMessage());
            }
        }
        this.resultArea.append("Processing completed at " + new Date() + ".\n");
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Builds a 2×2 table from document sets and returns ChiSquareTest's X2 when its p value is at
     * or below pLevel, 0 when it is not, and −1 when a term is unknown or the count query cannot
     * be parsed.
     */
    private float logLikelihoodRatio(String term1, String term2, float pLevel, Map phraseDocMap, int yy) {
        if (!phraseDocMap.containsKey(term1) || !phraseDocMap.containsKey(term2)) {
            return -1f;
        }
        Set docSet1 = (Set) phraseDocMap.get(term1);
        Set docSet2 = (Set) phraseDocMap.get(term2);
        int nD1 = docSet1.size();
        int nD2 = docSet2.size();
        Set docSet12 = new HashSet(docSet1);
        // The intersection is taken on a copy so the sets in phraseDocMap stay intact for later
        // pairs.
        docSet12.retainAll(docSet2);
        int nD12 = docSet12.size();
        // Example: term1 in {a, b, c} and term2 in {b, c, d} give nD12 = 2, nD1nD2 = 1 and nD2nD1
        // = 1.
        int nD1nD2 = nD1 - nD12;
        int nD2nD1 = nD2 - nD12;
        // The fourth cell counts distinct uids that have at least one phrase row, above
        // minPhraseFreq, other than the two terms. This query runs once per pair, which dominates
        // the cost for large n.
        String sqlNotBoth = databaseConnection.getTableInfo("select count(distinct uid) from phrases where freq > " + minPhraseFreq + " and phrase!='" + escapeLiteral(term1) + "' and phrase!='" + escapeLiteral(term2) + "' and project='" + escapeLiteral(projectName) + "' and year=" + yy);
        try {
            // The count is taken from the first tab- or newline-separated token of the result.
            int nD1_D2 = Integer.parseInt(sqlNotBoth.split("[\\t\\n]")[0]);
            ChiSquareTest t = new ChiSquareTest(nD12, nD1nD2, nD2nD1, nD1_D2);
            float ratio = t.X2;
            if (t.p <= pLevel) {
                return ratio;
            }
            return 0f;
        } catch (NumberFormatException nfe) {
            System.err.println("DatabaseView(1537): " + sqlNotBoth);
            nfe.printStackTrace();
        }
        return -1f;
    }

    /**
     * Escapes a value for use inside a single-quoted MySQL string literal.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes, so an input of O'Brien\x becomes O''Brien\\x;
        // reversing the two steps would double the backslash added for the quote.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public final void showPhrasesByYear() {
        projectName = getProjectName();
        // Validation compares the name against projectNames, so it requires an earlier connect.
        if (isProjectValid() == false) {
            JOptionPane.showMessageDialog(this, "Invalid project name. Type a project name and try again.");
            return;
        }
        // The threshold text is inserted into the SQL as typed, with a strict greater-than,
        // matching the selection used for the association tests.
        String sql = "select year, count(phrase) from phrases where project='" + projectName + "' and freq > " + this.minFreqField.getText() + " group by year order by year desc";
        queryArea.setText(sql);
        String results = databaseConnection.getTableInfo(sql);
        resultArea.setText("Year\tPhrases\t(Project=" + projectName + ")\n" + results);
        resultArea.setCaretPosition(0);
    }

    public final void deletePhrases() {
        projectName = getProjectName();
        // Deletes phrases of every type for the project.
        databaseConnection.update("delete from phrases where project='" + projectName + "'");
    }


    public final String[] getQueryLines() {
        String sql = queryArea.getText();
        // Splits whatever getSchema returns for the current query text into lines.
        String info = databaseConnection.getSchema(queryArea.getText());
        String[] lines = info.split("\n");
        return lines;
    }

    /**
     * Returns the trimmed lines of a chosen file, or null when the dialog is cancelled, the
     * selection is not an existing regular file, or reading fails. Blank lines are kept as empty
     * strings.
     */
    public final String[] chooseUidFile() {
        JFileChooser chooser = new JFileChooser(System.getProperty("user.home") + File.separator + ".citespace");
        chooser.setDialogTitle("Select a file containing a list of UTs, e.g. UIDs_0.txt");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        File file = null;
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
            if (!(file.exists() && file.isFile())) {
                file = null;
            }
        }
        if (file == null) {
            return null;
        }
        String[] uids = null;
        try {
            ArrayList lines = new ArrayList();
            FileInputStream fis = new FileInputStream(file);
            BufferedReader input = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String line;
            while ((line = input.readLine()) != null) {
                lines.add(line.trim());
            }
            fis.close();
            input.close();
            uids = new String[lines.size()];
            lines.toArray(uids);
        } catch (IOException ioe) {
            System.err.println("DatabaseView(2321): " + ioe.getMessage());
        }
        return uids;
    }

    /**
     * Missing directories are created first. A selection that is still not a directory yields null
     * after a message, as does cancelling.
     */
    private File chooseExportDirectory() {
        File dir = null;
        JFileChooser chooser = new JFileChooser(System.getProperty("user.home") + File.separator + ".citespace");
        chooser.setDialogTitle("Select or Create a Directory for Exporting Records");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int answer = chooser.showSaveDialog(this);
        if (answer == JFileChooser.APPROVE_OPTION) {
            dir = chooser.getSelectedFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir.isDirectory()) {
                JOptionPane.showMessageDialog(null, "Please try again and select a directory.");
                dir = null;
            }
        }
        return dir;
    }

    /**
     * Writes every record of the project to WoS-format text files of up to 300 records each in a
     * chosen folder.
     */
    public final void exportProject() {
        String project = getProjectName();
        if (project == null) {
            return;
        }
        File dir = chooseExportDirectory();
        if (dir == null) {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        long start = System.currentTimeMillis();
        int totalFiles = 0;
        try {
            String path = dir.getAbsolutePath();
            int record_count = 0;
            File file;
            FileOutputStream fos = null;
            BufferedWriter bufWriter = null;
            // All records are loaded into memory before anything is written.
            ArrayList records = databaseConnection.extractRecords(project);
            StringBuffer buf = new StringBuffer();
            int N = records.size();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                WosRecord record = (WosRecord) iterator.next();
                buf.append(record.toWosText() + "\n");
                record_count++;
                // Every 300 records the buffer is flushed to a numbered file. With N = 650 the
                // files are ..._300_of_650.txt and ..._600_of_650.txt, and the remaining 50 go to
                // ..._650_of_650.txt below.
                if (record_count % 300 == 0) {
                    file = new File(path + File.separator + "download_" + project + "_" + (totalFiles + 1) * 300 + "_of_" + N + ".txt");
                    fos = new FileOutputStream(file);
                    bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                    bufWriter.write(buf.toString());
                    bufWriter.flush();
                    fos.flush();
                    bufWriter.close();
                    fos.close();
                    buf = new StringBuffer();
                    totalFiles++;
                }
            }
            // Writes the remainder, named after the final count.
            if (buf.length() > 0) {
                file = new File(path + File.separator + "download_" + project + "_" + record_count + "_of_" + N + ".txt");
                fos = new FileOutputStream(file);
                bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                bufWriter.write(buf.toString());
                bufWriter.flush();
                fos.flush();
                bufWriter.close();
                fos.close();
            }
            JOptionPane.showMessageDialog(this, "" + record_count + " records exported to " + (totalFiles + 1) + " files under " + path + ".");
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe.getMessage());
        }
        // Elapsed whole seconds, used for both the console message and the result area.
        int seconds = (int) ((System.currentTimeMillis() - start) / 1000f);
        System.err.println("DatabaseView(2417): Time taken: " + Utilities.formatDuration(seconds));

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        resultArea.setText("Project " + project + " exported: " + dir.getAbsolutePath() + "\n");
        resultArea.append("Time taken: " + Utilities.formatDuration(seconds));
        Toolkit.getDefaultToolkit().beep();
    }


    /**
     * Same batching and file naming as exportProject, but over the records found for the given
     * uids in the current project.
     */
    public final void exportSelectedRecords(String[] uids) {
        projectName = getProjectName();
        if (projectName == null) {
            return;
        }
        File dir = chooseExportDirectory();
        if (dir == null) {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        int totalFiles = 0;
        try {
            String path = dir.getAbsolutePath();
            int record_count = 0;
            File file;
            FileOutputStream fos = null;
            BufferedWriter bufWriter = null;
            ArrayList records = new ArrayList();
            for (String uid : uids) {
                // Double quotes are removed, so ids copied from quoted CSV still match.
                uid = uid.replaceAll("\"", "");
                WosRecord record = databaseConnection.findRecord(uid, projectName);
                records.add(record);
            }
            StringBuffer buf = new StringBuffer();
            int N = records.size();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                WosRecord record = (WosRecord) iterator.next();
                buf.append(record.toWosText() + "\n");
                record_count++;
                if (record_count % 300 == 0) {
                    file = new File(path + File.separator + "download_" + projectName + "_" + (totalFiles + 1) * 300 + "_of_" + N + ".txt");
                    fos = new FileOutputStream(file);
                    bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                    bufWriter.write(buf.toString());
                    bufWriter.flush();
                    fos.flush();
                    bufWriter.close();
                    fos.close();
                    buf = new StringBuffer();
                    totalFiles++;
                }
            }
            if (buf.length() > 0) {
                file = new File(path + File.separator + "download_" + projectName + "_" + record_count + "_of_" + N + ".txt");
                fos = new FileOutputStream(file);
                bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                bufWriter.write(buf.toString());
                bufWriter.flush();
                fos.flush();
                bufWriter.close();
                fos.close();
            }
            JOptionPane.showMessageDialog(this, "" + record_count + " records exported to " + (totalFiles + 1) + " files under " + path + ".");
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe.getMessage());
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Saves the result area's text as UTF-8 to a file chosen under .citespace/database,
     * overwriting an existing file.
     */
    public final void saveResults() {
        String homePath = System.getProperty("user.home");
        String directory = homePath + File.separator + ".citespace" + File.separator + "database";
        JFileChooser chooser = new JFileChooser(directory);
        int answer = chooser.showSaveDialog(this);
        if (answer == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                FileOutputStream fos = new FileOutputStream(file);
                BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                bufWriter.write(resultArea.getText());
                bufWriter.flush();
                fos.flush();
                bufWriter.close();
                fos.close();
                JOptionPane.showMessageDialog(this, "Exported to file: " + file.getAbsolutePath() + ".");
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this, ioe.getMessage());
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Writes a reference-by-paper incidence matrix for references cited at least minCitations
     * times, plus a label file mapping row index to reference, both under .citespace.
     */
    public final void exportPaperByRef(String project, int minCitations) {
        long t1 = System.currentTimeMillis();
        try {
            String path = System.getProperty("user.home") + File.separator + ".citespace";
            String name = path + File.separator + "paper_by_ref_" + project + ".txt";
            File file = new File(name);
            FileOutputStream fos = new FileOutputStream(file);
            BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));

            name = path + File.separator + "paper_by_ref_" + project + "_labels.txt";
            File labelFile = new File(name);
            FileOutputStream fos2 = new FileOutputStream(labelFile);
            BufferedWriter bufWriter2 = new BufferedWriter(new OutputStreamWriter(fos2, "UTF8"));

            // A separate connection class is used here. The temporary tables it creates are
            // visible only within that connection's session, so all queries below go through dc2.
            MySqlDatabase dc2 = new MySqlDatabase("wos");
            String sql = "USE wos; DROP TABLE IF EXISTS temp_refs; drop table if exists temp_papers";
            dc2.runUpdate(sql);
            // temp_refs keeps references cited at least minCitations times in the project; with
            // minCitations = 3, a reference cited twice is left out.
            sql = "CREATE TEMPORARY TABLE temp_refs (" + "SELECT ref, count(*) as tc FROM refs WHERE project='" + project + "' " + "GROUP BY ref HAVING tc >= " + minCitations + " ORDER BY tc DESC" + ")";
            dc2.runUpdate(sql);
            // temp_papers pairs each citing paper with each qualifying reference it cites.
            sql = "CREATE TEMPORARY TABLE temp_papers " +
                    "SELECT r.citer_uid as paper, t.ref as ref, t.tc as tc FROM refs as r, temp_refs as t WHERE r.ref=t.ref AND r.project='" + project + "'";
            dc2.runUpdate(sql);

            int i = 0;
            int j = 0;
            // Indices are handed out in result order, 0, 1, 2, …; the TreeMap only guards against
            // repeats, so an index does not follow the sorted key order.
            Map rows = new TreeMap();
            Map columns = new TreeMap();
            sql = "SELECT distinct(paper) FROM temp_papers";
            String sql2 = "SELECT distinct(ref) FROM temp_refs";
            ResultSet rs = dc2.executeQuery2(sql);
            ResultSet rs2 = dc2.executeQuery2(sql2);
            try {
                while (rs.next()) {
                    String row = rs.getString("paper");
                    if (!rows.containsKey(row)) {
                        rows.put(row, i++);
                    }
                }
            } catch (SQLException sqle) {
                System.err.println("DatabaseView(2634): " + sqle.getMessage());
            }
            try {
                while (rs2.next()) {
                    String ref = rs2.getString("ref");
                    if (!columns.containsKey(ref)) {
                        columns.put(ref, j++);
                    }
                }
            } catch (SQLException sqle) {
                System.err.println("DatabaseView(2645): " + sqle.getMessage());
            }
            sql = "SELECT paper, ref, tc FROM temp_papers";
            ResultSet rs3 = dc2.executeQuery2(sql);

            // Rows are references (j) and columns papers (i), each cell 1 when that paper cites
            // that reference.
            Matrix m = new Matrix(j, i);
            try {
                while (rs3.next()) {
                    String paper = rs3.getString("paper");
                    String ref = rs3.getString("ref");
                    int tc = rs3.getInt("tc");
                    if (rows.containsKey(paper) && columns.containsKey(ref)) {
                        m.set((Integer) columns.get(ref), (Integer) rows.get(paper), 1.);
                    }
                }
                bufWriter.write(m.toString());

                // Inverts the reference map so label ii is the reference placed in matrix row ii.
                String[] refLabels = new String[j];
                for (Object key : columns.keySet()) {
                    refLabels[(Integer) columns.get(key)] = (String) key;
                }
                for (int ii = 0; ii < j; ii++) {
                    bufWriter2.write(ii + "\t" + refLabels[ii] + "\n");
                }
                System.err.println("DatabaseView(2677): References=" + j + "\tColumns=" + i);
            } catch (SQLException sqle) {
                System.err.println("DatabaseView(2681): " + sqle.getMessage());
            }
            // Both files are closed whether or not the matrix query failed; SQL errors are only
            // printed.
            bufWriter.flush();
            fos.flush();
            bufWriter.close();
            fos.close();
            bufWriter2.flush();
            fos2.flush();
            bufWriter2.close();
            fos2.close();
            long duration = (System.currentTimeMillis() - t1) / 1000;
            StringBuilder buf = new StringBuilder();
            buf.append("References x Papers:\n      ").append(j).append(" x ").append(i).append("\n");
            buf.append("Exported the Matrix to file:\n      ").append(file.getAbsolutePath()).append(".\n");
            buf.append("Exported labels to file:\n      ").append(labelFile.getAbsolutePath()).append(".\n");
            buf.append("Time to completion:\n      ").append(duration).append(" seconds.");
            JOptionPane.showMessageDialog(this, buf.toString());
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe.getMessage());
        }
    }

    /**
     * Writes whatever getSchema returns for the current query text to a user-chosen file,
     * overwriting it.
     */
    public final void exportQueryResults() {
        String homePath = System.getProperty("user.home");
        String directory = homePath + File.separator + ".citespace" + File.separator + "database";
        JFileChooser chooser = new JFileChooser(directory);
        int answer = chooser.showSaveDialog(this);
        if (answer == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                FileOutputStream fos = new FileOutputStream(file);
                BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                String info = databaseConnection.getSchema(queryArea.getText());
                bufWriter.write(info);
                bufWriter.flush();
                fos.flush();
                bufWriter.close();
                fos.close();
                JOptionPane.showMessageDialog(this, "Exported to file: " + file.getAbsolutePath() + ".");
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this, ioe.getMessage());
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public final void showProjectCounts() {
        projectName = getProjectName();
        // Every count below is restricted to the current project.
        String conditionClause = " WHERE project ='" + projectName + "'";

        StringBuilder info = new StringBuilder();
        // With the project filter this counts 1 when the project exists and 0 otherwise.
        info.append("projects: \t" + databaseConnection.getTableInfo("select count(distinct project) from articles" + conditionClause));
        info.append("articles: \t" + databaseConnection.getTableInfo("select count(*) from articles" + conditionClause));
        info.append("authors:  \t" + databaseConnection.getTableInfo("select count(*) from authors" + conditionClause));
        info.append("refs:     \t" + databaseConnection.getTableInfo("select count(*) from refs" + conditionClause));
        info.append("keywords: \t" + databaseConnection.getTableInfo("select count(*) from keywords" + conditionClause));
        info.append("phrases:  \t" + databaseConnection.getTableInfo("select count(*) from phrases" + conditionClause));
        info.append("institutions:  \t" + databaseConnection.getTableInfo("select count(*) from institutions" + conditionClause));
        try {
            // Each getTableInfo result is appended directly after its label, so its trailing
            // newline separates the lines.
            info.append("verbs:  \t" + databaseConnection.getTableInfo("select count(*) from verbs" + conditionClause));
        }
        catch (Exception ex) {
            // the verbs table may not exist
        }
        String sql = "SELECT COUNT(*) FROM articles" + conditionClause;
        queryArea.setText(sql);
        resultArea.setText(info.toString());
        resultArea.setCaretPosition(0);
    }

    /**
     * Collects the keywords of the entered projects and optionally lists the keywords they share.
     */
    final void compareKeywords(boolean verbose) {
        // Collects the non-'sc' keywords of each named project; with verbose true it intersects
        // them and offers to list the shared ones.
        String names = JOptionPane.showInputDialog("Enter the names of at least two projects and use ';' to seperate them:");
        if (names == null) {
            JOptionPane.showMessageDialog(null, "Project names are not entered properly. Try again.");
            return;
        }
        // Split on ';' exactly with no trimming, so "a; b" asks for a project named " b".
        String[] projectNames = names.split(";");
        int n = projectNames.length;
        ArrayList keywordsList = new ArrayList();
        if (databaseConnection == null) {
            connect();
        }
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < n; i++) {
            HashSet cks = new HashSet();
            // Keeps every keyword type except 'sc'.
            String sql = "SELECT keyword from keywords where project='" + projectNames[i] + "' and type !='sc'";
            ResultSet rs = databaseConnection.query(sql);
            try {
                while (rs.next()) {
                    cks.add(rs.getString("keyword"));
                }
                System.err.println("DatabaseView(2325): " + projectNames[i] + ": " + cks.size());
                buf.append(projectNames[i] + ": " + cks.size() + "\n");
                keywordsList.add(cks);
            } catch (SQLException sqle) {
                System.err.println("DatabaseView(2330): " + sqle.getMessage());
            }
        }
        /*
        * Keywords shared by all projects: the intersection of all keyword sets
        */
        if (verbose) {
            // The intersection is built in place in the first project's set. For {x, y, z}, {y, z}
            // and {z, w} it ends as {z}.
            for (int i = 1; i < n; i++) {
                ((HashSet) keywordsList.get(0)).retainAll((HashSet) keywordsList.get(i));
            }
            Object[] options = {"Yes", "No"};
            int m = JOptionPane.showOptionDialog(this,
                    buf.toString() + "Keywords in common: " + ((HashSet) keywordsList.get(0)).size() + "\n" +
                            "Do you want to list them in the result window?",
                    "Summary: Keywords by Projects",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null, // don't use a custom Icon
                    options, // the titles of buttons
                    options[0]);
            if (m == JOptionPane.YES_OPTION) {
                resultArea.setText("");
                Iterator sharedKeywordIterator = ((HashSet) keywordsList.get(0)).iterator();
                while (sharedKeywordIterator.hasNext()) {
                    resultArea.append((String) sharedKeywordIterator.next() + "\n");
                }
                resultArea.setCaretPosition(0);
            }
        }
    }

    /**
     * Static help window; it needs no connection, and the mysql.ini location shown is built from
     * the user's home folder.
     */
    public static void showBriefGuide() {
        String path = System.getProperty("user.home");
        String info = "General Information about Database Functions:\n\n"
                + "1. The fastest option is to use a MySQL server on localhost, i.e. on the same computer with CiteSpace.\n"
                + "   An alternative option is to use a MySQL on a remote server.\n"
                + "   Once you have setup your MySQL account, enter the following information to a file named mysql.ini\n"
                + "   in " + path + File.separator + ".citespace" + File.separator + "mysql.ini:\n"
                + "   host[tab]host_name_of_your_mysql_server\n"
                + "   user[tab]your_mysql_userid\n"
                + "   pass[tab]your_mysql_password\n\n"
                + "2. Connect to MySQL\n"
                + "   Before you can use any database functions, click on this button\n"
                + "3. Close\n"
                + "   It is a good idea to close the connection to your MySQL when you are done.\n\n"
                + "Note: the projects in this context are different from projects in the Main interface, at least for now.\n\n"
                + "Show existing projects\n"
                + "   Data records are organized by project.\n"
                + "Import a new project\n"
                + "   Organize files in the WoS format you want to import in a directory\n"
                + "   and select the directory as the Input Directory.\n"
                + "   You also need to type in a project name for the new project. Make sure you don't use project\n"
                + "   names already in the database.\n"
                + "Noun phrase extraction and statistical association\n"
                + "   These functions will be applied to a specific project only. You need to give the name of the\n"
                + "   project in the Default Project panel before hand.\n"
                + "   It may take a while for log-likelihood ratio tests to complete. You can check the status from\n"
                + "   the command prompt. \n"
                + "SQL queries and results\n"
                + "   Type in standard SQL queries and click on the Execute SQL button. Use Database->Show Data\n   structures"
                + "to see the structure of each table. You can export query results to files in CSV format, comma\n"
                + "   separated format. You will be asked to choose a filename for the new file. You may have the new\n"
                + "   file anywhere on your computer. Name your file with an extension csv.\n"
                + "Data Cleansing\n"
                + "   The data cleansing procedure consists of the following steps:\n"
                + "   a) Import your original dataset into the database\n"
                + "   b) User one of the many MySQL GUI applications, such as phpMyAdmin or MySQL Workbench, to\n"
                + "      make changes in your database\n"
                + "   c) Come back to CiteSpace and identify the set of records you want to export to the WoS format.\n"
                + "      Type an SQL query to the query window as in the following example:\n"
                + "       SELECT uid FROM articles WHERE project='myproject'\n"
                + "       [Optional]: and year>=2000 and year<=2003\n"
                + "       [Optional]: and source='My Journal'\n"
                + "       [Optional]: and citations>=10\n"
                + "       [Optional]: and abstract like '%magic%'\n"
                + "   d) Choose the Export Data (WoS) menu and select the directory for the files to export records.\n"
                + "   e) Wait for CiteSpace to complete the process. It may take a while to export a large number of records.\n"
                + "   f) Go back to the Main Window of CiteSpace and create a project for the cleaned data.\n"
                + "   \n";
        // Rows and columns are given in characters; the frame size set below decides what is
        // visible, and the scroll pane handles the rest.
        JTextArea textArea = new JTextArea(810, 510);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setText(info);
        textArea.setCaretPosition(0);
        JFrame frame = new JFrame("Brief Guide to Using MySQL with CiteSpace");
        frame.getContentPane().add(new JScrollPane(textArea));
        frame.setSize(new Dimension(800, 500));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    public final void selectSubsetForExport() {
        projectName = getProjectName();
        // Only fills in a template query for the user to edit and run; nothing is executed here.
        String sql = "SELECT uid FROM articles WHERE project='" + projectName + "' and dt='Article' and year<=2000";
        queryArea.setText(sql);
    }

    public final void saveQuery() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The query is trimmed before being added, so whitespace-only variants collapse into one
        // entry.
        queryHistory.add(queryArea.getText().trim());
        String homePath = System.getProperty("user.home");
        File file = new File(homePath + File.separator + ".citespace" + File.separator + "database" + File.separator + "queryHistory.txt");
        // Creates .citespace/database if needed, since the writer below cannot create missing
        // folders.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
            Iterator iterator = queryHistory.iterator();
            while (iterator.hasNext()) {
                bufWriter.write(iterator.next() + "\n");
            }
            bufWriter.flush();
            fos.flush();
            bufWriter.close();
            fos.close();
        } catch (IOException ioe) {
            System.err.println("DatabaseView(2983): " + ioe.getMessage());
            JOptionPane.showMessageDialog(this, ioe.getMessage());
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    public final void showFirstRecords() {
        projectName = getProjectName();
        // Previews ten rows of the project's articles.
        String sql = "SELECT uid, year, author, title FROM articles WHERE project='" + projectName + "' LIMIT 10";
        queryArea.setText(sql);
        resultArea.setText(databaseConnection.getTableInfo(sql));
        resultArea.setCaretPosition(0);
    }

    /**
     * Lists saved queries in a separate window, in the set's iteration order.
     */
    public final void showQueryHistory() {
        JFrame f = new JFrame("Query History");
        Container c = f.getContentPane();
        JTextArea ta = new JTextArea(20, 80);
        ta.setLineWrap(true);
        Iterator iterator = queryHistory.iterator();
        while (iterator.hasNext()) {
            ta.append(iterator.next() + "\n\n");
        }
        c.add(new JScrollPane(ta));
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.pack();
        f.setLocation(300, 200);
        f.setVisible(true);
    }

    /**
     * Writes a row-by-column matrix (keywords or noun phrases by article uid) for a year range to
     * a text file plus a row-label file in the user's home folder.
     */
    public final void exportMatrix() {
        if (isProjectValid() == false) {
            JOptionPane.showMessageDialog(this, "The project name is not valid. Try again.");
            return;
        } else {
            JOptionPane.showMessageDialog(this, rowType + " X " + columnType + " matrix");
        }

        projectName = getProjectName();

        String rowKey, rowTable;
        // Rows can be noun phrases or keywords; every other row type stops here.
        if (rowType.equals("Noun Phrase")) {
            rowKey = "phrase";
            rowTable = "phrases";
        } else if (rowType.equals("Keyword")) {
            rowKey = "keyword";
            rowTable = "keywords";
        } else {
            JOptionPane.showMessageDialog(this, "Under construction ...");
            return;
        }

        String colKey = "";
        String colTable;
        // Both supported columns use uid, and uids are taken from the row table, so colTable only
        // affects messages and file names.
        if (columnType.equals("Article (Citing)")) {
            colKey = "uid";
            colTable = "articles";
        } else if (columnType.equals("Institution (Citing)")) {
            colKey = "uid";
            colTable = "institutions";
        } else {
            JOptionPane.showMessageDialog(this, "Under construction ...");
            return;
        }

        int minCiteSl = 1998;
        minCiteSl = Integer.parseInt(JOptionPane.showInputDialog(this, "Enter the starting year (" + minCiteSl + "):"));
        int maxCiteSl = 2007;
        maxCiteSl = Integer.parseInt(JOptionPane.showInputDialog(this, "Enter the ending year (" + maxCiteSl + "):"));
        /*
        * Check whether this is the phrase matrix:
        */
        String freqClause = "";
        if (rowKey.equals("phrase")) {
            String s = JOptionPane.showInputDialog(this, "Enter the minimum freq (default=0):");
            // The entered text goes into the SQL as typed: "2" gives " and freq>=2".
            freqClause = " and freq>=" + s;
            int minFreq = Integer.parseInt(s);
            System.err.println("DatabaseView(1375): matrix cast: [" + minCiteSl + "-" + maxCiteSl + "] freq=" + minFreq);
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        /*
         * (1) Set row labels
         */
        String sql = "select count(distinct " + rowKey + ") from " + rowTable + " where year >= " + minCiteSl + " and year <= " + maxCiteSl + " and project='" + projectName + "' " + freqClause;
        String info = databaseConnection.getTableInfo(sql);
        // The count query returns one number, trimmed and parsed to size the index.
        int rowCount = Integer.parseInt(info.trim());


        sql = "select distinct " + rowKey + " from " + rowTable + " where year >= " + minCiteSl + " and year <= " + maxCiteSl + " and project='" + projectName + "' " + freqClause + " order by " + rowKey;
        info = databaseConnection.getTableInfo(sql);
        String[] rows = info.split("\n");
        JOptionPane.showMessageDialog(this, "There are a total of " + rowCount + " " + rowTable + ".");
        /*
         * Use a map to index each row.
         */
        Map rowIndexMap = new TreeMap();
        // Row i of the matrix is the i-th value of the sorted distinct list, so the label file
        // written from rows lines up with the matrix.
        for (int i = 0; i < rowCount; i++) {
            rowIndexMap.put(rows[i].trim(), i);
        }
        for (Object key : rowIndexMap.keySet()) {
            System.err.println((Integer) rowIndexMap.get(key) + "\t" + key);
        }

        /*
         *  (2) Set column labels
        */
        sql = "select count(distinct " + colKey + ") from " + rowTable + " where year >= " + minCiteSl + " and year <= " + maxCiteSl + " and project='" + projectName + "' " + freqClause;
        info = databaseConnection.getTableInfo(sql);
        int colCount = Integer.parseInt(info.trim());

        // Columns are the distinct uids that have a row-table entry in the range, not all
        // articles.
        sql = "select distinct " + colKey + " from " + rowTable + " where year >= " + minCiteSl + " and year <= " + maxCiteSl + " and project='" + projectName + "' " + freqClause + " order by " + colKey;
        info = databaseConnection.getTableInfo(sql);
        String[] cols = info.split("\n");
        JOptionPane.showMessageDialog(this, "There are a total of " + colCount + " " + colTable + ".");
        /*
        * Use a map to index each column.
        */
        Map colIndexMap = new TreeMap();
        for (int i = 0; i < colCount; i++) {
            colIndexMap.put(cols[i].trim(), i);
        }
        for (Object key : colIndexMap.keySet()) {
            System.err.println((Integer) colIndexMap.get(key) + "\t" + key);
        }
        /*
        * (3) Load data from table rowTable
        */
        System.err.println("DatabaseView(1489): Checkpoint: Matrix dimension: " + rowIndexMap.size() + "x" + colIndexMap.size());
        // Java already zero-fills new arrays, so the loop only restates the starting value.
        double[][] m = new double[rowCount][colCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                m[i][j] = 0;
            }
        }


        // keywords: uid, keyword;
        // phrases: uid, phrase, freq.
        String weightClause = "";
        // Phrases carry a frequency weight; keywords contribute 1 per pair.
        if (rowKey.equals("phrase")) {
            weightClause = ", freq";
        }
        sql = "select uid, " + rowKey + weightClause + " from " + rowTable + " where year >= " + minCiteSl + " and year <= " + maxCiteSl + " and project='" + projectName + "' " + freqClause;
        info = databaseConnection.getTableInfo(sql);
        if (info.trim().length() == 0) {
            System.err.println("DatabaseView(1508): No results returned: " + sql);
            return;
        }
        // Each line is uid, value and optional frequency separated by tabs: "U1\tdeep learning\t3"
        // sets the cell for "deep learning" and U1 to 3.
        String[] pairs = info.split("\n");
        for (String pair : pairs) {
            String[] tokens = pair.split("\\t");
            colKey = tokens[0];
            String rowValue = tokens[1];
            double value = tokens.length > 2 ? Integer.parseInt(tokens[2]) : 1;
            if (rowIndexMap.containsKey(rowValue) && colIndexMap.containsKey(colKey)) {
                int r = ((Integer) rowIndexMap.get(rowValue));
                int c = ((Integer) colIndexMap.get(colKey));
                // Assignment, not addition, so when a pair appears more than once the last value
                // wins.
                m[r][c] = value;
            }
            else {
                System.err.println("DatabaseView(2237):Entries not found, " + rowValue + ", " + colKey);
            }
        }


        try {
            // For project demo with phrases the files are demo_phrases_x_articles_matrix.txt and
            // demo_phrases_x_articles_row_label.txt.
            String mName = projectName + "_" + rowTable + "_x_" + colTable;
            File file = new File(System.getProperty("user.home") + File.separator + mName + "_matrix.txt");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
            String separator = " ";
            int rowLength = m.length;
            // Cells are space-separated with one matrix row per line.
            int colLength = m[0].length;
            for (int i = 0; i < rowLength; i++) {
                for (int j = 0; j < colLength; j++) {
                    bufWriter.write(String.valueOf(m[i][j]));
                    if (j == colLength - 1) {
                        bufWriter.write("\n");
                    } else {
                        bufWriter.write(separator);
                    }
                }
            }
            bufWriter.flush();
            fos.flush();
            bufWriter.close();
            fos.close();

            file = new File(System.getProperty("user.home") + File.separator + mName + "_row_label.txt");
            fos = new FileOutputStream(file);
            BufferedWriter bufWriter2 = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
            // Only row labels are written; column order follows the sorted uid list from the
            // query.
            Utilities.writeNumberedNames(rows, bufWriter2);
            bufWriter2.flush();
            fos.flush();
            bufWriter2.close();
            fos.close();
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, "Failed to export files. Try again.");
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public final void checkMatrixSize() {
        // A valid project only gets a placeholder message; an invalid one gets the error message
        // instead.
        if (isProjectValid()) {
            JOptionPane.showMessageDialog(this, "Under construction...");
            return;
        }
        JOptionPane.showMessageDialog(this, "The project name is not valid. Try again.");
    }



    /**
     * Requires projectNames from listProjects. On failure it lists the known projects in the
     * result area before returning false.
     */
    private boolean isProjectValid() {
        projectName = getProjectName();
        if (projectNames.contains(projectName)) {
            return true;
        }
        resultArea.setText("Project [" + projectName + "] does not exist.\n");
        resultArea.append("The existing projects are:\n");
        Iterator iterator = projectNames.iterator();
        while (iterator.hasNext()) {
            resultArea.append((String) iterator.next() + "\n");
        }
        return false;
    }

    /**
     * The current project name is the value of the project name field; asks for one if the field is empty.
     */
    final String getProjectName() {
        projectName = projectField.getText().trim();
        // When the field is empty the user is prompted; a cancelled prompt returns null and clears
        // the field.
        if (projectName == null || projectName.length() == 0) {
            projectName = JOptionPane.showInputDialog(this, "Please enter the project name:");
            projectField.setText(projectName);
        }
        return projectName;
    }

    /**
     * Builds per-document token lists for the chosen entity type with server-side queries, merges
     * them when needed, and hands them to the hierarchy builder and ConceptTree viewer.
     */
    public final void extractHierarchy(String entityType) {
        hierarchyType = entityType;

        // Intermediate files live in .citespace under the user's home; without that folder nothing
        // runs.
        hierarchyDirectory = System.getProperty("user.home") + File.separator + ".citespace";
        if (!(new File(hierarchyDirectory)).exists()) {
            JOptionPane.showMessageDialog(null, "Hierarchy extraction files are missing. Abort.");
            return;
        }
        boolean withTreemap = true;
        String answer = JOptionPane.showInputDialog(null, "Do you want to see the concept tree in a treemap as well? Yes/No", "No");
        // Any answer not starting with N, other than cancel, keeps the treemap.
        if (answer == null || answer.toUpperCase().startsWith("N")) {
            withTreemap = false;
        }

        /*
         * Define parameters and selection criteria:
         */
        int wcThresholdForInclusion = 10;
        // Defaults that the later dialogs can replace; each appears in the final message for its
        // entity type.
        int deIdThresholdForInclusion = 2;
        int phraseThresholdForInclusion = 5;
        int citedReferenceThresholdForInlcusion = 30;
        int citedRefsDirectedThresholdForInclusion = 10;
        boolean selectFromAll = false;
        String[] options = {"Use All " + entityType, "Select " + entityType + " with a Filter"};
        String filterOn = (String) JOptionPane.showInputDialog(null,
                "Use all " + entityType.toLowerCase() + " or select a subset?",
                "Selecting " + entityType,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);
        // Cancelling here ends the call. selectFromAll becomes true only when the filter option is
        // chosen, and then a whitelist file is asked for.
        if (filterOn == null) {
            return;
        } else if (filterOn.equals("Select " + entityType + " with a Filter")) {
            selectFromAll = true;
        }
        if (selectFromAll) {
            JFileChooser fileChooser = new JFileChooser(filterPath);
            fileChooser.setDialogTitle("Select a whitelist of terms as a filter");
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fileChooser.setFileFilter(new SuffixFileFilter(".txt", "Text Files", true));
            int result = fileChooser.showOpenDialog(null);
            // Only an explicit cancel stops here; the chosen file's path becomes the remembered
            // filterPath.
            if (result == JFileChooser.CANCEL_OPTION) {
                JOptionPane.showMessageDialog(null, "This operation is canceled!");
                this.repaint();
                return;
            }
            File file = fileChooser.getSelectedFile();
            filterPath = file.getAbsolutePath();
            JOptionPane.showMessageDialog(null, "It may take a while. New windows will appear when it is done.\nClick OK to continue.");
        }
        projectName = getProjectName();
        String fileName = projectName + ".txt";
        File file = new File(hierarchyDirectory + File.separator + fileName);
        // Backslashes are doubled because the path is placed inside an SQL string literal: a path
        // "C:\data\p.txt" is written as "C:\\data\\p.txt".
        String output = file.getAbsolutePath().replace("\\", "\\\\");
        fileName = projectName + "_phrases.txt";
        File file2 = new File(hierarchyDirectory + File.separator + fileName);
        String output2 = file2.getAbsolutePath().replace("\\", "\\\\");
        // Old outputs are deleted first because MySQL's INTO OUTFILE refuses to overwrite an
        // existing file.
        if (file.exists()) {
            file.delete();
        }
        if (file2.exists()) {
            file2.delete();
        }
        String defaultAnchorWords = "uncertainty; bias; blur";
        Object[] anchorWordOptions = {"Yes", "No, skip"};
        JPanel panel = new JPanel();
        panel.add(new JLabel("Anchor words (separated by ;):"));
        JTextField filterByAnchorWord = new JTextField(20);
        filterByAnchorWord.setText(defaultAnchorWords);
        panel.add(filterByAnchorWord);
        // Yes applies the anchor filter, "No, skip" goes on without it, and closing the dialog
        // ends the call.
        int anchorWordOption = JOptionPane.showOptionDialog(null,
                panel,
                "Filter the List with an Anchor Word",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,
                anchorWordOptions,
                null);
        String anchorWord;
        String filterByAnchor = "";
        String filterByAnchor2 = "";
        if (anchorWordOption == JOptionPane.YES_OPTION) {
            anchorWord = filterByAnchorWord.getText();
            if (anchorWord == null || anchorWord.length() <= 0) {
                anchorWord = "";
            } else {
                System.err.println("DatabaseView(4004): Anchor Word: " + anchorWord);
                if (entityType.equals("Keywords")) {
                    filterByAnchor2 = "keywords.keyword";
                }
                if (entityType.equals("Phrases")) {
                    filterByAnchor2 = "phrases.phrase";
                }
                if (entityType.equals("Contexts")) {
                    filterByAnchor2 = "phrases.type=4 and phrases.phrase";
                }
                if (entityType.equals("References")) {
                    filterByAnchor2 = "refs.ref";
                }
                if (entityType.equals("ReferencesDirected")) {
                    filterByAnchor2 = "r.ref";
                }
                // "; " separators become regex alternation: the default "uncertainty; bias; blur"
                // gives regexp 'uncertainty|bias|blur', matched against the column chosen for the
                // entity type.
                filterByAnchor = "and " + filterByAnchor2 + " regexp '" + anchorWord.toLowerCase().replaceAll("; ", "|") + "' ";
            }
        } else if (anchorWordOption == JOptionPane.CLOSED_OPTION) {
            return;
        } else {
            anchorWord = "";
        }

        String qKeywords = "";
        String qKeywords2 = "";
        String qRefs = "";
        String qRefs2 = "";
        String qRefsDirected = "";
        String qRefsDirected2 = "";
        ArrayList types = new ArrayList();
        if (entityType.equals("Keywords")) {
            // The radio buttons are not grouped, so each acts as an independent on/off box; DE and
            // ID start selected.
            JRadioButton output_deBox = new JRadioButton("DE - Author Keywords");
            output_deBox.setSelected(true);
            JRadioButton output_idBox = new JRadioButton("ID - Keywords Plus");
            output_idBox.setSelected(true);
            JRadioButton output_scBox = new JRadioButton("SC - Subject Category");
            output_scBox.setSelected(false);
            JRadioButton output_wcBox = new JRadioButton("WC - Web of Science Category");
            output_wcBox.setSelected(false);

            JPanel wcPanel = new JPanel();
            wcPanel.setLayout(new GridLayout(2, 4));

            JLabel wcThresholdLabel = new JLabel("Research Areas", JLabel.RIGHT);
            JTextField wcThresholdField = new JTextField("10", 0);
            wcThresholdField.setToolTipText("The minimum frequency of WC to retain (>=)");
            wcThresholdField.setPreferredSize(new Dimension(30, 20));
            JPanel wcPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            wcPanel2.add(wcThresholdLabel);
            wcPanel2.add(wcThresholdField);
            wcPanel.add(wcPanel2);
            wcPanel.add(output_wcBox);
            wcPanel.add(output_scBox);

            JLabel keywordsThresholdLabel = new JLabel("Keywords", JLabel.RIGHT);
            JTextField keywordsThresholdField = new JTextField("2", 0);
            keywordsThresholdField.setToolTipText("The minimum frequency of DE or ID to retain (>=)");
            keywordsThresholdField.setPreferredSize(new Dimension(30, 20));
            JPanel keywordsPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            keywordsPanel2.add(keywordsThresholdLabel);
            keywordsPanel2.add(keywordsThresholdField);
            wcPanel.add(keywordsPanel2);
            wcPanel.add(output_deBox);
            wcPanel.add(output_idBox);

            String filterByType = "";
            int keywordOption = JOptionPane.showOptionDialog(
                    null,
                    wcPanel,
                    "Select the types to include:",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    null,
                    null);
            if (keywordOption != JOptionPane.OK_OPTION) {
                return;
            }
            if (output_deBox.isSelected()) {
                types.add("DE");
            }
            if (output_idBox.isSelected()) {
                types.add("ID");
            }
            if (output_scBox.isSelected()) {
                types.add("SC");
            }
            if (output_wcBox.isSelected()) {
                types.add("WC");
            }
            int T = types.size();
            // With no type chosen no keyword query runs, since execution below depends on types
            // being non-empty.
            if (T > 0) {
                wcThresholdForInclusion = Integer.parseInt(wcThresholdField.getText().trim());
                deIdThresholdForInclusion = Integer.parseInt(keywordsThresholdField.getText().trim());
                System.err.println("DatabaseView(4075): Thresholds: WC>=" + wcThresholdForInclusion + ", Keywords>=" + deIdThresholdForInclusion);

                String type = "";
                for (int i = 0; i < T; i++) {
                    // Selecting DE and ID gives " and (keywords.type = 'DE' OR keywords.type =
                    // 'ID') ".
                    type += "keywords.type = '" + (String) types.get(i) + "' ";
                    if (i < T - 1) {
                        type += "OR ";
                    }
                }
                filterByType = " and (" + type.trim() + ") ";
            } else {
                filterByType = " ";
            }
            // One line per document: its uid followed by its qualifying keywords, spaces turned
            // into underscores and joined by spaces. INTO OUTFILE writes on the MySQL server's
            // host, so the later steps find the file only when the server shares this filesystem.
            qKeywords = "SELECT uid, group_concat(replace(keywords.keyword, ' ', '_') separator ' ') " +
                    "FROM keywords, keywords_desc " +
                    "WHERE project='" + projectName + "' and keywords.keyword = keywords_desc.keyword " + filterByAnchor + filterByType +
                    "GROUP BY uid " +
                    "INTO OUTFILE '" + output + "'";
            // keywords_desc keeps DE/ID keywords at or above their threshold and WC/SC categories
            // at or above theirs; the join in qKeywords uses it as a whitelist.
            qKeywords2 = "CREATE TABLE keywords_desc as (SELECT count(*) as freq, type, keyword " +
                    "FROM keywords " +
                    "WHERE project='" + projectName + "' " +
                    " GROUP BY type, keyword " +
                    " HAVING ( ((type='de' or type='id') and freq >= " + deIdThresholdForInclusion + ") or ((type='wc' or type='sc') and freq >= " + wcThresholdForInclusion + ") ) " +
                    "ORDER BY freq DESC)";
        }
        if (entityType.equals("References")) {
            // Non-numeric input or cancel falls back to 30.
            String refString = JOptionPane.showInputDialog(null, "Minimum Citations for Inclusion", 30);
            int magicNumber;
            try {
                magicNumber = Integer.parseInt(refString);
            } catch (Exception e) {
                magicNumber = 30;
            }
            citedReferenceThresholdForInlcusion = magicNumber;

            // One line per citing document listing its cited references as author_year tokens.
            qRefs = "SELECT citer_uid as uid, group_concat(replace(concat_ws(' ', author, year), ' ', '_') separator ' ') " +
                    "FROM refs, refs_freq " +
                    "WHERE project='" + projectName + "' and refs.ref = refs_freq.ref " + filterByAnchor +
                    "GROUP BY uid " +
                    "INTO OUTFILE '" + output + "'";
            qRefs2 = "CREATE TABLE refs_freq as (SELECT count(*) as freq, ref, " +
                    "replace(concat(' ', author, year), ' ', '_') " +
                    "FROM refs " +
                    "WHERE project='" + projectName + "' " +
                    " GROUP BY ref " +
                    " HAVING ( freq >= " + citedReferenceThresholdForInlcusion + ") " +
                    "ORDER BY freq DESC)";
        }

        if (entityType.equals("ReferencesDirected")) {
            // Non-numeric input or cancel falls back to 10.
            String refString = JOptionPane.showInputDialog(null, "Minimum Citations for Inclusion", 10);
            int magicNumber;
            try {
                magicNumber = Integer.parseInt(refString);
            } catch (Exception e) {
                magicNumber = 10;
            }
            citedRefsDirectedThresholdForInclusion = magicNumber;

            int includeInitial = 0;
            String[] replyOptions = {"Yes", "No"};
            String reply = (String) JOptionPane.showInputDialog(null, "Do you want to include author's initial?", "Formating References", JOptionPane.QUESTION_MESSAGE, null, replyOptions, replyOptions[1]);
            if (reply != null && reply.equals("Yes")) {
                includeInitial = 1;
            }
            int includeYear = 0;
            reply = (String) JOptionPane.showInputDialog(null, "Do you want to include the year of publication?", "Formating References", JOptionPane.QUESTION_MESSAGE, null, replyOptions, replyOptions[0]);
            if (reply != null && reply.equals("Yes")) {
                includeYear = 1;
            }
            String initial = "";
            String initialRef = "";
            String year1 = "";
            String year2 = "";
            if (includeInitial != 0) {
                // For a citing author "Smith, John" the initial is the character two after the
                // comma, "J". For a cited author "Van Dyke J" the initial is the last word's first
                // letter, also "J".
                initial = ", substring(a.author, locate(',', a.author)+2, 1)";
                initialRef = ", substring(r.author, length(r.author)-locate(' ',\n reverse(r.author))+2, 1)";
            }
            if (includeYear != 0) {
                year1 = ", a.year";
                year2 = ", r.year";
            }
            // The citing surname is the text before the comma and the cited surname the text
            // before the last space, with spaces made hyphens: "Smith, John" with initial and year
            // 2005 gives "SmithJ2005", and "Van Dyke J" gives "Van-Dyke" plus options.
            String citer = " concat_ws('', replace(substring(a.author, 1, locate(',', a.author)-1), ' ', '-')" + initial + year1 + ") as citer, ";
            String citee = " concat_ws('', replace(substring(r.author, 1, length(r.author)-locate(' ', reverse(r.author))), ' ', '-')" + initialRef + year2 + ") as citee";


            qRefsDirected2 = "CREATE TABLE refs_freq as (SELECT count(*) as freq, " +
                    "ref, " +
                    citer +
                    citee +
                    " FROM refs as r, articles as a " + "WHERE a.project='" + projectName + "' and r.citer_uid=a.uid " +
                    "GROUP BY r.ref " +
                    " HAVING ( freq >= " + citedRefsDirectedThresholdForInclusion + ") " +
                    "ORDER BY freq DESC)";
            // The @cnt user variable numbers the rows, so each citation line gets a distinct uid
            // such as "U1#1", "U1#2" even when one paper cites several references.
            qRefsDirected = "SET @cnt:=0; SELECT concat_ws('#', r.citer_uid, @cnt:=@cnt+1) as uid, " +
                    "f.citee, f.citer " +
                    "FROM refs as r, refs_freq as f " +
                    "WHERE r.project='" + projectName + "' and r.ref = f.ref " + filterByAnchor +
                    "INTO OUTFILE '" + output + "'";

        }

        // Phrase lines go to the second output file, which mergeOutputFiles later folds into the
        // first.
        String qRefsKeywords = "SELECT uid, " + "group_concat(replace(phrases.phrase, ' ', '_') separator ' ') " +
                "FROM phrases, phrases_desc " +
                "WHERE project='" + projectName + "' and phrases.phrase = phrases_desc.phrase " + filterByAnchor +
                "GROUP BY uid " +
                "INTO OUTFILE '" + output2 + "'";
        String filterByPhraseType = "";
        if (entityType.equals("Phrases") || entityType.equals("Contexts")) {
            int type = 1;
            if (entityType.equals("Contexts")) {
                type = 4;
            }
            // The default shown is 1 for phrases and 4 for contexts. An unparsable or out-of-range
            // answer applies no type filter; cancel ends the call.
            String sourceString = JOptionPane.showInputDialog(null, "Selete phrases from: \n\t1: titles\n\t2: abstracts\n\t3: titles and abstracts\n\t4: contexts\n", "" + type);
            if (sourceString == null) {
                return;
            }
            try {
                int phraseType = Integer.parseInt(sourceString);
                switch (phraseType) {
                    case 1:
                        filterByPhraseType = " and type='1' ";
                        break;
                    case 2:
                        filterByPhraseType = " and type='2' ";
                        break;
                    case 3:
                        filterByPhraseType = " and (type='1' or type='2') ";
                        break;
                    case 4:
                        filterByPhraseType = " and type='4' ";
                        break;
                    default:
                        filterByPhraseType = "";
                }
            } catch (Exception e) {
                filterByPhraseType = "";
            }
            final String szTitle = "Minimum Occurrences Required";
            int u = 3;
            // Up to three attempts. An unparsable answer sets the threshold to 0 and asks again,
            // so three bad answers leave it at 0; cancel ends the call.
            while (u-- > 0) {
                String szString = JOptionPane.showInputDialog(null, szTitle, phraseThresholdForInclusion);
                if (szString == null) {
                    return;
                }
                try {
                    int masterNumber = Integer.parseInt(szString);
                    phraseThresholdForInclusion = masterNumber;
                    break;
                } catch (Exception e) {
                    phraseThresholdForInclusion = 0;
                }
            }
            System.err.println("DatabaseView(4291): The minimum frequency for qualifying phrases: " + phraseThresholdForInclusion);
        }

        String qtfpnd = "CREATE TABLE phrases_desc as (SELECT count(*) as freq, type, phrase " +
                "FROM phrases " +
                "WHERE project='" + projectName + "' " + filterByAnchor +
                " GROUP BY type, phrase " +
                " HAVING ( " + filterByPhraseType + "freq >= " + phraseThresholdForInclusion + ") " +
                "ORDER BY freq DESC)";
        // Sums phrase frequencies per phrase and keeps those reaching the threshold; this table is
        // the whitelist joined in qRefsKeywords.
        String qtfpn = "CREATE TABLE phrases_desc as (SELECT sum(freq) as subtotal, type, phrase " +
                "FROM phrases " +
                "WHERE project='" + projectName + "' " + filterByAnchor + filterByPhraseType +
                " GROUP BY phrase " +
                " HAVING subtotal>=" + phraseThresholdForInclusion +
                " ORDER BY subtotal DESC)";

        queryArea.append("\n");
        queryArea.append(qKeywords);

        if (databaseConnection == null) {
            connect();
        }
        // Each entity type drops and recreates its helper table before running its export query,
        // so results from earlier runs never mix in.
        if (types.isEmpty() == false) {
            databaseConnection.update("drop table if exists keywords_desc");
            databaseConnection.update(qKeywords2);
            databaseConnection.getTableInfo(qKeywords);
        }
        if (entityType.equals("References")) {
            databaseConnection.update("drop table if exists refs_freq");
            databaseConnection.update(qRefs2);
            databaseConnection.getTableInfo(qRefs);
        }
        if (entityType.equals("ReferencesDirected")) {
            databaseConnection.update("drop table if exists refs_freq");
            databaseConnection.update(qRefsDirected2);
            databaseConnection.getTableInfo(qRefsDirected);
        }
        if (entityType.equals("Phrases") || entityType.equals("Contexts")) {
            databaseConnection.update("drop table if exists phrases_desc");
            System.err.println("DatabaseView(4336): Selecting qualified terms ...");
            databaseConnection.update(qtfpn);
            System.err.println("DatabaseView(4339): Formatting qualified terms ...");
            databaseConnection.getTableInfo(qRefsKeywords);
            // When no phrase file was produced, or the merged data is empty, the call ends with a
            // message instead of building a tree.
            boolean okay = mergeOutputFiles(output, output2);
            if (!okay) {
                JOptionPane.showMessageDialog(null,
                        "Insufficient data. Modify your criteria and try again.",
                        "Unable to Create a Concept Tree",
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        // Reads the intermediate files that the queries above wrote under hierarchyDirectory for
        // this project.
        TagHierarchyBuilder hr = new TagHierarchyBuilder(hierarchyDirectory, projectName);
        String netFileDisplay = projectName;
        // With a whitelist, tags are filtered before reconstruction and the displayed name gets a
        // _filtered suffix.
        if (selectFromAll) {
            if (filterPath == null) {
                JOptionPane.showMessageDialog(null, "Invalid filter file: " + filterPath + ". Abort!");
                return;
            }
            hr.filterTags(filterPath);
            resultArea.append("Filter applied: " + filterPath + "\n");
            netFileDisplay += "_filtered";
        }
        hr.runReconstruction();
        String message = "Node Type: " + entityType;
        if (entityType.equals("Keywords")) {
            message += " (>=" + deIdThresholdForInclusion + ")";
        }
        if (entityType.equals("Phrases") || entityType.equals("Contexts")) {
            message += " (>=" + phraseThresholdForInclusion + ")";
        }
        if (entityType.equals("References")) {
            message += " (>=" + citedReferenceThresholdForInlcusion + ")";
        }
        if (entityType.equals("ReferencesDirected")) {
            message += " (>=" + citedRefsDirectedThresholdForInclusion + ")";
        }
        if (anchorWord.length() > 0) {
            message += " Anchor Word: " + anchorWord;
        }
        // The message passed to the viewer summarises node type, threshold and anchor words.
        new ConceptTree(hierarchyDirectory, netFileDisplay, message, withTreemap);
        resultArea.append("Extract a hierarchy from " + entityType + " of the project " + netFileDisplay + ".\n");
        resultArea.append("See " + hierarchyDirectory + " for intermediate files.\n");
        resultArea.setCaretPosition(0);
    }

    /**
     * Combines two "key rest-of-line" files into the first. Returns false when the second file is
     * missing, the merged data is empty or an I/O error occurs.
     */
    private static boolean mergeOutputFiles(String output, String output2) {
        try {
            File file = new File(output);
            File file2 = new File(output2);
            if (!file2.exists()) {
                return false;
            }
            // With only the second file present, it is renamed into the first's place.
            if (!file.exists()) { // if the first one is missing, just use the second one
                file2.renameTo(file);
                return true;
            } else {
                FileInputStream fis = new FileInputStream(file);
                FileInputStream fis2 = new FileInputStream(file2);
                BufferedReader input = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                BufferedReader input2 = new BufferedReader(new InputStreamReader(fis2, "UTF-8"));
                String line;
                TreeMap data = new TreeMap();
                // The first token of each line is the key and the rest its content; a repeated key
                // keeps its last line.
                while ((line = input.readLine()) != null) {
                    String[] tokens = line.split("\\s+");
                    String content = tokens[0];
                    String rest = line.substring(content.length()).trim();
                    data.put(content, rest);
                }
                input.close();
                fis.close();
                while ((line = input2.readLine()) != null) {
                    String[] tokens = line.split("\\s+");
                    String content = tokens[0];
                    String rest = line.substring(content.length()).trim();
                    // Only keys already in the first file gain content. With "U1 a b" in the first
                    // and "U1 c" and "U2 d" in the second, the result holds "U1 a b c", and U2 is
                    // dropped.
                    if (data.containsKey(content)) {
                        data.put(content, data.get(content) + " " + rest);
                    }
                }
                input2.close();
                fis2.close();
                if (data.isEmpty()) {
                    return false;
                }
                // The first file is rewritten with keys in sorted order.
                FileOutputStream fos = new FileOutputStream(file);
                BufferedWriter output_writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                for (Object key : data.keySet()) {
                    output_writer.write((String) key + " " + (String) data.get(key) + "\n");
                }
                output_writer.flush();
                fos.flush();
                output_writer.close();
                fos.close();
                return true;
            }
        } catch (IOException ioe) {
            System.err.println("DatabaseView(4423): " + ioe.getMessage());
            return false;
        }
    }


    /**
     * Indexes the given records through a new connection to the wos database and shows the outcome in the result area.
     */
    final void appendRecords(ArrayList records) {
        // Opens a fresh connection on each call instead of using databaseConnection, and appends
        // whatever indexTables returns to the result area.
        MysqlDatabase db = new MysqlDatabase("wos");
        String _strings = db.indexTables(records);
        resultArea.append(_strings);
    }


}
