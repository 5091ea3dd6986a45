/*
 * Reports one API count event. It builds a GET URL by formatting APIAdapter.eventUrl with the
 * three parts, signs the URL's query string, and sends it with authentication and signature
 * headers. The request uses a fresh HTTP client whose connect and read timeouts are both
 * APIAdapter.TIMEOUT_TIME. Success is only logged, and nothing is retried or reported back. Run it
 * off the main thread, since it blocks on network I/O.
 */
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

final class ApiCountTask
  implements Runnable
{
  private String urlPartA;
  private String urlPartB;
  private String urlPartC;

  public ApiCountTask(APIAdapter api, String urlPartA, String urlPartB, String urlPartC)
  {
    this.urlPartA = urlPartA;
    this.urlPartB = urlPartB;
    this.urlPartC = urlPartC;
  }

  @Override
  public final void run()
  {
    BasicHttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, APIAdapter.TIMEOUT_TIME);
    HttpConnectionParams.setSoTimeout(httpParams, APIAdapter.TIMEOUT_TIME);
    HttpClient httpClient = new DefaultHttpClient(httpParams);
    String url = String.format(APIAdapter.eventUrl, this.urlPartA, this.urlPartB, this.urlPartC);
    if (TextUtils.isEmpty(url))
      return;
    L.i("AdsMOGO SDK", url);
    // The URL must contain a '?', because the signature is taken from urlParts[1]: the unencoded
    // text between the first '?' and any second one.
    String[] urlParts = url.split("[?]");
    // Only spaces are percent-encoded, and the signature still uses the raw query text split off
    // above.
    String encodedUrl = url.replace(" ", "%20");
    // signature is computed over the query string plus the shared secret
    String signSource = urlParts[1] + "YOUR_API_SIGN_SECRET";
    String signature = LibUtilTool.convertToHex(signSource);
    HttpGet httpGet = new HttpGet(encodedUrl);
    httpGet.setHeader("MOGO_API_AUTHKEY", "mogo_sdk");
    httpGet.setHeader("MOGO_API_SIGNATURE", signature);
    try
    {
      HttpResponse response = httpClient.execute(httpGet);
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        L.i("AdsMOGO SDK", "API count success");
      // The entity is consumed whatever the status code, which releases the connection before the
      // shutdown in finally.
      if (response.getEntity() != null)
        response.getEntity().consumeContent();
    }
    catch (ClientProtocolException e)
    {
      // Failures are only printed. The finally block still shuts the connection manager down
      // before the return.
      e.printStackTrace();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      httpClient.getConnectionManager().shutdown();
    }
  }
}
