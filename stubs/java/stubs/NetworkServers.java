// Stand-in for the third-party ad networks' HTTP APIs the API adapters call (config ration types 66, 70, 60, 33,
// 108, 39, 169, 50, 115, 46, 89, 90, 91, 110, 35), part of AdServer: each answers in its network's format, built
// from the request (size, ad type, key); a key, zone, slot or app id holding "noad" gets that network's no-ad answer.
package stubs;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

final class NetworkServers {

    private NetworkServers() {
    }

    private static int served;

    private static synchronized int next() {
        return ++served;
    }

    static boolean noAd(String key) {
        return key == null || key.contains("noad");
    }

    /** The host of a URL held in a static field of a library class (a host that carries the product's name). */
    static String hostOf(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            java.util.regex.Matcher m = AdServer.match("https?://([^/:]+)(:\\d+)?/.*", String.valueOf(f.get(null)));
            return m == null ? "" : m.group(1).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    static String img(AdServer.Request r, String net, String w, String h) {
        return OwnServers.page(r, "/img/" + net + "-" + w + "x" + h + ".png");
    }

    static String land(AdServer.Request r, String net, int n) {
        return OwnServers.page(r, "/land?net=" + net + "&ad=" + n);
    }

    static String track(AdServer.Request r, String net, String what, int n) {
        return OwnServers.page(r, "/track/" + what + "?net=" + net + "&ad=" + n);
    }

    static AdServer.Answer json(Object o) {
        return AdServer.Answer.text("application/json", o.toString());
    }

    static AdServer.Answer html(String s) {
        return AdServer.Answer.text("text/html", s);
    }

    static String or(String s, String other) {
        return s == null || s.isEmpty() ? other : s;
    }

    // Renren: DES/CBC/PKCS5Padding with the code's key literal and IV (held as literals, not constants, in
    // RenrenSuperAdapter), standard Base64.
    static final byte[] RENREN_KEY = "YOUR_DES_KEY".getBytes(StandardCharsets.US_ASCII);
    static final byte[] RENREN_IV = {-71, -85, -40, 66, 102, 69, -13, 19};

    static byte[] renrenDes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(RENREN_KEY)),
                new IvParameterSpec(RENREN_IV));
        return cipher.doFinal(data);
    }

    /** The JSON a Renren request's "data" field carries, unwrapped. */
    static JSONObject renrenRequest(AdServer.Request r) throws Exception {
        byte[] raw = Base64.getMimeDecoder().decode(r.param("data"));
        return new JSONObject(new String(renrenDes(Cipher.DECRYPT_MODE, raw), StandardCharsets.UTF_8));
    }

    static String renrenWrap(JSONObject answer) throws Exception {
        return Base64.getEncoder().encodeToString(
                renrenDes(Cipher.ENCRYPT_MODE, answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static void register(final AdServer server) {
        final String api66 = hostOf("com.solrelia.module.lib.adp.adapters.APIAdapter", "adRequestUrl");
        final String api169 = hostOf("com.solrelia.module.lib.adp.adapters.AppcoachRequestTask", "adRequestUrl");
        final String api50 = hostOf("com.solrelia.module.lib.adp.adapters.FXrXaXcXtXaXlAdapter", "adRequestUrl");

        // 66: GET /ad.mh?appid&width&height... → JSON; /Event.mh → status only.
        server.add(r -> {
            if (!r.host.equals(api66)) return null;
            if (r.path.startsWith("/Event.mh")) return AdServer.Answer.text("text/plain", "ok");
            if (!r.path.startsWith("/ad.mh")) return null;
            if (noAd(r.param("appid"))) return AdServer.Answer.text("application/json", "");
            int n = next();
            return json(new JSONObject().put("sid", "sid-" + n).put("ad_type", 1)
                    .put("ad_img", img(r, "n66", r.param("width"), r.param("height"))).put("ad_text", "Ad " + n)
                    .put("link_url", land(r, "66", n)).put("link_type", 0));
        });
        // 70: GET /ad/<key>?... → an HTML fragment (comments stripped; empty = no ad).
        server.add(r -> {
            if (!r.host.equals("adfonic.net") || !r.path.startsWith("/ad/")) return null;
            String key = r.path.substring(4);
            if (noAd(key)) return html("<!-- no ad -->");
            int n = next();
            return html("<!-- ad " + n + " --><a href=\"" + land(r, "70", n) + "\"><img src=\"" + img(r, "n70", "320", "50")
                    + "\" width=\"320\" height=\"50\"/></a>");
        });
        // 60: POST /v1/adlist (form appid...) → JSON ads; POST /v1/evt → {"result":"0"}.
        server.add(r -> {
            if (!r.host.equals("api.adcome.cn")) return null;
            if (r.path.startsWith("/v1/evt")) return json(new JSONObject().put("result", "0"));
            if (!r.path.startsWith("/v1/adlist")) return null;
            if (noAd(r.param("appid"))) {
                return json(new JSONObject().put("result", new JSONObject().put("code", "1").put("msg", "no ad")));
            }
            int n = next();
            JSONObject ad = new JSONObject().put("showtype", "2").put("adid", "ad-" + n).put("feecode", "0")
                    .put("feetype", "0").put("clicktype", "1").put("clickcontent", land(r, "60", n))
                    .put("pic", img(r, "n60", "320", "50"));
            return json(new JSONObject().put("reqid", "req-" + n).put("ads", new JSONArray().put(ad)));
        });
        // 33: POST /adserver (port 18080; form pid, w, h...) → JSON; the ad page it names is served too.
        server.add(r -> {
            if (!r.host.equals("a-ad.adwo.com")) return null;
            if (r.path.startsWith("/page/")) {
                return html("<html><body><a href=\"" + land(r, "33", 0) + "\"><img src=\"" + img(r, "n33", "320", "50")
                        + "\"/></a></body></html>");
            }
            if (!r.path.startsWith("/adserver")) return null;
            if (noAd(r.param("pid"))) return json(new JSONObject().put("resultcode", "0"));
            int n = next();
            JSONObject ad = new JSONObject().put("actiontype", "1").put("adclickinfo", land(r, "33", n))
                    .put("adid", "ad-" + n).put("adtype", "1")
                    .put("adurl", OwnServers.page(r, "/page/n33-" + r.param("w") + "x" + r.param("h") + "?ad=" + n))
                    .put("chargeurl", track(r, "33", "charge", n))
                    .put("showbeaconurl", new JSONArray().put(new JSONObject().put("url", track(r, "33", "imp", n))));
            // a pid holding "nobeacon" gets an answer without the click beacons
            if (!r.param("pid").contains("nobeacon")) {
                ad.put("beaconurl", new JSONArray().put(new JSONObject().put("url", track(r, "33", "clk", n))));
            }
            return json(new JSONObject().put("resultcode", "1").put("ad", ad));
        });
        // 108: GET /s?c=<CID>&w&h... → JSON {img, thr, clk}.
        server.add(r -> {
            if (!r.host.equals("sammix.adsame.com") || !r.path.equals("/s")) return null;
            if (noAd(r.param("c"))) return json(new JSONObject());
            int n = next();
            return json(new JSONObject().put("img", img(r, "n108", r.param("w"), r.param("h")))
                    .put("thr", track(r, "108", "imp", n)).put("clk", land(r, "108", n)));
        });
        // 39: POST .../webapi/get → the answer in response headers; POST .../webapi/new/getbody → the HTML.
        server.add(r -> {
            if (!r.host.equals("sapi.suizong.com") && !r.host.equals("sapi.admore.cc")) return null;
            if (r.path.endsWith("/webapi/new/getbody")) {
                return html("<a href=\"" + land(r, "39", 0) + "\"><img src=\"" + img(r, "n39", "320", "48")
                        + "\"/></a><p>" + r.param("adid") + "</p>");
            }
            if (!r.path.endsWith("/webapi/get")) return null;
            AdServer.Answer a = AdServer.Answer.text("text/plain", "");
            if (noAd(r.param("appkey"))) {
                a.headers.put("status", "1");
                a.headers.put("Msg", "no ad");
                return a;
            }
            int n = next();
            a.headers.put("status", "0");
            a.headers.put("Adid", "ad-" + n);
            a.headers.put("Sid", "sid-" + n);
            a.headers.put("Updatetime", "1700000000");
            a.headers.put("Width", or(r.param("aw"), "320"));
            a.headers.put("Height", or(r.param("ah"), "48"));
            a.headers.put("Refresh", "30");
            a.headers.put("click_url", track(r, "39", "clk", n));
            a.headers.put("imps_url", track(r, "39", "imp", n));
            return a;
        });
        // 169 (placeholder host): GET /interstitial?appkey&sw&sh... → JSON {img_url, click_url, track_url, width, height}.
        server.add(r -> {
            if (!r.host.equals(api169) || !r.path.equals("/interstitial")) return null;
            if (noAd(r.param("appkey"))) return new AdServer.Answer(204, "text/plain", new byte[0]);
            int n = next();
            return json(new JSONObject().put("img_url", img(r, "n169", "300", "250"))
                    .put("click_url", land(r, "169", n)).put("track_url", track(r, "169", "imp", n))
                    .put("width", 300).put("height", 250));
        });
        // 50 (placeholder host): GET /ad?key&w&h... → XML, one <adcontents> record.
        server.add(r -> {
            if (!r.host.equals(api50) || !r.path.equals("/ad")) return null;
            if (noAd(r.param("key"))) return AdServer.Answer.text("text/xml", "");
            int n = next();
            return AdServer.Answer.text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ads><adcontents>"
                    + "<version>1</version><adtitle>Ad " + n + "</adtitle><addesc>Text of ad " + n + "</addesc>"
                    + "<adviewtype>1</adviewtype><adviewurl1>" + img(r, "n50", r.param("w"), r.param("h"))
                    + "</adviewurl1><adclicktype>1</adclicktype><adclickurl1>" + land(r, "50", n).replace("&", "&amp;")
                    + "</adclickurl1><beacon>" + track(r, "50", "imp", n).replace("&", "&amp;")
                    + "</beacon></adcontents></ads>");
        });
        // 115: GET /dispatch?appid&adspacetype&aw&ah... → JSON, status "100"; an app id holding "image" gets a plain
        // image ad (displayinfo type 4), one holding "noclicktrackers" an ad with no click trackers.
        server.add(r -> {
            if (!r.host.equals("app.4mp.cn") || !r.path.startsWith("/dispatch")) return null;
            if (noAd(r.param("appid"))) return json(new JSONObject().put("status", "200"));
            int n = next();
            JSONArray clicks = r.param("appid").contains("noclicktrackers") ? new JSONArray()
                    : new JSONArray().put(new JSONObject().put("urls", new JSONArray().put(track(r, "115", "clk", n))));
            JSONObject creative = new JSONObject()
                    .put("displayinfo", new JSONObject().put("type", r.param("appid").contains("image") ? 4 : 1)
                            .put("img", img(r, "n115", r.param("aw"), r.param("ah"))))
                    .put("trackers", new JSONObject()
                            .put("clicks", clicks)
                            .put("display", new JSONObject().put("urls", new JSONArray().put(track(r, "115", "imp", n)))))
                    .put("clkinfos", new JSONArray().put(new JSONObject().put("type", 1).put("url", land(r, "115", n))));
            return json(new JSONObject().put("status", "100").put("data", new JSONObject()
                    .put("ad", new JSONArray().put(new JSONObject().put("creative", creative)))));
        });
        // 46: GET /squeryad?adunit&adformat(2 banner, 8 interstitial)&width&height... → JSON, statuscode 200.
        server.add(r -> {
            if (!r.host.equals("adserving.immob.cn") || !r.path.startsWith("/squeryad")) return null;
            if (noAd(r.param("adunit"))) return json(new JSONObject().put("statuscode", 404));
            int n = next();
            boolean full = "8".equals(r.param("adformat"));
            JSONObject content = full
                    ? new JSONObject().put("iconurl", img(r, "n46", r.param("width"), r.param("height")))
                    : new JSONObject().put("imgurl", img(r, "n46", r.param("width"), r.param("height")));
            return json(new JSONObject().put("statuscode", 200).put("type", full ? 8 : 2).put("data",
                    new JSONObject().put("camp1", new JSONObject().put("clickurl", land(r, "46", n))
                            .put("beacon", new JSONObject().put("beaconnum", 1).put("beacon1", track(r, "46", "imp", n)))
                            .put("content", content))));
        });
        // 89: GET /api/ad_feed?section_id&width&height... → XHTML used as is.
        server.add(r -> {
            if (!r.host.equals("api.leadbolt.net") || !r.path.startsWith("/api/ad_feed")) return null;
            if (noAd(r.param("section_id"))) return html("");
            int n = next();
            return html("<a href=\"" + land(r, "89", n) + "\"><img src=\"" + img(r, "n89", r.param("width"),
                    r.param("height")) + "\" width=\"" + r.param("width") + "\" height=\"" + r.param("height") + "\"/></a>");
        });
        // 90: GET /request.php?s&adspace.width&adspace.height... → XML <request type="textAd"> or <error>.
        server.add(r -> {
            if (!r.host.equals("my.mobfox.com") || !r.path.startsWith("/request.php")) return null;
            if (noAd(r.param("s"))) return AdServer.Answer.text("text/xml", "<request type=\"noAd\"></request>");
            int n = next();
            String w = r.param("adspace.width"), h = r.param("adspace.height");
            return AdServer.Answer.text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request type=\"textAd\">"
                    + "<htmlString><![CDATA[<a href=\"" + land(r, "90", n) + "\"><img src=\"" + img(r, "n90", w, h)
                    + "\" width=\"" + w + "\" height=\"" + h + "\"/></a>]]></htmlString><clicktype>inapp</clicktype>"
                    + "<clickurl>" + land(r, "90", n).replace("&", "&amp;") + "</clickurl></request>");
        });
        // 91: GET /ad?zone&size_x&size_y... → an HTML fragment; "<!-- invalid params -->" when there is none.
        server.add(r -> {
            if (!r.host.equals("ads.mojiva.com") || !r.path.equals("/ad")) return null;
            if (noAd(r.param("zone"))) return html("<!-- invalid params -->");
            int n = next();
            return html("<a href=\"" + land(r, "91", n) + "\"><img src=\"" + img(r, "n91", r.param("size_x"),
                    r.param("size_y")) + "\" width=\"" + r.param("size_x") + "\" height=\"" + r.param("size_y") + "\"/></a>");
        });
        // 110: POST /prime/getBanner | /prime/getFull, form data=B64(DES(json)) → B64(DES({"result":1,"data":html...})).
        server.add(r -> {
            if (!r.host.equals("mob.jebe.renren.com") || !r.path.startsWith("/prime/")) return null;
            JSONObject request = renrenRequest(r);
            if (noAd(request.optString("adzoneid"))) return AdServer.Answer.text("text/plain",
                    renrenWrap(new JSONObject().put("result", 0)));
            int n = next();
            boolean full = r.path.startsWith("/prime/getFull");
            int w = full ? 300 : 320, h = full ? 250 : 50;
            JSONObject answer = new JSONObject().put("result", 1).put("data", "<a href=\"" + land(r, "110", n)
                    + "\"><img src=\"" + img(r, "n110", "" + w, "" + h) + "\" width=\"100%\"/></a><p>zone "
                    + request.optString("adzoneid") + "</p>");
            if (full) answer.put("view_width", w).put("view_height", h);
            return AdServer.Answer.text("text/plain", renrenWrap(answer));
        });
        // 35: GET /oapi/reqAd.jsp?adspace&pub&dimension... → HTML holding an <img>.
        server.add(r -> {
            if (!r.host.equals("soma.smaato.net") || !r.path.startsWith("/oapi/reqAd.jsp")) return null;
            if (noAd(r.param("adspace"))) return html("<p>no ad</p>");
            int n = next();
            String dimension = r.param("dimension");
            String size = "xxlarge".equals(dimension) ? "300x50" : dimension.replaceAll("^full_", "");
            String[] wh = size.split("x");
            return html("<a href=\"" + land(r, "35", n) + "\"><img src=\"" + img(r, "n35", wh[0], wh[1])
                    + "\" width=\"" + wh[0] + "\" height=\"" + wh[1] + "\"/></a>");
        });
    }
}
