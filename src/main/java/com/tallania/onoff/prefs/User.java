/*
 * Preference declaration with defaults: stageProgress -1, numberLifes 3, music and sounds enabled.
 * User_ reads and writes these same keys, with the same defaults, in the private "User" file.
 */
package com.tallania.onoff.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface User {

    @DefaultInt(-1)
    int stageProgress();

    @DefaultInt(3)
    int numberLifes();

    @DefaultBoolean(true)
    boolean enableMusicTheme();

    @DefaultBoolean(true)
    boolean enableSounds();

}
