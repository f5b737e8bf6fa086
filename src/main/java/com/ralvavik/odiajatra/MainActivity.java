/*
 * Each launch raises the open count, then makes sure a user id is stored before asking for
 * settings, since that request sends the id and the open count. Both requests are enqueued with
 * Retrofit, so onCreate returns at once and results arrive later in callbacks. Settings are
 * requested only from the user-id callback or when an id already exists. An unsuccessful user-id
 * request saves nothing, so the next launch tries again.
 */
package com.ralvavik.odiajatra;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.ralvavik.odiajatra.model.Setting;
import com.ralvavik.odiajatra.service.ApiClient;
import com.ralvavik.odiajatra.service.ApiService;
import com.ralvavik.odiajatra.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: counts the open, gets a user id for the device once, saves the server's settings,
 * then asks for a name when none is saved.
 */
public class MainActivity extends Activity {
    private final ApiService apiService = ApiClient.getClient().create(ApiService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted before getSettings reads it, so the server sees this launch included; after
        // three launches it sends 3.
        Util.updateAppOpenCount(this);
        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        Util.saveUserId(MainActivity.this, response.body());
                        getSettings();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } else {
            getSettings();
        }
    }

    private void getSettings() {
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful()) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
                // Runs even when the settings response is unsuccessful, but not when the call
                // fails outright, which goes to the empty onFailure.
                if (Util.getUserName(MainActivity.this).isEmpty()) {
                    Util.setupUsername(MainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {

            }
        });
    }
}
