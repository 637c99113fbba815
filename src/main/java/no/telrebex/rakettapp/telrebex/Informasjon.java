/*
 * Information menu screen that opens the partners, food or map screen. Each click handler starts
 * one activity with an explicit Intent. The handlers have the public void (View) form that
 * android:onClick in layout XML needs.
 */
package no.telrebex.rakettapp.telrebex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Informasjon extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informasjon);
    }

    public void onClickPartnere(View view) {
        Intent intent = new Intent(this, Partnere.class);
        startActivity(intent);
    }


    public void onClickFood(View view) {
        Intent intent = new Intent(this, Food.class);
        startActivity(intent);
    }

    public void onClickMap(View view) {
        Intent intent = new Intent(this, Map.class);
        startActivity(intent);
    }

}
