package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ValidateListener implements ActionListener {

  private boolean validate;
  private AboutFrame about;

  ValidateListener(AboutFrame about, boolean validate) {
    this.about = about;
    this.validate = validate;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    about.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (AppSettings.fastMode) {
      about.accept();
      return;
    } else if (validate) {
        LicenseActivator activator = new LicenseActivator("https://validation.example/test/validation");
        // use the environment variable first
        String account = System.getenv("CiteSpace");
        if (account == null) {
          // if that fails, prompt for the email address
          account = JOptionPane.showInputDialog(null, "Please enter your email address: ", "Validation", JOptionPane.QUESTION_MESSAGE);
          // check to see if an address is entered, assume it is a false email if canceled by the user
          if (account == null || account.isBlank() || !account.contains("@")) {
            AppSettings.verbose = false;
            AppSettings.debugLogging = false;
            AppSettings.fastMode = true;
          }
        }
        // check if it is valid
        boolean check = activator.checkLicense(account);
        if (!check) {
          JOptionPane.showMessageDialog(null, activator.log.toString(), "Validation", JOptionPane.INFORMATION_MESSAGE);
          AppSettings.verbose = false;
          AppSettings.debugLogging = false;
          AppSettings.fastMode = true;
        }
        about.accept();
    } else {
      about.dispose();
    }
    about.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
