/*
 * Builds a Swing panel that pairs a directory chooser with grouped buttons and converts folders of
 * WoS records into other formats, showing results as HTML in a scrollable pane. Each button's
 * listener receives this panel and calls back into its methods, reading directoryPanel and
 * clearing outputPane on the way. Every task first requires directoryPanel.checkDirectories() to
 * pass before any records are read with WosParser. Most conversions then copy the chosen
 * directories into inputDir and outputDir, write files to the output directory, and report the
 * parser's HTML plus counts. Work runs on the calling thread, usually under a wait cursor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** This panel provides GUI for reading WOS files and converting them to a variety of data formats. */
public final class ConverterPanel extends JPanel implements HyperlinkListener {
   /**
    * Set from directoryPanel at the start of each file conversion once checkDirectories() passes,
    * then read within that same call to build the input and output paths; null until the first
    * such conversion.
    */
   private File inputDir = null;
   private File outputDir = null;

   /**
    * Package-private so listeners can call checkDirectories() and getInputText() on it directly;
    * the constructor lays out its panels and whitens them before placing it at the top of the
    * window.
    */
   DataDirectoryChooser directoryPanel = new DataDirectoryChooser();
   /**
    * Package-private so listeners can clear it before starting a task; it renders HTML, so reports
    * are built with <br> and <b> tags rather than newlines.
    */
   JEditorPane outputPane;

   private JButton percentileButton;
   private JButton mergeButton;
   private JButton removeDuplicatesButton;
   private JButton wosToWosButton;
   private JButton batchDownloadButton;
   private JButton tsvButton;
   private JButton pajCitationButton;
   private JButton semanticPajButton;
   private JButton citationByYearButton;
   private JButton jigsawButton;
   private JButton carrot2Button;
   private JButton semRepButton;
   private JButton fieldTagsButton;
   private JButton mainPathButton;
   private JButton compareButton;
   private final JButton virtualizationButton;

   /** Constructor. */
   public ConverterPanel() {
      directoryPanel.layoutPanels();
      directoryPanel.setPanelsBackground(Color.white);

      outputPane = new JEditorPane();
      // The content type has to be set before setText so the note's <b> tags render as bold text
      // instead of appearing literally.
      outputPane.setContentType("text/html");
      outputPane.setEditable(false);
      outputPane.setText("<b>Note:</b> input filenames must start with <b>download</b>.");
      // Registering this panel as listener lets activated links inside HTML reports open through
      // hyperlinkUpdate.
      outputPane.addHyperlinkListener(this);

      wosToWosButton = new JButton("WoS (tab) →WoS");
      wosToWosButton.setToolTipText("Convert tab delimited to field delimited records");
      // Each button's listener is constructed with this panel so it can reach outputPane,
      // directoryPanel and the matching task method.
      wosToWosButton.addActionListener(new IsiExportListener(this));

      virtualizationButton = new JButton("Virtualization");
      virtualizationButton.setToolTipText("Create a dataset with a virtual paper");
      virtualizationButton.addActionListener(new ClearTextWaitCursorListener(this));

      batchDownloadButton = new JButton("Batch Download from WoS");
      batchDownloadButton.setToolTipText("Launch batch download tool: WosDownload");
      batchDownloadButton.addActionListener(new ClearTextAndResetListener(this));

      jigsawButton = new JButton("→Jigsaw");
      jigsawButton.setToolTipText("Convert to Jigsaw's format with file extension .jsg");
      jigsawButton.addActionListener(new ClearTextAndRunFirstListener(this));

      carrot2Button = new JButton("→Carrot2(XML)");
      carrot2Button.setToolTipText("Convert to XML for Carrot2 Workbench");
      carrot2Button.addActionListener(new ClearTextAndRunSecondListener(this));

      semRepButton = new JButton("→SemRep Input");
      semRepButton.setToolTipText("Convert to files in SemRep input format");
      semRepButton.addActionListener(new ClearTextAndRunThirdListener(this));

      percentileButton = new JButton("Filter Records by Percentile");
      percentileButton.setToolTipText("Select records qualified by percentile per PY and SC");
      percentileButton.addActionListener(new PercentileFilterListener(this));

      mergeButton = new JButton("Merge Files from Multiple Folders");
      mergeButton.setToolTipText("Select records by SC|C1|TC and store files from multiple input directories with the download prefix");
      mergeButton.addActionListener(new OpenTextViewerListener(this));

      removeDuplicatesButton = new JButton("Remove Duplicates");
      // When AppSettings.strictChecks is on, the English label is replaced by alternate label text
      // while the tooltip stays in English; the two other labelled buttons below follow the same
      // rule.
      if(AppSettings.strictChecks) {
         final String text = "去重整理";
         removeDuplicatesButton.setText(text);
      }
      removeDuplicatesButton.setToolTipText("WoS: UT >> DOI >> key");
      removeDuplicatesButton.addActionListener(new OpenSvoDirectoriesListener(this));

      tsvButton = new JButton("WoS→TSV");
      tsvButton.setToolTipText("Output the data files in WoS to TSV");
      tsvButton.addActionListener(new TsvExportListener(this));

      pajCitationButton = new JButton("WoS→Direct Citations (.paj)");
      pajCitationButton.setToolTipText("Output a direct citation network in a .net file");
      pajCitationButton.addActionListener(new PajCitationListener(this));

      semanticPajButton = new JButton("Semantic Predications→.paj");
      semanticPajButton.setToolTipText("Input WoS enhanced with the XX Field to paj");
      semanticPajButton.addActionListener(new MainPathButtonListener(this));

      citationByYearButton = new JButton("→Direct Citations By Year (.net)");
      citationByYearButton.setToolTipText("Output direct citation networks by year of publication");
      citationByYearButton.addActionListener(new ResetListener(this));

      compareButton = new JButton("Compare Datasets");
      compareButton.setToolTipText("Compare data files in Input (WOS native) and Output (other sources, e.g. MAG)");
      compareButton.addActionListener(new ClearAndRunListener(this));

      mainPathButton = new JButton("Main Path Analysis Procedure");
      if(AppSettings.strictChecks) {
         final String text = "主路径分析步骤";
         mainPathButton.setText(text);
      }
      mainPathButton.setToolTipText("Info on Main Path Analysis with Pajek");
      mainPathButton.addActionListener(new PreparationHelpListener(this));

      fieldTagsButton = new JButton("Field Tags Explained");
      if(AppSettings.strictChecks) {
         final String text = "记录中各字段的涵义";
         fieldTagsButton.setText(text);
      }
      fieldTagsButton.setToolTipText("Definitions of Field Tags in the WoS format");
      fieldTagsButton.addActionListener(new FieldTagsHelpListener(this));

      //
      JPanel wosPanel = new JPanel();
      wosPanel.setBorder(BorderFactory.createTitledBorder(
              BorderFactory.createLoweredBevelBorder(),
              "WoS →WoS"));

      wosPanel.add(removeDuplicatesButton);
      // In fast mode only the duplicate-removal button is shown; the other four WoS buttons are
      // still created and wired but never added.
      if(!AppSettings.fastMode) {
         wosPanel.add(wosToWosButton);
         wosPanel.add(percentileButton);
         wosPanel.add(mergeButton);
         wosPanel.add(virtualizationButton);
      }

      JPanel otherPanel = new JPanel();
      otherPanel.setBorder(BorderFactory.createTitledBorder(
              BorderFactory.createLoweredBevelBorder(),
              "WoS →Other Formats"));

      otherPanel.add(tsvButton);
      otherPanel.add(pajCitationButton);
      otherPanel.add(semanticPajButton);
      otherPanel.add(citationByYearButton);
      otherPanel.add(carrot2Button);
      otherPanel.add(semRepButton);

      //
      JPanel infoPanel = new JPanel();
      infoPanel.setBorder(BorderFactory.createTitledBorder(
              BorderFactory.createLoweredBevelBorder(),
              "Information"));

      infoPanel.add(fieldTagsButton);
      infoPanel.add(mainPathButton);
      infoPanel.add(compareButton);
      //

      JPanel gridPanel;
      gridPanel = new JPanel();
      // Fast mode shows a one-cell grid holding just the WoS group; otherwise the three groups are
      // stacked in a 3x1 grid.
      if(AppSettings.fastMode) {
         gridPanel.setLayout(new GridLayout(1, 1));
         gridPanel.add(wosPanel);
      }
      else {
         gridPanel.setLayout(new GridLayout(3, 1));
         gridPanel.add(wosPanel);
         gridPanel.add(otherPanel);
         gridPanel.add(infoPanel);
      }

      //
      JPanel northPanel = new JPanel();
      northPanel.setLayout(new BorderLayout());
      northPanel.add(directoryPanel, BorderLayout.CENTER);
      // The directory chooser fills the north area and the button grid sits directly beneath it.
      northPanel.add(gridPanel, BorderLayout.SOUTH);

      //
      setLayout(new BorderLayout());
      add(northPanel, BorderLayout.NORTH);
      // The output pane goes at CENTER inside a scroll pane, so it takes all remaining space and
      // long reports scroll.
      add(new JScrollPane(outputPane), BorderLayout.CENTER);
   }

   /**
    * This method filter duplicates and generate a merged dataset from multiple sources of records.
    * @return a map of matched records keyed by the part of their journal field after the colon
    */
   public final Map mergeDatasets() {
      // The prompt runs before the directory check, so a project name is asked for even when the
      // method then returns early; a cancelled or blank entry falls back to the default name.
      String projectName = JOptionPane.showInputDialog("Enter the project name", "wakefield");
      if (projectName == null || projectName.isEmpty()) {
         projectName = "wakefield";
      }

      final Map merged = new HashMap();;
      /* Check if the directories are set properly */
      if(!directoryPanel.checkDirectories()) {
         // Returns the still-empty map without reading anything or touching the cursor when either
         // directory is unset.
         JOptionPane.showMessageDialog(null, "Please set both input and output directories."); return merged;
      }

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // indexA holds records from the input directory and indexB those from the output directory,
      // each keyed by doi2 when non-empty and otherwise by getRecordKey(); a later record with the
      // same key replaces the earlier one, so an index can be smaller than its record list.
      final Map indexA = new HashMap();
      final Map indexB = new HashMap();
      WosRecord rec;
      Reference2 correspondingRec;
      String doi;
      final String inputPath = directoryPanel.getInputText();
      final String outputPath = directoryPanel.getOutputText();

      final WosParser reader = new WosParser(inputPath, false);
      final ArrayList records = reader.readRecords();

      for (final Iterator iterator = records.iterator(); iterator.hasNext(); ) {
         rec = (WosRecord) iterator.next();
         doi = rec.doi2;
         if(doi != null && !doi.isEmpty()) {
            indexA.put(doi, rec);
         }
         else {
            indexA.put(rec.getRecordKey(), rec);
         }
      }
      // Logs how many distinct keys survived, e.g. 200 records with 190 keys prints 95.0%; with no
      // records at all the float division yields NaN.
      System.err.println("WOS_Tab(425): A: " + records.size() + "\tDOI/key: " + indexA.size() + "(" + 100f * indexA.size() / records.size() + "%)");
      final StringBuilder report = new StringBuilder();
      report.append(reader.reportHtml);

      /* Read records from a folder of files */
      String journal;
      final WosParser reader2 = new WosParser(outputPath, false);
      final ArrayList records2 = reader2.readRecords();

      for (final Iterator iterator = records2.iterator(); iterator.hasNext(); ) {
         rec = (WosRecord) iterator.next();
         doi = rec.doi2;
         if(doi != null && !doi.isEmpty()) {
            indexB.put(doi, rec);
         }
         else {
            indexB.put(rec.getRecordKey(), rec);
         }
      }
      System.err.println("WOS_Tab(439): B: " + records2.size() + "\tDOI/key: " + indexB.size() + "(" + 100f * indexB.size() / records2.size() + "%)");
      report.append(reader2.reportHtml);

      int cnt = 0; int cnt2 = 0;
      cnt = indexB.size();
      System.err.println("WOS_Tab(463): Merging " + cnt + " records...");
      // Walks the output-directory records and looks each up in indexA by doi2 first and by record
      // key second; a record matching neither is skipped and not counted.
      for (final Iterator iterator = indexB.keySet().iterator(); iterator.hasNext(); ) {
         doi = (String) iterator.next();
         if(indexB.containsKey(doi)) {
            WosRecord rec2 = (WosRecord) indexB.get(doi);
            // The merged map is keyed by the second colon-separated part of the journal field,
            // e.g. a value "WOS:000123" gives "000123", so two matches sharing that part keep only
            // the later one.
            journal = ( rec2.journal.split(":")[1] );
            doi = rec2.doi2;

            if(indexA.containsKey(doi)) {
               correspondingRec = (WosRecord) indexA.get(doi);
            }
            else {
               doi = rec2.getRecordKey();
               if(indexA.containsKey(doi)) {
                  correspondingRec = (WosRecord) indexA.get(doi);
               }
               else {
                  continue;
               }
            }
            // The matched input record's doi value is copied onto the output-directory record
            // before that record is stored.
            rec2.setDoi(correspondingRec.doi);
            merged.put(journal, rec2);
            cnt2++;

            // Progress goes to stderr: a running count every 10 matches and a line break every
            // 100.
            if(cnt2 % 10 == 0) System.err.print(cnt2 + "..");
            if(cnt2 % 100 == 0) System.err.print("\n");
         }
      }
      System.err.println("\nMatched records: " + cnt2);

      // Only the two parsers' HTML reports are shown in the pane; the match count goes to stderr
      // alone.
      outputPane.setText(report.toString());
      outputPane.setCaretPosition(0);
      // Return cursor
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Toolkit.getDefaultToolkit().beep();

      // The project name and the merged map are passed to AbstractDbInserter after the cursor is
      // restored and the beep has sounded.
      new AbstractDbInserter(projectName, merged);

      return merged;
   }

   /**
    * Open browser by clicking hyperlinks.
    * @param event - hyperlink event
    */
   @Override
   public final void hyperlinkUpdate(final HyperlinkEvent event) {
      // Only ACTIVATED events, i.e. clicks, open the link; ENTERED and EXITED hover events are
      // ignored.
      if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
         BrowserLauncher.openUrl(event.getURL().toExternalForm());
      }
   }

   /** Task 1: convert WOS to Jigsaw. */
   final void exportJigsaw() {
      // The wait cursor is set before the directory check and reset at the end of the method, so
      // both the warning path and the conversion path restore it.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      /* Check if the directories are set properly */
      if(!directoryPanel.checkDirectories()) {
         JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
      }
      else {
         inputDir = directoryPanel.inputDir; outputDir = directoryPanel.outputDir;

         /* Read records from a folder of files */
         WosRecord rec;
         final WosParser reader = new WosParser(inputDir.getAbsolutePath(), false);
         final ArrayList records = reader.readRecords();

         final StringBuilder report = new StringBuilder();
         report.append(reader.reportHtml);

         /* Writing to the data file */
         try {
            // The output always uses this fixed file name in the output directory, so FileWriter
            // truncates any file left by an earlier run.
            final File file = new File(outputDir + File.separator + "data_file_for_jigsaw.jig");
            final FileWriter writer = new FileWriter(file);
            final BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
            bufferedWriter.write("<documents>\n");
            // One toXml() element per record is written between the documents root tags, after the
            // XML declaration.
            for (final Iterator iterator = records.iterator(); iterator.hasNext(); ) {
               rec = (WosRecord) iterator.next();
               bufferedWriter.write(rec.toXml() + "\n");
            }
            bufferedWriter.write("</documents>\n");
            bufferedWriter.flush();
            writer.flush();
            bufferedWriter.close();
            writer.close();

            // The count is appended only once every write and close has succeeded; on IOException
            // the exception message is reported instead.
            report.append("# Records converted: " + records.size() + "<br>");
         }
         catch(java.io.IOException ioe) {
            report.append("Conversion unsuccessful: " + ioe.getMessage() + "<br>");
         }

         /* Report */
         outputPane.setText(report.toString());
         outputPane.setCaretPosition(0);
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /** Task 2: convert WOS to TSV. */
   final void exportTsv() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      /* Check if the directories are set properly */
      if(!directoryPanel.checkDirectories()) {
         JOptionPane.showMessageDialog(null, "Please set both input and output directories.");

         // Cursor returns to default
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      else {
         inputDir = directoryPanel.inputDir; outputDir = directoryPanel.outputDir;

         /* Read records from a folder of files */
         final WosParser reader = new WosParser(inputDir.getAbsolutePath(), false);
         final ArrayList records = reader.readRecords();

         final StringBuilder report = new StringBuilder();
         report.append(reader.reportHtml);
         // recordCount is reported as records found while the returned list size is reported as
         // converted, so the two numbers can differ.
         final int cnt = reader.recordCount;

         /* Writing to the data file */
         try {
            final File file = new File(outputDir + File.separator + "wos2tsv.tsv");
            final FileWriter writer = new FileWriter(file);
            final BufferedWriter bufferedWriter = new BufferedWriter(writer);
            // The header row from getExportHeader() comes first, then one toTabLine() per record
            // in the order read.
            bufferedWriter.write(WosRecord.getExportHeader() + "\n");
            for(int i = 0, size = records.size(); i < size; i++) {
               bufferedWriter.write(((WosRecord) records.get(i)).toTabLine() + "\n");
            }
            bufferedWriter.flush();
            writer.flush();
            bufferedWriter.close();
            writer.close();

            report.append("# Records found: ").append(cnt).append("<br>");
            report.append("# Records converted: ").append(records.size()).append("<br>");
         }
         catch(java.io.IOException ioe) {
            report.append("Conversion unsuccessful: ").append(ioe.getMessage()).append("<br>");
         }

         /* Report */
         outputPane.setText(report.toString());
         outputPane.setCaretPosition(0);
         // Return cursor
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }

   /** Task 3: convert WOS to Carrot2(XML: generic). */
   final void exportCarrot2() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      /* Check if the directories are set properly */
      if(!directoryPanel.checkDirectories()) {
         JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
      }
      else {
         inputDir = directoryPanel.inputDir; outputDir = directoryPanel.outputDir;

         /* Read records from a folder of files */
         WosRecord rec;
         final WosParser reader = new WosParser(inputDir.getAbsolutePath(), false);
         final ArrayList records = reader.readRecords();

         final StringBuilder report = new StringBuilder();
         report.append(reader.reportHtml);
         final int cnt = reader.recordCount;

         /* Writing to the data file */
         try {
            final File file = new File(outputDir + File.separator + "data_file_for_carrot2.xml");
            final FileWriter writer = new FileWriter(file);
            final BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            // A fixed query element precedes the documents inside the searchresult root.
            bufferedWriter.write("<searchresult>\n");
            bufferedWriter.write("<query>Global</query>\n");
            for(int i = 0, size = records.size(); i < size; i++) {
               rec = (WosRecord) records.get(i);
               // Documents are numbered from 1, so the record at list index 0 is written with
               // toXmlDocument(1).
               bufferedWriter.write(rec.toXmlDocument(i + 1) + "\n");
            }
            bufferedWriter.write("</searchresult>\n");
            bufferedWriter.flush();
            writer.flush();
            bufferedWriter.close();
            writer.close();

            report.append("# Records found: " + cnt + "<br>");
            report.append("# Records converted: " + records.size() + "<br>");
         }
         catch(java.io.IOException ioe) {
            report.append("Conversion unsuccessful: " + ioe.getMessage() + "<br>");
         }

         /* Report */
         outputPane.setText(report.toString());
         outputPane.setCaretPosition(0);
      }

      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Write records to a file in SemRep input format.
    * @param fileOut  output file
    * @param records  records
    */
   private static void writeSemRepFile(final File fileOut, final ArrayList records) {
      try {
         final FileWriter writer = new FileWriter(fileOut);
         final BufferedWriter bufferedWriter = new BufferedWriter(writer);
         Reference2 rec;
         for(int i = 0, size = records.size(); i < size; i++) {
            rec = (WosRecord) records.get(i);
            // Records with an empty volume or doi are left out; each kept record becomes one line
            // made of the journal field with every "WOS:" removed, a bar, the volume, a period and
            // space, then the doi.
            if(rec.volume.length() > 0 && rec.doi.length() > 0) {
               bufferedWriter.write(rec.journal.replaceAll("WOS:", "") + "|");
               bufferedWriter.write(rec.volume + ". ");
               bufferedWriter.write(rec.doi);
               bufferedWriter.write("\n");
            }
         }
         bufferedWriter.flush();
         writer.flush();
         bufferedWriter.close();
         writer.close();
      }
      catch(final IOException e) {
         // An IOException is printed to stderr and not rethrown, so callers receive no result
         // either way.
         System.err.println("WOS_Tab(423): " + e.getMessage());
      }
   }

   /** Task 4: convert WOS to SemRep input format. */
   final void convertFolders() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      /* Check if the directories are set properly */
      if(!directoryPanel.checkDirectories()) {
         JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      else {
         inputDir = directoryPanel.inputDir; outputDir = directoryPanel.outputDir;

         int cnt = 0; int cnt2 = 0;
         /* Read records from a folder of files */
         final WosParser reader = new WosParser(inputDir.getAbsolutePath(), false);
         // Files are read one at a time from the parser's dataFiles array rather than through
         // readRecords, and recordCount is added to cnt after each readFile call.
         final File[] dataFiles = reader.dataFiles;
         final int len = dataFiles.length;
         for(int j = 0; j < len; j++) {
            File f = dataFiles[j];
            final ArrayList records = reader.readFile(f);
            cnt += reader.recordCount;

            // Batch file names start from the input file name with ".txt" removed, followed by the
            // file index j and the batch index cnt3.
            String name2 = f.getName().replaceAll("\\.txt", "");
            ArrayList records2 = new ArrayList();
            // split input to batches of records
            int batchSize = 10000;
            int cnt3 = 0;
            // A batch is written when i equals batchSize, which starts at 10000 and doubles after
            // each write. For a file of 25000 records the write at i=10000 holds 10001 records,
            // the write at i=20000 holds 10000, and the remaining 4999 are written after the loop,
            // leaving cnt3 at 2.
            for(int i = 0, size = records.size(); i < size; i++) {
               records2.add((WosRecord) records.get(i));

               if(i == batchSize) {
                  // The suffix is appended to name2 rather than replacing an earlier one, so a
                  // later batch name also carries the previous batches' suffixes.
                  name2 += "_" + j + "_" + cnt3 + ".txt";
                  writeSemRepFile(new File(outputDir + File.separator + name2), records2);
                  records2.clear();
                  batchSize <<= 1;
                  cnt3++;
               }
            }
            if(records2.size() > 0) {
               name2 += "_" + j + "_" + cnt3 + ".txt";
               writeSemRepFile(new File(outputDir + File.separator + name2), records2);
            }
            // For each file cnt2 grows by cnt3, the number of writes made inside the loop.
            cnt2 += cnt3;
         }

         // Return cursor
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         // Totals go only to stderr; this method never updates outputPane.
         System.err.println("# Records found: " + cnt);
         System.err.println("# Records converted: " + cnt2);
         System.err.println("Conversion completed!");
      }
   }

   /** Launch WosDownload. It must exist in oder to use it. */
   static void launchWosDownload() {
      final String title = "Launch WosDownload";
      final String message1 = "WosDownload automatically downloads WoS records from the search result page.\n";
      final String message2 = "For further information, see:\n";
      final String link = "   http://software.example/WosDownload/index.html\n";
      final String message3 = "Do you want to start WosDownload now?";
      // OK_OPTION and YES_OPTION share the same value, so choosing Yes in this yes/no dialog
      // passes the test.
      final int i = JOptionPane.showConfirmDialog(null, message1 + message2 + link + message3, title, JOptionPane.YES_NO_OPTION);
      if(i == JOptionPane.OK_OPTION){
         final String userHome = System.getProperty("user.home");
         // The executable is looked for in a hidden folder under the user's home directory; if it
         // is absent a dialog shows the full expected path.
         final String wosDownload = userHome + File.separator + ".citespace" + File.separator + "WosDownload.exe";
         final File fileWosDownload = new File(wosDownload);
         // check if WosDownload.exe exists
         if(fileWosDownload.exists()) {
            ProcessBuilder pb = null;
            try {
               // Existence is checked on the name with .exe, while the process is started from the
               // same folder using the name without the extension.
               pb = new ProcessBuilder(fileWosDownload.getParent() + File.separator + "WosDownload");
               pb.redirectErrorStream(true);
               final Process process = pb.start();
               // waitFor holds the calling thread until the launched program exits; a start
               // failure or an interruption is only logged to stderr.
               process.waitFor();
            }
            catch(IOException | InterruptedException e) {
               System.err.println("Error:\n");
               System.err.println(fileWosDownload.getAbsoluteFile().getAbsolutePath() + "\n");
               System.err.println("Data Processing: WOS(815): " + e.getMessage());
            }
         }
         else {
            JOptionPane.showMessageDialog(null, "WosDownload.exe is not found. Copy the file as follows, then try again:\n" + fileWosDownload);
         }
      }
   }

   /** Task 5: reverse to ISI formatting. */
   final void exportIsiFormat() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      /* Check if the directories are set properly */
      if(!directoryPanel.checkDirectories()) {
         JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
      }
      else {
         inputDir = directoryPanel.inputDir; outputDir = directoryPanel.outputDir;
         /* Read records from a folder of files */
         final WosParser reader = new WosParser(inputDir.getAbsolutePath(), true);
         final ArrayList records = reader.readRecords();

         final StringBuilder report = new StringBuilder();
         report.append(reader.reportHtml);

         /* Writing to the data file */
         try {
            // The name starts with "download" and carries the record count, e.g. 350 records give
            // download_converted_350.txt, so it meets the prefix rule shown in the pane and can be
            // read back in as input.
            final File file = new File(outputDir + File.separator + "download_converted_" + records.size() + ".txt");
            final FileWriter writer = new FileWriter(file);
            final BufferedWriter bufferedWriter = new BufferedWriter(writer);
            // The FN and VR header lines come first, then each record's toWosText() block; on
            // success only the parser's report is shown, with no converted count.
            bufferedWriter.write("FN ISI Export Format\n");
            bufferedWriter.write("VR 1.0\n");
            for (final Iterator iterator = records.iterator(); iterator.hasNext(); ) {
               bufferedWriter.write(((WosRecord) iterator.next()).toWosText() + "\n");
            }
            bufferedWriter.flush();
            writer.flush();
            bufferedWriter.close();
            writer.close();
         }
         catch(java.io.IOException ioe) {
            report.append("Conversion unsuccessful: ").append(ioe.getMessage()).append("<br>");
         }
         outputPane.setText(report.toString());
         outputPane.setCaretPosition(0);
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Generate networks of direct citations by year of publication.
    */
   public final void exportCitationsByYear() {
      /* Introduction of this function */
      final String message = "This function generates networks of direct citations by year.\n"
              + "The generated .net files can be used to generate Alluvial diagrams.";
      JOptionPane.showMessageDialog(null, message);

      /* Check if the directories are set properly */
      if(!directoryPanel.checkDirectories()) {
         JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
         return;
      }

      // Records come from the input directory's text field, and each network is later saved to
      // this same input path, not to the output directory.
      final String inputPath = directoryPanel.getInputText();

      /* Step 1. Read records */
      final WosParser reader = new WosParser(inputPath, false);
      final ArrayList records = reader.readRecords();

      /* Step 2. Show information */
      outputPane.setText(reader.reportHtml);
      // group the records by year of publication
      final TreeMap yearBasedRecords = new TreeMap();
      ArrayList againstYear;
      int year;
      // Records are grouped in a TreeMap keyed by integer year, so groups are processed in
      // ascending year order; a record whose year does not parse is logged to stderr and left out
      // of every network.
      for(final Iterator iterator = records.iterator(); iterator.hasNext(); ) {
         WosRecord rec = (WosRecord) iterator.next();
         try {
            year = Integer.parseInt(rec.getYear());
            if(yearBasedRecords.containsKey(year)) {
               againstYear = (ArrayList) yearBasedRecords.get(year);
            }
            else {
               againstYear = new ArrayList();
            }
            againstYear.add(rec);
            yearBasedRecords.put(year, againstYear);
         }
         catch(final Exception e) {
            System.err.println("WOS_Tab(826): Exception: " + rec.getYear());
         }
      }

      // ask the minimum global citation score
      int minCitations;
      String message2;
      String title2;
      String inputRef = "1";
      message2 = "The Minimum GCS for Selecting a Citing Article";
      title2 = JOptionPane.showInputDialog(null, message2, inputRef);
      try {
         // A cancelled dialog returns null and non-numeric text fails parsing; both fall back to a
         // cutoff of 1 after a notice, and the second prompt below behaves the same way.
         minCitations = Integer.parseInt(title2);
      }
      catch(final Exception e) {
         minCitations = 1;
         JOptionPane.showMessageDialog(null, "Your input is invalid. CiteSpace will select citing articles cited at least once.");
      }

      // ask the minimum local citation score
      int minCitations2;
      String mainPathHeader;
      String inputRef2 = "1";
      message2 = "The Minimum LCS for Selecting a Cited Reference";
      mainPathHeader = JOptionPane.showInputDialog(null, message2, inputRef2);
      try {
         minCitations2 = Integer.parseInt(mainPathHeader);
      }
      catch(final Exception e) {
         minCitations2 = 1;
         JOptionPane.showMessageDialog(null, "Your input is invalid. CiteSpace will select references cited by at least once.");
      }
      // ask for the direction of the flow
      title2 = "Top-down Flow";
      String defaultInput; defaultInput = "Y";
      String message3 = JOptionPane.showInputDialog(null, title2, defaultInput);
      final boolean confirmation;
      // Any answer starting with y or Y turns on reverseArcs; cancelling or any other answer
      // leaves the arcs unreversed.
      if((message3 != null) && message3.toLowerCase().startsWith("y")) {
         confirmation = true;
      }
      else {
         confirmation = false;
      }

      for(final Iterator iterator = yearBasedRecords.keySet().iterator(); iterator.hasNext(); ) {
         year = (Integer) iterator.next();
         againstYear = (ArrayList) yearBasedRecords.get(year);
         // Each year gets its own headless MainPathNetwork named after that year and given the
         // same two cutoffs and direction, so records spread over two distinct years yield two
         // saved networks.
         final MainPathNetwork mainPathNetwork = new MainPathNetwork(againstYear);
         mainPathNetwork.headless = true;
         mainPathNetwork.networkName = String.valueOf(year);
         mainPathNetwork.verbose = false;
         mainPathNetwork.globalCutoff = minCitations;
         mainPathNetwork.localCutoff = minCitations2;
         mainPathNetwork.reverseArcs = confirmation;
         mainPathNetwork.computeMainPath();
         mainPathNetwork.saveNetwork(inputPath, "articles");
      }
   }
}
