/*
 * Keeps a copy-on-write list of Photo records waiting to be uploaded. sendPhotos first removes
 * processed photos and deletes their files, then hands the remaining list to a PhotoEntity. The
 * list is stored as a plain JSON array of Photo.getJSONObject values under the preference key
 * "photos", or in a Bundle or string, where getJsonString adds each photo's uri. resetProcessed
 * clears every processed flag so the photos will be sent again.
 */
package com.beltebex.driver.control;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.entity.PhotoEntity;
import com.beltebex.driver.object.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum PhotoController {

    Instance;

    private class Keys {
        private static final String uri = "uri";
    }

    /**
     * With a copy-on-write list, the unsynchronized getJsonString loop sees a snapshot even while
     * synchronized methods change the list.
     */
    private List<Photo> mPhotos = new CopyOnWriteArrayList<>();

    public synchronized void sendPhotos() {
        removeProcessed();

        // Processed photos are removed first so they are not handed over again, and no PhotoEntity
        // is created for an empty list.
        if(!mPhotos.isEmpty()) {
            new PhotoEntity(mPhotos).sendPhotos();
        }
    }

    public synchronized void savePhotos(SharedPreferences.Editor editor) {
        JSONArray photos = new JSONArray();
        for (Photo photo : mPhotos) {
            photos.put(photo.getJSONObject());
        }
        editor.putString("photos", photos.toString());
    }

    public synchronized void restore(SharedPreferences state) {
        // The list is cleared before the key is checked, so a missing key leaves it empty, unlike
        // restoreState.
        mPhotos.clear();
        try {
            if(state.contains("photos")) {
                JSONArray savedPhotos = new JSONArray(state.getString("photos", ""));
                for (int i = 0; i < savedPhotos.length(); i++) {
                    mPhotos.add(new Photo(savedPhotos.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void saveState(Bundle savedState) {
        savedState.putString(getClass().getSimpleName(), this.getJsonString());
    }

    public void restoreState(Bundle savedState) {
        if (savedState.containsKey(getClass().getSimpleName())) {
            String savedStateString = savedState.getString(getClass().getSimpleName());
            restoreState(savedStateString);
        }
    }

    /**
     * The list is cleared only after the text parses as an array, so unparseable text keeps the
     * current photos. A bad element leaves the photos added before it.
     */
    public void restoreState(String savedStateString) {
        JSONArray savedState = null;
        try {
            savedState = new JSONArray(savedStateString);
            mPhotos.clear();

            for (int i = 0; i < savedState.length(); i++) {
                mPhotos.add(new Photo(savedState.getJSONObject(i)));
            }

        } catch (JSONException e) {
            DriverApp.log_d("Unable to restore " + getClass().getSimpleName() + " data from saved state");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public String getJsonString() {
        JSONArray photos = new JSONArray();

        for (Photo photo : mPhotos) {
            try {
                JSONObject temp = photo.getJSONObject();
                temp.put(Keys.uri, photo.getUri());
                photos.put(temp);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

        return photos.toString();
    }


    public synchronized void addPhoto(Photo photo) {
        mPhotos.add(photo);
    }

    // Drops processed photos from the list and deletes their files
    public synchronized void removeProcessed() {
        if (!mPhotos.isEmpty()) {
            Iterator<Photo> iterator = mPhotos.iterator();
            // Matches are collected and removed in one removeAll call, because this list's
            // iterator is a snapshot that does not support remove.
            List<Photo> removeList = new ArrayList<>();
            while (iterator.hasNext()) {
                Photo photo = iterator.next();
                if (photo.isProcessed()) {
                    removeList.add(photo);
                    File file = new File(photo.getUri());
                    if (file.exists()) {
                        // The delete result is ignored, so the photo leaves the list even if its
                        // file remains.
                        file.delete();
                    }
                }
            }
            if (!removeList.isEmpty()) {
                mPhotos.removeAll(removeList);
            }
            removeList.clear();
        }
    }

    public synchronized void resetProcessed() {
        for (Photo photo : mPhotos) {
            photo.setProcessed(false);
        }
    }
}
