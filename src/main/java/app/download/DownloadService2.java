/*
 * Retrofit call that GETs whatever full URL it is given and returns the raw response body.
 */
package app.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.Call;

public interface DownloadService2 {
    @GET
    Call<ResponseBody> fetchFile(@Url String url);
}
