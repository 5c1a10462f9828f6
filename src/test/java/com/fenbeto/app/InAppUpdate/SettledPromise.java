package com.fenbeto.app.InAppUpdate;

import com.facebook.react.bridge.Promise;

import java.util.function.Consumer;

/** A JS promise as the host sees it: how a call settled it. */
class SettledPromise implements Promise {
    private String settled;

    static String settle(Consumer<Promise> call) {
        SettledPromise promise = new SettledPromise();
        call.accept(promise);
        return promise.settled;
    }

    @Override
    public void resolve(Object value) {
        settled = "resolved " + value;
    }

    @Override
    public void reject(String code, String message) {
        settled = "rejected " + code + ": " + message;
    }
}
