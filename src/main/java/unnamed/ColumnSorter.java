/*
 * Sorts a DefaultTableModel's rows in place by one column, keeping a direction flag per column
 * that each click uses and then inverts. The constructor does a first descending sort and
 * registers the sorter on the table. toHtml renders the table's current view as an HTML table with
 * escaped cell text.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/** Sorts a table model by the column that is clicked. */
public final class ColumnSorter extends MouseAdapter
{
    private DefaultTableModel model;
    public JTable table;
    /**
     * Direction for each model column's next click; true means the next sort is ascending.
     */
    private boolean[] ascending;

    public ColumnSorter(final DefaultTableModel _model, final JTable _table, final int column)
    {
        model = _model;
        table = _table;
        // sortModel fires a structure change, which with auto-create on would rebuild the columns
        // and drop their renderers and widths.
        table.setAutoCreateColumnsFromModel(false);

        int count = model.getColumnCount();
        ascending = new boolean[count]; //by default, ascending order for everything
        for (int i = 0; i < count; i++)
        {
            ascending[i] = true;
        }

        // Clamps the start column into range: 20 with 16 columns becomes 15, and -3 becomes 0.
        int sortCol = column;
        if (sortCol >= count) sortCol = count - 1;
        if (sortCol < 0) sortCol = 0;

        ascending[sortCol] = false; //always the first sorting, descending
        sortModel(model, sortCol, ascending[sortCol]);
        ascending[sortCol] = !ascending[sortCol];

        table.addMouseListener(this);
    }

    /**
     * Sorts descending by this model column and makes its next click ascending; the index is not
     * clamped.
     */
    public final void sortColumn(final int column)
    {
        sortModel(model, column, false);
        ascending[column] = true;
    }


// generate a HTML string
    public final String toHtml(final String[] headers, final String[] alignments)
    {
        // Reads through the table's view, so output follows the current sort and column order;
        // headers and alignments need an entry per column and no cell may be null.
        if (table == null) return null;
        StringBuilder s = new StringBuilder("");
        s.append("<div>");
        s.append("<table border=1 cellspacing=0 cellpadding=0>\n");
        int rows = table.getRowCount();
        int columns = table.getColumnCount();
        s.append("<tr>\n");

        // first row
        for (int j = 0; j < columns; j++)
        {
            s.append("<td valign=top align=" + alignments[j] + "><b>" + headers[j] + "</b></td>\n");
        }
        s.append("</tr>\n");

        for (int i = 0; i < rows; i++)
        {
            s.append("<tr>\n");
            for (int j = 0; j < columns; j++)
            {
                String v = table.getValueAt(i, j).toString();

                // View column 7 is cut to 50 characters before escaping; a 60-character value
                // keeps its first 50.
                if (j == 7 && v.length() > 50)
                {
                    v = v.substring(0, 50);
                }

                if (j == 14 && v.length() > 0)
                {
                    String doi = escapeHtml(v);
                    v = "<a href=\"http://dx.doi.org/" + doi + "\">" + doi + "</a>";
                }
                else
                {
                    v = formatCell(v);
                }

                s.append("<td valign=top align=" + alignments[j] + ">" + v + "</td>\n");
            }
            s.append("</tr>\n");
        }
        s.append("</table>");
        s.append("</div>\n");

        return s.toString();
    }

// renders a cell value as text, keeping only bold and italic formatting
    private static String formatCell(final String value)
    {
        // Example: "<html><b>A&B</b></html>" gives "<b>A&amp;B</b>". Only b and i tags are
        // restored; any other markup shows as text.
        String text = escapeHtml(value.replace("<html>", "").replace("</html>", ""));
        return text.replace("&lt;b&gt;", "<b>").replace("&lt;/b&gt;", "</b>")
                .replace("&lt;i&gt;", "<i>").replace("&lt;/i&gt;", "</i>");
    }

    private static String escapeHtml(final String value)
    {
        // One character at a time: "a<b" gives "a&lt;b", and "&amp;" becomes "&amp;amp;".
        StringBuilder b = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    public final void mouseClicked(MouseEvent e)
    {
        // Maps the click's X position to a view column and then to its model index, so dragged
        // columns still sort the right data.
        TableColumnModel columnModel = table.getColumnModel();
        int columnIndex = columnModel.getColumnIndexAtX(e.getX());
        int targetColumn = columnModel.getColumn(columnIndex).getModelIndex();
        if (targetColumn < 0) return;
        sortModel(model, targetColumn, ascending[targetColumn]);
        ascending[targetColumn] = !ascending[targetColumn];
    }

// sorts the model by a column
    private static void sortModel(final DefaultTableModel _model, final int _column, final boolean _ascending)
    {
        // getDataVector is the model's live row storage, so the sort reorders the model itself;
        // the structure event then makes views reread it.
        Collections.sort(_model.getDataVector(), new ColumnComparator(_column, _ascending));
        _model.fireTableStructureChanged();
    }
}
