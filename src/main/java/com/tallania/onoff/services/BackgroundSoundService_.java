/*
 * Subclass of BackgroundSoundService whose static intent(context) returns a builder aimed at this
 * subclass. An intent from it can be passed to ControlSoundUtils.playMusicTheme, which adds the
 * MUSIC extra and starts or stops the service.
 */
package com.tallania.onoff.services;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class BackgroundSoundService_
    extends BackgroundSoundService
{


    public static BackgroundSoundService_.IntentBuilder_ intent(Context context) {
        return new BackgroundSoundService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<BackgroundSoundService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, BackgroundSoundService_.class);
        }

    }

}
