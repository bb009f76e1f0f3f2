/*
 * Blocking HTTP helpers built on Apache HttpClient: a connectivity check, GET requests with
 * retries at three timeouts, and a POST of a JSON string. The GET methods share one loop. Each
 * attempt builds a new client and sets connect and read timeouts, and on success the loop returns
 * the trimmed body. After the last failed attempt it returns ERROR_DEF_RESP, which callers can
 * compare against. The no-retry forms pass 0, giving a single attempt, and every call blocks its
 * thread for the length of the request.
 */
package com.jaldeza.apps.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class AppAsyncReqUtil
{
	public static final String ERROR_DEF_RESP="ERROR";
	private static final String TAG = "AppAsyncReqUtil";
	
	/**
	 * True only when an active network exists and reports connected; no active network, as in
	 * airplane mode, gives false and logs an error.
	 */
	public static boolean isNetworkAvailable(ConnectivityManager connectivityManager)
	{
		boolean isNetCon = false;
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo(); 
		if (netInfo != null && netInfo.isConnected()) 
		{
			isNetCon = true;
		}
		else{
			isNetCon = false;
			Log.e(TAG, "Network Not Available...");
		}
		return isNetCon;
	}
	    
    /**
     * noRtrs counts retries after the first attempt. With 2, failures at rtryCnt 0 and 1 go round
     * again and the failure at 2 stops the loop, so there are three attempts in all; 0 or a
     * negative value means one attempt.
     */
    public static String readHttpRtrResp(String httpURL,int noRtrs)
    {    
    	String result = ERROR_DEF_RESP;
    	boolean is2Retry = true;
    	int rtryCnt = 0;
    	
    	while(is2Retry)
    	{
    		try 
        	{
    			Log.d(TAG, "Reading 4rm HTTP API ["+rtryCnt+"/"+noRtrs+"] = "+httpURL);
    			HttpGet httpget = new HttpGet(httpURL);
    			DefaultHttpClient httpclient = new DefaultHttpClient();
    			// BasicResponseHandler returns the body for status codes below 300 and throws
    			// HttpResponseException, a ClientProtocolException, for the others, so error
    			// statuses are retried like network faults.
    			ResponseHandler<String> response_handler = new BasicResponseHandler();
    			HttpParams params = httpclient.getParams();
    			// 90000 ms, that is 90 s, is used both to connect and as the wait between incoming
    			// data.
    			int timeoutSocket=90000;
    			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutSocket);
    			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutSocket);
    			httpclient.setParams(params);
    			result = httpclient.execute(httpget, response_handler);
    			// A response with no body gives null, so trim throws and the generic catch counts
    			// it as a failed attempt.
    			result = result.trim();
    			is2Retry = false;
        	}
    		catch (ClientProtocolException e)
	        {
	            Log.e(TAG, "HTTP API Read Error:- ", e);
	            if(rtryCnt >= noRtrs)
	            {
	            	is2Retry = false;
	            }
	            rtryCnt++;
	            // Reset so that the loop ends with the sentinel, never null, when the last attempt
	            // fails.
	            result = ERROR_DEF_RESP;
	        } 
    		catch (IOException e)
	        {
    			Log.e(TAG, "HTTP API Read Error:- ", e);
    			if(rtryCnt >= noRtrs)
	            {
	            	is2Retry = false;
	            }
    			rtryCnt++;
    			result = ERROR_DEF_RESP;
	        }
    		catch (Exception e) 
    		{
    			Log.e(TAG, "HTTP API Read Error:- ", e);
    			if(rtryCnt >= noRtrs)
	            {
	            	is2Retry = false;
	            }
    			rtryCnt++;
    			result = ERROR_DEF_RESP;
    		}
	        finally
	        {
	        	// Runs after every attempt, success or failure, so one call can log several times.
	        	Log.d(TAG, "Reading HTTP API Response Done........["+result+"]");
	        }
    	}
    	return result;
    }
    
    
    public static String readHttpRtrRespWithTimeOut(String httpURL,int noRtrs)
    {    
    	String result = ERROR_DEF_RESP;
    	boolean is2Retry = true;
    	int rtryCnt = 0;
    	
    	while(is2Retry)
    	{
    		try 
        	{
    			Log.d(TAG, "Reading 4rm HTTP API ["+rtryCnt+"/"+noRtrs+"] = "+httpURL);
    			HttpGet httpget = new HttpGet(httpURL);
    			DefaultHttpClient httpclient = new DefaultHttpClient();
    			ResponseHandler<String> response_handler = new BasicResponseHandler();
    			HttpParams params = httpclient.getParams();
    			// The same loop as readHttpRtrResp; only this timeout differs, 10 s instead of 90
    			// s.
    			int timeoutSocket=10000;
    			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutSocket);
    			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutSocket);
    			httpclient.setParams(params);
    			result = httpclient.execute(httpget, response_handler);
    			result = result.trim();
    			is2Retry = false;
        	}
    		catch (ClientProtocolException e)
	        {
	            Log.e(TAG, "HTTP API Read Error:- ", e);
	            if(rtryCnt >= noRtrs)
	            {
	            	is2Retry = false;
	            }
	            rtryCnt++;
	            result = ERROR_DEF_RESP;
	        } 
    		catch (IOException e)
	        {
    			Log.e(TAG, "HTTP API Read Error:- ", e);
    			if(rtryCnt >= noRtrs)
	            {
	            	is2Retry = false;
	            }
    			rtryCnt++;
    			result = ERROR_DEF_RESP;
	        }
    		catch (Exception e) 
    		{
    			Log.e(TAG, "HTTP API Read Error:- ", e);
    			if(rtryCnt >= noRtrs)
	            {
	            	is2Retry = false;
	            }
    			rtryCnt++;
    			result = ERROR_DEF_RESP;
    		}
	        finally
	        {
	        	Log.d(TAG, "Reading HTTP API Response Done........["+result+"]");
	        }
    	}
    	return result;
    }
    
    
    public static String readHttpResp(String httpURL)
    {
    	// 0 retries means one attempt, returning the body or ERROR_DEF_RESP.
    	return readHttpRtrResp(httpURL,0);
    }
    
    public static String readHttpRespWithTimeOut(String httpURL)
    {
    	return readHttpRtrRespWithTimeOut(httpURL,0);
    }
    
    /**
     * Posts json as the request body with no timeouts set and returns "success" whenever execute
     * returns; the server reply is only logged. Failures, including status codes of 300 and above,
     * are not caught here and reach the caller as exceptions.
     */
    public static String makeTravelRequest(String path,String json) throws Exception
	{
		
		DefaultHttpClient httpclient= new DefaultHttpClient();  
	    HttpPost httpost=new HttpPost(path); 
	    StringEntity se = new StringEntity(json);
	    httpost.setEntity(se);
	    ResponseHandler responseHandler = new BasicResponseHandler();  
	    String response = (String) httpclient.execute(httpost, responseHandler);  
	    Log.e("responce", response);
		return "success";
	}  
    
    public static String getLocation(String httpURL,int noRtrs){
  	String result = ERROR_DEF_RESP;
	boolean is2Retry = true;
	int rtryCnt = 0;
	
	while(is2Retry){
		try {
			Log.d(TAG, "Reading 4rm HTTP API ["+rtryCnt+"/"+noRtrs+"] = "+httpURL);
			HttpGet httpget = new HttpGet(httpURL);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> response_handler = new BasicResponseHandler();
			HttpParams params = httpclient.getParams();
			// The same loop again, with 30 s for both timeouts; noRtrs works as in
			// readHttpRtrResp.
			int timeoutSocket=30000;
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutSocket);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutSocket);
			httpclient.setParams(params);
			result = httpclient.execute(httpget, response_handler);
			result = result.trim();
			is2Retry = false;
    	}
		catch (ClientProtocolException e){
            Log.e(TAG, "HTTP API Read Error:- ", e);
            if(rtryCnt >= noRtrs){
            	is2Retry = false;
            }
            rtryCnt++;
            result = ERROR_DEF_RESP;
        } 
		catch (IOException e){
			Log.e(TAG, "HTTP API Read Error:- ", e);
			if(rtryCnt >= noRtrs){
            	is2Retry = false;
            }
			rtryCnt++;
			result = ERROR_DEF_RESP;
        }
		catch (Exception e) {
			Log.e(TAG, "HTTP API Read Error:- ", e);
			if(rtryCnt >= noRtrs){
            	is2Retry = false;
            }
			rtryCnt++;
			result = ERROR_DEF_RESP;
		}
        finally{
        	Log.d(TAG, "Reading HTTP API Response Done........["+result+"]");
        }
	}
	return result;
}
}
