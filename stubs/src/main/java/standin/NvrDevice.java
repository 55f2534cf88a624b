// Stand-in for an NVR video recorder at a customer's site (the Dahua, Hikvision, Lilin and generic
// devices the round queries over HTTP). One server answers the calls of all four interfaces.
//
// Command line: java standin.NvrDevice PORT USER PASSWORD CAMERAS [OFF_CHANNELS]
//   e.g. java standin.NvrDevice 0 admin secret 4 2,3   (port 0 = any free port; cameras 2 and 3 off)
// Paths: /cgi-bin/magicBox.cgi, /cgi-bin/snapshot.cgi?channel=N, /ISAPI/System/device,
// /ISAPI/Streaming/channels/{N*100}/picture, /system?get=all, /snap, and / (no credentials).
// A wrong or missing Basic login gets 401; a camera off or out of range gets 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

public class NvrDevice {

    /**
     * Every camera here sends these same bytes, a black 320x240 JPEG made once when the class
     * loads, whereas a real recorder sends the camera's current frame.
     */
    static final byte[] PICTURE = blankJpeg();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], Integer.parseInt(args[3]),
                offChannels(args.length > 4 ? args[4] : ""));
        System.out.println("NvrDevice on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, String user, String password, int cameras, Set<Integer> offChannels) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (path.equals("/")) {
                reply(exchange, 200, "text/html", "<html><body>NVR</body></html>");
            } else if (!authorized(exchange, user, password)) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"NVR\"");
                reply(exchange, 401, "text/html", "<html><body><h1>401 Unauthorized</h1></body></html>");
            } else if (path.equals("/cgi-bin/magicBox.cgi")) {
                reply(exchange, 200, "text/plain", "processor=NVR\nserialNumber=STANDIN\n");
            } else if (path.equals("/cgi-bin/snapshot.cgi")) {
                picture(exchange, query != null && query.startsWith("channel=") ? Integer.parseInt(query.substring(8)) : 0, cameras, offChannels);
            } else if (path.equals("/ISAPI/System/device")) {
                reply(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DeviceInfo><deviceName>NVR</deviceName></DeviceInfo>");
            } else if (path.startsWith("/ISAPI/Streaming/channels/") && path.endsWith("/picture")) {
                picture(exchange, Integer.parseInt(path.split("/")[4]) / 100, cameras, offChannels);
            } else if (path.equals("/system")) {
                reply(exchange, 200, "text/plain", "cameras=" + cameras + "\n");
            } else if (path.equals("/snap")) {
                picture(exchange, 1, cameras, offChannels);
            } else {
                reply(exchange, 404, "text/plain", "404 Not Found");
            }
        });
        server.start();
        return server;
    }

    static Set<Integer> offChannels(String list) {
        Set<Integer> off = new HashSet<>();
        for (String channel : list.split(",")) {
            if (!channel.isBlank()) {
                off.add(Integer.parseInt(channel.trim()));
            }
        }
        return off;
    }

    static boolean authorized(HttpExchange exchange, String user, String password) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    static void picture(HttpExchange exchange, int camera, int cameras, Set<Integer> offChannels) throws IOException {
        if (camera < 1 || camera > cameras || offChannels.contains(camera)) {
            reply(exchange, 404, "text/plain", "404 Not Found");
        } else {
            reply(exchange, 200, "image/jpeg", PICTURE);
        }
    }

    static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        reply(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] blankJpeg() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
