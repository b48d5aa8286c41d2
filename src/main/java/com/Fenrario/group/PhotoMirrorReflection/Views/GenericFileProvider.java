package com.Fenrario.group.PhotoMirrorReflection.Views;

import androidx.core.content.FileProvider;

/**
 * No members of its own; all behaviour comes from androidx.core's FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
