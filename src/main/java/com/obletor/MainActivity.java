/*
 * Reads the bundled news JSON into a list of items, shows them through ListViewAdaptor, and opens
 * Fullscreen for a tapped row, passing that item's six fields as intent extras. The click listener
 * reads the same list the adapter was given, so a row position is also the list index.
 */
package com.obletor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate before the adapter is set; position n in the ListView is index n
     * here.
     */
    ArrayList<ItemData> feedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole raw
            // resource as one token.
            JSONArray news = new JSONArray(new Scanner(getResources().openRawResource(R.raw.news)).useDelimiter("\\A").next());
            for (int i = 0; i < news.length(); i++) {
                feedItems.add(new ItemData(news.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A parse failure is only printed: items added before it stay in the list, and the
            // screen still shows them.
            e.printStackTrace();
        }

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ListViewAdaptor(this, feedItems));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each extra is copied from the item at the clicked row; the keys heading and time
                // carry the title and pubdate.
                ItemData data = feedItems.get(position);
                Intent intent = new Intent(MainActivity.this, Fullscreen.class);
                intent.putExtra("heading", data.getTitle());
                intent.putExtra("description", data.getDescription());
                intent.putExtra("time", data.getPubdate());
                intent.putExtra("img", data.getImg());
                intent.putExtra("imgBig", data.getImgBig());
                intent.putExtra("link", data.getLink());
                startActivity(intent);
            }
        });
    }
}
