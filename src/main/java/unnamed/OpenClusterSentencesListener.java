/*
 * Lets the user pick one file under the data directory's clusters folder and opens a window of
 * representative sentences for that file, using a citation threshold of 10. The sentence panel's
 * work starts on a new thread once the window is visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class OpenClusterSentencesListener implements ActionListener
{	private ClusterFrame panel;

	OpenClusterSentencesListener (ClusterFrame frame){ super(); panel = frame; }

	@Override
	public final void actionPerformed(ActionEvent e)
	{	String clusterInfoTreeFolder = panel.dataSource.dataDirectory + File.separator + "clusters";
		File rootFile = new File(clusterInfoTreeFolder);
		// The clusters folder must exist before a chooser opens; otherwise the user is told to
		// save cluster members first and nothing else happens.
		if(!rootFile.exists())
		{	JOptionPane.showMessageDialog(null, "Save Cluster Members first and try again.");
			return;
		}

		JFileChooser chooser = new JFileChooser(rootFile);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int state = chooser.showOpenDialog(null);
		// Only CANCEL_OPTION counts as cancellation here; any other state goes on to read the
		// selected file.
		if(state == JFileChooser.CANCEL_OPTION)
		{	JOptionPane.showMessageDialog(null, "File selection is canceled.");
			return;
		}
		File file = chooser.getSelectedFile();
		String rootName = file.getAbsolutePath();
		rootFile = new File(rootName);
		int citationThreshold = 10;
		SentenceRankingPanel sentences = new SentenceRankingPanel(rootFile, citationThreshold);
		// The title reads the threshold back from the panel's citationThreshold field, not from
		// the local value 10.
		JFrame frame = new JFrame("CiteSpace: Representative Sentences from " + rootName + " citation threshold=" + sentences.citationThreshold);
		frame.getContentPane().add(sentences);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
		// SentenceRankingPanel is a Runnable started on its own thread after the frame is shown.
		new Thread(sentences).start();
	}
}
