/*
 * Panel that shows GraphNode rows in a node table beside two tables of MeSH major and minor topic
 * counts, as tabs or, with useTabs false, a split pane. The constructor sorts the records with
 * NodeCitationsComparator, builds the three models and tables, then calls refresh to fill the node
 * table. refresh clears all three models and lists highlighted nodes before the rest, and setRows
 * re-sorts a new list and refreshes. setMajorTopics and setMinorTopics append TermCount rows in
 * DescendingCountComparator order, so they must run after any setRows, which empties their tables.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.DefaultTableModel;

/** display frequency table and topics */
public final class TableView extends JPanel implements ActionListener, HyperlinkListener
{
    /**
     * Kept in NodeCitationsComparator order; refresh rebuilds nodeModel from this list.
     */
    private List rows;
    private DefaultTableModel nodeModel;
    private DefaultTableModel majorTopicsModel;
    private DefaultTableModel minorTopicsModel;

    /**
     * Package-visible so TableSelectionListener can read its selection.
     */
    JTable nodeTable;
    private JTable majorTopicsTable;
    private JTable minorTopicsTable;

    private JEditorPane detailPane;

    public JTabbedPane tabs;

    /**
     * Picks tabs (true) or the split pane (false) and also gates the column width settings.
     */
    private boolean useTabs = true;

    /**
     * Replaced by a new sorter on column 0 at each refresh.
     */
    private ColumnSorter sorter;

    public TableView(final ArrayList array, final String[] columnNames)
    {
        rows = sortRows(array);
        // Screen size is used only to size the split-pane layout's right panel.
        double screenWidth = getToolkit().getScreenSize().getWidth();
        double screenHeight = getToolkit().getScreenSize().getHeight();

        nodeModel = new DefaultTableModel();
        for (int i = 0; i < columnNames.length; i++)
        {
            nodeModel.addColumn(columnNames[i]);
        }

        nodeTable = new JTable(nodeModel);
        // This sorter runs on the still empty model; the rows arrive later in refresh, which
        // installs its own sorter.
        sorter = new ColumnSorter(nodeModel, nodeTable, 4);
        this.addMouseListener(sorter);

        // adjust column width
        if (useTabs && nodeTable.getColumnModel().getColumnCount() == 12)
        {
            nodeTable.getColumnModel().getColumn(0).setPreferredWidth(2);
            nodeTable.getColumnModel().getColumn(1).setPreferredWidth(2);
            nodeTable.getColumnModel().getColumn(2).setPreferredWidth(5);

            nodeTable.getColumnModel().getColumn(3).setPreferredWidth(30);
            nodeTable.getColumnModel().getColumn(4).setPreferredWidth(70);

            nodeTable.getColumnModel().getColumn(5).setPreferredWidth(2);

            nodeTable.getColumnModel().getColumn(6).setPreferredWidth(250);
            nodeTable.getColumnModel().getColumn(7).setPreferredWidth(70);
            nodeTable.getColumnModel().getColumn(8).setPreferredWidth(2);

            nodeTable.getColumnModel().getColumn(9).setPreferredWidth(2);
            nodeTable.getColumnModel().getColumn(10).setPreferredWidth(2);
            nodeTable.getColumnModel().getColumn(11).setPreferredWidth(2);
        }

        majorTopicsModel = new DefaultTableModel();
        majorTopicsModel.addColumn("#");
        majorTopicsModel.addColumn("MeSH Headings - Major Topics");

        majorTopicsTable = new JTable(majorTopicsModel);
        // adjust column width
        if (useTabs)
        {
            // The heading column gets almost all the width, the count column next to none.
            majorTopicsTable.getColumnModel().getColumn(1).setPreferredWidth(900);
            majorTopicsTable.getColumnModel().getColumn(0).setPreferredWidth(1);
        }

        minorTopicsModel = new DefaultTableModel();
        minorTopicsModel.addColumn("#");
        minorTopicsModel.addColumn("Major Headings - Minor Topics");

        minorTopicsTable = new JTable(minorTopicsModel);
        if (useTabs)
        {
            minorTopicsTable.getColumnModel().getColumn(1).setPreferredWidth(900);
            minorTopicsTable.getColumnModel().getColumn(0).setPreferredWidth(1);
        }

        if (!useTabs)
        {
            JPanel rightPanel = new JPanel(new BorderLayout());
            // Right panel sizes are fractions of the screen: on 1920 by 1080 the preferred size is
            // 480 by 162.
            rightPanel.setMaximumSize(new Dimension((int) (screenWidth * 0.4), (int) (screenHeight * 0.15)));
            rightPanel.setMinimumSize(new Dimension((int) (screenWidth * 0.2), (int) (screenHeight * 0.15)));
            rightPanel.setPreferredSize(new Dimension((int) (screenWidth * 0.25), (int) (screenHeight * 0.15)));
            rightPanel.add(new JScrollPane(majorTopicsTable), BorderLayout.CENTER);
            rightPanel.add(new JScrollPane(minorTopicsTable), BorderLayout.EAST);

            JSplitPane splitPane = new JSplitPane();
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setDividerLocation(0.7);
            splitPane.setOneTouchExpandable(true);
            // The strings left and right are JSplitPane's LEFT and RIGHT constraints.
            splitPane.add(new JScrollPane(nodeTable), "left");
            splitPane.add(rightPanel, "right");
            add(new JScrollPane(splitPane));
        }
        else
        {
            tabs = new JTabbedPane();
            tabs.addTab("Node Details", new JScrollPane(nodeTable));
            tabs.addTab("MeSH Headings - Major Topics", new JScrollPane(majorTopicsTable));
            tabs.addTab("MeSH Headings - Minor Topics", new JScrollPane(minorTopicsTable));
            add(new JScrollPane(tabs));
        }

        // Allows selecting arbitrary cell blocks; only the row selection model gets the listener,
        // so a change of columns alone triggers no printout.
        nodeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        nodeTable.setColumnSelectionAllowed(true);
        nodeTable.setRowSelectionAllowed(true);
        nodeTable.setCellSelectionEnabled(true);
        ListSelectionModel rowSelectionModel = nodeTable.getSelectionModel();
        rowSelectionModel.addListSelectionListener(new TableSelectionListener(this));

        // Must follow table setup, since it rebuilds the node rows and replaces the sorter.
        refresh();

        detailPane = new JEditorPane();
        detailPane.addHyperlinkListener(this);
    }

    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            // Any failure, including a non-table source or no selection, where row and column are
            // -1, is caught and printed.
            JTable table = (JTable) e.getSource();
            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();
            String value = (String) table.getValueAt(row, column);

            System.err.println(value);
        }
        catch (Exception ex)
        {
            System.err.println("TableView(103): " + ex.getMessage());
        }
    }

    public final void hyperlinkUpdate(HyperlinkEvent he)
    {
        try
        {
            // Only a clicked link loads its URL into detailPane; entered and exited events are
            // ignored.
            if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                detailPane.setPage(he.getURL());
                System.err.println(he.getURL());
            }
        }
        catch (IOException ex)
        {
            System.err.println("TableView(103): " + ex.getMessage());
        }
    }


    private static List sortRows(ArrayList records)
    {
        // Sorts the caller's list in place and returns that same list, so the caller sees the new
        // order too.
        NodeCitationsComparator barComparator = new NodeCitationsComparator();
        Collections.sort(records, barComparator);
        return records;
    }

    private void refresh()
    {
        // Removes from the front until empty; all three models are cleared, so topic rows set
        // earlier disappear.
        while (nodeModel.getRowCount() > 0)
        {
            nodeModel.removeRow(0);
        }

        while (majorTopicsModel.getRowCount() > 0)
        {
            majorTopicsModel.removeRow(0);
        }

        while (minorTopicsModel.getRowCount() > 0)
        {
            minorTopicsModel.removeRow(0);
        }

        // Stable split: highlighted nodes go in first, then the rest, each keeping the comparator
        // order, e.g. A(h), B, C(h) gives A, C, B.
        Vector nonHighlightedRows = new Vector();
        for (Iterator iterator = rows.iterator(); iterator.hasNext();)
        {
            GraphNode row = (GraphNode) iterator.next();
            if (row.highlighted)
            {
                String[] values = row.getRowData();
                nodeModel.addRow(values);
            }
            else
            {
                nonHighlightedRows.add(row);
            }
        }

        for (int i = 0; i < nonHighlightedRows.size(); i++)
        {
            String[] values = ((GraphNode) nonHighlightedRows.elementAt(i)).getRowData();
            nodeModel.addRow(values);
        }

        // The new sorter at once re-sorts the model by column 0 with its ascending flag false;
        // Collections.sort is stable, so rows the comparator ranks equal keep the
        // highlighted-first order.
        sorter = new ColumnSorter(nodeModel, nodeTable, 0);
        nodeModel.fireTableDataChanged();
    }

    public final void setRows(ArrayList array)
    {
        this.rows = sortRows(array);
        refresh();
    }

    public final void setMajorTopics(Map majorTopics)
    {
        // Only TermCount values are kept; map keys and other value types are ignored.
        Collection values = majorTopics.values();
        ArrayList top = new ArrayList();
        for (Iterator iterator = values.iterator(); iterator.hasNext();)
        {
            Object object = iterator.next();
            if (object instanceof TermCount)
            {
                top.add((TermCount) object);
            }
        }

        // Rows are appended after any already present; only refresh removes them.
        Collections.sort(top, new DescendingCountComparator());
        for (Iterator iterator = top.iterator(); iterator.hasNext();)
        {
            TermCount termCount = (TermCount) iterator.next();
            String[] record = new String[2];
            // Row layout is count then word, matching the # and heading columns.
            record[0] = String.valueOf(termCount.count.intValue());
            record[1] = termCount.word;
            majorTopicsModel.addRow(record);
        }

        // The displayed table was built on this same model, so the data event below reaches it.
        majorTopicsTable = new JTable(majorTopicsModel);
        majorTopicsModel.fireTableDataChanged();
    }

    public final void setMinorTopics(Map topics)
    {
        // Same steps as setMajorTopics, writing into the minor topics model.
        Collection values = topics.values();
        ArrayList top = new ArrayList();
        for (Iterator iterator = values.iterator(); iterator.hasNext();)
        {
            Object object = iterator.next();
            if (object instanceof TermCount)
            {
                top.add((TermCount) object);
            }
        }

        Collections.sort(top, new DescendingCountComparator());
        for (Iterator iterator = top.iterator(); iterator.hasNext();)
        {
            TermCount termCount = (TermCount) iterator.next();
            String[] record = new String[2];
            record[0] = String.valueOf(termCount.count.intValue());
            record[1] = termCount.word;
            minorTopicsModel.addRow(record);
        }

        minorTopicsTable = new JTable(minorTopicsModel);
        minorTopicsModel.fireTableDataChanged();
    }
}
