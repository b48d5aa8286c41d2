package com.Fenrario.group.PhotoMirrorReflection.Views;

import unnamed.FileUriProvider;

/**
 * No members of its own; all behaviour comes from FileUriProvider.
 */
public class GenericFileProvider extends FileUriProvider {
}
