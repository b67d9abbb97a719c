/*
 * Runs a two-phase network speed test, download first and then upload, and shows progress and
 * results on this screen. A tap on the speed-test button checks connectivity and the isTestRunning
 * guard, then starts SpeedTestTask. Its listener feeds progress into shared fields that
 * onProgressUpdate draws on the arc and label. When the download completes, onDownloadComplete
 * shows the download result and starts SpeedTestUploadTask, which reports the same way. Upload
 * completion ends with onUploadComplete writing the upload result. Every rate shown goes through
 * formatFileSize.
 */
package com.obdaro.wifimaster.speedmeter.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaro.wifimaster.speedmeter.app.item.ColorArcProgressBar;
import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

import java.text.DecimalFormat;

public class DActivity extends AppCompatActivity {

    /**
     * True from the tap that starts a run until it ends, and the button refuses a new run while it
     * is set. Download completion leaves it set so the chained upload stays guarded. Upload
     * completion or any error clears it.
     */
    private boolean isTestRunning = false;
    private boolean completeDownload = false;
    private boolean completeUpload = false;

    /**
     * Percent values for the arc, written by the listener on the worker side and read in
     * onProgressUpdate on the UI thread. Each is reset to 0 when its phase completes.
     */
    private float mPercentUpload = 0;
    private float mPercentDownload = 0;

    private ImageView btnSpeedTest;

    private TextView titleSpeedTest;

    private LinearLayout linearLayout;

    private ImageView imageView4;

    private TextView tvDownloadValue;

    private TextView tvUploadValue;

    private RelativeLayout wrapperProcessColor;

    private ColorArcProgressBar colorArcProgressBar;

    private TextView tvCurrentRunning;

    private TextView tvCurrentProcessTest;

    /**
     * Latest transfer rate from the download report, read both for the live label and for the
     * final download result.
     */
    long mTransferRateBitDownload;

    /**
     * Latest upload transfer rate, used for the live label and for the final upload value in
     * onUploadComplete.
     */
    long mTransferRateBitUpload;

    /**
     * Binds the layout's views and wires the single entry point of a test run. It must run after
     * setContentView, or the lookups find nothing.
     */
    private void findViews() {
        btnSpeedTest =  (ImageView)findViewById(R.id.btnSpeedTest);
        btnSpeedTest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Connectivity is checked before the running flag, so with no network a tap only
                // shows a toast and never sets the flag.
                if(OtherUntil.checkNetwork(DActivity.this)){
                    if(!isTestRunning){
                        isTestRunning = true;
                        new SpeedTestTask().execute();
                    }else{
                        Toast.makeText(DActivity.this, "Speed Test Is Processing ^^!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(DActivity.this, "Not Connection Internet !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        titleSpeedTest =  (TextView)findViewById(R.id.titleSpeedTest);
        linearLayout =  (LinearLayout)findViewById(R.id.linearLayout);
        imageView4 =  (ImageView)findViewById(R.id.imageView4);
        tvDownloadValue =  (TextView)findViewById(R.id.tvDownloadValue);
        tvUploadValue =  (TextView)findViewById(R.id.tvUploadValue);
        wrapperProcessColor =  (RelativeLayout)findViewById(R.id.wrapperProcessColor);
        colorArcProgressBar =  (ColorArcProgressBar)findViewById(R.id.ColorArcProgressBar);
        tvCurrentRunning =  (TextView)findViewById(R.id.tvCurrentRunning);
        tvCurrentProcessTest =  (TextView)findViewById(R.id.tvCurrentProcessTest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d);
        findViews();
    }

    /**
     * Download phase: attaches a listener to a new SpeedTestSocket and starts the download from
     * the background thread.
     */
    public class SpeedTestTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            SpeedTestSocket speedTestSocket = new SpeedTestSocket();
            speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {

                @Override
                public void onCompletion(SpeedTestReport report) {
                    // called when download is complete
                    DActivity.this.runOnUiThread(new Runnable() {
                        // Completion is posted to the UI thread, because onDownloadComplete
                        // touches views and starts the next AsyncTask.
                        public void run() {
                            mPercentDownload = 0;
                            onDownloadComplete();
                        }
                    });
                }

                @Override
                public void onError(SpeedTestError speedTestError, String errorMessage) {
                    // called when a download error occurs
                    isTestRunning = false;
                }

                @Override
                public void onProgress(float percent, SpeedTestReport report) {
                    isTestRunning = true;
                    // Percent and rate are stored in fields before publishProgress, because
                    // onProgressUpdate takes no arguments and reads them from there.
                    mPercentDownload = percent;
                    mTransferRateBitDownload = report.getTransferRateBit().longValue();
                    // called to notify download progress
                    publishProgress();
                }
            });

            // The listener above receives the progress and completion callbacks for this request.
            // doInBackground itself returns null, so no result reaches onPostExecute.
            speedTestSocket.startDownload("http://dantri.com.vn/");

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread for each publishProgress and shows the latest stored percent
            // and rate under the "DOWNLOAD" label.
            colorArcProgressBar.setCurrentValues(mPercentDownload);
            tvCurrentRunning.setText("DOWNLOAD");
            tvCurrentProcessTest.setText(formatFileSize(mTransferRateBitDownload));
        }


    }
    /**
     * Upload phase, started only from onDownloadComplete, so it always follows a finished
     * download.
     */
    public class SpeedTestUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            SpeedTestSocket speedTestSocketUpload = new SpeedTestSocket();
            speedTestSocketUpload.addSpeedTestListener(new ISpeedTestListener() {

                @Override
                public void onCompletion(SpeedTestReport report) {
                    // called when upload is complete
                    isTestRunning = false;
                    // The flag and percent are reset here on the listener's thread, and only the
                    // view work in onUploadComplete is posted to the UI thread.
                    mPercentUpload = 0;
                    DActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            onUploadComplete();
                        }
                    });
                }

                @Override
                public void onError(SpeedTestError speedTestError, String errorMessage) {
                    // called when an upload error occurs
                    isTestRunning = false;
                }

                @Override
                public void onProgress(float percent, SpeedTestReport report) {
                    mPercentUpload = percent;
                    // called to notify upload progress
                    mTransferRateBitUpload = report.getTransferRateBit().longValue();
                    isTestRunning = true;
                    publishProgress();
                }
            });

            // Asks the library to upload 1,000,000 bytes to the given address. Rates for this
            // phase then arrive through onProgress.
            speedTestSocketUpload.startUpload("http://2.testdebit.info/", 1000000);

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            colorArcProgressBar.setCurrentValues(mPercentUpload);
            tvCurrentRunning.setText("UPLOAD");
            tvCurrentProcessTest.setText(formatFileSize(mTransferRateBitUpload));
        }

    }

    /**
     * Shows the final download rate through the speed_value_test format string, then chains the
     * upload phase.
     */
    public void onDownloadComplete() {
        String downloadSize = formatFileSize(mTransferRateBitDownload);
        tvDownloadValue.setText(String.format(getResources().getString(R.string.speed_value_test), downloadSize));
        new SpeedTestUploadTask().execute();
    }
    public void onUploadComplete() {
        String uploadSize = formatFileSize(mTransferRateBitUpload);
        // A rate that formats the same as zero leaves the upload label as it was. For example,
        // 4,000 gives 4000 / 1048576 ≈ 0.0038, which becomes "0.00".
        if(!uploadSize.equals(formatFileSize(0))){
            tvUploadValue.setText(String.format(getResources().getString(R.string.speed_value_test), uploadSize));
        }
    }

    public static String formatFileSize(long size) {
        // Divides by 1024 twice and keeps two decimals. For example, 1,572,864 gives 1.5, shown as
        // "1.50".
        double megabytes = (size / 1024.0)/1024.0;
        DecimalFormat dec = new DecimalFormat("0.00");
        return dec.format(megabytes);
    }
}
