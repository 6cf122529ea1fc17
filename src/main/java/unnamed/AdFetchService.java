/*
 * Runs a background fetch of ad entries and may then open the ad screen. When the service starts,
 * an AsyncTask posts the AppConfig package name to the AppConfig ad server URL and parses the JSON
 * reply into AdItem objects. The parsed list is also published through AdItem's static adList.
 * Back on the main thread, onPostExecute starts AdActivityFirst in a new task when more than 170
 * items were parsed. The adItems field is written by the worker thread and read only after
 * AsyncTask hands control back to the main thread.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.miretix.pemple.AdActivityFirst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdFetchService extends Service {

    /**
     * Rebuilt on each fetch, and read by FetchAdsTask.onPostExecute only after doInBackground has
     * returned.
     */
    ArrayList<AdItem> adItems;
    /**
     * Holds the "success" value of the last reply; the data array is parsed only when it equals 1.
     */
    int successCode;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, which may not do network I/O, so the fetch goes
        // to an AsyncTask.
        new FetchAdsTask().execute();
        // If the process is killed, the system does not recreate the service until another start
        // request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private void fetchAds() {
        // Reset before the request, so a request or parse that throws leaves the list empty or
        // holding the entries parsed before the failure.
        adItems=new ArrayList<AdItem>();

        String url=AppConfig.adServerUrl;

        HttpClient httpc= new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);


        try {
            List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>(3);

            namevaluepairs.add(new BasicNameValuePair("packagename", AppConfig.packageName));

            // Sent as a form-encoded body holding the single pair
            // packagename=<AppConfig.packageName>.
            httpPost.setEntity(new UrlEncodedFormEntity(namevaluepairs));

            HttpResponse response = httpc.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();

            String get_response = EntityUtils.toString(httpEntity);
            Log.i("Response : ", "" + get_response);

            JSONObject jsonObject = new JSONObject(get_response);

            // getInt throws JSONException when the key is missing, which ends the fetch in the
            // catch below.
            successCode=jsonObject.getInt("success");
            if(successCode==1){

                JSONArray jsonArray=jsonObject.getJSONArray("data");
                int len=jsonArray.length();
                // An entry lacking app_name, package_name or app_icon throws and stops the loop,
                // and the items added before it are kept.
                for(int i=0;i<len;i++){
                    JSONObject singleObject=jsonArray.getJSONObject(i);
                    String appname= singleObject.getString("app_name");
                    String packageName= singleObject.getString("package_name");
                    String iconUrl=singleObject.getString("app_icon");

                    AdItem item=new AdItem();
                    item.setAppName(appname);
                    item.setPackageName(packageName);
                    item.setIconUrl(iconUrl);
                    adItems.add(item);
                    // Each pass assigns the same list object, so the static adList is replaced
                    // only when at least one entry parses.
                    AdItem.setAdList(adItems);

                }

            }


        } catch (ClientProtocolException e) {

        }catch (IOException e) {

        }catch (JSONException e){

        }

    }

    /**
     * Holds one ad's app name, package and icon URL, together with static lists that are shared
     * across the app.
     */
    public static class AdItem{

        /*
        attributes required for each ad here.
        initialized at the time of creating each adItem.
        */

        String appName="";
        String packageName="";
        String iconUrl="";


        public static ArrayList<AdItem> pendingAds=new ArrayList<>();
        public static ArrayList<AdItem> cachedAds=new ArrayList<>();

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        //list of all the newly fetched ads from adService
        public static ArrayList<AdItem> adList=new ArrayList<>();

        /**
         * Returns the live list rather than a copy; it stays empty until a fetch has parsed at
         * least one entry.
         */
        public static ArrayList<AdItem> getAdList() {
            return adList;
        }

        public static void setAdList(ArrayList<AdItem> adList) {
            AdItem.adList = adList;
        }

    }

    /**
     * A non-static inner class, so it can call fetchAds and read adItems on the enclosing service.
     */
    class FetchAdsTask extends AsyncTask<Void,Void,Void>{
        /*
        this class will fetch the ads from the server.
        its onPostExecute launches the advertisement activity.
        */

        private FetchAdsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchAds();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The list must exceed 170 entries: with 171 the activity starts, with 170 it does
                // not.
                if (adItems != null && adItems.size() > 170) {
                    Intent intent = new Intent(AdFetchService.this, AdActivityFirst.class);
                    // A Service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }catch (Exception e){
                //don't show anything
            }
        }
    }
    }
