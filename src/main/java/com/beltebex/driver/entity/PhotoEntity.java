/*
 * Uploads a list of photos to the server on a background thread, one request per photo, and flags
 * each photo as processed when its request passes. sendPhotos hands this entity to SendPhotosTask.
 * The task builds a request holding the command, driver and device. For each photo it adds that
 * photo's JSON and content, records the photo and its position on the entity, and runs the
 * request. handlePassResponse reads that shared index and current photo to pick the photo to flag.
 * The task ends by asking PhotoController to remove processed photos.
 */
package com.beltebex.driver.entity;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.control.PhotoController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Photo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoEntity extends Entity
{
	private List<Photo> photos;
	/**
	 * Position in photos of the photo whose request is running; the task sets it before each
	 * request so handlePassResponse can find that photo.
	 */
	private int index;
	private Photo currentPhoto;

	public List<Photo> getPhotos()
	{
		return photos;
	}

	public int getIndex()
	{
		return index;
	}

	public void setPhotos(List<Photo> photos)
	{
		this.photos = photos;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setCurrentPhoto(Photo currentPhoto)
	{
		this.currentPhoto = currentPhoto;
	}

	public PhotoEntity(List<Photo> photos)
	{
		this.photos = photos;
	}

	public void sendPhotos()
	{
		new SendPhotosTask().execute(this);
	}


	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		// Skips an empty list or an index past the end, and then flags the photo only when it is
		// still the one the task last sent.
		if(!photos.isEmpty() && photos.size() > index)
		{
			Photo photo = photos.get(index);
			if(photo.equals(currentPhoto))
				photo.setProcessed(true);
		}
	}

	public static String KEY_PHOTOS = "photos";
	public static String KEY_DRIVER = "driver";
	public static String KEY_DEVICE = "device";

	private static class SendPhotosTask extends AsyncTask<PhotoEntity, Void, Void>
	{
		@Override
		protected Void doInBackground(PhotoEntity... entity)
		{
			// With no entity passed to execute there is nothing to send, so the task ends without
			// touching any controller.
			if (entity == null || entity.length < 1)
				return null;
			PhotoEntity photoEntity = entity[0];
			List<Photo> photoList;
			JSONObject request = new JSONObject();

			try
			{
				request.put("command", "writePhotos");
				request.put(KEY_DRIVER, SessionController.Instance.getEmployee());
				request.put(KEY_DEVICE, DriverApp.INSTANCE.getDriverDeviceId());
			}
			catch (JSONException e)
			{
				// A failure here is only logged, and the loop still sends each photo with whatever
				// base fields were put.
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			photoList = photoEntity.getPhotos();
			for(int i = 0; i < photoList.size(); i++)
			{
				Photo photo = photoList.get(i);
				photoEntity.setCurrentPhoto(photo);

				JSONArray jPhotos = new JSONArray();
				JSONArray jContent = new JSONArray();
				try
				{
					jPhotos.put(photo.getJSONObject());
					jContent.put(photo.getPhotoContent());
					// Each request carries a one-element photos array and a one-element content
					// array, so photo i goes alone, and the index is set before executeRequest so
					// a pass response flags photo i.
					request.put(KEY_PHOTOS, jPhotos);
					request.put("lcFilesToDecode", jContent);
					photoEntity.setIndex(i);
					photoEntity.executeRequest(request);
					// The per-photo keys are taken off again so that between photos the shared
					// request holds only the base fields.
					request.remove(KEY_PHOTOS);
					request.remove("lcFilesToDecode");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
			// Runs once after every photo was tried, whether each request passed or not.
			PhotoController.Instance.removeProcessed();
			return null;
		}
	}
}
