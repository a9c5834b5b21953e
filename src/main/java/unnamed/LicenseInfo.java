/*
 * Holds the license details of one account as plain strings, all empty and invalid by default, and
 * formats them for display.
 */
package unnamed;

/**
 * License details of an account.
 */
@SuppressWarnings({"HttpUrlsUsage", "WeakerAccess"})
public final class LicenseInfo {
  String email, name;
  public String computer1, computer2;
  String status, plan, activation, expiration;
  private String key;
  public boolean valid;

  public LicenseInfo() {
    this.email = "";
    this.name = "";
    this.computer1 = "";
    this.computer2 = "";
    this.status = "";
    this.plan = "";
    this.activation = "";
    this.expiration = "";
    this.key = "";
    this.valid = false;
  }

  @Override
  public final String toString() {
    // An invalid record shows only this message, whatever the other fields hold.
    if (!valid) {
      return "This email is invalid.";
    }
    String expire = expiration;
    // A blank expiration or one fixed sentinel value both display as "Unlimited".
    if (expiration.isBlank() || expiration.equals("1/1/2050")) {
      expire = "Unlimited";
    }
    StringBuilder output = new StringBuilder();
    output.append("Email: " + email + "\n");
    // A computer slot counts as activated when it is non-blank.
    if (!computer1.isBlank()) {
      output.append("Computer 1: activated\n");
    }
    // The second slot also counts, except when it holds the value "standard".
    if (!computer2.isBlank() && !computer2.equals("standard")) {
      output.append("Computer 2: activated\n");
    }
    output.append("Expiration Date: " + expire + "\n");
    return output.toString();
  }
}
