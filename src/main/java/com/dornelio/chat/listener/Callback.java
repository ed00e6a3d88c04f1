package com.dornelio.chat.listener;

/**
 * Answers a result.
 */
public interface Callback<T> {
    void onResult(T result);
}
