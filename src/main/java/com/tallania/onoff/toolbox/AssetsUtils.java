package com.tallania.onoff.toolbox;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {

    /**
     * Method responsible for reading a file from assets into a single string
     *
     * @param context  context system
     * @param fileName the name of file for read in assets
     * @return file read
     */
    public static String readFromfile(Context context, String fileName) {

        StringBuilder returnString = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader input = null;

        try {
            inputStream = context.getResources().getAssets().open(fileName);
            isr = new InputStreamReader(inputStream);
            input = new BufferedReader(isr);
            String line;
            while ((line = input.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator: "a\nb"
                // is read as "ab".
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (inputStream != null)
                    inputStream.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }

        return returnString.toString();
    }

}
