/*
 * Declares the request calls and the Methods ids that route responses to parsers.
 */
package com.fenvirel.httpclient;

public interface IHttpApis {

    String URL = "http://api.comics-host.example/";
    
    enum Methods{
    	getListTruyentranh
    }
    
    public void getListTruyentranh(int page, int pagesize);
}
