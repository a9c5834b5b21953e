/*
 * Builds the control strip of a convex hull viewer. The left group picks a point distribution and
 * a count, and places or clears points; the right group picks one of five hull algorithms, runs it
 * and shows the time, hull size and counters. Choice selections set integer codes on Model,
 * buttons route through numeric action commands, and keys pressed in the count field reach the
 * same private methods through keyPressed. runAlgorithm reads points and pointCount from
 * model.drawPanel, computes the hull chosen by model.algorithm, copies the result into the panel's
 * hull list and refreshes the labels. Keyboard toggles on Model and the draw panel change how the
 * tests and drawing run.
 */
package unnamed;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

public final class ControlPanel extends JPanel implements ActionListener, ItemListener, KeyListener {

  /* Constantes de type d'action */
  private static final String CLEARPOINTS = "1";
  /**
   * actionPerformed parses these command strings with Integer.valueOf, so each must stay the
   * numeral that matches its case there: "1" clears, "2" places and "3" runs.
   */
  private static final String PUTPOINTS = "2";
  private static final String RUNALGO = "3";
  
  private Model model;   // Le modele a utiliser
  
  private Button clearButton; // Quelques composants importants
  private Button runButton;
  private Button placeButton;
  /**
   * Within this class only this field gets the key listener, so the keyboard shortcuts work only
   * while it has focus.
   */
  private TextField countField;
  private Choice algoChoice;
  private Choice shapeChoice;
  /**
   * These three labels change only at the end of runAlgorithm. errorLabel shows the iteration
   * count and the error count separated by " ; ".
   */
  private Label timeLabel;
  private Label sizeLabel;
  private Label errorLabel;
  
  public ControlPanel(Model m) {
    // Appel du constructeur parent
    super();
    // Memorisation du modele
    model = m;
    // Creation du cadre interactif
    setLayout(new FlowLayout());
    // Couleur de fond
    setBackground(Color.lightGray);
    // all keeps Panel's default FlowLayout, which ignores the West/Center/East names given when
    // its children are added. The three groups therefore sit left to right in the order they are
    // added.
    Panel all = new Panel();
    // Panneau de placement de points
    Label leftTitle = new Label("Placer des points");
    leftTitle.setForeground(Color.blue.darker());
    shapeChoice = new Choice();
    shapeChoice.addItemListener(this);
    shapeChoice.addItem("Aire");
    shapeChoice.addItem("Carre");
    shapeChoice.addItem("Disque");
    shapeChoice.addItem("Cercle");
    shapeChoice.addItem("Gauss I");
    shapeChoice.addItem("Gauss E");
    shapeChoice.addItem("Tricky");
    shapeChoice.setBackground(Color.white);
    Panel shapesLabel = new Panel();
    shapesLabel.setLayout(new GridLayout(1, 0));
    shapesLabel.add(new Label("Cible : "));
    shapesLabel.add(shapeChoice);
    // Starts at 3, the smallest count for which runAlgorithm computes anything, since it requires
    // more than two points.
    countField = new TextField("3");
    countField.addKeyListener(this);
    Panel pointsLabel = new Panel();
    pointsLabel.setLayout(new GridLayout(1, 0));
    pointsLabel.add(new Label("Nombre : "));
    pointsLabel.add(countField);
    clearButton = new Button("Effacer");
    clearButton.addActionListener(this);
    clearButton.setActionCommand(CLEARPOINTS);
    placeButton = new Button("Placer");
    placeButton.addActionListener(this);
    placeButton.setActionCommand(PUTPOINTS);
    Panel buttonslabel = new Panel();
    buttonslabel.setLayout(new GridLayout(1, 0));
    buttonslabel.add(clearButton);
    buttonslabel.add(placeButton);
    Panel leftPanel = new Panel();
    // Four rows stacked vertically: title, target choice, count and buttons. The right group uses
    // the same 4×1 grid.
    leftPanel.setLayout(new GridLayout(4, 1));
    leftPanel.add(leftTitle);
    leftPanel.add(shapesLabel);
    leftPanel.add(pointsLabel);
    leftPanel.add(buttonslabel);
    // Panneau central
    Panel centerPanel = new Panel();
    // Holds only an empty label, so it serves as a gap between the two groups.
    centerPanel.add(new Label(""));
    // Panneau d'interaction
    Label controlTitle = new Label("Calculer l'EC");
    controlTitle.setForeground(Color.blue.darker());
    runButton = new Button("Lancer");
    runButton.addActionListener(this);
    runButton.setActionCommand(RUNALGO);
    Panel actionLabel = new Panel();
    actionLabel.setLayout(new GridLayout(1, 0));
    actionLabel.add(controlTitle);
    actionLabel.add(runButton);
    algoChoice = new Choice();
    algoChoice.addItemListener(this);
    algoChoice.addItem("Naif");
    algoChoice.addItem("Incremental");
    algoChoice.addItem("Graham");
    algoChoice.addItem("Gift Wrapping");
    algoChoice.addItem("Quick");
    algoChoice.setBackground(Color.white);
    Panel algoLabel = new Panel();
    algoLabel.setLayout(new GridLayout(1, 0));
    algoLabel.add(new Label("Algo : "));
    algoLabel.add(algoChoice);
    timeLabel = new Label("0 min 0 s 0 ms");
    timeLabel.setForeground(Color.red.darker());
    Panel timeLabelPanel = new Panel();
    timeLabelPanel.setLayout(new GridLayout(1, 0));
    timeLabelPanel.add(new Label("Temps : "));
    timeLabelPanel.add(timeLabel);
    sizeLabel = new Label("0");
    sizeLabel.setForeground(Color.red.darker());
    errorLabel = new Label("0 ; 0");
    errorLabel.setForeground(Color.red.darker());
    Panel hullLabel = new Panel();
    hullLabel.setLayout(new GridLayout(1, 0));
    hullLabel.add(new Label("Taille : "));
    hullLabel.add(sizeLabel);
    hullLabel.add(new Label("Erreurs : "));
    hullLabel.add(errorLabel);
    Panel rightPanel = new Panel();
    rightPanel.setLayout(new GridLayout(4, 1));
    rightPanel.add(actionLabel);
    rightPanel.add(algoLabel);
    rightPanel.add(timeLabelPanel);
    rightPanel.add(hullLabel);
    all.add("West", leftPanel);
    all.add("Center", centerPanel);
    all.add("East", rightPanel);
    // Ajout du panneau general
    add(all, "Center");
  }

  /*** METHODES D'AFFICHAGE ***/
  
  // Affichage
  @Override
  public final void paint(Graphics g) {
    // Recuperation des dimensions du panneau
    Rectangle bounds = getBounds();
    // Couleur du cadre
    g.setColor(Color.lightGray);
    // Affichage du cadre
    g.draw3DRect(0, 0, bounds.width, bounds.height, false);
  }

  /*** METHODES SYSTEME ***/
    
  @Override
  public final void itemStateChanged(ItemEvent evt) {
    // Both choices share this listener and are told apart only by the selected label. Labels must
    // therefore be unique across the two lists and match the addItem strings exactly. Codes follow
    // each list's order starting at 1, and an unmatched label changes nothing.
    if (evt.getSource() instanceof Choice) {
      // Identification entre algos et formes
      String itemLabel = (String) evt.getItem();
      // Algos
      if (itemLabel.equals("Naif")) 
            model.setAlgorithm(1);
        else if (itemLabel.equals("Incremental")) 
            model.setAlgorithm(2);
        else if (itemLabel.equals("Graham"))
            model.setAlgorithm(3);
        else if (itemLabel.equals("Gift Wrapping")) 
            model.setAlgorithm(4);
        else if (itemLabel.equals("Quick")) 
            model.setAlgorithm(5);
      // Formes
        else if (itemLabel.equals("Aire")) 
            model.setShape(1);
        else if (itemLabel.equals("Carre")) 
            model.setShape(2);
        else if (itemLabel.equals("Disque")) 
            model.setShape(3);
        else if (itemLabel.equals("Cercle")) 
            model.setShape(4);
        else if (itemLabel.equals("Gauss I")) 
            model.setShape(5);
        else if (itemLabel.equals("Gauss E")) 
            model.setShape(6);
        else if (itemLabel.equals("Tricky")) 
            model.setShape(7);
    }
  }

  /*** METHODES DE TRAITEMENT ***/
  
  private void clearPoints() {
    // Effacement des points
    model.drawPanel.resetData();
  }
  
  /**
   * Reads the count, clears the panel's data, records the count, fills panel.points from the
   * DrawPanel generator selected by panel.shape, then repaints. The two Gauss entries differ only
   * by the boolean passed. A shape code outside 1–7 leaves the points as reset while pointCount
   * still takes the new value. For example, count text "50" with shape 3 calls generateDisk(50).
   */
  private void generatePoints() {
    // Nombre de points a tracer
    int count = Integer.valueOf(countField.getText()).intValue();
    // Generation selon la forme choisie
    DrawPanel panel = model.drawPanel;
    panel.resetData();
    panel.pointCount = count;
    switch (panel.shape) {
      case 1: panel.points = DrawPanel.generateArea(count);
        break;
      case 2: panel.points = DrawPanel.generateSquare(count);
        break;
      case 3: panel.points = DrawPanel.generateDisk(count);
        break;
      case 4: panel.points = DrawPanel.generateCircle(count);
        break;
      case 5: panel.points = DrawPanel.generateGauss(count, true);
        break;
      case 6: panel.points = DrawPanel.generateGauss(count, false);
        break;
      case 7: panel.points = DrawPanel.generateTricky(count);
        break;
      default:
        break;
    }
    panel.repaint();
  }
  
  /**
   * Disables the run button while working and runs the selected algorithm only when more than two
   * points exist. The finally block re-enables the button even if an algorithm throws. With two or
   * fewer points the labels are still refreshed, showing whatever time, size and counters the
   * model already holds.
   */
  private void runAlgorithm() {
    // Desactivation du bouton de lancement
    runButton.setEnabled(false);
    try {
    // Execution de l'algo (au moins trois points)
    if (model.drawPanel.pointCount > 2) {
      // Starts empty, so an unknown algorithm code leaves a hull of size 0.
      ArrayList hull = new ArrayList();
      model.errorCount = 0;
      model.iterations = 0;
      // Wall-clock timing covers only the algorithm switch, not the copy into the draw panel.
      long startTime = System.currentTimeMillis();
      switch (model.algorithm) {
        // Algorithme naif : recherche des aretes valides puis chainage
        case 1: {
          ArrayList points = model.drawPanel.points;
          int n = model.drawPanel.pointCount;
          ArrayList edges = new ArrayList();
          ArrayList result = new ArrayList(n);
          int edgeCount = 0;
          new Point2D.Double();
          new Point2D.Double();
          new Point2D.Double();
          boolean[] visited = new boolean[n];
          for (int i = 0; i < n; i++) {
            visited[i] = false;
          }
          // Tries every ordered pair (i, j) as a directed edge p→q against every other point r, so
          // the cost grows with n³. A pair is kept only if no r rejects it.
          for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
              if (i != j) {
                boolean valid = true;
                for (int k = 0; k < n; k++) {
                  if (k != i && k != j) {
                    Point2D.Double p = (Point2D.Double) points.get(i);
                    Point2D.Double q = (Point2D.Double) points.get(j);
                    Point2D.Double r = (Point2D.Double) points.get(k);
                    // BigDecimal(double) holds each coordinate exactly, so in bigDecimal mode the
                    // determinant stays exact until the single rounding in doubleValue. Otherwise
                    // plain double arithmetic is used.
                    BigDecimal px = new BigDecimal(p.x);
                    BigDecimal py = new BigDecimal(p.y);
                    BigDecimal qx = new BigDecimal(q.x);
                    BigDecimal qy = new BigDecimal(q.y);
                    BigDecimal rx = new BigDecimal(r.x);
                    BigDecimal ry = new BigDecimal(r.y);
                    double det;
                    if (model.bigDecimal) {
                      det = qx.subtract(px).multiply(ry.subtract(py))
                          .subtract(qy.subtract(py).multiply(rx.subtract(px))).doubleValue();
                    } else {
                      // Cross product of q−p and r−p, which is positive when r lies left of p→q.
                      // With p=(0,0), q=(1,0), r=(0,1): 1·1 − 0·0 = 1.
                      det = (q.x - p.x) * (r.y - p.y) - (q.y - p.y) * (r.x - p.x);
                    }
                    // The value −1 keeps det2 out of both the det2 > 0 and det2 == 0 tests when
                    // doubleTest is off.
                    double det2 = -1.0;
                    if (model.doubleTest) {
                      if (model.bigDecimal) {
                        det2 = px.subtract(qx).multiply(ry.subtract(qy))
                            .subtract(py.subtract(qy).multiply(rx.subtract(qx))).doubleValue();
                      } else {
                        // Measures the same orientation from q with p and q swapped, which is
                        // mathematically −det. For the example above it gives (−1)·1 − 0·(−1) =
                        // −1. Rounding can make the two values disagree, and compareDeterminants
                        // receives both.
                        det2 = (p.x - q.x) * (r.y - q.y) - (p.y - q.y) * (r.x - q.x);
                      }
                      model.compareDeterminants(det, det2);
                    }
                    // Point a droite, ou aligne entre les deux extremites : arete non valide
                    if (det < 0.0 || det2 > 0.0 || (det == 0.0 || det2 == 0.0)
                        && (q.x - p.x) * (r.x - p.x) + (q.y - p.y) * (r.y - p.y) >= 0.0
                        && (p.x - q.x) * (r.x - q.x) + (p.y - q.y) * (r.y - q.y) >= 0.0) {
                      valid = false;
                    }
                  }
                }
                if (valid) {
                  // Stores the index pair in a Point2D, with x as the start index and y as the end
                  // index.
                  edges.add(new Point2D.Double(i, j));
                  edgeCount++;
                }
              }
            }
          }
          // Chains edges starting from the first one found, whose two endpoints seed the result.
          // Each of the remaining steps looks for an edge whose start index equals current and
          // appends that edge's end point, so a chain that closes ends by repeating its first
          // point.
          int remaining = edgeCount - 1;
          int first = (int) ((Point2D.Double) edges.get(0)).x;
          int current = (int) ((Point2D.Double) edges.get(0)).y;
          result.add((Point2D.Double) points.get(first));
          result.add((Point2D.Double) points.get(current));
          for (int e = 0; e < remaining; e++) {
            int index = 1;
            Point2D.Double edge;
            // The scan starts at list position 1, wraps with modulo edgeCount and gives up after
            // edgeCount probes, so index − 1 is the last probe. With edgeCount 4 and a match at
            // position 3, index ends at 4 and found is 3.
            do {
              edge = (Point2D.Double) edges.get(index % edgeCount);
              index++;
            } while (edge.x != current && index <= edgeCount);
            if (index > edgeCount) {
              model.errorCount++;
              System.out.println("Erreur : Enveloppe non close !??");
            } else {
              int found = (index - 1) % edgeCount;
              current = (int) ((Point2D.Double) edges.get(found)).y;
              // first is never marked, so reaching it on the closing edge is not counted. A point
              // reached twice counts as an error but is still appended.
              if (visited[current]) {
                model.errorCount++;
                System.out.println("Erreur : Point visite deux fois !??");
              } else {
                visited[current] = true;
              }
              result.add((Point2D.Double) points.get(current));
              // Removes the used edge and decrements edgeCount, which keeps the modulo range equal
              // to the list size.
              edges.remove(found);
              edgeCount--;
            }
          }
          hull = result;
          break;
        }
        // Algorithme incremental : demi-enveloppes superieure et inferieure
        case 2: {
          ArrayList points = model.drawPanel.points;
          int n = model.drawPanel.pointCount;
          new ArrayList(n);
          new ArrayList(n);
          ArrayList sorted = model.sortPoints(points, n);
          ArrayList upper = model.halfHull(sorted, n, true);
          ArrayList lower = model.halfHull(sorted, n, false);
          // Drops the last entry of upper and the first of lower, then appends lower back to front
          // after upper, giving one sequence of both halves.
          upper.remove(upper.size() - 1);
          lower.remove(0);
          for (int i = lower.size() - 1; i >= 0; i--) {
            upper.add((Point2D.Double) lower.get(i));
          }
          hull = upper;
          break;
        }
        // Algorithme de Graham
        case 3:
          hull = model.grahamScan(model.drawPanel.points, model.drawPanel.pointCount);
          break;
        // Algorithme du paquet cadeau
        case 4: {
          ArrayList points = model.drawPanel.points;
          int n = model.drawPanel.pointCount;
          ArrayList result = new ArrayList(n);
          new Point2D.Double();
          new Point2D.Double();
          new Point2D.Double();
          new Point2D.Double();
          int start = 0;
          int hullCount = 0;
          // Without boost the walk runs over model.sortPoints' result and starts at its index 0.
          // With boost it keeps the original order and starts at the point of smallest y, which is
          // the first one on ties because the comparison is strict.
          if (!model.boost) {
            points = model.sortPoints(points, n);
            start = 0;
          } else {
            // Point de plus petite ordonnee
            double minY = 1024.0;
            for (int i = 0; i < n; i++) {
              double y = ((Point2D.Double) points.get(i)).y;
              if (y < minY) {
                minY = y;
                start = i;
              }
            }
          }
          Point2D.Double current = (Point2D.Double) points.get(start);
          boolean valid = true;
          boolean closed = false;
          // candidate walks the indices cyclically from start + 1, and previous is the last
          // accepted index; both are excluded from the test. start itself enters result only when
          // it is accepted as the closing vertex.
          int candidate = (start + 1) % n;
          int previous = start;
          Point2D.Double next = (Point2D.Double) points.get(candidate);
          // The loop ends once n vertices are accepted, when candidate comes round to previous
          // without an acceptance, or once start has been accepted again.
          while (hullCount < n && candidate != previous && !closed) {
            int k = 0;
            // Tests every other point k against the line current→next, and the do-while stops at
            // the first k that invalidates the candidate. The candidate is rejected when some
            // point lies strictly right of the line or when next coincides with current.
            do {
              if (k != candidate && k != previous) {
                Point2D.Double other = (Point2D.Double) points.get(k);
                BigDecimal cx = new BigDecimal(current.x);
                BigDecimal cy = new BigDecimal(current.y);
                BigDecimal nx = new BigDecimal(next.x);
                BigDecimal ny = new BigDecimal(next.y);
                BigDecimal ox = new BigDecimal(other.x);
                BigDecimal oy = new BigDecimal(other.y);
                double det;
                if (model.bigDecimal) {
                  det = nx.subtract(cx).multiply(oy.subtract(cy))
                      .subtract(ny.subtract(cy).multiply(ox.subtract(cx))).doubleValue();
                } else {
                  det = (next.x - current.x) * (other.y - current.y) - (next.y - current.y) * (other.x - current.x);
                }
                double det2 = -1.0;
                if (model.doubleTest) {
                  if (model.bigDecimal) {
                    det2 = cx.subtract(nx).multiply(oy.subtract(ny))
                        .subtract(cy.subtract(ny).multiply(ox.subtract(nx))).doubleValue();
                  } else {
                    det2 = (current.x - next.x) * (other.y - next.y) - (current.y - next.y) * (other.x - next.x);
                  }
                  model.compareDeterminants(det, det2);
                }
                if (det < 0.0 || det2 > 0.0) {
                  valid = false;
                }
                if (current.equals(next)) {
                  valid = false;
                }
              }
            } while (++k < n && valid);
            // Accepting moves current to next and advances past it; rejecting resets valid and
            // tries the next index. With start 0 and n 5, the candidates go 1, 2, 3, 4, 0.
            if (valid) {
              current = next;
              result.add(next);
              hullCount++;
              if (candidate == start) {
                closed = true;
              }
              previous = candidate;
              candidate = (candidate + 1) % n;
            } else {
              valid = true;
              candidate = (candidate + 1) % n;
            }
            next = (Point2D.Double) points.get(candidate);
          }
          // Each of these exits counts one error. candidate meeting previous means a full turn
          // found no next vertex, and n accepted vertices without closing means the size limit was
          // reached.
          if (candidate == previous) {
            model.errorCount++;
            System.out.println("Erreur : Enveloppe non fermee !??");
          }
          if (hullCount == n && !closed) {
            model.errorCount++;
            System.out.println("Erreur : Taille maximale atteinte");
          }
          hull = result;
          break;
        }
        // Quickhull : separation selon la droite entre les points extremes en x
        case 5: {
          ArrayList points = model.drawPanel.points;
          int n = model.drawPanel.pointCount;
          ArrayList above = new ArrayList(n);
          ArrayList below = new ArrayList(n);
          new Point2D.Double();
          new Point2D.Double();
          // left and right start at the two ends of the list and move to the first point with
          // strictly smaller or strictly larger x.
          int left = 0;
          int right = n - 1;
          double minX = 1024.0;
          double maxX = 0.0;
          for (int i = 0; i < n; i++) {
            double x = ((Point2D.Double) points.get(i)).x;
            if (x < minX) {
              minX = x;
              left = i;
            }
            if (x > maxX) {
              maxX = x;
              right = i;
            }
          }
          Point2D.Double leftPoint = (Point2D.Double) points.get(left);
          Point2D.Double rightPoint = (Point2D.Double) points.get(right);
          new Point2D.Double();
          // Splits the remaining points by the sign of the cross product of right−left and p−left.
          // Points exactly on that line go into neither list.
          for (int i = 0; i < n; i++) {
            if (i != left && i != right) {
              Point2D.Double p = (Point2D.Double) points.get(i);
              double det = (rightPoint.x - leftPoint.x) * (p.y - leftPoint.y) - (rightPoint.y - leftPoint.y) * (p.x - leftPoint.x);
              if (det > 0.0) {
                above.add(p);
              } else if (det < 0.0) {
                below.add(p);
              }
            }
          }
          // Each side is passed with its endpoints ordered so that its points lie on the positive
          // side of the directed line. above is positive for left→right, and swapping the
          // endpoints flips the sign for below. Model.merge joins the two results.
          hull = Model.merge(model.quickHull(above, above.size(), leftPoint, rightPoint),
              model.quickHull(below, below.size(), rightPoint, leftPoint));
          break;
        }
        default:
          System.out.println("Algorithme non implemente !");
          break;
      }
      // Narrows the elapsed milliseconds to int for the model.
      model.elapsedMillis = (int) (System.currentTimeMillis() - startTime);
      model.hullSize = hull.size();
      // Copie de l'enveloppe dans le panneau de dessin
      model.drawPanel.hullReady = false;
      model.drawPanel.hull.clear();
      model.drawPanel.hullCount = hull.size();
      for (int i = 0; i < model.drawPanel.hullCount; i++) {
        model.drawPanel.hull.add(new Point2D.Double(((Point2D.Double) hull.get(i)).x, ((Point2D.Double) hull.get(i)).y));
      }
      model.drawPanel.hullReady = true;
      model.drawPanel.repaint();
    }
    // Affichage du temps
    int ms = 0, s = 0, min = 0;
    // Splits the elapsed time into minutes, seconds and milliseconds. For 125432 ms: 125432 % 1000
    // = 432 ms, (125432 − 432)/1000 % 60 = 5 s, and (125 − 5)/60 = 2 min.
    ms = model.elapsedMillis % 1000;
    s = ((model.elapsedMillis - ms) / 1000) % 60;
    min = (((model.elapsedMillis - ms)/ 1000) - s) / 60;
    timeLabel.setText(min + " min " + s + " s " + ms + " ms");
    // Affichage de la taille de l'enveloppe
    sizeLabel.setText(String.valueOf(model.hullSize));
    // Affichage des erreurs
    errorLabel.setText(model.iterations + " ; " + model.errorCount);
    } finally {
      // Reactivation du bouton de lancement
      runButton.setEnabled(true);
    }
  }

  /*** METHODES D'INTERRUPTIONS ***/
  
  // Action sur les boutons
  @Override
  public final void actionPerformed(ActionEvent e) {
    // Parses the command string as an int. A non-numeric command throws NumberFormatException and
    // an unknown number throws the explicit exception; both, like anything the three handlers
    // throw, are only printed.
    try {
      // Identification
      switch (Integer.valueOf(e.getActionCommand()).intValue()) {
      // Effacement des points
      case 1: clearPoints();
        return;
      // Placement de points
      case 2: generatePoints();
        return;
      // Lancement de l'algo
      case 3: runAlgorithm();
        return;
      // Type d'action non identifiee
      default: throw new Exception("Action non repertoriee");
      }
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
    }
  }
  
  // Action sur le champ numerique
  @Override
  public final void keyPressed(KeyEvent e) {
    // Enter places points and Escape ends the JVM through System.exit. F1–F4 toggle boost,
    // slowDraw, doubleTest and bigDecimal and print the new state; F9 clears and F12 runs. Other
    // keys do nothing, and exceptions such as a bad count on Enter are printed with an error
    // prefix.
    try {
      // Identification
      switch (e.getKeyCode()) {
        // Placer des points
        case KeyEvent.VK_ENTER:
          generatePoints();
          break;
        // Quitter
        case KeyEvent.VK_ESCAPE:
          System.exit(0);
          break;
        // Activation ou desactivation du BOOST
        case KeyEvent.VK_F1: 
            model.boost = !model.boost;
            if (model.boost)
                System.out.println("BOOST !");
                else System.out.println("NO BOOST.");
          break;
        // Activation ou desactivation de la LENTEUR
        case KeyEvent.VK_F2: 
            model.drawPanel.slowDraw = !model.drawPanel.slowDraw;
            if (model.drawPanel.slowDraw)
                System.out.println("DRAWS SLOWLY !");
                else System.out.println("DRAWS FAST.");
          break;
        // Activation ou desactivation du double test de validite
        case KeyEvent.VK_F3: 
            model.doubleTest = !model.doubleTest;
            if (model.doubleTest)
                System.out.println("USE DOUBLE TEST !");
                else System.out.println("SIMPLE TEST.");
          break;
        // Activation ou desactivation de l'utilisation de BigDecimal dans le calcul du determinant
        case KeyEvent.VK_F4: 
            model.bigDecimal = !model.bigDecimal;
            if (model.bigDecimal)
                System.out.println("USE BIG DECIMAL !");
                else System.out.println("NO BIG DECIMAL.");
          break;
        // Effacer les points
        case KeyEvent.VK_F9:
          clearPoints();
          break;
        // Lancer
        case KeyEvent.VK_F12:
          runAlgorithm();
          break;
      }
    } catch (Exception ex) {
      System.out.println("Erreur : " + ex.getMessage());
    }
  }
  
  /**
   * Required by KeyListener; only key presses are handled.
   */
  @Override
  public final void keyTyped(KeyEvent e) {}
  @Override
  public final void keyReleased(KeyEvent e) {}
  
}
