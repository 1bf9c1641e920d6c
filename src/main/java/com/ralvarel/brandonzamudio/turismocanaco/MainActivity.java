/*
 * Entry menu whose buttons all share the single click handler open, which maps the clicked
 * button's id to the screen it starts.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher menu. Each button of activity_main calls open, which starts the screen of that button.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * open must stay public and take a single View to be reachable as a layout click handler. Any
     * id without its own case, including any new button, starts Restaurantes.
     */
    public void open(View button) {
        Class<?> screen;
        switch (button.getId()) {
            case R.id.mainPueblos:
                screen = PueblosActivity.class;
                break;
            case R.id.mainRutas:
                screen = RutasActivity.class;
                break;
            case R.id.mainTips:
                screen = TipsActivity.class;
                break;
            case R.id.mainPublicaciones:
                screen = SocialInActivity.class;
                break;
            default:
                screen = Restaurantes.class;
                break;
        }
        startActivity(new Intent(this, screen));
    }
}
