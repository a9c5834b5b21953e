/*
 * Builds a term-by-term matrix of cosine similarities from the label selector's vector space model
 * and shows it as a network labelled with the selector's labels. Clustering labels must exist
 * first; while labelSelector is null, only a message is shown. A wait cursor covers both paths.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

final class TermSimilarityNetworkListener implements ActionListener
{	private ClusterFrame panel;

	TermSimilarityNetworkListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		GraphView graphPanel;
		if((graphPanel = panel.graphPanel).labelSelector == null)
		{	JOptionPane.showMessageDialog(null, "Run Clustering: Label All Clusters and try again.");
		}
		else
		{	int clusterCount = graphPanel.labelSelector.clusterCount;
			VectorSpaceModel vsm = graphPanel.labelSelector.network;
			int length = vsm.terms.length;
			Matrix matrix = new Matrix(length, length);
			// Only pairs with j >= i are walked; a positive similarity is written to both cells,
			// and pairs at zero or below stay unset, so the matrix holds only positive values.
			for(int i = 0; i < length; ++i)
			{	for(int j = i; j < length; ++j)
				{	if(vsm.cosineSimilarity(i, j) > 0.0f)
					{	matrix.set(i, j, vsm.cosineSimilarity(i, j));
						// The mirror cell takes cosineSimilarity(j, i), which is computed by a
						// separate call.
						matrix.set(j, i, vsm.cosineSimilarity(j, i));
					}
				}
			}
			ArrayList<String> labels = new ArrayList<String>();
			// The labels come from allLabels, while the matrix size comes from vsm.terms;
			// NetworkData receives both as they are.
			labels.addAll(Arrays.asList(graphPanel.labelSelector.allLabels));
			NetworkData data = new NetworkData(matrix, labels);
			data.title = "Term Similarity Network (VSM)";
			data.showNetwork();
		}
		panel.graphPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
