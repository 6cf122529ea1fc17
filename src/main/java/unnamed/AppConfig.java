package unnamed;

/**
 * The app's settings.
 */
public class AppConfig {

    /** The privacy policy page, shipped in the app's assets. */
    public static String privacyUrl = "file:///android_asset/privacy_policy.html";

    /** The app's package, sent to the ad server as packagename. */
    public static String packageName = "miretix.pemple.remover";

    /** The ad server's address, which AdFetchService posts to. */
    public static String adServerUrl = "http://adserver.example/prank_adservice/getallads.php";

    /** Whether the home screen and the editor load ads. */
    public static boolean adsEnabled = true;
    /** The Facebook native ad's placement id (home screen). */
    public static String facebookBannerId = "";
    /** The Facebook interstitial's placement id. */
    public static String facebookInterstitialId = "";
    /** The AdMob native ad's unit id (home screen). */
    public static String admobNativeId = "";
    /** The AdMob interstitial's unit id. */
    public static String admobInterstitialId = "";
    /** The StartApp app id; empty skips the StartApp ad after My Creation. */
    public static String startAppId = "";
    /** "YES": back on the home screen opens the ad list (AdActivityFirst), else the HOME screen. */
    public static String showAdOnBack = "YES";
}
