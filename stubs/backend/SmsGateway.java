package backend;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SMS gateway the backend sends texts through (a carrier service that cannot be
 * had): it records each text, prints it and appends it to target/sms.log, where a run reads the
 * verification codes.
 */
public class SmsGateway {
	private final List<String[]> sent = new ArrayList<>();

	synchronized void send(String phone, String text) {
		sent.add(new String[] { phone, text });
		String line = "[SMS to " + phone + "] " + text;
		System.out.println(line);
		try (FileWriter log = new FileWriter("target/sms.log", true)) {
			log.write(line + "\n");
		} catch (IOException e) {
			// The log file is a convenience; the text is recorded above.
		}
	}

	/** The texts sent to the number, oldest first. */
	public synchronized List<String> textsTo(String phone) {
		List<String> texts = new ArrayList<>();
		for (String[] message : sent) {
			if (message[0].equals(phone)) {
				texts.add(message[1]);
			}
		}
		return texts;
	}

	/** The verification code or reset password in the newest text to the number that has one, or null. */
	public synchronized String lastCode(String phone) {
		List<String> texts = textsTo(phone);
		for (int i = texts.size() - 1; i >= 0; i--) {
			Matcher m = Pattern.compile("(?:验证码|新密码)(\\d{6})").matcher(texts.get(i));
			if (m.find()) {
				return m.group(1);
			}
		}
		return null;
	}
}
