package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the OpenAI completions and chat completions API (not the real service; no model
 * runs here). It answers from answers.tsv in its folder, lines of "words TAB answer": the first
 * line whose words all occur in the prompt's text (after "Text:") gives the completion.
 */
final class OpenAiStub implements HttpHandler {

	private final File dir;

	OpenAiStub(File dir) {
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange e) throws IOException {
		String auth = e.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ") || auth.equals("Bearer null")) {
			StubServer.send(e, 401, "application/json", "{\"error\":{\"message\":\"Incorrect API key provided.\",\"type\":\"invalid_request_error\"}}");
			return;
		}
		JSONObject request = new JSONObject(StubServer.body(e));
		boolean chat = e.getRequestURI().getPath().endsWith("/chat/completions");
		String prompt = chat ? request.getJSONArray("messages").getJSONObject(0).getString("content") : request.getString("prompt");
		String text = prompt.substring(prompt.contains("Text:") ? prompt.indexOf("Text:") + 5 : 0).toLowerCase();
		File file = new File(dir, "answers.tsv");
		List<String> lines = file.isFile() ? Files.readAllLines(file.toPath()) : List.of();
		for (String line : lines) {
			String[] pair = line.split("\t", 2);
			if (pair.length == 2 && StubServer.matches(text, pair[0])) {
				JSONObject choice = new JSONObject().put("index", 0).put("finish_reason", "stop");
				if (chat) choice.put("message", new JSONObject(Map.of("role", "assistant", "content", pair[1])));
				else choice.put("text", pair[1]);
				JSONObject out = new JSONObject().put("object", chat ? "chat.completion" : "text_completion")
						.put("model", request.optString("model")).put("choices", new JSONArray().put(choice));
				StubServer.send(e, 200, "application/json", out.toString());
				return;
			}
		}
		StubServer.send(e, 400, "application/json", "{\"error\":{\"message\":\"No answer is given for this prompt.\",\"type\":\"invalid_request_error\"}}");
	}
}
