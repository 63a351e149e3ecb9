/*
 * Stand-in for the ad server at ads.example (a server that can't be had here): HTTPS on
 * 127.0.0.1:443 with the certificate in stubs/ads.example/ads.example.p12, which the tests' and
 * the example's JVM trust (pom.xml, with the hosts file that points ads.example here).
 * Registration answers from a registry of apps (package -> its settings and ad lists); each
 * statistic it receives is printed and kept.
 */
package example.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {

    public static final String REGISTRY = "stubs/ads.example/apps.json";
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** The statistics received, each as its form fields. */
    public final List<Map<String, String>> statistics = new CopyOnWriteArrayList<Map<String, String>>();

    private final JSONObject apps;
    private final HttpsServer server;

    public AdServer(String registry) throws Exception {
        apps = new JSONObject(new String(Files.readAllBytes(Paths.get(registry)), "UTF-8"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream("stubs/ads.example/ads.example.p12"), PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/adlib/init/excuteInitPackageList.ctv", this::register);
        server.createContext("/adlib/statistics/excuteStatistics.ctv", this::statistic);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        String packageName = readForm(exchange).get("package");
        JSONObject app = apps.optJSONObject(packageName);
        if (app != null)
            reply(exchange, "{\"code\":\"Y\",\"desc\":\"OK\",\"data\":" + app + "}");
        else
            reply(exchange, "{\"code\":\"N\",\"desc\":" + JSONObject.quote("Unregistered app: " + packageName) + "}");
    }

    private void statistic(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        System.out.println("ads.example statistic: " + form);
        statistics.add(form);
        reply(exchange, "{\"code\":\"Y\",\"desc\":\"OK\"}");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            body.write(buffer, 0, n);
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2)
                form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
