// Stand-in for Google Fit's HistoryApi (com.google.android.gms.fitness): Google Fit is reached only through the
// Google Play services app, which no machine here has, so this is a plain stand-in.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public interface HistoryApi {

    PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet);
}
