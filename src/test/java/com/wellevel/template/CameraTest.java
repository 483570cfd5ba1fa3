/*
 * Exercises CameraDelegate and CameraPreview with cameras registered on ShadowCamera. startCamera
 * builds the save path and calls CameraDelegate.startCamera, and openScreen then builds the
 * activity that call started and clears native calls. Buttons are found by their label. Native
 * callbacks that CameraDelegate delays are reached by moving the main looper on by m_cameraDelay.
 * A shadow that rejects the preview surface covers the path where the camera cannot preview.
 */
package com.wellevel.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

public class CameraTest extends GameTestBase {
	/**
	 * Where startCamera asks for the photo to be saved; it is set on each call and read to check
	 * the file.
	 */
	private String m_savePath;

	@Test
	public void startCameraNeedsACamera() {
		addCameras(0);
		assertFalse(startCamera());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(CameraDelegate.isSupportMultipleCamera());
		addCameras(1);
		assertTrue(startCamera());
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CameraDelegate.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(CameraDelegate.CAMERA_REQUEST_CODE, started.requestCode);
	}

	@Test
	public void takePictureSavesAPngAndCallsBack() {
		CameraDelegate screen = openScreen(1);
		// the cover's art is centred on the screen, as the buttons placed on it are
		ImageView cover = (ImageView) ((ViewGroup) CameraDelegate.m_preview.getParent()).getChildAt(2);
		float[] art = new float[9];
		cover.getImageMatrix().getValues(art);
		Display display = screen.getWindowManager().getDefaultDisplay();
		// The art's centre on screen is the view's left edge, plus the matrix shift, plus half the
		// drawable width; it is checked against half the display width within one pixel.
		assertEquals(display.getWidth() / 2f, cover.getLeft() + art[Matrix.MTRANS_X] + cover.getDrawable().getIntrinsicWidth() / 2f, 1);
		assertEquals(display.getHeight() / 2f, cover.getTop() + art[Matrix.MTRANS_Y] + cover.getDrawable().getIntrinsicHeight() / 2f, 1);
		click("拍照");
		// One 640x480 preview frame at 1.5 bytes per pixel, 460800 bytes, each set to 128.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		shadowOf(CameraDelegate.m_preview.m_camera).invokePreviewCallback(frame);
		assertTrue(screen.isFinishing());
		Bitmap saved = BitmapFactory.decodeFile(m_savePath);
		// The saved picture must come out portrait, taller than it is wide.
		assertTrue(saved.getHeight() > saved.getWidth());
		// The native callback waits for the delay, so it is absent until afterDelay runs.
		assertFalse(NativeShadows.calls.contains("CameraDelegate.jniCameraCallBack(mask.png," + m_savePath + ")"));
		afterDelay();
		assertTrue(NativeShadows.calls.contains("CameraDelegate.jniCameraCallBack(mask.png," + m_savePath + ")"));
	}

	@Test
	public void closeAndBackCallBackAndFinish() {
		CameraDelegate screen = openScreen(1);
		click("關閉");
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		afterDelay();
		assertEquals(Arrays.asList("CameraDelegate.jniCloseCallBack()"), NativeShadows.calls);
		screen = openScreen(1);
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		afterDelay();
		assertEquals(Arrays.asList("CameraDelegate.jniCloseCallBack()"), NativeShadows.calls);
	}

	@Test
	public void switchCameraTogglesWithTwoCameras() {
		openScreen(2);
		assertTrue(CameraDelegate.isSupportMultipleCamera());
		click("換鏡頭");
		assertEquals(1, CameraDelegate.m_cameraId);
		click("換鏡頭");
		assertEquals(0, CameraDelegate.m_cameraId);
		openScreen(1);
		click("換鏡頭");
		assertEquals(0, CameraDelegate.m_cameraId);
	}

	@Test
	public void previewAndPictureSizesAndLayoutModes() {
		addCameras(1);
		CameraPreview preview = new CameraPreview(activity, 0, CameraPreview.LayoutMode.FitToParent, true);
		// 320x240 and 640x480, then the same switched
		assertEquals(4, preview.getSupportedPreviewSizes().size());
		assertSize(320, 240, preview.determinePreviewSize(false, 400, 300));
		assertSize(240, 320, preview.determinePreviewSize(false, 300, 400));
		assertSize(320, 240, preview.determinePreviewSize(true, 300, 400));
		assertSize(640, 480, preview.determinePictureSize(preview.getSupportedPreviewSizes().get(1)));
		assertSize(320, 240, preview.determinePictureSize(preview.getSupportedPreviewSizes().get(2)));

		preview.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		Camera.Size vga = preview.getSupportedPreviewSizes().get(1);
		// FitToParent scales by the height here: 720 / 480 is 1.5, so 640 becomes 960, which fits
		// inside 1280.
		assertTrue(preview.adjustSurfaceLayoutSize(vga, false, 1280, 720));
		assertEquals(960, preview.getLayoutParams().width);
		assertEquals(720, preview.getLayoutParams().height);
		preview.stop();
		CameraPreview noBlank = new CameraPreview(activity, 0, CameraPreview.LayoutMode.NoBlank, false);
		noBlank.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		noBlank.setCenterPosition(640, 360);
		// NoBlank scales by the width instead: 1280 / 640 is 2, so 480 becomes 960. Centred at y
		// 360, the top margin is 360 - 960 / 2 = -120, and the left margin is 640 - 1280 / 2 = 0.
		noBlank.adjustSurfaceLayoutSize(vga, false, 1280, 720);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noBlank.getLayoutParams();
		assertEquals(Arrays.asList(1280, 960, -120, 0), Arrays.asList(params.width, params.height, params.topMargin, params.leftMargin));

		// portrait: the layout changes first, and the camera takes the sizes once it is laid out
		noBlank.setPreviewSize(0, 720, 1280);
		assertSize(320, 240, noBlank.getPreviewSize());
		// Lays the view out at the 1280x960 size that NoBlank chose, after which the same call
		// reaches the camera's parameters.
		noBlank.layout(0, 0, params.width, params.height);
		noBlank.setPreviewSize(0, 720, 1280);
		assertSize(320, 240, noBlank.m_camera.getParameters().getPreviewSize());
		assertSize(320, 240, noBlank.m_camera.getParameters().getPictureSize());
		noBlank.stop();
	}

	@Test
	@Config(shadows = UnusableSurfaceCamera.class)
	public void aSurfaceThatCannotPreviewReleasesTheCamera() {
		// The two surface calls are made by hand so that setPreviewDisplay fails. The take button
		// must then find the camera released, and closing still sends exactly one callback.
		openScreen(1);
		CameraPreview preview = CameraDelegate.m_preview;
		Camera camera = preview.m_camera;
		preview.surfaceCreated(preview.getHolder());
		preview.surfaceChanged(preview.getHolder(), PixelFormat.RGB_565, 640, 480);
		click("拍照");
		assertTrue(shadowOf(camera).isReleased());
		click("關閉");
		afterDelay();
		assertEquals(Arrays.asList("CameraDelegate.jniCloseCallBack()"), NativeShadows.calls);
	}

	@Implements(Camera.class)
	public static class UnusableSurfaceCamera extends ShadowCamera {
		@Implementation
		protected void setPreviewDisplay(SurfaceHolder holder) {
			// With T as RuntimeException the call needs no throws clause, while the checked
			// IOException is what is thrown at run time.
			UnusableSurfaceCamera.<RuntimeException>raise(new IOException("the surface cannot take a preview"));
		}

		/**
		 * Camera.setPreviewDisplay throws IOException, which a shadow's signature cannot declare.
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> void raise(Throwable exception) throws T {
			throw (T) exception;
		}
	}

	private boolean startCamera() {
		m_savePath = new File(activity.getCacheDir(), "photo.png").getPath();
		return CameraDelegate.startCamera(0, "camera_cover.png", "mask.png", m_savePath, 320, 480, "camera_title.png", 0, 40);
	}

	/**
	 * Needs at least one camera: with none, no activity is started and the intent lookup below
	 * fails on null.
	 */
	private CameraDelegate openScreen(int cameras) {
		addCameras(cameras);
		startCamera();
		// setup runs create, start, postCreate, resume and visible on the screen built from the
		// started intent.
		CameraDelegate screen = Robolectric.buildActivity(CameraDelegate.class, shadowOf(activity).getNextStartedActivityForResult().intent)
				.setup().get();
		NativeShadows.calls.clear();
		return screen;
	}

	private static void click(String label) {
		// Searches from the root view, so any button in the screen's window can be matched by its
		// label.
		find(CameraDelegate.m_preview.getRootView(), Button.class, label).performClick();
	}

	private static void afterDelay() {
		// Moves the main looper's clock forward by the delay so delayed posts run, then idles to
		// run whatever they post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CameraDelegate.m_cameraDelay));
		idle();
	}

	private static void assertSize(int width, int height, Camera.Size size) {
		assertEquals(width + "x" + height, size.width + "x" + size.height);
	}

	private static void addCameras(int count) {
		// Earlier cameras are cleared first so the count is exact; ids run from 0 to count - 1.
		ShadowCamera.clearCameraInfo();
		for (int id = 0; id < count; id++) {
			ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
		}
	}
}
