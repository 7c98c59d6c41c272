package lanrenix.com.od.moneylender.ApiService;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client from which every screen creates its service interface. The server's
 * address is a setting: the system property "moneylender.api.url", by default this machine.
 * Callbacks of enqueued calls run on the main thread, as Retrofit does on a phone.
 */
public class ApiClient {

    public static final String BASE_URL = "http://127.0.0.1:8080/";

    public static Retrofit getApiClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("moneylender.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
