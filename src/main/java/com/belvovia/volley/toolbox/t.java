package com.belvovia.volley.toolbox;

import com.belvovia.volley.aa;

/** Hears how an image load ended. */
public interface t {
	void a(aa error);

	void a(s response);
}
