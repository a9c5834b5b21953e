/*
 * Shows a step-by-step guide in the converter panel's output pane. It covers producing a direct
 * citation network file, reducing it to an acyclic network in an external network tool, extracting
 * main paths there, appending them to the same file and importing them back as overlays. The HTML
 * is built in one StringBuilder and replaces the pane's text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreparationHelpListener implements ActionListener {

	private ConverterPanel owner;

	PreparationHelpListener(ConverterPanel converterPanel) {
		this.owner = converterPanel;
	}

	@Override
  public final void actionPerformed(ActionEvent arg0) {
		final StringBuilder builder = new StringBuilder();
		builder.append("Updated: 8/4/2022<b>");
		builder.append("<h1>Preparation in CiteSpace</h1>");
		builder.append("<ul>");
		builder.append("<li>Select the data directory as the input <b>and</b> the output directories</li>");
		// This step produces the .paj file that every later step opens and finally appends to.
		builder.append("<li>Generate a direct citation network with the <b>WoS \u2192Direct Citations (.paj)</b> function</li>");
		builder.append("</ul>");
		
		builder.append("<h1>Extract Main Paths in Pajek (5.16)</h1>");
		builder.append("<h3>Open the .paj File</h3>");
		builder.append("<ul>");
		builder.append("<li><b>Networks > Open</b>: the .paj file from your data directory</li>");
		builder.append("</ul>");
		
		// Restricting to the largest weakly connected component keeps the path search on one
		// connected network.
		builder.append("<h3>Select the Largest Connected Component to Exact Main Paths</h3>");
		builder.append("<ul>");
		builder.append("<li><b>Network > Create partition > Components > Weak</b>: 1</li>");
		builder.append("</ul>");
		
		builder.append("<h3>Find the ID of the Largest Cluster</h3>");
		builder.append("<ul>");
		builder.append("<li><b>Use Partitions > Info</b>: 1</li>");
		builder.append("<li><b>Operations > Network + Partition > Extract subnetwork induced by union of selected clusters</b></li>");
		builder.append("<li><b>Create a new network</b>: N</li>");
		builder.append("<li><b>Select Clusters</b>: 1</li>");
		builder.append("</ul>");
		
		// Cycles are collapsed here because the following steps sit under the acyclic-network menu
		// and need a graph without cycles or loops.
		builder.append("<h3>Shrink Strong Components and Remove Loops</h3>");
		builder.append("<ul>");
		builder.append("<li><b>Network > Create partition > Components > Strong</b>: 1</li>");
		builder.append("<li><b>Operations > Network + Partition > Shrink network (accept default values)</li>");
		builder.append("<li><b>Network > Create new network > Transform > Remove > Loops > Create a new network</b>: Y</li>");
		builder.append("</ul>");
		
		builder.append("<h3>Create Main Paths or Critical Paths</h3>");
		builder.append("<ul>");
		// Traversal weights are created first; the main path search that follows works on that
		// weighted network.
		builder.append("<li><b>Network > Acyclic network > Create Weighted Network + Vector > Traversal Weights > SPC: Create a new network: N</b></li>");
		builder.append("<li><b>Network > Acyclic network > Create (Sub)Network > Main Paths > Global Search > Key Route: 1-30</b></li>");
		builder.append("</ul>");
		
		builder.append("<h3>Export Main Paths</h3>");
		builder.append("<ul>");
		builder.append("<li><b>Macro > Play > draw: LAYERS.MCR</b></li>");
		builder.append("<li><b>Export > Append to Pajek project file</b></li>");
		// Appending to the same .paj file lets the later import step read the paths from it.
		builder.append("<li><b>Select File</b>: the .paj file</li>");
		builder.append("<li><b>Append</b></li></ul>");
		
		builder.append("<h1>Add the Main Paths as Network Overlays in CiteSpace</h1>");
		builder.append("<ul>");
		builder.append("<li><b>Network Overlays > Import Main Paths (Pajek .paj)</b></li>");
		builder.append("</ul>");

		builder.append("<h1>Related information</h1>");
		builder.append("<ul>");
		builder.append("<li><a href=http://www.citation-networks.example/software/citnetw>http://www.citation-networks.example/software/citnetw</a></li>");
		builder.append("<li><a href=http://mrvar.fdv.uni-lj.si/pajek/>Pajek 5.16</a></li>");
		builder.append("<li><a href=http://vlado.fmf.uni-lj.si/pub/networks/pajek/doc/pajekman.pdf>Pajek Manual</a></li>");
		builder.append("<li><a href=http://vladowiki.fmf.uni-lj.si/doku.php?id=pajek:data:index>Pajek Data Sets</a></li>");			
		builder.append("</ul>");		
		this.owner.outputPane.setText(builder.toString());
		// Caret goes back to 0 so the guide opens at its first heading.
		this.owner.outputPane.setCaretPosition(0);
	}

}
