package com.elmelix.muliatrack;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley RequestQueue, made on the application context so that it outlives the
 * screens that queue requests on it.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestque(Request<T> request) {
        requestQueue.add(request);
    }
}
