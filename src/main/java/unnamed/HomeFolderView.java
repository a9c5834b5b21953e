package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Shows the SVD of a matrix that the MySQL tab exported into a folder (Export writes
 * NAME_matrix.txt, one row per line, values separated by spaces): the user picks the file in the
 * folder and its singular values are plotted by dimension.
 */
final class HomeFolderView {

    HomeFolderView(String folder) {
        JFileChooser chooser = new JFileChooser(folder);
        chooser.setDialogTitle("Select an exported matrix (*_matrix.txt)");
        chooser.setFileFilter(new SuffixFileFilter("_matrix.txt", "Exported Matrices", true));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            double[][] values = new double[lines.size()][];
            for (int i = 0; i < values.length; i++) {
                String[] cells = lines.get(i).trim().split("\\s+");
                values[i] = new double[cells.length];
                for (int j = 0; j < cells.length; j++) {
                    values[i][j] = Double.parseDouble(cells[j]);
                }
            }
            Jama.Matrix matrix = new Jama.Matrix(values);
            // The decomposition needs at least as many rows as columns; the transpose has the same
            // singular values.
            if (matrix.getRowDimension() < matrix.getColumnDimension()) {
                matrix = matrix.transpose();
            }
            double[] singularValues = new Jama.SingularValueDecomposition(matrix).getSingularValues();
            String[] dimensions = new String[singularValues.length];
            for (int k = 0; k < dimensions.length; k++) {
                dimensions[k] = String.valueOf(k + 1);
            }
            new ScatterChartFrame("SVD", file.getName(), "Dimension", "Singular Value", dimensions, singularValues);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Unable to decompose " + file.getName() + ": " + e.getMessage());
        }
    }
}
