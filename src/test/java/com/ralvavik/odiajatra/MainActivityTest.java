/*
 * Starts MainActivity three times under Robolectric against StandInServer, all in one test so the
 * app's saved preferences carry from launch to launch. onCreate returns before Retrofit answers,
 * so waitFor polls a condition while draining the main looper, where the callbacks land. Saving an
 * empty name leaves the name empty, which is why the second launch asks again; the third launch,
 * with a name saved, refreshes settings without a new dialog.
 */
package com.ralvavik.odiajatra;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvavik.odiajatra.service.ApiClient;
import com.ralvavik.odiajatra.service.ApiService;
import com.ralvavik.odiajatra.service.ApiServiceTest;
import com.ralvavik.odiajatra.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start against the stand-in server; run alone, it is the app's start in its host. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ApiService api = ApiClient.getClient().create(ApiService.class);

    @BeforeClass
    public static void startStandIn() throws IOException {
        ApiServiceTest.startStandIn();
    }

    /** Runs the main looper, where Retrofit's answers arrive, until done or 5 seconds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // 250 rounds of 20 ms give the 5 seconds; the condition is checked before each sleep, so
        // one that is already true costs no wait.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static AlertDialog startAndAwaitNameDialog(Dialog shownBefore) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a dialog other than the previous launch's, so an old dialog is not taken for
        // the new one; null lets any dialog count.
        waitFor(() -> ShadowDialog.getLatestDialog() != shownBefore);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void save(AlertDialog dialog, String name) {
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSavesUserAndSettingsAsksForANameOnceSaved() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-start");
        AlertDialog dialog = startAndAwaitNameDialog(null);
        String userId = Util.getUserId(context);
        // The server maps the same device id to the same user id, so asking again must give the id
        // the activity saved.
        assertEquals(api.getUserId("device-start").execute().body(), userId);
        assertEquals("stand-in-youtube-key", Util.getYoutubeApiKey(context));
        save(dialog, "");
        assertEquals("", Util.getUserName(context));

        dialog = startAndAwaitNameDialog(dialog);
        save(dialog, "Ravi");
        assertEquals("Ravi", Util.getUserName(context));
        api.addComment(userId, "Hello", "1").execute();
        waitFor(() -> "Ravi".equals(api.getComments(userId, "1").execute().body().get(0).getName()));

        // Cleared so that the wait below passes only if the third launch fetched and saved
        // settings again.
        Util.saveYoutubeApiKey(context, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> Util.getYoutubeApiKey(context).equals("stand-in-youtube-key"));
        // No newer dialog: with a name saved, the third launch does not ask.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(userId, Util.getUserId(context));
        assertEquals(3, Util.getAppOpenCount(context));
    }
}
