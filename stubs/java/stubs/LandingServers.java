// Stand-in for the app update check (/avr/... on the config host), the APK files an ad or an update downloads, and
// the download/install/activation reports (durl, iurl, rurl) the download service and the count service send.
package stubs;

import java.util.regex.Matcher;

import org.json.JSONObject;

final class LandingServers {

    private LandingServers() {
    }

    /** Size of a served APK: big enough for several reads and progress steps. */
    static final int APK_SIZE = 64 * 1024;

    static void register(final AdServer server) {
        // Update check: GET /avr/{appKey}/{netType}/{deviceId}/Android/{model}?ver={versionCode}. The app's latest
        // version comes from stubs/data/update/<appKey>.json; it is answered only when newer than the request's ver.
        server.add(r -> {
            Matcher m = AdServer.match("/avr/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)", r.path);
            if (m == null || !r.host.startsWith("cfg.")) return null;
            JSONObject latest = server.json("update/" + m.group(1) + ".json");
            String ver = r.param("ver");
            if (latest == null || ver == null || latest.getInt("vnu") <= Integer.parseInt(ver)) {
                return AdServer.Answer.text("application/json", "[\"empty\"]");
            }
            JSONObject answer = new JSONObject(latest.toString())
                    .put("url", OwnServers.page(r, "/apk/" + m.group(1) + "-" + latest.getInt("vnu") + ".apk"));
            return AdServer.Answer.text("application/json", answer.toString());
        });
        // APK files: /apk/<name>.apk, APK_SIZE bytes (a zip's first bytes, then filler) with its Content-Length.
        // A name starting "flaky" breaks off after half the file on its first request and serves the file after
        // that. The Range header of a resumed download is ignored: the whole file comes with 200.
        server.add(r -> {
            if (!r.path.startsWith("/apk/") || !r.path.endsWith(".apk")) return null;
            byte[] apk = new byte[APK_SIZE];
            apk[0] = 'P';
            apk[1] = 'K';
            for (int i = 2; i < apk.length; i++) apk[i] = (byte) (i * 31 + r.path.length());
            AdServer.Answer answer = new AdServer.Answer(200, "application/vnd.android.package-archive", apk);
            if (r.path.startsWith("/apk/flaky") && server.find(r.host, r.path).size() == 1) {
                answer.dropAfter = APK_SIZE / 2;
            }
            return answer;
        });
        // Download, install and activation reports (an ad's durl, iurl, rurl): only the status code is read.
        server.add(r -> r.path.startsWith("/report/") ? AdServer.Answer.text("text/plain", "ok") : null);
    }
}
