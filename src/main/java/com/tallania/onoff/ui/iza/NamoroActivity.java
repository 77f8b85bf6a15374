/*
 * Shows the activity_namoro layout and opens PerguntaActivity when the interrogacao view is
 * tapped; FLAG_ACTIVITY_CLEAR_TOP brings an existing PerguntaActivity forward, closing any
 * activities stacked above it.
 */
package com.tallania.onoff.ui.iza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tallania.onoff.R;

public class NamoroActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_namoro);

    findViewById(R.id.interrogacao).setOnClickListener(view -> {
      Intent intent = new Intent(this, PerguntaActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    });

  }

}
