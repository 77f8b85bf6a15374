package com.tallania.onoff;

/**
 * The manifest's application. getInstance() is set when the application is created, before
 * ApplicationOnOff.onCreate runs.
 */
public final class ApplicationOnOff_
    extends ApplicationOnOff
{

    private static ApplicationOnOff INSTANCE_;

    public static ApplicationOnOff getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
