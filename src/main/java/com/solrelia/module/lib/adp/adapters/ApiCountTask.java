package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Sends one signed count event built from eventUrl and three parts. Only status 200 is logged;
 * other outcomes are ignored.
 */
final class ApiCountTask
  implements Runnable
{
  private String urlPartA;
  private String urlPartB;
  private String urlPartC;

  public ApiCountTask(APIAdapter api, String p1, String p2, String p3)
  {
    this.urlPartA = p1;
    this.urlPartB = p2;
    this.urlPartC = p3;
  }

  @Override
  public final void run()
  {
    BasicHttpParams localHttpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(localHttpParams, APIAdapter.TIMEOUT_TIME);
    HttpConnectionParams.setSoTimeout(localHttpParams, APIAdapter.TIMEOUT_TIME);
    HttpClient localHttpClient = new DefaultHttpClient(localHttpParams);
    String str1 = String.format(APIAdapter.eventUrl, this.urlPartA, this.urlPartB, this.urlPartC);
    if (TextUtils.isEmpty(str1))
      return;
    L.i("AdsMOGO SDK", str1);
    // Assumes the formatted URL contains '?'; index 1 is taken as the query string.
    String[] arrayOfString = str1.split("[?]");
    // Spaces are encoded only in the request URL. The signature covers the unencoded query.
    String str2 = str1.replace(" ", "%20");
    // signature is computed over the query string plus the shared secret
    String str3 = arrayOfString[1] + "YOUR_API_SIGN_SECRET";
    // The signature header is the hex form of the query plus the secret.
    String str4 = LibUtilTool.convertToHex(str3);
    HttpGet localHttpGet = new HttpGet(str2);
    localHttpGet.setHeader("MOGO_API_AUTHKEY", "mogo_sdk");
    localHttpGet.setHeader("MOGO_API_SIGNATURE", str4);
    try
    {
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
      if (localHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        L.i("AdsMOGO SDK", "API count success");
      if (localHttpResponse.getEntity() != null)
        localHttpResponse.getEntity().consumeContent();
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      // Both exception paths only print the stack trace and end the task.
      localClientProtocolException.printStackTrace();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    finally
    {
      localHttpClient.getConnectionManager().shutdown();
    }
  }
}
