/*
 * Base callback for Retrofit calls. Subclasses must implement onSuccess and may override onFailed,
 * which is empty by default. silence is used only to pass on to AppHelper.handleResponseCode.
 */
package com.calnenia.videoApp.utills;

import android.content.Context;

import com.calnenia.videoApp.pojos.MyLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An ApiService answer: 200 goes to onSuccess; any other code goes through
 * AppHelper.handleResponseCode, then to onFailed, as does a call that failed.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private final Context context;
    private final boolean silence;

    public ApiCallback(Context context, boolean silence) {
        this.context = context;
        this.silence = silence;
    }

    public abstract void onSuccess(T body);

    public void onFailed(String message) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only exactly 200 counts as success. A 201, for example, goes through handleResponseCode
        // and then onFailed.
        if (response.code() == 200) {
            onSuccess(response.body());
        } else {
            AppHelper.handleResponseCode(response.code(), context, silence);
            onFailed(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        MyLog.printException(t);
        // getMessage can return null, so onFailed may receive null.
        onFailed(t.getMessage());
    }
}
