/*
 * Shows the license status and computes it only while the shared CiteSpace.licenseStatus is blank:
 * it gets an email, validates it, compares this machine's hash with the two recorded computers and
 * stores the resulting message.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class LicenseCheckAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        String email;
        String status;
        if (CiteSpace.licenseStatus.isBlank()) {
            LicenseActivator activator = new LicenseActivator("https://license.example/test/validation");
            // An email from the environment variable is used as given; only one typed into the
            // dialog must be non-null, non-blank and contain an at sign, or the invalid-email
            // message is stored.
            if ((email = System.getenv("CiteSpace")) == null && ((email = JOptionPane.showInputDialog(null, "Enter your email", "Activation", 3)) == null || email.isBlank() || !email.contains("@"))) {
                status = "The email address is invalid.";
                CiteSpace.licenseStatus = status;
            } else {
                String machineHash = activator.getMachineHash();
                LicenseInfo info;
                if (!(info = LicenseActivator.validateEmail(email)).valid) {
                    status = "The email address is invalid.";
                } else {
                    status = "The email address is invalid or the computer does not match.";
                    // A valid email still fails unless the machine hash equals one of the two
                    // recorded computers; on a match, the license details' text becomes the
                    // status.
                    if (machineHash.equals(info.computer1) || machineHash.equals(info.computer2)) {
                        status = info.toString();
                    }
                }

                CiteSpace.licenseStatus = status;
            }
        }

        // Once the status is set, later clicks skip straight here and show it without validating
        // again.
        JOptionPane.showMessageDialog(null, CiteSpace.licenseStatus, "License Status", 1);
    }
}
