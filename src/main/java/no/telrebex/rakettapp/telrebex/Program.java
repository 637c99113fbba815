/*
 * Shows the festival program screen, whose content comes entirely from the activity_program layout
 * resource.
 */
package no.telrebex.rakettapp.telrebex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Program extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        }



}
