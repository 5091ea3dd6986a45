/*
 * Plain holder for the telephony and location values gathered by TelephonyInfoCollector. toJson
 * turns it into a flat object, adds a cell_location object whose keys depend on cellType, and adds
 * a location object only when one is set.
 */
package com.solrelia.module.lib.controller.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机信息
 */
public final class PhoneInfo {

    /**
     * Because the class is final, the protected constructor means only code in this package can
     * create instances.
     */
    protected PhoneInfo() {}
    public String deviceId;
    public String networkCountryIso;
    public String networkOperator;
    /**
     * networkType, simState and networkRoaming hold String.valueOf of the numeric or boolean
     * telephony values.
     */
    public String networkType;
    public String simCountryIso;
    public String simOperator;
    public String simSerialNumber;
    public String simState;
    public String subscriberId;
    public String networkRoaming;
    /**
     * Set to "gsm", "cdma" or left null; toJson picks the cell keys from it.
     */
    public String cellType;
    // 以下基站信息为GSM使用
    public String cid;
    public String lac;
    // 以下基站信息为CDMA使用
    public String baseStationId;
    public String baseStationLatitude;
    public String baseStationLongitude;
    public String networkId;
    public String systemId;
    
    public Location location;

    /**
     * 转换成JSONObject对象
     * 
     * @return JSONObject对象
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value stores nothing for that key, so unset fields are
            // absent from the output.
            jsonObject.put("device_id", deviceId);

            jsonObject.put("network_country_iso", networkCountryIso);

            jsonObject.put("network_operator", networkOperator);

            jsonObject.put("network_type", networkType);

            jsonObject.put("sim_country_iso", simCountryIso);

            jsonObject.put("sim_operator", simOperator);

            jsonObject.put("sim_serial_number", simSerialNumber);

            jsonObject.put("sim_state", simState);

            jsonObject.put("subscriber_id", subscriberId);

            jsonObject.put("is_network_roaming", networkRoaming);

            jsonObject.put("cell_type", cellType);

            // For any other cellType, including null, cell_location is written as an empty object.
            JSONObject jsonCell = new JSONObject();
            if ("gsm".equals(cellType)) {

                // GSM
                jsonCell.put("cid", cid);

                jsonCell.put("lac", lac);
            } else if ("cdma".equals(cellType)) {

                jsonCell.put("base_station_id", baseStationId);

                jsonCell.put("base_station_latitude", baseStationLatitude);

                jsonCell.put("base_station_longitude", baseStationLongitude);

                jsonCell.put("network_id", networkId);

                jsonCell.put("system_id", systemId);

            }
            jsonObject.put("cell_location", jsonCell);
            
            // The location key is omitted entirely when no location is set.
            if(location!=null){
                JSONObject jsonLocation = new JSONObject();
                jsonLocation.put("accuracy", location.getAccuracy());
                jsonLocation.put("altitude", location.getAltitude());
                jsonLocation.put("bearing", location.getBearing());
                jsonLocation.put("extras", location.getExtras());
                jsonLocation.put("latitude", location.getLatitude());
                jsonLocation.put("longitude", location.getLongitude());
                jsonLocation.put("provider", location.getProvider());
                jsonLocation.put("speed", location.getSpeed());
                jsonLocation.put("time", location.getTime());
                jsonObject.put("location", jsonLocation);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
