/*
 * Exercises Util's saved preferences and its rules for when to show the rate, local-ad and ad
 * dialogs. It also covers the clipboard, share, up-navigation and font helpers, under Robolectric
 * with the app's own Context. Robolectric gives each test a fresh application and preferences, so
 * each starts from Util's defaults. Settings come from StandInServer through settings(), and the
 * up-navigation test swaps in a shadow for android.app.ActivityClient so it can pick either branch
 * of backActivity.
 */
package com.ralvavik.odiajatra.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralvavik.odiajatra.MainActivity;
import com.ralvavik.odiajatra.R;
import com.ralvavik.odiajatra.model.Setting;
import com.ralvavik.odiajatra.service.ApiClient;
import com.ralvavik.odiajatra.service.ApiService;
import com.ralvavik.odiajatra.service.ApiServiceTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Util jobs with the app's own Context, settings from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ApiService api = ApiClient.getClient().create(ApiService.class);

    @BeforeClass
    public static void startStandIn() throws IOException {
        ApiServiceTest.startStandIn();
    }

    private Setting settings(String device) throws IOException {
        // A fresh user per device name, sent with open count 1; the server keeps users for the
        // whole run, so each test uses its own device name.
        return api.getSettings(api.getUserId(device).execute().body(), 1).execute().body();
    }

    private List<Object> links() {
        // Same order as the expected lists in preferencesKeepWhatIsSavedElseDefaults.
        return asList(Util.getYoutubeApiKey(context), Util.getExitImageLink(context), Util.getExitImageClickLink(context),
                Util.getLocalAdImageLink(context), Util.getLocalAdImageClickLink(context), Util.getLocalAdImageType(context));
    }

    @Test
    public void preferencesKeepWhatIsSavedElseDefaults() throws IOException {
        // Counts read as 1 before any update, and two updates give 2, so the stored count after n
        // updates is n.
        assertEquals(asList("", "", "en", 0, 1, 1, true), asList(Util.getUserId(context), Util.getUserName(context), Util.getLanguage(context),
                Util.getLanguagePosition(context), Util.getAppOpenCount(context), Util.getVideoPlayCount(context), Util.isShareInChatBlink(context)));
        Util.saveUserId(context, "7");
        Util.saveUserName(context, "Mina");
        // The language code and its list position are saved together.
        Util.saveLanguage(context, "or", 1);
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        Util.updateVideoPlayCount(context);
        Util.updateVideoPlayCount(context);
        // One call turns the blink flag from true to false.
        Util.updateShareInChatBlink(context);
        assertEquals(asList("7", "Mina", "or", 1, 2, 2, false), asList(Util.getUserId(context), Util.getUserName(context), Util.getLanguage(context),
                Util.getLanguagePosition(context), Util.getAppOpenCount(context), Util.getVideoPlayCount(context), Util.isShareInChatBlink(context)));

        String image = context.getString(R.string.exit_ad_image_default_link), click = context.getString(R.string.exit_ad_image_click_default_link);
        // With no settings saved, the key falls back to a string resource, both local-ad links
        // reuse the exit-image defaults, and the type is "app".
        assertEquals(asList(context.getString(R.string.apiKey), image, click, image, click, "app"), links());
        Setting server = settings("preferences");
        Util.saveSetting(context, server);
        // Once saved, every getter returns the server's value instead.
        assertEquals(asList(server.getYoutube_api_key(), server.getExit_image_link(), server.getExit_image_click_link(),
                server.getLocal_ad_img_link(), server.getLocal_ad_click_link(), server.getLocal_ad_img_type()), links());
    }

    @Test
    public void rateDialogEveryThirdOpenUntilRated() {
        List<Integer> shown = new ArrayList<>();
        for (int open = 1; open <= 6; open++) {
            Util.updateAppOpenCount(context);
            if (Util.shouldShowRateDialog(context)) {
                shown.add(open);
            }
        }
        // Every third open: 3 and 6 out of six.
        assertEquals(asList(3, 6), shown);
        Util.saveAppRatedToTrue(context);
        // Once rated, the dialog stays off whatever the count.
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdsDialogEveryNthOpenFromSettings() throws IOException {
        for (int open = 1; open <= 4; open++) {
            Util.updateAppOpenCount(context);
            // Before any settings are saved, no open from 1 to 4 shows the dialog.
            assertFalse(Util.shouldShowLocalAdsDialog(context));
        }
        Util.saveSetting(context, settings("local ads"));
        // The saved frequency makes the current open, 4, a showing one, and open 5 not.
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        Util.updateAppOpenCount(context);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void adsShowUntilTheServerMakesTheUserAdFree() throws IOException {
        Util.saveSetting(context, settings("ad free"));
        assertTrue(Util.shouldShowAds(context));
        api.updateOnServerThatUserMadeAdFree(api.getUserId("ad free").execute().body()).execute();
        // The ad-free change reaches Util only through a fresh getSettings and saveSetting.
        Util.saveSetting(context, settings("ad free"));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void copyTextAndShareIntent() {
        Util.copyText(context, "Song link");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Song link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        Util.copyText(context, null);
        // Null copies nothing and shows no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());

        // Only created, which is enough for shareIntent to start the chooser from.
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Util.shareIntent(activity, "Subject", null);
        // Null text starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "Subject", "Watch this");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual share intent, which carries the text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch this", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The system's side of up navigation, which Robolectric leaves out: the test picks the branch. */
    @Implements(className = "android.app.ActivityClient")
    public static class ShadowActivityClient {
        /**
         * Static, because Robolectric creates the shadow instance itself; the test sets the branch
         * and reads the result through the class.
         */
        static boolean outsideTheTask;
        static Intent navigatedUpTo;

        @Implementation
        protected boolean shouldUpRecreateTask(IBinder token, String destAffinity) {
            // True sends backActivity down the new-task branch.
            return outsideTheTask;
        }

        @Implementation
        protected boolean navigateUpTo(IBinder token, Intent destIntent, String resolvedType, int resultCode, Intent resultData) {
            // Records the target and reports success without navigating.
            navigatedUpTo = destIntent;
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowActivityClient.class)
    public void upNavigationInsideTheTaskAndFromOutside() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ShadowActivityClient.outsideTheTask = false;
        Util.backActivity(activity, MainActivity.class);
        // Inside the task the parent is reached through navigateUpTo, and the activity is not
        // finished.
        assertEquals(MainActivity.class.getName(), ShadowActivityClient.navigatedUpTo.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        ShadowActivityClient.outsideTheTask = true;
        Util.backActivity(activity, MainActivity.class);
        // The parent is the new task's root, started once.
        Intent root = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), root.getComponent().getClassName());
        assertTrue((root.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Leaving from outside the task also finishes the current activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontsLoadFromTheAppsAssets() {
        for (String font : new String[]{Util.MUKTAVANI_BOLD, Util.MUKTAVANI_MEDIUM, Util.MUKTAVANI_SEMIBOLD}) {
            assertNotNull(Util.getTypeface(context, font));
        }
    }
}
