/*
 * Fetches a bearer token and then the user's login profile with blocking Retrofit calls, copying
 * each reply into SharedPreferences. doGetToken must run first, because doGetLogin builds its
 * Authorization value from the TokenType and AccessToken that doGetToken stored in the same
 * settings preferences. Each method returns true only after a successful response with a non-null
 * body has been written out. An IOException is printed and gives false. Writes use apply(), so
 * readers of the same preferences in this process see them at once while the disk write finishes
 * later.
 */
package lanrenix.com.od.moneylender.Data.Layers;

import android.content.SharedPreferences;

import lanrenix.com.od.moneylender.ApiService.TokenInterface;
import lanrenix.com.od.moneylender.ApiService.UserInterface;
import lanrenix.com.od.moneylender.Data.Models.Login;
import lanrenix.com.od.moneylender.Data.Models.Setting;
import lanrenix.com.od.moneylender.Data.Models.Subscription;
import lanrenix.com.od.moneylender.Data.Models.Token;
import lanrenix.com.od.moneylender.Data.Models.User;
import lanrenix.com.od.moneylender.Helpers.Utils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The log-in calls that the log-in and registration screens share. Both block, so they run from
 * an AsyncTask's background thread.
 */
public class UserLayer {

    /**
     * Posts the username, password and grant type that Login supplies. On success it stores those
     * three credentials and the token's AccessToken, TokenType and ExpiresIn values in
     * prefSetting.
     */
    public static boolean doGetToken(TokenInterface tokenInterface, SharedPreferences prefSetting, String username, String password){

        boolean isSuccess = false;

        Login login = new Login(username,password);

        Call<Token> call  = tokenInterface.getToken(login.getUsername(),login.getPassword(),login.getGrantType());

        try {

            // execute() blocks until the reply arrives. A network failure throws IOException,
            // while an HTTP error code makes isSuccessful() false and skips every write.
            Response<Token> response = call.execute();
            if (response.isSuccessful()){

                if (response != null){

                    // A null body leaves the preferences untouched and the method returns false.
                    Token tokenData = response.body();

                    if (tokenData != null){

                        //Setting
                        SharedPreferences.Editor editor = prefSetting.edit();

                        editor.putString("Username",login.getUsername());
                        editor.putString("Password",login.getPassword());
                        editor.putString("GrantType",login.getGrantType());

                        editor.putString("AccessToken",tokenData.getAccessToken());
                        editor.putString("TokenType",tokenData.getTokenType());
                        // ExpiresIn is stored exactly as received and is not turned into an
                        // absolute expiry time here.
                        editor.putInt("ExpiresIn",tokenData.getExpiresIn());

                        editor.apply();

                        isSuccess = true;
                    }
                }

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return isSuccess;
    }

    /**
     * Posts the Login body with the stored token, then splits the returned User across two stores:
     * branding and printer details go to prefSetting and plan details go to prefSubscription.
     */
    public static boolean doGetLogin(UserInterface userInterface, SharedPreferences prefSetting, SharedPreferences prefSubscription, String username, String password){

        boolean isSuccess = false;

        Login login = new Login(username,password);

        //spref setting get value
        String accessToken = prefSetting.getString("AccessToken","");
        String tokenType = prefSetting.getString("TokenType","");
        // Joins the type and the token with one space, so "bearer" and "abc" give "bearer abc". If
        // doGetToken never stored a token, the header carries none.
        String fullToken = tokenType+" "+accessToken;

        Call<User> call = userInterface.postLogin(login,fullToken);

        try {

            Response<User> response = call.execute();
            if (response.isSuccessful()){

                if (response != null){

                    User user = response.body();
                    if (user != null){

                        SharedPreferences.Editor editor = prefSetting.edit();
                        SharedPreferences.Editor editor1 = prefSubscription.edit();

                        //Setting
                        Setting setting = user.getSetting();
                        editor.putInt("UserID",setting.getUserID());
                        editor.putString("Company",setting.getCompany());
                        editor.putString("Slogan",setting.getSlogan());
                        editor.putString("Address",setting.getAddress());
                        editor.putString("Phone",setting.getPhone());
                        editor.putString("Printer",setting.getPrinter());
                        // The server's IsUpdate flag is stored under the key IsNewVersion, so
                        // readers must use that key.
                        editor.putBoolean("IsNewVersion",setting.isUpdate());
                        // prefSetting is applied before the subscription is read. If the
                        // subscription block throws, the settings above are already written.
                        editor.apply();

                        //Subscription
                        Subscription subscription = user.getSetting().getSubscription();
                        editor1.putInt("SubscriptionID",subscription.getSubscriptionID());
                        editor1.putInt("PlanID",subscription.getPlanID());
                        editor1.putString("PlanName",subscription.getPlanName());
                        // UserID is written to both stores, and here its value comes from the
                        // subscription rather than from the setting.
                        editor1.putInt("UserID",subscription.getUserID());
                        // The subscription's UserName is stored under the key FirstName.
                        editor1.putString("FirstName",subscription.getUserName());
                        editor1.putInt("NumOfLoans",subscription.getNumOfLoans());
                        editor1.putBoolean("IsAnnual",subscription.isAnnual());
                        editor1.putBoolean("IsMonthly",subscription.isMonthly());
                        // The four dates are each passed through Utils.getDate, and its result is
                        // what gets stored.
                        editor1.putString("InitialDate",Utils.getDate(subscription.getInitialDate()));
                        editor1.putString("EndDate",Utils.getDate(subscription.getEndDate()));
                        editor1.putBoolean("IsTrialPeriod",subscription.isTrialPeriod());
                        editor1.putString("InitialTrial",Utils.getDate(subscription.getInitialTrial()));
                        editor1.putString("EndTrial",Utils.getDate(subscription.getEndTrial()));
                        editor1.apply();

                        isSuccess = true;
                    }
                }

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return isSuccess;
    }
}
