package com.solrelia.module.lib.natives.statistics;

import java.util.List;

/**
 * 广告统计业务对象
 */
public class AdsCount {

    private String name;
    private String appid;
    private String adsize;
    private String nid;
    /**
     * Each impList URL is requested once after the impression report, and each clickList URL after
     * the click report. A null list sends none.
     */
    private List<String> impList;
    private List<String> clickList;
    private int nwid;
    /**
     * When non-null, this host replaces the randomly chosen domain in all three report urls.
     */
    private String thirdDomain;
    private int type;
    /**
     * nid, type, adn, adr and a non-empty ads list form one entry of the request-report POST body.
     * nwid and adid appear only in the impression and click urls.
     */
    private int adn;
    private int adr;
    private List<String> ads;
    private String adid;

    public int getNwid() {
	return nwid;
    }

    public void setNwid(int nwid) {
	this.nwid = nwid;
    }

    public String getAppid() {
	return appid;
    }

    public void setAppid(String appid) {
	this.appid = appid;
    }

    public String getAdsize() {
	return adsize;
    }

    public void setAdsize(String adsize) {
	this.adsize = adsize;
    }

    public String getThirdDomain() {
	return thirdDomain;
    }

    public void setThirdDomain(String thirdDomain) {
	this.thirdDomain = thirdDomain;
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

    public int getType() {
	return type;
    }

    public void setType(int type) {
	this.type = type;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getNid() {
	return nid;
    }

    public void setNid(String nid) {
	this.nid = nid;
    }

    public int getAdn() {
	return adn;
    }

    public void setAdn(int adn) {
	this.adn = adn;
    }

    public int getAdr() {
	return adr;
    }

    public void setAdr(int adr) {
	this.adr = adr;
    }

    public List<String> getAds() {
	return ads;
    }

    public void setAds(List<String> ads) {
	this.ads = ads;
    }

    public String getAdid() {
	return adid;
    }

    public void setAdid(String adid) {
	this.adid = adid;
    }
}
