/*
 * Turns a response stream into an object chosen by the request's Methods id.
 */
package com.fenvirel.httpclient;

import java.io.InputStream;

public interface IServerServiceCallback {
	Object parse(final InputStream inputStream, IHttpApis.Methods from);
}
