/*
 * Builds a one-row legend of disabled buttons, one per colour pair. Each button is painted with
 * the pair's start colour when the pair is enabled and with its end colour otherwise. Before any
 * button is made, the disabled-text colour is chosen from the cluster colour scheme and stored in
 * the application-wide UIManager defaults. Each label is parsed as a number, or as a range such as
 * 1990-1995, to decide which cells keep text when there are many items.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

@SuppressWarnings("serial")
public final class ColorLegendPanel extends JComponent {
  private ColorPair[] items;
  public JButton[] buttons;

  public ColorLegendPanel(ColorPair[] colorPairs, String[] labels) {
    Color color = Color.white;

    String ccName = ClusterFrame.colorScheme;
    // A scheme name that matches no case keeps the default white.
    switch ( ccName ) {
    case "plasma":
      color = Color.WHITE;
      break;
    case "viridis":
      color = Color.WHITE;
      break;
    case "ylorrd-i":
      color = Color.BLACK;
      break;
    case "ylgn-i":
      color = Color.RED;
      break;
    case "greys-i":
      color = Color.RED;
      break;
    case "ylorrd":
      color = Color.BLACK;
      break;
    case "ylgn":
      color = Color.WHITE;
      break;
    case "greys":
      color = Color.RED;
      break;
    case "rainbow":
      color = Color.RED;
    }
    
    // Set button for disabled, using UIManager.put
    UIManager.put("Button.disabledText", new ColorUIResource(color));

  
    items = colorPairs;
    buttons = new JButton[items.length];
    setLayout(new GridLayout(1, items.length));
    String fontName = "Cambria";
    Font font = new Font(fontName, Font.BOLD, 9);
    for (int i = 0; i < items.length; i++) {
      // The label's leading number drives the layout: '1990-1994' gives v = 1990, and any fraction
      // in a decimal label is dropped by the int cast.
      int v = 0;
      if (labels[i].contains("-")) {
        v = (int) Float.parseFloat(labels[i].split("-")[0]);
      } else {
        v = (int) Float.parseFloat(labels[i]);
      }



      // With more than 15 items the text is thinned out. Up to 20 items, only labels whose number
      // is a multiple of 5 keep text, minus their first two characters ('1995' becomes '95').
      // Beyond 20 items, every cell is blank and only multiples of 5 get a border.
      if (items.length > 15)
      {
        font = new Font(fontName, Font.BOLD, 7);
        if (items.length <= 20) {
          if (v % 5 == 0) {
            font = new Font(fontName, Font.BOLD, 5);
            buttons[i] = new JButton(labels[i].substring(2));
            buttons[i].setForeground(Color.magenta);
            buttons[i].setFont(font);
            buttons[i].setHorizontalAlignment(SwingConstants.CENTER);
            
          } else {
            buttons[i] = new JButton("");
          }
          buttons[i].setBorderPainted(false);
        } else {
          buttons[i] = new JButton("");
          if (v % 5 == 0) {
            buttons[i].setBorderPainted(true);
          } else {
            buttons[i].setBorderPainted(false);
          }
        }
      }
      else {
        buttons[i] = new JButton(labels[i]);
        buttons[i].setForeground(Color.magenta);
        buttons[i].setFont(font);
        buttons[i].setHorizontalAlignment(SwingConstants.CENTER);
        buttons[i].setBorderPainted(false);
      }

      buttons[i].setBackground(items[i].enabled ? items[i].startColor : items[i].endColor);
      // This replaces the magenta set above; because the button is disabled, its shown text uses
      // the Button.disabledText colour put into UIManager earlier.
      buttons[i].setForeground(Color.RED);
      buttons[i].setEnabled(false);

      if ((labels != null) && (labels.length == items.length)) {
        buttons[i].setToolTipText(labels[i]);
      }
      buttons[i].setPreferredSize(new Dimension(5, 10));

      add(buttons[i]);
    }
  }
}
