/*
 * Hosts the Cocos2d-x game and exposes static entry points that the JavaScript side calls to buy
 * items, call into AdManager, rate the app, open the privacy page and log analytics events.
 * Results go back to JavaScript by evaluating window.callAndroid.* scripts on the GL thread, while
 * UI work is posted to the main thread through MainThreadExecutor. A purchase runs launchPurchase,
 * SFC_pay_connect, SFC_pay_shop and SFC_buy, then PurchaseListener hands the result to
 * handlePurchase, which consumes it. The static fields buycode and buyed carry the chosen product
 * across these asynchronous steps. onCreate must run first, since it sets _act, pVib, mBannerView,
 * mFirebaseAnalytics and the billing client that the static methods use.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.privacy.PrivacyPolicyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.common.MainThreadExecutor;
import app.common.MapRegistry;

import policy.PrivacyPolicyParams;

import querytext.QueryHelper;

public class AppActivity extends Cocos2dxActivity {
    private static PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Set to the running activity in onCreate; the static methods use it as the Context for the
     * billing flow, the store and privacy intents and the banner container.
     */
    public static AppActivity _act;
    private static BillingClient billingClient;
    /**
     * Product id of the last product matched in SFC_pay_shop; empty until the first match, and it
     * is the value the StartBuy, StartBuyYes and BuyCancel scripts report.
     */
    static public String buyed = "";
    /**
     * Index into the product list of SFC_pay_shop, set by launchPurchase to its argument minus
     * one.
     */
    static public int buycode = 0;
    /**
     * Last answer of SFC_canjudge: 1 when the rate dialog may be shown, 2 otherwise, 0 before the
     * first call.
     */
    private static int cans = 0;
    public static FirebaseAnalytics mFirebaseAnalytics;
    static public Vibrator pVib;//震动
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * Tries the notification settings screen for this package, passing the package name and uid
     * under both the Settings extra keys and the plain app_package and app_uid keys.
     */
    public static void enableNotification(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);

            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //出现异常则跳转到应用设置界面
            Intent intent = new Intent();

            //下面这种方案是直接跳转到当前应用的设置界面。
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }
    public static View mBannerView;
    /**
     * Starts the Play purchase screen for one product over _act; the outcome arrives later in
     * PurchaseListener, not here, and billingClient must already be connected by SFC_pay_connect.
     */
    static public void SFC_buy(ProductDetails productDetails) {
        List<ProductDetailsParams> productParamsList = new ArrayList<>();
        ProductDetailsParams.Builder b=ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        productParamsList.add(b.build());

        BillingFlowParams bf= BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productParamsList)
                .build();

        billingClient.launchBillingFlow(_act, bf);
    }

    /**
     * Asks Play for the details of all ten in-app product ids, then buys the one at index buycode.
     * Example: launchPurchase(3) sets buycode to 2, so the listener looks for diamondprice4f99
     * among the returned details, stores that id in buyed and passes the entry to SFC_buy.
     */
    static public void SFC_pay_shop() {
        Log.e("566", "\u5f00\u59cb\u67e5\u8be2\u5546\u54c1ID\u662f\u5426\u6709\u5bf9\u5e94\u5546\u54c1");
        // The order of this list decides what is sold: position n-1 is what launchPurchase(n)
        // buys, so reordering changes which product each call from the game buys.
        final List<String> skuList = Arrays.asList("diamondprice0f99", "diamondprice1f99", "diamondprice4f99", "diamondprice9f99",
                "diamondprice19f99","diamondprice39f99","diamondprice59f99", "diamondprice79f99","diamondprice99f99","removead");

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : skuList) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }
        Log.e("566","AAAAAAAA");
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        Log.e("566","BBBBBBBBBB");
        ProductDetailsResponseListener s=new ProductDetailsResponseListener(){
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                Log.e("566","CCCCCCCC");
                for(int i=0;i<list.size();i++) {
                    Log.e("566","AA="+skuList.get(buycode)+"  BB="+list.get(i).getProductId());
                    if ((list.get(i).getProductId()).equals(skuList.get(buycode))) {
                        Log.e("566","FIND!=");
                        buyed=list.get(i).getProductId();
                        SFC_buy(list.get(i));

                    }
                    else{
                        Cocos2dxHelper.runOnGLThread(new ProductMissingRunnable());
                    }
                }
                Log.e("566","sixth ok"+list);
                Log.e("566","fourth ok"+billingResult);
                // The bounds check keeps the diagnostic log from indexing past the returned list.
                if (buycode >= 0 && buycode < list.size()) {
                    Log.e("566","fifth ok"+list.toArray()[buycode]);
                }
            }
        };
        // Returns at once; the listener above does the buying once Play answers.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,s);
    }

    /**
     * Anything not in the PURCHASED state, such as PENDING, is reported to the game as a failure.
     * A purchased item is consumed so it can be bought again, and the game hears of success only
     * after the consume call answers with code 0.
     */
    static public void handlePurchase(Purchase purchase) {

        String purchaseToken = purchase.getPurchaseToken();
        // The token identifies the purchase that the consume request below acts on.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.e("566","商品购买未完成!");
            Cocos2dxHelper.runOnGLThread(new PurchaseFailRunnable());
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        ConsumeResponseListener consumeResponseListener =
        new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Code 0 is BillingResponseCode.OK; every other code goes to PurchaseFailRunnable.
                if (billingResult.getResponseCode() == 0) {
                    Log.e("566","商品购买成功!");
                    Cocos2dxHelper.runOnGLThread(new PurchaseSuccessRunnable());
                } else {
                    Log.e("566","因网络原因商品购买失败!");
                    Cocos2dxHelper.runOnGLThread(new PurchaseFailRunnable());
                }

            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Posts to the main thread and gives AdManager.showExitInterstitialAd an ExitRunnable, which
     * ends the process with System.exit(0) when it is run.
     */
    static public void SFC_exit(){
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                Log.e("121", "SFC_exit: .");
                AdManager.showExitInterstitialAd(AdManager.getActivity(),new ExitRunnable());
            }
        });
    }

    /**
     * car is only logged; the AdManager call is posted to the main thread and the method returns 1
     * at once, before that call has run.
     */
    static public int SFC_interstitial(final int car) {
        Log.e("121", "car="+car);
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {

                AdManager.interstitial(AdManager.getActivity());

            }
        });

        return 1;
    }

    /**
     * Opens the billing connection for a purchase. The StartBuy script is queued first with
     * whatever buyed holds now, which is the id from the previous purchase, or empty on the first,
     * because SFC_pay_shop sets buyed only later.
     */
    static public void SFC_pay_connect() {

        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                String sendGoogleStr = "window.callAndroid.StartBuy('"+buyed+"')";
                Cocos2dxJavascriptJavaBridge.evalString(sendGoogleStr);
            }
        });

        // onBillingServiceDisconnected does nothing, so after a lost connection the only reconnect
        // in this code is the next launchPurchase call.
        BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The flow goes on only on code 0: the game hears StartBuyYes and the product
                // query starts; on any other code nothing is reported.
                if (billingResult.getResponseCode() ==0) {
                    Cocos2dxHelper.runOnGLThread(new StartBuyYesNotifier());
                    SFC_pay_shop();
                }
            }
        };
        billingClient.startConnection(listener);
    }
    static public void SFC_gift_wall(){
        Log.e("2", "SFC_gift_wall: ");
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                app.gift4.AdManager.getInstance();
                Context activity = AdManager.getActivity();
                Intent intent = new Intent(activity, GiftActivity.class);
                intent.putExtra("type", 0);
                // NEW_TASK is needed when starting an activity from a Context that is not an
                // Activity; with an Activity it is left off.
                if (!(activity instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Banner show and hide are posted to the main thread, since views may only be touched there,
     * and mBannerView must already exist from initbanner. The returned 233, or 566 for hide, is
     * fixed and says nothing about the outcome.
     */
    static public int SFC_banner_show(int cc){
        Log.e("121", "banner show"+cc);

        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                mBannerView.setVisibility(View.VISIBLE);
            }
        });
        return 233;
    }
    static public int SFC_banner_hide(int cc){
        Log.e("121", "banner hide"+cc);

        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                mBannerView.setVisibility(View.INVISIBLE);
            }
        });
        return 566;
    }

    /**
     * stars is passed unchanged to AdManager.doRateOperation on the main thread.
     */
    static public void SFC_judge(final int stars){
        Log.e("2", "SFC_judge: "+ stars);
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                AdManager.doRateOperation(AdManager.getActivity(), stars);
            }
        });
    }
    /**
     * Unlike its neighbours this runs on the caller's thread and answers at once: 1 if
     * AdManager.canShowRateDialog is true, else 2.
     */
    static public int SFC_canjudge(){
        Log.e("2", "SFC_canjudge: ");
        if(AdManager.canShowRateDialog(AdManager.getActivity())==true)cans=1;
        else cans=2;
        Log.e("SFC_canjudge","aaa: "+cans);
        return cans;
    }
    static public void SFC_rateus(){
            //跳转到应用评价的指令
            try {
                Uri uri = Uri.parse("market://details?id=" + _act.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _act.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
    /**
     * The parameters reach PrivacyPolicyActivity through MapRegistry.registry under the key
     * PrivacyPolicyParams, not as intent extras, and are stored before the activity starts. It is
     * started from _act without NEW_TASK, so onCreate must have run.
     */
    static public void SFC_privacy(){

        Context context = _act;
        PrivacyPolicyParams params = new PrivacyPolicyParams();
        params.htmlName = "AppPrivacy.html";
        params.urlEn = "https://policy-host.example/differences/AppPrivacy.html";
        params.htmlNameCn = "AppPrivacy_cn.html";
        params.urlCn = "https://policy-host.example/differences/AppPrivacy_cn.html";
        params.title = null;
        params.headBgColor = -1;
        params.leftImg = null;
        params.textColor = -570425344;
        params.rightImg = null;

        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        MapRegistry.registry.put("PrivacyPolicyParams", params);

        context.startActivity(intent);
    }
    /**
     * This and the reward and interstitial status methods below each post one AdManager call to
     * the main thread and return nothing to the caller.
     */
    static public void SFC_welcome(){
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                AdManager.showFeatureInterstitialAd(AdManager.getActivity());
            }
        });
    }
    static public void SFC_reward_start(){
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                AdManager.FC_reward_start(AdManager.getActivity());
            }
        });
    }

    static public void SFC_reward(){
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                AdManager.isRewardedAdLoaded();
            }
        });
    }
    static public void SFC_reward_status(){
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                AdManager.isRewardedAdLoaded_status();
            }
        });
    }
    /**
     * Vibrates for 100 ms on the caller's thread; pVib stays null until onCreate has run.
     */
    static public void SFC_shake(){
        Log.e("232323", "88886");
        pVib.vibrate(100);
    }
    static public void SFC_interstitial_status(){
        MainThreadExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                AdManager.isInterstitialAdLoaded();
            }
        });
    }
    /**
     * Only logs the name built by QueryHelper.concat; nothing is sent anywhere else.
     */
    static public void SFC_UM_start_level(final int leveli){
        String go=QueryHelper.concat("Level", leveli);
        Log.e("1332","go="+go);
    }
    static public void SFC_UM_finish_level(final int mm){
        //无
    }
    static public void SFC_UM_fail_level(final int mm){
        //无
    }
    static public void SFC_UM_point(final String mm){
        //无
    }
    static public void SFC_UM_point_count(final String mm, final String mmm){
        //无
    }
/**----------------谷歌分析-----------------**/
    static public void GoogleGetMoney(String nm,int num){

        // Each Google* method uses mFirebaseAnalytics, which resetSettings sets during onCreate;
        // num is widened to long for the VALUE parameter.
        Bundle bundle2 = new Bundle();
        bundle2.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME,nm);
        bundle2.putLong(FirebaseAnalytics.Param.VALUE,num);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY,bundle2);
        Log.e("google!!","GoogleGetMoney: nm"+nm+"NUM"+num);
    }
    static public void GoogleUseMoney(String nm,int num){

        Bundle bundle2 = new Bundle();
        bundle2.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME,nm);
        bundle2.putLong(FirebaseAnalytics.Param.VALUE,num);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY,bundle2);
        Log.e("google!!","GoogleUseMoney: nm"+nm+"NUM"+num);
    }
    static public void GoogleUseItem(String nm,int num){

        Bundle bundle2 = new Bundle();
        bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME,nm);
        bundle2.putLong(FirebaseAnalytics.Param.VALUE,num);
        // Item use is logged under the same SPEND_VIRTUAL_CURRENCY event as GoogleUseMoney, told
        // apart only by ITEM_NAME in place of VIRTUAL_CURRENCY_NAME.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY,bundle2);
        Log.e("google!!","GoogleUseItem: nm"+nm+"NUM"+num);
    }
    static public void GoogleLevelup(String lvname){
        // A fresh random UUID with its four dashes removed, 32 hex characters, goes out as
        // CHARACTER, so no two level-up events share that value.
        String i = UUID.randomUUID().toString();
        String Newuuid=i.replace("-","");
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.LEVEL,lvname);
        bundle1.putString(FirebaseAnalytics.Param.CHARACTER,Newuuid);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP,bundle1);
        Log.e("google!!","GoogleLevelup: lvname"+lvname);
    }
    static public void GoogleUpdateScore(String lvname,int sc){
        // Same per-call 32-character id as in GoogleLevelup.
        String i = UUID.randomUUID().toString();
        final String Newuuid=i.replace("-","");

        Bundle bundle=new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL,lvname);
        bundle.putString(FirebaseAnalytics.Param.CHARACTER,Newuuid);
        bundle.putLong(FirebaseAnalytics.Param.SCORE,sc);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.POST_SCORE,bundle);
        Log.e("google!!","GoogleUpdateScore: lvname"+lvname+"sc"+sc);
    }
    static public void GoogleStartLevel(String stlvname){
        Bundle bundle3=new Bundle();
        bundle3.putString(FirebaseAnalytics.Param.LEVEL_NAME,stlvname);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_START,bundle3);
        Log.e("google!!","GoogleStartLevel_lvname: "+stlvname);
    }
    static public void GoogleEndLevel(String endlvname){
        Bundle bundle4=new Bundle();
        bundle4.putString(FirebaseAnalytics.Param.LEVEL_NAME,endlvname);
        bundle4.putString(FirebaseAnalytics.Param.SUCCESS,"success");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END,bundle4);
        Log.e("google!!","GoogleEndLevel: "+endlvname);
    }
    //教程开始
    static public void GoogleTutorailStart(){
        Bundle bundle5=new Bundle();
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN,bundle5);
        Log.e("google!!","GoogleTutorailStart: ");
    }
    //教程结束
    static public void GoogleTutorailEnd(){
        Bundle bundle6=new Bundle();
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE,bundle6);
        Log.e("google!!","GoogleTutorailEnd:");
    }
    //游戏开始时
    static public void GoogleStartGame(String gn){
        // Unlike the other analytics methods, this and Googlegamewincount post the logging to the
        // main thread and use custom event names whose single parameter has the same name as the
        // event.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("game_start",gn);
                mFirebaseAnalytics.logEvent("game_start",bundle);
            }
        });
    }
    static public void Googlegamewincount(String wc){
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("game_win_count",wc);
                mFirebaseAnalytics.logEvent("game_win_count",bundle);
            }
        });
    }
    /**
     * Passes status to JavaScript as window.callAndroid.JavaCallBack5 on the GL thread; the method
     * returns before the script runs.
     */
    static public void PaymentStatus(final String status){
        Log.e("121","!!!!!!!!!!!!!!!!!!!!!!6666666666");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e("1231223","88886");
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.JavaCallBack5('"+status+"')");
            }
        });
    }
    /**
     * Example: callCreator("Foo", "bar") evaluates window.callAndroid.Foo('bar') on the GL thread.
     * Both logs run on the calling thread, so the second can appear before the script executes.
     */
    static public void callCreator(final String funcName, final String arg){
        Log.e("callCreator: ","callCreator: "+funcName+"ARG="+arg);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid."+funcName+"('"+arg+"')");
            }
        });
        Log.e("callCreator: ","callCreator: 2");
    }
    /**
     * num is 1-based: launchPurchase(1) picks index 0, diamondprice0f99, and launchPurchase(10)
     * picks removead. Each call opens a new billing connection, and the fixed return of 2 does not
     * reflect the purchase, whose result arrives later through the JavaScript callbacks.
     */
    public static int launchPurchase(int num){
        buycode=num-1;
        SFC_pay_connect();
        return 2;
    }
    /**
     * Adds AdManager's banner view at the bottom of the content frame, full width with
     * wrap-content height, and leaves it hidden until SFC_banner_show; _act must be set first.
     */
    public void initbanner(){
        FrameLayout contentView = _act.findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;
        mBannerView = AdManager.getBannerAdView();
        contentView.addView(mBannerView, layoutParams);
        mBannerView.setVisibility(View.INVISIBLE);
    }
    /**
     * Builds the billing client used by every purchase step, with PurchaseListener receiving
     * results; enablePendingPurchases is required by the Play Billing builder. The client is not
     * connected here; SFC_pay_connect does that.
     */
    public void initpay(){
        this.purchasesUpdatedListener =
                new PurchaseListener();
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

    }
    /**
     * On API 33 and above the POST_NOTIFICATIONS permission is requested directly unless it is
     * already granted or the system wants a rationale, in which case the settings page opens.
     * Below 33 there is no such runtime permission, so the settings page opens only when
     * notifications are off.
     */
    public static void requestNotificationPermission(Activity ac) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Any state other than DENIED means granted, so there is nothing to do.
            if (ContextCompat.checkSelfPermission(ac, POST_NOTIFICATIONS) != PackageManager.PERMISSION_DENIED) {
                return;
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ac, POST_NOTIFICATIONS)) {
                ActivityCompat.requestPermissions(ac, new String[]{POST_NOTIFICATIONS}, 100);
                return;
            }
        } else if (NotificationManagerCompat.from(ac).areNotificationsEnabled()) {
            return;
        }
        enableNotification(ac);
    }
    /**
     * Only request code 666 is handled, read as a Google Sign-In result whose success or failure
     * is logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if(requestCode==666){
            GoogleSignInResult googleSignInResult=Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            Log.d("121",googleSignInResult.isSuccess() ? "onActivityResult: sign in success" : "onActivityResult: sign in fail");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance started into an existing task returns right after super.onCreate and
        // leaves all static state to the root instance; onDestroy uses the same check so only the
        // root clears AdManager's activity.
        if (!isTaskRoot()) return;
        // Order matters: AdManager gets the activity before resetSettings starts its statistics,
        // and _act is set before initbanner, which finds the content view through it.
        AdManager.setActivity(this);
        resetSettings();

        // The privacy check runs only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            AdManager.checkPrivacyPolicy(this);
        }
        pVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        _act = this;
        initbanner();
        initpay();

        requestNotificationPermission(_act);

    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    /**
     * Fetches the Firebase Analytics instance used by the Google* methods, gives the GL view focus
     * and asks AdManager to start statistics.
     */
    public void resetSettings() {
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
        getGLSurfaceView().requestFocus();
        AdManager.initStatisticsSdkAfterPrivacyPolicyAgreed(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) return;
        AdManager.setActivity(null);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onRestart() {
        super.onRestart();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        Log.e("1231223","window.callAndroid.JavaCallBackResume");
        super.onResume();
        // The game is told after super.onResume through ResumeCallback queued on the GL thread;
        // onPause does the same with PauseCallback.
        Cocos2dxHelper.runOnGLThread(new ResumeCallback());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        Log.e("1231223","window.callAndroid.JavaCallBackPause");
        super.onPause();
        Cocos2dxHelper.runOnGLThread(new PauseCallback());
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
