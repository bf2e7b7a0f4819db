/*
 * Android screen class that adds nothing to Activity and inherits its lifecycle unchanged.
 */
package com.calneza.washcar.push;

import android.app.Activity;

public class PushActivity extends Activity{
}
