// Stand-in for Play Core's Task: the store answers at once, so the task is already done.
package com.google.android.play.core.tasks;

public record Task<ResultT>(ResultT result) {
    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        listener.onSuccess(result);
        return this;
    }
}
