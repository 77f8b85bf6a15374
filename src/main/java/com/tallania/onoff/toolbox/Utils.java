/*
 * Builds the game's dialogs and life indicators: a countdown dialog that dismisses itself when its
 * timer ends, a failure dialog whose buttons depend on remaining lives and report back through
 * OnDialogFail, and a routine that sets three lamp images from a life count, animating one of them
 * briefly. buildDialogFail calls initNumberLifes, which calls initAnimationHeart, so this chain
 * must run on a thread with a Looper. Each dialog builder returns the dialog unshown, and the
 * caller decides when to show it. md5 is a standalone hex-digest helper.
 */
package com.tallania.onoff.toolbox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallania.onoff.R;
import com.tallania.onoff.toolbox.customview.CustomCountDownTimer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * Converts seconds to milliseconds (time 5 gives 5000) and starts a timer ticking every 1000
     * ms into the count_down_timer view. The timer starts here at build time, so it runs whether
     * or not the dialog has been shown.
     */
    public static Dialog buildDialogCountDown(Context context, int time) {
        long timeInfo = time * 1000;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_count_down_timer, null);

        final TextView textInfo = (TextView) view.findViewById(R.id.text_info);
        final TextView countDownTimer = (TextView) view.findViewById(R.id.count_down_timer);

        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        final CustomCountDownTimer timer = new CustomCountDownTimer(context, countDownTimer, timeInfo, 1000);
        timer.start();
        // Registered after start(); when the timer finishes, it is cancelled and the dialog is
        // dismissed, so the dialog closes without any action from the caller.
        timer.setOnFinishTime(() -> {
            timer.cancel();
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Same as the overload above, except that text replaces the info line.
     */
    public static Dialog buildDialogCountDown(Context context, String text, int time) {
        long timeInfo = time * 1000;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_count_down_timer, null);

        final TextView textInfo = (TextView) view.findViewById(R.id.text_info);
        final TextView countDownTimer = (TextView) view.findViewById(R.id.count_down_timer);

        textInfo.setText(text);
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        final CustomCountDownTimer timer = new CustomCountDownTimer(context, countDownTimer, timeInfo, 1000);
        timer.start();
        timer.setOnFinishTime(() -> {
            timer.cancel();
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * The life count picks the path: above zero shows try again, zero or below shows request life.
     * Either button dismisses the dialog before notifying the listener, which may be null.
     */
    public static Dialog buildDialogFail(Context context, int numberLifes, OnDialogFail listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fail_game, null);

        ImageView lifeOne = (ImageView) view.findViewById(R.id.life_one);
        ImageView lifeTwo = (ImageView) view.findViewById(R.id.life_two);
        ImageView lifeThree = (ImageView) view.findViewById(R.id.life_three);
        Button tryAgain = (Button) view.findViewById(R.id.try_again);
        Button requestLife = (Button) view.findViewById(R.id.request_life);
        TextView title = (TextView) view.findViewById(R.id.title_fail);

        initNumberLifes(context, numberLifes, lifeOne, lifeTwo, lifeThree, false);

        if (numberLifes < 1)
            title.setText(context.getString(R.string.you_dont_have_lifes));
        else
            title.setText(context.getString(R.string.you_fail));

        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        // Not cancelable, so back and outside touches do not close it; only a button click
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (listener != null)
                listener.onCancel();
            // onCancel runs for every key event reaching the dialog, down and up alike. Returning
            // true marks back as consumed, while other keys pass on.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        if (numberLifes > 0) {
            tryAgain.setVisibility(View.VISIBLE);
            requestLife.setVisibility(View.GONE);

            PushDownAnim.setOnTouchPushDownAnim(tryAgain);
            tryAgain.setOnClickListener(view1 -> {
                dialog.dismiss();

                if (listener != null)
                    listener.onTryAgain();

            });
        } else {
            tryAgain.setVisibility(View.GONE);
            requestLife.setVisibility(View.VISIBLE);

            PushDownAnim.setOnTouchPushDownAnim(requestLife);
            requestLife.setOnClickListener(view1 -> {
                dialog.dismiss();

                if (listener != null)
                    listener.onRequestLife();

            });
        }

        return dialog;
    }

    /**
     * With isEarned false, 3 shows current, extra, extra; 2 animates lamp one and shows current,
     * extra; 1 shows broken, animated lamp two, current; any other value, such as 0, shows broken,
     * broken, animated lamp three. With isEarned true, the same counts render without animation,
     * and values outside 1 to 3 leave the images unchanged.
     */
    public static void initNumberLifes(Context context, int number, ImageView lifeOne, ImageView lifeTwo, ImageView lifeThree, boolean isEarned) {
        if (!isEarned) {
            if (number == 3) {
                lifeOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_atual));
                lifeTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_extra));
                lifeThree.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_extra));
            } else if (number == 2) {
                lifeOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_heart));
                // This call must come after setImageDrawable, because initAnimationHeart casts the
                // view's current drawable to AnimationDrawable.
                Utils.initAnimationHeart(lifeOne);
                lifeTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_atual));
                lifeThree.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_extra));
            } else if (number == 1) {
                lifeOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_quebrada));
                lifeTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_heart));
                Utils.initAnimationHeart(lifeTwo);
                lifeThree.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_atual));
            } else {
                lifeOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_quebrada));
                lifeTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_quebrada));
                lifeThree.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_heart));
                Utils.initAnimationHeart(lifeThree);
            }
        } else {
            if (number == 3) {
                lifeOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_atual));
                lifeTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_extra));
                lifeThree.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_extra));
            } else if (number == 2) {
                lifeOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_quebrada));
                lifeTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_atual));
                lifeThree.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_extra));

            } else if (number == 1) {
                lifeOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_quebrada));
                lifeTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_quebrada));
                lifeThree.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lampada_vida_atual));
            }
        }

    }

    /**
     * Plays the view's frame animation for 1000 ms, then stops it, and skips a null view. The
     * drawable must be an AnimationDrawable, or the cast throws ClassCastException.
     */
    private static void initAnimationHeart(ImageView imageView) {
        if (imageView != null) {
            final AnimationDrawable bgAnimation = (AnimationDrawable) imageView.getDrawable();
            bgAnimation.start();
            // The no-argument Handler binds to the calling thread's Looper, so callers must be on
            // a thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgAnimation.stop();
                }
            }, 1000);
        }
    }

    /**
     * Returns the MD5 digest of s as 32 lowercase hex characters. If MD5 is unavailable, it logs
     * the error and returns an empty string. The input bytes come from the platform default
     * charset.
     */
    public static String md5(String s) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255, so toHexString yields one or
                // two digits. For example, byte -1 becomes ff, and byte 10 becomes a, which the
                // loop pads to 0a.
                StringBuilder md5Local = new StringBuilder(Integer.toHexString(0xFF & messageDigest[i]));
                while (md5Local.length() < 2)
                    md5Local.insert(0, "0");
                hexString.append(md5Local);
            }
            md5 = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", "md5: ", e);
        }
        return md5;
    }
}
