package unnamed;

/**
 * The app's settings.
 */
public class AppConfig {

    /** The privacy policy page, shipped in the app's assets. */
    public static String privacyUrl = "file:///android_asset/privacy_policy.html";
}
