// Stand-in for the embedded ad platform's server (ycm.android.ads): init, ad request, server track and the
// third-party track URLs its answers name. Bodies both ways are AES/ECB with the key the library's AESUtil holds
// (read at run time); the answers are the JSON base/AdParse reads, built from the request (format, adspace id).
package stubs;

import com.solrelia.module.lib.ycm.android.ads.common.AdManager;
import com.solrelia.module.lib.ycm.android.ads.util.AESUtil;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

final class YcmServers {

    /** The pk values this server handed out in an init answer; an ad request with another pk must re-init. */
    private static final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
    private static int inits;

    private YcmServers() {
    }

    static void register(AdServer server) {
        final String host = URI.create(AdManager.INIT_URL).getHost();
        final String initPath = URI.create(AdManager.INIT_URL).getPath();
        server.add(r -> {
            if (!r.host.equals(host)) return null;
            if ("POST".equals(r.method) && r.path.equals(initPath)) return sealed(init(r, host));
            if ("POST".equals(r.method) && r.path.equals("/ad")) return sealed(ad(r, host));
            if ("POST".equals(r.method) && r.path.equals("/track")) {
                JSONObject track = body(r);
                if (track.optString("aid").contains("trackdown")) return new AdServer.Answer(503, "text/plain", new byte[0]);
                return sealed(new JSONObject().put("status", "success").put("errcode", "").put("reset", ""));
            }
            if (r.path.startsWith("/thd/")) return AdServer.Answer.text("text/plain", "ok");
            if (r.path.startsWith("/page/")) {
                return AdServer.Answer.text("text/html", "<html><head><title>ad</title></head><body style=\"margin:0\"><img src=\""
                        + page(host, "/img/ycm-itst.png") + "\" width=\"100%\"/></body></html>");
            }
            return null;
        });
    }

    /** Init: the addresses of the ad request, the track and the rich-media script, with a fresh pk. */
    private static JSONObject init(AdServer.Request r, String host) throws Exception {
        JSONObject in = body(r);
        String aid = in.optString("aid");
        if (aid.contains("noinit")) return new JSONObject().put("status", "failure").put("errcode", "401");
        String pk;
        synchronized (YcmServers.class) {
            pk = "pk-" + (++inits);
        }
        issued.add(pk);
        return new JSONObject().put("status", "success").put("ad", page(host, "/ad")).put("ru", page(host, "/track"))
                .put("pk", pk).put("mv", "2.0").put("mj", page(host, "/mraid.js"));
    }

    /** One ad in the asked format: banner 640x100 image, interstitial html5 page, full screen image, video. */
    private static JSONObject ad(AdServer.Request r, String host) throws Exception {
        JSONObject in = body(r);
        String aid = in.optString("aid");
        String format = in.optString("format");
        if (!issued.contains(in.optString("pk"))) {
            return new JSONObject().put("status", "failure").put("errcode", "403").put("reset", "1");
        }
        if (aid.contains("nofill")) return new JSONObject().put("status", "failure").put("errcode", "204");
        String type, mtrType, url, w, h;
        int[] events;
        if ("itst".equals(format)) {
            type = "itst";
            mtrType = "ht5";
            url = page(host, "/page/itst.html?aid=" + aid);
            w = "600";
            h = "500";
            events = new int[] {65, 66, 72};
        } else if ("fs".equals(format)) {
            type = "fs";
            mtrType = "img";
            url = page(host, "/img/ycm-fs-640x960.png");
            w = "640";
            h = "960";
            events = new int[] {216, 214, 212, 211};
        } else if ("video".equals(format)) {
            type = "prvd";
            mtrType = "mp4";
            url = page(host, "/video/" + aid + ".mp4");
            w = "640";
            h = "360";
            events = new int[] {217, 208, 206, 209};
        } else {
            type = "banner";
            mtrType = "img";
            w = String.valueOf(in.optInt("refw") > 0 ? in.optInt("refw") : 640);
            h = String.valueOf(in.optInt("refh") > 0 ? in.optInt("refh") : 100);
            url = page(host, "/img/ycm-banner-" + w + "x" + h + ".png");
            events = new int[] {33, 34};
        }
        JSONArray tracking = new JSONArray();
        for (int et : events) {
            tracking.put(new JSONObject().put("et", String.valueOf(et))
                    .put("tku", new JSONArray().put(page(host, "/thd/" + et + "?aid=" + aid))));
        }
        JSONObject answer = new JSONObject();
        if (aid.contains("confirm")) {
            // a click area: the banner's left half (percent of the banner); a touch elsewhere asks to confirm
            answer.put("ca", new JSONObject().put("x", "0").put("y", "0").put("w", "50").put("h", "100"));
            // a click area the server sent without its height
            if (aid.contains("noh")) answer.getJSONObject("ca").remove("h");
        }
        JSONObject mtr = new JSONObject().put("type", mtrType).put("url", url).put("w", w).put("h", h).put("tsr", "0");
        if (aid.contains("nosize")) {
            // a material the server sent without its size
            mtr.remove("w");
            mtr.remove("h");
        }
        return answer.put("status", "success").put("type", type).put("reset", "")
                .put("cu", page(host, "/land?aid=" + aid)).put("outside", "0").put("rt", "fs".equals(format) ? "3" : "30")
                .put("guid", "guid-" + aid).put("mpp", format)
                .put("mtr", new JSONArray().put(mtr))
                .put("adinfor", new JSONObject().put("mid", "m-" + format).put("cid", "c-" + aid))
                .put("tracking", tracking);
    }

    private static String page(String host, String path) {
        return "http://" + host + path;
    }

    /** The request's JSON, decrypted. */
    static JSONObject body(AdServer.Request r) throws Exception {
        return new JSONObject(new String(cipher(Cipher.DECRYPT_MODE).doFinal(r.bytes), StandardCharsets.UTF_8));
    }

    private static AdServer.Answer sealed(JSONObject answer) throws Exception {
        return new AdServer.Answer(200, "application/octet-stream",
                cipher(Cipher.ENCRYPT_MODE).doFinal(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** AES/ECB with PKCS#7 padding (named PKCS5 in the JDK, the same for 16-byte blocks), the library's key. */
    private static Cipher cipher(int mode) throws Exception {
        Field seed = AESUtil.class.getDeclaredField("DEFAULTSEED_STRING");
        seed.setAccessible(true);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(((String) seed.get(null)).getBytes(), "AES"));
        return cipher;
    }
}
