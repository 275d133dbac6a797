package com.fenleria.hueforkids.api;

import android.text.TextUtils;

import c.ac;
import c.n;
import c.u;
import c.x;

import com.google.a.d_2;
import com.google.a.f;
import com.google.a.g;
import com.fenleria.hueforkids.ui.AppPrefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder for the Retrofit service. getInstance creates it on the first call and
 * returns that same instance afterwards.
 */
public class ApiClient {

    private static ApiClient instance;
    private static n cookieJar;
    private final x.a_2 clientBuilder;
    private HueGroupService service;
    private Retrofit retrofit;
    private final f gson;

    /**
     * Builds only the shared configuration. No host is known yet, so the service stays null until
     * connect runs.
     */
    private ApiClient() {
        clientBuilder = new x.a_2();
        clientBuilder.a(15, TimeUnit.SECONDS);
        clientBuilder.b(15, TimeUnit.SECONDS);
        clientBuilder.c(10, TimeUnit.SECONDS);

        // Passes every request on as a rebuilt copy of itself
        clientBuilder.a().add(new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                return chain.a(chain.a().e().a());
            }
        });
        gson = new g()
                .a(d_2.LOWER_CASE_WITH_UNDERSCORES)
                .a("yyyy-MM-dd'T'HH:mm:ss")
                .a();
        cookieJar = new n();
        cookieJar.a(10);
        clientBuilder.a(cookieJar);
    }

    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();

        return instance;
    }

    public void connect(String hostUrl) {
        x client = clientBuilder.b();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://" + hostUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        service = retrofit.create(HueGroupService.class);
    }

    /**
     * Connects lazily to the last stored IP on first use. Returns null when nothing is stored and
     * connect was never called.
     */
    public HueGroupService getService() {
        if (service == null) {
            String ipAddress = AppPrefs.getInstance().getLastConnectedIP();
            if (!TextUtils.isEmpty(ipAddress)) {
                connect(ipAddress);
            } else {
                e.a.a_2.e("ipAddress is null, this shouldn't happen at all.");
            }
        }
        return service;
    }
}
