/*
 * Converts one large XML export of REC records into text files in three passes, all run from the
 * constructor. The input is cut by line into numbered block files. Each block is then parsed with
 * DOM into IsiRecord objects, which are serialized to a matching .rec file. Finally every .rec
 * file is read back, and each record's reference ids are resolved against the records of all
 * blocks and written out. recordsByKey is the state shared across passes: it fills during parsing
 * and is read while writing, so writing must follow the parse of every block.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Convert a CitedReferences XML file into WOS files.
 */
public final class XmlToWosConverter extends JFrame {
    
    /**
     * Holds the DOM tree of the block parsed most recently; each block replaces it.
     */
    private org.w3c.dom.Document document;
	/**
	 * Records of the block being parsed; emptied after each block is serialized, so it holds one
	 * block at a time.
	 */
	private Vector records;
	/**
	 * Maps each record's recid value to its record across all blocks; it is never cleared, which
	 * lets a reference in one block resolve to a record in any other, and a later record with the
	 * same recid replaces the earlier one.
	 */
	private Map recordsByKey;
    /**
     * Number of the last block file written; block files run from 0 to this value, and both later
     * loops use it as an inclusive bound.
     */
    private int lastBlockIndex;
    /**
     * Threshold on the count of copied lines, not records: a block is closed at the first line
     * starting with </REC> once this many lines have gone into it.
     */
    private int recordsPerBlock = 80000;

    /**
     * All work happens during construction, and every block, .rec and output file is named
     * relative to the working directory.
     */
    public XmlToWosConverter(String absolutePath) {
        super("CiteSpace - XML2WOS(dom)");

        recordsByKey = new HashMap();
        records = new Vector();
        
        lastBlockIndex = 0;
    	try{
    			FileReader fr = new FileReader(absolutePath);
    			BufferedReader br = new BufferedReader(fr);
    			// Block 0 starts with the input's own opening lines, so no <gb_results> header is
    			// added for it.
    			FileWriter fw = new FileWriter(lastBlockIndex + ".xml");
    			BufferedWriter bw = new BufferedWriter(fw);

    			int count = 0;
    			String line;
    			try {
    			while( (line=br.readLine())!=null ){
    				// With the limit at 80000, lines are copied until count reaches 80000; the
    				// next line starting with </REC> ends its record, gets the closing
    				// </gb_results> tag and closes the file, so no record is split between blocks.
    				if( count >= recordsPerBlock && line.startsWith("</REC>") ){
    					bw.write( line+"\n" );
    					bw.write("</gb_results>");

    					lastBlockIndex ++;

    					bw.flush();
    					bw.close();
    					fw.close();

    					// Each later block gets its own <gb_results> opening line; the last block
    					// ends with the input's own closing lines.
    					fw = new FileWriter(lastBlockIndex+".xml");
    					bw = new BufferedWriter(fw);
    					bw.write("<gb_results>\n");
    					bw.flush();

    					// The increment below still runs, so a fresh block starts at a count of
    					// one.
    					count = 0;
    				}
    				else{
    					bw.write( line+"\n" );
    					bw.flush();
    				}

    				count ++;
    			}
    			} finally {
    			// These closes run whether or not reading fails, so the last block file is flushed
    			// and closed.
    			br.close();
    			fr.close();
    			bw.close();
    			fw.close();
    			}
    		}
    		catch(IOException e){
    			e.printStackTrace();
    		}
        
        // Each block file is parsed separately, which keeps a single block's DOM tree in memory at
        // a time.
        for(int i=0; i<=lastBlockIndex; i++)
        {
            String fileName = i + ".xml";

            // Validation and namespace handling are off, so elements are matched by their plain
            // tag names such as REC.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(false);
            try {
                // no external entities are resolved while parsing
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                this.document = builder.parse(fileName);
                Element root = document.getDocumentElement();

                // Skipping the first child assumes the root's element children alternate with
                // whitespace text nodes, as in indented XML; the loop visits REC elements and
                // stops at the first element of another name or at the end.
                Node recordNode = root.getFirstChild().getNextSibling();
                while (recordNode != null) {
                    if (!recordNode.getNodeName().equals("REC")) {
                        break;
                    }

                    IsiRecord record = new IsiRecord();
                    String uid = null;
                    // uid
                    Node child2 = recordNode.getFirstChild().getNextSibling();
                    // By the same alternation, child2 is the record's first element; its recid
                    // attribute becomes the map key and dbyear the year.
                    if (child2 != null) {

                        NamedNodeMap attributes = child2.getAttributes();
                        if (attributes != null) {
                            // The index advances inside item(j++), so each attribute is read once;
                            // a later matching attribute would overwrite an earlier one.
                            for (int j = 0; j < attributes.getLength(); ) {
                                Node node = attributes.item(j++);
                                if (node.getNodeName().equals("recid")) {
                                    uid = node.getNodeValue();
                                }
                                // year
                                if (node.getNodeName().equals("dbyear")) {
                                    record.year = node.getNodeValue();
                                }
                            }
                        }
                        // Every sibling under child2 is visited, text nodes included; only the
                        // element names tested below change the record, so their order in the
                        // input does not matter.
                        Node child3 = child2.getFirstChild().getNextSibling();
                        // endpage
                        while (child3 != null) {

                            if (child3.getNodeName().equals("bib_pages")) {
                                NamedNodeMap attributes2 = child3.getAttributes();
                                if (attributes2 != null) {
                                    for (int j = 0; j < attributes2.getLength(); ) {
                                        Node node2 = attributes2.item(j++);
                                        if (node2.getNodeName().equals("end")) {
                                            record.pages = node2.getNodeValue();
                                        }
                                    }
                                }
                            }
                            // bib_issue
                            if (child3.getNodeName().equals("bib_issue")) {
                                NamedNodeMap attributes3 = child3.getAttributes();
                                if (attributes3 != null) {
                                    for (int j = 0; j < attributes3.getLength(); ) {
                                        Node node3 = attributes3.item(j++);
                                        if (node3.getNodeName().equals("vol")) {
                                            record.volume = node3.getNodeValue();
                                        }
                                    }
                                }
                            }

                            // source_abbrev
                            if (child3.getNodeName().equals("source_abbrev")) {
                                record.source = child3.getFirstChild().getNodeValue();
                            }
                            // source_title
                            if (child3.getNodeName().equals("source_title")) {
                                record.title = child3.getFirstChild().getNodeValue();
                            }
                            // author
                            if (child3.getNodeName().equals("authors")) {
                                // Only the first author element is checked, and its text is stored
                                // only when it is primaryauthor.
                                Node authorNode = child3.getFirstChild().getNextSibling();
                                if (authorNode.getNodeName().equals("primaryauthor")) {
                                    record.author = authorNode.getFirstChild().getNodeValue();
                                }
                            }

                            // references
                            if (child3.getNodeName().equals("refs")) {
                                // An empty refs element has no children and is skipped; otherwise
                                // the walk steps two siblings at a time over the text nodes
                                // between ref elements, adding each ref's text to notes for the
                                // write pass.
                                if (child3.getFirstChild() != null) {
                                    Node refNode = child3.getFirstChild().getNextSibling();
                                    while (refNode != null) {
                                        if (refNode.getNodeName().equals("ref")) {
                                            String citation = refNode.getFirstChild().getNodeValue();
                                            record.notes.add(citation);
                                        }
                                        refNode = refNode.getNextSibling().getNextSibling();
                                    }
                                }
                            }

                            child3 = child3.getNextSibling();
                        }
                    }

                    recordsByKey.put(uid, record);
                    records.add(record);

                    // Steps over the whitespace text node to the next record element.
                    recordNode = recordNode.getNextSibling().getNextSibling();
                }
            } catch (SAXException sxe) {
                // Error generated during parsing)
                Exception x = sxe;
                // A SAXException may wrap the underlying cause, which is printed instead when
                // present.
                if (sxe.getException() != null) {
                    x = sxe.getException();
                }
                x.printStackTrace();

            } catch (ParserConfigurationException pce) {
                // Parser with specified options can't be built
                pce.printStackTrace();

            } catch (IOException ioe) {
                // I/O error
                ioe.printStackTrace();
            }
            
            // A parse or I/O failure ends this block's parse early, but the records gathered so
            // far are still serialized here.
            String objectFileName = i + ".rec";
            try {
                // Each record is written as a separate object, so the reader below pulls them one
                // at a time with readObject.
                FileOutputStream fout = new FileOutputStream(objectFileName);
                ObjectOutputStream oos = new ObjectOutputStream(fout);
                Iterator it = records.iterator();
                while (it.hasNext()) {
                    Object r = it.next();
                    oos.writeObject(r);
                    oos.flush();
                }
                oos.close();
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the block list bounds memory to one block, while recordsByKey keeps every
            // record for resolution.
            records.removeAllElements();
            System.err.println("block " + i + " has completed!");
        }
       //  Read records from disk for the second time
         

        FileInputStream fin;
        
        // Runs only after every block is parsed, so references can resolve to records from later
        // blocks as well as earlier ones.
        for(int i=0; i<=lastBlockIndex; i++)
        {
             try
             {
                fin = new FileInputStream(i + ".rec");
                ObjectInputStream ois = new ObjectInputStream(fin);
                FileWriter fw = new FileWriter("download"+i+".txt");
                BufferedWriter bw = new BufferedWriter(fw);
                
                IsiRecord record = null;
                try {
                // readObject throws EOFException after the last record rather than returning null,
                // so that exception ends the loop; the finally block closes the streams first and
                // the catch below then absorbs it.
                while((record = (IsiRecord)ois.readObject())!=null)
                {
                    Iterator it = record.notes.iterator();   
                    while(it.hasNext())
                    {
                        String reference = (String)it.next();
                        // A reference id with no matching record is left out; a match adds the
                        // cited record's short citation to the citing record.
                        if (recordsByKey.containsKey(reference))
                        {
                            IsiRecord citedRecord = (IsiRecord) recordsByKey.get(reference);
                            record.addReference(citedRecord.getShortCitation());   
                        }  
                    }
                    // The record's text, with its resolved references, goes to download<i>.txt,
                    // one output file per block.
                    bw.write(record.toString());
                    bw.flush();
                }
                } finally {
                ois.close();
                fin.close();
                bw.close();
                fw.close();
                }
             }
             catch(EOFException e){
                // end of the object stream
              }
              catch(IOException ioe){
                ioe.printStackTrace();
              }
             catch(ClassNotFoundException e){
                e.printStackTrace();
             }
        }
        System.err.println("Completed!");
    }

    
}
