/*
 * Writes each non-null graph node to the nodes table through one DatabaseConnection and, for a
 * node with an article record, an author row and an article row. Three prepared statements are set
 * up first, and the author insert returns a generated key that links the article row to its
 * author. connection.commit() is called once after the loop, and the finally block closes the
 * statement and the connection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JOptionPane;

final class SaveArticlesListener implements ActionListener
{	private ClusterFrame panel;

	SaveArticlesListener (ClusterFrame panel){	super(); this.panel = panel; }

	@Override
	public final void actionPerformed(ActionEvent e)
	{	GraphView graphPanel = panel.graphPanel;
		DatabaseConnection db = new DatabaseConnection();	//open connection
		try
		{
		// If preparing any statement fails, a message is shown and the method returns; the outer
		// finally still closes the connection.
		try
		{	db.insertAuthor = db.connection.prepareStatement("INSERT INTO Authors (lastname, firstname) VALUES (?, ?)", Statement.RETURN_GENERATED_KEYS);
			db.insertArticle = db.connection.prepareStatement("INSERT INTO Articles (uid, author_id, year, title, source, volume, page) VALUES (?, ?, ?, ?, ?, ?, ?)");
			db.insertNode = db.connection.prepareStatement("INSERT INTO nodes (node_id, x, y, freq, centrality, project_id) VALUES (?, ?, ?, ?, ?, ?) ");
		}
		catch (SQLException e1)
		{	JOptionPane.showMessageDialog(graphPanel, "Saving failed: " + e1.getMessage());
			return;
		}
		GraphNode node;
		int i;
		for (i = 0; i < graphPanel.nodeCount; ++i)
		{	node = (GraphNode) graphPanel.nodes.get(i);
			// Only indexes below nodeCount are visited, and null entries in nodes are skipped.
			if (node == null) continue;
			try
			{	db.insertNode.setString(1, node.id);
				db.insertNode.setDouble(2, node.x);
				db.insertNode.setDouble(3, node.y);
				db.insertNode.setInt(4, node.occurrences);
				db.insertNode.setDouble(5, node.centrality);
				// Every node row gets the fixed project id "234".
				db.insertNode.setString(6, "234");		//save in "234" project
				db.insertNode.executeUpdate();
				ArticleRecord article = node.article;
				if (article != null)	//skip the article part if it is not known
				{	db.insertAuthor.setString(1, article.authors);
					db.insertAuthor.setString(2, "firstname");
					db.insertAuthor.executeUpdate();
					ResultSet authorKey = db.insertAuthor.getGeneratedKeys();
					// The key generated by the author insert becomes the article's author_id.
					authorKey.next();
					String authorId = authorKey.getString(1);
					authorKey.close();
					db.insertArticle.setString(1, article.key);
					db.insertArticle.setString(2, authorId);
					//a year like "2005-x" gets the fraction of its second part added
					String[] yearParts = article.year.split("-");
					float year = Float.parseFloat(yearParts[0]);
					if (yearParts.length == 2)
						year += db.dateParser.getMonthFraction(yearParts[1]);
					// The year is rounded up to an int: "2005" stays 2005, while "2005-x" whose
					// fraction lies between 0 and 1 becomes 2006.
					db.insertArticle.setInt(3, (int) Math.ceil(year));
					db.insertArticle.setString(4, article.title);
					db.insertArticle.setString(5, article.source);
					db.insertArticle.setString(6, article.volume);
					db.insertArticle.setString(7, article.beginPage);
					db.insertArticle.executeUpdate();
				}
			}
			catch (SQLException e1)
			{	JOptionPane.showMessageDialog(graphPanel, "Saving failed: " + e1.getMessage());
				// The first SQL failure in the loop ends the save before commit is called; finally
				// still closes the connection.
				return;
			}
		}
		try
		{	db.connection.commit();
		}
		catch (SQLException e1)
		{	JOptionPane.showMessageDialog(graphPanel, "Saving failed: " + e1.getMessage());
		}
		}
		finally
		{	try
			{	db.statement.close();
				db.connection.close();					//close connection
			}
			catch (SQLException e1) {}
		}
		// This is reached only when the loop completes; the early returns after an SQL failure
		// skip the repaint.
		graphPanel.paintImmediately(0,0,graphPanel.getWidth(),graphPanel.getHeight());
	}
}
