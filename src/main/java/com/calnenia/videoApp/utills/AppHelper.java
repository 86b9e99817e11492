/*
 * Static helpers shared by the app's screens. They decode encrypted strings, turn Retrofit status
 * codes and Volley errors into toasts or a return to login, fetch and open PDFs and videos, clear
 * cookies and caches, decide when to force a sync, show the update and support-contact dialogs,
 * and check connectivity. A PDF download passes through a storage permission check, then a server
 * validation call, then one shared download manager, with progress dialogs shown on the given
 * context. The update dialog is a single static instance tied to the activity that last showed it.
 */
package com.calnenia.videoApp.utills;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.calnenia.videoApp.adapters.ContactsAdapter;
import com.calnenia.videoApp.exoplayer_impl.PlayerActivity;
import com.calnenia.videoApp.pojos.MyLog;
import com.calnenia.videoApp.pojos.details_pojo.Download;
import com.calnenia.videoApp.pojos.details_pojo.Video;
import com.calnenia.videoApp.views.BatchDetailActivity;
import com.calnenia.videoApp.views.LoginActivity;
import com.calnenia.videoApp.views.WebViewActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import in.calnenia.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

public class AppHelper {
    /**
     * One update dialog serves all screens; checkAppUpdate reuses it, shows it again or drops it
     * depending on which activity owns it.
     */
    static AlertDialog updateDialog;
    /**
     * Created on the first download and then shared, so each progress dialog's Cancel button goes
     * through the same manager that queued its request.
     */
    static ThinDownloadManager downloadManager;

    /**
     * Base64-decodes the input, then decrypts it with Triple DES in CBC mode with PKCS5 padding. A
     * null input and any decoding or decryption failure both return an empty string, so callers
     * cannot tell a failure from an empty plaintext.
     */
    public static String decrypt(String encryptedData) {
        if (encryptedData == null) return "";
        String decryptedData = null;
        try {
            byte[] encodedData = Base64.decode(encryptedData, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            byte[] keyBytes = "PLACEHOLDER_DESEDE_KEY__".getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
            IvParameterSpec iv = new IvParameterSpec("IV_BYTES".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] plainTextBytes = cipher.doFinal(encodedData);
            // The bytes become text using the platform default charset.
            decryptedData = new String(plainTextBytes);
        } catch (Exception e) {
            MyLog.printException(e);
            return "";
        }
        return decryptedData;
    }

    /**
     * Removes and invalidates the cached entries under the listed keys on a new thread, so the
     * caller is not blocked; any failure is only printed.
     */
    public static void cancelRequests() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppVolleyController.getInstance().getRequestQueue().getCache().remove("REQUEST_TAG_CATEGORIES");
                    AppVolleyController.getInstance().getRequestQueue().getCache().remove("API_REQUEST_TAG_LOGIN");
                    AppVolleyController.getInstance().getRequestQueue().getCache().remove("REQUEST_TAG_CATEGORIES");
                    AppVolleyController.getInstance().getRequestQueue().getCache().remove("REQUEST_TAG_VIDEOS");
                    AppVolleyController.getInstance().getRequestQueue().getCache().invalidate("API_REQUEST_TAG_LOGIN", true);
                    AppVolleyController.getInstance().getRequestQueue().getCache().invalidate("REQUEST_TAG_CATEGORIES", true);
                    AppVolleyController.getInstance().getRequestQueue().getCache().invalidate("REQUEST_TAG_CATEGORIES", true);
                    AppVolleyController.getInstance().getRequestQueue().getCache().invalidate("REQUEST_TAG_VIDEOS", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * Maps an HTTP status code to user feedback. 400 and 401 are tested before the general 4xx
     * range, so only 401 sends the user to login, and the rest of 4xx get the connection message.
     * When silence is true, every branch except the last shows nothing. Codes below 400 other than
     * 200, for example 302, reach the last branch and show its toast even when silent.
     */
    public static void handleResponseCode(int errorCode, Context context, boolean silence) {
        Log.d("Response Code retrofit", errorCode + "");
        try {
            if (errorCode == 200) {
                //success
            } else if (errorCode == 400) {
                if (silence) return;
                showToast(context, "Connection timeout ! Try Again. ");
            } else if (errorCode == 401) {
                if (!silence) {
                    showToast(context, "Server Authentication Failure!");
                    LoginActivity.start(context);
                }
            } else if (errorCode >= 400 && errorCode < 500) {
                if (silence) return;
                showToast(context, "Check Internet Connection and Try again!");
            } else if (errorCode >= 500) {
                if (silence) return;
                showToast(context, "Server problem try later!  ");
            } else {
                showToast(context, "Connection failed! try again  ");
            }
        } catch (Exception e) {
            MyLog.printException(e);
        }
    }

    /**
     * Runs only once storage permission is held. An existing local copy is opened directly;
     * otherwise the server is asked to validate the download, and the file is fetched into the
     * storage directory with a progress dialog that can cancel it.
     */
    public static void downloadPdf(Context context, Download download) {
        PermissionHelper.requestStoragePermission(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                File dir = new File(AppConstants.storageDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name joins the title with the download, course and content ids, with no
                // separators between the ids; for title Notes and ids 7, 3 and 12 it becomes
                // Notes_7312.pdf.
                final File pdfFile = new File(dir, download.getTitle() + "_" + download.getDownloadId() + download.getCourseId() + download.getId() + ".pdf");
                // The title comes from the server and may hold path parts such as ../, so any name
                // whose canonical path falls outside the storage directory is refused.
                if (!isInsideDirectory(dir, pdfFile)) {
                    showMessage("Download Failed", context);
                    return;
                }
                if (pdfFile.exists()) {
                    openPdf(context, pdfFile);
                } else {
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("Validating Download..");
                    dialog.setCancelable(false);
                    dialog.show();
                    // The server is asked whether the file may be downloaded before anything is
                    // fetched; on failure only the dialog is closed.
                    Download.getDownloadDetails(context, download, new Download.OnDownloadActionListener() {

                        @Override
                        public void onFailure(String message) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Download downloadResponce) {
                            dialog.dismiss();
                            // An unavailable download ends here with no message to the user.
                            if (!downloadResponce.isAvailabe())
                                return;
                            if (downloadResponce.getFileUrl() != null && !downloadResponce.getFileUrl().equalsIgnoreCase("")) {
                                Uri downloadUri = Uri.parse(downloadResponce.getFileUrl());
                                Uri destinationUri = Uri.parse(pdfFile.getAbsolutePath());
                                // The destination is a plain local path. The request uses high
                                // priority and the download library's default retry policy.
                                DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                                        .setRetryPolicy(new DefaultRetryPolicy())
                                        .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                                        .setDownloadContext(context);
                                // Created before the listener is attached so its callbacks can
                                // reach it; they only touch it while it is showing.
                                final ProgressDialog progressDialog = new ProgressDialog(context);
                                downloadRequest.setStatusListener(new DownloadStatusListenerV1() {
                                    @Override
                                    public void onDownloadComplete(DownloadRequest request) {
                                        showMessage(download.getTitle() + " Download Completed", context);
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
                                        MyLog.error("" + errorMessage, Download.class);
                                        showMessage(download.getTitle() + " Download Failed", context);
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
                                        MyLog.error("Download Progress " + progress, Download.class);
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.setProgress(progress);
                                    }
                                });
                                if (downloadManager == null) downloadManager = new ThinDownloadManager();
                                // The Cancel button later passes this returned id to cancel.
                                int downloadId = downloadManager.add(downloadRequest);
                                progressDialog.setIcon(R.drawable.pdf_default);
                                progressDialog.setTitle("Downloading...");
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling also deletes whatever part of the file was
                                        // written, so the next call downloads again instead of
                                        // opening a partial PDF.
                                        downloadManager.cancel(downloadId);
                                        if (pdfFile.exists()) {
                                            pdfFile.delete();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                progressDialog.setProgress(0);
                                progressDialog.show();
                            } else {
                                showMessage("File Url not found !", context);
                            }
                        }
                    });
                }
            }

            // A denial does nothing and shows no message.
            @Override
            public void onPermissionDenied() {

            }
        });
    }


    /**
     * Shows a blocking loading dialog, then fetches the video's play details. Source type "1"
     * opens in the web view screen; any other type, including null, opens in the player. A failure
     * only closes the dialog.
     */
    public static void openVideo(Context context, Video video) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Video.getVideoDetails(context, video, new Video.OnVideoListener() {

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(Video videoResponce) {
                progressDialog.dismiss();
                if (videoResponce.getSourceType() != null && videoResponce.getSourceType().equalsIgnoreCase("1")) {
                    WebViewActivity.start(context, videoResponce);
                } else {
                    PlayerActivity.start(context, videoResponce);
                }
            }
        });
    }


    /**
     * Shows a long toast; any exception from creating it, such as a call from a thread without a
     * looper, is logged rather than thrown.
     */
    public static void showToast(Context context, String m) {
        try {
            Toast.makeText(context, m, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            MyLog.printException(e);
        }
    }

    /**
     * Volley's NoConnectionError is a subclass of NetworkError, so it must be tested first or it
     * would get the unstable-network message. Error types not listed, such as a parse error, show
     * nothing. When silence is true, every toast and the redirect to login on an auth failure are
     * suppressed.
     */
    public static void handleVolleyError(VolleyError error, Context context, boolean silence) {
        MyLog.printException(error);
        try {
            if (error instanceof TimeoutError) {
                if (silence) return;
                showToast(context, "Connection timeout ! Try Again. ");
            } else if (error instanceof NoConnectionError) {
                if (silence) return;
                showToast(context, "Connection failed! try again  ");
            } else if (error instanceof AuthFailureError) {
                if (!silence) {
                    showToast(context, "Server Authentication Failure!");
                    LoginActivity.start(context);

                }
            } else if (error instanceof ServerError) {
                if (silence) return;
                showToast(context, "Server Problem ! Try Again. ");
            } else if (error instanceof NetworkError) {
                if (silence) return;
                showToast(context, "Network is not stable ! Please try Again.  ");
            }
        } catch (Exception e) {
            MyLog.printException(e);
        }
    }

    /**
     * Shows a short toast with no guard, unlike showToast, so it must be called on a thread that
     * can show toasts.
     */
    public static void showMessage(String message, Context context) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The stored value is a deadline, because setLastSyncTime adds five minutes. With nothing
     * stored, or once that deadline has passed, a new deadline is stored and true is returned. For
     * example, a sync at time t stores t + 300000 ms, so calls before then return false and the
     * first call after returns true.
     */
    public static boolean shouldForceSync(Context context) {
        long lastSyncTime = PrefsManager.getInstance(context).getLastSyncTime();
        if (lastSyncTime == 0) {
            Log.e("FORCE SYNC", "true");
            PrefsManager.getInstance(context).setLastSyncTime(System.currentTimeMillis());
            return true;
        }
        if (lastSyncTime < System.currentTimeMillis()) {
            Log.e("FORCE SYNC", "TRUE");
            PrefsManager.getInstance(context).setLastSyncTime(System.currentTimeMillis());
            return true;
        }
        Log.e("FORCE SYNC", "False");
        return false;
    }


    /**
     * Deletes depth first, so a directory is removed only after all its children. It stops and
     * returns false at the first child that cannot be deleted, leaving the rest in place. Null, or
     * a path that is neither a file nor a directory (such as one that does not exist), gives
     * false.
     */
    public static boolean deleteRecursive(File path) {

        if (path != null && path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                boolean result = deleteRecursive(new File(path, children[i]));
                if (!result) {
                    return false;
                }
            }
            return path.delete();
        } else if (path != null && path.isFile()) {
            return path.delete();
        } else {
            return false;
        }
    }

    /**
     * On a new thread, removes all WebView cookies and then deletes the app cache directory with
     * its contents. Each step has its own try, so one failure does not skip the next.
     */
    public static void clearCookiesAndCache(final Context context) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // clear cookies and cache
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .readTimeout(60, TimeUnit.SECONDS)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .cache(null)
                            .build();
                } catch (Exception e) {
                }

                try {
                    // Below Lollipop the older synchronous cookie API needs a CookieSyncManager
                    // first; later versions use the asynchronous call.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CookieSyncManager.createInstance(context);
                        CookieManager.getInstance().removeAllCookie();
                    } else {
                        // Removal is asynchronous, and the empty callback means the cache deletion
                        // below does not wait for it.
                        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean aBoolean) {

                            }
                        });
                    }

                } catch (Exception e) {
                    MyLog.printException(e);
                }

                try {
                    // The cache directory itself is deleted too; Android creates it again the next
                    // time getCacheDir is called.
                    deleteRecursive(context.getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        thread.start();

    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test. Appending the
     * separator stops a sibling such as StudyAppX from passing as inside StudyApp, and makes the
     * directory itself fail. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the PDF through a content URI from the app's FileProvider and grants read access to
     * the chosen viewer, because newer Android versions reject plain file URIs passed to other
     * apps. NO_HISTORY keeps the viewer off the back stack once the user leaves it. If no app can
     * handle a PDF, a message is shown.
     */
    private static void openPdf(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri = FileProvider.getUriForFile(context, "in.calnenia.provider", file);

        intent.setDataAndType(contentUri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(Intent.createChooser(intent, "Open File"));
        } catch (ActivityNotFoundException e) {
            showMessage("No Application found to open file", context);
        }
    }

    /**
     * Compares the server's version, trimmed and ignoring case, with the installed versionName; a
     * null server version counts as a match. On a match, a dialog still showing is dismissed and
     * the BatchDetailActivity update flags are reset. On a mismatch, a non-cancelable dialog is
     * created once, or shown again if hidden, and its OK button opens the store page. The context
     * must be an Activity, because a new dialog is cast to one and set as its owner.
     */
    public static void checkAppUpdate(final Context context, String version) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String packageVersion = null;
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            packageVersion = "" + info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without the installed version there is nothing to compare, so the dialog state is left
        // unchanged.
        if (packageVersion == null) return;
        // a dialog of another screen, which may be gone, is neither shown nor dismissed here
        if (updateDialog != null && updateDialog.getOwnerActivity() != context) updateDialog = null;

        if (version == null || version.trim().equalsIgnoreCase("" + packageVersion)) {

            // Hide dialog
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
                BatchDetailActivity.updateRequired = false;
                BatchDetailActivity.pendingUpdate = null;
            }
        } else {
            if (updateDialog == null) {
                // The flag is set only when a new dialog is created; showing an existing one again
                // leaves the flags as they are.
                BatchDetailActivity.updateRequired = true;
                // Show dialog
                updateDialog = new AlertDialog.Builder(context).setTitle("Update Available!")
                        .setMessage("Please update application before continue..")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.calnenia");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        }).setCancelable(false).show();
                updateDialog.setOwnerActivity((Activity) context);
            } else if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        }
    }


    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String packageVersion = "";
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            packageVersion += info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersion;
    }

    /**
     * Lists the support numbers in a cancelable dialog. Each entry can open a WhatsApp chat or the
     * dialer, and the dialog closes after a successful launch.
     */
    public static void showContactsDialog(final Context context, String title) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_dialog_contacts, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();

        ContactsAdapter adapter = new ContactsAdapter(context, AppConstants.supportNumbers, new ContactsAdapter.ContactActionListener() {
            @Override
            public void onWhatsAppClick(String phonenumber) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    intent.putExtra("jid", PhoneNumberUtils.stripSeparators(phonenumber.replace(" ", "").replace("+", "")) + "@s.whatsapp.net");
                    context.startActivity(intent);
                    dialog.dismiss();
                } catch (Exception e) {
                    // If the WhatsApp conversation screen cannot be started, the same number is
                    // opened in the dialer instead.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phonenumber));
                    context.startActivity(callIntent);
                    dialog.dismiss();
                }

            }


            @Override
            public void onCallClick(String phonenumber) {
                try {
                    // ACTION_DIAL only fills the number into the dialer, so no call permission is
                    // needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phonenumber));
                    context.startActivity(callIntent);
                    dialog.dismiss();
                } catch (Exception e) {
                }

            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
