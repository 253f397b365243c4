package com.valdario.lwpnew.helper;

import java.util.Arrays;
import java.util.List;

/**
 * The extensions have no leading dot, so compare them with the lower-cased text after the last
 * dot.
 */
public class AppConstant {

	// Picture file extensions the app takes, in lower case
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");

}
