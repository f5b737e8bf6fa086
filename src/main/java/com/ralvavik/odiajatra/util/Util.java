/*
 * Groups static helpers for the app. Most of them read or write single keys in one private
 * SharedPreferences file named by SHARED_PREFS; the rest handle fonts, dialogs, the clipboard,
 * sharing and up navigation. Writes use apply(), so later reads see the new value at once while
 * the disk write happens in the background. The update methods bump counters such as the app-open
 * count, which the dialog-frequency checks later read. Server-delivered Setting values enter
 * through saveSetting and then take precedence over the resource defaults the getters fall back
 * to.
 */
package com.ralvavik.odiajatra.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvavik.odiajatra.R;
import com.ralvavik.odiajatra.model.Setting;
import com.ralvavik.odiajatra.service.ApiClient;
import com.ralvavik.odiajatra.service.ApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {
    /**
     * These strings are keys in the SHARED_PREFS file. Renaming one leaves values already stored
     * under the old key unread.
     */
    public static final String IS_APP_RATED = "isAppRated";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String VIDEO_PLAY_OPEN_COUNT = "videoPlayOpenCount";


    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String YOUTUBE_API_KEY = "youtubeApi";

    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String USER_ID = "userid";
    public static final String USERNAME = "username";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String SHARE_IN_CHAT_BLINK = "shareInChatBlink";

    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_POSITION = "language_position";


   /**
    * Loads fonts from assets/fonts/, and fontName must include the file extension. For example,
    * MUKTAVANI_BOLD resolves to fonts/MuktaVaani-Bold.ttf. Each call creates a new Typeface.
    */
   public static Typeface getTypeface(Context context, String fontName){
        String fontNameWithExt = "fonts/"+fontName;
        return Typeface.createFromAsset(context.getAssets(), fontNameWithExt);
    }

    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";

    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String SHARED_PREFS = "sharedPrefs";

    /**
     * Stores the id locally only; nothing is sent to the server here.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(USER_ID, userId);
        et.apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // An empty string means no id has been saved yet.
        return sp.getString(USER_ID, "");
    }

    /**
     * Writes the name locally, then sends it to the server together with the id from getUserId.
     * enqueue returns at once and both callbacks are empty, so the outcome of the upload is not
     * checked and the local name stays either way.
     */
    public static void saveUserName(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(USERNAME, name);
        et.apply();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.updateUserName(Util.getUserId(context), name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }



    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(USERNAME, "");
    }

    public static boolean shouldShowAds(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Ads show only when the stored flag is true and the build-time string resource equals
        // YES. The stored flag defaults to true until saveSetting writes it. For example, if the
        // resource is NO, ads stay hidden whatever the server sends.
        return sp.getBoolean(ADS_VISIBILITY, true) && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    /**
     * Stores the language code and its list position together so a picker can restore its
     * selection. The getters below default to en and 0.
     */
    public static void saveLanguage(Context context, String language, int pos){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(LANGUAGE, language);
        et.putInt(LANGUAGE_POSITION, pos);
        et.apply();
    }

    public static String getLanguage(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(LANGUAGE, "en");
    }

    public static int getLanguagePosition(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getInt(LANGUAGE_POSITION, 0);
    }
    /**
     * Starts from 0 when unset, so the first call stores 1. getAppOpenCount reads the same key but
     * defaults to 1, so before any update it also reports 1.
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int count = sp.getInt(APP_OPEN_COUNT, 0);
        count++;

        SharedPreferences.Editor et = sp.edit();
        et.putInt(APP_OPEN_COUNT, count);
        et.apply();
    }

    /**
     * Uses the same scheme as updateAppOpenCount, but for the video-play key.
     */
    public static void updateVideoPlayCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int count = sp.getInt(VIDEO_PLAY_OPEN_COUNT, 0);
        count++;

        SharedPreferences.Editor et = sp.edit();
        et.putInt(VIDEO_PLAY_OPEN_COUNT, count);
        et.apply();
    }



    /**
     * Writes false. isShareInChatBlink defaults to true, so it reads true until this runs.
     */
    public static void updateShareInChatBlink(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(SHARE_IN_CHAT_BLINK, false);
        et.apply();
    }

    public static boolean isShareInChatBlink(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(SHARE_IN_CHAT_BLINK, true);
    }

    public static int getAppOpenCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return  sp.getInt(APP_OPEN_COUNT, 1);
    }

    public static int getVideoPlayCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return  sp.getInt(VIDEO_PLAY_OPEN_COUNT, 1);
    }

    /**
     * Returns the key saved by saveSetting if one exists; otherwise it uses the apiKey string
     * resource.
     */
    public static String getYoutubeApiKey(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    public static void saveYoutubeApiKey(Context context, String apiKey){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(YOUTUBE_API_KEY, apiKey);
        et.apply();
    }

    /**
     * Shows a dialog with a text field. Save calls saveUserName only for non-empty input, so blank
     * input leaves the previous name in place. The context must be able to host a dialog, such as
     * an Activity.
     */
    public static void setupUsername(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final EditText edittext = new EditText(context);
        alert.setMessage(context.getResources().getString(R.string.please_enter_your_name));
        alert.setTitle(context.getResources().getString(R.string.enter_your_name));

        alert.setView(edittext);

        alert.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String name = edittext.getText().toString();
                if (!name.isEmpty()) {
                    Util.saveUserName(context, name);
                }
            }
        });

        alert.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    public static String getExitImageLink(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the default resource link when no Setting has been saved.
        return sp.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * The local-ad link getters reuse the exit-image default resources as their fallbacks.
     */
    public static String getLocalAdImageLink(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    /**
     * Returns true on every third app open until the app is rated. With counts 3, 6 and 9 it
     * returns true; with 4 it returns false. Once saveAppRatedToTrue has run, it always returns
     * false.
     */
    public static boolean shouldShowRateDialog(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        if(!sp.getBoolean(IS_APP_RATED, false)){
            int freq = 3;
            int count = sp.getInt(APP_OPEN_COUNT, 1);
            return count%freq == 0;
        }else {
            return false;
        }
    }


    /**
     * A frequency of 0, whether it is the default or was saved, turns the dialog off and keeps the
     * modulo below from dividing by zero. With a frequency of 4 and an open count of 8, it returns
     * true.
     */
    public static boolean shouldShowLocalAdsDialog(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int freq = sp.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        if(freq == 0){
            return false;
        }else {
            int count = sp.getInt(APP_OPEN_COUNT, 1);
            return count%freq == 0;
        }
    }

    public static void saveAppRatedToTrue(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(IS_APP_RATED, true);
        et.apply();
    }

    /**
     * Writes all server-driven keys in one batch applied together, and data must not be null. On
     * Android, putString with a null value removes the key, so a missing string field makes its
     * getter fall back to the resource default.
     */
    public static void saveSetting(Context context, Setting data) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(EXIT_IMAGE_LINK, data.getExit_image_link());
        et.putString(EXIT_IMAGE_CLICK_LINK, data.getExit_image_click_link());

        et.putString(YOUTUBE_API_KEY, data.getYoutube_api_key());

        et.putString(LOCAL_AD_IMG_CLICK_LINK, data.getLocal_ad_click_link());
        et.putInt(LOCAL_AD_IMG_FREQUENCY, data.getLocal_ad_frequency());
        et.putString(LOCAL_AD_IMG_TYPE, data.getLocal_ad_img_type());
        et.putString(LOCAL_AD_IMG_LINK, data.getLocal_ad_img_link());

        // Any positive value turns ads on; zero or a negative value turns them off.
        if(data.isAds_visibility()>0) {
            et.putBoolean(ADS_VISIBILITY, true);
        }else {
            et.putBoolean(ADS_VISIBILITY, false);
        }
        et.apply();

    }

    /**
     * Null text does nothing. Otherwise the text replaces the clipboard content under the label
     * "text" and a short toast confirms the copy.
     */
    public static void copyText(Context context, String text){
        if(text != null) {
            //Save on clipboard

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            //show Toast
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the send intent in a chooser so the user picks the target app. A null text skips
     * sharing, while subject may be null.
     */
    public static void shareIntent(Context context, String subject, String text){
        if(text != null){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_via)));

        }
    }


    /**
     * classname is the parent activity that up navigation returns to.
     */
    public static void backActivity(Activity activity, Class classname){
        Intent upIntent = new Intent(activity, classname);
        if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.from(activity)
                    // Add the parent activity's own parents to the back stack
                    .addParentStack(classname)
                    // Navigate up to the closest parent
                    .addNextIntent(upIntent)
                    .startActivities();
            // Finishing this activity removes it, since the rebuilt task stack already holds the
            // parent.
            activity.finish();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }
}
