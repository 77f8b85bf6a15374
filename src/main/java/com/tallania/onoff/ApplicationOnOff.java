/*
 * Application subclass that creates the FirebaseAnalytics instance once in onCreate and hands it
 * out through a getter, which returns null if called before onCreate has run.
 */
package com.tallania.onoff;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.androidannotations.annotations.EApplication;

@EApplication
public class ApplicationOnOff extends Application {

    private FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalytics getMFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


    }

}
