/*
 * Builds a name/frequency/source/context hierarchy in a prefuse Tree, fills it from article
 * details held in a MySQL database, and shows it in Swing windows. The add methods (addConcept,
 * addPath, addNode, mergeSubtree) all find nodes by a linear scan on the "name" column, raise
 * "freq" on a match, and set "source" to "z" when sources disagree, so one tree can hold a primary
 * and a secondary source. addSecondarySource builds a second tree from user-chosen files, folds it
 * into this one with source "s" and reopens the view. saveTree and writeTreeFile write the tree as
 * TreeML; queryArticleDetails is static and shares no state with the tree.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import prefuse.Display;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Tree;
import prefuse.data.io.TreeMLWriter;
import prefuse.util.ui.JFastLabel;
import prefuse.util.ui.JSearchPanel;
import prefuse.util.ui.UILib;

/**
 * 
 * This class performs the following actions:
 *   1. Build a tree (categorization hierarchy) from a set of selected articles.
 *   2. Create a secondary tree of contrast
 *   3. Merge the two trees, with the secondary tree shown in particular colors
 *   4. Save the merged tree to disk
 *
 */
public class ConceptTreeViewer implements HyperlinkListener {

    /**
     * The hierarchy itself; initTree replaces it with a fresh tree holding only a root, and every
     * add method reads and mutates it in place.
     */
    public Tree tree;
    /**
     * Recreated on each showTreeView call, so only the most recently opened window's view is held
     * here.
     */
    private TreeView treeView;
    /**
     * Label of the root node; addSecondarySource also uses it to choose between the "Concepts" and
     * "Predicates" merge paths, and any other value makes that method do nothing after building
     * the secondary tree.
     */
    private String rootName;
    String source; // label of the source the nodes come from
    
    /**
     * Used as the starting folder of the save dialog and shown read-only in the "Current Source"
     * field; saveTree fills it with the user's .citespace folder when it is null or empty.
     */
    public String saveDirectory;
    /**
     * Passed to the ConceptTree built for a secondary source, so separate secondary sources can be
     * told apart.
     */
    private int sourceIndex = 1;
    
    /**
     * Package-visible HTML pane that shows node context; this viewer is registered as its
     * hyperlink listener so clicked links open in a browser.
     */
    JEditorPane contextPane;
    private JEditorPane infoPane;
    /**
     * Written by writeTreeFile and read by saveTree right after the call, so the two must run in
     * that order on the same instance.
     */
    private boolean treeWriteFailed;

    /**
     * constructor
     * @param rootName Name of the current node as the root of the tree.
     * @param source useful for differentiate the primary and secondary source 
     */
    public ConceptTreeViewer(String rootName, String source) {
        // Both fields must be set before initTree, because it copies them onto the root node.
        this.rootName = rootName;
        this.source = source;
        
        initTree();
    }

    /**
     * for differentiating multiple secondary sources
     * @param i
     * @param rootName
     * @param source
     */
	public ConceptTreeViewer(int i, String rootName, String source) {
		// Same as the two-argument constructor, but also records which secondary source this
		// viewer belongs to.
		this.sourceIndex = i;
        this.rootName = rootName;
        this.source = source;
        
        initTree();
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent evt) {
		// Only clicks (ACTIVATED) open a browser; hover enter and exit events are ignored, and a
		// failure to open the link is logged only when debug logging is on.
		if(evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				BrowserLauncher.openUrl(evt.getURL().toString());
			} catch (Exception e) {
				if(AppSettings.debugLogging) System.err.println("ConceptTreeViewer(110): "+e.getMessage());
			}
		}
	}

    /**
     * initial the tree structure
     */
    private void initTree() {
        // Every node carries these four columns; "freq" starts at 1 on the root, and "context"
        // starts empty so later string appends work.
        tree = new Tree();
        tree.addColumn("name", String.class);
        tree.addColumn("freq", int.class);
        tree.addColumn("source", String.class);
        tree.addColumn("context", String.class);

        Node root = tree.addRoot();
        root.setString("name", this.rootName);
        root.setInt("freq", 1);
        root.setString("source", this.source);
        root.setString("context", "");
    }

    /**
     * add a concept to the hierarchy.
     * 
     * @param root
     * @param name
     * @param freq
     * @param source
     * @param context
     */
    public final void addConcept(String root, String name, int freq, String source, String context) {
    	// A null parent or child name adds nothing and changes no counts.
    	if(root == null) return;
    	if(name == null) return;
    	
    	// A non-null context gets a trailing newline so repeated additions build a line-per-entry
    	// log in the child's "context" column.
    	String _context = "";
    	if(context != null) {
    		_context = context+"\n";
    	}

        // Scans in the tree's node order and stops at the first node whose name equals root, so
        // with duplicate names only the first is updated. Example: on an empty tree,
        // addConcept("A","b",2,"p","x") creates A(freq 2) with child b(freq 2, context "x\n"); a
        // later addConcept("A","b",3,"s",null) makes both freq 5 and sets both sources to "z".
        Iterator it = tree.nodes();
        boolean notAdded = true;
        while(it.hasNext()) {
        	Node node = (Node) it.next();
        	String nodeName = node.getString("name");
        	if(nodeName == null) continue;
        	// A node named "Concepts" is never taken as a parent, so passing root "Concepts"
        	// creates a new branch instead of adding under such a node.
        	if(nodeName.equals("Concepts")) continue;
        	
            int nodeFreq = node.getInt("freq");
            
            if(nodeName.equals(root)){
            	node.setInt("freq", nodeFreq + freq);
            	// "z" marks a node fed by more than one source; once set it stays, since any later
            	// source differs from "z".
            	if(!node.getString("source").equals(source)) node.setString("source", "z");
                
                // search its child nodes
            	int numChildren = node.getChildCount();
            	for(int i=0; i < numChildren; i++){
            		Node child = node.getChild(i);
            		if(!child.getString("name").equals(name)) continue;
            		
            		child.setInt("freq", child.getInt("freq") + freq);
                	if(!child.getString("source").equals(source)) child.setString("source", "z");
                	// Context is appended only for an existing child; the parent node's context is
                	// left as it is.
                	if(_context.length()>0) child.setString("context", child.getString("context")+_context);
                	
                	notAdded = false;
                	break;
            	}
            	if(notAdded) {
            		Node child = tree.addChild(node);
            		child.setString("name", name);
            		child.setInt("freq", freq);
            		child.setString("source", source);
            		child.setString("context", _context);
            		notAdded = false;
            	}
            	// Stops the outer scan after the first matching parent, whether the child was
            	// found or newly added.
            	break;
            }
        }
        if(notAdded) {
        	// Probes for a root and, if that throws, rebuilds the tree with initTree, which
        	// discards any nodes already held, so the new branch has a parent to hang from.
        	try{
		        tree.getRoot();
        	}
        	catch (Exception e) {
        		initTree();
        		tree.getRoot();
        	}
        	// A new parent goes directly under the tree root; its "context" column is not set
        	// here, while the child gets the formatted context.
        	Node rootNode = tree.addChild(tree.getRoot());
    		rootNode.setString("name", root);
    		rootNode.setInt("freq", freq);
    		rootNode.setString("source", source);

            Node child = tree.addChild(rootNode);
    		child.setString("name", name);
    		child.setInt("freq", freq);
    		child.setString("source", source);
    		child.setString("context", _context);
        }
    }
    
    /**
     * Query details of the articles
     * @param donePapers 
     * 
     * @return a treemap of (name, abstract) pairs, sorted by name, or null on a database error.
     */
	public static TreeMap queryArticleDetails(ArrayList donePapers, String project) {
        // Keys are the looked-up terms, values are HTML fragments; a TreeMap keeps them sorted by
        // term for display.
        TreeMap sortedAbstracts = new TreeMap();
        
        HashSet titleSet = new HashSet(); // titles, or uids - avoid duplicates!
        Iterator it = donePapers.iterator();
        while(it.hasNext()) {
            ConceptTreeLink link = (ConceptTreeLink) it.next();
            String source = link.source;
            String target = link.target;
            
            // Only link ends of at least 4 characters are looked up, and the set drops duplicates,
            // so a term shared by many links is queried once.
            if(source!=null && source.length()>=4) titleSet.add(source);
            if(target!=null && target.length()>=4) titleSet.add(target);
        }
        
        // One connection serves all three prepared statements and is closed in the finally block
        // on both success and SQL failure.
        Database db = new MysqlDatabase("wos");
        try {
        	String sqlC = "SELECT uid FROM keywords WHERE project=? AND keyword=?"; //default mode
        	String sqlA = "SELECT uid, author, title, abstract, source, year, citations, dt, doi, bp, ep FROM articles WHERE project=? AND uid=?";
        	String sqlX = "SELECT citer_id, context FROM contexts WHERE project=? AND ref_id=? AND context regexp ?";
            // The hierarchy type picks the term-to-uid query: "Keywords" keeps the default,
            // "Phrases" and "Contexts" read the phrases table (Contexts only type 4), and
            // "References" matches on author plus year; any other value also keeps the default.
            if(DatabaseView.hierarchyType.equals("Keywords")){
            }
            if(DatabaseView.hierarchyType.equals("Phrases")){
            	sqlC = "SELECT uid FROM phrases WHERE project=? AND phrase=?";
            }
            if(DatabaseView.hierarchyType.equals("Contexts")){
            	sqlC = "SELECT uid FROM phrases WHERE project=? AND phrase=? AND type=4";
            	sqlA = "SELECT uid, author, title, abstract, source, year, citations, dt, doi, bp, ep FROM articles WHERE project=? AND uid=?";
            }
            if(DatabaseView.hierarchyType.equals("References")){
            	sqlC = "SELECT citer_uid as uid FROM refs WHERE project=? AND author=? AND year=?";
            }            
        	PreparedStatement prep_query_cuids 	= db.connection.prepareStatement(sqlC);
            PreparedStatement prep_query_papers = db.connection.prepareStatement(sqlA);
            PreparedStatement prep_query_contexts = db.connection.prepareStatement(sqlX);
            // Parameter 1 (the project) is the same for every lookup, so it is bound once here and
            // only later parameters change inside the loop.
            prep_query_cuids.setString(1, project);
            prep_query_papers.setString(1, project);
            prep_query_contexts.setString(1, project);
                       
            it = titleSet.iterator();
            float count = 0;
            float total = titleSet.size();
            DecimalFormat df = new DecimalFormat("###.##");
            
            System.err.println("ConceptTreeViewer(344): Retrieve UIDs of "+(int)total+" "+DatabaseView.hierarchyType+" from MySQL database:"+db.databaseName+":");
            System.err.print("\t");
            long t0 = System.currentTimeMillis();
            while(it.hasNext()) {
            	// Progress is printed every 10 terms with a line break every 50; for example with
            	// 200 terms, after 10 it prints "5% ..." and after 50 it prints "25% ..." and then
            	// a new line.
            	String pc = df.format(count*100/total);
            	if(count % 10 == 0 && count>0) System.err.print(pc+"% ...");
            	if(count % 50 == 0 && count>0) System.err.print("\n\t");
            	count++;

                String title = (String) it.next();
                if(DatabaseView.hierarchyType.equals("References")){
                	// the last token is the year, the rest is the author
                	String[] sub = title.split("\\s+");
                	int n = sub.length;
                	String year = sub[n-1];
                	String aut = "";
                	for(int i=0;i<n-1;i++){
                		if(aut.length()>0) aut += " ";
						aut += sub[i];
					}
                	prep_query_cuids.setString(2, aut);
                	prep_query_cuids.setString(3, year);
                }
                else prep_query_cuids.setString(2, title);
                
                ResultSet rset = prep_query_cuids.executeQuery();
                ArrayList cuids = new ArrayList();
                // Uids are deduplicated and sorted, so each term's records appear in a stable uid
                // order; a term with no uids gets no entry at all in the result.
                TreeSet uids_sorted = new TreeSet();
                while(rset.next())
                {
                	String uid = rset.getString("uid");
                	uids_sorted.add(uid);
                }
                if(uids_sorted.isEmpty()) continue;
                
            	Iterator ut = uids_sorted.iterator();
            	while(ut.hasNext()) cuids.add(ut.next());
                
                boolean isFunded = false;
                boolean isMAG = false;
                
                // Word stems highlighted case-insensitively in record text shown by the
                // citing-paper layout below.
                ArrayList focuses = new ArrayList();
                focuses.add("controvers");
                focuses.add("conflicting");
                focuses.add("inconsisten");
                focuses.add("contradict");
                focuses.add("uncertain");
                focuses.add("unknown");

                StringBuilder sb = new StringBuilder();
                // In Contexts mode records are grouped per citing article and context sentence:
                // the map key is the heading HTML and the value collects one list item per cited
                // uid; HashMap order means groups come out in no fixed order.
                if(DatabaseView.hierarchyType.equals("Contexts")){
                	Map cid_map = new HashMap();
                	Iterator ct = cuids.iterator();
                	while(ct.hasNext()){
                		String cuid = (String) ct.next();
                		prep_query_contexts.setString(2, cuid);
                		prep_query_contexts.setString(3, title);
                		// A failing context query for one uid is logged and skipped, so the
                		// remaining uids of the term are still processed.
                		try {
                			rset = prep_query_contexts.executeQuery();
                		} catch (SQLException se) {
                			System.err.println("ConceptTreeViewer(347): "+se.getMessage());
                			continue;
                		}
                		while(rset.next()){
                			String cid = rset.getString("citer_id");
                			String context = rset.getString("context");
                			// Escape characters stored in the context text are replaced by spaces
                			// before it goes into the HTML.
                			if(context.contains("\u001B")) context = context.replaceAll("\u001B", " ");
                			String key = "<b>Citing Article <a href=https://academic.microsoft.com/paper/"+cid+">"+cid+"</a></b>:<br>"+context+"<br>";
                			String value = "";
                			if(cid_map.containsKey(key)){
                				value = (String) cid_map.get(key);
                			}
                			cid_map.put(key, value+"<li><a href=https://academic.microsoft.com/paper/"+cuid+">"+cuid+"</a></li>");
                		}
                	}
                	
                	Iterator kt = cid_map.keySet().iterator();
                	StringBuilder rsb = new StringBuilder();
                	while(kt.hasNext()){
                		String key = (String) kt.next();
                		String value = (String) cid_map.get(key);
                		rsb.append(key).append("<ul margin-left: 10px; style=\"list-style-type:disc;\">"+value+"</ul><br>");
                	}
                	sb.append(rsb.toString());
                }
                else{
                	Iterator ct = cuids.iterator();
                	while(ct.hasNext()) {
                		String cuid = (String) ct.next();
                		// The uid prefix chooses the layout: "NSF:" or "nsf:" gives the award
                		// layout, "MAG:" is stripped and gives the citing-paper layout, anything
                		// else gives the article layout unless the author check below says
                		// otherwise.
                		isFunded = cuid.startsWith("NSF:") || cuid.startsWith("nsf:");
                		isMAG = false;
                		if(cuid.startsWith("MAG:")) {
                			cuid = cuid.substring(4);
                			isMAG = true;
                		}
                		
                		try {
                			prep_query_papers.setString(2, cuid);

                    		rset = prep_query_papers.executeQuery();
                    		if(rset.next()) {
                    			String author = rset.getString("author");
                    			// "Smith, j" becomes "Smith, J" (a second part of at most 2
                    			// characters is uppercased); a name with three or more comma parts
                    			// is left unchanged, and a null or comma-free author switches the
                    			// record to the citing-paper layout.
                    			if(author!=null && author.contains(",")) {
                    				String[] subauthors = author.split(", ");
                    				if(subauthors.length == 1) {
                    					author = subauthors[0];
                    				}
                    				else if(subauthors.length == 2) {
                    					if(subauthors[1].length() <= 2) subauthors[1] = subauthors[1].toUpperCase();
                    					author = subauthors[0]+", "+subauthors[1];
                    				}                    				
                    			}
                    			else {
                    				isMAG = true;
                    			}
                    			String atitle = rset.getString("title");
                    			if(isMAG) atitle.equals(title);
                    			String aabstract = rset.getString("abstract");
                    			String asource = rset.getString("source");
                    			String ayear = rset.getString("year");
                    			String citation = rset.getString("citations");
                    			String adt  = rset.getString("dt");
                    			String adoi  = rset.getString("doi");
                    			String bp = rset.getString("bp");
                    			String ep = rset.getString("ep");
                    			// For award records the columns are relabelled: the citations
                    			// column is shown as the amount and bp/ep as start and end dates.
                    			if(isFunded) {
                    				String newid = cuid.replace("NSF:", "");
                    				sb.append("<b>Award: </b>").append("<a href=\"http://www.nsf.gov/awardsearch/showAward?AWD_ID="+newid+"\">"+newid+"</a><br>");
                    				sb.append("<b>PI: </b>").append(author).append("<br><b>Dates: </b>"+bp+" - "+ep+"<br>");
                    				sb.append("<b>Title: </b>").append(atitle).append("<br>");
                    				sb.append("<b>Abstract: </b>").append(aabstract).append("<br>");
                    				sb.append("<b>Directoriate: </b>").append(asource).append("<br>");
                    				sb.append("<b>Award Type: </b>").append(adt).append("<br>");
                    				sb.append("<b>Amount: </b>$").append(citation).append("<br>");
                    			}
                    			else if(isMAG) {
                    				Iterator fit = focuses.iterator();
                    				while(fit.hasNext()){
                    					String key = (String) fit.next(); 
                    					// Wraps every case-insensitive match of each stem in a
                    					// shaded span; $0 keeps the text as it was matched, so
                    					// "Controversial" stays capitalised.
                    					aabstract = aabstract.replaceAll("(?i)"+key, "<span style=\"background-color:#ffe6e6\">$0</span>");
                    				}
                    				sb.append("<b>Citing Paper: </b>").append("<a href=\"https://academic.microsoft.com/paper/"+cuid+"\">"+cuid+"</a>").append("<br>");
                    				sb.append("<b>Time: </b>").append(ayear).append("<br>");
                    				sb.append("<b>Concept: </b>").append(atitle).append("<br>");
                    				sb.append("<b>Context: </b>").append(aabstract).append("<br>");
                    			}
                    			else {
                    				sb.append("<b>DOI: </b>").append("<a href=\"http://dx.doi.org/"+adoi+"\">"+adoi+"</a>").append("<br>");
                    				sb.append("<b>Author: </b>").append(author).append(" ("+ayear+")<br>");
                    				sb.append("<b>Title: </b>").append(atitle).append("<br>");
                    				sb.append("<b>Abstract: </b>").append(aabstract).append("<br>");
                    				sb.append("<b>Source: </b>").append(asource).append("<br>");
                    				sb.append("<b>Document Type: </b>").append(adt).append("<br>");
                    				sb.append("<b>Times Cited: </b>").append(citation).append("<br>");
                    			}
                    			// Two blank lines separate consecutive records within one term's
                    			// HTML.
                    			sb.append("<br><br>");
                    		}
                		}
                		catch(Exception | OutOfMemoryError ee) {
                			System.err.println("ConceptTreeViewer(531): "+ee.getMessage());
                			if(AppSettings.debugLogging) ee.printStackTrace();
                		}
                	}
                }
                
                // Stores the term's HTML even when none of its uids matched an article row, in
                // which case the value is an empty string.
                sortedAbstracts.put(title, sb.toString());
            }
            long time_taken = System.currentTimeMillis()-t0;
            System.err.println("100%!");
            System.err.println("Completed: Time taken: "+df.format(time_taken/1000f)+" seconds.\n");
            if(CiteSpace.beepEnabled) {
            	Toolkit.getDefaultToolkit().beep();
            }
            // Returned only when every query ran; an SQLException from preparing or running the
            // uid queries returns null instead, so callers must check for null.
            return sortedAbstracts;
        } catch (SQLException e) {
            System.err.println("ConceptTreeViewer(548): "+e.getMessage());
			if(AppSettings.debugLogging) e.printStackTrace();
			return null;
        } finally {
        	try {
        		db.connection.close();
        	} catch (Exception ce) {
        		if(AppSettings.debugLogging) ce.printStackTrace();
        	}
        }
    }
    

    /**
     * Merge and connect subtree rooted at node as a subtree of newroot.
     * 
     * @param node
     * @param newroot new root under which the node is connected
     */
    public final void mergeSubtree(Node node, String newroot) {
        // The name is read before it is blanked below, because the recursive calls need it to find
        // the new copy.
        String tree_name = node.getString("name");
        
        // If no node has the target name nothing is moved; otherwise the first node with that name
        // becomes the parent.
        Node parent = findNodeByName(tree, newroot);
        if(parent==null) {
        	return;
        }
        
        // Blanking the original's name makes the later lookups for tree_name find the newly added
        // copy rather than this node.
        node.setString("name", "");
        // The copy is added with freq 1 and its own name as context, under this viewer's source.
        addConcept(newroot, tree_name, 1, source, tree_name);
        
        // Children are copied into a list first because each recursive call removes its node,
        // which would shift child indices during a direct loop.
        ArrayList kids = new ArrayList();
        for(int i=0; i < node.getChildCount(); i++) kids.add(node.getChild(i));
        Iterator ct = kids.iterator();
        while(ct.hasNext()) {
            Node child = (Node) ct.next();
            try{
            	// Each child is copied under the new copy of its parent; a failure in one branch
            	// is logged and the siblings still move.
            	mergeSubtree(child, tree_name);
            } catch (Exception e) {
                System.err.println("ConceptTreeViewer(635): Error when moving subgraph of "+tree_name);
            }
        }
        // Removes the original once all its children have been copied across.
        tree.removeChild(node);
    }
    
    /**
     * Search a node using the specified name.
     * 
     * @param tree
     * @param node_name: name of the node to search by
     * @return
     */
    public static Node findNodeByName(Tree tree, String node_name) {
        // Returns the first node in the tree's node order whose name matches, or null when none
        // does.
        Iterator it = tree.nodes();
        while(it.hasNext()) {
            Node node = (Node) it.next();
            if(node.getString("name").equals(node_name))
                return node;
        }
        return null;
    }

    /**
     * add a path root - level1 - level2 or increase the freq of its existing nodes.
     * @param root 
     * @param level1: child of root
     * @param level2: child of level1
     * @param freq: frequency count
     */
    public final void addPath(String root, String level1, String level2, int freq, String source, String context) {
    	// As in addConcept, a non-null context gains a trailing newline before it is appended to
    	// any node.
    	String _context = "";
    	if(context == null) _context = "";
    	else _context = context+"\n";
    	
        // Walks to the first node named root and then ensures the path root > level1 > level2
        // below it, adding freq to each node on the path. Example: on an empty tree
        // addPath("R","a","b",2,"p",null) creates R, a and b each with freq 2; a repeat call with
        // freq 1 and source "s" makes them 3 and sets each source to "z".
        Iterator it = tree.nodes();
        boolean rootExist = false;
        boolean c1Exist = false;
        while(it.hasNext()) {
            Node node = (Node) it.next();
            String nodeName = node.getString("name");
            int nodeFreq = node.getInt("freq");
            if(nodeName.equals(root)) {
            	rootExist = true;
                node.setInt("freq", nodeFreq + freq);
                // Unlike addConcept there is no "Concepts" exclusion, so the tree root itself can
                // be the matched parent.
                if(!node.getString("source").equals(source)) node.setString("source", "z");
                
                // search its child nodes
                int numChildren = node.getChildCount();
                for(int i=0; i < numChildren; i++){
            		Node child = node.getChild(i);
            		if(child!=null) { 
                		if(child.getString("name").equals(level1)) {
                			c1Exist = true;
                    		child.setInt("freq", child.getInt("freq") + freq);
                    		if(!child.getString("source").equals(source)) child.setString("source", "z");
                    		if(_context.length()>0) child.setString("context", child.getString("context")+_context);
                    		
                    		// search its grandchildren
                    		boolean c2Exist_ = false;
                    		int numGrandchildren = child.getChildCount();
                    		for(int j=0; j< numGrandchildren; j++){
                        		Node grandChild = child.getChild(j);
                        		if(grandChild!=null) {
                        			if(grandChild.getString("name").equals(level2)) {
                        				c2Exist_ = true;
                        				grandChild.setInt("freq", grandChild.getInt("freq")+freq);
                        				if(!grandChild.getString("source").equals(source)) grandChild.setString("source", "z");
                        				if(_context.length()>0) grandChild.setString("context", grandChild.getString("context")+_context);
                        				break;
                        			}
                        		}
                    		}
                    		// level2 is added under an existing level1 only when none of its
                    		// current children carries that name.
                    		if(!c2Exist_) {
                    			Node grandChild = tree.addChild(child);
                        		grandChild.setString("name", level2);
                        		grandChild.setInt("freq", freq);
                        		grandChild.setString("source", source);
                        		grandChild.setString("context", _context);
                    		}                    			
                    		break;
                		}
            		}
                }
                // A new level1 always comes with a new level2 beneath it, so every path added here
                // has depth three.
                if(!c1Exist) {
            		Node child = tree.addChild(node);
            		child.setString("name", level1);
            		child.setInt("freq", freq);
            		child.setString("source", source);
            		child.setString("context", _context);

            		Node grandChild = tree.addChild(child);
            		grandChild.setString("name", level2);
            		grandChild.setInt("freq", freq);
            		grandChild.setString("source", source);
            		grandChild.setString("context", _context);
            	}
                // Only the first node named root is updated, even if other nodes share the name.
                break;
            }
        }
        // A missing root becomes a new branch under the tree root, and all three new nodes receive
        // the context, unlike the new parent in addConcept.
        if(!rootExist) {
			Node rootNode = tree.addChild(tree.getRoot());
    		rootNode.setString("name", root);
    		rootNode.setInt("freq", freq);
    		rootNode.setString("source", source);
    		rootNode.setString("context", _context);

    		Node child = tree.addChild(rootNode);
    		child.setString("name", level1);
    		child.setInt("freq", freq);
    		child.setString("source", source);
        	child.setString("context", _context);

        	Node grandChild = tree.addChild(child);
    		grandChild.setString("name", level2);
    		grandChild.setInt("freq", freq);
    		grandChild.setString("source", source);
        	grandChild.setString("context", _context);
		} 
    }
    
    /**
     * add a node or increase its freq
     * there is little sanity checking performed - this is risky.
     * 
     * @param name, the name of the node add
     * @param freq, the frequency count of the node
     * @param source, the source from where the node is made
     * @param context, the paper(s) that consist of this path.
     */
    public final void addNode(String name, int freq, String source, String context) {
    	// Names shorter than 3 characters are dropped without changing any count.
    	if(name.length()<3) return;
    	
        // The first node anywhere in the tree with this name gets the frequency added and the
        // context appended, with a missing old context treated as empty.
        Iterator it = tree.nodes();
        while(it.hasNext()) {
            Node node_ = (Node) it.next();
            String nodeName_ = node_.getString("name");
            int nodeFreq_ = node_.getInt("freq");
            if(nodeName_.equals(name)) {
                node_.setInt("freq", nodeFreq_ + freq);
                if(!node_.getString("source").equals(source)) {
                	node_.setString("source", "z");
                }
                if(context != null) {
                	String oldContext = node_.getString("context");
                	node_.setString("context", (oldContext == null ? "" : oldContext)+context+"\n");
                }
                return;
            }
        }
        // If the tree has no usable root it is rebuilt with initTree before adding, which discards
        // any existing nodes.
        try{
	        tree.getRoot();
    	}
    	catch (Exception e) {
    		initTree();
    		tree.getRoot();
    	}
        // A new name always becomes a direct child of the tree root; its context column is set
        // only when a context is given.
        Node node = tree.addChild(tree.getRoot());
		node.setString("name", name);
		node.setInt("freq", freq);
		node.setString("source", source);
		
		if(context != null) {
        	node.setString("context", context+"\n");
        }
    }
    
    /**
     * save the current tree
     */
    public final void saveTree(){
    	// Falls back to the .citespace folder in the user's home when no directory has been chosen
    	// yet.
    	if(saveDirectory==null || saveDirectory.equals("")) {
    		saveDirectory = System.getProperty("user.home")+File.separator+".citespace";
    	}
    	
    	// grab the root node name
    	String rootNodeName = tree.getRoot().getString("name");
		JFileChooser fc = new JFileChooser(saveDirectory);
		fc.setDialogTitle("Specify Where to Save the Current Tree");
		// The suggested file name is the root node's name plus ".xml".
		fc.setSelectedFile(new File(saveDirectory+File.separator+rootNodeName+".xml"));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		int returnVal = fc.showSaveDialog(null);
		// Only an explicit cancel aborts; any other dialog result goes on to write the selected
		// file.
		if(returnVal == JFileChooser.CANCEL_OPTION){
			JOptionPane.showMessageDialog(null, "No file specified. Abort!");
			return;
		}
		File file = fc.getSelectedFile();
		
		// Writes into the chosen file's folder under its name; the failure flag must be read right
		// after this call.
		writeTreeFile(file.getParent(), file.getName());
		if(treeWriteFailed) {
			JOptionPane.showMessageDialog(null, "The tree could not be saved to "+file.getAbsolutePath()+".");
			return;
		}
		JOptionPane.showMessageDialog(null, "The tree has been saved to "+file.getAbsolutePath()+".");
    }

    /**
	 * write the tree to a file.
	 * 
	 * @param saveDirectory2 target directory, the default directory if null
	 * @param filename2 name of the file
	 */
	public final void writeTreeFile(String saveDirectory2, String filename2) {
		// A null directory means the user's .citespace folder, created if missing; if it cannot be
		// created the method returns without writing.
		if(saveDirectory2==null) {
			saveDirectory2 = System.getProperty("user.home")+File.separator+".citespace";
			File save_dir = new File(saveDirectory2);

			if(!save_dir.exists()){
				if(!save_dir.mkdirs()){
					return;
				}
			}
		}

		// Cleared before each attempt so a failure from an earlier call is not reported again.
		treeWriteFailed = false;
		try {
			File out_file = new File(saveDirectory2+File.separator+filename2);
			FileOutputStream os = new FileOutputStream(out_file);
			// The inner finally closes the stream even when writing throws; the outer catch then
			// sets the failure flag and logs.
			try {
				TreeMLWriter tmlw = new TreeMLWriter();
				tmlw.writeGraph(tree, os);
				os.flush();
			} finally {
				os.close();
			}
		}
		catch(Exception e){
			treeWriteFailed = true;
        	System.err.println("ConceptTreeViewer(922): "+e.getMessage());
		}		
	}

	/**
     * create and show the tree visualization
     */
    public final void showTreeView(String root) {
    	// Each call builds a new view and a new window, so calling it again (as addSecondarySource
    	// does) opens another frame rather than refreshing the old one.
    	treeView = new TreeView(tree, "name");
    	int edges = tree.getEdgeCount();
    	int nodes = tree.getNodeCount();
    	
    	// N and E in the title are read before the window opens and include the root node and its
    	// edges.
    	final JFrame frame = new JFrame("Concept Tree: "+root+" (N="+nodes+", E="+edges+")");
    	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	
    	infoPane = new JEditorPane();
    	infoPane.setEditable(false);
    	infoPane.setPreferredSize(new Dimension(1200, 100));
    	infoPane.setContentType("text/html;charset=UTF-8");
    	
    	contextPane = new JEditorPane();
    	contextPane.setEditable(false);
    	contextPane.setPreferredSize(new Dimension(1200, 100));
    	contextPane.setContentType("text/html;charset=UTF-8");
    	contextPane.addHyperlinkListener(this);
    	
    	// The hover adapter receives this viewer so it can reach the panes and tree held here.
    	treeView.addControlListener(new HighlightHoverAdapter(this));

    	// add a "Add New Source" button that allows you to add a new source to the existing one
        JButton addNewSourceButton = new JButton("Add New Source");
        addNewSourceButton.setToolTipText("Select additional files, extract text patterns and show merged results");
        addNewSourceButton.addActionListener(new SecondaryActionListener(this));
        
    	JButton saveRootButton = new JButton("Save Tree");
    	saveRootButton.setToolTipText("Save the currently displayed tree to an XML file");
    	saveRootButton.addActionListener(new SaveTreeListener(this));

    	JPanel toolbox = new JPanel(new FlowLayout(FlowLayout.LEADING));
    	
    	// Legend colours: pink for source 1, green for source 2, yellow for nodes present in both.
    	JLabel lbl = new JLabel("Legend: ");
    	JLabel lbl1 = new JLabel(" Source 1 ");
    	lbl1.setOpaque(true);
    	lbl1.setBackground(new Color(0xff, 0xaf, 0xaf));
    	JLabel lbl2 = new JLabel(" Source 2 ");
    	lbl2.setOpaque(true);
    	lbl2.setBackground(new Color(0xaf, 0xff, 0xaf));
    	JLabel lbl3 = new JLabel(" 1 + 2 ");
    	lbl3.setOpaque(true);
    	lbl3.setBackground(new Color(0xff, 0xff, 0xaf));
    	
    	toolbox.add(addNewSourceButton);
    	toolbox.add(saveRootButton);
    	toolbox.add(lbl);
    	toolbox.add(lbl1);
    	toolbox.add(lbl2);
    	toolbox.add(lbl3);

    	JTextField sourceDir = new JTextField(50);
    	sourceDir.setEditable(false);
    	sourceDir.setText(this.saveDirectory);

    	JPanel rowPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
    	rowPane.add(new JLabel("Current Source: "));
    	rowPane.add(sourceDir);
    	rowPane.add(toolbox);
    	// The control strip spans the top 80 pixels; the context pane (500 wide) and the tree pane
    	// (680 wide) sit side by side below it, filling the 1200 by 860 frame.
    	JInternalFrame controlMenuPane = new JInternalFrame("Control" +
		" - Save to PNG: Ctrl+E" +
		" | Frame Rate Info: Ctrl+D", false, false, false, false);
    	controlMenuPane.getContentPane().add(rowPane, BorderLayout.NORTH);
    	controlMenuPane.setSize(1180, 80);
    	controlMenuPane.setLocation(0, 0);
    	controlMenuPane.setVisible(true);
    	
        JInternalFrame keywordPane = new JInternalFrame("Context", true, false, true, true);
        keywordPane.getContentPane().add(new JScrollPane(contextPane));
        keywordPane.setSize(500, 600);
        keywordPane.setLocation(0, 80);
        keywordPane.setVisible(true);
        
    	JInternalFrame treePane = new JInternalFrame("Tree" +
		" - Rotation: Ctrl+[1-4]", true, false, true, true);
        treePane.setToolTipText("Rotation: Ctrl+n: 1:Left-Right, 2:Top-Down, 3:Right-Left, 4:Bottom-Up");
        treePane.getContentPane().add(treeView);
        treePane.setSize(680, 600);
        treePane.setLocation(500, 80);
        treePane.setVisible(true);
        
        JDesktopPane desktop = new JDesktopPane();
        desktop.add(controlMenuPane);
        desktop.add(keywordPane);
        desktop.add(treePane);
        frame.setContentPane(desktop);

    	frame.setSize(1200, 860);
    	frame.setLocationRelativeTo(null);
    	frame.setVisible(true);
    }

	public final void addSecondarySource() {
		// The secondary tree is built with source "s", so any node it shares with this tree
		// becomes "z" when merged.
		ConceptTree conceptTree = new ConceptTree(sourceIndex, "s");
		conceptTree.setTitle("ConceptTreeViewer: Secondary");			
		conceptTree.statisticsEnabled = true;
		// Lets the user pick the secondary input files, starting in the home folder, before the
		// tree is built from them.
		conceptTree.chooseInputFiles(null, System.getProperty("user.home"));
		conceptTree.buildConceptTree();
		
		// Concept trees are merged two levels at a time: every node of the secondary tree and each
		// of its children are passed to addConcept.
		if(rootName.equals("Concepts")){
			ConceptTreeViewer hierarchy = conceptTree.hierarchy;
			if(hierarchy!=null) {
				Graph conceptTree2 = hierarchy.tree;
				ConceptTreeViewer targetHierarchy = this;			
				
			    Iterator it = conceptTree2.nodes();
			    while(it.hasNext()) {
			    	Node node = (Node) it.next();
			    	String root = node.getString("name");
			    	// This parent frequency is overwritten by each child's frequency below, so
			    	// only child counts reach addConcept.
			    	int freq = node.getInt("freq");

			    	int numChildren = node.getChildCount();
			    	for(int i=0; i < numChildren; i++){
			    		Node child = node.getChild(i);
					    String name = child.getString("name");
					    freq = child.getInt("freq");
					    String source = "s";
					    String context = child.getString("context");
					    
					    targetHierarchy.addConcept(root, name, freq, source, context);
					}
				}
			    
				showTreeView("Concepts");
			}
			else {
				JOptionPane.showMessageDialog(null, "Hmm, you probably didn't use it properly.");
			}
		}
		else if(rootName.equals("Predicates")){
			// Predicate trees are merged as depth-three paths: each root > child > grandchild >
			// great-grandchild chain is replayed through addPath with the leaf's frequency and
			// context.
			ConceptTreeViewer hierarchy = conceptTree.predicateHierarchy;
			if(hierarchy!=null) {
				Tree predicateTree = hierarchy.tree;
				ConceptTreeViewer targetHierarchy = this;			
				
				Node root = predicateTree.getRoot();
				int numChildren = root.getChildCount();
				for(int i=0; i < numChildren; i++){
					Node child = root.getChild(i);
					String root_ = child.getString("name");
					
					int numGrandChildren = child.getChildCount();
					for(int j=0; j < numGrandChildren; j++){
						Node grandChild = child.getChild(j);
						String level1 = grandChild.getString("name");
						
						int numGreatChildren = grandChild.getChildCount();
						for(int k=0; k < numGreatChildren; k++){
							Node greatChild = grandChild.getChild(k);
							String level2 = greatChild.getString("name");
							int freq = greatChild.getInt("freq");
							String context = greatChild.getString("context");
							
							// A failing path is logged and the remaining paths are still merged.
							try {
								targetHierarchy.addPath(root_, level1, level2, freq, "s", context);								
							} catch (Exception e) {
								System.err.println("ConceptTreeViewer(1184): addPredicate");
							}
						}
					}
				}

				showTreeView("Predicates");
			}
			else {
				JOptionPane.showMessageDialog(null, "Hmm, you probably didn't use it properly.");
			}
		}
	}
	
	public final void showTreemap(String root){
        // Shows the same tree as a treemap with a search panel wired to the display's search set.
        TreeDisplay d = new TreeDisplay(tree, "name");
        
        // create a search panel for the tree
        Display display = d;
        JSearchPanel search = d.searchQ.createSearchPanel();
        
        search.setShowResultCount(true);
        search.setBorder(BorderFactory.createEmptyBorder(5,5,4,0));
        
        // Blank text reserves room for the hover listener to show the name of the node under the
        // pointer.
        final JFastLabel title = new JFastLabel("                 ");
        title.setPreferredSize(new Dimension(350, 20));
        title.setVerticalAlignment(SwingConstants.BOTTOM);
        title.setBorder(BorderFactory.createEmptyBorder(3,0,0,0));
        
        display.addControlListener(new LabelHoverListener(title));
        
        Box box = UILib.getBox(new Component[]{title,search}, true, 10, 3, 0);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(display, BorderLayout.CENTER);
        panel.add(box, BorderLayout.SOUTH);
        // Black background and white foreground are applied to the panel and its child components
        // together.
        UILib.setColor(panel, Color.BLACK, Color.WHITE);
        
        final JFrame frame = new JFrame("Treemap: "+root);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setContentPane(panel);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
	}
}
