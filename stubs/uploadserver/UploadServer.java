// Stand-in for the upload server, which can't be had: an HTTP server on 127.0.0.1 at a free port.
// It takes a multipart POST with a "file" part and the x-auth-token header, keeps the file under a
// key it makes, and answers {"retCode":"200","data":"<key>"}; without a token or a file it answers
// retCode "401" or "400".
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer implements HttpHandler {
    private static final Charset BYTES = Charset.forName("ISO-8859-1");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    /** For each key made: the form fields of its upload, and the file part's name as "filename". */
    public final Map<String, Map<String, String>> uploads = new ConcurrentHashMap<>();
    private final File dir;
    private final HttpServer server;

    public UploadServer(File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    /** The kept file of a key. */
    public File file(String key) {
        return new File(dir, key);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("x-auth-token");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), BYTES);
        String answer;
        if (token == null || token.isEmpty()) {
            answer = "{\"retCode\":\"401\",\"data\":\"no token\"}";
        } else {
            Map<String, String> fields = new HashMap<>();
            String file = null;
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(part);
                if (split < 0 || !m.find() || m.start() > split) {
                    continue;
                }
                String value = part.substring(split + 4, part.length() - 2);
                if (m.group(2) != null) {
                    fields.put("filename", m.group(2));
                    file = value;
                } else {
                    fields.put(m.group(1), value);
                }
            }
            if (file == null) {
                answer = "{\"retCode\":\"400\",\"data\":\"no file\"}";
            } else {
                String key = UUID.randomUUID().toString();
                try (OutputStream out = new FileOutputStream(file(key))) {
                    out.write(file.getBytes(BYTES));
                }
                uploads.put(key, fields);
                answer = "{\"retCode\":\"200\",\"data\":\"" + key + "\"}";
            }
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
