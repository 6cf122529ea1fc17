/*
 * Shows the names of the fetched ad apps as a plain list with one name per row, read once in
 * onCreate and handed to an ArrayAdapter.
 */
package com.miretix.pemple;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.AdFetchService.AdItem;

import miretix.pemple.remover.R;

/**
 * The ad screen: lists the apps that AdFetchService fetched, by name.
 */
public class AdActivityFirst extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_first);

        ArrayList<String> names = new ArrayList<String>();
        // Names are copied here at creation, so items added to the ad list later show up only when
        // the activity is created again.
        for (AdItem item : AdItem.getAdList()) {
            names.add(item.getAppName());
        }
        ListView listView = (ListView) findViewById(R.id.ad_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
