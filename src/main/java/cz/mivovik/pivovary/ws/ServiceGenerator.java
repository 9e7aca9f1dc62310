/*
 * Connects the app to the rating web service in two ways. createService builds a Retrofit client
 * whose OkHttp stack logs each call and adds a Basic Authorization header, then returns a
 * BreweriesService. postRatingWithComment instead sends a rating through the blocking HTTP client,
 * with a credentials provider for the same user name and password. The postData overloads all end
 * in one method that runs the POST, requires a 201 Created status and reads the reply back as
 * text.
 */
package cz.mivovik.pivovary.ws;

import android.util.Base64;
import android.util.Log;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.UsernamePasswordCredentials;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HTTP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private final static String USERNAME = "API_USERNAME";
    private final static String PASSWORD = "API_PASSWORD";

    public final static String BASE_URL = "http://brewery-service.example/api/";
    public static final String LOGO_THUMBNAIL_URL = "http://brewery-service.example/breweries/logos/thumbnails/logo_%d.png";

    private static final String INSERT_URL = BASE_URL + "ratings";
    /**
     * Filled with the device ID and then the brewery ID, so device "abc" and brewery 12 give
     * ratings/abc/12 under the base URL.
     */
    private static final String UPDATE_URL = BASE_URL + "ratings/%s/%d";

    /**
     * One logging interceptor is shared by every client that createService builds; each call
     * resets its level to BASIC, which logs request and response lines without headers or bodies.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    private ServiceGenerator() {

    }

    public static BreweriesService createService() {

        String authString = USERNAME + ":" + PASSWORD;
        // Basic authentication sends "user:password" as Base64; NO_WRAP keeps the result on one
        // line, because a line break would corrupt the header.
        final String authorizationString = "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);

        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        // Added as a network interceptor, so the header is attached to every request actually
        // sent, including requests repeated after a redirect.
        httpClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("Authorization", authorizationString)
                        .build();

                return chain.proceed(request);
            }
        });

        // A new OkHttpClient and Retrofit are built on every call, so each returned service owns
        // its own connections.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        return retrofit.create(BreweriesService.class);
    }

    public static String postRatingWithComment(int breweryId, String deviceId, float rating, String userName, String comment, boolean update) throws Exception {

        String res;
        // The rating is cast to int, so 4.7 is sent as 4; the fields are separated by newlines in
        // the message body.
        String message = String.format("brewery_id=%d\ndevice_id=%s\nusername=%s\ncomment=%s\nrating=%d\napp_version=Android", breweryId, deviceId, userName, comment, (int) rating);
        // A new rating goes to the insert URL; an update goes to the URL for this device and
        // brewery, and both carry the same message.
        if (!update) res = postData(INSERT_URL, message, getCredentialsProvider());
        else res = postData(String.format(UPDATE_URL, deviceId, breweryId), message, getCredentialsProvider());

        Log.d("POST rating", "RESPONSE " + res);
        return res;
    }

    // Perform the actual POST request to the URL
    private static String postData(String url, HttpEntity postEntity) throws IOException {
        return postData(url, postEntity, null);
    }

    private static String postData(String url, HttpEntity postEntity,
                                   CredentialsProvider credentialsProvider) throws IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        if (credentialsProvider != null) {
            httpClient.setCredentialsProvider(credentialsProvider);
        }

        HttpPost httpRequest = new HttpPost(url);
        httpRequest.setEntity(postEntity);
        httpRequest.setHeader("Content-type", "application/x-www-form-urlencoded");

        HttpResponse response = httpClient.execute(httpRequest);

        // Any status other than 201 Created throws, so a 200 also counts as failure; a missing
        // status line skips the check.
        if (response.getStatusLine() != null && response.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED) {
            throw new IOException("Post error. Status " + response.getStatusLine().getStatusCode());
        }

        return convertResponseToString(response);
    }

    // Perform the actual POST request to the URL
    private static String postData(String url, String message) throws IOException {
        return postData(url, message, null);
    }

    // Perform the actual POST request to the URL
    private static String postData(String url, String message,
                                   CredentialsProvider credentialsProvider) throws IOException {
        return postData(url, new StringEntity(message, HTTP.UTF_8), credentialsProvider);
    }

    private static CredentialsProvider getCredentialsProvider() {
        return getBasicCredentialsProvider(USERNAME, PASSWORD);
    }

    private static CredentialsProvider getBasicCredentialsProvider(String username, String password) {
        CredentialsProvider credProvider = new BasicCredentialsProvider();
        // ANY_HOST with port -1 matches every host and port, so these credentials answer an
        // authentication challenge from whichever server responds.
        credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, -1),
                new UsernamePasswordCredentials(username, password));
        return credProvider;
    }


    private static String convertResponseToString(HttpResponse response)
            throws IOException {

        String res;
        StringBuilder builder = new StringBuilder();

        HttpEntity entity = response.getEntity();
        InputStream inputStream = entity.getContent();
        // Reads the reply as UTF-8, line by line, through an 8-character buffer. Each line gets a
        // newline appended, so a non-empty result always ends with one.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, HTTP.UTF_8), 8);

        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line + "\n");
        }
        inputStream.close();

        res = builder.toString();
        return res;
    }


}
