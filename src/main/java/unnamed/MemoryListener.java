/*
 * Reports JVM heap figures in megabytes before and after a garbage-collection request, all in one
 * information dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MemoryListener implements ActionListener {
    MemoryListener() {
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder builder = new StringBuilder();

        // Dividing by 1048576 (bytes per MB) truncates, so 1572864 bytes shows as 1; Used comes
        // from the truncated Total and Free, for example 255 - 100 = 155.
        long l1 = runtime.totalMemory() / 1048576L;
        long l2 = runtime.freeMemory() / 1048576L;
        long l3 = l1 - l2;
        long l4 = runtime.maxMemory() / 1048576L;
        builder.append("Memory: Before:\n");
        builder.append("Max (MB): " + l4 + "\n");
        builder.append("Total (MB): " + l1 + "\n");
        builder.append("Free (MB): " + l2 + "\n");
        builder.append("Used (MB): " + l3 + "\n\n");

        // System.gc is only a request, so the After figures may equal the Before ones.
        System.gc();

        long l5 = runtime.totalMemory() / 1048576L;
        long l6 = runtime.freeMemory() / 1048576L;
        long l7 = l5 - l6;
        long l8 = runtime.maxMemory() / 1048576L;
        builder.append("Memory: After:\n");
        builder.append("Max (MB): " + l8 + "\n");
        builder.append("Total (MB): " + l5 + "\n");
        builder.append("Free (MB): " + l6 + "\n");
        builder.append("Used (MB): " + l7 + "\n");

        JOptionPane.showMessageDialog(null, builder.toString(), "JVM Memory", JOptionPane.INFORMATION_MESSAGE);
    }
}
