/*
 * Public string constants for ad placement IDs (app, splash, native express, banner, interstitial)
 * and package names, grouped so most slots have a base value plus suffixed variants.
 */
package com.pelbetia.module.tencentgdt;

public class Constants {

    /**
     * Suffix casing differs between groups (_TW versus _Tw), so callers must use the exact field
     * name of each group.
     */
    public static final String APPID = "YOUR_GDT_APP_ID";
    public static final String APPID_TW ="YOUR_GDT_APP_ID_TW";
    public static final String APPID_X ="YOUR_GDT_APP_ID_X";

    public static final String SplashPosID = "YOUR_GDT_SPLASH_POS_ID";
    public static final String SplashPosID_Tw = "YOUR_GDT_SPLASH_POS_ID_TW";
    public static final String SplashPosID_X = "YOUR_GDT_SPLASH_POS_ID_X";

    /**
     * The TT splash and interstitial groups declare only base and _TW forms; there is no _X
     * variant to select.
     */
    public static final String TTAdSplash = "YOUR_TT_SPLASH_ID";
    public static final String TTAdSplash_TW = "YOUR_TT_SPLASH_ID_TW";

    public static final String NativeExpressPosID = "YOUR_GDT_NATIVE_EXPRESS_POS_ID";
    public static final String NativeExpressPosID_Tw = "YOUR_GDT_NATIVE_EXPRESS_POS_ID_TW";
    public static final String NativeExpressPosID_X = "YOUR_GDT_NATIVE_EXPRESS_POS_ID_X";

    public static final String NativeExpressBannerID = "YOUR_GDT_NATIVE_EXPRESS_BANNER_ID";
    public static final String NativeExpressBannerID_Tw = "YOUR_GDT_NATIVE_EXPRESS_BANNER_ID_TW";
    public static final String NativeExpressBannerID_X = "YOUR_GDT_NATIVE_EXPRESS_BANNER_ID_X";

    public static final String GDT_InterstitialAD = "YOUR_GDT_INTERSTITIAL_ID";
    public static final String GDT_InterstitialAD_TW = "YOUR_GDT_INTERSTITIAL_ID_TW";
    public static final String GDT_InterstitialAD_X = "YOUR_GDT_INTERSTITIAL_ID_X";

    public static final String TTAInterstitial = "YOUR_TT_INTERSTITIAL_ID";
    public static final String TTAInterstitial_TW = "YOUR_TT_INTERSTITIAL_ID_TW";

    //包名
    public static final String PackageName_tw = "predictor.tw.ui";
    /**
     * These names follow the same base, _tw and _x suffix scheme as the ID groups above.
     */
    public static final String PackageName = "predictor.ui";
    public static final String PackageName_x = "predictor.xcomplexfate";
}
