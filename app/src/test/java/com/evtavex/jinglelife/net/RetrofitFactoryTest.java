/*
 * Checks the app's Retrofit API service against the local test backend. A wrong password still
 * gets HTTP 200, with the refusal carried in the body's code, and the token kept in the app's
 * preferences is sent with requests, while an unknown token gets the forbidden status. Every call
 * goes through answer, which enqueues it and waits for its callback.
 */
package com.evtavex.jinglelife.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtavex.jinglelife.MyApplicationLike;
import com.evtavex.jinglelife.bean.LoginBackBean;
import com.evtavex.jinglelife.bean.SmsLoginBackBean;
import com.evtavex.jinglelife.config.Constants;
import com.evtavex.jinglelife.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {
    @Rule
    public Backend backend = new Backend();

    private final ApiService api = RetrofitFactory.getInstance().getApiService();

    /**
     * Enqueues the call and blocks in Backend.waitFor, which idles the main looper until a
     * response is stored or 10 s pass; onFailure throws instead of storing, so a transport failure
     * never yields a response.
     */
    private static <T> Response<T> answer(Call<T> call) {
        // Stays null until the callback stores the response, and that null is what waitFor polls.
        AtomicReference<Response<T>> answer = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        Backend.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void theBodysCodeTellsARefusalFromSuccess() {
        // Creates the account on the backend directly, leaving the app's preferences untouched,
        // unlike Backend.logIn.
        backend.api().logIn("13800000001", "secret1");

        Response<LoginBackBean> wrong = answer(api.loginByPassword("13800000001", "secret2", "Member"));
        assertEquals(200, wrong.code());
        assertEquals(400, wrong.body().getCode());
        assertEquals("手机号或密码错误", wrong.body().getMessage());

        LoginBackBean right = answer(api.loginByPassword("13800000001", "secret1", "Member")).body();
        assertEquals(Constants.REQUEST_SUCCESS_CODE, right.getCode());
        assertNotNull(right.getData().getUser().getToken());
    }

    @Test
    public void theStoredTokenIsSentAndAnUnknownOneIsForbidden() {
        SharedPreferences prefs = MyApplicationLike.mApplication
                .getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // A null password still returns a token; commit writes it synchronously, so the very next
        // request already reads it.
        prefs.edit().putString(Constants.KEY_TOKEN, backend.api().logIn("13800000002", null)).commit();
        SmsLoginBackBean user = answer(api.refreshLogin()).body();
        assertEquals("13800000002", user.getData().getUser().getAccount());

        // An unrecognized token must surface as the HTTP status itself, not only as a code in the
        // body.
        prefs.edit().putString(Constants.KEY_TOKEN, "not-a-token").commit();
        assertEquals(Constants.ERROR_CODE_FORBIDDEN, answer(api.refreshLogin()).code());
    }
}
