/*
 * Empty subclass of FileProvider, giving the app its own provider class.
 */
package com.zenrafen.app.android;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
