/*
 * Swing panel that lets the user choose centrality or PageRank ranking and whether abstracts are
 * used, runs one ClusterWorker per cluster, and shows each cluster's top sentences. The
 * constructor resolves a numbered .txt file or a directory into clusterFiles, offers to reuse the
 * saved summary file beside the cluster directory, and builds the controls. startProcessing
 * creates and starts the workers; run polls clusterWorkers under the list's own lock, appends each
 * finished report to outputArea and counts clustersDone until it reaches clusterCount.
 * saveSentences writes the text area back to the same summary file the constructor offers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SentenceRankingPanel extends JPanel implements Runnable {

    private boolean usePreviousResults;
    /**
     * Shared by startProcessing and run; both lock on the list itself while adding or removing
     * workers.
     */
    private ArrayList clusterWorkers;
    boolean useCentrality;
    boolean usePageRank;
    private boolean running;
    boolean selectFromAbstracts;
    private File clusterDir;
    private File[] clusterFiles;
    private int previousChoice;
    public int citationThreshold;
    private int clusterCount;
    /**
     * Raised by run for each finished worker and by TimeoutListener; run stops once it reaches
     * clusterCount.
     */
    int clustersDone;
    private long startTime;
    private long currentTime;
    private JTextArea outputArea;
    private JTextField progressField;
    private JTextField timeField;

    public SentenceRankingPanel(File clusterPath, int threshold) {
        citationThreshold = threshold;
        clusterWorkers = new ArrayList();

        if (!clusterPath.isDirectory()) {
            // replaceAll takes a regex, so the dot matches any character; "12.txt" becomes "12"
            // and is parsed as cluster 12.
            String fileName = clusterPath.getName().replaceAll(".txt", "");
            try {
                int clusterNumber = Integer.parseInt(fileName);
                // For "parent/12.txt" this gives "parent/12-summarization"; only its parent is
                // used later, so the summary file sits beside the cluster file.
                clusterDir = new File(clusterPath.getParent() + File.separator + clusterNumber + "-summarization");

                clusterFiles = new File[1];
                clusterFiles[0] = clusterPath;
            } catch (Exception ex) {
                // On a non-numeric name the constructor returns here, before any counts, fields or
                // components are set up.
                JOptionPane.showMessageDialog(null, "Invalid cluster path. Save cluster members first then try again.");
                return;
            }

        } else {
            clusterDir = clusterPath;
            // Every entry of the directory counts as a cluster, but ClusterWorker reports results
            // only for subdirectories.
            clusterFiles = clusterPath.listFiles();
        }
        // clusterCount is fixed here; run waits until this many clusters are counted as done.
        clusterCount = clusterFiles.length;
        clustersDone = 0;
        // Centrality is the default, matching the radio button preselected below.
        useCentrality = true;
        usePageRank = !useCentrality;
        selectFromAbstracts = true;
        running = false;

        outputArea = new JTextArea(50, 100);
        outputArea.setLineWrap(true);
        outputArea.setWrapStyleWord(true);
        outputArea.setEditable(true);
        progressField = new JTextField(6);
        progressField.setEditable(false);
        progressField.setBackground(Color.blue);
        progressField.setForeground(Color.white);
        progressField.setHorizontalAlignment(SwingConstants.RIGHT);
        progressField.setText(clustersDone + " of " + clusterCount + " clusters shown");
        timeField = new JTextField(6);
        timeField.setEditable(false);
        timeField.setBackground(Color.blue);
        timeField.setForeground(Color.white);
        timeField.setHorizontalAlignment(SwingConstants.RIGHT);

        // 1 equals JOptionPane.NO_OPTION, so when no summary file exists the code follows the "No"
        // path and builds fresh controls.
        previousChoice = 1;
        // The same path is written by saveSentences, so a saved list is offered the next time a
        // panel opens on this location.
        File summaryFile = new File(clusterDir.getParent() + File.separator + "citespace.summarizing_sentences.txt");
        FileReader fileReader;
        if (summaryFile.exists()) {
            // showConfirmDialog returns 0 for Yes, 1 for No, 2 for Cancel and -1 if the dialog is
            // closed; a closed dialog builds the controls but neither deletes nor loads the file.
            previousChoice = JOptionPane.showConfirmDialog(null, "Previous results are available. Do you want to use them?");
        }

        // Yes: keep the saved results; they are loaded below.
        if (previousChoice == 0) {
            usePreviousResults = true;
        }
        // No: delete the saved summary. Yes and No both build the controls.
        if (previousChoice != 2) {
            if (previousChoice == 1) {
                usePreviousResults = false;
                // Choosing No deletes the saved summary at once, before any new results exist.
                summaryFile.delete();
            }
            if (previousChoice == 2) {
                return;
            }
            JButton timeoutButton = new JButton("Timeout");
            timeoutButton.setToolTipText("Timeout the current thread");
            timeoutButton.addActionListener(new TimeoutListener(this));
            JButton saveButton = new JButton("Save the List");
            saveButton.addActionListener(new SaveListListener(this));

            setLayout(new BorderLayout());
            add(new JScrollPane(outputArea), BorderLayout.CENTER);

            // In the ButtonGroup, selecting one radio button deselects the other, and both
            // listeners set both flags, so either event leaves them consistent.
            JRadioButton centralityButton = new JRadioButton("Centrality");
            centralityButton.setSelected(useCentrality);
            centralityButton.addItemListener(new CentralityItemListener(this));
            JRadioButton pageRankButton = new JRadioButton("PageRank");
            pageRankButton.setSelected(usePageRank);
            pageRankButton.addItemListener(new PageRankItemListener(this));
            ButtonGroup methodGroup = new ButtonGroup();
            methodGroup.add(centralityButton);
            methodGroup.add(pageRankButton);
            JCheckBox abstractsBox = new JCheckBox("select from Abstracts", selectFromAbstracts);
            abstractsBox.addItemListener(new AbstractsItemListener(this));

            JButton startButton = new JButton("Start");
            startButton.addActionListener(new StartRankingListener(this));

            JPanel selectionPanel = new JPanel();
            selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.Y_AXIS));
            selectionPanel.add(new JLabel("Selection method: "));
            selectionPanel.add(centralityButton);
            selectionPanel.add(pageRankButton);
            selectionPanel.add(abstractsBox);
            add(selectionPanel, BorderLayout.WEST);
            JPanel statusPanel = new JPanel();
            statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.Y_AXIS));
            statusPanel.add(startButton);
            statusPanel.add(new JLabel("Clusters processed: "));
            statusPanel.add(progressField);
            statusPanel.add(new JLabel(" Time taken (sec): "));
            statusPanel.add(timeField);
            statusPanel.add(timeoutButton);
            statusPanel.add(saveButton);
            add(statusPanel, BorderLayout.EAST);

            boolean ok = true;
            // Only a Yes answer loads the saved summary into outputArea, line by line, where it
            // can be edited and saved again.
            if (previousChoice == 0) {
                File savedFile = new File(clusterDir.getParent() + File.separator + "citespace.summarizing_sentences.txt");
                ok &= savedFile.exists();
                if (ok) {
                    try {
                        fileReader = new FileReader(savedFile);
                        BufferedReader reader = new BufferedReader(fileReader);
                        String line;
                        while ((line = reader.readLine()) != null) {
                            outputArea.append(line + "\n");
                        }
                        reader.close();
                        fileReader.close();
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(SentenceRankingPanel.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(SentenceRankingPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            }
        }
        // Cancel keeps the saved results, but no controls are built.
        if (previousChoice == 2) {
            usePreviousResults = true;
            return;
        }
    }

    /**
     * Each ClusterWorker does its whole analysis in its constructor, so this loop handles clusters
     * one after another and returns only after all have been processed.
     */
    public final void startProcessing() {
        running = true;
        clustersDone = 0;
        startTime = System.currentTimeMillis();
        currentTime = startTime;
        // Shows 0.0 seconds at the start; run updates the elapsed time while running is true.
        timeField.setText(String.valueOf((currentTime - startTime) / 1000F));

        System.err.println("Processing information of " + clusterFiles.length + " clusters:");

        for (File file : clusterFiles) {
            ClusterWorker worker = new ClusterWorker(file, selectFromAbstracts, useCentrality, citationThreshold);
            // The thread name is the file name with ".txt" removed, using the same regex
            // replacement as the constructor.
            worker.setName(file.getName().replaceAll(".txt", ""));
            worker.start();
            synchronized (clusterWorkers) {
                clusterWorkers.add(worker);
            }
        }
    }

    @Override
    public void run() {
        // poll the workers until every cluster has reported its results
        while (clustersDone < clusterCount) {
            // The loop has no pause, so it re-reads the worker list continuously until every
            // cluster is counted.
            progressField.setText(clustersDone + " of " + clusterCount);
            if (running) {
                currentTime = System.currentTimeMillis();
                timeField.setText(String.valueOf((currentTime - startTime) / 1000F));
            }

            synchronized (clusterWorkers) {
            // After remove(i) the next worker shifts into index i and the loop moves past it; that
            // worker is picked up on a later pass of the outer while loop.
            for (int i = 0; i < clusterWorkers.size(); ++i) {
                try {
                    ClusterWorker worker = (ClusterWorker) clusterWorkers.get(i);
                    if (worker.done) {
                        Map results = worker.results;
                        for (Object o : results.keySet()) {
                            String clusterName = (String) o;
                            String content = (String) results.get(clusterName);
                            // Each finished cluster is appended under a separator line that
                            // carries its directory name.
                            outputArea.append("------------------------------------ Cluster #" + clusterName + "------------------------------------\n" + content + "\n");
                        }
                        clusterWorkers.remove(i);
                        clusterWorkers.trimToSize();
                        ++clustersDone;
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                }
            }
            }
        }
        // Shows the final count once clustersDone has reached clusterCount.
        progressField.setText(clustersDone + " of " + clusterCount);
        running = false;
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            Logger.getLogger(SentenceRankingPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public final void saveSentences() {
        String content = outputArea.getText();
        // Overwrites any existing summary at the path the constructor checks.
        File outputFile = new File(clusterDir.getParent() + File.separator + "citespace.summarizing_sentences.txt");
        FileWriter fileWriter;
        try {
            fileWriter = new FileWriter(outputFile);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            // The heading reflects the method selected at save time, followed by the text area's
            // current contents.
            if (useCentrality) {
                writer.write("Sentences selected by centrality\n\n");
            } else {
                writer.write("Sentences selected by PageRank\n\n");
            }
            writer.write(content);
            writer.flush();
            fileWriter.flush();
            writer.close();
            fileWriter.close();
            JOptionPane.showMessageDialog(null, "Displayed sentences saved to " + outputFile.getAbsolutePath() + ".");
        } catch (IOException ex) {
            Logger.getLogger(SentenceRankingPanel.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Could not save the sentences to " + outputFile.getAbsolutePath() + ": " + ex.getMessage());
        }
    }
}
