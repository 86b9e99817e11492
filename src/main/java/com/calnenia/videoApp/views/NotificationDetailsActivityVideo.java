/*
 * Shows one video delivered through a notification: the Video in the KEY_NOTIFICATION_VIDEO extra
 * fills the title, heading, description and a Glide-loaded thumbnail. Tapping the card first asks
 * for storage permission through PermissionHelper. Once permission is granted, a device playback
 * check either closes the task with a message or opens the video and requests the user's details.
 */
package com.calnenia.videoApp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calnenia.videoApp.pojos.User;
import com.calnenia.videoApp.pojos.details_pojo.Video;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PermissionHelper;
import com.calnenia.videoApp.views.security.DeviceCheck;

import in.calnenia.R;

public class NotificationDetailsActivityVideo extends AppCompatActivity {

    private CardView cardView;
    private ImageView thumbView;
    private TextView titleView;
    private TextView headingView;
    private TextView descriptionView;
    private ImageView availableIcon;
    private ImageView lockIcon;
    Context context = this;
    Video video;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_details_activity_video);
        cardView = findViewById(R.id.mainView);
        thumbView = findViewById(R.id.video_thumb);
        titleView = findViewById(R.id.title);
        headingView = findViewById(R.id.heading);
        descriptionView = findViewById(R.id.video_desc);
        availableIcon = findViewById(R.id.available);
        lockIcon = findViewById(R.id.lockedUnloked);
        video = getIntent().getParcelableExtra("KEY_NOTIFICATION_VIDEO");

        // The empty-string concatenation shows a null text field as the string null. A missing
        // extra leaves video null, and this line then throws.
        titleView.setText(""+video.getTitle());
        headingView.setText(""+video.getHeading());
        descriptionView.setText(""+video.getDescription());
        // On this screen the available marker is hidden and the lock always shows unlocked.
        availableIcon.setVisibility(View.GONE);
        lockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.unlocked_icon));

        // The same default drawable is the placeholder while loading and the error image on
        // failure, and the loaded result cross-fades into the thumbnail view.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(""+video.getThumbnailUrl())
                .apply(new RequestOptions().placeholder(R.drawable.default_image_video)
                .error(R.drawable.default_image_video));

        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(thumbView);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestStoragePermission(context, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // When playback is blocked, finishAndRemoveTask closes this activity and
                        // removes its task from recents. The cast holds because context is this
                        // activity.
                        if(DeviceCheck.isPlaybackBlocked(context)) {
                            AppHelper.showMessage("Enable to play video on your device", context);
                            ((AppCompatActivity)context).finishAndRemoveTask();
                        }else {
                            AppHelper.openVideo(context, video);
                            // User details are requested only after the video has been opened.
                            User.hitUserDetailsApi(context);
                        }
                    }
                    // A denied permission leaves the screen as it is and shows nothing.
                    @Override
                    public void onPermissionDenied() {

                    }
                });
            }
        });
    }
}
