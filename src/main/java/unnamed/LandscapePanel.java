/*
 * Draws a landscape of clusters: each ClusterInfo in items is filled with its color, outlined and
 * labeled, above a row of numbered labels placed at the x values in positions. The panel listens
 * to its own mouse. The wheel sets a target scale and a flag, and a press followed by a drag
 * records a screen delta. paintComponent consumes these on the next paint to update a stored
 * translate-then-scale view. The constructor also builds toolbar buttons whose listeners change
 * the package-visible color, span and shadow fields and repaint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class LandscapePanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {

    /**
     * Keys are Integer cluster ids in ascending order; values are ClusterInfo objects, whose
     * cachedPath, labels and labelAnchor paintComponent draws.
     */
    private TreeMap items;
    /**
     * Fill colors keyed by the same ids as items; when the whole map is null, every cluster is
     * filled dark gray.
     */
    private Map colors;
    /**
     * One x coordinate per label column; its length is the column count used for the default span,
     * the year labels and the logo position.
     */
    private double[] positions;
    /**
     * Every labelSpan-th column gets a label; LabelSpanListener keeps this at 1 or more.
     */
    int labelSpan;
    /**
     * Picks the cluster label text in paintComponent, from 0 (none) to 6; any other value keeps
     * the term name.
     */
    private int labelMode;

    /**
     * Set by each wheel event and cleared by the next paint, after that paint re-centers the view
     * on the pointer.
     */
    private boolean zooming;
    private boolean dragging;
    /**
     * zoomFactor is the scale the wheel asks for, and appliedZoom is the scale the view last used;
     * their ratio drives the re-centering step.
     */
    private double zoomFactor = 1.0;
    private double appliedZoom = 1.0;
    /**
     * True once the button goes up; a paint that sees it during a drag commits the drag delta into
     * the offset.
     */
    private boolean released;

    /**
     * Committed view translation in screen pixels, applied before the scale.
     */
    private double offsetX;
    private double offsetY;
    /**
     * Pending drag delta in screen pixels, measured from pressPoint rather than from the previous
     * drag event.
     */
    private int dragDx;
    private int dragDy;

    /**
     * Screen position of the last press; mouseDragged relies on mousePressed having set it.
     */
    private Point pressPoint;
    
    public JButton backgroundColorButton;
    public JButton clusterLabelColorButton;
    public JButton outlineColorButton;
    public JButton labelSpanButton;
    public JButton labelShadowButton;
    public JButton saveButton;
    
    private File outputFile;
    private String saveDirectory;

    /**
     * Fills the whole panel at the start of each paint, and is set as the component background
     * before an image is saved.
     */
    Color backgroundColor;

    /**
     * Null makes each cluster label use a brighter version of that cluster's fill color.
     */
    Color clusterLabelColor;

    Color outlineColor;

    /**
     * While true, each drawn label gets a black copy one pixel right and one pixel down beneath
     * it.
     */
    boolean showLabelShadow;

    public LandscapePanel( String workingDirectory, int labelMode, TreeMap clusterId2Record, Map clusterId2FillColor, double[] positions ){

        this.saveDirectory = workingDirectory;


        this.items = clusterId2Record;
        this.labelMode = labelMode;
        this.colors = clusterId2FillColor;
        this.positions = positions;


        labelSpan = 5;
        showLabelShadow = true;


        // Uses the smallest divisor of the column count from 3 to 9 as the default span, or keeps
        // 5 when none divides it; for example, 12 columns give 3, 35 give 5, 49 give 7 and 11 keep
        // 5.
        int numClusters = positions.length;
        for( int i=3; i<10; i++ ){
            if( numClusters%i == 0){
                labelSpan = i;
                break;
            }
        }

        setOpaque(true);

        backgroundColor = Color.BLACK;
        this.setBackground( backgroundColor );

        clusterLabelColor = null; 

        outlineColor = Color.BLACK;


        addMouseWheelListener(this);
        addMouseMotionListener(this);
        addMouseListener(this);
        zooming = false;
        dragging = false;


        offsetX = 0;
        offsetY = 0;

        // The buttons are created but not added to this panel; each listener receives this panel
        // and changes its fields.
        saveButton = new JButton("Save as PNG");
        saveButton.addActionListener( new SaveLandscapeImageListener( this ) );

        labelSpanButton = new JButton("Label Span");
        labelSpanButton.setToolTipText("Set the number of years as the span between adjacent labels.");
        labelSpanButton.addActionListener( new LabelSpanListener( this ) );

        labelShadowButton = new JButton("Label Shadow: Off");
        labelShadowButton.setToolTipText("Toggle label shadow on/off");
        labelShadowButton.addActionListener( new LabelShadowListener( this ) );

        backgroundColorButton = new JButton("Background Color");
        backgroundColorButton.addActionListener( new LandscapeBackgroundColorListener( this ) );

        clusterLabelColorButton = new JButton("Cluster Label Color");
        clusterLabelColorButton.addActionListener( new LandscapeClusterLabelColorListener( this ) );

        outlineColorButton = new JButton("Outline Color");
        outlineColorButton.addActionListener( new OutlineColorListener( this ) );

    }


    /**
     * Saves the image to a file.
     */
    public final void saveImage(){
        // Falls back to the user's home directory and proposes landscape.png there as the default
        // file.
        if( saveDirectory == null){
            saveDirectory = System.getProperty( "user.home" );
        }
        outputFile = new File( saveDirectory + File.separator + "landscape.png" );

        JFileChooser chooser = new JFileChooser( saveDirectory );

        chooser.setDialogTitle( "Save the current display to an image file in PNG" );
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY );
        chooser.setFileFilter( new javax.swing.filechooser.FileNameExtensionFilter( "PNG Images", "png" ) );

        chooser.setSelectedFile( outputFile );
        
        int ret = chooser.showSaveDialog( null );
        // Only Cancel returns early, after a repaint. The chosen file is written under the name
        // given, with no png extension added.
        if(ret == JFileChooser.CANCEL_OPTION){
            this.revalidate();
            this.repaint();
            return;
        }
        outputFile = chooser.getSelectedFile();
        
        Dimension dim = this.getSize();
        // Renders at 25/6 times the panel size by scaling the graphics, so a 600 by 400 panel
        // gives a 2500 by 1666 image; the int cast truncates.
        float gain = 25.0f/6.0f;
        BufferedImage bi = (BufferedImage)this.createImage((int)(dim.width*gain), (int)(dim.height*gain));
        Graphics2D g2 = bi.createGraphics();
        g2.scale(gain, gain);
        
        setBackground( this.backgroundColor  );
        // paintAll draws this panel and its children through the scaled image graphics instead of
        // to the screen.
        this.paintAll(g2);

        try {
            // ImageIO.write returns false when no PNG writer is found, and then no message is
            // shown; an IOException is only logged.
            if (ImageIO.write(bi, "png", outputFile)) {
                JOptionPane.showMessageDialog( null, "The image is saved at " + outputFile.getAbsolutePath() + "." );
            }
        } catch (IOException e) {
            System.err.println( "TimeRiverViewPanel(186): " + e.getMessage() );
            
        }
        g2.dispose();
    }

    /**
     * Responds to the mouse wheel event.
     * @param mwe a given MouseWheelEvent.
     */
    public final void mouseWheelMoved( MouseWheelEvent mwe ){
        zooming = true;

        // Each event moves the scale one 0.05 step whatever the rotation amount. Rolling up
        // (negative) zooms in. Zooming out stops while the scale is still one step above zero.
        if( mwe.getWheelRotation() < 0 ){
            zoomFactor += 0.05;
        }
        if( mwe.getWheelRotation() > 0 && zoomFactor > 0.1 ){
            zoomFactor -= 0.05;
        }
        this.repaint();
    }


    /**
     * Responds to the mouse dragging event.
     * @param me a given MouseEvent.
     */
    public final void mouseDragged( MouseEvent me ){
        // Screen coordinates match the pointer location stored on press, so the delta does not
        // depend on where the panel sits. For example, a press at (100,100) and a drag to (130,90)
        // give (30,-10).
        Point thisp = me.getLocationOnScreen();

        dragDx = thisp.x - pressPoint.x;
        dragDy = thisp.y - pressPoint.y;
        dragging = true;
        repaint();
    }

    public final void mouseMoved( MouseEvent me){
    }

    public final void mouseClicked( MouseEvent me ){
    }

    public final void mousePressed( MouseEvent me ){
        // Clearing released makes the following paints show the drag as a pending delta instead of
        // committing it.
        released = false;
        pressPoint = MouseInfo.getPointerInfo().getLocation();
    }

    public final void mouseReleased( MouseEvent me ){
        // The repaint lets paintComponent fold the last delta into the offset.
        released = true;
        repaint();
    }


    public final void mouseEntered( MouseEvent me ){
    }

    public final void mouseExited( MouseEvent me ){
    }



    @Override
    public final void paintComponent(Graphics g){
    	super.paintComponent(g);
    	
        // Works on a copy of the Graphics, so the transforms and colors set here stay off the
        // caller's graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)g.create();

        Dimension d = this.getSize();
        g2.setColor( backgroundColor );
        g2.fillRect( 0, 0, d.width, d.height );

        // Translates to (offsetX, offsetY) and then scales, the same transform the zoom branch
        // sets.
        g2.translate( offsetX, offsetY );
        g2.scale( appliedZoom, appliedZoom );


        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);


        // Zooming around the mouse pointer
        if( zooming == true){

            // Pointer position in panel pixels, taken as the difference of two screen positions.
            double wx = MouseInfo.getPointerInfo().getLocation().getX()-this.getLocationOnScreen().getX();
            double wy = MouseInfo.getPointerInfo().getLocation().getY()-this.getLocationOnScreen().getY();

            // Moves the offset so the point under the pointer keeps its place on screen. With
            // offset 0, pointer x 100 and a scale going from 1 to 1.05, r is 1.05 and offsetX
            // becomes -5, so world x 100 still maps to -5 + 1.05*100 = 100.
            double rx = zoomFactor/appliedZoom;
            double ry = zoomFactor/appliedZoom;

            offsetX = rx*offsetX+(1-rx)*wx;
            offsetY = ry*offsetY+(1-ry)*wy;

            // Builds the translate-then-scale transform from the new offset and scale, and sets it
            // on the graphics in place of the one applied above.
            AffineTransform bound0 = new AffineTransform();
            bound0.translate( offsetX, offsetY );
            bound0.scale( zoomFactor, zoomFactor );
            g2.setTransform( bound0 );

            // Clearing the flag and recording the scale make later paints reuse this view until
            // the wheel moves again.
            zooming = false;
            appliedZoom = zoomFactor;
        }


        if( dragging == true){
            // The delta is divided by the scale because this translation comes after the scale. At
            // scale 2, a 30 pixel drag translates 15 units, which is 30 pixels on screen.
            AffineTransform bound1 = new AffineTransform();
            // While dragging, the pending delta is added in screen units on top of the current
            // transform without changing the stored offset.
            bound1.translate( dragDx/appliedZoom, dragDy/appliedZoom );
            g2.transform( bound1 );

            if( released==true){
                // After release, this frame still draws with the delta, and the offset absorbs it
                // in screen pixels, so the next frame draws in the same place without it. dragDx
                // and dragDy stay as they are until the next drag overwrites them.
                offsetX += dragDx;
                offsetY += dragDy;
                dragging = false;
            }
        }


        Iterator it = items.keySet().iterator();

        //drawing the year labels
        Font lf = new Font( Font.SANS_SERIF, Font.BOLD, 14 );
        g2.setFont( lf );
        g2.setColor( Color.cyan );
        int numClusters = positions.length;
        for( int i=0; i < numClusters; i++){
            // Labels the first column, the last column and every labelSpan-th column; with 12
            // columns and span 3, these are 0, 3, 6, 9 and 11. Each text is ClusterInfo.NO_ID plus
            // the index.
            if( (i%this.labelSpan==0) || (i==0) || (i==numClusters-1) ){
                // The shadow is drawn first, one pixel right and one pixel down, so the cyan text
                // covers it.
                if( showLabelShadow ){
                    g2.setColor( Color.BLACK );
                    g2.drawString( String.valueOf( ClusterInfo.NO_ID + i ), (int)positions[i]+1, 51 );
                }
                g2.setColor( Color.cyan );
                g2.drawString( String.valueOf( ClusterInfo.NO_ID + i ), (int)positions[i], 50 );
            }
        }

        try {
            // The logo is read from the classpath on every paint and drawn 40 pixels right of the
            // last column; an IOException is only logged.
            Image logoImage = ImageIO.read( this.getClass().getResource( "/logo_icon.png" ) );
            g2.drawImage( logoImage, (int)positions[numClusters-1]+40, 0, null );
        } catch (IOException ex) {
            System.err.println( "TimeRiverView(393): " + ex.getMessage() );
        }


        Font tf = new Font( Font.SANS_SERIF, Font.BOLD, 20 );
        g2.setFont( tf );

        

        // Clusters are painted in ascending id order, so where paths overlap, a later cluster
        // covers an earlier one.
        while( it.hasNext() ){
            Integer t = ( Integer )it.next();

            ClusterInfo cluster = ( ClusterInfo )items.get( t );

            GeneralPath path = cluster.cachedPath;
            // A cluster without a cached path is skipped and gets no label.
            if( path == null ){
                continue;
            }
            Color iColor;
            if( colors == null ){
                iColor = Color.darkGray;
            }else{
                iColor = ( Color )colors.get( t );
            }

            // If filling or outlining throws, the cluster's label is skipped as well; the stack
            // trace is printed only when AppSettings.debugLogging is set.
            try{
                //fill the cluster with a color
                g2.setColor( iColor );
                g2.fill( path );

                //draw the outline of the cluster
                g2.setColor( this.outlineColor );
                g2.draw( path );
            }catch( Exception nlp ){
                if( AppSettings.debugLogging ){
                    nlp.printStackTrace();
                }
                continue;
            }

            Term term = cluster.labels;
            Point2D.Double labelAnchor = cluster.labelAnchor;

            String label = term.name;
            // Mode 0 gives an empty label, which the blank check below suppresses.
            switch( this.labelMode ){
                case 0:
                    label = "";
                    break;

                case 1:
                    label = term.id;
                    break;

                case 2:
                    label = term.name;
                    break;

                case 3:
                    label = term.category;
                    break;

                case 4:
                    label = term.displayName();
                    break;

                case 5:
                    label = term.fullDisplayName();
                    break;

                case 6:
                    label = term.toString();
                    break;

                default:
                    break;
            }

            // A drawn label reads "#", the id, a space and the text, anchored at labelAnchor with
            // the fractional part dropped.
            if( !label.isBlank() ){
                if( showLabelShadow ){
                    g2.setColor( Color.black );
                    g2.drawString( "#"+ t + " " + label, (int)labelAnchor.x+1, (int)labelAnchor.y+1);
                }

                if( this.clusterLabelColor == null ){
                    g2.setColor( iColor.brighter() );
                }else{
                    g2.setColor( this.clusterLabelColor );
                }
                g2.drawString( "#"+ t + " " + label, (int)labelAnchor.x, (int)labelAnchor.y);

            }

        }
         
        g2.dispose();
    }

}
