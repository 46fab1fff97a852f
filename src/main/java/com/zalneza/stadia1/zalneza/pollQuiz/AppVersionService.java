/*
 * Fetches the server's app version for the "android" platform and hands it to the ResultReceiver
 * that came with each intent. onHandleIntent stores the receiver; fetchVersion then builds an
 * OkHttp client that adds an authorization token header, wraps it in Retrofit with a Gson
 * converter and enqueues the call. The callback sends the version under RESULT_DATA_KEY with
 * SUCCESS_RESULT. A network failure sends "0" the same way, while a non-2xx status or a body code
 * other than 200 sends nothing.
 */
package com.zalneza.stadia1.zalneza.pollQuiz;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.pollQuiz.model.AppVersion;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class AppVersionService extends IntentService {


    protected ResultReceiver resultReceiver;

    /**
     * Holds the last version seen by any callback; each reply writes it just before sending it.
     */
    private String version = "";

    public AppVersionService() {
        super("AppVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!= null){

           // The receiver extra is read on every intent, and each fetch answers the receiver of
           // its own intent.
           resultReceiver = intent.getParcelableExtra(ConstantCode.RECEIVER);

            fetchVersion();
        }
    }


    public void fetchVersion(){
        final UserPreference userPreference = new UserPreference(this);
        // Copied to a final local because enqueue returns at once and the callback runs later. By
        // then a newer intent may have replaced the field, so each call keeps the receiver it
        // started with.
        final ResultReceiver receiver = resultReceiver;

        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);

        okClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Authorization", "token "+userPreference.getToken(AppVersionService.this));

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request line and status only, so the auth token stays out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);


        Retrofit restAdapter = new  Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Call<AppVersion>  call = restAdapter.create(Api.class)
                .getAppVersion("android");


        call.enqueue(new Callback<AppVersion>() {
            @Override
            public void onResponse(retrofit.Response<AppVersion> response, Retrofit retrofitInstance) {
                // Only a 2xx status reaches the body; other statuses end here with no reply to the
                // receiver.
                if(response.isSuccess()){
                    AppVersion appVersion = response.body();
                      if(appVersion.getCode()==200){
                          version = appVersion.getVersion();
                          deliverResultToReceiver(receiver, ConstantCode.SUCCESS_RESULT, version);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures also report with SUCCESS_RESULT, so the receiver can tell them apart
                // only by the value "0".
                version = "0";
                deliverResultToReceiver(receiver, ConstantCode.SUCCESS_RESULT, version);
            }
        });

    }

    private void deliverResultToReceiver(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantCode.RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }

}
