/*
 * Full-screen dialog that measures download speed from Users.network.speedTestUrl and recommends a
 * stream type. test() starts a DownloadSerialTest whose callbacks turn byte counts and times into
 * Mbit/s and update the views through runOnUiThread. When a test ends, showResult maps the speed
 * to a stream type id from 1 to 3 and stores it in streamType. The user may cycle that type
 * through nameSpeed, and OK saves it with Stream.setStreamType. toggleButtons swaps the stop
 * button group and the result buttons while a test runs, and the cancel and stop actions end the
 * running test.
 */
package ag.a24h.speedTest;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Stream;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.a24h.widgets.H24tvButton;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Диалог с тестом скорости соединения.
 */
public class SpeedTestDialog extends EventDialog
{
    private static final String TAG = SpeedTestDialog.class.getSimpleName();

    public SpeedTestDialog(EventsHandler owner) {
        super(owner, R.style.full_screen_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_speed_test_dialog);

        Metrics.pageIndex("speed_test");

        progressText = findViewById(R.id.progress);

        speedText = findViewById(R.id.speed);
        nameSpeed = findViewById(R.id.nameSpeed);


        final Window window;
        if ((window = getWindow()) != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getAttributes().windowAnimations = R.style.EpgDialogTheme;
            window.setBackgroundDrawableResource(R.color.MenuDialogThemeColor);
        }
        // Fades the backdrop to 0.8 alpha half a second after the dialog opens; dismiss fades it
        // back out.
        new Handler().postDelayed(() -> findViewById(R.id.out).animate().alpha(0.8f).setDuration(100).start(), 500);

        setOnCancelListener(dialog -> {
            // Closing the dialog cancels the running test with interruption not allowed, then
            // records a cancel metric.
            if (downloadTest != null)
                downloadTest.cancel(false);
            Metrics.event("cancel", 0L);
        });

        findViewById(R.id.btnCancel).setOnClickListener(view -> {
                cancel();
        });

        findViewById(R.id.btnRetest).setOnClickListener(view -> {
            test();
        });

        findViewById(R.id.btnOk).setOnClickListener(view -> {
            // Saves whichever type is showing: the recommended one or one the user cycled to.
            Stream.setStreamType(streamType.getId());

            dismiss();
        });

        nameSpeed.setOnClickListener(view -> {
            if (streamType == null)
                return;

            // id % 3 + 1 cycles through the types: 1 goes to 2, 2 to 3, and 3 back to 1.
            streamType = Stream.StreamType.get((int) (streamType.getId() % 3 + 1));
            nameSpeed.setText(streamType.humanName);
        });

        findViewById(R.id.stopButton).setOnClickListener(view -> {
            // The stop button cancels the running test with interruption allowed.
            if (downloadTest != null)
                downloadTest.cancel(true);
        });

        // The first test starts by itself 300 ms after the dialog is created.
        new Handler().postDelayed(this::test, 300);
    }

    /**
     * Запуск теста скорости
     */
    public void test(){
        Log.i(TAG, "StartTest");
            findViewById(R.id.button).setVisibility(View.GONE);
            // Any earlier test is cancelled before the field is replaced, so at most one test is
            // held here.
            if (downloadTest != null)
                downloadTest.cancel(true);

            toggleButtons(true);

            downloadTest = new DownloadSerialTest(new DownloadTest.DownloadTestEvents() {
                @Override
                public void onStar() {
                    if (getOwnerActivity() != null)
                        getOwnerActivity().runOnUiThread(() -> {
                            progressText.setText("Старт");
                            speedText.setText("");
                        });
                }

                @Override
                public void onProgress(DownloadProgress downloadProgress) {
                    if (getOwnerActivity() != null) {
                        // The percentage is built off the UI thread before posting. Example:
                        // 500000 of 2000000 bytes gives 25.
                        String percentText = getOwnerActivity().getResources().getString(R.string.speed_test_percent, downloadProgress.getProgress() * 100.f / downloadProgress.getTotal());
                        getOwnerActivity().runOnUiThread(() -> {
                            speedText.setText(percentText);
                            if (downloadProgress.getCurrentTime() > 0) {
                                // Bytes × 8 / 1e6 gives megabits; dividing by the time and
                                // multiplying by 1000 gives a per-second rate if the time is in
                                // milliseconds. Example: 2500000 bytes in 2000 gives 20 / 2000 ×
                                // 1000 = 10. Below 1 the Kbits string is used with the value ×
                                // 1000, so 0.5 shows as 500.
                                float kByte = downloadProgress.getProgress() * 8.f / 1000f / 1000f / downloadProgress.getCurrentTime() * 1000;
                                String text;
                                if (kByte < 1)
                                    text = getOwnerActivity().getResources().getString(R.string.speed_test_Kbits, kByte*1000);
                                else
                                    text = getOwnerActivity().getResources().getString(R.string.speed_test_Mbits, kByte);
                                progressText.setText(text);
                            }
                        });
                    }
                }

                @Override
                public void onComplete(DownloadProgress downloadProgress) {
                    toggleButtons(false);
                    if (getOwnerActivity() != null) {
                        // The shown result is the median from the serial test. The single-download
                        // figure is only logged.
                        float result = downloadTest.getMedianResults();
                        float kByteOld = downloadProgress.getProgress() * 8.f / 1000f / 1000f / downloadProgress.getTotalTime() * 1000;
                        Log.i(TAG, "result: " + result + " old: " + kByteOld);
                        getOwnerActivity().runOnUiThread(() -> {
                            if (getOwnerActivity() == null)
                                return;
                            // The metric stores the speed × 1000, truncated to an int.
                            Metrics.event("result", (int) (result * 1000));
                            String text;
                            if (result < 1)
                                text = getOwnerActivity().getResources().getString(R.string.speed_test_Kbits, result * 1000);
                            else
                                text = getOwnerActivity().getResources().getString(R.string.speed_test_Mbits, result);
                            progressText.setText(text);
                            showResult(result);
                        });
                    }
                }

                @Override
                public void onCancel(DownloadProgress downloadProgress) {
                    toggleButtons(false);
                    if (getOwnerActivity() != null) {
                        // After a cancel, the speed is worked out from the bytes received so far
                        // divided by the total time.
                        float result = downloadProgress.getProgress() * 8.f / 1000f/ 1000f / downloadProgress.getTotalTime() * 1000;
                        Log.i(TAG, "result: " + result);
                        getOwnerActivity().runOnUiThread(() -> {
                            if (getOwnerActivity() == null)
                                return;

                            Metrics.event("result", (int) (result * 1000));

                            String text;
                            if (result < 1)
                                text = getOwnerActivity().getResources().getString(R.string.speed_test_Kbits, result * 1000);
                            else
                                text = getOwnerActivity().getResources().getString(R.string.speed_test_Mbits, result);
                            progressText.setText(text);
                            showResult(result);
                        });
                    }
                }

                @Override
                public void onError(Message error) {
                    toggleButtons(false);
                    if (getOwnerActivity() != null)
                        getOwnerActivity().runOnUiThread(() -> GlobalVar.GlobalVars().error(error, 4L));
                    // An error also closes the dialog. cancel() fires the cancel listener, which
                    // cancels the test and records its metric.
                    cancel();
                }
            });
        if (Users.network != null && Users.network.speedTestUrl != null)
            downloadTest.execute(Users.network.speedTestUrl);
    }

    /**
     * Переключение меж кнопками во время выполнения теста
     * @param startTest - true если старт false если нет
     */
    private void toggleButtons(boolean startTest){
        if (getOwnerActivity() != null)
            getOwnerActivity().runOnUiThread(() -> {
                // The views are looked up on every call, and if either group is missing from the
                // layout the call does nothing.
                if (findViewById(R.id.stopButtons) == null)
                    return;
                if (findViewById(R.id.button) == null)
                    return;

                if (startTest) {
                    findViewById(R.id.stopButtons).setVisibility(View.VISIBLE);
                    findViewById(R.id.button).setVisibility(View.GONE);
                    // The short delay lets the stop group become visible before it takes focus.
                    new Handler().postDelayed(() -> findViewById(R.id.stopButton).requestFocus(), 10);
                } else {
                    findViewById(R.id.stopButtons).setVisibility(View.GONE);
                    findViewById(R.id.button).setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Отображение результатов теста в диалоге
     * @param result скорость в Мбит/с
     */
    private void showResult(float result){
        // The current type is the default. 15 or more selects type 3; more than 2 selects type 2;
        // otherwise the current type stays. Example: 10 selects 2, and 1.5 keeps the current type.
        streamType = Stream.StreamType.current();
        if (result >= 15)
            streamType = Stream.StreamType.get(3);
        else if (result > 2) {
            streamType = Stream.StreamType.get(2);
        }

        if (getOwnerActivity() != null) {
            String text = getOwnerActivity().getResources().getString(R.string.speed_test_result, streamType.humanName);
            // A type that differs from the current one gets the recommended wording. For ids 1 to
            // 3, the per-type text set below replaces it.
            if (streamType.getId() != Stream.StreamType.current().getId())
                text = getOwnerActivity().getResources().getString(R.string.speed_test_recommended, streamType.humanName);
            speedText.setText(text);

            if(streamType.getId() == 1)
                speedText.setText(getOwnerActivity().getResources().getString(R.string.speed_test_recommended1));

            if(streamType.getId() == 2)
                speedText.setText(getOwnerActivity().getResources().getString(R.string.speed_test_recommended2));

            if(streamType.getId() == 3)
            {
                speedText.setText(getOwnerActivity().getResources().getString(R.string.speed_test_recommended2));

                // Type 3 shows the recommended2 text unless the speed reaches 40, which switches
                // it to recommended3.
                if (result >= 40)
                    speedText.setText(getOwnerActivity().getResources().getString(R.string.speed_test_recommended3));
            }

        }
        nameSpeed.setText(streamType.humanName);
        findViewById(R.id.button).setVisibility(View.VISIBLE);
        // Focus moves to OK after 200 ms, once the result buttons are visible.
        new Handler().postDelayed(() -> findViewById(R.id.btnOk).requestFocus(), 200);
    }

    @Override
    public void dismiss() {
        if (getOwnerActivity() != null)
            getOwnerActivity().runOnUiThread(() -> findViewById(R.id.out).animate().alpha(0.0f).setDuration(50).start());
        super.dismiss();
    }

    /**
     * The one test this dialog holds; test() replaces it.
     */
    private DownloadSerialTest downloadTest;

    private TextView progressText;
    private H24tvButton nameSpeed;
    private TextView speedText;

    /**
     * Null until showResult runs; afterwards it holds the recommended or user-cycled type.
     */
    private Stream.StreamType streamType;

    /**
     *  Кастомная линия для отображения скорости теста
     */
    public class ProgressLineView extends View {
        Paint paint, paintActive;
        long progress;

        public ProgressLineView(Context context) {
            super(context);
            init();
        }

        public ProgressLineView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ProgressLineView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init(){
            paint = new Paint();
            paint.setColor(Color.parseColor("#cc3f70aa"));
            paint.setStyle(Paint.Style.FILL);

            paintActive = new Paint();
            paintActive.setColor(Color.parseColor("#FFFFFF"));
        }

        void set(long progress){
            // Stores the bar width; onDraw reads it the next time the view is drawn.
            this.progress = progress;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawRect(0,0,progress,GlobalVar.scaleVal(10),paint);
        }
    }
}
