/*
 * Keeps one lazily created ApiService and one ApiServiceNoti for the whole process, reachable from
 * any Context through get, which casts the application context to this class.
 */
package net.minenia.minenia;

import android.app.Application;
import android.content.Context;

import net.minenia.minenia.api.call.ApiService;
import net.minenia.minenia.api.call.ApiServiceNoti;

/**
 * Holds one instance of each API service for the whole app.
 */
public class MineniaApplication extends Application {

    private ApiService apiService;
    private ApiServiceNoti apiServiceNoti;

    public static MineniaApplication get(Context context) {
        return (MineniaApplication) context.getApplicationContext();
    }

    /**
     * Builds the service through its factory on the first call only; every later call returns that
     * same instance.
     */
    public ApiService getApiService() {
        if (apiService == null) {
            apiService = ApiService.Factory.create();
        }
        return apiService;
    }

    public ApiServiceNoti getApiServiceNoti() {
        if (apiServiceNoti == null) {
            apiServiceNoti = ApiServiceNoti.Factory.create();
        }
        return apiServiceNoti;
    }
}
