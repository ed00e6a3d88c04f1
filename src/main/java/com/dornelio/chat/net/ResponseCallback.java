package com.dornelio.chat.net;

import android.util.Log;

import com.dornelio.chat.base.BaseResponse;
import com.google.gson.Gson;
import com.network.http.client.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the answer's body (JSON) into the type argument the subclass declares; a raw subclass
 * parses into BaseResponse. A failure is logged.
 */
public abstract class ResponseCallback<T> extends Callback<T> {

    private final Type mType;

    public ResponseCallback() {
        this(null);
    }

    /**
     * @param type the type to parse into, for callers whose type argument is not concrete
     */
    public ResponseCallback(Type type) {
        mType = type;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), mType != null ? mType : getResponseType());
    }

    private Type getResponseType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != ResponseCallback.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return BaseResponse.class;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("ResponseCallback", "request failed", e);
    }
}
