/*
 * Fetches a remote text page in the background, pulls out space-separated records keyed by the
 * token UNIF or ert06, and stores their fields in PrefClass_6. An AsyncTask (SiteControl) reads
 * the page off the main thread, and its onPostExecute parses the tokens, updates the control
 * number, ignore flag and state, and calls download_pic when the state is 1 or 2. download_pic
 * reinitialises the shared ImageLoader singleton and loads the ad photo asynchronously. The loaded
 * bitmap goes into the static field Begini_6.bit and the pic state flag. PrefClass_6 is the only
 * state shared between these steps.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang3.StringEscapeUtils;

public class NetCheck extends ContextWrapper {

    /**
     * Preference store written by both the parser and the image callbacks; execute calls start()
     * on it before any of them run.
     */
    private PrefClass_6 prefs = new PrefClass_6(this);

    public NetCheck(Context base) {
        super(base);
    }

    /**
     * Only web[0] is used by doInBackground; any further URLs are ignored.
     */
    public void execute(String... web) {
        prefs.start();
        SiteControl check = new SiteControl();
        check.execute(web);
    }

    /**
     * Non-static inner task, so onPostExecute can reach the outer prefs and download_pic.
     */
    public class SiteControl extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... myurl) {
            return getUrlSource(myurl[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // A page with no space gives one element, as do the error fallback from getUrlSource
            // and an empty page, so these all take the else branch and mark the site as down.
            String[] splitS = result.split(" ");

            // Kept so the control number written below can be compared with the one stored before
            // this fetch.
            int old_ctrl_nr_6 = prefs.getControlNr();

            if (splitS.length > 1) {
                //trovo indici ad hoc in base alla key unif o ert06 !

                prefs.setSiteState(true);

                int i, j;
                // A record is the key followed by ctrlNr, photo, package, width and height, then
                // name words. The bound i + 5 < length keeps every fixed field in range. Every
                // matching record is stored in turn, so the last one on the page wins.
                for (i = 0; i + 5 < splitS.length; i++) {
                    if (splitS[i].matches("UNIF")) {
                        int ctrlNr, width, height;
                        // A record whose number fields don't parse is skipped whole, so prefs
                        // never get a partial record.
                        try {
                            ctrlNr = Integer.parseInt(splitS[i + 1]);
                            width = Integer.parseInt(splitS[i + 4]);
                            height = Integer.parseInt(splitS[i + 5]);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        prefs.setControlNr(ctrlNr);
                        prefs.setAdPhoto(splitS[i + 2]);
                        prefs.setAdPackage(splitS[i + 3]);
                        prefs.setWidth(width);
                        prefs.setHeight(height);

                        String name = "";
                        // Collects at most nine name words (offsets 6 to 14), stopping early at
                        // the token "fine" or at the end of the page; each word keeps a trailing
                        // space.
                        for (j = 6; j < 15 && i + j < splitS.length && !splitS[i + j].matches("fine"); j++) {
                            name += splitS[i + j] + " ";
                        }
                        // HTML entities in the page are turned back into characters before the
                        // name is stored.
                        prefs.setStoreName(StringEscapeUtils.unescapeHtml3(name));
                    }
                }

                // Runs after the UNIF pass, so any valid ert06 record overrides the fields a UNIF
                // record set.
                for (i = 0; i + 5 < splitS.length; i++) {
                    if (splitS[i].matches("ert06")) {
                        int ctrlNr, width, height;
                        try {
                            ctrlNr = Integer.parseInt(splitS[i + 1]);
                            width = Integer.parseInt(splitS[i + 4]);
                            height = Integer.parseInt(splitS[i + 5]);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        prefs.setControlNr(ctrlNr);
                        prefs.setAdPhoto(splitS[i + 2]);
                        prefs.setAdPackage(splitS[i + 3]);
                        prefs.setWidth(width);
                        prefs.setHeight(height);

                        String name = "";
                        for (j = 6; j < 15 && i + j < splitS.length && !splitS[i + j].matches("fine"); j++) {
                            name += splitS[i + j] + " ";
                        }
                        prefs.setStoreName(StringEscapeUtils.unescapeHtml3(name));
                    }
                }

                // A new, nonzero control number clears the ignore flag, so a changed record is
                // always applied even if the user chose to ignore the old one.
                if (old_ctrl_nr_6 != prefs.getControlNr() && prefs.getControlNr() != 0) {
                    prefs.setIgnore(false);
                }

                // While ignore is set, stato keeps its previous value whatever the page says.
                if (!prefs.getIgnore()) {
                    prefs.setStato(prefs.getControlNr());
                }

                // Only states 1 and 2 fetch the photo, using the URL stored in setAdPhoto above.
                if (prefs.getStato() == 1 || prefs.getStato() == 2) {
                    download_pic();
                }


            } else {
                prefs.setSiteState(false);
            }
        }
    }

    /**
     * Runs on the background thread and returns the whole page as one string. The reader is closed
     * by try-with-resources.
     */
    private static String getUrlSource(String url) {
        try {
            //open connection and read page located at the provided url
            URL localUrl = new URL(url);
            URLConnection conn = localUrl.openConnection();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()))) {
                StringBuilder page = new StringBuilder();

                String line;
                // Line breaks are dropped without a separator, so record tokens must be split by
                // spaces; a key at a line edge joins the neighbouring word.
                while ((line = reader.readLine()) != null) {
                    page.append(line);
                }

                return page.toString();
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, returns a single token with no space, which
            // onPostExecute treats as site down.
            return "HIC";
        }
    }

    /**
     * The ImageLoader singleton is shared with Pos_and_size_6, which also destroys and
     * reinitialises it, so the config set here lasts only until the next such call.
     */
    void download_pic() {

        // init on an already initialised loader would not apply the new config, so it is torn down
        // first.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }

        // Create global configuration and initialize ImageLoader with this config
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSize(200 * 1024)
                .memoryCacheSizePercentage(13)
                .build();

        ImageLoader.getInstance().init(config);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Asynchronous load with no target view. Exactly one of the three result callbacks below
        // sets the pic state.
        ImageLoader.getInstance().loadImage(prefs.getAdPhoto(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // do nothing before the picture is loaded
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                prefs.setPicState(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Published through a static field for other classes; the picture flag is set
                // after it, so a true flag means the bitmap is already in place.
                Begini_6.bit = loadedImage;
                prefs.setPicState(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                prefs.setPicState(false);
            }
        });


    }

}
