/*
 * Main screen with a three-page ViewPager holding the popular, category and downloaded fragments,
 * a tab bar that switches pages, and a title and tab colors that follow the selected page. On
 * Android M and later the layout is built only once external-storage write permission is granted;
 * a refusal closes the activity. The options button opens a dialog whose entries start share or
 * view intents. The signing key hash of a fixed package is logged at startup.
 */
package com.is.videostatus;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.fragments.DownloadedFragment;
import com.is.videostatus.fragments.PopularFragment;
import com.is.videostatus.fragments.VideoCategoryFragment;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    ViewPager viewPager;

    ImageView optionsButton;
    LinearLayout downloadsTab, categoryTab, latestTab, popularTab;
    TextView titleView;
    Tracker tracker;

    /**
     * Builds the whole UI and wires its listeners. The view fields stay null until it runs, which
     * happens straight from onCreate or after permission is granted.
     */
    private void setContentNow() {

        setContentView(R.layout.activity_main);
        downloadsTab = (LinearLayout) findViewById(R.id.llDownloads);
        categoryTab = (LinearLayout) findViewById(R.id.llVideoCategory);
        popularTab = (LinearLayout) findViewById(R.id.llPopular);
        latestTab = (LinearLayout) findViewById(R.id.llLatest);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        titleView = (TextView) findViewById(R.id.tvTitle);
        optionsButton = (ImageView) findViewById(R.id.ivOption);

        // Three is every page the adapter has, so all fragments stay alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        downloadsTab.setOnClickListener(this);
        popularTab.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        latestTab.setOnClickListener(this);
        optionsButton.setOnClickListener(this);

        // Set here because the page listener is added afterwards and only reacts to later page
        // changes, so page 0's title would otherwise be missing.
        titleView.setText("Popular Videos");
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void onClick(View view) {
        // The latest tab also leads to page 0, as the pager holds only three pages.
        switch (view.getId()) {
            case R.id.llPopular:
                viewPager.setCurrentItem(0);
                break;
            case R.id.llVideoCategory:
                viewPager.setCurrentItem(1);
                break;
            case R.id.llDownloads:
                viewPager.setCurrentItem(2);
                break;
            case R.id.llLatest:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ivOption:
                showPopup();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Logs a Base64 SHA digest of each signing certificate of the named package; a missing
        // package or digest algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.is.gif.videostatus",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // Below M, permissions are granted at install time, so the layout is built at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            setContentNow();
        else {
            int permissionCheck
                    = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // When denied, the layout is built only after the user grants the request in
            // onRequestPermissionsResult; a refusal closes the screen.
            if (permissionCheck == PackageManager.PERMISSION_DENIED)//Permission Not Granted
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            else
                setContentNow();
        }
        // Runs whether or not the layout has been built, so the tracker is ready even while the
        // permission prompt is open.
        tracker = ((VideoStatusApp) getApplication()).getDefaultTracker();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // If the user refuses, the screen closes, and the start screen's entry asks again.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setContentNow();
                } else {
                    finish();
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each option starts an intent and ignores any exception, such as no app able to handle it,
     * then closes the dialog.
     */
    class MoreOptionsClickListener implements OnClickListener {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.tvShareApp:
                    try {

                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // The shared text ends with the app name and a store link built from this
                        // app's package name.
                        share.putExtra(Intent.EXTRA_TEXT, "Become Famous with your whatsApp status & stories. \nJust download this app.\n\n" + getResources().getString(R.string.app_name) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                        share.setType("text/plain");
                        startActivity(share);
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                    break;
                case R.id.tvPrivacyPolicy:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privecy_policy))));
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                    break;

                case R.id.tvrateus:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    } catch (Exception ignored) {

                    }
                    dialog.dismiss();
                    break;
                case R.id.tvMoreApps:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.moreapp_account))));
                    } catch (Exception e) {
                    }

                    dialog.dismiss();
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * getCount fixes three pages, so the pager only ever asks for positions 0 to 2.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {

                case 0:
                    return PopularFragment.newInstance("PopularFragment, Instance 1");
                case 1:
                    return VideoCategoryFragment.newInstance("VideoCategoryFragment, Instance 1");
                case 2:
                    return DownloadedFragment.newInstance("DownloadedFragment, Instance 1");
                default:
                    return PopularFragment.newInstance("PopularFragment, Default");
            }
        }
    }

    /**
     * Does the same digest logging as onCreate, but for another package name.
     */
    public void printHashKey() {
        // Logs the signing key hash of the given package

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.tutorialwing.androidfacebooksharevideotutorial",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    /**
     * Builds a new centered, cancelable dialog on each call, using the popup layout and the
     * options click listener.
     */
    public void showPopup() {
        DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.popup_layout)).setGravity(Gravity.CENTER).setOnClickListener(new MoreOptionsClickListener()).setCancelable(true).create();
        dialog.show();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each branch gives the selected page's tab the primary color, gives the other two the
            // darker color, and sets the matching title; the latest tab is never recolored.
            if (position == 0) {
                popularTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                categoryTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_2f3a9c));
                downloadsTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_2f3a9c));
                titleView.setText("Popular Videos");
            } else if (position == 1) {
                popularTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_2f3a9c));
                downloadsTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_2f3a9c));
                categoryTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                titleView.setText("Category Videos");
            } else if (position == 2) {
                popularTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_2f3a9c));
                categoryTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_2f3a9c));
                downloadsTab.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                titleView.setText("Downloaded Videos");
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
