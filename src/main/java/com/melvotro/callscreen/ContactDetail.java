/*
 * Shows one contact's name and number, passed as the "Name" and "Mobileno" intent extras, next to
 * a gray 60 by 60 letter tile made from the first letter of the name, and closes when the back
 * area is tapped.
 */
package com.melvotro.callscreen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.text.drawable.TextDrawable;

public class ContactDetail extends Activity {
    TextView nameText, numberText;
    LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactlayout);

        nameText = findViewById(R.id.textname);
        numberText = findViewById(R.id.textno);
        backLayout = findViewById(R.id.back);

        // Without extras the two text views keep the layout's text, and the tile is built from
        // that name text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String name = (String) extras.get("Name");
            nameText.setText(name);
            String number = (String) extras.get("Mobileno");
            numberText.setText(number);
        }

        String acronym = "";
        String textName = nameText.getText().toString();

        // Collect the first letter of every word of the name
        String[] words = textName.split(" ");
        // Splitting on single spaces leaves empty strings where spaces repeat or lead, and those
        // are skipped: "  red fox" gives "rf", and only its first letter "r" goes on the tile.
        for (int i = 0; i < words.length; i++) {
            if (!(words[i].isEmpty())) {
                System.out.println(words[i].charAt(0));
                acronym = acronym + words[i].charAt(0);
            }
        }

        ImageView tileImage = findViewById(R.id.image_view);
        // An empty or all-space name gives an empty acronym and so a tile with no letter.
        String initial = acronym.isEmpty() ? "" : acronym.substring(0, 1);
        TextDrawable drawable = TextDrawable.builder().beginConfig().width(60).height(60).endConfig().build(initial, Color.GRAY);
        tileImage.setImageDrawable(drawable);

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

}
