/*
 * Drives the physical-exam flow from the dashboard's exam list to a student's scan, the OMR
 * reading and the stored result. Test photos are drawn with OpenCV from the app's own sheet
 * geometry in OMRSheetUtil, so the bubbles sit where the reader looks for them. Each photo is
 * written to the cache and fed back through the scan library's gallery pick. Two in-memory pieces
 * let that path run: Media receives the picture the scan screen inserts, and DecodedMedia makes
 * getBitmap actually decode the stored bytes. setUp must run before anything else; scan stores the
 * instructions intent in a field, so a test can later return a result to the student list.
 */
package com.alsavia.myadmin.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Institute.PhysicalExam.Batch.BatchList;
import com.alsavia.myadmin.Institute.PhysicalExam.ExamList.ExamList;
import com.alsavia.myadmin.Institute.PhysicalExam.ImageSelectionDialog;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheet;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheetViewModelFactory;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.utils.OMRSheetUtil;
import com.alsavia.myadmin.Institute.PhysicalExam.PhysicalExamInstructions;
import com.alsavia.myadmin.Institute.PhysicalExam.PhysicalOMRPage;
import com.alsavia.myadmin.Institute.PhysicalExam.PscExamSubmittedDialog;
import com.alsavia.myadmin.Institute.PhysicalExam.Students.StudentsList;
import com.alsavia.myadmin.R;
import com.scanlibrary.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Map;

/** Physical exam: the day's exams, their students, an OMR sheet scanned and read, its marks submitted. */
@Config(shadows = PhysicalExamTest.DecodedMedia.class)
public class PhysicalExamTest extends AppTest {

    // The image handed to the reading (the app resizes every scan to 720 x 735), the page's margin.
    private static final int W = 720, H = 735, M = 40;
    /**
     * Black and white in OpenCV's BGR order. A thickness of -1 with INK fills a shape, which is
     * how a marked bubble is drawn.
     */
    private static final Scalar INK = new Scalar(0, 0, 0), PAPER = new Scalar(255, 255, 255);
    /**
     * The eight text boxes that show the student id one digit each, in column order. id()
     * concatenates them, and read() treats a background on the last box as the sign that reading
     * has finished.
     */
    private static final int[] ID_BOXES = {R.id.studentId1, R.id.studentId2, R.id.studentId3, R.id.studentId4,
            R.id.studentId5, R.id.studentId6, R.id.studentId7, R.id.studentId8};

    // Q1 A, Q2 B, Q3 A, Q4 A and C, Q100 D; the exam's answers run A, B, C, D, A...
    private static final String MARKS = " 0:0 1:1 2:0 3:0 3:2 99:3 ";
    /**
     * The intent that opened the instructions screen from the student list. scan sets it so a
     * later step can hand the list its result; it stays null until scan runs.
     */
    private Intent instructions;

    /**
     * Before each test: logs in, loads OpenCV's native library for drawing and reading, and
     * registers Media under the authority media so that inserts from the scan screen reach it.
     */
    @Before
    public void setUp() {
        login(1, "institute");
        OpenCVLoader.initDebug();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @Test
    public void examListShowsTheDaysExamsBySearchAndDate() {
        ExamList list = examList();
        LocalDate today = LocalDate.now();
        // The date is dd/MM/yyyy with the day and month zero-padded, so day 5 of month 3 renders
        // as 05/03 followed by the year.
        assertTrue(text(row(list, 0)).contains("Physical Mock Test\n" + String.format("%02d/%02d/%d", today.getDayOfMonth(), today.getMonthValue(), today.getYear())));
        ((SearchView) list.findViewById(R.id.search)).setQuery("weekly", false);
        // A search for weekly finds nothing on today's date; the weekly exam appears only once
        // tomorrow is picked below.
        waitFor(() -> count(list).equals("0 listings"));
        list.findViewById(R.id.dobTV).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = today.plusDays(1);
        // DatePickerDialog counts months from zero, hence getMonthValue() - 1.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list).equals("1 listings"));
        assertTrue(text(row(list, 0)).contains("Weekly OMR Test"));
    }

    @Test
    public void studentsListByBatchAndSearchWithMarks() {
        StudentsList students = students();
        // An unmarked student shows Scan and no marks; a marked one shows Rescan with the mark and
        // the correct, wrong and skipped counts.
        assertTrue(text(row(students, 0)).startsWith("Anu Mathew\n00000011\n\nScan\n"));
        assertEquals("Bibin Joseph\n00000012\n\nRescan\nMark: \n120\nCorrect: \n60\nWrong: \n20\nSkipped: \n20\n", text(row(students, 1)));
        students.onClickBatch(null);
        // Peeking leaves the intent queued for next(), and the copy is kept to return the batch
        // choice to the list.
        Intent pick = shadowOf(students).peekNextStartedActivity();
        BatchList batches = next(students, BatchList.class);
        waitFor(() -> count(batches).equals("2 listings"));
        assertEquals("Evening Bank\n", text(row(batches, 1)));
        row(batches, 1).performClick();
        // The result code and intent set by the tapped batch row are delivered to the student list
        // by hand, against the intent that started the pick.
        shadowOf(students).receiveResult(pick, shadowOf(batches).getResultCode(), shadowOf(batches).getResultIntent());
        // The chosen batch narrows the list from four students to two.
        waitFor(() -> count(students).equals("2 listings"));
        assertEquals("Evening Bank", text(students.findViewById(R.id.batchSelected)).trim());
        ((SearchView) students.findViewById(R.id.search)).setQuery("deep", false);
        waitFor(() -> count(students).equals("1 listings"));
        assertTrue(text(row(students, 0)).startsWith("Deepak Nair\n00000014\n\n"));
    }

    @Test
    public void scanReadsAnswersAndIdAndBrightnessRereads() {
        // MARKS marks question 4 twice and leaves question 5 empty. Questions 1, 2, 3, 4, 5 and
        // 100 therefore read A, B, A, Invalid, Skipped and D.
        PhysicalOMRPage page = read(scan(students(), 0, sheet("00000011", MARKS)));
        assertEquals("100\n200\n", text(page.findViewById(R.id.total_ques)) + text(page.findViewById(R.id.total_mark)));
        assertEquals("00000011", id(page));
        assertEquals("A B A Invalid Skipped D", answers(page, 0, 1, 2, 3, 4, 99));
        // The image shown now is kept, so the wait below can tell a redrawn view from the old one.
        View shown = ((ViewGroup) page.findViewById(R.id.omrLyt)).getChildAt(0);
        // One press of plus shows 105% and triggers a second reading of the same photo.
        page.onClickPlus(null);
        assertEquals("Brightness: 105%", text(page.findViewById(R.id.contrastLabel)).trim());
        // The reread is done once the first child of omrLyt is a different ImageView that has a
        // drawable. The id must come out the same from the brighter reading.
        waitFor(() -> {
            View now = ((ViewGroup) page.findViewById(R.id.omrLyt)).getChildAt(0);
            return now != shown && ((ImageView) now).getDrawable() != null;
        });
        assertEquals("00000011", id(page));
    }

    @Test
    public void submitStoresMarksAndStudentListsAsMarked() {
        StudentsList students = students();
        PhysicalOMRPage page = submit(read(scan(students, 0, sheet("00000011", MARKS))));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PscExamSubmittedDialog);
        // The submitted result is the second record that where() returns for user 11.
        Map<String, Object> res = server.store.where("results", "user_id", 11).get(1);
        // Against the answers A, B, C, D, A... questions 1, 2 and 100 are right, and question 3
        // and the double-marked question 4 are wrong. That gives 3 correct, 2 wrong, 5 attempted
        // and 95 missed, on exam 50.
        assertEquals("50 3 2 5 95", res.get("exam_id") + " " + res.get("correct_ans") + " " + res.get("wrong_ans") + " " + res.get("attend_qs") + " " + res.get("miss_qs"));
        ShadowDialog.getLatestDialog().findViewById(R.id.goHome).performClick();
        // goHome closes the OMR page.
        assertTrue(page.isFinishing());
        // A cancelled result for the instructions intent goes back to the list, after which the
        // row turns to Rescan.
        shadowOf(students).receiveResult(instructions, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(row(students, 0)).contains("Rescan"));
        // The mark of 6 matches 3 correct answers at two marks each, with nothing taken off for
        // the 2 wrong ones.
        assertEquals("Anu Mathew\n00000011\n\nRescan\nMark: \n6\nCorrect: \n3\nWrong: \n2\nSkipped: \n95\n", text(row(students, 0)));
        // An exam made in the app has no total mark: one mark a correct answer.
        server.store.get("exams", 50).remove("total_mark");
        // A freshly opened list reads the changed exam, so the same 3 correct answers now give a
        // mark of 3.
        assertTrue(text(row(students(), 0)).contains("Mark: \n3\n"));
    }

    @Test
    public void blankSheetReadsNoMarkAndIsRefusedAsAnotherId() {
        // A null id fills no digit bubble, and an empty marks string matches no question.
        PhysicalOMRPage page = read(scan(students(), 0, sheet(null, "")));
        // With no digit filled, the boxes read as an empty id.
        assertEquals("", id(page));
        assertEquals("Skipped Skipped Skipped", answers(page, 0, 3, 99));
        submit(page);
        assertEquals("Invalid student id", ShadowToast.getTextOfLatestToast());
        // The refusal happens before anything is sent: exam 50 still has its single stored result.
        assertEquals(1, server.store.where("results", "exam_id", 50).size());
    }

    @Test
    public void noNetworkSendsNothing() {
        PhysicalOMRPage page = read(scan(students(), 0, sheet("00000011", MARKS)));
        // Clearing the active network makes the page's connectivity check fail before any request
        // is made.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(page);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("results", "exam_id", 50).size());
    }

    @Test
    public void photoWithoutSheetIsNotProcessed() {
        // A grey photo with a blob and a thin box has no dark-framed sheet in it.
        Mat photo = new Mat(H, W, CvType.CV_8UC3, new Scalar(200, 200, 200));
        Imgproc.circle(photo, new Point(300, 300), 80, INK, -1);
        Imgproc.rectangle(photo, new Point(100, 500), new Point(600, 560), INK, 3);
        PhysicalOMRPage page = scan(students(), 0, save(photo, "nosheet"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image cannot be processed in this brightness. Please adjust the brightness again", ShadowToast.getTextOfLatestToast());
        // No id box got a background, so no reading took place.
        assertNull(page.findViewById(R.id.studentId1).getBackground());
    }

    private ExamList examList() {
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        // Emptying the queue of started activities makes next() pick up the exam list and nothing
        // that the dashboard started during setup.
        shadowOf(home).clearNextStartedActivities();
        home.onClickPhysicalExam(null);
        ExamList list = next(home, ExamList.class);
        waitFor(() -> count(list).equals("1 listings"));
        return list;
    }

    private StudentsList students() {
        ExamList list = examList();
        row(list, 0).performClick();
        StudentsList students = next(list, StudentsList.class);
        // The first exam of the day lists four students.
        waitFor(() -> count(students).equals("4 listings"));
        return students;
    }

    /** Scans photo for the student of row i: instructions, the picker dialog, the scan screen's gallery pick. */
    private PhysicalOMRPage scan(StudentsList students, int i, File photo) {
        row(students, i).findViewById(R.id.scan).performClick();
        // Peeked, not taken, so that next() can still start the instructions screen from this
        // intent.
        instructions = shadowOf(students).peekNextStartedActivity();
        PhysicalExamInstructions howTo = next(students, PhysicalExamInstructions.class);
        howTo.onClickSubmit(null);
        PhysicalOMRPage page = next(howTo, PhysicalOMRPage.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageSelectionDialog);
        // Granting the write-storage permission lets the gallery choice go ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.chooseFrom).performClick();
        Intent toScan = shadowOf(page).getNextStartedActivity();
        // ScanActivity is built by hand from the page's intent. Its own gallery request is then
        // answered with the photo's file Uri.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan).setup().get();
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returning the scan's result to the page is what starts the reading.
        shadowOf(page).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return page;
    }

    private static PhysicalOMRPage read(PhysicalOMRPage page) {
        waitFor(() -> page.findViewById(R.id.studentId8).getBackground() != null);
        // Returns the same page, so calls chain as read(scan(...)).
        return page;
    }

    private static PhysicalOMRPage submit(PhysicalOMRPage page) {
        page.onClickSubmit(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return page;
    }

    private static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.countTV)).getText().toString();
    }

    private static View row(Activity a, int i) {
        // The OMR page's answer rows and the lists share this helper; the RecyclerView is chosen
        // by activity type. The fixed layout makes the list bind rows, and a position that isn't
        // bound gives a null holder.
        RecyclerView rv = a.findViewById(a instanceof PhysicalOMRPage ? R.id.omrResultRV : R.id.examHistoryRV);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1200, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String id(Activity page) {
        StringBuilder b = new StringBuilder();
        for (int box : ID_BOXES) b.append(((TextView) page.findViewById(box)).getText());
        return b.toString();
    }

    private static String answers(Activity page, int... questions) {
        StringBuilder b = new StringBuilder();
        // Trimmed answer texts joined by single spaces, so questions 0 and 3 give "A Invalid".
        for (int q : questions) b.append(b.length() > 0 ? " " : "").append(text(row(page, q).findViewById(R.id.selectedOptionTV)).trim());
        return b.toString();
    }

    /**
     * A photo of an OMR sheet, 720 x 735 as the app resizes a scan, the sheet slightly turned and
     * shrunk in it, with the bubbles of filled (question:option from 0) and of id's digits filled.
     */
    private static File sheet(String id, String filled) {
        // The app's own factory and util supply the bubble rectangles for 100 questions in a 720 x
        // 735 image, so the drawing lands where the reader looks.
        OMRSheet sheet = new OMRSheetViewModelFactory(100, W, H).create(OMRSheet.class);
        sheet.setOmrSheetBlock();
        OMRSheetUtil util = new OMRSheetUtil(sheet);
        // The canvas is the image plus M on each side. A solid black frame extending 16 pixels
        // beyond the content area, with white inside, gives the sheet a dark border against white
        // paper.
        Mat page = new Mat(H + 2 * M, W + 2 * M, CvType.CV_8UC3, PAPER);
        Imgproc.rectangle(page, new Point(M - 16, M - 16), new Point(M + W - 1 + 16, M + H - 1 + 16), INK, -1);
        Imgproc.rectangle(page, new Point(M, M), new Point(M + W - 1, M + H - 1), PAPER, -1);
        for (int q = 0; q < 100; q++)
            for (int o = 0; o < 4; o++) bubble(page, util.getRectangleCoordinates(q / 25, q % 25, o), filled.contains(" " + q + ":" + o + " "));
        for (int digit = 0; digit < 10; digit++)
            for (int col = 0; col < 8; col++) bubble(page, util.getIDRectangleCoordinates(digit, col), id != null && id.charAt(col) - '0' == digit);
        // Rotates by 1.5 degrees and scales by 0.86 about the centre of the canvas.
        Mat turn = Imgproc.getRotationMatrix2D(new Point(page.cols() / 2.0, page.rows() / 2.0), 1.5, 0.86);
        // The canvas is 800 x 815. Adding (720 - 800) / 2 = -40 and (735 - 815) / 2 = -40 to the
        // translation recentres it in the 720 x 735 output.
        turn.put(0, 2, turn.get(0, 2)[0] + (W - page.cols()) / 2.0);
        turn.put(1, 2, turn.get(1, 2)[0] + (H - page.rows()) / 2.0);
        Mat photo = new Mat();
        // Areas the turned sheet leaves uncovered become light grey rather than black.
        Imgproc.warpAffine(page, photo, turn, new Size(W, H), Imgproc.INTER_LINEAR, 0, new Scalar(225, 225, 225));
        return save(photo, "sheet" + id);
    }

    private static void bubble(Mat page, Point[] box, boolean filled) {
        // Draws an ellipse inscribed in the rectangle from box[0] to box[1], shifted by the
        // margin. A filled bubble uses thickness -1; an empty one is a 1-pixel outline.
        Imgproc.ellipse(page, new Point(M + (box[0].x + box[1].x) / 2, M + (box[0].y + box[1].y) / 2),
                new Size((box[1].x - box[0].x) / 2, (box[1].y - box[0].y) / 2), 0, 0, 360, INK, filled ? -1 : 1);
    }

    private static File save(Mat photo, String name) {
        // The name keeps photos for different ids apart; sheet(null) writes sheetnull.png.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Imgcodecs.imwrite(f.getPath(), photo);
        return f;
    }

    /** MediaStore's getBitmap, which Robolectric fakes, decoding the stored picture as a device does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodedMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream once decoding is done.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The device's media store that the scan screen writes its picture into, in memory. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers with the same child Uri ending in 1, whatever the values.
            Uri item = Uri.withAppendedPath(uri, "1");
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // What the scan screen writes to that Uri lands in the buffer, and each later open
            // reads a fresh copy of the bytes written so far.
            resolver.registerOutputStream(item, image);
            resolver.registerInputStreamSupplier(item, () -> new ByteArrayInputStream(image.toByteArray()));
            return item;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every item reports the JPEG type.
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
