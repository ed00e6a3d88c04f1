package stub.login;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the sign-in service, which is not rebuilt: signs in a user of the stub server's data by
 * asking the server named by the system property "chat.server" for getUserData of that user and
 * storing its m_object JSON in SharedPreferences "login" under "user_info", where the app reads it.
 */
public class LoginStub {

    public static void signIn(Context context, int userId) {
        Request request = new Request.Builder()
                .url(System.getProperty("chat.server") + "/app/getUserData.html")
                .post(new FormBody.Builder().add("param", "{\"userId\":" + userId + ",\"coverUserId\":" + userId + "}").build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (answer.get("m_istatus").getAsInt() != 1) {
                throw new IllegalStateException("sign-in refused: " + answer.get("m_strMessage").getAsString());
            }
            context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("user_info", answer.get("m_object").toString()).commit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
