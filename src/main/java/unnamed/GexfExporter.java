/*
 * Exports a clustered graph as a GEXF XML file and writes three HTML pages (index, legend and an
 * interactive viewer) into a "web" folder under the project home. prepareOutputFolder must run
 * first: it sets outputDir and outputReady, and writeGexf returns without writing anything unless
 * outputReady is true. Callers fill the public fields nodes, edges, clusters, visibleIds,
 * clusterIds and clusterInfos before calling writeGexf. Inside writeGexf the cluster pass fills
 * nodeClusterLabels and the node pass then reads it, so cluster nodes are always written before
 * ordinary nodes. The viewer page loads the GEXF file by its fixed name, and the index page embeds
 * the legend and viewer pages in frames.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public final class GexfExporter {
	/**
	 * Elements are cast to GraphNode in writeGexf. Only nodes whose id is in visibleIds are
	 * written.
	 */
	public ArrayList nodes;
	/**
	 * Elements are cast to NetworkEdge. An edge is written only when both its int source and
	 * target, turned into decimal strings, are in visibleIds.
	 */
	public ArrayList edges;
	/**
	 * Keys must be Integer cluster ids and values ClusterInfo. Because it is a TreeMap, cluster
	 * nodes come out in ascending id order.
	 */
	public TreeMap clusters;
	
	/**
	 * Copied from the settings in prepareOutputFolder and escaped into the heading of index.html.
	 */
	private String projectTitle;
	
	/**
	 * Holds String node ids. If it is null, writeGexf writes no ordinary nodes and no edges, only
	 * cluster nodes.
	 */
	public Set visibleIds;
	public Set highlightedIds;
	
	/**
	 * Maps a member node id to its already escaped cluster label. Only the cluster pass of
	 * writeGexf fills it, and it is never cleared, so entries from an earlier call stay for later
	 * calls.
	 */
	private Map nodeClusterLabels;
	
	/** user settings for the project **/
	private Signature settings;
	/**
	 * the output directory
	 */
	public String outputDir;
	
	/**
	 * The same name is hard-coded in the parser call inside viz.html, so the two must be changed
	 * together.
	 */
	private String gexfFileName;
	
	/**
	 * Read in parallel with clusterIds: the position found for a node's cluster number picks the
	 * entry whose endColor paints a node that has no colour of its own.
	 */
	public ColorPair[] clusterInfos;
	/**
	 * Searched with Interval.indexOfYear using a node's cluster number. Together with clusterInfos
	 * it must be non-null whenever some visible node has a null colour.
	 */
	public ArrayList clusterIds;
	
	/**
	 * Set only by prepareOutputFolder and used as the gate for writeGexf. The HTML writers do not
	 * check it.
	 */
	private boolean outputReady = false;
	
	/**
	 * outputDir stays empty until prepareOutputFolder runs, so the file paths built before then
	 * are just the separator plus the file name.
	 */
	public GexfExporter(){
		projectTitle = "";
		outputDir = "";
		gexfFileName = "citespace2gexf.gexf";
		nodeClusterLabels = new HashMap();
	}

	/**
	 * Creates the "web" output folder under the project home.
	 * @param settings
	 */
	public final void prepareOutputFolder(final Signature settings) { this.settings = settings; this.projectTitle = this.settings.projectTitle;
		
		// For example, a project home of "/home/p" gives "/home/p/web".
		this.outputDir = this.settings.projectHomePath + File.separator + "web";
		
		File folder;
		// A folder that already exists counts as ready. Nothing checks that it is a directory or
		// that it can be written.
		if((folder = new File(outputDir)).exists()) {
			this.outputReady = true;
			return;
		}

		// mkdirs also creates any missing parent folders. It returns false when the folder could
		// not be created.
		if(folder.mkdirs()) {
			outputReady = true;
			return;
		}

		// With a null parent the dialog is centred on the screen and blocks until it is dismissed.
		// Leaving outputReady false makes a later writeGexf do nothing.
		JOptionPane.showMessageDialog(null, "Cannot create the folder " + outputDir, "Error Report", JOptionPane.INFORMATION_MESSAGE);
		this.outputReady = false;
	}

	/**
	 * Writes the whole document in one pass: header, cluster nodes, visible nodes, visible edges,
	 * then the closing tags. The file is overwritten on each call.
	 */
	public final void writeGexf() { if (!this.outputReady) return; var exporter = this;
		// try-with-resources closes both writers even when a write throws. The UTF-8 encoding
		// matches the encoding named in the XML declaration.
		try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(this.outputDir + File.separator + this.gexfFileName), "UTF-8");
		BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
		(new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
		
		StringBuilder header;
		(header = new StringBuilder()).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        header.append("<gexf xmlns=\"http://www.gephi.org/gexf\" xmlns:viz=\"http://www.gephi.org/gexf/viz\">\n");
        
		header.append("\t<graph type=\"static\">\n");
		
		// Declares four node attributes with ids 0 to 3. Every node's attvalues refer to these
		// ids, and the tooltip in viz.html reads attributes 1, 2 and 3 as the reference, the
		// cluster and the citation count.
		header.append("\t\t<attributes class=\"node\" type=\"static\">\n");
	    header.append("\t\t\t<attribute id=\"0\" title=\"nodedef\" type=\"string\"/>\n");
	    header.append("\t\t\t<attribute id=\"1\" title=\"label\" type=\"string\"/>\n");
	    header.append("\t\t\t<attribute id=\"2\" title=\"cluster\" type=\"string\"/>\n");
	    // Both node kinds fill this attribute with the same scaled size they write to viz:size:
	    // size*2 for clusters and size*3 for nodes.
	    header.append("\t\t\t<attribute id=\"3\" title=\"citations\" type=\"integer\"/>\n");
	    header.append("\t\t</attributes>\n");
	    
		// The header goes out in one write, and the builder reference is dropped.
		bufferedWriter.write(header.toString()); header = null;
		
		bufferedWriter.write("\t\t<nodes>\n");
	    
		String clusterNodes;
		// When clusters is null or empty, no cluster nodes are written and no labels are recorded,
		// so every node later gets the fallback cluster text.
		if(exporter.clusters != null && !exporter.clusters.isEmpty()) {
			int clusterId;
		      Iterator clusterIterator = exporter.clusters.keySet().iterator();
		     
		      StringBuilder clusterBuilder = new StringBuilder();
		      while(clusterIterator.hasNext()) {
		    	// Unboxing here throws ClassCastException if a key is not an Integer. The get on
		    	// the next line autoboxes the int back to look up the same entry.
		    	clusterId = ((Integer)clusterIterator.next()).intValue();
		    	
		    	ClusterInfo cluster = (ClusterInfo)exporter.clusters.get(clusterId);
		    	
		    	// Cluster 3 named "deep learning" gives "#3 DEEP LEARNING". The label is escaped
		    	// once here and reused in the node label, attribute 2 and the member map. The
		    	// leading '#' is what viz.html checks to draw these nodes as stars.
		    	String clusterLabel = escapeXml("#" + clusterId + " " + cluster.labels.name.toUpperCase());
		    	// remember the cluster label of every member node
		    	Iterator memberIterator = cluster.members.iterator();
		    	// put overwrites, so a node listed in several clusters keeps the label of the last
		    	// one visited, which is the highest cluster id.
		    	while(memberIterator.hasNext()) {
		    		GraphNode member = (GraphNode)memberIterator.next();
		    		exporter.nodeClusterLabels.put(member.id, clusterLabel);
		    	}
		    	
		         // The y coordinate is negated, and ordinary nodes get the same sign flip, so
		         // cluster centres stay in the same frame as their members.
		         Point2D.Double center = cluster.center;
		         double x = center.x;
		         double y = -center.y;
		         Color fillColor = cluster.fillColor;
		         
		         int red = fillColor.getRed();
		         int green = fillColor.getGreen();
		         int blue = fillColor.getBlue();
		         // Cluster nodes are drawn half transparent, while ordinary nodes use alpha 0.8.
		         double alpha = 0.5D;
		         // A cluster size of 7 gives 14, which is used as z, as viz:size and as attribute
		         // 3.
		         int size = cluster.size * 2;
		         
		         // The "c" prefix keeps cluster ids such as "c3" apart from ordinary node ids,
		         // which edges refer to as plain decimal numbers.
		         clusterBuilder.append("\t\t\t<node id=\"c" + clusterId + "\" label=\"" + clusterLabel +"\">\n");
		         clusterBuilder.append("\t\t\t\t<viz:color b=\"" + blue + "\" g=\"" + green + "\" r=\"" + red + "\" a=\"" + alpha + "\"/>\n");
		         clusterBuilder.append("\t\t\t\t<viz:position x=\"" + x + "\" y=\"" + y + "\" z=\"" + size + "\"/>\n");
		         clusterBuilder.append("\t\t\t\t<viz:size value=\"" + size + "\"/>\n");
		         // The diamond shape is replaced in the browser: viz.html sets the type to star
		         // for any label that starts with '#'.
		         clusterBuilder.append("\t\t\t\t<viz:shape value=\"diamond\"/>\n");
		          
		         clusterBuilder.append("\t\t\t\t<attvalues>\n");
		         clusterBuilder.append("\t\t\t\t\t<attvalue id=\"0\" value=\"c" + clusterId + "\"/>\n");
		         clusterBuilder.append("\t\t\t\t\t<attvalue id=\"1\" value=\"" + clusterLabel + "\"/>\n");
		         clusterBuilder.append("\t\t\t\t\t<attvalue id=\"2\" value=\"" + clusterLabel + "\"/>\n");
		         clusterBuilder.append("\t\t\t\t\t<attvalue id=\"3\" value=\"" + size + "\"/>\n");
		         clusterBuilder.append("\t\t\t\t</attvalues>\n");
		         clusterBuilder.append("\t\t\t</node>\n");
		         
		      }

		      // All cluster nodes are built in memory and then written with a single call.
		      clusterNodes = clusterBuilder.toString();
			} else {
				clusterNodes = "";
			}

	      bufferedWriter.write(clusterNodes);
	      
	      // Nodes are visited in list order. A null visibleIds or an id outside it skips the node
	      // before any work is done on it.
	      for(Iterator nodeIterator = exporter.nodes.iterator(); nodeIterator.hasNext();) { GraphNode node = (GraphNode)nodeIterator.next(); String id = node.id;
	      if( exporter.visibleIds == null || !exporter.visibleIds.contains(id) ) {
	    	  continue;
	      }
	    	  
	        	// escape XML special characters
	        	String label = node.getLabel();
	        	// & is replaced first so the entities added after it are not escaped again.
	        	// "A&B<C" becomes "A&amp;B&lt;C". None of these patterns has a regex meaning, so
	        	// replaceAll acts here as a literal replace.
	        	label = label.replaceAll("&", "&amp;" );
	        	label = label.replaceAll("\"", "&quot;" );
	        	label = label.replaceAll("'", "&apos;" );
	        	label = label.replaceAll("<", "&lt;" );
	        	label = label.replaceAll(">", "&gt;" );
	        	// The complete escaped text goes into attribute 1 for the tooltip. Only the
	        	// on-canvas label is shortened.
	        	String fullLabel = label;
	        	
	        	// shorten to the first word of the first field
	        	String[] parts = label.split(",");
	        	// "SMITH J, 2010, NATURE" splits into "SMITH J" and " 2010", giving "SMITH(2010)".
	        	// split drops trailing empty fields, so "SMITH J," has one part and stays
	        	// unchanged.
	        	if ( parts.length>1 ) {
	        		String key = parts[0];
	        		// Splits on a single whitespace character, so only the first word of the first
	        		// field is kept.
	        		String[] words = key.split("\\s");
	        		
	        		// append the second field in parentheses
	        		label = words[0] + "(" + parts[1].trim() + ")";
	        	} else {
	        		label = parts[0];
	        	}
	          
	          Color nodeColor = node.color;
	          // The cluster number is printed and parsed back to an int. A value that does not
	          // print as an integer makes parseInt throw NumberFormatException, which the
	          // IOException handler below does not catch.
	          if ( nodeColor == null ) {
	        	  String cluster_year = String.valueOf(node.cluster);
	        	  int cluser_id = Integer.parseInt(cluster_year);
	        	  
	        	  int index = Interval.indexOfYear(exporter.clusterIds, cluser_id);
	        	  
	        	  // A negative index or one past the end of clusterInfos falls back to gray.
	        	  if ( index>=0 && index < exporter.clusterInfos.length ) {
	        		  nodeColor = exporter.clusterInfos[index].endColor;
	        	  } else {
					   nodeColor = Color.gray;
	        	  }
	          }
				
				int red = nodeColor.getRed();
				int green = nodeColor.getGreen();
				int blue = nodeColor.getBlue();
				
				// Both values are written as given: an opaque black border and a fixed alpha for
				// every ordinary node.
				String alpha = "0.8";
				String bordercolor = "rgba(0, 0, 0, 1)";
				
				double x = node.x;
				double y = -node.y;
				// A node size of 5 gives 15, used as z, as viz:size and as attribute 3.
				int size = node.size * 3;
	          
	        	  // This text is used for any node that was not a member of a written cluster.
	        	  String cluster = "Outside the Largest Component";
	        	  
	        	  if ( exporter.nodeClusterLabels.containsKey(id) ) {
	        		  cluster = (String)( exporter.nodeClusterLabels.get(id) );
	        	  }
	        	  
	        	  // The id is written as it is, and the label is the shortened form built above.
	        	  bufferedWriter.write("\t\t\t<node id=\"" + id + "\" label=\"" + label + "\">\n");
	        	  
	        	  bufferedWriter.write("\t\t\t\t<viz:color b=\"" + blue + "\" g=\"" + green + "\" r=\"" + red + "\" a=\"" + alpha + "\"/>\n");
	        	  bufferedWriter.write("\t\t\t\t<viz:position x=\"" + x + "\" y=\"" + y + "\" z=\"" + size + "\"/>\n");
	        	  
	        	  bufferedWriter.write("\t\t\t\t<viz:size value=\"" + size + "\"/>\n");
	        	  bufferedWriter.write("\t\t\t\t<viz:borderColor value=\"" + bordercolor + "\"/>\n");
	        	  
	        	  bufferedWriter.write("\t\t\t\t<attvalues>\n");
	        	  // Attribute 0 carries the id with an "n" prefix, so id 42 gives "n42".
	        	  bufferedWriter.write("\t\t\t\t\t<attvalue id=\"0\" value=\"" + "n" + id + "\"/>\n");
	        	  bufferedWriter.write("\t\t\t\t\t<attvalue id=\"1\" value=\"" + fullLabel + "\"/>\n");
	        	  // Labels from the map were escaped at cluster time, and the fallback text has no
	        	  // characters that need escaping.
	        	  bufferedWriter.write("\t\t\t\t\t<attvalue id=\"2\" value=\"" + cluster + "\"/>\n");
	        	  bufferedWriter.write("\t\t\t\t\t<attvalue id=\"3\" value=\"" + size + "\"/>\n");
	        	  bufferedWriter.write("\t\t\t\t</attvalues>\n");
	        	  bufferedWriter.write("\t\t\t</node>\n");
	      }
	      
	      bufferedWriter.write("\t\t</nodes>\n");
	      	          
	      StringBuilder edgeBuilder;
	      (edgeBuilder=new StringBuilder()).append( "\t\t<edges>\n");
	      
	      // Edge ids count only the edges actually written. With three edges where the middle one
	      // is hidden, the ids are 0 and 1.
	      int linker_index = 0;
	      
	         for( Iterator edgeIterator = exporter.edges.iterator(); edgeIterator.hasNext(); ) { 
	        	 NetworkEdge link = (NetworkEdge)edgeIterator.next();
	        
	        	// The ends are ints, so they are checked against visibleIds in decimal string
	        	// form, for example 42 as "42".
	        	int fromIndex = link.source;
	        	int toIndex = link.target; 
	        
	        	// only edges whose both ends are visible
	        	if( exporter.visibleIds == null || !exporter.visibleIds.contains(String.valueOf(fromIndex) ) || !exporter.visibleIds.contains(String.valueOf(toIndex) ) ) {
	        		continue;
	        	}
	        	
	            // No weight or colour is written. Duplicate edges in the list become separate edge
	            // elements with different ids.
	            edgeBuilder.append("\t\t\t<edge id=\"" + linker_index++ + "\" source=\"" + fromIndex + "\" target=\"" + toIndex + "\">\n");
	            
	            edgeBuilder.append("\t\t\t</edge>\n");
	        }
  
	      edgeBuilder.append( "\t\t</edges>\n");
	      
	      // The whole edge section is built in memory and written at once.
	      bufferedWriter.write( edgeBuilder.toString() );
	      
	      // The builder is cleared and reused for the closing graph and gexf tags.
	      edgeBuilder.setLength(0);
	      edgeBuilder.append("\t</graph>\n");
	      edgeBuilder.append("</gexf>");
	      
	      bufferedWriter.write(edgeBuilder.toString());
	       
	      bufferedWriter.flush();
	      writer.flush();
	      bufferedWriter.close();
	      writer.close();
	      
		} catch (IOException e) {
			// Write failures are only printed to standard error. The caller is not told, and a
			// partly written file may stay on disk.
			System.err.println("GraphIO(321): " + e.getMessage());
		}
	}
	
	/**
	 * Writes a fixed page that uses no exporter data except through the GEXF file it loads by
	 * name.
	 */
	public final void writeVizHtml()
	{
		// In the page, a double click on a node shows a tooltip filled from attributes 1 to 3 plus
		// the node degree. A click on a node keeps its own and its neighbours' colours and dims
		// everything else. A click on the background restores the node colours and switches edges
		// between their original colour and a faint one each time. Labels starting with '#' become
		// stars.
		String viz_html= 
				"<!DOCTYPE html>\n" + 
				"<html>\n" + 
				"<body style=\"background-color:rgb(0, 0, 0); color:white\">\n" + 
				"\n" + 
				"<!-- START SIGMA IMPORTS -->\n" + 
				"<script src=\"http://assets.example/examples/src/sigma.core.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/conrad.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/utils/sigma.utils.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/utils/sigma.polyfills.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/sigma.settings.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/classes/sigma.classes.dispatcher.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/classes/sigma.classes.configurable.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/classes/sigma.classes.graph.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/classes/sigma.classes.camera.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/classes/sigma.classes.quad.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/classes/sigma.classes.edgequad.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/captors/sigma.captors.mouse.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/captors/sigma.captors.touch.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/sigma.renderers.canvas.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/sigma.renderers.webgl.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/sigma.renderers.svg.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/sigma.renderers.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/webgl/sigma.webgl.nodes.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/webgl/sigma.webgl.nodes.fast.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/webgl/sigma.webgl.edges.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/webgl/sigma.webgl.edges.fast.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/webgl/sigma.webgl.edges.arrow.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.labels.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.hovers.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.nodes.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edges.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edges.curve.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edges.arrow.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edges.curvedArrow.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edgehovers.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edgehovers.curve.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edgehovers.arrow.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.edgehovers.curvedArrow.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/canvas/sigma.canvas.extremities.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/svg/sigma.svg.utils.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/svg/sigma.svg.nodes.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/svg/sigma.svg.edges.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/svg/sigma.svg.edges.curve.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/svg/sigma.svg.labels.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/renderers/svg/sigma.svg.hovers.def.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/middlewares/sigma.middlewares.rescale.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/middlewares/sigma.middlewares.copy.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/misc/sigma.misc.animation.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/misc/sigma.misc.bindEvents.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/misc/sigma.misc.bindDOMEvents.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/misc/sigma.misc.drawHovers.js\"></script>\n" + 
				"<!-- END SIGMA IMPORTS -->\n" + 
				"<script src=\"http://assets.example/examples/plugins/sigma.parsers.gexf/gexf-parser.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/plugins/sigma.parsers.gexf/sigma.parsers.gexf.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/plugins/sigma.plugins.dragNodes/sigma.plugins.dragNodes.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/plugins/sigma.plugins.neighborhoods/sigma.plugins.neighborhoods.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/plugins/sigma.plugins.tooltips/sigma.plugins.tooltips.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/plugins/sigma.renderers.customShapes/shape-library.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/plugins/sigma.renderers.customShapes/sigma.renderers.customShapes.js\"></script>\n" + 
				"<script src=\"http://assets.example/examples/src/mustache/3.0.0/mustache.min.js\" type=\"application/javascript\"></script>\n" + 
				"\n" + 
				"<div id=\"container\">\n" + 
				"\t<style>\n" + 
				"\t\t#graph-container {\n" + 
				"\t\t\ttop: 0;\n" + 
				"\t\t\tbottom: 0;\n" + 
				"\t\t\tleft: 0;\n" + 
				"\t\t\tright: 0;\n" + 
				"\t\t\tposition: absolute;\n" + 
				"\t\t}\n" + 
				"\t\t\n" + 
				"\t\t.sigma-tooltip {\n" + 
				"\t\t  max-width: 440px;\n" + 
				"\t\t  max-height: 280px;\n" + 
				"\t\t  background-color: rgba(138, 135, 121, 1);\n" + 
				"\t\t  box-shadow: 0 2px 6px rgba(0,0,0,0.3);\n" + 
				"\t\t  border-radius: 6px;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip-header {\n" + 
				"\t\t  font-variant: small-caps;\n" + 
				"\t\t  font-size: 120%;\n" + 
				"\t\t  color: rgba(239, 251, 116, 1);\n" + 
				"\t\t  border-bottom: 1px solid #aac789;\n" + 
				"\t\t  padding: 10px;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip-body {\n" + 
				"\t\t  padding: 10px;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip-body th {\n" + 
				"\t\t  color: rgba(252, 252, 252, 1);\n" + 
				"\t\t  text-align: left;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip-footer {\n" + 
				"\t\t  padding: 10px;\n" + 
				"\t\t  border-top: 1px solid #aac789;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip > .arrow {\n" + 
				"\t\t  border-width: 10px;\n" + 
				"\t\t  position: absolute;\n" + 
				"\t\t  display: block;\n" + 
				"\t\t  width: 0;\n" + 
				"\t\t  height: 0;\n" + 
				"\t\t  border-color: transparent;\n" + 
				"\t\t  border-style: solid;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip.top {\n" + 
				"\t\t  margin-top: -12px;\n" + 
				"\t\t}\n" + 
				"\t\t.sigma-tooltip.top > .arrow {\n" + 
				"\t\t  left: 50%;\n" + 
				"\t\t  bottom: -10px;\n" + 
				"\t\t  margin-left: -10px;\n" + 
				"\t\t  border-top-color: rgb(249, 247, 237);\n" + 
				"\t\t  border-bottom-width: 0;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip.bottom {\n" + 
				"\t\t  margin-top: 12px;\n" + 
				"\t\t}\n" + 
				"\t\t.sigma-tooltip.bottom > .arrow {\n" + 
				"\t\t  left: 50%;\n" + 
				"\t\t  top: -10px;\n" + 
				"\t\t  margin-left: -10px;\n" + 
				"\t\t  border-bottom-color: rgb(249, 247, 237);\n" + 
				"\t\t  border-top-width: 0;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip.left {\n" + 
				"\t\t  margin-left: -12px;\n" + 
				"\t\t}\n" + 
				"\t\t.sigma-tooltip.left > .arrow {\n" + 
				"\t\t  top: 50%;\n" + 
				"\t\t  right: -10px;\n" + 
				"\t\t  margin-top: -10px;\n" + 
				"\t\t  border-left-color: rgb(249, 247, 237);\n" + 
				"\t\t  border-right-width: 0;\n" + 
				"\t\t}\n" + 
				"\n" + 
				"\t\t.sigma-tooltip.right {\n" + 
				"\t\t  margin-left: 12px;\n" + 
				"\t\t}\n" + 
				"\t\t.sigma-tooltip.right > .arrow {\n" + 
				"\t\t  top: 50%;\n" + 
				"\t\t  left: -10px;\n" + 
				"\t\t  margin-top: -10px;\n" + 
				"\t\t  border-right-color: rgb(249, 247, 237);\n" + 
				"\t\t  border-left-width: 0;\n" + 
				"\t\t}\n" + 
				"\t</style>\n" + 
				"\t<div id=\"graph-container\"></div>\n" + 
				"</div>\n" + 
				"<script>\n" + 
				"/**\n" + 
				" * https://github.com/jacomyal/sigma.js/wiki/Settings\n" + 
				"**/\n" + 
				"  sigma.classes.graph.addMethod('neighbors', function(nodeId) {\n" + 
				"    var k,\n" + 
				"        neighbors = {},\n" + 
				"        index = this.allNeighborsIndex[nodeId] || {};\n" + 
				"\n" + 
				"    for (k in index)\n" + 
				"      neighbors[k] = this.nodesIndex[k];\n" + 
				"\n" + 
				"    return neighbors;\n" + 
				"  });\n" + 
				"\n" + 
				"sigma.classes.graph.addMethod('adjacentEdges', function(id) {\n" + 
				"    if (typeof id !== 'string')\n" + 
				"        throw 'adjacentEdges: the node id must be a string.';\n" + 
				"\n" + 
				"      var a = this.allNeighborsIndex[id],\n" + 
				"          eid,\n" + 
				"          target,\n" + 
				"          edges = [];\n" + 
				"      for(target in a) {\n" + 
				"        for(eid in a[target]) {\n" + 
				"          edges.push(a[target][eid]);\n" + 
				"        }\n" + 
				"      }\n" + 
				"      return edges;\n" + 
				"});\n" + 
				"\t\n" + 
				"var db = new sigma.plugins.neighborhoods();\n" + 
				"\n" + 
				"s = new sigma({\n" + 
				"    renderer: {\n" + 
				"        container: document.getElementById('graph-container'),\n" + 
				"        type: 'canvas'\n" + 
				"    },\n" + 
				"    settings : {\n" + 
				"\t\t//doubleClickEnabled: false,\n" + 
				"\t\tenableEdgeHovering: false,\n" + 
				"\t\t//edgeHoverColor: 'edge',\n" + 
				"\t\tdefaultLabelSize: 13,\n" + 
				"\t\tdefaultLabelColor: '#f8fefeff',\n" + 
				"\t\tdefaultLabelBGColor: '#ffff001a',\n" + 
				"\t\tfont: 'arial',\n" + 
				"\t\tfontStyle: 'bold',\n" + 
				"\t\tlabelSize: 'proportional',\n" + 
				"\t\tlabelSizeRatio: 1,\n" + 
				"\t\tlabelThreshold:10,\n" + 
				"\t\tminEdgeSize: 0.5,\n" + 
				"\t\t//maxEdgeSize: 0.75,\n" + 
				"\t\tdefaultEdgeHoverColor: '#000',\n" + 
				"\t\tedgeHoverSizeRatio: 1,\n" + 
				"\t\tedgeHoverExtremities: true,\n" + 
				"\t\tborderSize: 1,\n" + 
				"\t\tnodeBorderColor: 'default',\n" + 
				"\t\tdefaultNodeBorderColor: '#000',\n" + 
				"\t\tdefaultBorderView: \"always\",\n" + 
				"\t\tzoomMax: 20\n" + 
				"    }\n" + 
				"});\n" + 
				"  \n" + 
				"var config = {\n" + 
				"\tnode: {\n" + 
				"\t\tshow: 'doubleClickNode',\n" + 
				"\t\thide: 'clickStage',\n" + 
				"\t\tcssClass: 'sigma-tooltip',\n" + 
				"\t\tposition: 'right',\n" + 
				"\t\ttemplate:\n" + 
				"\t\t'<div class=\"arrow\"></div>' +\n" + 
				"\t\t' <div class=\"sigma-tooltip-header\"><b>{{label}}</b></div>' +\n" + 
				"\t\t'  <div class=\"sigma-tooltip-body\">' +\n" + 
				"\t\t'    <table>' +\n" + 
				"\t\t'      <tr><th>Cluster</th> <td>{{cluster}}</td></tr>' +\t\t\n" + 
				"\t\t'      <tr><th>Reference</th> <td>{{key}}</td></tr>' +\n" + 
				"\t\t'      <tr><th>Citations</th> <td>{{tc}}</td></tr>' +\t\n" + 
				"\t\t'    </table>' +\n" + 
				"\t\t'  </div>' +\n" + 
				"\t\t'  <div class=\"sigma-tooltip-footer\">Number of connections: {{degree}}</div>',\n" + 
				"\t\trenderer: function(node, template) {\n" + 
				"\t\t\t// The function context is s.graph\n" + 
				"\t\t\tnode.degree = this.degree(node.id);\n" + 
				"\t\t\tnode.key = node.attributes[1];\n" + 
				"\t\t\tnode.cluster = node.attributes[2];\n" + 
				"\t\t\tnode.tc = node.attributes[3];\n" + 
				"\t\t\t\n" + 
				"\t\t\t// Returns an HTML string:\n" + 
				"\t\t\treturn Mustache.render(template, node);\n" + 
				"\t\t}\n" + 
				"\t}\n" + 
				"};\n" + 
				"\n" + 
				"var tooltips = sigma.plugins.tooltips(s, s.renderers[0], config);\n" + 
				"\n" + 
				"tooltips.bind('shown', function(event) {\n" + 
				"  console.log('tooltip shown', event);\n" + 
				"});\n" + 
				"tooltips.bind('hidden', function(event) {\n" + 
				"  console.log('tooltip hidden', event);\n" + 
				"});\n" + 
				"\n" + 
				"\n" + 
				"sigma.parsers.gexf('citespace2gexf.gexf', s, function(s) {\n" + 
				"\tvar fullcolor = true;\n" + 
				"\n" + 
				"    s.graph.nodes().forEach(function(n){ \n" + 
				"      n.originalColor = n.color;\n" + 
				"\t  borderColor: 'black';\n" + 
				"\t  \n" + 
				"\t  if ( n.label.startsWith('#') ) {\n" + 
				"\t\tn.type = 'star';\n" + 
				"\t\tborderColor: 'red';\n" + 
				"\t  }\n" + 
				"    });\n" + 
				"\t\n" + 
				"    s.graph.edges().forEach(function(edge){ \n" + 
				"      edge.type = \"curve\";\n" + 
				"\t  \n" + 
				"\t  edge.originalColor = edge.color;\n" + 
				"    });\n" + 
				"\t\n" + 
				"\tvar dragListener = sigma.plugins.dragNodes(s, s.renderers[0]);\n" + 
				"\t\n" + 
				"\ts.bind('clickNode', function(e) {\n" + 
				"\t\tvar nodeId = e.data.node.id,\n" + 
				"            toKeep = s.graph.neighbors(nodeId);\n" + 
				"        toKeep[nodeId] = e.data.node;\n" + 
				"\t\n" + 
				"\t\ts.graph.nodes().forEach(function(n) {\n" + 
				"\t\t\tif ( toKeep[n.id]) {\n" + 
				"\t\t\t\tn.color = n.originalColor;\n" + 
				"\t\t\t} else {\n" + 
				"\t\t\t\tn.color = '#0499a84d';\n" + 
				"\t\t\t}\n" + 
				"\t\t});\n" + 
				"\t\t\n" + 
				"\t\ts.graph.edges().forEach(function(edge) {\n" + 
				"\t\t\tif (toKeep[edge.source] && toKeep[edge.target]){\n" + 
				"\t\t\t\tedge.color = edge.originalColor;\n" + 
				"\t\t\t} else {\n" + 
				"\t\t\t\tedge.color = '#00ffe126';\n" + 
				"\t\t\t}\n" + 
				"        });\n" + 
				"\t\ts.refresh();\n" + 
				"\t});\n" + 
				"\t\n" + 
				"\ts.bind('clickStage', function(v) {\n" + 
				"\t\tif ( fullcolor ) {\n" + 
				"\t\t\ts.defaultLabelColor='#000000ff';\n" + 
				"\t\t} else {\n" + 
				"\t\t\ts.defaultLabelColor='#ff0000ff';\n" + 
				"\t\t}\n" + 
				"\t\t\n" + 
				"\t\ts.graph.nodes().forEach(function(n) {\n" + 
				"\t\t\tn.color = n.originalColor;\n" + 
				"\t\t});\n" + 
				"\t\t\n" + 
				"\t\ts.graph.edges().forEach(function(e) {\n" + 
				"\t\t\tif ( fullcolor ) {\n" + 
				"\t\t\t\te.color = e.originalColor;\n" + 
				"\t\t\t} else {\n" + 
				"\t\t\t\te.color = '#00ffe126';\n" + 
				"\t\t\t}\n" + 
				"\t\t});\t\n" + 
				"\t\tfullcolor = !fullcolor;\n" + 
				"\t\ts.refresh();\n" + 
				"\t});\n" + 
				"\t\n" + 
				"\tCustomShapes.init(s);\n" + 
				"\ts.refresh();\n" + 
				"});\n" + 
				"\n" + 
				"</script>\n" + 
				"</body>\n" + 
				"</html>";
		
		// The page is written through writeFile into outputDir. outputReady is not checked here.
		writeFile( viz_html, "viz.html" );
	}
	
	
	/**
	 * The only data in this page is the escaped project title. The frames load legend.html and
	 * viz.html by relative path, so all three files must sit in the same folder.
	 */
	public final void writeIndexHtml() {
		
		String index_html = 
		"<!DOCTYPE html>\n" + 
		"<html>\n" + 
		"<head>\n" + 
		"<style>\n" + 
		".container {\n" + 
		"  position: absolute;\n" + 
		"  width: 100%;\n" + 
		"  overflow: hidden;\n" + 
		"  /*padding-top: 56.25%;*/ /* 16:9 Aspect Ratio */\n" + 
		"}\n" + 
		"\n" + 
		".responsive-iframe {\n" + 
		"  position: absolute;\n" + 
		"  top: 0;\n" + 
		"  left: 0;\n" + 
		"  bottom: 0;\n" + 
		"  right: 0;\n" + 
		"  width: 100%;\n" + 
		"  height: 100%;\n" + 
		"  border: none;\n" + 
		"}\n" + 
		"</style>\n" + 
		"</head>\n" + 
		"<body style=\"background-color:rgb(0, 0, 0); color:white\">\n" + 
		"<h1>CiteSpace Visualization</h1>\n" + 
		"<h4>" + escapeXml(projectTitle) + "</h4>\n" + 
		"\n" + 
		"\n" + 
		"<div id=\"legendframe\" style=\"position:relative; width: 15%; height: 300px; top: 0px; left: 0px;\">\n" + 
		"<iframe src=\"legend.html\" width=\"100%\" height=\"100%\" frameBorder=\"0\" scrolling=\"no\" align=\"left\" title=\"Legend\">\n" + 
		"</iframe>\n" + 
		"</div>\n" + 
		"\n" + 
		"<div id=\"vizframe\" style=\"position:absolute; width: 80%; height: 600px; top: 65px; right: 10px;\">\n" + 
		"<iframe src=\"viz.html\" width=\"100%\" height=\"100%\" align=\"right\" style=\"border:0px dashed gray\" scrolling=\"no\" title=\"Interactive Visualization\">\n" + 
		"</iframe>\n" + 
		"</div>\n" + 
		"\n" + 
		"</body>\n" + 
		"</html>";
	
		// Writes the page to index.html under outputDir in UTF-8. Any IOException is printed with
		// its own tag.
		try {
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(this.outputDir + File.separator + "index.html"), "UTF-8");
		BufferedWriter bufferedWriter = new BufferedWriter(writer);

		bufferedWriter.write( index_html );
	      
		bufferedWriter.flush();
	    writer.flush();
	    bufferedWriter.close();
	    writer.close();
	      
		} catch (IOException e) {
			System.err.println("GraphIO(763): " + e.getMessage());
		}
	}
	
	/**
	 * Writes a fixed legend page. Its table lists the mouse controls that viz.html binds: wheel
	 * zoom, double click for details, clicks on a node and on the background, and stars for
	 * cluster labels.
	 */
	public final void writeLegendHtml() {
		String legend_html = 
			"<!DOCTYPE html>\n" + 
			"<html>\n" + 
			"<head>\n" + 
			"<style>\n" + 
			"\t.box {\n" + 
			"\t\twidth: 100%;\n" + 
			"\t\theight: 300px;\n" + 
			"\t}\n" + 
			"\timg {\n" + 
			"\t\twidth: 100%;\n" + 
			"\t\theight: 100%;\n" + 
			"\t}\n" + 
			"\t.site {\n" + 
			"\t\tpadding-top: 10px;\n" + 
			"\t}\n" + 
			"\t\n" + 
			"a:link, a:visited {\n" + 
			"  background-color: #f44336;\n" + 
			"  color: white;\n" + 
			"  padding: 5px;\n" + 
			"  text-align: center;\n" + 
			"  text-decoration: none;\n" + 
			"  display: inline-block;\n" + 
			"}\n" + 
			"\n" + 
			"a:hover, a:active {\n" + 
			"  background-color: red;\n" + 
			"}\n" + 
			"</style>\n" + 
			"</head>\n" + 
			"<body style=\"background-color:#006a75; color:white\" align=\"left\">\n" + 
			"\n" + 
			"<div class=\"box\" style=\"font-size:60%\">\n" + 
			"<p>\n" + 
			"<a href=\"gexf.png\" target=\"_blank\"><img src=\"gexf.png\" width=\"150\"></a>\n" + 
			"\n" + 
			"<table align=\"left\">\n" + 
			"<tr><th style=\"text-align:right\">Zoom In:</th><td style=\"text-align:left\">Mousewhell Up</td></tr>\n" + 
			"<tr><th style=\"text-align:right\">Zoom Out:</th><td style=\"text-align:left\">Mousewhell Down</td></tr>\n" + 
			"<tr><th style=\"text-align:right\">Show Detail:</th><td style=\"text-align:left\">Double Click on Node</td></tr>\n" + 
			"<tr><th style=\"text-align:right\">Hide Detail:</th><td style=\"text-align:left\">Click Background</td></tr>\n" + 
			"<tr><th style=\"text-align:right\">Link Colors:</th><td style=\"text-align:left\">Click Background</td></tr>\n" + 
			"<tr><th style=\"text-align:right\">Show Neighbors:</th><td style=\"text-align:left\">Click on Node</td></tr>\n" + 
			"<tr><th style=\"text-align:right\">Cluster Label:</th><td style=\"text-align:left\">Star</td></tr>\n" + 
			"</table>\n" + 
			"</p>\n" + 
			"<p align=\"center\">\n" + 
			"<a href=\"https://showcase.example/gallery\" target=\"_blank\">https://showcase.example/</a>\n" + 
			"</p>\n" + 
			"</div>\n" + 
			"\n" + 
			"</body>\n" + 
			"</html>";
		

		writeFile(legend_html, "legend.html");
	}
	
	/**
	 * & is replaced first so the entities added afterwards are not escaped twice. A null input is
	 * returned as null. "A<B & C" becomes "A&lt;B &amp; C".
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// String.replace is literal, so no pattern handling is involved. The order puts & first so
		// that later entities are not escaped twice.
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&apos;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Shared writer for the HTML pages. It overwrites the named file under outputDir, encodes it
	 * as UTF-8 and reports any IOException on standard error only.
	 */
	private void writeFile(String output, String fileName) {
		try {
			// The path is outputDir, the platform separator and fileName joined. With the
			// constructor's empty outputDir it becomes "/legend.html" on Unix, for example.
			OutputStreamWriter writer = new OutputStreamWriter( new FileOutputStream(this.outputDir + File.separator + fileName), "UTF-8");
			BufferedWriter bufferedWriter = new BufferedWriter(writer);

			bufferedWriter.write(output);
		      
			bufferedWriter.flush();
			writer.flush();
		    bufferedWriter.close();
		    writer.close();
			  
		} catch (IOException e) {
			System.err.println("GraphIO(835): " + e.getMessage());
		}
	}
}
