/*
 * Walks MovieList.getList() once, copying each movie's title into a string list, then shows those
 * strings in a ListView built in code and set as the whole content view, one simple_list_item_1
 * row per title.
 */
package com.pelletro.bst_tv_app;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: lists the titles of the sample list.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> titles = new ArrayList<>();
        for (Movie movie : MovieList.getList()) {
            titles.add(movie.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        setContentView(listView);
    }
}
