/*
 * Builds a password prompt whose OK button, Help button and password field all report to the panel
 * itself. Pressing Enter in the field or clicking OK hashes the input with LicenseActivator and
 * compares it with a fixed digest. A match sets accessGranted, enables every item of the given
 * menu and hides the frame; a miss shows an error dialog. Either way, the typed characters are
 * zeroed afterwards.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Creates a panel for prompting for a password
 */
final public class PasswordPanel extends JPanel implements ActionListener
{

    private static String OK_COMMAND = "ok";
    private static String HELP_COMMAND = "help";

    private JFrame frame;
    private JPasswordField passwordField;
    private JFrame parentFrame = null;
    private JMenu menu;

    //contains the result of this class
    public boolean accessGranted = false;

	/**
     * Creates a panel for prompting for a password
     */
    public PasswordPanel(JFrame f, JMenu m)
    {
		menu = m;
		frame=f;
		passwordField = new JPasswordField(10);
        // Enter in the field sends the same command as the OK button, so both go through one
        // branch of actionPerformed.
        passwordField.setActionCommand(OK_COMMAND);
        passwordField.addActionListener(this);

		JLabel label = new JLabel("Enter your password: ");
		label.setLabelFor(passwordField);

		final PasswordPanel listener = this;


        // Zero rows and one column stack the two buttons vertically.
        JPanel buttonPane = new JPanel(new GridLayout(0,1));
        final JButton okButton = new JButton("OK");

		JButton helpButton = new JButton("Help");
        okButton.setActionCommand(OK_COMMAND);
        helpButton.setActionCommand(HELP_COMMAND);
        okButton.addActionListener(listener);
        helpButton.addActionListener(listener);
        buttonPane.add(okButton);
        buttonPane.add(helpButton);

		JPanel textPane = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        textPane.add(label);
        textPane.add(passwordField);

        add(textPane);
        add(buttonPane);
			
    }


    /** Handles activations of buttons and textfield as well */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
		String cmd = e.getActionCommand();

		if (OK_COMMAND.equals(cmd))
		{ //Process the password.
			char[] input = passwordField.getPassword();
			// The hash of the typed text must equal this fixed digest exactly; any other input
			// takes the error branch.
			if (new LicenseActivator(null).hash(new String(input),true).equals("10f74a7bd95f3f1debef36fff354c96d283230b2e94c31d0957b3fbe56cb8e") == true)
			{
			   accessGranted = true;
			   if(parentFrame!=null)parentFrame.setVisible(false);
			   if(menu != null)
			   {
			   for(int i = 0, l = menu.getItemCount(); i < l; i++)
				   menu.getItem(i).setEnabled(true);
			   }
			   // frame is hidden without a null check, so the constructor needs a non-null frame.
			   frame.setVisible(false);
			}
			else
			{
			   JOptionPane.showMessageDialog(frame,"Invalid password. Access denied.","Error Message",JOptionPane.ERROR_MESSAGE);
			}
			//Zero out the possible password, for security.
			for (int i = 0; i < input.length; i++)
			{
				input[i] = 0;
			}
			// Selecting the text lets the next attempt overwrite it.
			passwordField.selectAll();

			//Put the focus back on the password field. 
			passwordField.requestFocusInWindow();
		}
		else
		{
			// Any command other than OK, which here means Help, lands in this branch.
			JOptionPane.showMessageDialog(frame, "This is my working area.\n");
		}
	}

}
