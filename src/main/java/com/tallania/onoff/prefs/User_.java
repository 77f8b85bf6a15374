/*
 * Typed access to the private SharedPreferences file "User", with keys and defaults mirroring the
 * User interface: stageProgress -1, numberLifes 3, both audio flags true. Reads go through the
 * field accessors and writes through edit(), whose editor exposes the same keys for chained
 * updates. ControlSoundUtils reads the enableSounds key of this file by name, so renaming a key or
 * the file here breaks that lookup.
 */
package com.tallania.onoff.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class User_
    extends SharedPreferencesHelper
{

    public User_(Context context) {
        // Every instance opens the same "User" file, and MODE_PRIVATE keeps it readable only by
        // this app.
        super(context.getSharedPreferences("User", Context.MODE_PRIVATE));
    }

    public UserEditor_ edit() {
        return new UserEditor_(getSharedPreferences());
    }

    public IntPrefField stageProgress() {
        return intField("stageProgress", -1);
    }

    public IntPrefField numberLifes() {
        return intField("numberLifes", 3);
    }

    public BooleanPrefField enableMusicTheme() {
        return booleanField("enableMusicTheme", true);
    }

    public BooleanPrefField enableSounds() {
        return booleanField("enableSounds", true);
    }

    /**
     * Editor over the same preferences object, keyed identically to the read accessors above.
     */
    public static final class UserEditor_
        extends EditorHelper<UserEditor_>
    {

        UserEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<UserEditor_> stageProgress() {
            return intField("stageProgress");
        }

        public IntPrefEditorField<UserEditor_> numberLifes() {
            return intField("numberLifes");
        }

        public BooleanPrefEditorField<UserEditor_> enableMusicTheme() {
            return booleanField("enableMusicTheme");
        }

        public BooleanPrefEditorField<UserEditor_> enableSounds() {
            return booleanField("enableSounds");
        }

    }

}
