// Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api): a plain stand-in, the
// result of a call, waited for with await.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R> {

    public abstract R await(long time, TimeUnit unit);
}
