// Stand-in for the library's own servers (config, ads, counts, reports), part of AdServer: each answer is built
// from the request in the format the calling code parses; an app's config comes from stubs/data/config/<appid>.json.
package stubs;

import com.solrelia.module.lib.util.LibRequestDomain;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class OwnServers {

    private OwnServers() {
    }

    /**
     * The host names the library calls, read from its code: each host of a URL constant in its classes, and the
     * own hosts built as prefix + second domain + tld.
     */
    static Set<String> hostNames(File classes) throws Exception {
        Set<String> prefixes = new LinkedHashSet<String>();
        Set<String> names = new LinkedHashSet<String>();
        scan(classes, names);
        for (Field f : LibRequestDomain.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) continue;
            Matcher m = AdServer.match("http://([a-z0-9]+\\.)(%s%s.*)?", String.valueOf(f.get(null)));
            if (m != null) prefixes.add(m.group(1));
            m = AdServer.match("http://([^/%]+)/.*", String.valueOf(f.get(null)));
            if (m != null) names.add(m.group(1));
        }
        String[] seconds = {LibRequestDomain.secondDomain, LibRequestDomain.secondTestDomain,
                com.solrelia.module.lib.natives.util.LibRequestDomain.getDomainPrefix()};
        for (String prefix : prefixes) {
            for (String second : seconds) {
                for (String tld : LibRequestDomain.thirdDomains) names.add(prefix + second + tld);
            }
        }
        return names;
    }

    private static void scan(File file, Set<String> names) throws Exception {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) scan(child, names);
        } else if (file.getName().endsWith(".class")) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("https?://([a-zA-Z][a-zA-Z0-9-]*(\\.[a-zA-Z0-9-]+)+)").matcher(text);
            while (m.find()) names.add(m.group(1).toLowerCase());
        }
    }

    /** A URL on the same stand-in host as the request. */
    static String page(AdServer.Request r, String path) {
        return "http://" + r.host + path;
    }

    /** The S2S answer for one request; its root element is the one the adapters' parser looks for. */
    static String s2sAd(AdServer.Request r, String appid, String adType) throws Exception {
        int n;
        synchronized (OwnServers.class) {
            n = ++served;
        }
        String w = r.param("P02"), h = r.param("P03");
        if ("8".equals(adType) || "128".equals(adType) || "32".equals(adType) || w == null || "0".equals(w)) {
            w = "320";
            h = "480";
        }
        String id = "s2s-" + n;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><").append(rootElement()).append('>');
        // No placement key (P01, the ration's key): no ad for this request.
        String key = r.param("P01");
        if (key == null || key.isEmpty()) return xml.append("<status>1</status></").append(rootElement()).append('>').toString();
        xml.append("<status>0</status><type>2000</type><sid>sid-").append(n).append("</sid><adid>").append(id)
                .append("</adid><la_type>").append(String.valueOf(r.param("P01")).contains("inapp") ? 3 : 7)
                .append("</la_type>");
        // A key containing "nowh": the optional <wh> (the creative's size) is left out.
        if (!key.contains("nowh")) xml.append("<wh>").append(w).append(',').append(h).append("</wh>");
        xml.append("<imp_url><url>").append(page(r, "/track/imp?id=" + id + ("8".equals(adType) ? videoMacros() : "")))
                .append("</url></imp_url>");
        xml.append("<clk_url><url>").append(page(r, "/track/clk?id=" + id)).append("</url></clk_url>");
        if ("8".equals(adType)) {
            xml.append("<title>Video ").append(n).append("</title><reward>10</reward><boot_html_url>")
                    .append(page(r, "/land?end=" + id)).append("</boot_html_url><vast_ad><VAST version=\"2.0\"><Ad id=\"")
                    .append(id).append("\"><InLine><Creatives><Creative><Linear><Duration>00:00:15</Duration>")
                    .append("<MediaFiles><MediaFile type=\"video/mp4\" width=\"320\" height=\"480\">")
                    .append(page(r, "/video/" + id + ".mp4")).append("</MediaFile></MediaFiles></Linear></Creative>")
                    .append("</Creatives></InLine></Ad></VAST></vast_ad>");
        } else {
            if ("32".equals(adType)) {
                xml.append("<ad_splash><url>").append(page(r, "/img/" + id + ".png")).append("</url></ad_splash>")
                        .append("<adt>3</adt><ade>").append(splashExpiry()).append("</ade><link>").append(page(r, "/land?id=" + id)).append("</link>");
            }
            if ("128".equals(adType)) xml.append("<adsize>6</adsize>");
            // An interstitial marks its creative real_ad: the adapter fetches and inlines it before it shows.
            xml.append("<ad_html><![CDATA[<a href=\"").append(page(r, "/land?id=" + id)).append("\"><img ")
                    .append("128".equals(adType) ? "real_ad=\"1\" " : "").append("src=\"")
                    .append(page(r, "/img/" + id + ".png")).append("\" width=\"").append(w).append("\" height=\"")
                    .append(h).append("\"/></a>]]></ad_html>");
        }
        return xml.append("</").append(rootElement()).append('>').toString();
    }

    private static int served;
    private static String root;

    /** The S2S answer's root element name, read from the adapter's compiled parser. */
    static synchronized String rootElement() throws Exception {
        if (root == null) {
            byte[] code = AdServer.readAll(OwnServers.class.getResourceAsStream(
                    "/com/solrelia/module/lib/adp/adapters/LibS2sAdapter.class"));
            Matcher m = Pattern.compile("[A-Za-z]+ADJson").matcher(new String(code, StandardCharsets.ISO_8859_1));
            root = m.find() ? m.group() : "ad";
        }
        return root;
    }

    /** A video impression tracker's macros (end code, seconds watched), as named in the video adapter's code; XML-escaped. */
    static String videoMacros() throws Exception {
        byte[] code = AdServer.readAll(OwnServers.class.getResourceAsStream(
                "/com/solrelia/module/lib/adp/adapters/LibS2sVideoAdapter.class"));
        Matcher m = Pattern.compile("\\[[a-z]+_v([et])\\]").matcher(new String(code, StandardCharsets.ISO_8859_1));
        StringBuilder query = new StringBuilder();
        while (m.find()) if (query.indexOf(m.group()) < 0) query.append("&amp;v").append(m.group(1)).append('=').append(m.group());
        return query.toString();
    }

    /** A splash creative's expiry day (yyMMdd), a year from now. */
    static String splashExpiry() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, 1);
        return new java.text.SimpleDateFormat("yyMMdd").format(c.getTime());
    }

    /** A small PNG of one colour. */
    static byte[] image(String name) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x3060c0 ^ (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void register(final AdServer server) {
        // Config: /cf/337/{appid}/{country}/{adType}/{timestamp}
        server.add(r -> {
            Matcher m = AdServer.match("/cf/\\d+/([^/]+)/([^/]+)/(\\d+)(/.*)?", r.path);
            if (m == null || !r.host.startsWith("cfg.")) return null;
            JSONObject app = server.json("config/" + m.group(1) + ".json");
            Object config = app == null ? null : app.opt(m.group(3));
            return AdServer.Answer.text("application/json", config == null ? "[\"empty\"]" : config.toString());
        });
        // Browser list: one package a line, GBK.
        server.add(r -> r.path.endsWith(".txt") && r.path.contains("/browser/")
                ? new AdServer.Answer(200, "text/plain", "com.android.browser\n".getBytes("GBK")) : null);
        // S2S ads: POST /ad/337/{appid}/{type}; the XML the S2S adapters parse, typed and sized from the form
        // (P33 ad type: 2 banner, 32 splash, 128 interstitial, 8 video; P02/P03 size).
        server.add(r -> {
            Matcher m = AdServer.match("/ad/\\d+/([^/]+)/(\\d+)", r.path);
            if (m == null || !r.host.startsWith("api2.")) return null;
            return AdServer.Answer.text("text/xml", s2sAd(r, m.group(1), r.param("P33")));
        });
        // House ads: GET /ad/{9|27|45|48|54}/337/{appid}/...; the JSON PublicCustomSuperAdapter.parseCustomJson reads.
        server.add(r -> {
            Matcher m = AdServer.match("/ad/(9|27|45|48|54)/\\d+/([^/]+)/.*", r.path);
            if (m == null || !r.host.startsWith("cus.")) return null;
            String id = "house-" + (server.requests.size());
            JSONObject ad = new JSONObject().put("id", id).put("type", 1).put("lnt", 7)
                    .put("img", page(r, "/img/house.png")).put("img1", page(r, "/img/house.png"))
                    .put("size", "6").put("cw", 320).put("ch", 50).put("lnk", page(r, "/land?id=" + id))
                    .put("iurl", "[\"" + page(r, "/track/imp?id=" + id) + "\"]")
                    .put("curl", "[\"" + page(r, "/track/clk?id=" + id) + "\"]");
            // a splash request (adps, dr) gets its display time in seconds and its yyMMdd expiry
            if (r.param("adps") != null) ad.put("adt", "3").put("ade", splashExpiry());
            // a video request (ad type 11 in the path; one place earlier for type 45) gets a video as its creative
            String[] parts = r.path.split("/");
            if (parts.length > 7 && "11".equals(parts["45".equals(m.group(1)) ? 6 : 7])) {
                ad.put("img", page(r, "/video/" + id + ".mp4"));
            }
            return AdServer.Answer.text("application/json", ad.toString());
        });
        // Native ads: GET /native/{type}/337/{appid}?ad_num=n...; the JSON LibNativeS2sAdapter reads: ad_num ads
        // (none for an app without a native config, ad type 208); every second one a download ad (latype 2, with
        // its package and the install/launch reports ActService sends).
        server.add(r -> {
            Matcher m = AdServer.match("/native/(\\d+)/\\d+/([^/]+)", r.path);
            if (m == null || !r.host.startsWith("api2.")) return null;
            org.json.JSONArray ads = new org.json.JSONArray();
            JSONObject app = server.json("config/" + m.group(2) + ".json");
            int count = app == null || !app.has("208") ? 0 : Integer.parseInt(r.param("ad_num"));
            for (int i = 1; i <= count; i++) {
                JSONObject image = new JSONObject().put("w", 320).put("h", 200).put("url", page(r, "/img/native" + i + ".png"));
                JSONObject icon = new JSONObject().put("w", 64).put("h", 64).put("url", page(r, "/img/icon" + i + ".png"));
                JSONObject creative = new JSONObject().put("title", "Native ad " + i).put("content", "Text of ad " + i)
                        .put("link", page(r, "/land?id=native-" + i)).put("latype", i % 2 == 0 ? 2 : 1).put("rating", 4.5)
                        .put("icon", icon).put("image", image);
                JSONObject ad = new JSONObject().put("adid", "native-" + i).put("type", Integer.parseInt(m.group(1)))
                        .put("nwid", 700 + i).put("creative", creative)
                        .put("impurl", new org.json.JSONArray().put(page(r, "/track/imp?id=native-" + i)))
                        .put("clkurl", new org.json.JSONArray().put(page(r, "/track/clk?id=native-" + i)));
                if (i % 2 == 0) {
                    creative.put("pn", "com.example.download" + i);
                    ad.put("act", new JSONObject().put("iurl", page(r, "/track/install?id=native-" + i))
                            .put("rurl", page(r, "/track/launch?id=native-" + i)));
                }
                ads.put(ad);
            }
            return AdServer.Answer.text("application/json", new JSONObject().put("ads", ads).toString());
        });
        // Creatives the answers point at: images, landing pages, video, scripts.
        server.add(r -> r.path.startsWith("/img/") ? new AdServer.Answer(200, "image/png", image(r.path)) : null);
        server.add(r -> r.path.startsWith("/land") ? AdServer.Answer.text("text/html",
                "<html><body><h1>Landing page</h1><p>" + r.query + "</p></body></html>") : null);
        server.add(r -> r.path.endsWith(".mp4") ? new AdServer.Answer(200, "video/mp4", new byte[4096]) : null);
        server.add(r -> r.path.endsWith(".js") ? AdServer.Answer.text("application/javascript", "// script\n") : null);
    }

    /** Last: count, report and tracking hosts and paths, of which only the status code is read. */
    static void registerCounts(AdServer server) {
        server.add(r -> r.host.matches("(imp|clk|req|blk|ins|cus|cfg)\\..*") || r.path.startsWith("/track/")
                ? AdServer.Answer.text("text/plain", "ok") : null);
    }
}
