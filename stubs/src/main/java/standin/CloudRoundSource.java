// Stand-in for a cloud round source (the Ip Source of a PSS_CLOUD / IVMS_CLOUD program type), which
// runs a round over the DVRs it holds and then answers for each of them (see INNVRVirtual).
//
// Command line: java standin.CloudRoundSource PORT ROUND_SECONDS DVR...
//   DVR = KIND,IP,USER,PASSWORD,CAMERAS[,OFF...]  KIND is pss (channels 1..n) or hik (100, 200, ... as INNVRHikvision numbers them)
//   e.g. java standin.CloudRoundSource 0 2 pss,site-1,admin,secret,4,2,3 hik,site-2,admin,secret,2
// Paths (all GET, plain text answers):
//   /round/start   -> ROUND_STARTED; the round stays in progress ROUND_SECONDS
//   /round/status  -> ROUND_IN_PROGRESS while it runs, ROUND_ENDED otherwise
//   /dvr/status?ip=&user=&password=          -> ONLINE, UNKNOWN_DVR (404) or UNAUTHORIZED (401)
//   /dvr/cameras?ip=&user=&password=         -> the DVR's channels, one a line
//   /dvr/camera?ip=&user=&password=&channel= -> ONLINE or OFFLINE
//   /dvr/picture?ip=&user=&password=&channel= -> a JPEG, or 404 when the camera is not ONLINE
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudRoundSource {

    record Dvr(boolean hik, String ip, String user, String password, int cameras, Set<Integer> offChannels) {

        boolean online(int channel) {
            int camera = hik ? channel / 100 : channel;
            return camera >= 1 && camera <= cameras && !offChannels.contains(camera);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Arrays.copyOfRange(args, 2, args.length));
        System.out.println("CloudRoundSource on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Each dvr is given in the command-line form KIND,IP,USER,PASSWORD,CAMERAS[,OFF...].
     */
    public static HttpServer start(int port, int roundSeconds, String... dvrs) throws IOException {
        List<Dvr> list = new ArrayList<>();
        for (String dvr : dvrs) {
            String[] f = dvr.split(",", 6);
            list.add(new Dvr(f[0].equals("hik"), f[1], f[2], f[3], Integer.parseInt(f[4]), NvrDevice.offChannels(f.length > 5 ? f[5] : "")));
        }
        long[] roundEnd = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/round/start", exchange -> {
            roundEnd[0] = System.currentTimeMillis() + roundSeconds * 1000L;
            NvrDevice.reply(exchange, 200, "text/plain", "ROUND_STARTED");
        });
        server.createContext("/round/status", exchange -> NvrDevice.reply(exchange, 200, "text/plain",
                System.currentTimeMillis() < roundEnd[0] ? "ROUND_IN_PROGRESS" : "ROUND_ENDED"));
        server.createContext("/dvr/", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            Dvr dvr = list.stream().filter(d -> d.ip().equals(q.get("ip"))).findFirst().orElse(null);
            String what = exchange.getRequestURI().getPath().substring(5);
            int channel = q.containsKey("channel") ? Integer.parseInt(q.get("channel")) : 0;
            if (dvr == null) {
                NvrDevice.reply(exchange, 404, "text/plain", "UNKNOWN_DVR");
            } else if (!dvr.user().equals(q.get("user")) || !dvr.password().equals(q.get("password"))) {
                NvrDevice.reply(exchange, 401, "text/plain", "UNAUTHORIZED");
            } else if (what.equals("status")) {
                NvrDevice.reply(exchange, 200, "text/plain", "ONLINE");
            } else if (what.equals("cameras")) {
                StringBuilder cams = new StringBuilder();
                for (int i = 1; i <= dvr.cameras(); i++) {
                    cams.append(dvr.hik() ? i * 100 : i).append('\n');
                }
                NvrDevice.reply(exchange, 200, "text/plain", cams.toString());
            } else if (what.equals("camera")) {
                NvrDevice.reply(exchange, 200, "text/plain", dvr.online(channel) ? "ONLINE" : "OFFLINE");
            } else if (what.equals("picture") && dvr.online(channel)) {
                NvrDevice.reply(exchange, 200, "image/jpeg", NvrDevice.PICTURE);
            } else {
                NvrDevice.reply(exchange, 404, "text/plain", "NOT_FOUND");
            }
        });
        server.start();
        return server;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
