package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JOptionPane;

final class ClusterIdFilterListener implements ActionListener
{	private ClusterFrame panel;
	ClusterIdFilterListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	GraphView graphPanel = panel.graphPanel;	//get the graphPanel
		String clusterIds = JOptionPane.showInputDialog(null
				, "Enter the IDs of clusters to show (Use blank to show all):", "0-3,5,7-8");
		HashSet<String> ids = new HashSet<String>();
		// A cancelled or blank answer passes an empty set to the filter.
		if (!( clusterIds == null || clusterIds.length() == 0) )
		{	//there are some clusters specified
			// Entries split on commas with optional spaces, so "0-3,5" yields 0, 1, 2, 3 and 5.
			for (String idutil : clusterIds.split(",(\\s)*"))
			{	if (idutil.contains("-")) //a range number
				{	String[] ids_array = idutil.split("-");
					// A range needs exactly two parts; an entry like "1-2-3" adds nothing.
					if (!(ids_array.length!=2))  //correctly formatted range
					{	String startID = ids_array[0];
						String endID = ids_array[1];
						int start_int = Integer.parseInt(startID);
						int end_int = Integer.parseInt(endID);
						// An inverted range such as "5-3" adds no IDs.
						for (int i = start_int; i <= end_int; i++)
							ids.add(String.valueOf(i));
					}
				}
				else //not a range number
					ids.add(idutil);
			}
			graphPanel.filterClusters(ids);
		}
		else //clear all filters
			graphPanel.filterClusters(ids);
	}
}
