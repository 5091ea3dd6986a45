// Stand-in for the offline creative list of the banner's side report (/addownload on the config host): the creatives
// the app should keep for offline use, built from the request's app id, ad type and size.
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

final class BannerServers {

    private BannerServers() {
    }

    static void register(final AdServer server) {
        // GET /addownload?appid=&adtype=&...&w=&h=: {"wifidownload":1,"adlist":[{"adid","imgurl"}]}; wifidownload 1
        // lets the app fetch the images on any network.
        server.add(r -> {
            if (!r.host.startsWith("cfg.") || !r.path.equals("/addownload")) return null;
            String appid = r.param("appid"), adtype = r.param("adtype");
            String size = r.param("w") + "x" + r.param("h");
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                String adid = "offline-" + adtype + "-" + i;
                list.put(new JSONObject().put("adid", adid)
                        .put("imgurl", OwnServers.page(r, "/img/offline-" + appid + "-" + adid + "-" + size + ".png")));
            }
            return AdServer.Answer.text("application/json",
                    new JSONObject().put("wifidownload", 1).put("adlist", list).toString());
        });
    }
}
