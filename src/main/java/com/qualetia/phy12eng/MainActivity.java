/*
 * Shows a chapter list and passes the tapped list position to the viewer screens as the
 * "selectedId" extra. Night mode is kept in a static field, not on the instance, so it survives
 * this activity being recreated and is visible to screens started later. onCreate sets the switch
 * from that field before it attaches the listener, so restoring the switch's state writes nothing
 * back.
 */
package com.qualetia.phy12eng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

/**
 * Lists the chapters: a tap opens the chapter, a long press its answers. The switch sets the
 * night mode that every PDF view opened afterwards reads.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so one value serves every activity in the process; it starts out false.
     */
    public static boolean isNightMode;
    ListView chapters;
    Switch nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        chapters = findViewById(R.id.chapters);
        // The list position is the chapter id that SecondActivity and Answers match.
        chapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MainActivity.this, SecondActivity.class);
                // Positions count from 0, so the first chapter sends 0.
                i.putExtra("selectedId", position);
                startActivity(i);
            }
        });
        chapters.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MainActivity.this, Answers.class);
                i.putExtra("selectedId", position);
                startActivity(i);
                // Returning true consumes the long press, so the list does not also deliver a tap
                // to the item click listener.
                return true;
            }
        });

        nightMode = findViewById(R.id.nightMode);
        nightMode.setChecked(isNightMode);
        nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNightMode = isChecked;
            }
        });
    }
}
