/*
 * Hosts the app's main tabbed screen. onCreate builds four fragments, hands them in order to a
 * MainTabPagerAdapter and links the ViewPager to the TabLayout, then wires toolbar actions for
 * logout, sharing and a contact button. Connectivity events are registered in onResume and
 * unregistered in onPause, and again when the exit dialog confirms, so the listener runs only
 * while the screen is in front. On a connectivity change it either reloads the home and
 * live-classes fragments or shows a lazily built NoInternetDialog, which onDestroy dismisses if it
 * is still showing. Back presses go to an inner ExitDialog instead of closing the screen directly.
 */
package com.calnenia.videoApp.views;

import am.appwise.components.ni.NoInternetDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calnenia.videoApp.pojos.MyLog;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;
import com.calnenia.videoApp.views.security.DeviceCheck;
import com.calnenia.videoApp.views.fragments.CategoryFragment;
import com.calnenia.videoApp.views.fragments.HomeFragment;
import com.calnenia.videoApp.views.fragments.MyCoursesFragment;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;

import in.calnenia.R;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class MainCategoryActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView shareView;
    private TextView searchView;
    /**
     * The fragments are created once in onCreate and kept in fields so the connectivity listener
     * in onResume can call loadData on them directly.
     */
    CategoryFragment liveClassesFragment;
    CategoryFragment vodFragment;
    MyCoursesFragment myCoursesFragment;
    HomeFragment homeFragment;
    Context context = this;
    /**
     * Null until the first lost-connection event; showNoInternetDialog builds it then and reuses
     * it afterwards.
     */
    NoInternetDialog noInternetDialog;
    /**
     * Starts this screen as the root of a fresh task. NEW_TASK plus CLEAR_TASK removes every
     * activity already in the task, so Back from here cannot return to the caller, and Bungee then
     * applies a slide-left transition.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainCategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Bungee.slideLeft(context);
    }

    /**
     * Tab order follows the addFragment calls: 0 Home, 1 Live Classes, 2 VOD, 3 My Courses. The
     * starting page chosen in onCreate relies on these indices.
     */
    private void setupViewPager(ViewPager viewPager) {
        MainTabPagerAdapter adapter = new MainTabPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(homeFragment, "Home");
        adapter.addFragment(liveClassesFragment, "Live Classes");
        adapter.addFragment(vodFragment, "VOD");
        adapter.addFragment(myCoursesFragment,"My Courses");

        viewPager.setAdapter(adapter);
    }

    /**
     * Hands a fixed text message to any app that accepts ACTION_SEND with text/plain, and the
     * system chooses or asks for the receiving app.
     */
    private void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,"*Download this app to get all updated Exam preparation course material *\n " +
                "https://play.google.com/store/apps/details?id=com.example.learning");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
    private TextView logoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_activity);

        toolbar = findViewById(R.id.toolBar);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);

        shareView =findViewById(R.id.share);
        searchView =findViewById(R.id.action_search);
        toolbar.setVisibility(View.VISIBLE);
        logoutView = findViewById(R.id.logout);

        // Both category tabs use CategoryFragment and differ only in the CATEGORY_ID argument, 1
        // here and 6 for VOD.
        liveClassesFragment = new CategoryFragment();
        Bundle liveClassesArgs = new Bundle();
        liveClassesArgs.putInt("CATEGORY_ID",1);
        liveClassesFragment.setArguments(liveClassesArgs);

        homeFragment =new HomeFragment();

        vodFragment = new CategoryFragment();
        Bundle vodArgs = new Bundle();
        vodArgs.putInt("CATEGORY_ID",6);
        vodFragment.setArguments(vodArgs);

        myCoursesFragment = new MyCoursesFragment();

        // Logout asks for confirmation first, and only the positive button clears the user; the
        // negative button just closes the dialog.
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(getString(R.string.logout_sure))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Storing a null user drops the saved session before LoginActivity
                                // opens, and finish then removes this screen from the back stack.
                                PrefsManager.getInstance(context).saveUser(null);
                                startActivity(new Intent(context, LoginActivity.class));
                                Bungee.slideRight(context);
                                finish();
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareApp();
            }
        });

        // The adapter must be set before setupWithViewPager so that the tabs are created from its
        // getPageTitle values.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Keeps the pager in step with tab taps; the unselected and reselected callbacks do
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A launch carrying KEY_NOTIFICATION_HOME=true opens on page 0 (Home). Any other launch,
        // including one without the extra, opens on page 1 (Live Classes).
        if(getIntent().getBooleanExtra("KEY_NOTIFICATION_HOME", false)){
             viewPager.setCurrentItem(0);
        }
        else{
            viewPager.setCurrentItem(1);
        }

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.showContactsDialog(context, "+910000000000");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the no-internet dialog if it is up, so it is not left attached to the window of a
        // destroyed activity.
        if(noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            // Pairs with the registration in onResume; the try-catch keeps a failed unregister
            // from crashing the pause.
            ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On the first call it builds the dialog with gradient colours taken from resources, and later
     * calls reuse it. Any exception while building or showing is logged instead of thrown.
     */
    private void showNoInternetDialog() {
        try {
            if (noInternetDialog == null) {
                noInternetDialog = new NoInternetDialog.Builder(context)
                        .setBgGradientStart(context.getResources().getColor(R.color.colorPrimary))
                        .setBgGradientCenter(context.getResources().getColor(R.color.video_header_color))
                        .setBgGradientEnd(context.getResources().getColor(R.color.new_green))
                        .setCancelable(true)
                        .build();
            }
            noInternetDialog.showDialog();
        }catch (Exception e){
            MyLog.printException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Registered on every resume and removed in onPause, so the listener is live only
            // while this screen is in the foreground.
            ConnectionBuddy.getInstance().registerForConnectivityEvents(context, new ConnectivityChangeListener() {
                @Override
                public void onConnectionChange(ConnectivityEvent event) {
                    // A state value of 1 reloads data; every other value shows the no-internet
                    // dialog.
                    if (event.getState().getValue() == 1) {
                        // Reloads only when both fragments exist and have built their content
                        // views. Before that point, or once their views are gone, the event is
                        // ignored.
                        if (liveClassesFragment != null && liveClassesFragment.contentView != null && homeFragment!=null && homeFragment.contentView  != null) {
                            try {
                                liveClassesFragment.loadData(1);
                                homeFragment.loadData(1);
                            }catch (Exception e){
                                MyLog.printException(e);
                            }
                        }
                    }else{
                        showNoInternetDialog();
                    }
                }
            });
        }catch (Exception e){
            MyLog.printException(e);
        }


        // The static update flag and info held by BatchDetailActivity decide whether the update
        // check runs, and it is checked on every resume.
        if(BatchDetailActivity.updateAvailable)
            AppHelper.checkAppUpdate(context, BatchDetailActivity.updateInfo);
        // The saved course is cleared each time this screen returns to the foreground.
        PrefsManager.getInstance(context).clearCourse();
        // An unsupported device gets a message and this activity finishes; because the check sits
        // in onResume, it repeats every time the screen comes back.
        if(DeviceCheck.isUnsupportedDevice(context)) {
            AppHelper.showMessage("Your device does not support application", context);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly, because the ExitDialog buttons decide.
        new ExitDialog(this).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Confirmation dialog shown on Back. It is not cancelable, so only its own buttons close it,
     * and as an inner class it reaches the activity's noInternetDialog, context, shareApp and
     * finish.
     */
    private class ExitDialog extends Dialog implements android.view.View.OnClickListener {

        public Button yesButton;
        public Button noButton;
        TextView shareText;

        public ExitDialog(Context context) {
            super(context);
            this.setCancelable(false);
        }

        @Override
        public void onClick(View v) {
            // Every branch falls through to the dismiss call below, so the dialog closes after any
            // click, including share.
            switch (v.getId()) {
                case R.id.btn_yes:

                    // Yes tears down the no-internet dialog and the connectivity listener before
                    // finishing; a failure there is printed and does not stop the finish.
                    try {
                        if(noInternetDialog != null && noInternetDialog.isShowing()) {
                            noInternetDialog.dismiss();
                        }
                        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(context);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Bungee.slideRight(context);
                    finish();
                    break;
                case R.id.btn_no:
                    dismiss();
                    break;
                case R.id.share:
                    shareApp();
                    break;
                default:
                    break;
            }
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView, because the window
            // rejects feature requests once content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.custom_dialog);
            yesButton = findViewById(R.id.btn_yes);
            noButton = findViewById(R.id.btn_no);
            shareText = findViewById(R.id.share);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            shareText.setOnClickListener(this);
        }
    }

    /**
     * Keeps two parallel lists, so fragments.get(i) and titles.get(i) always belong to the same
     * page, and addFragment is their only writer. getItem hands back the instance built in
     * onCreate rather than creating a new one.
     */
    public static class MainTabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MainTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count equals the number of addFragment calls, which is four in
            // setupViewPager.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
