/*
 * Tests the manual encode screen against real files. setUp builds the raw, Incoming and Outgoing
 * folders, writes two generated PCM recordings and one non-raw file into raw, and only then starts
 * the activity so its list sees them. Tests press row buttons through the adapter's views and
 * answer dialogs through ShadowAlertDialog. Encodes finish off the main thread, so the tests wait
 * for them by counting toasts while idling the main looper.
 */
package com.pelnotia.callrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The manual encode screen lists raw recordings, encodes them to MP3 and deletes them. */
@RunWith(CallRecTestRunner.class)
public class EncodeMp3Test {

    /**
     * The tests expect MP3s in Incoming or Outgoing here, chosen by the IN_ or OUT_ name prefix,
     * and raw input under raw.
     */
    private final String folder = Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder/";
    private TMSAppsEncodeMP3Activity activity;
    private ListView list;

    @Before
    public void setUp() throws IOException {
        // The folders must exist before raw() opens its FileOutputStream, or writing the
        // recordings throws.
        for (String dir : new String[] {"raw", "Incoming", "Outgoing"}) new File(folder + dir).mkdirs();
        // 60 s is 960,000 samples, or 1,920,000 bytes of PCM. The 2 s file below is 64,000 bytes.
        raw("IN_5550100_20240101_101010.raw", 60);
        raw("OUT_5550101_20240101_111111.raw", 2);
        // notes.txt does not end in .raw, so the list must leave it out; listsTheRawFiles counts
        // only the two recordings.
        new File(folder + "raw/notes.txt").createNewFile();
        activity = Robolectric.buildActivity(TMSAppsEncodeMP3Activity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listViewRawFiles);
    }

    /** A 440 Hz tone of that many seconds: 16-bit big-endian mono PCM at 16000 Hz. */
    private void raw(String name, int seconds) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(folder + "raw/" + name))) {
            // Each sample is 8000·sin(2π·440·i/16000), well inside the short range. writeShort
            // stores it as 2 big-endian bytes.
            for (int i = 0; i < 16000 * seconds; i++) out.writeShort((int) (8000 * Math.sin(i * 2 * Math.PI * 440 / 16000)));
        }
    }

    /** Clicks a row's button (R.id.btnEncode / btnDelete) of the file with that name. */
    private void click(String name, int button) {
        // getView with a null convertView inflates a new row view for the click. Every row whose
        // file has that name is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.getAdapter().getView(i, null, list).findViewById(button).performClick();
            }
        }
    }

    private String awaitToast() throws InterruptedException {
        return awaitToasts(1);
    }

    private String awaitToasts(int count) throws InterruptedException {
        // Polls for at most 400 × 50 ms, or 20 s. Each idle shows toasts posted from encode
        // threads. On timeout it still returns the latest text, so the caller's assertion fails on
        // that text.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listsTheRawFiles() {
        // Two rows, for the two .raw files; notes.txt is excluded.
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.txtFilename);
        assertTrue(name.getText().toString().endsWith(".raw"));
    }

    /** Back leaves the first encode running while a second one starts: both MP3s come out whole. */
    @Test
    public void encodesMakeMp3sInTheDirectionsFoldersEvenAtOnce() throws Exception {
        click("IN_5550100_20240101_101010.raw", R.id.btnEncode);
        // Confirms the first encode's dialog. Idling lets the progress dialog appear, and
        // cancelling it acts as Back while that encode keeps running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.progressDialog.cancel();
        click("OUT_5550101_20240101_111111.raw", R.id.btnEncode);
        AlertDialog boost = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Boost Sound", shadowOf(boost).getTitle().toString());
        ((SeekBar) boost.findViewById(R.id.seekBarGain)).setProgress(0);
        assertEquals("1", ((TextView) boost.findViewById(R.id.txtNumValue)).getText().toString());
        boost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for one toast from each encode. The latest must report success.
        assertEquals("Encoded successfully.", awaitToasts(2));
        File in = new File(folder + "Incoming/IN_5550100_20240101_101010.MP3");
        File out = new File(folder + "Outgoing/OUT_5550101_20240101_111111.MP3");
        assertTrue(RecordingTest.isMp3(in) && RecordingTest.isMp3(out));
        // 128 kbit/s is 16,000 bytes a second.
        assertEquals(60 * 16000, in.length(), 60 * 800);
        assertEquals(2 * 16000, out.length(), 2 * 800);
        // The OUT_ recording must go only to Outgoing.
        assertFalse(new File(folder + "Incoming/OUT_5550101_20240101_111111.MP3").exists());
    }

    @Test
    public void aMissingFileFailsToEncode() throws Exception {
        // run() executes on the test thread, and its input was never created, so it must end in
        // the failure toast.
        new EncodeTask(activity, folder + "raw/IN_gone.raw", folder + "Incoming/IN_gone.MP3").run();
        assertEquals("Encoding failed.", awaitToast());
    }

    @Test
    public void deleteRemovesTheFile() {
        click("IN_5550100_20240101_101010.raw", R.id.btnDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(folder + "raw/IN_5550100_20240101_101010.raw").exists());
        // The list refreshes after deletion and drops from two rows to one.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("File Delete Successfully.", ShadowToast.getTextOfLatestToast());
    }
}
