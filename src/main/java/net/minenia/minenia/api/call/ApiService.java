/*
 * Declares the app's Retrofit client for its backend. Each method maps to an HTTP GET on an .asmx
 * endpoint, sends every argument as a named query parameter, and returns a Call whose JSON body
 * Gson turns into the declared response class. Nothing is sent until the caller executes or
 * enqueues that Call. Most calls identify the account with an id and a token, while the two
 * operator lists take no parameters. Factory builds the client: an OkHttp client with logging and
 * one-minute timeouts, wrapped in Retrofit against a fixed base URL.
 */
package net.minenia.minenia.api.call;

import java.util.concurrent.TimeUnit;

import net.minenia.minenia.api.response.CountResponse;
import net.minenia.minenia.api.response.LedgerResponse;
import net.minenia.minenia.api.response.LoginResponse;
import net.minenia.minenia.api.response.OTPResponse;
import net.minenia.minenia.api.response.OperatorResponse;
import net.minenia.minenia.api.response.RechargeResponse;
import net.minenia.minenia.api.response.RegistrationResponse;
import net.minenia.minenia.api.response.Status;
import net.minenia.minenia.api.response.TokenResponse;
import net.minenia.minenia.api.response.TransferPointToRechargeResponse;
import net.minenia.minenia.api.response.UpdateBalance;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Registration goes to /web.asmx while every other endpoint here uses /webmod.asmx. The
     * leading slash makes each path resolve from the host root.
     */
    @GET("/web.asmx/Register")
    Call<RegistrationResponse> registerResponse(@Query("Name") String fullName,
                                                @Query("Emailid") String email,
                                                @Query("MobileNo") String mobileNumber,
                                                @Query("pass") String password,
                                                @Query("Address") String address,
                                                @Query("dob") String birth_date,
                                                @Query("gender") String gender,
                                                @Query("token") String token);

    /**
     * Returns a TokenResponse for a user id and password; the login call also takes a token, sent
     * under the token parameter.
     */
    @GET("/webmod.asmx/getfreechargetoken")
    Call<TokenResponse> tokenResponse(@Query("userid") String userName,
                                      @Query("password") String password);

    /**
     * Login sends both the token and a device token, under the token and deviceid parameters.
     */
    @GET("/webmod.asmx/login")
    Call<LoginResponse> loginResponse(@Query("userid") String userName,
                                      @Query("password") String password,
                                      @Query("token") String authToken,
                                      @Query("deviceid") String deviceToken);

    /**
     * Unlike most calls here, OTP verification sends the id and the code without a token.
     */
    @GET("/webmod.asmx/verifyOTP")
    Call<OTPResponse> getVerifyOTPResponse(@Query("id") String freechargeId,
                                           @Query("otp") String otpCode);

    @GET("/webmod.asmx/sendotp_verifymobilenumber")
    Call<OTPResponse> getOTPResponse(@Query("id") String freechargeId,
                                     @Query("token") String authToken);

    /**
     * The amount is a String and goes out as query text exactly as passed, so any formatting is up
     * to the caller.
     */
    @GET("/webmod.asmx/update_balance")
    Call<UpdateBalance> updateBalance(@Query("id") String freechargeId,
                                      @Query("amount") String transferAmount,
                                      @Query("token") String authToken);

    @GET("/webmod.asmx/getledger")
    Call<LedgerResponse> getLedgerReport(@Query("id") String freechargeId,
                                         @Query("token") String authToken);

    @GET("/webmod.asmx/getrecharges")
    Call<RechargeResponse> getRechargeResponse(@Query("id") String freechargeId,
                                               @Query("token") String authToken);

    /**
     * Top-up uses OTPResponse as its result type, as do both OTP calls above.
     */
    @GET("/webmod.asmx/topupnow")
    Call<OTPResponse> getTopUpResponse(@Query("id") String freechargeId,
                                       @Query("token") String authToken,
                                       @Query("mobile") String receiverMobileNumber,
                                       @Query("opcode") String operatorCode,
                                       @Query("amount") String transferAmount);

    /**
     * The two operator lists take no parameters and share OperatorResponse as their result.
     */
    @GET("/webmod.asmx/getoperator")
    Call<OperatorResponse> getOperatorList();

    @GET("/webmod.asmx/getoperatordth")
    Call<OperatorResponse> getDthOperatorList();

    @GET("/webmod.asmx/getuserdata")
    Call<CountResponse> getUserBalance(@Query("id") String freechargeId,
                                       @Query("token") String authToken);

    @GET("/webmod.asmx/transfer_pv_to_rechargewallet")
    Call<TransferPointToRechargeResponse> transferPointToRechargeResponse(@Query("id") String freechargeId,
                                                                          @Query("token") String authToken);

    /**
     * The rotation count is sent as text, and the reply is parsed as RegistrationResponse.
     */
    @GET("/webmod.asmx/updaterotation")
    Call<RegistrationResponse> updateRotation(@Query("id") String freechargeId,
                                              @Query("token") String authToken,
                                              @Query("count") String wheelRotationCount);

    @GET("/webmod.asmx/getsetadclickflag")
    Call<Status> getsetadclickflag(@Query("id") String freechargeId,
                                   @Query("op") String credit);

    class Factory {
        private static OkHttpClient.Builder okClient = new OkHttpClient.Builder();

        public static ApiService create() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // Requests carry passwords and tokens in the query, so they are not logged
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            okClient.addInterceptor(interceptor);

            // Connect, write and read each wait up to one minute before the call fails.
            OkHttpClient client = okClient.connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();

            // GsonConverterFactory parses each response body as JSON into the method's declared
            // response class.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://api.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            // Retrofit generates the implementation from the annotations above; each create call
            // builds a new OkHttp client and Retrofit instance.
            return retrofit.create(ApiService.class);
        }
    }
}
