/*
 * Declares a POST that sends raw bytes to a per-call absolute URL with no extra headers, and a GET
 * to such a URL that carries a caller-built header list.
 */
package app.network.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;

import lib.main.HttpHeader;
import lib.main.HttpResponse;

import java.util.List;

public interface PostBodyApi {


    @POST
    Call<HttpResponse> postBody(@Url String url, @Body TypedByteArray body);

    @GET
    Call<HttpResponse> getWithHeaders(@Url String url, @HeaderList List<HttpHeader> headers);
}
