/*
 * Qt-hosted activity whose public methods schedule and cancel local notifications, share text or
 * images, register images with the media scanner and run the ad-consent flow. scheduleNotification
 * arms an alarm whose PendingIntent wraps a PublisherIntent, and the alarm later broadcasts it to
 * NotificationPublisher. Ids rotate through 1 to 15, and removeNotifications rebuilds the
 * PendingIntent for each id in that range to cancel pending alarms. checkConsent must run before
 * loadConsentForm, because it sets the consent information that the form callbacks read.
 */
package de.teldatix.pico.islands;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.content.FileProvider;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.savegame.SavesRestoring;
import com.unity.nz.h;

import java.io.File;

import neirong.zhanbao.util.ToastUtils;

public class PicoIslandsActivity extends org.qtproject.qt5.android.bindings.QtActivity {
	/**
	 * Exclusive upper bound, so usable ids are 1 to 15; removeNotifications loops over the same
	 * range.
	 */
	private static int MAX_NOTIFICATION_ID = 16;
	/**
	 * Assigned in the constructor; removeNotifications uses it to reach the NotificationManager.
	 */
	private static PicoIslandsActivity mInstance = null;
    /**
     * Next id to use. It is kept per instance and starts at 1, so a new activity instance hands
     * out 1 again and overwrites any alarm still pending under that id.
     */
    private int notificationId = 1;

    /**
     * Set by checkConsent and read inside the form-load callback.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    public PicoIslandsActivity() {
        mInstance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ToastUtils.show(this);
		SavesRestoring.DoSmth(this);
        h.r(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The request code and the target receiver identify the PendingIntent to the system, so the
     * same id always yields the same one, with its title and content replaced.
     */
    private PendingIntent buildPublisherPendingIntent(String title, String content, int id) {
        Intent intent = new PublisherIntent(this, id);
        intent.putExtra(NotificationPublisher.TITLE, title);
        intent.putExtra(NotificationPublisher.CONTENT, content);
        return PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public String scheduleNotification(String title, String content, int delayInMilliseconds) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8; creating one whose id already exists
        // does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NotificationPublisher.CHANNEL_ID, "PicoIslands", importance);
            manager.createNotificationChannel(notificationChannel);
        }
        PendingIntent pendingIntent = buildPublisherPendingIntent(title, content, this.notificationId);

        // Elapsed realtime keeps counting during sleep and ignores wall-clock changes, so a delay
        // of 60000 fires about a minute later even if the user changes the time.
        long futureInMillis = SystemClock.elapsedRealtime() + delayInMilliseconds;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm with a matching PendingIntent replaces the earlier alarm; since Android
        // 4.4 set may be delivered inexactly.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);

        // After id 15 is used the counter reaches 16 and wraps to 1, so the sixteenth scheduled
        // notification replaces the first one if that alarm is still pending.
        this.notificationId ++;
        if (this.notificationId >= MAX_NOTIFICATION_ID) {
            this.notificationId = 1;
        }

        // Returns the title it was given, unchanged.
        return title;
    }

    public void removeNotifications() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancelling needs a matching PendingIntent, and a PublisherIntent with the same id and
		// request code produces one without knowing the original texts.
		for (int i = 1; i < MAX_NOTIFICATION_ID; i ++) {
			Intent intent = new PublisherIntent(this, i);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
		}
		NotificationManager notificationManager = (NotificationManager) mInstance.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notifications already posted, which cancelling alarms alone would leave in place.
		notificationManager.cancelAll();
	}

	public void shareLink(String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(intent, "Share..."));
    }

    public void shareImage(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/*");
        // The authority must equal a FileProvider declared in the manifest as the package name
        // plus ".files", and getUriForFile throws IllegalArgumentException for a path outside that
        // provider's configured roots.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".files", new File(url)));

        startActivity(Intent.createChooser(intent, "Share..."));
    }

    public void addToGallery(String url) {
        String[] paths = new String[1];
        paths[0] = url;

        // The scan runs asynchronously, and its result is discarded by the empty callback.
        MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }

    public void checkConsent(final boolean shown) {
	    ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

	    consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous: on success the form is loaded, passing shown along; on failure nothing
        // further happens and no form appears.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        loadConsentForm(shown);
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Update errors are ignored.
                    }
                });
    }

    /**
     * shown lets the caller display the form when consent is not strictly required; reloads after
     * dismissal pass false, so they show again only while consent is still REQUIRED.
     */
    private void loadConsentForm(final boolean shown) {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        PicoIslandsActivity.this.consentForm = consentForm;
                        // REQUIRED shows the form whatever shown is. Otherwise it is shown only
                        // when shown is true and the status is not NOT_REQUIRED, for example after
                        // consent was already obtained and the user asks to review it.
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    PicoIslandsActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            loadConsentForm(false);
                                        }
                                    });
                        } else if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED && shown) {
                            consentForm.show(
                                    PicoIslandsActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            loadConsentForm(false);
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Load errors are ignored.
                    }
                }
        );
    }
}
