/*
 * A separate Retrofit client for a notifications host. It has one GET call that sends a package
 * name as parameter w and parses the JSON reply into NotificationResponse. Its Factory matches
 * ApiService.Factory's one-minute timeouts and Gson parsing but uses a different base URL.
 */
package net.minenia.minenia.api.call;

import java.util.concurrent.TimeUnit;

import net.minenia.minenia.api.response.NotificationResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServiceNoti {
    /**
     * This path resolves from the notifications host root, not from the main API host.
     */
    @GET("/web.asmx/getnotification")
    Call<NotificationResponse> notiListResponse(@Query("w") String packageName);


    class Factory {
        private static OkHttpClient.Builder okClient = new OkHttpClient.Builder();

        /**
         * Each call builds a fresh OkHttp client and Retrofit instance from the shared static
         * builder.
         */
        public static ApiServiceNoti create() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // setLevel replaces the previous level, so BODY is the level in effect, and headers
            // and bodies of both requests and responses are logged.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            okClient.addInterceptor(interceptor);

            OkHttpClient client = okClient.connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://notify.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            return retrofit.create(ApiServiceNoti.class);
        }
    }
}
