/*
 * Background job that asks a discount server for the current offer, stores the answer in
 * DiscountManager's static fields and PrefsStore, and downloads a notice when needed. run builds a
 * GET query from the parameter map and reads the JSON reply. When its error code is 0, it copies
 * start, end, server time and rate into the manager and into prefs, and stamps the local receive
 * time. It then fetches the notice URL as a TextLabel if that URL changed or no notice is loaded.
 * Every exception is printed and swallowed, and the HTTP client is shut down in every case.
 */
package com.melverio.turbo;

import com.melverio.game.widget.TextLabel;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class DiscountFetchTask implements Runnable
{
	Map params;
	final DiscountManager outer;
	
	public DiscountFetchTask(DiscountManager manager, Map map){
		
		outer = manager;
		params = map;
	}
	
	@Override
	public final void run()
	{
		// Both the read timeout and the connect timeout are 8 seconds, so an unreachable server
		// ends the task instead of holding the executor thread.
		HttpClient client = new DefaultHttpClient();
	    client.getParams().setIntParameter("http.socket.timeout", 8000);
	    client.getParams().setIntParameter("http.connection.timeout", 8000);
		try{		
			StringBuffer localStringBuffer = new StringBuffer();
			
			// '?' before the first parameter, '&' before the rest
			int i = 63;
			// With a null or empty map the query string stays empty and the base URL is requested
			// as is.
			if (params != null) {
				Iterator localIterator = params.entrySet().iterator();
				while (localIterator.hasNext()) {
					Entry localEntry = (Entry)localIterator.next();
					localStringBuffer.append((char)i);				
					// Keys and values are URL-encoded as UTF-8, for example
					// {function=discountSell2} yields ?function=discountSell2. The map's iteration
					// order decides the parameter order.
					localStringBuffer.append(URLEncoder.encode(localEntry.getKey().toString(), "UTF-8"));				
					localStringBuffer.append('=');                                                                      
					localStringBuffer.append(URLEncoder.encode(localEntry.getValue().toString(), "UTF-8"));
					i = 38;
				}
			}
			// The base URL can be overridden through the turbo.discount_url system property.
			String url = System.getProperty("turbo.discount_url", "http://stats.example/turbo/game/Main.php") + localStringBuffer.toString();
			HttpGet mHttpGet = new HttpGet(url);
    		HttpResponse mHttpResponse = client.execute(mHttpGet);
    		
    		// A status other than 200, or a missing body, leaves all cached values unchanged.
    		if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
            	HttpEntity entity = mHttpResponse.getEntity();
            	if(entity != null){
            		JSONObject jsonObject = new JSONObject(new String(EntityUtils.toByteArray(entity)));
	    			// optInt and optLong return 0 for missing keys, so a reply without errorCode
	    			// counts as success, and any missing field is stored as 0.
	    			if(jsonObject.optInt("errorCode") == 0){
	    				outer.startTime = jsonObject.optLong("start");
	    				outer.endTime = jsonObject.optLong("end");
	    				outer.serverTime = jsonObject.optLong("serverTime");
	    				outer.rate = jsonObject.optInt("rate");
	    	    		// localTime is paired with serverTime so that isActive can advance the
	    	    		// server clock by the local time elapsed since.
	    	    		outer.localTime = System.currentTimeMillis();
	    	    		
	    	    		PrefsStore.putLong("Ostart", outer.startTime);
	    	    		PrefsStore.putLong("Oend", outer.endTime);
	    	    		PrefsStore.putLong("OnowLocal", outer.localTime);
	    	    		PrefsStore.putLong("Onow", outer.serverTime);	    	    		
	    	    		PrefsStore.putInt("Orate", outer.rate);
	    	    		
	    	    		// A missing noticeUrl gives an empty string, which differs from the
	    	    		// initial null. It is therefore stored and marked changed, but the length
	    	    		// check below skips the download.
	    	    		String newUrl = jsonObject.optString("noticeUrl");
	    	    		if (!newUrl.equals(outer.noticeUrl)) {	    	    			
	    	    			outer.noticeUrl = newUrl;
	    	    			outer.noticeChanged = true;
	    	    			// noticeReady is cleared so that the old notice is not treated as
	    	    			// current while the new one is pending.
	    	    			outer.noticeReady = false;
	    	    		}
	    	    		else {
	    	    			outer.noticeChanged = false;
	    	    		}	    	    		
	    			}
	    			else{
	    				System.err.println("failed:" + jsonObject.optString("tips"));
	    			}
	    		}
            }
    		
    		// This runs whether or not the discount reply succeeded, using whatever noticeUrl the
    		// manager holds at that point.
    		if((outer.noticeChanged || outer.noticeData == null) && outer.noticeUrl != null && outer.noticeUrl.length() > 0) {
    			mHttpGet = new HttpGet(outer.noticeUrl);
        		mHttpResponse = client.execute(mHttpGet);
        		
        		if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                	HttpEntity entity = mHttpResponse.getEntity();
                	if(entity != null){
            			// noticeReady is set only after noticeData has been assigned from the raw
            			// body bytes.
            			outer.noticeData = new TextLabel(EntityUtils.toByteArray(entity));
                		outer.noticeReady = true;	    			
                	}
                }
    		}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Shutting down the connection manager releases the connections on success, on a
			// non-200 reply and on an exception alike.
			client.getConnectionManager().shutdown();
		}
	}
	
}
