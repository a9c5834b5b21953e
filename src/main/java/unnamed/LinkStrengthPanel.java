/*
 * Panel for choosing a link-strength measure (Cosine, PMI, Dice, Jaccard) and whether links are
 * measured within or across time slices. Listeners on the two combo boxes copy the choices into
 * the static strengthIndex and the withinSlices field, and getStrengthIndex reads the former back.
 * A scope box listing 'all' and 1 to 5 is also built, with '3' preselected.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class LinkStrengthPanel extends JPanel {
  public JComboBox measureBox;
  public JComboBox sliceBox;
  public JComboBox scopeBox;
  public boolean withinSlices;
  /**
   * Static, so every instance shares it: each new panel resets it to 0 (Cosine), and
   * MinPmiListener overwrites it on every measure change.
   */
  static int strengthIndex;
  
  
  private String[] measureNames;
  private String[] sliceNames;
  
  public int defaultScope;
  private final String[] scopeNames;
  

  public LinkStrengthPanel()
  {
    strengthIndex = 0;


    this.withinSlices = true;

    // The position of each name is the value strengthIndex stores, and MinPmiListener treats index
    // 1 (PMI) specially, so the order must stay as is.
    this.measureNames = new String[4];
    this.measureNames[0] = "Cosine";
    this.measureNames[1] = "PMI";
    this.measureNames[2] = "Dice";
    this.measureNames[3] = "Jaccard";

    this.sliceNames = new String[2];
    this.sliceNames[0] = "Within Slices";
    this.sliceNames[1] = "Across Slices";

    this.measureBox = new JComboBox(this.measureNames);
    this.measureBox.setPreferredSize(new Dimension(110, 20));
    this.measureBox.setSelectedIndex(strengthIndex);
    this.measureBox.addActionListener( new MinPmiListener( this ) );

    this.sliceBox = new JComboBox(this.sliceNames);
    this.sliceBox.setSelectedIndex(0);
    this.sliceBox.addActionListener( new SliceScopeListener( this ) );

    // Index 3 selects the string '3', because index 0 holds 'all' and indices 1 to 5 hold their
    // own numbers.
    this.defaultScope = 3;
    this.scopeNames = new String[6];
    this.scopeNames[0] = "all";
    for(int i = 1; i <= 5; i++) {
      this.scopeNames[i] = String.valueOf(i);
    }

    this.scopeBox = new JComboBox(this.scopeNames);
    this.scopeBox.setPreferredSize(new Dimension(50, 20));
    this.scopeBox.setSelectedIndex(this.defaultScope);

    setLayout(new GridLayout(1, 1));

    String strength = " Strength ";
    String oscope = "         Scope  ";
    // When AppSettings.strictChecks is set, both labels use the alternative text.
    if ( AppSettings.strictChecks )
    {
        strength = " 强度 ";
        oscope = "         范围  ";
    }

    JPanel pathfinderPanel = new JPanel();
    pathfinderPanel.setLayout(new FlowLayout());

    JLabel strengthLabel = new JLabel(strength);
    strengthLabel.setToolTipText("Cosin(a, b) >= Dice(a, b) >= Jaccard(a, b)");
    pathfinderPanel.add(strengthLabel);
    pathfinderPanel.add(this.measureBox);
    pathfinderPanel.add(new JLabel(oscope));
    pathfinderPanel.add(this.sliceBox);

    JPanel networkPanel = new JPanel();

    networkPanel.add(new JLabel(" Retain K strongest links only "));
    networkPanel.add(this.scopeBox);

    add(pathfinderPanel);
  }

  public static int getStrengthIndex() {
    return strengthIndex;
  }
}
