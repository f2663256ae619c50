/*
 * Uploads one or two image files as a multipart POST to a URL the caller gives, and returns the
 * response body as a string, or null on failure. Each public upload method builds a fresh client
 * from getHttp and attaches the files under the part names img1 and img2. It then hands off to
 * getResponse, which runs the request, filters out failures and shuts down that client's
 * connection manager. The lazily created singleton holds no other state, so each call is
 * independent of the others.
 */
package predictor.ui.faceRecognition.utils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    private static HttpUtils utils;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from creating two instances.
     */
    public static HttpUtils getInstance() {
        if (utils == null) {
            synchronized (HttpUtils.class) {
                if (utils == null) {
                    utils = new HttpUtils();
                }
            }
        }

        return utils;
    }

    private HttpUtils() {
    }

    /**
     * Returns null on an execute or read exception, a non-200 status, an empty entity, or a body
     * holding "ResultCode":"500". The connection manager is shut down on every path.
     */
    private String getResponse(DefaultHttpClient httpclient, HttpPost httppost) {
        HttpResponse response = null;
        try {
            response = httpclient.execute(httppost);
        } catch (Exception e) {
            e.printStackTrace();
            httpclient.getConnectionManager().shutdown();
            return null;
        }

        HttpEntity resEntity = response.getEntity();
        // The status is tested before the body is read, so a non-200 reply is dropped without its
        // entity being consumed.
        if (response.getStatusLine().getStatusCode() != 200) {
            httpclient.getConnectionManager().shutdown();
            return null;
        }


        if (resEntity != null) {
            try {
                String result = EntityUtils.toString(resEntity, "utf-8");
                // A plain substring test on the raw body, so a body reporting this 500 code counts
                // as a failure even when the HTTP status was 200.
                if (result.contains("\"ResultCode\":\"500\"")) {
                    httpclient.getConnectionManager().shutdown();
                    return null;
                }
                resEntity.consumeContent();
                httpclient.getConnectionManager().shutdown();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                httpclient.getConnectionManager().shutdown();
                return null;
            }
        }
        httpclient.getConnectionManager().shutdown();
        return null;
    }

    public String FaceMeasure(String url, String img1Path) {
        DefaultHttpClient httpclient = getHttp();
        HttpPost httppost = new HttpPost(url);

        // With a null path no entity is set and the POST goes out with no body.
        if (img1Path != null) {
            MultipartEntity mpEntity = new MultipartEntity(); //文件传输
            File file1 = new File(img1Path);
            ContentBody cbFile1 = new FileBody(file1, "image/*");
            mpEntity.addPart("img1", cbFile1);
            httppost.setEntity(mpEntity);
        }

        return getResponse(httpclient, httppost);

    }


    public String FaceHusband_Wife(String url, String img1Path, String img2Path) {
        DefaultHttpClient httpclient = getHttp();
        HttpPost httppost = new HttpPost(url);

        if (img1Path != null) {
            MultipartEntity mpEntity = new MultipartEntity(); //文件传输
            File file1 = new File(img1Path);
            ContentBody cbFile1 = new FileBody(file1, "image/*");
            mpEntity.addPart("img1", cbFile1);

            // img2 is attached only inside the img1 branch, so a second path given without a first
            // is ignored.
            if (img2Path != null) {
                File file2 = new File(img2Path);
                ContentBody cbFile2 = new FileBody(file2, "image/*");
                mpEntity.addPart("img2", cbFile2);
            }
            httppost.setEntity(mpEntity);
        }

        return getResponse(httpclient, httppost);

    }

    /**
     * Builds the same request as FaceMeasure; only the URL the caller passes tells the two apart.
     */
    public String FaceMarriage(String url, String img1Path) {
        DefaultHttpClient httpclient = getHttp();
        HttpPost httppost = new HttpPost(url);

        if (img1Path != null) {
            MultipartEntity mpEntity = new MultipartEntity(); //文件传输
            File file1 = new File(img1Path);
            ContentBody cbFile1 = new FileBody(file1, "image/*");
            mpEntity.addPart("img1", cbFile1);
            httppost.setEntity(mpEntity);
        }

        return getResponse(httpclient, httppost);

    }

    private DefaultHttpClient getHttp() {
        DefaultHttpClient httpclient = new DefaultHttpClient();

        // Both timeouts are in milliseconds: 30 seconds to connect and 60 seconds waiting for data
        // on the open socket.
        httpclient.getParams().
                setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1)
                .setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000)
                .setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        return httpclient;
    }
}
