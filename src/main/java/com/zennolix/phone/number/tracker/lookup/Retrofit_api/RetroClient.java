/*
 * Builds an ApiService on ApiClient's single shared Retrofit instance. Each call creates a new
 * service proxy, but all proxies use that one client.
 */
package com.zennolix.phone.number.tracker.lookup.Retrofit_api;

import com.zennolix.phone.number.tracker.lookup.Net.ApiClient;

public class RetroClient {

    public static ApiService getApiService() {
        return ApiClient.getWebClient().create(ApiService.class);
    }
}
