package com.wellevel.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * Simple Android camera preview implementation.
 */
@SuppressLint({ "NewApi", "ViewConstructor" })
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Layout mode enumerate for the CameraPreview.
     */
    public enum LayoutMode {
        /**
         * Camera preview will fit inside the parent layout canvas,
         *  this keeps all of it visible, but may cause blank area. 
         */
    	FitToParent,
    	/**
    	 * Camera preview will fill the parent layout canvas without blank area,
    	 *  but part of it may not be visible.
    	 */
        NoBlank
    }
    
    /**
     * Surface configuration finish flag.
     */
    private static boolean m_surfaceConfiguring = false;
	
	/**
	 * Camera object, for preview.
	 */
	public Camera m_camera;
	
	/**
	 * SurfaceHolder object, for preview target.
	 */
	private SurfaceHolder m_holder;
	
	/**
	 * Camera ID, choose front or back facing camera.
	 */
	private int m_cameraId;
	
	/**
	 * Parent layout mode.
	 */
	private LayoutMode m_layoutMode;
	
	/**
	 * Camera parameters key-name for preview orientation.
	 */
	private final String m_CAMERA_PARAM_ORIENTATION = "orientation";
	
	/**
	 * Camera parameters value-name for preview orientation - landscape.
	 */
	private final String m_CAMERA_PARAM_LANDSCAPE = "landscape";
	
	/**
	 * Camera parameters value-name for preview orientation - portrait.
	 */
	private final String m_CAMERA_PARAM_PORTRAIT = "portrait";
	
	
	/**
	 * List of Camera.Size object, which has supported preview size for the system.
	 */
	private List<Camera.Size> m_previewSizeList;
	
	/**
	 * List of Camera.Size object, which has supported picture size for the system.
	 */
	private List<Camera.Size> m_pictureSizeList;
	
	/**
	 * Camera.Size object, which stores the currently running preview resolution.
	 */
	private Camera.Size m_previewSize;
	
	/**
	 * Camera.Size object, which stores the currently running picture size. This should be
	 *  the same type of resolution type of the preview size.
	 *  
	 * @see m_previewSize
	 */
	private Camera.Size m_pictureSize;
	
	private Activity m_activity;
	
	/**
	 * Default center surface center position.
	 */
	private int m_centerPosX = -1;
	private int m_centerPosY;
	/**
	 * CameraPreview constructor.
	 * 
	 * @param activity Running activity.
	 * @param cameraId Camera ID - back facing id is 0, front facing id is 1.
	 * @param layoutMode Surface layout mode.
	 * @param bAddSwitchSize Whether to also add the preview sizes with width and height switched.
	 */
	public CameraPreview(Activity activity, int cameraId, LayoutMode layoutMode
			, boolean bAddSwitchSize)	{
		super(activity);
		
		m_activity = activity;
		m_cameraId = cameraId;
		m_layoutMode = layoutMode;
		
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		m_holder = getHolder();
		m_holder.addCallback(this);
		m_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// create Camera object
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// Camera.open(int) exists only from Gingerbread on. Older systems open the default
			// camera and ignore m_cameraId.
			m_camera = Camera.open(m_cameraId);
		} else {
			m_camera = Camera.open();
		}
		
		Camera.Parameters camParams = m_camera.getParameters();
		m_previewSizeList = camParams.getSupportedPreviewSizes();
		m_pictureSizeList = camParams.getSupportedPictureSizes();
		
		// add these sizes which width and height switched
		if (bAddSwitchSize) {
			List<Camera.Size> previewSizeList = m_previewSizeList;
			// The count is read before the loop, so only the original sizes get a swapped copy and
			// the appended copies are not swapped again. For example, 640x480 adds 480x640, and
			// the list ends up twice as long.
			int previewSizeCount = previewSizeList.size();
			for (int i = 0; i < previewSizeCount; ++i) {
				Camera.Size tmpSize = previewSizeList.get(i);
				Camera.Size tmpSwitchSize = m_camera.new Size(
						tmpSize.height, tmpSize.width);
				previewSizeList.add(tmpSwitchSize);
			}
		}
	}
	
	// Runs in two passes when the view must be resized. The first pass picks the sizes and resizes
	// the layout, then returns. The resize triggers another surfaceChanged, in which the flag is
	// true, so this pass only applies the parameters and restarts the preview.
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// A failed surfaceCreated has already released the camera.
		if (m_camera == null) {
			return;
		}
		// stop preview before making changes
		m_camera.stopPreview();

		Camera.Parameters camParams = m_camera.getParameters();
		boolean isPortrait = isPortrait();
		
		// The flag is static, so it is shared by every CameraPreview instance.
		if (!m_surfaceConfiguring) {
			Camera.Size previewSize = determinePreviewSize(isPortrait, w, h);
			Camera.Size pictureSize = determinePictureSize(previewSize);

			// configure member variable
			m_previewSize = previewSize;
			m_pictureSize = pictureSize;
			
			m_surfaceConfiguring = adjustSurfaceLayoutSize(previewSize, isPortrait, w, h);
	        if(m_surfaceConfiguring) {
                return;
            }
		}
		
		// modify parameter
		configureCameraParameters(camParams, isPortrait);
		
		// Cleared here so that the next size change picks sizes again instead of reusing the
		// stored ones.
		m_surfaceConfiguring = false;
		
		// start preview with new settings
		try {
			m_camera.startPreview();
		} catch (Exception e){
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the preview.
		try {
			// If this fails, the camera is released and the field cleared, so surfaceChanged,
			// stop() and setOneShotPreviewCallback then do nothing.
			m_camera.setPreviewDisplay(m_holder);
		} catch (IOException e) {
			m_camera.release();
			m_camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    stop();
	}
	
	/**
	 * Determine preview size according to surface size and orientation.
	 * 
	 * @param isPortrait The orientation flag.
	 * @param w The specific width, which you want to layouted into.
	 * @param h The specific height, which you want to layouted into.
	 * 
	 * @return Preview size.
	 */
	protected Camera.Size determinePreviewSize(boolean isPortrait,int w, int h){
		int reqPreviewWidth; // requested width in terms of camera hardware
		int reqPreviewHeight; // requested height in terms of camera hardware
		
		// Camera sizes are landscape-oriented, so in portrait the surface sides are swapped. For
		// example, a 720x1280 portrait surface asks for 1280x720, ratio 1.778, which picks
		// 1920x1080 (1.778) over 640x480 (1.333).
		if(isPortrait) {
			reqPreviewWidth = h;
			reqPreviewHeight = w;
		} else {
			reqPreviewWidth = w;
			reqPreviewHeight = h;
		}

		// Adjust surface size with the closest aspect-ratio
		float reqRatio = ((float) reqPreviewWidth) / reqPreviewHeight;
		
		float curRatio, deltaRatio;
		float deltaRatioMin = Float.MAX_VALUE;
		Camera.Size retSize = null;
		for (Camera.Size size : m_previewSizeList) {
			curRatio = ((float) size.width) / size.height;
			deltaRatio = Math.abs(reqRatio - curRatio);
			
			// The strict comparison keeps the first of equally close sizes. An empty list returns
			// null.
			if (deltaRatio < deltaRatioMin) {
				deltaRatioMin = deltaRatio;
				retSize = size;
			}
		}
		
		return retSize;
	}
	
	/**
	 * Determine picture size according to preview size.
	 * 
	 * @param previewSize Preview-size you want to be matched.
	 * 
	 * @return Picture size.
	 */
	protected Camera.Size determinePictureSize(Camera.Size previewSize) {
		Camera.Size pictureSize = null;
		
		for (Camera.Size size : m_pictureSizeList) {
			pictureSize = size;
			// Camera.Size equality compares width and height, so this returns a picture size
			// identical to the preview size when one exists.
			if (pictureSize.equals(previewSize)) {
				return pictureSize;
			}
		}
		
		// if the preview size is not supported as a picture size
		// find the closest Picture size of it
		float reqRatio = ((float) previewSize.width) / previewSize.height;
		float curRatio, deltaRatio;
		float deltaRatioMin = Float.MAX_VALUE;
		Camera.Size retSize = null;
		// Nearest aspect ratio, with the first size winning ties. An empty list returns null.
		for (Camera.Size size : m_pictureSizeList) {
			curRatio = ((float) size.width) / size.height;
			deltaRatio = Math.abs(reqRatio - curRatio);
			
			if (deltaRatio < deltaRatioMin) {
				deltaRatioMin = deltaRatio;
				retSize = size;
			}
		}
		
		return retSize;
	}
	
	/**
	 * Resize this surface view layout size by the specific preview size.
	 * 
	 *  @param previewSize The target preview size.
	 *  @param isPortrait The target orientation.
	 *  @param availableWidth The available layout space width.
	 *  @param availableHeight The available layout space height.
	 *  
	 *  @return Is layout changed.
	 */
	protected boolean adjustSurfaceLayoutSize(Camera.Size previewSize,
			boolean isPortrait, int availableWidth, int availableHeight) {
		// get preview size
		float tmpLayoutHeight, tmpLayoutWidth;
		
		// Swaps the preview sides into screen orientation, as in determinePreviewSize.
		if(isPortrait) {
			tmpLayoutHeight = previewSize.width;
			tmpLayoutWidth = previewSize.height;
		} else {
			tmpLayoutHeight = previewSize.height;
			tmpLayoutWidth = previewSize.width;
		}
		
		// calculate max allowed layout size
		float factH = availableHeight / tmpLayoutHeight;
		// Example: landscape, a 640x480 preview and 1280x720 available give factH 1.5 and factW
		// 2.0. FitToParent then gives 960x720, and NoBlank gives 1280x960.
		float factW = availableWidth / tmpLayoutWidth;

		float fact;
		if(m_layoutMode == LayoutMode.FitToParent) {
			// choose the smallest factor value 
			//  to get the layout that has size equal to or less than the given size
			fact = (factH < factW) ? factH : factW;
		} else {
			// choose the largest factor value 
			//  to get the layout that has size equal to or greater than the given size
	        fact = (factH < factW) ? factW : factH;
		}
		
		// The parent must be a RelativeLayout, or this cast throws.
		RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) getLayoutParams();
		
		int layoutHeight = (int) (tmpLayoutHeight * fact);
		int layoutWidth = (int) (tmpLayoutWidth * fact);
		
		boolean layoutChanged = true;
		
		// Casting to int truncates. An unchanged size returns false, so callers apply the camera
		// parameters at once.
		if ((layoutWidth != getWidth()) || (layoutHeight != getHeight())) {
            // height and width need to be set
            layoutParams.height = layoutHeight;
            layoutParams.width = layoutWidth;
            
            // center the surface view on the given center position
            if (m_centerPosX >= 0) {
                // Margins may go negative when the layout is larger than the space. For example,
                // center (640,360) with 1280x960 gives topMargin -120 and leftMargin 0.
                layoutParams.topMargin = m_centerPosY - (layoutHeight / 2);
                layoutParams.leftMargin = m_centerPosX - (layoutWidth / 2);
            }

            setLayoutParams(layoutParams);
        } else {
        	layoutChanged = false;
        }
		
		return layoutChanged;
	}
	
	// Any x of 0 or more turns on centering. The default -1 leaves the margins untouched.
	public void setCenterPosition(int x, int y) {
	    m_centerPosX = x;
	    m_centerPosY = y;
	}
	
	/**
	 * Configure the camera parameters. Must see if the surface has been changed to correct params
	 * 
	 * @param camParams The given camera parameters.
	 * @param isPortrait The orientation.
	 * 
	 * Things you can configure are: 
	 * <ol>
	 * <li>Camera orientation</li>
	 * <li>Preview size</li>
	 * <li>Picture size</li>
	 * </ol>
	 */
	protected void configureCameraParameters(Camera.Parameters camParams, boolean isPortrait) {
	    int apiLevel = Build.VERSION.SDK_INT;

        // Below API level 8 the orientation can only be passed as a string parameter. From level 8
        // on, the display orientation is set on the camera instead.
        if (apiLevel < Build.VERSION_CODES.FROYO) {
            if(isPortrait) {
                camParams.set(m_CAMERA_PARAM_ORIENTATION, m_CAMERA_PARAM_PORTRAIT);
            } else {
                camParams.set(m_CAMERA_PARAM_ORIENTATION, m_CAMERA_PARAM_LANDSCAPE);
            }
        } else {
            int rotatedAngle = 90;
            Display display = m_activity.getWindowManager().getDefaultDisplay();
            // Maps display rotation to preview rotation. The natural orientation needs 90 degrees,
            // and any other value keeps the default of 90.
            switch(display.getRotation()) {
            case Surface.ROTATION_0:
                rotatedAngle = 90;
                break;
            case Surface.ROTATION_90:
                rotatedAngle = 0;
                break;
            case Surface.ROTATION_180:
                rotatedAngle = 270;
                break;
            case Surface.ROTATION_270:
                rotatedAngle = 180;
                break;
            }
            
            m_camera.setDisplayOrientation(rotatedAngle);
        }
		
		// configure resolution
		camParams.setPreviewSize(m_previewSize.width, m_previewSize.height);
		// Needs m_previewSize and m_pictureSize to be set first by surfaceChanged or
		// setPreviewSize.
		camParams.setPictureSize(m_pictureSize.width, m_pictureSize.height);
		
		// set camera parameters
		m_camera.setParameters(camParams);
	}
	
	/**
	 * Use the given size to configure the preview size,
	 *  the picture size will be configured by the preview size.
	 *  
	 *  @param index Index of the preview size list, 
	 *   which returned by {@link #getSupportedPreviewSizes()}.
	 *  @param w The available layout space width.
	 *  @param h The available layout space height.
	 */
	public void setPreviewSize(int index, int w, int h) {
	    // stop preview before making changes
        m_camera.stopPreview();
        
        Camera.Parameters camParams = m_camera.getParameters();
        boolean isPortrait = isPortrait();
        
        // index must lie within getSupportedPreviewSizes(), which includes the swapped sizes when
        // they were added.
        Camera.Size previewSize = m_previewSizeList.get(index);
        Camera.Size pictureSize = determinePictureSize(previewSize);
        
        // configure member variable
        m_previewSize = previewSize;
        m_pictureSize = pictureSize;
        
        // When the layout changes, surfaceChanged will follow and apply the stored sizes without
        // choosing new ones.
        boolean layoutChanged = adjustSurfaceLayoutSize(previewSize, isPortrait, w, h);
        if(layoutChanged) {
        	// layout has been changed and will be changed in the 
        	//  <code>surfaceChanged<code> event,
        	//  so mark the flag as true now
        	m_surfaceConfiguring = true;
        } else {
	        // modify parameter
	        configureCameraParameters(camParams, isPortrait);
	        
	        m_surfaceConfiguring = false;
	        
	        // start preview with new settings
	        try {
	            m_camera.startPreview();
	        } catch (Exception e){
	        }
        }
	}
	
	/**
	 * Stop the camera preview.
	 */
	public void stop() {
	    // The null check makes repeated calls, and calls after a failed surfaceCreated, do
	    // nothing.
	    if (m_camera != null) {
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
	}
	
	/**
	 * Whether is the device in portrait orientation.
	 * 
	 * @return true if the orientation is portrait.
	 */
	public boolean isPortrait() {
		// Anything other than portrait, including square or undefined, counts as landscape.
		return m_activity.getResources().getConfiguration().orientation == 
				Configuration.ORIENTATION_PORTRAIT;
	}
	
	/**
	 * Set call back after one-shot camera preview.
	 */
	public void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
	    if (m_camera != null) {
	        m_camera.setOneShotPreviewCallback(cb);
	    }
	}
	
	/**
	 * Get the current preview size.
	 */
	public Camera.Size getPreviewSize() {
		return m_previewSize;
	}
	
	public List<Camera.Size> getSupportedPreviewSizes() {
		return m_previewSizeList;
	}
}
// End of CameraPreview class
