/*
 * Home screen that lists the gallery titles and starts the gallery activity at the tapped
 * position.
 */
package com.mivorio.dev727768.app789051;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the galleries by title; a tap opens one.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * GALLERIES and TITLES are parallel arrays: row i shows TITLES[i] and opens GALLERIES[i], so
     * both need the same length and order.
     */
    static final Class<?>[] GALLERIES = {Gallery148052.class, Gallery148096.class, Gallery148097.class};
    static final int[] TITLES = {R.string.Gallery148052_activity_title, R.string.Gallery148096_activity_title, R.string.Gallery148097_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        setSupportActionBar(findViewById(R.id.toolbar));
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView galleries = findViewById(R.id.galleries);
        // simple_list_item_1 shows each title as a single line of text.
        galleries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        galleries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes GALLERIES directly: the second row, position 1, starts
                // Gallery148096.
                startActivity(new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }
}
