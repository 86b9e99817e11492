/*
 * Shows the details of a download passed in the KEY_NOTIFICATION_DOWNLOAD Parcelable extra and
 * starts its PDF download when the card is tapped. onCreate requires that extra to be present,
 * because its title, heading and description are read straight away.
 */
package com.calnenia.videoApp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.calnenia.videoApp.pojos.details_pojo.Download;
import com.calnenia.videoApp.utills.AppHelper;

import in.calnenia.R;

public class NotificationDetailsActivityDownloads extends AppCompatActivity {
    Context context = this;
    Download download;
    private CardView cardView;
    private TextView titleView;
    private TextView headingView;
    private TextView descriptionView;
    ImageView lockIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_details_activity_downloads);
        cardView = findViewById(R.id.mainView);
        titleView = findViewById(R.id.title);
        headingView = findViewById(R.id.heading);
        descriptionView = findViewById(R.id.desc);
        lockIcon = findViewById(R.id.lockedUnloked);
        download = getIntent().getParcelableExtra("KEY_NOTIFICATION_DOWNLOAD");
        // The lock icon is always set to the unlocked drawable on this screen.
        lockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.unlocked_icon));
        // Concatenating with an empty string turns each value into text, so a null field is shown
        // as the word null.
        titleView.setText(""+download.getTitle());
        headingView.setText(""+download.getHeading());
        descriptionView.setText(""+download.getDescription());

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the download field, which onCreate fills before this listener is
                // attached.
                AppHelper.downloadPdf(context, download);
            }
        });
    }
}
