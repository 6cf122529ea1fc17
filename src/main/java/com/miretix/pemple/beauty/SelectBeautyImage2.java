/*
 * Home screen that lets the user pick a gallery image to edit in BeautyActivity, open saved
 * creations in MyImageViewer, or read the privacy policy, and that fills a native ad slot. The
 * native ad slot is tried as a chain: Facebook first, then AdMob if Facebook fails and ads are
 * enabled, then StartApp if AdMob fails, and a static banner if StartApp fails as well. The
 * gallery and creations buttons first show a loaded interstitial, AdMob before Facebook, and store
 * their choice in selectedAction so that the interstitial's close callback can continue to the
 * right screen. A picked image travels from onActivityResult through ImagePicker and its listener
 * to onImagePicked and then startBeautyActivity.
 */
package com.miretix.pemple.beauty;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.elvalia.beautylib.BeautyActivity;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.miretix.pemple.AdActivityFirst;
import com.miretix.pemple.MyImageViewer;
import com.miretix.pemple.Privacy_Policy_Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.ActivityCompat;
import unnamed.AdFetchService;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AdTargeting;
import unnamed.AdsInitializer;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import android.support.v4.content.ContextCompat;
import unnamed.ImagePicker;
import unnamed.ImageUtils;
import unnamed.InterstitialManager;
import unnamed.NativeAdBase;
import unnamed.NativeAdLoader;
import unnamed.NativeAdOptions;
import unnamed.NativeAppInstallAd;
import unnamed.NativeContentAd;
import unnamed.SizeUtils;
import unnamed.VideoController;

import miretix.pemple.remover.R;

public class SelectBeautyImage2 extends BaseActivity {

    /**
     * Holds the path of the last picked image in imagePath, which onImagePicked and
     * startBeautyActivity read. It is created in onCreate and created again in onActivityResult if
     * it is null.
     */
    public ImagePicker imagePicker;

    int counter = 0;
    /*
     * StartApp native ad views
     */
    private ImageView adImage;
    private TextView adTitle;
    /**
     * The first StartApp ad received; it stays null until one arrives, and startnativeclick checks
     * for that.
     */
    private NativeAdDetails nativeAd;
    /**
     * Built in the field initializer with this activity, before onCreate runs; onReceiveAd later
     * reads its loaded ads.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    /**
     * Created in every onCreate, but given an ad unit, listener and first load only when ads are
     * enabled; the button handlers call isLoaded on it in both cases.
     */
    private InterstitialManager interstitialAd;

    private InterstitialAd facebookInterstitialAd;

    private Context context;
    private Activity activity;

    /**
     * onActivityResult hands only results with this code to the image picker, so the
     * BeautyActivity result (code 45) never reaches it.
     */
    private int galleryRequestCode = 1;
    private LinearLayout galleryButton;
    private LinearLayout creationButton;

    /**
     * Starts at 0. A button sets it to 1 for creations or 2 for gallery just before it shows an
     * interstitial, and the close callbacks read it to decide where to go next; 3 leads nowhere.
     */
    private int selectedAction;


    /*
     * For facebook native ad part
     */
    private LinearLayout nativeAdLayout;
    private LinearLayout adUnitView;
    private LinearLayout nativeAdContainer;
    private NativeAd facebookNativeAd;
    private ImageView adBanner;

    /**
     * Builds a fresh request on each call. It is called once from onCreate and again after every
     * AdMob interstitial closes, so a new ad can be ready for the next click.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Last native ad source in the chain, called when AdMob fails. On success it fills the small
     * StartApp slot, and on failure it falls back to the static banner.
     */
    private void loadStartAppNativeAd() {
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // A received ad swaps the hidden native layout in for the banner, even before
                // checking whether the list holds any ad.
                nativeAdLayout.setVisibility(View.VISIBLE);
                adBanner.setVisibility(View.GONE);
                ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();   // get NativeAds list
                // An empty list leaves nativeAd as it was, so the views are filled only if some ad
                // is available.
                if (nativeAdsList.size() > 0) {
                    nativeAd = nativeAdsList.get(0);  //select first ad
                }
                if (nativeAd != null) {
                    nativeAd.sendImpression(SelectBeautyImage2.this);
                    // The image and title views are filled only when the layout provided both of
                    // them.
                    if (adImage != null && adTitle != null) {
                        adImage.setEnabled(true);
                        adTitle.setEnabled(true);
                        adImage.setImageBitmap(nativeAd.getImageBitmap());
                        adTitle.setText(nativeAd.getTitle());
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                nativeAdLayout.setVisibility(View.GONE);
                adBanner.setVisibility(View.VISIBLE);
                Log.e("MyApplication", "Error while loading Ad");
            }
        };

        // Three ads are requested but only the first is shown; automatic bitmap download lets
        // onReceiveAd set the image straight from the ad.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(3) // Load 3 Native Ads
                        .setAutoBitmapDownload(true) // Retrieve ad image/s bitmap for later use
                        .setPrimaryImageSize(3),
                adEventListener);
    }

    /**
     * Binds an AdMob content ad to the inflated ad_content layout. It first registers each child
     * view with the ad view, then fills the text and images, and calls setNativeAd only after
     * every asset view is registered.
     */
    private void populateContentAd(NativeContentAd contentAd,
                                   NativeContentAdView contentAdView) {

        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
        contentAdView
                .setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
        contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
        contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));


        ((TextView) contentAdView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) contentAdView.getBodyView()).setText(contentAd.getBody());
        ((TextView) contentAdView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) contentAdView.getAdvertiserView()).setText(contentAd.getAdvertiser());
        List<NativeAdBase.Image> media = contentAd.getImages();

        // The main image is set only if the ad has at least one image; otherwise the view keeps
        // what the layout gave it.
        if (media.size() > 0) {
            ((ImageView) contentAdView.getImageView())
                    .setImageDrawable(media.get(0).getDrawable());
        }


        NativeAdBase.Image logo = contentAd.getLogo();

        // A missing logo is made INVISIBLE, not GONE, so the view still keeps its space in the
        // layout.
        if (logo == null) {
            contentAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) contentAdView.getLogoView()).setImageDrawable(logo.getDrawable());
            contentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        contentAdView.setNativeAd(contentAd);
    }

    /**
     * Binds an AdMob app-install ad to the ad_app_install layout. It chooses between a media view
     * and a still image, and hides price, store and rating separately when the ad lacks them.
     */
    private void populateAppInstallAd(NativeAppInstallAd appInstallAd,
                                      NativeAppInstallAdView adView) {
        VideoController vc = appInstallAd.getVideoController();

        vc.setCallbacks(new VideoController.Callbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());


        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Show the media view for video ads, otherwise the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);


            List<NativeAdBase.Image> images = appInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Price, store and star rating each become INVISIBLE when the ad returns null for them, so
        // the remaining views keep their positions.
        if (appInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
        }

        if (appInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(appInstallAd.getStore());
        }

        if (appInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(appInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Called after all asset views are registered and filled, so the ad object sees the
        // finished view.
        adView.setNativeAd(appInstallAd);
    }

    /**
     * First native ad source in the chain, called from onCreate when ads are enabled. On error it
     * hands over to AdMob; on success it inflates ad_unit into native_ad_container and registers
     * it for clicks.
     */
    private void loadFacebookNativeAd() {
        // Keeps the StartApp layout hidden while the Facebook ad is loading.
        nativeAdLayout.setVisibility(View.GONE);
        facebookNativeAd = new NativeAd(SelectBeautyImage2.this, AppConfig.facebookBannerId);
        facebookNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // The adsEnabled flag is read again here, so AdMob is tried only if ads are still
                // enabled when the error arrives.
                if (AppConfig.adsEnabled) {
                    loadAdmobNativeAd();
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Inside onAdLoaded this is true, so any earlier view registration is cleared
                // before the views below are registered again.
                if (facebookNativeAd.isAdLoaded()) {
                    facebookNativeAd.unregisterView();
                }
                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(SelectBeautyImage2.this);
                // Inflate the Ad view.
                adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adUnitView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adUnitView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adUnitView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adUnitView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adUnitView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adUnitView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(facebookNativeAd.getAdTitle());
                nativeAdSocialContext.setText(facebookNativeAd.getAdSocialContext());
                nativeAdBody.setText(facebookNativeAd.getAdBody());
                nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SelectBeautyImage2.this, facebookNativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button respond to clicks; the media and
                // icon views are passed so the SDK can fill and track them.
                facebookNativeAd.registerViewForInteraction(adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }
        });
        facebookNativeAd.loadAd();
    }

    /**
     * Second native ad source in the chain, reached when Facebook fails. Whichever format loads,
     * app-install or content, replaces the contents of fl_adplaceholder, and a failure passes on
     * to StartApp.
     */
    private void loadAdmobNativeAd() {
        nativeAdLayout.setVisibility(View.GONE);
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this,AppConfig.admobNativeId);

        builder.withAppInstallListener(new NativeAppInstallAd.OnLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(ad, adView);
                // Removing existing children first means the placeholder holds only the newest
                // app-install ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        builder.withContentListener(new NativeContentAd.OnLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateContentAd(ad, adView);
                // Same replacement as for app-install ads, so the two formats never stack in the
                // placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Targeting and options use builder defaults, with no extra settings added.
        AdTargeting admobAdTargeting = new AdTargeting.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdTargeting(admobAdTargeting)
                .build();
        builder.withOptions(adOptions);

        NativeAdLoader adLoader = builder.withListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the StartApp native ad
                loadStartAppNativeAd();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reports a click on the StartApp native ad, and does nothing until a StartApp ad has been
     * received.
     */
    public void startnativeclick(View v){
        if (nativeAd != null){
            nativeAd.sendClick(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_select);

        // Stored for hasPermissions and requestPermissions, which use these fields instead of
        // this.
        context = this;
        activity = this;
        // Permissions are requested only on API levels above 21. The request is skipped only when
        // both storage and camera are granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !hasPermissions()) {
            requestPermissions();
        }

        // The StartApp layout starts hidden and is shown only when a StartApp ad arrives.
        nativeAdLayout=(LinearLayout) findViewById(R.id.ll_native);
        nativeAdLayout.setVisibility(View.GONE);
        adImage = (ImageView) findViewById(R.id.imgFreeApp);
        adTitle = (TextView) findViewById(R.id.txtFreeApp);
        adBanner = (ImageView) findViewById(R.id.image_banner);
        // When ads are disabled, no native ad is requested and the slot stays as the layout draws
        // it.
        if (AppConfig.adsEnabled) {
            loadFacebookNativeAd();
        }
        // Creates the picker before any gallery result can come back.
        initImagePicker();
        new AdsInitializer(this);
        // The ad list is fetched in the background; AdActivityFirst shows it.
        startService(new Intent(this, AdFetchService.class));
        // Interstitial initialization code.
        interstitialAd = new InterstitialManager(this);
        // Check whether ads are enabled.
        if (AppConfig.adsEnabled) {
            // Any exception while setting up the AdMob interstitial is swallowed, leaving it
            // without a listener or a loaded ad.
            try {
                interstitialAd.setAdUnitId(AppConfig.admobInterstitialId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int err) {
                        super.onAdFailedToLoad(err);
                    }

                    @Override
                    public void onAdClosed() {
                        // 1 opens creations, clearing activities above an existing MyImageViewer;
                        // 2 opens the gallery picker and shows a toast if no app handles
                        // ACTION_PICK; any other value just moves on to the reload below.
                        if (selectedAction == 1) {
                            Intent intent = new Intent(SelectBeautyImage2.this, MyImageViewer.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedAction == 2) {
                            try {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                        galleryRequestCode);
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(SelectBeautyImage2.this,
                                        getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_LONG)
                                        .show();
                            }

                        } else if (selectedAction == 3) {

                        }
                        // Reloads after every close, whatever action ran, so the next button press
                        // can show an ad again.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });

                loadInterstitialAd();
            } catch (Exception e) {

            }
        }
        // Always created, so the button handlers can call isAdLoaded on it, but it is only loaded
        // when ads are enabled.
        facebookInterstitialAd = new InterstitialAd(this, AppConfig.facebookInterstitialId);
        if (AppConfig.adsEnabled) {
            facebookInterstitialAd.loadAd();
            try {
                facebookInterstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // The same routing on selectedAction as the AdMob close callback, followed
                        // by a reload of the Facebook ad.
                        if (selectedAction == 1) {
                            Intent intent = new Intent(SelectBeautyImage2.this, MyImageViewer.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (selectedAction == 2) {
                            try {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                        galleryRequestCode);
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(SelectBeautyImage2.this,
                                        getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_LONG)
                                        .show();
                            }

                        } else if (selectedAction == 3) {

                        }
                        facebookInterstitialAd.loadAd();
                    }

                });
            } catch (Exception e) {

            }
        }

        // Open gallery
        galleryButton = (LinearLayout) findViewById(R.id.ll_gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // selectedAction is set before any ad is shown, because the ad's close callback
                // reads it to continue to the gallery.
                selectedAction = 2;
                // AdMob is tried first, then Facebook. Only if neither is loaded does the picker
                // open at once, with a toast if no app handles ACTION_PICK.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else if (facebookInterstitialAd!=null && facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.show();
                } else {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                galleryRequestCode);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(SelectBeautyImage2.this,
                                getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }
        });
        // Open saved creations
        creationButton = (LinearLayout) findViewById(R.id.ll_Creation);
        creationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the creations screen as the place to go once an interstitial is closed.
                selectedAction = 1;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else if (facebookInterstitialAd!=null && facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.show();
                } else {
                    Intent intent = new Intent(SelectBeautyImage2.this, MyImageViewer.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Only on the path with no interstitial, and only when AdMob's startAppId is
                    // not empty, a StartApp ad is shown after MyImageViewer starts.
                    if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                        StartAppAd.showAd(SelectBeautyImage2.this);
                    }
                }

            }
        });
        // Open the privacy policy
        findViewById(R.id.txt_privacy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectBeautyImage2.this, Privacy_Policy_Activity.class));
            }
        });


    }

    /**
     * Returns true only when both the storage and the camera permission are granted; one denial
     * makes it false.
     */
    public boolean hasPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return storagePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both permissions together with request code 1, which onRequestPermissionsResult
     * matches.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        }, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Even when both permissions are granted, this branch does nothing, so the answer
                // only matters through hasPermissions on the next onCreate.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Makes sure a picker with its listener exists before a result is handed over.
        if (imagePicker == null) {
            initImagePicker();
        }

        // Only gallery results are passed on; the BeautyActivity result with code 45 is ignored
        // here.
        if (requestCode == galleryRequestCode) {
            try {
                // Any exception from handling the result is swallowed, so a failed pick leaves the
                // screen unchanged.
                imagePicker.handleResult(data);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Initializing Image picker.
     */
    public void initImagePicker() {
        // Each call replaces the picker, and with it any imagePath it held, and attaches a new
        // listener.
        imagePicker = new ImagePicker(this);
        imagePicker.setListener(new ImagePickListener());
    }

    /**
     * On image pick listener
     */
    class ImagePickListener implements ImagePicker.Listener {
        @Override
        public void onPicked() {
            // Sends the picker's callback on to the activity, which starts the editor.
            onImagePicked();
        }
    }

    /**
     * Image pick performing operation.
     */
    private void onImagePicked() {
        // Reads the picked image's size, capped by a maximum that SizeUtils derives from 1500;
        // either result of the check goes on to startBeautyActivity.
        Point size = ImageUtils.readImageSize(new File(imagePicker.imagePath), SizeUtils
                .getMaxSize(this, 1, 1500.0F));
        if (size != null && size.x == -1) {
            startBeautyActivity();
        } else {
            startBeautyActivity();
        }
    }

    void startBeautyActivity() {
        // The editor's size limit comes from SizeUtils with 650 and is passed as the MAX_SIZE
        // extra.
        final int MAX_SIZE = SizeUtils.getMaxSize(this, 1, 650.0F);
        Intent intent = new Intent(getApplicationContext(), BeautyActivity.class);
        intent.putExtra("selectedImagePath", imagePicker.imagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", MAX_SIZE);
        // SizeUtils is prepared before the editor starts, which receives the picked path and
        // isSession false.
        SizeUtils.prepare(this);
        startActivityForResult(intent, 45);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and then one of two screens is started.
        super.onBackPressed();
        // When showAdOnBack is YES in any letter case, AdActivityFirst opens with no transition
        // animation; otherwise the home screen is launched in a new task.
        if (AppConfig.showAdOnBack.equalsIgnoreCase("YES")) {
            startActivity(new Intent(SelectBeautyImage2.this, AdActivityFirst.class));
            overridePendingTransition(0, 0);

        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }
}
