/*
 * Loads a GraphML file into a prefuse visualization, colors nodes and edges by their "year" field
 * and runs a force-directed layout, either headless or in a window. Headless runs capture node
 * coordinates into nodePositions 50 ms after the layout starts and again when it finishes. In a
 * window, the "Save the Layout" button captures them on demand. "Save the Image" opens a dialog
 * whose listener classes read and write imageFileName, imageScale, saveDialog and the text fields
 * directly; its Save button ends in saveImage writing a PNG into outputDir. drawGraph must run
 * first, because the other methods use the graph, visualization or display it creates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.DataColorAction;
import prefuse.action.layout.graph.ForceDirectedLayout;
import prefuse.activity.Activity;
import prefuse.activity.ActivityAdapter;
import prefuse.controls.DragControl;
import prefuse.controls.PanControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Graph;
import prefuse.data.io.GraphMLReader;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;
import prefuse.visual.tuple.TableNodeItem;

public class GraphMLDisplay {
    private String outputDir;
    private String graphFile;
    private Graph graph;
    private Visualization visualization;
    private LabelRenderer labelRenderer;
    /**
     * Created only when showDisplay is true and null otherwise; SaveImageListener and saveImage
     * both use it.
     */
    Display display;

    private boolean highlightNodes;

    /**
     * The dialog opener sets this and imageScale to defaults; the file-name, scale and save
     * listeners then overwrite them.
     */
    String imageFileName;
    Double imageScale;

    /**
     * Each capture replaces this with a new list holding one Point2D per visible node, in the
     * visualization's iteration order.
     */
    public ArrayList nodePositions;

    private long delayMillis;

    /**
     * CancelSaveListener hides this frame and sets the field to null; each dialog open builds a
     * new frame.
     */
    JFrame saveDialog;
    JTextField fileNameField;
    JTextField scaleField;

    public ForceDirectedLayout forceLayout;

    private boolean showDisplay;


    public GraphMLDisplay(String outputDir, String graphFile, boolean showDisplay) {
        this.outputDir = outputDir;
        this.graphFile = graphFile;
        this.showDisplay = showDisplay;

        delayMillis = 500;

        highlightNodes = false;
        // Any graph path whose first character is an upper-case H selects the palette with a
        // leading red entry.
        if(graphFile.startsWith("H")){
            highlightNodes = true;
        }
    }

    public final void drawGraph() {
        try {
            // ====================================================================
            // Initialise and set the data to the visualization.
            // ====================================================================
            try{
                // A read failure is only printed, and drawing goes on with whatever graph then
                // holds.
                this.graph = new GraphMLReader().readGraph(graphFile);
            } catch (Exception ex){
                System.err.println("DrawGraphML(138): " + ex.getMessage());
            }
            this.visualization = new Visualization();
            this.visualization.add("graph", graph);
            // Edges are made non-interactive, so the drag control acts on nodes and not on edges.
            this.visualization.setInteractive("graph.edges", null, false);


            // ====================================================================
            // Set up a renderer.
            // ====================================================================
            this.labelRenderer = new LabelRenderer("name");
            labelRenderer.setRoundedCorner(8, 8);
            visualization.setRendererFactory(new DefaultRendererFactory(labelRenderer));



            // ====================================================================
            // Create a color palette of varying brightness levels; when
            // highlighting, a red color is put in front.
            // ====================================================================
            int[] colors = new int[] 
                { ColorLib.rgba(210,230,230,200), 
                  ColorLib.rgba(190,220,225,200),
                  ColorLib.rgba(170,210,220,200),
                  ColorLib.rgba(150,200,215,200),
                  ColorLib.rgba(130,190,210,200),
                  ColorLib.rgba(110,180,205,200),
                  ColorLib.rgba(90,170,200,200),
                  ColorLib.rgba(70,160,195,200)};

            // Putting red at index 0 shifts every blue shade one place later, so data values map
            // onto this nine-entry palette instead of the eight-entry one.
            if(highlightNodes){
                colors = new int[] 
                { 
                    ColorLib.rgba(200,60,60,200), 
                    ColorLib.rgba(210,230,230,200), 
                    ColorLib.rgba(190,220,225,200),
                    ColorLib.rgba(170,210,220,200),
                    ColorLib.rgba(150,200,215,200),
                    ColorLib.rgba(130,190,210,200),
                    ColorLib.rgba(110,180,205,200),
                    ColorLib.rgba(90,170,200,200),
                    ColorLib.rgba(70,160,195,200)
                };
            }

            DataColorAction nodeColor = new DataColorAction("graph.nodes", "year", 0, VisualItem.FILLCOLOR, colors);
            ColorAction textColor = new ColorAction("graph.nodes", VisualItem.TEXTCOLOR, ColorLib.gray(0));
            ColorAction edgeColor = new ColorAction("graph.edges", VisualItem.STROKECOLOR, ColorLib.gray(200));
            // This replaces the gray edge color built just above, so edges use the same year
            // palette as nodes.
            edgeColor = new DataColorAction("graph.edges", "year", 0, VisualItem.STROKECOLOR, colors);

            // Add actions to set and color the nodes and labels.
            ActionList colorAction = new ActionList();
            colorAction.add(nodeColor);
            colorAction.add(edgeColor);
            colorAction.add(textColor);



            // ====================================================================
            // Create and configure a force directed layout
            // with a maximum of 100000 iterations.
            // ====================================================================
            int layoutSpeed = 250000;
            // The ActionList duration is 250000 ms, or 500000 ms above 500 nodes; for example, 600
            // nodes gives 500000.
            if(graph.getNodeCount() > 500){
                layoutSpeed = 500000;
            }
            ActionList layoutAction = new ActionList(layoutSpeed);


            forceLayout = new ForceDirectedLayout("graph");
            // The layout itself is capped at 100000 iterations, independently of the duration
            // above.
            forceLayout.setIterations(100000);
            layoutAction.add(forceLayout);


            RepaintAction showNewGraph = new RepaintAction();
            // The repaint sits in the same list as the layout, so every layout step is followed by
            // a redraw.
            layoutAction.add(showNewGraph);

            // Store the layout and color actions in the visualization.
            visualization.putAction("color", colorAction);
            // visualization.run uses these two names, "color" and "layout", later in this method.
            visualization.putAction("layout", layoutAction);




            // Without a display, the color actions never run. visualization.run starts the layout
            // in the background, so positions read after 50 ms are still moving; they are read
            // again when the layout finishes.
            if(!showDisplay){
                // This callback runs when the layout activity ends and replaces the early snapshot
                // with the final positions.
                layoutAction.addActivityListener(new ActivityAdapter() {
                    @Override
                    public void activityFinished(Activity activity) { captureNodePositions(); }
                });
                visualization.run("layout");
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    // An interrupted sleep is logged, and the positions are still captured.
                    Logger.getLogger(GraphMLDisplay.class.getName()).log(Level.SEVERE, null, ex);
                }
                captureNodePositions();
            }






            // ====================================================================
            // Create and configure a display.
            // ====================================================================
            if(showDisplay){
                this.display = new Display(visualization);
                // The display is sized at 720 by 500 before pack, so the frame is laid out around
                // that size.
                display.setSize(720, 500);
                display.addControlListener(new DragControl());
                display.addControlListener(new PanControl());
                display.addControlListener(new ZoomControl());

                // ====================================================================
                // Render the content of the display to a window frame.
                // ====================================================================
                JFrame frame = new JFrame(this.graphFile);
                // DISPOSE_ON_CLOSE closes only this window and leaves the JVM and any other frames
                // running.
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

                JPanel contentPanel = new JPanel();
                contentPanel.setLayout(new BorderLayout());

                JButton saveImageButton = new JButton("Save the Image");
                // Pressing this button calls showSaveImageDialog on this instance.
                saveImageButton.addActionListener(new OpenSaveDialogListener(this));

                JButton saveLayoutButton = new JButton("Save the Layout");
                saveLayoutButton.addActionListener(new CapturePositionsListener(this));

                JPanel controlPanel = new JPanel();
                controlPanel.add(saveImageButton);
                controlPanel.add(saveLayoutButton);


                contentPanel.add(controlPanel, BorderLayout.SOUTH);
                contentPanel.add(display, BorderLayout.CENTER);

                frame.add(contentPanel);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);

                // Colors are assigned once, before the layout starts, so the first repaints
                // already show filled nodes.
                visualization.run("color");
                visualization.run("layout");
            }
        } catch (Exception ex) {
            System.err.println("DrawGraphML(84): " + ex.getMessage());
        }

    }


    /**
     * synchronized because headless runs can call this both from the layout's finish callback and
     * from the drawing thread. It builds a new list instead of clearing the old one, so a
     * previously returned list is left unchanged.
     */
    public final synchronized void captureNodePositions(){
        // Find all the nodes
        this.nodePositions = new ArrayList();
        Iterator nodesIterator = visualization.visibleItems("graph.nodes");
        while (nodesIterator.hasNext()) {
            // The cast assumes the visualization stores each node as a TableNodeItem.
            TableNodeItem dataNode = (TableNodeItem) nodesIterator.next();
            nodePositions.add(new Point2D.Double(dataNode.getX(), dataNode.getY()));
        }


    }



    public final void showSaveImageDialog(){
        // Each opening resets the defaults. For example, a graph with 120 nodes and 300 edges
        // suggests the name v120e300.png at scale 2.0.
        imageScale = 2.0;
        imageFileName = "v" + graph.getNodeCount() + "e" + graph.getEdgeCount() + ".png";

		saveDialog = new JFrame("Save the Display to an Image File");
		Container contentPane = saveDialog.getContentPane();

        fileNameField = new JTextField(imageFileName, 30);
        // This listener fires only on Enter; SaveImageListener reads the field text again anyway,
        // so typed text counts even without Enter.
        fileNameField.addActionListener(new FileNameFieldListener(this));
		scaleField = new JTextField(String.valueOf(imageScale), 3);
        scaleField.addActionListener(new ScaleFieldListener(this));


		JButton okButton = new JButton("Save");
        okButton.addActionListener(new SaveImageListener(this));
		JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelSaveListener(this));


		// A 3 by 2 grid filled row by row puts the labels in the left column and the inputs and
		// buttons in the right.
		contentPane.setLayout(new GridLayout(3, 2));
		contentPane.add(new JLabel("File name"));
		contentPane.add(fileNameField);
		contentPane.add(new JLabel("Scale"));
		contentPane.add(scaleField);
		contentPane.add(okButton);
		contentPane.add(cancelButton);

		saveDialog.setSize(400, 100);
		saveDialog.setLocationRelativeTo(null);
        saveDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		saveDialog.setVisible(true);
	}


	final void saveImage(String fileName, double scale) {
		try {
			// The file name is joined to outputDir with the platform separator, and an existing
			// file is overwritten.
			FileOutputStream stream = new FileOutputStream(outputDir + File.separator + fileName);
			
			// prefuse's saveImage reports failure through its boolean result; it does not throw.
			boolean status = display.saveImage(stream, "PNG", scale);
			
			// Notify about failure.
			if (status == false) {
				JOptionPane.showMessageDialog(null, "Failed to create the image file.");
			}
			// The stream is closed after both a successful save and a failed one.
			stream.close();
		}
		catch (IOException ex) {
			// Failing to open or close the file shows the same message as a failed render.
			JOptionPane.showMessageDialog(null, "Failed to create the image file.");
		}
	}


}
