package remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the promotion server.
 */
public class HttpRequest {

    /**
     * Base address of the promotion server; runs and tests point it at the stand-in server on this machine.
     */
    public static String baseUrl = System.getProperty("promotion.server", "http://127.0.0.1:8870/");

    public interface HttpCallback {
        void onSuccess(int code, String body);

        void onFailure(int code, String body);
    }

    /**
     * GET of baseUrl + path in the calling thread (every caller is already on a worker thread).
     */
    public static void request(String unused, String path, boolean flag, HttpCallback cb) {
        int code;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            code = connection.getResponseCode();
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            body = out.toString("UTF-8");
            connection.disconnect();
        } catch (IOException e) {
            cb.onFailure(-1, e.getMessage());
            return;
        }
        if (code == HttpURLConnection.HTTP_OK) {
            cb.onSuccess(code, body);
        } else {
            cb.onFailure(code, body);
        }
    }
}
