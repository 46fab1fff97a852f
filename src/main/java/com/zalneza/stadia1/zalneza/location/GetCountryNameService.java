/*
 * Runs as an IntentService that finds the device's first public IP address and asks the country
 * lookup in APIService which country it belongs to. The name is sent back through the
 * ResultReceiver carried in the start intent. The request is enqueued asynchronously, so
 * onHandleIntent returns before the answer arrives, and the Retrofit callback later reads the
 * resultReceiver field to deliver it. Every outcome is reported with SUCCESS_RESULT. A failed
 * call, a non-success HTTP response or a status other than success all deliver the same fixed
 * fallback name instead of an error.
 */
package com.zalneza.stadia1.zalneza.location;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class GetCountryNameService extends IntentService {
    /**
     * Set from each handled intent and read by deliverResultToReceiver from the callback.
     */
    protected ResultReceiver resultReceiver;
    private String countryName;

    public GetCountryNameService() {
        super("GetCountryNameService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = ConstantCode.Country_Url;
        if (intent != null) {
            // The intent must carry a ResultReceiver under ConstantCode.RECEIVER, because
            // deliverResultToReceiver sends to it without a check.
            resultReceiver = intent.getParcelableExtra(ConstantCode.RECEIVER);
            String ipadd = getIPAddress();
            getData(url, ipadd);
        }
    }

    private void getData(String url, String ipadd) {
        OkHttpClient httpClient = new OkHttpClient();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response, including the ip query parameter and the
        // returned country.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.interceptors().add(loggingInterceptor);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        APIService apiService = retrofit.create(APIService.class);
        Call<Country> call = apiService.getCountry(ipadd);
        call.enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Response<Country> response, Retrofit retrofit) {
                Log.d("Code", String.valueOf(response.isSuccess()));
                // A non-success HTTP response, like onFailure, delivers the same fallback as a
                // failed lookup below.
                if (response.isSuccess()) {
                    Country country = response.body();
                    // Compared without regard to case, so "Success" also counts. Any other status
                    // takes the fallback branch.
                    if (country.getStatus().equalsIgnoreCase("success")) {
                        countryName = country.getCountry();
                        deliverResultToReceiver(ConstantCode.SUCCESS_RESULT, countryName);
                    } else {
                        countryName = "India";
                        deliverResultToReceiver(ConstantCode.SUCCESS_RESULT, countryName);
                    }
                } else {
                    deliverResultToReceiver(ConstantCode.SUCCESS_RESULT, "India");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                deliverResultToReceiver(ConstantCode.SUCCESS_RESULT, "India");
            }
        });

    }

    public String getIPAddress() {
        String ip = null;
        try {
            // Returns the first public address in enumeration order, IPv4 or IPv6. Loopback,
            // private and link-local addresses mean nothing to the lookup and are skipped. Returns
            // null if there is none or if a SocketException occurs; the lookup then goes without
            // an ip and answers for the address the request comes from.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isSiteLocalAddress() && !inetAddress.isLinkLocalAddress()
                            && !(inetAddress instanceof Inet6Address && (inetAddress.getAddress()[0] & 0xfe) == 0xfc)) {
                        ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Wraps the text under ConstantCode.RESULT_DATA_KEY so the receiver can read it back from the
     * Bundle.
     */
    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantCode.RESULT_DATA_KEY, message);
        resultReceiver.send(resultCode, bundle);
    }
}
