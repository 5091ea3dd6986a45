package com.solrelia.module.lib.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Ad targeting settings
 * 
 */
public class LibTargeting {
    /**
     * Application Name
     */
    private static String appName;
    /**
     * Company name
     */
    private static String companyName;

    /**
     * For set gender
     * @see Gender
     */
    private static Gender gender;

    /**
     * Birthdate compute to age
     */
    private static GregorianCalendar birthDate;
    
    /**
     * Raw birthday string as passed to setBirthday. setBirthDate and setAge do not update it.
     */
    private static String birthday;

    /**
     * ZIP Code
     */
    private static String postalCode;
    
    private static String keywords;

    /**
     * keywordSet
     */
    private static Set<String> keywordSet;

    /**
     * Telephone Number
     */
    private static String telephoneNumber;
    
    /**
     * Unlike the other fields, this value and countryCode are not cleared by resetData.
     */
    private static int adchinaDefaultImage;

    /**
     * phone banner ad
     */
    public static final int PHONE_BANNER_AD = 1;
    /**
     * adchina custom ad
     */
    public static final int PHONE_BANNER_CUSTOM_AD = 15;
    /**
     * pad big banner ad
     */
    public static final int APad_BIG_BANNER_AD = 2;
    /**
     * pad small banner ad
     */
    public static final int APad_SMALL_BANNER_AD = 3;
    /**
     * pad rectangle ad
     */
    public static final int APad_RECTANGLE_AD = 4;
    /**
     * full screen ad
     */
    public static final int FULLSCREEN_AD = 6;
    /**
     * for video ad.
     */
    public static final int VIDEO_AD = 11;
    /**
     * for defined ad.
     */
    public static final int DEFIND_AD = 10;
    /**
     * for splash ad.
     */
    public static final int SPLASH_AD = 12;
    
    /**
     * for getting phone-phoneBanner-ad controller 
     */
    public static final int GETINFO_PHONE_BANNER_AD = 2;
    /**
     * for getting fullscrren ad controller 
     */
    public static final int GETINFO_FULLSCREEN_AD = 128;
    /**
     * for getting video ad controller 
     */
    public static final int GETINFO_VIDEO_AD = 8;
    /**
     * for getting defined ad controller 
     */
    public static final int GETINFO_DEFINED_AD = 16;
    /**
     * for getting splash ad controller 
     */
    public static final int GETINFO_SPLASH_AD = 32;
    

    /**
     * Country code
     */
    public static String countryCode = "";

    /**
     * init targeting setting
     */
    static {
        // initial
        resetData();
    }

    /**
     * Reset data
     */
    public static void resetData() {
        appName = null;
        companyName = null;

        // Gender is reset to UNKNOWN rather than null. Together with setGender, this keeps
        // getGender from ever returning null.
        gender = Gender.UNKNOWN;
        birthDate = null;
        birthday = null;
        postalCode = null;
        keywords = null;
        keywordSet = null;
        telephoneNumber = null;
    }

    /**
     * Get Application Name
     * 
     * @return Application Name
     */
    public static String getAppName() {
        return appName;
    }

    /**
     * Set Application Name
     * 
     * @param appName
     *            Application Name
     */
    public static void setAppName(String appName) {
        LibTargeting.appName = appName;
    }

    /**
     * Get Company Name
     * 
     * @return Company Name
     */
    public static String getCompanyName() {
        return companyName;
    }

    /**
     * Set Company Name
     * 
     * @param companyName
     *            Company Name
     */
    public static void setCompanyName(String companyName) {
        LibTargeting.companyName = companyName;
    }

    @Deprecated
    public static void setTestMode(boolean testMode) {
        // The value is ignored and only a warning is logged.
        L.w(LibUtil.ADMOGO, "Please set testMode in Website");
    }

    /**
     * Get for setting gender
     * 
     * @return gender setting
     */
    public static Gender getGender() {
        return gender;
    }

    /**
     * Set for setting gender
     * 
     * @param gender
     *            Gender.MALE, Gender.FEMALE, Gender.UNKNOWN
     */
    public static void setGender(Gender gender) {
        // A null gender is stored as UNKNOWN.
        if (gender == null) {
            gender = Gender.UNKNOWN;
        }

        LibTargeting.gender = gender;
    }

    /**
     * For set age calculate from GregorianCalendar
     * 
     * @return age
     */
    public static int getAge() {
        // Only the years are compared, so someone whose birthday is still ahead this year counts
        // one year older. The method returns -1 when no birth date is set.
        if (birthDate != null) {
            Calendar now = Calendar.getInstance();
            // Difference Between
            return now.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        }

        // error
        return -1;
    }
    
    public static String getBirthday(){
    	return birthday;
    }
    
    /**
     * Expects at least 8 digits in yyyyMMdd order. A null, short or non-numeric string throws
     * here, after the birthday field has already been assigned, so birthDate keeps its old value.
     */
    public static void setBirthday(String birthday){
    	LibTargeting.birthday = birthday;
    	int year = Integer.parseInt(birthday.substring(0, 4));
    	int month = Integer.parseInt(birthday.substring(4, 6));
    	int date = Integer.parseInt(birthday.substring(6, 8));
    	// The calendar starts from the current time and stays lenient, so an out-of-range month or
    	// day rolls over into the next month or year rather than failing.
    	GregorianCalendar gregorianCalendar = new GregorianCalendar();
    	gregorianCalendar.set(Calendar.YEAR, year);
    	// Calendar months are zero-based
    	gregorianCalendar.set(Calendar.MONTH, month - 1);
    	gregorianCalendar.set(Calendar.DATE, date);
    	LibTargeting.setBirthDate(gregorianCalendar);
    }

    /**
     * Get GregorianCalendar to calculate age
     * 
     * @return GregorianCalendar
     */
    public static GregorianCalendar getBirthDate() {
        return birthDate;
    }

    /**
     * Set GregorianCalendar to calculate age
     */
    public static void setBirthDate(GregorianCalendar birthDate) {
        LibTargeting.birthDate = birthDate;
    }

    /**
     * Set age from calendar
     * @param age
     */
    public static void setAge(int age) {
        // The birth date becomes January 1 of (current year - age), e.g. age 30 gives January 1
        // thirty years back. getAge then returns exactly 30 during the current calendar year.
        GregorianCalendar calendar = new GregorianCalendar(
                Calendar.getInstance().get(Calendar.YEAR) - age, 0, 1);
        birthDate = calendar;
    }

    /**
     * Get ZIP Code
     * 
     * @return ZIP Code
     */
    public static String getPostalCode() {
        return postalCode;
    }

    /**
     * Set ZIP Code
     * 
     * @param postalCode
     */
    public static void setPostalCode(String postalCode) {
        LibTargeting.postalCode = postalCode;
    }

    /**
     * Get keyword set
     * 
     * @return keyword set
     */
    public static Set<String> getKeywordSet() {
        return keywordSet;
    }
    
    public static String getKeywords(){
    	return keywords;
    }

    /**
     * Set keyword set
     * 
     * @param keywordSet
     *            keywordSet
     */
    public static void setKeywordSet(Set<String> keywordSet) {
        // The caller's set is stored as is, and addKeyword later adds into that same set.
        LibTargeting.keywordSet = keywordSet;
    }

    public static void setKeywords(String keywords) {
        LibTargeting.keywords = keywords;
    }

    /**
     * Add keyword
     * 
     * @param keyword
     */
    public static void addKeyword(final String keyword) {
        // The set is created lazily on the first keyword. Adding a duplicate keyword has no
        // effect. The keywords string is separate and is not updated here.
        if (keywordSet == null) {
            keywordSet = new HashSet<String>();
        }
        keywordSet.add(keyword);
    }

    /**
     * Get Telephone Number
     * 
     * @return Telephone Number
     */
    public static String getTelephoneNumber() {
        return telephoneNumber;
    }

    /**
     * Set Telephone Number
     * 
     * @param number
     *            Telephone Number
     */
    public static void setTelephoneNumber(final String number) {
        LibTargeting.telephoneNumber = number;
    }
    
    public static int getAdchinaDefaultImage(){
    	return adchinaDefaultImage;
    }
    
    public static void setAdchinaDefaultImage(int adchinaDefaultImage){
    	LibTargeting.adchinaDefaultImage = adchinaDefaultImage;
    } 

    public static enum Gender {
        UNKNOWN, MALE, FEMALE
    }
}
