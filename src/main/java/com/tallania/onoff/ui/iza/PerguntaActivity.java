/*
 * Shows a screen with an image and three choice labels, a reveal button and a share button, all
 * handled by one click listener. Picking a choice swaps the image and highlights only that label.
 * Sharing captures the parent layout as a bitmap, writes it as a PNG to external storage, and
 * offers the file to other apps through a FileProvider content URI. The write permission must
 * already be granted for the save to run.
 */
package com.tallania.onoff.ui.iza;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallania.onoff.R;
import com.tallania.onoff.toolbox.PushDownAnim;
import com.tallania.onoff.toolbox.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PerguntaActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Request codes that mark the permission request and the share chooser result.
   */
  private static final int RC_PERMISSION_WRITE = 666;
  /**
   * File name prefix for each saved capture; it is also sent as part of the share text.
   */
  private static final String RESPOSTA = "on_off";
  private static final int RC_SHARE = 999;

  ViewGroup parent;
  ViewGroup viewParent;
  ImageView image;
  TextView eye;
  TextView ok;
  TextView yes;
  TextView no;
  Button btEnviar;

  View rootView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pergunta);

    parent = (ViewGroup) findViewById(R.id.parent);
    viewParent = (ViewGroup) findViewById(R.id.viewParent);
    image = (ImageView) findViewById(R.id.jo);
    eye = (TextView) findViewById(R.id.eye);
    ok = (TextView) findViewById(R.id.ok);
    yes = (TextView) findViewById(R.id.sim);
    no = (TextView) findViewById(R.id.nao);
    btEnviar = (Button) findViewById(R.id.print);

    rootView = getWindow().getDecorView().findViewById(android.R.id.content);

    // Gives the three choice labels a press-down animation.
    PushDownAnim.setOnTouchPushDownAnim(ok);
    PushDownAnim.setOnTouchPushDownAnim(yes);
    PushDownAnim.setOnTouchPushDownAnim(no);

    ok.setOnClickListener(this);
    no.setOnClickListener(this);
    yes.setOnClickListener(this);
    btEnviar.setOnClickListener(this);
    eye.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Ids come from the listeners set in onCreate; any other id matches no case and does nothing.
    switch (v.getId()) {
      case R.id.print:
        share(parent, RESPOSTA);
        break;
      case R.id.ok:
        // Each choice branch sets its own image, gives its label the shape_stage background and
        // clears the other two, so at most one label is highlighted.
        image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eu_normal));
        ok.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_stage));
        yes.setBackground(null);
        no.setBackground(null);
        break;
      case R.id.sim:
        image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eu_feliz));
        yes.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_stage));
        no.setBackground(null);
        ok.setBackground(null);
        break;
      case R.id.nao:
        image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eu_bravo));
        no.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_stage));
        yes.setBackground(null);
        ok.setBackground(null);
        break;
      case R.id.eye:
        // One-way reveal: the eye button hides itself and nothing in this class shows it again.
        viewParent.setVisibility(View.VISIBLE);
        eye.setVisibility(View.GONE);
        break;
    }
  }


  protected void share(final ViewGroup shareLayout, final String name) {

    // Gives a timestamp such as "..._14h05m09s" after the day, month and year. The month text
    // follows the device locale, and two shares in the same second get the same name.
    String DATE_PRINT = new SimpleDateFormat("ddMMMyyyy_HH'h'mm'm'ss's'", Locale.getDefault()).format(new Date());

    final String NAME_PRINT = name.concat("_").concat(DATE_PRINT);

    // Without the permission this call only asks for it and stops, so a later call must do the
    // save and share.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_PERMISSION_WRITE);
    } else {
      String imageSave = saveGallery(NAME_PRINT, shareLayout);

      // Runs after the capture, so it does not change the image that was just saved.
      shareLayout.setBackground(ContextCompat.getDrawable(this, R.color.transparent));

      // saveGallery returns null when writing fails, which leads to the error toast.
      if (StringUtils.isNotEmpty(imageSave)) {

        // A content link that the receiving app is allowed to read.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imageSave));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, NAME_PRINT);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/png");
        // Lets the chosen app read the content URI without needing storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.selecionar)), RC_SHARE);

      } else {
        Toast.makeText(this, R.string.error_save_image, Toast.LENGTH_LONG).show();
      }
    }
  }

  private String saveGallery(String namePrint, ViewGroup shareLayout) {

    Bitmap bitmap = ShareUtils.loadBitmapFromView(this, shareLayout);


    // Saved in the root of external storage; a file with the same name is overwritten.
    File imagePath = new File(Environment.getExternalStorageDirectory() + "/" + namePrint.concat(".png"));
    try (FileOutputStream fos = new FileOutputStream(imagePath)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      // Closed before the scan; try closes it too when a write fails.
      fos.close();

      // Asks the gallery to pick up the new file, once the stream is closed.
      ShareUtils.refreshAndroidGallery(Uri.parse(imagePath.getAbsolutePath()), this);

      return imagePath.getAbsolutePath();
    } catch (IOException e) {
      Log.e("GREC", e.getMessage(), e);
    }
    return null;
  }
}
