/*
 * Robolectric tests that start MediaPlayerService through its start intent and check the shared
 * PlaybackStateManager singleton, the service's player, the broadcasts the app sends and the
 * statistics reports it posts. Each test builds clip maps into an AudioParam, starts the service,
 * and then drives the main looper until playback reaches the state under test. Before each test, a
 * temporary clip of 20000 ms is registered with ShadowMediaPlayer, and the controller state and
 * the playback state are reset.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bravano.vvportal.MyApplication;
import com.bravano.vvportal.RecordingServer;
import com.bravano.vvportal.util.LocalBroadcast;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.AudioController;
import com.bravano.vvportal.viewer.pdf.mediacontroll.entity.AudioParam;
import com.bravano.vvportal.viewer.pdf.state.PdfState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    /**
     * The service under test is expected to report this id as the ended pdf and as mediaPdfId in
     * the statistics report.
     */
    private static final int PDF_ID = 5;

    /**
     * This is a singleton that outlives each test, so registerClip must clear it or one test's
     * ended id and playing flag would leak into the next.
     */
    private final PlaybackStateManager playback = PlaybackStateManager.getInstance();
    private String clipPath;

    @Before
    public void registerClip() throws Exception {
        // The file must exist on disk, and ShadowMediaPlayer plays it only because the next line
        // registers a MediaInfo with a duration of 20000 ms and no preparation delay.
        clipPath = File.createTempFile("clip", ".mp3").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clipPath), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // State 1 is the baseline; the download test switches to 2 to show that needDownload is
        // set only there.
        AudioController.getInstance().state = 1;
        playback.clearState();
    }

    /**
     * Empty strings mean a value was not given; the fixed media id 11 shows up as mediaId=11 in
     * the statistics report.
     */
    private static HashMap<String, String> clip(String path, String start, String end, String loops) {
        HashMap<String, String> clip = new HashMap<>();
        clip.put("KEY_FILE_NAME", path);
        clip.put("KEY_START_TIME", start);
        clip.put("KEY_END_TIME", end);
        clip.put("KEY_LOOP_COUNT", loops);
        clip.put("KEY_MEDIA_ID", "11");
        return clip;
    }

    /**
     * The clips are copied into a mutable list; urlIndex picks which of them the service plays,
     * and pdfState may be null. The returned service has already run create and one startCommand
     * with start id 1.
     */
    private static MediaPlayerService start(int mediaType, int urlIndex, PdfState pdfState, HashMap<String, String>... clips) {
        AudioParam param = new AudioParam();
        param.pdfId = PDF_ID;
        param.mediaType = mediaType;
        param.mediaList = new ArrayList<>(List.of(clips));
        Intent intent = new Intent(MyApplication.instance, MediaPlayerService.class);
        intent.putExtra("KEY_AUDIO_PARAM_DATA_ENTITY", param);
        intent.putExtra("KEY_AUDIO_PARAM_URL_INDEX", urlIndex);
        intent.putExtra("KEY_PDF_STATE_DATA", pdfState);
        return Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, while the decode runs on the pool.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 100 ms, or 30 s of looper time; the real 10 ms sleep lets work off
        // the main thread progress, and the final assert fails the test on a timeout.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Keeps the last match rather than the first, and returns null when nothing with that action
     * was sent.
     */
    private static Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(MyApplication.instance).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void chosenClipPlaysFromStartToEndAndAnswersInfo() throws Exception {
        // Index 1 selects the second clip, so the missing first file must be ignored; the 2000 to
        // 5000 range makes playback begin near 2000, and the 500 ms margin allows for looper
        // steps.
        MediaPlayerService service = start(1, 1, null, clip("/missing.mp3", "", "", ""), clip(clipPath, "2000", "5000", ""));
        waitUntil(() -> service.mediaPlayer.isPlaying());
        assertTrue(playback.isPlaying());
        int position = service.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 2000 && position < 2500);

        AudioManager audio = (AudioManager) MyApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        // A fifth of the maximum volume is what the fourth info element is expected to read as
        // 0.2.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5, 0);
        LocalBroadcast.send(new Intent("com.bravano.vvportal.viewer.media.audio.info.request"));
        // Idling delivers the request to the service's receiver and its reply broadcast before the
        // reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] info = lastBroadcast("com.bravano.vvportal.viewer.media.audio.info").getStringArrayExtra("KEY_AUDIO_INFO");
        assertArrayEquals(new String[]{"2000", String.valueOf(position), "5000", "0.2", "5", "1"}, info);

        // Playback must stop at the end time of 5000, so the final position falls between 5000 and
        // 5100.
        waitUntil(() -> playback.getEndedPdfId() == PDF_ID);
        assertFalse(service.mediaPlayer.isPlaying());
        position = service.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 5000 && position < 5100);
    }

    @Test
    public void typeNineWithLoopCountThreePlaysThreeTimes() throws Exception {
        // An array so the lambda can change the count; the callback counts only those state
        // changes where playback is playing, and three plays are expected for a loop count of 3.
        int[] starts = {0};
        playback.callback = () -> {
            if (playback.isPlaying()) {
                starts[0]++;
            }
        };
        start(9, 0, null, clip(clipPath, "0", "1000", "3"));
        waitUntil(() -> playback.getEndedPdfId() == PDF_ID);
        assertEquals(3, starts[0]);
    }

    @Test
    public void missingFileMarksDownloadInModeTwoAndReportsStatistics() throws Exception {
        AudioController controller = AudioController.getInstance();
        PdfState state = new PdfState();
        state.userId = 3;
        state.pageNumber = 4;
        state.pdf = new PdfState.Pdf();
        state.pdf.pdfId = 6;
        try (RecordingServer server = new RecordingServer()) {
            controller.setNeedDownload(false);
            // With controller state 1, a missing file leaves needDownload false; the second start,
            // with state 2, must set it.
            start(1, 0, state, clip("/missing.mp3", "", "", ""));
            assertFalse(controller.needDownload);

            controller.state = 2;
            start(1, 0, state, clip("/missing.mp3", "", "", ""));
            assertTrue(controller.needDownload);

            // Both failed starts must post the same report; pdfId and pageNumber come from the
            // PdfState, mediaPdfId from PDF_ID and mediaId from the clip, and each read waits up
            // to 5000 ms.
            String report = "/statistics/media pageNumber=4&pdfId=6&mediaType=1&mediaPdfId=5&mediaId=11&userId=3&";
            assertEquals(report, server.next(5000));
            assertEquals(report, server.next(5000));
        }
    }

    @Test
    public void urlIndexOutsideMediaListOrMissingMediaIdStopsWithError() {
        playback.restoreState(PDF_ID);
        // Index 2 is outside a list of two clips, and the ended id is expected to read -1
        // afterwards.
        start(1, 2, null, clip(clipPath, "", "", ""), clip(clipPath, "", "", ""));
        assertEquals(-1, playback.getEndedPdfId());

        HashMap<String, String> noMediaId = clip(clipPath, "", "", "");
        noMediaId.remove("KEY_MEDIA_ID");
        playback.restoreState(PDF_ID);
        start(1, 0, null, noMediaId);
        assertEquals(-1, playback.getEndedPdfId());
    }

    @Test
    public void ringingPhonePausesPlayingClip() throws Exception {
        MediaPlayerService service = start(1, 0, null, clip(clipPath, "", "", ""));
        waitUntil(() -> service.mediaPlayer.isPlaying());

        // The permission and the ringing call state are set before the broadcast, and old
        // broadcasts are cleared so that only a paused broadcast caused by this call can satisfy
        // the last assertion.
        shadowOf(MyApplication.instance).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) MyApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(MyApplication.instance).clearBroadcastIntents();
        MyApplication.instance.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(playback.isPlaying());
        assertTrue(lastBroadcast("com.bravano.vvportal.viewer.media.audio.paused") != null);
    }
}
