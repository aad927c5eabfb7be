/* Stand-in for the gift server (the cross-promotion catalogue the gift wall loads), which cannot
 * be had here: a small HTTP server on loopback that answers the app's version and list requests
 * from a catalogue file and serves the image files beside it. The catalogue is read again on each
 * request, so a change to the file is what the next request sees. */
package giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * The catalogue is a JSON file: the version answer's fields ("version", "interval", ...,
 * "intervals") at the top, and per wall ("apps", "games") its "counters" and "gifts" (each with
 * packageName, title, details, icon, poster, type, target; icon and poster name files in the
 * catalogue's "images" folder). GET /{wall}/version answers the top fields as JSON; GET
 * /{wall}/list answers the wall's gifts as the XML the app reads; GET /images/{name} serves a file.
 */
public final class GiftServer {
    private final File catalogue;
    private HttpServer server;

    public GiftServer(File catalogue) {
        this.catalogue = catalogue;
    }

    /** Starts on a free loopback port and returns the address the app is to use. */
    public String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            if (parts.length == 3 && parts[1].equals("images")) {
                File file = new File(new File(catalogue.getParentFile(), "images"), parts[2]);
                answer(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                return;
            }
            JSONObject json = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
            if (parts.length == 3 && json.has(parts[1]) && parts[2].equals("version")) {
                JSONObject version = new JSONObject(json.toString());
                version.remove("apps");
                version.remove("games");
                answer(exchange, 200, version.toString().getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 3 && json.has(parts[1]) && parts[2].equals("list")) {
                answer(exchange, 200, list(json.getJSONObject(parts[1])).getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            answer(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String list(JSONObject wall) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gifts>\n");
        JSONObject counters = wall.optJSONObject("counters");
        for (Iterator<String> keys = counters == null ? null : counters.keys(); keys != null && keys.hasNext(); ) {
            String name = keys.next();
            JSONObject counter = counters.getJSONObject(name);
            xml.append("<counter name=\"").append(escape(name)).append('"');
            for (String field : new String[]{"startIndex", "showCount", "showLimit"}) {
                if (counter.has(field)) {
                    xml.append(' ').append(field).append("=\"").append(counter.getInt(field)).append('"');
                }
            }
            xml.append("/>\n");
        }
        JSONArray gifts = wall.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            xml.append("<gift>");
            tag(xml, "packageName", gift.optString("packageName", null));
            tag(xml, "title", gift.optString("title", null));
            tag(xml, "detailed", gift.optString("details", null));
            tag(xml, "icon_imagePath", gift.optString("icon", null));
            tag(xml, "posterPath", gift.optString("poster", null));
            tag(xml, "marketUrl", "market://details?id=" + gift.optString("packageName"));
            tag(xml, "apptype", gift.optString("type", null));
            tag(xml, "showTarget", gift.optString("target", null));
            xml.append("</gift>\n");
        }
        return xml.append("</gifts>\n").toString();
    }

    private static void tag(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
