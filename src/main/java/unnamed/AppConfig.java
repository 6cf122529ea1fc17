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
}
