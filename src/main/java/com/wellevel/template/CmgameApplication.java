/*
 * Loads the native library "megjb" when the application's onCreate runs.
 */
package com.wellevel.template;

import android.app.Application;

public class CmgameApplication extends Application{
      public void onCreate(){
    	  System.loadLibrary("megjb");
  }
}
