/*
 * Reads and writes Pajek network text files. The constructor parses the vertex section of a
 * network file into parallel label and 3-D coordinate arrays, and toString prints them back. Each
 * of the three static exporters builds the whole file text in memory before choosing a target (a
 * save dialog or a fixed path), so a cancelled dialog writes nothing. exportPaj and exportNetwork
 * write the upper triangle of a similarity matrix as arcs, while exportNet writes laid-out graph
 * nodes tagged with cluster numbers. extractMainPath turns the reordered-network section of a
 * Pajek output file into a tab-separated list of named arcs.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * <p>Title: Pajek Network Format</p>
 * <p>Description: Utility class for *.NET format introduced by Pajek </p>
 */
public final class PajekFormat {
   /**
    * Indexed by Pajek vertex number minus one; stays null until a "*Vertices N" line has been
    * read.
    */
   public String[] labels = null;
   /**
    * Parallel to labels; an entry stays null for any vertex whose line was never read.
    */
   public Point3D[] coordinates = null;
   /**
    * Starts true and is cleared as soon as a vertex line lacks the five tokens index, label, x, y,
    * z.
    */
   public boolean hasLayout = true;

   public PajekFormat (File networkPaj) {
      try (FileReader fstream = new FileReader (networkPaj);
           BufferedReader in = new BufferedReader (fstream)) {
         String line;  // string that holds current file line

         // read vertex names
         while ( (line = in.readLine ()) != null && line.startsWith ("*Arcs") == false) {
            if (line.startsWith ("*Vertices")) {
               String[] tokens = line.split ("\\s+");
               // "*Vertices 10" splits into ["*Vertices", "10"], so the second token sizes both
               // arrays.
               int size = Integer.parseInt (tokens[1]);
               labels = new String[size];
               coordinates = new Point3D[size];
            }
            else { // read vertices info
               String[] tokens2 = line.trim ().split ("\\s+");
               // Any non-"*Vertices" line before "*Arcs" must have exactly five tokens, otherwise
               // parsing stops here and the arrays keep only what was read so far.
               if (tokens2.length != 5) {
                  System.err.println ("PajekNetworkFormat(52): "+networkPaj.getName ()+" does not contain layout information.");
                  hasLayout = false;
                  break;
               }

               // Pajek numbers vertices from 1, so the line "3 Node_A 0.1 0.2 0.3" fills slot 2
               // with label "Node A" and point (0.1, 0.2, 0.3).
               int vertexIndex = Integer.parseInt (tokens2[0]) - 1;
               labels[vertexIndex] = tokens2[1].replaceAll ("\\_", " ");

               //read the coordinate information
               double x = Double.parseDouble (tokens2[2]);
               double y = Double.parseDouble (tokens2[3]);
               double z = Double.parseDouble (tokens2[4]);
               coordinates[vertexIndex] = new Point3D (x, y, z);
            }
         }
         in.close ();
      }
      catch (IOException ex) {
         System.err.println ("Pajek Network Format 59: "+ex.getMessage ());
      }
   }

   /**
    * Writes the upper triangle of matrix as arcs, then a publication-year partition, to a .paj
    * file. records must hold at least matrix.rows() ArticleRecords, in matrix order.
    */
   static public void exportPaj (boolean showHint,
                         Matrix matrix,
                         ArrayList records,
                         int v,
                         int e,
                         String exportDir) {

      // records is read in parallel with the matrix rows, so record i labels row and column i.
      int numVids = matrix.rows();
      StringBuilder buf = new StringBuilder ();
      // Vertex and arc lines end in CRLF, while the header and partition lines end in a bare
      // newline.
      String newline = "\r\n";
      buf.append ("*Network Exported\n");
      buf.append ("*Vertices      "+numVids+newline);

      StringBuilder buf2 = new StringBuilder ("*Partition Exported PubYear"+"\n");
      buf2.append ("*Vertices "+numVids+"\n");
      HashSet set = new HashSet ();
      // Up to fourteen letter suffixes are tried for a repeated label.
      String[] dups = {"a", "b","c","d","e","f","g","h","i","j","k","l","m","n"};

      // create the vertex line of the network file
      for (int i = 0; i < numVids; i++) {
         ArticleRecord vertex = (ArticleRecord)records.get (i);
         String vertexName = vertex.getKey ().replaceAll("\\s+", " ");  // remove excessive spacing
         // fix the labels
         if (vertexName.startsWith ("@PHRASE")) {
            // Drops the seven-character "@PHRASE" prefix; any space that followed it stays.
            vertexName = vertexName.substring (7);
         }

         // adjust the duplicated names
         String baseName = vertexName;
         int d = 0;
         // Each try appends one letter to the base name: a third "X" skips the taken "X" and "Xa"
         // and becomes "Xb"; once all fourteen are taken the name stays "Xn", even though it
         // repeats.
         while (set.contains (vertexName) && d < dups.length) {
            vertexName = baseName + dups[d++];
         }
         set.add (vertexName);

         buf.append ("     " + (i + 1) + " \"" + vertexName + '\"' + newline);
         // The partition holds one year per vertex, in vertex order, and is appended after the
         // arcs.
         buf2.append ("    "+vertex.year+"\n");
      }

      // add the arcs
      buf.append ("*Arcs" + newline);
      for (int i = 0; i < numVids; i++) {
         // Only pairs with j > i are read, so the matrix is treated as symmetric; matrix.get(0, 2)
         // = 0.5 yields the arc line "1    3    0.5", and zero or negative strengths are skipped.
         for (int j = i + 1; j < numVids; j++) { //symmetric
            double strength = matrix.get (i,j);
            if (strength > 0.0) {
               buf.append ("      " + (i + 1) + "    " + (j + 1) + "    " + strength + newline);
            }
         }
      }

      // append the partition by publication year
      buf.append ("\n"+buf2.toString ());

      try {
         File pajFile = null;
         // With showHint the user picks the file and is told where it went; without it the file is
         // written silently.
         if(showHint){
            JFileChooser jf = new JFileChooser (exportDir);
            jf.setDialogTitle ("Please specify where the network data should be exported:");
            jf.setFileFilter (new SuffixFileFilter (".paj"
                                                        ,
                                                        "Pajek .paj format"
                                                        ,true
                                                        ));
            // v and e are used only to build the suggested file name, such as "v40e120.paj".
            jf.setSelectedFile (new File (exportDir+File.separator+"v"+v+"e"+e+".paj"));
            jf.setFileSelectionMode (JFileChooser.FILES_ONLY);
            int succeeded = jf.showSaveDialog (null);
            // Cancelling returns before any file is opened, discarding the built text.
            if (succeeded == JFileChooser.CANCEL_OPTION) {
               JOptionPane.showMessageDialog (null, "No file specified. Abort!");
               return;
            }

            pajFile = jf.getSelectedFile ();
         }

         else{
            // The fixed path is overwritten without asking.
            pajFile = new File (exportDir+File.separator+"v"+v+"e"+e+".paj");
         }

         FileWriter fWriter = new FileWriter(pajFile);
         BufferedWriter out = new BufferedWriter(fWriter);
         out.write(buf.toString ());
         out.flush ();
         fWriter.flush ();
         out.close ();
         fWriter.close ();
         if(showHint)
         JOptionPane.showMessageDialog (null,"The network data is exported to "+pajFile.getAbsolutePath ());
      }
      catch (IOException ex) {
         System.err.println ("Pajek Network Format: "+ex.getMessage ());
      }

   }


   /**
    * Export the laid-out graph, with node positions and cluster indices,
    * to a Pajek .net file chosen by the user.
    */
   static public void exportNet (ArrayList nodes, ArrayList edges, ArrayList clusters, String exportDir){
      // nodes, edges and clusters must hold GraphNode, NetworkEdge and interval objects, matching
      // the casts below.
      int numVertices = nodes.size();
      int numEdges = edges.size();
      int numClusters = clusters.size();

      StringBuffer buf = new StringBuffer();
      String newline = "\r\n";
      buf.append( "*Vertices      "+numVertices+newline);


      for (int i=0; i<numVertices; i++){
         GraphNode node = (GraphNode)nodes.get(i);
         // 0 marks a node with no article; otherwise the index returned by Interval.indexOfYear
         // for the article's year, plus one.
         int clusterID = 0;  //no cluster;
         if (node.article != null)
            clusterID = Interval.indexOfYear(clusters, (int) node.article.getParsedValue ()) +1;

         String nodeName = node.label.replaceAll ("\\s+"," ");  // remove excessive spacing
         // fix the labels
         if (nodeName.startsWith ("@PHRASE")) {
            nodeName = nodeName.substring (7);
         }

         // shorten long labels
         if (nodeName.length () > 60) {
            // A label over 60 characters keeps its first 59 characters plus "...", so a
            // 75-character label becomes 62 characters.
            nodeName = nodeName.substring (0, 59) + "...";
         }

         // Each line reads: number, quoted label, x, y, then "[cluster-clusterCount]", e.g.
         // "[2-5]".
         buf.append( "     "+(i+1)+" \""+nodeName+"\" "+node.x+"   "+node.y+"  ["+clusterID+"-"+numClusters+"]"+newline);
      }

      //put edges in
      buf.append("*Arcs"+newline);
      for (int i=0; i<edges.size();i++){
         NetworkEdge edge = (NetworkEdge)edges.get(i);
         // Edge endpoints are zero-based node positions, shifted to Pajek numbering; the weight
         // column is always 1 and the edge count goes in brackets.
         buf.append((edge.source+1)+" "+(edge.target+1)+" 1 ["+edge.count+"]"+newline);
      }

      try {
         JFileChooser jf = new JFileChooser (exportDir);
         jf.setDialogTitle ("Please specify where the network data should be exported:");
         jf.setFileFilter (new SuffixFileFilter (".net"
                                                     ,
                                                     "Pajek .net format"
                                                     ,true
                                                     ));
         jf.setSelectedFile (new File (exportDir+File.separator+"v"+numVertices+"e"+numEdges+".net"));
         jf.setFileSelectionMode (JFileChooser.FILES_ONLY);
         // Unlike exportPaj this always prompts, and cancelling writes nothing.
         int succeeded = jf.showSaveDialog (null);
         if (succeeded == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog (null, "No file specified. Abort!");
            return;
         }

         File netFile = jf.getSelectedFile ();
         FileWriter fWriter = new FileWriter(netFile);
         BufferedWriter out = new BufferedWriter(fWriter);
         out.write(buf.toString ());
         out.flush ();
         fWriter.flush ();
         out.close ();
         fWriter.close ();
         JOptionPane.showMessageDialog (null,"The network data is exported to "+netFile.getAbsolutePath ());
      }
      catch (IOException ex) {
         System.err.println ("Pajek Network Format: "+ex.getMessage ());
      }
   }



   /**
    * Overrides Object.toString
    * @return String
    */
   @Override
   public final String toString () {
      // Returns null, not an empty string, when no "*Vertices" line has been read.
      if (labels == null || coordinates == null) return null;

      int size = labels.length;
      StringBuffer buf = new StringBuffer ();
      for (int i = 0; i < size; i++) {
         Point3D pos = coordinates[i];
         // Vertices with no coordinate line are skipped, and the printed index is zero-based.
         if (pos == null) continue;
         buf.append (
               i+"\t("+
               pos.x+ "," +
               pos.y+ "," +
               pos.z+ ")" + '\t' +
               labels[i] + '\n');
      }

      return buf.toString ();
   }



   /**
    * Writes the group's vertices and upper-triangle arcs to "<beginYear>-<endYear>.net" in a
    * "pajek" subfolder of exportDir, without a dialog or a partition.
    */
   static public void exportNetwork (ListedCluster group, Interval interval, String exportDir) {
      try {
         String networkFileName = interval.beginYear+"-"+interval.endYear+".net";

         // mkdir creates only the last folder, so exportDir itself must already exist; if creation
         // fails, nothing is written.
         File director = new File (exportDir+File.separator+"pajek");
         if (director.exists () == false) {
            if (director.mkdir () == false) {
               System.err.println ("Fail to create "+director+".");
               return;
            }
         }

         ArrayList records = group.groups;
         int numVids = records.size ();
         // The group must also be a NetworkData, since its matrix supplies the arc strengths.
         Matrix matrix = ( (NetworkData)group).matrix;

         StringBuilder buf = new StringBuilder ();
         String newline = "\r\n";
         buf.append("*Vertices      "+numVids+newline);

         // create the vertex line of the network file
         for (int i = 0; i < numVids; i++) {
            ArticleRecord vertex = (ArticleRecord)records.get (i);
            // Whitespace runs become underscores, which the constructor turns back into spaces
            // when it reads labels.
            String vertexName = vertex.getKey ().replaceAll ("\\s+","_");  //remove space
            buf.append ("     " + (i + 1) + " \"" + vertexName + "\"" + newline);
         }

         // add the arcs
         buf.append ("*Arcs" + newline);
         for (int i = 0; i < numVids; i++) {
            for (int j = i + 1; j < numVids; j++) {
               double strength = matrix.get (i, j);
               if (strength>0.0)
                  buf.append ("      " + (i + 1) + "    " + (j + 1) + "    " + strength + newline);
            }
         }

         String fileSep = File.separator;
         // An existing file for the same year range is overwritten.
         File exportFile = new File (exportDir+fileSep+"pajek"+fileSep+networkFileName);
         FileWriter fWriter;
         BufferedWriter out;

         fWriter = new FileWriter (exportFile);
         out = new BufferedWriter (fWriter);
         out.write(buf.toString ());
         out.flush ();
         fWriter.flush ();
         out.close ();
         fWriter.close ();
      }
      catch (IOException ex) {
         System.err.println ("PajekNetworkFormat(298): "+ex.getMessage ());
      }

   }

   /**
    * Writes "main_path.layout" beside the input file and returns that path, even when reading or
    * writing fails.
    */
   public static File extractMainPath (File inputFile) {
      File outputFile = new File (inputFile.getParent ()
                                  +File.separator
                                  +"main_path.layout");

      try (BufferedReader in = new BufferedReader (new FileReader (inputFile));
           BufferedWriter out = new BufferedWriter (new FileWriter (outputFile))) {
         String line;
         // flags to keep track of where we are in the file
         boolean header = true;
         boolean vertex = false;
         boolean arcs = false;

         // array to hold the vertex names that correspond to
         // the vertex place in the array
         String[] vertexArray = null;

         while ( (line = in.readLine ()) != null) {
            // Blank lines are ignored in every section.
            if (line.length () == 0) continue;

            // skip everything up to the reordered network
            if (header == true) {
               // Everything up to and including the "*Network Reordering" line is skipped; lines
               // after it that set no flag are ignored too.
               if (line.startsWith ("*Network Reordering")) {
                  header = false;
               }
               continue;
            }

            // check if we are starting to read the vertices
            if (line.startsWith ("*Vertices ")) {
               vertex = true;
               String[] tokens = line.split ("\\s+");
               int size = Integer.parseInt (tokens[1]);
               // Slots start as empty strings, so an arc to a vertex with no name line writes an
               // empty name.
               vertexArray = new String[size];
               for (int i = 0; i < size; i++) {
                  vertexArray[i] = "";
               }
               continue;
            }
            else if (line.startsWith ("*Arcs :2 ")) {
               // From here on, every non-blank line is parsed as an arc.
               vertex = false;
               arcs = true;
               continue;
            }

            if (vertex == true) {
               // read vertex info: vertexIndex "vertex name" ...
               String[] tokens2 = line.trim ().split ("\"");

               vertexArray[Integer.parseInt (tokens2[0].trim ()) - 1] =
                     tokens2[1].replaceAll ("\"", "");

               continue;
            }

            if (arcs == true) {
               // arc line: sourceID targetID strength
               // reported as: source name, target name, weight
               String[] tokens = line.trim ().split ("\\s+");
               // Arc endpoints are 1-based; "2 7 0.5" writes the names in slots 1 and 6 with
               // strength 0.5, separated by tabs.
               int i = Integer.parseInt (tokens[0]) - 1;
               int j = Integer.parseInt (tokens[1]) - 1;
               float strength = Float.parseFloat (tokens[2]);
               out.write (vertexArray[i]+'\t'+vertexArray[j]+'\t'+strength+'\n');
            }
         }

         out.flush ();
         out.close ();
         in.close ();
         System.err.println("PajekNetworkFormat(397): Network Layer: "+outputFile.getAbsolutePath ());
      }
      catch (IOException ex) {
         System.err.println ("PajekNetworkFormat(399): "+ex.getMessage ());
      }

      return outputFile;
   }

}
