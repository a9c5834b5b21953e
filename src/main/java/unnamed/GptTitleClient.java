/*
 * Asks a completions web service for a short theme title that sums up a batch of article titles.
 * The constructor fixes a per-model pause, which is slept after each successful response.
 * hasApiKey must run first, because it loads the key that generateTitle sends as a bearer token.
 * generateTitle builds a chat-style or plain-prompt request based on the model name, posts it, and
 * returns the cleaned text, or null on any handled failure.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GptTitleClient {
private String apiKey;
private String model;
/**
 * Milliseconds slept after each response is read; by integer division, 3600/200 is 18, 3600/175 is
 * 20 and 3600/30 is 120, and any other model waits 1000.
 */
private int delayMillis;

public GptTitleClient(String model){
this.model = model;
switch(model){
case "gpt-3.5-turbo":
delayMillis=3600 / 200;
break;
case "gpt-4-1106-preview":
delayMillis=3600 / 175;
break;
case "gpt-4":
delayMillis=3600 / 30;
break;
default:
delayMillis=1*1000;
}
}
public boolean hasApiKey(){
// Stores the result in the field even when it is null, replacing any earlier key.
apiKey = System.getenv("OPENAI_API_KEY");
if(apiKey!=null) {
return true;
}
else{
System.err.println("OPENAI_API_KEY is not defined.");
return false;
}
}

public String generateTitle(String joinedTitles, String language) {
// The base URL comes from the openai.url system property when it is set; only the two chat model
// names use the chat endpoint, which matches the messages body built below.
String url=System.getProperty("openai.url", "https://api.openai.com/v1/") + "completions";
if(this.model.equals("gpt-3.5-turbo") || this.model.equals("gpt-4")) url=System.getProperty("openai.url", "https://api.openai.com/v1/") + "chat/completions";

HttpURLConnection connection=null;
try{
connection=(HttpURLConnection)
new URI(url).toURL().openConnection();
connection.setRequestMethod("POST");
connection.setRequestProperty("Content-Type","application/json");
connection.setRequestProperty("Authorization","Bearer "+this.apiKey);

String prompt="Give me a concise title that summarizes the prominent theme from the following titles. Answer it in "+language+". Do not include any subtitle in the answer.";
String classic_prompt="Give me a concise and specific noun phrase or gerund that summarizes the common theme from the following article titles. Answer it in "+language+" with no more than 5 words.";
JSONObject data=new JSONObject();
data.put("model",this.model);

// Chat models get a one-element messages array with the user role; other models get the prompt
// string directly, and both carry the same prompt text.
if(this.model.equals("gpt-3.5-turbo") || this.model.equals("gpt-4")) {
    prompt=classic_prompt+"\nText: "+joinedTitles+"\nProminent Theme:";

//gpt-3.5-turbo requires "messages"
    JSONObject message=new JSONObject();
    message.put("role","user");
    message.put("content",prompt);

    JSONArray messages=new JSONArray();
    messages.put(message);
    
    data.put("messages",messages);
}
else{
prompt=classic_prompt+"\nText: "+joinedTitles+"\nProminent Theme:";
data.put("prompt",prompt);
}
// Temperature 0.1 and top_p 0 narrow sampling to the likeliest tokens, and max_tokens 50 bounds
// the length of the answer.
data.put("temperature",0.1);
data.put("max_tokens",50);
data.put("top_p",0);
data.put("frequency_penalty",1);

connection.setDoOutput(true);
OutputStream stream=connection.getOutputStream();
// The request body is encoded as UTF-8.
stream.write(data.toString().getBytes(StandardCharsets.UTF_8));
stream.flush();
stream.close();

int responseCode=connection.getResponseCode();
// Only 400, 404 and 429 are reported here; other error codes make getInputStream throw
// IOException, which the catch turns into null.
if(responseCode==400 || responseCode==404){
System.err.println("GPT(158): Error: HTTP response code: " + responseCode);
return null;
}
else if(responseCode == 429){
System.err.println("GPT(164): Rate limit reached.");
return null;
}

BufferedReader reader=new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
StringBuffer response = new StringBuffer();
String inputLine;

while((inputLine = reader.readLine()) != null) {
response.append(inputLine);
}
reader.close();

// The pause happens only after a response body has been read, never on the early null returns.
Thread.sleep(this.delayMillis);

String jsonResponse = response.toString();
JSONObject jsonObject = new JSONObject(jsonResponse);
JSONArray choices = jsonObject.getJSONArray("choices");

// Chat replies use only the first choice's message content, with one trailing period removed.
if(this.model.equals("gpt-3.5-turbo") || this.model.equals("gpt-4")) {
    JSONObject choice = (JSONObject)choices.get(0);
    JSONObject message = (JSONObject)choice.get("message");
    String content =message.getString("content");
    if(content.endsWith(".")) content=content.substring(0,content.length()-1);
    return content;
}
else{
    // Completion replies join the text of every object choice with " | ", each without its
    // trailing period; no choices yield an empty string.
    StringBuilder mergedText = new StringBuilder();
    for(int i=0;i<choices.length();i++) {
        JSONObject choice=choices.optJSONObject(i);
        if(choice!= null){
            String textValue=choice.getString("text");
            if(textValue.endsWith(".")) textValue=textValue.substring(0,textValue.length()-1);
            if(!mergedText.isEmpty()) mergedText.append(" | ");
            mergedText.append(textValue);
        }
    }
    return mergedText.toString();
}
}
catch(JSONException | IOException | InterruptedException | URISyntaxException e) {
System.err.println("GPT(221): "+e.getMessage());
// Restores the interrupt flag consumed by the sleep, so callers can still see the interruption.
if(e instanceof InterruptedException) Thread.currentThread().interrupt();
return null;
}
finally{
// Runs on every path, including the early returns.
if(connection!=null) connection.disconnect();
}
}
}
