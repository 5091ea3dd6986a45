/*
 * Holds the parameters of one ad report: advertiser and config ids, size type, device and
 * client-version fields, the request ids collected for the current banner, and per-ad third-party
 * tracking URLs. The Context constructor fills the device and version fields from GetUserInfo and
 * the device model. The no-argument constructor leaves every field at its default, and clone
 * relies on that before copying each field through the setters. CountReporter reads these getters
 * to build its impression and click reports.
 */
package com.solrelia.module.lib.controller.count;

import android.content.Context;
import android.os.Build;

import com.solrelia.module.lib.util.GetUserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 请求广告的参数实体
 * 
 */
public class AdsCount {
    public String getAid() {
        return aid;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public String getCn() {
        return cn;
    }
    public void setCn(String cn) {
        this.cn = cn;
    }
    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public int getAdtype() {
        return adtype;
    }
    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }
    public String getLc() {
        return lc;
    }
    public void setLc (String lc) {
        this.lc= lc;
    }
    public String getDev() {
        return dev;
    }
    public void setDev(String dev) {
        this.dev = dev;
    }
    public int getUv() {
        return uv;
    }
    public void setUv(int uv) {
        this.uv = uv;
    }
    public String getVr() {
        return vr;
    }
    public void setVr(String vr) {
        this.vr = vr;
    }
    /**
     * Declared as HashMap, but it returns the LinkedHashMap field, so callers that iterate it see
     * entries in insertion order.
     */
    public HashMap<String, String> getNidAndType() {
        return nidAndType;
    }
    /**
     * Takes a LinkedHashMap so the field keeps insertion order; the map is stored by reference,
     * not copied.
     */
    public void setNidAndType(LinkedHashMap<String, String> nidAndType) {
        this.nidAndType = nidAndType;
    }
    /**
     * CountReporter.countRib sends the third-party impression list only when this value is 0.
     */
    public int getBk() {
        return bk;
    }
    public void setBk(int bk) {
        this.bk = bk;
    }
    public int getV() {
        return v;
    }
    public void setV(int v) {
        this.v = v;
    }
    public String getThirdDomain() {
        return thirdDomain;
    }
    public void setThirdDomain(String thridDomain) {
        this.thirdDomain = thridDomain;
    }
    
    public List<String> getImpList() {
        return impList;
    }
    public void setImpList(List<String> impList) {
        this.impList = impList;
    }
    public List<String> getClickList() {
        return clickList;
    }
    public void setClickList(List<String> clickList) {
        this.clickList = clickList;
    }
    public String getMacid() {
        return macid;
    }
    public void setMacid(String macid) {
        this.macid = macid;
    }
       
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getNid() {
        return nid;
    }
    public void setNid(String nid) {
        this.nid = nid;
    }
    public String getActionTag() {
        return actionTag;
    }
    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }
    /**
     * Fills the device fields once at construction. The model name is URL-encoded so it can go
     * into a query string, nidAndType starts empty so countRib has nothing to report until entries
     * are added, and bk starts at 0.
     */
    public AdsCount(Context context){
        nidAndType = new LinkedHashMap<String, String>();
        bk = 0;
        uuid = GetUserInfo.getDeviceID(context);
        macid = GetUserInfo.getIDByMAC(context);
        dev = URLEncoder.encode(Build.MODEL);
        uv = GetUserInfo.getVersionCode(context);
        // vr and v are fixed client version values; countRib starts its checksum with the literal
        // 337 rather than reading v.
        vr = "1.6.3";
        v = 337;
    }
    
    /**
     * Leaves every field null or 0, including nidAndType; clone sets them all afterwards.
     */
    public AdsCount(){    
        
    }
    
    /**
     * Shallow copy: the new object refers to the same nidAndType map and the same impression and
     * click lists, so a change to one of them through either object shows in both.
     */
    @Override
    public AdsCount clone(){
        AdsCount sampleRation=new AdsCount();
        sampleRation.setAdtype(this.adtype);
        sampleRation.setAid(this.aid);
        sampleRation.setBk(this.bk);
        sampleRation.setCn(this.cn);
        sampleRation.setDev(this.dev);
        sampleRation.setLc(this.lc);
        sampleRation.setNidAndType(this.nidAndType);
        sampleRation.setUuid(this.uuid);
        sampleRation.setMacid(this.macid);
        sampleRation.setUv(this.uv);
        sampleRation.setV(this.v);
        sampleRation.setVr(this.vr);
        
        sampleRation.setThirdDomain(this.thirdDomain);
        sampleRation.setImpList(this.impList);
        sampleRation.setClickList(this.clickList);
        sampleRation.setNid(nid);
        sampleRation.setType(type);
        sampleRation.setActionTag(actionTag);
        return sampleRation;
    }
    
    private int v;
    private String aid; // 分配的广告主ID
    private String cn; // 广告主配置名称
    private int adtype; // 广告尺寸类型
    private String lc; // 国家代码
    private String dev; // 设备型号
    private int uv; // 客户端版本编号
    private String vr; // 客户端版本号相关
    /**
     * Filled from GetUserInfo.getDeviceID by the Context constructor; countRib sends it both in
     * the URL and in the checksum.
     */
    private String uuid;
    private String macid;
    // 当前广告渲染时对应的id
    private String nid;
    private String type;
    // 每一次广告的请求id和type,nid|type
    private LinkedHashMap<String,String> nidAndType; 
    // 记录当前banner次数
    private int bk; 
    // 当前广告的自定义第三方域名
    private String thirdDomain;
    /**
     * URLs that CountReporter.sendImpressions requests after a report with bk 0; null means
     * nothing is sent.
     */
    private List<String> impList;
    /**
     * URLs that CountReporter.sendClicks requests at the end of countClick; null means nothing is
     * sent.
     */
    private List<String> clickList;
    private String actionTag;
}
