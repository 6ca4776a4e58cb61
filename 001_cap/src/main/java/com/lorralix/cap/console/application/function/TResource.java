package com.lorralix.cap.console.application.function;

import com.lorralix.cap.log.utilities.ResourceFile;

/**
 * Properties loaded from a file (see ResourceFile).
 */
public class TResource extends ResourceFile {
	public TResource(String file) {
		super(file);
	}
}
