/*
 * Holds one photo reference (a content URI plus source type, reference and company) and turns it
 * into JSON. getJSONObject gives the descriptive fields, and getPhotoContent loads the image and
 * returns it Base64-encoded. A Photo can be rebuilt from saved JSON; a missing or unreadable key
 * becomes an empty string. The processed flag is in-memory state only and is not written to JSON.
 */
package com.beltebex.driver.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.PhotoActivity;
import com.beltebex.driver.utility.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo {
    private Context mContext;
    private String mSourceType;
    private String mReference;
    private String myUri;
    private String mCompany;
    private boolean mProcessed;

    public Photo(Context context, String uri, String sourceType, String reference, String company){
        mContext = context;
        mSourceType = sourceType;
        mReference = reference;
        myUri = uri;
        mCompany = company;
        mProcessed = false;
    }

    /**
     * A Photo rebuilt this way uses the application context, so it does not hold on to any
     * activity. mProcessed stays false.
     */
    public Photo(JSONObject savedPhoto){
        mContext = DriverApp.INSTANCE.getApplicationContext();
        try {
            // Each key is read in its own try block, so one bad key does not stop the rest from
            // loading. Failures are also sent to Crashlytics.
            if (savedPhoto.has("uri")) {
                myUri = savedPhoto.getString("uri");
            } else {
                myUri = "";
            }
        } catch (JSONException e) {
            myUri = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try{
            if(savedPhoto.has("reference")){
                mReference = savedPhoto.getString("reference");
            } else {
                mReference = "";
            }
        } catch (JSONException e){
            mReference = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try{
            if(savedPhoto.has("sourceType")){
                mSourceType = savedPhoto.getString("sourceType");
            } else {
                mSourceType = "";
            }
        } catch (JSONException e){
            mSourceType = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try{
            if(savedPhoto.has("company")){
                mCompany = savedPhoto.getString("company");
            } else {
                mCompany = "";
            }
        } catch (JSONException e){
            mCompany = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public JSONObject getJSONObject(){
        JSONObject json = new JSONObject();
        try {
            // Only reference, sourceType and company are written. The uri and processed flag are
            // not part of this object.
            json.put("reference", mReference);
            json.put("sourceType", mSourceType);
            json.put("company", mCompany);
        } catch (JSONException e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return json;
    }

    public JSONObject getPhotoContent(){
        JSONObject json = new JSONObject();
        try {
            // Decode and compress the bitmap
            Bitmap bitmap = Utilities.decodeSampledBitmap(mContext,Uri.parse(myUri), PhotoActivity.MAX_PHOTO_SIZE, PhotoActivity.MAX_PHOTO_SIZE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 100 keeps full quality, so the sampling above is what mainly decides
            // the output size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The bitmap's pixel memory is freed right after compressing, since only the bytes in
            // baos are used from here on.
            bitmap.recycle();

            // Convert the byte[] to a Base64 String
            byte[] b = baos.toByteArray();
            DriverApp.log_d("Compressed image size: " + Formatter.formatFileSize(DriverApp.INSTANCE.getApplicationContext(), b.length));
            // NO_WRAP leaves out line breaks, so the string goes into JSON as one unbroken value.
            json.put("content", Base64.encodeToString(b, Base64.NO_WRAP));

        } catch (JSONException e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        } catch (FileNotFoundException e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        } catch (IOException e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return json;
    }

    public String getUri(){
        return myUri;
    }

    public boolean isProcessed(){
        return mProcessed;
    }

    public void setProcessed(boolean val){
        mProcessed = val;
    }
}
