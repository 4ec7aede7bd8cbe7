// Stand-in for Google Play services' PendingResult: a result delivered later, on the main looper,
// to the callback set on it.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
