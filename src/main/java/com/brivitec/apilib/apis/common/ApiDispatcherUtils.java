/*
 * Helpers for talking to the server: they parse and format the server's date strings, build OkHttp
 * requests from a RequestParams, run them either on the calling thread or on OkHttp's own threads,
 * and wrap file bytes as base64 data strings. Both invoke methods take the client from
 * GetHttpClientForUrl and the request from GetRequest, then report through the request's callback:
 * one of onSuccess, onError or onIOException, then onDone. JSON in both directions goes through
 * the single GSON instance. The date formats and the HTTP client are static and shared by every
 * caller.
 */
package com.brivitec.apilib.apis.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiDispatcherUtils {
//region Properties
    public static final String CLOUD_RESOURCE_URL_PREFIX = "cloud://";

    /**
     * Value handed out by getClientType.
     */
    public static final String CLIENT_TYPE = "android";

    private static final String TAG = ApiDispatcherUtils.class.getSimpleName();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Maps Java field names to snake_case JSON keys both ways, so a field firstName is written and
     * read as first_name.
     */
    public static final Gson GSON = (new GsonBuilder()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * The unquoted Z writes and reads a numeric offset such as +0000, and the format keeps the
     * default zone, so outgoing timestamps carry the device's local offset.
     */
    private static final SimpleDateFormat SERVER_DATETIME_FMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
    /**
     * Replies end in a literal Z. The quoted 'Z' only matches that character and reads no zone, so
     * the format's zone is set to UTC below.
     */
    private static final SimpleDateFormat SERVER_REPLY_DATETIME_FMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
    static {
        SERVER_REPLY_DATETIME_FMT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Date only, in the default zone; it is tried last when parsing because it accepts the date
     * prefix of a longer timestamp.
     */
    private static final SimpleDateFormat SERVER_DATE_FMT = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

    /**
     * One client is reused for every call, with connect and read timeouts of two minutes each.
     */
    private static final OkHttpClient prodClient = (new okhttp3.OkHttpClient.Builder())
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build();

//endregion

//region Date and time
    private static boolean IsIpAddress(String str){
        try {
            if(str == null || str.isEmpty()) return false;
            String[] parts = str.split("\\.");
            if (parts.length != 4) {
                return false;
            }

            for (String s : parts)
            {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255))
                {
                    return false;
                }
            }
            return !str.endsWith(".");
        }catch (NumberFormatException e){
            return false;
        }
    }

    public static String dateTimeInServerFormat(){
        return dateTimeInServerFormat(Calendar.getInstance().getTime());
    }

    /**
     * Returns elapsed seconds as a fraction from the millisecond difference, so 1500 ms gives 1.5.
     * It returns -1 for null and -2 when no format can parse the text, and these codes are the
     * only negatives apart from a date in the future.
     */
    public static double getAgeInSeconds(String date){
        if(date == null) return -1;

        Date result = parseServerDate(date);
        if(result == null) return -2;

        return (double) (System.currentTimeMillis() - result.getTime()) / 1000d;
    }

    public static double getAgeInDays(String date){
        double age = getAgeInSeconds(date);

        // Negative codes pass through unchanged so callers can tell them apart from a real age.
        if(age < 0) return age;

        // 86400 seconds gives 1.0 day.
        return age / (24d * 60d * 60d);
    }


    public static double getAgeInYears(String date){
        double age = getAgeInSeconds(date);

        if(age < 0) return age;

        // Divides by a 365.25-day year, so leap days average out over long spans.
        return age / (365.25d * 24d * 60d * 60d);
    }

    /**
     * Tries a number of epoch seconds first, then each text format in turn, and returns the first
     * success. It returns null only after every attempt has failed.
     */
    public static Date parseServerDate(String stringDate){
        List<Exception> exceptionList = new ArrayList<>();

        try {
            // Fractional epoch seconds are kept to the millisecond, so "1.5" gives 1500 ms after
            // the epoch.
            Double ts = Double.valueOf(stringDate);
            return new Date((long) (ts * 1000d));
        }catch (NumberFormatException e){
            exceptionList.add(e);
        }

        // Cuts the fraction of a second and everything after it, then appends Z so the text fits
        // the reply format. A value like yyyy-MM-ddTHH:mm:ss.SSSZ becomes yyyy-MM-ddTHH:mm:ssZ,
        // and any offset after the fraction is dropped.
        if(stringDate.contains(".")) stringDate = stringDate.substring(0, stringDate.indexOf(".")) + "Z";
        // The order matters: parse(String) accepts a matching prefix, so the date-only format
        // placed earlier would take a full timestamp and lose its time.
        SimpleDateFormat[] fmtArray = new SimpleDateFormat[]{SERVER_REPLY_DATETIME_FMT, SERVER_DATETIME_FMT, SERVER_DATE_FMT};

        for(SimpleDateFormat fmt : fmtArray){
            try {
                return fmt.parse(stringDate);
            } catch (ParseException e) {
                exceptionList.add(e);
            }
        }

        // Errors are logged only when every attempt failed, including the numeric one.
        for(Exception e : exceptionList){
            Log.e(TAG, "Date parse error " + stringDate + ": exc: " + e.getMessage(), e);
        }

        return null;
    }

    public static String dateTimeInServerFormat(Date dateTimeToFormat){
        return SERVER_DATETIME_FMT.format(dateTimeToFormat);
    }

    public static String dateInServerFormat(){
        return dateInServerFormat(Calendar.getInstance().getTime());
    }

    public static String dateInServerFormat(Date dateTimeToFormat){
        return SERVER_DATE_FMT.format(dateTimeToFormat);
    }

    // 1900-01-01T00:00:00.000Z
    public static int getAgeInYearsFromDateServerFmt(String dateInServerFmt){
        if(dateInServerFmt == null)
            return -1;

        String onlyDate = dateInServerFmt.split("T")[0];
        String[] parts = onlyDate.split("-");
        if(parts.length != 3)
            return -1;
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]) - 1;
        int day = Integer.parseInt(parts[2]);
        return getAgeInYears(day, month, year);
    }

    private static int getAgeInYears(int birthDay, int birthMonth, int birthYear) {
        // birthMonth is 0-11
        Calendar dob = Calendar.getInstance();
        // Only the date fields are set, so dob keeps the current time of day and the difference
        // counts whole days.
        dob.set(birthYear, birthMonth, birthDay);
        // The cast truncates, so 17.9 years gives 17.
        return (int) ( (Calendar.getInstance().getTimeInMillis() - dob.getTimeInMillis()) / (365.25 * 24 * 60 * 60 * 1000) );
    }
//endregion

//region Client Side Api Work
    public static OkHttpClient GetHttpClientForUrl(String url){
        // Returns the shared client whatever the URL.
        return prodClient;
    }

    private static <RequestType, ResponseType> Request.Builder GetRequest(final RequestParams<RequestType, ResponseType> req){
        Request.Builder requestBuilder = new Request.Builder().url(req.getUrl());

        // The header is added only for a non-empty token, as "Token " followed by the token.
        if (req.getToken() != null && !req.getToken().isEmpty()) {
            Log.d(TAG, "Adding authorization header");
            requestBuilder.header("Authorization", "Token " + req.getToken());
        }

        // Only POST and PUT send a body, the request object serialised by GSON. GET, DELETE and
        // HEAD send none.
        switch (req.getMethod()) {
            case GET:
                requestBuilder.get();
                break;

            case POST:
                String json = GSON.toJson(req.getRequest());
                Log.v(TAG, "Body: " + json.toString());
                RequestBody body = RequestBody.create(JSON, json);
                requestBuilder.post(body);
                break;

            case DELETE:
                requestBuilder.delete();
                break;

            case PUT:
                String payloadPut = GSON.toJson(req.getRequest());
                Log.v(TAG, "Body: " + payloadPut);
                RequestBody bodyPut = RequestBody.create(JSON, payloadPut);
                requestBuilder.put(bodyPut);
                break;

            case HEAD:
                requestBuilder.head();
                break;

            default:
                // Reached for any method value not handled above.
                throw new RuntimeException("Unsupported HTTP method.");
        }

        return requestBuilder;
    }

    public static String getClientId(Context context){
        return context.getPackageName();
    }



    public static String getClientVersion(Context context){
        return getPackageVersion(context);
    }

    public static String getPackageVersion(Context context){
        try {
            // Reads versionName from this package's own PackageInfo, and falls back to "unknown"
            // if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "", e);
            return "unknown";
        }
    }

    public static String encodeFileForServer(final String path) {
        // Returns null both for a null path and for a file that cannot be opened.
        if (path == null){
            Log.e(TAG, "Path is null for upload!");
            return null;
        }
        final File infile = new File(path);
        FileInputStream in = null;
        try {
            in = new FileInputStream(infile);
            return encodeFileForServer(in, infile.getName());
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Could not open file: " + path + ".", e);
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { Log.e(TAG, "", e); }
            }
        }
        return null;
    }

    public static String encodeFileForServer(InputStream stream, String infileName) {
        if(stream == null){
            Log.e(TAG, "encodeFileForServer received a null input stream. Filename: " + infileName);
            return null;
        }

        // The suffix is the text after the last dot, so "scan.png" gives "png". With no dot,
        // lastIndexOf gives -1, suffixIdx becomes 0 and "txt" is used.
        int suffixIdx = infileName.lastIndexOf(".") + 1;
        String suffix = suffixIdx == 0 ? "txt" : infileName.substring(suffixIdx);

        int readItems;
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        try {
            // Reads the whole stream into memory in 1 KB chunks before encoding.
            while((readItems = stream.read(buffer)) != -1){
                bOut.write(buffer, 0, readItems);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            Log.e(TAG, "" , e1);
            return null;
        }

        final String filestr = Base64.encodeToString(bOut.toByteArray(), Base64.NO_WRAP);
        return MessageFormat.format("data:text/{0};name={1};base64,{2}", suffix, infileName, filestr).trim();
    }

    /**
     * Blocks the calling thread until the reply arrives, then calls the callbacks on that same
     * thread.
     */
    public static <RequestType, ResponseType> void invokeApiSync(final RequestParams<RequestType, ResponseType> req){
        OkHttpClient httpClient = GetHttpClientForUrl(req.getUrl());

        Request.Builder requestBuilder = GetRequest(req);
        Request request = requestBuilder.build();

        // The Authorization header is removed only from the logged copy. The request that is sent
        // still carries it.
        Log.v(TAG, "ApiRequest: " + request.toString() + "\nHeaders:" + request.headers().newBuilder().removeAll("Authorization").build().toString());
        if(req.getRequest() != null) {
            Log.v(TAG, "Payload: " + req.getRequest().toString());
        }

        Response response;

        try {
            response = httpClient.newCall(request).execute();
            if(response.isSuccessful()) {
                final String respMsg = response.body().string();
                Log.v(TAG, "Raw-Response:" + respMsg);
                ResponseType resp;
                try {
                    resp = GSON.fromJson(respMsg, req.getResponseTypeClass());
                } catch (JsonParseException e) {
                    // Turning a JSON error into an IOException sends it to the same onIOException
                    // path as network failures.
                    throw new IOException("Unparseable response", e);
                }
                Log.v(TAG, "Parsed-Response: " + resp);
                req.getResponseCallback().onSuccess(resp);
            }
            else{
                // A non-2xx reply gives onError with the status code and text plus the raw body.
                req.getResponseCallback().onError(response.code(), response.message() + " - " + response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
            req.getResponseCallback().onIOException(e);
        }
        // Runs after success, error or I/O failure alike.
        req.getResponseCallback().onDone();
    }

    /**
     * Returns at once. The callbacks run later on OkHttp's dispatcher threads, not on the caller's
     * thread.
     */
    public static <RequestType, ResponseType> void invokeApiAsync(final RequestParams<RequestType, ResponseType> req){
        OkHttpClient httpClient = GetHttpClientForUrl(req.getUrl());

        Request.Builder requestBuilder = GetRequest(req);
        Request request = requestBuilder.build();

        Log.v(TAG, "ApiRequest: " + request.toString() + "\nHeaders:" + request.headers().newBuilder().removeAll("Authorization").build().toString());
        if(req.getRequest() != null) {
            Log.v(TAG, "Payload: " + req.getRequest().toString());
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                req.getResponseCallback().onIOException(e);
                // A network failure still ends with onDone, as in the sync path.
                req.getResponseCallback().onDone();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()) {
                    final String respMsg = response.body().string();
                    Log.v(TAG, "Raw-Response:" + respMsg);
                    ResponseType resp;
                    try {
                        resp = GSON.fromJson(respMsg, req.getResponseTypeClass());
                    } catch (JsonParseException e) {
                        // The early return skips the closing onDone, so it is called here to keep
                        // one onDone per call.
                        req.getResponseCallback().onIOException(new IOException("Unparseable response", e));
                        req.getResponseCallback().onDone();
                        return;
                    }
                    Log.v(TAG, "Parsed-Response: " + resp);
                    req.getResponseCallback().onSuccess(resp);
                }
                else{
                    req.getResponseCallback().onError(response.code(), response.message() + " - " + response.body().string());
                }
                req.getResponseCallback().onDone();
            }
        });
    }
//endregion

//region String helpers
    public static String StrOrNull(String str){
        // Maps both null and "" to null.
        if(str == null) return null;
        if(str.isEmpty()) return null;
        return str;
    }

    public static String Str(String str){
        // Maps null to "" and returns other strings unchanged.
        if(str == null) return "";
        return str;
    }

    public static String getClientType() {
        return CLIENT_TYPE;
    }
//endregion
}
