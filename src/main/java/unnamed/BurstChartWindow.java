package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Shows the strongest bursts of a database run: one row per entity with its strength and
 * burst years, and a bar from the first to the final year whose burst years are drawn in red.
 */
public class BurstChartWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	private Map bursts;
	private String workingDirectory;
	private int firstYear, finalYear;
	private JTextField topField = new JTextField("50", 5);
	private ArrayList rows = new ArrayList();
	private JPanel chart = new JPanel() {
		private static final long serialVersionUID = 1L;
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintBursts((Graphics2D) g);
		}
	};

	public BurstChartWindow(Map bursts, String workingDirectory, String firstYear, String finalYear) {
		super("Bursts " + firstYear + "-" + finalYear);
		this.bursts = bursts;
		this.workingDirectory = workingDirectory;
		this.firstYear = Integer.parseInt(firstYear);
		this.finalYear = Integer.parseInt(finalYear);
		chart.setBackground(Color.WHITE);
		JPanel buttons = new JPanel();
		buttons.add(new JLabel("Top:"));
		buttons.add(topField);
		JButton update = new JButton("Update");
		update.addActionListener(new DialogUpdateListener(this));
		JButton reload = new JButton("Reload");
		reload.addActionListener(new DialogRunListener(this));
		JButton close = new JButton("Close");
		close.addActionListener(new DialogCloseListener(this));
		buttons.add(update);
		buttons.add(reload);
		buttons.add(close);
		getContentPane().add(new JScrollPane(chart), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		updateChart();
		setSize(1000, 700);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** Reads the bursts of the last run again from CitationBurstHistory.tsv in the working directory. */
	public final void runBurst() {
		ArrayList slices = new ArrayList();
		for (int y = firstYear; y <= finalYear; y++) {
			slices.add(new Interval(y, y));
		}
		Map loaded = CitationHistoryPlot.loadBursts(slices, workingDirectory);
		if (loaded != null) {
			bursts = loaded;
		}
		updateChart();
	}

	/** Keeps the strongest bursts, as many as the Top field asks, ordered by their first year. */
	public final void updateChart() {
		rows = new ArrayList(bursts.values());
		rows.sort((a, b) -> Float.compare(((BurstRecord) b).burstStrength, ((BurstRecord) a).burstStrength));
		int top;
		try {
			top = Integer.parseInt(topField.getText().trim());
		} catch (NumberFormatException e) {
			top = rows.size();
		}
		if (top >= 0 && rows.size() > top) {
			rows = new ArrayList(rows.subList(0, top));
		}
		rows.sort((a, b) -> Float.compare(((BurstRecord) a).beginTime, ((BurstRecord) b).beginTime));
		chart.setPreferredSize(new Dimension(900, 40 + 20 * rows.size()));
		chart.revalidate();
		chart.repaint();
	}

	private void paintBursts(Graphics2D g) {
		int x0 = 520, width = Math.max(chart.getWidth() - x0 - 20, 100);
		float step = (float) width / (finalYear - firstYear + 1);
		g.setColor(Color.BLACK);
		g.drawString("Entity", 10, 20);
		g.drawString("Strength", 350, 20);
		g.drawString("Begin", 410, 20);
		g.drawString("End", 465, 20);
		g.drawString(firstYear + " - " + finalYear, x0, 20);
		for (int i = 0; i < rows.size(); i++) {
			BurstRecord burst = (BurstRecord) rows.get(i);
			int y = 40 + 20 * i;
			g.setColor(Color.BLACK);
			String entity = burst.entity.length() > 50 ? burst.entity.substring(0, 50) + "..." : burst.entity;
			g.drawString(entity, 10, y);
			g.drawString(String.format("%.2f", burst.burstStrength), 350, y);
			g.drawString(burst.beginYear, 410, y);
			g.drawString(burst.endYear, 465, y);
			g.setColor(Color.CYAN.darker());
			g.fillRect(x0, y - 6, width, 2);
			g.setColor(Color.RED);
			int begin = x0 + (int) ((burst.beginTime - firstYear) * step);
			g.fillRect(begin, y - 9, Math.max((int) ((burst.endTime - burst.beginTime + 1) * step), 2), 8);
		}
	}
}
