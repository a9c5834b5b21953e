/*
 * Dispatches the graph view's node popup-menu commands by their action command text, and each
 * branch acts on the view's selected node. Lookup commands hand the node to the view or open a
 * browser, while the hide, restore, label, bookmark and alias commands change state held on the
 * view. Hide Cluster records cluster ids in hiddenKeys, which Restore Hidden Nodes later reads
 * back to show those labels again. The primary alias set here is paired with later secondary ones
 * through addAlias. A command that matches no branch does nothing.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class MenuActionListener implements ActionListener
{
    /**
     * The view whose selection and state every command reads and changes.
     */
    private GraphView a;

    MenuActionListener(GraphView view) {
        a = view;
    }

    @Override
    public final void actionPerformed(ActionEvent o)
    {
        // Holds the selected node's article, read again in each branch that needs it.
        ArticleRecord r;
        // Commands are compared exactly, so the text must match the menu item's command string,
        // including case and spacing.
        String cmd = o.getActionCommand();
        // The database lookup commands pass their own command text as the database name, together
        // with the selected node.
        if (cmd.equals("ACM DL"))
        {
            a.openInDatabase("ACM DL", a.selectedNode);
            return;
        }
        else if (cmd.equals("Amazon"))
        {
            a.openInDatabase("Amazon", a.selectedNode);
            return;
        }
        else if (cmd.equals("CiteSeer"))
        {
            a.openInDatabase("CiteSeer", a.selectedNode);
            return;
        }
        else if (cmd.equals("Cross Ref"))
        {
            a.openInDatabase("Cross Ref", a.selectedNode);
            return;
        }
        else if (cmd.equals("Google Scholar"))
        {
            a.openInDatabase("Google Scholar", a.selectedNode);
            return;
        }
        else if (cmd.equals("Google Patents"))
        {
            a.openInDatabase("Google Patents", a.selectedNode);
            return;
        }
        else if (cmd.equals("Go to URL"))
        {
            // A stored URL wins over the DOI. The DOI is tried only when the article has no URL,
            // and when there is neither the user is told the data is insufficient.
            if ((r = a.selectedNode.article) != null && r.url != null && r.url.length() > 0)
            {
                BrowserLauncher.openUrl(r.url);
                return;
            }
            else if ((r = a.selectedNode.article) != null && r.getDoi().length() > 0)
            {
                // The DOI is appended to the resolver address.
                BrowserLauncher.openUrl("http://doi.org/" + r.getDoi());
                return;
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Insufficient data.");
                return;
            }
        }
        else if (cmd.equals("The Lens"))
        {
            // Unlike Go to URL, this command does not fall back to the DOI.
            if ((r = a.selectedNode.article) != null && r.url != null && r.url.length() > 0)
            {
                BrowserLauncher.openUrl(r.url);
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Insufficient data.");
            }
        }
        else if (cmd.equals("DOI"))
        {
            if ((r = a.selectedNode.article) != null && r.getDoi().length() > 0)
            {
                BrowserLauncher.openUrl("http://doi.org/" + r.getDoi());
                return;
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Insufficient data.");
                return;
            }
        }
        else if (cmd.equals("Supreme Court"))
        {
            // Only the label text before the first comma is searched, so anything after it is
            // ignored.
            String str = a.selectedNode.label.split(",")[0];
            // The pattern needs a number, a word and a number; for a label "410 US 113, 1973",
            // group 1 is 410 and group 2 is 113.
            Pattern p = Pattern.compile("(\\d+) \\w+ (\\d+)");
            Matcher m = p.matcher(str);
            String[] tokens = null;
            // Each match replaces tokens, so the last match in the text is the one used; with no
            // match, tokens stays null and the error dialog is shown.
            while (m.find())
            {
                tokens = new String[m.groupCount() + 1];
                for (int i = 0; i < tokens.length; i++)
                {
                    tokens[i] = m.group(i);
                }
            }

            String url = null;
            if (tokens != null)
            {
                // Groups 1 and 2 become two path segments, so the example above gives a URL ending
                // in "/410/113".
                url = "http://supreme.justia.com/us/" + tokens[1] + "/" + tokens[2];
                BrowserLauncher.openUrl(url);
                return;
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Invalid. Make sure this is a U.S. Surpreme Court case");
                return;
            }
        }
        else if (cmd.equals("PubMed"))
        {
            // The single node is wrapped in a list because queryPubMed takes a list of nodes.
            ArrayList nodes = new ArrayList();
            nodes.add(a.selectedNode);
            a.queryPubMed(nodes);
            nodes.clear();
        }
        else if (cmd.equals("List Cluster Members"))
        {
            GraphView owner = a;
            GraphNode selectedNode = a.selectedNode;
            GraphView tmp = owner;

            // The wait cursor is set before the cluster is collected, and the default cursor is
            // set again inside the branch below.
            owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // The cluster's nodes are put in matchedNodes for the query and cleared afterwards,
            // which leaves the view's matchedNodes empty once the query is done.
            tmp.matchedNodes = tmp.nodesInCluster(selectedNode.cluster);
            if (tmp.matchedNodes != null)
            {
                tmp.queryPubMed(tmp.matchedNodes);
                tmp.matchedNodes.clear();
                tmp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                tmp.repaint();
            }
        }
        else if (cmd.equals("List Citing Papers to the Cluster"))
        {
            a.listCitingPapers();
        }
        else if (cmd.equals("Draw Similarity Networks (LSA)"))
        {
            a.drawSimilarityNetworks();
        }
        else if (cmd.equals("Node Details"))
        {
            // Node Details and Concept Tree both need a selected node and do nothing, with no
            // message, when there is none.
            if (a.selectedNode != null)
            {
                String projectHome = a.signature.projectHomePath;
                String projectName = a.signature.projectTitle;
                // The details text is formatted with the view's current detailFormat before the
                // history frame is built.
                String details = a.formatDetails(a.detailFormat);
                new CitationHistoryFrame(a.intervals, a.selectedNode, projectHome, projectName, details);
            }
        }
        else if (cmd.equals("Concept Tree (Citation Context)"))
        {
            if (a.selectedNode != null)
            {
                String projectHome = a.signature.projectHomePath;
                String projectName = a.signature.projectTitle;
                String context = a.selectedNode.label;
                // The node's label is passed as the context, and an empty string as the last
                // argument.
                new ConceptTreeGenerator(projectName, projectHome, context, "");
            }
        }
        else if (cmd.equals("Pennant Diagram"))
        {
            GraphView owner = a;
            GraphNode selectedNode = a.selectedNode;
            GraphView tmp = owner;

            ArrayList labels = new ArrayList();
            // idx locates the selected node for the matrix scan below, and total is the visible
            // node count used in the log ratio.
            int idx = tmp.indexOfNode(selectedNode.id);
            String label = selectedNode.getShortLabel();
            int total = tmp.visibleNodeCount;

            r = selectedNode.article;
            if (r == null)
            {
                JOptionPane.showMessageDialog(null, "Insufficient data.");
                return;
            }

            // hits counts every token found across all intervals, duplicates included, while terms
            // keeps each distinct token only once.
            HashSet terms = new HashSet();
            int hits = 0;
            for (Iterator<Interval> it = tmp.intervals.iterator(); it.hasNext();)
            {
                Interval interval = it.next();
                // An interval that yields null adds nothing to either count.
                String[] tokens = r.getStringsInRange(interval);
                if (tokens != null)
                {
                    hits += tokens.length;
                    for (int j = 0; j < tokens.length; j++)
                    {
                        terms.add(tokens[j]);
                    }
                }
            }

            // hits must be positive before it is used as a divisor and as a log argument, because
            // ln 0 is negative infinity.
            if (hits == 0)
            {
                JOptionPane.showMessageDialog(null, "Insufficient data.");
                return;
            }

            int F = hits;

            PennantEntry lw = new PennantEntry();
            lw.hits = hits;
            lw.total = F;
            // logTotal is 1 plus the natural log of the hit count, so 8 hits give 1 + 2.08, about
            // 3.08.
            lw.logTotal = 1.0 + Math.log(F);
            // total / hits is computed in floating point: 100 / 8 gives 12.5, and ln 12.5 is about 2.53.
            lw.logRatio = Math.log((double) total / hits);
            lw.label = label;

            // The selected node's own entry is the first in the list that goes to the collector
            // and then to the frame.
            labels.add(lw);

            // forEachNonZero visits the matrix's non-zero cells with a collector that gets the
            // view, the node index, the distinct terms, the visible total and this same labels
            // list.
            tmp.matrix.forEachNonZero(new TermStatsCollector(tmp, idx, terms, total, labels));
            new PennantDiagramFrame(labels).setVisible(true);
            tmp.repaint();
        }
        else if (cmd.equals("Label the Node"))
        {
            // Each of the label, bookmark and annotation commands sets or clears one flag on the
            // selected node through the view.
            a.setLabeled(a.selectedNode, true);
        }
        else if (cmd.equals("Clear the Label"))
        {
            a.setLabeled(a.selectedNode, false);
        }
        else if (cmd.equals("Bookmark the Node"))
        {
            a.setBookmarked(a.selectedNode, true);
        }
        else if (cmd.equals("Clear the Bookmark"))
        {
            a.setBookmarked(a.selectedNode, false);
        }
        else if (cmd.equals("Annotate the Node"))
        {
            a.setAnnotated(a.selectedNode, true);
        }
        else if (cmd.equals("Clear the Annotation"))
        {
            a.setAnnotated(a.selectedNode, false);
        }
        else if (cmd.equals("Hide Node"))
        {
            // Hide Node adds the id itself, while Hide Cluster below adds each member id converted
            // with String.valueOf.
            a.hiddenNodes.add(a.selectedNode.id);
            a.repaint();
        }
        else if (cmd.equals("Hide Cluster"))
        {
            // Unlike most branches, this one checks for a missing selection first.
            if (a.selectedNode == null)
            {
                return;
            }
            int clusterId = a.selectedNode.cluster;
            // The cluster id is recorded as hidden even when the cluster has no member nodes.
            a.hiddenClusters.add(clusterId);
            ArrayList nodes = a.nodesInCluster(clusterId);
            if (!nodes.isEmpty())
            {
                Iterator iter = nodes.iterator();
                while (iter.hasNext())
                {
                    GraphNode node = (GraphNode) iter.next();
                    a.hiddenNodes.add(String.valueOf(node.id));
                }
                ClusterInfo clusterInfo = a.clusterMap.get(clusterId);
                if (clusterInfo != null)
                {
                    clusterInfo.showLabel = false;
                    // The same object is put back under its key, so the map holds it with the
                    // label turned off.
                    a.clusterMap.put(clusterId, clusterInfo);

                    // hiddenKeys is created on first use, and it gets the cluster id as a string
                    // only when cluster info exists for it; Restore Hidden Nodes parses these
                    // strings back.
                    if (a.hiddenKeys == null)
                    {
                        a.hiddenKeys = new HashSet();
                    }
                    a.hiddenKeys.add(String.valueOf(clusterId));
                }
            }
            a.repaint();
        }
        else if (cmd.equals("Fill Color of the Cluster"))
        {
            // The chooser recolors the selected node's cluster as the color changes.
            JColorChooser chooser = new JColorChooser();
            // The cluster's info is looked up once, when the dialog opens, and handed to the
            // listener along with the chooser.
            chooser.getSelectionModel().addChangeListener(new ClusterFillColorChangeListener(a, chooser, a.clusterMap.get(a.selectedNode.cluster)));
            JFrame dialog = new JFrame("Choose a Fill Color for the Cluster");
            dialog.getContentPane().add(chooser);
            // Closing the chooser window disposes of it without ending the program.
            dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            dialog.pack();
            dialog.setVisible(true);
        }
        else if (cmd.equals("Restore Hidden Nodes"))
        {
            // Restoring clears every hidden node, then turns labels back on for each recorded
            // cluster and empties that record.
            a.hiddenNodes.clear();

            if (a.clusterMap != null && a.hiddenKeys != null)
            {
                for (Iterator<String> iter = ((Set<String>) a.hiddenKeys).iterator(); iter.hasNext();)
                {
                    String key = iter.next();
                    // Keys were stored as decimal strings, so "7" parses back to cluster 7.
                    int clusterId = Integer.parseInt(key);
                    ClusterInfo clusterInfo = a.clusterMap.get(clusterId);
                    if (clusterInfo != null)
                    {
                        clusterInfo.showLabel = true;
                        a.clusterMap.put(clusterId, clusterInfo);
                    }
                }
                a.hiddenKeys.clear();
            }
            // refreshNodes is called before the repaint, even when no cluster keys were recorded.
            a.refreshNodes();
            a.repaint();
        }
        else if (cmd.equals("Add to the Exclusion List"))
        {
            a.addToExclusionList();
        }
        else if (cmd.equals("Clear the Exclusion List"))
        {
            a.clearExclusionList();
        }
        else if (cmd.equals("Add to the Alias List (Primary)"))
        {
            GraphView owner = a;
            GraphNode selectedNode = a.selectedNode;
            GraphView tmp = owner;
            // The selected node becomes the primary alias and the last two alias buttons swap
            // state: the second-to-last is disabled and the last enabled, which needs at least two
            // buttons.
            owner.primaryAlias = selectedNode;

            int N = tmp.aliasButtons.length;
            tmp.aliasButtons[N - 2].setEnabled(false);
            tmp.aliasButtons[N - 1].setEnabled(true);
            tmp.repaint();
        }
        else if (cmd.equals("Add to the Alias List (Secondary)"))
        {
            // Secondary aliases go through addAlias with the selected node.
            a.addAlias(a.selectedNode);
        }
    }
}
