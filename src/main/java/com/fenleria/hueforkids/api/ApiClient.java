/*
 * Holds one shared Retrofit setup for talking to the bridge over plain HTTP. The constructor fixes
 * timeouts, a request-count cap and the Gson rules once. connect then builds the client and the
 * HueGroupService for a given host. getService connects lazily to the last stored IP the first
 * time it is needed.
 */
package com.fenleria.hueforkids.api;

import android.text.TextUtils;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenleria.hueforkids.ui.AppPrefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class ApiClient {

    private static ApiClient instance;
    /**
     * Static, but a new ApiClient replaces it; it caps concurrent requests at 10, and further
     * calls queue.
     */
    private static Dispatcher dispatcher;
    private final OkHttpClient.Builder clientBuilder;
    private HueGroupService service;
    private Retrofit retrofit;
    private final Gson gson;

    private ApiClient() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);

        // Passes every request on as a rebuilt copy of itself
        clientBuilder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().build());
            }
        });
        // Maps camelCase fields to snake_case JSON, e.g. allOn becomes "all_on", unless a field
        // carries its own SerializedName.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(10);
        clientBuilder.dispatcher(dispatcher);
    }

    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();

        return instance;
    }

    /**
     * Builds a fresh OkHttpClient and Retrofit on every call and replaces service. Callers still
     * holding the previous service keep sending to the old host.
     */
    public void connect(String hostUrl) {
        OkHttpClient client = clientBuilder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://" + hostUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        service = retrofit.create(HueGroupService.class);
    }

    /**
     * Connects only when no service exists yet. If no IP is stored, it logs and returns null.
     */
    public HueGroupService getService() {
        if (service == null) {
            String ipAddress = AppPrefs.getInstance().getLastConnectedIP();
            if (!TextUtils.isEmpty(ipAddress)) {
                connect(ipAddress);
            } else {
                Timber.e("ipAddress is null, this shouldn't happen at all.");
            }
        }
        return service;
    }
}
