/*
 * Lets the user pick an image through the system content picker, previews it, and uploads it with
 * the caption typed by the user as a multipart POST. The chosen Uri is kept in imageUri between
 * onActivityResult and publish, so publish refuses to send anything until a pick has succeeded.
 * The screen closes only on a successful response. On failure it stays open and shows a toast with
 * the status code, so the user can try again with the same image and caption.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;

/**
 * Posts a photo with its caption to the list that SocialInActivity shows, with the same phone id
 * (1) that the list sends, then closes so that the list reloads.
 */
public class ImagePostActivity extends AppCompatActivity {
    /**
     * This request code is checked in onActivityResult, so results from any other request are
     * ignored.
     */
    static final int PICK_IMAGE = 1;
    /**
     * Null until a pick succeeds; a later successful pick replaces it.
     */
    Uri imageUri;
    ImageView preview;
    EditText captionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_post);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
        }
        preview = (ImageView) findViewById(R.id.imagePostPreview);
        captionView = (EditText) findViewById(R.id.imagePostCaption);
        findViewById(R.id.imagePostElegir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.imagePostPublicar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or a result with no data Uri, leaves imageUri and the preview
        // unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            preview.setImageURI(imageUri);
        }
    }

    private void publish() {
        // Checked before building the request, so pressing publish without an image never touches
        // the network.
        if (imageUri == null) {
            Toast.makeText(this, "Elige una imagen antes de publicar", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams parameters = new RequestParams();
        parameters.put("idCelular", 1);
        parameters.put("aDescripcionFotografia", captionView.getText().toString());
        try {
            // The stream is opened from the content resolver under a fixed file name and JPEG
            // type, whatever the picked file really is. An unreadable Uri is caught here and stops
            // the upload before any request is made.
            parameters.put("fotografia", getContentResolver().openInputStream(imageUri), "fotografia.jpg", "image/jpeg");
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "No se pudo leer la imagen", Toast.LENGTH_SHORT).show();
            return;
        }
        new AsyncHttpClient().post("http://turismo.example/app/Fotografias/publicar", parameters, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // finish() returning to the list is what lets SocialInActivity reload with the new
                // photo.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(ImagePostActivity.this, "Error de conexión " + statusCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without posting; other items go to the superclass.
        boolean done;
        switch (item.getItemId()){
            case android.R.id.home:
                done = true;
                finish();
                break;
            default:
                done = super.onOptionsItemSelected(item);
                break;
        }
        return  done;
    }
}
