/*
 * Runs a full-screen camera capture screen as its own Activity, launched from the Tough2 host
 * activity, and passes the saved photo to native code. startCamera stores the cover, title, mask
 * and save settings in static fields and launches the activity. onResume then builds the preview,
 * the cover and title overlays, and three transparent buttons placed with the same scale the cover
 * art is drawn at. The capture button arms a one-shot preview callback that rotates, mirrors and
 * scales the frame, shows it, and writes a PNG to the save path. It then tears the screen down
 * with stopCamera and, after m_cameraDelay milliseconds, calls the native callback on the GL
 * thread; closing or pressing back does the same teardown but calls the close callback instead.
 * All state is static, so the launcher, lifecycle methods and callbacks all read and write one
 * shared set of fields.
 */
package com.wellevel.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellevel.noone.Tough2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class CameraDelegate extends Activity
{
	private static final String m_TAG = "CamerDelegate";
	/**
	 * Request code passed to startActivityForResult when the camera screen is launched.
	 */
	public static final int CAMERA_REQUEST_CODE = 1001;
	
	/**
	 * Current camera Activity; set in onCreate, cleared in onDestroy, and used by stopCamera to
	 * finish it.
	 */
	private static Activity m_cameraActivity = null;
	/**
	 * Root layout created in onCreate; it survives onPause so onResume can rebuild the preview
	 * inside it, and only stopCamera sets it to null.
	 */
	private static RelativeLayout m_cameraLayout = null;
	static CameraPreview m_preview = null;

	/**
	 * Requested camera index; createCameraPreview forces it to 0 when the device lacks two
	 * cameras, and the capture callback treats 1 as the front camera to rotate 270 degrees and
	 * mirror.
	 */
	static int  m_cameraId = 0; 
	private static String m_coverImageName = null;
	static String m_maskImageName = null;	
	static String m_savePath = null;
	/**
	 * Factor the 320x480 design art was scaled by to fit the display; the capture callback divides
	 * by it so the saved image is sized in content pixels rather than screen pixels.
	 */
	static float  m_coverUseScale  = 1.0f;
	private static String m_titleImageName = null;
	private static int m_titleMidOffsetX = 0;
	private static int m_titleMidOffsetY = 0;
	
	static ImageView m_imageView = null;
	private static ImageView m_coverImageView  = null;
	
	private static Button  m_changeBtn = null;
	private static Button  m_closeBtn = null;
	private static Button  m_takePictureBtn = null;
	private static ImageView m_titleImageView = null;
	
	/**
	 * True only while a built preview has not yet captured or closed; every button and the back
	 * press check it, so clicks after a capture or teardown are ignored.
	 */
	static boolean m_isOpenCamera = false;
	/**
	 * Milliseconds to wait after stopCamera before calling native code, giving the UI-thread
	 * teardown it posts time to run first.
	 */
	static int m_cameraDelay = 300;
	
	/**
	 * Content size the art is laid out for; the defaults equal the 320x480 design size, which
	 * makes bmpScale 1.
	 */
	private static float m_bmpContentWidth = 320.0f;
	private static float  m_bmpContentHeight = 480.0f;
	
	/**
	 * Every argument is stored before launching because the new activity reads them from static
	 * fields, not Intent extras. Returns true once the launch is posted, false only when the
	 * device reports no cameras.
	 */
	public static boolean startCamera(int cameraId, String coverImageName, String maskImageName, String savePath, float bmpContentWidth, float bmpContentHeight, String titleImageName, int titleMidOffsetX, int titleMidOffsetY)
	{
		m_cameraId = cameraId;
		m_coverImageName = coverImageName;
		m_savePath = savePath; 
		m_maskImageName = maskImageName;
		m_bmpContentWidth = bmpContentWidth;
		m_bmpContentHeight = bmpContentHeight;		
		m_titleImageName = titleImageName;
		m_titleMidOffsetX = titleMidOffsetX;
		m_titleMidOffsetY = titleMidOffsetY;
		boolean returnFlag = false;
		if(Camera.getNumberOfCameras() > 0)
		{	
			// The launch runs on the host's UI thread, and the result is matched by
			// CAMERA_REQUEST_CODE.
			Tough2.m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Tough2.m_activity, CameraDelegate.class);
					Tough2.m_activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
				}
			});
			returnFlag = true;
		}
		return returnFlag;
	}
	
	/**
	 * Runs on the host's UI thread because it touches views; it expects a built preview, as
	 * m_preview, m_cameraLayout and m_cameraActivity are all dereferenced.
	 */
	public static void stopCamera()
	{
		Tough2.m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_isOpenCamera = false;
				m_preview.stop();
				// Empties the root layout, detaches it from the window and drops every view
				// reference before finishing the activity.
				m_cameraLayout.removeAllViews();
				((ViewGroup) m_cameraLayout.getParent()).removeView(m_cameraLayout);
				m_cameraLayout = null;
				m_preview = null;
				m_changeBtn = null;
				m_closeBtn = null;
				m_takePictureBtn = null;
				m_imageView = null;
				m_coverImageView  = null;
				m_titleImageView = null;
				m_cameraActivity.finish();
			}
		});
	}
	
	public static boolean isSupportMultipleCamera()
	{	
		// The same Gingerbread-and-two-cameras test decides elsewhere whether switching and
		// front-camera handling apply.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD && Camera.getNumberOfCameras() >= 2;
	}	
	
	@Override 
	public void onCreate(final Bundle savedInstanceState) 
	{
		// Only the empty root layout is made here; the preview and overlays are built in onResume,
		// which follows onCreate.
		super.onCreate(savedInstanceState);
		m_cameraActivity = this; 	
		m_cameraLayout = new RelativeLayout(m_cameraActivity);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		m_cameraLayout.setLayoutParams(layoutParam);
		m_cameraActivity.addContentView(m_cameraLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override 
	public void onPause()
	{
		super.onPause();
		// Releases the preview and views while paused but keeps the root layout so onResume can
		// rebuild; m_closeBtn stays set and is replaced on rebuild.
		if(m_cameraLayout != null)
		{	
			m_preview.stop();
			m_cameraLayout.removeAllViews();	
			m_preview = null;
			m_changeBtn = null;
			m_takePictureBtn = null;
			m_imageView = null;
			m_coverImageView = null;
			m_titleImageView = null;
		}
	}
	
	@Override 
	public void onResume()
	{
		super.onResume();
		// Rebuilds the whole screen on every resume, including the first after onCreate; after
		// stopCamera the layout is null and nothing is rebuilt.
		if(m_cameraLayout != null)
			createCameraPreview();
	}
	
	@Override  
	public void onBackPressed()
	{
		// When no preview is open the press is swallowed, since super.onBackPressed is never
		// called.
		if(m_isOpenCamera)
		{
			stopCamera();
			// The Handler uses the current thread's looper, so the delayed runnable runs there and
			// then hands jniCloseCallBack to the GL thread.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Tough2.m_activity.runOnGLThread(new Runnable() {	
						@Override
						public void run() {
							jniCloseCallBack();
						}
					});
				}
			}, m_cameraDelay);	
		}
	}
	
	@Override 
	public void onDestroy() 
	{
		m_cameraActivity = null;
		super.onDestroy();
	}
	
	/**
	 * Builds the screen in z-order: preview, captured image, cover art, invisible buttons, and the
	 * title on top. Each call creates fresh views, so the layout must be emptied first, as
	 * changeCamera and onPause do.
	 */
	private void createCameraPreview()
	{		
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD ||
				Camera.getNumberOfCameras() < 2)
			m_cameraId = 0;
		float density = Tough2.m_activity.getResources().getDisplayMetrics().density;
		Display winDisplay = Tough2.m_activity.getWindowManager().getDefaultDisplay();
		// Scale from the 320x480 design space to screen pixels; it stays 1 if both asset loads
		// fail.
		float m_btnScalePos = 1.0f;
		m_preview = new CameraPreview(m_cameraActivity, m_cameraId, CameraPreview.LayoutMode.FitToParent, false);		
		RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
		m_preview.setLayoutParams(previewLayoutParams);
		m_preview.setCenterPosition((int)(winDisplay.getWidth() / 2.0f), (int)(winDisplay.getHeight() / 2.0f));

		m_coverImageView = new ImageView(m_cameraActivity);
		m_coverImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		m_coverImageView.setScaleType(ImageView.ScaleType.CENTER);
		try {
			InputStream coverStream = Tough2.m_activity.getAssets().open(m_coverImageName);
			Bitmap bitmap = BitmapFactory.decodeStream(coverStream);
			coverStream.close();
			Matrix matrix = new Matrix();
			// design resolution of the cover art
			float w = 320.0f;
			float h = 480.0f;
			float bmpScale;
			// Taking the smaller ratio keeps the whole content inside its 320x480 design frame.
			float bmpScalex = m_bmpContentWidth / w;
			float bmpScaley = m_bmpContentHeight / h;	
			if(bmpScalex < bmpScaley)
				bmpScale = bmpScalex;
			else
				bmpScale = bmpScaley;
			
			// Example: content 640x960 gives bmpScale 2; a 1080x1920 display gives tmpScaleW
			// 1080/640 = 1.6875 and tmpScaleH 1920/960 = 2, so tmpScale is 1.6875 and
			// m_btnScalePos 3.375, mapping the 320-unit width to 1080 pixels.
			float tmpScaleW = winDisplay.getWidth()/ (w * bmpScale);
			float tmpScaleH = winDisplay.getHeight()/ (h * bmpScale);
			float tmpScale;
			if(tmpScaleW < tmpScaleH)
				tmpScale = tmpScaleW;
			else
				tmpScale = tmpScaleH;						
			m_btnScalePos = tmpScale * bmpScale;
			m_coverUseScale = tmpScale;
			matrix.postScale(tmpScale, tmpScale);
			// The cover is scaled by tmpScale and centered by the ImageView; a failed load only
			// prints the stack trace and leaves the cover empty.
			Bitmap scaleBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			m_coverImageView.setImageBitmap(scaleBmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_titleImageView = new ImageView(m_cameraActivity);
		m_titleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		m_titleImageView.setScaleType(ImageView.ScaleType.CENTER);
		try {
			InputStream titleStream = Tough2.m_activity.getAssets().open(m_titleImageName);
			Bitmap bitmap = BitmapFactory.decodeStream(titleStream);
			titleStream.close();
			Matrix matrix = new Matrix();
			float w = 320.0f;
			float h = 480.0f;
			float bmpScale;
			// Same computation as for the cover, so m_btnScalePos and m_coverUseScale receive
			// identical values again; only the title placement below is new.
			float bmpScalex = m_bmpContentWidth / w;
			float bmpScaley = m_bmpContentHeight / h;	
			if(bmpScalex < bmpScaley)
				bmpScale = bmpScalex;
			else
				bmpScale = bmpScaley;
			
			float tmpScaleW = winDisplay.getWidth()/ (w * bmpScale);
			float tmpScaleH = winDisplay.getHeight()/ (h * bmpScale);
			float tmpScale;
			if(tmpScaleW < tmpScaleH)
				tmpScale = tmpScaleW;
			else
				tmpScale = tmpScaleH;						
			m_btnScalePos = tmpScale * bmpScale;
			m_coverUseScale = tmpScale;
			matrix.postScale(tmpScale, tmpScale);
			Bitmap scaleBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			m_titleImageView.setImageBitmap(scaleBmp);
			
			RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(0, 0);
			btnLayoutParams.width = (int)(bitmap.getWidth() * tmpScale);
			btnLayoutParams.height = (int)(bitmap.getHeight() * tmpScale);
			// Centers the title on the display, then shifts it by offsets given in design units; a
			// positive Y offset moves it up because it is subtracted.
			btnLayoutParams.leftMargin = (int)(winDisplay.getWidth() / 2 - scaleBmp.getWidth() / 2 + m_titleMidOffsetX * m_btnScalePos);
			btnLayoutParams.topMargin = (int) (winDisplay.getHeight() / 2 - scaleBmp.getHeight() / 2 - m_titleMidOffsetY * m_btnScalePos);
			m_titleImageView.setLayoutParams(btnLayoutParams);		
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_imageView = new ImageView(m_cameraActivity);
		m_imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		m_imageView.setScaleType(ImageView.ScaleType.CENTER);						
		
		m_changeBtn = new Button(m_cameraLayout.getContext());
		m_changeBtn.setText("換鏡頭");
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(0, 0);
		float w = 100f * density;
		float h = 100f * density;
		float px = winDisplay.getWidth() /2f - w/2;
		// Top edge of the 480-unit design frame; in the example above 1920/2 - 480 * 3.375 / 2 =
		// 150 pixels.
		float py = winDisplay.getHeight() /2f - 480.0f * m_btnScalePos / 2;	
		btnLayoutParams.width = (int)w;
		btnLayoutParams.height = (int)h;
		btnLayoutParams.leftMargin = (int)px;
		btnLayoutParams.topMargin = (int)py;
		
		m_changeBtn.setLayoutParams(btnLayoutParams);
		m_changeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_isOpenCamera)
				{				
					// Toggles between 0 and 1 when two cameras are available; otherwise it always
					// reopens camera 0.
					int openCameraId = m_cameraId;			
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
					{
						if(Camera.getNumberOfCameras() >= 2)
						{
							if(openCameraId == 0)
								openCameraId = 1;
							else
								openCameraId = 0;
						}
						else
							openCameraId = 0;
					}
					else
						openCameraId = 0;
					changeCamera(openCameraId);
				}
			}
		});
		
		m_closeBtn = new Button(m_cameraLayout.getContext());
		m_closeBtn.setText("關閉");
		btnLayoutParams = new RelativeLayout.LayoutParams(0, 0);
		w = 100f * density;
		h = 100f * density;
		// Right-aligned to the design frame's right edge, 540 + 540 - w in the example.
		px = winDisplay.getWidth() /2f + 320.0f * m_btnScalePos / 2 - w;
		py = winDisplay.getHeight() /2f - 480.0f * m_btnScalePos / 2;	
		btnLayoutParams.width = (int)w;
		btnLayoutParams.height = (int)h;
		btnLayoutParams.leftMargin = (int)px;
		btnLayoutParams.topMargin = (int)py;
		m_closeBtn.setLayoutParams(btnLayoutParams);
		m_closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_isOpenCamera)
				{
					stopCamera();
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Tough2.m_activity.runOnGLThread(new Runnable() {	
								@Override
								public void run() {
									jniCloseCallBack();
								}
							});
						}
					}, m_cameraDelay);			
				}
			}
		});
		
		m_takePictureBtn = new Button(m_cameraLayout.getContext());
		m_takePictureBtn.setText("拍照");
		btnLayoutParams = new RelativeLayout.LayoutParams(0, 0);
		w = 120f * density;
		h = 120f * density;
		px = winDisplay.getWidth() /2f - w/2;
		// Bottom-aligned to the design frame, 960 + 810 - h in the example.
		py = winDisplay.getHeight() /2f +  480.0f * m_btnScalePos / 2 - h;	
		btnLayoutParams.width = (int)w;
		btnLayoutParams.height = (int)h;
		btnLayoutParams.leftMargin = (int)px;
		btnLayoutParams.topMargin = (int)py;
		m_takePictureBtn.setLayoutParams(btnLayoutParams);
		m_takePictureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				if(m_isOpenCamera)
					m_preview.setOneShotPreviewCallback(m_previewCallback);			
			}
		});
		
		// buttons stay clickable but fully transparent; the cover art draws them
		float alpha = 0.0f;
		AlphaAnimation alp = new AlphaAnimation(alpha, alpha);
		alp.setFillAfter(true);
		m_changeBtn.startAnimation(alp);
		m_closeBtn.startAnimation(alp);
		m_takePictureBtn.startAnimation(alp);
		
		m_cameraLayout.addView(m_preview);
		m_cameraLayout.addView(m_imageView);
		m_cameraLayout.addView(m_coverImageView);
		m_cameraLayout.addView(m_changeBtn);
		m_cameraLayout.addView(m_closeBtn);
		m_cameraLayout.addView(m_takePictureBtn);
		m_cameraLayout.addView(m_titleImageView);		
		// Set last, so the buttons act only once the screen is fully built.
		m_isOpenCamera = true;
	}
	
	/**
	 * Implemented in native code; receives the mask asset name and the path the PNG was written
	 * to.
	 */
	public static native void jniCameraCallBack(String maskImageName, String savePath);
	
	/**
	 * Native notification that the screen closed without a capture.
	 */
	public static native void jniCloseCallBack();
	
	private void changeCamera(int id)
	{
		// The new id must be stored before createCameraPreview, which opens the camera from
		// m_cameraId.
		m_cameraId = id;
		if(m_preview != null)
		{	
			m_preview.stop();
			m_cameraLayout.removeAllViews();	
			m_preview = null;
			m_changeBtn = null;
			m_takePictureBtn = null;
			m_imageView = null;
			m_coverImageView = null;
			m_titleImageView = null;
		}
		
		createCameraPreview();
	}
	
	/**
	 * Handles the single frame armed by the capture button.
	 */
	private static Camera.PreviewCallback m_previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {			
			// Stops the preview and clears the flag first, so further clicks do nothing while the
			// frame is processed.
			m_preview.m_camera.stopPreview();		
			m_isOpenCamera = false;
			if (data != null)
			{
				Camera.Parameters parameters = camera.getParameters(); 
				int format = parameters.getPreviewFormat(); 
				// Only NV21 frames are processed; a null frame, another format or a failed JPEG
				// encode ends here with no file and no native callback.
				if (format == ImageFormat.NV21) 
				{ 
					int w = parameters.getPreviewSize().width;
					int h = parameters.getPreviewSize().height;		
					Rect rect = new Rect(0, 0, w, h);
					YuvImage img = new YuvImage(data, ImageFormat.NV21, w, h, null);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Encoding the whole frame as JPEG at quality 100 turns the raw NV21 bytes
					// into something BitmapFactory can decode.
					if (img.compressToJpeg(rect, 100, baos))
					{
						Bitmap image = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
						// Back-camera frames turn 90 degrees to portrait; the front camera (id 1
						// with two cameras) turns 270 and is mirrored below.
						float degree = 90.0f;
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
						{
							if(Camera.getNumberOfCameras() >= 2)
							{
								if(m_cameraId == 1)
									degree = 270;
							}
						}

						Matrix matrix = new Matrix();
						matrix.postRotate(degree);
						// Uses the preview w and h, so the decoded JPEG is taken to match the
						// preview size; rotation swaps width and height.
						Bitmap rotatedBmp = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);	
						
						// Example: a 640x480 preview rotates to 480x640; on a 1080-wide display
						// tmpScale is 2.25, giving a 1080x1440 image on screen.
						float tmpScale = Tough2.m_activity.getWindowManager().getDefaultDisplay().getWidth()/(float)rotatedBmp.getWidth();						
						
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
						{
							if(Camera.getNumberOfCameras() >= 2)
							{
								if(m_cameraId == 1)
								{
									Matrix m = new Matrix();
									m.setScale(-1, 1);//水平翻轉
									rotatedBmp = Bitmap.createBitmap(rotatedBmp, 0, 0, rotatedBmp.getWidth(), rotatedBmp.getHeight(), m, true);
								}
							}
						}
						
						Bitmap scaleBmp = Bitmap.createScaledBitmap(rotatedBmp, (int)(rotatedBmp.getWidth() * tmpScale), (int)(rotatedBmp.getHeight() * tmpScale), true);
						m_imageView.setImageBitmap(scaleBmp);
						
						// Dividing out the cover's screen scale gives content pixels: 2.25 /
						// 1.6875 is about 1.333, so the saved PNG is 640x853, 640 being the
						// content width.
						tmpScale = tmpScale / m_coverUseScale;
						Bitmap copysaveBmp = Bitmap.createScaledBitmap(rotatedBmp, (int)(rotatedBmp.getWidth() * tmpScale), (int)(rotatedBmp.getHeight() * tmpScale), true);
						
						try { 
							// Overwrites the file at m_savePath; write failures are only printed
							// and the native callback still runs.
							File file = new File(m_savePath);
							OutputStream outStream = new FileOutputStream(file);
							copysaveBmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);	 
							outStream.flush();
							outStream.close();
						} catch (FileNotFoundException e) { 
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} 
						
				        // Same teardown and delayed GL-thread hand-off as closing, but reporting
				        // the mask name and saved path.
				        stopCamera();
				        Handler mHandler = new Handler();
				        mHandler.postDelayed(new Runnable() {
				    		@Override
				    		public void run() {
				    			Tough2.m_activity.runOnGLThread(new Runnable() {
									
									@Override
									public void run() {
										jniCameraCallBack(m_maskImageName, m_savePath);	
									}
								});
				    		}
				    	}, m_cameraDelay);				        
					} 				
				}
			}
		}
	};


}
