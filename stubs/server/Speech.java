package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * STAND-IN for the speech service's /api/vr.php. A speech recogniser is an engine this project
 * does not rebuild: the stand-in takes the FLAC upload and answers in the service's format (one
 * JSON object per line) with no alternatives, so the app reports that nothing was recognised. A
 * body that is not FLAC gets 400.
 */
public class Speech implements HttpHandler {
	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] audio = ex.getRequestBody().readAllBytes();
		if (audio.length < 4 || audio[0] != 'f' || audio[1] != 'L' || audio[2] != 'a' || audio[3] != 'C') {
			StandInServer.send(ex, 400, "text/plain", "not FLAC audio");
			return;
		}
		StandInServer.send(ex, 200, "application/json", "{\"result\":[]}\n");
	}
}
