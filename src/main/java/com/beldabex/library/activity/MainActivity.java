/*
 * Unity player activity that exposes the ad library and sharing features to game scripts as public
 * methods, most of which move their work onto the UI thread with runOnUiThread. onCreate adds a
 * full-screen overlay layout and an install broadcast receiver, and initLibrary starts server
 * registration, whose status getInitLibrary reports. initBannerView reads the stored banner mode
 * once, so it gets the server's value only after registration has succeeded. The show and hide
 * methods set mBannerState, which the ad-load callbacks check so that a banner loading while
 * hidden stays invisible. The sharing methods hand text and images to other apps and report
 * success back to Unity with UnitySendMessage.
 */
package com.beldabex.library.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldabex.library.InstallConfirmReceiver;
import com.beldabex.library.LibraryMain;
import com.beldabex.library.Statistics;
import com.beldabex.library.utils.LibPreferences;
import com.beldabex.library.utils.LibUtils;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import io.fabric.sdk.android.Fabric;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 메인 액티비티
 */
@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity implements CaulyAdViewListener {

    /**
     * 패키지 설치 확인 리시버
     */
    InstallConfirmReceiver mPackageReceiver = new InstallConfirmReceiver();
    /**
     * 라이브러리 메인
     */
    LibraryMain mBecomeLibrary;
    /**
     * 컨텍스트
     */
    Context mContext;
    /**
     * Overlay that holds both banners, anchored at the bottom centre above the Unity content.
     */
    RelativeLayout mMainLayout;
    /**
     * Both banner views stay null unless initBannerView created them for the stored mode, which is
     * why every later use checks for null.
     */
    CaulyAdView mCaulyAdView = null;

    //admob
    AdView mAdmobAdView = null;

    /**
     * Where the game wants a banner shown. Hide also controls what happens to ads that finish
     * loading later.
     */
    enum BANNER {
        Main,
        InGame,
        Hide
    }

    /**
     * 배너 상태
     */
    BANNER mBannerState = BANNER.Hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first, because every other method uses mContext rather than this.
        mContext = this;
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. The pair must stay balanced, or
        // unregisterReceiver throws.
        // The broadcast carries package:NAME data, which only a filter with that scheme matches.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        registerReceiver(mPackageReceiver, packageFilter);
        mMainLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView layers the layout over the content the Unity superclass already set,
        // instead of replacing it.
        addContentView(mMainLayout, params);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mPackageReceiver);

        // 설치 되었던 어플리케이션 정보 클리어 시킨다
        LibPreferences.setInstallReadyCode(mContext, "", "", "");
        // Stops the banners' reloads, which would otherwise keep running and hold this activity.
        if (mCaulyAdView != null)
            mCaulyAdView.destroy();
        if (mAdmobAdView != null)
            mAdmobAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onReceiveAd(CaulyAdView view, boolean isChargeableAd) {
        // 광고 수신
        if (mBannerState == BANNER.Hide) {
            // A Cauly ad can arrive after hideBanner. It is made INVISIBLE until a show method
            // sets its visibility again.
            mCaulyAdView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 라이브러리 시작
     */
    public void initLibrary(final String domain) {
        // Each call creates a new LibraryMain, so getInitLibrary follows only the most recent
        // registration.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBecomeLibrary = new LibraryMain();
                mBecomeLibrary.initAd(MainActivity.this, getPackageName(), domain);
            }
        });
    }

    /**
     * 라이브러리 등록 상태
     *
     * @return 0 = 등록 전, 1 = 성공, 2 = 실패
     */
    public int getInitLibrary() {
        // Until initLibrary's runnable has run there is no instance, and that reads as 0, the same
        // as pending.
        if (mBecomeLibrary == null)
            return 0;
        else
            return mBecomeLibrary.adInit;
    }

    /**
     * 배너 추가
     */
    public void initBannerView(final String caulyKey, final String admobKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts a 50 dp banner height to pixels; on a display with density 2.0 this is
                // 100 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                String bannerMode = LibPreferences.getBannerMode(mContext);
                // Mode None builds both banners, while Cauly or Admob builds only that one, and
                // any other mode builds neither. The Cauly view is set to reload every 30 seconds
                // with a fixed height and no effect.
                if (bannerMode.equals("None") || bannerMode.equals("Cauly")) {
                    CaulyAdInfo caulyAdInfo = new CaulyAdInfoBuilder(caulyKey).effect("None").reloadInterval(30).bannerHeight("Fixed").build();
                    mCaulyAdView = new CaulyAdView(mContext);
                    mCaulyAdView.setAdInfo(caulyAdInfo);
                    mCaulyAdView.setAdViewListener(MainActivity.this);

                    // Both views share one params object, so in mode None they sit on top of each
                    // other at the same spot. The show methods decide which one is visible or in
                    // front.
                    mMainLayout.addView(mCaulyAdView, params);
                }

                if (bannerMode.equals("None") || bannerMode.equals("Admob")) {
                    mAdmobAdView = new AdView(mContext);
                    mAdmobAdView.setAdUnitId(admobKey);
                    mAdmobAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdmobAdView.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // Follows the same rule as onReceiveAd: an ad that loads while the
                            // state is Hide must not make the banner appear.
                            if (mBannerState == BANNER.Hide)
                                mAdmobAdView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }
                    });
                    mMainLayout.addView(mAdmobAdView, params);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdmobAdView.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * 알림창용 광고 데이터
     */
    public String getAlertData() {
        // Returns element 0 of the array LibPreferences keeps for Keys[0]. The next three getters
        // read Keys[1] to Keys[3] the same way, matching the index order LibraryMain stored the
        // lists in.
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[0])[0];
    }

    public String getCPMData() {
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[1])[0];
    }

    public String getLiveCPMData() {
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[2])[0];
    }

    public String getAppsData() {
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[3])[0];
    }

    /**
     * These are plain reads of values LibraryMain saved from a registration reply.
     */
    public String getOfferwall() {
        return LibPreferences.getOfferWallAd(mContext);
    }

    public String getOfferwallVersion() {
        return LibPreferences.getOfferWallVersion(mContext);
    }

    public String getAppCode() {
        return LibPreferences.getAppCode(mContext);
    }

    /**
     * Timer values as parsed from the reply's cpmTimer and liveTimer strings, kept in whatever
     * unit the server sent.
     */
    public long getCPMTimer() {
        return LibPreferences.getCPMTimer(mContext);
    }

    public long getLiveCPMTimer() {
        return LibPreferences.getLiveCPMTimer(mContext);
    }

    /**
     * 선면 버튼을 노출 했을 때, 리시버에서 받을 어플 코드를 세팅 해준다.
     */
    public void appInstallReady(final String code, final String packageName, final String stType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The record is kept for the install receiver registered in onCreate. onDestroy
                // and LibraryMain.initAd reset it to empty strings.
                LibPreferences.setInstallReadyCode(mContext, code, packageName, stType);
                // Also logs a Click event with the same code and type.
                Statistics.doStatistics(mContext, code, "Click", stType);
            }
        });
    }

    /**
     * 배너 메인 노출
     */
    public void showBannerMain() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The state is set before the mode check, so even an unrecognised mode changes how
                // later ad loads behave.
                mBannerState = BANNER.Main;
                String bannerMode = LibPreferences.getBannerMode(mContext);
                // On the main screen, mode None shows AdMob in front and hides Cauly. Mode Cauly
                // shows nothing, and mode Admob shows only AdMob.
                if (bannerMode.equals("None")) {
                    if (mCaulyAdView != null) mCaulyAdView.setVisibility(View.GONE);
                    if (mAdmobAdView != null) {
                        mAdmobAdView.setVisibility(View.VISIBLE);
                        mAdmobAdView.bringToFront();
                    }
                } else if (bannerMode.equals("Cauly")) {
                    if (mCaulyAdView != null) mCaulyAdView.setVisibility(View.GONE);
                    if (mAdmobAdView != null) mAdmobAdView.setVisibility(View.GONE);
                } else if (bannerMode.equals("Admob")) {
                    if (mCaulyAdView != null) mCaulyAdView.setVisibility(View.GONE);
                    if (mAdmobAdView != null) mAdmobAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 배너 인게임 노출
     */
    public void showBannerInGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In game, mode None makes both views visible with Cauly raised in front. Mode
                // Cauly shows only Cauly, and mode Admob shows only AdMob.
                mBannerState = BANNER.InGame;
                String bannerMode = LibPreferences.getBannerMode(mContext);
                if (bannerMode.equals("None")) {
                    if (mCaulyAdView != null) {
                        mCaulyAdView.setVisibility(View.VISIBLE);
                        mCaulyAdView.bringToFront();
                    }
                    if (mAdmobAdView != null) mAdmobAdView.setVisibility(View.VISIBLE);
                } else if (bannerMode.equals("Cauly")) {
                    if (mCaulyAdView != null) mCaulyAdView.setVisibility(View.VISIBLE);
                    if (mAdmobAdView != null) mAdmobAdView.setVisibility(View.GONE);
                } else if (bannerMode.equals("Admob")) {
                    if (mCaulyAdView != null) mCaulyAdView.setVisibility(View.GONE);
                    if (mAdmobAdView != null) mAdmobAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 배너 미노출
     */
    public void hideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides both views with GONE whatever the mode. Banners that load afterwards are
                // set INVISIBLE by the load callbacks.
                mBannerState = BANNER.Hide;
                if (mCaulyAdView != null)
                    mCaulyAdView.setVisibility(View.GONE);

                if (mAdmobAdView != null)
                    mAdmobAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Dp를 Pixel로 변환
     */
    public int dpToPixel(int dp) {
        // Uses the same conversion as the 50 dp banner height. The cast truncates toward zero, so
        // 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 카카오 스토리에 이미지를 전달한다.
     */
    public void sendKakaoStoryImage(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String title = String.valueOf(System.currentTimeMillis()) + ".png";
                    // The path is taken relative to the camera folder. The media store row
                    // inserted below points at that file and supplies the content Uri to share.
                    String camera_path = "sdcard/DCIM/Camera/" + path;

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, title);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.DATA, camera_path);
                    ContentResolver contentResolver = getContentResolver();
                    Uri uri = contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Restricting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, and the catch turns that
                    // into the not-installed toast.
                    share.setPackage("com.kakao.story");
                    startActivity(share);
                    // Sent once the share screen has started, not when the post is finished.
                    UnityPlayer.UnitySendMessage("BecomeAdPlugin", "kakaoStoryImageSendSucceed", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "카카오스토리가 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    ////////////////////////////////////////////////////////////////////// Twitter ///////////////////////////////////////////////////////////

    private static TwitterAuthClient client;
    /**
     * Shared between the composer launches and onActivityResult.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;


    /**
     * 트위터 마켓 링크를 포함한 멘트를 트위터에서 열어준다
     *
     * @param tweetMent  트윗 멘트
     */
    public void sendTwitter(final String tweetMent) {
        // An empty marketLink makes the tweet link to the store page for this app's own package.
        sendTwitter(tweetMent, "");
    }

    public void sendTwitter(final String tweetMent, final String marketLink) {
        // Checks that the Twitter client app can be launched. Without it, the method only posts a
        // toast to the UI thread and returns.
        if (getPackageManager().getLaunchIntentForPackage("com.twitter.android") == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "트위터가 설치되어 있지 않습니다", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // load Bundle Data.
        Bundle metaData = null;
        try {
            // The API key and secret come from the manifest's application meta-data under
            // twitter_key and twitter_secret.
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String TWITTER_KEY = metaData.getString("twitter_key");
        String TWITTER_SECRET = metaData.getString("twitter_secret");
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        // Fabric is initialised with these keys on every call, and a new auth client then replaces
        // the static one that onActivityResult forwards to.
        Fabric.with(mContext, new Twitter(authConfig));
        client = new TwitterAuthClient();
        // Authorisation runs first. The composer opens only from success, and failure does
        // nothing.
        client.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Looks up the drawable named graphic_image at runtime and builds an
                // android.resource Uri from its id.
                int imageId = getResources().getIdentifier("graphic_image", "drawable", getPackageName());
                Uri imageUri = Uri.parse("android.resource://" + getPackageName() + "/" + imageId);

                Intent intent = null;
                try {
                    // A non-empty marketLink becomes the tweet's URL; otherwise the store link
                    // built from getPackageName is used.
                    if (marketLink.length() > 0) {
                        intent = new TweetComposer.Builder(mContext)
                                .text(tweetMent)
                                .image(imageUri)
                                .url(new URL(marketLink))
                                .createIntent();
                    } else {
                        intent = new TweetComposer.Builder(mContext)
                                .text(tweetMent)
                                .image(imageUri)
                                .url(new URL("https://play.google.com/store/apps/details?id=" + getPackageName()))
                                .createIntent();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // The request code lets onActivityResult tell a finished tweet apart from other
                // results. A malformed marketLink leaves no intent, and no composer opens.
                if (intent != null)
                    startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE);
            }

            @Override
            public void failure(TwitterException exception) {

            }

        });
    }

    /**
     * 트위터에 이미지와 함께 전달하기
     *
     * @param tweetMent 트윗 멘트
     * @param filePath  파일 패스
     */
    public void sendTwitterImage(final String tweetMent, final String filePath) {
        if (getPackageManager().getLaunchIntentForPackage("com.twitter.android") == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "트위터가 설치되어 있지 않습니다", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // load Bundle Data.
        Bundle metaData = null;
        try {
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i("Unity", "error = " + e.toString());
        }

        String TWITTER_KEY = metaData.getString("twitter_key");
        String TWITTER_SECRET = metaData.getString("twitter_secret");
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(mContext, new Twitter(authConfig));
        client = new TwitterAuthClient();
        client.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Unlike sendTwitter, the image here is a file under the camera folder, registered
                // in the media store to get a content Uri.
                String camera_path = "sdcard/DCIM/Camera/" + filePath;

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "ScreenShot");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATA, camera_path);
                ContentResolver contentResolver = mContext.getContentResolver();
                Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent intent = null;
                try {
                    intent = new TweetComposer.Builder(mContext)
                            .text(tweetMent)
                            .image(imageUri)
                            .url(new URL("https://play.google.com/store/apps/details?id=" + getPackageName()))
                            .createIntent();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE);
            }

            @Override
            public void failure(TwitterException exception) {

            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the auth client first, because authorize completes through this
        // callback. The client stays null until a share method has run.
        super.onActivityResult(requestCode, resultCode, data);
        if (client != null) {
            client.onActivityResult(requestCode, resultCode, data);
        }

        // Check which request we're responding to
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // send success
                UnityPlayer.UnitySendMessage("BecomeAdPlugin", "twitterSendSucceed", "");
            }
        }
    }

    /**
     * 토스트 창 띄우기
     */
    public void showToast(final String toastMent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posting to the UI thread lets game code call this from any thread.
                Toast.makeText(mContext, toastMent, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Cauly listener callbacks that do nothing; only onReceiveAd acts on a Cauly event.
     */
    @Override
    public void onCloseLandingScreen(CaulyAdView view) {
        // 광고에서 랜딩 화면이 닫힘
    }

    /**
     * A failed Cauly load is ignored, and the view keeps whatever visibility it had.
     */
    @Override
    public void onFailedToReceiveAd(CaulyAdView view, int errorCode, String errorMessage) {
        // 광고 수신 실패
    }

    @Override
    public void onShowLandingScreen(CaulyAdView view) {
        // 광고에서 랜딩 화면이 보여짐
    }

}
