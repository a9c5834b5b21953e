/*
 * Decides whether the current machine may use the advanced license tied to an email address.
 * checkLicense drives the flow: validateEmail fetches the registration record from a remote
 * endpoint, the expiration date is checked, and getMachineHash reads a hardware serial through an
 * OS-specific command and hashes it. The hash is then matched against two stored machine slots.
 * When a slot is free, the hash and the public IP from getPublicIp are written into the record and
 * reportActivation sends it back with a PUT. User-facing messages accumulate in the log builder,
 * which callers read after checkLicense returns.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Scanner;

import javax.swing.JOptionPane;

import unirest.shaded.com.google.gson.internal.LinkedTreeMap;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import kong.unirest.HttpRequestWithBody;
import kong.unirest.HttpResponse;
import kong.unirest.JsonObjectMapper;
import kong.unirest.Unirest;
import kong.unirest.json.JSONObject;

public final class LicenseActivator {

	/**
	 * Receives the constructor argument; reportActivation uses it as the URL of its PUT request.
	 */
	private String email;
	private String appName;

	private Charset charset;

	private String logFormat;

	/**
	 * Collects the messages for the user produced by checkLicense and reportActivation; nothing
	 * here clears it, so messages from repeated calls pile up.
	 */
	StringBuilder log;

	public LicenseActivator(String appName) {
		// default app name and charset
		this.appName = "citespace";
		this.charset = StandardCharsets.UTF_8;
		this.logFormat = "%-20s:%s";

		// Turns off log4j output for the root logger and every logger that inherits its level, not
		// only for this class.
		Logger.getRootLogger().setLevel(Level.OFF);

		this.email = appName;

		log = new StringBuilder();
	}

	/**
	 * Runs wmic and scans its output token by token. The first token equal to SerialNumber is the
	 * column header, so the token after it is taken as the serial. Because Scanner splits on
	 * whitespace, a serial containing spaces keeps only its first word.
	 */
	private static String getWindowsSerial() {
		String s = null;
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		try {
			process = rt.exec(new String[] { "wmic", "bios", "get", "serialnumber" });
		} catch (IOException e) {
			// Shown when wmic cannot be started, which happens when the Wbem folder is not on the
			// system path.
			String message = "Please add the following to the Environment Variable Path under the System Variables.\n"
					+ "Then restart your computer and try again."
					+ "%SystemRoot%\\System32\\Wbem";
			JOptionPane.showMessageDialog(null, message, "Activation Error", JOptionPane.INFORMATION_MESSAGE);
			System.err.println("Activation(94): Activation Error on Windows.");
			System.err.println(message);
		}

		OutputStream os = process.getOutputStream();
		InputStream is = process.getInputStream();
		try {
			// The child process reads nothing, so its stdin is closed right away.
			os.close();
		} catch (IOException e) {
			System.err.println("Activation(104): Activation Error on Windows.");
		}

		Scanner sc = new Scanner(is);

		try {
			while (sc.hasNext()) {
				if ("SerialNumber".equals(sc.next())) {
					s = sc.next().trim();
					break;
				}
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				System.err.println("Activation(120): Activation Error on Windows.");
			}
		}

		// A missing serial is only reported here; getMachineHash turns a null or blank result into
		// a null hash.
		if (s == null || s.isBlank())
			System.err.println("Activation(125): Activation Error.");

		return s;
	}


	/**
	 * Returns the text after the first colon on the first line of dmidecode output that contains
	 * the pattern. For example, "Serial Number: ABC123" gives ABC123, and a serial that itself
	 * contains a colon keeps only the part before it. Returns null when no line matches.
	 */
	private static String getLinuxSerial() {
		String s = null;
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		String[] cmd = { "dmidecode", "-t", "system" };
		try {
			process = rt.exec(cmd);
		} catch (Exception e) {
			System.err.println("Activation(145): Activation Error on Linux.");
		}

		OutputStream os = process.getOutputStream();
		InputStream is = process.getInputStream();
		try {
			os.close();
		} catch (IOException e) {
			System.err.println("Activation(154): Activation Error on Linux.");
		}

		String pattern = "Serial Number:";

		Scanner sc = new Scanner(is);

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = br.readLine()) != null) {
				if (line.contains(pattern)) {
					String[] sp = line.split(":");
					s = sp[1].trim();
					break;
				}
			}
		} catch (IOException e) {
			System.err.println("Activation(169): Activation Error on Linux.");
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				System.err.println("Activation(174): Activation Error on Linux.");
			}
		}

		return s;
	}

	/**
	 * Reads the DMI product UUID file through cat and returns its first non-blank line, trimmed.
	 * getMachineSerial uses it only when dmidecode yields no serial.
	 */
	private static String getLinuxUuid() {
		String s = null;
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		String[] cmd = { "cat", "/sys/class/dmi/id/product_uuid" };
		try {
			process = rt.exec(cmd);
		} catch (Exception e) {
			System.err.println("Activation(201): Activation Error on Linux. Contact CiteSpace.");
		}

		OutputStream os = process.getOutputStream();
		InputStream is = process.getInputStream();
		try {
			os.close();
		} catch (IOException e) {
			System.err.println("Activation(206): Activation Error on Linux.");
		}

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = br.readLine()) != null) {
				// Blank lines are skipped so that a leading empty line does not become the
				// identifier.
				if (line.isBlank()) {
					continue;
				}
					
				s = line.trim();
				break;
			}
			is.close();
		} catch (IOException e) {
			System.err.println("Activation(221): Activation Error on Linux.");
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				System.err.println("Activation(226): Activation Error on Linux.");
			}
		}

		return s;
	}

	/**
	 * Works like the Linux serial reader, matching on "Serial Number" without the colon and
	 * keeping the text after the first colon of the first matching line.
	 */
	private static String getMacSerial() {
		String s = null;
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		String[] cmd = { "/usr/sbin/system_profiler", "SPHardwareDataType" };
		try {
			process = rt.exec(cmd);
		} catch (Exception e) {
			System.err.println("Activation(258): Activation Error on Mac");
		}

		OutputStream os = process.getOutputStream();
		InputStream is = process.getInputStream();
		try {
			os.close();
		} catch (IOException e) {
			System.err.println("Activation(267): Activation Error on Mac");
		}

		String pattern = "Serial Number";

		Scanner sc = new Scanner(is);

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = br.readLine()) != null) {
				if (line.contains(pattern)) {
					String[] sp = line.split(":");
					s = sp[1].trim();
					break;
				}
			}
		} catch (IOException e) {
			System.err.println("Activation(286): Activation Error on Mac");
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				System.err.println("Activation(291): Activation Error on Mac");
			}
		}

		return s;
	}

	/**
	 * Picks the serial reader from the os.name property. Any system that is not Windows, Mac or
	 * Linux gets null, which later blocks activation.
	 */
	private static String getMachineSerial() {
		String os = System.getProperty("os.name");

		String osVersion = System.getProperty("os.version");
		String architecture = System.getProperty("os.arch");

		if (os.contains("Win")) {
			return getWindowsSerial();
		} else if (os.contains("Mac")) {
			return getMacSerial();
		} else if (os.contains("Linux")) {
			String s = getLinuxSerial();
			// Linux machines where dmidecode gives nothing fall back to the product UUID.
			if (s == null) {
				s = getLinuxUuid();
			}
			return s;
		} else {
			return null;
		}
	}

	/**
	 * Returns null instead of throwing when the JVM has no provider for the algorithm.
	 */
	private static byte[] digest2(byte[] input, String algorithm) {
		byte[] output = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			output = digest.digest(input);
		} catch (NoSuchAlgorithmException e) {
			System.err.println("Activation(323): Activation Error");
		}
		return output;
	}

	/**
	 * Hex-encodes the digest as two lowercase digits per byte, so byte -1 becomes ff and byte 10
	 * becomes 0a. "SHA" gives 20 bytes (40 characters) and SHA3-256 gives 64 characters. Returns
	 * null when digest2 finds no such algorithm.
	 */
	public final String hash(String s, boolean advanced) {
		String algorithm = advanced ? "SHA3-256" : "SHA";
		byte[] digest = digest2(s.getBytes(charset), algorithm);
		String output = null;
		if (digest != null) {
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			output = sb.toString();
		}
		return output;
	}

	/**
	 * Always uses the non-advanced algorithm, so the machine values stored in the license record
	 * must be hashes of that kind for checkLicense to match them.
	 */
	public final String getMachineHash() {
		String serial = getMachineSerial();
		if (serial == null || serial.isBlank()) {
			return null;
		}
		return hash(serial, false);
	}

	/**
	 * Sends the whole license record, with both machine slots, as JSON. status goes out as ip1 and
	 * plan as ip2; checkLicense fills these with the public IP of the machine taking slot 1 or
	 * slot 2. Only status 200 counts as success, and the result goes to log, not to the caller.
	 */
	private void reportActivation(LicenseInfo license) {
		JSONObject json = new JSONObject(Map.ofEntries(
				Map.entry("email", license.email),
				Map.entry("machine1", license.computer1),
				Map.entry("machine2", license.computer2),
				Map.entry("ip1", license.status),
				Map.entry("ip2", license.plan)));
		HttpRequestWithBody request = Unirest.put(email)
				.header("Content-Type", "application/json");

		int code;
		if ((code = request.body(json).asString().getStatus()) == 200) {
			log.append("Good.\n");
		} else {
			log.append("Something wrong. Error code: " + code + "\n");
		}
	}


	private static String getPublicIp() {
		BufferedReader br = null;

		try {
			URLConnection urlConnection = new URI("https://checkip.amazonaws.com").toURL().openConnection();
			urlConnection.setConnectTimeout(10000);
			InputStream is = urlConnection.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			String IP = br.readLine();
			is.close();
			br.close();
			return IP;
		} catch (MalformedURLException | URISyntaxException e) {
			System.err.println("Community(187): " + e.getMessage());
		} catch (IOException e) {
			// The connectivity hint is printed only when the error message names the service host.
			if (e.getMessage().contains("amazonaws.com")) {
				System.err.println("Check your internet connection.");
			}
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				// DO NOTHING
			}
		}
		return "0.0.0.0";
	}


	/**
	 * Posts the email to the validation endpoint and copies the returned record into a
	 * LicenseInfo. Each attribute under Item is itself an object holding its string under key S;
	 * for example {"Item":{"machine1":{"S":"ab12"}}} sets computer1 to ab12. An attribute that is
	 * absent leaves that field at its LicenseInfo default.
	 */
	public static LicenseInfo validateEmail(String emailAddress) {
		String validationUrl = "https://license-api.example/test/validation";
		LicenseInfo info = new LicenseInfo();
		info.email = emailAddress.trim();
		info.valid = false;

		// A blank address is rejected without any network call.
		if (info.email.isBlank()) {
			return info;
		}

		try {
			HttpRequestWithBody request = Unirest.post(validationUrl).header("Content-Type",
					"application/json");
			// Backslashes must be escaped before quotes, or the backslash added for each quote
			// would be doubled; for example a"b becomes a\"b. The untrimmed argument is sent here,
			// not info.email.
			String json = "{\"email\":\"" + emailAddress.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
			HttpResponse<String> response = request.body(json).asString();

			// Any status other than 200 leaves the record invalid.
			if (response.getStatus() != 200) {
				return info;
			}

			String result = response.getBody();

			@SuppressWarnings("unchecked")
			LinkedTreeMap<String, Object> jsonObject = (LinkedTreeMap<String, Object>) new JsonObjectMapper().readValue(result, Object.class);

			if (jsonObject.isEmpty()) {
				return info;
			}

			if (!jsonObject.containsKey("Item")) {
				return info;
			}

			// valid is set before the fields are read, so an exception while reading them leaves
			// valid true with only some fields filled.
			info.valid = true;

			@SuppressWarnings("unchecked")
			LinkedTreeMap<String, Object> item = (LinkedTreeMap<String, Object>) jsonObject.get("Item");

			@SuppressWarnings("unchecked")
			LinkedTreeMap<String, Object> value;

			if (item.containsKey("email")) {
				value = (LinkedTreeMap<String, Object>) item.get("email");
				if (value.containsKey("S")) {
					info.email = (String) value.get("S");
				}
			}

			if (item.containsKey("name")) {
				value = (LinkedTreeMap<String, Object>) item.get("name");
				if (value.containsKey("S")) {
					info.name = (String) value.get("S");
				}
			}

			if (item.containsKey("machine1")) {
				value = (LinkedTreeMap<String, Object>) item.get("machine1");
				if (value.containsKey("S")) {
					info.computer1 = (String) value.get("S");
				}
			}

			if (item.containsKey("machine2")) {
				value = (LinkedTreeMap<String, Object>) item.get("machine2");
				if (value.containsKey("S")) {
					info.computer2 = (String) value.get("S");
				}
			}

			if (item.containsKey("starting")) {
				value = (LinkedTreeMap<String, Object>) item.get("starting");
				if (value.containsKey("S")) {
					info.activation = (String) value.get("S");
				}
			}

			if (item.containsKey("expiration")) {
				value = (LinkedTreeMap<String, Object>) item.get("expiration");
				if (value.containsKey("S")) {
					info.expiration = (String) value.get("S");
				}
			}

		} catch (Exception e) {
			// Network failures and unexpected JSON shapes, such as a ClassCastException from a
			// non-object attribute, all end here, and the partly filled info is returned.
			System.err.println("Validation Error");
		}

		return info;
	}

	/***
	 * Checks if CiteSpace Advanced has been activated based on an email address.
	 * 
	 * This is the first step of the activation process. First, check if the email
	 * address is valid and registered. Then check if this email has expired, and
	 * if yes, point the user to the store.
	 * 
	 * Get the machine serial, hash it and then check if it matches either of the
	 * two registered hashes. If it does, CiteSpace Advanced has been activated on
	 * the current machine.
	 * 
	 * If the current machine has not been activated, collect the public IP address
	 * and if the user has not reached the activation limit (1 for a standard
	 * license, 2 otherwise), a new activation is permitted.
	 * 
	 * @param emailAddress
	 * @return {@code true} if activated.
	 */
	public final boolean checkLicense(String emailAddress) {

		LicenseInfo license = validateEmail(emailAddress);

		// An invalid record ends the check before any machine serial is read.
		if (!license.valid) {
			log.append("The email " + emailAddress + " is invalid.\n");
			log.append("You should enter your email address validated for the Advanced version.\n" +
					"New users please wait for the initial validation to complete \n" +
					"and try again after you receive the confirmation email. In the meantime, \n" +
					"you may use it as the Basic version. If you still have questions, please \n" +
					"contact support@helpdesk.example.\n\n" +
					"请使用高级版的认证邮箱地址。新用户请等待相应过程完成，收到确认邮件后再试。" +
					"\n");
			return false;
		}

		String expiration = license.expiration;

		// A blank expiration means no end date. Otherwise it must read month/day/year with
		// slashes.
		if (!expiration.isBlank()) {

			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

			Date expirationDate;
			try {
				expirationDate = sdf.parse(expiration);
				Date currentDate = new Date();

				// Date.compareTo returns 1 only when now is later than the parsed expiration,
				// which is midnight at the start of that day, so the license counts as expired
				// from the moment the expiration day begins.
				if (currentDate.compareTo(expirationDate) == 1) {
					System.err.println(sdf.format(currentDate) + " is after " + sdf.format(expirationDate));
					log.append("The email address " + emailAddress + " has expired since " + sdf.format(expirationDate) + " .\n");
					log.append("You may continue to use it as the Basic version. See more options at store.example.");
					return false;
				}
			} catch (ParseException e) {
				// An expiration that cannot be parsed is logged and treated as not expired.
				System.err.println("Activation(652): Activation Error. Expiration: " + expiration);
			}
		}

		String machineHash = getMachineHash();

		// Without a serial there is nothing to compare or store, so activation is refused.
		if (machineHash == null) {
			System.err.println("Activation(662): Activation Error.");
			return false;
		}

		String hash = machineHash;

		// A match in either slot means this machine was activated before, and nothing is reported.
		boolean activated = license.computer1.equals(hash) || license.computer2.equals(hash);

		if (activated) {
			return true;
		} else {
			LicenseInfo info = license;
			LicenseActivator activator = this;
			String h = hash;
			boolean newlyActivated = false;
			int n = 0;
			boolean standard = false;

			// If slot 1 is empty, this machine takes slot 1 and status gets the public IP. If slot
			// 1 is filled and slot 2 is empty, it takes slot 2 and plan gets the IP. If slot 2
			// holds the marker standard, the license covers one machine, n stays 1 and activation
			// is refused. Any other slot 2 value means both slots are taken and n becomes 2.
			if (info.computer1 != null && !info.computer1.isBlank()) {
				n++;

				if (info.computer2 != null && !info.computer2.isBlank()) {
					if (info.computer2.equals("standard")) {
						standard = true;
					} else {
						n++;
					}
				} else {
					info.computer2 = h;
					info.plan = getPublicIp();
					activator.reportActivation(info);
					newlyActivated = true;
				}

				if (!newlyActivated) {
					if (standard) {
						activator.log.append("You have a standard license, which can be activated on 1 computer.\n");
					} else {
						activator.log.append("You have an advanced license, which can be activated on 2 computers.\n");
					}
					activator.log.append("You cannot activate it more computers because you have already activated on " + n + " computer(s), \n"
					        +"but you can use it as a Basic version.\n");
				}

				// True only when slot 2 was filled in this call.
				return newlyActivated;
			}

			// Reached only when slot 1 is null or blank, so this is the license's first
			// activation.
			info.computer1 = h;
			info.status = getPublicIp();
			activator.reportActivation(info);
			return true;
		}

	}
}
