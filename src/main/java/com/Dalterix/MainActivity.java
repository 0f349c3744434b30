/*
 * Fills, once per process, the five static URL lists that the grid and viewer activities index
 * into, and starts one grid activity per menu handler. Each list is built from the server string
 * resource plus a folder name. interstitialAd is a shared slot that the grids' loadAd methods
 * write and their tap handlers read.
 */
package com.Dalterix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

/**
 * Launcher menu. Holds the five image URL lists that the grids and viewers read, and the
 * interstitial that the grids share.
 */
public class MainActivity extends AppCompatActivity {
    public static InterstitialAd interstitialAd;
    public static ArrayList<String> ganeshImageUrls = new ArrayList<>();
    public static ArrayList<String> goddessImageUrls = new ArrayList<>();
    public static ArrayList<String> krishnaImages = new ArrayList<>();
    public static ArrayList<String> hanumanImages = new ArrayList<>();
    public static ArrayList<String> shivaImageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String server = getString(R.string.wallpaper_server);
        fillOnce(ganeshImageUrls, server + "ganesh/", 56);
        fillOnce(goddessImageUrls, server + "goddess/", 68);
        fillOnce(krishnaImages, server + "krishna/", 117);
        fillOnce(hanumanImages, server + "hanuman/", 50);
        fillOnce(shivaImageUrls, server + "shiva/", 50);
    }

    /**
     * Fills an empty list with folder + "1.jpg" up to folder + count + ".jpg"; a filled list stays
     * as it is.
     */
    private static void fillOnce(ArrayList<String> urls, String folder, int count) {
        // The lists are static and outlive this activity, so without this check a second onCreate,
        // as after rotation, would append duplicates; with count 50 the list stays at 50 entries,
        // not 100.
        if (!urls.isEmpty()) return;
        for (int n = 1; n <= count; n++) {
            // For folder "hanuman/" and n = 3 this adds the server string followed by
            // "hanuman/3.jpg".
            urls.add(folder + n + ".jpg");
        }
    }

    public void openGanesh(View view) {
        startActivity(new Intent(this, Ganesh.class));
    }

    public void openGoddess(View view) {
        startActivity(new Intent(this, Goddess.class));
    }

    public void openKrishna(View view) {
        startActivity(new Intent(this, Krishna.class));
    }

    public void openHanuman(View view) {
        startActivity(new Intent(this, Hanuman.class));
    }

    public void openShiva(View view) {
        startActivity(new Intent(this, Shiva.class));
    }
}
