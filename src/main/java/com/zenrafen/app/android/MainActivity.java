/*
 * Empty React Native host activity; all behavior comes from ReactActivity.
 */
package com.zenrafen.app.android;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
}
