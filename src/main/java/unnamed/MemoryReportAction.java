/*
 * Reports JVM memory in whole megabytes before and after requesting garbage collection, so the
 * user can see roughly how much was reclaimed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class MemoryReportAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder builder = new StringBuilder();
        // Dividing by 1048576 (1024 × 1024) truncates to whole MB, so 1.9 MB shows as 1; used is
        // taken from the truncated figures and can be off by one.
        long totalBefore = runtime.totalMemory() / 1048576L;
        long freeBefore = runtime.freeMemory() / 1048576L;
        long usedBefore = totalBefore - freeBefore;
        long maxBefore = runtime.maxMemory() / 1048576L;
        builder.append("Memory: Before:\n");
        builder.append("Max (MB): " + maxBefore + "\n");
        builder.append("Total (MB): " + totalBefore + "\n");
        builder.append("Free (MB): " + freeBefore + "\n");
        builder.append("Used (MB): " + usedBefore + "\n\n");
        // System.gc is only a request, so the after figures may equal the before ones.
        System.gc();
        long totalAfter = runtime.totalMemory() / 1048576L;
        long freeAfter = runtime.freeMemory() / 1048576L;
        long usedAfter = totalAfter - freeAfter;
        long maxAfter = runtime.maxMemory() / 1048576L;
        builder.append("Memory: After:\n");
        builder.append("Max (MB): " + maxAfter + "\n");
        builder.append("Total (MB): " + totalAfter + "\n");
        builder.append("Free (MB): " + freeAfter + "\n");
        builder.append("Used (MB): " + usedAfter + "\n");

        JOptionPane.showMessageDialog(null, builder.toString(), "JVM Memory", JOptionPane.INFORMATION_MESSAGE);
    }

    public MemoryReportAction() {
    }
}
