/*
 * Builds the launcher window, whose buttons each open another tool: a data import panel, a
 * database control panel and a graph view for a named project. Each button gets its own listener.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * The main frame (launcher) for the project.
 */
public final class LauncherFrame extends JFrame {
    public LauncherFrame() {
        super("Quick Start");

        Container contents = this.getContentPane();
        contents.setLayout(new GridLayout(4,1));

        JButton button = new JButton("citespace.io.data.nsf.budgetrequests.RequestReader");
        button.addActionListener( new OpenImportListener() );
        contents.add(button);

        // One variable is reused for every button; each is added before the variable moves on, so
        // earlier buttons stay in the frame.
        button = new JButton("citespace.io.database.DatabaseView");
        button.addActionListener( new OpenDatabaseListener() );
        contents.add(button);

        button = new JButton("citespace.viz.DrawGraph");
        button.setToolTipText("Input the name of a .txt file");
        button.addActionListener( new OpenProjectListener() );
        contents.add(button);

        this.pack();
        this.setVisible(true);
        // Closing this frame exits the JVM, while the windows its buttons open only dispose
        // themselves.
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
