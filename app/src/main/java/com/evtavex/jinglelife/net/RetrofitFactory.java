package com.evtavex.jinglelife.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtavex.jinglelife.MyApplicationLike;
import com.evtavex.jinglelife.R;
import com.evtavex.jinglelife.config.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit client: {@link ApiService} at the string resource base_url, Gson bodies,
 * the log-in token (prefs Constants.PREFS_NAME, key Constants.KEY_TOKEN) sent as the header "token"
 * when there is one, and callbacks on the main thread.
 */
public class RetrofitFactory {
    /** milliseconds, until the log-in answer's UserBean.Timeout sets another */
    private static final int DEFAULT_TIMEOUT = 10000;

    private static RetrofitFactory instance;

    private ApiService apiService;

    private RetrofitFactory() {
        setTimeout(DEFAULT_TIMEOUT);
    }

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** Rebuilds the client with this connect, read and write timeout. */
    public void setTimeout(int millis) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(millis, TimeUnit.MILLISECONDS)
                .readTimeout(millis, TimeUnit.MILLISECONDS)
                .writeTimeout(millis, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    // read on every call, so that a log-in or log-out counts from the next request
                    String token = MyApplicationLike.mApplication
                            .getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
                            .getString(Constants.KEY_TOKEN, "");
                    Request request = chain.request();
                    if (!token.isEmpty()) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(MyApplicationLike.mApplication.getString(R.string.base_url))
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
