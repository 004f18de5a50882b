package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the forum's user control panel (www.forum.example/<language>/ucp.php?mode=...):
 * register (a first post gets the form with its token, the second is checked and the user kept),
 * login, sendpassword and resend_act, answered from the users it has registered. Errors come as the
 * forum shows them: <dd class="error"> on the registration form, <div class="error"> on login,
 * an Information paragraph for the mail requests. A login's page holds the user's e-mail and
 * password as hidden inputs bpemail and pass.
 */
public class Forum implements HttpHandler {
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private final Set<String> tokens = new HashSet<String>();

	/** The e-mail and password the forum holds for a user, null if it has none. */
	public synchronized String[] user(String name) {
		return users.get(name.toLowerCase());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String mode = StandInServer.param(ex.getRequestURI().getRawQuery(), "mode");
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String page;
		synchronized (this) {
			if (mode.equals("register"))
				page = register(form);
			else if (mode.equals("login"))
				page = login(form);
			else if (mode.equals("sendpassword") || mode.equals("resend_act"))
				page = mail(form, mode);
			else
				page = "<p>" + mode + "</p>";
		}
		StandInServer.send(ex, 200, "text/html; charset=UTF-8", "<html><body>" + page + "</body></html>");
	}

	private String register(String form) {
		String name = StandInServer.param(form, "username").trim();
		if (name.isEmpty() && StandInServer.param(form, "new_password").isEmpty()) {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.add(token);
			return "<form method=\"post\"><input type=\"hidden\" name=\"creation_time\" value=\"" + (System.currentTimeMillis() / 1000)
				+ "\" /><input type=\"hidden\" name=\"form_token\" value=\"" + token + "\" /></form>";
		}
		StringBuilder errors = new StringBuilder();
		String email = StandInServer.param(form, "email").trim();
		String password = StandInServer.param(form, "new_password");
		if (!tokens.remove(StandInServer.param(form, "form_token")))
			error(errors, "The submitted form was invalid. Try submitting again.");
		if (name.length() < 3)
			error(errors, "The username you entered is too short.");
		else if (users.containsKey(name.toLowerCase()))
			error(errors, "The username you entered is already in use.");
		int at = email.indexOf('@');
		if (at < 1 || email.indexOf('.', at) < 0 || !email.equals(StandInServer.param(form, "email_confirm").trim()))
			error(errors, "The e-mail address you entered is invalid.");
		if (!password.equals(StandInServer.param(form, "password_confirm")))
			error(errors, "The password confirmation does not match.");
		else if (password.length() < 6)
			error(errors, "The password you entered is too short.");
		if (errors.length() > 0)
			return "<dl><dd class=\"error\">" + errors + "</dd></dl>";
		users.put(name.toLowerCase(), new String[] { email, password });
		return "<p>Thank you for registering, " + name + ". An activation e-mail was sent to " + email + ".</p>";
	}

	private String login(String form) {
		String[] user = users.get(StandInServer.param(form, "username").trim().toLowerCase());
		if (user == null || !user[1].equals(StandInServer.param(form, "password")))
			return "<div class=\"error\">You have specified an incorrect username or password.</div>";
		// the page carries the account the app's own services know the user by (bpemail, pass)
		return "<p>You have been successfully logged in.</p><form><input type=\"hidden\" name=\"bpemail\" value=\"" + user[0]
			+ "\" /><input type=\"hidden\" name=\"pass\" value=\"" + user[1] + "\" /></form>";
	}

	private String mail(String form, String mode) {
		String[] user = users.get(StandInServer.param(form, "username").trim().toLowerCase());
		String text;
		if (user == null || !user[0].equalsIgnoreCase(StandInServer.param(form, "email").trim()))
			text = "The username or e-mail address you supplied could not be found.";
		else if (mode.equals("sendpassword"))
			text = "A new password was sent to your registered e-mail address.";
		else
			text = "A new activation e-mail was sent to your registered e-mail address.";
		return "<h2>Information</h2><p>" + text + "<br /><br /></p>";
	}

	private static void error(StringBuilder errors, String text) {
		if (errors.length() > 0)
			errors.append("<br />");
		errors.append(text);
	}
}
