/*
 * Sets up an EGL rendering target on an Android SurfaceHolder and manages its lifetime. InitEGL
 * builds the display, config, window surface and OpenGL ES 2.0 context, then makes the context
 * current. UpdateSurface presents frames, UpdateSize reports the surface's current dimensions, and
 * ReleaseEGL tears everything down. All methods share the EGL handles held in fields, and the
 * inited flag gates them. The holder must be set before InitEGL, and ReleaseEGL must run before a
 * fresh InitEGL can rebuild the target.
 */
package com.obrilor.player.natives;

import android.opengl.GLDebugHelper;
import android.view.SurfaceHolder;

import com.obrilor.common.logger.FSLogcat;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLUtil {

	private static String TAG= "EGLUtil"; 
	private EGL10 mEGL = null;
	private EGLDisplay mEGLDisplay = EGL10.EGL_NO_DISPLAY;
	private EGLSurface mEGLSurface = EGL10.EGL_NO_SURFACE;
	private EGLContext mEGLContext = EGL10.EGL_NO_CONTEXT;
	private SurfaceHolder mSHolder = null;
	/**
	 * Set only at the end of a fully successful InitEGL and cleared by ReleaseEGL. While it is
	 * set, InitEGL returns at once, and it is the gate that UpdateSurface and UpdateSize check.
	 */
	private boolean inited = false;
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	private int[] mVersions = new int[2];
	/**
	 * EGL10 does not define these EGL 1.3+ tokens, so they are declared here to request an OpenGL
	 * ES 2.0 capable config and context.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	public EGLUtil() {
	}

	/**
	 * A null holder is ignored and the previous one stays in place; InitEGL returns false if no
	 * holder has been set.
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		FSLogcat.d(TAG,"setSurfaceHolder enter");
		if(holder == null)
		{
			FSLogcat.d(TAG,"setSurfaceHolder == null");
			return;
		}
		mSHolder = holder;
	}
	public void setSurfaceHolderNull() {
		FSLogcat.d(TAG,"setSurfaceHolderNull enter");
		mSHolder = null;
	}


	/**
	 * Each step returns false on its first failure without undoing earlier steps. Handles already
	 * created stay in the fields, and ReleaseEGL destroys whichever of them are set.
	 */
	public  boolean InitEGL() {
		if(inited)
			return true;
		mEGL = (EGL10) GLDebugHelper.wrap(EGLContext.getEGL(), 3, null);
		if(mEGL == null)
		{
			FSLogcat.d(TAG,"EGLContext.getEGL failed");
			return false;
		}

        mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if(EGL10.EGL_NO_DISPLAY == mEGLDisplay)
		{
			FSLogcat.d(TAG,"mEGL.eglGetDisplay failed");
			return false;
		}

		if(!mEGL.eglInitialize(mEGLDisplay, mVersions))
		{
			FSLogcat.d(TAG,"mEGL.eglInitialize failed");
			return false;
		}
        int[] attrib_list = {
                EGL10.EGL_RENDERABLE_TYPE, 	EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, 	EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_NONE
        };

        // Only one matching config is requested, and the first slot is the one used below.
        EGLConfig[] eglConfigs = new EGLConfig[1];
        int[] eglConfigNum = new int[1];
		if(!mEGL.eglChooseConfig(mEGLDisplay, attrib_list,eglConfigs, 1, eglConfigNum))
		{
			FSLogcat.d(TAG,"mEGL.eglChooseConfig failed");
			return false;
		}

		EGLConfig eglConfig = eglConfigs[0];
		if(mSHolder == null)
		{
			FSLogcat.d(TAG,"mSHolder == null");
			return false;
		}
		try{
			mEGLSurface = mEGL.eglCreateWindowSurface(mEGLDisplay, eglConfig, mSHolder, null);
		}
		catch(Exception e)
		{
			FSLogcat.d(TAG,e.toString());
			return false;
		}
		if(EGL10.EGL_NO_SURFACE == mEGLSurface)
		{
			FSLogcat.d(TAG,"mEGL.eglCreateWindowSurface failed");
			return false;
		}

		int[] val = new int[1];
		int[] val2 = new int[1];
		if( !mEGL.eglQuerySurface(mEGLDisplay, mEGLSurface, EGL10.EGL_WIDTH, val) ||  
				!mEGL.eglQuerySurface(mEGLDisplay, mEGLSurface, EGL10.EGL_HEIGHT, val2) )
		{
			FSLogcat.d(TAG,"mEGL.eglQuerySurface failed");
			return false;
		}
	    mSurfaceWidth = val[0];
	    mSurfaceHeight = val2[0];


		// A surface that reports 0 for either dimension makes init fail; inited stays false, so a
		// later call retries.
		if(0 == mSurfaceWidth || 0 ==  mSurfaceHeight)
		{
			FSLogcat.d(TAG,"0 == mSurfaceWidth || 0 == mSurfaceHeight");
			return false;
		}
		int contextAttrs[] = { EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE };


		mEGLContext = mEGL.eglCreateContext(mEGLDisplay, eglConfig,EGL10.EGL_NO_CONTEXT, contextAttrs);
		if(EGL10.EGL_NO_CONTEXT == mEGLContext)
		{
			FSLogcat.d(TAG,"mEGL.eglCreateContext failed");
			return false;
		}

		// Binds the context to the calling thread for both drawing and reading, so GL calls must
		// come from the thread that ran InitEGL.
		if(!mEGL.eglMakeCurrent(mEGLDisplay,mEGLSurface, mEGLSurface,mEGLContext))
		{
			FSLogcat.d(TAG,"mEGL.eglMakeCurrent failed");
			return false;
		}
		inited = true;
		FSLogcat.d(TAG,"EGLUtil.InitEGL ok");
		return true;
	}

	public void UpdateSurface() {
		if(!inited)
			return;
		try{
			// Presents the back buffer that was rendered into. Exceptions are logged and
			// swallowed, so the caller sees no failure.
			mEGL.eglSwapBuffers(mEGLDisplay, mEGLSurface);
		}
		catch(Exception e)
		{
			FSLogcat.d(TAG,e.toString());
		}
	}
	/**
	 * size needs at least two slots and receives width then height. It is left untouched before
	 * init or when a query fails or throws.
	 */
	public void UpdateSize(int[] size) {
		if(!inited)
			return;

		int[] val = new int[1];
		int[] val2 = new int[1];
		try{
			if(!mEGL.eglQuerySurface(mEGLDisplay, mEGLSurface, EGL10.EGL_WIDTH, val) || 
					!mEGL.eglQuerySurface(mEGLDisplay, mEGLSurface, EGL10.EGL_HEIGHT, val2))
			{
				FSLogcat.d(TAG,"mEGL.eglQuerySurface failed");
				return;
			}
		}
		catch(Exception e)
		{
			FSLogcat.d(TAG,e.toString());
			return;
		}
	    mSurfaceWidth = val[0];
	    mSurfaceHeight = val2[0];		

		size[0] = mSurfaceWidth;
		size[1] = mSurfaceHeight;
	}


	public void ReleaseEGL() {
		if(EGL10.EGL_NO_DISPLAY != mEGLDisplay)
		{
			// Unbinds first so that the context and surface are no longer current when they are
			// destroyed.
			if(!mEGL.eglMakeCurrent(mEGLDisplay,EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT))
				FSLogcat.d(TAG,"mEGL.eglMakeCurrent failed");

			if(EGL10.EGL_NO_CONTEXT != mEGLContext)
			{
				if( !mEGL.eglDestroyContext(mEGLDisplay, mEGLContext))
					FSLogcat.d(TAG,"mEGL.eglDestroyContext failed");
			}
			if( EGL10.EGL_NO_SURFACE != mEGLSurface)
			{
				if(!mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface))
					FSLogcat.d(TAG,"mEGL.eglDestroySurface failed");
			}
			if(!mEGL.eglTerminate(mEGLDisplay))
				FSLogcat.d(TAG,"mEGL.eglTerminate failed");
		}
		// Resetting every handle and the inited flag lets a later InitEGL start again from
		// scratch.
		mEGLDisplay = EGL10.EGL_NO_DISPLAY;
		mEGLContext = EGL10.EGL_NO_CONTEXT;
	    mEGLSurface = EGL10.EGL_NO_SURFACE;
		mEGL  = null;
		inited = false;
	}

	

}
