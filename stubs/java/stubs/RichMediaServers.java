// Stand-in for the library's own ad servers answering a rich-media ad (apps whose id starts with "rm-"): an S2S answer
// marked <rm>1</rm> and a house ad with "rm" true and type 6, each a page that loads the rich-media script mraid.js.
package stubs;

import java.util.regex.Matcher;

import org.json.JSONObject;

final class RichMediaServers {

    private RichMediaServers() {
    }

    /**
     * A rich-media page: it loads mraid.js (the adapters put the bridge scripts in its place) and opens its landing
     * page through the script's open call.
     */
    static String page(AdServer.Request r, String id) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<script type=\"text/javascript\" src=\"mraid.js\"></script></head>"
                + "<body style=\"margin:0\"><div id=\"" + id + "\" onclick=\"mraid.open('"
                + OwnServers.page(r, "/land?id=" + id) + "')\">Rich media ad " + id + "</div></body></html>";
    }

    static void register(final AdServer server) {
        // S2S: POST /ad/337/{rm-appid}/{type}; the same answer as OwnServers' but a rich-media page as its ad_html, or
        // for an app id starting with "rm-url" that page's address as its ad_url (one not there, a 404, for an app id
        // containing "gone").
        server.add(r -> {
            Matcher m = AdServer.match("/ad/\\d+/(rm-[^/]+)/(\\d+)", r.path);
            if (m == null || !r.host.startsWith("api2.")) return null;
            String xml = OwnServers.s2sAd(r, m.group(1), r.param("P33"));
            Matcher ad = AdServer.match("(?s)(.*<adid>([^<]+)</adid>.*)<ad_html>.*</ad_html>(.*)", xml);
            if (ad == null) return AdServer.Answer.text("text/xml", xml);
            String creative = m.group(1).startsWith("rm-url")
                    ? "<ad_url>" + OwnServers.page(r, (m.group(1).contains("gone") ? "/rm/gone" : "/rm/page") + "?id="
                    + ad.group(2)) + "</ad_url>"
                    : "<ad_html><![CDATA[" + page(r, ad.group(2)) + "]]></ad_html>";
            return AdServer.Answer.text("text/xml", ad.group(1) + "<rm>1</rm>" + creative + ad.group(3));
        });
        // The rich-media page an ad_url points at.
        server.add(r -> r.path.equals("/rm/page") ? AdServer.Answer.text("text/html", page(r, r.param("id"))) : null);
        // House: GET /ad/{9|27|45|48|54}/337/{rm-appid}/...; type 6 (text) whose text is the rich-media page.
        server.add(r -> {
            Matcher m = AdServer.match("/ad/(9|27|45|48|54)/\\d+/(rm-[^/]+)/.*", r.path);
            if (m == null || !r.host.startsWith("cus.")) return null;
            String id = "rm-house-" + server.requests.size();
            JSONObject ad = new JSONObject().put("id", id).put("type", 6).put("rm", true).put("lnt", 7)
                    .put("img", "").put("img1", "").put("size", "6").put("text", page(r, id))
                    .put("lnk", OwnServers.page(r, "/land?id=" + id))
                    .put("iurl", "[\"" + OwnServers.page(r, "/track/imp?id=" + id) + "\"]")
                    .put("curl", "[\"" + OwnServers.page(r, "/track/clk?id=" + id) + "\"]");
            return AdServer.Answer.text("application/json", ad.toString());
        });
    }
}
