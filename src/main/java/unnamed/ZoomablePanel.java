/*
 * A drawing panel whose view is moved and scaled by three scroll bars. Each bar's listener
 * (HorizontalScrollListener, VerticalScrollListener, ZoomListener) replaces one of the public
 * transforms translateX, translateY or scaleTransform and repaints. paintComponent then applies
 * all three to the Graphics, so a subclass that draws after calling it draws in the transformed
 * space. toModelX and toModelY undo that mapping for mouse positions, and buildPanel wraps the
 * panel with a row of buttons and fields created here and exposed as public fields.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

public class ZoomablePanel extends JPanel {
  private boolean ready = true;
  /** Panel width; starts as the screen width */
  public int screenWidth;
  /** Panel height; starts as the screen height */
  public int screenHeight;
  /** Horizontal scroll bar */
  public JScrollBar horizontalScroll;
  /** Vertical scroll bar */
  public JScrollBar verticalScroll;
  /** Zoom scroll bar */
  public JScrollBar zoomScroll;
  /** The current zoom percent */
  public double zoomPercent;
  /** The minimum zoom percent */
  private double minimumZoom;
  /** The initial zoom percent */
  private double initialZoom;
  /**
   * The transform object used in place of the original x-translation coordinates
   */
  public AffineTransform translateX;
  /**
   * The transform object used in place of the original y-translation coordinates
   */
  public AffineTransform translateY;
  /** The scale transform */
  public AffineTransform scaleTransform;
  /** The search field */
  public JTextField searchField;
  /**
   * Not editable by the user; only code changes its text.
   */
  public JTextField timeField;
  /**
   * Shows the number last passed to setClusterCount.
   */
  private JTextField clusterCountField;
  /** The forward button */
  public JButton forwardButton;
  /** The backward button */
  public JButton backButton;
  /** The node spotlight button */
  public JButton spotlightButton;
  /** The citation/frequency burst button */
  public JButton burstButton;
  private JButton rotateButton;
  public boolean fitToWindow;

  public ZoomablePanel() {
    // The scroll ranges below are sized from the full screen; the setSize call at the end then
    // shrinks the stored size.
    Dimension screenSize = getToolkit().getScreenSize();
    this.screenWidth = screenSize.width;
    this.screenHeight = screenSize.height;
    this.minimumZoom = 10;

    this.fitToWindow = true;
    this.initialZoom = 100;

    String text = "Spotlight";
    if (AppSettings.strictChecks) {
      text = "\u4e2d\u4ecb\u4e2d\u5fc3\u6027";
    }

    this.spotlightButton = new JButton(text);
    this.spotlightButton.setMargin(new Insets(0, 0, 0, 0));
    this.spotlightButton.setToolTipText("Toggle spotlight, highlight critical paths of high centrality");

    text = "Show/Hide Citation/Frequency Burst";
    if (AppSettings.strictChecks) {
      text = "\u70ed\u70b9\u663e\u793a\u5f00\u5173";
    }

    this.burstButton = new JButton(text);
    this.burstButton.setMargin(new Insets(0, 0, 0, 0));
    this.burstButton.setToolTipText("Hightlight periods of citation/frequency burst in tree rings");

    this.forwardButton = new JButton(">>>");
    this.forwardButton.setMargin(new Insets(0, 0, 0, 0));
    this.forwardButton.setToolTipText("Step forward in time; formerly, link walkthrough");

    this.backButton = new JButton("<<<");
    this.backButton.setMargin(new Insets(0, 0, 0, 0));
    this.backButton.setToolTipText("Step backward in time");

    this.rotateButton = new JButton("Rotate");

    this.rotateButton
        .setToolTipText("Rotate 90 degrees clockwise around the center of canvas.");
    this.rotateButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {

      }
    });

    this.zoomPercent = this.initialZoom;
    // With a range of 10 to 500 and an extent of 10, the value moves from 10 to 490; ZoomListener
    // divides it by 100, so the start value 100 is a scale of 1.
    this.zoomScroll = new JScrollBar(JScrollBar.HORIZONTAL, (int) this.zoomPercent, 10, 10, 500);
    this.zoomScroll.setUnitIncrement(1);
    this.zoomScroll.setBlockIncrement(10);
    this.zoomScroll.setPreferredSize(new Dimension(150, 15));

    this.searchField = new JTextField(15);
    this.searchField.setText("Search: ti:q1 | fu:*");
    this.searchField
        .setToolTipText(
            "Usage: q1 | q2 = q1 OR q2. Field Prefix: TI, DE, FU, and LB for node label");

    this.clusterCountField = new JTextField(3);
    this.clusterCountField.setToolTipText("The number of clusters found");
    this.clusterCountField.setEditable(false);

    this.timeField = new JTextField(7);
    this.timeField.setHorizontalAlignment(JTextField.CENTER);
    this.timeField.setToolTipText("The time interval of the current animation frame.");
    this.timeField.setEditable(false);

    try {
      // For a width of 1920 the range is -1920 to 3840, starting at 2880; the value can reach 3540
      // at most, which is the maximum less the extent of 300.
      horizontalScroll = new JScrollBar(JScrollBar.HORIZONTAL, this.screenWidth * 3 / 2, 300,
          -this.screenWidth, this.screenWidth << 1);
      horizontalScroll.setUnitIncrement(1);
      horizontalScroll.setBlockIncrement(10);

      verticalScroll = new JScrollBar(JScrollBar.VERTICAL, this.screenHeight * 3 / 2, 200,
          -this.screenHeight, this.screenHeight << 1);
      verticalScroll.setUnitIncrement(1);
      verticalScroll.setBlockIncrement(10);
    }
    catch (Exception e) {
      // Small fixed ranges, used only if building the screen-sized bars throws.
      horizontalScroll = new JScrollBar(JScrollBar.HORIZONTAL, 30, 20, 0, 300);
      horizontalScroll.setUnitIncrement(1);
      horizontalScroll.setBlockIncrement(10);

      verticalScroll = new JScrollBar(JScrollBar.VERTICAL, 30, 20, 0, 300);
      verticalScroll.setUnitIncrement(1);
      verticalScroll.setBlockIncrement(10);
    }

    Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    this.zoomScroll.setCursor(cursor);
    this.horizontalScroll.setCursor(cursor);
    this.verticalScroll.setCursor(cursor);

    // Until a bar first moves, the transforms set below are the ones painted; after that, each
    // listener's value replaces them.
    this.zoomScroll.addAdjustmentListener(new ZoomListener(this));
    this.horizontalScroll.addAdjustmentListener(new HorizontalScrollListener(this));
    this.verticalScroll.addAdjustmentListener(new VerticalScrollListener(this));
    // The start offsets are half a screen width left and three-eighths of a screen height up,
    // which is -960 and -405 on a 1920 by 1080 screen.
    this.translateX = AffineTransform.getTranslateInstance(-(this.screenWidth / 2), 0);
    this.translateY = AffineTransform.getTranslateInstance(0, -((this.screenHeight) * .75 / 2));
    this.scaleTransform = AffineTransform.getScaleInstance(1, 1);

    // Calls the overridden setSize, so a 1920 by 1080 screen leaves a stored size of 1632 by 810.
    this.setSize((int) (this.screenWidth * .85), (int) (this.screenHeight * .75));
  }

  /**
   * Set the size of the panel
   * 
   * @param width
   *          play area width
   * @param height
   *          play area height
   */
  @Override
  public void setSize(int width, int height) {
    // Only the two fields change; JPanel's own bounds, and with them getWidth and getHeight, are
    // not touched here.
    this.screenWidth = width;
    this.screenHeight = height;
  }

  /**
   * Get the size of the panel
   * 
   * @return play area size
   */
  @Override
  public Dimension getSize() {
    // Reports the stored fields, not the bounds set by layout.
    return new Dimension(this.screenWidth, this.screenHeight);
  }

  /** JPanel's paint method */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    Graphics2D g2d = (Graphics2D) g;

    // The translations are applied before the scale, so once the bars have moved, a point x is
    // drawn at x times zoom/100 plus the scroll value, and the offsets stay in screen pixels at
    // any zoom.
    g2d.transform(this.translateX);
    g2d.transform(this.translateY);
    g2d.transform(this.scaleTransform);
  }

  /**
   * Convert the specified mouse x-coordinate to the corresponding x-coordinate of the model
   * 
   * @param mouseX
   *          mouse x-coordinate
   * @return model x-coordinate
   */
  public final int toModelX(int mouseX) {
    // For example, mouse 100, scroll 200 and zoom 200% give (100 - 200) * 100 / 200 = -50.
    return (int) (((mouseX - this.horizontalScroll.getValue()) * 100) / this.zoomPercent);
  }

  /**
   * Convert the specified mouse y-coordinate to the corresponding y-coordinate of the model
   * 
   * @param mouseY
   *          mouse y-coordinate
   * @return model y-coordinate
   */
  public final int toModelY(int mouseY) {
    // The inverse of the mapping in paintComponent; the int cast truncates toward zero.
    return (int) (((mouseY - this.verticalScroll.getValue()) * 100) / this.zoomPercent);
  }

  /**
   * Build a panel holding this panel together with its controls
   */
  public final JPanel buildPanel(LayoutProvider layoutProvider) {
    // This panel fills the centre, and a north strip holds the control row with layoutProvider
    // placed beneath it.
    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this, BorderLayout.CENTER);

    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new FlowLayout());

    JLabel zoomInLabel = new JLabel("Zoom +");
    JLabel zoomOutLabel = new JLabel("Zoom -");

    try {
      URL url = getClass().getResource("/zoomin.png");
      zoomInLabel = new JLabel(new ImageIcon(url));
      url = getClass().getResource("/zoomout.png");
      zoomOutLabel = new JLabel(new ImageIcon(url));
    }
    catch (Exception e) {
      System.err.println("Exception: ZoomablePanel: " + e.getMessage());
    }

    zoomInLabel.setToolTipText("Zoom In");
    zoomOutLabel.setToolTipText("Zoom Out");
    
    controlPanel.add(this.spotlightButton);
    controlPanel.add(this.burstButton);
   
    controlPanel.add(this.forwardButton);
    controlPanel.add(this.timeField);
    controlPanel.add(this.backButton);

    controlPanel.add(this.searchField);
    controlPanel.add(new JLabel("# clusters"));
    controlPanel.add(clusterCountField);

    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BorderLayout());
    southPanel.add(controlPanel, BorderLayout.CENTER);
    southPanel.add(layoutProvider, BorderLayout.SOUTH);

    contentPane.add(southPanel, BorderLayout.NORTH);

    // Uses getWidth and getHeight, the Swing bounds, which the overridden setSize does not change.
    contentPane.setSize(this.getWidth(), this.getHeight());

    return contentPane;
  }

  public final void setClusterCount(int count) {
    // Writes the count into the read-only field placed after the "# clusters" label.
    this.clusterCountField.setText(String.valueOf(count));
  }
}
