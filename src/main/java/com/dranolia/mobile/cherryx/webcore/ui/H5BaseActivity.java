package com.dranolia.mobile.cherryx.webcore.ui;

import android.app.Activity;

/**
 * filename: H5BaseActivity
 * Describe: this activity is used as the base class of FileChooserActivity
 */
public class H5BaseActivity extends Activity {

}
