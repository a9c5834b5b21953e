/*
 * Opens a window of representative sentences for the whole clusters folder under the data
 * directory, using a citation threshold of 5. The sentence panel's work starts on a new thread
 * once the window is visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class ShowClusterSentencesListener implements ActionListener
{	private ClusterFrame panel;

	ShowClusterSentencesListener (ClusterFrame frame){ super(); panel = frame; }

	@Override
	public final void actionPerformed(ActionEvent e)
	{	String clusterInfoTreeFolder = panel.dataSource.dataDirectory + File.separator + "clusters";
		File rootFile = new File(clusterInfoTreeFolder);
		// Without the clusters folder the user is asked to save cluster members first, and no
		// window opens.
		if(!rootFile.exists())
		{	JOptionPane.showMessageDialog(null, "Save Cluster Members first and try again.");
			return;
		}
		int citationThreshold = 5;
		SentenceRankingPanel sentences = new SentenceRankingPanel(rootFile, citationThreshold);
		JFrame frame = new JFrame("CiteSpace: Representative Sentences from Each Cluster");
		frame.getContentPane().add(sentences);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
		// SentenceRankingPanel is a Runnable started on its own thread after the frame is shown.
		new Thread(sentences).start();
	}
}
