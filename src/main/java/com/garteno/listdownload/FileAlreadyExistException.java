/*
 * Exception that only passes its message up to TAException.
 */
package com.garteno.listdownload;

import com.garteno.exception.TAException;

public class FileAlreadyExistException extends TAException {

    private static final long serialVersionUID = 1L;

        public FileAlreadyExistException(String message) {
		super(message);
	}
}
