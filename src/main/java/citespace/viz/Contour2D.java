package citespace.viz;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.ejml.simple.SimpleMatrix;

/**
 * A contour map of a layout: the density of the nodes' places (layoutXY.tsv: x, y and an
 * optional weight per line), estimated on a grid with a Gaussian kernel and drawn as ten
 * coloured bands over an area of the canvas.
 */
public class Contour2D {
  private int x;
  private int y;
  private final int width;
  private final int height;
  private int resolution = 100;
  private String colormapName = "ocean";
  private Color background = Color.white;
  private int angle;
  private SimpleMatrix density;
  private BufferedImage image;

  public Contour2D(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public void setResolution(int resolution) {
    this.resolution = Math.max(10, resolution);
  }

  /** The places in the folder's layoutXY.tsv: x, y and weight columns; null without a file. */
  public SimpleMatrix[] loadSimpleMatrix(String folder) {
    File file = new File(folder, "layoutXY.tsv");
    if (!file.exists()) {
      return null;
    }
    List<double[]> rows = new ArrayList<double[]>();
    try {
      for (String line : Files.readAllLines(file.toPath())) {
        String[] t = line.trim().split("\\s+");
        if (t.length >= 2) {
          rows.add(new double[] {Double.parseDouble(t[0]), Double.parseDouble(t[1]), t.length > 2 ? Double.parseDouble(t[2]) : 1});
        }
      }
    } catch (IOException | NumberFormatException e) {
      System.err.println("Contour2D: " + e.getMessage());
      return null;
    }
    SimpleMatrix[] columns = {new SimpleMatrix(rows.size(), 1), new SimpleMatrix(rows.size(), 1), new SimpleMatrix(rows.size(), 1)};
    for (int i = 0; i < rows.size(); i++) {
      for (int c = 0; c < 3; c++) {
        columns[c].set(i, 0, rows.get(i)[c]);
      }
    }
    return columns;
  }

  /** The weighted kernel density of the places over the map's area, resolution cells a side. */
  public void modeling(SimpleMatrix[] places) {
    SimpleMatrix xs = places[0], ys = places[1], ws = places[2];
    int n = xs.numRows();
    double minX = x, maxX = x + width, minY = y, maxY = y + height;
    // bandwidth by Silverman's rule on the larger spread
    double sd = Math.max(1e-9, Math.max(Math.sqrt(variance(xs)), Math.sqrt(variance(ys))));
    double h = 1.06 * sd * Math.pow(Math.max(1, n), -0.2);
    density = new SimpleMatrix(resolution, resolution);
    for (int r = 0; r < resolution; r++) {
      double gy = minY + (maxY - minY) * (r + 0.5) / resolution;
      for (int c = 0; c < resolution; c++) {
        double gx = minX + (maxX - minX) * (c + 0.5) / resolution;
        double sum = 0;
        for (int i = 0; i < n; i++) {
          double dx = (gx - xs.get(i, 0)) / h, dy = (gy - ys.get(i, 0)) / h;
          sum += ws.get(i, 0) * Math.exp(-0.5 * (dx * dx + dy * dy));
        }
        density.set(r, c, sum);
      }
    }
  }

  private static double variance(SimpleMatrix v) {
    double mean = v.elementSum() / Math.max(1, v.numRows());
    double s = 0;
    for (int i = 0; i < v.numRows(); i++) {
      s += (v.get(i, 0) - mean) * (v.get(i, 0) - mean);
    }
    return s / Math.max(1, v.numRows());
  }

  /** Draws the density into an image in ten bands of the colour map. */
  public void createContourImage() {
    if (density == null) {
      return;
    }
    double max = Math.max(1e-12, density.elementMax());
    image = new BufferedImage(resolution, resolution, BufferedImage.TYPE_INT_ARGB);
    for (int r = 0; r < resolution; r++) {
      for (int c = 0; c < resolution; c++) {
        int band = (int) Math.min(9, Math.floor(10 * density.get(r, c) / max));
        image.setRGB(c, r, band == 0 ? background.getRGB() : color(band / 9.0).getRGB());
      }
    }
  }

  private Color color(double t) {
    switch (colormapName) {
      case "yellowred":
        return new Color(255, (int) (255 * (1 - t)), 0);
      case "gray":
        return new Color((int) (230 * (1 - t)), (int) (230 * (1 - t)), (int) (230 * (1 - t)));
      case "plasma":
        return new Color((int) (13 + 227 * t), (int) (8 + 240 * t * t), (int) (135 + 100 * Math.sin(Math.PI * t) - 100 * t));
      case "rainbow":
        return Color.getHSBColor((float) (0.7 * (1 - t)), 0.8f, 0.95f);
      default:
        return new Color((int) (200 * t), (int) (60 + 190 * t), (int) (120 + 135 * t));
    }
  }

  public void setColormapName(String name) {
    colormapName = name;
  }

  public void setBackgroundColor(Color color) {
    background = color;
  }

  /** Moves the map by (dx, dy). */
  public void setLocation(int dx, int dy) {
    x += dx;
    y += dy;
  }

  /** Turns the map by the given degrees about its centre. */
  public void rotate(int degrees) {
    angle = (angle + degrees) % 360;
  }

  /** Draws the map, half transparent, over its area. */
  public void draw(Graphics2D g) {
    if (image == null) {
      return;
    }
    AffineTransform saved = g.getTransform();
    g.rotate(Math.toRadians(angle), x + width / 2.0, y + height / 2.0);
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
    g.drawImage(image, x, y, width, height, null);
    g.setComposite(AlphaComposite.SrcOver);
    g.setTransform(saved);
  }
}
