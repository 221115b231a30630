// Stand-in for Google Fit's Fitness entry point (com.google.android.gms.fitness): Google Fit is reached only
// through the Google Play services app, which no machine here has, so this is a plain stand-in. Its HistoryApi
// keeps the data sets it is given (readable through Fitness.Store) and answers success.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fitness {

    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API");

    public static final HistoryApi HistoryApi = new Store();

    /**
     * The history the stand-in keeps.
     */
    public static final class Store implements HistoryApi {

        public final List<DataSet> dataSets = Collections.synchronizedList(new ArrayList<DataSet>());

        @Override
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            dataSets.add(dataSet);
            return new PendingResult<Status>() {
                @Override
                public Status await(long time, TimeUnit unit) {
                    return new Status(0);
                }
            };
        }
    }
}
