/*
 * Builds a sortable summary table from GraphNode records and exports its current view to HTML, CSV
 * or RIS files in a project directory. The constructor fills a DefaultTableModel through
 * loadRecords, right-aligns the first five columns and attaches a ColumnSorter that starts on
 * column 4. showFrame puts the table under three export buttons whose listeners call back into
 * saveHtml, saveCsv and saveRis. Each export reads cells through sorter.table, the same JTable, so
 * files follow the on-screen order, and its FileWriter is closed again in finally by closeQuietly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/** A summary table for CiteSpace nodes. */
public final class GraphTable
{
    public DefaultTableModel model;
    public JTable table;
    public ColumnSorter sorter;

    private String title = "CiteSpace - Summary Table (sorted by Σ)";
    private String directory;
    /**
     * Kept as passed; the table model holds each node's row strings, not the nodes.
     */
    public ArrayList records;

    public GraphTable(final ArrayList records, final String directory)
    {
        this.records = records;
        this.directory = directory;
        model = new DefaultTableModel();
        // Columns and rows must exist before the JTable is built and before the renderer loop
        // below looks up columns 0 to 4 by name.
        loadRecords(records);

        table = new JTable(model);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        // Right-aligns the first five columns; looking them up by name needs their header names to
        // be distinct.
        for (int i=0; i<5; i++)
        {
            table.getColumn(table.getColumnName(i)).setCellRenderer(renderer);
        }


        table.updateUI();

        // Sorts descending by model column 4 at once; the sorter turns off column auto-creation,
        // so the renderers set above survive its sorts.
        sorter = new ColumnSorter(model, table, 4);
        table.addMouseListener(sorter);
    }

    public final void showFrame(boolean showFrame)
    {
        // Builds a fresh frame on every call; when showFrame is false the frame is disposed
        // straight away without being shown.
        JFrame frame = new JFrame(title);
        Container container = frame.getContentPane();
        container.setLayout(new BorderLayout());

        JPanel toolPanel = new JPanel();

        JButton html = new JButton("Save/Show as HTML: network_summary.html");
        html.setToolTipText("Save as network_summary.html to the project directory");
        html.addActionListener(new SaveHtmlListener(this));

        JButton csv = new JButton("Save as CSV");
        csv.setToolTipText("Save as a CSV file in the project directory");
        csv.addActionListener(new SaveCsvListener(this));

        JButton ris = new JButton("Save as RIS");
        ris.setToolTipText("Save as a file RIS format in the project directory");
        ris.addActionListener(new SaveRisListener(this));

        toolPanel.add(html);
        toolPanel.add(csv);
        toolPanel.add(ris);
        container.add(toolPanel, BorderLayout.NORTH);
        container.add(new JScrollPane(table), BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        frame.setSize(800, 600);
        frame.setLocationRelativeTo(null);
        if (showFrame)
        {
            frame.setVisible(true);
        }
        else
        {
            frame.dispose();
        }
    }

    final void saveHtml()
    {
        // Headers and alignments are indexed by view column, so both lists need at least as many
        // entries as the table has columns.
        String[] headers = { "Freq", "Burst", "Degree", "Centrality", "Sigma", "PageRank", "Keyword", "Author", "Year", "Title", "Source", "Vol", "Page", "Half-life", "DOI", "ClusterID" };
        String[] alignments = {"right", "right", "right", "right", "right", "right", "left", "left", "left", "left", "left", "left", "left", "right", "left", "right"};
        String html = sorter.toHtml(headers, alignments);
        int rows = sorter.table.getRowCount();

        FileWriter fileWriter = null;
        try
        {
            File file = new File(directory + File.separator + "network_summary.html");
            String url = file.getAbsolutePath();
            fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            // The page title carries the row count, e.g. 250 rows gives Network Summary (250 Items
            // by Sigma).
            bufferedWriter.write( "<html><header><title>Network Summary (" + rows + " Items by Sigma)</title></header><body>\n");
            bufferedWriter.write(html);
            bufferedWriter.write( "</body></html>");

            bufferedWriter.flush();
            fileWriter.flush();

            bufferedWriter.close();
            fileWriter.close();

            // Opens the written file by its absolute path only after both writers are closed, so
            // the browser sees the full page.
            BrowserLauncher.openUrl(url);
        }
        catch (IOException e)
        {
            System.err.println("GraphTable(223): " + e.getMessage());
        }
        finally
        {
            // Runs on every path, so the file is closed even when a write throws; closing it again
            // after success is harmless.
            closeQuietly(fileWriter);
        }

    }

    final void saveRis()
    {
        int rows = sorter.table.getRowCount();
        int columns = sorter.table.getColumnCount();

        FileWriter fileWriter = null;
        try
        {
            // The local title shadows the field; cancelling the dialog returns null and ends the
            // export with no file written. Entering 2000-2010 gives
            // cited_references_2000-2010.ris.
            String title = JOptionPane.showInputDialog(null, "CiteSpace will save the RIS file as cited_references_*.ris. \nIf you want to include any other information as a suffix of the filename, enter it here (e.g. 2000-2010):");
            if (title == null) return;

            File file = new File(directory + File.separator + "cited_references_" + title + ".ris");
            fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            // One RIS record per view row, filled from fixed view column positions; a null cell
            // leaves that field of the record untouched.
            for (int row=0; row<rows; row++)
            {
                RisRecord record = new RisRecord();
                for (int j=0; j<columns; j++)
                {
                    String value = (String) sorter.table.getValueAt(row, j);
                    if (value == null) continue;

                    if (j == 7)
                    {
                        // The whole author cell becomes a one-item author list.
                        ArrayList authors = new ArrayList();
                        authors.add(value);
                        record.authors = authors;
                    }
                    else if (j == 8)
                    {
                        record.year = value;
                    }
                    else if (j == 9)
                    {
                        // Strips only the exact bold-italic HTML wrapper; other markup stays.
                        record.title = value.replaceAll("<html><b><i>", "").replaceAll("</i></b></html>", "");
                    }
                    else if (j == 10)
                    {
                        record.journal = value;
                    }
                    else if (j == 11)
                    {
                        // Values of one character or less count as missing: volume becomes 0 and
                        // the type BOOK; longer ones set type JOUR.
                        if (value.length() > 1)
                        {
                            // The regex drops a letter run directly before digits: V12 becomes 12,
                            // and 12 stays 12.
                            record.volume = value.replaceAll("[a-zA-Z]+([0-9]+)", "$1");
                            record.type = "JOUR";
                        }
                        else
                        {
                            record.volume = "0";
                            record.type = "BOOK";
                        }
                    }
                    else if (j == 12)
                    {
                        if (value.length() > 1)
                        {
                            // Same rule as the volume: P123 becomes 123, and a one-character value
                            // becomes 0.
                            record.pages = value.replaceAll("[a-zA-Z]+([0-9]+)", "$1");
                        }
                        else
                        {
                            record.pages = "0";
                        }
                    }
                    else if (j == 14)
                    {
                        if (value.length() > 0)
                        {
                            record.doi = value;
                        }

                    }
                }

                bufferedWriter.write(record.toString() + "\n");
            }

            bufferedWriter.flush();
            fileWriter.flush();

            bufferedWriter.close();
            fileWriter.close();

            JOptionPane.showMessageDialog(null, "Successfully saved the table to file " + file.getAbsolutePath() + ".");
        }
        catch (IOException e)
        {
            System.err.println("GraphTable(319): " + e.getMessage());
        }
        finally
        {
            closeQuietly(fileWriter);
        }
    }

    final void saveCsv()
    {
        // The header line is this fixed list of 18 names, written whatever the table's column
        // count is.
        String[] headers = { "Freq", "Burst", "BurstBegin", "BurstEnd", "Degree", "Centrality", "Sigma", "PageRank", "Label", "Author", "Year", "Title", "Source", "Vol", "Page", "Half-life", "DOI", "ClusterID" };

        int rows = sorter.table.getRowCount();
        int columns = sorter.table.getColumnCount();

        FileWriter fileWriter = null;
        try
        {
            File file = new File(directory + File.separator + "network_summary_table.csv");
            fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            for (int i=0; i<headers.length; i++)
            {
                bufferedWriter.write(headers[i]);
                if (i < headers.length - 1)
                {
                    bufferedWriter.write(",");
                }
                else
                {
                    bufferedWriter.write("\n");
                }
            }

            for (int row=0; row<rows; row++)
            {
                for (int column=0; column<columns; column++)
                {
                    String value = (String) sorter.table.getValueAt(row, column);
                    // Only column 11 is stripped of i, b and html tags; other columns keep any
                    // markup.
                    if (column == 11 && value != null)
                    {
                        value = value.replace("<i>", "").replace("</i>", "")
                                .replace("<b>", "").replace("</b>", "")
                                .replace("<html>", "").replace("</html>", "");
                    }

                    if (value != null)
                    {
                        // A value with a comma is wrapped in double quotes, e.g. Smith, J becomes
                        // "Smith, J".
                        if (value.contains(","))
                        {
                            value = "\"" + value + "\"";
                        }

                        bufferedWriter.write(value);
                    }
                    // The separator is written even for a null cell, so every line keeps one field
                    // per column.
                    if (column < columns - 1)
                    {
                        bufferedWriter.write(",");
                    }
                    else
                    {
                        bufferedWriter.write("\n");
                    }
                }
            }

            bufferedWriter.flush();
            fileWriter.flush();

            bufferedWriter.close();
            fileWriter.close();

            JOptionPane.showMessageDialog(null, "Successfully saved the table to file " + file.getAbsolutePath() + ".");
        }
        catch (IOException e)
        {
            System.err.println("GraphTable(373): " + e.getMessage());
        }
        finally
        {
            closeQuietly(fileWriter);
        }
    }

    /**
     * writer is null when the FileWriter could not be created; a failing close is only printed, so
     * it cannot replace an earlier exception in finally.
     */
    private static void closeQuietly(FileWriter writer)
    {
        if (writer == null) return;
        try
        {
            writer.close();
        }
        catch (IOException e)
        {
            System.err.println("GraphTable: " + e.getMessage());
        }
    }

    public final void loadRecords(ArrayList records)
    {
        // Columns come from GraphNode.getColumnNames and rows from getRowData; both are appended
        // to whatever the model already holds, and each record must be a GraphNode.
        String[] columns = GraphNode.getColumnNames();
        for (int i=0; i<columns.length; i++)
        {
            model.addColumn(columns[i]);
        }
        for (int i=0; i<records.size(); i++)
        {
            GraphNode node = (GraphNode) records.get(i);
            String[] row = node.getRowData();
            model.addRow(row);
        }
        model.fireTableDataChanged();
    }
}
