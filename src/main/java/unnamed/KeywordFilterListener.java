/*
 * Applies the text in the view's search field to every graph node, marking nodes whose label or
 * article fields contain a query term. The query is lowercased and split on "|" into terms; each
 * term either searches all fields or, written as prefix: text, the one field its prefix names.
 * Nodes matching on funding or organisation are flagged with a colour, other matches are
 * highlighted and passed to the view's highlight panel, and the view is repainted at the end.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

final class KeywordFilterListener implements ActionListener
{
    private GraphView a;

    KeywordFilterListener(GraphView view) {
        a = view;
    }

    @Override
    public final void actionPerformed(ActionEvent o)  // options recognized in the filter box: ti, de, id, lb, org, fu
    {
        GraphView owner = a;
        String query = a.searchField.getText();
        GraphView tmp = owner;

        boolean showAllNodes = false;
        // An empty query does no matching and only clears the highlight and flag on every node.
        if (query.length() == 0)
        {
            showAllNodes = true;
        }

        // Splitting on the escaped pipe lets several terms be given at once, e.g. "ti: network|de:
        // citation" yields two terms tested one after the other against each node.
        String[] terms = query.toLowerCase().split("\\|");
        tmp.matchedNodes = new ArrayList();
        int N = tmp.nodes.size();
        // These field texts live outside the node loop and are overwritten only when a record has
        // non-empty values, so they are reset to "" after each node to keep one node's text from
        // being tested against the next node.
        String title = "";
        String keywords = "";
        String keywordsPlus = "";
        String funding = "";
        String org = "";
        for (int i = 0; i < N; i++)
        {
            GraphNode node = (GraphNode) tmp.nodes.get(i);
            Set matchTerms = new HashSet();
            if (showAllNodes)
            {
                node.highlighted = false;
                node.flagged = false;
            }
            else
            {
                String label = node.getLabel().toLowerCase();
                ArticleRecord r = node.article;
                if (r != null)
                {
                    // A title of "..." is left out, leaving the title empty for this node.
                    if (!r.title.equalsIgnoreCase("..."))
                    {
                        title = r.title.toLowerCase();
                    }
                    if (r.keywords != null && r.keywords.length() > 0)
                    {
                        keywords = r.keywords.toLowerCase();
                    }
                    if (r.keywordsPlus != null && r.keywordsPlus.length() > 0)
                    {
                        keywordsPlus = r.keywordsPlus.toLowerCase();
                    }
                    if (r.funding != null && r.funding.length() > 0)
                    {
                        funding = r.funding.toLowerCase();
                    }
                    // A null address is replaced with "" in the record itself, which then leaves
                    // org empty.
                    if (r.address == null)
                    {
                        r.address = "";
                    }
                    if (r.address != null && r.address.length() > 0)
                    {
                        org = r.address.toLowerCase();
                    }
                } // ArticleRecord r

                for (int j = 0; j < terms.length; j++)
                {
                    String term = terms[j].trim();
                    // The colon with any whitespace after it separates prefix from text, so "ti:
                    // graph" gives ["ti", "graph"]; a term with colons between three or more words
                    // gives more tokens and matches nothing.
                    String[] tokens = term.split(":[\\s]*");
                    if (tokens.length == 1)
                    {
                        // Double quote marks are removed before searching, so a quoted phrase is
                        // matched as plain text.
                        String text = tokens[0].replaceAll("\"", "");
                        if (label.contains(text))
                        {
                            matchTerms.add("LB");
                        }
                        if (title.contains(text))
                        {
                            matchTerms.add("TI");
                        }
                        if (keywords.contains(text))
                        {
                            matchTerms.add("DE");
                        }
                        if (keywordsPlus.contains(text))
                        {
                            matchTerms.add("ID");
                        }
                        if (org.contains(text))
                        {
                            matchTerms.add("ORG");
                        }
                        // Without a prefix the term is not searched in funding; FU is added only
                        // once another field matched and the record has any funding text.
                        if (!matchTerms.isEmpty() && funding.length() > 0)
                        {
                            matchTerms.add("FU");
                        }
                    }
                    else if (tokens.length == 2)
                    {
                        String text = tokens[1].replaceAll("\"", "");
                        if (tokens[0].equals("ti") && title.contains(text))
                        {
                            matchTerms.add("TI");
                        }
                        if (tokens[0].equals("de") && keywords.contains(text))
                        {
                            matchTerms.add("DE");
                        }
                        if (tokens[0].equals("id") && keywordsPlus.contains(text))
                        {
                            matchTerms.add("ID");
                        }
                        if (tokens[0].equals("lb") && label.contains(text))
                        {
                            matchTerms.add("LB");
                        }
                        if (tokens[0].equals("org") && org.contains(text))
                        {
                            matchTerms.add("ORG");
                        }
                        // "fu: *" matches any node whose record has funding text.
                        if (tokens[0].equals("fu") && (funding.contains(text) || text.equals("*") && funding.length() > 0))
                        {
                            matchTerms.add("FU");
                        }
                    }
                } // term
                if (matchTerms.size() > 0)
                {
                    // Funding and organisation matches flag the node instead of highlighting it:
                    // funding alone gives red, organisation alone green, both yellow; such nodes
                    // are not added to the matched list.
                    if (matchTerms.contains("FU") || matchTerms.contains("ORG"))
                    {
                        if (matchTerms.contains("FU"))
                        {
                            node.flagged = true;
                            node.highlightColor = Color.red;
                        }

                        if (matchTerms.contains("ORG"))
                        {
                            node.flagged = true;
                            if (matchTerms.contains("FU"))
                            {
                                node.highlightColor = Color.YELLOW;
                            }
                            else
                            {
                                node.highlightColor = Color.GREEN;
                            }
                        }
                    }
                    else
                    {
                        // Only these matches keep their match codes on the node and reach the
                        // highlight panel.
                        node.highlighted = true;
                        node.matchTerms = matchTerms;
                        tmp.matchedNodes.add(node);
                    }
                }
                else
                {
                    node.highlighted = false;
                    node.flagged = false;
                }
                title = "";
                keywords = "";
                keywordsPlus = "";
                funding = "";
                org = "";
            }
        } // for i

        // The panel receives the list gathered in this pass before the list is cleared.
        tmp.highlightPanel.setHighlighted(tmp.matchedNodes);
        tmp.matchedNodes.clear();
        tmp.repaint();
    }
}
