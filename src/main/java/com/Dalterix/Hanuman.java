/*
 * Shows a grid with one thumbnail per URL in the shared MainActivity.hanumanImages list and, on a
 * tap, opens HanumanFullImages at that index. A tap first shows the shared interstitial if one is
 * held, then calls loadAd so that another ad is requested. loadAd's callbacks keep
 * MainActivity.interstitialAd set to the latest loaded ad, or null. The adapter keeps each cell's
 * ImageView in an ImageViewHolder stored in the cell's tag and hands image loading to Picasso.
 */
package com.Dalterix;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

/**
 * Grid of MainActivity.hanumanImages. Tapping a cell may show an interstitial, then opens the
 * full-screen viewer at that index.
 */
public class Hanuman extends AppCompatActivity {
    /**
     * The null test short-circuits, so with no active network the result is false without calling
     * isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridlayoutonline);
        // Being offline only shows a toast; the grid and its image requests are still set up.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection and try again", Toast.LENGTH_SHORT).show();
        }
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new GridAdapter(MainActivity.hanumanImages));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is null when no ad has loaded yet, when the last load failed, or when the
                // held ad was dismissed or failed to show; the tap then only logs.
                InterstitialAd interstitialAd = MainActivity.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(Hanuman.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                // Runs on every tap, whether or not an ad was shown; the new ad replaces the
                // static reference once it loads.
                loadAd();
                Intent intent = new Intent(getApplicationContext(), HanumanFullImages.class);
                // The viewer gets the tapped index as "id" and the list size at the time of the
                // tap as "length".
                intent.putExtra("id", position);
                intent.putExtra("length", MainActivity.hanumanImages.size());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });
    }

    /**
     * Stores a loaded ad in MainActivity.interstitialAd and resets it to null on load failure,
     * show failure or on dismissal.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MainActivity.interstitialAd = interstitialAd;
                Log.i("Ads loaded", "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clears the shared slot whatever ad it holds, so the next tap finds null.
                        MainActivity.interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The identity check matters because the tap that showed this ad also
                        // started a new load; if that newer ad is already stored, it is kept
                        // rather than discarded.
                        if (MainActivity.interstitialAd == interstitialAd) MainActivity.interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ads not loaded", loadAdError.getMessage());
                MainActivity.interstitialAd = null;
            }
        });
    }

    /**
     * Serves a list of URL strings; getItem returns null and the id is the position, so the click
     * listener works from the position alone.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList imageUrls;

        public GridAdapter(ArrayList imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            // A fresh cell is inflated and its ImageView found once and kept in the tag; a
            // recycled cell gets the holder back from the tag without another lookup.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_grid_imageonline, parent, false);
                holder = new ImageViewHolder();
                holder.imageView = convertView.findViewById(R.id.image);
                holder.imageView.setMaxHeight(80);
                holder.imageView.setMaxWidth(80);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Picasso cancels any earlier request aimed at the same ImageView, so a recycled cell
            // ends up with this position's image; fit() scales to the view's measured size and the
            // placeholder shows meanwhile.
            RequestCreator picassoBuilder = Picasso.with(getApplicationContext()).load(imageUrls.get(position).toString());
            picassoBuilder.fit();
            picassoBuilder.placeholder(R.drawable.place_holder);
            picassoBuilder.into(holder.imageView);
            return convertView;
        }
    }

    /**
     * Static, so it needs no outer Hanuman instance; Shiva's adapter creates and casts to this
     * same type.
     */
    static class ImageViewHolder {
        ImageView imageView;
    }
}
